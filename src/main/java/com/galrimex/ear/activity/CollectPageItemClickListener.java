package com.galrimex.ear.activity;

import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.Record;

final class CollectPageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CollectPageActivity activity;

  CollectPageItemClickListener(CollectPageActivity paramCollectPageActivity)
  {
    activity = paramCollectPageActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str = ((Record)activity.items.get(paramInt)).getAuthor();
    activity.offset = activity.scrollView.getScrollX();
    activity.total = activity.scrollView.getScrollY();
    activity.favoriteData.setOffset(activity.offset);
    activity.favoriteData.setLimit(activity.total);
    activity.handleAction("update_data", activity.favoriteData, -1);
    activity.handleAction("download", str, 1);
  }
}
