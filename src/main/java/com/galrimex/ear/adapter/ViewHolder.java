package com.galrimex.ear.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项控件缓存bean.
 * 
 */
final class ViewHolder {

	/** the icon. */
	ImageView icon;

	/** the title. */
	TextView titleView;

	/** the duration. */
	TextView durationView;

	/** the owning adapter. */
	final BookItemAdapter adapter;

	ViewHolder(BookItemAdapter adapter) {
		this.adapter = adapter;
	}
}
