/*
 * Runs screen navigation inside MainActivity as a list of stacks, each rooted at an item. It shows
 * the current stack's top screen by starting its activity through the local activity manager and
 * placing that activity's decor view in the root layout. Items pick their activity by getType and
 * are told apart by getCount. Before each start the item goes into ObjectCache under "data", and
 * the outgoing screen's bitmaps go into pendingBitmaps for recycling after the flip.
 */
package com.galrimex.ear.activity.stack;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrimex.ear.activity.BaseActivity;
import com.galrimex.ear.activity.MainActivity;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.util.Utils;

import java.util.ArrayList;
import java.util.Stack;

public final class SubActivityManager {

	private MainActivity mainActivity;
	/**
	 * Registered entries in registration order.
	 */
	private ArrayList entries;
	/**
	 * One Stack per root item; runToRoot adds them and nothing here removes them, though back can
	 * leave one empty.
	 */
	private ArrayList stacks;
	private Stack currentStack;
	/**
	 * Bitmaps of the screen being flipped out, recycled by DelayedStackRunnable after the flip
	 * ends.
	 */
	ArrayList pendingBitmaps;
	private StackAnimationListener flipListener;
	/**
	 * Screen width in pixels; half of it is the flip depth, which puts the rotation pivot at the
	 * horizontal center.
	 */
	private int containerWidth;
	boolean animating;

	public SubActivityManager(MainActivity mainActivity) {
		entries = null;
		stacks = null;
		currentStack = null;
		pendingBitmaps = null;
		flipListener = null;
		containerWidth = 0;
		animating = false;
		entries = new ArrayList();
		this.mainActivity = mainActivity;
		stacks = new ArrayList();
		flipListener = new StackAnimationListener(this);
		containerWidth = Utils.getScreenWidth(mainActivity);
	}

