package com.galrimex.ear.activity;

import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.Record;
import com.galrimex.ear.util.Utils;

final class CollectPageDeleteListener
  implements AdapterView.OnItemClickListener
{
  final CollectPageActivity activity;

  CollectPageDeleteListener(CollectPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str = ((Record)activity.items.get(paramInt)).getAuthor();
    activity.collectStore.removeByUrl(str);
    activity.items.remove(paramInt);
    activity.favoriteData.setItems(activity.items);
    if ((activity.items == null) || (activity.items.size() == 0)) {
      activity.showEmptyView();
    } else {
        activity.refreshGrid();
      activity.adapter.notifyDataSetChanged();
    }
    Utils.showToast(activity, "删除成功", false);
  }
}
