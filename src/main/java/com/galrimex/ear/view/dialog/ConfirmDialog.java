/*
 * Builds a message dialog whose title, icon and up to three buttons start hidden and are revealed
 * by chained setters that each return the dialog. The constructor looks up every view once from
 * confirm_dialog and gives all three buttons a listener that dismisses the dialog. A button setter
 * replaces that listener with the caller's, so a customised button closes the dialog only if the
 * given listener does so. Directional-pad keys are swallowed while the dialog has focus.
 */
package com.galrimex.ear.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrimex.ear.R;

public final class ConfirmDialog extends Dialog {
	private RelativeLayout titleLayout;
	private RelativeLayout buttonLayout;
	private TextView titleView;
	private ImageView iconView;
	private TextView messageView;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	
	public ConfirmDialog(Context context) {
		super(context, R.style.alert_dialog);
		
		// requestWindowFeature must come before setContentView, because the platform rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_dialog);
		
		titleLayout = (RelativeLayout) findViewById(R.id.confirm_title_layout);
		buttonLayout = (RelativeLayout) findViewById(R.id.confirm_bottom_row);
		
		titleView = (TextView) findViewById(R.id.confirm_title);
		iconView = (ImageView) findViewById(R.id.icon);
		messageView = (TextView) findViewById(R.id.message);
		
		firstButton = (Button) findViewById(R.id.button_first);
		secondButton = (Button) findViewById(R.id.button_second);
		thirdButton = (Button) findViewById(R.id.button_third);
		
		titleLayout.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		
		buttonLayout.setVisibility(View.GONE);
		firstButton.setVisibility(View.GONE);
		secondButton.setVisibility(View.GONE);
		thirdButton.setVisibility(View.GONE);
		
		iconView.setVisibility(View.GONE);
		
		final ConfirmDismissListener listener = new ConfirmDismissListener(this);
		firstButton.setOnClickListener(listener);
		secondButton.setOnClickListener(listener);
		thirdButton.setOnClickListener(listener);
	}
	
	/**
	 * 设定对话框的标题
	 * @param text 标题文字
	 * @return 本对话框实例
	 */
	public final ConfirmDialog setTitle(String text) {
		// A null or empty title leaves the title row hidden, or keeps an earlier title, so passing
		// "" cannot blank an existing title.
		if (text != null && !"".equals(text)) {
			titleView.setText(text);
			titleView.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	/**
	 * 设定对话框第一个按钮
	 * @param text 按钮文字
	 * @param clickListener 点击事件
	 * @return 本对话框实例
	 */
	public final ConfirmDialog setFirstButton(String text, View.OnClickListener clickListener) {
		// Revealing any button also reveals the shared bottom row. Null or empty text keeps the
		// label from the layout.
		buttonLayout.setVisibility(View.VISIBLE);
		if (text != null && !"".equals(text)) {
			firstButton.setText(text);
		}
		// This replaces the constructor's dismiss listener. Passing null leaves the button with no
		// click handler.
		firstButton.setOnClickListener(clickListener);
		firstButton.setVisibility(View.VISIBLE);
		
		return this;
	}
	
	/**
	 * 设定对话框消息
	 * @param message 消息字符串
	 * @return 本对话框实例
	 */
	public final ConfirmDialog setMessage(String message) {
		// A null or empty message keeps whatever text the message view already shows.
		if (message != null && !"".equals(message))
			messageView.setText(message);
		return this;
	}
	
	/**
	 * 设定对话框第二个按钮
	 */
	public final ConfirmDialog setSecondButton(String text, View.OnClickListener clickListener) {
		buttonLayout.setVisibility(View.VISIBLE);
		if (text != null && !"".equals(text)) {
			secondButton.setText(text);
		}
		secondButton.setOnClickListener(clickListener);
		secondButton.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * 设定对话框第三个按钮
	 */
	public final ConfirmDialog setThirdButton(String text, View.OnClickListener clickListener) {
		buttonLayout.setVisibility(View.VISIBLE);
		if (text != null && !"".equals(text)) {
			thirdButton.setText(text);
		}
		thirdButton.setOnClickListener(clickListener);
		thirdButton.setVisibility(View.VISIBLE);
		return this;
	}
	
    @Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
    	// Returning true consumes the centre and arrow keys, so keypad focus never moves between
    	// buttons. Every other key, back included, goes to Dialog's default handling.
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
