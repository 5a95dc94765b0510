package com.galrimex.ear.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 弹出框点击事件监听
 * 
 */
final class DownloadManageSecondItemListener implements OnItemClickListener {

	final DownloadItemClickListener listener;

	final String path;

	DownloadManageSecondItemListener(DownloadItemClickListener listener,
			String path) {
		this.listener = listener;
		this.path = path;
	}

	@Override
	public final void onItemClick(AdapterView parentView, View view,
			int position, long id) {
		// The dialog is cancelled for every position. Position 0 starts the download again, 1
		// deletes it, and any other position only closes the dialog.
		this.listener.activity.thirdDialog.cancel();

		if (position == 0) {
			DownloadManageActivity.startDownload(this.listener.activity, this.path);
		} else if (position == 1) {
			DownloadManageActivity.deleteDownload(this.listener.activity, this.path);
		}

	}

}
