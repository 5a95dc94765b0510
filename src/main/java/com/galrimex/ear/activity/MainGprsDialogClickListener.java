/*
 * Closes the mobile-data notice dialog. When its box is checked, it saves the settings with the
 * dirty flag cleared, which the log records as not showing the notice again.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrimex.ear.util.Utils;
import com.galrimex.ear.view.dialog.GprsNotifyDialog;

final class MainGprsDialogClickListener implements OnClickListener {
    final MainActivity activity;
    final GprsNotifyDialog dialog;

    MainGprsDialogClickListener(MainActivity activity1, GprsNotifyDialog gprsnotifydialog) {
        activity = activity1;
        dialog = gprsnotifydialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        if (dialog.isChecked()) {
            // Read again: the guide and the update check may have saved settings since onCreate.
            activity.settings = Utils.loadSettings(activity);
            // Clearing the dirty flag is the only change made before the save.
            activity.settings.setDirty(false);
            Utils.saveSettings(activity, activity.settings);
            Log.i("MainActivity", "not show gprs notify");
        }
    }
}
