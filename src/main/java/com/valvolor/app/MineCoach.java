/*
 * Shows the logged-in user's coach profile as a Fragment whose single CustomListView serves two
 * tabs: a paged list of posts (currIndex 2) and a profile-details panel that is added as an extra
 * list header (currIndex 1). Android calls onCreate, then onCreateView, then onActivityCreated.
 * onCreate captures the context, onCreateView inflates the layout, and onActivityCreated runs
 * initView, initData and initListener in that order. When the user is logged in, onResume fires
 * three GET requests through Connet. Every response comes back through BackToUI(result, flag),
 * where the flag string picks the handler: "0" for the first post page, "1" for profile details,
 * "6" for header and account data, "2" for pull-to-refresh, "3" for the next page and "7" for the
 * follow toggle. While the details tab is showing, the posts are parked in allPersonalDataList and
 * the adapter list is emptied; switching back restores them.
 */
package com.valvolor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.valvolor.app.personal.CoachPictureList;
import com.valvolor.app.personal.FansList;
import com.valvolor.app.personal.FoucesList;
import com.valvolor.app.personal.MineUpdateInterest;
import com.valvolor.app.personal.UpdateMineInfo;
import com.valvolor.app.personal.UpdateSign;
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
 * Receives Connet responses through the ActBackToUI callbacks and acts as the shared click
 * listener for the photo thumbnails, the edit buttons, both pairs of tab labels and every tag chip
 * built by setTemp.
 */
public class MineCoach extends Fragment implements ActBackToUI, UIInterface,OnClickListener{
	private View view, personalView,headView;// 教练、达人展示页面
	private RelativeLayout rl_image_right, title1, mine_content,title,
			mine_all, title_kong,rl_text,loading_text,data_view,
			personal_content,base_info_book_rl,base_info_movie_rl,base_info_music_rl,
			base_info_cook_rl,base_info_trive_rl,base_info_sport_rl,base_info_exprience_first,
			base_info_exprience_secound,base_info_awards,base_info_teach_rl,base_info_awards_first,
			base_info_awards_secound,base_info_certificate_rl,base_info_interest_group,
			base_info_location,personal_bg;
	private LinearLayout linear_title;
	private ImageView backBtn, personalImageView,image_right,cursor_head,iv_fouces,cursor;
	private TextView titleTv, daren_search_head, jiaolian_search_head, personal_name,
			tv_fouces_number, tv_funs_number,tv_dynamic_number,number_look,
			base_info_experience_first_time,
			base_info_experience_first_text,base_info_experience_secound_time,tv_personal_sign,
			base_info_experience_secound_text,base_info_certificates_text_secound,
			base_info_awards_first_time,base_info_awards_first_game,base_info_awards_first_places,
			base_info_awards_secound_time,base_info_awards_secound_game,base_info_awards_secound_places,
			base_info_picture_number,base_info_grand_teach,base_info_grand_trinee,base_info_teached_all_time,
			base_info_sign_expert,base_info_certificates_text,no_base_info_sign,no_base_info_interest,
			base_info_location_text,base_info_exprience_rl_text,base_info_awards_text,base_info_line1,
			base_info_picture_text,info_text_constellation,info_text_age,info_text_height,no_base_info_satisfactory,
			info_text_weight,info_text_blood,jiaolian_search,daren_search;
	private LinearLayout personal_center_all;
	private CustomListView personal_list;
	private PersonalAdapter personalAdapter;
	/**
	 * currIndex is the selected tab (1 = details, 2 = posts) and starts at 2 to match the initial
	 * selection in initData. index is the last requested post page. nextPageFlag is 1 while
	 * another page may exist and 0 once a short page has arrived. locationDynamic saves the list
	 * position while the details tab is shown. bmpW and offset position the tab cursor.
	 */
	private int locationDynamic = 0,bmpW,offset,currIndex = 2,index = 1,nextPageFlag=1,screenW,clickType;
	private Context context;
	private List<HashMap<String, Object>> dataList;
	private HashMap<String, Object> dataMap;
	/**
	 * Each URL ends in "accountId=", so the caller appends ConnData.getId(); the post URL also
	 * gets page and pageSize parameters appended.
	 */
	private String mineUrl = ConnData.url+"account/coachDynamicList.htm?accountId=",baseInfoUrl = ConnData.url+"account/coachHomePage.htm?accountId=",
					baseHeadInfoUrl = ConnData.url+"account/coachInforDetail.htm?accountId=";

	/**
	 * newDataList holds the most recently received page of posts. The other two lists keep the tag
	 * lists read from the profile response under "accountTag" and "satisfied".
	 */
	private List<HashMap<String, Object>> newDataList = new ArrayList<HashMap<String,Object>>(),satisfiedDataList = new ArrayList<HashMap<String,Object>>(),accountTagDataList = new ArrayList<HashMap<String,Object>>();
	private List<HashMap<String, Object>> hobbyDataList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Parking area for the post list while the details tab is shown; page-1 responses that arrive
	 * in that state are appended here rather than to the adapter.
	 */
	private List<HashMap<String,Object>> allPersonalDataList = new ArrayList<HashMap<String,Object>>();
	/**
	 * baseDataMap comes from the flag "1" response. headDataMap comes from the flag "6" response,
	 * and accountDataMap is its "account" entry; the follow, fans, avatar and share handlers read
	 * accountDataMap, so they need that response to have arrived first.
	 */
	private HashMap<String, Object> baseDataMap = new HashMap<String,Object>(),headDataMap,accountDataMap;// 个人信息
	private ImageLoader imageLoader;
	private FlowLayout base_info_sport_image_lbl,base_info_cook_image_lbl,base_info_music_image_lbl,
				base_info_movie_image_lbl,base_info_book_image_lbl,base_info_trive_image_lbl,
				base_info_sign_lbl,base_info_satisfactory_lbl;
	private ImageView base_info_picture_image1,base_info_picture_image2,base_info_picture_image3,
			base_info_sign_update,base_info_interest_sign_update,base_info_satisfactory_sign_update;

	/**
	 * Counts arrivals of the flag "4" and "5" responses so that DynamicDetails opens only after
	 * two of them have been cached.
	 */
	private int jumpToDetails = 0;
	/**
	 * URLs of the three thumbnails shown by initBase, handed to ViewPagerActivity when a thumbnail
	 * is tapped.
	 */
	private List<String> photosList = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.personal_center, container,false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initData uses views found in initView and the share object created
		// there, and initListener attaches to views that both earlier calls prepared.
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void onResume() {
		// Each resume resets paging and clears the parked list before reloading, so returning to
		// the page always starts again from page 1. A logged-out user triggers no requests, and
		// the previous content stays on screen.
		if(ConnData.loginState){
			index = 1;
			nextPageFlag = 1;
			allPersonalDataList.clear();
			// The three flags route the responses to BackToUI: "0" for the first post page, "1"
			// for profile details and "6" for header and account data.
			Connet.getGetData(this, context, mineUrl + ConnData.getId()+"&page=1&pageSize=10", "0");
			Connet.getGetData(this, context, baseInfoUrl + ConnData.getId(),"1");
			Connet.getGetData(this, context, baseHeadInfoUrl + ConnData.getId(),"6");
		}
		super.onResume();
		// Umeng analytics page start; onPause ends the same "Mine" page.
		MobclickAgent.onPageStart("Mine"); //统计页面
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Mine");
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registerReceiver call in initData.
		context.unregisterReceiver(mRefreshMineBroadcastReceiver);
		super.onDestroyView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is captured here, before onActivityCreated, because initView and initData cast
		// it to Activity and use it to inflate views.
		context=getActivity();
	}

