/*
 * Closes the download management screen by finishing its activity on any click of the view it is
 * attached to.
 */
package com.galrimex.ear.activity;

import android.view.View;

final class DownloadCloseListener implements View.OnClickListener {
	
	final DownloadManageActivity activity;
	DownloadCloseListener(DownloadManageActivity dmactivity){
		super();
		activity=dmactivity;
	}
	public final void onClick(View view) {
		activity.finish();
	}
}
