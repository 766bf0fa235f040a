/*
 * Decides whether a fresh set of eight notification counts should raise an alert, using the
 * per-category switches on UserData and the last known counts held in ConnData. Categories are
 * checked in a fixed order: comment, recommend, fans, encourage, joins, system, comment-at,
 * visitor. The first enabled one whose count grew returns true at once. A disabled category
 * instead copies the incoming count into both of its ConnData fields and persists it through
 * NoticeRememberCtrl, so switching it on later only reacts to counts above that value.
 */
package com.valvolor.app.utils;

import android.content.Context;

import com.umeng.socialize.utils.Log;
import com.valvolor.app.ConnData;
import com.valvolor.app.UserData;

public class CompareNotice {

    /**
     * Categories after the one that returns true are neither compared nor synced. A disabled
     * category late in the order therefore keeps its old count on that call.
     */
    public static boolean compareNotice(Context context, int receommand,
                                        int fans, int encourage, int joins, int notice, int commment,
                                        int commentAt, int visitor) {
        try {
            if (UserData.getInstance().PushComment) {
                // Example: with NoticeComment 3, commment 5 and loginState true, this returns
                // true. With loginState false, the check falls through to the next category.
                if (commment > ConnData.NoticeComment && ConnData.loginState) {
                    return true;
                }
            } else {
                // The count is saved only when the switch is off; an enabled category that has not
                // grown leaves ConnData unchanged.
                ConnData.NoticeComment = commment;
                ConnData.NewNoticeComment = commment;
                NoticeRememberCtrl.saveNoticeComment(context,
                        ConnData.NoticeComment);
            }
            if (UserData.getInstance().PushRecommand) {
                if (receommand > ConnData.NoticeRecommand && ConnData.loginState) {
                    return true;
                }
            } else {
                ConnData.NoticeRecommand = receommand;
                ConnData.NewNoticeRecommand = receommand;
                NoticeRememberCtrl.saveNoticeRecommand(context,
                        ConnData.NoticeRecommand);
            }
            if (UserData.getInstance().PushFouces) {
                if (fans > ConnData.NoticeFans && ConnData.loginState) {
                    return true;
                }

            } else {
                ConnData.NoticeFans = fans;
                ConnData.NewNoticeFans = fans;
                NoticeRememberCtrl.saveNoticeFans(context, ConnData.NoticeFans);
            }
            if (UserData.getInstance().PushEncourage) {
                if (encourage > ConnData.NoticeEncourage && ConnData.loginState) {
                    return true;
                }
            } else {
                ConnData.NoticeEncourage = encourage;
                ConnData.NewNoticeEncourage = encourage;
                NoticeRememberCtrl.saveNoticeEncourage(context,
                        ConnData.NoticeEncourage);
            }
            if (UserData.getInstance().PushAT) {
                if (joins > ConnData.NoticeJoins && ConnData.loginState) {
                    return true;
                }
            } else {
                ConnData.NoticeJoins = joins;
                ConnData.NewNoticeJoins = joins;
                NoticeRememberCtrl.saveNoticeJoins(context,
                        ConnData.NoticeJoins);
            }
            if (UserData.getInstance().PushSystem) {
                // Unlike the other seven categories, the system notice count does not require
                // loginState.
                if (notice > ConnData.Notice) {
                    return true;
                }
            } else {
                ConnData.Notice = notice;
                ConnData.NewNotice = notice;
                NoticeRememberCtrl.saveNotice(context, ConnData.Notice);
            }
            if (UserData.getInstance().PushCommentAt) {
                if (commentAt > ConnData.NoticeCommentAt && ConnData.loginState) {
                    return true;
                }
            } else {
                ConnData.NoticeCommentAt = commentAt;
                ConnData.NewNoticeCommentAt = commentAt;
                NoticeRememberCtrl.saveNoticeCommentAt(context,
                        ConnData.NoticeCommentAt);
            }
            if (UserData.getInstance().PushVisitor) {
                if (visitor > ConnData.NoticeVisitor && ConnData.loginState) {
                    return true;
                }
            } else {
                ConnData.NoticeVisitor = visitor;
                ConnData.NewNoticeVisitor = visitor;
                NoticeRememberCtrl.saveNoticeVisitor(context, ConnData.NoticeVisitor);
            }
        } catch (Exception e) {
            // Any exception inside the checks is logged here, and the method then returns false.
            Log.e(e.toString());
        }
        return false;
    }

}
