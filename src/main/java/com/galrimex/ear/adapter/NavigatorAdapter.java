/*
 * Supplies a fixed set of three drawable resources, one image per position; getItem returns the
 * position itself. The context is held through a WeakReference and is read only when a new row
 * view is inflated.
 */
package com.galrimex.ear.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class NavigatorAdapter extends BaseAdapter {
	// references to our images
	private Integer[] images = { 0x7f020046, 0x7f020047, 0x7f020048 };
	private WeakReference contextRef;

	public NavigatorAdapter(Context context) {
		contextRef = new WeakReference(context);
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavigatorViewHolder holder;
		Log.i("NavigatorActivity", "getView");

		if (convertView == null) {
			Log.i("NavigatorActivity", "convertView == null");

			convertView = LayoutInflater.from((Context) contextRef.get())
					.inflate(2130903065, parent, false);

			holder = new NavigatorViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(2131296356);
			convertView.setTag(holder);
		} else {
			Log.i("NavigatorActivity", "convertView != null");

			holder = (NavigatorViewHolder) convertView.getTag();
		}

		// An exception from setting the image is discarded, leaving the row's image view as it
		// was.
		try {
			holder.image.setImageResource(images[position]);
		} catch (Exception e) {

		}
		return convertView;
	}
}
