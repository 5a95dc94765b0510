/*
 * Holds the owning AdvertisementView and a SparseArray of bitmaps that starts empty.
 */
package com.galrimex.ear.view;

import android.util.SparseArray;

final class AdvertisementImageCache {

	final AdvertisementView advertisement;

	private SparseArray bitmaps;

	AdvertisementImageCache(AdvertisementView adv) {
		advertisement = adv;
		bitmaps = new SparseArray();
	}
}
