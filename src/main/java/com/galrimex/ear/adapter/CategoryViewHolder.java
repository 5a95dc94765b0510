/*
 * Caches the icon and two text views of one category row for reuse on recycling.
 */
package com.galrimex.ear.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
}
