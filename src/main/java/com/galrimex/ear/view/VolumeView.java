/*
 * Custom vertical volume bar of 20 steps. Sizes and offsets depend on the screen width, both in
 * the constructor and in onMeasure. The level starts from the music stream volume scaled to 0..20.
 * Touches map the y position to a level, and increaseVolume and decreaseVolume step it by one.
 * Each change redraws and, 20 ms after the last change, sends message 0 to updateHandler. onDraw
 * paints the 20 slots from top down, with a marker and number beside the slot where the current
 * level starts.
 */
package com.galrimex.ear.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galrimex.ear.R;
import com.galrimex.ear.util.Utils;

public class VolumeView extends View {
	AudioManager audioManager;

	/**
	 * Level from 0 to 20; 20 is loudest.
	 */
	int volume;

	Bitmap inactiveBitmap;

	Bitmap activeBitmap;

	Bitmap indicatorBitmap;

	Paint paint;

	/**
	 * Pixel offsets for drawing and touch: paddingTop is the first slot's y, itemSpacing the step
	 * between slots, and barHeight the bottom used for touch; the constructor sets them per screen
	 * width.
	 */
	int paddingTop = 10;

	int itemHeight = 29;

	int barX = 0;

	int itemSpacing = 0;

	int barHeight = 0;

	/**
	 * When true, onTouchEvent returns false and ignores touches.
	 */
	boolean touchDisabled = false;

	public VolumeView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

		inactiveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume_off);
		activeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume_on);
		indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume_indicator);

		paint = new Paint();

		// Only exact widths match; any other width gets the same values as 480 and 540.
		switch (Utils.getScreenWidth(this.getContext())) {
		case 240:
			barX = 52;
			itemSpacing = 5;
			barHeight = 125;
			itemHeight = 22;
			break;
		case 320:
			barX = 55;
			itemSpacing = 7;
			barHeight = 165;
			itemHeight = 23;
			break;
		case 480:
			barX = 68;
			itemSpacing = 10;
			barHeight = 229;
			itemHeight = 29;
			break;
		case 640:
			barX = 98;
			itemSpacing = 13;
			barHeight = 300;
			itemHeight = 36;
			break;
		case 540:
			barX = 68;
			itemSpacing = 10;
			barHeight = 229;
			itemHeight = 29;
			break;
		default:
			barX = 68;
			itemSpacing = 10;
			barHeight = 229;
			itemHeight = 29;
			break;
		}
		// Integer math truncates: stream volume 7 of a max of 15 gives 140/15 = 9.
		volume = 20 * (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
				/ audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Pending message 0 is removed before sending, so rapid changes such as a drag yield one
	 * message, 20 ms after the last change.
	 */
	private void setVolumeLevel(int level) {
		this.volume = level;
		invalidate();
		Message msg = updateHandler.obtainMessage(0);
		updateHandler.removeMessages(0);
		updateHandler.sendMessageDelayed(msg, 20L);
	}

	/**
	 * Top of the bar is loudest. With barHeight 229, paddingTop 10 and itemHeight 29, range is 190. A
	 * touch at y=105 gives 95/190 = 0.5, so volume 10. The result is truncated.
	 */
	private void updateVolumeFromTouch(MotionEvent event) {
		int range = barHeight - paddingTop - itemHeight;
		int y = (int) event.getY();

		float fraction;
		// touch position is under the bar
		if (y > barHeight - itemHeight)
			fraction = 0.0F;
		// touch position is over the bar
		else if (y < paddingTop)
			fraction = 1.0F;
		// touch position is in the bar
		else
			fraction = (float) (range - y + paddingTop) / (float) range;
		setVolumeLevel((int) (20 * fraction));
	}

	public Handler updateHandler = new VolumeHandler(this);

	VolumeListener volumeChangeListener = null;

	/**
	 * Clamped at 20; setVolumeLevel still runs at the limit, so a message is still sent.
	 */
	public final void increaseVolume() {
		this.volume = volume + 1;
		if (volume >= 20)
			this.volume = 20;
		setVolumeLevel(this.volume);
	}

	public final void decreaseVolume() {
		this.volume = volume - 1;
		if (volume <= 0)
			this.volume = 0;
		setVolumeLevel(this.volume);
	}

	/**
	 * Slot j uses activeBitmap while j < 20 - volume: at volume 5, slots 0 to 14 use activeBitmap,
	 * 15 to 19 use inactiveBitmap, and the marker and number sit at slot 15. At volume 0 no slot
	 * equals 20, so no marker is drawn.
	 */
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int y = paddingTop;

		for (int j = 0; j < 20; j++) {
			if (j < 20 - volume)
				canvas.drawBitmap(activeBitmap, barX, y, paint);
			else
				canvas.drawBitmap(inactiveBitmap, barX, y, paint);
			if (j == 20 - volume) {
				canvas.drawBitmap(indicatorBitmap, barX
						- indicatorBitmap.getWidth(), y, paint);
				Paint txtPaint = new Paint();
				txtPaint.setTextSize(10.0F);
				txtPaint.setTextAlign(Paint.Align.CENTER);
				txtPaint.setColor(Color.WHITE);
				canvas.drawText("" + volume, 3 + (barX
						- indicatorBitmap.getWidth()), y, txtPaint);
			}
			y += itemSpacing;
		}
	}

	@Override
	public void onMeasure(int wMS, int hMS) {
		// The fixed pixel sizes set below replace whatever the specs gave.
		super.onMeasure(wMS, hMS);
		switch (Utils.getScreenWidth(this.getContext())) {
            case 240:
            	super.setMeasuredDimension(80, 145);
                break;
            case 320:
            	super.setMeasuredDimension(88, 185);
                break;
            case 480:
            	super.setMeasuredDimension(108, 249);
            	break;
            case 640:
            	super.setMeasuredDimension(131, 318);
                break;
            case 540:
            	super.setMeasuredDimension(108, 249);
                break;
            default:
            	super.setMeasuredDimension(108, 249);
                break;
		}
	}

	/**
	 * Consumes every event unless touchDisabled; up and cancel also set the level from the final
	 * touch position.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		if (!touchDisabled) {
			switch (event.getAction()) {
			default:
				break;

			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				updateVolumeFromTouch(event);
				break;

			case MotionEvent.ACTION_MOVE:
				updateVolumeFromTouch(event);
				break;

			case MotionEvent.ACTION_UP:
				updateVolumeFromTouch(event);
				setPressed(false);
				invalidate();
				break;

			case MotionEvent.ACTION_CANCEL:
				updateVolumeFromTouch(event);
				setPressed(false);
				invalidate();
				break;
			}
		} else {
			flag = false;
		}
		return flag;
	}
}
