/*
 * Rotates a view about the vertical axis from one angle to another, with the pivot moved depth
 * pixels right of the view's left edge by the pre- and post-translation. The Camera is created in
 * initialize, which Android calls before the animation draws, so applyTransformation depends on
 * it.
 */
package com.galrimex.ear.activity.stack;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
	private final float depth;
	private final float fromDegrees;
	private final float offsetX;
	private final float offsetY;
	private final float pivotY;
	private final float toDegrees;
	private Camera camera;

	public FlipAnimation(float from, float to, float depth) {
		fromDegrees = from;
		toDegrees = to;
		offsetX = 0;
		offsetY = 0;
		this.depth = depth;
		pivotY = 0;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);

		final float pivotY = this.pivotY;
		final float pivotX = -depth;
		final Matrix matrix = t.getMatrix();

		// Angles past 76 degrees either way snap to 90, where the view is edge-on; from 0 to 90,
		// interpolatedTime 0.85 gives 76.5 and snaps. These branches skip the depth translation.
		if (degrees <= -76.0f) {
			degrees = -90.0f;
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
		} else if (degrees >= 76.0f) {
			degrees = 90.0f;
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
		} else {
			camera.save();
			camera.translate(0.0f, 0.0f, depth);
			camera.rotateY(degrees);
			camera.translate(0.0f, 0.0f, -depth);
			camera.getMatrix(matrix);
			camera.restore();
		}

		matrix.preTranslate(pivotX, -pivotY);
		matrix.postTranslate(depth, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
