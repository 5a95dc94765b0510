/*
 * Drives the app end to end under Robolectric. Each test starts a Host and walks from the home
 * page to a book's chapter list, then checks playback, the drawer, the sleep timer, calls, volume
 * and the download manager. It reads the results from views, toasts, notifications and the request
 * log of Host.server(). The static helpers chain navigation with bounded waits, and settle and
 * advance move the app's clock by pumping the host. Server behaviour is switched through the
 * server's "data" Properties, read by reflection, and through the http.proxyPort system property;
 * networkBack puts both back after every test so later tests get the default answers.
 */
package com.galrimex.ear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.galrimex.ear.activity.ContentsPageActivity;
import com.galrimex.ear.activity.DetailPageActivity;
import com.galrimex.ear.activity.DownloadManageActivity;
import com.galrimex.ear.activity.HomePageActivity;
import com.galrimex.ear.activity.LoadingActivity;
import com.galrimex.ear.activity.MainActivity;
import com.galrimex.ear.util.StoragePaths;
import com.galrimex.ear.view.PlayerController;
import java.io.File;
import java.util.Properties;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The player's and the downloads' jobs, run from the start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /**
     * Titles of rows 0 and 1 in the chapter list of home row 1; tests compare them with the
     * album_name text to tell which chapter is playing.
     */
    static final String XIYOU_1 = "第一回 灵根育孕源流出";
    static final String XIYOU_2 = "第二回 悟彻菩提真妙理";

    /** From the home page, opens the book at that row, then its chapter list. */
    static ContentsPageActivity contents(Host host, int homeRow) {
        // Each page change is asserted within 10 s and then settled, so the next findViewById runs
        // on the page that is now showing.
        ListView home = host.main().getCurrentActivity().findViewById(R.id.home_list_view);
        // A null view is passed, so position and id both carry the row index.
        home.performItemClick(null, homeRow, homeRow);
        assertTrue(host.waitFor(() -> host.main().getCurrentActivity() instanceof DetailPageActivity, 10000));
        settle(host);
        host.main().getCurrentActivity().findViewById(R.id.detail_download).performClick();
        assertTrue(host.waitFor(() -> host.main().getCurrentActivity() instanceof ContentsPageActivity, 10000));
        settle(host);
        // The cast relies on the wait above having seen a ContentsPageActivity.
        return (ContentsPageActivity) host.main().getCurrentActivity();
    }

    /** Lets half a second of the app's clock pass, as a page flip takes. */
    static void settle(Host host) {
        // A fixed 60 pumps, whether or not the app has work pending.
        for (int i = 0; i < 60; i++) {
            host.pump();
        }
    }

    /** Taps that chapter row of 西游记 and waits until it plays. */
    static Host playing(int chapter) {
        // Home row 1 is the book whose rows are XIYOU_1 and XIYOU_2, so playing(0) starts XIYOU_1
        // and playing(1) starts XIYOU_2.
        Host host = Host.started();
        ListView rows = contents(host, 1).findViewById(R.id.download_lists_body);
        rows.performItemClick(null, chapter, chapter);
        // waitFor returns false on timeout, which fails the assertion instead of letting the test
        // go on with nothing playing.
        assertTrue(host.waitFor(host.main()::isPlaying, 10000));
        return host;
    }

    /** Lets that much of the app's clock pass. */
    static void advance(Host host, int ms) {
        // One pump per 10 ms, rounded down by integer division: advance(host, 3000) pumps 300
        // times, and 105 ms gives 10 pumps.
        for (int i = 0; i < ms / 10; i++) {
            host.pump();
        }
    }

    /** Taps a row of the chapter list that is showing and waits until that chapter plays. */
    static void tapChapter(Host host, int row, String name) {
        ListView rows = host.main().getCurrentActivity().findViewById(R.id.download_lists_body);
        rows.performItemClick(null, row, row);
        // isPlaying alone would also hold for the chapter that was playing before the tap, so the
        // shown title must match as well.
        assertTrue(host.waitFor(() -> host.main().isPlaying()
                && name.equals(text(host.main(), R.id.album_name)), 10000));
    }

    /**
     * Tests expect 0 while playback is paused or stopped and 1 while it plays.
     */
    static int notifications(MainActivity main) {
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void playChapterFromContents() {
        Host host = playing(0);
        MainActivity main = host.main();
        PlayerController drawer = main.findViewById(R.id.playercontroller);
        drawer.open();
        // The drawer is opened and the time waited on first, so the fields below are read after
        // playback has reported progress.
        assertTrue(host.waitFor(() -> !"00:00".equals(text(main, R.id.current_time)), 10000));
        assertEquals(XIYOU_1, text(main, R.id.album_name));
        assertEquals("西游记", text(main, R.id.album_title));
        // "01:00" matches Host.MEDIA_DURATION_MS being one minute, the same length that
        // seekWithProgressBar halves to "00:30".
        assertEquals("01:00", text(main, R.id.total_time));
        SeekBar bar = main.findViewById(R.id.progress_horizontal);
        // A secondary progress of 100 means the whole chapter is buffered by this point.
        assertEquals(100, bar.getSecondaryProgress());
        assertTrue(bar.getProgress() > 0);
        ImageView cover = main.findViewById(R.id.album_cover);
        assertTrue(host.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable, 5000));
        // The cover keeps the address it was loaded from as its tag.
        assertEquals("http://img.example/cover/book.2.png", cover.getTag());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("正在播放:" + XIYOU_1, shown.tickerText.toString());
        // The play notification must be ongoing so that it cannot be swiped away.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void pauseAndResumeKeepPosition() {
        Host host = playing(0);
        MainActivity main = host.main();
        // Three seconds of playback come before the pause, so the held position must be at least
        // 3000 ms.
        advance(host, 3000);
        main.findViewById(R.id.play).performClick();
        // One pump lets the click's pause take effect before the status is read.
        host.pump();
        assertEquals(6, main.getPlayStatus());
        assertEquals(0, notifications(main));
        int held = main.getCurrentPosition();
        advance(host, 2000);
        assertFalse(main.isPlaying());
        // Two seconds later the position has not moved while paused.
        assertEquals(held, main.getCurrentPosition());
        assertTrue(held >= 3000);
        main.findViewById(R.id.play).performClick();
        advance(host, 1000);
        assertTrue(main.isPlaying());
        // Resuming continues from the held position, so one second more gives at least held +
        // 1000.
        assertTrue(main.getCurrentPosition() >= held + 1000);
        assertEquals(1, notifications(main));
    }

    @Test
    public void nextAndPreviousChapter() {
        Host host = playing(1);
        MainActivity main = host.main();
        // Starting on XIYOU_2 and then tapping row 0 checks that a tap in the list changes the
        // chapter that is playing.
        tapChapter(host, 0, XIYOU_1);
        // At the first chapter, pre only shows a toast and changes nothing.
        main.findViewById(R.id.pre).performClick();
        host.pump();
        assertEquals(main.getString(R.string.message_prev_chapter), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.next).performClick();
        assertTrue(host.waitFor(() -> main.isPlaying() && XIYOU_2.equals(text(main, R.id.album_name)), 10000));
        // The book has two chapters, so next at XIYOU_2 only shows a toast.
        main.findViewById(R.id.next).performClick();
        host.pump();
        assertEquals(main.getString(R.string.message_next_chapter), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.pre).performClick();
        assertTrue(host.waitFor(() -> main.isPlaying() && XIYOU_1.equals(text(main, R.id.album_name)), 10000));
        // The end of a chapter starts the next one.
        main.seekTo(Host.MEDIA_DURATION_MS - 1000);
        advance(host, 1500);
        assertTrue(host.waitFor(() -> main.isPlaying() && XIYOU_2.equals(text(main, R.id.album_name)), 10000));
    }

    @Test
    public void seekWithProgressBar() {
        Host host = playing(0);
        MainActivity main = host.main();
        SeekBar bar = main.findViewById(R.id.progress_horizontal);
        // The listener is taken from the shadow and called in the order start, change, stop, as a
        // real drag would call it.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(50);
        drag.onProgressChanged(bar, 50, true);
        drag.onStopTrackingTouch(bar);
        host.pump();
        assertTrue(main.isPlaying());
        // 50 on the bar is half of MEDIA_DURATION_MS, so on a one-minute chapter the shown time is
        // "00:30".
        assertTrue(main.getCurrentPosition() >= Host.MEDIA_DURATION_MS / 2);
        assertEquals("00:30", text(main, R.id.current_time));
    }

    @Test
    public void volumeKeysAndVolumeView() {
        Host host = playing(0);
        MainActivity main = host.main();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The keys step the volume and stop at its ends.
        for (int i = 0; i < 25; i++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        advance(host, 100);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        for (int i = 0; i < 25; i++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        advance(host, 100);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A touch at the top of the volume view is the loudest.
        View volume = main.findViewById(R.id.volume);
        // The touch is at x 50, y 0, the top edge of the view.
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 0, 0));
        advance(host, 100);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void sleepTimerAfterThisChapterEndsApp() {
        Host host = playing(0);
        MainActivity main = host.main();
        main.findViewById(R.id.exit).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list_view);
        // Row 1 of the exit menu is the "after this chapter" choice; its background swap shows
        // that the timer is armed.
        options.performItemClick(null, 1, 1);
        assertEquals(R.drawable.auto_exit_on,
                shadowOf(main.findViewById(R.id.exit).getBackground()).getCreatedFromResId());
        main.seekTo(Host.MEDIA_DURATION_MS - 1000);
        // host.main() turning null means the main activity has gone, that is, the app ended when
        // the chapter did.
        assertTrue(host.waitFor(() -> host.main() == null, 10000));
        assertEquals("文件播放完毕，退出客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shelfAndChapterListInDrawer() {
        Host host = Host.started();
        MainActivity main = host.main();
        PlayerController drawer = main.findViewById(R.id.playercontroller);
        drawer.open();
        settle(host);
        // Before anything has played, the drawer shows the empty-shelf message.
        assertEquals(main.getString(R.string.noshelf), text(main, R.id.empty_message));
        ListView rows = contents(host, 1).findViewById(R.id.download_lists_body);
        rows.performItemClick(null, 1, 1);
        assertTrue(host.waitFor(main::isPlaying, 10000));
        tapChapter(host, 0, XIYOU_1);
        drawer.open();
        settle(host);
        // The list button fills the playlist with the current book's chapters; Host.screen gives
        // the row's text, title then time.
        main.findViewById(R.id.list).performClick();
        settle(host);
        ListView list = main.findViewById(R.id.playlist);
        assertEquals("西游记", text(main, R.id.album_title));
        assertEquals(XIYOU_2 + "\n00:00", Host.screen(list.getAdapter().getView(1, null, list)).trim());
        list.performItemClick(null, 1, 1);
        assertTrue(host.waitFor(() -> main.isPlaying() && XIYOU_2.equals(text(main, R.id.album_name)), 10000));
        // The album button switches the same ListView to the shelf, whose row 0 is the book that
        // was played.
        main.findViewById(R.id.album).performClick();
        settle(host);
        assertEquals("我的书架", text(main, R.id.album_title));
        assertEquals("西游记", Host.screen(list.getAdapter().getView(0, null, list)).trim());
        list.performItemClick(null, 0, 0);
        settle(host);
        // After the shelf row is opened, the adapter holds one row more than the book's two
        // chapters.
        assertEquals(2, list.getAdapter().getCount() - 1);
        // "Play all" closes the drawer and opens the book's chapters.
        for (int i = 0; i < 3; i++) {
            // Three back keys lead from the chapter list back to the home page.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            settle(host);
        }
        assertTrue(main.getCurrentActivity() instanceof HomePageActivity);
        drawer.open();
        settle(host);
        main.findViewById(R.id.footer_playAll).performClick();
        assertTrue(host.waitFor(() -> main.getCurrentActivity() instanceof ContentsPageActivity, 10000));
        assertFalse(drawer.isOpened());
        // Another shelf book's chapter row in the drawer plays that book's chapter, also after a resume.
        for (int i = 0; i < 3 && !(main.getCurrentActivity() instanceof HomePageActivity); i++) {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            settle(host);
        }
        // Home row 0 is another book; its row 1 is the chapter whose title is awaited below.
        contents(host, 0).<ListView>findViewById(R.id.download_lists_body).performItemClick(null, 1, 1);
        assertTrue(host.waitFor(() -> main.isPlaying() && "第二回 张翼德怒鞭督邮".equals(text(main, R.id.album_name)), 10000));
        drawer.open();
        main.findViewById(R.id.album).performClick();
        // Shelf row 0 opens a book's chapters, and the pause and resume in between must keep that
        // list, so the next row-0 click plays XIYOU_1.
        list.performItemClick(null, 0, 0);
        main.findViewById(R.id.play).performClick();
        main.findViewById(R.id.play).performClick();
        assertTrue(host.waitFor(main::isPlaying, 10000));
        list.performItemClick(null, 0, 0);
        assertTrue(host.waitFor(() -> main.isPlaying() && XIYOU_1.equals(text(main, R.id.album_name)), 10000));
    }

    @Test
    public void resumePositionAlsoAfterRestart() {
        Host host = playing(0);
        MainActivity main = host.main();
        advance(host, 5000);
        // A condition that never holds makes waitFor just let 1.5 s go by; its false result is
        // ignored.
        host.waitFor(() -> false, 1500);
        tapChapter(host, 1, XIYOU_2);
        tapChapter(host, 0, XIYOU_1);
        int resumed = main.getCurrentPosition();
        // Leaving XIYOU_1 and coming back resumes it at 3000 ms or later, not at the start.
        assertTrue(resumed >= 3000);
        advance(host, 2000);
        host.waitFor(() -> false, 1500);
        // The app ends from its exit dialog and starts again.
        for (int i = 0; i < 3; i++) {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            settle(host);
        }
        // button_first of the exit dialog that the third back key opens ends the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_first).performClick();
        assertTrue(host.waitFor(() -> host.main() == null, 5000));
        settle(host);
        // The app is started again from its launch activity, as a user would start it.
        host.open(new Intent(host.app, LoadingActivity.class));
        assertTrue(host.waitFor(() -> host.main() != null
                && host.main().getCurrentActivity() instanceof HomePageActivity, 20000));
        MainActivity again = host.main();
        // The restored position is shown before play is tapped.
        assertFalse("00:00".equals(text(again, R.id.current_time)));
        again.findViewById(R.id.play).performClick();
        assertTrue(host.waitFor(again::isPlaying, 10000));
        // Two more seconds were played after the resume, so the position after the restart must be
        // at least resumed + 1000.
        assertTrue(again.getCurrentPosition() >= resumed + 1000);
    }

    @Test
    public void callPausesAndItsEndResumes() {
        Host host = playing(0);
        MainActivity main = host.main();
        advance(host, 2000);
        // Ringing pauses at once, the same status and notification count as a user pause.
        host.setCallState(TelephonyManager.CALL_STATE_RINGING);
        host.pump();
        assertEquals(6, main.getPlayStatus());
        assertEquals(0, notifications(main));
        int held = main.getCurrentPosition();
        // While the call is off hook the position stays fixed.
        host.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        advance(host, 2000);
        assertFalse(main.isPlaying());
        assertEquals(held, main.getCurrentPosition());
        // When the call goes idle, playback resumes by itself from the held position.
        host.setCallState(TelephonyManager.CALL_STATE_IDLE);
        advance(host, 1000);
        assertTrue(main.isPlaying());
        assertTrue(main.getCurrentPosition() >= held + 1000);
        // A chapter that the user paused stays paused after a call.
        main.findViewById(R.id.play).performClick();
        // After the user's own pause, a whole call must not start playback again.
        host.setCallState(TelephonyManager.CALL_STATE_RINGING);
        host.setCallState(TelephonyManager.CALL_STATE_IDLE);
        advance(host, 500);
        assertEquals(6, main.getPlayStatus());
    }

    @Test
    public void downloadChapterJoinsShelfAndPlaysFromFile() {
        Host host = Host.started();
        MainActivity main = host.main();
        ListView rows = contents(host, 1).findViewById(R.id.download_lists_body);
        // The download button of row 1 starts downloading XIYOU_2.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.download_item_button).performClick();
        assertTrue(host.waitFor(() -> "下载完成,已经加入书架中".equals(ShadowToast.getTextOfLatestToast()), 10000));
        host.pump();
        // The finished download becomes the current chapter, and its book is first on the
        // playlist.
        assertEquals(XIYOU_2, text(main, R.id.album_name));
        assertEquals("西游记", ((com.galrimex.ear.model.BookShelfItem) main.getPlaylist().get(0)).getBookName());
        int requests = Host.server().requests().size();
        main.findViewById(R.id.play).performClick();
        assertTrue(host.waitFor(main::isPlaying, 10000));
        // An unchanged request count shows that playback came from the downloaded file, not from
        // the server.
        assertEquals(requests, Host.server().requests().size());
    }

    /** Opens the download manager from the menu; its list. */
    static ListView manager(Host host) {
        // The menu key opens a popup whose grid item 1 opens the download manager; host.top() is
        // checked because that page is not the main activity's current page.
        host.main().onKeyDown(KeyEvent.KEYCODE_MENU, null);
        GridView grid = shadowOf(host.app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_grid_view);
        grid.performItemClick(null, 1, 1);
        assertTrue(host.waitFor(() -> host.top() instanceof DownloadManageActivity, 5000));
        return host.top().findViewById(R.id.download_manager_list);
    }

    /** The status line of a row of the download manager, as the list draws it now. */
    static String status(ListView list, int row) {
        // Host.screen flattens the row view's text, so the result is the chapter title, a newline
        // and the status.
        return Host.screen(list.getAdapter().getView(row, null, list)).trim();
    }

    /** Taps a row of the download manager, then that item of its menu. */
    static void menu(Host host, ListView list, int row, int item) {
        list.performItemClick(null, row, row);
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list_view);
        items.performItemClick(null, item, item);
        host.pump();
    }

    @Test
    public void downloadManagerStopStartPlayDelete() {
        Host host = Host.started();
        MainActivity main = host.main();
        ListView rows = contents(host, 1).findViewById(R.id.download_lists_body);
        // Slow enough that the stop lands before the last byte: a stop after it finishes the download.
        Properties data = ReflectionHelpers.getField(Host.server(), "data");
        data.setProperty("audio.pause", "1000");
        ListView list;
        try {
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.download_item_button).performClick();
            host.pump();
            list = manager(host);
            // (?s) lets .* span lines; the row must show a nonzero count of kilobytes out of 22k,
            // that is, a download in progress.
            assertTrue(host.waitFor(() -> status(list, 0).matches("(?s)" + XIYOU_1 + "\\n[1-9]\\d*k/22k.*"), 5000));
            // Menu item 0 of a running download stops it, so the row drops back to waiting.
            menu(host, list, 0, 0);
            assertTrue(host.waitFor(() -> status(list, 0).equals(XIYOU_1 + "\n等待中..."), 5000));
        } finally {
            data.setProperty("audio.pause", "200");
        }
        // Item 0 on a stopped download starts it again.
        menu(host, list, 0, 0);
        assertTrue(host.waitFor(() -> status(list, 0).equals(XIYOU_1 + "\n下载完成"), 10000));
        // 23000 bytes is shown as 22k above, since 23000 / 1024 is about 22.46.
        assertEquals(23000, new File(StoragePaths.downloadDir + "/西游记/" + XIYOU_1).length());
        int requests = Host.server().requests().size();
        // Item 0 on a finished download plays it, with no new request to the server.
        menu(host, list, 0, 0);
        assertTrue(host.waitFor(() -> main.isPlaying() && XIYOU_1.equals(text(main, R.id.album_name)), 10000));
        assertEquals(requests, Host.server().requests().size());
        // Item 1 deletes the download, and the list empties.
        menu(host, list, 0, 1);
        assertTrue(host.waitFor(() -> list.getAdapter().getCount() == 0, 5000));
    }

    @After
    public void networkBack() {
        // Both server switches and the proxy are restored, whatever a failed test left behind.
        reach(true);
        Properties data = ReflectionHelpers.getField(Host.server(), "data");
        data.setProperty("audio.length", "1");
        data.setProperty("audio.ranges", "1");
    }

    /** The server answers, or not, as when the phone's network drops. */
    static void reach(boolean up) {
        // With up false the proxy port becomes 1, so the app's requests no longer reach
        // Host.server().
        System.setProperty("http.proxyPort", up ? String.valueOf(Host.server().port()) : "1");
    }

    @Test
    public void networkFailuresOfStreamAndDownload() {
        Host host = Host.started();
        MainActivity main = host.main();
        ListView rows = contents(host, 1).findViewById(R.id.download_lists_body);
        // Audio sent without its length fails as a lost network does.
        Properties data = ReflectionHelpers.getField(Host.server(), "data");
        // With audio.length 0 the audio is sent without its length, which shows the same error
        // toast as a lost network.
        data.setProperty("audio.length", "0");
        rows.performItemClick(null, 0, 0);
        assertTrue(host.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        data.setProperty("audio.length", "1");
        // The toast is cleared so the next wait cannot be satisfied by the old one.
        ShadowToast.reset();
        // A stream that the network drop cuts off is resumed at the end.
        SeekBar bar = main.findViewById(R.id.progress_horizontal);
        rows.performItemClick(null, 0, 0);
        // Some of the stream must be buffered before the network is cut.
        assertTrue(host.waitFor(() -> bar.getSecondaryProgress() > 0, 10000));
        reach(false);
        rows.performItemClick(null, 0, 0);
        assertTrue(host.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the error nothing plays, and the notification is gone.
        assertFalse(main.isPlaying());
        assertEquals(0, notifications(main));
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.download_item_button).performClick();
        host.pump();
        ListView list = manager(host);
        // A download started while the network is down ends in the error status.
        assertTrue(host.waitFor(() -> status(list, 0).equals(XIYOU_2 + "\n下载时出现错误！"), 5000));
        reach(true);
        // Once the network is back, item 0 starts the failed download again and it completes.
        menu(host, list, 0, 0);
        assertTrue(host.waitFor(() -> status(list, 0).equals(XIYOU_2 + "\n下载完成"), 10000));
        // A server that answers the resume's Range with the whole file: the chapter is kept whole.
        data.setProperty("audio.ranges", "0");
        rows.performItemClick(null, 0, 0);
        assertTrue(host.waitFor(main::isPlaying, 10000));
        assertTrue(host.waitFor(() -> new File(StoragePaths.downloadDir + "/西游记/" + XIYOU_1).length() == 23000, 5000));
    }

    @Test
    public void seekIsRefusedUntilCached() {
        Host host = Host.started();
        MainActivity main = host.main();
        ListView rows = contents(host, 1).findViewById(R.id.download_lists_body);
        // The seek is made right after the tap, before anything is cached.
        rows.performItemClick(null, 0, 0);
        host.pump();
        SeekBar bar = main.findViewById(R.id.progress_horizontal);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(50);
        drag.onProgressChanged(bar, 50, true);
        drag.onStopTrackingTouch(bar);
        // The refused seek puts the bar back to 0, and playback starts near the beginning.
        assertEquals(0, bar.getProgress());
        assertTrue(host.waitFor(main::isPlaying, 10000));
        assertTrue(main.getCurrentPosition() < 2000);
    }

    @Test
    public void sleepTimerTimedModeAndItsCancel() {
        Host host = playing(0);
        MainActivity main = host.main();
        View exit = main.findViewById(R.id.exit);
        exit.performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list_view);
        // Row 2 of the exit menu is the ten-minute timer.
        options.performItemClick(null, 2, 2);
        assertEquals("设置成功，10分钟后自动退出客户端", ShadowToast.getTextOfLatestToast());
        // Tapping exit while the timer runs cancels it and restores the plain background.
        exit.performClick();
        assertEquals("您的自动退出功能已经被关闭！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.auto_exit_bg, shadowOf(exit.getBackground()).getCreatedFromResId());
        exit.performClick();
        options.performItemClick(null, 2, 2);
        // All but the last ten seconds of the ten minutes pass.
        ReflectionHelpers.setField(main.findViewById(R.id.playercontroller), "elapsedMs", 590000);
        assertTrue(host.waitFor(() -> host.main() == null, 15000));
        assertEquals("计时完毕，自动退出客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queuedDownloadOfAnotherBookJoinsShelfBehindCurrent() {
        Host host = playing(0);
        MainActivity main = host.main();
        // Two back keys lead from the chapter list to the home page.
        for (int i = 0; i < 2; i++) {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            settle(host);
        }
        ListView rows = contents(host, 0).findViewById(R.id.download_lists_body);
        // Two downloads from another book are queued, so the second waits behind the first.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.download_item_button).performClick();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.download_item_button).performClick();
        host.pump();
        ListView list = manager(host);
        assertTrue(status(list, 1).endsWith("等待中..."));
        assertTrue(host.waitFor(() -> status(list, 0).endsWith("下载完成") && status(list, 1).endsWith("下载完成"), 15000));
        // The new book joins the shelf after 西游记, which stays current with the same chapter shown.
        assertEquals(2, main.getPlaylist().size());
        assertEquals("西游记", main.getCurrentSong().getBookName());
        assertEquals(XIYOU_1, text(main, R.id.album_name));
        // The chapter list under key "1" still holds both of its chapters.
        assertEquals(2, main.getChapterList("1").size());
    }
}
