/*
 * Forwards a back-button click to the activity as a goback action with no data and mode -1.
 */
package com.galrimex.ear.activity;

import android.view.View;

final class ContentsPageBackListener
  implements View.OnClickListener
{
  final ContentsPageActivity activity;

  ContentsPageBackListener(ContentsPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.handleAction("goback", null, -1);
  }
}
