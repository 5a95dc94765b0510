package com.galrimex.ear.activity;

/**
 * Restores the saved scroll position, with scrollX as x and scrollY as y.
 */
final class ListPageScrollRunnable implements Runnable {
    final ListPageActivity activity;

    ListPageScrollRunnable(ListPageActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        activity.scrollView.scrollTo(activity.scrollX, activity.scrollY);
    }
}
