/*
 * Opens a clicked entry of the list page. The entry at the clicked position gives the action and
 * the url. The scroll offsets are saved into the model, the model is sent as "update_data", and
 * then the entry's action runs with mode 1.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.Info;

final class ListPageItemClickListener implements AdapterView.OnItemClickListener {
    final ListPageActivity activity;

    ListPageItemClickListener(ListPageActivity activity1) {
        activity = activity1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Items come from getEntries(), with tag as the action name and extra as the url.
        String action = ((Info) activity.model.getEntries().get(i)).getTag();
        String url = ((Info) activity.model.getEntries().get(i)).getExtra();
        Log.v("ListPageActivity", (new StringBuilder()).append("ListPageItemClickListener onClick url=").append(url).toString());
        Log.v("ListPageActivity", (new StringBuilder()).append("ListPageItemClickListener onClick action=").append(action).toString());
        // Saving the offsets before update_data means the model handed over holds the position at
        // the moment of the click; ListPageScrollRunnable scrolls back to these same scrollX and
        // scrollY fields.
        activity.scrollX = activity.scrollView.getScrollX();
        activity.scrollY = activity.scrollView.getScrollY();
        activity.model.setScrollX(activity.scrollX);
        activity.model.setScrollY(activity.scrollY);
        activity.handleAction("update_data", activity.model, -1);
        activity.handleAction(action, url, 1);
    }
}
