package com.galrimex.ear.activity.stack;

/**
 * Its type is matched against Item.getType(); on duplicate types the first one registered wins.
 */
public final class ActivityEntry {
	Class activityClass;
	int type; //对应Item的type
	String name;

	public ActivityEntry(String name, Class clazz, int type) {
		this.name = name;
		activityClass = clazz;
		this.type = type;
	}
}
