/*
 * Dispatches clicks from the detail page's buttons by comparing the clicked view with the
 * activity's button fields. Play and back go through the activity's handleAction. Collect saves a
 * Record built from bookData into collectStore and reports whether it was new. Download passes the
 * chapter list URL to handleAction, and share saves the scroll position before searching online.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;

import com.galrimex.ear.R;
import com.galrimex.ear.model.Record;
import com.galrimex.ear.util.Utils;

final class DetailPageClickListener implements View.OnClickListener {
	private final DetailPageActivity activity;

	DetailPageClickListener(DetailPageActivity detailPageActivity) {
		activity = detailPageActivity;
	}

	public final void onClick(View v) {
		Log.i("DetailPageActivity", (new StringBuilder(
				"onBtnClickListener.onClick------>")).append(v.toString())
				.toString());

		// Views are matched by identity, so a click on any view other than these five buttons does
		// nothing beyond the log line.
		if (v == activity.playButton) {
			activity.handleAction("stream_play_redirect",
					activity.bookData, -1);
		} else if (v == activity.collectButton) {
			Record record = new Record();
			record.setTitle(activity.bookData.getBookName());
			record.setAuthor(activity.bookData.getPageUrl());
			record.setUrl(activity.bookData.getCoverUrl());
			record.setTimestamp(System.currentTimeMillis());
			// addIfAbsent returns false when the record was already stored, and that picks the
			// "exists" toast over the "added" one.
			boolean val = activity.collectStore.addIfAbsent(record);
			if (!val)
				Utils.showToast(activity, activity.getString(R.string.collect_exists), false);
			else
				Utils.showToast(activity, activity.getString(R.string.collect_added), false);
		} else if (v == activity.downloadButton) { // 下载
			String s = activity.bookData.getChapterListUrl();
			// The scroll position is saved before the null check, so it is stored even when there is no
			// chapter list URL.
			DetailPageActivity.saveScrollPosition(activity);
			Log.v("DetailPageActivity", (new StringBuilder(
					"mBtnClickListener onClick url=")).append(s).append(
					",  action=").append("download").toString());
			if (s != null)
				activity.handleAction("download", s, 1);
		} else if (v == activity.shareButton) {
			DetailPageActivity.saveScrollPosition(activity);
			activity.searchOnline();
		} else if (v == activity.backButton) {
			activity.handleAction("goback", null, -1);
		}
	}
}
