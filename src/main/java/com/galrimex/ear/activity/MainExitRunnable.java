/*
 * Stops playback, then finishes every activity on the shared ActivityStack, taking the top one
 * each time until the stack is empty.
 */
package com.galrimex.ear.activity;

import android.app.Activity;

import com.galrimex.ear.util.ActivityStack;

final class MainExitRunnable implements Runnable {
    final MainActivity activity;

    MainExitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.playerController.stopPlayback();
        ActivityStack activitystack = ActivityStack.getInstance();
        while (activitystack.size() > 0) {
            Activity top = activitystack.peek();
            // Each top activity is removed before it is finished, so the size falls by one on each
            // pass and the loop ends.
            activitystack.remove(top);
            top.finish();
        }
    }
}
