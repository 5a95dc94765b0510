package com.galrimex.ear.activity;

import android.util.Log;

import com.galrimex.ear.service.MusicPlayerCallbackStub;

/**
 * Turns each player service event into a code and an int for access$300. The codes match
 * MainPlayerHandler: 0 progress, 1 buffer, 2 buffering, 3 error, 4 download finished, 5 paused, 6
 * played, 7 stopped and 8 ended.
 */
final class MainPlayerCallback extends MusicPlayerCallbackStub {
    final MainActivity activity;

    MainPlayerCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBufferring() {
        Log.i("MainActivity", "onBufferring");
        MainActivity.access$300(activity, 2, 0);
    }

    @Override
    public final void onError(int i) {
        Log.i("MainActivity", (new StringBuilder())
                        .append("onError type:").append(i).toString());
        MainActivity.access$300(activity, 3, i);
    }

    @Override
    public final void onFileDownloadFinish() {
        Log.i("MainActivity", "onFileDownloadFinish");
        MainActivity.access$300(activity, 4, 0);
    }

    @Override
    public final void onMusicPaused() {
        Log.i("MainActivity", "onMusicPaused");
        MainActivity.access$300(activity, 5, 0);
    }

    @Override
    public final void onMusicPlayed() {
        Log.i("MainActivity", "onMusicPlayed");
        MainActivity.access$300(activity, 6, 0);
    }

    @Override
    public final void onMusicStopped() {
        Log.i("MainActivity", "onMusicStopped");
        MainActivity.access$300(activity, 7, 0);
    }

    @Override
    public final void onPlayedEnd() {
        Log.i("MainActivity", "onPlayedEnd");
        MainActivity.access$300(activity, 8, 0);
    }

    @Override
    public final void onProgress(int i) {
        // Progress and buffer values travel as the second argument and are not logged.
        MainActivity.access$300(activity, 0, i);
    }

    @Override
    public final void setBuffer(int i) {
        MainActivity.access$300(activity, 1, i);
    }
}
