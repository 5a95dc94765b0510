/*
 * Service-side binder for IPlayerService. The service subclasses it and implements the methods,
 * and clients obtain an IPlayerService through asInterface. onTransact checks each call's
 * interface token, reads its arguments, invokes the method, then writes the no-exception header
 * followed by any result. Codes 1 to 13 map to registerCallback, unregisterCallback, play, pause,
 * release (5), reset (6), getDuration, getCurrentPosition, isPlaying, getState, isBuffering,
 * seekTo (12) and stop (13).
 */
package com.galrimex.ear.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub class to implement the music service interface
 */
public abstract class PlayerServiceStub extends Binder implements IPlayerService {

	public PlayerServiceStub() {
		super();
		// Attaching the descriptor lets queryLocalInterface find this object in its own process.
		this.attachInterface(this, "com.galrimex.ear.service.IPlayerServiceInterface");
	}

	/**
	 * The converter that converts the binder to binder interface
	 * 
	 * @param obj
	 *            The binder instance
	 * @return The implementation of PlayerService instance
	 */
	public static IPlayerService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iface = obj.queryLocalInterface("com.galrimex.ear.service.IPlayerServiceInterface");
		// In the service's own process the stub itself is returned and calls run directly. A
		// binder from another process is wrapped in a PlayerServiceProxy, and a null binder gives
		// null.
		if (iface != null && iface instanceof IPlayerService) {
			return (IPlayerService) iface;
		}
		return new PlayerServiceProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString("com.galrimex.ear.service.IPlayerServiceInterface");
			return true;

		case 1: {
			// enforceInterface throws SecurityException when the token is not this descriptor, so
			// mismatched callers never reach the method.
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			IBinder obj = data.readStrongBinder();
			// The callback binder is converted with MusicPlayerCallbackStub.asInterface, so a null
			// binder becomes a null callback.
			IPlaybackControl cb = MusicPlayerCallbackStub.asInterface(obj);

			this.registerCallback(cb);
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			IBinder obj = data.readStrongBinder();
			IPlaybackControl cb = MusicPlayerCallbackStub.asInterface(obj);

			this.unregisterCallback(cb);
			reply.writeNoException();
			return true;
		}

		// The read order url, fileName, saveDir, pos must match the proxy's write order, or
		// every field is shifted.
		case 3: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			String url = data.readString();
			String fileName = data.readString();
			String saveDir = data.readString();
			int pos = data.readInt();
			this.play(url, fileName, saveDir, pos);
			reply.writeNoException();
			return true;
		}

		case 4: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			this.pause();
			reply.writeNoException();
			return true;
		}

		// Stop uses code 13, matching the proxy's stop.
		case 13: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			this.stop();
			reply.writeNoException();
			return true;
		}

		case 6: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			this.reset();
			reply.writeNoException();
			return true;
		}

		case 5: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			this.release();
			reply.writeNoException();
			return true;
		}

		case 7: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			int duration = this.getDuration();
			// The header must precede the result because the proxy reads the exception before the
			// int.
			reply.writeNoException();
			reply.writeInt(duration);
			return true;
		}

		case 8: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			int curPos = this.getCurrentPosition();
			reply.writeNoException();
			reply.writeInt(curPos);
			return true;
		}

		case 9: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			boolean isPlaying = this.isPlaying();
			reply.writeNoException();
			// Booleans are sent as 1 or 0 for the proxy's non-zero test.
			reply.writeInt(isPlaying ? 1 : 0);
			return true;
		}

		case 10: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			int state = this.getState();
			reply.writeNoException();
			reply.writeInt(state);
			return true;
		}

		case 11: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			boolean isBuffering = this.isBuffering();
			reply.writeNoException();
			reply.writeInt(isBuffering ? 1 : 0);
			return true;
		}

		case 12: {
			data.enforceInterface("com.galrimex.ear.service.IPlayerServiceInterface");
			int pos = data.readInt();
			this.seekTo(pos);
			reply.writeNoException();
			return true;
		}

		}

		// Any other code falls back to Binder.onTransact.
		return super.onTransact(code, data, reply, flags);
	}

}
