package com.galrimex.ear.view;

import android.util.Log;

final class QueryTimeoutTask implements Runnable {
	final PlayerController controller;

	QueryTimeoutTask(PlayerController pl) {
		controller = pl;
	}

	/**
	 * Counts in 10 s steps, so it fires at the first multiple of 10000 at or past timerLimitMs.
	 * timerStopped is checked again before sending, so a cancel during the last sleep suppresses the
	 * message.
	 */
	public final void run() {
		while (!controller.timerStopped) {
			try {
				Thread.sleep(10000L);
			} catch (Exception exception) {
				break;
			}
			controller.elapsedMs += 10000L;
			if (controller.elapsedMs >= controller.timerLimitMs) {
				Log.i("PlayerController", "mQuryTimeSum:"
						+ controller.elapsedMs + " mQuryToTal:"
						+ controller.timerLimitMs);
				if (!controller.timerStopped)
					controller.timerHandler.sendEmptyMessage(0);
				break;
			}
		}
	}
}
