/*
 * Deletes the tapped favourite: removes it from the collect store by its getAuthor value, drops it
 * from items, stores the list back into favoriteData, then shows the empty view or redraws the
 * grid, and confirms with a toast.
 */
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
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The store is keyed by this value, so it must be read before the item is removed from the
    // list.
    String url = ((Record)activity.items.get(position)).getAuthor();
    activity.collectStore.removeByUrl(url);
    activity.items.remove(position);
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
