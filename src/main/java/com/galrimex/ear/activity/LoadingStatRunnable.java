/*
 * Sends one statistics request. The app's parameters are appended to the event url, the connection
 * goes through the proxy on a WAP network, and the response code is read before disconnecting.
 */
package com.galrimex.ear.activity;

import android.content.Context;

import com.galrimex.ear.util.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上报统计事件，忽略结果
 */
final class LoadingStatRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingStatRunnable(LoadingActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        URL url;

        try {
            url = new URL(Utils.appendUrlParams(
                            "http://app.example/product/android/android-T/def/stat/event_add.jsp", activity));
            HttpURLConnection connection;
            if (Utils.isWapNetwork((Context) activity)) {
                connection = (HttpURLConnection) url.openConnection(Utils.getProxy());
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            Utils.setHeaders(connection);
            // Only the connect timeout is set, to 30 seconds, and the read timeout keeps its
            // default.
            connection.setConnectTimeout(30000);
            // Reading the response code sends the request; the body is never read, and any
            // exception is swallowed.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception exception) {

        }
    }
}
