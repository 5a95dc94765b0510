/*
 * Caches the icon, title and action button of one chapter row in DownloadAdapter.
 */
package com.galrimex.ear.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class DownloadViewHolder {
	ImageView icon;
	TextView title;
	Button button;
}
