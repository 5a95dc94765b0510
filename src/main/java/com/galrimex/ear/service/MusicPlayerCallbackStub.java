/*
 * Callback binder for messages from the service to the client. A client subclasses it to implement
 * IPlaybackControl, and the service turns a received binder into an IPlaybackControl with
 * asInterface. The constructor registers this object under the callback descriptor. onTransact
 * maps codes 1 to 9 onto onSeek, onError, onStart, onDownloadProgress, onStop, onPause,
 * onCompletion, onBuffering and onCacheReady.
 */
package com.galrimex.ear.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub class to implement the binder interface for music player callback
 */
public abstract class MusicPlayerCallbackStub extends Binder implements
		IPlaybackControl {

	public MusicPlayerCallbackStub() {
		super();
		this.attachInterface(this,
				"com.galrimex.ear.service.IMusicPlayerCallback");
	}

	/**
	 * The converter that converts the binder to binder interface
	 */
	public static IPlaybackControl asInterface(IBinder obj) {
		// The local object itself is returned when the binder lives in this process and implements
		// IPlaybackControl, so calls skip marshalling. Any other binder is wrapped in a
		// MusicPlayerCallbackProxy.
		if (obj == null) {
			return null;
		}
		IInterface iface = obj
				.queryLocalInterface("com.galrimex.ear.service.IMusicPlayerCallback");
		if (iface != null && iface instanceof IPlaybackControl) {
			return (IPlaybackControl) iface;
		}
		return new MusicPlayerCallbackProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Each case checks the interface token, reads at most one int argument, calls the method
		// and writes an empty no-exception reply. Unknown codes go to Binder.onTransact.
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.galrimex.ear.service.IMusicPlayerCallback");
			return true;
		}
		case 1: {
			data.enforceInterface("com.galrimex.ear.service.IMusicPlayerCallback");
			// onSeek carries the start position the player sends before playback begins.
			int pos = data.readInt();
			this.onSeek(pos);
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.galrimex.ear.service.IMusicPlayerCallback");
			int type = data.readInt();
			this.onError(type);
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("com.galrimex.ear.service.IMusicPlayerCallback");
			this.onStart();
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("com.galrimex.ear.service.IMusicPlayerCallback");
			int percent = data.readInt();
			this.onDownloadProgress(percent);
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface("com.galrimex.ear.service.IMusicPlayerCallback");
			this.onStop();
			reply.writeNoException();
			return true;
		}
		case 6: {
			data.enforceInterface("com.galrimex.ear.service.IMusicPlayerCallback");
			this.onPause();
			reply.writeNoException();
			return true;
		}
		case 7: {
			data.enforceInterface("com.galrimex.ear.service.IMusicPlayerCallback");
			this.onCompletion();
			reply.writeNoException();
			return true;
		}
		case 8: {
			data.enforceInterface("com.galrimex.ear.service.IMusicPlayerCallback");
			this.onBuffering();
			reply.writeNoException();
			return true;
		}
		case 9: {
			data.enforceInterface("com.galrimex.ear.service.IMusicPlayerCallback");
			this.onCacheReady();
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
