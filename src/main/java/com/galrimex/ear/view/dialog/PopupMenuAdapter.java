/*
 * Grid adapter that reads PopupMenu's items list live, so the count and rows match that list at
 * the moment of each call. Each row view is inflated once and then reused through a ViewHolder
 * stored as its tag.
 */
package com.galrimex.ear.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.R;

final class PopupMenuAdapter extends BaseAdapter {
	final PopupMenu menu;
	private LayoutInflater inflater;
	public PopupMenuAdapter(PopupMenu menuInstance, Context context) {
		menu = menuInstance;
		inflater = LayoutInflater.from(context);
	}
	public final int getCount() {
		return menu.items.size();
	}
	public final Object getItem(int position) {
		return menu.items.get(position);
	}
	public final long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item if the list changes.
		return position;
	}
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popup_menu_item, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.popup_menu_item_icon);
			holder.label = (TextView) convertView.findViewById(R.id.popup_menu_item_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final int icon = ((PopupMenuItem) menu.items.get(position)).getIconRes();
		// An icon resource of 0 hides the icon. Because rows are recycled, visibility is set both
		// ways, so an earlier row's icon state does not carry over.
		if (icon != 0) {
			holder.icon.setImageResource(icon);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		holder.label.setText(((PopupMenuItem) menu.items.get(position)).getText());
		return convertView;
	}
}
