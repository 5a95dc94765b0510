package com.galrimex.ear.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the player's events (those of PlayerCallback). Any call may throw
 * RemoteException when the other side runs in another process or has died.
 */
public abstract interface IPlaybackControl extends IInterface {
	public abstract void onSeek(int pos) throws RemoteException;

	public abstract void onError(int type) throws RemoteException;

	public abstract void onStart() throws RemoteException;

	public abstract void onDownloadProgress(int percent) throws RemoteException;

	public abstract void onStop() throws RemoteException;

	public abstract void onPause() throws RemoteException;

	public abstract void onCompletion() throws RemoteException;

	public abstract void onBuffering() throws RemoteException;

	public abstract void onCacheReady() throws RemoteException;

}
