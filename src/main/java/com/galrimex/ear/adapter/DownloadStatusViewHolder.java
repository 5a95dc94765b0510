/*
 * Caches the icon, chapter title and status text views of one queue row.
 */
package com.galrimex.ear.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DownloadStatusViewHolder {
	ImageView icon;
	TextView title;
	TextView status;
}
