/*
 * Turns a download tap on a chapter row into a PlayInfo for the activity's download_book action.
 * It combines the book fields from pageData with the row's url, chapter name and chapter id.
 */
package com.galrimex.ear.activity;

import android.util.Log;

import com.galrimex.ear.adapter.OnItemClickListener;
import com.galrimex.ear.model.Info;
import com.galrimex.ear.model.PlayInfo;
import com.galrimex.ear.util.Utils;

final class ContentsPageDownloadListener
  implements OnItemClickListener
{
  final ContentsPageActivity activity;

  ContentsPageDownloadListener(ContentsPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(int position)
  {
    String url = ((Info)activity.pageData.getTracks().get(position)).getExtra();
    Log.v(ContentsPageActivity.TAG, "postion:" + position + "  " + url);
    // The name parsed from the url wins; the row's own name is used only when extraction returns
    // null.
    String chapterName = Utils.extractChapterName(url);
    // The track's timestamp serves as the chapter id, narrowed to int.
    int chapterId = (int)((Info)activity.pageData.getTracks().get(position)).getTimestamp();
    if (chapterName == null)
      chapterName = ((Info)activity.pageData.getTracks().get(position)).getName();
    String bookId = "" + activity.pageData.getBookId();
    PlayInfo playInfo = new PlayInfo(activity.pageData.getBookName(), bookId, activity.pageData.getPageUrl(), activity.pageData.getCoverUrl(), chapterName, url, 0, chapterId);
    activity.handleAction("download_book", playInfo, -1);
  }
}
