/*
 * Builds a full-screen black ViewPager in code, with one PhotoView for each url in ActList BigUrl.
 * Each photo is loaded through a BigImageLoader in notBG mode. The pager opens at the index parsed
 * from ActArea position, and a click on any photo finishes the activity.
 */
package com.valvolor.app.function;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActList;

import java.util.List;

/**
 * 全屏看大图：ActList "BigUrl" 里的图片地址，从 ActArea "position" 那张开始，左右翻页、可缩放，轻点关闭。
 */
public class ViewPagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, and setContentView comes last
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final List<String> urls = ActList.getList("BigUrl");
		final BigImageLoader imageLoader = new BigImageLoader(this, "notBG");
		ViewPager viewPager = new ViewPager(this) {
			// 双指缩放时 ViewPager 会抛 pointerIndex out of range，这里吞掉
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				try {
					return super.onInterceptTouchEvent(ev);
				} catch (IllegalArgumentException e) {
					return false;
				}
			}
		};
		viewPager.setBackgroundColor(Color.BLACK);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView photoView = new PhotoView(container.getContext());
				imageLoader.DisplayImage(urls.get(position), photoView);
				photoView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Closes the whole viewer, whichever page is showing.
						finish();
					}
				});
				// Each page view is added here and removed in destroyItem as the pager moves, so
				// views exist only for pages the pager keeps.
				container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return photoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// position must hold an integer string, because parseInt throws otherwise.
		viewPager.setCurrentItem(Integer.parseInt(ActArea.getVal("position")));
		setContentView(viewPager);
	}
}
