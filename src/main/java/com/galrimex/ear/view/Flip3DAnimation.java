package com.galrimex.ear.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified
 * angles, with a translation on the Z axis (depth).
 */
public final class Flip3DAnimation extends Animation {
	private final float centerX;
	private final float centerY;
	private final float            depth;
	private final float         fromDegrees;
	private Camera               camera;
	private final boolean        reverse;
	private final float           toDegrees;
	/**
	 * Creates a new 3D flip animation between the specified angles around the
	 * specified pivot point.
	 * @param fromDegrees the start angle of the 3D rotation
	 * @param toDegrees the end angle of the 3D rotation
	 * @param centerX the X center of the 3D rotation
	 * @param reverse true if the translation should be reversed, false otherwise
	 */
	public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX,
		boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees   = toDegrees;
		this.centerX     = centerX;
		// Pivot Y is fixed at 0 and depth at 0, so the Z translation is always zero and only the Y
		// rotation about centerX takes effect.
		this.centerY     = 0;
		this.depth       = 0F;
		this.reverse     = reverse;
	}
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// Linear in time, for example from -90 to 0 at interpolatedTime 0.5 gives -45 degrees.
		final float degrees     = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		final float centerX     = this.centerX;
		final float centerY     = this.centerY;
		final Camera camera     = this.camera;
		final Matrix matrix     = t.getMatrix();
		// Save and restore keep one frame's camera changes from carrying into the next.
		camera.save();
		if (reverse) camera.translate(0, 0, depth * interpolatedTime);
		else camera.translate(0, 0, depth * (1 - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Pre- and post-translate move the pivot to (centerX, 0), so the view turns about that
		// vertical line and not its left edge.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
	@Override
	public final void initialize(int width, int height, int parentWidth,
	 int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera exists only after initialize, so applyTransformation must not run before it.
		camera = new Camera();
	}
}
