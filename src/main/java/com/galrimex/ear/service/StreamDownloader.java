/*
 * Holds the state of one resumable download of a URL to dir/fileName; the bytes are first
 * collected in a ".ol" temp file beside it. The constructor restores downloadedSize from an ini
 * entry keyed by the URL's hashCode, but only when the temp file also exists; otherwise it records
 * 0. start() runs a DownloadTask on a new thread that reads and writes these package fields
 * directly. cancel() and scheduleSegment() only set flags that the task polls, and the getters
 * read what it has produced.
 */
package com.galrimex.ear.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galrimex.ear.util.IniConfig;
import com.galrimex.ear.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;

public final class StreamDownloader {

	String url = null;
	String savePath = null;
	String tempPath = null;
	HttpURLConnection connection = null;
	int contentLength = 0;
	int downloadedSize = 0;
	/**
	 * Both flags start true, so isDownloading() is false until a DownloadTask clears them.
	 */
	boolean cancelled = true;
	boolean finished = true;
	Handler handler;
	Context context;
	int bufferThreshold = 0;
	/**
	 * Set by scheduleSegment and cleared by DownloadTask once it sends the 5/1 message.
	 */
	boolean pendingSegment = false;
	int segmentOffset = 0;
	IniConfig iniFile = null;
	
	public StreamDownloader(String url, String dir, String fileName, Context context, Handler handler){
		this.url = url;
		savePath = new StringBuilder(dir)
		.append("/").append(fileName).toString();
		// E.g. dir music and fileName a.mp3 give savePath music/a.mp3 and tempPath music/a.mp3.ol.
		tempPath = new StringBuilder(savePath).append(".ol").toString();
		// 307200 bytes past segmentOffset must be downloaded before a scheduled segment is
		// reported.
		bufferThreshold = 300 * 1024;
		this.context = context;
		this.handler = handler;
		
		File storageDir = new File(dir);
		// mkdir creates only the last directory level.
		if(!storageDir.exists())
			storageDir.mkdir();
		
		try {
			File iniPath = new File(StoragePaths.streamIniPath);
			if(!iniPath.exists()){
				iniPath.createNewFile();
			}else{
				// A progress file of 10240 bytes or more is replaced by an empty one, dropping the
				// saved offsets of every URL.
				if((iniPath.length() >= 10 * 1024))
				{
					Log.i("StreamDownloader", "some error happend should delete ini file");
					iniPath.delete();
					iniPath.createNewFile();
				}
			}
		}catch(Exception e){
			Log.i("StreamDownloader", e.toString());
		}
		
		iniFile = new IniConfig("root");
		try {
			iniFile.loadFile(StoragePaths.streamIniPath);
			// A stored offset such as 51200 is restored only if the temp file still exists, and
			// then leads to a Range of bytes=51200-. A missing temp file resets the entry to 0. If
			// the stored value fails to parse, the catch leaves downloadedSize at 0.
			if(iniFile.hasOption("root", (new StringBuilder()).append(url.hashCode()).toString())){
				if((new File(tempPath)).exists()){
					downloadedSize = Integer.parseInt(iniFile.get("root", (new StringBuilder()).append(url.hashCode()).toString()));
				}else{
					downloadedSize = 0;
					iniFile.set("root", (new StringBuilder()).append(url.hashCode()).toString(), "0");
					iniFile.saveFile(StoragePaths.streamIniPath);
				}
			}else{
				downloadedSize = 0;
				iniFile.set("root", (new StringBuilder()).append(url.hashCode()).toString(), "0");
				iniFile.saveFile(StoragePaths.streamIniPath);
			} 
		} catch (Exception e) {
			Log.i("StreamDownloader", e.toString());
		}
		Log.i("StreamDownloader", (new StringBuilder("initFileSys mDownLoadedSize:")).append(downloadedSize).toString());
	}

	private Thread thread = null;
	
	/**
	 * Only sets the flag; the running task stops at its next check and reports code 3.
	 */
	public final void cancel(){
		cancelled = true;
	}
	
	/**
	 * A message with arg1 5 and arg2 1 is sent once downloadedSize - offset >= bufferThreshold.
	 */
	public final void scheduleSegment(int offset){
		segmentOffset = offset;
		pendingSegment = true;
	}
	
	public final int getDownloadedSize(){
		return downloadedSize;
	}
	
	/**
	 * Both path getters return null until the file is on disk.
	 */
	public final String getTempFilePath(){
		if((new File(tempPath)).exists())
			return tempPath;
		else
			return null;
	}
	
	public final String getSavePath(){
		if((new File(savePath)).exists())
			return savePath;
		else
			return null;
	}
	
	public final boolean isDownloading(){
		return !finished;
	}
	
	/**
	 * Each call starts a new thread; the DownloadTask resets the flags itself.
	 */
	public final void start(){
		thread = new Thread(new DownloadTask(this));
		thread.start();
	}
	
	// 预先创建与内容等长的临时文件
	final boolean createStreamFile() {
		// An existing temp file is kept as it is, which keeps resumed bytes. Otherwise
		// contentLength zero bytes are written in 3072-byte blocks, e.g. 7000 becomes 3072 + 3072
		// + 856.
		if(new File(tempPath).exists()) {
			return true;
		}
		
		Log.i("StreamDownloader", "creatStreamFile start, len: " + contentLength);
		final byte fillByte[] = new byte[3072];
		int remain = contentLength;
		int copyLen;
		FileOutputStream file = null;
		try
		{
			file = new FileOutputStream(tempPath);
			while(remain > 0)
			{
				if(remain >= 3072)
				{
					copyLen = 3072;
				} else
				{
					copyLen = remain;
				}
				file.write(fillByte, 0, copyLen);
				remain -= copyLen;
			}
			file.close();
		}
		catch(Exception e)
		{
			// On failure the stream is closed and false is returned, which DownloadTask reports as
			// -4.
			e.printStackTrace();
			try {
				if(file != null)
					file.close();
			} catch(Exception closeError) {
				closeError.printStackTrace();
			}
			return false;
		}
		Log.i("StreamDownloader", "creatStreamFile end");

		return true;
	}
}
