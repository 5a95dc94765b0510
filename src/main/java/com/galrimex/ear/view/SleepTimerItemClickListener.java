/*
 * Handles sleep-timer dialog picks: every pick turns auto exit on and sets the button image, then
 * the dialog closes. Position 1 sets timerMode 0, with a toast about exiting after the current
 * file. Positions 2 to 5 set timerMode 1 with a limit of 10, 30, 60 or 120 minutes and start the
 * timer.
 */
package com.galrimex.ear.view;

import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.R;
import com.galrimex.ear.util.Utils;

final class SleepTimerItemClickListener implements
    AdapterView.OnItemClickListener {
  final PlayerController controller;

  SleepTimerItemClickListener(PlayerController pl) {
    controller = pl;
  }

  public final void onItemClick(AdapterView parent, View view, int position,
      long id) {
    controller.autoExitEnabled = true;
    controller.autoExitButton.setBackgroundResource(R.drawable.auto_exit_on);
    // Position 0 and other unlisted positions keep auto exit on without changing timerMode or
    // timerLimitMs.
    switch (position) {
    case 1:
      controller.timerMode = 0;
      Utils.showToast(controller.context, "设置成功，当前文件播放完后自动退出客户端",false);
      break;
    case 2:
      controller.timerMode = 1;
      // 600000 ms, reached after 60 ticks of 10 s.
      controller.timerLimitMs = 600000;
      PlayerController.startTimer(controller);
      Utils.showToast(controller.context, "设置成功，10分钟后自动退出客户端",false);
      break;
    case 3:
      controller.timerMode = 1;
      // 1800000 ms is 30 minutes, 180 ticks of 10 s.
      controller.timerLimitMs = 1800000;
      PlayerController.startTimer(controller);
      Utils.showToast(controller.context, "设置成功，30分钟后自动退出客户端",false);
      break;
    case 4:
      controller.timerMode = 1;
      controller.timerLimitMs = 3600000;
      PlayerController.startTimer(controller);
      Utils.showToast(controller.context, "设置成功，60分钟后自动退出客户端",false);
      break;
    case 5:
      controller.timerMode = 1;
      controller.timerLimitMs = 7200000;
      PlayerController.startTimer(controller);
      Utils.showToast(controller.context, "设置成功，120分钟后自动退出客户端",false);
      break;
    }
    controller.timerDialog.cancel();
  }
}
