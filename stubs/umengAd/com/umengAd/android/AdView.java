// Stand-in for the Umeng ad SDK's banner view (the ad SDK is not rebuilt): it serves no ads and tells its
// listener that the request failed. Only the members that the app calls are here.
package com.umengAd.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.umengAd.controller.UmengAdListener;

public class AdView extends View {

    private boolean initialized;

    private UmengAdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** It serves no ads, so it takes no room from the page. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    public void adInit(String appId, String appSecret) {
        initialized = true;
        request();
    }

    public void setUmengAdListener(UmengAdListener listener) {
        this.listener = listener;
        request();
    }

    private void request() {
        if (initialized && listener != null) {
            listener.onRequestFail(this);
        }
    }
}
