package com.galrimex.ear.util;

import android.app.Activity;
import android.util.Log;

import com.galrimex.ear.data.ProgressTable;
import com.galrimex.ear.model.BookInfo;
import com.galrimex.ear.model.BookShelfItem;
import com.galrimex.ear.model.PlayInfo;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Resolves what to play for loader.detail on a background thread and reports the result through
 * loader.sendMessage: 0 with a PlayInfo, 1 on failure, or 2 when interrupted. A book on the shelf
 * whose progress table has a pending chapter resumes from the saved chapter and position with no
 * network access. Otherwise it requests the play URL without following redirects and builds the
 * PlayInfo from the 302 Location header, starting at position 0.
 */
final class RedirectThread extends Thread {

    final LoadingDialogManager loader;

    RedirectThread(LoadingDialogManager loader) {
        super();
        this.loader = loader;
    }

    // 读取全部头信息，键转为小写
    private static Map readRedirectHeaders(HttpURLConnection conn) {
        // Index 0 of HttpURLConnection's headers is the status line, which has a null key and is
        // skipped, and the loop ends at the first index with no value. Keys are lowercased so the
        // later lookup of "location" matches however the server spells it. A repeated header keeps
        // its last value.
        Map map = new LinkedHashMap();
        for (int i = 0; ; i++) {
            String value = conn.getHeaderField(i);
            if (value == null)
                break;
            String key = conn.getHeaderFieldKey(i);
            if (key != null)
                map.put(key.toLowerCase(), value);
        }

        return map;
    }

    @Override
    public final void run() {
        Log.i("StreamPlayRedirectFactory", "run()......");

        String bookId = loader.detail.getBookId() + "";

        if (loader.storage.containsId(bookId)) {
            Log.i("StreamPlayRedirectFactory", "mBookShelfDb exsit");
            ProgressTable bookShelfDb = new ProgressTable(loader.context, bookId);
            // A null result means there is no pending chapter, so control falls through to the
            // network request.
            BookInfo bookInfo = bookShelfDb.loadFirstPending();
            if (bookInfo != null) {
                Log.i("StreamPlayRedirectFactory", "have played");
                BookShelfItem bookShelfItem = loader.storage.loadById(bookId);

                PlayInfo playInfo = new PlayInfo(bookShelfItem.getBookName(), bookShelfItem.getBookId(), bookShelfItem.getChapterUrl(), bookShelfItem.getImageUrl(),
                        bookInfo.getChapterName(), bookInfo.getDownloadUrl(),
                        bookInfo.getPlayPosition(), bookInfo.getChapterId());
                loader.sendMessage(0, playInfo);
                return;
            }

        }

        Log.i("StreamPlayRedirectFactory", "net working: url:" + loader.detail.getPlayUrl());
        Map map;
        try {
            String originUrl = loader.detail.getPlayUrl();
            // The cast requires loader.context to be an Activity. Otherwise the ClassCastException
            // is caught below and reported as code 1.
            originUrl = Utils.appendUrlParams(originUrl, (Activity) loader.context);

            URL url = new URL(originUrl);

            // 打开连接，wap网络时走代理
            HttpURLConnection conn;
            if (Utils.isWapNetwork(loader.context)) {
                Proxy proxy = Utils.getProxy();
                conn = (HttpURLConnection) url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            // 读取超时
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Accept-Language", "zh-CN, zh");
            conn.setRequestProperty("Charset", "UTF-8,ISO-8859-1,US-ASCII,ISO-10646-UCS-2;q=0.6");

            conn.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");

            conn.setRequestProperty("Connection", "Keep-Alive");
            // Redirects are not followed, so the 302 and its Location header stay visible. Any
            // other status, even 200, ends as code 1 below.
            conn.setInstanceFollowRedirects(false);

            if (conn.getResponseCode() != 302) {
                Log.i("StreamPlayRedirectFactory", "error status code:" + conn.getResponseCode());
                map = null;
            } else {
                map = readRedirectHeaders(conn);
            }

        } catch (Exception e) {
            e.printStackTrace();
            loader.sendMessage(1, 0);
            return;
        }

        // The flag is checked only after the request has returned, and Thread.interrupted also
        // clears it.
        if (interrupted()) {
            loader.sendMessage(2, 0);
            return;
        }

        if (map == null) {
            loader.sendMessage(1, 0); // 非重定向页
            return;
        }

        String redirectUrl = (String) map.get("location");
        Log.i("StreamPlayRedirectFactory", "reDirUrl:" + redirectUrl);

        // 跟据重定向地址,截取文件名
        String chapterName = Utils.extractChapterName(redirectUrl);

        // A redirect URL from which no chapter name can be extracted counts as a failure.
        if (chapterName == null) {
            loader.sendMessage(1, 0);
            return;
        }

        // A fresh start uses play position 0 and chapter id 1, whereas the resumed case takes both
        // from the progress table.
        PlayInfo playInfo = new PlayInfo(loader.detail.getBookName(), loader.detail.getBookId() + "", loader.detail.getPageUrl(),
                loader.detail.getCoverUrl(), chapterName, redirectUrl, 0, 1);

        loader.sendMessage(0, playInfo);
    }

}
