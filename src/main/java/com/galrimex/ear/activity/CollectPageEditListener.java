/*
 * Toggles the favourites grid between edit and normal mode, using the button's own label as the
 * current state. In edit mode, taps go to secondaryItemClickListener and the label switches to the
 * done text; in normal mode, taps go back to itemClickListener.
 */
package com.galrimex.ear.activity;

import android.view.View;

final class CollectPageEditListener
  implements View.OnClickListener
{
  final CollectPageActivity activity;

  CollectPageEditListener(CollectPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    String text = activity.editButton.getText().toString();
    // A label matching neither text leaves everything unchanged.
    if ("编辑".equals(text)) {
      activity.adapter.setEditMode(true);
      activity.refreshGrid();
      activity.adapter.notifyDataSetChanged();
      activity.gridView.setOnItemClickListener(activity.secondaryItemClickListener);
      activity.editButton.setText("完成");
    } else if ("完成".equals(text)) {
      activity.adapter.setEditMode(false);
      activity.refreshGrid();
      activity.adapter.notifyDataSetChanged();
      activity.gridView.setOnItemClickListener(activity.itemClickListener);
      activity.editButton.setText("编辑");
    }
  }
}
