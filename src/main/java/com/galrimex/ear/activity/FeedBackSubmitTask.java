package com.galrimex.ear.activity;

/**
 * 反馈 提交
 * 
 */
final class FeedBackSubmitTask implements Runnable {

	final FeedBackActivity activity;

	FeedBackSubmitTask(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs submitFeedback on whichever thread executes this task.
		FeedBackActivity.submitFeedback(this.activity);
	}

}
