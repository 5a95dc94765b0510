/*
 * Opens a tapped search result after saving the current page number, result list and scroll
 * position into searchResult.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.Info;

final class SearchPageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchPageActivity activity;

  SearchPageItemClickListener(SearchPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    String action = ((Info)activity.resultList.get(position)).getTag();
    String url = ((Info)activity.resultList.get(position)).getExtra();
    activity.searchResult.setCurrentPage(activity.currentPage);
    activity.searchResult.setItems(activity.resultList);
    activity.scrollX = activity.scrollView.getScrollX();
    activity.scrollY = activity.scrollView.getScrollY();
    activity.searchResult.setScrollX(activity.scrollX);
    activity.searchResult.setScrollY(activity.scrollY);
    // update_data goes first, so the saved state reaches the activity before the result's own
    // action, named by its tag, runs.
    activity.handleAction("update_data", activity.searchResult, 0);
    activity.handleAction(action, url, 0);
  }
}
