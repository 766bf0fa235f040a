/*
 * Attaches a tap-to-like gesture to a view and builds the drawable list of 85 numbered images.
 * Each showLikeAnimation variant installs a touch listener that keeps the press point from
 * ACTION_DOWN. On ACTION_UP it counts the gesture as a tap only if the finger moved under 10 px on
 * both axes. A tap with an empty ConnData.token opens Login. Otherwise it places a heart in the
 * PeriscopeLayout at the raw screen point, adds it, and calls the optional LikeAction. The two
 * variants differ only in whether 56 dip-converted units are taken off the raw Y.
 */
package com.valvolor.app.function.like;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.login.Login;
import com.valvolor.app.utils.ScreenUtils;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;

/**
 * 功   能:   点赞动画
 */

public class PeriscoperToosl {

    /**
     * 显示赞的动画
     *
     * @param content
     * @param periscopeLayout
     * @param likeAction      赞的响应动作
     */
    public static void showLikeAnimation(final Context content, View view, final PeriscopeLayout periscopeLayout, final PeriscoperToosl.LikeAction likeAction) {

        // This replaces any touch listener already on the view. Because onTouch returns true, the
        // view's own onTouchEvent is skipped, and with it any click listener set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            // These fields are per listener, so every view passed in keeps its own down point
            // between calls. The offsets are only used inside ACTION_UP.
            private float startX;
            private float startY;
            private float offsetX;
            private float offsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the raw action value is compared. ACTION_MOVE, ACTION_CANCEL and
                // multi-pointer actions fall to default and do nothing, so a cancelled gesture
                // never likes.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX and getY are relative to the view, so the tap test is unaffected by
                        // where the view sits on screen.
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 判断偏移量，过滤掉滑动操作
                        offsetX = Math.abs(event.getX() - startX);
                        offsetY = Math.abs(event.getY() - startY);
                        // Example: down at (100, 200) and up at (105, 208) gives offsets 5 and 8,
                        // so it is a tap. Up at (100, 215) gives offsetY 15, which is treated as a
                        // swipe and ignored.
                        if (offsetX < 10f && offsetY < 10f) {
                            // With no token, the user is sent to Login instead. No heart is added
                            // and likeAction is not called.
                            if (Tools.isStrEmpty(ConnData.token)) {
                                Act.lauchIntent(content, Login.class);
                            } else {
                            	// The heart position uses raw screen coordinates, not the
                            	// view-local ones from the offset test. Y is reduced by whatever
                            	// ScreenUtils.dip2px returns for 56; for example, rawY 1000 with a
                            	// result of 168 becomes 832.
                            	periscopeLayout.setTouchLocation((int) event.getRawX(), (int) event.getRawY() - ScreenUtils.dip2px(content, 56));
                                // Runs once per accepted tap, so quick repeated taps each add
                                // their own heart.
                                periscopeLayout.addHeart();
                                // likeAction may be null. It receives the touched view, and only
                                // after the heart has been added.
                                if (likeAction != null) likeAction.onLikeAction(v);
                            }

                        }
                        break;
                    default:
                        break;
                }
                // Returning true for ACTION_DOWN is what keeps the later ACTION_UP coming to this
                // listener. Returning false there would mean no tap is ever seen.
                return true;
            }
        });
    }

    /**
     * 显示赞的动画
     *
     * @param content
     * @param periscopeLayout
     * @param likeAction      赞的响应动作
     */
    public static void showLikeAnimationNoTop(final Context content, View view, final PeriscopeLayout periscopeLayout, final LikeAction likeAction) {

        // Same tap filter and login check as showLikeAnimation, but the heart is placed at the
        // unadjusted raw touch point.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;
            private float offsetX;
            private float offsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 判断偏移量，过滤掉滑动操作
                        offsetX = Math.abs(event.getX() - startX);
                        offsetY = Math.abs(event.getY() - startY);
                        // The thresholds are strict: a move of exactly 10 px on either axis
                        // already counts as a swipe.
                        if (offsetX < 10f && offsetY < 10f) {
                            if (Tools.isStrEmpty(ConnData.token)) {
                                Act.lauchIntent(content, Login.class);
                            } else {
                                // No vertical offset here, unlike the 56 subtraction in
                                // showLikeAnimation.
                                periscopeLayout.setTouchLocation((int) event.getRawX(), (int) event.getRawY());
                                periscopeLayout.addHeart();
                                if (likeAction != null) likeAction.onLikeAction(v);
                            }

                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Callback run only for accepted taps by a user with a token, right after addHeart.
     */
    public interface LikeAction {
        /**
         * 点击屏幕之后的响应
         *
         * @param view
         */
        void onLikeAction(View view);
    }

    /**
     * Loads all 85 drawables from resources on every call and returns a new mutable list. List
     * index i holds dianzanshuiguo number i + 1, so index 0 is number 1 and index 84 is number 85.
     */
    public static ArrayList<Drawable> getDrawblePicture(Context context) {
        ArrayList<Drawable> drawables = new ArrayList<>();
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo1));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo2));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo3));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo4));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo5));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo6));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo7));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo8));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo9));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo10));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo11));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo12));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo13));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo14));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo15));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo16));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo17));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo18));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo19));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo20));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo21));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo22));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo23));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo24));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo25));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo26));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo27));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo28));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo29));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo30));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo31));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo32));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo33));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo34));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo35));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo36));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo37));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo38));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo39));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo40));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo41));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo42));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo43));
        // The list order follows the resource numbers exactly. Inserting or removing a line shifts
        // every later index.
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo44));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo45));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo46));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo47));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo48));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo49));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo50));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo51));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo52));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo53));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo54));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo55));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo56));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo57));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo58));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo59));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo60));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo61));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo62));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo63));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo64));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo65));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo66));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo67));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo68));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo69));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo70));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo71));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo72));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo73));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo74));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo75));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo76));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo77));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo78));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo79));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo80));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo81));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo82));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo83));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo84));
        drawables.add(context.getResources().getDrawable(R.drawable.dianzanshuiguo85));
        // The returned list always has 85 entries. Callers that index into it can rely on the
        // range 0 to 84.
        return drawables;
    }

}
