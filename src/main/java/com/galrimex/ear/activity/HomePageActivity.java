/*
 * Builds the home screen from a cached Category: a banner of subcategories, a program list, and a
 * More footer that loads further pages. onCreate reads the page count, current page, page URL and
 * saved scroll offsets from the model. It adds the footer only while pages remain. refreshPage
 * receives each loaded page, appends its items and advances currentPage, writing it back into the
 * model. It removes the footer when the last page is reached. The list height is always set by
 * hand from the item count, and scrolling is restored 50 ms after creation.
 */
package com.galrimex.ear.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.adapter.AdAdapter;
import com.galrimex.ear.adapter.ProgramAdapter;
import com.galrimex.ear.model.Category;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.view.AdvertisementView;
import com.umengAd.android.AdView;
import com.umengAd.controller.UyunConstants;

import java.util.List;

public class HomePageActivity extends BaseActivity {
    /**
     * 滚动视图
     */
    ScrollView scrollView = null;
    /**
     * 广告视图
     */
    private AdvertisementView bannerView;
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
    private View.OnClickListener footerClickListener = new HomePageMoreClickListener(this);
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
    Category model;
    /**
     * Copied from the model in onCreate and not changed in this class.
     */
    String pageUrl;
    /**
     * 返回按钮
     */
    private Button backButton;

    /**
     * 按钮：搜索
     */
    private Button searchButton;
    /**
     * 数据适配器
     */
    private ProgramAdapter adapter;
    /**
     * Image Loader
     */
    private ImageLoader helper;
    /**
     * Title
     */
    private TextView titleView;
    /**
     * Scroll offsets read back from the model in onCreate. The delayed HomeScrollRunnable is
     * handed this activity and can use them.
     */
    int scrollX = 0;
    int scrollY = 0;
    RadioGroup radioGroup;
    TextView headerView;

    /**
     * Attached to the banner, which has a radioGroup and headerView alongside it.
     */
    private AdapterView.OnItemSelectedListener selectedListener = new HomePageTabSelectedListener(this);

    static void initAd(HomePageActivity activity) {
        AdView view = (AdView) activity.findViewById(R.id.adView);
        view.adInit("UMENG_AD_APP_ID", "UMENG_AD_APP_SECRET");
        view.setUmengAdListener(new HomeAdListener(activity));
        UyunConstants.AnimationType = UyunConstants.ANIM_NONE;
    }

    /**
     * The item must be a Category, or the cast throws. With pageCount 3 and currentPage 0, the
     * first call moves to page 1 and keeps the footer. The second moves to page 2, and since 2+1
     * equals 3, the footer is removed.
     */
    @Override
    public final void refreshPage(Item item, int requestId) {
        /**
         * 追加新数据
         */
        model.getItems().addAll(((Category) item).getItems());

        /**
         * 更新页数
         */
        if (currentPage + 1 < pageCount) {
            // Refreshes the list with the items just appended.
            adapter.notifyDataSetChanged();
            this.currentPage++;
            // The model's currentPage field carries the page index, and onCreate reads it back
            // from there.
            model.setCurrentPage(currentPage);
            // The updated model, now holding the new page index, is passed back through the base
            // class's update_data action.
            this.handleAction("update_data", model, -1);
        }
        if (currentPage + 1 == pageCount) {
            listView.removeFooterView(footerView);
            // With 20 items of height 60 the list is set to 1200 pixels tall, so every row is laid
            // out at once.
            listView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    model.getItems().size() * adapter.getItemHeight()));
        } else {
            // While more pages remain, the footer's measured height is added on top of the item
            // rows.
            listView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    model.getItems().size() * adapter.getItemHeight()
                            + footerView.getHeight()));
        }
    }

    /**
     * 页面创建时
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_screen);
        // The loader from getDataManager feeds both the banner and list adapters, and its queue is
        // cleared in onPause.
        this.helper = getDataManager();

        // The cached data must be a Category, or the cast throws.
        this.model = (Category) this.getCachedData();
        this.pageCount = model.getTotalPages();
        this.pageUrl = model.getPageUrl();
        this.currentPage = model.getCurrentPage();
        this.scrollX = model.getScrollX();
        this.scrollY = model.getScrollY();

        titleView = (TextView) findViewById(R.id.top_bar_title);
        if (null != titleView) {
            titleView.requestFocus();
            titleView.setText("首页");
        }
        backButton = (Button) this.findViewById(R.id.top_bar_left_button);
        // The listener is attached and the button then hidden with GONE, so it takes no space and
        // cannot be clicked.
        backButton.setOnClickListener(new HomePageDownloadClickListener(this));
        backButton.setVisibility(View.GONE);
        searchButton = (Button) this.findViewById(R.id.top_bar_right_button);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new HomePageHotSearchClickListener(this));

        bannerView = (AdvertisementView) findViewById(R.id.hot_view_flipper);
        AdAdapter adAdapter = new AdAdapter(this, this.model.getSubcategories(),
                helper);
        bannerView.setAdapter(adAdapter);
        bannerView.setOnItemClickListener(new HomePageAdItemClickListener(this));

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        bannerView.setOnItemSelectedListener(this.selectedListener);

        headerView = (TextView) findViewById(R.id.hot_view_text);

        listView = (ListView) findViewById(R.id.home_list_view);
        List items = model.getItems();
        adapter = new ProgramAdapter(this, items,
                helper);

        // The footer is counted as one more item height, so 10 items of height 60 with pages left
        // give 660 pixels.
        if (currentPage + 1 < pageCount) {
            footerView = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.more_item, null);
            footerView.setOnClickListener(this.footerClickListener);
            listView.addFooterView(footerView);
            listView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    +(model.getItems().size() + 1)
                            * adapter.getItemHeight()));
        } else {
            listView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    +model.getItems().size() * adapter.getItemHeight()));
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HomePageItemClickListener(this));

        scrollView = (ScrollView) findViewById(R.id.home_scroll_view);
        // Scrolling is restored after 50 ms so that the list has had a chance to be laid out
        // first.
        new Handler().postDelayed(new HomeScrollRunnable(this), 50);

        new Handler().postDelayed(new HomeRunnable(this), 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending image loads when the page leaves the foreground.
        helper.clearQueue();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
