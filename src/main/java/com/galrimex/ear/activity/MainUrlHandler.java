package com.galrimex.ear.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MainUrlHandler extends Handler {
    final MainActivity activity;

    MainUrlHandler(MainActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        Log.i("MainActivity", "handleMessage");
        // Every message resets currentType, so the result opens as a root. A load starts only when
        // obj holds the url string.
        activity.currentType = 0;
        if (message.obj != null) {
            activity.dataLoader.load((String) message.obj, true);
        } else {
            Log.i("MainActivity", "url is null");
        }
    }
}
