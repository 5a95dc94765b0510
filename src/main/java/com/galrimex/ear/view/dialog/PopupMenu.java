/*
 * A full-width popup grid of icon-and-label items, shown at the bottom of the window that holds a
 * given anchor view. addItem collects items into a shared list, and each call to show builds a
 * fresh PopupMenuAdapter over that list, so items added before a show appear in it. Item clicks go
 * to the listener passed to the constructor. onKey closes the menu when the menu key is pressed
 * and consumes directional-pad keys.
 */
package com.galrimex.ear.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.galrimex.ear.R;

import java.util.ArrayList;

/**
 * 弹出菜单
 */
public final class PopupMenu extends PopupWindow implements View.OnKeyListener {
	/**
	 * Package-visible so PopupMenuAdapter can read the entries; it holds only PopupMenuItem
	 * objects, which the adapter casts back.
	 */
	ArrayList items;
	private Context context;
	private GridView gridView;
	private View anchor;
	public PopupMenu(Context context, View anchor, AdapterView.OnItemClickListener listener) {
		super(context);
		this.context = context;
		this.anchor = anchor;
		items = new ArrayList();
		
		View view = View.inflate(context, R.layout.popup_menu, null);
		setContentView(view);
		gridView = (GridView) view.findViewById(R.id.popup_menu_grid_view);
		gridView.setOnItemClickListener(listener);
		gridView.setOnKeyListener(this);
		// Focusable lets the grid receive the keys handled in onKey.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popup_menu_anim);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_semitran_bg));
	}
	
	/**
	 * 隐藏弹出菜单
	 */
	public final void hide() {
		dismiss();
	}
	
	/**
	 * 显示菜单
	 * @param bottom 偏移量
	 */
	public final void show(int bottom) {
		// A new adapter on each show picks up items added since the last show. Gravity.BOTTOM
		// places the popup at the bottom of the anchor's window, offset by bottom pixels.
		gridView.setAdapter(new PopupMenuAdapter(this, context));
		showAtLocation(anchor, Gravity.BOTTOM, 0, bottom);
	}
	
	/**
	 * 对应当前显示状态
	 */
	public final boolean isShowing() {
		return super.isShowing();
	}
	
	/**
	 * 添加菜单项
	 * @param iconRes 显示图标对应资源ID
	 * @param title 文本标题
	 */
	public final void addItem(int iconRes, String title) {
		items.add(new PopupMenuItem(this, iconRes, title));
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean ret = false;
		
		// Only the ACTION_DOWN of the menu key dismisses; its ACTION_UP falls through and returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			dismiss();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
				   keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
				   keyCode == KeyEvent.KEYCODE_DPAD_UP ||
				   keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
				   keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Arrow and centre keys are consumed for both down and up actions, so the grid ignores
			// keypad navigation; other keys return false and get default handling.
			ret = true;
		}
		return ret;
	}
}
