/*
 * Click listener for the About page's close button; each click calls finish on the About activity
 * it was built with.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * About页面关闭按钮.
 *
 */
 final class AboutCloseListener implements OnClickListener {

	final AboutActivity __AboutActivity;

	AboutCloseListener(final AboutActivity activity) {
		this.__AboutActivity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.__AboutActivity.finish();
	}
}
