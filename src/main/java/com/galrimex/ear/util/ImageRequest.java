/*
 * Carries the URL, target view and fallback resource that display queues and the download thread
 * polls. The thread compares the view's tag with this URL before showing the result.
 */
package com.galrimex.ear.util;

import android.widget.ImageView;

final class ImageRequest {
	/*下载图片的请求，一个请求包括图片的网络路径，默认图片，相应的ImageView
	 * 下载图片的线程，会将链接地址转换为真正的图片，然后赋值给图片
	 * */

	final ImageLoader loader;//ImageLoader对象
	private String url;//当前链接地址
	private ImageView view;//要显示的界面
	private int defaultResId;//默认图片

	public ImageRequest(ImageLoader loader, String url, ImageView view,int defaultResId) {
		this.loader = loader;
		this.url = url;
		this.view = view;
		this.defaultResId = defaultResId;
	}

	public final String getUrl() {
		return url;
	}

	public final ImageView getView() {
		return view;
	}

	public final int getDefaultResId() {
		return defaultResId;
	}

}
