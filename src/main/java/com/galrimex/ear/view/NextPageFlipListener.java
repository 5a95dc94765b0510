/*
 * Finishes the second half of a page flip: when the first animation ends, it jumps the workspace
 * to page 1 and plays a 400 ms decelerating Flip3DAnimation from 90 to 0 degrees around pivotX, so
 * the new page turns back into view.
 */
package com.galrimex.ear.view;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

final class NextPageFlipListener implements Animation.AnimationListener {
	final PlayerWorkSpace workspace;
	final int page, pivotX;
	NextPageFlipListener(PlayerWorkSpace spaceInstance, int pivotX) {
		workspace = spaceInstance;
		page = 1;
		this.pivotX = pivotX;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		workspace.jumpToPage(page);
		final Flip3DAnimation rotation = 
			new Flip3DAnimation(90f, 0f, pivotX, true);
		rotation.setDuration(400);
		rotation.setInterpolator(new DecelerateInterpolator());
		workspace.startAnimation(rotation);
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
