package com.galrimex.ear.activity;

final class HomeScrollRunnable implements Runnable {

	final HomePageActivity activity;

	HomeScrollRunnable(HomePageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void run() {
		// Uses layoutType as the x offset and layoutStyle as the y offset.
		this.activity.scrollView.scrollTo(this.activity.layoutType,
				this.activity.layoutStyle);

	}

}
