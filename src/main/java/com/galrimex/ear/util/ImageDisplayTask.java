/*
 * A Runnable posted to the UI thread to put a fetched image into its view. A drawable holding a
 * bitmap is shown and handed to the loader's listener. A null drawable, or one without a bitmap,
 * falls back to the default resource.
 */
package com.galrimex.ear.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class ImageDisplayTask implements Runnable {
	private BitmapDrawable bitmap;/*加载图片对象*/
	private ImageView view;/*要显示的界面*/
	private int defaultResId;/*默认图片*/
	final ImageLoader loader;

	/*ImageDisplayTask在UI线程中将下载的图片显示到界面上*/
	public ImageDisplayTask(ImageLoader loader, BitmapDrawable bd, ImageView view, int defaultResId) {
		this.loader = loader;
		this.bitmap = bd;
		this.view = view;
		this.defaultResId = defaultResId;
	}
	public final void run() {
		if (this.bitmap != null) {//图片已经加载，直接显示
			if(bitmap.getBitmap() != null){
				this.view.setImageDrawable(this.bitmap);//设置图片到界面
				if (loader.listener != null) {
					loader.listener.onBitmapLoaded(bitmap.getBitmap());
				}
			}
			else
				this.view.setImageResource(defaultResId);
		} else {
			this.view.setImageResource(defaultResId);
		}
	}

}
