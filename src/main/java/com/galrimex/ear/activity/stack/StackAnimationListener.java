/*
 * Tracks a flip for its SubActivityManager. The start sets animating. The end clears it at once
 * when there are no pending bitmaps; otherwise it posts DelayedStackRunnable 50 ms later to
 * recycle them first, so navigation stays blocked until then.
 */
package com.galrimex.ear.activity.stack;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;

final class StackAnimationListener implements Animation.AnimationListener {
	final SubActivityManager manager;

	StackAnimationListener(SubActivityManager subActivityManager) {
		super();
		manager = subActivityManager;
	}

	public final void onAnimationEnd(Animation animation) {
		Log.i("SubActivityManager", "onAnimationEnd");
		if (manager.pendingBitmaps == null || manager.pendingBitmaps.size() <= 0)
			manager.animating = false;
		else
			(new Handler()).postDelayed(new DelayedStackRunnable(this), 50L);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		manager.animating = true;
	}
}
