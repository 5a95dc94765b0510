/*
 * Opens a chapter row on the detail page, using the row's tag as the action name and its extra as
 * the url.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.Info;

final class DetailPageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DetailPageActivity activity;

  DetailPageItemClickListener(DetailPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    String url = ((Info)activity.bookData.getChapters().get(position)).getExtra();
    String action = ((Info)activity.bookData.getChapters().get(position)).getTag();
    Log.v("DetailPageActivity", "mListItemClickListener onItemClick url=" + url);
    Log.v("DetailPageActivity", "mListItemClickListener onItemClick action=" + action);
    // Rows missing either value are ignored. Otherwise the scroll position is saved first, so it
    // is recorded before the action runs.
    if ((url != null) && (action != null))
    {
      DetailPageActivity.saveScrollPosition(activity);
      activity.handleAction(action, url, 1);
    }
  }
}
