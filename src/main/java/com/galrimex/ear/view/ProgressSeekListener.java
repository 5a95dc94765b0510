/*
 * Seek bar listener that treats progress as a percent of the activity's duration. A drag pauses
 * playback and previews the time, and release seeks to it.
 */
package com.galrimex.ear.view;

import android.util.Log;
import android.widget.SeekBar;

import com.galrimex.ear.util.Utils;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
  final PlayerController controller;

  /**
   * Progress when the drag began; put back on every user change while seeking is not allowed.
   */
  private int lastProgress;

  ProgressSeekListener(PlayerController pl) {
    controller = pl;
    lastProgress = 0;
  }

  public final void onProgressChanged(SeekBar sb, int prog,
      boolean fromUser) {
    if (fromUser) {
      if (!controller.activity.canSeek()) {
        controller.logger.debug("can not seek");
        sb.setProgress(lastProgress);
      } else {
        // Integer math: duration 200000 ms at progress 25 previews 50000 ms.
        String s = Utils.formatTime((controller.activity
            .getDuration() * sb.getProgress()) / 100);
        controller.currentTimeView.setText(s);
      }
    }
  }

  public final void onStartTrackingTouch(SeekBar sb) {
    PlayerController.autoResumeOff();
    // Pauses while dragging. resumeAfterSeek records that it was playing, so playback resumes only in
    // that case.
    if (controller.activity.isPlaying()) {
      controller.resumeAfterSeek = true;
      controller.activity.pausePlay();
    }
    lastProgress = sb.getProgress();
  }

  public final void onStopTrackingTouch(SeekBar sb) {
    int duration = controller.activity.getDuration();
    if (controller.activity.canSeek()) {
      int prog = sb.getProgress();
      // A zero duration skips the seek and leaves pendingRefresh as it was.
      if (duration != 0) {
        int newTime = (prog * duration) / 100;
        controller.activity.seekTo(newTime);
        Log.i("XXXXXXX", "************curr = " + prog + ","
            + "max = " + sb.getMax());
        // Release at the bar's max sets pendingRefresh, which makes ProgressHandler show zero once
        // progress querying has stopped.
        if (prog == sb.getMax())
          controller.pendingRefresh = true;
        else
          controller.pendingRefresh = false;
      }
    }
    if (controller.resumeAfterSeek) {
      controller.resumeAfterSeek = false;
      controller.activity.startPlay();
    }
  }
}
