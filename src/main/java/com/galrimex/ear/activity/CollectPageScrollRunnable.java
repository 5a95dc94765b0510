/*
 * Scrolls the collect page's scroll view back to the scrollX and scrollY last saved on the
 * activity.
 */
package com.galrimex.ear.activity;

final class CollectPageScrollRunnable
  implements Runnable
{
  final CollectPageActivity activity;

  CollectPageScrollRunnable(CollectPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.scrollView.scrollTo(activity.scrollX, activity.scrollY);
  }
}
