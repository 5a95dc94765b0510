package com.galrimex.ear.util;

import android.os.Handler;
import android.os.Message;

import com.galrimex.ear.model.PlayInfo;

/**
 * Delivers a load outcome to the LoadingDialogManager's listener. An arg1 of 0 passes obj as a
 * PlayInfo to onResult, 1 calls onError, and any other code reports nothing. The progress dialog
 * is cancelled first in every case, even when there is no listener.
 */
final class RedirectHandler extends Handler {
    final LoadingDialogManager loader;

    RedirectHandler(LoadingDialogManager loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message message) {
        if (loader.progressDialog != null)
            loader.progressDialog.cancel();
        if (loader.loadListener != null) {
            switch (message.arg1) {
                case 0:
                    loader.loadListener.onResult((PlayInfo) message.obj);
                    break;

                case 1:
                    loader.loadListener.onError();
                    break;

                default:
                    // interrupted: nothing to report
                    break;
            }
        }
    }
}
