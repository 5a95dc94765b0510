/*
 * Routes clicks from the user page's four buttons to the matching activity method by comparing the
 * clicked view with each stored button by identity; any other view is ignored.
 */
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
  public final void onClick(View view)
  {
    if (view == activity.editProfileButton)
      activity.showProfileDialog();
    else if (view == activity.switchAccountButton)
      activity.showSwitchAccountDialog();
    else if (view == activity.feedbackButton)
      activity.openFeedBack();
    else if (view == activity.backButton)
      activity.goBack();
  }
}
