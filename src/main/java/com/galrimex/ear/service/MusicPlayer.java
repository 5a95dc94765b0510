/*
 * Wraps an Android MediaPlayer with its own integer state (0 to 8) and plays either a local file
 * directly or a network URL. For a URL, a StreamDownloader writes the song to disk and reports to
 * a PlayerHandler, which later opens that file in this player. play() cancels any running
 * download, stops current playback, loads a saved start position from an ini store, then branches
 * on URLUtil.isNetworkUrl. Start, stop, pause, completion, buffering and errors go out through
 * PlayerCallback, and exceptions thrown by it are logged and dropped. state, buffering,
 * cacheComplete, duration, position, totalSize and savedPosition are package-visible because
 * PlayerHandler reads and writes them.
 */
package com.galrimex.ear.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.webkit.URLUtil;

import com.galrimex.ear.util.IniConfig;
import com.galrimex.ear.util.StoragePaths;

import java.io.FileInputStream;

public final class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnSeekCompleteListener {

    /** 是否播放在线歌曲*/
    private boolean online = false;
    /** 歌曲时长单位ms */
    int duration = 0;
    /** 是否在缓冲在线歌曲 */
    boolean buffering = false;
    /**
     * 播放状态: 0 未就绪, 1 空闲, 2 已设置数据源, 3 已准备, 4 播放中,
     * 5 已停止, 6 已暂停, 7 播放完成, 8 出错
     */
    int state = 0;
    /** 歌曲播放当前播放位置 */
    int position = 0;
    /** 在线歌曲文件总大小 */
    int totalSize = 0;
    /** 在线歌曲是否下载完成 */
    boolean cacheComplete = false;
    /** 播放是否被打断 */
    private boolean paused = false;
    /** 播放被打断后是否需要恢复播放 */
    private boolean resumeAfterPause = false;
    /** 歌曲起始播放的位置 */
    int savedPosition = 0;
    /**
     * Start positions are stored in section root, keyed by the URI's hashCode, and reloaded from
     * StoragePaths.playPosIniPath on every play.
     */
    private IniConfig positionStore = null;
    /**
     * A PlayerHandler bound to this player and handed to each StreamDownloader, so download events
     * run code against this object.
     */
    private Handler handler;
	private Context context;

    //PlayerCallback
    PlayerCallback callback;
    //Android MediaPlayer
    MediaPlayer mediaPlayer;
    //在线歌曲下载工具StreamDownloader
    StreamDownloader download;

	public MusicPlayer(Context context , PlayerCallback callback) {
		
    	this.handler = new PlayerHandler(this);
    	
		this.context = context;
		
		mediaPlayer = new MediaPlayer();
		
		// reset() brings the new MediaPlayer to idle and sets state 1, the only state from which
		// setLocalDataSource works.
		resetPlayer();
		
        /*
         * MediaPlayer对象设置监听函数
         */
        //设置错误回调
		mediaPlayer.setOnErrorListener(this);
        //设置播放完成函数
        mediaPlayer.setOnCompletionListener(this);
        //设置定位操作的完成后的回调
        mediaPlayer.setOnSeekCompleteListener(this);
        //设置缓冲百分比更新时的回调
        mediaPlayer.setOnBufferingUpdateListener(this);
        
        positionStore = new IniConfig("root");

		this.callback = callback;
	}

