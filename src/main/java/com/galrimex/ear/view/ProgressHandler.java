/*
 * Shows progress messages on the controller's bar and time label: arg1 is the percent and obj the
 * formatted time. If querying has stopped with a refresh pending, both are reset to zero instead.
 */
package com.galrimex.ear.view;

import android.os.Handler;
import android.os.Message;

import com.galrimex.ear.util.Utils;

final class ProgressHandler extends Handler {
  final PlayerController controller;

  ProgressHandler(PlayerController pl) {
    controller = pl;
  }

  public final void handleMessage(Message msg) {
    if (controller.progressQueryStopped && controller.pendingRefresh) {
      controller.progressBar.setProgress(0);
      controller.currentTimeView.setText(Utils.formatTime(0));
    } else {
      controller.progressBar.setProgress(msg.arg1);
      controller.currentTimeView.setText((String) msg.obj);
    }
  }
}
