/*
 * Robolectric tests that drive the whole app from LoadingActivity through the Host helper. They
 * cover storage checks at start, the one-time guide, user registration, footer tabs, back-key
 * handling, the menu, settings, the update download and feedback. Most tests record a count of
 * requests or events from the shared test server first and then assert on the difference, so
 * traffic from earlier tests does not matter. Network failure is simulated by pointing the
 * http.proxyPort system property at port 1 and restoring it in a finally block. The helpers key,
 * menuItem and restart let tests press keys, pick popup menu items and start the app again.
 */
package com.galrimex.ear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.galrimex.ear.activity.AboutActivity;
import com.galrimex.ear.activity.AppDownloadActivity;
import com.galrimex.ear.activity.BaseActivity;
import com.galrimex.ear.activity.DetailPageActivity;
import com.galrimex.ear.activity.DownloadManageActivity;
import com.galrimex.ear.activity.FeedBackActivity;
import com.galrimex.ear.activity.SettingActivity;
import com.galrimex.ear.activity.stack.SubActivityManager;
import com.galrimex.ear.util.Utils;
import com.galrimex.ear.view.dialog.GprsNotifyDialog;
import com.galrimex.ear.view.dialog.PopupMenu;
import java.time.Duration;
import java.util.Properties;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import android.os.Environment;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.galrimex.ear.activity.CollectPageActivity;
import com.galrimex.ear.activity.HomePageActivity;
import com.galrimex.ear.activity.ListPageActivity;
import com.galrimex.ear.activity.LoadingActivity;
import com.galrimex.ear.activity.MainActivity;
import com.galrimex.ear.activity.NavigatorActivity;
import com.galrimex.ear.data.UserAccountStore;
import com.galrimex.ear.model.Entry;
import com.galrimex.ear.util.StoragePaths;
import com.galrimex.ear.view.PlayerController;
import java.io.File;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the start, the main screen, settings, update and feedback, run from LoadingActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * Counts recorded server requests whose text contains the given fragment. Callers compare
     * against a count taken before the action rather than against an absolute number.
     */
    private static long count(String part) {
        return Host.server().requests().stream().filter(r -> r.contains(part)).count();
    }

    private static void tab(Host host, int id) {
        // Clicks a footer button on the main activity by view id; the page switch it starts may
        // still be animating afterwards, which is why waitPage follows.
        host.main().findViewById(id).performClick();
    }

    /** Waits until the page shown is of that class and no flip runs. */
    private static void waitPage(Host host, Class<?> page) {
        // The main activity is captured once, so the wait follows its page stack even if the host
        // starts other activities meanwhile.
        MainActivity main = host.main();
        // Also waiting for the private activityStack to stop animating keeps a following click or
        // key press from landing mid-flip; after 10 s the assertion fails with a message naming
        // the missing page.
        assertTrue("no " + page.getSimpleName(), host.waitFor(() -> page.isInstance(main.getCurrentActivity())
                && !((SubActivityManager) ReflectionHelpers.getField(main, "activityStack")).isAnimating(), 10000));
    }

    @Test
    public void splashMakesFoldersAndTheGuideLeadsToMainOnlyOnce() {
        Host host = Host.launch();
        // The storage folders must exist as soon as launch returns, before the guide has even
        // appeared.
        assertTrue(new File(StoragePaths.downloadDir).isDirectory());
        assertTrue(new File(StoragePaths.cacheDir).isDirectory());
        assertTrue(host.waitFor(() -> host.top() instanceof NavigatorActivity, 5000));
        NavigatorActivity guide = (NavigatorActivity) host.top();
        Gallery gallery = guide.findViewById(R.id.navigator_gallery);
        RadioGroup radios = guide.findViewById(R.id.radio_group);
        // The guide gallery has three pages; selecting the last one must move the check to the
        // third radio button and clear the first.
        assertEquals(3, gallery.getCount());
        gallery.setSelection(2);
        assertTrue(host.waitFor(() -> ((RadioButton) radios.getChildAt(2)).isChecked(), 2000));
        assertFalse(((RadioButton) radios.getChildAt(0)).isChecked());

        guide.findViewById(R.id.navigator_enter_button).performClick();
        assertTrue(host.waitFor(() -> host.main() != null, 5000));
        // Finishing main and reopening LoadingActivity imitates a second start; the host's
        // activity record then still holds only one NavigatorActivity, so the guide appears on the
        // first run only.
        host.main().finish();
        host.pump();
        host.open(new Intent(host.app, LoadingActivity.class));
        assertTrue(host.waitFor(() -> host.main() != null, 5000));
        assertEquals(1, host.activities.stream().filter(a -> a instanceof NavigatorActivity).count());
    }

    @Test
    public void sharedStorageCardGivesToastAndEndsTheApp() {
        // A shared (mounted elsewhere) external storage state makes the card unusable, so the app
        // must toast and close everything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
        Host host = Host.launch();
        assertTrue(host.waitFor(() -> host.top() == null, 5000));
        assertEquals("存储卡不可用，程序自动退出，请检查您的存储卡！", ShadowToast.getTextOfLatestToast());
        // Only the loading activity was ever created: the app quits before opening the guide or
        // main.
        assertEquals(1, host.activities.size());
    }

    @Test
    public void firstLoadRegistersAndLaterStartsUseTheStoredUser() {
        // Baseline count of registration requests before this test's start.
        long registers = count("register.jsp");
        Host host = Host.started();
        EarApplication app = (EarApplication) host.app;
        assertEquals(registers + 1, count("register.jsp"));
        Entry stored = new UserAccountStore(app).loadAccount();
        assertNotNull(stored);
        // The stored Entry's album is the key into the server's user records, and its lyrics URL
        // must hold that user's password.
        Map<String, String> user = Host.server().user(stored.getAlbum());
        assertEquals(user.get("passwd"), stored.getLyricsUrl());

        // A later start, in a new process: only the database knows the user.
        int events = Host.server().events().size();
        // Clearing the in-memory account, id and password leaves only the stored account to
        // imitate a fresh process.
        app.setAccount(null);
        app.userId = "";
        app.password = "";
        host.main().finish();
        host.pump();
        host.open(new Intent(app, LoadingActivity.class));
        // Checked straight after open without waiting, so the stored user must be restored while
        // the loading activity opens.
        assertEquals(user.get("userid"), app.userId);
        assertEquals(user.get("passwd"), app.password);
        // New server events show the restored user is used for requests; the register count then
        // stays at one above the baseline, so the restart does not register again.
        assertTrue(host.waitFor(() -> Host.server().events().size() > events, 5000));
        assertTrue(host.waitFor(() -> host.main() != null
                && host.main().getCurrentActivity() instanceof HomePageActivity, 10000));
        assertEquals(registers + 1, count("register.jsp"));
    }

    @Test
    public void footerTabsOpenTheirRootsAndFollowThePlayerDrawer() {
        Host host = Host.started();
        MainActivity main = host.main();
        // Tab labels are read first so the lit tab can be compared by text after each switch.
        String[] names = new String[4];
        int[] ids = {R.id.tab_recommend, R.id.tab_category, R.id.tab_catalog, R.id.tab_fav};
        for (int i = 0; i < 4; i++) {
            names[i] = ((Button) main.findViewById(ids[i])).getText().toString();
        }
        tab(host, R.id.tab_category);
        waitPage(host, ListPageActivity.class);
        assertEquals("分类", ((TextView) main.getCurrentActivity().findViewById(R.id.top_bar_title)).getText().toString());
        assertEquals(names[1], StartTest.litTab(main));
        tab(host, R.id.tab_catalog);
        // For the catalog tab the lit label is awaited before the page, because the switch may
        // still be running when the label changes.
        assertTrue(host.waitFor(() -> names[2].equals(StartTest.litTab(main)), 10000));
        waitPage(host, ListPageActivity.class);
        tab(host, R.id.tab_fav);
        waitPage(host, CollectPageActivity.class);
        assertEquals(names[3], StartTest.litTab(main));

        PlayerController drawer = main.findViewById(R.id.playercontroller);
        // The player tab opens the drawer rather than a page; picking recommend must both close it
        // and return to the home page.
        tab(host, R.id.tab_player);
        assertTrue(host.waitFor(drawer::isOpened, 5000));
        tab(host, R.id.tab_recommend);
        assertTrue(host.waitFor(() -> !drawer.isOpened(), 5000));
        waitPage(host, HomePageActivity.class);
        assertEquals(names[0], StartTest.litTab(main));
    }

    @Test
    public void itemOpensOnTopBackReturnsWithScrollAndBackOnRootAsksToExit() {
        Host host = Host.started();
        MainActivity main = host.main();
        HomePageActivity home = (HomePageActivity) main.getCurrentActivity();
        ScrollView scroll = home.findViewById(R.id.home_scroll_view);
        // Scrolling to 40 and checking the result is above zero ensures the home content is tall
        // enough for the later restore check to mean something.
        scroll.scrollTo(0, 40);
        int y = scroll.getScrollY();
        assertTrue(y > 0);
        ListView list = home.findViewById(R.id.home_list_view);
        // Clicking the first list item opens its detail page on top of home, whose text must
        // include that book's title.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitPage(host, DetailPageActivity.class);
        assertTrue(Host.screen(main.getCurrentActivity().getWindow().getDecorView()).contains("三国演义"));

        key(main, KeyEvent.KEYCODE_BACK);
        waitPage(host, HomePageActivity.class);
        ScrollView again = main.getCurrentActivity().findViewById(R.id.home_scroll_view);
        // After back, the rebuilt home page must regain the exact offset saved before the detail
        // page opened.
        assertTrue(host.waitFor(() -> again.getScrollY() == y, 2000));

        // Back on the root page shows a three-button dialog: the third button only dismisses it,
        // the second sends the app home and the first finishes main.
        key(main, KeyEvent.KEYCODE_BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_third).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        key(main, KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_second).performClick();
        // The second button must start an intent in the launcher's home category while main keeps
        // running.
        Intent home2 = shadowOf(host.app).getNextStartedActivity();
        assertTrue(home2.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
        key(main, KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_first).performClick();
        assertTrue(main.isFinishing());
        // The closed screen leaves no receiver of the home pages' banners behind.
        host.pump();
        // After main closes and the looper runs, no receiver whose class name ends in
        // ScreenReceiver may remain registered with the application.
        assertTrue(shadowOf(host.app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver.getClass().getName().endsWith("ScreenReceiver")));
    }

    @Test
    public void failedLoadAndServerErrorPageGiveTheirToasts() {
        Host host = Host.started();
        MainActivity main = host.main();
        // Pointing the proxy at port 1 makes the category load fail; the old port is put back in
        // finally so later steps reach the server.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            tab(host, R.id.tab_category);
            assertTrue(host.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // A failed load must leave the home page in place instead of switching to the category
        // page.
        assertTrue(main.getCurrentActivity() instanceof HomePageActivity);
        ((BaseActivity) main.getCurrentActivity()).handleAction("download",
                "http://books.example/product/android/android-T/detail.jsp?id=99", 1);
        assertTrue(host.waitFor(() -> "没有找到该书".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(main.getCurrentActivity() instanceof HomePageActivity);
    }

    /** A later start of the app that finished its first run, on the given network. */
    private static MainActivity restart(Host host, int network) {
        // Any main activity is finished first so the reopened LoadingActivity runs a full later
        // start.
        if (host.main() != null) {
            host.main().finish();
            host.pump();
        }
        // The network type is set before opening so the loading activity sees it when deciding on
        // the mobile-data notice.
        host.setNetwork(network);
        host.open(new Intent(host.app, LoadingActivity.class));
        assertTrue(host.waitFor(() -> host.main() != null, 10000));
        return host.main();
    }

    private static long notices() {
        // Counts every mobile-data notice shown since the test began, so each restart that shows
        // one raises the count by one.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GprsNotifyDialog).count();
    }

    @Test
    public void gprsNoticeDontRemindAndSettingsShowTheSameSetting() {
        Host host = Host.launch();
        // Mobile network is set after launch but before the guide is left, so the notice appears
        // once main is entered.
        host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(host.waitFor(() -> host.top() instanceof NavigatorActivity, 10000));
        host.top().findViewById(R.id.navigator_enter_button).performClick();
        assertTrue(host.waitFor(() -> notices() == 1, 10000));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(Host.screen(notice.getWindow().getDecorView()).contains(host.app.getString(R.string.gprs_notify)));
        ((CheckBox) notice.findViewById(R.id.dialog_gprs_checkbox)).setChecked(true);
        notice.findViewById(R.id.no_dialog).performClick();
        assertFalse(notice.isShowing());

        MainActivity main = restart(host, ConnectivityManager.TYPE_MOBILE);
        // The restart on mobile shows no new notice, keeping the total at one, and the guide is
        // not shown again.
        assertEquals(1, notices());
        assertEquals(1, host.activities.stream().filter(a -> a instanceof NavigatorActivity).count());
        Activity settings = menuItem(host, main, 2);
        CheckBox first = settings.findViewById(R.id.setting_first_check_button);
        // The first settings checkbox reflects the stored choice (unchecked); clicking it and
        // pressing back saves the reminder again with a toast.
        assertFalse(first.isChecked());
        first.performClick();
        key(settings, KeyEvent.KEYCODE_BACK);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        host.pump();
        // On wifi no notice is shown even with the reminder on; only the next mobile start raises
        // the total to two.
        restart(host, ConnectivityManager.TYPE_WIFI);
        assertEquals(1, notices());
        restart(host, ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, notices());
    }

    private static void key(Activity activity, int code) {
        // Sends a full press, down then up, since key handling may act on either event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Opens the menu with the menu key and picks its item at that position. */
    private static Activity menuItem(Host host, MainActivity main, int position) {
        // The menu key opens the popup, whose private menu field is read by reflection to check it
        // is showing.
        key(main, KeyEvent.KEYCODE_MENU);
        PopupMenu menu = ReflectionHelpers.getField(main, "menu");
        assertTrue(menu.isShowing());
        GridView grid = menu.getContentView().findViewById(R.id.popup_menu_grid_view);
        // The grid item is clicked with a null view, so the handler must use only the position;
        // choosing must close the popup.
        grid.performItemClick(null, position, position);
        assertFalse(menu.isShowing());
        // Running the looper lets any started activity be created before the top one is returned.
        host.pump();
        return host.top();
    }

    @Test
    public void menuKeyOpensAndClosesThePopupAndItsItemsDoWhatTheySay() {
        Host host = Host.started();
        MainActivity main = host.main();
        // The menu key toggles the popup: a second press closes it.
        key(main, KeyEvent.KEYCODE_MENU);
        PopupMenu menu = ReflectionHelpers.getField(main, "menu");
        assertTrue(menu.isShowing());
        key(main, KeyEvent.KEYCODE_MENU);
        assertFalse(menu.isShowing());

        // Positions 0 to 3 are about, download manager, settings and exit; each opened page is
        // finished before the next pick.
        Activity about = menuItem(host, main, 0);
        assertTrue(about instanceof AboutActivity);
        assertTrue(Host.screen(about.getWindow().getDecorView()).contains("开心听书 v1.01"));
        // The about page's back control must finish it.
        about.findViewById(R.id.list_back).performClick();
        assertTrue(about.isFinishing());
        host.pump();
        Activity downloads = menuItem(host, main, 1);
        assertTrue(downloads instanceof DownloadManageActivity);
        downloads.finish();
        host.pump();
        assertTrue(menuItem(host, main, 2) instanceof SettingActivity);
        host.top().finish();
        host.pump();
        menuItem(host, main, 3);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The first button of the exit dialog finishes the main activity.
        exit.findViewById(R.id.button_first).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsSaveCheckboxesShowAndResetTrafficAndOpenFeedback() {
        Host host = Host.started();
        Activity settings = menuItem(host, host.main(), 2);
        TextView traffic = settings.findViewById(R.id.setting_cache_size_text);
        // Traffic starts above zero after this test's start; the clear button resets both total
        // and mobile figures to zero at once.
        assertFalse(traffic.getText().toString().startsWith("总：0.00K"));
        settings.findViewById(R.id.setting_cache_clear_button).performClick();
        assertEquals("总：0.00K\n3G/GPRS：0.00K", traffic.getText().toString());
        // Ticking the second box and leaving by the back button saves the settings, which then
        // report locked.
        settings.findViewById(R.id.setting_second_check_button).performClick();
        settings.findViewById(R.id.back_button).performClick();
        host.pump();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.loadSettings(host.app).isLocked());

        settings = menuItem(host, host.main(), 2);
        // Reopening settings reads the saved state back into the checkbox.
        assertTrue(((CheckBox) settings.findViewById(R.id.setting_second_check_button)).isChecked());
        settings.findViewById(R.id.setting_feedback_button).performClick();
        host.pump();
        assertTrue(host.top() instanceof FeedBackActivity);
    }

    @Test
    public void settingsUpdateCheckAnswersUpToDateNewerOrFailed() {
        Host host = Host.started();
        Activity settings = menuItem(host, host.main(), 2);
        long checks = count("check_for_update.jsp");
        // The server's private data properties are changed by reflection: version 1.01 makes the
        // server answer up to date, and 1.02 is restored in finally.
        Properties data = ReflectionHelpers.getField(Host.server(), "data");
        data.setProperty("update.version", "1.01");
        try {
            settings.findViewById(R.id.setting_update_button).performClick();
            assertTrue(host.waitFor(() -> "您安装的已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            data.setProperty("update.version", "1.02");
        }
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            settings.findViewById(R.id.setting_update_button).performClick();
            // With the proxy on port 1 the request never reaches the server, so of three clicks
            // only two are counted, one above the baseline plus the final newer answer.
            assertTrue(host.waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        settings.findViewById(R.id.setting_update_button).performClick();
        assertTrue(host.waitFor(() -> host.top() instanceof AppDownloadActivity, 10000));
        assertEquals(checks + 2, count("check_for_update.jsp"));
    }

    /** Runs the main looper alone (pump would drop an intent that names no component) until an activity is started. */
    private static Intent waitStarted(long timeoutMs) {
        // Polls every 10 ms, running the main looper for that slice of virtual time and then
        // sleeping as long in real time so background downloads progress.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Peeking leaves the intent in the started list and returns the first one found; after
            // the timeout null is returned.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            SystemClock.sleep(10);
        }
        return null;
    }

    @Test
    public void updateAtStartDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        long checks = count("check_for_update.jsp");
        Host host = Host.started();
        // Starting the app sends exactly one update check, whose newer answer opens the download
        // page for 1.02.
        assertEquals(checks + 1, count("check_for_update.jsp"));
        assertTrue(host.waitFor(() -> host.top() instanceof AppDownloadActivity, 10000));
        AppDownloadActivity update = (AppDownloadActivity) host.top();
        assertTrue(Host.screen(update.getWindow().getDecorView()).contains("新版本1.02"));
        View ok = update.findViewById(R.id.download_app_ok);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            ok.performClick();
            // A failed download toasts and must leave the ok button enabled so the user can retry.
            assertTrue(host.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertTrue(ok.isEnabled());
        // An older, larger download of the same name is overwritten whole.
        java.nio.file.Files.write(new File(StoragePaths.appRoot, "ear-1.02.apk").toPath(), new byte[60000]);
        ok.performClick();
        Intent install = waitStarted(10000);
        // The finished download is handed over as an install intent with the package-archive type,
        // progress at 100 and the page finishing.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(48000, apk.length());
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.download_app_progress)).getProgress());
        assertTrue(update.isFinishing());

        // Checked a moment ago: the next start asks nothing.
        restart(host, ConnectivityManager.TYPE_WIFI);
        // Waits 300 ms with a condition that never holds, giving a late check time to show up; the
        // count must still equal the first start's one.
        host.waitFor(() -> false, 300);
        assertEquals(checks + 1, count("check_for_update.jsp"));
    }

    @Test
    public void updateCancelStopsTheDownload() {
        Host host = Host.started();
        assertTrue(host.waitFor(() -> host.top() instanceof AppDownloadActivity, 10000));
        AppDownloadActivity update = (AppDownloadActivity) host.top();
        // Cancel right after ok must stop the download: no install intent appears within one
        // second and a cancel toast is shown.
        update.findViewById(R.id.download_app_ok).performClick();
        update.findViewById(R.id.download_app_cancel).performClick();
        assertTrue(update.isFinishing());
        assertNull(waitStarted(1000));
        assertEquals("操作取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackChecksItsLengthPostsAndReportsTheAnswer() {
        Host host = Host.started();
        menuItem(host, host.main(), 2).findViewById(R.id.setting_feedback_button).performClick();
        host.pump();
        FeedBackActivity page = (FeedBackActivity) host.top();
        TextView message = page.findViewById(R.id.feedback_message);
        View submit = page.findViewById(R.id.feedback_submit);
        int sent = Host.server().feedbacks().size();
        long posts = count("send.jsp");
        // An empty message gives the second error, a 501-character one the first, and neither
        // sends a post.
        submit.performClick();
        assertEquals(host.app.getString(R.string.feedbackError2), ShadowToast.getTextOfLatestToast());
        message.setText("长".repeat(501));
        submit.performClick();
        assertEquals(host.app.getString(R.string.feedbackError1), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, count("send.jsp"));

        message.setText("很好用");
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            // A failed post toasts the failure and keeps the page open so the text is not lost.
            submit.performClick();
            assertTrue(host.waitFor(() -> host.app.getString(R.string.feedback_submit_failure)
                    .equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(page.isFinishing());
        ((RatingBar) page.findViewById(R.id.feedback_stars)).setRating(4);
        // A successful post finishes the page; the server's feedback at the earlier count's index
        // holds the message and the star rating as text.
        submit.performClick();
        assertTrue(host.waitFor(page::isFinishing, 10000));
        assertEquals(host.app.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
        Map<String, String> got = Host.server().feedbacks().get(sent);
        assertEquals("很好用", got.get("message"));
        assertEquals("4", got.get("star"));
    }
}
