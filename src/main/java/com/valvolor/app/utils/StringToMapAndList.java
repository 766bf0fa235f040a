/*
 * Joins the list into one comma-separated string for submitting; items that contain commas are not
 * escaped.
 */
package com.valvolor.app.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * 列表转成提交用的字符串
 */
public class StringToMapAndList {

	// ["1","2","3"] → "1,2,3"
	public static String ListToString(List<String> list) {
		return TextUtils.join(",", list);
	}
}
