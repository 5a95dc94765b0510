/*
 * Click listener that dismisses its ConfirmDialog; ConfirmDialog installs it on all three buttons
 * at construction.
 */
package com.galrimex.ear.view.dialog;

import android.view.View;

final class ConfirmDismissListener implements android.view.View.OnClickListener {
	final ConfirmDialog dialog;
	ConfirmDismissListener(ConfirmDialog dialogInstance) {
		dialog = dialogInstance;
	}
	
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
