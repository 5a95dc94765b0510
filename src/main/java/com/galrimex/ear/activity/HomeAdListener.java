/*
 * Ad request callbacks for the home page. Each callback only prints to standard output whether the
 * ad request failed or succeeded.
 */
package com.galrimex.ear.activity;

import com.umengAd.android.AdView;
import com.umengAd.controller.UmengAdListener;

final class HomeAdListener implements UmengAdListener {

	final HomePageActivity activity;

	HomeAdListener(HomePageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onRequestFail(AdView arg0) {

		System.out.println("home-->requestFail");

	}

	@Override
	public final void onRequestSuccess(AdView arg0) {
		System.out.println("home--->requestSuccess");
	}

}
