/*
 * Waits about 1.5 seconds, as ten sleeps of 150 ms, then sends message 0 to the loading activity's
 * handler.
 */
package com.galrimex.ear.activity;

final class LoadingDelayRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingDelayRunnable(LoadingActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        try {
            for (int i = 0; i < 10; i++) {
                Thread.sleep(150L);
            }
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        activity.handler.sendEmptyMessage(0);
    }
}
