/*
 * Click listener that dismisses its InputDialogBuilder; that dialog installs it on all three
 * buttons in its constructor.
 */
package com.galrimex.ear.view.dialog;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {
	final InputDialogBuilder dialog;
	DismissClickListener(InputDialogBuilder dialogInstance) {
		dialog = dialogInstance;
	}
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
