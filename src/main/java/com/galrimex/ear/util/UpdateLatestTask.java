/*
 * Runnable that shows a toast, then stores the current time as the last-modified time in the
 * checker's settings and saves them.
 */
package com.galrimex.ear.util;

final class UpdateLatestTask implements Runnable {
final UpdateChecker checker;

  UpdateLatestTask(UpdateChecker checker) { this.checker = checker; }

  public final void run() {
	  Utils.showToast(checker.activity,"您安装的已是最新版本",false);
	    //若弹出此对话框，意味着已经联网检查过更新了
	  checker.settings.setLastModified(System.currentTimeMillis());
	  Utils.saveSettings(checker.activity, checker.settings);
  }

}
