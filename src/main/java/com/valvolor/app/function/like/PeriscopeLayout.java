/*
 * Makes an image pop up at the last tap and float to the top edge of this layout while it fades
 * out. It follows a path that BezierEvaluator builds from two random control points.
 * setTouchLocation stores the raw screen point that addHeart reads, so call it before each
 * addHeart. addHeart loads the drawables once, adds an ImageView, plays a 500 ms grow-in and then
 * the 3000 ms flight, and removes the view when the whole sequence ends.
 */
package com.valvolor.app.function.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * 点赞飘心动画层:从点击处冒出一个图片,沿贝塞尔曲线飘到顶部并渐隐。
 */
public class PeriscopeLayout extends RelativeLayout {

	/**
	 * One of these is picked at random for each heart and set on the whole sequence, so its
	 * grow-in and its flight share that pacing.
	 */
	private Interpolator[] interpolators = {new LinearInterpolator(), new AccelerateInterpolator(),
			new DecelerateInterpolator(), new AccelerateDecelerateInterpolator()};
	private Random random = new Random();
	/** 点赞图片,第一次点赞时加载 */
	private ArrayList<Drawable> drawables;
	/**
	 * Intrinsic size of the first drawable, set on the first addHeart and used as every heart's
	 * layout size and centring offset.
	 */
	private int dWidth, dHeight;
	/** 点击处(屏幕坐标) */
	private int touchX, touchY;

	public PeriscopeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置起点(屏幕坐标,如 event.getRawX/RawY) */
	public void setTouchLocation(int rawX, int rawY) {
		touchX = rawX;
		touchY = rawY;
	}

	public void addHeart() {
		if (drawables == null) {
			drawables = PeriscoperToosl.getDrawblePicture(getContext());
			dWidth = drawables.get(0).getIntrinsicWidth();
			dHeight = drawables.get(0).getIntrinsicHeight();
		}
		final ImageView imageView = new ImageView(getContext());
		imageView.setImageDrawable(drawables.get(random.nextInt(drawables.size())));
		addView(imageView, new LayoutParams(dWidth, dHeight));

		// 屏幕坐标换成本布局内的坐标,图片中心对准点击处
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		// Converts screen coordinates to this layout's coordinates and subtracts half the image
		// size so the image centre lands on the tap. For example, a tap at (300,900) with the
		// layout at (0,200) and a 40x40 image starts at (280,680).
		PointF start = new PointF(touchX - loc[0] - dWidth / 2, touchY - loc[1] - dHeight / 2);
		// End x is random across the width minus one image so the image stays inside. Math.max(1,
		// ...) keeps the nextInt bound positive when the layout is narrower than the image. End y
		// 0 is the top edge.
		PointF end = new PointF(random.nextInt(Math.max(1, getWidth() - dWidth)), 0);
		imageView.setX(start.x);
		imageView.setY(start.y);

		AnimatorSet enter = new AnimatorSet();
		enter.setDuration(500);
		enter.playTogether(ObjectAnimator.ofFloat(imageView, "alpha", 0.2f, 1f),
				ObjectAnimator.ofFloat(imageView, "scaleX", 0.2f, 1f),
				ObjectAnimator.ofFloat(imageView, "scaleY", 0.2f, 1f));

		ValueAnimator bezier = ValueAnimator.ofObject(
				new BezierEvaluator(getPointF(start, 2), getPointF(start, 1)), start, end);
		bezier.setDuration(3000);
		bezier.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF p = (PointF) animation.getAnimatedValue();
				imageView.setX(p.x);
				imageView.setY(p.y);
				// Alpha follows the flight's progress, from 1 at the start to 0 at the top, so the
				// heart is gone just as it is removed.
				imageView.setAlpha(1 - animation.getAnimatedFraction());
			}
		});

		AnimatorSet all = new AnimatorSet();
		all.playSequentially(enter, bezier);
		all.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
		all.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the view here keeps finished hearts from piling up as children.
				removeView(imageView);
			}
		});
		all.start();
	}

	/** 控制点:横向随机,纵向在起点之上随机 */
	private PointF getPointF(PointF start, int scale) {
		// x is random within the width, like the end point. y is random between 0 and start.y,
		// then divided by scale. For example, with start.y 680, scale 1 gives 0..679 and scale 2
		// gives 0..339, which is nearer the top.
		return new PointF(random.nextInt(Math.max(1, getWidth() - dWidth)),
				random.nextInt(Math.max(1, (int) start.y)) / scale);
	}
}
