/*
 * Lists Info items with an image, a name and a summary, in the same way as ProgramAdapter but from
 * a different row layout. Images are requested through the shared ImageLoader only when the row's
 * tag differs from the item's source URL. The row bound last is kept for getItemHeight, which also
 * logs row sizes.
 */
package com.galrimex.ear.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.model.Info;
import com.galrimex.ear.util.DisplayUtil;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.view.RemoteImageView;

import java.util.List;

public class ProgramListAdapter extends BaseAdapter {
	private static final String TAG = ProgramListAdapter.class.getSimpleName();

	List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	View lastView;
	Context context;

	/**
	 * Logs the last row's height in pixels and in dip, rounded to the nearest whole number. For
	 * example, 132 px at density 2.0 gives 132/2.0 + 0.5 = 66.5, and the cast makes it 66. It
	 * returns that height less one, or 66 dip in pixels less one when no row has been bound yet.
	 */
	public final int getItemHeight() {
		if (lastView != null) {
			Log.i(TAG, "height:" + lastView.getHeight());
			Log.i(TAG, "DIP:"
					+ (int) ((lastView.getHeight() / context.getResources()
							.getDisplayMetrics().density) + 0.5f));
			return lastView.getHeight() - 1;
		} else {
			Log.i(TAG, "default hight:" + DisplayUtil.dipToPx(context, 66.0F));
			return DisplayUtil.dipToPx(context, 66.0F) - 1;
		}
	}

	public ProgramListAdapter(Context context, List items,
			ImageLoader imageLoader) {
		super();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((Info) items.get(position)).getTimestamp();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramListViewHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(2130903059,
					null);
			holder = new ProgramListViewHolder();
			holder.image = (RemoteImageView) convertView
					.findViewById(2131296335);
			holder.title = (TextView) convertView
					.findViewById(2131296336);
			holder.subtitle = (TextView) convertView
					.findViewById(2131296337);
			holder.icon = (ImageView) convertView
					.findViewById(2131296338);
			convertView.setTag(holder);
		} else {
			holder = (ProgramListViewHolder) convertView.getTag();
		}

		if (position % 2 == 0) {
			convertView.setBackgroundResource(2130837563);
		} else {
			convertView.setBackgroundDrawable(null);
		}

		String url = ((Info) items.get(position)).getSource();

		// Skipping when the tag equals the URL avoids reloading a row that already shows this
		// item. A null or empty source keeps the row's previous image.
		if (url != null && !url.equals("") && !url.equals(holder.image.getTag())) {
			holder.image.setTag(url);
			this.imageLoader.display(url, holder.image,
					2130837542);
		}

		holder.title.setText(((Info) items.get(position)).getName());
		holder.subtitle.setText(((Info) items.get(position)).getSummary());
		// Assigned after the row is filled, unlike in ProgramAdapter, so getItemHeight sees the
		// fully bound view. Its height is still 0 until layout.
		lastView = convertView;
		return convertView;
	}
}
