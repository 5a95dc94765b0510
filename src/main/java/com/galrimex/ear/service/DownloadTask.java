/*
 * Runs one download on a worker thread and reports each outcome to the downloader's handler as a
 * Message: arg1 is a code and arg2 a size or detail. If the final file already exists, it only
 * sends the messages a finished download sends. Otherwise it opens an HTTP GET, resuming from
 * downloadedSize, and checks the status and length. It then pre-sizes the temp file and writes
 * each chunk at its offset, saving progress to the ini file. Each failure or cancellation sets
 * both cancelled and finished true, sends one message and returns.
 */
package com.galrimex.ear.service;

import android.os.Message;
import android.util.Log;

import com.galrimex.ear.util.StoragePaths;
import com.galrimex.ear.util.TrafficStat;
import com.galrimex.ear.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only the downloader; all state it reads and writes lives on that object and is shared with
 * StreamDownloader's getters, cancel() and scheduleSegment().
 */
final class DownloadTask implements Runnable {
	final StreamDownloader downloader;

	DownloadTask(StreamDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		Log.i("StreamDownloader", "startDownload run....");
		StreamDownloader streamdownloader = downloader;
		// Both flags are cleared first so isDownloading() reports true, and a later cancel(),
		// which only sets cancelled, is seen at the next check.
		streamdownloader.cancelled = false;
		streamdownloader.finished = false;
		File file = new File(streamdownloader.savePath);
		// A complete file at savePath means nothing is fetched: a leftover temp file is removed,
		// then codes 2 and 4 with the file's length, 5 with arg2 2, and 1 are sent.
		if (file.exists()) {
			Log.i("StreamDownloader", "mSaveFilePath exists");
			File tempFile = new File(streamdownloader.tempPath);
			if (tempFile.exists()) {
			Log.i("StreamDownloader", "delete tmp file....");
			tempFile.delete();
			}
			streamdownloader.cancelled = true;
			streamdownloader.finished = true;
			Message message = streamdownloader.handler.obtainMessage();
			message.arg1 = 2;
			message.arg2 = (int) file.length();
			streamdownloader.handler.sendMessage(message);
			message = streamdownloader.handler.obtainMessage();
			message.arg1 = 4;
			message.arg2 = (int) file.length();
			streamdownloader.handler.sendMessage(message);
			message = streamdownloader.handler.obtainMessage();
			message.arg1 = 5;
			message.arg2 = 2;
			streamdownloader.handler.sendMessage(message);
			message = streamdownloader.handler.obtainMessage();
			message.arg1 = 1;
			message.arg2 = 0;
			streamdownloader.handler.sendMessage(message);
		} else {
			Log.i("StreamDownloader", "create HttpURLConnection");
			try {
				URL url = new URL(streamdownloader.url);
				// On a WAP network the connection goes through a fixed HTTP proxy; any failure
				// building the URL or opening the connection is reported as -1.
				if (Utils.isWapNetwork(streamdownloader.context)) {
					Log.i("TAG", "using GPRS......");
					// 通过 WAP 网关代理连接
					Proxy proxy = new Proxy(java.net.Proxy.Type.HTTP,
					new InetSocketAddress("10.0.0.172", 80));
					streamdownloader.connection = (HttpURLConnection) url
					.openConnection(proxy);
				} else {
					streamdownloader.connection = (HttpURLConnection) url
					.openConnection();
				}
			} catch (Exception e) {
				e.printStackTrace();
				streamdownloader.cancelled = true;
				streamdownloader.finished = true;
				Message message = streamdownloader.handler.obtainMessage();
				message.arg1 = -1;
				message.arg2 = 0;
				streamdownloader.handler.sendMessage(message);
				return;
			}
			Log.i("StreamDownloader", "connect....");
			// Hitting the 15 s connect timeout raises SocketTimeoutException, which is reported as
			// -2 rather than -1.
			streamdownloader.connection.setConnectTimeout(15000);
			try {
				try {
					streamdownloader.connection.setRequestMethod("GET");
					streamdownloader.connection.setRequestProperty("Accept",
					"*/*");
					streamdownloader.connection.setRequestProperty(
					"Accept-Language", "zh-CN, zh");
					streamdownloader.connection.setRequestProperty("Charset",
					"UTF-8,ISO-8859-1,US-ASCII,ISO-10646-UCS-2;q=0.6");
					streamdownloader.connection
					.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
					streamdownloader.connection.setRequestProperty(
					"Connection", "Keep-Alive");
					// 断点续传
					if (streamdownloader.downloadedSize > 0)
						streamdownloader.connection.setRequestProperty(
						"Range",
						(new StringBuilder("bytes=")).append(
						streamdownloader.downloadedSize).append("-")
						.toString());
				} catch (ProtocolException protocolexception) {
					// A ProtocolException from the setters is replaced by one with a fixed
					// message, which the generic catch below turns into -1.
					throw new ProtocolException("Set Get Method fail");
				}
				// The request carries a Range of the form bytes=N- when downloadedSize N is above
				// 0, e.g. 51200 gives bytes=51200-.
				streamdownloader.connection.connect();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				streamdownloader.cancelled = true;
				streamdownloader.finished = true;
				Message message = streamdownloader.handler.obtainMessage();
				message.arg1 = -2;
				message.arg2 = 0;
				streamdownloader.handler.sendMessage(message);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				streamdownloader.cancelled = true;
				streamdownloader.finished = true;
				Message message = streamdownloader.handler.obtainMessage();
				message.arg1 = -1;
				message.arg2 = 0;
				streamdownloader.handler.sendMessage(message);
				return;
			}
			// cancel() may have run while connecting; each stage boundary checks the flag and
			// reports code 3.
			if (streamdownloader.cancelled) {
				Log.i("StreamDownloader",
				"cancel Stream Download....when connect over");
				streamdownloader.cancelled = true;
				streamdownloader.finished = true;
				Message message = streamdownloader.handler.obtainMessage();
				message.arg1 = 3;
				message.arg2 = 0;
				streamdownloader.handler.sendMessage(message);
				return;
			} else {
				Log.i("StreamDownloader", "read header....");
				streamdownloader.connection.setReadTimeout(15000);
				int responseCode = 0;
				try {
					responseCode = streamdownloader.connection.getResponseCode();
					// Only 200 and 206 are accepted; any other status goes out as -3 with the
					// status in arg2, e.g. 404 gives arg1 -3, arg2 404.
					if (responseCode != 200 && responseCode != 206) {
						Log.i("StreamDownloader",
						(new StringBuilder("statusCode error :")).append(
						responseCode).toString());
						streamdownloader.cancelled = true;
						streamdownloader.finished = true;
						Message message = streamdownloader.handler
						.obtainMessage();
						message.arg1 = -3;
						message.arg2 = responseCode;
						streamdownloader.handler.sendMessage(message);
						return;
					}
					// A 200 answer to a Range request sends the whole file again, so it is written
					// from the start.
					if (responseCode == 200)
						streamdownloader.downloadedSize = 0;
					// 响应头名称统一转为小写
					Map map = new LinkedHashMap();
					// Headers are read by index until getHeaderField returns null. Entries with a
					// null key are skipped, and keys are lowercased so the lookup below matches
					// any casing.
					int index = 0;
					do {
						String value = streamdownloader.connection
						.getHeaderField(index);
						if (value == null)
							break;
						String key = streamdownloader.connection
						.getHeaderFieldKey(index);
						if (key != null)
							map.put(key.toLowerCase(), value);
						index++;
					} while (true);
					// On a 206 answer this is the length of the requested range, not of the whole
					// file.
					String lengthValue = (String) map.get("content-length");
					// Without a length (e.g. chunked) the size is 0 and the answer fails as -1 below.
					streamdownloader.contentLength = lengthValue == null ? 0 : (int) Long
					.parseLong(lengthValue);
					if (streamdownloader.contentLength <= 0) {
						streamdownloader.cancelled = true;
						streamdownloader.finished = true;
						Message message = streamdownloader.handler
						.obtainMessage();
						message.arg1 = -1;
						message.arg2 = 0;
						streamdownloader.handler.sendMessage(message);
						return;
					}
					// Code 2 carries the expected size. When a temp file exists, that is its
					// length, which createStreamFile set to the content length when it made the
					// file. Otherwise it is this response's length.
					File tempFile = new File(streamdownloader.tempPath);
					if (tempFile.exists()) {
						Message message = streamdownloader.handler
						.obtainMessage();
						message.arg1 = 2;
						message.arg2 = (int) tempFile.length();
						streamdownloader.handler.sendMessage(message);
					} else {
						Message message = streamdownloader.handler
						.obtainMessage();
						message.arg1 = 2;
						message.arg2 = streamdownloader.contentLength;
						streamdownloader.handler.sendMessage(message);
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					streamdownloader.cancelled = true;
					streamdownloader.finished = true;
					Message message = streamdownloader.handler
					.obtainMessage();
					message.arg1 = -2;
					message.arg2 = 0;
					streamdownloader.handler.sendMessage(message);
					return;
				} catch (IOException e) {
					e.printStackTrace();
					streamdownloader.cancelled = true;
					streamdownloader.finished = true;
					Message message = streamdownloader.handler
					.obtainMessage();
					message.arg1 = -1;
					message.arg2 = 0;
					streamdownloader.handler.sendMessage(message);
					return;
				}
				if (streamdownloader.cancelled) {
					Log.i("StreamDownloader",
					"cancel Stream Download....when read header..");
					streamdownloader.cancelled = true;
					streamdownloader.finished = true;
					Message message = streamdownloader.handler
					.obtainMessage();
					message.arg1 = 3;
					message.arg2 = 0;
					streamdownloader.handler.sendMessage(message);
					return;
				} else {
					Log.i("StreamDownloader", "Create file....");
					// The temp file is sized before any byte is written, so chunks can be written
					// at any offset; failure is reported as -4.
					if (streamdownloader.createStreamFile() == false) {
						streamdownloader.cancelled = true;
						streamdownloader.finished = true;
						Message message = streamdownloader.handler
						.obtainMessage();
						message.arg1 = -4; // 创建文件失败
						message.arg2 = 0;
						streamdownloader.handler.sendMessage(message);
					} else {
						// Resumed bytes may already cover a scheduled segment, e.g. offset 0 with
						// 409600 bytes saved against the 307200 threshold, so 5/1 is sent before
						// anything is read.
						if (streamdownloader.pendingSegment
						&& (streamdownloader.downloadedSize - streamdownloader.segmentOffset >= streamdownloader.bufferThreshold)) {
							streamdownloader.pendingSegment = false;
							Message message = streamdownloader.handler
							.obtainMessage();
							message.arg1 = 5;
							message.arg2 = 1;
							streamdownloader.handler.sendMessage(message);
						}
						Log.i("StreamDownloader", "recive file....");
						InputStream inputstream = null;
						streamdownloader.connection.setReadTimeout(15000);
						boolean completed = false;
						try {
							inputstream = streamdownloader.connection.getInputStream();
							byte buffer[] = new byte[5120];
							// The progress file is reloaded so set() below starts from its current
							// entries; it is written back only in the finally block.
							streamdownloader.iniFile.loadFile(StoragePaths.streamIniPath);
							int read;
							// The cancel flag is checked before each read, so cancel() stops the
							// loop after at most one more 5120-byte chunk.
							while (!streamdownloader.cancelled
							&& (read = inputstream.read(buffer, 0, 5120)) != -1) {
								try {
									// The 200 ms pause after each chunk limits the transfer to at
									// most 5120 bytes per pause, about 25600 bytes per second.
									Thread.sleep(200L);
								} catch (Exception exception) {
									exception.printStackTrace();
								}
								File tempFile = new File(streamdownloader.tempPath);
								// The file is reopened for each chunk and written at
								// downloadedSize, which advances only after the write succeeds.
								RandomAccessFile randomaccessfile = new RandomAccessFile(tempFile, "rw"); // 写入本地文件
								try {
									randomaccessfile.seek(streamdownloader.downloadedSize);
									randomaccessfile.write(buffer, 0, read);
								} finally {
									randomaccessfile.close();
								}
								streamdownloader.downloadedSize += read;
								// 统计流量
								TrafficStat trafficStat = TrafficStat.getInstance();
								trafficStat.addTraffic(streamdownloader.context, read);
								// Progress is keyed by the URL's hashCode as a decimal string, the
								// same key the StreamDownloader constructor reads to resume.
								streamdownloader.iniFile.set(
										"root", (new StringBuilder())
										.append(
										streamdownloader.url.hashCode())
										.toString(),
										(new StringBuilder())
										.append(
										streamdownloader.downloadedSize)
										.toString());
								// Code 4 carries the running total of bytes written.
								Message message = streamdownloader.handler
								.obtainMessage();
								message.arg1 = 4;
								message.arg2 = streamdownloader.downloadedSize;
								streamdownloader.handler.sendMessage(message);
								// Same threshold check after every chunk; clearing pendingSegment
								// makes it fire once per scheduleSegment call.
								if (streamdownloader.pendingSegment
								&& (streamdownloader.downloadedSize - streamdownloader.segmentOffset >= streamdownloader.bufferThreshold)) {
									streamdownloader.pendingSegment = false;
									Message bufferMessage = streamdownloader.handler
									.obtainMessage();
									bufferMessage.arg1 = 5;
									bufferMessage.arg2 = 1;
									streamdownloader.handler
									.sendMessage(bufferMessage);
								}
							}
							if (streamdownloader.cancelled) {
								Log.i("StreamDownloader",
								"cancel Stream Download....when write file");
								streamdownloader.cancelled = true;
								streamdownloader.finished = true;
								Message message = streamdownloader.handler
								.obtainMessage();
								message.arg1 = 3;
								message.arg2 = 0;
								streamdownloader.handler
								.sendMessage(message);
							} else {
								// Reaching here without cancellation means the stream hit end of
								// data.
								completed = true;
							}
						} catch (SocketTimeoutException e) {
							// Timeouts, other I/O errors and any other exception during the
							// transfer are all reported as -2.
							e.printStackTrace();
							streamdownloader.cancelled = true;
							streamdownloader.finished = true;
							Message message = streamdownloader.handler
							.obtainMessage();
							message.arg1 = -2;
							message.arg2 = 0;
							streamdownloader.handler.sendMessage(message);
						} catch (IOException e) {
							Log.i("StreamDownloader",
							"Stream Wirite FIle ERROR");
							e.printStackTrace();
							streamdownloader.cancelled = true;
							streamdownloader.finished = true;
							Message message = streamdownloader.handler
							.obtainMessage();
							message.arg1 = -2;
							message.arg2 = 0;
							streamdownloader.handler.sendMessage(message);
						} catch (Exception e) {
							Log.i("StreamDownloader",
							"!!!!!!write UNKNOW!!!!ERROR!!!!!");
							e.printStackTrace();
							streamdownloader.cancelled = true;
							streamdownloader.finished = true;
							Message message = streamdownloader.handler
							.obtainMessage();
							message.arg1 = -2;
							message.arg2 = 0;
							streamdownloader.handler.sendMessage(message);
						} finally {
							try {
								// Closing the stream and saving progress happen on every path out
								// of the transfer; if either throws, -2 is sent and the completion
								// step is skipped.
								inputstream.close();
								streamdownloader.iniFile
								.saveFile(StoragePaths.streamIniPath);
							} catch (Exception e) {
								streamdownloader.cancelled = true;
								streamdownloader.finished = true;
								Message message = streamdownloader.handler
								.obtainMessage();
								message.arg1 = -2;
								message.arg2 = 0;
								streamdownloader.handler.sendMessage(message);
								return;
							}
						}
						// On success the copy to savePath starts on its own thread and code 1 is
						// sent. A still-pending segment is released at once regardless of the
						// threshold, since no more data will come.
						if (completed) {
							(new Thread(new FileFinalizer(this))).start();
							Log.i("StreamDownloader", "Download over....");
							Message message = streamdownloader.handler
							.obtainMessage();
							message.arg1 = 1;
							message.arg2 = 0;
							streamdownloader.handler.sendMessage(message);
							if (streamdownloader.pendingSegment) {
								streamdownloader.pendingSegment = false;
								Message bufferMessage = streamdownloader.handler
								.obtainMessage();
								bufferMessage.arg1 = 5;
								bufferMessage.arg2 = 1;
								streamdownloader.handler
								.sendMessage(bufferMessage);
							}
							// The flags are set last, so isDownloading() turns false only after
							// all completion messages are queued.
							streamdownloader.cancelled = true;
							streamdownloader.finished = true;
						}
					}
					return;
				}
			}
		}
	}
}
