/*
 * Opens the user-centre page for the saved account on click, building the address from
 * StoragePaths.userCenterUrl plus the account's getAlbum value.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;

import com.galrimex.ear.data.UserAccountStore;
import com.galrimex.ear.util.StoragePaths;

final class CollectPageDownloadListener
  implements View.OnClickListener
{
  final CollectPageActivity activity;

  CollectPageDownloadListener(CollectPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    String uid = new UserAccountStore(activity).loadAccount().getAlbum();
    Log.v("CollectPageActivity", "uid=" + uid);
    // With no saved id the click does nothing.
    if (uid != null)
      activity.handleAction("download", StoragePaths.userCenterUrl + uid, 1);
  }
}
