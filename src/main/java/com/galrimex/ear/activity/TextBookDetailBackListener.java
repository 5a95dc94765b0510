/*
 * Forwards a back click on the text book detail screen to the activity as goback with no data and
 * mode -1.
 */
package com.galrimex.ear.activity;

import android.view.View;

final class TextBookDetailBackListener
  implements View.OnClickListener
{
  final TextBookDetailActivity activity;

  TextBookDetailBackListener(TextBookDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.handleAction("goback", null, -1);
  }
}
