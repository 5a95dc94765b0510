/*
 * Common base for content pages that are hosted inside a MainActivity. onCreate links each page to
 * its parent (the result of getParent()) and to the application-wide ImageLoader, installing a
 * BaseBitmapListener bound to this page. Pages request work through handleAction, which maps an
 * action name to a numeric message type and forwards it to the parent's sendMessage; key presses
 * are also forwarded to the parent. Bitmaps gathered in the bitmaps list can be recycled together,
 * and getCachedData hands over an Item left in the ObjectCache under "data".
 */
package com.galrimex.ear.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galrimex.ear.EarApplication;
import com.galrimex.ear.activity.stack.ObjectCache;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.util.ImageLoader;

import java.util.ArrayList;

/**
 * The Class BaseActivity.
 * 
 */
public abstract class BaseActivity extends Activity {

	/** the cached bitmaps list, for recycling. */
	ArrayList bitmaps = null;

	/**
	 * Reads and then removes the entry, so each stored item is handed to one caller; subclasses
	 * call this in onCreate to pick up the item meant for them.
	 */
	public static Item getCachedData() {
		ObjectCache cache = ObjectCache.getInstance();
		Item data = (Item) cache.get("data");
		cache.remove("data");
		return data;
	}

	/** the parent activity. */
	private MainActivity parentActivity = null;

	private ImageLoader dataManager = null;

    /**
     * parentActivity is assigned in onCreate, so nothing that forwards to the parent may run
     * before then.
     */
    private void sendToParent(int msgType, int pos, final Object obj) {
        parentActivity.sendMessage(msgType, pos, obj);
    }

    /**
     * Recycling frees each bitmap's pixel memory; null or already recycled entries are skipped,
     * then the list is emptied and a garbage collection is requested.
     */
    public static void recycleBitmaps(ArrayList bitmaps) {
        Log.i(BaseActivity.class.getSimpleName(), "szie:"
               + bitmaps.size());
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = (Bitmap) bitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        System.gc();
    }

	/**
	 * 处理异步调用的数据加载完成情况
	 * 
	 * @param data
	 *            the data
	 * @param msgType
	 *            the msg type
	 */
	public abstract void refreshPage(Item data, int msgType);

	/**
	 * Handle action, 统一的Activity处理调用.
	 * 
	 * @param action
	 *            the action
	 * @param data
	 *            the data
	 * @param offset
	 *            the offset
	 */
	public final void handleAction(String action, Object data, int offset) {
        // Message types: download 1, refresh 2, goback 3, stream_play_redirect 4, stream_play 5,
        // download_book 6, add_more 7, update_data 8. Only download and refresh pass the caller's
        // offset, and goback passes no data. Names match ignoring case, and an unknown name sends
        // nothing.
        if (action.equalsIgnoreCase("download")) {
            sendToParent(1, offset, data);
        } else if (action.equalsIgnoreCase("refresh")) {
            sendToParent(2, offset, data);
        } else if (action.equalsIgnoreCase("goback")) {
            sendToParent(3, -1, null);
        } else if (action.equalsIgnoreCase("stream_play_redirect")) {
            sendToParent(4, -1, data);
        } else if (action.equalsIgnoreCase("stream_play")) {
            sendToParent(5, -1, data);
        } else if (action.equalsIgnoreCase("download_book")) {
            sendToParent(6, -1, data);
        } else if (action.equalsIgnoreCase("add_more")) {
            sendToParent(7, -1, data);
        } else if (action.equalsIgnoreCase("update_data")) {
            sendToParent(8, -1, data);
        }
	}

	/**
	 * 获取图片加载器.
	 * 
	 * @return the image loader
	 */
	public final ImageLoader getDataManager() {
		return dataManager;
	}

	public final ArrayList getBitmaps() {
		return bitmaps;
	}

	public final void clearCachedBitmaps() {
		// Synchronizing on the activity stops two calls to this method from iterating and clearing
		// the list at the same time.
		synchronized (this) {
			if (bitmaps != null) {
				Log.i(BaseActivity.class.getSimpleName(), "szie:"
						+ bitmaps.size());
				for (int i = 0; i < bitmaps.size(); i++) {
					Bitmap bitmap = (Bitmap) bitmaps.get(i);
					if (bitmap != null && !bitmap.isRecycled()) {
						Log.i(BaseActivity.class.getSimpleName(),
								"recycle bitmap adress:" + bitmap.toString());
						bitmap.recycle();
					}
				}
				bitmaps.clear();
				System.gc();
			}
		}
	}

	public final boolean isAtRoot() {
		return parentActivity.isAtRoot();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		bitmaps = new ArrayList();
		// 获取父Activity
		parentActivity = (MainActivity) getParent();
		// 初始化图片加载器
		dataManager = ((EarApplication) getApplication()).getImageLoader();
		// The loader is application-wide, and each page that is created calls setListener on it
		// with a listener bound to itself.
		dataManager.setListener(new BaseBitmapListener(this));
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press goes to the parent, whose return value becomes this page's result.
		return parentActivity.onKeyDown(keyCode, event);
	}
}
