/*
 * Shows a coach's profile page inside a pull-to-refresh inner scroll view that is linked to an
 * outer scroller. onCreateView builds the container, or reuses it, and onActivityCreated sends a
 * profile request (flag "1") and a header request (flag "6"), then inflates and binds the profile
 * content. Every reply comes back through BackToUI(result, flag): flag 1 stores the map in
 * baseDataMap and renders it through initBase, the tag lists and initSign, while flag 6 hands the
 * header maps to MainActivity's getMine(). A pull-down re-sends the profile request, and the
 * freshDoor counter decides which profile reply closes the refresh indicator. The three edit icons
 * open the edit screens, and the type of edit is passed through ActArea.
 */
package com.valvolor.app.personal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.FlowLayout;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.personal.MineUpdateInterest;
import com.valvolor.app.personal.UpdateSign;
import com.valvolor.app.personal.integrated.ptr.PullToRefreshInnerScrollView;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ActBackToUI to receive network replies, UIInterface for the
 * initView/initData/initListener steps, and OnClickListener for the edit icons and the tag chips.
 * The pull-down and pull-up callbacks override members of DemoScrollFragment.
 */
public class CoachBasePullToRefreshScrollFragment extends DemoScrollFragment implements ActBackToUI, UIInterface, OnClickListener{

	public static final String TAG = "sz[InnerPullToRefresh]";
	protected PullToRefreshInnerScrollView mPullToRefreshScrollView;

	protected View viewThis;

	private ImageLoader imageLoader;
	private ProgressBar loading;

	/**
	 * Each URL ends in "accountId=" and is completed with ConnData.getId() when it is sent. The
	 * dynamic-list URL also gets "&page=1&pageSize=10" in onPullDownToRefresh.
	 */
	private String mineUrl = ConnData.url+"account/coachDynamicList.htm?accountId=";
	private String baseInfoUrl = ConnData.url+"account/coachHomePage.htm?accountId=";
	private String baseHeadInfoUrl = ConnData.url+"account/coachInforDetail.htm?accountId=";

	private boolean nextPage = true;

	private View mineDynamicHead;

	private RelativeLayout personal_base_info;
	private RelativeLayout base_info_awards_first;
	private RelativeLayout base_info_awards_secound;
	private RelativeLayout base_info_sport_rl;
	private RelativeLayout base_info_movie_rl;
	private RelativeLayout base_info_book_rl;
	private RelativeLayout base_info_trive_rl;
	private RelativeLayout base_info_picture;
	private RelativeLayout base_info_certificate_rl;
	private RelativeLayout base_info_location;
	private RelativeLayout base_info_interest_group;
	private RelativeLayout base_info_exprience_first;
	private RelativeLayout base_info_exprience_secound;
	private RelativeLayout base_info_teach_rl;
	private RelativeLayout base_info_awards;
	private RelativeLayout base_info_music_rl;
	private RelativeLayout base_info_cook_rl;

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
	private TextView base_info_exprience_rl_text;
	private TextView base_info_awards_text;
	private TextView base_info_picture_text;

	private ImageView base_info_picture_image1;
	private ImageView base_info_picture_image2;
	private ImageView base_info_picture_image3;

	private FlowLayout base_info_cook_image_lbl;
	private FlowLayout base_info_music_image_lbl;
	private FlowLayout base_info_movie_image_lbl;
	private FlowLayout base_info_book_image_lbl;
	private FlowLayout base_info_trive_image_lbl;
	private FlowLayout base_info_sport_image_lbl;
	private FlowLayout base_info_satisfactory_lbl;
	private FlowLayout base_info_sign_lbl;

	private TextView base_info_line1;

	private TextView base_info_grand_teach;
	private TextView base_info_grand_trinee;

	private TextView info_text_age;
	private TextView info_text_height;
	private TextView info_text_weight;
	private TextView info_text_constellation;
	private TextView info_text_blood;
	private TextView base_info_location_text;

	private TextView tv_dynamic_number;
	private TextView no_base_info_sign;
	private TextView no_base_info_satisfactory;
	private TextView no_base_info_interest;

	private TextView number_look;

	private ImageView base_info_sign_update;
	private ImageView base_info_interest_sign_update;
	private ImageView base_info_satisfactory_sign_update;

