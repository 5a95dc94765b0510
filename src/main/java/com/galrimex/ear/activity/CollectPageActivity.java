/*
 * Shows the user's saved favourites as a grid. onCreate loads every entry from CollectStore into a
 * Playlist, restores scroll offsets if a cached Item was handed over, and then either shows an
 * empty placeholder or binds an EditableAdapter to the grid. Title-bar buttons and grid clicks go
 * to separate listener classes that receive this activity and use its package-visible fields such
 * as items, adapter and editButton. A CollectPageScrollRunnable is posted to run 50 ms after
 * creation, once scrollView has been looked up.
 */
package com.galrimex.ear.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.adapter.EditableAdapter;
import com.galrimex.ear.data.CollectStore;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.model.Playlist;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.view.ScrollGridView;

import java.util.ArrayList;

/**
 * 收藏页面.
 * 
 */
public class CollectPageActivity extends BaseActivity {

    /** the title view. */
    private TextView titleView;

    /** the back button. */
    private Button backButton;

    /** the menu. */
    private Button rightButton;

	/** the edit button. */
	Button editButton;
	ArrayList items;

	CollectStore collectStore;

	private ImageLoader imageLoader;

	ScrollGridView gridView;

	Playlist favoriteData;

	EditableAdapter adapter;

	/**
	 * Taken from the cached item in onCreate; it stays 0 when no item was handed over.
	 */
	int scrollX = 0;

	int scrollY = 0;

	/** 容器. */
	private LinearLayout container;

	ScrollView scrollView = null;

	AdapterView.OnItemClickListener itemClickListener = new CollectPageItemClickListener(
			this);

	AdapterView.OnItemClickListener secondaryItemClickListener = new CollectPageDeleteListener(
			this);

	/**
	 * Nothing is done here because the page's data is read from local storage during onCreate.
	 */
	@Override
	public final void refreshPage(Item data, int msgType) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载标题页面显示
		setContentView(R.layout.collect_page);

		favoriteData = new Playlist();
		favoriteData.setCount(("http://app.example/com/example/ear/fav")
				.hashCode());
		collectStore = new CollectStore(this);
		favoriteData.setItems(collectStore.loadAll());

		// Null when no item was cached, in which case both scroll offsets stay 0.
		Playlist data = (Playlist) getCachedData();

		if (data != null) {
			scrollX = data.getScrollX();
			scrollY = data.getScrollY();
		}

		backButton = (Button) findViewById(R.id.list_back);
		titleView = (TextView) findViewById(R.id.list_title);
		rightButton = (Button) findViewById(R.id.list_menu);
		editButton = (Button) findViewById(R.id.list_edit);

		titleView.setText("收 藏");
        backButton.setOnClickListener(new CollectPageDownloadListener(this));
        rightButton.setOnClickListener(new CollectPageHotListener(this));
        editButton.setOnClickListener(new CollectPageEditListener(this));

		editButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);

		imageLoader = getDataManager();
		container = (LinearLayout) findViewById(R.id.container);
		items = (ArrayList) favoriteData.getItems();

		// With no favourites, gridView and adapter are never assigned, so refreshGrid may be
		// called only when the grid was built.
		if (items == null || items.size() == 0) {
			showEmptyView();
		} else {
			// 设置GridView
			gridView = (ScrollGridView) findViewById(R.id.collect_gridview);
			adapter = new EditableAdapter(this, items, imageLoader);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(itemClickListener);
		}
        scrollView = (ScrollView) findViewById(R.id.collect_scrollview);
        Handler h = new Handler();
        // The delay lets the first layout pass run before the runnable reads the scroll view.
        h.postDelayed(new CollectPageScrollRunnable(this), 50);
    }

	/**
	 * Rebuilds the grid's rows after an edit-mode change or a delete.
	 */
	final void refreshGrid() {
		// invalidateViews redraws every visible child, so rows pick up changed edit or delete
		// state.
		gridView.invalidateViews();
	}

	/**
	 * 显示空界面.
	 */
	final void showEmptyView() {
		// 清除容器里的视图
		View view = LayoutInflater.from(this).inflate(
				R.layout.empty_collect_page, null);
		// removeAllViews also drops the grid, so afterwards the page shows only the placeholder;
		// the edit button is hidden because nothing is left to edit.
		container.removeAllViews();
		container.addView(view);
		editButton.setVisibility(View.GONE);
	}
}
