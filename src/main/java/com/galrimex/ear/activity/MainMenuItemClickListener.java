/*
 * Handles the options menu by position: 0 about, 1 download manager, 2 settings, 3 exit dialog.
 * Each case hides the menu first, and other positions do nothing.
 */
package com.galrimex.ear.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class MainMenuItemClickListener implements OnItemClickListener {
    final MainActivity activity;

    MainMenuItemClickListener(MainActivity activity1) {
        activity = activity1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        switch (i) {
        case 0:
            activity.menu.hide();
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
            break;
        case 1:
            activity.menu.hide();
            Intent intent1 = new Intent(activity, DownloadManageActivity.class);
            activity.startActivity(intent1);
            break;
        case 2:
            activity.menu.hide();
            // This case uses setClass, which targets the activity just as the class constructor in
            // the cases above does.
            Intent intent2 = new Intent();
            intent2.setClass(activity, SettingActivity.class);
            activity.startActivity(intent2);
            break;
        case 3:
            activity.menu.hide();
            activity.showExitDialog();
            break;

        default:
            break;
        }
    }
}
