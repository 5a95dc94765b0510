/*
 * Lists Record items as an image and a title, loading each image by URL through the shared
 * ImageLoader. A flag set by setEditMode shows or hides a check mark on every row at once. The
 * setter does not notify the view, so the list must be redrawn after a change.
 */
package com.galrimex.ear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.model.Record;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.view.RemoteImageView;

import java.util.ArrayList;

public final class EditableAdapter extends BaseAdapter {

	private ArrayList items;
	private ImageLoader imageLoader;
	private boolean editMode = false;

	private LayoutInflater inflater;

	public EditableAdapter(Context context, ArrayList items,
			ImageLoader imageLoader) {
		this.items = items;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(context);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditableViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new EditableViewHolder();
			convertView = inflater.inflate(2130903044, null);
			viewHolder.image = (RemoteImageView) convertView
					.findViewById(2131296268);
			viewHolder.title = (TextView) convertView
					.findViewById(2131296269);
			viewHolder.checkMark = (ImageView) convertView
					.findViewById(2131296270);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EditableViewHolder) convertView.getTag();
		}

		String url = ((Record) items.get(position)).getUrl();
		String title = ((Record) items.get(position)).getTitle();

		// Unlike ProgramAdapter, the image is requested on every bind, even when the row already
		// shows the same URL.
		viewHolder.image.setTag(url);
		this.imageLoader.display(url, viewHolder.image,
				2130837541);

		viewHolder.title.setText(title);
		// Both branches set visibility, so a recycled row never keeps the check mark of the
		// previous mode.
		if (editMode) {
			viewHolder.checkMark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
}