	private HashMap<String,Object> dataMap;
	private HashMap<String,Object> baseDataMap = new HashMap<String, Object>();
	private HashMap<String,Object> headDataMap = new HashMap<String, Object>();
	private HashMap<String,Object> accountDataMap = new HashMap<String, Object>();

	private List<HashMap<String,Object>> dataList;
	private List<HashMap<String,Object>> newDataList = new ArrayList<HashMap<String,Object>>();
	private List<HashMap<String,Object>> satisfiedDataList = new ArrayList<HashMap<String,Object>>();
	private List<HashMap<String,Object>> accountTagDataList = new ArrayList<HashMap<String,Object>>();
	private List<HashMap<String,Object>> hobbyDataList = new ArrayList<HashMap<String,Object>>();

	/**
	 * Holds the URLs of the photos shown in the three image slots, in slot order. initBase clears
	 * and refills it on each profile render.
	 */
	private List<String> photosList = new ArrayList<String>();

	private View personalView;

	/**
	 * Counts replies for the refresh gate in BackToUI. At 0, a profile reply only moves it to 1.
	 * At 1, every profile reply ends the pull-down indicator. A null reply sets it straight to 1.
	 */
	private int freshDoor = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When the fragment's view is created again, for example after paging back to this tab,
		// the existing container and scroll view are reused, so scroll state and listeners
		// survive.
		if (null != mScrollView && null != viewThis) {
			// A View can have only one parent, and Android throws if a view that still has a
			// parent is added again, so it is first removed from its old container.
			if (null != viewThis.getParent()) {
				((ViewGroup) viewThis.getParent()).removeView(viewThis);
			}
			return viewThis;
		}

		viewThis = inflater.inflate(R.layout.fragment_pulltorefresh_scrollview,
				null);
		mPullToRefreshScrollView = (PullToRefreshInnerScrollView) viewThis
				.findViewById(R.id.pull_refresh_inner_scrollview);
		mPullToRefreshScrollView.setScaleRefreshing(1.0f);
		if (null != mPullToRefreshScrollView) {
			mPullToRefreshScrollView.setOnRefreshListener(this);
		}

		// getRefreshableView returns the inner scroll view that holds the content. It is stored in
		// the inherited mScrollView, which initView later uses to set the content view.
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		mScrollView.register2Outer(mOuterScroller, mIndex);

		// 设置空View时颜色
		View colorView = new View(getActivity());
		colorView.setBackgroundColor(Color.TRANSPARENT);
		mScrollView.setCustomEmptyView(colorView);
		mScrollView.setCustomEmptyViewHeight(ViewGroup.LayoutParams.MATCH_PARENT, -300);
		mScrollView.setContentAutoCompletionColor(Color.TRANSPARENT);

		requestData();

		return viewThis;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Both requests use this fragment as the callback. The flag string comes back with the
		// reply and picks the branch in BackToUI: "1" is the coach profile and "6" is the header
		// info.
		Connet.getGetData(this, getActivity(), baseInfoUrl+ConnData.getId(), "1");
		Connet.getGetData(this, getActivity(), baseHeadInfoUrl+ConnData.getId(), "6");

