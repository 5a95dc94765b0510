/*
 * Lists Info items as rows with a remote image from the item's source, its name and its summary,
 * striping even rows. A row's image view is tagged with the URL it was last asked to show, so
 * binding the same item again skips a new ImageLoader request. Like DownloadAdapter, it keeps the
 * last bound row so getItemHeight can report a row's height, and row ids are item timestamps.
 */
package com.galrimex.ear.adapter;

import android.content.Context;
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

public final class ProgramAdapter extends BaseAdapter {
	private List items;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private View lastView;
	private Context context;

	/**
	 * Returns the last bound row's height less one pixel. Before any row is bound, it returns 66
	 * dip in pixels less one.
	 */
	public final int getItemHeight() {
		if (lastView != null) {
			return lastView.getHeight() - 1;
		} else {
			return DisplayUtil.dipToPx(context, 66.0F) - 1;
		}
	}

	public ProgramAdapter(Context context, List items, ImageLoader imageLoader) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return ((Info) items.get(position)).getTimestamp();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ProgramViewHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(2130903056,
					null);
			holder = new ProgramViewHolder();
			holder.image = (RemoteImageView) convertView
					.findViewById(2131296309);
			holder.title = (TextView) convertView
					.findViewById(2131296310);
			holder.subtitle = (TextView) convertView
					.findViewById(2131296311);
			holder.icon = (ImageView) convertView
					.findViewById(2131296312);
			convertView.setTag(holder);
		} else {
			holder = (ProgramViewHolder) convertView.getTag();
		}

		// Stored before the row is filled. getItemHeight reads its height, which is 0 until the
		// row is laid out.
		lastView = convertView;
		/*------------------------------------------------*/
		/* set the color by position of list items. */
		/*------------------------------------------------*/
		if (position % 2 == 0) {
			convertView.setBackgroundResource(2130837563);
		} else {
			convertView.setBackgroundDrawable(null);
		}

		/*------------------------------------------------*/
		/* set resource by getting it from uri */
		/*------------------------------------------------*/
		String url = ((Info) items.get(position)).getSource();
		// A null or empty source loads nothing and leaves whatever image a recycled row last
		// showed. An equal tag means this view has already requested this URL.
		if (url != null && !url.equals("") && !url.equals(holder.image.getTag())) {
			holder.image.setTag(url);
			this.imageLoader.display(url, holder.image,
					2130837542);
		}

		holder.title.setText(((Info) items.get(position)).getName());
		holder.subtitle.setText(((Info) items.get(position)).getSummary());

		return convertView;
	}

}
