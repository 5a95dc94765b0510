package com.galrimex.ear.activity;

import android.view.View;

final class UserPageClickListener
  implements View.OnClickListener
{
  final UserPageActivity activity;

  UserPageClickListener(UserPageActivity paramUserPageActivity)
  {
    activity = paramUserPageActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == activity.editProfileButton)
      UserPageActivity.showProfileDialog(activity);
    else if (paramView == activity.switchAccountButton)
      UserPageActivity.showSwitchAccountDialog(activity);
    else if (paramView == activity.feedbackButton)
      UserPageActivity.openFeedback(activity);
    else if (paramView == activity.backButton)
      activity.goBack();
  }
}
