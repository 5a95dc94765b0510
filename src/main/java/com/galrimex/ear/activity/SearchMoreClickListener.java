/*
 * Loads the next page of search results by sending "add_more" with the paged url and mode 0, while
 * the home and list pages send mode 1.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class SearchMoreClickListener implements OnClickListener {
    final SearchPageActivity activity;

    SearchMoreClickListener(SearchPageActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View view) {
        // currentPage 2 requests "&pageNo=3". pageUrl must already hold a query string.
        String url = activity.pageUrl + "&pageNo=" + (1 + activity.currentPage);
        activity.handleAction("add_more",
                        url, 0);
    }
}
