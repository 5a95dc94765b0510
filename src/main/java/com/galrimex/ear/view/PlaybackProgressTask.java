package com.galrimex.ear.view;

import android.os.Message;
import android.util.Log;

import com.galrimex.ear.model.BookShelfItem;
import com.galrimex.ear.util.StoragePaths;
import com.galrimex.ear.util.Utils;

import java.io.IOException;

/**
 * Runs on its own thread until controller.progressQueryStopped. Each second it stores the
 * position under "root", keyed by the chapter url's hashCode. The file is written once, after the loop ends.
 */
final class PlaybackProgressTask implements Runnable {
  final PlayerController controller;

  PlaybackProgressTask(PlayerController pl) {
    this.controller = pl;
  }

  @Override
  public final void run() {
    BookShelfItem book = controller.activity.getCurrentSong();
    String chapterUrl = controller.activity.getChapter(book.getBookId()).getDownloadUrl();
    try {
      controller.positionStore.loadFile(StoragePaths.playPosIniPath);
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    while (!controller.progressQueryStopped) {
      int elapsed = controller.activity.getCurrentPosition();
      // Negative positions are not stored.
      if (elapsed >= 0) {
        try {
          controller.positionStore.set("root", "" + chapterUrl.hashCode(), ""
              + elapsed);
        } catch (Exception e) {
          Log.i("PlayerController", "Save Postion error");
          Log.i("PlayerController", e.toString());
        }
      }
      // Progress is posted only when the player is open on page 0.
      if (controller.isOpened()
          && controller.workSpace.getCurrentPage() == 0) {
        Message msg = controller.progressHandler.obtainMessage();
        int dur = controller.activity.getDuration();
        // Percent of duration, in integers: 90000 of 360000 gives 25. A zero duration yields 0
        // instead of dividing by zero.
        msg.arg1 = dur != 0 ? (elapsed * 100) / dur : 0;
        msg.obj = Utils.formatTime(elapsed);
        Log.i("quryData", "view is visible");
        // progressQueryStopped is checked again because it may have changed since the loop test.
        if (!controller.progressQueryStopped)
          controller.progressHandler.sendMessage(msg);
      }
      // An interrupt during the sleep ends the loop, and positions are still saved.
      try {
        Thread.sleep(1000L);
      } catch (Exception e) {
        break;
      }
    }

    try {
      controller.positionStore.saveFile(StoragePaths.playPosIniPath);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
