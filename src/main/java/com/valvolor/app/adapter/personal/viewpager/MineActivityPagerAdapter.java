/*
 * Supplies three pages to a FragmentPagerAdapter: a profile page, a photo grid and a feed list,
 * titled from mTitles. getItem creates each fragment once and keeps it in a field. The student or
 * coach profile is chosen by ActArea "PersonalCenterType" at the moment page 0 is first requested.
 * instantiateItem passes the OuterScroller, if one is set, to each page together with its
 * position, so setOuterScroller has to run before pages are created. showEdit and hideEdit call
 * the stored profile fragments directly, and skip any whose view does not exist yet.
 */
package com.valvolor.app.adapter.personal.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valvolor.app.ConnData;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.personal.core.InnerScrollerContainer;
import com.valvolor.app.personal.core.OuterPagerAdapter;
import com.valvolor.app.personal.core.OuterScroller;
import com.valvolor.app.personal.core.tabs.com.astuetz.PagerSlidingTabStrip;
import com.valvolor.app.personal.fragment.AbsDemoFragment;
import com.valvolor.app.personal.fragment.CoachActivityBasePullToRefreshScrollFragment;
import com.valvolor.app.personal.fragment.MineActivityBasePullToRefreshScrollFragment;
import com.valvolor.app.personal.fragment.MineActivityDynamicPullToRefreshListFragment;
import com.valvolor.app.personal.fragment.MineActivityPullToRefreshGridFragment;

/**
 * PersonalCenter（看自己或别人的主页）的三页：主页 / 相册 / 动态。
 * 主页按 ActArea 里的 "PersonalCenterType" 分：0 学员，1 教练。
 */
public class MineActivityPagerAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {

	public MineActivityPagerAdapter(FragmentManager fm, PeriscopeLayout personal_center_all_periscope,
			PagerSlidingTabStrip tabStrip) {
		super(fm);
		this.personal_center_all_periscope = personal_center_all_periscope;
		this.tabStrip = tabStrip;
	}

	/**
	 * Shared with every page by instantiateItem; null until setOuterScroller is called.
	 */
	private OuterScroller mOuterScroller;
	private PeriscopeLayout personal_center_all_periscope;
	private PagerSlidingTabStrip tabStrip;

	//tab标题
	protected CharSequence[] mTitles = {"主页", "相册", "动态"};
	private MineActivityBasePullToRefreshScrollFragment mineActivityBasePullToRefreshScrollFragment;
	private CoachActivityBasePullToRefreshScrollFragment coachActivityBasePullToRefreshScrollFragment;
	private MineActivityPullToRefreshGridFragment mineActivityPullToRefreshGridFragment;
	private MineActivityDynamicPullToRefreshListFragment mineActivityDynamicPullToRefreshListFragment;

	@Override
	public void setOuterScroller(OuterScroller outerScroller) {
		mOuterScroller = outerScroller;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The cast requires every page fragment to implement InnerScrollerContainer. The parent
		// may return a fragment that already exists, so the scroller is handed over again on each
		// call.
		InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
		if (mOuterScroller != null) {
			fragment.setOuterScroller(mOuterScroller, position);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		AbsDemoFragment fragment;
		switch (position) {
			case 0:
				String type = "0";
				// The default is the student page "0"; only the exact value "1" selects the coach
				// page.
				if (!ConnData.JudgeNull(ActArea.getVal("PersonalCenterType"))) {
					type = ActArea.getVal("PersonalCenterType");
				}
				// Both profile fragments can end up cached if the type changes between calls,
				// which is why showEdit and hideEdit check both.
				if ("1".equals(type)) {
					//教练个人信息
					if (coachActivityBasePullToRefreshScrollFragment == null) {
						coachActivityBasePullToRefreshScrollFragment = new CoachActivityBasePullToRefreshScrollFragment();
					}
					fragment = coachActivityBasePullToRefreshScrollFragment;
				} else {
					//个人信息
					if (mineActivityBasePullToRefreshScrollFragment == null) {
						mineActivityBasePullToRefreshScrollFragment = new MineActivityBasePullToRefreshScrollFragment();
					}
					fragment = mineActivityBasePullToRefreshScrollFragment;
				}
				break;
			case 1:
				//相册
				if (mineActivityPullToRefreshGridFragment == null) {
					mineActivityPullToRefreshGridFragment = new MineActivityPullToRefreshGridFragment();
				}
				fragment = mineActivityPullToRefreshGridFragment;
				break;
			default:
				//动态；滑动动态列表就算看过了，去掉动态标签上的小红点
				if (mineActivityDynamicPullToRefreshListFragment == null) {
					mineActivityDynamicPullToRefreshListFragment = new MineActivityDynamicPullToRefreshListFragment();
					// Attached only when the fragment is first created, so later getItem calls
					// keep the same callback, which hides the dot on tab 2.
					mineActivityDynamicPullToRefreshListFragment.setOnNoticeDotShow(
							new MineActivityDynamicPullToRefreshListFragment.NoticeDotShow() {
								@Override
								public void onNoticeDotShow() {
									tabStrip.setHideDot(2);
								}
							});
				}
				// Set on every call, not only at creation, so the fragment always holds this
				// adapter's periscope layout.
				mineActivityDynamicPullToRefreshListFragment.setPeriscopeLayout(personal_center_all_periscope);
				fragment = mineActivityDynamicPullToRefreshListFragment;
				break;
		}
		return fragment;
	}

	/**
	 * 自己的主页：显示主页上的编辑按钮（只处理 view 已建好的页面）
	 */
	public void showEdit() {
		// A null getView means the fragment's view is not built yet, so the call is skipped for
		// that fragment.
		if (mineActivityBasePullToRefreshScrollFragment != null && mineActivityBasePullToRefreshScrollFragment.getView() != null) {
			mineActivityBasePullToRefreshScrollFragment.showEdit();
		}
		if (coachActivityBasePullToRefreshScrollFragment != null && coachActivityBasePullToRefreshScrollFragment.getView() != null) {
			coachActivityBasePullToRefreshScrollFragment.showEdit();
		}
	}

	/**
	 * 别人的主页：隐藏编辑按钮
	 */
	public void hideEdit() {
		if (mineActivityBasePullToRefreshScrollFragment != null && mineActivityBasePullToRefreshScrollFragment.getView() != null) {
			mineActivityBasePullToRefreshScrollFragment.hideEdit();
		}
		if (coachActivityBasePullToRefreshScrollFragment != null && coachActivityBasePullToRefreshScrollFragment.getView() != null) {
			coachActivityBasePullToRefreshScrollFragment.hideEdit();
		}
	}
}
