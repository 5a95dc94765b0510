/*
 * Drives each content page of the app through Robolectric, from Host.started() onwards. Each test
 * clicks as a person would, pumps the host until the page stack shows the new page, then checks
 * the visible texts, toasts, stored records and the requests that reached the test server. The
 * helpers open, rows, more and confirm carry that path. The server is static for the whole JVM, so
 * its request log grows across tests; request checks therefore compare a count taken before the
 * action with one taken after.
 */
package com.galrimex.ear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrimex.ear.activity.AppDownloadActivity;
import com.galrimex.ear.activity.CollectPageActivity;
import com.galrimex.ear.activity.ContentsPageActivity;
import com.galrimex.ear.activity.DetailPageActivity;
import com.galrimex.ear.activity.FeedBackActivity;
import com.galrimex.ear.activity.HomePageActivity;
import com.galrimex.ear.activity.ListPageActivity;
import com.galrimex.ear.activity.MainActivity;
import com.galrimex.ear.activity.SearchPageActivity;
import com.galrimex.ear.activity.SettingActivity;
import com.galrimex.ear.activity.TextBookDetailActivity;
import com.galrimex.ear.activity.UserPageActivity;
import com.galrimex.ear.activity.stack.SubActivityManager;
import com.galrimex.ear.data.CollectStore;
import com.galrimex.ear.data.UserAccountStore;
import com.galrimex.ear.model.Entry;
import com.galrimex.ear.model.Record;
import com.galrimex.ear.util.DisplayUtil;
import com.galrimex.ear.util.StoragePaths;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The content pages' jobs, run from the start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

    /** Does the click, then waits until a new page of that class is shown and its flip has ended. */
    static <T extends Activity> T open(Host host, Runnable click, Class<T> cls) {
        // The page stack is a private field of MainActivity, read by reflection only to ask
        // whether its flip animation is still running.
        SubActivityManager stack = ReflectionHelpers.getField(host.main(), "activityStack");
        // Taken before the click, so a new page of the same class, such as one detail page opened
        // from another, counts only when it is a different instance.
        Activity before = host.main().getCurrentActivity();
        click.run();
        // All three conditions must hold together within 10 s, so the checks that follow never run
        // against a page that is still flipping in.
        assertTrue("no " + cls.getSimpleName(), host.waitFor(() -> host.main().getCurrentActivity() != before
                && cls.isInstance(host.main().getCurrentActivity()) && !stack.isAnimating(), 10000));
        return cls.cast(host.main().getCurrentActivity());
    }

    /** The texts of a list's rows (footer included), one row a line. */
    static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each position is bound afresh with no recycled view, so the text comes from the
            // adapter's data. A row's several texts become one line: a title view "三国演义" and an
            // author view "罗贯中" give "三国演义 罗贯中".
            out.append(Host.screen(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' ')).append('\n');
        }
        return out.toString();
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** How many requests the stand-in has had for URLs that start so. */
    static long fetches(String url) {
        // Prefix matching also counts query variants, so "…book.1.png" also counts
        // "…book.1.png?cut".
        return Host.server().requests().stream().filter(r -> r.startsWith(url)).count();
    }

    /** Each row of the list is laid out 66dp high, as the page sizes the list for its rows. */
    static void rowsFit(ListView list) {
        // Every item, the footer included, must be a laid-out child, which holds only if the list
        // is sized tall enough for all its rows without scrolling.
        assertEquals(list.getCount(), list.getChildCount());
        // The footer is left out of the height check.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Uses the app's own dip conversion so the rounding matches, for example 66 dp at
            // density 1.5 gives (int)(99 + 0.5) = 99 px.
            assertEquals(DisplayUtil.dipToPx(list.getContext(), 66), list.getChildAt(i).getHeight());
        }
    }

    /** Clicks the list's "more" footer and waits until the list has that many items. */
    static void more(Host host, ListView list, int items) {
        // The footer is the adapter's last position; its view is clicked directly.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // Footers are subtracted so the count is of books only, and this also holds after the
        // footer is removed.
        assertTrue(host.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == items, 10000));
    }

    @Test
    public void homeShowsBannerAndListAndAppendsMore() {
        Host host = Host.started();
        HomePageActivity home = (HomePageActivity) host.main().getCurrentActivity();
        ListView list = home.findViewById(R.id.home_list_view);
        // The first page has three books plus the "更多..." footer row.
        assertEquals("三国演义 罗贯中\n西游记 吴承恩\n岳飞传 刘兰芳\n更多...\n", rows(list));
        assertTrue(home.findViewById(R.id.home_scroll_view).getHeight() > 0);
        rowsFit(list);

        more(host, list, 6);
        // No footer after six books means the app has reached the end of the list.
        assertEquals(0, list.getFooterViewsCount());
        assertTrue(rows(list).endsWith("福尔摩斯探案 柯南道尔\n掌上书院 书院工作室\n用户中心 老听众\n"));
        // The "more" click asked for page number 1 of the recommend list.
        assertTrue(Host.server().requests().contains(
                "http://app.example/product/android/android-T/home.jsp?type=recommend&pageNo=1"));

        AdapterView<?> banner = home.findViewById(R.id.hot_view_flipper);
        assertEquals(2, banner.getCount());
        // Robolectric keeps windows hidden; a device shows the home page's, and the banner moves on by itself.
        banner.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Waits up to 15 s for the banner to move to its second item by itself.
        assertTrue(host.waitFor(() -> banner.getSelectedItemPosition() == 1, 15000));
        assertEquals("隋唐演义", text(home, R.id.hot_view_text));
        RadioGroup dots = home.findViewById(R.id.radioGroup);
        // The dot for the shown banner is checked and the other is not.
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        assertFalse(((RadioButton) dots.getChildAt(0)).isChecked());
        // After the last banner it goes round to the first.
        assertTrue(host.waitFor(() -> banner.getSelectedItemPosition() == 0, 10000));

        // Clicking the banner's second item opens that book's detail page.
        DetailPageActivity detail = open(host, () -> banner.performItemClick(banner.getSelectedView(), 1, 1),
                DetailPageActivity.class);
        assertEquals("隋唐演义", text(detail, R.id.list_title));
    }

    @Test
    public void categoryAndRankingListBooksWithMoreAndOpenDetail() {
        Host host = Host.started();
        ListView categories = open(host, () -> host.main().findViewById(R.id.tab_category).performClick(),
                ListPageActivity.class).findViewById(R.id.list_view);
        // Each category row shows its name and its book count.
        assertEquals("小说 3部\n评书 2部\n相声 1部\n", rows(categories));
        rowsFit(categories);
        // Position 1 is "评书", and the book list it opens takes that name as its title.
        ListPageActivity books = open(host, () -> categories.performItemClick(null, 1, 1), ListPageActivity.class);
        assertEquals("评书", text(books, R.id.top_bar_title));
        assertTrue(rows(books.findViewById(R.id.list_view)).startsWith("岳飞传"));

        ListView rankings = open(host, () -> host.main().findViewById(R.id.tab_catalog).performClick(),
                ListPageActivity.class).findViewById(R.id.list_view);
        assertTrue(rows(rankings).startsWith("热播榜 第一名：岳飞传\n新书榜"));
        ListView list = open(host, () -> rankings.performItemClick(null, 0, 0), ListPageActivity.class)
                .findViewById(R.id.list_view);
        // Loading more takes the first ranking from its first page to four books, and the footer
        // then goes.
        more(host, list, 4);
        assertEquals(0, list.getFooterViewsCount());
        assertTrue(rows(list).startsWith("岳飞传 刘兰芳\n三国演义 罗贯中\n隋唐演义 单田芳\n西游记 吴承恩"));
        DetailPageActivity detail = open(host, () -> list.performItemClick(null, 3, 3), DetailPageActivity.class);
        assertEquals("西游记", text(detail, R.id.list_title));
    }

    @Test
    public void detailShowsBookCollectsPlaysOpensChaptersAndSearches() {
        Host host = Host.started();
        ListView home = host.main().getCurrentActivity().findViewById(R.id.home_list_view);
        // Home row 2 is "岳飞传".
        DetailPageActivity detail = open(host, () -> home.performItemClick(null, 2, 2), DetailPageActivity.class);
        String screen = Host.screen(detail.getWindow().getDecorView());
        // The detail page's visible text begins with the back button, the title and the
        // description.
        assertTrue(screen, screen.startsWith("返回\n岳飞传\n刘兰芳播讲的长篇评书，讲述岳飞精忠报国。\n"));
        assertTrue(detail.findViewById(R.id.detail_main).getHeight() > 0);
        assertTrue(rows(detail.findViewById(R.id.detail_list_view)).startsWith("隋唐演义 单田芳"));
        ImageView cover = detail.findViewById(R.id.detail_logo);
        // The cover loads asynchronously, so the test waits up to 10 s for a bitmap.
        assertTrue(host.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable, 10000));

        detail.findViewById(R.id.detail_collect).performClick();
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        // Collecting the same book twice is refused with the "already collected" toast, and no
        // second record is stored.
        detail.findViewById(R.id.detail_collect).performClick();
        assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
        // The stored Record keeps the book name in its title, the cover url in its url and the
        // book page url in its author, as these asserts expect.
        Record fav = (Record) new CollectStore(detail).loadAll().get(0);
        assertEquals("岳飞传 http://img.example/cover/book.3.png", fav.getTitle() + " " + fav.getUrl());
        assertEquals("http://books.example/product/android/android-T/detail.jsp?id=3", fav.getAuthor());

        detail.findViewById(R.id.detail_play).performClick();
        MainActivity main = host.main();
        // Play works asynchronously, so the test waits for MainActivity's current song.
        assertTrue(host.waitFor(() -> main.getCurrentSong() != null, 10000));
        assertEquals("岳飞传", main.getCurrentSong().getBookName());
        // The chapter that getChapter returns for book id "3" starts at the book's first audio
        // file.
        assertTrue(main.getChapter("3").getDownloadUrl().startsWith("http://media.example/audio/3/1.wav"));

        ContentsPageActivity contents = open(host, () -> detail.findViewById(R.id.detail_download).performClick(),
                ContentsPageActivity.class);
        assertTrue(rows(contents.findViewById(R.id.download_lists_body)).startsWith("第一回 岳飞出世"));
        DetailPageActivity again = open(host, () -> contents.findViewById(R.id.list_back).performClick(),
                DetailPageActivity.class);
        // The detail page's share button opens a search page whose results hold just this book.
        SearchPageActivity search = open(host, () -> again.findViewById(R.id.detail_share).performClick(),
                SearchPageActivity.class);
        assertEquals("岳飞传 刘兰芳\n", rows(search.findViewById(R.id.search_result_list)));
    }

    @Test
    public void contentsListChaptersAppendsMorePlaysAndDownloads() {
        Host host = Host.started();
        ListView home = host.main().getCurrentActivity().findViewById(R.id.home_list_view);
        DetailPageActivity detail = open(host, () -> home.performItemClick(null, 0, 0), DetailPageActivity.class);
        ContentsPageActivity contents = open(host, () -> detail.findViewById(R.id.detail_download).performClick(),
                ContentsPageActivity.class);
        ListView list = contents.findViewById(R.id.download_lists_body);
        // Each chapter row shows the chapter name and its "下载" button text.
        assertTrue(rows(list).startsWith("第一回 宴桃园豪杰三结义 下载\n第二回 张翼德怒鞭督邮 下载\n"));
        rowsFit(list);
        more(host, list, 4);
        assertEquals(0, list.getFooterViewsCount());

        // The click sets the current song with no waiting, as the asserts below read it at once;
        // position 3 is the fourth chapter.
        list.performItemClick(null, 3, 3);
        MainActivity main = host.main();
        assertEquals("三国演义", main.getCurrentSong().getBookName());
        assertEquals("http://img.example/cover/book.1.png", main.getCurrentSong().getImageUrl());
        assertTrue(main.getChapter("1").getDownloadUrl().startsWith("http://media.example/audio/1/4.wav"));

        // Taken before the click so that only the download's own fetch is counted.
        long downloads = fetches("http://media.example/audio/1/1.wav");
        list.getAdapter().getView(0, null, list).findViewById(R.id.download_item_button).performClick();
        // Peeked before any pump, which would take the started service intent off the queue and
        // run it.
        Intent task = shadowOf(host.app).peekNextStartedService();
        assertEquals("三国演义", task.getStringExtra("bookName"));
        assertEquals("http://img.example/cover/book.1.png", task.getStringExtra("imageUrl"));
        assertTrue(task.getStringExtra("downloadURl").startsWith("http://media.example/audio/1/1.wav"));
        // The service has actually fetched the first chapter's audio.
        assertTrue(host.waitFor(() -> fetches("http://media.example/audio/1/1.wav") > downloads, 10000));
        // A freshly bound row 0 shows the downloaded icon once the file is done.
        assertTrue(host.waitFor(() -> shadowOf(((ImageView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.download_item_icon)).getDrawable()).getCreatedFromResId() == R.drawable.downloaded_icon, 10000));
        // That row recycled for a chapter not downloaded loses the mark.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(R.drawable.icon_chapter_grey, shadowOf(((ImageView) row.findViewById(R.id.download_item_icon))
                .getDrawable()).getCreatedFromResId());
    }

    /** Types the word into the search page's box and presses its search button. */
    static void search(SearchPageActivity page, String word) {
        ((EditText) page.findViewById(R.id.search_input)).setText(word);
        // Search results arrive asynchronously; callers wait on the list afterwards.
        page.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void searchShowsHotKeywordsAndResultsWithMore() {
        Host host = Host.started();
        SearchPageActivity page = open(host, () -> host.main().getCurrentActivity()
                .findViewById(R.id.top_bar_right_button).performClick(), SearchPageActivity.class);
        // The second hot keyword, "西游".
        TextView hot = page.findViewById(R.id.result_2);
        assertEquals("三国\n西游\n评书\n相声\n侦探\n", Host.screen(page.findViewById(R.id.result_empty_layout)));
        ListView list = page.findViewById(R.id.search_result_list);
        hot.performClick();
        // The adapter is null until the first search answers, so the condition checks it before
        // reading the rows.
        assertTrue(host.waitFor(() -> list.getAdapter() != null && rows(list).equals("西游记 吴承恩\n"), 10000));

        // An empty keyword is rejected locally with a toast.
        search(page, "");
        assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
        // "的" matches three books on the first page, with a "more" footer.
        search(page, "的");
        assertTrue(host.waitFor(() -> rows(list).equals("三国演义 罗贯中\n岳飞传 刘兰芳\n隋唐演义 单田芳\n更多...\n"), 10000));
        more(host, list, 4);
        assertTrue(rows(list).endsWith("隋唐演义 单田芳\n掌上书院 书院工作室\n"));

        search(page, "福尔摩斯");
        assertTrue(host.waitFor(() -> rows(list).equals("福尔摩斯探案 柯南道尔\n"), 10000));
        // A search with no match shows the "nothing found" toast and no rows.
        search(page, "没有的书");
        assertTrue(host.waitFor(() -> "很抱歉！没有搜索到相关的内容！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        open(host, () -> host.main().findViewById(R.id.tab_catalog).performClick(), ListPageActivity.class);
        SearchPageActivity fromRanking = open(host, () -> host.main().getCurrentActivity()
                .findViewById(R.id.top_bar_right_button).performClick(), SearchPageActivity.class);
        // The search page opened from the ranking tab, and the one opened from favourites, both
        // show the "热门搜索" title.
        assertEquals("热门搜索", text(fromRanking, R.id.title));
        open(host, () -> host.main().findViewById(R.id.tab_fav).performClick(), CollectPageActivity.class);
        SearchPageActivity fromFavourites = open(host, () -> host.main().getCurrentActivity()
                .findViewById(R.id.list_menu).performClick(), SearchPageActivity.class);
        assertEquals("热门搜索", text(fromFavourites, R.id.title));
    }

    @Test
    public void favouritesShowCollectedBooksOpenAndDelete() {
        Host host = Host.started();
        CollectPageActivity empty = open(host, () -> host.main().findViewById(R.id.tab_fav).performClick(),
                CollectPageActivity.class);
        assertTrue(Host.screen(empty.getWindow().getDecorView()).contains("您还没有收藏任何书"));
        // The edit button is hidden while there are no favourites.
        assertEquals(View.GONE, empty.findViewById(R.id.list_edit).getVisibility());

        open(host, () -> host.main().findViewById(R.id.tab_recommend).performClick(), HomePageActivity.class);
        ListView home = host.main().getCurrentActivity().findViewById(R.id.home_list_view);
        DetailPageActivity first = open(host, () -> home.performItemClick(null, 0, 0), DetailPageActivity.class);
        first.findViewById(R.id.detail_collect).performClick();
        ListView related = first.findViewById(R.id.detail_list_view);
        // Row 0 of the first book's related list opens a second book, which is also collected.
        open(host, () -> related.performItemClick(null, 0, 0), DetailPageActivity.class)
                .findViewById(R.id.detail_collect).performClick();

        CollectPageActivity fav = open(host, () -> host.main().findViewById(R.id.tab_fav).performClick(),
                CollectPageActivity.class);
        // StartTest.litTab is expected to give the favourites tab's text.
        assertEquals(((Button) host.main().findViewById(R.id.tab_fav)).getText(), StartTest.litTab(host.main()));
        GridView grid = fav.findViewById(R.id.collect_gridview);
        // The grid shows the newer favourite first: "西游记" was collected after "三国演义".
        assertEquals("西游记\n三国演义\n", rows(grid));
        DetailPageActivity opened = open(host, () -> grid.performItemClick(null, 1, 1), DetailPageActivity.class);
        assertEquals("三国演义", text(opened, R.id.list_title));

        // Back returns to a fresh CollectPageActivity instance, since open demands a different
        // page.
        CollectPageActivity back = open(host, () -> opened.findViewById(R.id.list_back).performClick(),
                CollectPageActivity.class);
        GridView edited = back.findViewById(R.id.collect_gridview);
        TextView edit = back.findViewById(R.id.list_edit);
        // Edit mode changes the label to "完成" and shows each cell's check mark.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, edited.getAdapter().getView(0, null, edited).findViewById(R.id.collect_check).getVisibility());
        // In edit mode a cell click deletes that favourite instead of opening it.
        edited.performItemClick(null, 0, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("三国演义\n", rows(edited));
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(1, new CollectStore(back).loadAll().size());
        // Outside edit mode the same click opens the book again.
        open(host, () -> edited.performItemClick(null, 0, 0), DetailPageActivity.class);
    }

    /** The home page's row after its "more": the text book, then the user centre. */
    static <T extends Activity> T openFromHomeMore(Host host, int row, Class<T> cls) {
        // Home rows 4 and 5 exist only after "more" appends the second page.
        ListView home = host.main().getCurrentActivity().findViewById(R.id.home_list_view);
        more(host, home, 6);
        return open(host, () -> home.performItemClick(null, row, row), cls);
    }

    /** Fills the open input dialog's rows (null leaves a row as it is) and presses its confirm button. */
    static void confirm(String... rows) {
        // The dialog that the last click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rows are filled in this order of field ids.
        int[] ids = {R.id.editext1, R.id.editext2, R.id.editext3, R.id.editext4};
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null) {
                ((EditText) dialog.findViewById(ids[i])).setText(rows[i]);
            }
        }
        dialog.findViewById(R.id.button_confirm).performClick();
    }

    @Test
    public void userCentreShowsAccountSwitchesEditsAndOpensFeedback() {
        Host host = Host.started();
        UserPageActivity user = openFromHomeMore(host, 5, UserPageActivity.class);
        TextView name = user.findViewById(R.id.name);
        TextView account = user.findViewById(R.id.account);
        assertEquals("listener01 老听众", name.getText() + " " + account.getText());

        user.findViewById(R.id.switch_account).performClick();
        // Empty credentials fail the length check with a toast before any request is sent.
        confirm("", "");
        assertEquals("用户名长度为6~32位数字或字母！", ShadowToast.getTextOfLatestToast());
        confirm("tinggu88", "pass8888");
        // Login answers asynchronously; the name shows the new user id once it succeeds.
        assertTrue(host.waitFor(() -> name.getText().toString().equals("tinggu88"), 10000));
        assertEquals("听书迷", account.getText().toString());
        Entry stored = new UserAccountStore(user).loadAccount();
        // The stored account keeps the user number in album and the password in lyricsUrl, as
        // these asserts expect.
        assertEquals("10002 pass8888", stored.getAlbum() + " " + stored.getLyricsUrl());

        Button edit = user.findViewById(R.id.edit_profile);
        assertEquals("修改信息", edit.getText().toString());
        edit.performClick();
        // The edit dialog opens with the current nickname in its second row.
        assertEquals("听书迷", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editext2)).getText().toString());
        confirm(null, "老书迷", "pass8888", "pass9999");
        assertEquals("两次输入的密码不匹配！", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the mismatch, so rows 2 and 3 keep their typed values and
        // only the repeat password is changed.
        confirm(null, null, null, "pass8888");
        assertTrue(host.waitFor(() -> account.getText().toString().equals("老书迷"), 10000));
        // The nickname change reached the server's user record.
        assertEquals("老书迷", Host.server().user("10002").get("nickname"));

        user.findViewById(R.id.feedback).performClick();
        // Feedback opens as a top-level activity, not as a page in MainActivity's stack.
        assertTrue(host.waitFor(() -> host.top() instanceof FeedBackActivity, 10000));
    }

    @Test
    public void textBookShowsBookAndDownloadsItsApp() {
        Host host = Host.started();
        TextBookDetailActivity book = openFromHomeMore(host, 4, TextBookDetailActivity.class);
        String screen = Host.screen(book.getWindow().getDecorView());
        assertTrue(screen, screen.contains("掌上书院\n作者：书院工作室\n在手机上阅读电子书的软件"));
        ImageView cover = book.findViewById(R.id.textbook_detail_cover_image);
        assertTrue(host.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable, 10000));

        long apks = fetches("http://dl.example/apk/reader-2.0.apk");
        book.findViewById(R.id.detail_component_button).performClick();
        // One pump turns the started activity intent into a running AppDownloadActivity.
        host.pump();
        assertTrue(host.activities.stream().anyMatch(a -> a instanceof AppDownloadActivity
                && "http://dl.example/apk/reader-2.0.apk".equals(a.getIntent().getStringExtra("url"))));
        // That activity fetches the package from the url it was given.
        assertTrue(host.waitFor(() -> fetches("http://dl.example/apk/reader-2.0.apk") > apks, 10000));
    }

    /** The thumbnail of a list row, bound afresh. */
    static ImageView thumb(ListView list, int row, int id) {
        // Binding with no recycled view starts the image load for that row.
        return list.getAdapter().getView(row, null, list).findViewById(id);
    }

    @Test
    public void imagesLoadOnWifiOrAllowedMobileAndAreCached() {
        Host host = Host.started();
        ListView home = host.main().getCurrentActivity().findViewById(R.id.home_list_view);
        ImageView onWifi = thumb(home, 2, R.id.program_thumb);
        assertTrue(host.waitFor(() -> onWifi.getDrawable() instanceof BitmapDrawable, 10000));

        host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        ListView rankings = open(host, () -> host.main().findViewById(R.id.tab_catalog).performClick(),
                ListPageActivity.class).findViewById(R.id.list_view);
        long before = fetches("http://img.example/cover/book.3.png");
        long six = fetches("http://img.example/cover/book.6.png");
        // Row 0 is "岳飞传", whose cover the home list has already loaded, so it shows at once on
        // mobile without a new fetch.
        assertTrue(thumb(rankings, 0, R.id.program_list_thumb).getDrawable() instanceof BitmapDrawable);
        assertEquals(before, fetches("http://img.example/cover/book.3.png"));
        ImageView refused = thumb(rankings, 1, R.id.program_list_thumb);
        // Waits a fixed 300 ms, so that a load, if one were started, would have had time to
        // finish.
        host.waitFor(() -> false, 300);
        assertEquals(R.drawable.program_default_thumb, shadowOf(refused.getDrawable()).getCreatedFromResId());
        assertEquals(six, fetches("http://img.example/cover/book.6.png"));

        Activity settings = host.open(new Intent(host.app, SettingActivity.class));
        // The second check button is the setting that lets images load on mobile, as the asserts
        // after it show.
        settings.findViewById(R.id.setting_second_check_button).performClick();
        settings.findViewById(R.id.back_button).performClick();
        host.pump();
        ImageView allowed = thumb(rankings, 1, R.id.program_list_thumb);
        assertTrue(host.waitFor(() -> allowed.getDrawable() instanceof BitmapDrawable, 10000));
        // Exactly one new fetch, so the refused cover had not been fetched earlier.
        assertEquals(six + 1, fetches("http://img.example/cover/book.6.png"));
    }

    @Test
    public void backShowsTheLoadedPagesAgain() {
        Host host = Host.started();
        ListView home = host.main().getCurrentActivity().findViewById(R.id.home_list_view);
        more(host, home, 6);
        DetailPageActivity detail = open(host, () -> home.performItemClick(null, 3, 3), DetailPageActivity.class);
        // Its page gives an empty searchshow.
        assertEquals("福尔摩斯探案", text(detail, R.id.list_title));
        // Back yields a new HomePageActivity, whose list is restored with all six books and no
        // footer.
        HomePageActivity again = open(host, () -> detail.findViewById(R.id.list_back).performClick(),
                HomePageActivity.class);
        ListView restored = again.findViewById(R.id.home_list_view);
        assertEquals(0, restored.getFooterViewsCount());
        assertTrue(rows(restored).endsWith("掌上书院 书院工作室\n用户中心 老听众\n"));

        SearchPageActivity page = open(host,
                () -> again.findViewById(R.id.top_bar_right_button).performClick(), SearchPageActivity.class);
        ListView results = page.findViewById(R.id.search_result_list);
        search(page, "的");
        assertTrue(host.waitFor(() -> results.getAdapter() != null, 10000));
        more(host, results, 4);
        DetailPageActivity book = open(host, () -> results.performItemClick(null, 1, 1), DetailPageActivity.class);
        assertEquals("岳飞传", text(book, R.id.list_title));
        SearchPageActivity back = open(host, () -> book.findViewById(R.id.list_back).performClick(),
                SearchPageActivity.class);
        // Back from a result restores all four results, the appended page included.
        assertEquals("三国演义 罗贯中\n岳飞传 刘兰芳\n隋唐演义 单田芳\n掌上书院 书院工作室\n",
                rows(back.findViewById(R.id.search_result_list)));
    }

    @Test
    public void failedAnswersShowTheErrorOrDefaultImageAndChangeNothing() {
        Host host = Host.started();
        UserPageActivity user = openFromHomeMore(host, 5, UserPageActivity.class);
        Entry account = new UserAccountStore(user).loadAccount();
        user.findViewById(R.id.switch_account).performClick();
        confirm("listener01", "wrongpass");
        // A wrong password shows the server's error toast.
        assertTrue(host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("listener01", text(user, R.id.name));
        // A failed login changes neither the shown name nor the stored account.
        assertEquals(account.getAlbum(), new UserAccountStore(user).loadAccount().getAlbum());

        // A missing picture, and one whose connection breaks halfway.
        for (String missing : new String[] {"http://img.example/cover/book.99.png", "http://img.example/cover/book.1.png?cut"}) {
            ImageView view = new ImageView(user);
            view.setTag(missing);
            ((EarApplication) host.app).getImageLoader().display(missing, view, R.drawable.program_default_thumb);
            // The loader sets a drawable once the attempt ends, whether it succeeded or not.
            assertTrue(host.waitFor(() -> view.getDrawable() != null, 10000));
            assertEquals(R.drawable.program_default_thumb, shadowOf(view.getDrawable()).getCreatedFromResId());
            // The request did reach the server, so the default image comes from the failure and
            // not from a skipped load.
            assertTrue(fetches(missing) > 0);
            // No cache file is written under the url's hashCode when the download fails.
            assertFalse(new File(StoragePaths.cacheDir, String.valueOf(missing.hashCode())).exists());
        }
    }
}
