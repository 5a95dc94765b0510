/*
 * Lists a book's chapters as Info items. A row shows the downloaded icon only when the chapter's
 * file already exists under the book's folder in the download directory. Each row's button hands
 * its position to the OnItemClickListener set by setListener, through a DownloadClickListener made
 * on every bind. The last bound row is remembered, so getItemHeight can report a row's height to
 * callers that size the list.
 */
package com.galrimex.ear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.model.Info;
import com.galrimex.ear.util.DisplayUtil;
import com.galrimex.ear.util.StoragePaths;
import com.galrimex.ear.util.Utils;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {
	List items;
	private static final String TAG = DownloadAdapter.class.getSimpleName();
	private LayoutInflater inflater;

	Context context;
	private View lastView;
	/** The book whose chapters these are: downloads are written to <downloadDir>/<bookName>/. */
	private String bookName;

	/**
	 * Before any row has been bound, the height falls back to 66 dip converted to pixels, less
	 * one.
	 */
	public final int getItemHeight() {
		if (lastView != null) {
			return lastView.getHeight() - 1;
		} else {
			return DisplayUtil.dipToPx(context, 66.0F) - 1;
		}
	}

	public DownloadAdapter(Context context, List items, String bookName) {
		super();
		this.context = context;
		this.items = items;
		this.bookName = bookName;
		this.inflater = LayoutInflater.from(this.context);
	}

	OnItemClickListener listener;

	public final void setListener(OnItemClickListener listener) {
		this.listener = listener;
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
		// Row ids are the item's timestamp, not its position.
		return ((Info) items.get(position)).getTimestamp();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder = null;

		if (convertView == null) {
			holder = new DownloadViewHolder();
			convertView = inflater.inflate(2130903047,
					null);
			holder.icon = (ImageView) convertView
					.findViewById(2131296275);
			holder.title = (TextView) convertView
					.findViewById(2131296276);
			holder.button = (Button) convertView
					.findViewById(2131296277);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}

		// Kept for getItemHeight. A row that is not yet laid out reports height 0, so the result
		// can be -1.
		lastView = convertView;
		// Even positions get a striped background. Odd positions clear it, so a recycled even row
		// does not keep its stripe.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(2130837563);
		} else {
			convertView.setBackgroundDrawable(null);
		}

		String name = ((Info) items.get(position)).getName();
		if (name != null) {
			holder.title.setText(name);
			// The file is looked up where the download writes it: in the book's folder, under the
			// chapter name that the URL gives, else the item's name. Only an existing file
			// shows the downloaded icon; otherwise the row's own icon comes back.
			String chapter = Utils.extractChapterName(((Info) items.get(position)).getExtra());
			File file = new File(StoragePaths.downloadDir + "/" + bookName, chapter != null ? chapter : name);
			if (file.exists()) {
				holder.icon.setImageResource(2130837556);
			} else {
				holder.icon.setImageResource(R.drawable.icon_chapter_grey);
			}
		}
		// A new listener is set on every bind, so a recycled button reports the position it now
		// shows, not its earlier one.
		holder.button.setOnClickListener(new DownloadClickListener(
				DownloadAdapter.this, position));
		return convertView;
	}
}
