/*
 * Caches a popup menu row's icon and label views, so recycled rows skip findViewById.
 */
package com.galrimex.ear.view.dialog;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final PopupMenuAdapter adapter;
	ImageView              icon;
	TextView              label;
	ViewHolder(PopupMenuAdapter adapterInstance) {
		adapter = adapterInstance;
	}
}
