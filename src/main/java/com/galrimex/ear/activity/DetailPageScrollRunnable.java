/*
 * Restores the detail page's scroll view to the scrollX and scrollY stored on the activity.
 */
package com.galrimex.ear.activity;

final class DetailPageScrollRunnable
  implements Runnable
{
  final DetailPageActivity activity;

  DetailPageScrollRunnable(DetailPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.scrollView.scrollTo(activity.scrollX, activity.scrollY);
  }
}
