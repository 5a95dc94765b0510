/*
 * Shows one book's detail page, with its cover, name, description, chapter list and action
 * buttons, all filled from a Detail taken from the cache. Clicks on the four action buttons and
 * the back button go to one DetailPageClickListener, and chapter clicks go to
 * DetailPageItemClickListener; both receive this activity and use its package-visible fields. Two
 * runnables are posted in onCreate, one after 50 ms once scrollView is set and one after 1000 ms.
 * The static helpers set up the ad view and copy the ScrollView offsets into the Detail before
 * reporting it to the parent.
 */
package com.galrimex.ear.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.adapter.ProgramListAdapter;
import com.galrimex.ear.data.CollectStore;
import com.galrimex.ear.model.Detail;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.util.DisplayUtil;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.view.RemoteImageView;
import com.umengAd.android.AdView;
import com.umengAd.controller.UyunConstants;

import java.net.URLEncoder;
import java.util.List;

/**
 * 详情页面
 * 
 */
public class DetailPageActivity extends BaseActivity {

    /** the list view. */
    private ListView relatedList;

    private TextView titleView;

	private TextView descView;

	private TextView infoView;

    Button backButton;

	private Button hiddenButton;

	private RemoteImageView coverImage;

	Button playButton;

	Button collectButton;

	Button shareButton;

	Button downloadButton;

	Detail bookData;

	private ImageLoader imageLoader;

	ScrollView scrollView = null;

	CollectStore collectStore;

	int scrollX = 0;

	int scrollY = 0;

	private AdapterView.OnItemClickListener itemClickListener = new DetailPageItemClickListener(
			this);

	/**
	 * Button点击
	 **/
	private View.OnClickListener clickListener = new DetailPageClickListener(this);

	/**
	 * 初始化广告栏
	 */
	static void initAd(DetailPageActivity activity) {
		AdView adView = (AdView) activity.findViewById(R.id.detail_ad);
		adView.adInit("YOUR_AD_APP_ID", "YOUR_AD_APP_SECRET");
		adView.setUmengAdListener(new DetailPageAdListener(activity));
		// This assigns a static field, so it changes the animation type for every ad view, not
		// only this one.
		UyunConstants.AnimationType = UyunConstants.ANIM_NONE;
	}

	/**
	 * 保存当前滚动位置并更新数据
	 */
	static void saveScrollPosition(DetailPageActivity activity) {
		// The offsets are kept both in the activity and on bookData; onCreate reads them back from
		// bookData when the same Detail is cached for this page again.
		activity.scrollX = activity.scrollView.getScrollX();
		activity.scrollY = activity.scrollView.getScrollY();
		activity.bookData.setScrollX(activity.scrollX);
		activity.bookData.setScrollY(activity.scrollY);
		// update_data is message type 8, sent with offset -1.
		activity.handleAction("update_data", activity.bookData, -1);
	}

	/**
	 * Empty because all of the page's content comes from the cached Detail at creation.
	 */
	@Override
	public final void refreshPage(Item data, int msgType) {
    }

    protected final void searchOnline() {
        // A non-empty search keyword takes precedence; otherwise the book name shown in descView
        // is used, so this must run after onCreate has assigned descView. The chosen text is
        // URL-encoded before it is appended.
        String remark = bookData.getSearchKeyword();
        String q = "http://audiobooks.example/product/android/android-T/search_text.jsp?type=1&q=";
        if (remark == null || remark.equals("")) {
            q += URLEncoder.encode(descView.getText().toString());
        } else {
            q += URLEncoder.encode(remark);
        }
        // The search address goes through the "download" action, message type 1, with offset 0.
        handleAction("download", q, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载标题页面显示
		setContentView(R.layout.list_gen_page);
		imageLoader = getDataManager();
		bookData = (Detail) getCachedData();
		// A Detail must already be cached before this page starts, because every later step reads
		// bookData.
		scrollX = bookData.getScrollX();
		scrollY = bookData.getScrollY();
		// 隐藏标题按钮
        Button button = (Button) findViewById(R.id.list_menu);
        button.setVisibility(View.GONE);

		// 设置数据TextView
		titleView = (TextView) findViewById(R.id.list_title);
		// 设置标题
		String title = bookData.getLabel();
		if (title != null) {
			titleView.requestFocus();
			titleView.setText(title);
		}

		// 获取的Button
		collectButton = (Button) findViewById(R.id.detail_collect);
		playButton = (Button) findViewById(R.id.detail_play);
		shareButton = (Button) findViewById(R.id.detail_share);
		downloadButton = (Button) findViewById(R.id.detail_download);
		collectButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);

		backButton = (Button) findViewById(R.id.list_back);
		// This is the same view as the menu button hidden above; the INVISIBLE set next overrides
		// GONE, so it keeps its layout space but is not drawn.
		hiddenButton = (Button) findViewById(R.id.list_menu);
		// 不再显示
		hiddenButton.setVisibility(View.INVISIBLE);
		backButton.setText("返回");
		backButton.setOnClickListener(clickListener);

		relatedList = (ListView) findViewById(R.id.detail_list_view);

		// 读取数据
		List list = bookData.getChapters();

		// The list is sized at 70 dp per chapter, converted by DisplayUtil.dipToPx; for example, 5
		// chapters ask for 350 dp, enough to show every row without the list scrolling itself.
		relatedList.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DisplayUtil.dipToPx(
                        DetailPageActivity.this,
                        list.size() * 70)));

		relatedList.setAdapter(new ProgramListAdapter(this, list, imageLoader));
		relatedList.setOnItemClickListener(itemClickListener);
		coverImage = (RemoteImageView) findViewById(R.id.detail_logo);
		// 加载图片
		String picloc = bookData.getCoverUrl();
        if (picloc != null) {
            // The URL is stored as the view's tag before the loader is asked to display it, with a
            // loading drawable as the placeholder.
            coverImage.setTag(picloc);
            imageLoader.display(picloc, coverImage, R.drawable.icon_loading);
		}
		descView = (TextView) findViewById(R.id.detail_desc);
		infoView = (TextView) findViewById(R.id.detail_info);

        // The book name goes to descView and the description to infoView.
        String bookDesc = bookData.getBookName();
        if (bookDesc != null) {
            descView.setText(bookDesc);
        }
        String info = bookData.getDescription();
        // String.valueOf logs "null" rather than throwing when there is no description.
        Log.i("DetailPageActivity", String.valueOf(info));
        if (info != null) {
            infoView.setText(info);
        }
        collectStore = new CollectStore(this);

		scrollView = (ScrollView) findViewById(R.id.detail_main);
        Handler h = new Handler();
        h.postDelayed(new DetailPageScrollRunnable(this), 50);
        Handler h2 = new Handler();
        h2.postDelayed(new DetailPageLoadRunnable(this), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clearQueue is called on the application-wide loader each time this page pauses.
        imageLoader.clearQueue();
    }
}
