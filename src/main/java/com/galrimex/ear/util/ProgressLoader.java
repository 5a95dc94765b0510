/*
 * Shows a cancelable progress dialog while an XmlFetcher thread loads a URL, and hands the outcome
 * to an UpdateListener2 through a LoaderHandler. The fetcher reports back through postResult,
 * which posts a code and an object to the handler; the handler then closes the dialog and calls
 * the listener. A new load is ignored while the previous fetcher thread is still alive, and cancel
 * interrupts the thread and forgets it.
 */
package com.galrimex.ear.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 载入数据时显示进度框，并把结果交给监听器
 */
public final class ProgressLoader {
    Context context;
    ProgressDialog dialog;
    static Logger log = new Logger();

    public ProgressLoader(Context context) {
        File dir = new File(StoragePaths.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.context = context;
    }

    // hands a loading result to the handler on the UI thread
    static void postResult(ProgressLoader loader, int code, Object obj) {
        Message message = loader.handler.obtainMessage();
        message.arg1 = code;
        message.obj = obj;
        loader.handler.sendMessage(message);
    }

    private XmlFetcher loadThread;

    public final void cancel() {
        if (loadThread != null) {
            try {
                loadThread.interrupt();
                loadThread = null;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    UpdateListener2 listener = null;

    public final void setListener(UpdateListener2 l) {
        this.listener = l;
    }


    /**
     * A Handler built this way binds to the looper of the thread constructing the ProgressLoader,
     * so construction must happen on a thread that has one, normally the UI thread.
     */
    Handler handler = new LoaderHandler(this);

    public final void load(String url, boolean useCache) {
        boolean inProgress = false;
        // A second call while the fetcher is still running changes nothing, so the existing dialog
        // and thread stay in place.
        if (loadThread != null && loadThread.isAlive()) {
            inProgress = true;
            log.debug("thread is alive");
        }

        if (!inProgress) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("载入中，请稍候");
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new CancelDialogListener(this));
            dialog.show();

            loadThread = new XmlFetcher(this);
            loadThread.load(url, useCache, null);
        }
    }
}
