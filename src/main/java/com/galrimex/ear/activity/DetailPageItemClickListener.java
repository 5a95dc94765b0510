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
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str1 = ((Info)activity.bookData.getChapters().get(paramInt)).getExtra();
    String str2 = ((Info)activity.bookData.getChapters().get(paramInt)).getTag();
    Log.v("DetailPageActivity", "mListItemClickListener onItemClick url=" + str1);
    Log.v("DetailPageActivity", "mListItemClickListener onItemClick action=" + str2);
    if ((str1 != null) && (str2 != null))
    {
      DetailPageActivity.saveScrollPosition(activity);
      activity.handleAction(str2, str1, 1);
    }
  }
}
