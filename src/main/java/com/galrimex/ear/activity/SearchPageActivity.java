/*
 * Search page that restores its state from a cached Section, then shows either a set of suggestion
 * text views or a paged result list inside a scroll view. refreshPage takes new results from the
 * base activity: message 2 replaces the list with a fresh first page, and message 7 appends the
 * next page. Each time, it writes the page number and scroll offsets back into the Section and
 * passes it on with the update_data action, so a later onCreate can restore the same view.
 * updateFooter sizes the list to the height of all its rows plus an optional load-more footer, so
 * the list shows every row at once inside the scroll view.
 */
package com.galrimex.ear.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.adapter.ProgramListAdapter;
import com.galrimex.ear.model.Info;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.model.Section;
import com.galrimex.ear.util.Utils;

import java.util.ArrayList;

/**
 * The cached Section's result type picks the layout. 0 fills up to ten suggestion views, 1 shows
 * the paged result list, and -1 shows the nothing-found toast.
 */
public class SearchPageActivity extends BaseActivity {

	private Button backButton;
	private Button rightButton;
	private TextView titleView;

	/**
	 * Attached to the load-more footer that updateFooter adds; clickListener serves the search
	 * button and the suggestion views.
	 */
	private View.OnClickListener moreClickListener = new SearchMoreClickListener(
			this);
	private View.OnClickListener clickListener = new SearchPageClickListener(
			this);
	EditText searchInput;
	private Button searchButton;
	private RelativeLayout emptyLayout;

	private LinearLayout footerView;
	private ProgramListAdapter resultAdapter;
	ListView listView;
	private int totalPages;
	Section searchResult;

	/**
	 * Holds the ten suggestion views in layout order, so onCreate can fill them by index.
	 */
	private TextView[] resultViews = new TextView[10];
	private TextView resultView1;
	private TextView resultView2;
	private TextView resultView3;
	private TextView resultView4;
	private TextView resultView5;
	private TextView resultView6;
	private TextView resultView7;
	private TextView resultView8;
	private TextView resultView9;
	private TextView resultView10;
	String pageUrl;

	/**
	 * items holds the cached section's entries for the suggestion layout. resultList is what the
	 * result adapter is built over, and message 7 appends to it in place.
	 */
	ArrayList items = new ArrayList();
	ArrayList resultList = new ArrayList();
	/**
	 * currentPage is zero-based. totalPages is the section's page count.
	 */
	int currentPage = 0;
	/**
	 * scrollX and scrollY are read from the cached section in onCreate and reset to zero when a
	 * new first page arrives.
	 */
	ScrollView scrollView = null;
	int scrollX = 0;
	int scrollY = 0;

	/**
	 * On the first call, or the first after clearSearchResults, finds the list, builds its adapter
	 * over resultList, and shows the scroll view in place of the empty layout. Later calls clear
	 * the cached bitmaps and notify the adapter of changed data. Either way, the footer and list
	 * height are recomputed.
	 */
	private void refreshList() {
		if (listView == null) {
			listView = (ListView) this.findViewById(R.id.search_result_list);

			resultAdapter = new ProgramListAdapter(this, resultList,
					this.getDataManager());
			updateFooter();

			listView.setAdapter(resultAdapter);
			listView.setOnItemClickListener(new SearchPageItemClickListener(
					this));
			scrollView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			this.clearCachedBitmaps();
			resultAdapter.notifyDataSetChanged();
			updateFooter();
		}

	}

