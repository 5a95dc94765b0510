/*
 * Drives an auto-switch loop: each message with what 1 shows the next item and re-posts itself
 * after autoSwitchDelay, until running is false.
 */
package com.galrimex.ear.view;

import android.os.Handler;
import android.os.Message;

final class AdvertisementHandler extends Handler {

	final AdvertisementView advertisement;

	AdvertisementHandler(AdvertisementView adv) {
		advertisement = adv;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1 && advertisement.running) {
			advertisement.showNext();
			sendMessageDelayed(obtainMessage(1),
					advertisement.autoSwitchDelay);
		}
	}
}
