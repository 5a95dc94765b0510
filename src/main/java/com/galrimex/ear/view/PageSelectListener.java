/*
 * Callback interface that receives the index of a selected page.
 */
package com.galrimex.ear.view;

public interface PageSelectListener {
	public void onPageSelected(int page);
}
