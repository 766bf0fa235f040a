/*
 * Draws an on/off switch whose knob position, inner-fill size and track colour all come from one
 * Rebound spring value, 0 for off and 1 for on. Clicks and the setToggle methods only set the
 * spring's end value. The spring's update callback calls calculateEffect, which turns the value
 * into drawing state and invalidates, and onDraw paints from that state. onSizeChanged sets the
 * bounds that calculateEffect maps into, so results computed before the first layout use zero
 * geometry.
 */
package com.valvolor.app.function.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

/**
 * iOS 风格开关:点击切换,滑块用 Rebound 弹簧动画移动,开时底色渐变为 openColor。
 */
public class ToggleButton extends View {

	private int onColor = 0xff4ebb7f;
	private int offBorderColor = 0xffdadbda;
	private int offColor = 0xffffffff;
	private int spotColor = 0xffffffff;
	/**
	 * Colour of the track and the knob rim, blended between offBorderColor and onColor by
	 * calculateEffect.
	 */
	private int borderColor = offBorderColor;
	private float borderWidth;

	private boolean toggleOn;
	/**
	 * offScale starts at 1 so the inner fill is full size before any spring update.
	 */
	private float radius, centerY, spotMinX, spotMaxX, spotX, offScale = 1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private Spring spring;
	private OnToggleChanged listener;

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderWidth = 2 * context.getResources().getDisplayMetrics().density;
		spring = SpringSystem.create().createSpring();
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
		spring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				calculateEffect(spring.getCurrentValue());
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOn = !toggleOn;
				// The listener fires at once with the new state while the knob is still moving.
				// setToggleOn and setToggleOff skip this callback.
				spring.setEndValue(toggleOn ? 1 : 0);
				if (listener != null) {
					listener.onToggle(ToggleButton.this, toggleOn);
				}
			}
		});
	}

	/** 打开(带动画,不回调) */
	public void setToggleOn() {
		toggleOn = true;
		spring.setEndValue(1);
	}

	/** 关闭(带动画,不回调) */
	public void setToggleOff() {
		toggleOn = false;
		spring.setEndValue(0);
	}

	/** 打开时的颜色(按性别的主色) */
	public void setOpenColor(int color) {
		onColor = color;
		// Recomputes from the current spring value so a colour change shows even when the spring
		// is at rest.
		calculateEffect(spring.getCurrentValue());
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Wants 50x30 dp; resolveSize fits this to the parent's measure spec.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The knob radius is half the shorter side, and the knob centre runs from radius to w -
		// radius. For example, 150x90 px gives radius 45 and x from 45 to 105.
		radius = Math.min(w, h) / 2f;
		centerY = h / 2f;
		spotMinX = radius;
		spotMaxX = w - radius;
		calculateEffect(spring.getCurrentValue());
	}

	/** value 为弹簧当前值:0 关,1 开 */
	private void calculateEffect(double value) {
		spotX = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, spotMinX, spotMaxX);
		// Scale and colour are clamped to 0..1, but the knob position is not, so the knob can
		// follow any spring overshoot.
		offScale = (float) SpringUtil.clamp(1 - value, 0, 1);
		borderColor = blend(offBorderColor, onColor, (float) SpringUtil.clamp(value, 0, 1));
		invalidate();
	}

	/**
	 * Interpolates each of the low three bytes separately and forces the top byte to 0xff; f 0
	 * gives from and f 1 gives to. For example, a byte of 218 moving toward 78 at f 0.5 becomes
	 * 218 + (78 - 218) * 0.5 = 148.
	 */
	private static int blend(int from, int to, float f) {
		int color = 0xff000000;
		for (int shift = 0; shift < 24; shift += 8) {
			int a = (from >> shift) & 0xff, b = (to >> shift) & 0xff;
			color |= ((int) (a + (b - a) * f)) << shift;
		}
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 底色
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(borderColor);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 关闭时的白色内底,打开时缩没
		float halfW = (getWidth() / 2f - borderWidth) * offScale;
		float halfH = (radius - borderWidth) * offScale;
		rect.set(getWidth() / 2f - halfW, centerY - halfH, getWidth() / 2f + halfW, centerY + halfH);
		paint.setColor(offColor);
		canvas.drawRoundRect(rect, halfH, halfH, paint);
		// 滑块(外圈用底色)
		paint.setColor(borderColor);
		// A track-coloured circle with a smaller spot-coloured circle on top leaves a ring
		// borderWidth thick around the knob.
		canvas.drawCircle(spotX, centerY, radius, paint);
		paint.setColor(spotColor);
		canvas.drawCircle(spotX, centerY, radius - borderWidth, paint);
	}

	public interface OnToggleChanged {
		/** view: 被切换的开关,on: 是否打开 */
		void onToggle(View view, boolean on);
	}
}
