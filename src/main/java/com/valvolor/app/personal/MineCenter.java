/*
 * Shows the signed-in user's personal page: a header with avatar, nickname, signature and focus,
 * fans and post counts, above a tabbed pager and a paged list of the user's posts. Every list
 * request goes through Connet.getGetData with the same URL pattern, and the reply comes back
 * through BackToUI(Object). The clickType field is set just before each request and tells that
 * callback whether to rebuild the list (0, 1) or append to it (2). Each reply list holds the rows
 * followed by one trailing header entry, which refushInit splits off and displays. The
 * two-argument BackToUI handles flagged replies that open the post detail screen or reload the
 * page.
 */
package com.valvolor.app.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.personal.CenterAdapter;
import com.valvolor.app.adapter.personal.viewpager.MinePagerAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.personal.core.MagicHeaderUtils;
import com.valvolor.app.personal.core.MagicHeaderViewPager;
import com.valvolor.app.personal.core.tabs.com.astuetz.PagerSlidingTabStrip;
import com.valvolor.app.setting.Setting;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;

import java.util.HashMap;
import java.util.List;

public class MineCenter extends FragmentActivity implements ActBackToUI,
		UIInterface {

	private RelativeLayout title1, title_kong;
	private RelativeLayout title;
	private ImageView backBtn, image_right;
	private TextView titleTv;
	private List<HashMap<String, Object>> dataList;
	private HashMap<String, Object> dataMap;
	/**
	 * Number of the last requested page, starting at 1; reset to 1 for first-page requests and
	 * raised by one before each load-more request.
	 */
	private int index = 1;
	private int nextPageFlag = 1; // (0中无下一页 ;1中有下一页)
	private int clickType; // 0->初始里面加载 1->下拉刷新 2.->加载下更多

	/**
	 * Base of every list request; the account id, the page number and pageSize=10 are appended, so
	 * the second page ends in &page=2&pageSize=10.
	 */
	private String mineUrl = ConnData.url + "account/perCenterDown.htm?accountId=";
	private ImageView mine_bg;
	private ImageLoader imageLoader;
	private TextView tv_fouces_number, tv_funs_number, tv_dynamic_number;
	private ImageView image_mine_head;
	private TextView mine_name, tv_mine_sign;
	/**
	 * Trailing entry of the reply list, holding the counts and the nested account map.
	 */
	private HashMap<String, Object> headDataMap;
	private HashMap<String, Object> accountDataMap;
	/**
	 * Counts replies with flags 4 and 5; the detail screen opens only when the second of them
	 * arrives, and the count then goes back to 0.
	 */
	private int jumpToDetails = 0;
	private View headView;
	private LinearLayout mine_all;
	private MagicHeaderViewPager mMagicHeaderViewPager;
	private MinePagerAdapter mPagerAdapter;
	private CenterAdapter personalAdapter;

	/**
	 * Rows of a reply without its trailing header entry; as a subList it is a view backed by that
	 * reply's list.
	 */
	private List<HashMap<String, Object>> newDataList;

	/**
	 * Pull-to-refresh goes back to page 1 with clickType 1, so BackToUI replaces the list instead
	 * of appending.
	 */
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			index = 1;
			clickType = 1;
			Connet.getGetData(MineCenter.this, MineCenter.this, mineUrl
					+ ConnData.getId() + "&page=" + 1 + "&pageSize=10");
		}
	};

	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Once a reply has marked the last page, no request is sent and only a toast is shown.
			if (nextPageFlag == 0) {
				ValvoLorToast.showToast(MineCenter.this, "已是最后一页", 1);
				return;
			} else {
				// The page is advanced before the request, so from page 1 this asks for page=2;
				// clickType 2 makes the reply get appended.
				index = index + 1;
				clickType = 2;
				Connet.getGetData(MineCenter.this, MineCenter.this, mineUrl
						+ ConnData.getId() + "&page=" + index + "&pageSize=10");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onResume() {
		// While logged in, page 1 is reloaded each time the screen comes to the front; when logged
		// out nothing is requested.
		if (ConnData.loginState) {
			index = 1;
			clickType = 0;
			Connet.getGetData(MineCenter.this, MineCenter.this, mineUrl
					+ ConnData.getId() + "&page=" + 1 + "&pageSize=10");
		}
		super.onResume();
		// UM_Statistics
		MobclickAgent.onPageStart("MineCenter"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("MineCenter");
		MobclickAgent.onPause(this);
	}

	/**
	 * init your view
	 */
	public void initView() {
		title_kong = (RelativeLayout) findViewById(R.id.title_kong);
		title = (RelativeLayout) findViewById(R.id.title);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		image_right = (ImageView) findViewById(R.id.image_right);
		titleTv = (TextView) findViewById(R.id.titleTv);
		mine_all = (LinearLayout) findViewById(R.id.mine_all);
		mine_bg = (ImageView) findViewById(R.id.mine_bg);
		headView = LayoutInflater.from(this).inflate(R.layout.mine_head, null);
		image_mine_head = (ImageView) headView
				.findViewById(R.id.image_mine_head);
		mine_name = (TextView) headView.findViewById(R.id.mine_name);
		tv_mine_sign = (TextView) headView.findViewById(R.id.tv_mine_sign);

		tv_fouces_number = (TextView) headView
				.findViewById(R.id.tv_fouces_number);
		tv_funs_number = (TextView) headView.findViewById(R.id.tv_funs_number);
		tv_dynamic_number = (TextView) headView
				.findViewById(R.id.tv_dynamic_number);

		// Anonymous subclass supplies the tab strip: a 48dp-high area with black text on white and
		// tabs stretched to the full width, handed to the pager through setTabsArea and
		// setPagerSlidingTabStrip.
		mMagicHeaderViewPager = new MagicHeaderViewPager(this) {
			protected void initTabsArea(LinearLayout container) {
				ViewGroup tabsArea = (ViewGroup) LayoutInflater
						.from(MineCenter.this).inflate(R.layout.layout_tabs1,
								null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						MagicHeaderUtils.dp2px(MineCenter.this, 48));
				container.addView(tabsArea, lp);
				PagerSlidingTabStrip mPagerSlidingTabStrip = (PagerSlidingTabStrip) tabsArea
						.findViewById(R.id.tabs);
				mPagerSlidingTabStrip.setTextColor(Color.BLACK);
				mPagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
				mPagerSlidingTabStrip.setShouldExpand(true);
				setTabsArea(tabsArea);
				setPagerSlidingTabStrip(mPagerSlidingTabStrip);
			};
		};
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mine_all.addView(mMagicHeaderViewPager, lp);
		mMagicHeaderViewPager.setPagerAdapter(mPagerAdapter);
		// Opens on the third page (index 2).
		mMagicHeaderViewPager.getViewPager().setCurrentItem(2);
		mMagicHeaderViewPager
				.setTabOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

		imageLoader = new ImageLoader(this, "notBG");
	}

	/**
	 * initData your view
	 */
	public void initData() {

		titleTv.setText("我");
		backBtn.setVisibility(View.GONE);

		image_right.setVisibility(View.VISIBLE);
		image_right.setImageResource(R.drawable.setting_selector);
		NoStatusBar.init(this, R.color.appmain);
		title1.setBackgroundResource(R.color.personaly);

	}

	/**
	 * Requires a non-empty dataList: the last element is taken as the header entry, so an empty
	 * list makes get(size - 1) throw IndexOutOfBoundsException. The account map is stored both in
	 * ConnData.account and in ActCache under "Account".
	 */
	private void refushInit() {

		headDataMap = dataList.get(dataList.size() - 1);
		accountDataMap = (HashMap<String, Object>) dataList.get(dataList.size() - 1).get("account");
		ConnData.account = accountDataMap;
		// A reply holding only the header entry has no rows, so mine_bg is shown in place of the
		// list and newDataList keeps its earlier value.
		if (dataList.size() > 1) {
			newDataList = dataList.subList(0, dataList.size() - 1);
			mine_bg.setVisibility(View.GONE);
		} else {
			mine_bg.setVisibility(View.VISIBLE);
		}

		// Count colours follow ConnData.userSex: appmain when true, appNmain otherwise.
		if (ConnData.userSex) {
			tv_fouces_number.setTextColor(getResources().getColor(
					R.color.appmain));
			tv_funs_number.setTextColor(getResources()
					.getColor(R.color.appmain));
		} else {
			tv_fouces_number.setTextColor(getResources().getColor(
					R.color.appNmain));
			tv_funs_number.setTextColor(getResources().getColor(
					R.color.appNmain));
		}

		ActCache.addDataMap("Account", accountDataMap);
		// Each of these keys must be present and non-null, since toString() is called on the value
		// directly.
		imageLoader.DisplayImage(accountDataMap.get("avatar").toString(),
				image_mine_head);
		mine_name.setText(accountDataMap.get("nickname").toString());
		tv_mine_sign.setText(accountDataMap.get("signature").toString());
		tv_fouces_number.setText(headDataMap.get("focusNum").toString());
		tv_funs_number.setText(headDataMap.get("fansNum").toString());
		tv_dynamic_number.setText("已发布" + headDataMap.get("dynamicsNum").toString()
				+ "条动态");

	}

	/**
	 * initListener your view
	 */
	public void initListener() {
		image_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Act.lauchIntent(MineCenter.this, Setting.class);
			}
		});

		image_mine_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Act.lauchIntent(MineCenter.this, UpdateMineInfo.class);
			}
		});
	}

	@Override
	public void BackToUI(Object result) {
		// Replies that ConnData.JudgeNull rejects are dropped before any state changes.
		if (ConnData.JudgeNull(result))
			return;

		// clickType holds the mode of whichever request was sent last, so each reply is handled by
		// that mode.
		switch (clickType) {

		case 0:
			dataMap = (HashMap<String, Object>) result;
			dataList = (List<HashMap<String, Object>>) dataMap.get("list");

			// A reply of fewer than 11 elements, meaning fewer than 10 rows plus the header, is
			// treated as the only page.
			if (dataList.size() < 11) {
				nextPageFlag = 0;
			}
			refushInit();
			if (personalAdapter != null && newDataList != null) {

				personalAdapter.mList = newDataList;
				personalAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			dataMap = (HashMap<String, Object>) result;
			dataList = (List<HashMap<String, Object>>) dataMap.get("list");
			// Any reply with rows, meaning more than one element, keeps paging open; for example,
			// 11 elements are 10 rows plus the header.
			if (dataList.size() > 11) {
				nextPageFlag = 1;
				mine_bg.setVisibility(View.GONE);
			} else {
				if (dataList.size() > 1) {
					nextPageFlag = 1;
					mine_bg.setVisibility(View.GONE);
				} else {
					// Only the header entry: the header is refreshed, and the break skips the
					// adapter update, so the adapter keeps its earlier rows.
					if (dataList.size() == 1) {
						nextPageFlag = 0;
						mine_bg.setVisibility(View.VISIBLE);
						refushInit();
						break;
					} else {
						nextPageFlag = 0;
					}
				}
			}
			// refushInit recomputes newDataList from this reply before the adapter receives it.
			refushInit();
			if (personalAdapter != null) {
				personalAdapter.mList = newDataList;
				personalAdapter.notifyDataSetChanged();
			}
			break;
		case 2:

			dataMap = (HashMap<String, Object>) result;
			dataList = (List<HashMap<String, Object>>) dataMap.get("list");
			if (dataList.size() > 1) {// 最后一条为头部数据,不能算一条列表数据
				newDataList = dataList.subList(0, dataList.size() - 1);
			}

			// The reply's own pageSize field decides whether paging ends: any value other than 9
			// clears nextPageFlag.
			if (9 != Integer.parseInt(dataMap.get("pageSize").toString())) {
				nextPageFlag = 0;
			}

			// A reply with only the header entry adds no rows and just tells the user that the
			// last page was reached; otherwise the new rows are appended to the adapter's list.
			if (dataList.size() == 1) {
				ValvoLorToast.showToast(MineCenter.this, "已是最后一页", 1);

			} else {
				if (personalAdapter != null) {
					personalAdapter.mList.addAll(newDataList);
					personalAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void BackToUI(Object result, String flag) {
		if (ConnData.JudgeNull(result))
			return;

		// flag must be a decimal integer string, or Integer.parseInt throws NumberFormatException;
		// flags other than 4, 5 and 6 are ignored.
		switch (Integer.parseInt(flag)) {
		case 4: // 跳转动态详情
			dataMap = (HashMap<String, Object>) result;
			ActCache.addDataMap("dynamicDetails", dataMap);
			jumpToDetails++;
			if (2 == jumpToDetails) {
				jumpToDetails = 0;
				Act.lauchIntent(MineCenter.this, DynamicDetails.class);
			}
			break;
		case 5: // 跳转动态评论详情
			dataMap = (HashMap<String, Object>) result;
			ActCache.addDataMap("dynamicCommentDetails", dataMap);
			jumpToDetails++;
			if (2 == jumpToDetails) {
				jumpToDetails = 0;
				Act.lauchIntent(MineCenter.this, DynamicDetails.class);
			}
			break;
		case 6:
			// Flag 6 rebuilds the page from page 1 as an initial load, the same request that
			// onResume sends.
			clickType = 0;
			Connet.getGetData(MineCenter.this, MineCenter.this, mineUrl
					+ ConnData.getId() + "&page=" + 1 + "&pageSize=10");
			break;

		}

	}
}
