/*
 * Callback interface with a single onEvent notification that takes no arguments.
 */
package com.galrimex.ear.view;

public interface PlayerEventListener {
	public void onEvent();
}
