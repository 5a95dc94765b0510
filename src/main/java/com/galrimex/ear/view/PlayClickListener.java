package com.galrimex.ear.view;

import android.util.Log;
import android.view.View;

final class PlayClickListener implements View.OnClickListener {
  final PlayerController controller;

  PlayClickListener(PlayerController pl) {
    controller = pl;
  }

  /**
   * Does nothing without a shown book or a URL. The book page is set to open once the drawer closes,
   * and lastUrl is recorded, before toggling.
   */
  public final void onClick(View view) {
    Log.i("PlayerController", "root foot  is onClick....");
    if (controller.shownBook != null) {
      String url = controller.shownBook.getChapterUrl();
      if (url == null) {
        Log.i("PlayerController", "url is null....");
        return;
      }
      PlayerController.setReopenAfterClose(controller);
      controller.lastUrl = url;
      controller.toggle();
    } else {
      Log.i("PlayerController", "mPlayingAlbum is null....");
    }
  }
}
