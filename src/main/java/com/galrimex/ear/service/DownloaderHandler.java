package com.galrimex.ear.service;

import android.os.Handler;
import android.os.Message;

/**
 * Turns messages from a FileDownloader into DownloadListener calls, reading the event from arg1
 * and a value from arg2. Terminal events (any negative code, 1 for finish, 3 for cancel) set
 * completed and stopped before notifying. Event 2 only reports the content length, and other codes
 * are ignored.
 */
final class DownloaderHandler extends Handler {

    final FileDownloader downloader;

    DownloaderHandler(FileDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    public final void handleMessage(Message message) {
        // Without a listener the message is dropped and no flags change.
        if (downloader.listener == null)
            return;
        int event = message.arg1;
        int value = message.arg2;
        if (event < 0) {
            downloader.completed = true;
            downloader.stopped = true;
            downloader.listener.onError(event, value, downloader.url);
        } else if (event == 1) {
            downloader.completed = true;
            downloader.stopped = true;
            downloader.listener.onDownloadFinish(downloader.url);
        } else if (event == 2)
            downloader.listener.onContentLength(value, downloader.url);
        else if (event == 3) {
            downloader.completed = true;
            downloader.stopped = true;
            downloader.listener.onUserCanceled(downloader.url);
        }
    }
}
