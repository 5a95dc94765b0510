/*
 * Home button of the confirm dialog. It cancels the dialog and starts a MAIN/HOME intent, so the
 * launcher comes to the front while the activity and playback are left running.
 */
package com.galrimex.ear.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrimex.ear.view.dialog.ConfirmDialog;

final class MainDialogHomeClickListener implements OnClickListener {
    final MainActivity activity;
    final ConfirmDialog dialog;

    MainDialogHomeClickListener(MainActivity activity1, ConfirmDialog confirmdialog) {
        activity = activity1;
        dialog = confirmdialog;
    }

    public final void onClick(View view) {
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
    }
}
