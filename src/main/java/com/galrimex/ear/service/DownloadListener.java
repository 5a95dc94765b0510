package com.galrimex.ear.service;

public abstract interface DownloadListener {

	/**
	 * error is the negative arg1 DownloaderHandler received; value is its arg2.
	 */
	public abstract void onError(int error, int value, String url);

	public abstract void onContentLength(int len, String url);

	public abstract void onUserCanceled(String url);

	public abstract void onDownloadFinish(String url);
}
