/*
 * Cancels whichever of the download screen's three menu dialogs are showing when an add-download
 * broadcast arrives. Null or already hidden dialogs are skipped.
 */
package com.galrimex.ear.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadManageActivityBroadcastReceiver extends BroadcastReceiver {
    final DownloadManageActivity activity;

    public DownloadManageActivityBroadcastReceiver(DownloadManageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on getAction() throws if the action is null. Broadcasts delivered through
        // the activity's filter always carry this action.
        if (intent.getAction().equals("com.galrimex.ear.addDownloadSong")) {
            if (activity.firstDialog != null && activity.firstDialog.isShowing()) {
                activity.firstDialog.cancel();
            }
            if (activity.secondDialog != null && activity.secondDialog.isShowing()) {
                activity.secondDialog.cancel();
            }
            if (activity.thirdDialog != null && activity.thirdDialog.isShowing()) {
                activity.thirdDialog.cancel();
            }
        }
    }
}
