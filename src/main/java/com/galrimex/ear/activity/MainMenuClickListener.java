/*
 * Routes taps on the main tab bar. The player tab toggles the player panel. For the other tabs, an
 * open panel makes the listener store the choice in selectedTab, set isSwitching and toggle the
 * panel, leaving MainDrawerListener to open the tab when the player event arrives. A closed panel
 * lets the tab open at once.
 */
package com.galrimex.ear.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.galrimex.ear.R;
import com.galrimex.ear.model.Playlist;

final class MainMenuClickListener implements OnClickListener {
    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_fav:
                // Tab number 4 tells MainDrawerListener to open favourites.
                if (activity.playerController.isOpened()) {
                    activity.isSwitching = true;
                    activity.selectedTab = 4;
                    activity.playerController.toggle();
                } else {
                    // The direct path builds a favourites playlist with no items loaded and scroll
                    // set to 0, 0, and makes it the root of the activity stack.
                    Playlist playlist = new Playlist();
                    playlist.setCount(("http://app.example/com/example/ear/fav")
                                    .hashCode());
                    playlist.setScrollX(0);
                    playlist.setScrollY(0);
                    activity.activityStack.runToRoot(playlist);
                    activity.updateTabHighlight();
                }
                break;
            case R.id.tab_player:
	            // The player tab never sets isSwitching or selectedTab, so closing the panel this
	            // way opens no tab.
	            activity.playerController.toggle();
	            break;
	            
            case R.id.tab_catalog:
	            // Tab number 3 is the list type page in MainDrawerListener.
	            if (activity.playerController.isOpened()) {
	                activity.isSwitching = true;
	                activity.selectedTab = 3;
	                activity.playerController.toggle();
	            } else {
	                activity.openUrl( 
	                		"http://app.example/product/android/android-T/list_type.jsp");
	            }
	            break;
            case R.id.tab_category:
	            // Tab number 2 is the category page in MainDrawerListener.
	            if (activity.playerController.isOpened()) {
	                activity.isSwitching = true;
	                activity.selectedTab = 2;
	                activity.playerController.toggle();
	            } else {
	                activity.openUrl(
	                                "http://app.example/product/android/android-T/category_type.jsp");
	            }
	            break;
            case R.id.tab_recommend:
	            // Tab number 1 is the recommend page in MainDrawerListener.
	            if (activity.playerController.isOpened()) {
	                activity.isSwitching = true;
	                activity.selectedTab = 1;
	                activity.playerController.toggle();
	            } else {
	                activity.openUrl(
	                                "http://app.example/product/android/android-T/home.jsp?type=recommend");
	            }
            	break;
            
            // Any other view id is ignored.
            default:
            	break;
        }
    }
}
