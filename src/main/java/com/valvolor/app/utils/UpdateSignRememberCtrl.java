/*
 * Stores the profile label strings and the third-party login type in the preference file shared
 * through SharedFile. Each getter refreshes the inherited static sp and reads one key. The strings
 * default to "" and the login type defaults to 0.
 */
package com.valvolor.app.utils;

import android.content.Context;

/**
 * 个人标签（json 字符串）和第三方登录类型的记忆
 */
public class UpdateSignRememberCtrl extends SharedFile {

	/**
	 * These are the preference key names; renaming one leaves any value stored under the old name
	 * unread.
	 */
	public final static String Label = "label";
	public final static String Satisfied = "satisfied";
	public final static String Cook = "cook";
	public final static String Music = "music";
	public final static String Movie = "movie";
	public final static String Book = "book";
	public final static String Trive = "trive";
	public final static String Sport = "sport";
	public final static String Third = "third";

	public static String getUpdateSignLabel(Context context) {
		return getValue(context, Label);
	}

	public static String getUpdateSignSatisfied(Context context) {
		return getValue(context, Satisfied);
	}

	public static String getUpdateSignCook(Context context) {
		return getValue(context, Cook);
	}

	public static String getUpdateSignMusic(Context context) {
		return getValue(context, Music);
	}

	public static String getUpdateSignMovie(Context context) {
		return getValue(context, Movie);
	}

	public static String getUpdateSignBook(Context context) {
		return getValue(context, Book);
	}

	public static String getUpdateSignTrive(Context context) {
		return getValue(context, Trive);
	}

	public static String getUpdateSignSport(Context context) {
		return getValue(context, Sport);
	}

	public static int getUpdateSignThird(Context context) {
		sp = getSp(context);
		return sp.getInt(Third, 0);
	}

	public static void saveAllUpdateSign(Context context, String label, String satisfied, String cook, String music,
			String movie, String book, String trive, String sport) {
		// Each save is its own commit, so an interruption midway leaves the earlier keys updated
		// and the later ones old.
		save(context, Label, label);
		save(context, Satisfied, satisfied);
		save(context, Cook, cook);
		save(context, Music, music);
		save(context, Movie, movie);
		save(context, Book, book);
		save(context, Trive, trive);
		save(context, Sport, sport);
	}

	public static void saveUpdateSignThird(Context context, int value) {
		sp = getSp(context);
		// commit writes synchronously on the calling thread.
		sp.edit().putInt(Third, value).commit();
	}

	private static String getValue(Context context, String keyname) {
		sp = getSp(context);
		// Saving null for a key removes it, so that key reads back here as the default.
		return sp.getString(keyname, "");
	}
}
