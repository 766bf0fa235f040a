/*
 * Holds one static map from name to a data map, shared by all callers until clear; getDataMap
 * hands back only non-empty maps.
 */
package com.valvolor.app.core.memorry;

import java.util.HashMap;
import java.util.Map;

public class ActCache {

	private static HashMap<String, Map<String, Object>> cacheData = new HashMap<String, Map<String, Object>>();

	public static void addDataMap(String name, Map<String, Object> val) {
		cacheData.put(name, val);
	}

	public static int getLeng() {
		return cacheData.size();
	}

	public static void clear() {
		cacheData.clear();
	}

	public static Map<String, Object> getDataMap(String name) {
		Map<String, Object> val = cacheData.get(name);
		// A missing name makes val null, so size() throws and the catch returns null; an empty map
		// also yields null.
		try {
			if (val.size() > 0) {
				return val;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

}
