/*
 * Passes a dialog's cancel event on to its owning progress loader by calling its cancel method.
 */
package com.galrimex.ear.util;

import android.content.DialogInterface;

/** 进度对话框取消。
 */
final class CancelDialogListener implements DialogInterface.OnCancelListener {
final ProgressLoader owner;/**该事件发布者*/

  CancelDialogListener( ProgressLoader owner ) { this.owner = owner; }

  public final void onCancel(DialogInterface dialog) { 
	  owner.cancel(); 
  }

}
