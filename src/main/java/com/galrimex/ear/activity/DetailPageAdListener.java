/*
 * Receives the results of the detail page's ad requests and prints a line to standard output for
 * each; neither callback changes the activity.
 */
package com.galrimex.ear.activity;

import com.umengAd.android.AdView;
import com.umengAd.controller.UmengAdListener;

final class DetailPageAdListener
  implements UmengAdListener
{
  final DetailPageActivity activity;

  DetailPageAdListener(DetailPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRequestFail(AdView adView)
  {
    System.out.println("detailpage-->requestFail");
  }

  @Override
  public final void onRequestSuccess(AdView adView)
  {
    System.out.println("detailpage--->requestSuccess");
  }
}
