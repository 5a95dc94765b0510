/*
 * Opens the fixed hot-search page by sending "download" with its url and mode 0, the same request
 * the list page's home button sends.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击搜索的点击监听器
 */
final class HomePageHotSearchClickListener implements OnClickListener {
    final HomePageActivity activity;

    HomePageHotSearchClickListener(HomePageActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View view) {
        activity.handleAction("download",
                        "http://app.example/product/android/android-T/search_hot.jsp", 0);
    }
}
