package com.galrimex.ear.activity;

/**
 * Holds the loading activity but does nothing when run.
 */
final class LoadingNoopRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingNoopRunnable(LoadingActivity activity1) {
        activity = activity1;
    }

    public final void run() {
    }
}
