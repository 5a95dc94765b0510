/*
 * Swaps two views with a 400 ms flip: the outgoing view turns from 0 to 90 degrees and the
 * incoming one from -90 to 0, and only the incoming animation reports to the listener.
 */
package com.galrimex.ear.activity.stack;

import android.view.View;
import android.view.animation.Animation;

public final class FlipHelper {
	private FlipHelper() {
	}

	public static void flip(View outView, View inView, int depth,
			Animation.AnimationListener listener) {
		final Animation out = new FlipAnimation(0, 90, depth);
		final Animation in = new FlipAnimation(-90, 0, depth);

		out.setDuration(400);
		in.setDuration(400);
		in.setAnimationListener(listener);
		outView.startAnimation(out);
		inView.startAnimation(in);
		inView.setVisibility(View.VISIBLE);
		outView.setVisibility(View.GONE);
	}
}
