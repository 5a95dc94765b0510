/*
 * Receives player service callbacks and forwards each to MainActivity.sendPlayerMessage, whose
 * codes MainPlayerHandler applies to the player controller. Only onError, onSeek and
 * onDownloadProgress pass their value; the other callbacks send 0.
 */
package com.galrimex.ear.activity;

import android.util.Log;

import com.galrimex.ear.service.MusicPlayerCallbackStub;

/**
 * Turns each player service event into a code and an int for sendPlayerMessage. The codes match
 * MainPlayerHandler: 0 progress, 1 buffer, 2 buffering, 3 error, 4 download finished, 5 paused, 6
 * played, 7 stopped and 8 ended.
 */
final class MainPlayerCallback extends MusicPlayerCallbackStub {
    final MainActivity activity;

    MainPlayerCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBuffering() {
        Log.i("MainActivity", "onBufferring");
        activity.sendPlayerMessage(2, 0);
    }

    @Override
    public final void onError(int i) {
        Log.i("MainActivity", (new StringBuilder())
                        .append("onError type:").append(i).toString());
        // The error type is passed on unchanged and reaches onPlayError.
        activity.sendPlayerMessage(3, i);
    }

    @Override
    public final void onCacheReady() {
        Log.i("MainActivity", "onFileDownloadFinish");
        // Code 4 leads only to PlayerController.doNothing in MainPlayerHandler.
        activity.sendPlayerMessage(4, 0);
    }

    @Override
    public final void onPause() {
        Log.i("MainActivity", "onMusicPaused");
        activity.sendPlayerMessage(5, 0);
    }

    @Override
    public final void onStart() {
        Log.i("MainActivity", "onMusicPlayed");
        activity.sendPlayerMessage(6, 0);
    }

    @Override
    public final void onStop() {
        Log.i("MainActivity", "onMusicStopped");
        activity.sendPlayerMessage(7, 0);
    }

    @Override
    public final void onCompletion() {
        Log.i("MainActivity", "onPlayedEnd");
        activity.sendPlayerMessage(8, 0);
    }

    @Override
    public final void onSeek(int i) {
        // A seek is sent as code 0, which MainPlayerHandler treats as play start without reading
        // the value.
        activity.sendPlayerMessage(0, i);
    }

    @Override
    public final void onDownloadProgress(int i) {
        // Download progress becomes code 1, which MainPlayerHandler passes to setBuffer.
        activity.sendPlayerMessage(1, i);
    }
}
