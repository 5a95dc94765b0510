/*
 * GridView measured with an AT_MOST height spec of a very large size, so it grows tall enough for
 * all its rows instead of scrolling on its own.
 */
package com.galrimex.ear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView {
	public ScrollGridView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
	}

	public ScrollGridView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}
	
	@Override
	public void onMeasure(int wMS, int hMS) {
		super.onMeasure(wMS,
				MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}
}
