/*
 * Click listener for the feedback page's close button; each click finishes the feedback activity.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 反馈 关闭按钮
 * 
 */
final class FeedBackCloseListener implements OnClickListener {

	final FeedBackActivity activity;

	FeedBackCloseListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.finish();
	}
}
