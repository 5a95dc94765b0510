/*
 * Opens a two-item action menu for a tapped download, choosing the menu by the item's status, and
 * hands the item's URL to that menu's listener. Each dialog is stored in its own activity field so
 * the menu listener can cancel it.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.DownloadItem;
import com.galrimex.ear.view.dialog.ListMenuDialog;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	
	final DownloadManageActivity activity;
	DownloadItemClickListener(DownloadManageActivity dmactivity){
		super();
		activity=dmactivity;
	}
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Negative positions are ignored; other positions index activity.downloads directly.
		if (position >= 0) {
			final int state = ((DownloadItem) activity.downloads.get(position)).getStatus();
			final String url = ((DownloadItem) activity.downloads.get(position)).getUrl();
			switch (state) {
			// Status 1 offers stop and delete, handled by DownloadMenuClickListener.
			case 1:
				activity.firstDialog = new ListMenuDialog(activity, new String[] {"停止", "删除"}, 0);
				DownloadMenuClickListener firstListener = new DownloadMenuClickListener(this, url);
				activity.firstDialog.setOnItemClickListener(firstListener);
				activity.firstDialog.show();
				break;
			case 2:
			case 3:
				activity.thirdDialog = new ListMenuDialog(activity, new String[] { "下载", "删除"}, 0);
				DownloadManageSecondItemListener thirdListener = new DownloadManageSecondItemListener(this, url);
				activity.thirdDialog.setOnItemClickListener(thirdListener);
				activity.thirdDialog.show();
				break;
			case 4:
				activity.secondDialog = new ListMenuDialog(activity, new String[] {"播放", "删除"}, 0);
				DownloadManageItemListener secondListener = new DownloadManageItemListener(this, url);
				activity.secondDialog.setOnItemClickListener(secondListener);
				activity.secondDialog.show();
				break;
			// Any status other than 1 to 4 opens no menu.
			default:
				break;
			}
		}
	}
}
