package com.galrimex.ear.activity;

import android.view.View;

final class UserPageClickListener
  implements View.OnClickListener
{
  final UserPageActivity activity;

  UserPageClickListener(UserPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == activity.editProfileButton)
      activity.showProfileDialog();
    else if (paramView == activity.switchAccountButton)
      activity.showSwitchAccountDialog();
    else if (paramView == activity.feedbackButton)
      activity.openFeedBack();
    else if (paramView == activity.backButton)
      activity.goBack();
  }
}
