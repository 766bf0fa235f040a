/*
 * Runs a three-page swipe guide whose last page carries buttons to log in, register or enter the
 * main screen. Each button records the first login through LocalRememberCtrl. The pages are
 * inflated once in onCreate and served from a fixed list by an inner adapter. Guide images are set
 * as backgrounds on every onResume and cleared on every onStop, so they are held only while the
 * screen is visible.
 */
package com.valvolor.app.ui.welcomeui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.login.Login;
import com.valvolor.app.register.RegisterPhone;
import com.valvolor.app.utils.LocalRememberCtrl;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.List;

public class HelpGuideActivity extends Activity {

	private List<View> mListViews;
	private Button toLogin, toRegiste;
	private ViewPager viewPager;
	private ViewPagerAdapter viewPagerAdapter;
	private RelativeLayout toMain;
	private ImageView intro_pic1_iamge, intro_pic2_iamge, intro_pic3_iamge;
	private int goInfo = 0;
	private int lastIntoCount;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_use);

		// Read from the launching intent; it is 0 when the extra is missing.
		goInfo = this.getIntent().getIntExtra("isFirstInfo", 0);

		viewPagerAdapter = new ViewPagerAdapter();
		mListViews = new ArrayList<View>();

		// Inflated without a parent because the adapter attaches each page to the ViewPager
		// itself.
		View pic1 = getLayoutInflater().inflate(R.layout.intro_pic1, null);
		intro_pic1_iamge = (ImageView) pic1.findViewById(R.id.intro_pic1_iamge);

		View pic2 = getLayoutInflater().inflate(R.layout.intro_pic2, null);
		intro_pic2_iamge = (ImageView) pic2.findViewById(R.id.intro_pic2_iamge);

		View pic3 = getLayoutInflater().inflate(R.layout.intro_pic3, null);
		intro_pic3_iamge = (ImageView) pic3.findViewById(R.id.intro_pic3_iamge);

		mListViews.add(pic1);
		mListViews.add(pic2);
		mListViews.add(pic3);

		// These controls sit on the third page, so they are looked up in pic3 rather than in the
		// activity layout.
		toLogin = (Button) pic3.findViewById(R.id.toLogin);
		toRegiste = (Button) pic3.findViewById(R.id.toRegiste);
		toMain = (RelativeLayout) pic3.findViewById(R.id.toMain);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// 理解pageScrolled方法定义represents the same state as if there was no scrolling in progress时即旧监听位置停止，新位置开始滚动
				case ViewPager.SCROLL_STATE_IDLE:
					// With three pages the last index is 2, and each time scrolling settles there
					// lastIntoCount goes up by one.
					if (viewPager.getCurrentItem() == (mListViews.size() - 1)) {
						lastIntoCount++;
					}
					break;
				// 手指拖拽
				case 1:
					break;
				// State 3 shows the login button again and restarts the count for the last page.
				case 3:
					toLogin.setVisibility(View.VISIBLE);
					lastIntoCount = 0;
					break;
				}// end switch
				if (lastIntoCount > 1) {
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			public void onPageSelected(int position) {}

		});
		viewPager.setAdapter(viewPagerAdapter);

		// 添加登录点击事件
		toLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Marks in ActArea that login was reached from the guide. Unlike the main-page
				// button, this one does not finish the guide.
				ActArea.addVal("HelpToLogin", "true");
				Act.lauchIntent(HelpGuideActivity.this, Login.class);
				LocalRememberCtrl.saveFirstLogin(HelpGuideActivity.this, "true");
			}
		});
		// 添加注册点击事件
		toRegiste.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActArea.addVal("HelpToRegiste", "true");
				Act.lauchIntent(HelpGuideActivity.this, RegisterPhone.class);
				LocalRememberCtrl.saveFirstLogin(HelpGuideActivity.this, "true");
			}
		});
		// 添加进入主页点击事件
		toMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Act.lauchIntent(HelpGuideActivity.this, MainActivity.class);
				// finish only schedules the close, so the first-login flag below is still saved.
				HelpGuideActivity.this.finish();
				LocalRememberCtrl.saveFirstLogin(HelpGuideActivity.this, "true");
			}
		});
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onStop() {
		releaseImageViews();
		super.onStop();
	}

	@Override
	protected void onResume() {

		// Backgrounds are set again here because onStop clears them, so a return from Login or
		// RegisterPhone shows the images again.
		intro_pic1_iamge.setBackgroundResource(R.drawable.intro_pic1);
		intro_pic2_iamge.setBackgroundResource(R.drawable.intro_pic2);
		intro_pic3_iamge.setBackgroundResource(R.drawable.intro_pic3);

		super.onResume();
	}

	private class ViewPagerAdapter extends PagerAdapter {

		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Each page view is added at child index 0 and returned as its own key, which is why
		 * isViewFromObject compares by identity.
		 */
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView(mListViews.get(position));
		}

		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		/**
		 * No adapter state is kept, and restoreState ignores whatever it is given.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public void startUpdate(View container) {
		}

		public void finishUpdate(View container) {
		}
	}

	/**
	 * 释放相应资源
	 */
	private void releaseImageViews() {
		releaseImageView(intro_pic1_iamge);
		releaseImageView(intro_pic2_iamge);
		releaseImageView(intro_pic3_iamge);
	}

	/**
	 * Detaching the callback first stops the drawable from holding the view; then both the image
	 * and the background are cleared.
	 */
	private void releaseImageView(ImageView imageView) {
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}
}
