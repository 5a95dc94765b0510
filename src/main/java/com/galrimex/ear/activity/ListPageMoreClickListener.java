package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

final class ListPageMoreClickListener implements OnClickListener {
    final ListPageActivity activity;

    ListPageMoreClickListener(ListPageActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View view1) {
        Log.i("ListPageActivity", "onClick");
        // Requests the next page, so currentPage 2 gives "&pageNo=3". pageUrl must already
        // hold a query string.
        String url = activity.pageUrl + "&pageNo=" + (1 + activity.currentPage);
        Log.v("ListPageActivity", "url" + url);
        activity.handleAction("add_more", url, 1);
    }
}
