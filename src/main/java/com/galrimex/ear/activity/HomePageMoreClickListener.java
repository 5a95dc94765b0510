package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 加载more的监听器
 */
final class HomePageMoreClickListener implements OnClickListener {
    final HomePageActivity activity;

    HomePageMoreClickListener(HomePageActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View view) {
        // Requests the next page, so currentPage 2 gives a url ending in "&pageNo=3". pageUrl
        // must already hold a query string, because only "&" is added.
        String url = activity.pageUrl + "&pageNo=" + (1 + activity.currentPage);
        Log.v("HomePageActivity", "mMoreListener onClick url=" + url);
        activity.handleAction(
                        "add_more",
                        url, 1);
    }
}
