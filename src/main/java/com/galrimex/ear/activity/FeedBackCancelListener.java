/*
 * Runs when the sending dialog is cancelled. If the feedback send thread is still alive, it
 * interrupts that thread and reports the failure through the activity's onNetworkFailed.
 */
package com.galrimex.ear.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * 发送中 取消对话框
 * 
 */
final class FeedBackCancelListener implements OnCancelListener {

	final FeedBackActivity activity;

	FeedBackCancelListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		if (this.activity.sendThread != null
				&& this.activity.sendThread.isAlive()) {
			this.activity.sendThread.interrupt();
			this.activity.onNetworkFailed();
		}
	}
}
