/*
 * Walks the app to its main screen via Host.started(), then reads the current home page from its
 * views. It collects the top-bar title, the banner's item count and shown text, one line per list
 * row rendered through the adapter, and the lit footer tab. It prints all of this and then checks
 * that the list has rows, that a known book title appears, and that the recommend tab is lit.
 */
package com.galrimex.ear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.galrimex.ear.activity.HomePageActivity;
import com.galrimex.ear.activity.MainActivity;
import com.galrimex.ear.view.AdvertisementView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: LoadingActivity, the first-run guide, then the main screen with the home page that
 * the app fetched from the server stand-in. It prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesHomePageWithStandInData() {
        Host host = Host.started();
        MainActivity main = host.main();

        // The cast throws ClassCastException if the main activity's current page is not the home
        // page.
        HomePageActivity home = (HomePageActivity) main.getCurrentActivity();
        ListView list = home.findViewById(R.id.home_list_view);
        StringBuilder screen = new StringBuilder();
        screen.append("page title: ")
                .append(((TextView) home.findViewById(R.id.top_bar_title)).getText()).append('\n');
        screen.append("banner (")
                .append(((AdvertisementView) home.findViewById(R.id.hot_view_flipper)).getCount())
                .append(" items), showing: ")
                .append(((TextView) home.findViewById(R.id.hot_view_text)).getText()).append('\n');
        screen.append("list:\n");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a new row each time; trimming and
            // folding newlines keeps each row on one printed line.
            screen.append("  ").append(Host.screen(list.getAdapter().getView(i, null, list))
                    .trim().replace('\n', ' ')).append('\n');
        }
        screen.append("lit tab: ").append(litTab(main)).append('\n');
        System.out.println(screen);

        assertTrue(list.getAdapter().getCount() > 0);
        assertTrue(screen.toString().contains("三国演义"));
        // litTab gives the literal "none" when no tab matches, so this also fails when no tab is
        // lit.
        assertEquals(((Button) main.findViewById(R.id.tab_recommend)).getText(), litTab(main));
    }

    /** The footer tab whose background is its "on" drawable. */
    static CharSequence litTab(MainActivity main) {
        int[][] tabs = {{R.id.tab_recommend, R.drawable.home_on}, {R.id.tab_category, R.drawable.category_on},
                {R.id.tab_catalog, R.drawable.search_on}, {R.id.tab_fav, R.drawable.fav_on}};
        for (int[] tab : tabs) {
            Button button = main.findViewById(tab[0]);
            // Robolectric's shadow records the resource id a drawable was created from, so
            // matching it against the tab's "on" drawable tells which tab is lit.
            if (shadowOf(button.getBackground()).getCreatedFromResId() == tab[1]) {
                return button.getText();
            }
        }
        return "none";
    }
}
