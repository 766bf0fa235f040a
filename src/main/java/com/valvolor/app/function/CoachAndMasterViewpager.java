/*
 * ViewPager that decides, early in each single-finger drag, whether the gesture belongs to it or
 * to the enclosing scrolling parent. Touch-down records raw coordinates, moves compare against
 * them to claim or hand over the gesture, and lifting releases the claim; the two flags carry that
 * decision across the events of one gesture.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *@see 约陪-教练和达人的viewpager，因为和父scrollview的滑动冲突需要自定义事件分发 
 *
 */
public class CoachAndMasterViewpager extends ViewPager
{
	/**
	 * Raw screen coordinates of the touch-down and the latest move.
	 */
	private float xDown , xMove , yDown , yMove ;
	
	//viewpager是否正在滚动
	private boolean viewPagerScrolling = false;
	//父类scrollview scrollview正在滚动所以给viewpager释放事件
	private boolean fatherScrolling = false;
	
	public CoachAndMasterViewpager(Context context) {
		super(context);
	}

	public CoachAndMasterViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// With fewer than two pages the pager consumes no touches.
		if (getChildCount() < 2)
			return false;
		return super.onTouchEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent evet){
		// Events with two or more pointers are refused outright.
		if(evet.getPointerCount() < 2){
			switch(evet.getAction() & MotionEvent.ACTION_MASK){
			//手指压下或者新手指出现时
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				xDown = evet.getRawX();
				yDown = evet.getRawY();
				// Each new gesture starts undecided.
				fatherScrolling = false;
				break;
			//当最后的手指离开，事件结束
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				viewPagerScrolling = false;
				if(evet.getPointerCount() == 1){
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			//手指移动
			case MotionEvent.ACTION_MOVE:
					xMove = evet.getRawX();
					yMove = evet.getRawY();
					if(!fatherScrolling) {
						if(viewPagerScrolling) {
							return super.dispatchTouchEvent(evet);
						}
						// Claims the drag when vertical travel stays under 1 px while horizontal
						// travel exceeds 3 px, e.g. dx 5, dy 0.5; dy of 10 or more hands the rest
						// of the gesture to the parent instead.
						if(Math.abs(yMove - yDown) < 1 && Math.abs(xMove - xDown) > 3){
							getParent().requestDisallowInterceptTouchEvent(true);
							viewPagerScrolling = true;
							return super.dispatchTouchEvent(evet);
						}else if(Math.abs(yMove - yDown) >= 10) {
							fatherScrolling = true;
							return false;
						}
					}
					return !fatherScrolling && super.dispatchTouchEvent(evet);
			}
			return super.dispatchTouchEvent(evet);
		}
		return false;
		
	}
}
