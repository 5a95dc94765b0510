package com.galrimex.ear.service;

/**
 * 播放相关状态回调  
 *
 */
public interface PlayerCallback {

	/**
	 * 播放时定位回调函数
	 * @param pos 起始播放位置
	 */
	void onSeek(int pos);

	/**
	 * 开始播放
	 */
	void onStart();

	/**
	 *停止播放 
	 */
	void onStop();

	/**
	 * 播放错误回调函数
	 * @param type type
	 */
	void onError(int type);

	/**
	 * 播放暂停
	 */
	void onPause();

	/**
	 * 在线歌曲缓冲中
	 */
	void onBuffering();

	/**
	 * 在线歌曲下载完成
	 */
	void onCacheReady();

	/**
	 * 播放完成时回调
	 */
	void onCompletion();

	/**
	 * 下载百分比回调
	 * @param percent percent
	 */
	void onDownloadProgress(int percent);

}
