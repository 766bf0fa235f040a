/*
 * Builds and runs the signed-in user's own profile page: a header with avatar, name, signature and
 * follow/fan counts, a base-info view with stats, tag chips, hobbies and photo thumbnails, and a
 * tabbed MagicHeaderViewPager. onCreate keeps the activity as context, onCreateView inflates the
 * root, and onActivityCreated then runs initView, initData and initListener in that order, because
 * each step uses views or helpers made by the one before. Network replies from Connet.getGetData
 * come back through BackToUI with the string flag given at request time, and that flag picks the
 * handler. Most handlers overwrite the shared dataMap field and update paging state (index,
 * nextPageFlag). The header is filled separately through the public refushInit.
 */
package com.valvolor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.personal.CenterAdapter;
import com.valvolor.app.adapter.personal.viewpager.MinePagerAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.FlowLayout;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.personal.CoachPictureList;
import com.valvolor.app.personal.FansList;
import com.valvolor.app.personal.FoucesList;
import com.valvolor.app.personal.UpdateMineInfo;
import com.valvolor.app.personal.core.MagicHeaderUtils;
import com.valvolor.app.personal.core.MagicHeaderViewPager;
import com.valvolor.app.personal.core.tabs.com.astuetz.PagerSlidingTabStrip;
import com.valvolor.app.personal.fragment.AbsDemoFragment;
import com.valvolor.app.popupwindow.SettingPopupWindows;
import com.valvolor.app.popupwindow.SharePopupWindow;
import com.valvolor.app.setting.Setting;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.ShareActivity;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the Connet callback (ActBackToUI), follows the UIInterface init sequence, and is the
 * click target for tag chips and photo thumbnails.
 */
public class Mine extends Fragment implements ActBackToUI, UIInterface, View.OnClickListener {
	private RelativeLayout title, title1, title_kong;
	private RelativeLayout rl_image_right, rl_text;
	private RelativeLayout rl_text_head;
	private RelativeLayout mine_bg, loading_text;

	private TextView daren_search, jiaolian_search, titleTv;

	// 朋友圈大点赞
	private PeriscopeLayout mine_all_periscope;

	/**
	 * Root from onCreateView; every findViewById in initView on the fragment's own layout goes
	 * through it, so it must be set before initView runs.
	 */
	private View view;
	private LinearLayout mine_all;

	private RelativeLayout data_view;
	// 头部view
	private ImageView image_mine_head, cursor, cursor_head;
	private TextView mine_name, jiaolian_search_head, daren_search_head;

	private RelativeLayout mine_content;

	private TextView tv_mine_sign, tv_fouces_number, tv_funs_number, tv_dynamic_number;

	/**
	 * List adapter whose mList is replaced on refresh and extended on load-more; every use is
	 * null-checked, so while it is null the rows are only kept in newDataList.
	 */
	private CenterAdapter personalAdapter;

	/**
	 * Page number of the last list request: 1 after pull-to-refresh or onResume while logged in,
	 * and incremented by each load-more that is allowed.
	 */
	private int index = 1;
	/**
	 * Set by the replies to flags 2 and 3: it stays 1 only when the reply held exactly 11 entries.
	 */
	private int nextPageFlag = 1;// 0 不能加载下一页，1 可以加载下一页

	/**
	 * Rows of the last list reply without its trailing extra entry; assigned from subList, so it
	 * is a view over that reply's list.
	 */
	private List<HashMap<String, Object>> newDataList = new ArrayList<HashMap<String, Object>>();

	private ImageView backBtn, image_right;

	/**
	 * dataMap is overwritten by every BackToUI reply; headDataMap and accountDataMap are set only
	 * by refushInit, and shareContent(int) reads accountDataMap.
	 */
	private HashMap<String, Object> headDataMap, dataMap, accountDataMap, account;
	/**
	 * allPersonalDataList is emptied by onResume while logged in; the other three lists are
	 * replaced by each base-info reply (flag 1).
	 */
	private List<HashMap<String, Object>> dataList, satisfiedDataList = new ArrayList<HashMap<String, Object>>(), accountTagDataList = new ArrayList<HashMap<String, Object>>(), hobbyDataList = new ArrayList<HashMap<String, Object>>(),
			allPersonalDataList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Both URLs end in "accountId=", so the caller appends the account id and, for the list
	 * request, the page and pageSize parameters.
	 */
	private String baseInfoUrl = ConnData.url + "account/accountHomePage.htm?accountId=";
	private String mineUrl = ConnData.url + "account/perCenterDownForIOS.htm?accountId=";

	/**
	 * shareContent appends a dynamic id here; the delete reply comes back as flag 8.
	 */
	private String deleteDyUrl = ConnData.url + "dynamic/delete.htm?format=json&id=";

	private MagicHeaderViewPager mMagicHeaderViewPager;

	private MinePagerAdapter mPagerAdapter;

	/**
	 * Counts replies for flags 4 and 5 together; DynamicDetails is launched only when the count
	 * reaches 2, and the count is then reset to 0.
	 */
	private int jumpToDetails = 0;

	/**
	 * initBase's companion initSign appends the first three photo URLs here each time it reaches
	 * the thumbnail step.
	 */
	private List<String> photosList = new ArrayList<String>();

	private String imageUrl;
	private ImageLoader imageLoader;
	private Context context;
	private int locationDynamic = 0;
	private int offset = 0;
	/**
	 * Starts at 2, the same index initView selects in the pager; the refresh handler pushes rows
	 * to the adapter only while this is not 1.
	 */
	private int currIndex = 2;
	private int bmpW;
	private int screenW;

	/**
	 * personalView and headView are inflated with no parent in initView; headView becomes the
	 * pager header, and personalView holds the base-info widgets.
	 */
	private View personalView, headView, coachView;

