/*
 * Exit button of the confirm dialog. In this order, it dismisses the dialog, calls back() on the
 * activity stack, stops playback and finishes the main activity.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.galrimex.ear.view.dialog.ConfirmDialog;

final class MainDialogExitClickListener implements OnClickListener {
    final MainActivity activity;
    final ConfirmDialog dialog;

    MainDialogExitClickListener(MainActivity activity1, ConfirmDialog confirmdialog) {
        activity = activity1;
        dialog = confirmdialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        activity.activityStack.back();
        activity.playerController.stopPlayback();
        activity.finish();
    }
}
