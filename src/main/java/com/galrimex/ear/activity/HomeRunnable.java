package com.galrimex.ear.activity;

final class HomeRunnable implements Runnable {

	final HomePageActivity activity;

	HomeRunnable(HomePageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void run() {
		// Sets up the page's ad banner when executed; the caller picks the thread and delay.
		HomePageActivity.initAd(this.activity);

	}

}
