/*
 * Runnable that, when run, calls onEvent on the controller's current callback, and does nothing
 * while no callback is set.
 */
package com.galrimex.ear.view;

final class ListenerNotifyTask implements Runnable {
	final PlayerController controller;
	ListenerNotifyTask(PlayerController controller) {
		this.controller = controller;
	}
	public final void run() {
		if (controller.callback != null)
			controller.callback.onEvent();
	}
}
