package com.galrimex.ear.activity;

/**
 * Sets up the ad view of the given activity when run.
 */
final class DownloadRefreshTask implements Runnable {
	final DownloadManageActivity activity;

	DownloadRefreshTask(DownloadManageActivity downmanageactivity) {
		super();
		activity = downmanageactivity;
	}

	public final void run() {
		DownloadManageActivity.initAd(activity);
	}
}
