/*
 * Opens the tapped favourite after saving the scroll view's position both on the activity and in
 * favoriteData.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.Record;

final class CollectPageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CollectPageActivity activity;

  CollectPageItemClickListener(CollectPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    String url = ((Record)activity.items.get(position)).getAuthor();
    activity.scrollX = activity.scrollView.getScrollX();
    activity.scrollY = activity.scrollView.getScrollY();
    activity.favoriteData.setScrollX(activity.scrollX);
    activity.favoriteData.setScrollY(activity.scrollY);
    // The update_data call comes first, so the stored scroll position and list go out before the
    // download request.
    activity.handleAction("update_data", activity.favoriteData, -1);
    activity.handleAction("download", url, 1);
  }
}
