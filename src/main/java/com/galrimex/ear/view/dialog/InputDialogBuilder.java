/*
 * Builds a form dialog with up to four labelled text rows, a title and up to three buttons. All of
 * them start hidden and are revealed through chained setters that return the dialog. showRows,
 * setLabel, setPasswordInput and getInput address rows by number 1 to 4 and ignore any other
 * number. All three buttons start with a listener that dismisses the dialog; setFirstButton
 * replaces it and setSecondButton keeps it. Directional-pad keys are consumed, so focus cannot be
 * moved by keypad.
 */
package com.galrimex.ear.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrimex.ear.R;

public final class InputDialogBuilder extends Dialog {
	private RelativeLayout titleLayout;
	private RelativeLayout buttonLayout;
	private TextView titleView;
	private LinearLayout row1, row2, row3, row4;
	private TextView label1, label2, label3, label4;
	private EditText input1, input2, input3, input4;
	private Button button1, button2, button3;
	public InputDialogBuilder(Context context) {
		super(context, R.style.alert_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.input_dialog);
		
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		buttonLayout = (RelativeLayout) findViewById(R.id.bottom_row);
		titleView = (TextView) findViewById(R.id.input_title);
		row1 = (LinearLayout) findViewById(R.id.row1);
		row2 = (LinearLayout) findViewById(R.id.row2);
		row3 = (LinearLayout) findViewById(R.id.row3);
		row4 = (LinearLayout) findViewById(R.id.row4);
		
		label1 = (TextView) findViewById(R.id.input_text1);
		label2 = (TextView) findViewById(R.id.input_text2);
		label3 = (TextView) findViewById(R.id.input_text3);
		label4 = (TextView) findViewById(R.id.input_text4);
		
		input1 = (EditText) findViewById(R.id.editext1);
		input2 = (EditText) findViewById(R.id.editext2);
		input3 = (EditText) findViewById(R.id.editext3);
		input4 = (EditText) findViewById(R.id.editext4);
		
		button1 = (Button) findViewById(R.id.button_confirm);
		button2 = (Button) findViewById(R.id.button_cancel);
		button3 = (Button) findViewById(R.id.button_register);
		
		// The title view itself is not hidden here; setTitle later reveals both titleView and
		// titleLayout together.
		titleLayout.setVisibility(View.GONE);
		row1.setVisibility(View.GONE);
		row2.setVisibility(View.GONE);
		row3.setVisibility(View.GONE);
		row4.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
		button3.setVisibility(View.GONE);
		
		// One shared dismiss listener goes on every button, so each button closes the dialog until
		// a setter replaces its listener.
		final DismissClickListener listener = new DismissClickListener(this);
		button1.setOnClickListener(listener);
		button2.setOnClickListener(listener);
		button3.setOnClickListener(listener);
	}
	
	/**
	 * 显示输入的行数
	 */
	public final InputDialogBuilder showRows(int rows) {
		// Rows are shown cumulatively: showRows(3) reveals rows 1, 2 and 3. This method only makes
		// rows visible, so a later showRows(1) does not hide rows 2 to 4, and 0, negatives or
		// values above 4 change nothing.
		switch (rows) {
		case 1:
			row1.setVisibility(View.VISIBLE);
			break;
		case 2:
			row1.setVisibility(View.VISIBLE);
			row2.setVisibility(View.VISIBLE);
			break;
		case 3:
			row1.setVisibility(View.VISIBLE);
			row2.setVisibility(View.VISIBLE);
			row3.setVisibility(View.VISIBLE);
			break;
		case 4:
			row1.setVisibility(View.VISIBLE);
			row2.setVisibility(View.VISIBLE);
			row3.setVisibility(View.VISIBLE);
			row4.setVisibility(View.VISIBLE);
			break;
		}
		return this;
	}
	
	/**
	 * 设定第几行输入标签的值
	 */
	public final InputDialogBuilder setLabel(int row, String labelText) {
		// Unlike setTitle, there is no null or empty check, so an empty string clears the label.
		switch(row) {
		case 1:
			label1.setText(labelText);
			break;
		case 2:
			label2.setText(labelText);
			break;
		case 3:
			label3.setText(labelText);
			break;
		case 4:
			label4.setText(labelText);
			break;
		}
		return this;
	}
	
	/**
	 * 设定对话框的标题
	 * @param text 标题文字
	 * @return 本对话框实例
	 */
	public final InputDialogBuilder setTitle(String text) {
		// A null or empty title leaves the title row hidden, as the constructor left it.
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
	public final InputDialogBuilder setFirstButton(String text, View.OnClickListener clickListener) {
		// Showing any button also shows the shared bottom row. Null or empty text keeps the label
		// from the layout.
		buttonLayout.setVisibility(View.VISIBLE);
		if (text != null && !"".equals(text)) {
			button1.setText(text);
		}
		// This replaces the dismiss listener, so this button closes the dialog only if
		// clickListener does so.
		button1.setOnClickListener(clickListener);
		button1.setVisibility(View.VISIBLE);
		
		return this;
	}
	
	/**
	 * 设定第一行的显示或隐藏
	 * @param visible true则显示，否则隐藏
	 * @return 本对话框实例
	 */
	public final InputDialogBuilder setFirstRowVisible(boolean visible) {
		// Unlike showRows, this can hide row 1 again.
		if (visible)
			row1.setVisibility(View.VISIBLE);
		else
			row1.setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * 设定第几行输入是密码方式
	 */
	public final InputDialogBuilder setPasswordInput(int row) {
		switch (row) {
		case 1:
			// Masks the typed characters of the chosen row. Rows outside 1 to 4 are left unmasked.
			input1.setTransformationMethod(PasswordTransformationMethod.getInstance());
			break;
		case 2:
			input2.setTransformationMethod(PasswordTransformationMethod.getInstance());
			break;
		case 3:
			input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
			break;
		case 4:
			input4.setTransformationMethod(PasswordTransformationMethod.getInstance());
			break;
		}
		return this;
	}
	
	/**
	 * 设定第二行文字
	 */
	public final InputDialogBuilder setInput2Text(String text) {
		// Sets the text without revealing row 2; showRows(2) or higher is still needed for the row
		// to appear.
		input2.setText(text);
		return this;
	}
	
	/**
	 * 设定对话框第二个按钮
	 */
	public final InputDialogBuilder setSecondButton(String text) {
		buttonLayout.setVisibility(View.VISIBLE);
		if (text != null && !"".equals(text)) {
			button2.setText(text);
		}
		// No listener is set here, so button 2 keeps the constructor's dismiss listener and only
		// closes the dialog.
		button2.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * 获取某行的输入字符串
	 */
	public final String getInput(int row) {
		// Returns the row's current text even when the row is hidden. For example, getInput(2)
		// after setInput2Text("x") returns "x" with no typing.
		switch(row) {
		case 1:
			return input1.getText().toString();
		case 2:
			return input2.getText().toString();
		case 3:
			return input3.getText().toString();
		case 4:
			return input4.getText().toString();
		}
		// Any row number other than 1 to 4 falls through to null, so a caller passing a computed
		// row must check for null.
		return null;
	}
	
    @Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
    	// Centre and arrow keys are consumed; every other key reaches the default dialog handling.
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
