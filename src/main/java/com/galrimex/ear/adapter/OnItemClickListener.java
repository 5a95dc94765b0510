/*
 * Callback that receives the position of a row whose button was clicked, as DownloadClickListener
 * delivers it.
 */
package com.galrimex.ear.adapter;

public interface OnItemClickListener {
	void onItemClick(int position);
}
