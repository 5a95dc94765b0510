package com.galrimex.ear.activity;

final class DetailPageScrollRunnable
  implements Runnable
{
  final DetailPageActivity activity;

  DetailPageScrollRunnable(DetailPageActivity paramDetailPageActivity)
  {
    activity = paramDetailPageActivity;
  }

  @Override
  public final void run()
  {
    activity.scrollView.scrollTo(activity.scrollX, activity.scrollY);
  }
}
