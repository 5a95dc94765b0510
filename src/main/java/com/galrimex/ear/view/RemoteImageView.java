/*
 * ImageView that skips drawing when its drawable is a BitmapDrawable whose bitmap has been
 * recycled and logs instead, because drawing a recycled bitmap throws. The getTag and setTag
 * overrides only delegate.
 */
package com.galrimex.ear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class RemoteImageView extends ImageView {
	
	private final static String TAG = RemoteImageView.class.getSimpleName();
	
	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public Object getTag() {
		return super.getTag();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		BitmapDrawable bd = null;
		if (this.getDrawable() instanceof BitmapDrawable)
			bd = (BitmapDrawable)this.getDrawable();
		// Null bitmaps and other drawable types fall through to normal drawing.
		if (bd != null && (bd.getBitmap() != null) && bd.getBitmap().isRecycled()) {
			Log.i(TAG, "bitmap isRecycled !!!!");
			return;
		}
		super.onDraw(canvas);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
	}
	
}