		// The views are bound here, after the requests are sent, and BackToUI writes to these
		// fields. Because this runs on every onActivityCreated, a new content view is inflated and
		// set each time, even when onCreateView reused the container.
		initView();
		initData();
		initListener();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {

		// The profile layout becomes the content of the inner scroll view. Every field below is
		// looked up in it, so a missing id leaves that field null.
		personalView = LayoutInflater.from(getActivity()).inflate(R.layout.coach_base_info, null);
		mScrollView.setContentView(personalView);

		base_info_sign_expert = (TextView) personalView.findViewById(R.id.base_info_sign_expert);
		base_info_teached_all_time = (TextView) personalView.findViewById(R.id.base_info_teached_all_time);
		base_info_experience_first_time = (TextView) personalView.findViewById(R.id.base_info_experience_first_time);
		base_info_experience_first_text = (TextView) personalView.findViewById(R.id.base_info_experience_first_text);
		base_info_experience_secound_time = (TextView) personalView.findViewById(R.id.base_info_experience_secound_time);
		base_info_experience_secound_text = (TextView) personalView.findViewById(R.id.base_info_experience_secound_text);
		base_info_certificates_text = (TextView) personalView.findViewById(R.id.base_info_certificates_text);
		base_info_certificates_text_secound = (TextView) personalView.findViewById(R.id.base_info_certificates_text_secound);

		//添加获奖经历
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

		base_info_exprience_rl_text  = (TextView) personalView.findViewById(R.id.base_info_exprience_rl_text);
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
		no_base_info_interest = (TextView) personalView.findViewById(R.id.no_base_info_interest);
		base_info_location = (RelativeLayout) personalView.findViewById(R.id.base_info_location);

		// The loader fills the three photo slots in initBase from URLs.
		imageLoader = new ImageLoader(getActivity(), "notBG");

		// The three edit icons share onClick, which tells them apart by view id. They are made
		// visible on every init.
		base_info_sign_update.setOnClickListener(this);
		base_info_interest_sign_update.setOnClickListener(this);
		base_info_satisfactory_sign_update.setOnClickListener(this);

		base_info_sign_update.setVisibility(View.VISIBLE);
		base_info_interest_sign_update.setVisibility(View.VISIBLE);
		base_info_satisfactory_sign_update.setVisibility(View.VISIBLE);
	}


	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		// Puts the inner scroller into its refreshing state before the requests go out. BackToUI
		// calls onRefresh(false) to end it.
		getInnerScroller().onRefresh(true);
		// Flag "0" has no case in BackToUI, so a non-null reply to this request changes nothing.
		// Only the flag "1" reply, or a null reply, ends the indicator.
		Connet.getGetData(this, getActivity(), mineUrl+ConnData.getId()+"&page=1&pageSize=10", "0");
		Connet.getGetData(this, getActivity(), baseInfoUrl+ConnData.getId(), "1");
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		// A pull-up loads nothing. It only closes the indicator that the gesture opened.
		Log.e("why", "上啦");

