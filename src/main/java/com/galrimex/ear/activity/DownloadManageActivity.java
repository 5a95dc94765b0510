/*
 * Shows every stored download in a list and acts on single downloads through a bound download
 * service. onCreate loads all items from DownloadStore into the adapter. It then registers a
 * receiver for the add-download broadcast, binds DownloadManagementService, starts a background
 * polling thread and schedules the ad setup. The static helpers take the activity as an argument.
 * Start, pause and delete go through its service field, so that field must be set before they are
 * called. Play reads the store and sends a broadcast instead. onDestroy undoes the receiver, the
 * binding and the stack entry, and sets destroyed.
 */
package com.galrimex.ear.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.adapter.DownloadStatusAdapter;
import com.galrimex.ear.data.DownloadStore;
import com.galrimex.ear.model.DownloadItem;
import com.galrimex.ear.service.DownloadManagementService;
import com.galrimex.ear.util.ActivityStack;
import com.galrimex.ear.view.dialog.ListMenuDialog;
import com.umengAd.android.AdView;
import com.umengAd.controller.UyunConstants;

import java.util.ArrayList;

public class DownloadManageActivity extends Activity {
    DownloadStatusAdapter adapter;
    /**
     * The same list object is handed to DownloadStatusAdapter in onCreate, so the adapter shows
     * whatever this list holds.
     */
    ArrayList downloads;
    DownloadStore downloadStore;
    /**
     * 按钮：返回
     */
    private Button backButton;
    /**
     * Set to true in onDestroy and never reset, so it marks that this instance has been torn down.
     */
    boolean destroyed = false;
    /**
     * Built during field initialisation, so the Handler binds to the looper of the thread that
     * constructs the activity, which is the main thread.
     */
    Handler handler = new DownloadHandler(this);
    /**
     * TextView：Title
     */
    private TextView titleView;
    /**
     * 列表
     */
    private ListView listView;
    /**
     * 按钮：操作
     */
    private Button actionButton;
    /**
     * These three menu dialogs stay null until assigned. The broadcast receiver cancels any of
     * them that is showing.
     */
    ListMenuDialog firstDialog = null;
    ListMenuDialog secondDialog = null;
    ListMenuDialog thirdDialog = null;
    private DownloadManageActivityBroadcastReceiver receiver;
    /**
     * Dereferenced by startDownload, pauseDownload and deleteDownload. It must be non-null before
     * any of them runs.
     */
    DownloadManagementService service;
    public DownloadServiceConnection connection = new DownloadServiceConnection(this);

    static void initAd(DownloadManageActivity activity) {
        AdView view = (AdView) activity.findViewById(R.id.adView);
        view.adInit("UMENG_AD_APP_ID", "UMENG_AD_APP_SECRET");
        view.setUmengAdListener(new DownloadAdListener(activity));
        // AnimationType is a static field, so ANIM_NONE applies to every ad view in the process,
        // not only this one.
        UyunConstants.AnimationType = UyunConstants.ANIM_NONE;
    }

    static void startDownload(DownloadManageActivity activity, String url) {
        activity.service.startDownload(url);
    }

    static void pauseDownload(DownloadManageActivity activity, String url) {
        // Pausing maps to the service's stopDownload. Deleting maps to cancelDownload.
        activity.service.stopDownload(url);
    }

    /**
     * 广播通知播放已下载的章节
     */
    static void playDownload(DownloadManageActivity activity, String url) {
        // If no item is stored under this url, item is null and the getters below throw
        // NullPointerException.
        DownloadItem item = activity.downloadStore.loadByUrl(url);
        Intent intent = new Intent("com.galrimex.ear.playDownloadSong");
        // Giving the intent a file-scheme data URI means it only matches receivers whose filters
        // declare a file data scheme. An intent with data does not match a filter that lists no
        // data.
        intent.setData(Uri.parse("file://"));
        Bundle bundle = new Bundle();
        bundle.putString("bookName", item.getBookName());
        bundle.putString("bookId", item.getBookId());
        bundle.putString("chapterUrl", item.getChapterUrl());
        bundle.putString("imageUrl", item.getImageUrl());
        // The key is spelt exactly as here, and a receiver must read the same string.
        bundle.putString("currnetChapterName", item.getChapterName());
        bundle.putString("downloadUrl", url);
        bundle.putInt("chapterId", item.getChapterId());
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
    }

    static void deleteDownload(DownloadManageActivity activity, String url) {
        activity.service.cancelDownload(url);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Consuming the five D-pad keys by returning true stops focus navigation and centre-press
        // clicks on this screen. All other keys pass to the default dispatch.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_manage_screen);
        downloadStore = new DownloadStore(this);
        backButton = (Button) this.findViewById(R.id.top_bar_left_button);
        titleView = (TextView) this.findViewById(R.id.top_bar_title);
        actionButton = (Button) this.findViewById(R.id.top_bar_right_button);
        // INVISIBLE hides the right-hand button but keeps its space, so the title layout does not
        // shift.
        actionButton.setVisibility(View.INVISIBLE);
        backButton.setText("返回");
        backButton.setOnClickListener(new DownloadCloseListener(this));
        titleView.setText(R.string.downloadManagerTitle);
        listView = (ListView) findViewById(R.id.download_manager_list);
        downloads = downloadStore.loadAll();
        adapter = new DownloadStatusAdapter(this, downloads);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DownloadItemClickListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrimex.ear.addDownloadSong");
        // With a data scheme on the filter, only add-download broadcasts that carry a file: URI
        // reach the receiver.
        filter.addDataScheme("file");
        receiver = new DownloadManageActivityBroadcastReceiver(this);
        registerReceiver(receiver, filter);
        // BIND_AUTO_CREATE starts the service if it is not running. The connection callback
        // arrives later, so service is not usable yet at this point.
        bindService(new Intent(this, DownloadManagementService.class), this.connection, Context.BIND_AUTO_CREATE);
        // The polling thread is started here and never stopped or joined by this class.
        Thread t = new Thread(new DownloadPollTask(this));
        t.start();
        // Pushed here and removed in onDestroy, keeping the shared stack in step with live
        // activities.
        ActivityStack.getInstance().push(this);
        // The ad view is set up on the main thread one second after creation.
        new Handler().postDelayed(new DownloadRefreshTask(this), 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("DownloadManageActivity", "onDestroy");
        // The receiver and the binding made in onCreate are released here. Leaving either in place
        // would leak this activity.
        unregisterReceiver(receiver);
        unbindService(connection);
        destroyed = true;
        ActivityStack.getInstance().remove(this);
    }
}
