package com.galrimex.ear.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * The playback service. It owns the MusicPlayer, hands each player event on to every callback
 * registered through PlayerBinder, and suspends playback while a call rings.
 */
public class PlayerService extends Service implements PlayerCallback {

	MusicPlayer player;

	final RemoteCallbackList<IPlaybackControl> callbacks = new RemoteCallbackList<IPlaybackControl>();

	private final PlayerBinder binder = new PlayerBinder(this);

	private CallStateListener callStateListener;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("PlayerService", "onCreate");
		// MusicPlayer's handler binds to this (main) thread. The call listener is registered only
		// once the player exists, since listen reports the current state at once.
		player = new MusicPlayer(this, this);
		callStateListener = new CallStateListener(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		Log.i("PlayerService", "onDestroy");
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				callStateListener, PhoneStateListener.LISTEN_NONE);
		callbacks.kill();
		player.release();
		super.onDestroy();
	}

	/**
	 * Calls one event on every registered callback. The codes are those of
	 * MusicPlayerCallbackStub; value is the event's int argument where it has one.
	 */
	private void broadcast(int code, int value) {
		int count = callbacks.beginBroadcast();
		for (int i = 0; i < count; i++) {
			IPlaybackControl callback = callbacks.getBroadcastItem(i);
			try {
				switch (code) {
				case 1: callback.onSeek(value); break;
				case 2: callback.onError(value); break;
				case 3: callback.onStart(); break;
				case 4: callback.onDownloadProgress(value); break;
				case 5: callback.onStop(); break;
				case 6: callback.onPause(); break;
				case 7: callback.onCompletion(); break;
				case 8: callback.onBuffering(); break;
				case 9: callback.onCacheReady(); break;
				}
			} catch (RemoteException e) {
				// A dead callback is dropped by the list itself.
				Log.i("PlayerService", e.toString());
			}
		}
		callbacks.finishBroadcast();
	}

	public final void onSeek(int pos) {
		broadcast(1, pos);
	}

	public final void onError(int type) {
		broadcast(2, type);
	}

	public final void onStart() {
		broadcast(3, 0);
	}

	public final void onDownloadProgress(int percent) {
		broadcast(4, percent);
	}

	public final void onStop() {
		broadcast(5, 0);
	}

	public final void onPause() {
		broadcast(6, 0);
	}

	public final void onCompletion() {
		broadcast(7, 0);
	}

	public final void onBuffering() {
		broadcast(8, 0);
	}

	public final void onCacheReady() {
		broadcast(9, 0);
	}
}
