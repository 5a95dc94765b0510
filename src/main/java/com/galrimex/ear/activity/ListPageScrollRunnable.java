package com.galrimex.ear.activity;

/**
 * Restores the saved scroll position, with layoutType as x and layoutStyle as y.
 */
final class ListPageScrollRunnable implements Runnable {
    final ListPageActivity activity;

    ListPageScrollRunnable(ListPageActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        activity.scrollView.scrollTo(activity.layoutType, activity.layoutStyle);
    }
}
