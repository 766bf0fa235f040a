package com.valvolor.mytools;

/**
 * 字符串判空
 */
public class Tools {

	// null 或 ""
	public static boolean isStrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// 另把 "null" 和空列表的文字 "[]" 也算作空
	public static boolean isStrNewEmpty(String str) {
		// Whitespace-only strings such as " " still count as non-empty.
		return isStrEmpty(str) || "null".equals(str) || "[]".equals(str);
	}
}
