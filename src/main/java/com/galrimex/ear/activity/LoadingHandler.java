/*
 * Decides where the app goes after the loading delay. If external storage reports "shared" or
 * "bad_removal", it shows a toast and finishes with finishRequested set. Otherwise it starts
 * NavigatorActivity on the first run or MainActivity after that, then finishes the loading screen.
 */
package com.galrimex.ear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrimex.ear.util.Utils;

final class LoadingHandler extends Handler {
    final LoadingActivity activity;

    LoadingHandler(LoadingActivity activity1) {
        activity = activity1;
    }

    public final void handleMessage(Message message) {
        String state = Environment.getExternalStorageState();
        Log.i("LoadingActivity", "state=" + state);
        // Only these two states stop the app; every other storage state falls through to a normal
        // start.
        if ("shared".equals(state) || "bad_removal".equals(state)) {
            String msg = "存储卡不可用，程序自动退出，请检查您的存储卡！";
            Utils.showToast(activity, msg, true);
            activity.finish();
            activity.finishRequested = true;
        } else {
            Intent intent = new Intent();
            Context context = activity.getApplicationContext();

            if (Utils.isFirstRun(context)) {
                intent.setClass(activity, NavigatorActivity.class);
            } else {
                intent.setClass(activity, MainActivity.class);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
