/*
 * Read-only icon-and-text entry for PopupMenu; an iconRes of 0 makes the adapter hide the row's
 * icon.
 */
package com.galrimex.ear.view.dialog;

final class PopupMenuItem {
	final PopupMenu  menu;
	private int     iconRes;
	private String      text;
	public PopupMenuItem(PopupMenu menuInstance, int iconRes, String text) {
		menu         = menuInstance;
		this.iconRes = iconRes;
		this.text    = text;
	}
	public final int getIconRes() {
		return iconRes;
	}
	public final String getText() {
		return text;
	}
}
