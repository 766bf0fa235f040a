/*
 * Persists the last seen count for each of eight notification categories as ints in the
 * preferences returned by getSp. CompareNotice writes a category's count here through the
 * per-category savers when that category's push switch is off. Reads, per-category saves and
 * removals go through the int-typed getValue, save and noSave at the end, and an absent count
 * reads as 0. saveAllNotice differs in that it passes String values.
 */
package com.valvolor.app.utils;

import android.content.Context;

public class NoticeRememberCtrl  extends SharedFile{
    /**
     * Stored key strings drop the Notice prefix; for example, NoticeFans is stored as "Fans".
     * Changing one leaves counts saved under the old key unread.
     */
    public final static String NoticeRecommand="Recommand";
    public final static String NoticeFans="Fans";
    public final static String NoticeEncourage="Encourage";
    public final static String NoticeJoins="Joins";
    public final static String Notice="Notice";
    public final static String NoticeComment="Comment";
    public final static String NoticeCommentAt="CommentAt";
    public final static String NoticeVisitor="Visitor";

    /**
     * The String arguments cannot bind to the int save declared below. These eight calls therefore
     * go to a String save overload from SharedFile, with one commit each.
     */
    public static  void saveAllNotice(Context context, String receommand, String fans, String encourage, String joins, String notice, String commment,
                                      String commentAt,String visitor){
        save(context, NoticeRecommand,receommand);
        save(context, NoticeFans, fans);
        save(context, NoticeEncourage, encourage);
        save(context, NoticeJoins, joins);
        save(context, Notice, notice);
        save(context, NoticeComment, commment);
        save(context, NoticeCommentAt, commentAt);
        save(context, NoticeVisitor, visitor);
    }

    /**
     * Removes all eight count keys, after which each getter returns 0.
     */
    public static  void nosaveAllNotice(Context context){
        noSave(context,NoticeRecommand);
        noSave(context,NoticeFans);
        noSave(context,NoticeEncourage);
        noSave(context,NoticeJoins);
        noSave(context,Notice);
        noSave(context,NoticeComment);
        noSave(context, NoticeCommentAt);
        noSave(context, NoticeVisitor);
    }

    /**
     * Each getter returns the stored int, or 0 when the key is absent.
     */
    public static  int getNoticeRecommand(Context context){
        return getValue(context, NoticeRecommand);
    }

    public static  int getNoticeFans(Context context){
        return getValue(context,NoticeFans);
    }

    public static  int getNoticeEncourage(Context context){
        return getValue(context,NoticeEncourage);
    }

    public static  int getNoticeJoins(Context context){
        return getValue(context,NoticeJoins);
    }

    public static  int getNotice(Context context){
        return getValue(context,Notice);
    }

    public static  int getNoticeComment(Context context){
        return getValue(context,NoticeComment);
    }

    public static  int getNoticeCommentAt(Context context){
        return getValue(context,NoticeCommentAt);
    }

    public static  int getNoticeVisitor(Context context){
        return getValue(context,NoticeVisitor);
    }

    /**
     * Each per-category saver uses the int save, which stores with putInt so getInt can read the
     * value back.
     */
    public static void saveNoticeRecommand(Context context,int value){
        save(context, NoticeRecommand, value);
    }

    public static void saveNoticeFans(Context context,int value){
        save(context,NoticeFans, value);
    }

    public static void saveNoticeEncourage(Context context,int value){
        save(context,NoticeEncourage, value);
    }

    public static void saveNoticeJoins(Context context,int value){
        save(context,NoticeJoins, value);
    }

    public static void saveNotice(Context context,int value){
        save(context,Notice, value);
    }

    public static void saveNoticeComment(Context context,int value){
        save(context,NoticeComment, value);
    }

    public static void saveNoticeCommentAt(Context context,int value){
        save(context, NoticeCommentAt, value);
    }

    public static void saveNoticeVisitor(Context context,int value){
        save(context, NoticeVisitor, value);
    }

    public static void nosaveNoticeRecommand(Context context){
        noSave(context, NoticeRecommand);
    }

    public static void nosaveNoticeFans(Context context){
        noSave(context,NoticeFans);
    }

    public static void nosaveNoticeEncourage(Context context){
        noSave(context,NoticeEncourage);
    }

    public static void nosaveNoticeJoins(Context context){
        noSave(context,NoticeJoins);
    }

    public static void nosaveNotice(Context context){
        noSave(context,Notice);
    }

    public static void nosaveNoticeComment(Context context){
        noSave(context,NoticeComment);
    }

    public static void nosaveNoticeCommentAt(Context context){
        noSave(context, NoticeCommentAt);
    }

    public static void nosaveNoticeVisitor(Context context){
        noSave(context, NoticeVisitor);
    }

    public static int getValue(Context context,String keyname){
        sp = getSp(context);
        // Example: a freshly installed app with no saved counts gets 0 here for every category.
        return sp.getInt(keyname, 0);
    }

    protected static void save(Context context, String KeyName, int value){
        sp = getSp(context);
        // commit() finishes the write before returning; its success flag is ignored.
        sp.edit().putInt(KeyName, value).commit();
    }

    protected static void noSave(Context context,String KeyName){
        sp = getSp(context);
        // Removal works the same whichever type was stored under the key.
        sp.edit().remove(KeyName).commit();
    }
}
