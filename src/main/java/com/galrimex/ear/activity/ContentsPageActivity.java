/*
 * Shows a paged track list for an Album taken from the cache. onCreate reads the total page count,
 * page URL and current page, binds a DownloadAdapter to the tracks, and adds a "more" footer only
 * while pages remain. When a further page arrives, refreshPage appends its tracks, advances
 * currentPage, drops the footer after the last page, resizes the list and reports the updated
 * album back through handleAction("update_data"). The list's height is always set explicitly from
 * the row count times the adapter's item height.
 */
package com.galrimex.ear.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.adapter.DownloadAdapter;
import com.galrimex.ear.adapter.OnItemClickListener;
import com.galrimex.ear.model.Album;
import com.galrimex.ear.model.Item;

import java.util.List;

/**
 * 分页展示的列表页面.
 * 
 */
public class ContentsPageActivity extends BaseActivity {

    static final String TAG = ContentsPageActivity.class.getSimpleName();

	/** the list view. */
	private ListView listView;

	/** the title view. */
	private TextView titleView;

	/** the back button. */
	private Button backButton;

	/** the download adapter. */
	private DownloadAdapter adapter;

	/** the footer view. */
	private LinearLayout footer;

	/**
	 * 当前请求的是第几页的数据
	 **/
	int currentPage = 0;

	/**
	 * 页面地址
	 **/
	String pageUrl;

	/** the data. */
	Album pageData;

	/** the total pages. */
	private int totalPages;

	/**
	 * 加载下一页
	 **/
	private View.OnClickListener footerClickListener = new ContentsPageMoreListener(
			this);

	/**
	 * 列表项点击
	 **/
	private AdapterView.OnItemClickListener itemClickListener = new ContentsPageItemClickListener(
			this);

	/**
	 * 页面的返回
	 **/
	private View.OnClickListener backClickListener = new ContentsPageBackListener(
			this);

	/**
	 * 适配器回调处理
	 **/
	private OnItemClickListener adapterCallback = new ContentsPageDownloadListener(
			this);

	/**
	 * 页面数据刷新
	 */
	@Override
	public final void refreshPage(Item data, int msgType) {
		Log.v(TAG, "refreshPage msgType="+msgType);
		// 追加新一页的数据
		pageData.getTracks().addAll(((Album) data).getTracks());
		// currentPage is zero-based, so pages remain while currentPage + 1 < totalPages. With
		// totalPages 3 and currentPage 0, the first arriving page makes currentPage 1 and the next
		// makes it 2, at which point 2 + 1 == 3 and the footer is removed.
		if (currentPage + 1 < totalPages) {
			// 加载更多
			adapter.notifyDataSetChanged();
			currentPage++;
		}
		if (currentPage + 1 == totalPages) {
			// 移除底标
			listView.removeFooterView(footer);
			// Without the footer the height is exactly rows times item height, for example 20
			// tracks at 60 px give 1200 px; the else branch adds the footer's measured height.
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, pageData.getTracks().size()
							* adapter.getItemHeight()));
		} else {
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, pageData.getTracks().size()
							* adapter.getItemHeight() + footer.getHeight()));
		}
		
		// onCreate reads this value back from the cached album, so the page count carries over
		// when the same album is handed to this page again.
		pageData.setCurrentPage(currentPage);
		
		// update_data is message type 8, sent with offset -1.
		handleAction("update_data", pageData, -1);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载页面显示
		setContentView(R.layout.gen_collection_page);
		// 获取所有数据
		pageData = (Album) getCachedData();
		totalPages = pageData.getTotalPages();
		pageUrl = pageData.getPageUrl();
		// A page restored with currentPage already on the last page gets no footer.
		currentPage = pageData.getCurrentPage();
		// 设置数据TextView
		titleView = (TextView) findViewById(R.id.list_title);
		// 设置标题
		String title = pageData.getLabel();

		if (title != null) {
			titleView.requestFocus();
			titleView.setText(title);
		}
		backButton = (Button) findViewById(R.id.list_back);
		backButton.setText("返回");
		backButton.setOnClickListener(backClickListener);
		Button menuButton = (Button) findViewById(R.id.list_menu);
		menuButton.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.download_lists_body);

		List list = pageData.getTracks();
		// 对数据进行绑定
		adapter = new DownloadAdapter(this, list, pageData.getBookName());
		// The footer's height is not yet measured before layout, so at creation it is counted as
		// one extra row of item height.
		if (currentPage + 1 < totalPages) {
			// 加载更多
			footer = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.download_page_more_footer, null);
			footer.setOnClickListener(footerClickListener);
			listView.addFooterView(footer);
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (pageData.getTracks().size() + 1)
							* adapter.getItemHeight()));
		} else {
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, pageData.getTracks().size()
							* adapter.getItemHeight()));
		}
		// 设置监听
        adapter.setListener(adapterCallback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }
}
