package com.galrimex.ear.activity;

final class CollectPageScrollRunnable
  implements Runnable
{
  final CollectPageActivity activity;

  CollectPageScrollRunnable(CollectPageActivity paramCollectPageActivity)
  {
    activity = paramCollectPageActivity;
  }

  @Override
  public final void run()
  {
    activity.scrollView.scrollTo(activity.scrollX, activity.scrollY);
  }
}
