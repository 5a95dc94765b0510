/*
 * Client-side IPlayerService that turns each call into a binder transaction on the remote service.
 * Every method writes the interface token, then its arguments, and calls transact with flags 0, so
 * the caller blocks for the reply. It then rethrows any exception the service wrote via
 * readException, reads a return value if there is one, and recycles both parcels in finally.
 * Transaction codes and argument order must match PlayerServiceStub.onTransact case by case. Stop
 * is 13 while code 5 is release, so the numbers do not follow the interface's declaration order.
 */
package com.galrimex.ear.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy class for the music service
 */
 final class PlayerServiceProxy implements IPlayerService {

	/**
	 * Remote binder handed in by PlayerServiceStub.asInterface; asBinder returns it unchanged.
	 */
	private IBinder remote;

	PlayerServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public final void registerCallback(IPlaybackControl cb)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		// _reply receives the service's exception header and any return value.
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			// A null callback goes out as a null binder. Otherwise the callback's own binder is
			// sent, so the service can call back into this process.
			_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			remote.transact(1, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			// Both parcels are recycled even when transact or readException throws.
			_data.recycle();
		}
	}

	public final void unregisterCallback(IPlaybackControl cb)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			remote.transact(2, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void play(String url, String fileName, String saveDir,
			int seek) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// url, fileName, saveDir and seek are written in this exact sequence, and the service
			// side reads them back the same way.
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			_data.writeString(url);
			_data.writeString(fileName);
			_data.writeString(saveDir);
			_data.writeInt(seek);
			remote.transact(3, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void pause() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			remote.transact(4, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void stop() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			// Code 13, not 5, is stop; the stub's case 13 calls stop.
			remote.transact(13, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void reset() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			remote.transact(6, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void release() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			// Code 5 reaches release on the service side.
			remote.transact(5, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final int getDuration() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result;
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			remote.transact(7, _data, _reply, 0);
			_reply.readException();
			// The int result follows the no-exception header, so readException must come first.
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	public final int getCurrentPosition() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result;
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			remote.transact(8, _data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	public final boolean isPlaying() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean result;
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			remote.transact(9, _data, _reply, 0);
			_reply.readException();
			// Booleans travel as ints. The stub writes 1 or 0, and any non-zero value reads as
			// true.
			result = _reply.readInt() != 0;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	public final int getState() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int result;
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			remote.transact(10, _data, _reply, 0);
			_reply.readException();
			result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	public final boolean isBuffering() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean result;
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			remote.transact(11, _data, _reply, 0);
			_reply.readException();
			result = _reply.readInt() != 0;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return result;
	}

	public final void seekTo(int pos) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.galrimex.ear.service.IPlayerServiceInterface");
			_data.writeInt(pos);
			remote.transact(12, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
