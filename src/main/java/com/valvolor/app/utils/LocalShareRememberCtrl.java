/*
 * Stores one string each under the keys "qq", "weixin" and "sina" in the preferences returned by
 * getSp. saveAllShare writes all three, while the getters and removers handle one key each.
 */
package com.valvolor.app.utils;

import android.content.Context;

public class LocalShareRememberCtrl extends SharedFile {

    public final static String QQ="qq";
    public final static String WEIXIN="weixin";
    public final static String SINA="sina";

    /**
     * Uses three separate commits; if one throws, the keys written before it stay saved.
     */
    public static  void saveAllShare(Context context, String qq, String weixin, String sina){
        saveQQ(context,qq);
        saveWEIXIN(context,weixin);
        saveSINA(context,sina);
    }

    public static  String getQQ(Context context){
        return getValue(context,QQ);
    }

    public static  String getWEIXIN(Context context){
        return getValue(context,WEIXIN);
    }

    public static  String getSINA(Context context){
        return getValue(context,SINA);
    }

    public static void saveQQ(Context context,String value){
        save(context, QQ, value);
    }

    public static void saveWEIXIN(Context context,String value){
        save(context,WEIXIN, value);
    }

    public static void saveSINA(Context context,String value){
        save(context,SINA, value);
    }

    public static void nosaveQQ(Context context){
        noSave(context,QQ);
    }

    public static void nosaveWEIXIN(Context context){
        noSave(context,WEIXIN);
    }

    public static void nosaveSINA(Context context){
        noSave(context,SINA);
    }

    public static String getValue(Context context,String keyname){
        sp = getSp(context);
        // Unlike the account and local wrappers, a missing key reads as "0", not an empty string.
        // Callers therefore see "0" both before any save and after a removal.
        return sp.getString(keyname, "0");
    }

    protected static void save(Context context,String KeyName,String value){
        sp = getSp(context);
        sp.edit().putString(KeyName, value).commit();
    }

    protected static void noSave(Context context,String KeyName){
        sp = getSp(context);
        sp.edit().remove(KeyName).commit();
    }
}
