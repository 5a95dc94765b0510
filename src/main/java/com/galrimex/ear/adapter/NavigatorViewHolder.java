/*
 * Caches the single image view of one navigator row.
 */
package com.galrimex.ear.adapter;

import android.widget.ImageView;

final class NavigatorViewHolder {
	ImageView image;
}
