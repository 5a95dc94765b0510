/*
 * Checks the server for a newer app version and acts on the answer. run makes a blocking HTTP GET
 * and parses the XML reply into status, download URL and info text. It treats status 1 as no
 * update and 2 as update available; errors, non-OK replies and unreadable statuses count as 0
 * (failure). Only a manual check reports "no update" or "failure" on the UI thread. An available
 * update always records the time and opens AppDownloadActivity, and isUpdateDue compares that
 * recorded time with updateInterval. The optional callback runs after every check.
 */
package com.galrimex.ear.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import com.galrimex.ear.activity.AppDownloadActivity;
import com.galrimex.ear.model.Snapshot;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 检测软件是否有升级,如果有升级显示升级窗口提示用户下载安装
 */
public final class UpdateChecker implements Runnable {
    Activity activity; //调用检测程序的activity
    private boolean manualCheck;//is manual check or auto check
    /**
     * Reloaded from preferences by run and by isUpdateDue before each use, so it never carries
     * stale values between calls.
     */
    Snapshot settings;
    private Logger logger = new Logger();
    private ActionCallback listener = null;

    public UpdateChecker(Activity activity, boolean manualCheck, ActionCallback listener) {
        super();
        this.activity = activity;
        this.manualCheck = manualCheck;
        this.listener = listener;
    }

    /**
     * 解析升级信息
     */
    private static Map<String, String> parseResponse(InputStream in)
            throws IOException, XmlPullParserException {

        // Keeps the text of each status, download and info start tag, storing download under the
        // key downloadurl; other tags are skipped, and a repeated tag overwrites the earlier
        // value. nextText leaves the parser on the end tag, so the following next call continues
        // after it.
        Map<String, String> updateInfo = new HashMap<String, String>();
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(in, "UTF-8");
        //GET FIRST EVENT
        int event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = pullParser.getName();
                    if (tag.equals("status")) {
                        updateInfo.put(tag, pullParser.nextText());
                    } else if (tag.equals("download")) {
                        updateInfo.put("downloadurl", pullParser.nextText());
                    } else if (tag.equals("info")) {
                        updateInfo.put(tag, pullParser.nextText());
                    }
                    break;
                default:
                    break;
            }
            event = pullParser.next();
        }

        return updateInfo;
    }

    /**
     * 检测软件是否有升级版本的方法
     */
    @Override
    public final void run() {

        HttpURLConnection urlConnection;
        Map<String, String> updateInfo = null;

        String url = "http://kan.audiohub.example/product/upgrade/check_for_update.jsp";

        url = Utils.appendUrlParams(url, activity);

        logger.debug(url);

        // Stays 0, the failure case, unless an OK reply carries a numeric status, so a non-200
        // reply also counts as a failed check.
        int updateStatus = 0;

        try {
            URL requestURL = new URL(url);
            // On a WAP APN the request goes through the fixed HTTP proxy from Utils.getProxy;
            // otherwise it connects directly.
            if (Utils.isWapNetwork(activity)) {
                urlConnection = (HttpURLConnection) requestURL.openConnection(Utils
                        .getProxy());
            } else {
                urlConnection = (HttpURLConnection) requestURL
                        .openConnection();
            }

            // Only the read timeout is set here, so connecting uses the connection's default.
            urlConnection.setReadTimeout(30000);//set timeout to 30s
            urlConnection.setRequestMethod("GET");
            Utils.setHeaders(urlConnection);
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inptStream = urlConnection.getInputStream();
                try {
                    updateInfo = UpdateChecker.parseResponse(inptStream);
                } finally {
                    inptStream.close();
                }
                String status = updateInfo.get("status");
                if (status != null) {
                    try {
                        // A status that is not a number falls back to 0 and is handled like a
                        // connection error.
                        updateStatus = Integer.valueOf(status);
                    } catch (NumberFormatException e) {
                        updateStatus = 0;
                    }
                }
            }

        } catch (IOException e) {
            updateStatus = 0;
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            updateStatus = 0;
            e.printStackTrace();
        }

        // Reloaded so that the copy saved below starts from the current stored preferences.
        settings = Utils.loadSettings(activity);
        switch (updateStatus) {
            case 1://no update
                if (manualCheck) {
                    activity.runOnUiThread(new UpdateLatestTask(this));
                } else {
                    logger.debug(updateStatus);
                }
                break;
            case 2://update available
                // Because the time is recorded only here, isUpdateDue restarts its wait after an
                // update was offered, not after a check that found nothing or failed.
                settings.setLastModified(System.currentTimeMillis());
                Utils.saveSettings(activity, settings);
                Intent updateIntent = new Intent(activity,
                        AppDownloadActivity.class);

                Bundle data = new Bundle();
                data.putString("title", "软件更新");
                // Either extra is null when its tag was missing from the reply.
                data.putString("desc", updateInfo.get("info"));
                data.putString("url", updateInfo.get("downloadurl"));
                updateIntent.putExtras(data);
                activity.startActivity(updateIntent);
                break;
            case 0: //connection error occurred
                if (manualCheck) {
                    activity.runOnUiThread(new UpdateFailedTask(this));
                } else {
                    logger.debug(updateStatus);
                }
                break;
            // Status values other than 0, 1 and 2 do nothing, but the callback below still runs.
            default:
                break;
        }

        // Called after every outcome, including failures.
        if (listener != null) {
            listener.onAction();
        }
    }

    /**
     * 86,400,000 ms; public and non-final, so other code can change the interval used by
     * isUpdateDue.
     */
    public static long updateInterval = 24L * 60L * 60L * 1000L;//24h

    public final boolean isUpdateDue() {
        settings = Utils.loadSettings(activity);
        // With lastUpdateTime 1,000 and a current time of 86,401,000, the difference is
        // 86,400,000, which reaches the interval, so the check is due. The absolute value also
        // makes a stored time more than 24 hours in the future count as due. The default of 0
        // makes a check due at once.
        return Math.abs(System.currentTimeMillis() - settings.getLastModified()) >= UpdateChecker.updateInterval;
    }
}
