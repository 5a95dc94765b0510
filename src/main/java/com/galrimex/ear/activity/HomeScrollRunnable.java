/*
 * When run, scrolls the home page's scroll view to the x and y offsets held in the activity.
 */
package com.galrimex.ear.activity;

final class HomeScrollRunnable implements Runnable {

	final HomePageActivity activity;

	HomeScrollRunnable(HomePageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.scrollView.scrollTo(this.activity.scrollX,
				this.activity.scrollY);

	}

}
