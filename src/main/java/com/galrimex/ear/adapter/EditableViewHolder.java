/*
 * Caches the image, title and check-mark views of one editable row.
 */
package com.galrimex.ear.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.view.RemoteImageView;

final class EditableViewHolder {
	RemoteImageView image;
	TextView title;
	ImageView checkMark;
}
