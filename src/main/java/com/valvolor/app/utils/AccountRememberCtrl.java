/*
 * Keeps the signed-in account's token, id, sex, personal and effect values as strings in the
 * preferences returned by getSp, under one constant key per value. Each getter, saver and clearer
 * is a one-line wrapper around getValue, save or noSave. Each of those three reassigns the
 * inherited static sp field before using it.
 */
package com.valvolor.app.utils;

import android.content.Context;

public class AccountRememberCtrl extends SharedFile {

	public final static String Token = "token";

	public final static String ID = "id";

	public final static String UserSex = "userSex";

	public final static String Personal = "personal";
	public final static String EFFECT = "effect";

	public static String getToken(Context context) {
		return getValue(context, Token);
	}

	public static String getID(Context context) {
		return getValue(context, ID);
	}

	public static String getUserSex(Context context) {
		return getValue(context, UserSex);
	}

	public static String getPersonal(Context context) {
		return getValue(context, Personal);
	}

    public static  String getEFFECT(Context context) {
        return getValue(context, EFFECT);
    }

	/**
	 * Writes token, id, sex and personal with four separate commits. The EFFECT key is not written
	 * here and only changes through saveEFFECT.
	 */
	public static void saveAccount(Context context, String token, String id,
			String useSex, String personal) {
		saveToken(context, token);
		saveID(context, id);
		saveUserSex(context, useSex);
		savePersonal(context, personal);
	}

	public static void saveToken(Context context, String value) {
		save(context, Token, value);
	}

	public static void saveID(Context context, String value) {
		save(context, ID, value);
	}

	public static void saveUserSex(Context context, String value) {
		save(context, UserSex, value);
	}

	public static void savePersonal(Context context, String value) {
		save(context, Personal, value);
	}

	public static void saveEFFECT(Context context, String value) {
		save(context, EFFECT, value);
	}

	/**
	 * Clears the same four keys saveAccount writes, so a stored EFFECT value survives until
	 * nosaveEFFECT is called.
	 */
	public static void nosaveAccount(Context context) {
		nosaveToken(context);
		nosaveID(context);
		nosaveUserSex(context);
		nosavePersonal(context);
	}

	public static void nosaveToken(Context context) {
		noSave(context, Token);
	}

	public static void nosaveID(Context context) {
		noSave(context, ID);
	}

	public static void nosaveUserSex(Context context) {
		noSave(context, UserSex);
	}

	public static void nosavePersonal(Context context) {
		noSave(context, Personal);
	}

    public static  void nosaveEFFECT(Context context) {
        noSave(context, EFFECT);
    }

	/**
	 * A key that was never saved, or was removed, reads as an empty string, not null.
	 */
	public static String getValue(Context context, String keyname) {
		sp = getSp(context);
		return sp.getString(keyname, "");
	}

	protected static void save(Context context, String KeyName, String value) {
		sp = getSp(context);
		// commit() finishes the write before returning; its boolean result is dropped.
		sp.edit().putString(KeyName, value).commit();
	}

	protected static void noSave(Context context, String KeyName) {
		sp = getSp(context);
		sp.edit().remove(KeyName).commit();
	}
}
