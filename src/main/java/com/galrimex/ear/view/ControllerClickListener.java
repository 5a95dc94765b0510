/*
 * Routes clicks on the player screen's buttons to the shared PlayerController by the clicked
 * view's id. Each branch reads or changes state kept on the controller and its activity, such as
 * play status, the current shelf item, the auto-exit flag and the timer dialog. The listener holds
 * nothing but the controller reference. Ids not listed here are ignored.
 */
package com.galrimex.ear.view;

import android.view.View;

import com.galrimex.ear.R;
import com.galrimex.ear.model.BookInfo;
import com.galrimex.ear.model.BookShelfItem;
import com.galrimex.ear.util.Utils;

final class ControllerClickListener implements android.view.View.OnClickListener {
	final PlayerController controller;
	ControllerClickListener(PlayerController controller) {
		this.controller = controller;
	}
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.play: {
			int status = controller.activity.getPlayStatus();
			// 在这些状态下从书架的当前书重新开始播放，否则切换播放/暂停
			if (status == 1
				|| status == 2
				|| status == 8
				|| status == 0) {
				BookShelfItem item = controller.activity.getCurrentSong();
				// With no current shelf item, only a toast is shown. When getChapter returns null
				// for the item's book id, the click does nothing at all.
				if (item == null) {
					Utils.showToast(controller.context, R.string.message_no_book_to_listen, true);
				} else {
					BookInfo info = controller.activity.getChapter(item.getBookId());
					if (info != null) {
						// The save and reset run only after a restored position, and both finish
						// before playSong starts the chapter at the play position stored in info.
						if (controller.positionRestored) {
							//保存当前播放的书的位置
							PlayerController.markUserStopped(controller);
							//重置状态
							PlayerController.clearPositionRestored(controller);
						}
						controller.activity.playSong(item.getBookName(), item.getBookId(), item.getChapterUrl(), item.getImageUrl(), 
								info.getChapterName(), info.getDownloadUrl(), info.getPlayPosition(), info.getChapterId());
					}
				}
			} else if (controller.activity.isPlaying())
				controller.activity.pausePlay();
			else
				controller.activity.startPlay();
			break;
		}
		case R.id.pre: {
			if (!controller.activity.playPrevious()) {
				// When playPrevious fails, a missing or empty chapter list gets the no-book
				// message; otherwise message_prev_chapter is shown.
				if (controller.listView.getAdapter() == null || controller.listView.getAdapter().isEmpty())
					Utils.showToast(controller.context, R.string.message_no_book_to_listen,
						false);
				else
					Utils.showToast(controller.context, R.string.message_prev_chapter,
						false);
			}
			break;
		}
		case R.id.next: {
			if (!controller.activity.playNext()) {
				// Same choice as the pre branch, but a non-empty list gets message_next_chapter.
				if (controller.listView.getAdapter() == null || controller.listView.getAdapter().isEmpty())
					Utils.showToast(controller.context, R.string.message_no_book_to_listen,
						false);
				else
					Utils.showToast(controller.context, R.string.message_next_chapter,
						true);
			}
			break;
		}
		case R.id.volume:
			controller.fadeOutVolume();
			break;
		case R.id.album:
			controller.logger.debug("into bookshelf view");
			controller.showAlbum();
			break;
		case R.id.list:
			controller.logger.debug("go to playlist view...");
			// The workspace flips back first, then showChapter fills the list for shownBook.
			controller.workSpace.flipBackward();
			controller.showChapter(controller.shownBook);
			break;
		case R.id.control:
			controller.logger.debug("back to control view...");
			controller.workSpace.flipForward();
			break;
		case R.id.exit:
			//退出
			if (controller.autoExitEnabled) {
				controller.autoExitEnabled = false;
				// The timer is stopped only when timerMode is 1; in other modes the flag is
				// cleared and the button reset without touching the timer.
				if (controller.timerMode == 1)
					controller.stopTimer();
				controller.autoExitButton.setBackgroundResource(R.drawable.auto_exit_bg);
				Utils.showToast(controller.context, 
						"您的自动退出功能已经被关闭！", true);
			} else {
				//弹出关闭窗口
				if (controller.timerDialog == null) {
					// Built lazily on first use and kept on the controller, so later clicks reuse
					// the same dialog.
					PlayerController.createTimerDialog(controller);
				}
				controller.timerDialog.show();
			}
			break;
		// This id only writes a debug line and has no other effect.
		case R.id.list_item_five:
			controller.logger.debug("back to playlist from playlist");
			break;
		}
	}
}
