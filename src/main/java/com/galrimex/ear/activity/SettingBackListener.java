package com.galrimex.ear.activity;

import android.view.View;

final class SettingBackListener
  implements View.OnClickListener
{
  final SettingActivity activity;

  SettingBackListener(SettingActivity paramSettingActivity)
  {
    activity = paramSettingActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    activity.finish();
  }
}
