/*
 * Adapts a list of BookInfo entries to rows built from the list_head_item layout. getView reuses
 * rows through a ViewHolder stored as each view's tag, so a row's three child views are looked up
 * only when the row is first inflated. It then styles the row by the entry's status and fills in
 * the title and the formatted play position. Item ids are simply list positions.
 */
package com.galrimex.ear.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.model.BookInfo;
import com.galrimex.ear.util.Utils;

import java.util.List;

/**
 * 列表适配器.
 * 
 */

public final class BookItemAdapter extends BaseAdapter {
    /** the context. */
    private Context context;

    /** the items. */
    private List items;

    /**
     * Instantiates a new book item adapter.
     * 
     * @param context
     *            the context
     * @param list
     *            the list
     */
    public BookItemAdapter(Context context, List list) {
        this.context = context;
        // The list is kept by reference and read on every getCount and getView call, so a caller
        // that changes it must notify the adapter.
        this.items = list;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its entry when the list
        // changes.
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // The new row is inflated without a parent, and the tag set below links it to its
            // holder for later reuse.
            convertView = View.inflate(context, R.layout.list_head_item, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.list_item_head);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.list_item_title);
            holder.durationView = (TextView) convertView
                    .findViewById(R.id.list_item_head_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default background is reset on every call because a recycled row may still carry the
        // selector applied for a status-0 entry.
        convertView.setBackgroundResource(R.drawable.list_bg);
        // 设置数据
        int type = ((BookInfo) items.get(position)).getStatus();
        String title = ((BookInfo) items.get(position)).getChapterName();
        int duration = ((BookInfo) items.get(position)).getPlayPosition();

        // Status 0 gets the sound icon, black text and a selector background; status 1 gets the
        // chapter icon and white text; any other value gets the grey chapter icon and keeps
        // whatever text colours the reused row already had.
        if (type == 0) {
            holder.icon.setBackgroundResource(R.drawable.icon_sounds);
            holder.durationView.setTextColor(Color.BLACK);
            holder.titleView.setTextColor(Color.BLACK);
            convertView.setBackgroundResource(R.drawable.book_item_bg_selector);
        } else {
            if (type == 1) {
                holder.icon.setBackgroundResource(R.drawable.icon_chapter);
                holder.durationView.setTextColor(Color.WHITE);
                holder.titleView.setTextColor(Color.WHITE);
            } else {
                holder.icon.setBackgroundResource(R.drawable.icon_chapter_grey);
            }
        }

        holder.titleView.setText(title);

        // The play position is turned into display text by Utils.formatTime.
        holder.durationView.setText(Utils.formatTime(duration));
        return convertView;
    }

}
