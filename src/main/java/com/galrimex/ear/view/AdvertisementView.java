/*
 * Auto-advancing Gallery that steps through its adapter's items one at a time and animates the
 * outgoing and incoming child views. Three flags are combined in updateRunning: window visibility,
 * an explicit start() call, and user presence reported by screen broadcasts. When all three become
 * true, it queues a delayed message of what 1 on the handler; when any becomes false, it removes
 * that message. showNext moves the position forward with wrap-around and plays the two animations.
 * The receiver is registered on attach and unregistered on detach, so those two calls must pair.
 */
package com.galrimex.ear.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Gallery;

public class AdvertisementView extends Gallery{

	private final static String TAG = AdvertisementView.class.getSimpleName();

    private final Handler handler;
    private final BroadcastReceiver screenReceiver;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Adapter position of the item last requested by showNext; starts at 0 and wraps to 0 once it
     * reaches getCount().
     */
    private int whichChild = 0;
    private final int slotCount = 1;
    boolean firstShow = true;
    boolean animating = true;
    /**
     * Delay in milliseconds before the what-1 message queued by updateRunning is delivered.
     */
    int autoSwitchDelay = 3000;// 3 seconds
    // true if start() should be called once attached to the window.
    private boolean pendingStart = false;
    // true if we are running.  Used to know if a message is pending or not.
    boolean running = false;
    // true once start() has been called.
    private boolean started = false;
    // true if the window is visible.
    private boolean visible = false;
    /**
     * Starts true so the view can run before any screen broadcast arrives; ScreenReceiver sets it
     * false on screen off and true on user present.
     */
    boolean userPresent = true;
    AdvertisementImageCache imageCache = new AdvertisementImageCache(this);
    public AdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.handler = new AdvertisementHandler(this);
		this.screenReceiver = new ScreenReceiver(this);
		// The delay thread is created and started here, once per view, whatever the running state
		// is.
		startDelayThread = new AdvertisementDelayThread(this);
		startDelayThread.start();

		// With false, Gallery reports the selection only where a fling settles, not for each item
		// passed during it.
		setCallbackDuringFling(false);
    }

    /**
     * Internal method to start or stop advertisement, based on whether we are visible and active.
     */
    final void updateRunning() {
        // Acts only on a change of state, so repeated calls with the same flags never queue a
        // second message. Example: visible and started are true and the screen turns off, so
        // running goes from true to false and the pending message is removed.
        boolean running = visible && started && userPresent;
        if (running != this.running) {
            if (running) {
                Log.i(TAG, "updateRunning mWhichChild=" + whichChild);
                Message msg = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg, autoSwitchDelay);
            } else {
                handler.removeMessages(1);
            }
            this.running = running;
        }
		Log.d(TAG, "updateRunning() mVisible=" + visible + ", mStarted="
				+ started + ", mUserPresent=" + userPresent + ", mRunning="
				+ this.running);
    }
    
    private AdvertisementDelayThread startDelayThread;

	public final void start() {
		started = true;
		updateRunning();
	}

    /**
     * Advances the advertisement by one child.
     */
    public final void showNext() {

		Log.i(TAG, "showNext mWhichChild=" + whichChild);
		// Wraps to the first item: with getCount() of 3, position 2 becomes 3 and is reset to 0.
		++whichChild;
		if (whichChild >= getCount()) {
			whichChild = 0;
		} else if (whichChild < 0) {
			whichChild = getCount() - 1;
		}
		boolean hadFocus = getFocusedChild() != null;
		int childIndex = whichChild;
		Log.i(TAG, "showOnly childIndex=" + childIndex);
		final int count = getChildCount();
		// With no laid-out children nothing animates and firstShow stays true; only focus is
		// restored.
		if (count != 0) {
			// the last child animates out, the first one animates in
			View child1 = getChildAt(count-1);
			Log.i(TAG, "SpinnerAdapter child1 id=" + child1.getId());
			// Animation is skipped only on the first show, and only when animating is false.
			boolean animate = firstShow == false || animating;
			if (animate && outAnimation != null && child1.getVisibility() == View.VISIBLE) {
				child1.startAnimation(outAnimation);
			} else if (child1.getAnimation() == inAnimation) {
				child1.clearAnimation();
			}
			setSelection(childIndex, true);
			View child2 = getChildAt(0);
			Log.i(TAG, "SpinnerAdapter child2=" + child2);
			if (animate && inAnimation != null && child2 != null) {
				child2.startAnimation(inAnimation);
			}
			firstShow = false;
		}
		// Restores focus that the selection change may have taken from a child.
		if (hadFocus) requestFocus(FOCUS_FORWARD);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listen for broadcasts related to user-presence
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on every attach; onDetachedFromWindow unregisters it, so each attach must be
        // followed by a detach before the next attach.
        getContext().registerReceiver(screenReceiver, filter);

        if (pendingStart) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onAttachedToWindow registers the receiver again.
        getContext().unregisterReceiver(screenReceiver);
        // Marking the view invisible makes updateRunning drop any pending advance message.
        visible = false;
        updateRunning();
    }

    @Override
	public boolean onDown(MotionEvent e) {
		Log.i(TAG, "onDown");
		return super.onDown(e);
	}
    
    @Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
    
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both count as not visible.
        visible = visibility == View.VISIBLE;
        updateRunning();
    }

    /**
     * Pauses the auto-switch while the screen is off and resumes it once the user is present.
     */
    static final class ScreenReceiver extends BroadcastReceiver {

        final AdvertisementView advertisement;

        ScreenReceiver(AdvertisementView adv) {
            advertisement = adv;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Any other action is ignored.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                advertisement.userPresent = false;
                advertisement.updateRunning();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                advertisement.userPresent = true;
                advertisement.updateRunning();
            }
        }
    }
}
