/*
 * Finishes a flip after its delay: recycles the outgoing screen's bitmaps, then clears the
 * manager's animating flag so navigation can run again.
 */
package com.galrimex.ear.activity.stack;

import com.galrimex.ear.activity.BaseActivity;

final class DelayedStackRunnable implements Runnable {
	final StackAnimationListener listener;

	DelayedStackRunnable(StackAnimationListener stackAnimationListener) {
		super();
		this.listener = stackAnimationListener;
	}

	@Override
	public final void run() {
		BaseActivity.recycleBitmaps(listener.manager.pendingBitmaps);
		listener.manager.animating = false;
	}
}
