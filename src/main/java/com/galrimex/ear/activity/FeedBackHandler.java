/*
 * Handles the feedback submission result on the thread that created this handler. It first cancels
 * the progress dialog in every case. Code 0 toasts success and closes the page, 1 toasts failure,
 * 2 toasts a server error, and any other code shows nothing.
 */
package com.galrimex.ear.activity;

import android.os.Handler;
import android.os.Message;

import com.galrimex.ear.R;
import com.galrimex.ear.util.Utils;

/**
 * 反馈 提交处理
 * 
 */
final class FeedBackHandler extends Handler {

	final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.progressDialog.cancel();

		switch (msg.what) {
		// 提交成功
		case 0:
			Utils.showToast(this.activity, R.string.feedback_submit_success,
					false);
			this.activity.finish();
			break;

		// 提交失败
		case 1:
			Utils.showToast(this.activity, R.string.feedback_submit_failure,
					false);
			break;

		// 服务器错误
		case 2:
			Utils.showToast(this.activity, "服务器错误，发送失败", false);
			break;
		}
	}
}
