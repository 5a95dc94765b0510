/*
 * Shows a download queue, one row per DownloadItem, with the icon and status text chosen by the
 * item's status code. Status 1 shows progress read from the length of the partial file on disk, so
 * the text reflects the bytes present when the row is bound. Statuses 2 and 4 get fixed texts, and
 * every other status shows the default text. setItems only replaces the list reference; the view
 * changes once notifyDataSetChanged is called.
 */
package com.galrimex.ear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.model.DownloadItem;
import com.galrimex.ear.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public final class DownloadStatusAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	private Context context;

	public DownloadStatusAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadStatusViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					2130903052, null);
			holder = new DownloadStatusViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(2131296292);
			holder.title = (TextView) convertView.findViewById(2131296293);
			holder.status = (TextView) convertView
					.findViewById(2131296294);
			convertView.setTag(holder);
		} else {
			holder = (DownloadStatusViewHolder) convertView.getTag();
		}

		/*---------------------------------------------------------------------------------------------------*/
		/* set the color by position of list items */
		/*---------------------------------------------------------------------------------------------------*/
		if (position % 2 == 0) {
			convertView.setBackgroundResource(2130837563);
		} else {
			// Resource 0 clears the background, so a recycled even row loses its stripe.
			convertView.setBackgroundResource(0);
		}

		DownloadItem downloadItem = (DownloadItem) items.get(position);
		int downloadStatus = downloadItem.getStatus();

		/*---------------------------------------------------------------------------------------------------*/
		/* icon */
		/*---------------------------------------------------------------------------------------------------*/
		int iconResource = 0;
		// A status without a case leaves iconResource at 0, and setImageResource(0) shows no
		// image.
		switch (downloadStatus) {
		case 1:
			iconResource = 2130837676;
			break;
		case 2:
			iconResource = 2130837553;
			break;
		case 3:
			iconResource = 2130837551;
			break;
		case 4:
			iconResource = 2130837552;
			break;
		default:
			break;
		}
		holder.icon.setImageResource(iconResource);
		/*---------------------------------------------------------------------------------------------------*/
		/* title */
		/*---------------------------------------------------------------------------------------------------*/
		holder.title.setText(downloadItem.getChapterName());

		/*---------------------------------------------------------------------------------------------------*/
		/* status */
		/*---------------------------------------------------------------------------------------------------*/
		String statusString = "下载时出现错误！";
		// The default text stays for every status not handled below, 3 included.
		if (downloadStatus == 1) {
			// Progress is taken from the partial file at <downloadDir>/<book>/<chapter>.dl, whose
			// length is compared with the item's total size.
			String tempFilePath = StoragePaths.downloadDir + "/"
					+ downloadItem.getBookName() + "/" + downloadItem.getChapterName()
					+ ".dl";
			int totalFileSize = downloadItem.getSize();
			File tempFile = new File(tempFilePath);
			// A zero total size is excluded to avoid dividing by zero. A missing file or an
			// unknown size shows "0k/0k 0%".
			if (tempFile.exists() && totalFileSize != 0) {
				int fileCompletedSize = (int) tempFile.length();
				// Take 307200 bytes of 1048576. That shows "300k/1024k" and 29%, since
				// 1f*307200/1048576 is 0.29296875, times 100 is 29.296875, and the int cast cuts
				// it to 29. Sizes use integer division, so fewer than 1024 bytes shows 0k.
				statusString = ((fileCompletedSize / 1024) + "k").concat("/")
						.concat((totalFileSize / 1024) + "k       \t")
						.concat(((int) ((1f * fileCompletedSize / totalFileSize) * 100))
								+ "%");
			} else {
				statusString = "0k/0k       \t0%";
			}
		} else if (downloadStatus == 2) {
			statusString = "等待中...";
		} else if (downloadStatus == 4) {
			statusString = "下载完成";
		}
		holder.status.setText(statusString);
		return convertView;
	}
}
