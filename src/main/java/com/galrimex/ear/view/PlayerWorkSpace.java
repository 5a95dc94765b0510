/*
 * Horizontal pager ViewGroup: children sit side by side, each measured with the group's own specs,
 * and paging works by scrolling the group's content in multiples of its width. Drags move scrollX
 * directly; on release a fling faster than 600 px/s moves one page, otherwise it snaps to the
 * nearest page. scrollToPage and jumpToPage start a Scroller animation and set targetPage.
 * computeScroll drives that scroll and commits targetPage into currentPage once the scroller
 * finishes. flipForward and flipBackward start a 3D flip animation whose listener handles its end.
 */
package com.galrimex.ear.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import com.galrimex.ear.util.Utils;

public class PlayerWorkSpace extends ViewGroup {
  private VelocityTracker velocityTracker;

  /**
   * Last x seen in a gesture; onTouchEvent updates it on every move, so each move scrolls by the
   * step since the previous one.
   */
  private float downX;

  private float downY;

  Scroller scroller;

  /**
   * Page shown now; changed only in computeScroll when a page scroll has finished.
   */
  int currentPage;
  private int maxFlingVelocity;

  private int touchSlop;

  private int startPage;

  /**
   * True until the first onMeasure, which jumps straight to currentPage without animation.
   */
  private boolean pendingInitialScroll;

  PageSelectListener pageListener;

  /**
   * -1 when no page scroll is pending; otherwise the page that currentPage becomes once the
   * scroller finishes.
   */
  int targetPage;

  private final static int TOUCH_STATE_SCROLLING = 1;

  private final static int TOUCH_STATE_REST = 0;

  /**
   * TOUCH_STATE_SCROLLING while the group owns a horizontal drag, TOUCH_STATE_REST otherwise;
   * decides whether onInterceptTouchEvent takes events from children.
   */
  private int dragState;

  public PlayerWorkSpace(Context ctx, AttributeSet set) {
    this(ctx, set, 0);
  }

  public PlayerWorkSpace(Context ctx, AttributeSet attrs, int style) {
    super(ctx, attrs, style);
    startPage = 0;
    pendingInitialScroll = true;
    targetPage = -1;
    dragState = TOUCH_STATE_REST;
    setHapticFeedbackEnabled(false);
    scroller = new Scroller(getContext());
    currentPage = startPage;
    maxFlingVelocity = ViewConfiguration.get(getContext())
        .getScaledMaximumFlingVelocity();
    touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
    setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
  }

  /**
   * Ignored while a scroll is still running. The page is clamped to 0..childCount-1, the listener
   * is told, and focus is cleared if the old page held it and the page changes. The scroll runs
   * from scrollX to page*width at 0.6 ms per pixel: width 480, scrollX 100 and target 1 give 380
   * px in 228 ms.
   */
  private void scrollToPage(int page) {

    if (scroller.isFinished()) {
      int target = Math.max(0, Math.min(page, getChildCount() - 1));
      if (pageListener != null)
        pageListener.onPageSelected(target);

      boolean pageChanges = target != currentPage;
      targetPage = target;
      View focusChild = getFocusedChild();
      if (focusChild != null
          && pageChanges
          && focusChild == getChildAt(currentPage))
        focusChild.clearFocus();
      int spacing = target * getWidth() - getScrollX();
      scroller.startScroll(getScrollX(), 0, spacing, 0,
          (int) (Math.abs(spacing) * 0.6D));
      invalidate();
    }
  }

  /** Switches to the page with a short fixed-duration scroll, without invalidating. */
  void jumpToPage(int page) {

    if (scroller.isFinished()) {
      int target = Math.max(0, Math.min(page, getChildCount() - 1));
      if (pageListener != null)
        pageListener.onPageSelected(target);

      boolean pageChanges = target != currentPage;
      targetPage = target;
      View focusChild = getFocusedChild();
      if (focusChild != null
          && pageChanges
          && focusChild == getChildAt(currentPage))
        focusChild.clearFocus();
      int spacing = target * getWidth() - getScrollX();
      // Duration is a fixed 50 ms whatever the distance.
      scroller.startScroll(getScrollX(), 0, spacing, 0, 50);
    }
  }

  public final int getCurrentPage() {
    return currentPage;
  }

  public final void setPageListener(PageSelectListener p) {
    pageListener = p;
  }

  /**
   * Rotates from 0 to 90 degrees over 400 ms, speeding up; the attached PreviousPageFlipListener
   * gets the end of the animation.
   */
  public final void flipForward() {

    // Half the screen width, passed to both the animation and its listener.
    int width = Utils.getScreenWidth(getContext()) >> 1;
    Flip3DAnimation anim = new Flip3DAnimation(0.0F, 90F, width, false);
    anim.setDuration(400L);
    anim.setInterpolator(new AccelerateInterpolator());
    anim.setAnimationListener(new PreviousPageFlipListener(this, width));
    startAnimation(anim);
  }

