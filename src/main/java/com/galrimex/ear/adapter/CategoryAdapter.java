/*
 * Lists BookShelfItem entries by name and styles each row from the item's status. Status 0 gets
 * its own icon, black text and its own row background. Status 1 gets white text, and every status
 * other than 0 gets the default icon. Rows are recycled through a CategoryViewHolder tag.
 */
package com.galrimex.ear.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.model.BookShelfItem;

import java.util.List;

public final class CategoryAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public CategoryAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
		CategoryViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, 2130903074, null);
			holder = new CategoryViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(2131296398);
			holder.title = (TextView) convertView
					.findViewById(2131296399);
			holder.subtitle = (TextView) convertView
					.findViewById(2131296400);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		// The default background is set first on every bind, so a recycled row that last showed a
		// status-0 item loses that background. Case 0 then overrides it.
		convertView.setBackgroundResource(2130837631);
		int downloadStatus = ((BookShelfItem) items.get(position)).getStatus();
		String name = ((BookShelfItem) items.get(position)).getBookName();

		/* change the state according to downloadStatus */
		switch (downloadStatus) {
		case 0:
			holder.icon.setBackgroundResource(2130837638);
			holder.subtitle.setTextColor(Color.BLACK);
			holder.title.setTextColor(Color.BLACK);
			convertView.setBackgroundResource(2130837588);
			break;
		// Only statuses 0 and 1 set a text colour; any other status keeps the colour the view last
		// had.
		case 1:
			holder.subtitle.setTextColor(Color.WHITE);
			holder.title.setTextColor(Color.WHITE);
			// falls through to set the default icon
		default:
			holder.icon.setBackgroundResource(2130837635);
			break;
		}
		holder.title.setText(name);
		return convertView;
	}
}
