/*
 * Closes the settings screen by finishing the activity when the back view is clicked.
 */
package com.galrimex.ear.activity;

import android.view.View;

final class SettingBackListener
  implements View.OnClickListener
{
  final SettingActivity activity;

  SettingBackListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }
}
