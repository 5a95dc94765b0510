/*
 * Drives downloads through a single FileDownloader field and records each download in a
 * DownloadStore row keyed by URL, with an integer status. Work arrives either as an
 * "android.service.addNewTask" intent in onStart or as calls made through the ServiceBinder. A new
 * row is saved as 1 when its download starts right away, and as 2 when another download is already
 * running. The service is its own DownloadListener, so the downloader's callbacks update the row's
 * status or size. A finish broadcasts the chapter details and then starts the next stored row
 * whose status is neither 1 nor 4.
 */
package com.galrimex.ear.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.galrimex.ear.data.DownloadStore;
import com.galrimex.ear.model.DownloadItem;
import com.galrimex.ear.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadManagementService extends Service implements DownloadListener {

    /**
     * Handed out by onBind so bound clients can call startDownload, stopDownload and
     * cancelDownload on this instance.
     */
    private final ServiceBinder binder = new ServiceBinder(this);

    public DownloadManagementService() {

    }

    /**
     * Created in onCreate and used by every other method, so none of them may run before onCreate.
     */
    private DownloadStore database = null;
    /**
     * Holds the most recently started downloader, or null until the first start. It is replaced,
     * never cleared, so the URL checks in stopDownload and cancelDownload compare against the last
     * download even after it has ended.
     */
    private FileDownloader downloader = null;

    /**
     * Returns true when path, once both sides are made canonical (resolving ".." and symlinks), is
     * the download directory itself or lies below it. The separator is appended before the prefix
     * test, so with a base of /sd/dl a target of /sd/dl2/x fails while /sd/dl/book/x passes. Any
     * IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideDownloadDir(String path) {
        try {
            String base = new File(StoragePaths.downloadDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Picks the first row in loadAll order whose status is neither 1 nor 4 (for rows with statuses
     * 4, 2, 3 it starts the second) and starts it without checking for a running download. An
     * empty list, or one holding only 1 and 4, starts nothing.
     */
    private void startNextQueued() {
        ArrayList<DownloadItem> list = database.loadAll();
        if ( list.size() > 0 ) {
            int i = 0;
            for (; i < list.size(); i++) {
                int status = list.get(i).getStatus();
                if( status != 1 && status != 4){
                    break;
                }
            }
            if( i < list.size() ){
                DownloadItem firstItem = list.get(i);
                downloader = new FileDownloader(firstItem.getUrl(), StoragePaths.downloadDir + "/" + firstItem.getBookName(), firstItem.getChapterName(),
                        this, this);
                downloader.start();
                database.updateStatus(1, firstItem.getUrl());
            }
        }
    }

    @Override
    public void onError(int error, int value, String url) {
        Log.i("DownloadManagementService", "onError, msg:" + error + " value:" + value);
        database.updateStatus(3, url);
    }

    @Override
    public void onContentLength(int len, String url) {
        Log.i("DownloadManagementService", "OnGetContentLength, size:" + len);
        // Stores the length reported by the downloader as the row's size.
        database.updateSize(len, url);
    }

    /**
     * For the current downloader's URL while it runs, this only asks it to stop. In every other
     * case, including a URL the downloader never held, the row is set to 2 at once.
     */
    public void stopDownload(String url) {
        if (downloader != null && url.equals(downloader.getUrl())) {
            if (downloader.isDownloading()) {
                downloader.stop();
                // 在下载停止回调中进行修改状态
            } else {
                database.updateStatus(2, url);
            }
        } else {
            database.updateStatus(2, url);
        }
    }

    /**
     * Stops the downloader if it holds this URL, whether or not it is still running, and then
     * deletes the row.
     */
    public void cancelDownload(String url) {
        if (downloader != null && url.equals(downloader.getUrl())) {
            downloader.stop();
        }
        database.removeByUrl(url);
    }

    public void startDownload(String url) {

        // Only stored URLs can start. Nothing happens while downloader.isDownloading() is true, and the
        // request is not queued.
        if (database.containsUrl(url)) {

            // Builds a fresh FileDownloader from the stored row, passing the book's folder under
            // the download directory and the chapter name.
            if (downloader == null || !downloader.isDownloading()) {
                DownloadItem item = database.loadByUrl(url);
                downloader = new FileDownloader(url, StoragePaths.downloadDir + "/" + item.getBookName(),
                        item.getChapterName(), this, this);
                downloader.start();
                database.updateStatus(1, url);

            }

        }

    }

    @Override
    public void onUserCanceled(String url) {
        Log.i("DownloadManagementService", "OnUserCanceled");
        database.updateStatus(2, url);
    }

    @Override
    public void onDownloadFinish(String url) {
        Log.i("DownloadManagementService", "onDownloadFinish");
        Toast.makeText(this, "下载完成,已经加入书架中", Toast.LENGTH_LONG).show();
        // The row is read before its status changes, because the broadcast extras are taken from
        // it.
        DownloadItem item = database.loadByUrl(url);

        Intent intent = new Intent("com.galrimex.ear.addDownloadSong");
        intent.setData(Uri.parse("file://"));
        Bundle bundle = new Bundle();
        bundle.putString("bookName", item.getBookName());
        bundle.putString("bookId", item.getBookId());
        bundle.putString("chapterUrl", item.getChapterUrl());
        bundle.putString("imageUrl", item.getImageUrl());
        bundle.putString("currnetChapterName", item.getChapterName());
        bundle.putString("downloadUrl", url);
        bundle.putInt("chapterId", item.getChapterId());
        intent.putExtras(bundle);

        this.sendBroadcast(intent);

        // Marks the row done (4), then starts the next eligible stored item.
        database.updateStatus(4, url);
        // startNextQueued reads the rows after this update, so the finished row, now 4, is not
        // picked again.
        startNextQueued();

    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("DownloadManagementService", "onCreate");
        // The store is built here because it takes the service as its Context.
        database = new DownloadStore(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("DownloadManagementService", "onDestroy");
        // Stops a running download when the service goes away. No status is written here.
        if (downloader != null && downloader.isDownloading()) {
            downloader.stop();
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i("DownloadManagementService", "onStart");
        // Only the addNewTask action is handled. Other actions are ignored, and a null intent or
        // action is only logged.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if ("android.service.addNewTask".equals(action)) {
                Bundle bundle = intent.getExtras();
                String bookName = bundle.getString("bookName");

                String bookId = bundle.getString("bookId");
                String chapterUrl = bundle.getString("chapterUrl");
                String imageUrl = bundle.getString("imageUrl");
                String chapterName = bundle.getString("chapterName");
                String downloadUrl = bundle.getString("downloadURl");
                int chapterId = bundle.getInt("chapterId");

                String filename = StoragePaths.downloadDir + "/" + bookName + "/" + chapterName;

                // Both the book folder and the target file are checked, so a bookName or
                // chapterName containing ".." or a separator cannot place files outside the
                // download directory. A failing path returns before any toast or row is written.
                if (!isInsideDownloadDir(StoragePaths.downloadDir + "/" + bookName)
                        || !isInsideDownloadDir(filename)) {
                    Log.i("DownloadManagementService", "invalid file path");
                    return;
                }

                // An existing file ends the request with a toast, and the store is never
                // consulted.
                if (new File(filename).exists()) {
                    Toast.makeText(this, "文件已经存在", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i("DownloadManagementService", downloadUrl);

                    if (database.containsUrl(downloadUrl)) {

                        Log.i("DownloadManagementService", "url Exisit");
                        // While downloader.isDownloading() is true the stored URL is left alone. Otherwise it
                        // starts and is marked 1.
                        if (downloader != null && downloader.isDownloading()) {
                            Log.i("DownloadManagementService", "mFileDownloader is downloading");

                            Toast.makeText(this, "已存在于下载列表中", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i("DownloadManagementService", "go downloading...");
                            downloader = new FileDownloader(downloadUrl, StoragePaths.downloadDir + "/" + bookName, chapterName, this, this);

                            downloader.start();
                            database.updateStatus(1, downloadUrl);
                            Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.i("DownloadManagementService", "url NOT Exisit");
                        if (downloader != null && downloader.isDownloading()) {
                            Log.i("DownloadManagementService", "mFileDownloader is downloading1111");

                            // A new URL that arrives during another download is saved as 2, which
                            // makes it a candidate for startNextQueued after the next finish.
                            database.saveItem(downloadUrl, 2, chapterName, bookName, bookId, chapterUrl, imageUrl, chapterId);
                            Toast.makeText(this, "已加入下载列表中", Toast.LENGTH_SHORT).show();

                        } else {
                            Log.i("DownloadManagementService", "go downloading111...");

                            downloader = new FileDownloader(downloadUrl, StoragePaths.downloadDir + "/" + bookName, chapterName, this, this);

                            downloader.start();
                            // Here the row is saved with status 1 only after start has been
                            // called.
                            database.saveItem(downloadUrl, 1, chapterName, bookName, bookId, chapterUrl, imageUrl,
                                    chapterId);
                            Toast.makeText(this, "已加入下载列表中并开始下载", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        } else {
            Log.i("DownloadManagementService", "onStart null");
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        // Returning true asks Android to call onRebind when a client binds again.
        return true;
    }

}
