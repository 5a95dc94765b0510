/*
 * Receives a decoded bitmap right after the image loader shows it.
 */
package com.galrimex.ear.util;

import android.graphics.Bitmap;

public interface BitmapCallback {/*解码回调*/
	void onBitmapLoaded(Bitmap bitmap);
}
