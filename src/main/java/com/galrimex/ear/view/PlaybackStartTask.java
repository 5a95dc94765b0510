/*
 * Runnable that calls activity.sendMessage with 1, 1 and the controller's lastUrl, which is read
 * when it runs rather than when it is built.
 */
package com.galrimex.ear.view;

final class PlaybackStartTask implements Runnable {
	final PlayerController controller;
	PlaybackStartTask(PlayerController controller) {
		this.controller = controller;
	}
	
	public final void run() {
		controller.activity.sendMessage(1, 1, controller.lastUrl);
	}
}
