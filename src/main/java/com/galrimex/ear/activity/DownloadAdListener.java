/*
 * Receives ad request results for the download management screen and only prints whether each
 * request failed or succeeded; the ad view and the stored activity are not used.
 */
package com.galrimex.ear.activity;

import com.umengAd.android.AdView;
import com.umengAd.controller.UmengAdListener;

final class DownloadAdListener implements UmengAdListener{

	final DownloadManageActivity activity;
	DownloadAdListener(DownloadManageActivity dmactivity){
		super();
		this.activity=dmactivity;
	}

	@Override
	public void onRequestFail(AdView adView) {
		System.out.println("downloadmanage-->requestFail");
	}

	@Override
	public void onRequestSuccess(AdView adView) {
		System.out.println("downloadmanage--->requestSuccess");
	}
	
}
