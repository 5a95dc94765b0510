/*
 * Shows a paged list of feed entries from a cached Feed, with back and home buttons and a More
 * footer while pages remain. onCreate reads the paging state and scroll offsets from the model and
 * sizes the list by hand from the entry count. refreshPage appends each loaded page's entries,
 * clears cached bitmaps and advances currentPage, storing it back in the model. It removes the
 * footer when currentPage reaches the last page. Items that are not a Feed are logged and ignored.
 */
package com.galrimex.ear.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.adapter.ProgramListAdapter;
import com.galrimex.ear.model.Feed;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.util.ImageLoader;

import java.util.List;

public class ListPageActivity extends BaseActivity {
    /**
     * 滚动视图
     */
    ScrollView scrollView = null;
    /**
     * 底部更多视图
     */
    private LinearLayout footerView;
    /**
     * List View
     */
    private ListView listView;
    /**
     * 更多视图的点击事件
     */
    private View.OnClickListener footerClickListener = new ListPageMoreClickListener(this);
    /**
     * 当前页
     */
    int currentPage = 0;
    /**
     * 总页数
     */
    private int pageCount;
    /**
     * Model
     */
    Feed model;
    String pageUrl;
    /**
     * 返回按钮
     */
    Button backButton;
    /**
     * 按钮：首页
     */
    Button homeButton;
    /**
     * 数据适配器
     */
    private ProgramListAdapter adapter;
    /**
     * Image Loader
     */
    private ImageLoader helper;
    /**
     * Title
     */
    private TextView titleView;
    /**
     * Scroll offsets read from the model in onCreate. They are restored by the delayed
     * ListPageScrollRunnable.
     */
    int scrollX = 0;
    int scrollY = 0;

    @Override
    public final void refreshPage(Item item, int requestId) {
        Log.v("ListPageActivity", "refreshPage model type:" + item.getClass().getSimpleName());

        // Any other item type falls through with no change to the list.
        if (item instanceof Feed) {
            Feed feed = (Feed) item;

            /**
             * 追加新数据
             */
            this.model.getEntries().addAll(feed.getEntries());
            /**
             * 更新页数
             */
            if (currentPage + 1 < pageCount) {
                // Cached bitmaps are cleared before the adapter refresh, so rows redraw from the
                // image loader.
                clearCachedBitmaps();
                adapter.notifyDataSetChanged();
                this.currentPage++;
                // The feed's currentPage field carries the page index, and onCreate reads it
                // back from there.
                model.setCurrentPage(currentPage);
                // The updated feed is handed back through the base class's update_data action.
                this.handleAction("update_data", model, -1);
            }
            if (currentPage + 1 == pageCount) {
                // Once the last page is in, the footer goes and the height counts entries only,
                // for example 30 × 60 = 1800 pixels.
                listView.removeFooterView(footerView);
                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        model.getEntries().size() * adapter.getItemHeight()));
            } else {
                listView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, model.getEntries().size() * adapter.getItemHeight()
                        + footerView.getHeight()));
            }
        }
    }

    /**
     * 页面创建时
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_screen);
        this.helper = getDataManager();

        // The cached data must be a Feed. It holds the page count and the current page index.
        this.model = (Feed) this.getCachedData();
        this.pageCount = model.getTotalPages();
        this.pageUrl = model.getPageUrl();
        this.currentPage = model.getCurrentPage();
        this.scrollX = model.getScrollX();
        this.scrollY = model.getScrollY();

        titleView = (TextView) findViewById(R.id.top_bar_title);
        String title = model.getLabel();
        // With no label, the title keeps its layout text and is not given focus.
        if (null != title) {
            titleView.requestFocus();
            titleView.setText(title);
        }
        backButton = (Button) this.findViewById(R.id.top_bar_left_button);
        homeButton = (Button) this.findViewById(R.id.top_bar_right_button);
        // At the root page, only the home button shows. Otherwise the home button is hidden and
        // the back button is labelled. One listener serves both buttons.
        if (this.isAtRoot()) {
            backButton.setVisibility(View.GONE);
        } else {
            homeButton.setVisibility(View.INVISIBLE);
            backButton.setText("返回");
        }

        ListPageClickListener lp = new ListPageClickListener(this);
        backButton.setOnClickListener(lp);
        homeButton.setOnClickListener(lp);

        listView = (ListView) findViewById(R.id.list_view);
        List items = model.getEntries();
        adapter = new ProgramListAdapter(this, items,
                helper);

        // The footer is added only when pages remain, and it is sized as one extra row.
        if (currentPage + 1 < pageCount) {
            footerView = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.more_item, null);
            footerView.setOnClickListener(this.footerClickListener);
            listView.addFooterView(footerView);
            listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    (model.getEntries().size() + 1) * adapter.getItemHeight()));
        } else {
            listView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, model.getEntries().size() * adapter.getItemHeight()));
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListPageItemClickListener(this));

        scrollView = (ScrollView) findViewById(R.id.list_scroll_view);
        new Handler().postDelayed(new ListPageScrollRunnable(this), 50);
        Log.i("ListPageActivity", "onCreate end");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending image loads when the page leaves the foreground.
        helper.clearQueue();
    }
}
