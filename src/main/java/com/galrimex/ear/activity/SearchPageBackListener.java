/*
 * Forwards a back click to the activity as goback with no data and mode 0.
 */
package com.galrimex.ear.activity;

import android.view.View;

final class SearchPageBackListener
  implements View.OnClickListener
{
  final SearchPageActivity activity;

  SearchPageBackListener(SearchPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.handleAction("goback", null, 0);
  }
}
