/*
 * Builds the same kind of PlayInfo as the download listener for the tapped chapter, but sends it
 * as a stream_play action with mode 1 rather than as download_book.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galrimex.ear.model.Info;
import com.galrimex.ear.model.PlayInfo;
import com.galrimex.ear.util.Utils;

final class ContentsPageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ContentsPageActivity activity;

  ContentsPageItemClickListener(ContentsPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // getExtra holds the chapter url; it is both the stream source and the text the chapter name
    // is parsed from.
    String url = ((Info)activity.pageData.getTracks().get(position)).getExtra();
    Log.v(ContentsPageActivity.TAG, "mListItemClickListener onItemClick url=" + url);
    String chapterName = Utils.extractChapterName(url);
    if (chapterName == null)
      chapterName = ((Info)activity.pageData.getTracks().get(position)).getName();
    int chapterId = (int)((Info)activity.pageData.getTracks().get(position)).getTimestamp();
    String bookId = "" + activity.pageData.getBookId();
    // The book id becomes a string by concatenation, and the 0 argument matches the one the
    // download listener passes.
    PlayInfo playInfo = new PlayInfo(activity.pageData.getBookName(), bookId, activity.pageData.getPageUrl(), activity.pageData.getCoverUrl(), chapterName, url, 0, chapterId);
    activity.handleAction("stream_play", playInfo, 1);
  }
}
