/*
 * Supplies option lists of body measurements, sex and blood type as strings. Each list is built
 * into a static field on its first request, and that same list instance is returned afterwards.
 * Because callers share one instance per list, any change a caller makes to a returned list is
 * seen by every later caller.
 */
package com.valvolor.app.utils;

import java.util.ArrayList;

/**
 * 身高体重数据提供类
 */
public class HWDataUtil {

	private static ArrayList<String> highArrayList = new ArrayList<String>();
	private static ArrayList<String> weightArrayList = new ArrayList<String>();
	private static ArrayList<String> sexList = new ArrayList<String>();
	private static ArrayList<String> chestList = new ArrayList<String>();
	private static ArrayList<String> waistList = new ArrayList<String>();
	private static ArrayList<String> hipList = new ArrayList<String>();
	private static ArrayList<String> thighList = new ArrayList<String>();
	private static ArrayList<String> calfList = new ArrayList<String>();
	private static ArrayList<String> bloodList = new ArrayList<String>();

	/**
	 * 计算身高
	 */
	public static ArrayList<String> getHighArrayList() {
		// The size check is the only build guard: if a caller clears the list, the next call
		// refills it.
		if (highArrayList.size() <= 0) {
			// Inclusive bounds give 131 entries, "120" through "250"; i + "" turns each int into
			// its decimal string.
			for (int i = 120; i <= 250; i++) {
				highArrayList.add(i + "");
			}
			return highArrayList;
		} else {
			return highArrayList;
		}
	}

	/**
	 * 计算体重
	 */
	public static ArrayList<String> getWeightArrayList() {
		if (weightArrayList.size() <= 0) {
			// 171 entries, "30" to "200".
			for (int i = 30; i <= 200; i++) {
				weightArrayList.add(i + "");
			}
			return weightArrayList;
		} else {
			return weightArrayList;
		}

	}

	/**
	 * 性别
	 */
	public static ArrayList<String> getSexArrayList() {
		if (sexList.size() <= 0) {
			// Index 0 is 男 and index 1 is 女, in insertion order.
			sexList.add("男");
			sexList.add("女");
			return sexList;
		} else {
			return sexList;
		}
	}

	/**
	 * 血型
	 */
	public static ArrayList<String> getBloodList() {
		if (bloodList.size() <= 0) {
			// Eight entries, in this fixed order.
			bloodList.add("A型");
			bloodList.add("B型");
			bloodList.add("AB型");
			bloodList.add("O型");
			bloodList.add("Rh阴型");
			bloodList.add("Rh阳型");
			bloodList.add("MN型");
			bloodList.add("MNS型");
			return bloodList;
		} else {
			return bloodList;
		}
	}

	/**
	 * 胸围
	 */
	public static ArrayList<String> getChestList() {
		if (chestList.size() <= 0) {
			// 91 entries, "60" to "150"; the hip list below has the same range.
			for (int i = 60; i <= 150; i++) {
				chestList.add(i + "");
			}
			return chestList;
		} else {
			return chestList;
		}
	}

	/**
	 * 腰围
	 */
	public static ArrayList<String> getWaistList() {
		if (waistList.size() <= 0) {
			// 101 entries, "50" to "150".
			for (int i = 50; i <= 150; i++) {
				waistList.add(i + "");
			}
			return waistList;
		} else {
			return waistList;
		}
	}

	/**
	 * 臀围
	 */
	public static ArrayList<String> getHipList() {
		if (hipList.size() <= 0) {
			for (int i = 60; i <= 150; i++) {
				hipList.add(i + "");
			}
			return hipList;
		} else {
			return hipList;
		}
	}

	/**
	 * 大腿围
	 */
	public static ArrayList<String> getThighList() {
		if (thighList.size() <= 0) {
			// 71 entries, "30" to "100".
			for (int i = 30; i <= 100; i++) {
				thighList.add(i + "");
			}
			return thighList;
		} else {
			return thighList;
		}

	}

	/**
	 * 小腿围
	 */
	public static ArrayList<String> getCalfList() {
		if (calfList.size() <= 0) {
			// 51 entries, "20" to "70".
			for (int i = 20; i <= 70; i++) {
				calfList.add(i + "");
			}
			return calfList;
		} else {
			return calfList;
		}
	}

}
