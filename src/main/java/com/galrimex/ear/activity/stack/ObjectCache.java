/*
 * Holds one process-wide map, created lazily on the first getInstance call, for passing objects by
 * key; get returns null for a missing key, and the lazy creation has no synchronization.
 */
package com.galrimex.ear.activity.stack;

import java.util.HashMap;
import java.util.Map;

public final class ObjectCache {
	private static ObjectCache INSTANCE = null;
	private Map cache = null;

	private ObjectCache() {
		cache = new HashMap();
	}

	public static ObjectCache getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ObjectCache();
		}
		return INSTANCE;
	}

	public Object get(Object key) {
		return cache.get(key);
	}

	public void put(Object key, Object value) {
		cache.put(key, value);
	}

	public void remove(Object key) {
		cache.remove(key);
	}
}
