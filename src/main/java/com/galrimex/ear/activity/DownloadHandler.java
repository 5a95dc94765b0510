/*
 * Refreshes the download list: whatever message arrives, the adapter gets the activity's current
 * downloads and redraws.
 */
package com.galrimex.ear.activity;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {

	final DownloadManageActivity activity;

	DownloadHandler(DownloadManageActivity dmactivity) {
		super();
		activity = dmactivity;
	}

	public final void handleMessage(Message msg) {
		activity.adapter.setItems(activity.downloads);
		activity.adapter.notifyDataSetChanged();
	}
}
