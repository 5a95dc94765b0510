/*
 * Shows the gprs_dialog layout with a title, a message, a check box and one button, all looked up
 * once in the constructor. The setters return the dialog for chaining. isChecked reports the box's
 * state at the moment it is called. The constructor gives the button no listener, so pressing it
 * closes the dialog only if the listener passed to setButton does so.
 */
package com.galrimex.ear.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrimex.ear.R;

public final class GprsNotifyDialog extends Dialog {
	private TextView messageView;
	private TextView titleView;
	private CheckBox checkBox;
	private Button confirmButton;
	public GprsNotifyDialog(Context context) {
		super(context, R.style.alert_dialog);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gprs_dialog);

		messageView = (TextView) findViewById(R.id.label);
		titleView = (TextView) findViewById(R.id.title);
		checkBox = (CheckBox) findViewById(R.id.dialog_gprs_checkbox);
		confirmButton = (Button) findViewById(R.id.no_dialog);
	}
	
	/**
	 * 设定对话框消息
	 * @param message 消息字符串
	 */
	public final GprsNotifyDialog setMessage(String message) {
		// A null or empty message keeps the text already in the layout; the same rule applies to
		// setButton and setTitle.
		if (message != null && !"".equals(message))
			messageView.setText(message);
		return this;
	}
	
	/**
	 * 设定按钮文本及回调
	 */
	public final GprsNotifyDialog setButton(String text, View.OnClickListener clickListener) {
		if (text != null && !"".equals(text)) {
			confirmButton.setText(text);
		}
		confirmButton.setOnClickListener(clickListener);
		return this;
	}
	
	/**
	 * 返回勾选框的状态
	 */
	public final boolean isChecked() {
		return checkBox.isChecked();
	}
	
	public final GprsNotifyDialog setTitle(String title) {
		if (title != null && !"".equals(title)) {
			titleView.setText(title);
		}
		return this;
	}
	
    @Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
    	// Centre and arrow keys are consumed so keypad focus cannot move; all other keys reach the
    	// default handling.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
    			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
    			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
    			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
    			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
    		return true;
    	else
        return super.dispatchKeyEvent(event);
    }
}
