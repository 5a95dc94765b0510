/*
 * Opens the user centre for the saved account. It loads the stored Entry, takes getAlbum() as the
 * user id and sends "download" with that id appended to StoragePaths.userCenterUrl.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrimex.ear.data.UserAccountStore;
import com.galrimex.ear.model.Entry;
import com.galrimex.ear.util.StoragePaths;

/**
 * 按用户id打开下载页的点击监听器
 */
final class HomePageDownloadClickListener implements OnClickListener {
    final HomePageActivity activity;

    HomePageDownloadClickListener(HomePageActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View view) {
        UserAccountStore useraccountstore = new UserAccountStore(activity);
        Entry entry = useraccountstore.loadAccount();
        // With no stored account or a null id, the click does nothing.
        if (entry != null) {
            String uid = entry.getAlbum();
            Log.v("HomePageActivity", "uid=" + uid);
            if (uid != null)
            {
                activity.handleAction("download",
                                StoragePaths.userCenterUrl + uid, 0);
            }
        }
    }
}
