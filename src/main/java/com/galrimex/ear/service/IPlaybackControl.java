package com.galrimex.ear.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for playback commands. Any call may throw RemoteException when the other side
 * runs in another process or has died.
 */
public abstract interface IPlaybackControl extends IInterface {
	public abstract void play() throws RemoteException;

	public abstract void stop() throws RemoteException;

	public abstract void pause() throws RemoteException;

	public abstract void setVolume(int i) throws RemoteException;

	public abstract void setSpeed(int i) throws RemoteException;

	public abstract void seekTo(int i) throws RemoteException;

	public abstract void previous() throws RemoteException;

	public abstract void next() throws RemoteException;

	public abstract void release() throws RemoteException;

}
