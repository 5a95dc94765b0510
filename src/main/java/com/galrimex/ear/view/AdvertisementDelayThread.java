/*
 * Waits five seconds on its own thread, then calls start on the held AdvertisementView; an
 * interrupted sleep is printed and start still runs.
 */
package com.galrimex.ear.view;

final class AdvertisementDelayThread extends Thread {

	final AdvertisementView advertisement;

	AdvertisementDelayThread(AdvertisementView adv) {
		this(adv, (byte) 0);
	}

	public final void run() {
		try {
			sleep(5000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		advertisement.start();
	}

	private AdvertisementDelayThread(AdvertisementView adv, byte unused) {
		super();
		advertisement = adv;
	}
}
