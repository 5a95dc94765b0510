/*
 * Cancel button of the confirm dialog; it only cancels the dialog and leaves the activity and
 * playback as they are.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.galrimex.ear.view.dialog.ConfirmDialog;

final class MainDialogCancelClickListener implements OnClickListener {
    final MainActivity activity;
    final ConfirmDialog dialog;

    MainDialogCancelClickListener(MainActivity activity1, ConfirmDialog confirmdialog) {
        activity = activity1;
        dialog = confirmdialog;
    }

    public final void onClick(View view) {
        dialog.cancel();
    }
}
