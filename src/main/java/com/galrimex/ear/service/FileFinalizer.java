package com.galrimex.ear.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies the completed temp file to savePath in 1 KiB chunks. The temp file stays after the copy
 * and is removed on a later run.
 */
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
			// If savePath already exists, the temp file is only deleted. Errors are printed and
			// not reported to the handler.
			if (!file.exists()) {
				FileInputStream fileinputstream = new FileInputStream(streamdownloader.tempPath);
				FileOutputStream fileoutputstream = null;
				try {
					fileoutputstream = new FileOutputStream(
					streamdownloader.savePath);
					byte buffer[] = new byte[1024];
					int i;
					do {
						i = fileinputstream.read(buffer);
						if (i <= 0)
							break;
						fileoutputstream.write(buffer, 0, i);
					} while (true);
				} finally {
					fileinputstream.close();
					if (fileoutputstream != null)
						fileoutputstream.close();
				}
			} else {
				(new File(streamdownloader.tempPath)).delete();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
