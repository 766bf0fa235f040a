/*
 * Turns JSON text into plain Java collections. toMap and toList parse the top level, and toValue
 * recurses from there. Objects become HashMaps, arrays become ArrayLists, JSONObject.NULL becomes
 * null, and strings, numbers and booleans stay as org.json parsed them.
 */
package com.valvolor.app.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 字符串转成 Map / List（OtherToString 的反向）：
 * 对象 → HashMap<String, Object>，数组 → ArrayList，null → null，层层转换
 */
public class JsonToMap {

	public static Map toMap(String json) {
		try {
			return toHashMap(new JSONObject(json));
		} catch (JSONException e) {
			// Bad JSON, or JSON whose top level is not an object, surfaces here as an unchecked
			// IllegalArgumentException; toList throws the checked JSONException instead.
			throw new IllegalArgumentException(e);
		}
	}

	public static List<HashMap<String, Object>> toList(String json) throws JSONException {
		// Unchecked cast: the elements are whatever toValue returned, so [1, 2] gives a list of
		// Integers despite the declared type.
		return (List) toArrayList(new JSONArray(json));
	}

	private static HashMap<String, Object> toHashMap(JSONObject object) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static ArrayList<Object> toArrayList(JSONArray array) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(toValue(array.get(i)));
		}
		return list;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toHashMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return toArrayList((JSONArray) value);
		}
		// A JSON null and a missing key both read back as null from the map; only containsKey
		// tells them apart.
		if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}
}