		// The receiving view is closed only when it is a PullToRefreshBase. Any other receiver is
		// left as is.
		if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {

			((PullToRefreshBase) getInnerScroller().getReceiveView())
			.onRefreshComplete();
		}
	}

	/**
	 * Fills the profile section from baseDataMap. It runs inside one try with an empty catch, so a
	 * missing key (null.toString()) or a failed cast stops rendering at that point and leaves
	 * every later view as it was. The timeline line's height is set to the two experience rows'
	 * measured heights minus its own height; for example, rows of 120 and 100 with a 40-px line
	 * give 180. These measurements come from the last layout pass, made before the texts set here
	 * are laid out.
	 */
	private void initBase(){
		try {
			// For example, totalViews 128 shows "128人看过".
			number_look.setText(baseDataMap.get("totalViews").toString()+"人看过");
			//年龄
			if(ConnData.JudgeNull(baseDataMap.get("age").toString())){
				info_text_age.setText("保密");
			}else{
				info_text_age.setText(baseDataMap.get("age").toString());
			}

			// The flag is also stored in ActArea under the same key for other screens. "0" hides
			// height and weight. "1" shows each value unless it is empty. Any other value leaves
			// both texts unchanged.
			String isopenInfor = baseDataMap.get("isopenInfor").toString();
			ActArea.addVal("isopenInfor", isopenInfor);
			//身高
			if ("0".equals(isopenInfor)) {
				info_text_height.setText("保密");
			} else if("1".equals(isopenInfor)){
				if(ConnData.JudgeNull(baseDataMap.get("stature"))){
					info_text_height.setText("保密");
				}else{
					info_text_height.setText(baseDataMap.get("stature").toString()+"cm");
				}
			}

			//体重
			if ("0".equals(isopenInfor)) {
				info_text_weight.setText("保密");
			} else if("1".equals(isopenInfor)){
				if(ConnData.JudgeNull(baseDataMap.get("weight"))){
					info_text_weight.setText("保密");
				}else{
					info_text_weight.setText(baseDataMap.get("weight").toString()+"kg");
				}
			}

			//星座
			if(ConnData.JudgeNull(baseDataMap.get("constellation").toString())){
				info_text_constellation.setText("保密");
			}else{
				info_text_constellation.setText(baseDataMap.get("constellation").toString());
			}

			//血型
			if(ConnData.JudgeNull(baseDataMap.get("bloodType").toString())){
				info_text_blood.setText("保密");
			}else{
				info_text_blood.setText(baseDataMap.get("bloodType").toString());
			}

			// Both totals are shown as raw strings, with no unit added.
			base_info_grand_teach.setText(baseDataMap.get("totalTeachingTime").toString());//教过的时间
			base_info_grand_trinee.setText(baseDataMap.get("totalTeachingPerson").toString());//教过的学员

			// An empty address hides the whole location row rather than showing a placeholder.
			if(ConnData.JudgeNull(baseDataMap.get("addr").toString())){
				base_info_location.setVisibility(View.GONE);
			}else{
				base_info_location_text.setText(baseDataMap.get("addr").toString());
				base_info_location.setVisibility(View.VISIBLE);
			}

			//个人简介
			base_info_sign_expert.setText(baseDataMap.get("advantage").toString());
			//教龄
			base_info_teached_all_time.setText(baseDataMap.get("teachAge").toString()+"年教龄");

			//教学经历
			ArrayList<Map<String, Object>> teachList = (ArrayList) baseDataMap.get("teachCareer");
			// At most the first two teaching entries are shown, each as "start-end" plus its text.
			// Entries after index 1 are ignored, and an empty list hides both the section and its
			// title.
			if(teachList.size() == 0){
				base_info_teach_rl.setVisibility(View.GONE);
				base_info_exprience_rl_text.setVisibility(View.GONE);
			}else if(teachList.size() == 1){
				base_info_teach_rl.setVisibility(View.VISIBLE);
				base_info_exprience_rl_text.setVisibility(View.VISIBLE);
				//第一个时间轴
				base_info_experience_first_time.setText(teachList.get(0).get("startTimeStr").toString()+"-"+teachList.get(0).get("endTimeStr").toString());
				base_info_experience_first_text.setText(teachList.get(0).get("experience").toString());
			}else if(teachList.size() > 1){
				base_info_teach_rl.setVisibility(View.VISIBLE);
				base_info_exprience_rl_text.setVisibility(View.VISIBLE);
				//第二个时间轴
				base_info_exprience_secound.setVisibility(View.VISIBLE);
				//第一个时间轴
				base_info_experience_first_time.setText(teachList.get(0).get("startTimeStr").toString()+"-"+teachList.get(0).get("endTimeStr").toString());
				base_info_experience_first_text.setText(teachList.get(0).get("experience").toString());
				base_info_experience_secound_time.setText(teachList.get(1).get("startTimeStr").toString()+"-"+teachList.get(1).get("endTimeStr").toString());
				base_info_experience_secound_text.setText(teachList.get(1).get("experience").toString());
			}

			// 时间轴竖线高度跟随经历条目高度
			base_info_line1.getLayoutParams().height = base_info_exprience_first.getMeasuredHeight()
					+ base_info_exprience_secound.getMeasuredHeight() - base_info_line1.getHeight();

			//获奖经历
			ArrayList<Map<String, Object>> honors = (ArrayList) baseDataMap.get("honors");
			// Awards work like the teaching list. With no awards the title, the block and both
			// rows are hidden. With one, only the first row is filled and shown. With two or more,
			// the first two are filled.
			if(honors.size() == 0){
				base_info_awards_text.setVisibility(View.GONE);
				base_info_awards.setVisibility(View.GONE);
				base_info_awards_first.setVisibility(View.GONE);
				base_info_awards_secound.setVisibility(View.GONE);
			}else if(honors.size() == 1){
				base_info_awards_text.setVisibility(View.VISIBLE);
				//第一个
				base_info_awards_first_time.setText(honors.get(0).get("endTimeStr").toString());
				base_info_awards_first_game.setText(honors.get(0).get("experience").toString());
				base_info_awards_first_places.setText(honors.get(0).get("honor").toString());
				base_info_awards.setVisibility(View.VISIBLE);
				base_info_awards_first.setVisibility(View.VISIBLE);
				//第二个
				base_info_awards_secound.setVisibility(View.GONE);
			}else if(honors.size() > 1){
				base_info_awards_text.setVisibility(View.VISIBLE);
				//第一个
				base_info_awards_first_time.setText(honors.get(0).get("endTimeStr").toString());
				base_info_awards_first_game.setText(honors.get(0).get("experience").toString());
				base_info_awards_first_places.setText(honors.get(0).get("honor").toString());
				//第二个
				base_info_awards_secound_time.setText(honors.get(1).get("endTimeStr").toString());
				base_info_awards_secound_game.setText(honors.get(1).get("experience").toString());
				base_info_awards_secound_places.setText(honors.get(1).get("honor").toString());

				base_info_awards.setVisibility(View.VISIBLE);
				base_info_awards_first.setVisibility(View.VISIBLE);
				base_info_awards_secound.setVisibility(View.VISIBLE);
			}

			//证件
			ArrayList<Map<String, Object>> certificates = (ArrayList) baseDataMap.get("certificates");
			// Only the "experience" text of the first two certificates is shown. The second text
			// view is hidden when there is just one certificate.
			if(certificates.size() == 0){
				base_info_certificate_rl.setVisibility(View.GONE);
				base_info_picture_text.setVisibility(View.GONE);
			}else if(certificates.size() == 1){
				base_info_picture_text.setVisibility(View.VISIBLE);
				//第一个
				base_info_certificates_text.setText(certificates.get(0).get("experience").toString());
				base_info_certificates_text_secound.setVisibility(View.GONE);

				base_info_certificates_text.setVisibility(View.VISIBLE);
				base_info_certificate_rl.setVisibility(View.VISIBLE);
			}else if(certificates.size() > 1){
				base_info_picture_text.setVisibility(View.VISIBLE);
				//第一个
				base_info_certificates_text.setText(certificates.get(0).get("experience").toString());
				base_info_certificates_text_secound.setText(certificates.get(1).get("experience").toString());
				//第二个
				base_info_certificates_text_secound.setVisibility(View.VISIBLE);
				base_info_certificates_text.setVisibility(View.VISIBLE);
				base_info_certificate_rl.setVisibility(View.VISIBLE);
			}

			//照片
			base_info_picture_number.setText(baseDataMap.get("photosNum").toString()+"张照片");
			// The list is cleared before it is refilled, so repeated profile replies do not add
			// duplicate URLs.
			if(photosList.size() > 0){
				photosList.clear();
			}
			// This block expects at least three photos. With fewer, get(n) throws and the remaining
			// images stay unchanged.
			ArrayList<Map<String, Object>> photos = (ArrayList) baseDataMap.get("photos");
			imageLoader.DisplayImage(photos.get(0).get("url").toString(), base_info_picture_image1);
			// The URL is recorded right after its image request, so photosList holds only the
			// slots that were reached before any exception.
			photosList.add(photos.get(0).get("url").toString());
			imageLoader.DisplayImage(photos.get(1).get("url").toString(), base_info_picture_image2);
			photosList.add(photos.get(1).get("url").toString());
			imageLoader.DisplayImage(photos.get(2).get("url").toString(), base_info_picture_image3);
			photosList.add(photos.get(2).get("url").toString());

		} catch (Exception e) {
		}
	}

	/**
	 * Decides, for the sign, satisfaction and interest sections, whether to show the tag area or a
	 * message, then fills the six hobby rows from hobbyDataList. It runs after BackToUI has filled
	 * the sign and satisfaction chips, so its visibility choices override the ones made there.
	 */
	private void initSign(){

		// An empty "has" flag shows the 您 ("you") prompt. An empty data list, with the flag set,
		// shows the 他 ("he") prompt. Otherwise the chip area is shown. The same order is used for
		// the sign, satisfied and hobby keys.
		if(ConnData.JudgeNull(baseDataMap.get("hasTag"))){
			no_base_info_sign.setVisibility(View.VISIBLE);
			base_info_sign_lbl.setVisibility(View.GONE);
			no_base_info_sign.setText("您还没有完善标签，完善后才可以看到哦~");
		}else if(ConnData.JudgeNull(baseDataMap.get("accountTag"))){
			no_base_info_sign.setVisibility(View.VISIBLE);
			base_info_sign_lbl.setVisibility(View.GONE);
			no_base_info_sign.setText("他还没有完善标签，完善后才可以看到哦~");
		}else{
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
		}else{
			no_base_info_satisfactory.setVisibility(View.GONE);
			base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
		}

		if(ConnData.JudgeNull(baseDataMap.get("hasHobby"))){
			no_base_info_interest.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("您还没有完善标签，完善后才可以看到哦~");
		}else if(ConnData.JudgeNull(baseDataMap.get("hobby"))){
			no_base_info_interest.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("他还没有完善标签，完善后才可以看到哦~");
		}else{
			no_base_info_interest.setVisibility(View.GONE);
			base_info_interest_group.setVisibility(View.VISIBLE);
		}

		// All six hobby rows are emptied first, so the child counts checked below reflect only
		// this reply.
		base_info_cook_image_lbl.removeAllViews();
		base_info_music_image_lbl.removeAllViews();
		base_info_movie_image_lbl.removeAllViews();
		base_info_book_image_lbl.removeAllViews();
		base_info_trive_image_lbl.removeAllViews();
		base_info_sport_image_lbl.removeAllViews();

		// hobbyDataList comes from the "hobby" key in BackToUI. A null or empty list hides the
		// interest group and shows the no-interest text, without setting its message here.
		if(hobbyDataList != null && hobbyDataList.size() > 0 ){
			for (int i = 0; i < hobbyDataList.size(); i++) {

				// Type codes 1 to 6 map to the cook, music, movie, book, trive and sport rows, and
				// any other code is skipped. A non-numeric type makes Integer.parseInt throw,
				// which ends initSign and is caught in BackToUI's flag-1 try.
				String type = hobbyDataList.get(i).get("type").toString();

				switch (Integer.parseInt(type)) {
				case 1:
					setTemp(base_info_cook_image_lbl,hobbyDataList.get(i).get("des").toString());
					break;
				case 2:
					setTemp(base_info_music_image_lbl,hobbyDataList.get(i).get("des").toString());
					break;
				case 3:
					setTemp(base_info_movie_image_lbl,hobbyDataList.get(i).get("des").toString());
					break;
				case 4:
					setTemp(base_info_book_image_lbl,hobbyDataList.get(i).get("des").toString());
					break;
				case 5:
					setTemp(base_info_trive_image_lbl,hobbyDataList.get(i).get("des").toString());
					break;
				case 6:
					setTemp(base_info_sport_image_lbl,hobbyDataList.get(i).get("des").toString());
					break;
				}
			}

			// Each hobby row is shown only when at least one chip was added to it. For example,
			// items of types 2 and 2 show only the music row.
			if(base_info_cook_image_lbl.getChildCount() > 0){
				base_info_cook_rl.setVisibility(View.VISIBLE);
			}else{
				base_info_cook_rl.setVisibility(View.GONE);
			}

			if(base_info_music_image_lbl.getChildCount() > 0){
				base_info_music_rl.setVisibility(View.VISIBLE);
			}else{
				base_info_music_rl.setVisibility(View.GONE);
			}

			if(base_info_movie_image_lbl.getChildCount() > 0){
				base_info_movie_rl.setVisibility(View.VISIBLE);
			}else{
				base_info_movie_rl.setVisibility(View.GONE);
			}

			if(base_info_book_image_lbl.getChildCount() > 0){
				base_info_book_rl.setVisibility(View.VISIBLE);
			}else{
				base_info_book_rl.setVisibility(View.GONE);
			}

			if(base_info_trive_image_lbl.getChildCount() > 0){
				base_info_trive_rl.setVisibility(View.VISIBLE);
			}else{
				base_info_trive_rl.setVisibility(View.GONE);
			}

			if(base_info_sport_image_lbl.getChildCount() > 0){
				base_info_sport_rl.setVisibility(View.VISIBLE);
			}else{
				base_info_sport_rl.setVisibility(View.GONE);
			}

		}else{
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Inflates one chip from item_button, which must have a TextView root for the cast, and
	 * appends it to the given flow layout. The chip's text and tag are both the value.
	 */
	private void setTemp(FlowLayout view,String value){

		TextView childBtn = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_button, null);

		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are in pixels, not dp, so the chip spacing varies with screen density.
		itemParams.setMargins(15, 5, 15, 5);

		// The chip background depends on ConnData.userSex: true uses sign_selector and false uses
		// sign_nv_selector.
		if(ConnData.userSex){
			childBtn.setBackgroundResource(R.drawable.sign_selector);
		}else{
			childBtn.setBackgroundResource(R.drawable.sign_nv_selector);
		}
		childBtn.setTextColor(getResources().getColor(R.color.hintColor));
		childBtn.setText(value);
		childBtn.setOnClickListener(this);
		// Chips share this fragment's click listener. onClick matches only the three edit icon
		// ids, so a chip with any other id does nothing there.
		childBtn.setTag(value);

		childBtn.setLayoutParams(itemParams);

		view.addView(childBtn);


	}

	/**
	 * The ActArea value is written before launch. The sign and satisfaction icons open the same
	 * UpdateSign screen and differ only in the UpdateSignType they store.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.base_info_sign_update :

			// "0" marks the sign edit.
			ActArea.addVal("UpdateSignType", "0");
			Act.lauchIntent(getActivity(), UpdateSign.class);

			break;
		case R.id.base_info_interest_sign_update :
			Act.lauchIntent(getActivity(), MineUpdateInterest.class);
			break;
		case R.id.base_info_satisfactory_sign_update :

			// "7" marks the satisfaction edit.
			ActArea.addVal("UpdateSignType", "7");
			Act.lauchIntent(getActivity(), UpdateSign.class);

			break;

		}

	}


	/**
	 * Only the two-argument callback is used by the requests in this class.
	 */
	@Override
	public void BackToUI(Object result) {}


	@Override
	public void BackToUI(Object result, String flag) {
		// A late reply for a page whose Mine was removed (tab left and reopened) is dropped.
		if (getActivity() == null) return;

		// A null or empty result (a failed or refused request) changes no view. It still ends a
		// pull-down's refresh indicator, and counts as the first reply of the gate below.
		if (ConnData.JudgeNull(result)) {
			freshDoor = 1;
			getInnerScroller().onRefresh(false);
			if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
				((PullToRefreshBase) getInnerScroller().getReceiveView()).onRefreshComplete();
			}
			return;
		}

		// The flag strings sent here are "0", "1" and "6". Only 1 and 6 have cases, so other flags
		// fall through without effect.
		switch (Integer.parseInt(flag)) {
		//动态页面的基本信息
		case 1:
			try {
				// Replacing baseDataMap before initBase means every later step, including
				// initSign, reads this reply.
				baseDataMap = (HashMap<String, Object>) result;
				initBase();

				// The "accountTag" list fills the sign flow layout, and the "satisfied" list fills
				// the satisfaction layout on the next block. Each layout is emptied first so chips
				// are not added twice.
				satisfiedDataList = (List<HashMap<String, Object>>) baseDataMap.get("accountTag");
				base_info_sign_lbl.removeAllViews();
				if(satisfiedDataList != null && satisfiedDataList.size() > 0){
					base_info_sign_lbl.setVisibility(View.VISIBLE);
					no_base_info_sign.setVisibility(View.GONE);
					for (int i = 0; i < satisfiedDataList.size(); i++) {
						setTemp(base_info_sign_lbl, satisfiedDataList.get(i).get("des").toString());
		        	}
				}else{
					base_info_sign_lbl.setVisibility(View.GONE);
					no_base_info_sign.setVisibility(View.VISIBLE);
				}

				accountTagDataList = (List<HashMap<String, Object>>) baseDataMap.get("satisfied");
				base_info_satisfactory_lbl.removeAllViews();
				if(accountTagDataList != null && accountTagDataList.size() > 0){
					base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
					no_base_info_satisfactory.setVisibility(View.GONE);
					for (int i = 0; i < accountTagDataList.size(); i++) {
						setTemp(base_info_satisfactory_lbl, accountTagDataList.get(i).get("des").toString());
		        	}
				}else{
					base_info_satisfactory_lbl.setVisibility(View.GONE);
					no_base_info_satisfactory.setVisibility(View.VISIBLE);
				}

				// hobbyDataList is only assigned here. initSign reads it right after, so this
				// assignment has to come first.
				hobbyDataList = (List<HashMap<String, Object>>) baseDataMap.get("hobby");
				initSign();


			} catch (Exception e) {
			}

			// The refresh gate sits outside the try, so it still runs when rendering threw. At
			// startup the first profile reply only moves freshDoor from 0 to 1, which keeps the
			// indicator alone. After that, every profile reply (from a pull-down) calls
			// onRefresh(false) and closes the receiving view.
			if(freshDoor == 1){
				getInnerScroller().onRefresh(false);

				if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {

					((PullToRefreshBase) getInnerScroller().getReceiveView())
					.onRefreshComplete();
				}
			}else{
				freshDoor ++;
			}

			break;

			case 6://我的最上面的基本信息

				// Unlike case 1, this branch has no try. A failed cast of the result, of its
				// "account" entry or of the host activity to MainActivity throws out of BackToUI.
				headDataMap = (HashMap<String, Object>) result;

				// The nested "account" map is passed to refushInit together with the whole header
				// map.
				accountDataMap = (HashMap<String, Object>) headDataMap.get("account");

				((MainActivity)getActivity()).getMine().refushInit(headDataMap,accountDataMap);

				break;
		}
	}

}
