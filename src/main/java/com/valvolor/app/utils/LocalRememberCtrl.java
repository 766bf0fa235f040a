/*
 * Persists string values for four first-time markers (login, search, square, published) and an
 * index image value in the preferences returned by getSp. It follows the same get, save and remove
 * pattern as the other preference wrappers. Every accessor passes through getValue, save or
 * noSave, which reassign the inherited static sp before each use.
 */
package com.valvolor.app.utils;

import android.content.Context;

public class LocalRememberCtrl extends SharedFile {

    /**
     * 开关
     */
    public final static String FirstLogin="login";
    /**
     * The stored key strings differ from the constant names; for example, FirstSearch is stored as
     * "search". Renaming a string orphans values already saved under the old key.
     */
    public final static String FirstSearch="search";
    public final static String FirstSquare="square";
    public final static String FirstPublished="published";
    public final static String IndexImage="IndexImage";

    /**
     * Returns "" both when the marker was never saved and after nosaveFirstLogin has removed it.
     */
    public static  String getFirstLogin(Context context){
        return getValue(context,FirstLogin);
    }

    public static  String getFirstSearch(Context context){
        return getValue(context,FirstSearch);
    }

    public static  String getFirstSquare(Context context){
        return getValue(context,FirstSquare);
    }

    public static  String getFirstPublished(Context context){
        return getValue(context,FirstPublished);
    }

    public static  String getIndexImage(Context context){
        return getValue(context,IndexImage);
    }

    public static void saveFirstSquare(Context context,String value){
        save(context, FirstSquare, value);
    }

    public static void saveFirstSearch(Context context,String value){
        save(context, FirstSearch, value);
    }

    public static void saveFirstLogin(Context context,String value){
        save(context,FirstLogin, value);
    }

    public static void saveFirstPublished(Context context,String value){
        save(context,FirstPublished, value);
    }

    public static void saveIndexImage(Context context,String value){
        save(context,IndexImage, value);
    }

    public static void nosaveFirstLogin(Context context){
        noSave(context,FirstLogin);
    }

    public static void nosaveFirstSearch(Context context){
        noSave(context,FirstSearch);
    }

    public static void nosaveFirstSquare(Context context){
        noSave(context,FirstSquare);
    }

    public static void nosaveFirstPublished(Context context){
        noSave(context,FirstPublished);
    }

    public static void nosaveIndexImage(Context context){
        noSave(context,IndexImage);
    }

    public static String getValue(Context context,String keyname){
        sp = getSp(context);
        return sp.getString(keyname, "");
    }

    /**
     * commit() finishes the write before returning, so a following getValue sees the new value.
     */
    protected static void save(Context context,String KeyName,String value){
        sp = getSp(context);
        sp.edit().putString(KeyName, value).commit();
    }

    protected static void noSave(Context context,String KeyName){
        sp = getSp(context);
        // Removing the key makes getValue fall back to "" again.
        sp.edit().remove(KeyName).commit();
    }
}
