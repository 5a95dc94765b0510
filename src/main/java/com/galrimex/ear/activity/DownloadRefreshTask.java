package com.galrimex.ear.activity;

/**
 * Refreshes the download list of the given activity when run.
 */
final class DownloadRefreshTask implements Runnable {
	final DownloadManageActivity activity;

	DownloadRefreshTask(DownloadManageActivity downmanageactivity) {
		super();
		activity = downmanageactivity;
	}

	public final void run() {
		DownloadManageActivity.refreshList(activity);
	}
}
