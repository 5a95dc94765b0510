/*
 * Handles the list page's back and home buttons by turning each into a named action for
 * ListPageActivity.handleAction. Back opens the user centre when the page is at its root and sends
 * "goback" otherwise.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrimex.ear.data.UserAccountStore;
import com.galrimex.ear.model.Entry;
import com.galrimex.ear.util.StoragePaths;

final class ListPageClickListener implements OnClickListener {
    final ListPageActivity activity;

    ListPageClickListener(ListPageActivity activity1) {
        // The public constructor delegates to the private one, and the byte argument is not
        // stored.
        this(activity1, (byte) 0);
    }

    private ListPageClickListener(ListPageActivity activity1, byte byte0) {
        activity = activity1;
    }

    /**
     * The back button opens the user centre at the root page and sends "goback" otherwise.
     * The home button opens the fixed hot-search page. Other views are ignored.
     */
    public final void onClick(View view) {
        if (view == activity.backButton) {
            if (activity.isAtRoot()) {
                UserAccountStore useraccountstore = new UserAccountStore(activity);
                // The account is read only on the root branch; the user id comes from getAlbum(),
                // as on the home page.
                Entry entry = useraccountstore.loadAccount();
                String uid = entry.getAlbum();
                Log.v("ListPageActivity", "uid=" + uid);
                if (uid != null)
                {
                    // This request uses mode 1, while the home page's user centre request uses
                    // mode 0.
                    activity.handleAction("download",
                                    StoragePaths.userCenterUrl + uid, 1);
                }
            } else {
                // goback carries no url, and -1 is passed as its mode.
                activity.handleAction("goback", null, -1);
            }
        } else if (view == activity.homeButton) {
            activity.handleAction("download",
                            "http://app.example/product/android/android-T/search_hot.jsp", 0);
        }
    }
}
