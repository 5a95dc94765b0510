package com.galrimex.ear.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

/**
 * Single worker that polls requests, fetches each image and posts its display to the view's
 * activity.
 */
final class ImageDownloadThread extends Thread {
	final ImageLoader loader;

	ImageDownloadThread(ImageLoader loader) {
		this.loader = loader;
	}

	public final void run() {
		try {
			while (true) {
				synchronized (loader.queue.queue) {
					if (loader.queue.queue.isEmpty()) {
						loader.idle = true;
						// idle stays true while waiting on an empty queue and becomes false
						// while a request is processed.
						loader.queue.queue.wait();//队列为空时，线程进入队列锁等待
					}
				}
				loader.idle = false;//正在下载
				ImageRequest imageRequest;
				synchronized (loader.queue.queue) {
					imageRequest = (ImageRequest) loader.queue.queue.poll();
				}
				// poll() gives null when the queue was cleared after the wait.
				if (imageRequest != null) {
					BitmapDrawable bd = loader.fetchBitmap(imageRequest.getUrl());//获得要加载的图片对象

					// interrupted() clears the flag, so an interrupt is acted on only at one of
					// these checks.
					if (this.interrupted()){	//外部要求退出
						Log.i(ImageLoader.TAG,"interrupt, exit download pic11");
						break;
					}
					Object tag = imageRequest.getView().getTag();
					if(tag != null && ((String)tag).equals(imageRequest.getUrl())){
						/*
						 * 很有可能我们请求的是一个ListView中的一项，而请求网络图片的过程很慢，
						 * 如果这时把ListView滑动了，那么很有可能我们请求的View已经被其他项占用了，
						 * 为了防止出现这种情况，做了一个标记，比较Tag是否相同
						 */
						//在UI线程中显示图片
						ImageDisplayTask task = new ImageDisplayTask(loader, bd,imageRequest.getView(), imageRequest.getDefaultResId());
						((Activity)imageRequest.getView().getContext()).runOnUiThread(task);//显示图片
					}
				}
				if (this.interrupted()){	//外部要求退出
					Log.i(ImageLoader.TAG,"interrupt, exit download pic");
					break;
				}
			}
		} catch (InterruptedException e) {
			// An interrupt during wait() ends the thread through this catch.
			e.printStackTrace();
		}
		loader.idle = true;
	}

}
