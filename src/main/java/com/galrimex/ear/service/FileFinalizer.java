/*
 * Runs after a completed download, on its own thread. If no file exists at savePath, it copies the
 * temp file there in 1024-byte blocks; otherwise it only deletes the temp file. Any exception is
 * printed and the copy is abandoned.
 */
package com.galrimex.ear.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class FileFinalizer implements Runnable {
	final DownloadTask task;

	FileFinalizer(DownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		StreamDownloader streamdownloader = task.downloader;
		try {
			File file = new File(streamdownloader.savePath);
			if (!file.exists()) {
				FileInputStream input = new FileInputStream(streamdownloader.tempPath);
				FileOutputStream output = null;
				try {
					output = new FileOutputStream(
					streamdownloader.savePath);
					byte buffer[] = new byte[1024];
					int read;
					do {
						read = input.read(buffer);
						if (read <= 0)
							break;
						output.write(buffer, 0, read);
					} while (true);
				} finally {
					input.close();
					if (output != null)
						output.close();
				}
			} else {
				(new File(streamdownloader.tempPath)).delete();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
