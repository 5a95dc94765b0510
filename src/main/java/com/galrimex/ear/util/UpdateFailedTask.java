/*
 * Runnable that shows a failure toast on the update checker's activity.
 */
package com.galrimex.ear.util;

final class UpdateFailedTask implements Runnable {
final UpdateChecker checker;

  
  UpdateFailedTask(UpdateChecker checker) { this.checker = checker; }

  public final void run() {
    Utils.showToast(checker.activity,"更新失败",false);
  }
}
