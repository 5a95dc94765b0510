/*
 * Feeds a list of Summary items to an adapter view, one row per item, each showing the item's
 * remote image. The shared ImageLoader fetches the image and shows a placeholder resource until it
 * arrives. Rows are recycled through an AdViewHolder stored as the view's tag.
 */
package com.galrimex.ear.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrimex.ear.model.Summary;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.view.RemoteImageView;

import java.util.List;

/**
 * Shows one remote image per Summary, from its image URL.
 */
public final class AdAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private ImageLoader imageLoader;
	private int position;

	public AdAdapter(Context context, List items, ImageLoader imageLoader) {
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;

	}

	public int getPosition() {
		return position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					2130903041, parent, false);
			holder = new AdViewHolder();
			holder.image = (RemoteImageView) convertView
					.findViewById(2131296257);
			convertView.setTag(holder);
		} else {
			holder = (AdViewHolder) convertView.getTag();
		}

		// Records the position bound most recently, which getPosition() returns. Because rows are
		// recycled, this is the last row drawn, not necessarily the one in view.
		this.position = position;
		String imageUrl = ((Summary) items.get(position)).getImageUrl();
		// The image view is tagged with its URL before loading, so a recycled row carries the URL
		// of its newest item.
		holder.image.setTag(imageUrl);

		Log.i("AdAdapter", "imageUrl=" + imageUrl);

		this.imageLoader.display(imageUrl, holder.image,
				2130837513);

		return convertView;
	}
}
