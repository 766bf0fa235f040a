/*
 * Shows a coach-style profile page with three parts: a header with the avatar, name and follow and
 * fan counts; a paged list of the account's posts; and a second tab that swaps the post list for a
 * detail panel of base info, tags and hobbies. onCreate sends three GET requests keyed by the
 * account id stored under "PersonalCenter". Each reply comes back through BackToUI(Object,
 * String), whose flag string picks which map to parse and which views to fill. The post list,
 * pull-to-refresh and load-more share index and nextPageFlag, and switching tabs moves rows
 * between the adapter's mList and allPersonalDataList. Sharing, follow toggling and several screen
 * launches hang off click listeners wired in initListener.
 */
package com.valvolor.app.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.personal.PersonalAdapter;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.FlowLayout;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.function.ViewPagerActivity;
import com.valvolor.app.login.Login;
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
 * Acts as its own network callback and its own click listener. The four tab labels, the three
 * photo thumbnails, the three edit icons and every tag chip built by setTemp all route to onClick.
 */
public class CoachCenter extends Activity implements ActBackToUI, UIInterface, View.OnClickListener {

	private RelativeLayout title;
	private RelativeLayout title_kong;
	
	private RelativeLayout rl_text;
	private RelativeLayout rl_image_right;
	private LinearLayout linear_title;
	private RelativeLayout title1;
	private ImageButton backBtn;
	private TextView titleTv;
	
	/**
	 * There are two copies of the tab labels and cursor: this trio in the activity's overlay bar,
	 * and the *_head trio inside headView. Every tab change updates both so they stay in step.
	 */
	private TextView daren_search;
	private TextView jiaolian_search;
	private ImageView cursor;
	/**
	 * bmpW is the decoded width of R.drawable.roller and offset is the cursor's starting x. Both
	 * are set once in InitImageView and reused by changeSide to compute animation endpoints.
	 */
	private int bmpW = 0;// 横线图片宽度
	private int offset = 0;// 横线偏移
	/**
	 * currIndex records the active tab: 1 after a jiaolian label is clicked, 2 after a daren
	 * label. It starts at 2 to match the selected state set in initData, and only changeSide
	 * writes it.
	 */
	private int currIndex = 2;// 初始值
	/**
	 * index is the last post page requested. Refresh resets it to 1 and each load-more adds one
	 * before building the page parameter.
	 */
	private int index = 1;
	/**
	 * nextPageFlag gates load-more: at 0 no further page is requested and the bottom toast is
	 * shown instead. BackToUI sets it from page sizes in cases 0, 2 and 3.
	 */
	private int nextPageFlag = 1;
	private int screenW;
	/**
	 * locationDynamic keeps the list's first visible row when leaving tab 2, so the list can
	 * scroll back there when tab 2 returns.
	 */
	private int locationDynamic = 0;
	private TextView jiaolian_search_head;
	private TextView daren_search_head;
	private ImageView cursor_head;
	private List<HashMap<String, Object>> dataList;
	/**
	 * newDataList holds the most recently parsed page. It starts empty, and it is the list the
	 * adapter is first built on.
	 */
	private List<HashMap<String, Object>> newDataList = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> satisfiedDataList = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> accountTagDataList = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> hobbyDataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * allPersonalDataList is a stash. While tab 1 is active, the adapter's rows are moved here,
	 * and flag-0 pages are added here. The rows are moved back when tab 2 is chosen.
	 */
	private List<HashMap<String, Object>> allPersonalDataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * dataMap is overwritten by each list or details reply and is only read inside the same
	 * BackToUI case.
	 */
	private HashMap<String, Object> dataMap;
	/**
	 * baseDataMap holds the flag-1 reply; initBase and initSign both read it, so it must be
	 * assigned before either runs.
	 */
	private HashMap<String, Object> baseDataMap = new HashMap<String, Object>();
	private PersonalAdapter personalAdapter;

	/**
	 * Each URL ends with accountId=, and callers append the id read from ActArea under
	 * PersonalCenter. The post URL also takes page and pageSize parameters, with the page size
	 * fixed at 10.
	 */
	private String mineUrl = ConnData.url + "account/coachDynamicList.htm?accountId=";
	private String baseInfoUrl = ConnData.url + "account/coachHomePage.htm?accountId=";
	private String baseHeadInfoUrl = ConnData.url + "account/coachInforDetail.htm?accountId=";
	/**
	 * Set to 0 in onCreate and read only by the one-argument BackToUI.
	 */
	private int clickType;
	
	private ShareActivity share;//分享
	private SharePopupWindow sharePopupWindow;
	private String targetUrl;
	private String content;
	private String popTitle;
	private String imageUrl;

