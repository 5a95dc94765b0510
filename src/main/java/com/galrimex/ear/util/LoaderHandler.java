package com.galrimex.ear.util;

import android.os.Handler;
import android.os.Message;

import com.galrimex.ear.model.Item;

final class LoaderHandler extends Handler {
    final ProgressLoader owner;

    LoaderHandler(ProgressLoader _p) {
        owner = _p;
    }

    @Override
    public final void handleMessage(Message key) {
        if (owner.dialog != null)
            owner.dialog.cancel();
        if (owner.listener != null) {
            int k = key.arg1;
            if (k == 0)
                owner.listener.onUpdateInfo((Item) key.obj);
            else if (k == 5)
                owner.listener.onFinished();
            else
                owner.listener.onProgress(k);
        }
    }
}
