/*
 * Starts AppDownloadActivity for the text book's software url, passing the url, a fixed
 * description and autostart set to true in the extras.
 */
package com.galrimex.ear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

final class TextBookDownloadListener
  implements View.OnClickListener
{
  final TextBookDetailActivity activity;

  TextBookDownloadListener(TextBookDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    String url = activity.textBook.getSoftwareUrl();
    // With no url, the click is only logged and no screen opens.
    if (url == null) {
      Log.d("TextBookDetailActivity", "download url invalid");
    }
    else {
        Intent intent = new Intent(activity, AppDownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("desc", "欢迎下载掌上书院");
        bundle.putBoolean("autostart", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
  }
}
