/*
 * Opens the target of a clicked ad on the home page. The subcategory at the clicked position gives
 * the url and the action. The scroll view's offsets are saved into the model, the model is sent as
 * "update_data", and then the item's action runs with mode 1.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.Summary;

/**
 * AD的监听器
 */
final class HomePageAdItemClickListener implements AdapterView.OnItemClickListener {
    final HomePageActivity activity;

    HomePageAdItemClickListener(HomePageActivity activity1) {
        activity = activity1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position i indexes getSubcategories(), the same list whose titles
        // HomePageTabSelectedListener shows.
        String url = ((Summary) activity.model.getSubcategories().get(i)).getUrl();
        String action = ((Summary) activity.model.getSubcategories().get(i)).getAction();
        Log.v("HomePageActivity", (new StringBuilder()).append("Ad item click openUrl:").append(url).append(" action:").append(action).toString());
        // Offsets are stored before the update_data call, so the model handed over holds the
        // position at the moment of the click.
        activity.scrollX = activity.scrollView.getScrollX();
        activity.scrollY = activity.scrollView.getScrollY();
        activity.model.setScrollX(activity.scrollX);
        activity.model.setScrollY(activity.scrollY);
        activity.handleAction("update_data", activity.model, -1);
        activity.handleAction(action, url, 1);
    }
}
