package com.galrimex.ear.activity;

final class DetailPageLoadRunnable
  implements Runnable
{
  final DetailPageActivity activity;

  DetailPageLoadRunnable(DetailPageActivity paramDetailPageActivity)
  {
    activity = paramDetailPageActivity;
  }

  @Override
  public final void run()
  {
    DetailPageActivity.initAd(activity);
  }
}
