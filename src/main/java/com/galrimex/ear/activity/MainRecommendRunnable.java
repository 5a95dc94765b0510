/*
 * Opens the recommend page, the same url that tab 1 opens.
 */
package com.galrimex.ear.activity;

final class MainRecommendRunnable implements Runnable {
    final MainActivity activity;

    MainRecommendRunnable(MainActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        activity.openUrl("http://app.example/product/android/android-T/home.jsp?type=recommend");
    }
}