	/**
	 * Starts the entry's activity under the entry's name with FLAG_ACTIVITY_CLEAR_TOP and returns
	 * its window's decor view.
	 */
	private View startEntryActivity(ActivityEntry activityentry) {
		return mainActivity
				.getLocalActivityManager()
				.startActivity(
						activityentry.name,
						(new Intent(mainActivity,
								activityentry.activityClass)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
	}

	/**
	 * The layout is cleared first, so it holds exactly one screen view.
	 */
	private void showView(View view) {
		RelativeLayout relativelayout = mainActivity.getRootLayout();
		relativelayout.removeAllViews();
		relativelayout.addView(view);
	}

	/**
	 * Returns the first entry whose type equals item.getType(), or null when none does.
	 */
	private ActivityEntry findEntry(Item item) {
		int j = entries.size();
		for (int i = 0; i < j; i++) {
			if (item.getType() != ((ActivityEntry) entries.get(i)).type)
				continue;
			return (ActivityEntry) entries.get(i);
		}

		return null;
	}

	public final int getStackSize() {
		if (currentStack != null)
			return currentStack.size();
		else
			return -1;
	}

	/**
	 * A root matches when its item count equals the hash of url. On a match the stack size goes
	 * into stackSize[0], so stackSize needs at least one slot; if nothing matches it returns null
	 * and leaves stackSize as it was.
	 */
	public final Item findRootItem(String url, int[] stackSize) {
		for (int i = 0; i < stacks.size(); i++) {
			Stack stack1 = (Stack) stacks.get(i);
			if (stack1 == null || stack1.size() <= 0)
				continue;
			StackEntry stackentry = (StackEntry) stack1.get(0);
			if (stackentry.entry.getCount() != url.hashCode())
				continue;
			stackSize[0] = stack1.size();
			return stackentry.entry;
		}

		return null;
	}

	/**
	 * Switches to the stack whose root has the same getCount() as item, or creates a new stack
	 * rooted at item. If that stack is current, it is popped back to its root. A stack holding
	 * only its root gets its root replaced by item. Otherwise the stack's top is shown. Does
	 * nothing while animating.
	 */
	public final void runToRoot(Item item) {
		if (animating)
			return;
		int k = 0;
		int rootIndex = -1;
		for (int i = 0; i < stacks.size(); i++) {
			Stack stack1 = (Stack) stacks.get(i);
			if (stack1 == null || stack1.size() <= 0
					|| ((StackEntry) stack1.get(0)).entry.getCount() != item
							.getCount())
				continue;
			rootIndex = i;
			break;
		}

		if (rootIndex != -1) {
			Log.i("SubActivityManager", "runToRoot, rootExist...");
			int i1;
			if (currentStack == null || currentStack.size() == 0
					|| ((StackEntry) currentStack.get(0)).entry.getCount() != item
							.getCount())
				i1 = k;
			else
				i1 = 1;
			if (i1 != 0) {
				Log.i("SubActivityManager", "runToRoot, isCurrentRoot...");
				if (currentStack.size() == 1)
					return;
				while (currentStack.size() > 1) {
					currentStack.pop();
				}
				// The root's own item is shown again, so the root activity restarts with its
				// original data; a current stack of size 3 drops to 1.
				item = ((StackEntry) currentStack.peek()).entry;
			} else if (((Stack) stacks.get(rootIndex)).size() == 1) {
				StackEntry stackentry = (StackEntry) ((Stack) stacks
						.get(rootIndex)).pop();
				StackEntry stackentry1 = new StackEntry(this, item,
						stackentry.activityEntry);
				((Stack) stacks.get(rootIndex)).push(stackentry1);
			} else {
				item = ((StackEntry) ((Stack) stacks.get(rootIndex)).peek()).entry;
			}
			ActivityEntry activityentry = findEntry(item);
			// With no matching entry, the pops or replacement above stay in place but nothing new
			// is shown.
			if (activityentry != null) {
				ObjectCache.getInstance().put("data", item);
				View view = mainActivity.getCurrentActivity().getWindow()
						.getDecorView();
				View view1;
				// Bitmaps are taken from the outgoing screen before currentStack and the shown
				// view change.
				pendingBitmaps = ((BaseActivity) mainActivity
						.getCurrentActivity()).getBitmaps();
				currentStack = (Stack) stacks.get(rootIndex);
				view1 = startEntryActivity(activityentry);
				// The flag is set before the flip starts, so calls arriving before
				// onAnimationStart are already blocked.
				if (view != null) {
					animating = true;
					FlipHelper.flip(view, view1, containerWidth / 2,
							flipListener);
				}
				showView(view1);
				return;
			}
		} else {
			Log.i("SubActivityManager", "runToRoot, new root...");
			ActivityEntry activityentry1 = findEntry(item);
			if (activityentry1 != null) {
				Stack stack2 = new Stack();
				ObjectCache.getInstance().put("data", item);
				StackEntry stackentry4 = new StackEntry(this, item,
						activityentry1);
				stack2.push(stackentry4);
				stacks.add(stack2);
				View view2;
				// With no screen on a current stack, the new one is shown without a flip.
				if (currentStack == null || currentStack.size() == 0) {
					currentStack = stack2;
					view2 = startEntryActivity(activityentry1);
				} else {
					View decorView = mainActivity.getCurrentActivity()
							.getWindow().getDecorView();
					pendingBitmaps = ((BaseActivity) mainActivity
							.getCurrentActivity()).getBitmaps();
					currentStack = stack2;
					View view3 = startEntryActivity(activityentry1);
					if (decorView != null) {
						animating = true;
						FlipHelper.flip(decorView, view3, containerWidth / 2,
								flipListener);
					}
					view2 = view3;
				}
				showView(view2);
				Log.i("SubActivityManager", (new StringBuilder(
						"runToRoot mCurrentStack.size():")).append(
						currentStack.size()).toString());
			}
		}
	}

	/**
	 * Duplicate types are accepted but only the first registered is ever found.
	 */
	public final void register(String name, Class activityClass, int type) {
		ActivityEntry activityentry = new ActivityEntry(name, activityClass, type);
		entries.add(activityentry);
	}

	/**
	 * Uses the same url.hashCode() match against the root count as findRootItem.
	 */
	public final boolean isRootNamed(String url) {
		if (currentStack != null && currentStack.size() != 0) {
			StackEntry stackentry = (StackEntry) currentStack.get(0);
			if (stackentry.entry.getCount() == url.hashCode())
				return true;
		}
		return false;
	}

	/**
	 * Pops the current stack and shows the new top with a reversed flip. Returns -1 while
	 * animating or with no stack or an empty one, 0 after popping the only entry, and otherwise
	 * the new size; from size 3 it shows the second entry and returns 2.
	 */
	public final int back() {
		if (animating)
			return -1;
		if (currentStack != null && currentStack.size() != 0) {
			if (currentStack.size() == 1) {
				// The last entry is removed without showing anything, leaving the stack empty.
				currentStack.pop();
				return 0;
			}
			currentStack.pop();
			View view = mainActivity.getCurrentActivity().getWindow()
					.getDecorView();
			pendingBitmaps = ((BaseActivity) mainActivity.getCurrentActivity())
					.getBitmaps();
			StackEntry stackentry = (StackEntry) currentStack.peek();
			ObjectCache.getInstance().put("data", stackentry.entry);
			View view1 = startEntryActivity(stackentry.activityEntry);
			if (view != null) {
				animating = true;
				// Flip in the opposite direction when going back
				int depth = containerWidth / 2;
				StackAnimationListener listener = flipListener;
				FlipAnimation out = new FlipAnimation(0.0F, -90.0F, depth);
				FlipAnimation in = new FlipAnimation(90.0F, 0.0F, depth);
				out.setDuration(400L);
				in.setDuration(400L);
				in.setAnimationListener(listener);
				view.startAnimation(out);
				view1.startAnimation(in);
				view1.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
			}
			showView(view1);
			return currentStack.size();
		} else {
			return -1;
		}
	}

	/**
	 * Returns the index of the top screen, or -1 while a flip runs, with no or an empty stack, or
	 * with no entry for this type.
	 */
	public final int runTo(Item item) {
		if (currentStack == null || currentStack.size() == 0 || animating)
			return -1;
		ActivityEntry activityentry = findEntry(item);
		if (activityentry != null) {
			StackEntry stackentry = (StackEntry) currentStack.peek();
			// An item with the same count as the top is not pushed again and its index is
			// returned, for example 1 in a stack of two.
			if (item.getCount() == stackentry.entry.getCount()) {
				return currentStack.size() - 1;
			}
			ObjectCache.getInstance().put("data", item);
			View view = mainActivity.getCurrentActivity().getWindow()
					.getDecorView();
			pendingBitmaps = ((BaseActivity) mainActivity.getCurrentActivity())
					.getBitmaps();
			StackEntry stackentry1 = new StackEntry(this, item, activityentry);
			currentStack.push(stackentry1);
			Log.i("SubActivityManager", (new StringBuilder(
					"runTo mCurrentStack.size():")).append(
					currentStack.size()).toString());
			View view1 = startEntryActivity(activityentry);
			if (view != null) {
				animating = true;
				FlipHelper.flip(view, view1, containerWidth / 2,
						flipListener);
			}
			showView(view1);
			return currentStack.size() - 1;
		} else {
			return -1;
		}
	}

	/**
	 * Swaps the top item but keeps its activity entry; no activity starts and the shown view does
	 * not change. Does nothing with no stack or an empty one.
	 */
	public final void replaceTop(Item item) {
		if (currentStack != null && currentStack.size() > 0) {
			StackEntry stackentry = (StackEntry) currentStack.pop();
			StackEntry stackentry1 = new StackEntry(this, item,
					stackentry.activityEntry);
			currentStack.push(stackentry1);
		}
	}

	public final boolean isAnimating() {
		return animating;
	}

	public final boolean isAtRoot() {
		return currentStack != null && currentStack.size() == 1;
	}
}