	private void updateFooter() {

		// More pages remain while the zero-based next index is below the total. With totalPages 3,
		// pages 0 and 1 get a footer and page 2 does not.
		if (currentPage + 1 < totalPages) {
			// The old footer is removed before a new one is inflated, so the list never carries
			// two.
			if (footerView != null) {
				listView.removeFooterView(footerView);
			}

			footerView = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.list_footer, null);
			footerView.setOnClickListener(moreClickListener);
			listView.addFooterView(footerView);
			// A footer that has not been laid out yet reports height 0, so one row height stands
			// in for it. With 20 rows and getItemHeight returning 60, the height is (20 + 1) * 60
			// = 1260.
			if (footerView.getHeight() == 0) {
				listView
						.setLayoutParams(new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,

								(resultList.size() + 1)
										* resultAdapter.getItemHeight()));
			} else {
				listView
						.setLayoutParams(new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								resultList.size()
										* resultAdapter.getItemHeight()
										+ footerView.getHeight()));
			}

		} else {
			if (footerView != null) {
				listView.removeFooterView(footerView);
			}
			// With no further pages, the list is exactly as tall as its rows.
			listView
					.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							resultList.size() * resultAdapter.getItemHeight()));

		}
	}

	/**
	 * Drops the list built for the previous search, so that refreshList builds a new one over the
	 * next results instead of refreshing the old adapter.
	 */
	static void clearSearchResults(SearchPageActivity activity) {
		// The footer hangs off the old list, so it is detached before both references are dropped.
		if (activity.listView != null && activity.footerView != null) {
			activity.listView.removeFooterView(activity.footerView);
		}
		activity.footerView = null;
		activity.listView = null;
	}

	@Override
	public final void refreshPage(Item result, int msgType) {
		// Any result that is not a Section is logged and ignored.
		if (!(result instanceof Section)) {
			Log.d("SearchPageActivity", "wrong class type");
			return;
		}
		Section section = (Section) result;
		// first page of search results
		if (msgType == 2) {
			// Result type -1 means no results. With 1 and an empty item list, nothing changes at
			// all.
			if (section.getResultType() == -1) {

				Utils.showToast(SearchPageActivity.this, "很抱歉！没有搜索到相关的内容！",
						true);
			} else if (section.getResultType() == 1) {
				searchResult = (Section) result;

				if (searchResult.getItems().size() != 0) {
					totalPages = searchResult.getTotalPages();
					pageUrl = searchResult.getPageUrl();
					currentPage = 0;
					// The section keeps the page number and the x/y scroll
					// offsets, so onCreate can restore them from the cached data.
					searchResult.setCurrentPage(currentPage);
					scrollX = 0;
					scrollY = 0;
					searchResult.setScrollX(scrollX);
					searchResult.setScrollY(scrollY);
					// The scroll view is also moved to the top now, so the stored zeros match what
					// is shown.
					scrollView.scrollTo(scrollX, scrollY);
					resultList = (ArrayList) searchResult.getItems();

					refreshList();
					super.handleAction("update_data", searchResult, 0);
				}
			}
		}

		// next page appended to the results
		else if (msgType == 7) {
			// Type 7 appends a further page to the existing results.
			searchResult = (Section) result;
			totalPages = searchResult.getTotalPages();
			pageUrl = searchResult.getPageUrl();
			// The page's items are appended to the shown list, and the section is given the whole
			// list, so it carries every page loaded so far. After pages 0 and 1 of 20 items each,
			// it holds 40 items and currentPage is 1.
			resultList.addAll((ArrayList) searchResult.getItems());
			currentPage++;
			searchResult.setCurrentPage(currentPage);
			searchResult.setItems(resultList);
			super.handleAction("update_data", searchResult, 0);
			Log.i("SearchPageActivity", "mCurrentPage:====" + currentPage);
			refreshList();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.search_page);
		scrollView = (ScrollView) this.findViewById(R.id.search_result_scroll);
		// Page number and scroll position are restored from the same section fields that
		// refreshPage writes.
		searchResult = (Section) this.getCachedData();
		// These fields are read before any view is set up. A cached value that is not a Section
		// fails the cast above, and null fails here.
		totalPages = searchResult.getTotalPages();
		pageUrl = searchResult.getPageUrl();
		currentPage = searchResult.getCurrentPage();
		scrollX = searchResult.getScrollX();
		scrollY = searchResult.getScrollY();

		backButton = (Button) findViewById(R.id.back_button);
		titleView = (TextView) this.findViewById(R.id.title);
		rightButton = (Button) this.findViewById(R.id.right_button);

		rightButton.setVisibility(View.INVISIBLE);
		backButton.setText("返回");

		backButton.setOnClickListener(new SearchPageBackListener(this));

		emptyLayout = (RelativeLayout) findViewById(R.id.result_empty_layout);
		resultView1 = (TextView) this.findViewById(R.id.result_1);
		resultView2 = (TextView) this.findViewById(R.id.result_2);
		resultView3 = (TextView) this.findViewById(R.id.result_3);
		resultView4 = (TextView) this.findViewById(R.id.result_4);
		resultView5 = (TextView) this.findViewById(R.id.result_5);
		resultView6 = (TextView) this.findViewById(R.id.result_6);
		resultView7 = (TextView) this.findViewById(R.id.result_7);
		resultView8 = (TextView) this.findViewById(R.id.result_8);
		resultView9 = (TextView) this.findViewById(R.id.result_9);
		resultView10 = (TextView) this.findViewById(R.id.result_10);
		resultViews[0] = resultView1;
		resultViews[1] = resultView2;
		resultViews[2] = resultView3;
		resultViews[3] = resultView4;
		resultViews[4] = resultView5;
		resultViews[5] = resultView6;
		resultViews[6] = resultView7;
		resultViews[7] = resultView8;
		resultViews[8] = resultView9;
		resultViews[9] = resultView10;

		searchInput = (EditText) this.findViewById(R.id.search_input);
		searchButton = (Button) this.findViewById(R.id.search_button);

		searchButton.setOnClickListener(clickListener);
		titleView.setText(searchResult.getLabel());
		items = (ArrayList) searchResult.getItems();

		System.out.println("type=========" + searchResult.getResultType());
		// Type 0 shows at most ten suggestions because only ten views exist. With 14 items, the
		// ten views show items 0 to 9, and items 10 to 13 are not shown.
		if (searchResult.getResultType() == 0) {
			int count = items.size();

			if (count > 10) {
				count = 10;
			}
			for (int i = 0; i < count; i++) {
				// Suggestion entries must be Info objects, or this cast fails.
				Info item = (Info) items.get(i);

				resultViews[i].setText(item.getName());
				resultViews[i].setOnClickListener(clickListener);
				resultViews[i].setVisibility(View.VISIBLE);

			}
		} else if (searchResult.getResultType() == 1) {
			// An empty type 1 section keeps the initial empty resultList, but the list is still
			// built over it.
			if (searchResult.getItems().size() != 0) {

				resultList = (ArrayList) searchResult.getItems();
			}
			refreshList();
		} else if (searchResult.getResultType() == -1) {

			Utils.showToast(this, "很抱歉！没有搜索到相关的内容！", true);
		}

		// Posts SearchScrollRunnable to this thread's message queue to run 50 ms later, instead of
		// running it during onCreate.
		new Handler().postDelayed(new SearchScrollRunnable(this), 50);

	}

}
