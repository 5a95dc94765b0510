/*
 * Handles both the search button and the ten fixed result slots of the search page. The button
 * clears the old results and requests a search for the typed keyword through refresh. A slot click
 * copies that result's name into the input box and runs the result's tag as the action, with its
 * extra as the url.
 */
package com.galrimex.ear.activity;

import android.view.View;

import com.galrimex.ear.R;
import com.galrimex.ear.model.Info;
import com.galrimex.ear.util.Utils;

import java.net.URLEncoder;

final class SearchPageClickListener
  implements View.OnClickListener
{
  final SearchPageActivity activity;

  SearchPageClickListener(SearchPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Every view other than the search button is treated as a result slot.
    if (view.getId() == R.id.search_button) {
        String keyword = activity.searchInput.getText().toString();
        // An empty box shows a toast and sends nothing.
        if ((keyword == null) || ("".equals(keyword))) {
          Utils.showToast(activity, "请输入搜索关键字！", true);
        }
        else {
            // Old results are cleared before the new request is made.
            SearchPageActivity.clearSearchResults(activity);
            // URLEncoder.encode without a charset uses the platform default encoding; a space in
            // the keyword, for example, becomes +.
            String page = "http://books.example/product/android/android-T/search.jsp?type=3&q=" + URLEncoder.encode(keyword);
            activity.handleAction("refresh", page, 0);
        }
    }
    else {
      String str = null;
      String url = null;
      // Slot result_n maps to index n-1 of items, so items must hold at least n entries when that
      // slot is clicked.
      switch(view.getId()) {
      case R.id.result_1:
          str = ((Info)activity.items.get(0)).getTag();
          url = ((Info)activity.items.get(0)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(0)).getName());
          break;
      case R.id.result_2:
          str = ((Info)activity.items.get(1)).getTag();
          url = ((Info)activity.items.get(1)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(1)).getName());
          break;
      case R.id.result_3:
          str = ((Info)activity.items.get(2)).getTag();
          url = ((Info)activity.items.get(2)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(2)).getName());
          break;
      case R.id.result_4:
          str = ((Info)activity.items.get(3)).getTag();
          url = ((Info)activity.items.get(3)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(3)).getName());
          break;
      case R.id.result_5:
          str = ((Info)activity.items.get(4)).getTag();
          url = ((Info)activity.items.get(4)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(4)).getName());
          break;
      case R.id.result_6:
          str = ((Info)activity.items.get(5)).getTag();
          url = ((Info)activity.items.get(5)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(5)).getName());
          break;
      case R.id.result_7:
          str = ((Info)activity.items.get(6)).getTag();
          url = ((Info)activity.items.get(6)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(6)).getName());
          break;
      case R.id.result_8:
          str = ((Info)activity.items.get(7)).getTag();
          url = ((Info)activity.items.get(7)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(7)).getName());
          break;
      case R.id.result_9:
          str = ((Info)activity.items.get(8)).getTag();
          url = ((Info)activity.items.get(8)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(8)).getName());
          break;
      case R.id.result_10:
          str = ((Info)activity.items.get(9)).getTag();
          url = ((Info)activity.items.get(9)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(9)).getName());
          break;
      default:
          break;
      }
      // The action sent is the item's tag, so the data decides what a slot does, not this
      // listener.
      activity.handleAction(str, url, 0);
    }
  }
}
