/*
 * Caches the four views of one ProgramListAdapter row, so recycling skips findViewById lookups.
 */
package com.galrimex.ear.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.view.RemoteImageView;

final class ProgramListViewHolder {
	RemoteImageView image;
	TextView title;
	TextView subtitle;
	ImageView icon;
}
