/*
 * Moves the search page's scroll view back to the stored scrollX and scrollY when run.
 */
package com.galrimex.ear.activity;

final class SearchScrollRunnable implements Runnable {
    final SearchPageActivity activity;

    SearchScrollRunnable(SearchPageActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        activity.scrollView.scrollTo(activity.scrollX, activity.scrollY);
    }
}
