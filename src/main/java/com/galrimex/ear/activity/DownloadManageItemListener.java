package com.galrimex.ear.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/*
 * 弹出框点击事件监听
 */

final class DownloadManageItemListener implements OnItemClickListener {

	final String path;

	final DownloadItemClickListener listener;

	DownloadManageItemListener(DownloadItemClickListener listener, String path) {
		this.listener = listener;
		this.path = path;
	}

	@Override
	public final void onItemClick(AdapterView parentView, View view,
			int position, long id) {
		// The dialog is cancelled for every position. Position 0 plays the downloaded chapter, 1
		// deletes it, and any other position only closes the dialog.
		this.listener.activity.secondDialog.cancel();

		if (position == 0) {
			DownloadManageActivity.playDownload(this.listener.activity, this.path);
		} else if (position == 1) {
			DownloadManageActivity.deleteDownload(this.listener.activity, this.path);
		}

	}

}