	// 将数据源设置为文件
	boolean setLocalDataSource(String path) {
		boolean ret = false;
		// Works only from idle (state 1), so callers reset first. Otherwise, or on any open or
		// setDataSource error, it returns false and leaves state unchanged.
		if (state == 1) {
			try {
				FileInputStream fis = new FileInputStream(path);
				// The descriptor is handed to MediaPlayer and the stream is closed in finally,
				// even if setDataSource throws.
				try {
					// 设置数据源
					mediaPlayer.setDataSource(fis.getFD());
				} finally {
					// 关闭文件流
					fis.close();
				}
				state = 2;
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	//准备播放
	final boolean prepareMediaPlayer() {
		boolean ret = false;
		// Prepare is allowed from state 2 (source set) or 5 (stopped). The synchronous prepare()
		// blocks until ready, and on failure state stays as it was.
		if (state == 2
				|| state == 5) {
			try {
				mediaPlayer.prepare();
				state = 3;
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public final void resetPlayer() {

		mediaPlayer.reset();
		state = 1;
	}

	public final void seekTo(int pos) {
		mediaPlayer.seekTo(pos);
	}

	/**
	 * 播放歌曲
	 * @param uri 歌曲播放地址
	 * @param fileName 在线歌曲的文件名
	 * @param saveDir 在线歌曲的保存目录
	 */
	public final void play(String uri,String fileName,String saveDir) {
		// 停止文件下载进程
		if (download != null && download.isDownloading()) {
			Log.i("Player", "stop download");
			download.cancel();
		}
		// 停止播放
		if (isPlaying() || state == 6) {
			stop();
		}
		// 获取歌曲起始播放的位置
		try {
			positionStore.loadFile(StoragePaths.playPosIniPath);
			// The key is uri.hashCode() as decimal text. A missing entry, a load failure or a
			// non-numeric value all fall back to position 0.
			String Position = positionStore.get("root", uri.hashCode() + "");
			if (Position != null) {
				savedPosition = Integer.parseInt(Position);
			} else {
				Log.i("Player", "get Postion is null");
				savedPosition = 0;
			}
		} catch (Exception e) {
			savedPosition = 0;
			Log.i("Player", "get Postion error, " + e.toString());
		}
		Log.i("Player", "playMusic, Pos:" + savedPosition + "  uri hashCode:" + uri.hashCode());
		// write message to service callback, seek to pos
		if (callback != null) {
			try {
				callback.onSeek(savedPosition);
			} catch (Exception e) {
				Log.i("Player", e.toString());
			}
		}
		// 播放在线歌曲
		Log.i("Player", "play Uri:" + uri);
		if (URLUtil.isNetworkUrl(uri)) {
			Log.i("Player", "onlinePlay");
			totalSize = 0;
			position = 0;
			duration = 0;
			// State 0 with buffering true makes duration, position and isPlaying report 0 or false
			// until PlayerHandler opens the downloaded file.
			state = 0;
			online = true;
			buffering = true;
			cacheComplete = false;
			download = new StreamDownloader(uri, saveDir, fileName, context, handler);
			// The first segment starts at byte 0 and is scheduled before start() launches the
			// download.
			download.scheduleSegment(0);
			// write message to service callback, buffering
			if (callback != null) {
				try {
					callback.onBuffering();
				} catch (Exception e) {
					Log.i("Player", e.toString());
				}
			}
			download.start();
		}
		// 播放本地歌曲
		else {
			online = false;
			try {
				Log.i("Player", "Local playing....");
				// 重置MediaPlayer对象
				resetPlayer();
				// 设置数据源
				if (!setLocalDataSource(uri)) {
					// write message to service callback, mediaError
					if (callback != null) {
						try {
							callback.onError(1);
						} catch (Exception e) {
							Log.i("Player", e.toString());
						}
					}
					return;
				}
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// 准备MediaPlayer对象
				if (!prepareMediaPlayer()) {
					// write message to service callback, mediaError
					if (callback != null) {
						try {
							callback.onError(1);

						} catch (Exception e) {
							Log.i("Player", e.toString());
						}
					}
					return;
				}
				// seek to start position
				seekTo(savedPosition);
				savedPosition = 0;
				// 开始播放
				start();
				// 获取歌曲时长
				duration = mediaPlayer.getDuration();
				// 设置某些状态
				buffering = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void stop() {
		// Nothing to stop while idle (1) or with only a source set (2); every other state calls
		// MediaPlayer.stop and reports onStop.
		if (state == 1 || state == 2) {
			return;
		}
		Log.i("Player", "mediaStop");
		// stop
		mediaPlayer.stop();
		// update state
		state = 5;
		// write message to service callback, stop
		if (callback != null) {
			try {
				callback.onStop();
			} catch (Exception e) {
				Log.i("Player", e.toString());
			}
		}
	}

	public final void start() {
		// While suspended for a call, start does nothing; resumeFromCall clears the flag before
		// restarting.
		if (paused) {
			return;
		}
		// 空闲和没设置数据源状态都不能启动
		if (state == 1
				|| state == 2) {
			return;
		}
		// 若当前状态为已停止，则需要重新prepare
		if (state == 5) {
			// Playing again after stop needs a new prepare; without it the player cannot start.
			if (!prepareMediaPlayer()) {
				return;
			}
		}
		// 启动播放器
		mediaPlayer.start();
		// 更新状态
		state = 4;
		// write message to service callback, PlayStart
		if (callback != null) {
			try {
				callback.onStart();
			} catch (Exception e) {
				Log.i("Player", e.toString());
			}
		}
	}

	public final void pause() {
		// 状态不对不能暂停
		if (state != 4) {
			return;
		}
		// 暂停
		mediaPlayer.pause();
		// 更新状态
		state = 6;
		if (callback == null) {
			return;
		}
		// write message to service callback, PlayPause
		if (callback != null) {
			try {
				callback.onPause();
			} catch (Exception e) {
				Log.i("Player", e.toString());
			}
		}
	}

	public final int getDuration() {
		if (state == 0
				|| 1 == state) {
			return 0;
		}
		// An online song reports 0 until buffering ends and the handler has prepared the file;
		// getCurrentPosition follows the same rule.
		if (online) {
			return buffering ? 0 : mediaPlayer.getDuration();
		} else {
			return mediaPlayer.getDuration();
		}
	}

	public final int getCurrentPosition() {
		if (state == 0
				|| 1 == state) {
			return 0;
		}
		if (online) {
			return buffering ? 0 : mediaPlayer.getCurrentPosition();
		} else {
			return mediaPlayer.getCurrentPosition();
		}
	}

	public final boolean isPlaying() {
		if (state == 0
				|| 1 == state) {
			return false;
		}
		return mediaPlayer.isPlaying();
	}

	public final int getState() {
		return state;
	}

	/**
	 * Seeking needs a prepared source (state 3 or later) and, for an online song, a finished
	 * download. For example, an online song in state 4 with cacheComplete false gives false.
	 */
	public final boolean isSeekable() {
		if (state == 0
				|| 1 == state
				|| 2 == state) {
			return false;
		}
		if (online && !cacheComplete) {
			return false;
		}
		return true;
	}

	public final void suspendForCall() {
		// paused is set before pausing so any start during the call is blocked. resumeAfterPause
		// records that playback was running, so resumeFromCall restarts only then.
		paused = true;
		if (this.isPlaying()) {
			resumeAfterPause = true;
			pause();
		}
	}

	public final void resumeFromCall() {
		paused = false;
		if (resumeAfterPause) {
			resumeAfterPause = false;
			start();
		}
	}

	/**
	 * stop() runs before release() and reports onStop unless state is 1 or 2.
	 */
	public final void release() {
		// 停止文件下载进程
		if (download != null && download.isDownloading()) {
			download.cancel();
		}
		// mediaPlayer停止播放文件
		stop();
		// 释放mediaPlayer对象
		mediaPlayer.release();
		state = 0;
	}

	/*
	 * 停止文件下载进程
	 */
	public final void stopDownload() {
		if (download != null && download.isDownloading()) {
			Log.i("Player", "stopDownloadFile stop download");
			download.cancel();
		}
	}

	/**
	 * 停止文件下载进程和歌曲播放
	 */
	public final void stopDownloadAndPlay() {
		
		Log.i("Player", "stopDownloadAndPlay");
		
		if (download != null && download.isDownloading()) {
			Log.i("Player", "stopDownloading....");
			download.cancel();
		}
		
		// State 6 counts too, since a paused player is not isPlaying yet still has to be stopped.
		if (isPlaying() || state == 6) {
			Log.i("Player", "playing.....");
			stop();
		}
	}

	//在线歌曲未下载完就播放到了已缓冲的末尾时，继续下载后续数据
	@Override
	public final void onCompletion(MediaPlayer mp) { 
		// Buffering resumes only if more than 2000 ms remain, position is non-zero, the song is
		// online and the download is unfinished. The next segment is then scheduled at the
		// downloaded size and onBuffering is sent instead of onCompletion. For example, duration
		// 180000 and position 60000 leave 120000 ms, so buffering resumes.
		state = 7;
		Log.i("Player", "onCompletion");
		//保留当前播放位置
		position = mediaPlayer.getCurrentPosition();
		if (duration - position > 2000 && position != 0
				&& online && !cacheComplete) {

			Log.i("Player", "Buffering......mAudioDuration: " + duration + "mCurPlayPos:" + position);

			download.scheduleSegment(download.getDownloadedSize());

			if (callback != null) {
				try {
					callback.onBuffering();
				} catch (Exception e) {
					Log.i("Player", e.toString());
				}
			}
		} else {
			if (callback != null) {
				try {
					callback.onCompletion();
				} catch (Exception e) {
					Log.i("Player", "PlayEnd," + e.toString());
				}
			}
		}
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * 返回true表示错误已处理，MediaPlayer不会再调用OnCompletionListener；
	 * 返回false时会接着调用OnCompletionListener。
	 * */
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {

		// State 8 is only momentary: resetPlayer below moves the player back to 1, so getState
		// never shows 8 after this returns.
		state = 8;

		Log.i("Player", "onError what = " + what + "extra=" + extra);

		if (download != null && download.isDownloading()) {
			Log.i("Player", "stop download for media error");
			download.cancel();
		}

		// 从错误状态中恢复需要调用 reset()方法。 调用 reset() 后，
		// MediaPlayer 将返回到Idle 状态以便于可以设置新的数据源
		resetPlayer();

		if (callback != null) {
			try {
				// Type 1 is the media-error code, while PlayerHandler sends 0 for download errors.
				callback.onError(1);
			} catch (Exception e) {
				Log.i("Player", e.toString());
			}
		}
		return true;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
	}

}