  public final void flipBackward() {

    int width = Utils.getScreenWidth(getContext()) >> 1;
    Flip3DAnimation anim = new Flip3DAnimation(0.0F, -90F, width, false);
    anim.setDuration(400L);
    anim.setInterpolator(new AccelerateInterpolator());
    anim.setAnimationListener(new NextPageFlipListener(this, width));
    startAnimation(anim);
  }

  /**
   * Runs during drawing: while the scroller is active it moves to the scroller's position and asks
   * for another frame. Once finished, a pending targetPage is clamped, committed to currentPage
   * and cleared.
   */
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    } else if (targetPage != -1) {
      currentPage = Math.max(0,
          Math.min(targetPage, getChildCount() - 1));
      targetPage = -1;
    }
  }

  @Override
public boolean onInterceptTouchEvent(MotionEvent ev) {

    boolean flag = true;
    int action = ev.getAction();
    if (action != MotionEvent.ACTION_MOVE
        || dragState == TOUCH_STATE_REST) {
      float x = ev.getX();
      float y = ev.getY();
      switch (action) {
      case MotionEvent.ACTION_DOWN:
        downX = x;
        downY = y;
        dragState = scroller.isFinished() ? TOUCH_STATE_REST
            : TOUCH_STATE_SCROLLING;
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragState = TOUCH_STATE_REST;
        break;

      case MotionEvent.ACTION_MOVE:
        // Only horizontal distance is compared with touchSlop.
        int deltaX = (int) Math.abs(downX - x);
        if (deltaX > touchSlop)
          dragState = TOUCH_STATE_SCROLLING;
        break;
      }
      flag = dragState != TOUCH_STATE_REST;
    }
    return flag;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {

    // Lays visible children left to right from x 0 at their measured size; GONE children take no
    // space, so later pages shift left.
    int childCount = getChildCount();
    int curX = 0;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        int childWidth = child.getMeasuredWidth();
        child.layout(curX, 0, curX + childWidth, child.getMeasuredHeight());

        curX += childWidth;
      }
    }
  }

  @Override
  protected void onMeasure(int wMS, int hMS) {
    super.onMeasure(wMS, hMS);
    int childCount = getChildCount();
    int viewWidth = MeasureSpec.getSize(wMS);
    // Each child gets the group's own specs, so with an exact width every page is as wide as the
    // group.
    for (int i = 0; i < childCount; i++)
      getChildAt(i).measure(wMS, hMS);
    if (pendingInitialScroll) {
      scrollTo(currentPage * viewWidth, 0);
      pendingInitialScroll = false;
    }
  }

  @Override
  protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {

    // Focus goes to the page being scrolled to if one is pending, otherwise to the current page.
    int focusPage = targetPage == -1 ? currentPage : targetPage;
    View view = getChildAt(focusPage);
    view.requestFocus(direction, previouslyFocusedRect);
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Created lazily for each gesture and recycled on up or cancel.
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    int action = event.getAction();
    float x = event.getX();
    event.getY();
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      // Touching during a page animation stops it where it is.
      if (!scroller.isFinished())
        scroller.abortAnimation();
      downX = x;
      break;
    case MotionEvent.ACTION_MOVE:
      // deltaX is positive when the finger moves left. A rightward drag is capped so scrollX stays
      // at least 0: scrollX 30 and deltaX -50 scroll by -30.
      int deltaX = (int) (downX - x);
      this.downX = x;
      if (deltaX < 0 && getScrollX() > 0) {
        scrollBy(Math.max(-getScrollX(), deltaX), 0);
        invalidate();
      } else if (deltaX > 0) {
        // Room left before the last child's right edge reaches the group's right edge; a leftward
        // drag never scrolls past it.
        int availableToScroll = getChildAt(getChildCount() - 1)
            .getRight()
            - getScrollX() - getWidth();
        if (availableToScroll > 0) {
          scrollBy(Math.min(availableToScroll, deltaX), 0);
          invalidate();
        }
      }
      break;

    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL: {
      VelocityTracker velocityTracker = this.velocityTracker;
      // Velocity in pixels per second, capped at the system's maximum fling velocity.
      velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
      int xVelocity = (int) velocityTracker.getXVelocity();
      // A rightward fling over 600 px/s goes to the previous page and a leftward one to the next;
      // otherwise the page under the centre is chosen.
      if (xVelocity > 600 && currentPage > 0) {
        scrollToPage(currentPage - 1);
      } else if (xVelocity < -600
          && currentPage < getChildCount() - 1) {
        scrollToPage(currentPage + 1);
      } else {
        int screenWidth = getWidth();
        // Rounds to the nearest page: width 480 and scrollX 250 give (250+240)/480 = 1.
        int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
        scrollToPage(whichScreen);
      }
      if (this.velocityTracker != null) {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }
      dragState = TOUCH_STATE_REST;
      break;
    }
    }
    // Always consumes the event.
    return true;
  }

}
