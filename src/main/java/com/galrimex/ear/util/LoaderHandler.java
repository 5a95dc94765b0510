/*
 * Runs on the looper that created it: closes the owner's progress dialog, then passes arg1 to the
 * listener, where 0 delivers the Item in obj, 5 reports cancellation, and any other code is an
 * error.
 */
package com.galrimex.ear.util;

import android.os.Handler;
import android.os.Message;

import com.galrimex.ear.model.Item;

final class LoaderHandler extends Handler {
    final ProgressLoader owner;

    LoaderHandler(ProgressLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (owner.dialog != null)
            owner.dialog.cancel();
        if (owner.listener != null) {
            int code = message.arg1;
            if (code == 0)
                owner.listener.onUpdateInfo((Item) message.obj);
            else if (code == 5)
                owner.listener.onCancelled();
            else
                owner.listener.onLoadError(code);
        }
    }
}
