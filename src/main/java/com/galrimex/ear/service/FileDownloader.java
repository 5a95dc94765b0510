package com.galrimex.ear.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrimex.ear.util.TrafficStat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one chapter file for DownloadManagementService into the temp file
 * <dir>/<fileName>.dl, renamed to <dir>/<fileName> once complete. A temp file left by a stopped
 * run is continued with a Range request. The worker posts arg1 to a DownloaderHandler made on the
 * constructing thread: 2 total length (arg2), 1 done, 3 cancelled, -1 connect or header failure,
 * -2 I/O failure, -3 bad status (code in arg2), -4 file not created.
 */
public final class FileDownloader implements Runnable {

	String url;
	String dir;
	String fileName;
	Context context;
	DownloadListener listener;
	/**
	 * Both start true, so a downloader that has not run reads as not downloading. start() clears
	 * them; stop() sets stopped, and DownloaderHandler sets both on a final message.
	 */
	boolean completed = true;
	boolean stopped = true;
	private Handler handler;

	public FileDownloader(String url, String dir, String fileName, Context context,
			DownloadListener listener) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.context = context;
		this.listener = listener;
		this.handler = new DownloaderHandler(this);
	}

	// Whether a started download has not ended yet.
	public final boolean isDownloading() {
		return !completed;
	}

	// Asks the worker to stop; it posts 3 when it notices.
	public final void stop() {
		stopped = true;
	}

	public final String getUrl() {
		return url;
	}

	// Starts the worker thread.
	public final void start() {
		completed = false;
		stopped = false;
		new Thread(this).start();
	}

	private void post(int what, int value) {
		Message message = handler.obtainMessage();
		message.arg1 = what;
		message.arg2 = value;
		handler.sendMessage(message);
	}

	@Override
	public final void run() {
		File folder = new File(dir);
		File tempFile = new File(dir, fileName + ".dl");
		if (!folder.exists() && !folder.mkdirs()) {
			post(-4, 0);
			return;
		}
		long done = tempFile.length();
		HttpURLConnection connection = null;
		InputStream input = null;
		FileOutputStream output = null;
		long total = -1;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("GET");
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			connection.connect();
			int responseCode = connection.getResponseCode();
			if (responseCode != 200 && responseCode != 206) {
				post(-3, responseCode);
				return;
			}
			// A 200 answer to a Range request sends the whole file again, so it starts over.
			if (responseCode == 200) {
				done = 0;
			}
			int length = connection.getContentLength();
			if (length <= 0) {
				post(-1, 0);
				return;
			}
			total = done + length;
			post(2, (int) total);
			input = connection.getInputStream();
			output = new FileOutputStream(tempFile, done > 0);
			byte[] buffer = new byte[8192];
			int read;
			while (!stopped && (read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
				TrafficStat.getInstance().addTraffic(context, read);
			}
		} catch (Exception e) {
			Log.i("FileDownloader", e.toString());
			post(connection == null || input == null ? -1 : -2, 0);
			return;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {
				Log.i("FileDownloader", e.toString());
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// A stop that comes once the whole file is in still finishes it.
		if (stopped && tempFile.length() < total) {
			post(3, 0);
		} else if (tempFile.renameTo(new File(dir, fileName))) {
			post(1, 0);
		} else {
			post(-4, 0);
		}
	}
}
