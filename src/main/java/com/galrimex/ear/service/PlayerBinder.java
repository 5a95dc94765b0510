/*
 * Forwards each playback call to the service's player, so clients of the bound service act on the
 * same player that the call listener suspends and resumes. reset() restarts playback through
 * start(), and release() stops both the download and playback. Null callbacks are ignored on
 * register and unregister; non-null ones go to the service's callback list.
 */
package com.galrimex.ear.service;

import android.util.Log;

final class PlayerBinder extends PlayerServiceStub {
	final PlayerService service;
	
	PlayerBinder(PlayerService service){
		this.service = service;
	}
	
	@Override
	public final void reset() {
		service.player.start();
	}

	@Override
	public final void seekTo(int pos) {
		service.player.seekTo(pos);
	}

	@Override
	public final void registerCallback(IPlaybackControl callback) {
		if(callback != null){
			service.callbacks.register(callback);
		}
	}

	@Override
	public final void play(String trackPath, String trackName, String downloadPath, int seek) {
		Log.i("PlayerService", "initPlayer");
		long currentTime = System.currentTimeMillis();
		service.player.play(trackPath, trackName, downloadPath);
		// Logs the time the player's play() took, in milliseconds.
		Log.i("PlayerService", "所用时间：" + (System.currentTimeMillis() - currentTime));
	}

	@Override
	public final void stop() {
		service.player.stop();
	}

	@Override
	public final void unregisterCallback(IPlaybackControl callback) {
		if(callback != null){
			service.callbacks.unregister(callback);
		}
	}

	@Override
	public final void pause() {
		service.player.pause();
	}

	@Override
	public final int getDuration() {
		int duration = service.player.getDuration();
		Log.i("PlayerService", "duration = = = = = " + duration);
		return duration;
	}

	@Override
	public final int getCurrentPosition() {
		return service.player.getCurrentPosition();
	}

	@Override
	public final boolean isPlaying() {
		return service.player.isPlaying();
	}

	@Override
	public final int getState() {
		return service.player.getState();
	}

	@Override
	public final boolean isBuffering() {
		return service.player.isSeekable();
	}
	
	@Override
	public final void release(){
		service.player.stopDownloadAndPlay();
	}
	
}
