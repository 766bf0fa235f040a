/*
 * Hosts three swipeable pages in a ViewPager, with three tab labels above it. Tapping a label
 * jumps the pager to the index stored in the label's tag. Every page change recolours the labels
 * so that only the current one is opaque white. All three pages are kept alive, so the follow page
 * could still reflect the login state it was built with. To handle this, onResume and
 * onHiddenChanged compare ConnData.loginState with the state recorded at build time, and detach
 * and re-attach that page after a login.
 */
package com.valvolor.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 首页：广场、最新、关注三页
 */
public class Home extends Fragment implements View.OnClickListener {

	private View view;
	private ViewPager home_viewpager;
	private TextView[] tabs;
	// 关注页建好时是否已登录
	private boolean foucesLoggedIn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home, container, false);
		view.findViewById(R.id.home_title).setBackgroundColor(getResources().getColor(
				ConnData.userSex ? R.color.appmain : R.color.appNmain));
		tabs = new TextView[] { (TextView) view.findViewById(R.id.home_tab_square),
				(TextView) view.findViewById(R.id.home_tab_found),
				(TextView) view.findViewById(R.id.home_tab_fouces) };
		for (int i = 0; i < tabs.length; i++) {
			// The tag is the page index that onClick reads back, so the label order must match the
			// positions in getItem.
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
		}
		home_viewpager = (ViewPager) view.findViewById(R.id.home_viewpager);
		// 三页都保留；关注页建于未登录时，登录后再显示首页时重建（见 reloadFouces）
		home_viewpager.setOffscreenPageLimit(2);
		// Recorded before the adapter builds any page, so reloadFouces can tell a later login
		// apart from the starting state.
		foucesLoggedIn = ConnData.loginState;
		home_viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new Square();
				case 1:
					return new Found();
				default:
					return new Focues();
				}
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		home_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTab(position);
			}
		});
		// The page-change listener only fires on changes, so the first page's colours are set by
		// hand.
		setTab(0);
		return view;
	}

	@Override
	public void onClick(View v) {
		home_viewpager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadFouces();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			reloadFouces();
		}
	}

	// 在别处登录后，重建关注页：Focues 建好时按登录状态载入关注的动态
	private void reloadFouces() {
		if (ConnData.loginState && !foucesLoggedIn) {
			for (Fragment page : getChildFragmentManager().getFragments()) {
				if (page instanceof Focues) {
					// Detaching and then attaching in one transaction destroys and recreates the
					// page's view, so the page is built again under the new login state.
					getChildFragmentManager().beginTransaction().detach(page).attach(page).commit();
				}
			}
		}
		// Updated on every call, including after a logout, so each new login triggers exactly one
		// rebuild.
		foucesLoggedIn = ConnData.loginState;
	}

	/**
	 * 回到第一页（广场）
	 */
	public void choseFirstItem() {
		home_viewpager.setCurrentItem(0);
	}

	// 当前标签白色，其余半透明
	private void setTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? 0xffffffff : 0x99ffffff);
		}
	}
}