	/**
	 * Containers for tag chips made by setTemp; each is emptied with removeAllViews before a
	 * rebuild, so repeated replies do not stack chips.
	 */
	private FlowLayout base_info_cook_image_lbl, base_info_music_image_lbl, base_info_movie_image_lbl, base_info_book_image_lbl, base_info_trive_image_lbl, base_info_sport_image_lbl, base_info_sign_lbl,
			base_info_satisfactory_lbl;
	private TextView base_info_picture_number;
	private ImageView base_info_picture_image1, base_info_picture_image2, base_info_picture_image3, base_info_sign_update, base_info_interest_sign_update, base_info_satisfactory_sign_update;
	private RelativeLayout base_info_picture, base_info_location, base_info_interest_group;
	private RelativeLayout base_info_exprience_first, base_info_exprience_secound, base_info_cook_rl, base_info_music_rl, base_info_movie_rl, base_info_book_rl, base_info_trive_rl, base_info_sport_rl;
	private TextView no_base_info_interest, no_base_info_sign, no_base_info_satisfactory;

	private TextView number_look, info_text_age, info_text_height, info_text_weight, info_text_constellation, info_text_blood, base_info_location_text;
	private TextView base_info_grand_teach, base_info_grand_trinee, base_info_line1;

	/**
	 * Share helper built in initView from mController and context; both shareContent overloads
	 * call it.
	 */
	private ShareActivity share;
	/**
	 * Umeng social service for the app's package key; it is passed to ShareActivity and to every
	 * share call.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.valvolor.app");

	// 分享
	private String content, popTitle, targetUrl;// 内容、标题、内容连接

	/**
	 * A new popup is created on each share click from the settings menu.
	 */
	private SharePopupWindow sharePopupWindow;// 分享

	/**
	 * Inflates without attaching (attachToRoot false) because the Fragment framework adds the
	 * returned view itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine, container, false);
		return view;
	}

	/**
	 * The order matters: initView needs context (set in onCreate) and view (set in onCreateView),
	 * and initListener attaches handlers to views that initView found.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		initListener();
	}

	/**
	 * Only resets the paging state and the accumulated list while logged in; it sends no request
	 * itself, so the next refresh or tab fetch starts again from page 1.
	 */
	@Override
	public void onResume() {
		if (ConnData.loginState) {
			index = 1;
			nextPageFlag = 1;
			allPersonalDataList.clear();
		}

		super.onResume();
		MobclickAgent.onPageStart("Mine");
	}

