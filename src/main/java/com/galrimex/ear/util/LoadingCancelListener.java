/*
 * Cancelling the loading dialog, for instance with the back key, calls the manager's cancelLoad,
 * which interrupts the running load thread.
 */
package com.galrimex.ear.util;

import android.content.DialogInterface;

/**取消加载*/
final class LoadingCancelListener implements DialogInterface.OnCancelListener {
	final LoadingDialogManager dialogManager;
	
	
	LoadingCancelListener( LoadingDialogManager dialogManager){
		this.dialogManager = dialogManager;		
	}	 
	public final void onCancel( android.content.DialogInterface dialog){
		dialogManager.cancelLoad();
	}
}
