/*
 * Asks the activity to download the fixed hot-search page on click, passing mode 0 where the
 * favourite item listener passes 1.
 */
package com.galrimex.ear.activity;

import android.view.View;

final class CollectPageHotListener
  implements View.OnClickListener
{
  final CollectPageActivity activity;

  CollectPageHotListener(CollectPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.handleAction("download", "http://books.example/product/android/android-T/search_hot.jsp", 0);
  }
}