	/**
	 * Ends the "Mine" page timing that onResume started with MobclickAgent.onPageStart, so the two
	 * calls stay paired.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Mine");
	}

	/**
	 * Registered on the activity context in initData for the "action.refreshMineFriend" action and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mRefreshMineBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.refreshMineFriend")) {
				if (ConnData.loginState) {
				}
			}
		}
	};

	/**
	 * Pull-to-refresh resets index and always asks for page 1 with pageSize 10, tagged "2", so the
	 * reply is handled by BackToUI case 2.
	 */
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			index = 1;
			Connet.getGetData(Mine.this, context, mineUrl + ConnData.getId() + "&page=1&pageSize=10", "2");
		}
	};

	/**
	 * When a previous reply has ended paging (nextPageFlag 0) it shows the bottom-of-list toast
	 * and sends nothing; otherwise it moves to the next page first, for example from index 1 it
	 * requests page=2, tagged "3".
	 */
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			if (nextPageFlag == 0) {
				ValvoLorToast.showToast((Activity) context, context.getResources().getString(R.string.bottom_text), 1);
			} else {
				index++;
				Connet.getGetData(Mine.this, context, mineUrl + ConnData.getId() + "&page=" + index + "&pageSize=10", "3");
			}
		}
	};

	/**
	 * Balances the registerReceiver in initData; it uses the activity context captured in
	 * onCreate, the same one the receiver was registered on.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(mRefreshMineBroadcastReceiver);
	}

	/**
	 * Binds the fragment's title bar, builds the detached header and base-info views, creates the
	 * tabbed pager and adds it to mine_all, then creates the image loader and share helper. It
	 * ends with the loading text showing.
	 */
	@Override
	public void initView() {
		title_kong = (RelativeLayout) view.findViewById(R.id.title_kong);
		title = (RelativeLayout) view.findViewById(R.id.title);
		title1 = (RelativeLayout) view.findViewById(R.id.title1);
		mine_all_periscope = (PeriscopeLayout) view.findViewById(R.id.mine_all_periscope);

		backBtn = (ImageView) view.findViewById(R.id.backBtn);
		rl_image_right = (RelativeLayout) view.findViewById(R.id.rl_image_right);
		image_right = (ImageView) view.findViewById(R.id.image_right);
		cursor = (ImageView) view.findViewById(R.id.cursor);

		loading_text = (RelativeLayout) view.findViewById(R.id.loading_text);
		titleTv = (TextView) view.findViewById(R.id.titleTv);
		jiaolian_search = (TextView) view.findViewById(R.id.jiaolian_search);
		daren_search = (TextView) view.findViewById(R.id.daren_search);
		mine_all = (LinearLayout) view.findViewById(R.id.mine_all);

		// Inflated with a null parent, so it has no layout params from a container; initBase and
		// initSign fill its children.
		personalView = LayoutInflater.from(context).inflate(R.layout.personal_base_info, null);
		base_info_cook_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_cook_image_lbl);
		base_info_music_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_music_image_lbl);
		base_info_movie_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_movie_image_lbl);
		base_info_book_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_book_image_lbl);
		base_info_trive_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_trive_image_lbl);
		base_info_sport_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_sport_image_lbl);

		base_info_sign_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_sign_lbl);
		base_info_satisfactory_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_satisfactory_lbl);

		no_base_info_satisfactory = (TextView) personalView.findViewById(R.id.no_base_info_satisfactory);
		no_base_info_sign = (TextView) personalView.findViewById(R.id.no_base_info_sign);
		base_info_cook_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_cook_rl);
		base_info_music_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_music_rl);
		base_info_movie_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_movie_rl);
		base_info_book_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_book_rl);
		base_info_trive_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_trive_rl);
		base_info_sport_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_sport_rl);

		number_look = (TextView) personalView.findViewById(R.id.number_look);
		info_text_age = (TextView) personalView.findViewById(R.id.info_text_age);
		info_text_height = (TextView) personalView.findViewById(R.id.info_text_height);
		info_text_weight = (TextView) personalView.findViewById(R.id.info_text_weight);
		info_text_constellation = (TextView) personalView.findViewById(R.id.info_text_constellation);
		info_text_blood = (TextView) personalView.findViewById(R.id.info_text_blood);

		base_info_location_text = (TextView) personalView.findViewById(R.id.base_info_location_text);

		no_base_info_interest = (TextView) personalView.findViewById(R.id.no_base_info_interest);

		base_info_location = (RelativeLayout) personalView.findViewById(R.id.base_info_location);
		base_info_interest_group = (RelativeLayout) personalView.findViewById(R.id.base_info_interest_group);

		base_info_picture_number = (TextView) personalView.findViewById(R.id.base_info_picture_number);
		base_info_picture = (RelativeLayout) personalView.findViewById(R.id.base_info_picture);
		base_info_picture_image1 = (ImageView) personalView.findViewById(R.id.base_info_picture_image1);
		base_info_picture_image2 = (ImageView) personalView.findViewById(R.id.base_info_picture_image2);
		base_info_picture_image3 = (ImageView) personalView.findViewById(R.id.base_info_picture_image3);

		base_info_sign_update = (ImageView) personalView.findViewById(R.id.base_info_sign_update);
		base_info_interest_sign_update = (ImageView) personalView.findViewById(R.id.base_info_interest_sign_update);
		base_info_satisfactory_sign_update = (ImageView) personalView.findViewById(R.id.base_info_satisfactory_sign_update);

		// The header view; initCustomHeader hands it to the pager after the pager exists.
		headView = LayoutInflater.from(context).inflate(R.layout.mine_head, null);
		image_mine_head = (ImageView) headView.findViewById(R.id.image_mine_head);
		mine_content = (RelativeLayout) headView.findViewById(R.id.mine_content);
		cursor_head = (ImageView) headView.findViewById(R.id.cursor_head);
		mine_name = (TextView) headView.findViewById(R.id.mine_name);
		jiaolian_search_head = (TextView) headView.findViewById(R.id.jiaolian_search_head);
		daren_search_head = (TextView) headView.findViewById(R.id.daren_search_head);
		tv_mine_sign = (TextView) headView.findViewById(R.id.tv_mine_sign);
		tv_fouces_number = (TextView) headView.findViewById(R.id.tv_fouces_number);
		tv_funs_number = (TextView) headView.findViewById(R.id.tv_funs_number);
		tv_dynamic_number = (TextView) headView.findViewById(R.id.tv_dynamic_number);

		// The anonymous subclass supplies the tab row: the pager calls initTabsArea, and
		// setTabsArea and setPagerSlidingTabStrip hand the inflated row and its strip back to it.
		mMagicHeaderViewPager = new MagicHeaderViewPager(context) {
			@Override
			protected void initTabsArea(LinearLayout tabsArea) {
				ViewGroup mTabsAreaFL = (ViewGroup) LayoutInflater.from(Mine.this.context).inflate(R.layout.layout_tabs1, null);
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT, MagicHeaderUtils.dp2px(Mine.this.context, 48));
				tabsArea.addView(mTabsAreaFL, lp);

				PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) mTabsAreaFL.findViewById(R.id.tabs);
				// Colours are ARGB ints: 0xff000000 is opaque black text and 0xffffffff is an
				// opaque white background; setShouldExpand spreads the tabs evenly over the width.
				tabStrip.setTextColor(0xff000000);
				tabStrip.setBackgroundColor(0xffffffff);
				tabStrip.setShouldExpand(true);
				setTabsArea(mTabsAreaFL);
				setPagerSlidingTabStrip(tabStrip);
			}
		};

		// The child fragment manager nests the tab fragments inside this fragment; BackToUI case 8
		// reaches them through mPagerAdapter.fragments.
		mPagerAdapter = new MinePagerAdapter(getChildFragmentManager(), mine_all_periscope);
		mMagicHeaderViewPager.setPagerAdapter(mPagerAdapter);
		
		// Opens on the third tab (index 2), the same page that the delete handler refreshes.
		mMagicHeaderViewPager.getViewPager().setCurrentItem(2);
		mMagicHeaderViewPager.setTabOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});

		// The pager fills mine_all in both directions.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mine_all.addView(mMagicHeaderViewPager, lp);

		// These clicks go to this fragment's onClick, like the tag chips made in setTemp.
		base_info_picture_image1.setOnClickListener(this);
		base_info_picture_image2.setOnClickListener(this);
		base_info_picture_image3.setOnClickListener(this);
		base_info_sign_update.setOnClickListener(this);
		base_info_interest_sign_update.setOnClickListener(this);
		base_info_satisfactory_sign_update.setOnClickListener(this);

		base_info_sign_update.setVisibility(View.VISIBLE);
		base_info_interest_sign_update.setVisibility(View.VISIBLE);
		base_info_satisfactory_sign_update.setVisibility(View.VISIBLE);

		// Must run after mMagicHeaderViewPager is created above, since it adds headView to that
		// pager.
		initCustomHeader();

		// Used for the avatar in refushInit and for the thumbnails in initSign, so both require
		// initView to have run.
		imageLoader = new ImageLoader(context, "notBG");

		share = new ShareActivity(mController, context);

		// hideLoading hides the pager and shows the loading text, so the page starts in its
		// loading state until showLoading is called.
		hideLoading();
	}

	/**
	 * INVISIBLE keeps the pager's layout space while the loading text is shown over the page.
	 */
	public void hideLoading() {
		mMagicHeaderViewPager.setVisibility(View.INVISIBLE);
		loading_text.setVisibility(View.VISIBLE);
	}

	/**
	 * Reveals the pager and removes the loading text from layout with GONE.
	 */
	public void showLoading() {
		mMagicHeaderViewPager.setVisibility(View.VISIBLE);
		loading_text.setVisibility(View.GONE);
	}

	/**
	 * Sets up the title bar for the own-profile page and registers the refresh receiver;
	 * SuppressLint only silences the lint API-level check.
	 */
	@Override
	@SuppressLint("NewApi")
	public void initData() {
		titleTv.setText("我");
		backBtn.setVisibility(View.GONE);
		rl_image_right.setVisibility(View.VISIBLE);
		image_right.setImageResource(R.drawable.setting_share_selector);

		// 覆盖状态栏
		NoStatusBar.init((Activity) context, R.color.appmain);
		title_kong.setBackgroundResource(R.color.personaly);
		title.setBackgroundResource(R.color.personaly);
		title1.setBackgroundResource(R.color.personaly);

		// Registered on the activity context, not the fragment, so onDestroy must unregister it on
		// the same context.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshMineFriend");
		context.registerReceiver(mRefreshMineBroadcastReceiver, intentFilter);

	}

	private void initCustomHeader() {
		mMagicHeaderViewPager.addHeaderView(headView);
	}

	/**
	 * Builds one chip TextView from item_button and appends it to the given FlowLayout. Its
	 * background follows ConnData.userSex (set in refushInit), and its tag holds its own text so a
	 * click handler can read it back.
	 */
	private void setTemp(FlowLayout view, String value) {
		TextView childBtn = (TextView) LayoutInflater.from(context).inflate(R.layout.item_button, null);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, not dp: 15 px left and right and 5 px top and bottom.
		itemParams.setMargins(15, 5, 15, 5);
		if (ConnData.userSex) {
			childBtn.setBackgroundResource(R.drawable.sign_selector);
		} else {
			childBtn.setBackgroundResource(R.drawable.sign_nv_selector);
		}
		childBtn.setTextColor(getResources().getColor(R.color.hintColor));
		childBtn.setText(value);
		childBtn.setOnClickListener(this);
		childBtn.setTag(value);
		childBtn.setLayoutParams(itemParams);

		view.addView(childBtn);
	}

	/**
	 * Fills the stat texts from dataMap. The whole body is in a try that swallows every exception,
	 * so if a key read with toString is missing (for example "totalViews"), the fields after that
	 * point keep their previous text.
	 */
	private void initBase() {
		try {
			// 基本信息
			number_look.setText(dataMap.get("totalViews").toString() + "人看过");

			// Values that ConnData.JudgeNull reports as empty get fixed placeholder texts here and
			// below instead of server data.
			if (ConnData.JudgeNull(dataMap.get("age"))) {
				info_text_age.setText("保密");
			} else {
				info_text_age.setText(dataMap.get("age").toString());
			}

			// "0" hides height and weight and "1" shows them, with defaults of 170cm and 60kg when
			// empty; any other value leaves both texts as they were.
			String isopenInfor = dataMap.get("isopenInfor").toString();// 0 隐私 1 公开
			if ("0".equals(isopenInfor)) {
				info_text_height.setText("保密");
			} else if ("1".equals(isopenInfor)) {
				if (ConnData.JudgeNull(dataMap.get("stature"))) {
					info_text_height.setText("170cm");
				} else {
					info_text_height.setText(dataMap.get("stature").toString() + "cm");
				}
			}

			if ("0".equals(isopenInfor)) {
				info_text_weight.setText("保密");
			} else if ("1".equals(isopenInfor)) {
				if (ConnData.JudgeNull(dataMap.get("weight"))) {
					info_text_weight.setText("60kg");
				} else {
					info_text_weight.setText(dataMap.get("weight").toString() + "kg");
				}
			}

			if (ConnData.JudgeNull(dataMap.get("constellation"))) {
				info_text_constellation.setText("魔蝎座");
			} else {
				info_text_constellation.setText(dataMap.get("constellation").toString());// 星座
			}

			if (ConnData.JudgeNull(dataMap.get("bloodType"))) {
				info_text_blood.setText("A型");
			} else {
				info_text_blood.setText(dataMap.get("bloodType").toString());// 血型
			}

			// The location row is made visible only when an address is present; with no address
			// the default text is set but the row's visibility is left unchanged.
			if (ConnData.JudgeNull(dataMap.get("addr").toString())) {
				base_info_location_text.setText("银河，地球");// 地址
			} else {
				base_info_location_text.setText(dataMap.get("addr").toString());// 地址
				base_info_location.setVisibility(View.VISIBLE);
			}

			// Stores the privacy flag under "isopenInfor" in ActArea so that other screens can
			// read it.
			ActArea.addVal("isopenInfor", dataMap.get("isopenInfor").toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Picks placeholder text or chip layout for the tag, satisfaction and hobby sections, then
	 * rebuilds the hobby chips by category and shows the photo count and thumbnails. A "has*" key
	 * that is empty gives the own-profile message; otherwise an empty content key gives the
	 * other-person message.
	 */
	private void initSign() {
		if (ConnData.JudgeNull(dataMap.get("hasTag"))) {
			no_base_info_sign.setVisibility(View.VISIBLE);
			base_info_sign_lbl.setVisibility(View.GONE);
			no_base_info_sign.setText("您还没有完善标签，完善后才可以看到哦~");
		} else if (ConnData.JudgeNull(dataMap.get("accountTag"))) {
			no_base_info_sign.setVisibility(View.VISIBLE);
			base_info_sign_lbl.setVisibility(View.GONE);
			no_base_info_sign.setText("他还没有完善标签，完善后才可以看到哦~");
		} else {
			no_base_info_sign.setVisibility(View.GONE);
			base_info_sign_lbl.setVisibility(View.VISIBLE);
		}
		if (ConnData.JudgeNull(dataMap.get("hasSatisfied"))) {
			no_base_info_satisfactory.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_satisfactory.setText("您还没有完善标签，完善后才可以看到哦~");
		} else if (ConnData.JudgeNull(dataMap.get("satisfied"))) {
			no_base_info_satisfactory.setVisibility(View.VISIBLE);
			base_info_satisfactory_lbl.setVisibility(View.GONE);
			no_base_info_satisfactory.setText("他还没有完善标签，完善后才可以看到哦~");
		} else {
			no_base_info_satisfactory.setVisibility(View.GONE);
			base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
		}
		if (ConnData.JudgeNull(dataMap.get("hasHobby"))) {
			no_base_info_interest.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("您还没有完善标签，完善后才可以看到哦~");
		} else if (ConnData.JudgeNull(dataMap.get("hobby"))) {
			no_base_info_interest.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("他还没有完善标签，完善后才可以看到哦~");
		} else {
			no_base_info_interest.setVisibility(View.GONE);
			base_info_interest_group.setVisibility(View.VISIBLE);
		}

		// All six category layouts are cleared first so a second reply replaces the chips rather
		// than adding to them.
		base_info_cook_image_lbl.removeAllViews();
		base_info_music_image_lbl.removeAllViews();
		base_info_movie_image_lbl.removeAllViews();
		base_info_book_image_lbl.removeAllViews();
		base_info_trive_image_lbl.removeAllViews();
		base_info_sport_image_lbl.removeAllViews();
		if (hobbyDataList != null && hobbyDataList.size() > 0) {
			for (int i = 0; i < hobbyDataList.size(); i++) {
				// Type 1 to 6 picks the category layout; other numbers match no case and are
				// skipped. A non-numeric type throws NumberFormatException, which ends initSign
				// and is swallowed by the try around it in BackToUI case 1.
				String type = hobbyDataList.get(i).get("type").toString();// 1 烹饪2音乐3电影4读书5旅行6运动
				switch (Integer.parseInt(type)) {
				case 1:
					setTemp(base_info_cook_image_lbl, hobbyDataList.get(i).get("des").toString());
					break;
				case 2:
					setTemp(base_info_music_image_lbl, hobbyDataList.get(i).get("des").toString());
					break;
				case 3:
					setTemp(base_info_movie_image_lbl, hobbyDataList.get(i).get("des").toString());
					break;
				case 4:
					setTemp(base_info_book_image_lbl, hobbyDataList.get(i).get("des").toString());
					break;
				case 5:
					setTemp(base_info_trive_image_lbl, hobbyDataList.get(i).get("des").toString());
					break;
				case 6:
					setTemp(base_info_sport_image_lbl, hobbyDataList.get(i).get("des").toString());
					break;
				}
			}

			// A category row is shown only if it received at least one chip; these visibility
			// updates run only when the hobby list is non-empty, so a null or empty list leaves
			// the rows as they were.
			if (base_info_cook_image_lbl.getChildCount() > 0) {
				base_info_cook_rl.setVisibility(View.VISIBLE);
			} else {
				base_info_cook_rl.setVisibility(View.GONE);
			}

			if (base_info_music_image_lbl.getChildCount() > 0) {
				base_info_music_rl.setVisibility(View.VISIBLE);
			} else {
				base_info_music_rl.setVisibility(View.GONE);
			}

			if (base_info_movie_image_lbl.getChildCount() > 0) {
				base_info_movie_rl.setVisibility(View.VISIBLE);
			} else {
				base_info_movie_rl.setVisibility(View.GONE);
			}

			if (base_info_book_image_lbl.getChildCount() > 0) {
				base_info_book_rl.setVisibility(View.VISIBLE);
			} else {
				base_info_book_rl.setVisibility(View.GONE);
			}

			if (base_info_trive_image_lbl.getChildCount() > 0) {
				base_info_trive_rl.setVisibility(View.VISIBLE);
			} else {
				base_info_trive_rl.setVisibility(View.GONE);
			}

			if (base_info_sport_image_lbl.getChildCount() > 0) {
				base_info_sport_rl.setVisibility(View.VISIBLE);
			} else {
				base_info_sport_rl.setVisibility(View.GONE);
			}

		}
		// photosNum must be numeric for parseInt; "0" hides the whole picture block.
		base_info_picture_number.setText(dataMap.get("photosNum").toString() + "张照片");// 照片的数目
		if (Integer.parseInt(dataMap.get("photosNum").toString()) == 0) {
			base_info_picture.setVisibility(View.GONE);
		} else {
			base_info_picture.setVisibility(View.VISIBLE);
		}

		// The number of visible thumbnails follows the list size from 1 to 3: for example 2 photos
		// show image1 and image2 and hide image3. An empty list hides all three, and more than 3
		// leaves visibility unchanged.
		ArrayList<Map<String, Object>> photos = (ArrayList<Map<String, Object>>) dataMap.get("photos");// 照片
		if (ConnData.JudgeNull(photos)) {
			base_info_picture_image1.setVisibility(View.GONE);
			base_info_picture_image2.setVisibility(View.GONE);
			base_info_picture_image3.setVisibility(View.GONE);
		} else if (1 == photos.size()) {
			base_info_picture_image1.setVisibility(View.VISIBLE);
			base_info_picture_image2.setVisibility(View.GONE);
			base_info_picture_image3.setVisibility(View.GONE);
		} else if (2 == photos.size()) {
			base_info_picture_image1.setVisibility(View.VISIBLE);
			base_info_picture_image2.setVisibility(View.VISIBLE);
			base_info_picture_image3.setVisibility(View.GONE);
		} else if (3 == photos.size()) {
			base_info_picture_image1.setVisibility(View.VISIBLE);
			base_info_picture_image2.setVisibility(View.VISIBLE);
			base_info_picture_image3.setVisibility(View.VISIBLE);
		}
		imageLoader.DisplayImage(photos.get(0).get("url").toString(), base_info_picture_image1);
		photosList.add(photos.get(0).get("url").toString());
		imageLoader.DisplayImage(photos.get(1).get("url").toString(), base_info_picture_image2);
		photosList.add(photos.get(1).get("url").toString());
		imageLoader.DisplayImage(photos.get(2).get("url").toString(), base_info_picture_image3);
		photosList.add(photos.get(2).get("url").toString());
	}

	/**
	 * 修改个人中心头部设置
	 * */
	public void refushInit(HashMap<String, Object> headDataMap, HashMap<String, Object> accountDataMap) {
		// Stores both maps and publishes accountDataMap to ConnData.account before the empty
		// check, so ConnData.account is overwritten even when the header is not updated. It
		// touches header views, so it must run after initView.
		this.headDataMap = headDataMap;
		this.accountDataMap = accountDataMap;
		ConnData.account = accountDataMap;

		// 个人界面的数据
		if (!ConnData.JudgeNull(accountDataMap) && !ConnData.JudgeNull(headDataMap)) {
			// An empty gender counts as male (userSex true), "1" is male, and any other value such
			// as "2" is female; setTemp reads this flag later for chip backgrounds.
			if (ConnData.JudgeNull(accountDataMap.get("gender").toString())) {
				ConnData.userSex = true;
			} else {
				if ("1".equals(accountDataMap.get("gender").toString())) {// 1男2女
					ConnData.userSex = true;
				} else {
					ConnData.userSex = false;
				}

			}

			// The follow and fan counts use the main colour for male and the alternate colour for
			// female.
			if (ConnData.userSex) {
				tv_fouces_number.setTextColor(getResources().getColor(R.color.appmain));
				tv_funs_number.setTextColor(getResources().getColor(R.color.appmain));
			} else {
				tv_fouces_number.setTextColor(getResources().getColor(R.color.appNmain));
				tv_funs_number.setTextColor(getResources().getColor(R.color.appNmain));

			}

			// The cached "Account" map is the server map itself, while the profile map from
			// getPernol, or a new one, gets copies of nine fields as strings.
			ActCache.addDataMap("Account", accountDataMap);
			account = ConnData.getPernol();
			if (ConnData.getPernol() == null) {
				account = new HashMap<String, Object>();
			}
			// Each of these keys must be present, because toString is called on every value.
			account.put("avatar", accountDataMap.get("avatar").toString());
			account.put("nickname", accountDataMap.get("nickname").toString());
			account.put("signature", accountDataMap.get("signature").toString());
			account.put("gender", accountDataMap.get("gender").toString());
			account.put("birthdayStr", accountDataMap.get("birthdayStr").toString());
			account.put("stature", accountDataMap.get("stature").toString());
			account.put("weight", accountDataMap.get("weight").toString());
			account.put("addr", accountDataMap.get("addr").toString());
			account.put("cause", accountDataMap.get("cause").toString());

			imageLoader.DisplayImage(accountDataMap.get("avatar").toString(), image_mine_head);
			mine_name.setText(accountDataMap.get("nickname").toString());
			// The nickname is also kept under "MineNameShare" in ActArea for sharing.
			ActArea.addVal("MineNameShare", accountDataMap.get("nickname").toString());
			if (!ConnData.JudgeNull(accountDataMap.get("signature").toString())) {
				tv_mine_sign.setText(accountDataMap.get("signature").toString());
			} else {
				tv_mine_sign.setText("");
			}
			// 设置关注、粉丝的数
			tv_fouces_number.setText(headDataMap.get("focusNum").toString());
			tv_funs_number.setText(headDataMap.get("fansNum").toString());

			// Writes the merged map back; when getPernol returned an existing map, that map has
			// already been changed in place by the puts above.
			ConnData.setPernol(account);
		}

	}

	/**
	 * The right icon opens a settings popup whose first callback launches Setting and whose second
	 * opens the share popup; the avatar, the fan and follow counts and the photo count each launch
	 * their own screen.
	 */
	@Override
	public void initListener() {
		rl_image_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SettingPopupWindows(context, mine_all, new View.OnClickListener() {
					public void onClick(View v) {
						Act.lauchIntent(context, Setting.class);
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						// 分享朋友圈
						sharePopupWindow = new SharePopupWindow((Activity) context, null, false, "分享主页", true);
						// 显示窗口
						sharePopupWindow.showAtLocation((View) view.findViewById(R.id.mine_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						// The platform code chosen in the popup goes to shareContent(int), which
						// shares this profile.
						sharePopupWindow.setOnListenerShare(new SharePopupWindow.OnListenerShare() {
							public void onListener(int thirdType) {
								shareContent(thirdType);
							}
						});
					}
				});

			}
		});

		image_mine_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 修改个人信息
				Act.lauchIntent(context, UpdateMineInfo.class);
			}
		});
		tv_funs_number.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The own id is stored under a key in ActArea before the launch, so the list
				// screen can read which account to show; the next two handlers work the same way.
				ActArea.addVal("FansAccount", ConnData.getId());
				Act.lauchIntent(context, FansList.class);
			}
		});
		tv_fouces_number.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActArea.addVal("FoucesListID", ConnData.getId());
				Act.lauchIntent(context, FoucesList.class);
			}
		});

		base_info_picture_number.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActArea.addVal("CoachPictureID", ConnData.getId());
				Act.lauchIntent(context, CoachPictureList.class);
			}
		});
	}

	/**
	 * Shares one dynamic post: the link is built from dynamicId (this local targetUrl hides the
	 * field), and an empty imageUrl is replaced by a fixed logo address. Codes 1 to 5 pick the
	 * share call, 6 either deletes or reports, and any other value does nothing.
	 */
	public void shareContent(int thirdType, String dynamicId, String accountId, String imageUrl, String content, String popTitle, String popSinaTitle) {
		String targetUrl = ConnData.shareUrl + "dynamic/shareDynamicDetail.htm?dynamicId=" + dynamicId;
		if (ConnData.JudgeNull(imageUrl)) {// 没有分享的图片服务器默认给个图
			imageUrl = "http://203.0.113.22:8080/upload/shareLogo.png";
		}

		switch (thirdType) {
		case 1:// 朋友圈
			share.wxCircleShare(mController, context, content, popTitle, targetUrl, imageUrl);
			break;
		case 2:// 微信联系面
			// Code 2 sends a single space as the text and uses only the title and link.
			share.wxShare(mController, context, " ", popTitle, targetUrl, imageUrl);
			break;
		case 3:
			share.QQShare(mController, context, content, popTitle, targetUrl, imageUrl);
			break;
		case 4:
			share.QZoneShare(mController, context, content, popTitle, targetUrl, imageUrl);
			break;
		case 5:
			share.SinaShare(mController, context, popSinaTitle, imageUrl);
			break;
		case 6:
			// Only the post's own author gets the delete confirmation, whose confirm button sends
			// the delete with flag "8" and whose cancel does nothing; anyone else gets the report
			// list, where any choice just shows a success toast.
			if (ConnData.getId().equals(accountId)) {
				new DialogMgr(context, "", "确认删除动态？", "取消", "确定", new View.OnClickListener() {
					public void onClick(View arg0) {
					}
				}, new View.OnClickListener() {
					public void onClick(View arg0) {
						Connet.getGetData(Mine.this, context, deleteDyUrl + dynamicId, "8");
					}
				});
			} else {// 弹出选择框，是否确定举报
				String[] items = getResources().getStringArray(R.array.item);
				DialogMgr.selectDlg(context, items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ValvoLorToast.showToast((Activity) context, "举报成功", 1);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shares this profile: it needs accountDataMap from refushInit, since the link reads its "id".
	 * It also updates the content, popTitle and imageUrl fields as a side effect. Code 6 only
	 * offers the report list, with no delete option.
	 */
	public void shareContent(int thirdType) {
		targetUrl = ConnData.shareUrl + "account/shareAccountDetailCenter.htm?accountId=" + accountDataMap.get("id").toString() + "&vieweraccountId=" + ConnData.getId();
		switch (thirdType) {
		case 1:// 朋友圈
			content = accountDataMap.get("signature").toString();
			popTitle = accountDataMap.get("nickname").toString() + "在这，聚光灯往这儿打";
			imageUrl = accountDataMap.get("avatar").toString();
			share.wxCircleShare(mController, context, content, popTitle, targetUrl, imageUrl);
			break;
		case 2:// 微信联系面
			content = accountDataMap.get("signature").toString();
			popTitle = accountDataMap.get("nickname").toString() + "在这，聚光灯往这儿打";
			imageUrl = accountDataMap.get("avatar").toString();
			share.wxShare(mController, context, " ", popTitle, targetUrl, imageUrl);
			break;
		case 3:
			content = accountDataMap.get("signature").toString();
			popTitle = accountDataMap.get("nickname").toString() + "在这，聚光灯往这儿打";
			imageUrl = accountDataMap.get("avatar").toString();
			share.QQShare(mController, context, content, popTitle, targetUrl, imageUrl);
			break;
		case 4:
			content = accountDataMap.get("signature").toString();
			popTitle = accountDataMap.get("nickname").toString() + "在这，聚光灯往这儿打";
			imageUrl = accountDataMap.get("avatar").toString();
			share.QZoneShare(mController, context, content, popTitle, targetUrl, imageUrl);
			break;
		case 5:
			// Code 5 builds one text with the nickname and a download link because that share call
			// takes only the text and the image.
			content = "在这，聚光灯往这儿打@约汗YH【约汗运动】里搜“" + accountDataMap.get("nickname").toString() + "”，加我！下载地址>>http://www.download.example/";
			imageUrl = accountDataMap.get("avatar").toString();
			share.SinaShare(mController, context, content, imageUrl);
			break;
		case 6:
			String[] items = getResources().getStringArray(R.array.item);
			DialogMgr.selectDlg(context, items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ValvoLorToast.showToast((Activity) context, "举报成功", 1);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Runs before onCreateView and onActivityCreated, so initView, initData and the listeners all
	 * see the activity stored here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
	}

	@Override
	public void BackToUI(Object obj) {
	}

	/**
	 * Ignores replies that JudgeNull reports as empty, then dispatches on the numeric flag; a flag
	 * that is not an integer throws NumberFormatException. Only case 1 is wrapped in a try.
	 */
	@Override
	public void BackToUI(Object obj, String flag) {
		if (!ConnData.JudgeNull(obj)) {
			switch (Integer.parseInt(flag)) {// 2 刷新 3 上拉加载 4 dynamicDetails 5 dynamicCommentDetails 8 删除动态
			case 1:
				try {
					// Flag 1 is the base-info reply: stats first, then tag and satisfaction chips,
					// then the hobby list.
					dataMap = (HashMap<String, Object>) obj;

					initBase();
					accountTagDataList = (List<HashMap<String, Object>>) dataMap.get("accountTag");
					base_info_sign_lbl.removeAllViews();
					if (accountTagDataList != null && accountTagDataList.size() > 0) {
						base_info_sign_lbl.setVisibility(View.VISIBLE);
						no_base_info_sign.setVisibility(View.GONE);

						for (int i = 0; i < accountTagDataList.size(); i++) {
							setTemp(base_info_sign_lbl, accountTagDataList.get(i).get("des").toString());
						}
					} else {
						base_info_sign_lbl.setVisibility(View.GONE);
						no_base_info_sign.setVisibility(View.VISIBLE);
					}

					satisfiedDataList = (List<HashMap<String, Object>>) dataMap.get("satisfied");
					base_info_satisfactory_lbl.removeAllViews();
					if (satisfiedDataList != null && satisfiedDataList.size() > 0) {
						base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
						no_base_info_satisfactory.setVisibility(View.GONE);

						for (int i = 0; i < satisfiedDataList.size(); i++) {
							setTemp(base_info_satisfactory_lbl, satisfiedDataList.get(i).get("des").toString());
						}
					} else {
						base_info_satisfactory_lbl.setVisibility(View.GONE);
						no_base_info_satisfactory.setVisibility(View.VISIBLE);
					}

					// hobbyDataList must be assigned before initSign, which reads it; initSign
					// also resets the placeholder and chip visibility set just above, based on the
					// has* keys.
					hobbyDataList = (List<HashMap<String, Object>>) dataMap.get("hobby");
					initSign();
				} catch (Exception e) {
				}

				break;
			case 2:
				// Flag 2 is the refresh of page 1, requested with pageSize 10. A reply of 11
				// entries is a full page of 10 rows, so paging stays open: for example 11 gives 10
				// rows and nextPageFlag 1, while 6 gives 5 rows and nextPageFlag 0.
				dataMap = (HashMap<String, Object>) obj;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				// The refreshed rows are all but the trailing extra entry; with 1 entry there are none.
				newDataList = dataList.subList(0, dataList.size() - 1);
				if (dataList.size() == 11) {
					nextPageFlag = 1;
					if (mine_bg != null) {
						mine_bg.setVisibility(View.GONE);
					}

				} else if (dataList.size() != 11) {
					// With a single entry there are no rows: the adapter gets the empty list at
					// once, the empty background is shown, and break skips the update below.
					if (dataList.size() == 1) {
						nextPageFlag = 0;
						if (personalAdapter != null) {
							personalAdapter.mList = newDataList;
							personalAdapter.notifyDataSetChanged();
						}
						if (mine_bg != null) {
							mine_bg.setVisibility(View.VISIBLE);
						}
						break;
					}
					nextPageFlag = 0;
				}
				// Both mine_bg and personalAdapter are null-checked; rows reach the adapter only
				// while currIndex is not 1.
				if (personalAdapter != null && 1 != currIndex) {
					personalAdapter.mList = newDataList;
					personalAdapter.notifyDataSetChanged();
				}

				break;
			case 3:
				// Flag 3 is load-more: newDataList is replaced only when the reply has at least
				// one row, and a single-entry reply only shows the bottom toast, so the old value
				// is not appended again.
				dataMap = (HashMap<String, Object>) obj;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				if (dataList.size() > 1) {
					newDataList = dataList.subList(0, dataList.size() - 1);
				}
				// Any size other than 11 ends paging: for example 7 entries append 6 rows and set
				// nextPageFlag to 0, so the next load-more only shows the toast.
				if (11 != dataList.size()) {
					nextPageFlag = 0;
				}

				if (dataList.size() == 1) {
					ValvoLorToast.showToast((Activity) context, context.getResources().getString(R.string.bottom_text), 1);
				} else {

					if (personalAdapter != null) {
						personalAdapter.mList.addAll(newDataList);
						personalAdapter.notifyDataSetChanged();
					}
				}

				break;
			case 4:
				// Flags 4 and 5 cache under different keys but share one counter, so
				// DynamicDetails opens only after the second reply. For example flag 4 makes the
				// count 1, and a later flag 5 makes it 2, which launches the screen and resets the
				// count to 0.
				dataMap = (HashMap<String, Object>) obj;
				ActCache.addDataMap("dynamicDetails", dataMap);
				jumpToDetails++;
				if (2 == jumpToDetails) {
					jumpToDetails = 0;
					Act.lauchIntent(context, DynamicDetails.class);
				}

				break;
			case 5:
				dataMap = (HashMap<String, Object>) obj;
				ActCache.addDataMap("dynamicCommentDetails", dataMap);
				jumpToDetails++;
				if (2 == jumpToDetails) {
					jumpToDetails = 0;
					Act.lauchIntent(context, DynamicDetails.class);
				}
				break;
			case 7:
				Log.i("why", "点赞成功");
				break;
			// Requires the third fragment in the adapter to be an AbsDemoFragment; null is passed
			// as the refresh argument.
			case 8:
				// 删除成功：动态页（第 3 页）像下拉一样重新取第 1 页
				((AbsDemoFragment) mPagerAdapter.fragments.get(2)).onPullDownToRefresh(null);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Receives clicks from the tag chips made in setTemp and from the thumbnails and edit icons
	 * registered in initView.
	 */
	@Override
	public void onClick(View v) {
	}
}
