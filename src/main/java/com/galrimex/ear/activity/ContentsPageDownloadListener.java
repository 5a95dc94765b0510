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
  public final void onItemClick(int paramInt)
  {
    String url = ((Info)activity.pageData.getTracks().get(paramInt)).getExtra();
    Log.v(ContentsPageActivity.TAG, "postion:" + paramInt + "  " + url);
    String str1 = Utils.extractChapterName(url);
    int duration = (int)((Info)activity.pageData.getTracks().get(paramInt)).getTimestamp();
    if (str1 == null)
      str1 = ((Info)activity.pageData.getTracks().get(paramInt)).getName();
    String str2 = "" + activity.pageData.getYear();
    PlayInfo playInfo = new PlayInfo(activity.pageData.getCoverUrl(), str2, activity.pageData.getTitle(), activity.pageData.getArtist(), str1, url, 0, duration);
    activity.handleAction("download_book", playInfo, -1);
  }
}
