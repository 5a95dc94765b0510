package com.galrimex.ear.service;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handles download events: arg1 selects the event and arg2 carries its value. A negative arg1 is
 * failure, 1 is download done, 2 gives the total size, 3 is cancelled, 4 is progress and 5 means
 * enough is cached to play.
 */
final class PlayerHandler extends Handler {

	 final MusicPlayer player;

	PlayerHandler(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {

		int event = msg.arg1;
		int value = msg.arg2;

		if (event < 0) {
			
			// Stop only if playing or paused, then reset to idle so the next play can set a
			// source. onError(0) marks a download failure, while 1 is used for media errors.
			if (player.isPlaying() || player.state == 6) {
				player.stop();
			}
			
			// 重置MediaPlayer对象
			player.resetPlayer();
			
			// write message to service callback, download error
			if (player.callback != null) {
				try {
					player.callback.onError(0);
				} catch (Exception e) {
					Log.i("Player", e.toString());
				}
			}
			return;
		} else if (event == 1) {
			//	在线歌曲下载完成
			player.cacheComplete = true;
			if (player.callback != null) {
				try {
					player.callback.onCacheReady();
				} catch (Exception e) {
					Log.i("Player", e.toString());
				}
			}
			return; // done.
		} else if (event == 2) {
			//	获取文件大小成功
			player.totalSize = value;
		} else if (event == 3) {
			//	用户终止文件下载   
			Log.i("Player", "StreamDownloader, USER_CANCELED");
		} else if (event == 4) {
			//	文件下载进度
			if (player.totalSize != 0) {
				// Float division avoids integer truncation to 0. Example: 1000000 of 4000000 gives
				// 25.
				int percent = (int) ((((float) value) / player.totalSize) * 100);
				// write message to service callback, download progress
				if (player.callback != null) {
					try {
						player.callback.onDownloadProgress(percent);
					} catch (Exception e) {
						Log.i("Player", e.toString());
					}
				}
			}
			return;
		} else if(event == 5) {
			//在线歌曲缓冲好开始播放
			Log.i("Player", "OnCacheEnough, should playing song");
			// 初始缓冲满
			if (player.buffering) {
				player.buffering = false;
				try {
					// 重置MediaPlayer对象
					player.resetPlayer();
					// 设置数据源
					boolean result;
					// When value is 1, playback uses the partial temp file. Any other value means
					// the file is fully saved, so it is marked cached and opened from the save
					// path.
					if (value == 1) {
						result = player.setLocalDataSource(player.download.getTempFilePath());
					} else {
						player.cacheComplete = true;
						result = player.setLocalDataSource(player.download.getSavePath());
					}
					if (!result) {
						// write message to service callback, mediaError
						if (player.callback != null) {
							try {
								player.callback.onError(1);
							} catch (Exception e) {
								Log.i("Player", e.toString());
							}
						}
						return;
					}
					// 准备MediaPlayer对象
					if (!player.prepareMediaPlayer()) {
						// write message to service callback, mediaError
						if (player.callback != null) {
							try {
								player.callback.onError(1);
							} catch (Exception e) {
								Log.i("Player", e.toString());
							}
						}
						return;
					}
					Log.i("Player", "cache enough:" + player.savedPosition);
					// 设置播放起始点
					player.seekTo(player.savedPosition);
					player.savedPosition = 0;
					// 设置流媒体类型
					player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// 获取播放时长
					player.duration = player.mediaPlayer.getDuration();
					Log.i("Player", "OnCacheEnough, mAudioDuration :" + player.duration);
				} catch (Exception e) {
					Log.i("Player","Prepare media player error");
					if (player.callback != null) {
						try {
							player.callback.onError(1);
						} catch (Exception e1) {
							Log.i("Player", e1.toString());
						}
					}
					e.printStackTrace();
					return;
				}
			}// 续缓冲后从当前位置继续
			else {
				// This resumes from where playback ran out of data.
				player.position = player.mediaPlayer.getCurrentPosition();
				player.mediaPlayer.seekTo(player.position);
			}
			// 开始播放
			player.start();
		}

	}
}
