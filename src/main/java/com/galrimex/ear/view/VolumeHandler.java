/*
 * On message 0, sets the music stream volume from a VolumeView, treating the view's volume as a
 * share of 20. With a maximum of 15 and volume 10, multiplying before dividing gives 15 * 10 / 20
 * = 7. Other messages change nothing.
 */
package com.galrimex.ear.view;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

final class VolumeHandler extends Handler {
	final VolumeView volumeView;
	VolumeHandler(VolumeView volumeViewInstance) {
		volumeView = volumeViewInstance;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int maxVolume = volumeView.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volumeView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				maxVolume * volumeView.volume / 20,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			if (volumeView.volumeChangeListener != null) {
				VolumeListener listener = volumeView.volumeChangeListener;
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
