// Stand-in for the Umeng ad SDK's listener interface (the ad SDK is not rebuilt).
package com.umengAd.controller;

import com.umengAd.android.AdView;

public interface UmengAdListener {

    void onRequestFail(AdView adView);

    void onRequestSuccess(AdView adView);
}
