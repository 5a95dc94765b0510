/*
 * Holds the image view of one ad row, so a recycled row skips findViewById.
 */
package com.galrimex.ear.adapter;

import com.galrimex.ear.view.RemoteImageView;

final class AdViewHolder {
	RemoteImageView image;
}
