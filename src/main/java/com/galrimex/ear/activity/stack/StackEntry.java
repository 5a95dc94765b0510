/*
 * Pairs an item on a navigation stack with the registered entry whose activity displays it, plus
 * the manager that owns it.
 */
package com.galrimex.ear.activity.stack;

import com.galrimex.ear.model.Item;

final class StackEntry {
	ActivityEntry activityEntry;
	Item entry;
	final SubActivityManager manager;

	public StackEntry(SubActivityManager manager, Item item,
			ActivityEntry activityentry) {
		super();
		this.manager = manager;
		activityEntry = null;
		entry = null;
		entry = item;
		activityEntry = activityentry;
	}
}
