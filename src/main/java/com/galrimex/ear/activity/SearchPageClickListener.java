package com.galrimex.ear.activity;

import android.view.View;

import com.galrimex.ear.model.Info;
import com.galrimex.ear.util.Utils;

import java.net.URLEncoder;

final class SearchPageClickListener
  implements View.OnClickListener
{
  final SearchPageActivity activity;

  SearchPageClickListener(SearchPageActivity paramSearchPageActivity)
  {
    activity = paramSearchPageActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == 2131296405) {
        String keyword = activity.searchInput.getText().toString();
        if ((keyword == null) || ("".equals(keyword))) {
          Utils.showToast(activity, "请输入搜索关键字！", true);
        }
        else {
            SearchPageActivity.clearSearchResults(activity);
            String page = "http://books.example/product/android/android-T/search.jsp?type=3&q=" + URLEncoder.encode(keyword);
            activity.handleAction("refresh", page, 0);
        }
    }
    else {
      String str = null;
      String url = null;
      switch(paramView.getId()) {
      case 2131296407:
          str = ((Info)activity.items.get(0)).getTag();
          url = ((Info)activity.items.get(0)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(0)).getName());
          break;
      case 2131296408:
          str = ((Info)activity.items.get(1)).getTag();
          url = ((Info)activity.items.get(1)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(1)).getName());
          break;
      case 2131296409:
          str = ((Info)activity.items.get(2)).getTag();
          url = ((Info)activity.items.get(2)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(2)).getName());
          break;
      case 2131296410:
          str = ((Info)activity.items.get(3)).getTag();
          url = ((Info)activity.items.get(3)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(3)).getName());
          break;
      case 2131296411:
          str = ((Info)activity.items.get(4)).getTag();
          url = ((Info)activity.items.get(4)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(4)).getName());
          break;
      case 2131296412:
          str = ((Info)activity.items.get(5)).getTag();
          url = ((Info)activity.items.get(5)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(5)).getName());
          break;
      case 2131296413:
          str = ((Info)activity.items.get(6)).getTag();
          url = ((Info)activity.items.get(6)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(6)).getName());
          break;
      case 2131296414:
          str = ((Info)activity.items.get(7)).getTag();
          url = ((Info)activity.items.get(7)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(7)).getName());
          break;
      case 2131296415:
          str = ((Info)activity.items.get(8)).getTag();
          url = ((Info)activity.items.get(8)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(8)).getName());
          break;
      case 2131296416:
          str = ((Info)activity.items.get(9)).getTag();
          url = ((Info)activity.items.get(9)).getExtra();
          activity.searchInput.setText(((Info)activity.items.get(9)).getName());
          break;
      default:
          break;
      }
      activity.handleAction(str, url, 0);
    }
  }
}
