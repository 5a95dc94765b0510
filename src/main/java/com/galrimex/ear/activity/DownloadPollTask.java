/*
 * Reloads every download from the store about every 800 ms and signals the handler to refresh the
 * list, looping until the activity is marked destroyed.
 */
package com.galrimex.ear.activity;

final class DownloadPollTask implements Runnable {

	final DownloadManageActivity activity;

	DownloadPollTask(DownloadManageActivity downManageActivity) {
		activity = downManageActivity;
	}

	public final void run() {
		while (!activity.destroyed) {
			try {
				Thread.sleep(800);
			} catch (Exception e) {
			}

			activity.downloads = activity.downloadStore.loadAll();
			activity.handler.sendEmptyMessage(0);
		}
	}

}
