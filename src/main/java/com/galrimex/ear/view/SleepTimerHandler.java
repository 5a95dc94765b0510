/*
 * On a timer message, if auto exit is on and timerMode is 1, turns auto exit off, shows a toast
 * and asks the activity for a delayed exit.
 */
package com.galrimex.ear.view;

import android.os.Handler;
import android.os.Message;

import com.galrimex.ear.util.Utils;

final class SleepTimerHandler extends Handler {
  final PlayerController controller;

  SleepTimerHandler(PlayerController pl) {
    controller = pl;
  }

  public final void handleMessage(Message msg) {

    if (controller.autoExitEnabled && controller.timerMode == 1) {
      controller.autoExitEnabled = false;
      Utils.showToast(controller.context, "计时完毕，自动退出客户端",false);
      controller.activity.postDelayedExit();
    }
  }
}
