/*
 * Sends each playback event across a binder to the remote callback. Every public method goes
 * through call with a fixed code, 1 for seek through 9 for cache ready. These codes and the
 * argument layout have to match what MusicPlayerCallbackStub reads, or the far side runs the wrong
 * event.
 */
package com.galrimex.ear.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy class for the music player callback; the codes match MusicPlayerCallbackStub.
 */
final class MusicPlayerCallbackProxy implements IPlaybackControl {

	private IBinder remote;

	MusicPlayerCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	/** Sends one event; the events without an argument write none. */
	private void call(int code, Integer value) throws RemoteException {
		// Both parcels are recycled in the finally block, so they go back to the pool even when
		// transact or readException throws.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IMusicPlayerCallback");
			// The events without an argument pass null here and write nothing after the token, so
			// the receiving side must read no int for codes 3 and 5 to 9.
			if (value != null) {
				_data.writeInt(value);
			}
			// Flags 0 make this a two-way call, which waits for the far side to finish before
			// returning.
			remote.transact(code, _data, _reply, 0);
			// If the far side wrote an exception into the reply, it is rethrown here.
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void onSeek(int pos) throws RemoteException {
		call(1, pos);
	}

	public final void onError(int type) throws RemoteException {
		call(2, type);
	}

	public final void onStart() throws RemoteException {
		call(3, null);
	}

	public final void onDownloadProgress(int percent) throws RemoteException {
		call(4, percent);
	}

	public final void onStop() throws RemoteException {
		call(5, null);
	}

	public final void onPause() throws RemoteException {
		call(6, null);
	}

	public final void onCompletion() throws RemoteException {
		call(7, null);
	}

	public final void onBuffering() throws RemoteException {
		call(8, null);
	}

	public final void onCacheReady() throws RemoteException {
		call(9, null);
	}
}
