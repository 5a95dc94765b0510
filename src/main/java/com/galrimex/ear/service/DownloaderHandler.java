package com.galrimex.ear.service;

import android.os.Handler;
import android.os.Message;

final class DownloaderHandler extends Handler {

    final FileDownloader downloader;

    DownloaderHandler(FileDownloader downloader1) {
        super();
        downloader = downloader1;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages are dropped when no listener is set.
        if (downloader.listener == null)
            return;
        int i = message.arg1;
        int j = message.arg2;
        // Error, finish and cancel are terminal. completed and stopped are set before the listener
        // runs, so callbacks see them. Code 2 passes the length in arg2, and other codes are
        // ignored.
        if (i < 0) {
            downloader.completed = true;
            downloader.stopped = true;
            downloader.listener.onError(i, j, downloader.url);
        } else if (i == 1) {
            downloader.completed = true;
            downloader.stopped = true;
            downloader.listener.onDownloadFinish(downloader.url);
        } else if (i == 2)
            downloader.listener.onContentLength(j, downloader.url);
        else if (i == 3) {
            downloader.completed = true;
            downloader.stopped = true;
            downloader.listener.onUserCanceled(downloader.url);
        }
    }
}
