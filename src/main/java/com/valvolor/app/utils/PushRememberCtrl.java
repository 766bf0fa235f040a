/*
 * Persists eight push switches as booleans in the preferences returned by getSp, one per
 * notification category. Every switch reads as true until it is saved false. Per-category reads,
 * saves and removals go through the boolean getValue, save and noSave at the end, while
 * saveAllPush passes String values instead.
 */
package com.valvolor.app.utils;

import android.content.Context;

public class PushRememberCtrl  extends SharedFile{
    /**
     * Here the stored key strings equal the constant names; for example, PushVisitor is stored as
     * "PushVisitor".
     */
    public final static String PushRecommand="PushRecommand";
    public final static String PushFouces="PushFouces";
    public final static String PushEncourage="PushEncourage";
    public final static String PushAT="PushAT";
    public final static String PushSystem="PushSystem";
    public final static String PushComment="PushComment";
    public final static String PushCommentAt="PushCommentAt";
    public final static String PushVisitor="PushVisitor";

    /**
     * Parameters map by position, not by name: fans goes to PushFouces, joins to PushAT and Push
     * to PushSystem. The String values cannot bind to the boolean save below, so these calls reach
     * a String save overload from SharedFile, each committed separately.
     */
    public static  void saveAllPush(Context context, String receommand, String fans, String encourage, String joins, String Push, String commment,
                                    String commentAt, String visitor){
        save(context, PushRecommand,receommand);
        save(context, PushFouces, fans);
        save(context, PushEncourage, encourage);
        save(context, PushAT, joins);
        save(context, PushSystem, Push);
        save(context, PushComment, commment);
        save(context, PushCommentAt, commentAt);
        save(context, PushVisitor, visitor);
    }

    /**
     * Removes all eight keys, so every getter returns to the true default afterwards.
     */
    public static void noSaveAllPush(Context context){
        noSave(context,PushRecommand);
        noSave(context,PushFouces);
        noSave(context,PushEncourage);
        noSave(context,PushAT);
        noSave(context,PushSystem);
        noSave(context,PushComment);
        noSave(context, PushCommentAt);
        noSave(context, PushVisitor);
    }

    /**
     * Example: on a fresh install this returns true. After savePushRecommand(context, false) it
     * returns false, and after nosavePushRecommand it returns true again.
     */
    public static  boolean getPushRecommand(Context context){
        return getValue(context, PushRecommand);
    }

    public static  boolean getPushFouces(Context context){
        return getValue(context,PushFouces);
    }

    public static  boolean getPushEncourage(Context context){
        return getValue(context,PushEncourage);
    }

    public static  boolean getPushAT(Context context){
        return getValue(context,PushAT);
    }

    public static  boolean getPushSystem(Context context){
        return getValue(context,PushSystem);
    }

    public static  boolean getPushComment(Context context){
        return getValue(context,PushComment);
    }

    public static  boolean getPushCommentAt(Context context){
        return getValue(context,PushCommentAt);
    }

    public static  boolean getPushVisitor(Context context){
        return getValue(context,PushVisitor);
    }

    /**
     * Each per-category saver goes through the boolean save, which uses putBoolean so getBoolean
     * reads the value back.
     */
    public static void savePushRecommand(Context context,boolean value){
        save(context, PushRecommand, value);
    }

    public static void savePushFouces(Context context,boolean value){
        save(context,PushFouces, value);
    }

    public static void savePushEncourage(Context context,boolean value){
        save(context,PushEncourage, value);
    }

    public static void savePushAT(Context context,boolean value){
        save(context,PushAT, value);
    }

    public static void savePushSystem(Context context,boolean value){
        save(context,PushSystem, value);
    }

    public static void savePushComment(Context context,boolean value){
        save(context,PushComment, value);
    }

    public static void savePushCommentAt(Context context,boolean value){
        save(context, PushCommentAt, value);
    }

    public static void savePushVisitor(Context context,boolean value){
        save(context, PushVisitor, value);
    }

    /**
     * Removing a switch is not the same as saving false: the getter then reports true.
     */
    public static void nosavePushRecommand(Context context){
        noSave(context, PushRecommand);
    }

    public static void nosavePushFouces(Context context){
        noSave(context,PushFouces);
    }

    public static void nosavePushEncourage(Context context){
        noSave(context,PushEncourage);
    }

    public static void nosavePushAT(Context context){
        noSave(context,PushAT);
    }

    public static void nosavePushSystem(Context context){
        noSave(context,PushSystem);
    }

    public static void nosavePushComment(Context context){
        noSave(context,PushComment);
    }

    public static void nosavePushCommentAt(Context context){
        noSave(context, PushCommentAt);
    }

    public static void nosavePushVisitor(Context context){
        noSave(context, PushVisitor);
    }

    public static boolean getValue(Context context,String keyname){
        sp = getSp(context);
        // The true default means a category whose switch was never written counts as enabled.
        return sp.getBoolean(keyname, true);
    }

    protected static void save(Context context, String KeyName, boolean value){
        sp = getSp(context);
        // commit() finishes the write before returning; its boolean result is discarded.
        sp.edit().putBoolean(KeyName, value).commit();
    }

    protected static void noSave(Context context,String KeyName){
        sp = getSp(context);
        // Removal works regardless of the stored type.
        sp.edit().remove(KeyName).commit();
    }
}
