/*
 * Requests the next page of the contents list through the activity's add_more action.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;

final class ContentsPageMoreListener
  implements View.OnClickListener
{
  final ContentsPageActivity activity;

  ContentsPageMoreListener(ContentsPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Asks for the page after currentPage, e.g. currentPage 2 gives &pageNo=3; currentPage itself
    // is not advanced here.
    String url = activity.pageUrl + "&pageNo=" + (activity.currentPage + 1);
    Log.v(ContentsPageActivity.TAG, "mMoreListener onClick url=" + url);
    activity.handleAction("add_more", url, 1);
  }
}
