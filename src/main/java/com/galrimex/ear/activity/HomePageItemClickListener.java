/*
 * Handles a click on a home list item. The Info at the clicked position in getItems() gives its
 * tag as the action name and its extra as the url. Before the action runs, the scroll offsets are
 * saved into the model and the model is sent as "update_data", so the current state is handed over
 * first.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.Info;

/**
 * 首页列表item的点击监听器
 */
final class HomePageItemClickListener implements AdapterView.OnItemClickListener {
    final HomePageActivity activity;

    HomePageItemClickListener(HomePageActivity activity1) {
        activity = activity1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Log.i("HomePageActivity", "onItemClick");
        // Tag and extra come from the same Info at position i, so getItems() must hold at least
        // i+1 entries or get(i) throws.
        String action = ((Info) activity.model.getItems().get(i)).getTag();
        String url = ((Info) activity.model.getItems().get(i)).getExtra();
        Log.v("HomePageActivity", (new StringBuilder()).append("home page item click url:").append(url).append(" action:").append(action).toString());
        activity.scrollX = activity.scrollView.getScrollX();
        activity.scrollY = activity.scrollView.getScrollY();
        activity.model.setScrollX(activity.scrollX);
        activity.model.setScrollY(activity.scrollY);
        activity.handleAction("update_data", activity.model, -1);
        activity.handleAction(action, url, 1);
    }

    
}
