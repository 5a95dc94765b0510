package com.galrimex.ear.activity;

final class HomeRunnable implements Runnable {

	final HomePageActivity activity;

	HomeRunnable(HomePageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs checkAlert when executed; the caller picks the thread and delay.
		this.activity.checkAlert();

	}

}
