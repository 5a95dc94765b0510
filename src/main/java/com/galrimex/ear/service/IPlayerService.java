/*
 * Declares the playback operations a client can call on the music service across processes.
 * PlayerServiceStub unpacks them on the service side and PlayerServiceProxy packs them on the
 * client side, so any call can fail with RemoteException.
 */
package com.galrimex.ear.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * This class is the interface used by IPC to communicate with the music
 * play service by AIDL
 */
public interface IPlayerService extends IInterface {
	public void registerCallback(IPlaybackControl cb) throws RemoteException;

	public void unregisterCallback(IPlaybackControl cb) throws RemoteException;

	public void play(String url, String fileName, String saveDir, int seek)
			throws RemoteException;

	public void pause() throws RemoteException;

	public void release() throws RemoteException;

	public void reset() throws RemoteException;

	public void stop() throws RemoteException;

	/**
	 * The proxy reads each getter's value back from the reply after its exception check.
	 */
	public int getDuration() throws RemoteException;

	public int getCurrentPosition() throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public int getState() throws RemoteException;

	public boolean isBuffering() throws RemoteException;

	public void seekTo(int pos) throws RemoteException;
}
