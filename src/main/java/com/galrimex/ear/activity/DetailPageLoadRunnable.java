/*
 * Defers DetailPageActivity.initAd until this runnable is run.
 */
package com.galrimex.ear.activity;

final class DetailPageLoadRunnable
  implements Runnable
{
  final DetailPageActivity activity;

  DetailPageLoadRunnable(DetailPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    DetailPageActivity.initAd(activity);
  }
}
