package com.galrimex.ear.util;

/**
 * Runnable that shows the update-failed toast on the checker's activity.
 */
final class UpdateFailedTask implements Runnable {
final UpdateChecker outer;

  
  UpdateFailedTask(UpdateChecker src) { outer=src; }

  public final void run() {
    Utils.showToast(outer.activity,"更新失败",false);
  }
}
