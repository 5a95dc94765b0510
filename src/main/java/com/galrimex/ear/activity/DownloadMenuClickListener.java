/*
 * Acts on the stop/delete menu for one download, identified by its URL key: the dialog is closed
 * first, then item 0 pauses and item 1 deletes that download, and any other position only closes
 * the dialog.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.widget.AdapterView;

final class DownloadMenuClickListener implements AdapterView.OnItemClickListener {
	
	final DownloadItemClickListener outer;
	final String key;
	DownloadMenuClickListener(DownloadItemClickListener downloadItemListener, String s){
		this.outer=downloadItemListener;
		this.key=s;
	}
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		outer.activity.firstDialog.cancel();
		if (position == 0)
			DownloadManageActivity.pauseDownload(outer.activity, key);
		else if (position == 1)
			DownloadManageActivity.deleteDownload(outer.activity, key);
	}
}
