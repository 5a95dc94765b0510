/*
 * Forwards a row button's click to the adapter's current OnItemClickListener, with the row
 * position fixed when the listener was made. Nothing happens when no listener is set.
 */
package com.galrimex.ear.adapter;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	final DownloadAdapter outer;
	final int position;

	DownloadClickListener(DownloadAdapter outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (outer.listener != null) {
			outer.listener.onItemClick(position);
		}
	}
}
