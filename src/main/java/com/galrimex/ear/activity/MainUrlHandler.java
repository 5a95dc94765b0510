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
        // access$1400 runs for every message. A load starts only when obj holds the url string.
        MainActivity.access$1400(activity);
        if (message.obj != null) {
            activity.dataLoader.load((String) message.obj, true);
        } else {
            Log.i("MainActivity", "url is null");
        }
    }
}
