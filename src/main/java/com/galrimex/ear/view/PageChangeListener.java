/*
 * Reacts to workspace page selection: page 0 focuses the name view if present, page 1 hides the
 * empty hint when the list has items, otherwise shows it.
 */
package com.galrimex.ear.view;

import android.view.View;

final class PageChangeListener implements PageSelectListener {

	final PlayerController controller;

	PageChangeListener(PlayerController pl) {
		controller = pl;
	}

	@Override
	public final void onPageSelected(int currentPage) {

		if (currentPage == 0) {
			if (controller.nameView != null)
				controller.nameView.requestFocus();
		} else if (currentPage == 1) {
			// A null adapter counts as empty.
			if (controller.listView.getAdapter() != null
					&& !controller.listView.getAdapter().isEmpty())
				controller.emptyView.setVisibility(View.INVISIBLE);
			else
				controller.showEmptyHint();
		}
	}
}