	/**
	 * Counts flag-4 and flag-5 replies; DynamicDetails opens once both have been cached, and the
	 * counter then returns to 0.
	 */
	private int jumpToDetails = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);

		clickType = 0;
		// Requests the first post page (flag 0), the detail panel (flag 1) and the header data
		// (flag 6). The replies are handled in BackToUI, which writes into views that initView
		// binds.
		Connet.getGetData(this, this, mineUrl + ActArea.getVal("PersonalCenter") + "&page=1&pageSize=10", "0");
		Connet.getGetData(this, this, baseInfoUrl + ActArea.getVal("PersonalCenter"), "1");
		Connet.getGetData(this, this, baseHeadInfoUrl + ActArea.getVal("PersonalCenter"), "6");
		// initView must come before initData and initListener, because both use the views and the
		// ImageLoader it creates.
		initView();
		initData();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On every resume the daren labels are marked as the selected pair; currIndex and the
		// cursor position are left as they are.
		jiaolian_search_head.setSelected(false);
		daren_search_head.setSelected(true);
		jiaolian_search.setSelected(false);
		daren_search.setSelected(true);
		//友盟统计
		MobclickAgent.onPageStart("PersonalCenter");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("PersonalCenter");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The detail panel is inflated in initView, and the base_info_* views below are its children.
	 */
	private View personalView;
	private TextView base_info_sign_expert;
	private TextView base_info_teached_all_time;
	private TextView base_info_experience_first_time;
	private TextView base_info_experience_first_text;
	private TextView base_info_experience_secound_time;
	private TextView base_info_experience_secound_text;
	private TextView base_info_certificates_text;
	private TextView base_info_certificates_text_secound;
	private TextView base_info_awards_first_time;
	private TextView base_info_awards_first_game;
	private TextView base_info_awards_first_places;
	private TextView base_info_awards_secound_time;
	private TextView base_info_awards_secound_game;
	private TextView base_info_awards_secound_places;
	private TextView base_info_picture_number;
	private ImageView base_info_picture_image1;
	private ImageView base_info_picture_image2;
	private ImageView base_info_picture_image3;
	private ImageView base_info_sign_update;
	private ImageView base_info_interest_sign_update;
	private ImageView base_info_satisfactory_sign_update;
	private TextView base_info_grand_teach;
	private TextView base_info_grand_trinee;
	private TextView base_info_line1;
	private TextView no_base_info_sign;
	private TextView no_base_info_interest;
	private TextView no_base_info_satisfactory;
	private RelativeLayout base_info_awards_first;
	private RelativeLayout base_info_awards_secound;
	private RelativeLayout base_info_awards;
	private RelativeLayout base_info_certificate_rl;
	private RelativeLayout base_info_teach_rl;
	private RelativeLayout base_info_exprience_secound;
	private RelativeLayout base_info_expert_rl;
	private TextView base_info_exprience_rl_text;
	private TextView base_info_awards_text;
	private TextView base_info_picture_text;
	private RelativeLayout base_info_exprience_first;
	private RelativeLayout base_info_cook_rl;
	private RelativeLayout base_info_music_rl;
	private RelativeLayout base_info_movie_rl;
	private RelativeLayout base_info_book_rl;
	private RelativeLayout base_info_trive_rl;
	private RelativeLayout base_info_sport_rl;
	private TextView number_look;
	private TextView info_text_age;
	private TextView info_text_height;
	private TextView info_text_weight;
	private TextView info_text_constellation;
	private TextView info_text_blood;
	private TextView base_info_location_text;
	private FlowLayout base_info_cook_image_lbl;
	private FlowLayout base_info_music_image_lbl;
	private FlowLayout base_info_movie_image_lbl;
	private FlowLayout base_info_book_image_lbl;
	private FlowLayout base_info_trive_image_lbl;
	private FlowLayout base_info_sport_image_lbl;
	private FlowLayout base_info_sign_lbl;
	private FlowLayout base_info_satisfactory_lbl;
	private RelativeLayout base_info_interest_group;
	/**
	 * Binds the activity layout, then inflates two views and binds their children: the detail
	 * panel (personalView) and the list header (headView). headView is added as a permanent list
	 * header here, while personalView is attached only when tab 1 is chosen.
	 */
	@Override
	public void initView() {
		title_kong = (RelativeLayout) findViewById(R.id.title_kong);
		title = (RelativeLayout) findViewById(R.id.title);
		rl_image_right = (RelativeLayout) findViewById(R.id.rl_image_right);
		image_right = (ImageView) findViewById(R.id.image_right);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		titleTv = (TextView) findViewById(R.id.titleTv);
		loading_text = (RelativeLayout) findViewById(R.id.loading_text);
		data_view = (RelativeLayout) findViewById(R.id.data_view);
		personal_bg = (RelativeLayout) findViewById(R.id.personal_bg);
		personal_list = (CustomListView) findViewById(R.id.personal_list);
		rl_text = (RelativeLayout) findViewById(R.id.rl_text);

		cursor = (ImageView) findViewById(R.id.cursor);
		jiaolian_search = (TextView) findViewById(R.id.jiaolian_search);
		daren_search = (TextView) findViewById(R.id.daren_search);

		// Inflated without a parent, so the panel stays detached until onClick adds it as an extra
		// list header.
		personalView = LayoutInflater.from(this).inflate(R.layout.coach_base_info, null);
		// base
		base_info_sign_expert = (TextView) personalView.findViewById(R.id.base_info_sign_expert);
		base_info_teached_all_time = (TextView) personalView.findViewById(R.id.base_info_teached_all_time);
		base_info_experience_first_time = (TextView) personalView.findViewById(R.id.base_info_experience_first_time);
		base_info_experience_first_text = (TextView) personalView.findViewById(R.id.base_info_experience_first_text);
		base_info_experience_secound_time = (TextView) personalView.findViewById(R.id.base_info_experience_secound_time);
		base_info_experience_secound_text = (TextView) personalView.findViewById(R.id.base_info_experience_secound_text);
		base_info_certificates_text = (TextView) personalView.findViewById(R.id.base_info_certificates_text);
		base_info_certificates_text_secound = (TextView) personalView.findViewById(R.id.base_info_certificates_text_secound);
		base_info_awards_first_time = (TextView) personalView.findViewById(R.id.base_info_awards_first_time);
		base_info_awards_first_game = (TextView) personalView.findViewById(R.id.base_info_awards_first_game);
		base_info_awards_first_places = (TextView) personalView.findViewById(R.id.base_info_awards_first_places);
		base_info_awards_secound_time = (TextView) personalView.findViewById(R.id.base_info_awards_secound_time);
		base_info_awards_secound_game = (TextView) personalView.findViewById(R.id.base_info_awards_secound_game);
		base_info_awards_secound_places = (TextView) personalView.findViewById(R.id.base_info_awards_secound_places);

		base_info_picture_number = (TextView) personalView.findViewById(R.id.base_info_picture_number);
		base_info_picture_image1 = (ImageView) personalView.findViewById(R.id.base_info_picture_image1);
		base_info_picture_image2 = (ImageView) personalView.findViewById(R.id.base_info_picture_image2);
		base_info_picture_image3 = (ImageView) personalView.findViewById(R.id.base_info_picture_image3);

		base_info_sign_update = (ImageView) personalView.findViewById(R.id.base_info_sign_update);
		base_info_interest_sign_update = (ImageView) personalView.findViewById(R.id.base_info_interest_sign_update);
		base_info_satisfactory_sign_update = (ImageView) personalView.findViewById(R.id.base_info_satisfactory_sign_update);

		base_info_grand_teach = (TextView) personalView.findViewById(R.id.base_info_grand_teach);
		base_info_grand_trinee = (TextView) personalView.findViewById(R.id.base_info_grand_trinee);

		base_info_line1 = (TextView) personalView.findViewById(R.id.base_info_line1);

		no_base_info_sign = (TextView) personalView.findViewById(R.id.no_base_info_sign);
		no_base_info_interest = (TextView) personalView.findViewById(R.id.no_base_info_interest);
		no_base_info_satisfactory = (TextView) personalView.findViewById(R.id.no_base_info_satisfactory);

		base_info_awards_first = (RelativeLayout) personalView.findViewById(R.id.base_info_awards_first);
		base_info_awards_secound = (RelativeLayout) personalView.findViewById(R.id.base_info_awards_secound);
		base_info_awards = (RelativeLayout) personalView.findViewById(R.id.base_info_awards);
		base_info_certificate_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_certificate_rl);
		base_info_teach_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_teach_rl);
		base_info_exprience_secound = (RelativeLayout) personalView.findViewById(R.id.base_info_exprience_secound);
		base_info_expert_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_expert_rl);

		base_info_exprience_rl_text = (TextView) personalView.findViewById(R.id.base_info_exprience_rl_text);
		base_info_awards_text = (TextView) personalView.findViewById(R.id.base_info_awards_text);
		base_info_picture_text = (TextView) personalView.findViewById(R.id.base_info_picture_text);
		base_info_exprience_first = (RelativeLayout) personalView.findViewById(R.id.base_info_exprience_first);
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

		base_info_cook_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_cook_image_lbl);
		base_info_music_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_music_image_lbl);
		base_info_movie_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_movie_image_lbl);
		base_info_book_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_book_image_lbl);
		base_info_trive_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_trive_image_lbl);
		base_info_sport_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_sport_image_lbl);
		base_info_sign_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_sign_lbl);
		base_info_satisfactory_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_satisfactory_lbl);
		base_info_interest_group = (RelativeLayout) personalView.findViewById(R.id.base_info_interest_group);

		// head
		headView = LayoutInflater.from(this).inflate(R.layout.personal_head, null);
		image_personal_head = (ImageView) headView.findViewById(R.id.image_personal_head);
		iv_fouces = (ImageView) headView.findViewById(R.id.iv_fouces);
		personal_name = (TextView) headView.findViewById(R.id.personal_name);
		tv_personal_sign = (TextView) headView.findViewById(R.id.tv_personal_sign);
		tv_fouces_number = (TextView) headView.findViewById(R.id.tv_fouces_number);
		tv_funs_number = (TextView) headView.findViewById(R.id.tv_funs_number);
		tv_dynamic_number = (TextView) headView.findViewById(R.id.tv_dynamic_number);
		jiaolian_search_head = (TextView) headView.findViewById(R.id.jiaolian_search_head);
		daren_search_head = (TextView) headView.findViewById(R.id.daren_search_head);
		personal_content = (RelativeLayout) headView.findViewById(R.id.personal_content);
		cursor_head = (ImageView) headView.findViewById(R.id.cursor_head);

		// Thumbnails and edit icons share this activity's onClick, where their ids select the
		// action.
		base_info_picture_image1.setOnClickListener(this);
		base_info_picture_image2.setOnClickListener(this);
		base_info_picture_image3.setOnClickListener(this);
		base_info_sign_update.setOnClickListener(this);
		base_info_interest_sign_update.setOnClickListener(this);
		base_info_satisfactory_sign_update.setOnClickListener(this);

		// The list starts in tab-2 mode with refresh and auto load-more on. Tab switches later
		// turn auto load-more off for tab 1 and back on for tab 2.
		personal_list.setDividerHeight(0);
		personal_list.setCanRefresh(true);
		personal_list.setCanLoadMore(false);
		personal_list.setAutoLoadMore(true);
		
		personal_list.addHeaderView(headView);
		// Created here because initBase and refushInit call DisplayImage on it when replies
		// arrive.
		imageLoader = new ImageLoader(this, "notBG");
		
		// Must run after cursor and cursor_head are bound, since it sets their image matrices.
		InitImageView();
		ScreenManager.pushActivity(this);
		// mController is a field initializer, so it already exists when ShareActivity receives it
		// here.
		share = new ShareActivity(mController, this);
	}

	private RelativeLayout data_view;
	private RelativeLayout loading_text;
	private RelativeLayout personal_bg;
	private TextView tv_dynamic_number;
	private TextView tv_fouces_number;
	private TextView tv_funs_number;
	private TextView tv_personal_sign;
	private TextView personal_name;
	private CustomListView personal_list;
	private ImageView image_right;
	private RelativeLayout personal_content;

	private ImageView image_personal_head;
	private ImageView iv_fouces;

	private View headView;
	private ImageLoader imageLoader;
	private HashMap<String, Object> headDataMap;
	private HashMap<String, Object> accountDataMap;

	/**
	 * Sets the title and builds the adapter over newDataList with the shared mController and share
	 * helpers. Then it applies the status bar and title styling, picks the tab text colors and
	 * cursor drawable by ConnData.userSex, and marks the daren labels selected to match currIndex
	 * 2.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initData() {
		titleTv.setText("汗友详情");
		backBtn.setVisibility(View.VISIBLE);
		personalAdapter = new PersonalAdapter(this, newDataList, this, mController, share,
				(PeriscopeLayout) findViewById(R.id.personal_center_all_periscope));
		personal_list.setAdapter(personalAdapter);
		
		//适配状态栏
		NoStatusBar.init(this, R.color.appmain);
		ConnData.setTitle(this,title1);
		
		if (ConnData.userSex) {
			// If the selector XML fails to parse, the exception is dropped and the labels keep
			// their layout colors; the cursor drawables are still switched afterwards.
			XmlResourceParser xrp = getResources().getXml(R.color.faxian_details_selector);
			try {
				ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
				jiaolian_search_head.setTextColor(csl);
				jiaolian_search.setTextColor(csl);
				daren_search_head.setTextColor(csl);
				daren_search.setTextColor(csl);
			} catch (Exception e) {

			}
			cursor.setImageResource(R.drawable.registe_scroll);
			cursor_head.setImageResource(R.drawable.registe_scroll);
		} else {
			XmlResourceParser xrp = getResources().getXml(R.color.faxian_details_nv_selector);
			try {
				ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
				jiaolian_search_head.setTextColor(csl);
				jiaolian_search.setTextColor(csl);
				daren_search_head.setTextColor(csl);
				daren_search.setTextColor(csl);
			} catch (Exception e) {

			}
			cursor.setImageResource(R.drawable.registe_scroll_nv);
			cursor_head.setImageResource(R.drawable.registe_scroll_nv);
		}
		tv_dynamic_number.setVisibility(View.VISIBLE);
		
		jiaolian_search_head.setSelected(false);
		daren_search_head.setSelected(true);
		jiaolian_search.setSelected(false);
		daren_search.setSelected(true);
		
		// Both label pairs call onClick, whose cases treat the two pairs alike apart from how the
		// scroll position is restored.
		jiaolian_search_head.setOnClickListener(this);
		daren_search_head.setOnClickListener(this);
		jiaolian_search.setOnClickListener(this);
		daren_search.setOnClickListener(this);

	}

	/**
	 * Fills the detail panel from baseDataMap. A missing key, wrong type or short list throws
	 * inside the try and is dropped. That stops the fill at that point and leaves every later
	 * field as it was.
	 */
	private void initBase() {
		try{
			number_look.setText(baseDataMap.get("totalViews").toString()+"人看过");
			// JudgeNull chooses between the fixed "保密" text and the value. toString is called
			// first, so an absent key throws before JudgeNull is reached.
			if (ConnData.JudgeNull(baseDataMap.get("age").toString())) {
				info_text_age.setText("保密");
			} else {
				info_text_age.setText(baseDataMap.get("age").toString());
			}
			// isopenInfor gates height and weight. With "0" both show the fixed text. With "1"
			// each shows its value with a unit (stature 175 becomes "175cm", weight 60 becomes
			// "60kg"), or the fixed text when JudgeNull holds. Any other value leaves both views
			// unchanged.
			String isopenInfor = baseDataMap.get("isopenInfor").toString();
			if ("0".equals(isopenInfor)) {
				info_text_height.setText("保密");
			} else if("1".equals(isopenInfor)){
				if (ConnData.JudgeNull(baseDataMap.get("stature"))) {
					info_text_height.setText("保密");
				} else {
					info_text_height.setText(baseDataMap.get("stature").toString()+"cm");
				}
			}
			if ("0".equals(isopenInfor)) {
				info_text_weight.setText("保密");
			} else if("1".equals(isopenInfor)){
				if (ConnData.JudgeNull(baseDataMap.get("weight"))) {
					info_text_weight.setText("保密");
				} else {
					info_text_weight.setText(baseDataMap.get("weight").toString()+"kg");
				}
			}
			if (ConnData.JudgeNull(baseDataMap.get("constellation").toString())) {
				info_text_constellation.setText("保密");
			} else {
				info_text_constellation.setText(baseDataMap.get("constellation").toString());
			}
			if (ConnData.JudgeNull(baseDataMap.get("bloodType").toString())) {
				info_text_blood.setText("保密");
			} else {
				info_text_blood.setText(baseDataMap.get("bloodType").toString());
			}
			base_info_grand_teach.setText(baseDataMap.get("totalTeachingTime").toString());
			base_info_grand_trinee.setText(baseDataMap.get("totalTeachingPerson").toString());
			base_info_location_text.setText(baseDataMap.get("addr").toString());

			// The advantage row is hidden when JudgeNull holds, but its text is still set below
			// either way.
			if (ConnData.JudgeNull(baseDataMap.get("advantage").toString())) {
				base_info_expert_rl.setVisibility(View.GONE);
			} else {
				base_info_expert_rl.setVisibility(View.VISIBLE);
			}
			base_info_sign_expert.setText(baseDataMap.get("advantage").toString());
			base_info_teached_all_time.setText(baseDataMap.get("teachAge").toString() + "年教龄");

			// For teachCareer, an empty list hides the section and one entry fills only the first
			// row. Two or more entries fill both rows from entries 0 and 1, and later entries are
			// not shown. Each time line is built as "start-end" from startTimeStr and endTimeStr.
			ArrayList<Map<String, Object>> teachList = (ArrayList<Map<String, Object>>) baseDataMap.get("teachCareer");
			if (teachList.size() == 0) {
				base_info_teach_rl.setVisibility(View.GONE);
				base_info_exprience_rl_text.setVisibility(View.GONE);
			} else if (teachList.size() == 1) {
				base_info_teach_rl.setVisibility(View.VISIBLE);
				base_info_exprience_rl_text.setVisibility(View.VISIBLE);
				base_info_experience_first_time.setText(teachList.get(0).get("startTimeStr").toString() + "-" + teachList.get(0).get("endTimeStr").toString());
				base_info_experience_first_text.setText(teachList.get(0).get("experience").toString());
			} else if (teachList.size() > 1) {
				base_info_teach_rl.setVisibility(View.VISIBLE);
				base_info_exprience_rl_text.setVisibility(View.VISIBLE);
				base_info_exprience_secound.setVisibility(View.VISIBLE);
				base_info_experience_first_time.setText(teachList.get(0).get("startTimeStr").toString() + "-" + teachList.get(0).get("endTimeStr").toString());
				base_info_experience_first_text.setText(teachList.get(0).get("experience").toString());
				base_info_experience_secound_time.setText(teachList.get(1).get("startTimeStr").toString() + "-" + teachList.get(1).get("endTimeStr").toString());
				base_info_experience_secound_text.setText(teachList.get(1).get("experience").toString());
			}
			// The connector line's height is the two experience rows' measured heights minus the
			// line's current height. For rows of 120 and 120 px and a 2 px line, the new height is
			// 238.
			base_info_line1.getLayoutParams().height = base_info_exprience_first.getMeasuredHeight() + base_info_exprience_secound.getMeasuredHeight() - base_info_line1.getHeight();

			// honors follows the same empty / one / more-than-one split, showing endTimeStr,
			// experience and honor for at most the first two entries.
			ArrayList<Map<String, Object>> honors = (ArrayList<Map<String, Object>>) baseDataMap.get("honors");
			if (honors.size() == 0) {
				base_info_awards_text.setVisibility(View.GONE);
				base_info_awards.setVisibility(View.GONE);
				base_info_awards_first.setVisibility(View.GONE);
				base_info_awards_secound.setVisibility(View.GONE);
			} else if (honors.size() == 1) {
				base_info_awards_text.setVisibility(View.VISIBLE);
				base_info_awards_first_time.setText(honors.get(0).get("endTimeStr").toString());
				base_info_awards_first_game.setText(honors.get(0).get("experience").toString());
				base_info_awards_first_places.setText(honors.get(0).get("honor").toString());
				base_info_awards.setVisibility(View.VISIBLE);
				base_info_awards_first.setVisibility(View.VISIBLE);
				base_info_awards_secound.setVisibility(View.GONE);
			} else if (honors.size() > 1) {
				base_info_awards_text.setVisibility(View.VISIBLE);
				base_info_awards_first_time.setText(honors.get(0).get("endTimeStr").toString());
				base_info_awards_first_game.setText(honors.get(0).get("experience").toString());
				base_info_awards_first_places.setText(honors.get(0).get("honor").toString());
				base_info_awards_secound_time.setText(honors.get(1).get("endTimeStr").toString());
				base_info_awards_secound_game.setText(honors.get(1).get("experience").toString());
				base_info_awards_secound_places.setText(honors.get(1).get("honor").toString());
				base_info_awards.setVisibility(View.VISIBLE);
				base_info_awards_first.setVisibility(View.VISIBLE);
				base_info_awards_secound.setVisibility(View.VISIBLE);
			}

			// certificates uses the same split but shows only the experience text of up to two
			// entries.
			ArrayList<Map<String, Object>> certificates = (ArrayList<Map<String, Object>>) baseDataMap.get("certificates");
			if (certificates.size() == 0) {
				base_info_certificate_rl.setVisibility(View.GONE);
				base_info_picture_text.setVisibility(View.GONE);
			} else if (certificates.size() == 1) {
				base_info_picture_text.setVisibility(View.VISIBLE);
				base_info_certificates_text.setText(certificates.get(0).get("experience").toString());
				base_info_certificates_text_secound.setVisibility(View.GONE);
				base_info_certificates_text.setVisibility(View.VISIBLE);
				base_info_certificate_rl.setVisibility(View.VISIBLE);
			} else if (certificates.size() > 1) {
				base_info_picture_text.setVisibility(View.VISIBLE);
				base_info_certificates_text.setText(certificates.get(0).get("experience").toString());
				base_info_certificates_text_secound.setText(certificates.get(1).get("experience").toString());
				base_info_certificates_text_secound.setVisibility(View.VISIBLE);
				base_info_certificates_text.setVisibility(View.VISIBLE);
				base_info_certificate_rl.setVisibility(View.VISIBLE);
			}

			// Exactly three photos are read. With fewer than three entries, get throws, the catch
			// drops it, and the remaining thumbnails and the isopenInfor store below are skipped.
			// Each URL is also added to photosList, which the thumbnail clicks hand to the viewer;
			// nothing in this class clears that list.
			base_info_picture_number.setText(baseDataMap.get("photosNum").toString() + "张照片");
			ArrayList<Map<String, Object>> photos = (ArrayList<Map<String, Object>>) baseDataMap.get("photos");
			imageLoader.DisplayImage(photos.get(0).get("url").toString(), base_info_picture_image1);
			photosList.add(photos.get(0).get("url").toString());
			imageLoader.DisplayImage(photos.get(1).get("url").toString(), base_info_picture_image2);
			photosList.add(photos.get(1).get("url").toString());
			imageLoader.DisplayImage(photos.get(2).get("url").toString(), base_info_picture_image3);
			photosList.add(photos.get(2).get("url").toString());

			// Published through ActArea only when every step above succeeded.
			ActArea.addVal("isopenInfor", baseDataMap.get("isopenInfor").toString());
			
		}catch (Exception e) {
		}

	}

	/**
	 * For tags, satisfied tags and hobbies, decides whether the chips or a placeholder message
	 * show, then rebuilds the six hobby flow layouts. It runs after BackToUI case 1 has filled the
	 * two tag layouts, so its visibility choices override the ones made there.
	 */
	private void initSign() {
		// The has* flag is checked before the list itself, so a flag for which JudgeNull holds
		// wins even when tags exist. The two branches set different message texts.
		if (ConnData.JudgeNull(baseDataMap.get("hasTag"))) {
			no_base_info_sign.setVisibility(View.VISIBLE);
			base_info_sign_lbl.setVisibility(View.GONE);
			no_base_info_sign.setText("您还没有完善标签，完善后才可以看到哦~");
		} else if (ConnData.JudgeNull(baseDataMap.get("accountTag"))) {
			no_base_info_sign.setVisibility(View.VISIBLE);
			base_info_sign_lbl.setVisibility(View.GONE);
			no_base_info_sign.setText("他还没有完善标签，完善后才可以看到哦~");
		} else {
			no_base_info_sign.setVisibility(View.GONE);
			base_info_sign_lbl.setVisibility(View.VISIBLE);
		}
		if (ConnData.JudgeNull(baseDataMap.get("hasSatisfied"))) {
			no_base_info_satisfactory.setVisibility(View.VISIBLE);
			base_info_satisfactory_lbl.setVisibility(View.GONE);
			no_base_info_satisfactory.setText("您还没有完善标签，完善后才可以看到哦~");
		} else if (ConnData.JudgeNull(baseDataMap.get("satisfied"))) {
			no_base_info_satisfactory.setVisibility(View.VISIBLE);
			base_info_satisfactory_lbl.setVisibility(View.GONE);
			no_base_info_satisfactory.setText("他还没有完善标签，完善后才可以看到哦~");
		} else {
			no_base_info_satisfactory.setVisibility(View.GONE);
			base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
		}
		if (ConnData.JudgeNull(baseDataMap.get("hasHobby"))) {
			no_base_info_interest.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("您还没有完善标签，完善后才可以看到哦~");
		} else if (ConnData.JudgeNull(baseDataMap.get("hobby"))) {
			no_base_info_interest.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("他还没有完善标签，完善后才可以看到哦~");
		} else {
			no_base_info_interest.setVisibility(View.GONE);
			base_info_interest_group.setVisibility(View.VISIBLE);
		}

		// All six hobby layouts are emptied before refilling, so a repeated flag-1 reply does not
		// stack chips.
		base_info_cook_image_lbl.removeAllViews();
		base_info_music_image_lbl.removeAllViews();
		base_info_movie_image_lbl.removeAllViews();
		base_info_book_image_lbl.removeAllViews();
		base_info_trive_image_lbl.removeAllViews();
		base_info_sport_image_lbl.removeAllViews();
		if (hobbyDataList != null && hobbyDataList.size() > 0) {
			for (int i = 0; i < hobbyDataList.size(); i++) {
				String type = hobbyDataList.get(i).get("type").toString();
				// A type of 1 to 6 picks the layout, and any other number adds nothing. A
				// non-numeric type throws NumberFormatException, which the try in BackToUI case 1
				// catches. Example: an entry with type "3" and des "x" adds an "x" chip to the
				// movie layout.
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
			// Each hobby row is shown only if at least one chip landed in its layout.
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
		} else {
			// A null or empty hobby list hides the whole interest group and shows the placeholder,
			// regardless of the flags checked above.
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Computes the cursor's starting x as screenW/4 − bmpW·3/10 in integer math. On a 1080 px
	 * screen with a 100 px bitmap, 270 − 30 gives 240. The same matrix is applied to both cursors
	 * so they line up.
	 */
	private void InitImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.roller).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 4) - (bmpW * 3 / 10);// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.setTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		cursor_head.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Handles tab switches, edit icons and photo thumbnails by view id. Tab cases stash or restore
	 * the post rows and attach or detach the detail panel. The other cases hand values to ActArea
	 * or ActList before launching a screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiaolian_search_head:
			// The guard makes a repeat click on the active tab do nothing, so the rows are not
			// stashed twice.
			if (1 != currIndex) {
				changeSide(R.id.jiaolian_search_head);
				jiaolian_search_head.setSelected(true);
				jiaolian_search.setSelected(true);
				daren_search_head.setSelected(false);
				daren_search.setSelected(false);
				// Attaching personalView as a header shows the detail panel. Auto load-more is
				// turned off because the post rows are about to be emptied.
				personal_list.addHeaderView(personalView);
				personal_list.setAutoLoadMore(false);
				if (personalAdapter != null) {
					// The scroll row and all adapter rows are saved before clearing, so tab 2 can
					// restore both.
					locationDynamic = personal_list.getFirstVisiblePosition();
					allPersonalDataList.clear();
					allPersonalDataList.addAll(personalAdapter.mList);
					personalAdapter.mList.clear(); // 切换数量置空
					personalAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.daren_search_head:
			if (2 != currIndex) {
				changeSide(R.id.daren_search_head);
				jiaolian_search_head.setSelected(false);
				jiaolian_search.setSelected(false);
				daren_search_head.setSelected(true);
				daren_search.setSelected(true);
				// Removing the header and copying the stash back restores the post list as it was
				// left.
				personal_list.removeHeaderView(personalView);
				personal_list.setAutoLoadMore(true);
				if (personalAdapter != null) {
					personalAdapter.mList.clear();
					personalAdapter.mList.addAll(allPersonalDataList);
					personalAdapter.notifyDataSetChanged();
					// The scroll is posted so it runs after the adapter change is laid out. For
					// this header label it only happens when the saved row is past index 2;
					// otherwise the list stays where it lands.
					personal_list.post(new Runnable() {

						@Override
						public void run() {
							if (2 < locationDynamic) {
								personal_list.requestFocusFromTouch();
								personal_list.setSelectionFromTop(locationDynamic, 0);
							}
						}
					});
				} 
			}
			break;
		// UpdateSign receives a different type value per edit icon: 0 here, 7 for the satisfied
		// icon below.
		case R.id.base_info_sign_update:
			ActArea.addVal("UpdateSignType", "0");
			Act.lauchIntent(CoachCenter.this, UpdateSign.class);
			break;
		case R.id.base_info_interest_sign_update:
			Act.lauchIntent(CoachCenter.this, MineUpdateInterest.class);
			break;
		case R.id.base_info_satisfactory_sign_update:
			ActArea.addVal("UpdateSignType", "7");
			Act.lauchIntent(CoachCenter.this, UpdateSign.class);
			break;
		// Each thumbnail passes the whole photosList and its own position (0, 1 or 2) before
		// launching ViewPagerActivity.
		case R.id.base_info_picture_image1:
			ActList.addDataMap("BigUrl", photosList);
			ActArea.addVal("position", "0");
			Act.lauchIntent(CoachCenter.this, ViewPagerActivity.class);
			break;
		case R.id.base_info_picture_image2:
			ActList.addDataMap("BigUrl", photosList);
			ActArea.addVal("position", "1");
			Act.lauchIntent(CoachCenter.this, ViewPagerActivity.class);
			break;
		case R.id.base_info_picture_image3:
			ActList.addDataMap("BigUrl", photosList);
			ActArea.addVal("position", "2");
			Act.lauchIntent(CoachCenter.this, ViewPagerActivity.class);
			break;
		case R.id.jiaolian_search:
			if (1 != currIndex) {
				changeSide(R.id.jiaolian_search);
				jiaolian_search_head.setSelected(true);
				jiaolian_search.setSelected(true);
				daren_search_head.setSelected(false);
				daren_search.setSelected(false);
				personal_list.addHeaderView(personalView);
				// Unlike the header label, this path also forces personalView visible.
				personalView.setVisibility(View.VISIBLE);
				personal_list.setAutoLoadMore(false);
				if (personalAdapter != null) {
					allPersonalDataList.clear();
					allPersonalDataList.addAll(personalAdapter.mList);
					locationDynamic = personal_list.getFirstVisiblePosition();
					
					// Rounds the saved row: if the first child is scrolled off by more than half
					// its height, the next row is saved instead. Example: a top of −120 with a
					// height of 200 gives 120 > 100, so the position is incremented.
					if (-personal_list.getChildAt(0).getTop() > personal_list.getChildAt(0).getHeight()/2) {
						locationDynamic ++;
					}
					personalAdapter.mList.clear(); // 切换数量置空
					personalAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.daren_search:
			if (2 != currIndex) {
				changeSide(R.id.daren_search);
				jiaolian_search_head.setSelected(false);
				jiaolian_search.setSelected(false);
				daren_search_head.setSelected(true);
				daren_search.setSelected(true);
				personal_list.removeHeaderView(personalView);
				personal_list.setAutoLoadMore(true);
				if (personalAdapter != null) {
					personalAdapter.mList.clear();
					personalAdapter.mList.addAll(allPersonalDataList);
					personalAdapter.notifyDataSetChanged();
					// This restore always runs. It uses the combined height of the title bar and
					// the overlay tab bar as the top offset, placing the saved row just below
					// both.
					personal_list.post(new Runnable() {

						@Override
						public void run() {
							personal_list.requestFocusFromTouch();
							personal_list.setSelectionFromTop(locationDynamic, title1.getHeight() + rl_text.getHeight());
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Slides both tab cursors and records the new tab in currIndex. It computes one = offset·2 +
	 * bmpW·3/7; with offset 240 and bmpW 100 that is 480 + 42 = 522. Moving to tab 1 animates from
	 * one to 0, moving to tab 2 from offset to one, and reselecting a tab builds a zero-length
	 * move. view must be one of the four label ids, because any other id leaves animation null and
	 * the calls at the end throw.
	 */
	public void changeSide(int view) {

		Animation animation = null;
		int one = offset * 2 + bmpW * 3 / 7;
		switch (view) {
		case R.id.jiaolian_search_head:
			if (currIndex == 2) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(0, 0, 0, 0);
			}
			// The post count line is hidden on tab 1 and shown again on tab 2.
			tv_dynamic_number.setVisibility(View.GONE);
			currIndex = 1;

			break;
		case R.id.daren_search_head:
			if (currIndex == 1) {
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(one, one, 0, 0);
			}
			tv_dynamic_number.setVisibility(View.VISIBLE);
			currIndex = 2;
			break;
		case R.id.jiaolian_search:
			if (currIndex == 2) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(0, 0, 0, 0);
			}
			tv_dynamic_number.setVisibility(View.GONE);
			currIndex = 1;

			break;
		case R.id.daren_search:
			if (currIndex == 1) {
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(one, one, 0, 0);
			}
			tv_dynamic_number.setVisibility(View.VISIBLE);
			currIndex = 2;
			break;
		}
		// fillAfter keeps the cursor at its end point. One animation object drives both cursors so
		// they move together.
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
		cursor_head.startAnimation(animation);
	}

	/**
	 * Photo URLs collected by initBase in display order; thumbnail clicks pass the list to the
	 * viewer.
	 */
	private List<String> photosList = new ArrayList<String>();

	/**
	 * Fills the header from headDataMap and accountDataMap, both set by the flag-6 reply, so it
	 * must not run before that reply arrives. It branches on whether the shown account id equals
	 * ConnData.getId(). On the viewer's own page the edit icons show and the follow button hides;
	 * otherwise the reverse.
	 */
	private void refushInit() {
		if (ConnData.getId().equals(accountDataMap.get("id").toString())) {
			titleTv.setText("我");
			rl_image_right.setVisibility(View.VISIBLE);
			iv_fouces.setVisibility(View.GONE);
			image_right.setImageResource(R.drawable.setting_share_selector);
			base_info_sign_update.setVisibility(View.VISIBLE);
			base_info_interest_sign_update.setVisibility(View.VISIBLE);
			base_info_satisfactory_sign_update.setVisibility(View.VISIBLE);
		} else {
			titleTv.setText("教练详情");
			rl_image_right.setVisibility(View.VISIBLE);
			iv_fouces.setVisibility(View.VISIBLE);
			image_right.setImageResource(R.drawable.share_selector);
			base_info_sign_update.setVisibility(View.GONE);
			base_info_interest_sign_update.setVisibility(View.GONE);
			base_info_satisfactory_sign_update.setVisibility(View.GONE);
		}

		// The follow icon state comes from ConnData's cached focus list. When not logged in, the
		// icon keeps whatever resource it already had.
		if (ConnData.loginState) {
			if (ConnData.getFocusList().contains(accountDataMap.get("id").toString())) {
				iv_fouces.setImageResource(R.drawable.wo_btn_quxiaoguanzhu);
			} else {
				if (ConnData.userSex) {
					iv_fouces.setImageResource(R.drawable.wo_btn_1_jiaguanzhu);
				} else {
					iv_fouces.setImageResource(R.drawable.wo_btn_0_jiaguanzhu);
				}
			}
		}
		// The account map is cached under "Account" and the nickname under PersonalNameShare for
		// other screens to read.
		ActCache.addDataMap("Account", accountDataMap);
		imageLoader.DisplayImage(accountDataMap.get("avatar").toString(), image_personal_head);
		personal_name.setText(accountDataMap.get("nickname").toString());
		ActArea.addVal("PersonalNameShare", accountDataMap.get("nickname").toString());
		// The signature falls back to an empty string when JudgeNull holds.
		if (!ConnData.JudgeNull(accountDataMap.get("signature").toString())) {
			tv_personal_sign.setText(accountDataMap.get("signature").toString());
		} else {
			tv_personal_sign.setText("");
		}
		tv_fouces_number.setText(headDataMap.get("focusNum").toString());
		tv_funs_number.setText(headDataMap.get("fansNum").toString());

		// The scroll hook hides the overlay tab bar rl_text while the sum of the first child's
		// top, personal_content's height and −title1's height stays at or above 0 and the first
		// visible row is below 2. Example: top −300, content 500 and title 150 give 50, so the bar
		// stays hidden. The hook is registered again on each call.
		personal_list.setOnCustomDistanceScroll(new CustomListView.OnCustomDistanceScroll() {
			@Override
			public void onScrollDistance() {
				if (0 <= (personal_list.getChildAt(0).getTop() + personal_content.getHeight() + -title1.getHeight()) && 2 > personal_list.getFirstVisiblePosition()) {
					rl_text.setVisibility(View.GONE);
					ConnData.setTitle(CoachCenter.this, title1);
				} else {
					rl_text.setVisibility(View.VISIBLE);
					ConnData.setTitle(CoachCenter.this, title1);
				}

			}
		});

	}

	/**
	 * Shows the empty background unless the latest page has more than one row, and colors the
	 * follow and fan counts by ConnData.userSex.
	 */
	public void initList() {
		if (newDataList.size() > 1) {
			personal_bg.setVisibility(View.GONE);
		} else {
			personal_bg.setVisibility(View.VISIBLE);
		}
		if (ConnData.userSex) {
			tv_fouces_number.setTextColor(getResources().getColor(R.color.appmain));
			tv_funs_number.setTextColor(getResources().getColor(R.color.appmain));
		} else {
			tv_fouces_number.setTextColor(getResources().getColor(R.color.appNmain));
			tv_funs_number.setTextColor(getResources().getColor(R.color.appNmain));
		}

	}

	/**
	 * Wires the back action, the share/settings button, the follow and fan counts, the photo
	 * count, the avatar and the follow button, then attaches the refresh and load-more listeners.
	 * Most handlers read accountDataMap, so they need the flag-6 reply to have arrived first.
	 */
	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ScreenManager.popActivity();
			}
		});

		// On the viewer's own page this opens a settings-plus-share popup; on anyone else's it
		// opens the share popup directly. Both paths end in shareContent with the chosen channel
		// number.
		rl_image_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果是自己，弹出设置和分享选项
				if(ConnData.getId().equals(accountDataMap.get("id").toString())){
					new SettingPopupWindows(CoachCenter.this, findViewById(R.id.personal_center_all), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Act.lauchIntent(CoachCenter.this, Setting.class);
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 分享
							sharePopupWindow = new SharePopupWindow(CoachCenter.this, null, false, "分享主页", true);
							sharePopupWindow.showAtLocation((View) findViewById(R.id.personal_center_all), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							sharePopupWindow.setOnListenerShare(new SharePopupWindow.OnListenerShare() {
								@Override
								public void onListener(int thirdType) {
									shareContent(thirdType);
								}
							});
						}
					});
					//否则就只显示分享
				}else {
					sharePopupWindow = new SharePopupWindow(CoachCenter.this, null, false, "分享主页", true);
					sharePopupWindow.showAtLocation((View) findViewById(R.id.personal_center_all), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
					sharePopupWindow.setOnListenerShare(new SharePopupWindow.OnListenerShare() {
						@Override
						public void onListener(int thirdType) {
							shareContent(thirdType);
						}
					});
				}
			}
		});
		tv_fouces_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关注
				ActArea.addVal("FoucesListID", accountDataMap.get("id").toString());
				Act.lauchIntent(CoachCenter.this, FoucesList.class);

			}
		});

		tv_funs_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 粉丝
				ActArea.addVal("FansAccount", accountDataMap.get("id").toString());
				Act.lauchIntent(CoachCenter.this, FansList.class);

			}
		});

		base_info_picture_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id comes from the same PersonalCenter key used for the requests rather than
				// from accountDataMap, so this click works before the header reply.
				ActArea.addVal("CoachPictureID", ActArea.getVal("PersonalCenter"));
				Act.lauchIntent(CoachCenter.this, CoachPictureList.class);
			}
		});

		image_personal_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 更改个人信息
				// On one's own page the avatar opens the info editor. Otherwise a one-item list
				// holding the avatar URL is passed to the pager at position 0.
				if (ConnData.getId().equals(accountDataMap.get("id").toString())) {
					Act.lauchIntent(CoachCenter.this, UpdateMineInfo.class);
				} else {
					ArrayList<String> headUrl = new ArrayList<String>();
					headUrl.add(accountDataMap.get("avatar").toString());
					ActList.addDataMap("BigUrl", headUrl);
					ActArea.addVal("position", "0");
					Act.lauchIntent(CoachCenter.this, ViewPagerActivity.class);
				}
			}
		});

		iv_fouces.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logged-out users are sent to Login. Otherwise a POST with friendId goes out with
				// flag 7, and case 7 in BackToUI flips the local follow state when the reply
				// returns.
				if (!ConnData.loginState) {
					Act.lauchIntent(CoachCenter.this, Login.class);
					return;
				} else {
					// 关不关注
					Map<String, String> map = new HashMap<String, String>();
						map.put("friendId", accountDataMap.get("id").toString());
						
						Connet.getPostData(CoachCenter.this, CoachCenter.this, map, ConnData.getUrl() + "account/update/accountFriend.htm", "7");
					}
				
			}
		});
		// Refresh and load-more reply through BackToUI with flags 2 and 3.
		personal_list.setOnRefreshListener(mListView_refresh);
		personal_list.setOnLoadListener(mListView_loadmore);
	}

	/**
	 * A single share service used by the adapter, ShareActivity and the sign-in callback in
	 * onActivityResult.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.valvolor.app");

	/** 分享 */
	public void shareContent(int thirdType) {
		// Builds the share link from the shown account id and the viewer's id, and a title that
		// includes the nickname, then dispatches on thirdType. Channels 1 to 4 pass the signature,
		// title, link and avatar to the matching ShareActivity method, except 2, which passes a
		// single space as the text. Channel 5 sends a fixed message with the nickname and the
		// avatar but no link. Channel 6 opens a selection dialog over R.array.item that only shows
		// a toast for any choice. Other values do nothing.
		targetUrl = ConnData.shareUrl + "account/shareCoachDetailCenter.htm?accountId=" + accountDataMap.get("id").toString()+"&vieweraccountId="+ConnData.getId();
		popTitle = "终于找到你@" + accountDataMap.get("nickname").toString() + "，火速更衣，随教练出汗";
		switch (thirdType) {
		case 1:
			content = accountDataMap.get("signature").toString();
			imageUrl = accountDataMap.get("avatar").toString();
			share.wxCircleShare(mController, this, content, popTitle, targetUrl, imageUrl);
			break;
		case 2:
			content =accountDataMap.get("signature").toString();
			imageUrl = accountDataMap.get("avatar").toString();
			share.wxShare(mController, this, " ", popTitle, targetUrl, imageUrl);
			break;
		case 3:
			content = accountDataMap.get("signature").toString();
			imageUrl = accountDataMap.get("avatar").toString();
			share.QQShare(mController, this, content, popTitle, targetUrl, imageUrl);
			break;
		case 4:
			content =accountDataMap.get("signature").toString();
			imageUrl = accountDataMap.get("avatar").toString();
			share.QZoneShare(mController, this, content, popTitle, targetUrl, imageUrl);
			break;
		case 5:
			content = "终于找到你@约汗YH，火速更衣，随教练出汗【约汗运动】里搜“" + accountDataMap.get("nickname").toString() + "”，加我！下载地址>>http://www.download.example/";
			imageUrl = accountDataMap.get("avatar").toString();
			share.SinaShare(mController, this, content, imageUrl);
			break;
		case 6:
			  final String[] items = getResources().getStringArray(R.array.item);
				DialogMgr.selectDlg(this, items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ValvoLorToast.showToast(CoachCenter.this, "举报成功", 1);
					}
				});
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from share sign-in are routed to the Umeng SSO handler registered for this
		// request code; codes with no handler are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		// 使用SSO授权必须添加如下代码
		 UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		 if(ssoHandler != null){
		         ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		 }
	}

	@Override
	public void BackToUI(Object result) {
		if(!ConnData.JudgeNull(result)){
		switch (clickType) {

		}
		}

	}

	@Override
	public void BackToUI(Object result, String flag) {
		// A null result is skipped entirely, so no loading view or refresh indicator is reset for
		// it. The flag is the string passed with each request and must parse as an integer.
		if (result != null) {
			switch (Integer.parseInt(flag)) {
			// First post page: fewer than 10 rows turns off load-more. While tab 1 is active the
			// rows go to the stash so they appear when tab 2 returns; otherwise they replace the
			// adapter's list. The loading view is then swapped for the content.
			case 0:
				dataMap = (HashMap<String, Object>) result;
				newDataList = (List<HashMap<String, Object>>) dataMap.get("list");
				if (newDataList.size() < 10) {
					nextPageFlag = 0;
				}
				initList();
				if (newDataList!=null) {
					if (1 == currIndex) {
						allPersonalDataList.addAll(newDataList);
					} else {
						// After this assignment the adapter and newDataList share one list object,
						// so clearing mList on a tab switch also empties newDataList.
						personalAdapter.mList = newDataList;
						personalAdapter.notifyDataSetChanged();
					}
				}
				
				tv_dynamic_number.setText("已发布" + dataMap.get("rowCount").toString() + "条动态");
				data_view.setVisibility(View.VISIBLE);
				loading_text.setVisibility(View.GONE);
				break;
			case 1:
				// Fills the detail panel. Any exception while parsing or displaying is swallowed,
				// which can leave the panel partly filled.
				try{
					baseDataMap = (HashMap<String, Object>) result;
					initBase();
					
					// 个人标签
					satisfiedDataList = (List<HashMap<String, Object>>) baseDataMap.get("accountTag");
					base_info_sign_lbl.removeAllViews();
					if (satisfiedDataList != null && satisfiedDataList.size() > 0) {
						base_info_sign_lbl.setVisibility(View.VISIBLE);
						no_base_info_sign.setVisibility(View.GONE);
						for (int i = 0; i < satisfiedDataList.size(); i++) {
							setTemp(base_info_sign_lbl, satisfiedDataList.get(i).get("des").toString());
						}
					} else {
						base_info_sign_lbl.setVisibility(View.GONE);
						no_base_info_sign.setVisibility(View.VISIBLE);
					}
					accountTagDataList = (List<HashMap<String, Object>>) baseDataMap.get("satisfied");
					base_info_satisfactory_lbl.removeAllViews();
					if (accountTagDataList != null && accountTagDataList.size() > 0) {
						base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
						no_base_info_satisfactory.setVisibility(View.GONE);
						for (int i = 0; i < accountTagDataList.size(); i++) {
							setTemp(base_info_satisfactory_lbl, accountTagDataList.get(i).get("des").toString());
						}
					} else {
						base_info_satisfactory_lbl.setVisibility(View.GONE);
						no_base_info_satisfactory.setVisibility(View.VISIBLE);
					}
					// 爱好
					hobbyDataList = (List<HashMap<String, Object>>) baseDataMap.get("hobby");
					// initSign runs last and can override the visibility just set, based on the
					// has* flags.
					initSign();
				}catch (Exception e) {
				}
				
				break;
			// Refresh reply: exactly 10 rows re-enables load-more, and any other count disables
			// it. On tab 1 neither the adapter nor the stash is touched. refushInit then repaints
			// the header, relying on accountDataMap from flag 6.
			case 2:
				dataMap = (HashMap<String, Object>) result;
				newDataList = (List<HashMap<String, Object>>) dataMap.get("list");
				if (newDataList.size() < 0) {
					newDataList.clear();
					personal_bg.setVisibility(View.VISIBLE);
				}
				if (newDataList.size() == 10) {
					nextPageFlag = 1;
				} else {
					nextPageFlag = 0;
				}
				if (personalAdapter != null) {
					if (1 == currIndex) {
					} else {
						personalAdapter.mList = newDataList;
						personalAdapter.notifyDataSetChanged();
					}

				}
				personal_list.onRefreshComplete();
				refushInit();

				break;
			// Load-more reply: rows are appended to the adapter's list, and an empty page shows
			// the bottom toast instead. The load-more indicator is ended in both branches.
			case 3:
				dataMap = (HashMap<String, Object>) result;
				newDataList = (List<HashMap<String, Object>>) dataMap.get("list");
				if (newDataList.size() < 0) {
					newDataList.clear();
				}
				// Any page shorter than 10 turns paging off after this load.
				if (newDataList.size() < 10) {
					nextPageFlag = 0;
				}
				if (newDataList.size() == 0) {
					ValvoLorToast.showToast(this, getResources().getString(R.string.bottom_text), 1);
					personal_list.onLoadMoreComplete();
				} else {
					if (personalAdapter != null) {
						personalAdapter.mList.addAll(newDataList);
						personalAdapter.notifyDataSetChanged();
						personal_list.onLoadMoreComplete();
					}
					personal_list.onRefreshComplete();
				}
				break;
			// The two detail replies are cached under dynamicDetails and dynamicCommentDetails.
			// The shared counter opens DynamicDetails only after both have arrived, in either
			// order.
			case 4:
				dataMap = (HashMap<String, Object>) result;
				ActCache.addDataMap("dynamicDetails", dataMap);
				jumpToDetails++;
				if(2==jumpToDetails){
					jumpToDetails=0;
					Act.lauchIntent(CoachCenter.this, DynamicDetails.class);
				}
			break;
			case 5:
				dataMap = (HashMap<String, Object>) result;
				ActCache.addDataMap("dynamicCommentDetails", dataMap);
				jumpToDetails++;
				if(2==jumpToDetails){
					jumpToDetails=0;
				Act.lauchIntent(CoachCenter.this, DynamicDetails.class);
				}
			break;
			// Header reply: the nested "account" map is pulled out before refushInit, which needs
			// both maps.
			case 6:
				headDataMap = (HashMap<String, Object>) result;
				accountDataMap = (HashMap<String, Object>) headDataMap.get("account");
				refushInit();
			break;
			// The follow state is flipped from the local focus list, not from the reply body. A
			// followed id is removed and the follow icon returns; otherwise the id is added and
			// the other icon shows.
			case 7:
				if (ConnData.getFocusList().contains(accountDataMap.get("id").toString())) {
					if (ConnData.userSex) {
						iv_fouces.setImageResource(R.drawable.wo_btn_1_jiaguanzhu);
					} else {
						iv_fouces.setImageResource(R.drawable.wo_btn_0_jiaguanzhu);
					}
					ConnData.getFocusList().remove(accountDataMap.get("id").toString());
				} else {
					ConnData.getFocusList().add(accountDataMap.get("id").toString());
					iv_fouces.setImageResource(R.drawable.wo_btn_quxiaoguanzhu);
				}
			break;
			// Reloads page 1 of the posts through the flag-0 path.
			case 8:
				Connet.getGetData(this, this, mineUrl + ActArea.getVal("PersonalCenter") + "&page=1&pageSize=10", "0");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Pull-to-refresh resets index to 1 and refetches page 1 with flag 2, so load-more counts from
	 * there again.
	 */
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			index = 1;
			Connet.getGetData(CoachCenter.this, CoachCenter.this, mineUrl + ActArea.getVal("PersonalCenter") + "&page=" + 1 + "&pageSize=10", "2");
		}
	};

	/**
	 * With nextPageFlag at 0 no request is sent. Otherwise index advances first, so after page 1
	 * the request asks for page=2 with flag 3.
	 */
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			if (nextPageFlag == 0) {
				ValvoLorToast.showToast(CoachCenter.this, getResources().getString(R.string.bottom_text), 1);
				personal_list.onLoadMoreComplete();
				personal_list.onRefreshComplete();
			} else {
				index += 1;
				Connet.getGetData(CoachCenter.this, CoachCenter.this, mineUrl + ActArea.getVal("PersonalCenter") + "&page=" + index + "&pageSize=10", "3");
			}
		}
	};

	/* 加入标签 */
	private void setTemp(FlowLayout view, String value) {
		// Each chip is a fresh TextView from item_button, appended to the end of the given
		// FlowLayout. It gets 15 px side and 5 px vertical margins, a background chosen by
		// ConnData.userSex, and its text stored as its tag.
		TextView childBtn = (TextView) LayoutInflater.from(this).inflate(R.layout.item_button, null);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
}