	@Override
	public void initView() {
		title_kong = (RelativeLayout) view.findViewById(R.id.title_kong);
		title = (RelativeLayout) view.findViewById(R.id.title);
		rl_image_right = (RelativeLayout) view.findViewById(R.id.rl_image_right);
		image_right = (ImageView) view.findViewById(R.id.image_right);
		title1 = (RelativeLayout) view.findViewById(R.id.title1);
		backBtn = (ImageButton) view.findViewById(R.id.backBtn);
		linear_title = (LinearLayout) view.findViewById(R.id.linear_title);
		titleTv = (TextView) view.findViewById(R.id.titleTv);
		loading_text = (RelativeLayout) view.findViewById(R.id.loading_text);
		personal_center_all = (LinearLayout) view.findViewById(R.id.personal_center_all);
		data_view = (RelativeLayout) view.findViewById(R.id.data_view);
		personal_bg = (RelativeLayout) view.findViewById(R.id.personal_bg);
		personal_list = (CustomListView) view.findViewById(R.id.personal_list);
		rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
		cursor = (ImageView) view.findViewById(R.id.cursor);
		jiaolian_search = (TextView) view.findViewById(R.id.jiaolian_search);
		daren_search = (TextView) view.findViewById(R.id.daren_search);
		
		// // ---------------------------------------------初始化信息界面
		personalView = LayoutInflater.from(context).inflate(
				R.layout.coach_base_info, null);
		// The profile-details views all live in personalView, which is not attached to anything
		// yet; it becomes a list header only while the details tab is selected.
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
		base_info_awards_first = (RelativeLayout) personalView.findViewById(R.id.base_info_awards_first);
		base_info_awards_secound = (RelativeLayout) personalView.findViewById(R.id.base_info_awards_secound);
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
		no_base_info_satisfactory = (TextView) personalView.findViewById(R.id.no_base_info_satisfactory);
		base_info_cook_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_cook_rl); 
		base_info_music_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_music_rl);
		base_info_movie_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_movie_rl);
		base_info_book_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_book_rl);
		base_info_trive_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_trive_rl); 
		base_info_sport_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_sport_rl);
		base_info_awards_first = (RelativeLayout) personalView.findViewById(R.id.base_info_awards_first);
		base_info_awards_secound = (RelativeLayout) personalView.findViewById(R.id.base_info_awards_secound);
		base_info_awards = (RelativeLayout) personalView.findViewById(R.id.base_info_awards);
		base_info_certificate_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_certificate_rl);
		base_info_teach_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_teach_rl);
		base_info_exprience_secound = (RelativeLayout) personalView.findViewById(R.id.base_info_exprience_secound);
		base_info_exprience_rl_text = (TextView) personalView.findViewById(R.id.base_info_exprience_rl_text);
		base_info_awards_text = (TextView) personalView.findViewById(R.id.base_info_awards_text);
		base_info_picture_text = (TextView) personalView.findViewById(R.id.base_info_picture_text);
		base_info_cook_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_cook_image_lbl);
		base_info_music_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_music_image_lbl);
		base_info_movie_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_movie_image_lbl);
		base_info_book_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_book_image_lbl);
		base_info_trive_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_trive_image_lbl);
		base_info_sport_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_sport_image_lbl);
		base_info_sign_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_sign_lbl);
		base_info_satisfactory_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_satisfactory_lbl);
		base_info_exprience_first = (RelativeLayout) personalView.findViewById(R.id.base_info_exprience_first);
		base_info_exprience_secound = (RelativeLayout) personalView.findViewById(R.id.base_info_exprience_secound);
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
		base_info_interest_group = (RelativeLayout) personalView.findViewById(R.id.base_info_interest_group);
		no_base_info_interest = (TextView)personalView.findViewById(R.id.no_base_info_interest);
		base_info_location = (RelativeLayout) personalView.findViewById(R.id.base_info_location);
		

		// ------------------------------------------------初始化HEAD页面
		headView = LayoutInflater.from(context).inflate(R.layout.personal_head, null);
		// The header views live in headView, which is added below as a permanent list header and
		// so stays on screen in both tabs.
		personalImageView = (ImageView) headView.findViewById(R.id.image_personal_head);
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
		
		//设置图片监听器
		base_info_picture_image1.setOnClickListener(this);
		base_info_picture_image2.setOnClickListener(this);
		base_info_picture_image3.setOnClickListener(this);
		base_info_sign_update.setOnClickListener(this);
		base_info_interest_sign_update.setOnClickListener(this);
		base_info_satisfactory_sign_update.setOnClickListener(this);
		// The three edit buttons are forced visible because this page always shows the user's own
		// profile.
		base_info_sign_update.setVisibility(View.VISIBLE);
		base_info_interest_sign_update.setVisibility(View.VISIBLE);
		base_info_satisfactory_sign_update.setVisibility(View.VISIBLE);

		// ------------------------------------------------------动态列表
		personal_list.setDividerHeight(0);
		// Pull-to-refresh calls mListView_refresh and bottom loading calls mListView_loadmore;
		// both listeners are attached in initListener.
		personal_list.setCanRefresh(true);
		personal_list.setCanLoadMore(false);
		personal_list.setAutoLoadMore(true);
		// A header added here comes before any header that the tab switch adds later, so
		// personalView always appears below the avatar header.
		personal_list.addHeaderView(headView);

		imageLoader = new ImageLoader(context, "notBG");
		// Needs the cursor from the lookups above and a context that is an Activity, because it
		// reads the window's display metrics.
		InitImageView();
		ScreenManager.pushActivity((Activity) context);
		// mController is a field initializer, so it already exists when this runs; initData passes
		// the resulting share object to the adapter.
		share = new ShareActivity(mController, context);
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		titleTv.setText("我");
		backBtn.setVisibility(View.GONE);
		rl_image_right.setVisibility(View.VISIBLE);
		iv_fouces.setVisibility(View.GONE);

		image_right.setImageResource(R.drawable.setting_share_selector);
		// The adapter starts out sharing the newDataList instance. Later responses replace
		// personalAdapter.mList with a new list or refill it in place.
		personalAdapter = new PersonalAdapter(context, newDataList, this, mController, share,
				(PeriscopeLayout) view.findViewById(R.id.personal_center_all_periscope));
		personal_list.setAdapter(personalAdapter);

		//--------------------------初始化顶部四个页面颜色样式等信息-----------------------
		NoStatusBar.init(((Activity) context), R.color.appmain);
		title1.setBackgroundResource(R.color.personaly);
		jiaolian_search_head.setOnClickListener(this);
		daren_search_head.setOnClickListener(this);
		jiaolian_search.setOnClickListener(this);
		daren_search.setOnClickListener(this);
		// userSex chooses between two color selectors and two cursor drawables. The same choice is
		// made again in setTemp, initList and the follow icon.
		if (ConnData.userSex) {
			XmlResourceParser xrp = getResources().getXml(R.color.faxian_details_selector);
			ColorStateList csl;
			try {
				// If parsing the selector fails, the exception is ignored and the tab labels keep
				// their layout colors.
				csl = ColorStateList.createFromXml(getResources(), xrp);
				jiaolian_search_head.setTextColor(csl);jiaolian_search.setTextColor(csl);
				daren_search_head.setTextColor(csl);daren_search.setTextColor(csl);
			} catch (Exception e) {
			}
			cursor.setImageResource(R.drawable.registe_scroll);cursor_head.setImageResource(R.drawable.registe_scroll);
		} else {
			XmlResourceParser xrp = getResources().getXml(R.color.faxian_details_nv_selector);
			ColorStateList csl;
			try {
				csl = ColorStateList.createFromXml(getResources(), xrp);
				jiaolian_search_head.setTextColor(csl);jiaolian_search.setTextColor(csl);
				daren_search_head.setTextColor(csl);daren_search.setTextColor(csl);
			} catch (Exception e) {
			}
			cursor.setImageResource(R.drawable.registe_scroll_nv);cursor_head.setImageResource(R.drawable.registe_scroll_nv);
		}
		tv_dynamic_number.setVisibility(View.VISIBLE);
		// Both label pairs (header copies and floating copies) start with the posts tab selected,
		// which matches the initial currIndex of 2.
		jiaolian_search_head.setSelected(false);daren_search_head.setSelected(true);jiaolian_search.setSelected(false);daren_search.setSelected(true);
		
		//--------------------------接收方式-----------------------
		IntentFilter intentFilter = new IntentFilter();
		// The same action string is checked again inside mRefreshMineBroadcastReceiver.
		intentFilter.addAction("action.refreshMineFriend");
		context.registerReceiver(mRefreshMineBroadcastReceiver, intentFilter);
		personal_list.setOnCustomDistanceScroll(new com.valvolor.app.RefreshLoad.CustomListView.OnCustomDistanceScroll() {					
			@Override
			public void onScrollDistance() {
				// The value is the first visible child's top plus the header content height minus
				// the title bar height. A non-negative value while row 0 or 1 is first means the
				// header tabs are still on screen, so the floating tab bar rl_text is hidden.
				// Example: top -300, content 400, title 120 gives -20, so the floating bar is
				// shown and the title is restyled through ConnData.setTitle.
				if( (personal_list.getChildAt(0).getTop() + personal_content.getHeight() - title1.getHeight() ) >= 0 
						&& 2 > personal_list.getFirstVisiblePosition()){
					rl_text.setVisibility(View.GONE);
					title1.setBackgroundColor(getResources().getColor( R.color.personaly));
					title.setBackgroundColor(getResources().getColor( R.color.personaly));
					title_kong.setBackgroundColor(getResources().getColor( R.color.personaly));
				}else{
					rl_text.setVisibility(View.VISIBLE);
					ConnData.setTitle((Activity)context, title1);
				}				
			}
		});
	}
	
	/**
	 * Fills the details panel from baseDataMap in one try block: any exception (a missing key, a
	 * cast, too few photos) silently stops the method at that step, and the views further down
	 * keep their earlier content.
	 */
	private void initBase(){
		try{
			number_look.setText(baseDataMap.get("totalViews").toString()+"人看过");
			// Age, constellation and blood type show the placeholder text when ConnData.JudgeNull
			// reports the value as empty.
			if(ConnData.JudgeNull(baseDataMap.get("age").toString())){
				info_text_age.setText("保密");
			}else {
				info_text_age.setText(baseDataMap.get("age").toString());
			}
			// isopenInfor is also saved in ActArea for other screens to read.
			String isopenInfor=baseDataMap.get("isopenInfor").toString();
			//放入值
			ActArea.addVal("isopenInfor", isopenInfor);
			// "0" hides both height and weight behind the placeholder; "1" shows each value with
			// its unit unless it is empty. Any other value leaves both texts unchanged.
			if("0".equals(isopenInfor)){
				info_text_height.setText("保密");
				}else if("1".equals(isopenInfor)){
					if(ConnData.JudgeNull(baseDataMap.get("stature"))){
						info_text_height.setText("保密");
					}else {
						info_text_height.setText(baseDataMap.get("stature").toString()+"cm");
					}
				}
			if("0".equals(isopenInfor)){
				info_text_weight.setText("保密");
			}else if("1".equals(isopenInfor)){
				if(ConnData.JudgeNull(baseDataMap.get("weight"))){
					info_text_weight.setText("保密");
				}else {
					info_text_weight.setText(baseDataMap.get("weight").toString()+"kg");
				}
			}
			if(ConnData.JudgeNull(baseDataMap.get("constellation").toString())){
				info_text_constellation.setText("保密");
			}else {
				info_text_constellation.setText(baseDataMap.get("constellation").toString());
			}
			if(ConnData.JudgeNull(baseDataMap.get("bloodType").toString())){
				info_text_blood.setText("保密");
			}else {
				info_text_blood.setText(baseDataMap.get("bloodType").toString());
			}
		
			base_info_grand_teach.setText(baseDataMap.get("totalTeachingTime").toString());
			base_info_grand_trinee.setText(baseDataMap.get("totalTeachingPerson").toString());
			// The location row is shown only when "addr" has a value.
			if(ConnData.JudgeNull(baseDataMap.get("addr").toString())){
				base_info_location.setVisibility(View.GONE);
			}else {
				base_info_location_text.setText(baseDataMap.get("addr").toString());
				base_info_location.setVisibility(View.VISIBLE);
			}
						
			base_info_sign_expert.setText(baseDataMap.get("advantage").toString());
			base_info_teached_all_time.setText(baseDataMap.get("teachAge").toString()+"年教龄");
			
			//判断教课经历
			ArrayList<Map<String, Object>> teachList=(ArrayList<Map<String, Object>>) baseDataMap.get("teachCareer");
			// At most two teaching entries are shown. Example: a list of three fills the first and
			// second rows and ignores the third. With exactly one entry, the second row's
			// visibility is left unchanged.
			if(teachList.size()==0){
				base_info_teach_rl.setVisibility(View.GONE);
				base_info_exprience_rl_text.setVisibility(View.GONE);
			}else if(teachList.size()==1){
				base_info_teach_rl.setVisibility(View.VISIBLE);
				base_info_exprience_rl_text.setVisibility(View.VISIBLE);
				base_info_experience_first_time.setText(teachList.get(0).get("startTimeStr").toString()+"-"+teachList.get(0).get("endTimeStr").toString());
				base_info_experience_first_text.setText(teachList.get(0).get("experience").toString());
			}else if(teachList.size()>1){
				base_info_teach_rl.setVisibility(View.VISIBLE);
				base_info_exprience_rl_text.setVisibility(View.VISIBLE);
				base_info_exprience_secound.setVisibility(View.VISIBLE);
				base_info_experience_first_time.setText(teachList.get(0).get("startTimeStr").toString()+"-"+teachList.get(0).get("endTimeStr").toString());
				base_info_experience_first_text.setText(teachList.get(0).get("experience").toString());
				base_info_experience_secound_time.setText(teachList.get(1).get("startTimeStr").toString()+"-"+teachList.get(1).get("endTimeStr").toString());
				base_info_experience_secound_text.setText(teachList.get(1).get("experience").toString());
			}
			// Sizes the connecting line from the measured heights of the two experience rows minus
			// the line's current height. Example: rows of 120 and 120 with a current height of 4
			// give 236.
			int hight=base_info_exprience_first.getMeasuredHeight()+base_info_exprience_secound.getMeasuredHeight();
			base_info_line1.getLayoutParams().height=hight-base_info_line1.getHeight();
			//判断获奖经历
			ArrayList<Map<String, Object>> honors=(ArrayList<Map<String, Object>>) baseDataMap.get("honors");
			// Honors follow the same zero, one or two-plus pattern; the second row is hidden
			// explicitly when there is only one honor.
			if(honors.size()==0){
				base_info_awards_text.setVisibility(View.GONE);
				base_info_awards.setVisibility(View.GONE);
				base_info_awards_first.setVisibility(View.GONE);
				base_info_awards_secound.setVisibility(View.GONE);
			}else if(honors.size()==1){
				base_info_awards_text.setVisibility(View.VISIBLE);
				base_info_awards_first_time.setText(honors.get(0).get("endTimeStr").toString());;
				base_info_awards_first_game.setText(honors.get(0).get("experience").toString());;
				base_info_awards_first_places.setText(honors.get(0).get("honor").toString());;
				base_info_awards.setVisibility(View.VISIBLE);
				base_info_awards_first.setVisibility(View.VISIBLE);
				base_info_awards_secound.setVisibility(View.GONE);
			}else if(honors.size()>1){
				base_info_awards_text.setVisibility(View.VISIBLE);
				base_info_awards_first_time.setText(honors.get(0).get("endTimeStr").toString());;
				base_info_awards_first_game.setText(honors.get(0).get("experience").toString());;
				base_info_awards_first_places.setText(honors.get(0).get("honor").toString());;
				base_info_awards_secound_time.setText(honors.get(1).get("endTimeStr").toString());;
				base_info_awards_secound_game.setText(honors.get(1).get("experience").toString());;
				base_info_awards_secound_places.setText(honors.get(1).get("honor").toString());;
				base_info_awards.setVisibility(View.VISIBLE);
				base_info_awards_first.setVisibility(View.VISIBLE);
				base_info_awards_secound.setVisibility(View.VISIBLE);
			}
			//判断证书
			ArrayList<Map<String, Object>> certificates=(ArrayList<Map<String, Object>>) baseDataMap.get("certificates");
			// Certificates: with one entry the second text is hidden; with more than one, only the
			// first two are shown.
			if(certificates.size()==0){
				base_info_certificate_rl.setVisibility(View.GONE);
				base_info_picture_text.setVisibility(View.GONE);
			}else if(certificates.size()==1){
				base_info_picture_text.setVisibility(View.VISIBLE);
				base_info_certificates_text.setText(certificates.get(0).get("experience").toString());
				base_info_certificates_text_secound.setVisibility(View.GONE);
				base_info_certificates_text.setVisibility(View.VISIBLE);
				base_info_certificate_rl.setVisibility(View.VISIBLE);
			}else if(certificates.size()>1){
				base_info_picture_text.setVisibility(View.VISIBLE);
				base_info_certificates_text.setText(certificates.get(0).get("experience").toString());
				base_info_certificates_text_secound.setText(certificates.get(1).get("experience").toString());
				base_info_certificates_text_secound.setVisibility(View.VISIBLE);
				base_info_certificates_text.setVisibility(View.VISIBLE);
				base_info_certificate_rl.setVisibility(View.VISIBLE);
			}
			
			
			base_info_picture_number.setText(baseDataMap.get("photosNum").toString()+"张照片");
			// Clearing first keeps repeated loads (one per resume) from appending duplicate URLs.
			if(photosList.size()>0){
				photosList.clear();
			}
			ArrayList<Map<String, Object>> photos=(ArrayList<Map<String, Object>>) baseDataMap.get("photos");
			// Reads photos 0, 1 and 2 unconditionally. With fewer than three photos, get throws
			// and the catch ends the method, so photosList holds only the URLs added before the
			// failure.
			imageLoader.DisplayImage(photos.get(0).get("url").toString(), base_info_picture_image1);photosList.add(photos.get(0).get("url").toString());
			imageLoader.DisplayImage(photos.get(1).get("url").toString(), base_info_picture_image2);photosList.add(photos.get(1).get("url").toString());
			imageLoader.DisplayImage(photos.get(2).get("url").toString(), base_info_picture_image3);photosList.add(photos.get(2).get("url").toString());
		 }catch(Exception e){
			
		}
	}
	
	/**
	 * Decides which "not filled in yet" placeholders replace the tag areas. For each area, a
	 * missing "has…" flag shows one message, a missing list shows the other, and otherwise the tag
	 * layout is shown. It then rebuilds the six hobby category chip rows from hobbyDataList.
	 */
	private void initSign(){
		if(ConnData.JudgeNull(baseDataMap.get("hasTag"))){
			no_base_info_sign.setVisibility(View.VISIBLE);
			base_info_sign_lbl.setVisibility(View.GONE);
			no_base_info_sign.setText("您还没有完善标签，完善后才可以看到哦~");
		}else if(ConnData.JudgeNull(baseDataMap.get("accountTag"))){
			no_base_info_sign.setVisibility(View.VISIBLE);
			base_info_sign_lbl.setVisibility(View.GONE);
			no_base_info_sign.setText("他还没有完善标签，完善后才可以看到哦~");
		}else {
			no_base_info_sign.setVisibility(View.GONE);
			base_info_sign_lbl.setVisibility(View.VISIBLE);
		}
		
		if(ConnData.JudgeNull(baseDataMap.get("hasSatisfied"))){
			no_base_info_satisfactory.setVisibility(View.VISIBLE);
			base_info_satisfactory_lbl.setVisibility(View.GONE);
			no_base_info_satisfactory.setText("您还没有完善标签，完善后才可以看到哦~");
		}else if(ConnData.JudgeNull(baseDataMap.get("satisfied"))){
			no_base_info_satisfactory.setVisibility(View.VISIBLE);
			base_info_satisfactory_lbl.setVisibility(View.GONE);
			no_base_info_satisfactory.setText("他还没有完善标签，完善后才可以看到哦~");
		}else {
			no_base_info_satisfactory.setVisibility(View.GONE);
			base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
		}
		
		// Interests use the same three-way check, but they toggle the whole interest group instead
		// of a single flow layout.
		if(ConnData.JudgeNull(baseDataMap.get("hasHobby"))){
			no_base_info_interest.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("您还没有完善标签，完善后才可以看到哦~");
		}else if(ConnData.JudgeNull(baseDataMap.get("hobby"))){
			no_base_info_interest.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("他还没有完善标签，完善后才可以看到哦~");
		}else {
			no_base_info_interest.setVisibility(View.GONE);
			base_info_interest_group.setVisibility(View.VISIBLE);
		}
		
		// All six category layouts are emptied before refilling, so a reload does not stack
		// duplicate chips.
		base_info_cook_image_lbl.removeAllViews();base_info_music_image_lbl.removeAllViews();
		base_info_movie_image_lbl.removeAllViews();base_info_book_image_lbl.removeAllViews();
		base_info_trive_image_lbl.removeAllViews();base_info_sport_image_lbl.removeAllViews();
		if(hobbyDataList!=null&&hobbyDataList.size()>0){
			for(int i=0;i<hobbyDataList.size();i++){
				String type=hobbyDataList.get(i).get("type").toString();
				// The "type" values 1 to 6 pick the category layout, and other values add nothing.
				// A non-numeric type makes parseInt throw, which goes to the caller's try in the
				// flag "1" handler.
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

				default:
					break;
				}
			}
			// A category row is shown only if at least one chip landed in its layout. Example:
			// hobbies of types 2 and 2 show only the music row.
			if(base_info_cook_image_lbl.getChildCount()>0){base_info_cook_rl.setVisibility(View.VISIBLE);}else{	base_info_cook_rl.setVisibility(View.GONE);	}	
			if(base_info_music_image_lbl.getChildCount()>0){base_info_music_rl.setVisibility(View.VISIBLE);}else{	base_info_music_rl.setVisibility(View.GONE);}	
			if(base_info_movie_image_lbl.getChildCount()>0){base_info_movie_rl.setVisibility(View.VISIBLE);}else{	base_info_movie_rl.setVisibility(View.GONE);	}	
			if(base_info_book_image_lbl.getChildCount()>0){base_info_book_rl.setVisibility(View.VISIBLE);}else{	base_info_book_rl.setVisibility(View.GONE);}	
			if(base_info_trive_image_lbl.getChildCount()>0){base_info_trive_rl.setVisibility(View.VISIBLE);}else{	base_info_trive_rl.setVisibility(View.GONE);	}	
			if(base_info_sport_image_lbl.getChildCount()>0){base_info_sport_rl.setVisibility(View.VISIBLE);}else{	base_info_sport_rl.setVisibility(View.GONE);	}
		}else{base_info_interest_group.setVisibility(View.GONE);no_base_info_interest.setVisibility(View.VISIBLE);}
	}

	// -----------------------------------设置动画

	private void InitImageView() {
		// The bitmap is decoded only to read its width for the cursor offset.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.roller).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		// offset is a quarter of the screen width minus three tenths of the cursor width. Example:
		// screenW 1080 and bmpW 100 give 270 - 30 = 240.
		offset = (screenW / 4 - bmpW * 3 / 10);// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.setTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		cursor_head.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		// The two details-tab labels and the two posts-tab labels come in pairs, one in the list
		// header and one in the floating bar rl_text. Each branch updates both copies so the two
		// bars always agree.
		switch (v.getId()) {
			case R.id.base_info_sign_update:
				ActArea.addVal("UpdateSignType", "0");
				Act.lauchIntent(context, UpdateSign.class);
				break;
			case R.id.base_info_satisfactory_sign_update:
				ActArea.addVal("UpdateSignType", "7");
				Act.lauchIntent(context, UpdateSign.class);
				break;
			case R.id.base_info_interest_sign_update:
				Act.lauchIntent(context, MineUpdateInterest.class);
				break;
			// All three thumbnails share photosList; only the start position stored in ActArea
			// differs.
			case R.id.base_info_picture_image1:
				ActList.addDataMap("BigUrl", photosList);
				ActArea.addVal("position", "0");
				Act.lauchIntent(context, ViewPagerActivity.class);
				break;
			case R.id.base_info_picture_image2:
				ActList.addDataMap("BigUrl", photosList);
				ActArea.addVal("position", "1");
				Act.lauchIntent(context, ViewPagerActivity.class);
				break;
			case R.id.base_info_picture_image3:
				ActList.addDataMap("BigUrl", photosList);
				ActArea.addVal("position", "2");
				Act.lauchIntent(context, ViewPagerActivity.class);
				break;
			case R.id.jiaolian_search://教练资料
				// The currIndex guard makes a repeated tap on the already selected tab do nothing.
				// Without it, personalView would be added as a header a second time.
				if (1 != currIndex) {
					jiaolian_search_head.setSelected(true);jiaolian_search.setSelected(true);
					daren_search_head.setSelected(false);daren_search.setSelected(false);
					changeSide(R.id.jiaolian_search);
					// The details tab is shown by adding personalView as a second header and
					// emptying the adapter, so the list shows only headers. Auto load-more is
					// turned off, so no pages are fetched while the posts are hidden.
					personal_list.addHeaderView(personalView);
					personalView.setVisibility(View.VISIBLE);
					personal_list.setAutoLoadMore(false);
					if(null != personalAdapter){
						allPersonalDataList.clear();
						allPersonalDataList.addAll(personalAdapter.mList);
						// Saves the scroll position for the return trip. If more than half of the
						// first visible row is scrolled away, the next row is saved instead.
						// Example: top -60 and height 100 give 60 > 50, so the next position is
						// saved.
						locationDynamic = personal_list.getFirstVisiblePosition();
						if(-personal_list.getChildAt(0).getTop() > (personal_list.getChildAt(0).getHeight()/2)){
							locationDynamic = locationDynamic + 1;	
						}	
						personalAdapter.mList.clear();
						personalAdapter.notifyDataSetChanged();
					}
					
				}
				break;
			case R.id.jiaolian_search_head://教练资料
				// The header-bar variant saves the raw first visible position without the half-row
				// adjustment.
				if (1 != currIndex) {
					jiaolian_search_head.setSelected(true);jiaolian_search.setSelected(true);
					daren_search_head.setSelected(false);daren_search.setSelected(false);
					changeSide(R.id.jiaolian_search_head);
					personal_list.addHeaderView(personalView);
					personal_list.setAutoLoadMore(false);
					if(null != personalAdapter){
						locationDynamic = personal_list.getFirstVisiblePosition();
						allPersonalDataList.clear();
						allPersonalDataList.addAll(personalAdapter.mList);
						personalAdapter.mList.clear();
						personalAdapter.notifyDataSetChanged();
					}
				}
				break;
			case R.id.daren_search://动态列表
				if (2 != currIndex) {
					jiaolian_search_head.setSelected(false);jiaolian_search.setSelected(false);
					daren_search_head.setSelected(true);daren_search.setSelected(true);
					changeSide(R.id.daren_search);
					// Removing personalView and copying the parked list back into the adapter
					// returns the list to the posts view. Auto load-more is turned back on.
					personal_list.removeHeaderView(personalView);		
					personal_list.setAutoLoadMore(true);
					if(null != personalAdapter){
						personalAdapter.mList.clear();
						personalAdapter.mList.addAll(allPersonalDataList);
						personalAdapter.notifyDataSetChanged();
						// The restore is posted so that it runs after the list has laid out the
						// refilled adapter. The row is placed just below the floating bar and the
						// title.
						personal_list.post(new Runnable() {					
							@Override
							public void run() {
								//making the saved item the top of the ListView
								personal_list.requestFocusFromTouch();
								personal_list.setSelectionFromTop(locationDynamic, rl_text.getHeight()+title1.getHeight());	
							}
						});
								
					}					
				}
				break;
			case R.id.daren_search_head://动态列表
				if (2 != currIndex) {
					jiaolian_search_head.setSelected(false);jiaolian_search.setSelected(false);
					daren_search_head.setSelected(true);daren_search.setSelected(true);
					changeSide(R.id.daren_search_head);
					personal_list.removeHeaderView(personalView);		
					personal_list.setAutoLoadMore(true);
					if(null != personalAdapter){
						personalAdapter.mList.clear();
						personalAdapter.mList.addAll(allPersonalDataList);
						personalAdapter.notifyDataSetChanged();
						personal_list.post(new Runnable() {					
							@Override
							public void run() {
								// The header variant restores only when the saved position is past
								// 2 and places the row at the very top.
								if(2 < locationDynamic){
									//making the saved item the top of the ListView
									personal_list.requestFocusFromTouch();
									personal_list.setSelectionFromTop(locationDynamic, 0);
								}
							}
						});
								
					}
					
				}
				break;
		}
	}

	/**
	 * Registered in initData and unregistered in onDestroyView. Only the "0" page request is
	 * reissued here; the profile and header data are not refetched.
	 */
	private BroadcastReceiver mRefreshMineBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This broadcast reloads page 1 with flag "0". It resets index, nextPageFlag and the
			// parked list first.
			if(intent.getAction().equals("action.refreshMineFriend")){
				if(ConnData.loginState){
					index = 1;
					nextPageFlag = 1;
					allPersonalDataList.clear();
					// context here is the receiver's parameter, not the field, and it is what gets
					// passed to Connet.
					Connet.getGetData(MineCoach.this, context, mineUrl + ConnData.getId()+"&page=1&pageSize=10", "0");
				}
			}
		}
    };
	
	/**
	 * Moves both cursor images between the two tab positions and sets currIndex. The dynamic-count
	 * text is shown only on the posts tab. Starting and ending at the same tab still builds a
	 * zero-length animation, so the cursor stays where it was.
	 */
	public void changeSide(int view) {
		// one is the posts-tab x position. Example: offset 240 and bmpW 100 give 480 + 300/7 = 480
		// + 42 = 522, using integer division.
		int one = offset * 2 + bmpW * 3 / 7;
		Animation animation = null;
		switch (view) {
			case R.id.jiaolian_search_head:
				if (currIndex == 2) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(0, 0, 0, 0);}
				tv_dynamic_number.setVisibility(View.GONE);currIndex = 1;
				break;
			case R.id.daren_search_head:
				if (currIndex == 1) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(one, one, 0, 0);}
				tv_dynamic_number.setVisibility(View.VISIBLE);currIndex = 2;
				break;
			case R.id.jiaolian_search:
				if (currIndex == 2) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(0, 0, 0, 0);}
				currIndex = 1;tv_dynamic_number.setVisibility(View.GONE);
				break;
			case R.id.daren_search:
				if (currIndex == 1) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(one, one, 0, 0);}
				tv_dynamic_number.setVisibility(View.VISIBLE);currIndex = 2;
				break;
		}
		// setFillAfter keeps the cursor at the end position, because a TranslateAnimation does not
		// move the view itself.
		animation.setFillAfter(true);// 图片停在动画结束的位置
		animation.setDuration(300);// 设置时间
		cursor.startAnimation(animation);// 开始动画
		cursor_head.startAnimation(animation);// 开始动画
	}

	// ----------------------------------------设置数据
	private void refushInit() {
		// Fills the avatar header from accountDataMap and headDataMap, so both must already be
		// set. It runs after the flag "6" response and again after each pull-to-refresh.
		if(ConnData.loginState){
			// The follow icon reflects whether this account id is in ConnData's local focus list;
			// the flag "7" handler toggles the same list.
			if(ConnData.getFocusList().contains(accountDataMap.get("id").toString())){
				iv_fouces.setImageResource(R.drawable.wo_btn_quxiaoguanzhu);
			}else{
				if (ConnData.userSex) {
					iv_fouces.setImageResource(R.drawable.wo_btn_1_jiaguanzhu);
				} else {
					iv_fouces.setImageResource(R.drawable.wo_btn_0_jiaguanzhu);
				}
			}
		}		
		//------------------------记录用户信息
		ActCache.addDataMap("Account", accountDataMap);
		
		// The nickname is also stored in ActArea under "PersonalNameShare" for other screens to
		// read.
		imageLoader.DisplayImage(accountDataMap.get("avatar").toString(), personalImageView);
		personal_name.setText(accountDataMap.get("nickname").toString());
		ActArea.addVal("PersonalNameShare", accountDataMap.get("nickname").toString());
		// An empty signature is shown as empty text rather than as the raw value.
		if(!ConnData.JudgeNull(accountDataMap.get("signature").toString())){
			tv_personal_sign.setText(accountDataMap.get("signature").toString());
		}else{
			tv_personal_sign.setText("");
		}		
		// The follow and fans counts come from headDataMap itself, not from its nested "account"
		// map.
		tv_fouces_number.setText(headDataMap.get("focusNum").toString());
		tv_funs_number.setText(headDataMap.get("fansNum").toString());
		// Reinstalls the same header-versus-floating-bar scroll check that initData sets up.
		personal_list.setOnCustomDistanceScroll(new com.valvolor.app.RefreshLoad.CustomListView.OnCustomDistanceScroll() {					
			@Override
			public void onScrollDistance() {
				if( (personal_list.getChildAt(0).getTop() + personal_content.getHeight() - title1.getHeight() ) >= 0 
						&& 2 > personal_list.getFirstVisiblePosition()){
					rl_text.setVisibility(View.GONE);
					title1.setBackgroundColor(getResources().getColor( R.color.personaly));
					title.setBackgroundColor(getResources().getColor( R.color.personaly));
					title_kong.setBackgroundColor(getResources().getColor( R.color.personaly));
				}else{
					rl_text.setVisibility(View.VISIBLE);
					ConnData.setTitle((Activity)context, title1);
				}				
			}
		});
	}

	// ------------------------------------判断并设置列表数据及背景显示
	public void initList() {
		// The background placeholder personal_bg is hidden only when the latest page has more than
		// one post. Example: a page of 1 or 0 posts leaves it visible. The count colors follow
		// userSex.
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

	@Override
	public void initListener() {
		
		// The right title button opens a settings popup with two actions: opening Setting, or
		// showing the share popup whose chosen target goes to shareContent.
		rl_image_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				new SettingPopupWindows(context, personal_center_all, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Act.lauchIntent(context, Setting.class);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						sharePopupWindow = new SharePopupWindow((Activity) context, null,false, "分享主页",true);
						sharePopupWindow.showAtLocation((View) view.findViewById(R.id.personal_center_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						sharePopupWindow.setOnListenerShare(new SharePopupWindow.OnListenerShare() {
							@Override
							public void onListener(int thirdType) {
								shareContent(thirdType);
							}
						});
					}
				});
			}
		});
		
		// The follow-list and fans-list screens get the account id through ActArea before they are
		// launched, so accountDataMap must already be loaded.
		tv_fouces_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("FoucesListID", accountDataMap.get("id").toString());
				Act.lauchIntent(context, FoucesList.class);
			}
		});
		tv_funs_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("FansAccount", accountDataMap.get("id").toString());
				Act.lauchIntent(context, FansList.class);
			}
		});
		
		// The picture list screen is always opened for the logged-in user's own id.
		base_info_picture_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				ActArea.addVal("CoachPictureID", ConnData.getId());
				Act.lauchIntent(context, CoachPictureList.class);
			}
		});
		// Tapping the user's own avatar opens the profile editor; any other id opens the avatar
		// full-size in ViewPagerActivity.
		personalImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ConnData.getId().equals(accountDataMap.get("id").toString())){
					Act.lauchIntent(context, UpdateMineInfo.class);
				}else {
					ArrayList<String> headUrl = new ArrayList<String>();
					headUrl.add(accountDataMap.get("avatar").toString());
					ActList.addDataMap("BigUrl", headUrl);
					ActArea.addVal("position", "0");
					Act.lauchIntent(context, ViewPagerActivity.class);
				}
			}
		});
		// Logged-out users are sent to Login. Otherwise a follow/unfollow POST is sent, and its
		// response returns with flag "7".
		iv_fouces.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ConnData.loginState){
					Act.lauchIntent(context,Login.class);
				}else{
					Map<String, String> map = new HashMap<String, String>();
					map.put("friendId", accountDataMap.get("id").toString());
					Connet.getPostData(MineCoach.this, context, map, ConnData.getUrl()+"account/update/accountFriend.htm", "7");
				}
			}
		});
		personal_list.setOnRefreshListener(mListView_refresh);
		personal_list.setOnLoadListener(mListView_loadmore);
	}

	// ----------------------刷新加载接口回调---------------------------------

	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		// Refresh resets the page counter and reloads page 1 under flag "2", which also recomputes
		// nextPageFlag from the page size.
		public void onRefresh() {
	    	index = 1;
			Connet.getGetData(MineCoach.this, context, mineUrl + ConnData.getId()+"&page=1&pageSize=10", "2");
		}
	};
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		public void onLoadMore() {
			// When nextPageFlag is 0, no request is sent: the bottom-of-list toast is shown and
			// both list spinners are stopped.
			if(nextPageFlag == 0){
				ValvoLorToast.showToast((Activity)context, context.getResources().getString(R.string.bottom_text), 1);
				personal_list.onLoadMoreComplete();
				personal_list.onRefreshComplete();	
			}else{
				// The page number is incremented before the request. Example: after pages 1 and 2,
				// the next call asks for page=3 with flag "3".
				index = index + 1;
				Connet.getGetData(MineCoach.this, context, mineUrl + ConnData.getId()+"&page="+index+"&pageSize=10", "3");
			}		
		}
	};

	// -----------------友盟分享CODE-----------------------------
	private String popTitle;
	private SharePopupWindow sharePopupWindow;
	/**
	 * Created during construction, before onCreate, because initView passes it to ShareActivity
	 * and onActivityResult reads its configuration.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.valvolor.app");
	private String targetUrl, content, imageUrl;
	private ShareActivity share;

	/**
	 * thirdType comes from the share popup. Values 1 to 4 share the account's signature, avatar,
	 * title and target link through the matching ShareActivity method. 5 builds its own text for
	 * SinaShare, and 6 opens the report dialog. Any other value does nothing after targetUrl and
	 * popTitle are set.
	 */
	public void shareContent(int thirdType) {
		targetUrl = ConnData.shareUrl+"account/shareCoachDetailCenter.htm?accountId="+accountDataMap.get("id").toString()+"&vieweraccountId="+ConnData.getId();
		popTitle = "终于找到你@" + accountDataMap.get("nickname").toString() + "，火速更衣，随教练出汗";
		switch (thirdType) {
			case 1:
				content = accountDataMap.get("signature").toString();
				imageUrl = accountDataMap.get("avatar").toString();
				share.wxCircleShare(mController, context, content, popTitle, targetUrl, imageUrl);
				break;
			case 2:
				content = accountDataMap.get("signature").toString();
				imageUrl = accountDataMap.get("avatar").toString();
				// This target receives a single space as its content instead of the signature.
				share.wxShare(mController, context, " ", popTitle, targetUrl, imageUrl);
				break;
			case 3:
				content = accountDataMap.get("signature").toString();
				imageUrl = accountDataMap.get("avatar").toString();
				share.QQShare(mController, context, content, popTitle, targetUrl, imageUrl);
				break;
			case 4:
				content = accountDataMap.get("signature").toString();
				imageUrl = accountDataMap.get("avatar").toString();
				share.QZoneShare(mController, context, content, popTitle, targetUrl, imageUrl);
				break;
			case 5:
				content = "终于找到你@约汗YH，火速更衣，随教练出汗【约汗运动】里搜“"
						+ accountDataMap.get("nickname").toString()
						+ "”，加我！下载地址>>http://www.download.example/";
				imageUrl = accountDataMap.get("avatar").toString();
				share.SinaShare(mController, context, content, imageUrl);
				break;
			// Whichever item is picked from the report dialog, the handler only shows a toast.
			case 6:
				String[] items = this.getResources().getStringArray(R.array.item);
				DialogMgr.selectDlg(context, items,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ValvoLorToast.showToast((Activity)context, "举报成功", 1);
					}
				});
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Umeng SSO handler for that request code so that a share
		// authorization can finish. Unrelated request codes return no handler and are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Single-argument ActBackToUI callback. Its switch on clickType has only a default branch, so
	 * a result arriving here changes no state.
	 */
	@Override
	public void BackToUI(Object result) {
		if(!ConnData.JudgeNull(result)){
			switch (clickType){
			default:
					break;
			}
		}
	}

	// -------------------------------------UI回调---------------------------------
	@Override
	@SuppressWarnings("unchecked")
	public void BackToUI(Object result, String flag) {
		// A null result is ignored for every flag, and flag must be a numeric string because of
		// parseInt. Flags 4, 5 and 8 are not requested anywhere in this fragment; the adapter is
		// given this fragment as its callback target.
		if (result != null) {
			switch (Integer.parseInt(flag)) {
				case 0:
					dataMap = (HashMap<String, Object>) result;				
					newDataList = (List<HashMap<String, Object>>) dataMap.get("list");
					// A first page with fewer than 10 posts means there is nothing more to load.
					// Example: 7 posts set nextPageFlag to 0, and 10 posts leave the value that
					// onResume reset to 1.
					if (newDataList.size() < 10) {	nextPageFlag = 0;	}
					initList();							
					if(null != newDataList){
						// On the details tab the page goes into the parked list, so the adapter
						// stays empty until the user switches back.
						if(1 == currIndex){
							allPersonalDataList.addAll(newDataList);
						}else{
							personalAdapter.mList = newDataList;
							personalAdapter.notifyDataSetChanged();
						}	
					}
					// rowCount is the server's total post count, not the size of this page.
					tv_dynamic_number.setText("已发布"+dataMap.get("rowCount").toString()+"条动态");
					data_view.setVisibility(View.VISIBLE);
					loading_text.setVisibility(View.GONE);
					break;
				case 1://个人资料
					try{
						baseDataMap = (HashMap<String, Object>) result;
						// initBase runs first and swallows its own errors. Everything after it
						// runs inside this try, so an error while building the tags skips the rest
						// without a message.
						initBase();
						
						// Chips for "accountTag" go into the sign layout, and chips for
						// "satisfied" go into the satisfaction layout.
						satisfiedDataList =  (List<HashMap<String,Object>>) baseDataMap.get("accountTag");//标签
						base_info_sign_lbl.removeAllViews();
						if(null != satisfiedDataList && satisfiedDataList.size() > 0){
							base_info_sign_lbl.setVisibility(View.VISIBLE);no_base_info_sign.setVisibility(View.GONE);
							for(int i = 0 ; i < satisfiedDataList.size() ; i++){
								setTemp(base_info_sign_lbl,satisfiedDataList.get(i).get("des").toString());
							}
						}else{
							base_info_sign_lbl.setVisibility(View.GONE);no_base_info_sign.setVisibility(View.VISIBLE);			
						}
						
						accountTagDataList =  (List<HashMap<String, Object>>) baseDataMap.get("satisfied");//标签
						base_info_satisfactory_lbl.removeAllViews();
						if(null != accountTagDataList && accountTagDataList.size() > 0){
							base_info_satisfactory_lbl.setVisibility(View.VISIBLE);no_base_info_satisfactory.setVisibility(View.GONE);
							for(int i = 0 ; i < accountTagDataList.size() ; i++){
								setTemp(base_info_satisfactory_lbl,accountTagDataList.get(i).get("des").toString());
							}
						}else{
							base_info_satisfactory_lbl.setVisibility(View.GONE);no_base_info_satisfactory.setVisibility(View.VISIBLE);			
						}
						
						hobbyDataList = (List<HashMap<String, Object>>) baseDataMap.get("hobby");//标签
						// initSign runs last, so its checks of the "has…" flags decide the final
						// visibility of the tag layouts set just above.
						initSign();
						}catch(Exception e){}						
					break;
				case 2:
					dataMap = (HashMap<String, Object>) result;				
					newDataList = (List<HashMap<String, Object>>) dataMap.get("list");
					if (newDataList.size() < 0) {	newDataList.clear();personal_bg.setVisibility(View.VISIBLE);}
					// After a refresh, paging stays open only when exactly 10 posts came back.
					if (newDataList.size() == 10) {	nextPageFlag = 1;}else{	nextPageFlag = 0;}
					// On the details tab the refreshed page is not shown, and the parked list
					// keeps its older content.
					if(null != personalAdapter && 1 != currIndex){
						personalAdapter.mList = newDataList;
						personalAdapter.notifyDataSetChanged();
					}
					personal_list.onRefreshComplete();
					refushInit();
					break;
				case 3:
					dataMap = (HashMap<String, Object>) result;
					newDataList = (List<HashMap<String, Object>>) dataMap.get("list");
					if (newDataList.size() < 0) {	newDataList.clear();}
					// Any page that is not exactly 10 posts long closes paging. An empty page also
					// shows the bottom toast and stops the load spinner.
					if(newDataList.size() != 10){	nextPageFlag = 0; }
					if(newDataList.size()==0){
						ValvoLorToast.showToast((Activity)context, context.getResources().getString(R.string.bottom_text), 1);
						personal_list.onLoadMoreComplete();
					}else{
						if(null != personalAdapter){
							personalAdapter.mList.addAll(newDataList);
							personalAdapter.notifyDataSetChanged();
							personal_list.onLoadMoreComplete();
						}
						personal_list.onRefreshComplete();	
					}				
					break;
				case 4:
					dataMap = (HashMap<String, Object>) result;
					ActCache.addDataMap("dynamicDetails", dataMap);
					// Example: a "4" response brings the counter to 1, and the matching "5"
					// response brings it to 2, which opens DynamicDetails with both cache entries
					// set and resets the counter to 0.
					jumpToDetails = jumpToDetails + 1;
					if(2 == jumpToDetails){
						jumpToDetails = 0;
						Act.lauchIntent(context, DynamicDetails.class);		
					}
					break;
				case 5:
					dataMap = (HashMap<String, Object>) result;
					ActCache.addDataMap("dynamicCommentDetails", dataMap);
					jumpToDetails = jumpToDetails + 1;
					if(2 == jumpToDetails){
						jumpToDetails = 0;
						Act.lauchIntent(context, DynamicDetails.class);	
					}
					break;
					case 6:
						headDataMap = (HashMap<String, Object>) result;	
						accountDataMap = (HashMap<String, Object>) headDataMap.get("account");
						// Header and account data arrive together in this response, which is what
						// refushInit needs.
						refushInit();
					break;
					case 7://关注取消关注
						// Membership before the toggle decides the direction: a followed id is
						// removed and gets the add-follow icon, and an unfollowed id is added and
						// gets the cancel-follow icon.
						if(ConnData.getFocusList().contains(accountDataMap.get("id").toString())){
							if(ConnData.userSex){
								iv_fouces.setImageResource(R.drawable.wo_btn_1_jiaguanzhu);
							}else{
								iv_fouces.setImageResource(R.drawable.wo_btn_0_jiaguanzhu);
							}
							ConnData.getFocusList().remove(accountDataMap.get("id").toString());
						}else{
							ConnData.getFocusList().add(accountDataMap.get("id").toString());
							iv_fouces.setImageResource(R.drawable.wo_btn_quxiaoguanzhu);
						}
						break;
					case 8:
						// Reloads page 1 through the refresh handler (flag "2").
						Connet.getGetData(this, context, mineUrl + ConnData.getId()+"&page=1&pageSize=10", "2");
						break;
			}
		}
	}
	/**
	 * Builds one tag chip for a FlowLayout. The background follows userSex, and the text is also
	 * stored as the tag. The chip uses this fragment's onClick.
	 */
	private void setTemp(FlowLayout view, String value){
		TextView childBtn = (TextView) LayoutInflater.from(context).inflate(R.layout.item_button, null);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so the spacing does not scale with screen density.
		itemParams.setMargins(15, 5, 15, 5);
		if(ConnData.userSex){childBtn.setBackgroundResource(R.drawable.sign_selector);}else{	childBtn.setBackgroundResource(R.drawable.sign_nv_selector);}
		childBtn.setTextColor(getResources().getColor(R.color.hintColor));
		childBtn.setText(value);childBtn.setOnClickListener(this);childBtn.setTag(value);childBtn.setLayoutParams(itemParams);
		view.addView(childBtn);
	}
}
