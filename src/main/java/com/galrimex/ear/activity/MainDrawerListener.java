/*
 * Finishes a tab switch that waited for the player panel to close. MainMenuClickListener sets
 * isSwitching and selectedTab and toggles the player; when the event arrives, this listener clears
 * the flag and opens the chosen tab: 1 recommend, 2 category, 3 list type, 4 favourites.
 */
package com.galrimex.ear.activity;

import com.galrimex.ear.data.CollectStore;
import com.galrimex.ear.model.Playlist;
import com.galrimex.ear.view.PlayerEventListener;

final class MainDrawerListener implements PlayerEventListener {
    final MainActivity activity;

    MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent() {
        // Events with no pending switch are ignored, and the flag is cleared first so each switch
        // opens its tab only once.
        if (activity.isSwitching) {
            activity.isSwitching = false;
            if (activity.selectedTab == 1) {
                activity.openUrl(
                                "http://app.example/product/android/android-T/home.jsp?type=recommend");
            } else if (activity.selectedTab == 2) {
                activity.openUrl(
                                "http://app.example/product/android/android-T/category_type.jsp");
            } else if (activity.selectedTab == 3) {
                activity.openUrl(
                                "http://app.example/product/android/android-T/list_type.jsp");
            } else if (activity.selectedTab == 4) {
                // This favourites path fills the playlist from CollectStore, unlike the direct
                // path in MainMenuClickListener.
                Playlist playlist = new Playlist();
                // The count field holds the hash of a fixed favourites url, the same key the menu
                // listener uses.
                playlist.setCount("http://app.example/com/example/ear/fav".hashCode());
                playlist.setItems((new CollectStore(activity)).loadAll());
                playlist.setScrollX(0);
                playlist.setScrollY(0);
                activity.activityStack.runToRoot(playlist);
                activity.updateTabHighlight();
            }
        }
    }
}
