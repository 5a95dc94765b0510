package com.galrimex.ear.activity.stack;

/**
 * Its id is matched against Item.getType(); on duplicate ids the first one registered wins.
 */
public final class ActivityEntry {
	Class activityClass;
	int id; //对应Item的type
	String name;

	public ActivityEntry(String name, Class clazz, int itemId) {
		this.name = name;
		activityClass = clazz;
		this.id = itemId;
	}
}
