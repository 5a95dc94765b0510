/*
 * Receives a loaded cover bitmap and stores it in the controller, first recycling the previous one
 * unless it is already recycled.
 */
package com.galrimex.ear.view;

import android.graphics.Bitmap;

import com.galrimex.ear.util.BitmapCallback;

final class PlayerCoverListener implements BitmapCallback {

	final PlayerController controller;

	PlayerCoverListener(PlayerController pl) {
		controller = pl;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (controller.coverBitmap != null
				&& !controller.coverBitmap.isRecycled())
			controller.coverBitmap.recycle();
		controller.coverBitmap = bitmap;
	}
}
