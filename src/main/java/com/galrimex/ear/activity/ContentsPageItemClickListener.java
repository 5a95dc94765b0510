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
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String url = ((Info)activity.pageData.getTracks().get(paramInt)).getExtra();
    Log.v(ContentsPageActivity.TAG, "mListItemClickListener onItemClick url=" + url);
    String str1 = Utils.extractChapterName(url);
    if (str1 == null)
      str1 = ((Info)activity.pageData.getTracks().get(paramInt)).getName();
    int duration = (int)((Info)activity.pageData.getTracks().get(paramInt)).getTimestamp();
    String str2 = "" + activity.pageData.getYear();
    PlayInfo playInfo = new PlayInfo(activity.pageData.getCoverUrl(), str2, activity.pageData.getTitle(), activity.pageData.getArtist(), str1, url, 0, duration);
    activity.handleAction("stream_play", playInfo, 1);
  }
}
