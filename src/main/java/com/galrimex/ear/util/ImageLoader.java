/*
 * Loads images into views from a cache directory or over HTTP. display handles a null URL or a
 * cached file at once, on the calling thread. On a cache miss it queues a request when the network
 * type and saved settings allow, and it starts the single download thread on first use. That
 * thread calls fetchBitmap, which reuses or fills the cache file named by the URL's hash, and then
 * posts the result to the UI thread. The queue, the idle flag and the listener are package fields
 * shared with those helpers.
 */
package com.galrimex.ear.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.galrimex.ear.R;
import com.galrimex.ear.model.Snapshot;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
	private int defaultResId = R.drawable.qiu_default;/**默认图片*/
	private Context context;/**当前应用程序的上下文环境*/
	private ImageDownloadThread downloadThread;/**下载图片的线程*/
	private File cacheDir;/**图片缓存目录*/
	static final String TAG = ImageLoader.class.getSimpleName();
	/*image queue*/
	DownloadQueue queue;/**图片下载队列*/
	/**
	 * Written by the download thread: true while it waits on an empty queue or after it ends, and
	 * false while it handles requests.
	 */
	boolean idle = true;/**状态*/
	BitmapCallback listener;/*对一个自定义的类BitmapCallBack的引用*/

	public ImageLoader(Context context) {/*构造方法*/
		this.context = context;
		defaultResId = R.drawable.qiu_default;
		queue = new DownloadQueue(this);//新建一个下载队列
		downloadThread = new ImageDownloadThread(this);//新建一个下载线程
		cacheDir = new File(StoragePaths.cacheDir); //StoragePaths 类为路径容器
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * Returns null when the file is missing or when opening or decoding throws. The finally block
	 * closes the stream either way. Callers still check getBitmap() because a drawable can hold no
	 * bitmap.
	 */
	private static BitmapDrawable decodeFile(File f) {/*解码要显示的图片，并防止OOM异常*/
		BitmapDrawable fb = null;
		try {
			if (!f.exists())
				return null;
			FileInputStream fis = new FileInputStream(f);//构造文件输入流相应于要下载的图片
			BitmapDrawable drawable;
			try {
				drawable = new BitmapDrawable(fis);//将读入的文件生成新的图片对象，即为要解码的图片
			} finally {
				fis.close();//关闭文件流
			}
			fb = drawable;
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		}
		return fb;//返回要显示的图片
	}

	private File cacheFile(String url) {/*图片缓存*/
		// For example, a URL whose hashCode is -1234 maps to the file -1234 in cacheDir;
		// fetchBitmap builds the same name.
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		return f;
	}

	private static void copyStream(InputStream is, OutputStream os) throws IOException {/*将输入流复制到输出流*/
		if (is != null) {
			// Copies in 1024-byte chunks until read returns -1; a read or write error ends the
			// copy early and is rethrown, so the caller drops the partly written file.
			final int bufferSize = 1024;
			try {
				byte[] bytes = new byte[bufferSize];
				for (;;) {
					int count = is.read(bytes, 0, bufferSize);
					if (count == -1)
						break;
					os.write(bytes, 0, count);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	/*向网络发出请求，去获得图片*/
	final BitmapDrawable fetchBitmap(String url) {
		String filename = String.valueOf(url.hashCode());
		File file = new File(cacheDir, filename);//在SdCard新建一个缓存文件
		// On a cache hit the network is skipped entirely.
		BitmapDrawable fb = decodeFile(file);//解析此文件，得到一个图片对象
		if (fb == null) {//图片对象为空
			try {
				URL aURL = new URL(url);//构造URL对象
				HttpURLConnection conn = null;
				if(Utils.isWapNetwork(context)) //WAP网络，使用代理模式访问网络
					conn = (HttpURLConnection) aURL.openConnection(Utils.getProxy());
				else    //WIFI网络
					conn = (HttpURLConnection) aURL.openConnection();
				conn.setConnectTimeout(30000);//设置连接的超时值为30秒
				conn.setRequestMethod("GET");//设置本地请求网络的方式为GET
				conn.setReadTimeout(10000);//设置读超时值为10秒
				// Any status other than 200 returns null before the cache file is opened for
				// writing, and the display task then shows the default image.
				if (conn.getResponseCode() != 200){ //请求出错
					return null;
				}
				InputStream is = conn.getInputStream();//得到返回文件的输入流
				OutputStream os = new FileOutputStream(file);//指向本地缓存文件的输出流
				copyStream(is, os);
				is.close();//读完关闭载入流
				os.close();//关闭输出流
				fb = decodeFile(file);//解码已缓存到SdCard的图片
				// Traffic is counted from the cached file's length, and only after a complete
				// download.
				TrafficStat.getInstance().addTraffic(context, file.length());//图片流量
			} catch (Exception ex) {
				if (file.exists())  file.delete();
				ex.printStackTrace();
				fb = null;
			}
		}
		return fb;
	}

	public final void clearQueue() {/*清空下载队列*/
		Log.i(TAG,"clear Pic Download Que....");
		queue.clear();
	}

	public final void setListener(BitmapCallback listener) {
		this.listener = listener;
	}

	public final void display(String url, ImageView imageView, int defaultResId) {
		if (url == null) {
			imageView.setImageResource(defaultResId);//显示默认图片
			return;
		}
		File f = cacheFile(url);
		if (f.exists()) {
			BitmapDrawable bd = decodeFile(cacheFile(url));
			if (bd != null){
				if(bd.getBitmap() != null){
					imageView.setImageDrawable(bd);//显示加载的图片
					if (listener != null) {/*显示图片过程添加界面处理*/
						listener.onBitmapLoaded(bd.getBitmap());
					}
				}
				else
					imageView.setImageResource(defaultResId);
			}
			else
				imageView.setImageResource(defaultResId);
		} else {
			
			Snapshot snapshot = Utils.loadSettings(context);//应用程序状态信息
			int netType = Utils.getNetworkType(context);//网络类型
			// For example, netType 0 with isLocked() false, or any type other than 0 and 1, takes
			// the else branch and shows the default image.
			if((netType == 0 && snapshot.isLocked()) || netType == 1) {
				// Drops requests still queued for the URL now held in this view's tag, before the
				// new request is added.
				queue.cancelFor(imageView);
	
				ImageRequest request = new ImageRequest(this, url, imageView,
						defaultResId);
	
				// Only a thread in the NEW state is started, since calling start on a started
				// thread throws; later calls just enqueue.
				if (downloadThread.getState() == Thread.State.NEW) {
					downloadThread.start();
				}
	
				// The thread checks for an empty queue under this same lock, so adding and
				// notifying here under the lock means it cannot miss the wake-up.
				synchronized (queue.queue) {
					queue.queue.add(request);//将请求加入请求队列中
					queue.queue.notifyAll();//唤醒线程函数
				}
			}
			else{
				Log.i(TAG, "use default ico under gprs");
				imageView.setImageResource(defaultResId);
			}
		}
	}
}
