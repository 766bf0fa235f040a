/*
 * Shows a coach's profile inside a pull-to-refresh scroll view that is registered with an outer
 * scroller under this fragment's index. When the activity is created it reads the profile id from
 * ActArea, sends three GET requests tagged "0", "1" and "6", and builds the profile layout;
 * replies come back through BackToUI carrying the same tag. A tag "1" reply is stored in
 * baseDataMap and drives initBase and initSign, which fill basic facts, teaching history, awards,
 * certificates, photos and three tag sections; a tag "6" reply goes to the host PersonalCenter.
 * Pulling down repeats the "0" and "1" requests, and freshDoor decides which tag "1" reply closes
 * the refresh indicator.
 */
package com.valvolor.app.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.FlowLayout;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.personal.MineUpdateInterest;
import com.valvolor.app.personal.PersonalCenter;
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
 * Receives network replies as ActBackToUI, builds its views through the UIInterface initView,
 * initData and initListener trio, and handles clicks on the edit icons and the generated tag
 * buttons.
 */
public class CoachActivityBasePullToRefreshScrollFragment extends DemoScrollFragment implements
		ActBackToUI, UIInterface, View.OnClickListener {

	/**
	 * Log tag constant; the one log call in this class uses its own literal tag instead.
	 */
	public static final String TAG = "sz[InnerPullToRefresh]";
	/**
	 * Outer pull-to-refresh wrapper; its refreshable view becomes mScrollView, which holds the
	 * profile content.
	 */
	protected PullToRefreshInnerScrollView mPullToRefreshScrollView;
	/**
	 * Root view kept across onCreateView calls, so a recreated view hierarchy reuses it instead of
	 * inflating again.
	 */
	protected View viewThis;

	private View mineDynamicHead;
	private TextView tv_dynamic_number;
	private ProgressBar loading;

	/**
	 * The profile id is appended to each of these three base URLs; this one also gets a fixed
	 * first page of ten items.
	 */
	private String mineUrl = ConnData.url + "account/coachDynamicList.htm?accountId=";
	private String baseInfoUrl = ConnData.url + "account/coachHomePage.htm?accountId=";
	private String baseHeadInfoUrl = ConnData.url + "account/coachInforDetail.htm?accountId=";

	private boolean nextPage = true;

	private List<HashMap<String, Object>> dataList;
	private HashMap<String, Object> dataMap;
	private TextView base_info_sign_expert;
	private TextView base_info_teached_all_time;
	private RelativeLayout base_info_interest_group;
	private TextView no_base_info_interest;
	private RelativeLayout base_info_awards_first;
	private TextView base_info_experience_first_time;
	private TextView base_info_experience_first_text;
	private TextView base_info_experience_secound_time;
	private TextView base_info_experience_secound_text;
	private TextView base_info_certificates_text;
	private RelativeLayout base_info_certificate_rl;
	private TextView base_info_certificates_text_secound;
	private TextView base_info_awards_first_time;
	private TextView base_info_awards_first_game;
	private TextView base_info_awards_first_places;
	private RelativeLayout base_info_awards_secound;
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
	private FlowLayout base_info_sign_lbl;
	/**
	 * Created in initView and used only for the up to three profile photos.
	 */
	private ImageLoader imageLoader;
	private TextView base_info_grand_teach;
	private TextView base_info_grand_trinee;
	private TextView base_info_line1;
	private TextView no_base_info_sign;
	private TextView no_base_info_satisfactory;
	private TextView base_info_location_text;
	private RelativeLayout base_info_location;
	private FlowLayout base_info_cook_image_lbl;
	private FlowLayout base_info_music_image_lbl;
	private FlowLayout base_info_movie_image_lbl;
	private FlowLayout base_info_book_image_lbl;
	private FlowLayout base_info_trive_image_lbl;
	private FlowLayout base_info_sport_image_lbl;
	private FlowLayout base_info_satisfactory_lbl;
	private View personalView;
	private RelativeLayout personal_base_info;
	private TextView number_look;
	private TextView info_text_age;
	private TextView info_text_height;
	private TextView info_text_weight;
	private TextView info_text_constellation;
	private TextView info_text_blood;
	private TextView base_info_exprience_rl_text;
	private TextView base_info_awards_text;
	private TextView base_info_picture_text;
	private RelativeLayout base_info_exprience_first;
	private RelativeLayout base_info_exprience_secound;
	private RelativeLayout base_info_cook_rl;
	private RelativeLayout base_info_music_rl;
	private RelativeLayout base_info_movie_rl;
	private RelativeLayout base_info_book_rl;
	private RelativeLayout base_info_trive_rl;
	private RelativeLayout base_info_sport_rl;
	private RelativeLayout base_info_teach_rl;
	private RelativeLayout base_info_awards;
	private RelativeLayout base_info_picture;
	/**
	 * Latest tag "1" reply; initBase and initSign read every profile field from it.
	 */
	private HashMap<String, Object> baseDataMap = new HashMap<String, Object>();
	/**
	 * Latest tag "6" reply; its "account" entry goes into accountDataMap and both maps are passed
	 * to the host activity.
	 */
	private HashMap<String, Object> headDataMap = new HashMap<String, Object>();
	private HashMap<String, Object> accountDataMap = new HashMap<String, Object>();
	private List<HashMap<String, Object>> newDataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Receives the "accountTag" list from the reply and fills base_info_sign_lbl.
	 */
	private List<HashMap<String, Object>> satisfiedDataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Receives the "satisfied" list from the reply and fills base_info_satisfactory_lbl.
	 */
	private List<HashMap<String, Object>> accountTagDataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Receives the "hobby" list; initSign sorts its entries into six category rows by their
	 * "type".
	 */
	private List<HashMap<String, Object>> hobbyDataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * URLs of the photos shown in the three image slots, rebuilt on every tag "1" reply.
	 */
	private List<String> photosList = new ArrayList<String>();
	/**
	 * Profile id read from ActArea under the key "PersonalCenter" in onActivityCreated and reused
	 * for pull-down requests.
	 */
	private String personalId;
	/**
	 * Starts at 0 and moves to 1 on the first tag "1" reply or on any empty reply; from then on
	 * each tag "1" reply closes the refresh indicator.
	 */
	private int freshDoor = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates and wires the scroll view only the first time; later calls return the same root
	 * after detaching it from its old parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// When the view already exists, it must be removed from its previous parent before being
		// returned, because a view with a parent cannot be added to a new container.
		if (null != mScrollView && viewThis != null) {
			if (viewThis.getParent() != null) {
				ViewGroup parent = (ViewGroup) viewThis.getParent();
				if (null != parent) {
					parent.removeView(viewThis);
				}
			}

		} else {
			// Inflated without a parent, so the layout's own root parameters are not applied until
			// the fragment framework attaches it.
			viewThis = inflater.inflate(R.layout.fragment_pulltorefresh_scrollview, null);
			mPullToRefreshScrollView = (PullToRefreshInnerScrollView) viewThis
					.findViewById(R.id.pull_refresh_inner_scrollview);
			mPullToRefreshScrollView.setScaleRefreshing(1.0f);
			if (null != mPullToRefreshScrollView) {
				mPullToRefreshScrollView.setOnRefreshListener(this);
			}

			// The inner scroll view must be registered with the outer scroller at mIndex so the
			// outer container can route scrolling and refresh events to this page.
			mScrollView = mPullToRefreshScrollView.getRefreshableView();
			mScrollView.register2Outer(mOuterScroller, mIndex);
			// A fully transparent view is used as the empty-state view, and the content
			// auto-completion color is also transparent, so filler areas show nothing.
			View colorView = new View(getActivity());
			colorView.setBackgroundColor(0x00000000);
			mScrollView.setCustomEmptyView(colorView);
			mScrollView.setCustomEmptyViewHeight(-1, -300);
			mScrollView.setContentAutoCompletionColor(0x00000000);

			// Runs only on a fresh inflation; the reuse path above sends no request.
			requestData();
		}
		return viewThis;
	}

	/**
	 * personalId must be read before the URLs are built; if ActArea holds no value, Java string
	 * concatenation puts the text null into each URL.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		personalId = ActArea.getVal("PersonalCenter");
		// The last argument is a tag that BackToUI receives back and switches on; only tags "1"
		// and "6" have handlers there.
		Connet.getGetData(this, this.getActivity(), mineUrl + personalId
				+ "&page=1&pageSize=10", "0");
		Connet.getGetData(this, this.getActivity(), baseInfoUrl + personalId,
				"1");
		Connet.getGetData(this, this.getActivity(), baseHeadInfoUrl
				+ personalId, "6");
		// initView inflates a new profile layout on each call and replaces the scroll view's
		// content, so every view field below points into the newest layout.
		initView();
		initData();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Looks up every profile widget once, so the reply handlers can fill them by field instead of
	 * searching the tree.
	 */
	@Override
	public void initView() {
		personalView = LayoutInflater.from(getActivity()).inflate(
				R.layout.coach_base_info, null);
		
		// The profile layout becomes the single content child of the inner scroll view.
		mScrollView.setContentView(personalView);
		base_info_sign_expert = (TextView) personalView
				.findViewById(R.id.base_info_sign_expert);
		base_info_teached_all_time = (TextView) personalView
				.findViewById(R.id.base_info_teached_all_time);
		base_info_experience_first_time = (TextView) personalView
				.findViewById(R.id.base_info_experience_first_time);
		base_info_experience_first_text = (TextView) personalView
				.findViewById(R.id.base_info_experience_first_text);
		base_info_experience_secound_time = (TextView) personalView
				.findViewById(R.id.base_info_experience_secound_time);
		base_info_experience_secound_text = (TextView) personalView
				.findViewById(R.id.base_info_experience_secound_text);
		base_info_certificates_text = (TextView) personalView
				.findViewById(R.id.base_info_certificates_text);
		base_info_certificates_text_secound = (TextView) personalView
				.findViewById(R.id.base_info_certificates_text_secound);
		base_info_awards_first_time = (TextView) personalView
				.findViewById(R.id.base_info_awards_first_time);
		base_info_awards_first_game = (TextView) personalView
				.findViewById(R.id.base_info_awards_first_game);
		base_info_awards_first_places = (TextView) personalView
				.findViewById(R.id.base_info_awards_first_places);
		base_info_awards_first = (RelativeLayout) personalView
				.findViewById(R.id.base_info_awards_first);
		base_info_awards_secound = (RelativeLayout) personalView
				.findViewById(R.id.base_info_awards_secound);
		base_info_awards_secound_time = (TextView) personalView
				.findViewById(R.id.base_info_awards_secound_time);
		base_info_awards_secound_game = (TextView) personalView
				.findViewById(R.id.base_info_awards_secound_game);
		base_info_awards_secound_places = (TextView) personalView
				.findViewById(R.id.base_info_awards_secound_places);
		base_info_picture_number = (TextView) personalView
				.findViewById(R.id.base_info_picture_number);
		base_info_picture_image1 = (ImageView) personalView
				.findViewById(R.id.base_info_picture_image1);
		base_info_picture_image2 = (ImageView) personalView
				.findViewById(R.id.base_info_picture_image2);
		base_info_picture_image3 = (ImageView) personalView
				.findViewById(R.id.base_info_picture_image3);
		base_info_sign_update = (ImageView) personalView
				.findViewById(R.id.base_info_sign_update);
		base_info_interest_sign_update = (ImageView) personalView
				.findViewById(R.id.base_info_interest_sign_update);
		base_info_satisfactory_sign_update = (ImageView) personalView
				.findViewById(R.id.base_info_satisfactory_sign_update);
		base_info_grand_teach = (TextView) personalView
				.findViewById(R.id.base_info_grand_teach);
		base_info_grand_trinee = (TextView) personalView
				.findViewById(R.id.base_info_grand_trinee);
		base_info_line1 = (TextView) personalView
				.findViewById(R.id.base_info_line1);
		no_base_info_sign = (TextView) personalView
				.findViewById(R.id.no_base_info_sign);
		no_base_info_satisfactory = (TextView) personalView
				.findViewById(R.id.no_base_info_satisfactory);

		// 爱好
		base_info_cook_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_cook_rl);
		base_info_music_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_music_rl);
		base_info_movie_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_movie_rl);
		base_info_book_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_book_rl);
		base_info_trive_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_trive_rl);
		base_info_sport_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_sport_rl);

		base_info_awards_first = (RelativeLayout) personalView
				.findViewById(R.id.base_info_awards_first);
		base_info_awards_secound = (RelativeLayout) personalView
				.findViewById(R.id.base_info_awards_secound);
		base_info_awards = (RelativeLayout) personalView
				.findViewById(R.id.base_info_awards);
		base_info_certificate_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_certificate_rl);

		base_info_teach_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_teach_rl);
		base_info_exprience_secound = (RelativeLayout) personalView
				.findViewById(R.id.base_info_exprience_secound);
		base_info_exprience_rl_text = (TextView) personalView
				.findViewById(R.id.base_info_exprience_rl_text);

		base_info_awards_text = (TextView) personalView
				.findViewById(R.id.base_info_awards_text);

		base_info_picture_text = (TextView) personalView
				.findViewById(R.id.base_info_picture_text);

		base_info_cook_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_cook_image_lbl);
		base_info_music_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_music_image_lbl);
		base_info_movie_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_movie_image_lbl);
		base_info_book_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_book_image_lbl);
		base_info_trive_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_trive_image_lbl);
		base_info_sport_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_sport_image_lbl);

		base_info_sign_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_sign_lbl);
		base_info_satisfactory_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_satisfactory_lbl);

		base_info_exprience_first = (RelativeLayout) personalView
				.findViewById(R.id.base_info_exprience_first);
		base_info_exprience_secound = (RelativeLayout) personalView
				.findViewById(R.id.base_info_exprience_secound);

		base_info_movie_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_movie_rl);
		base_info_book_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_book_rl);
		base_info_trive_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_trive_rl);
		base_info_sport_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_sport_rl);

		number_look = (TextView) personalView.findViewById(R.id.number_look);
		info_text_age = (TextView) personalView.findViewById(R.id.info_text_age);
		info_text_height = (TextView) personalView
				.findViewById(R.id.info_text_height);
		info_text_weight = (TextView) personalView
				.findViewById(R.id.info_text_weight);
		info_text_constellation = (TextView) personalView
				.findViewById(R.id.info_text_constellation);
		info_text_blood = (TextView) personalView
				.findViewById(R.id.info_text_blood);

		base_info_location_text = (TextView) personalView
				.findViewById(R.id.base_info_location_text);

		base_info_interest_group = (RelativeLayout) personalView
				.findViewById(R.id.base_info_interest_group);
		no_base_info_interest = (TextView) personalView
				.findViewById(R.id.no_base_info_interest);
		base_info_location = (RelativeLayout) personalView
				.findViewById(R.id.base_info_location);

		// Loader for the photo slots, created per initView call together with the views it fills.
		imageLoader = new ImageLoader(getActivity(), "notBG");
		// The three edit icons start visible and all route to onClick; hideEdit and showEdit
		// toggle them afterwards.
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

	/**
	 * Reloads only the dynamic list and the profile body; the header request tagged "6" is not
	 * repeated, and the indicator is closed later in BackToUI.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getInnerScroller().onRefresh(true);
		Connet.getGetData(this, this.getActivity(), mineUrl + personalId
				+ "&page=1&pageSize=10", "0");
		Connet.getGetData(this, this.getActivity(), baseInfoUrl + personalId,
				"1");
	}

	/**
	 * Pull-up does not load a further page; it ends the refresh state of the receiving view right
	 * away.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		Log.e("why", "上啦");
		// Only a receiving view that is a PullToRefreshBase has a refresh state to complete; any
		// other view is left alone.
		if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
			((PullToRefreshBase) getInnerScroller().getReceiveView())
					.onRefreshComplete();
		}
	}


	/**
	 * Hides all three edit icons; it dereferences fields set in initView, so it must not be called
	 * before initView has run.
	 */
	public void hideEdit() {
		base_info_sign_update.setVisibility(View.GONE);
		base_info_interest_sign_update.setVisibility(View.GONE);
		base_info_satisfactory_sign_update.setVisibility(View.GONE);
	}

	/**
	 * Restores the three edit icons to the visible state that initView sets.
	 */
	public void showEdit() {
		base_info_sign_update.setVisibility(View.VISIBLE);
		base_info_interest_sign_update.setVisibility(View.VISIBLE);
		base_info_satisfactory_sign_update.setVisibility(View.VISIBLE);
	}


	/**
	 * Copies baseDataMap into the basic-facts, teaching, awards, certificate and photo views,
	 * showing, hiding or filling rows by list size.
	 */
	private void initBase() {
		// A missing key or a value of the wrong type throws at its toString or cast, and the empty
		// catch ends the update there, so views before that point are updated and the rest keep
		// their previous contents.
		try {
			
				number_look.setText(baseDataMap.get("totalViews").toString()
						+ "人看过");
				// Age, constellation and blood type each fall back to the same placeholder text
				// when ConnData.JudgeNull reports the value as empty.
				if (ConnData.JudgeNull(baseDataMap.get("age").toString())) {
					info_text_age.setText("保密");
				} else {
					info_text_age.setText(baseDataMap.get("age").toString());
				}
				// The height and weight are shown only when isopenInfor is "1" and the value
				// exists; "0" forces the placeholder, and any other value leaves both texts
				// unchanged.
				String isopenInfor = baseDataMap.get("isopenInfor").toString();
				if ("0".equals(isopenInfor)) {
					info_text_height.setText("保密");
				} else if ("1".equals(isopenInfor)) {
					if (ConnData.JudgeNull(baseDataMap.get("stature"))) {
						info_text_height.setText("保密");
					} else {
						info_text_height.setText(baseDataMap.get("stature")
								.toString() + "cm");
					}
				}

				if ("0".equals(isopenInfor)) {
					info_text_weight.setText("保密");
				} else if ("1".equals(isopenInfor)) {
					if (ConnData.JudgeNull(baseDataMap.get("weight"))) {
						info_text_weight.setText("保密");
					} else {
						info_text_weight.setText(baseDataMap.get("weight")
								.toString() + "kg");
					}
				}
				if (ConnData.JudgeNull(baseDataMap.get("constellation")
						.toString())) {
					info_text_constellation.setText("保密");
				} else {
					info_text_constellation.setText(baseDataMap.get(
							"constellation").toString());
				}
				if (ConnData.JudgeNull(baseDataMap.get("bloodType").toString())) {
					info_text_blood.setText("保密");
				} else {
					info_text_blood.setText(baseDataMap.get("bloodType")
							.toString());
				}
				base_info_grand_teach.setText(baseDataMap.get(
						"totalTeachingTime").toString());
				base_info_grand_trinee.setText(baseDataMap.get(
						"totalTeachingPerson").toString());
				if (ConnData.JudgeNull(baseDataMap.get("addr").toString())) {
					base_info_location.setVisibility(View.GONE);
				} else {
					base_info_location_text.setText(baseDataMap.get("addr")
							.toString());
					base_info_location.setVisibility(View.VISIBLE);
				}
				base_info_sign_expert.setText(baseDataMap.get("advantage")
						.toString());
				base_info_teached_all_time.setText(baseDataMap.get("teachAge")
						.toString() + "年教龄");
				// With zero entries both teaching rows are hidden; with one only the first row is
				// filled; with two or more the first two entries fill both rows and any further
				// entries are not shown.
				ArrayList<Map<String, Object>> teachList = (ArrayList<Map<String, Object>>) baseDataMap
						.get("teachCareer");
				if (teachList.size() == 0) {
					base_info_teach_rl.setVisibility(View.GONE);
					base_info_exprience_rl_text.setVisibility(View.GONE);
				} else if (teachList.size() == 1) {
					base_info_teach_rl.setVisibility(View.VISIBLE);
					base_info_exprience_rl_text.setVisibility(View.VISIBLE);
					// Each period is written as start and end text joined by a dash, so a start of
					// 2010 and an end of 2015 shows as 2010-2015.
					base_info_experience_first_time.setText(teachList.get(0)
							.get("startTimeStr").toString()
							+ "-"
							+ teachList.get(0).get("endTimeStr").toString());
					base_info_experience_first_text.setText(teachList.get(0)
							.get("experience").toString());
				} else if (teachList.size() > 1) {
					base_info_teach_rl.setVisibility(View.VISIBLE);
					base_info_exprience_rl_text.setVisibility(View.VISIBLE);
					base_info_exprience_secound.setVisibility(View.VISIBLE);
					base_info_experience_first_time.setText(teachList.get(0)
							.get("startTimeStr").toString()
							+ "-"
							+ teachList.get(0).get("endTimeStr").toString());
					base_info_experience_first_text.setText(teachList.get(0)
							.get("experience").toString());
					base_info_experience_secound_time.setText(teachList.get(1)
							.get("startTimeStr").toString()
							+ "-"
							+ teachList.get(1).get("endTimeStr").toString());
					base_info_experience_secound_text.setText(teachList.get(1)
							.get("experience").toString());
				}
				// The line height is the sum of the two rows' heights from their last measure pass
				// minus the line's current height; rows measured at 120 and 100 with a line of 20
				// give 120 + 100 - 20 = 200.
				base_info_line1.getLayoutParams().height = base_info_exprience_first
						.getMeasuredHeight()
						+ base_info_exprience_secound.getMeasuredHeight()
						- base_info_line1.getHeight();

				// Award rows follow the same pattern as teaching rows: none hides the header and
				// both rows, one fills and shows only the first, and two or more fill both from
				// the first two entries.
				ArrayList<Map<String, Object>> honors = (ArrayList<Map<String, Object>>) baseDataMap
						.get("honors");
				if (honors.size() == 0) {
					base_info_awards_text.setVisibility(View.GONE);
					base_info_awards.setVisibility(View.GONE);
					base_info_awards_first.setVisibility(View.GONE);
					base_info_awards_secound.setVisibility(View.GONE);
				} else if (honors.size() == 1) {
					base_info_awards_text.setVisibility(View.VISIBLE);
					// Each award row shows the entry's end time, its "experience" text and its
					// "honor" text.
					base_info_awards_first_time.setText(honors.get(0)
							.get("endTimeStr").toString());
					base_info_awards_first_game.setText(honors.get(0)
							.get("experience").toString());
					base_info_awards_first_places.setText(honors.get(0)
							.get("honor").toString());
					base_info_awards.setVisibility(View.VISIBLE);
					base_info_awards_first.setVisibility(View.VISIBLE);
					base_info_awards_secound.setVisibility(View.GONE);
				} else if (honors.size() > 1) {
					base_info_awards_text.setVisibility(View.VISIBLE);
					base_info_awards_first_time.setText(honors.get(0)
							.get("endTimeStr").toString());
					base_info_awards_first_game.setText(honors.get(0)
							.get("experience").toString());
					base_info_awards_first_places.setText(honors.get(0)
							.get("honor").toString());
					base_info_awards_secound_time.setText(honors.get(1)
							.get("endTimeStr").toString());
					base_info_awards_secound_game.setText(honors.get(1)
							.get("experience").toString());
					base_info_awards_secound_places.setText(honors.get(1)
							.get("honor").toString());
					base_info_awards.setVisibility(View.VISIBLE);
					base_info_awards_first.setVisibility(View.VISIBLE);
					base_info_awards_secound.setVisibility(View.VISIBLE);
				}

				// Certificates toggle base_info_picture_text together with the certificate block;
				// one entry hides the second text line, and two or more fill both lines from the
				// first two entries.
				ArrayList<Map<String, Object>> certificates = (ArrayList<Map<String, Object>>) baseDataMap
						.get("certificates");
				if (certificates.size() == 0) {
					base_info_certificate_rl.setVisibility(View.GONE);
					base_info_picture_text.setVisibility(View.GONE);
				} else if (certificates.size() == 1) {
					base_info_picture_text.setVisibility(View.VISIBLE);
					base_info_certificates_text.setText(certificates.get(0)
							.get("experience").toString());

					base_info_certificates_text_secound
							.setVisibility(View.GONE);
					base_info_certificates_text.setVisibility(View.VISIBLE);
					base_info_certificate_rl.setVisibility(View.VISIBLE);
				} else if (certificates.size() > 1) {
					base_info_picture_text.setVisibility(View.VISIBLE);
					base_info_certificates_text.setText(certificates.get(0)
							.get("experience").toString());
					base_info_certificates_text_secound.setText(certificates
							.get(1).get("experience").toString());
					base_info_certificates_text_secound.setVisibility(View.VISIBLE);
					base_info_certificates_text.setVisibility(View.VISIBLE);
					base_info_certificate_rl.setVisibility(View.VISIBLE);
				}

				// The photo count comes from the "photosNum" field, not from the length of the
				// photos list, so it can differ from the number of images shown.
				base_info_picture_number.setText(baseDataMap.get("photosNum")
						.toString() + "张照片");
				// Clearing first keeps photosList from growing with each reply, so it holds only
				// the URLs from this reply.
				if (photosList.size() > 0) {
					photosList.clear();
				}
				ArrayList<Map<String, Object>> photos = (ArrayList<Map<String, Object>>) baseDataMap
						.get("photos");
				// Up to the first three photos are loaded, in list order, into the three image
				// slots and recorded in photosList.
				if (photos.size() > 0) {
				imageLoader.DisplayImage(photos.get(0).get("url").toString(),
						base_info_picture_image1);
				photosList.add(photos.get(0).get("url").toString());
				}
				if (photos.size() > 1) {
				imageLoader.DisplayImage(photos.get(1).get("url").toString(),
						base_info_picture_image2);
				photosList.add(photos.get(1).get("url").toString());
				}
				if (photos.size() > 2) {
				imageLoader.DisplayImage(photos.get(2).get("url").toString(),
						base_info_picture_image3);
				photosList.add(photos.get(2).get("url").toString());
				}
				// Stores the visibility flag in ActArea under the same key so it can be read
				// outside this fragment.
				ActArea.addVal("isopenInfor", baseDataMap.get("isopenInfor")
						.toString());
		} catch (Exception e) {

		}

	}

	/**
	 * Decides, for the sign, satisfactory and interest sections, whether the content or an
	 * explanatory message is shown, then rebuilds the six hobby category rows.
	 */
	private void initSign() {
		// Each section checks two keys in order: an empty "has" key shows the first message,
		// otherwise an empty content key shows the second; the first message is worded in the
		// second person, the second in the third person.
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

		// All six category rows are emptied first, so a repeated reply rebuilds the tags instead
		// of adding duplicates.
		base_info_cook_image_lbl.removeAllViews();
		base_info_music_image_lbl.removeAllViews();
		base_info_movie_image_lbl.removeAllViews();
		base_info_book_image_lbl.removeAllViews();
		base_info_trive_image_lbl.removeAllViews();
		base_info_sport_image_lbl.removeAllViews();
		if (hobbyDataList != null && hobbyDataList.size() > 0) {
			for (int i = 0; i < hobbyDataList.size(); i++) {
				String type = hobbyDataList.get(i).get("type").toString();
				// The type must parse as an integer; text that does not parse throws, and the
				// exception reaches the catch in BackToUI, while numbers outside 1 to 6 are
				// skipped.
				switch (Integer.parseInt(type)) {
				case 1:
					setTemp(base_info_cook_image_lbl, hobbyDataList.get(i)
							.get("des").toString());
					break;
				case 2:
					setTemp(base_info_music_image_lbl, hobbyDataList.get(i)
							.get("des").toString());
					break;
				case 3:
					setTemp(base_info_movie_image_lbl, hobbyDataList.get(i)
							.get("des").toString());
					break;
				case 4:
					setTemp(base_info_book_image_lbl, hobbyDataList.get(i)
							.get("des").toString());
					break;
				case 5:
					setTemp(base_info_trive_image_lbl, hobbyDataList.get(i)
							.get("des").toString());
					break;
				case 6:
					setTemp(base_info_sport_image_lbl, hobbyDataList.get(i)
							.get("des").toString());
					break;
				}
			}
			// A category row is shown only when at least one hobby landed in it, so a list with
			// only type 3 entries shows the movie row and hides the other five.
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
			// An empty or missing hobby list overrides the visibility chosen above and shows the
			// no-interest text, which keeps whatever message the checks above set.
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Adds one tag button with the given text to a flow layout; the tag sections and hobby rows
	 * use it to build their buttons.
	 */
	private void setTemp(FlowLayout view, String str) {
		TextView childBtn = (TextView) LayoutInflater.from(this.getActivity())
				.inflate(R.layout.item_button, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, 15 left and right and 5 top and bottom, so the gap between tags
		// changes with screen density.
		params.setMargins(15, 5, 15, 5);
		// The background drawable is chosen from the global ConnData.userSex flag, not from the
		// profile shown.
		if (ConnData.userSex) {
			childBtn.setBackgroundResource(R.drawable.sign_selector);
		} else {
			childBtn.setBackgroundResource(R.drawable.sign_nv_selector);
		}
		childBtn.setTextColor(getResources().getColor(R.color.hintColor));
		childBtn.setText(str);

		// Clicks land in onClick, which acts only on the three edit-icon ids; the text is also
		// kept as the view's tag.
		childBtn.setOnClickListener(this);
		childBtn.setTag(str);
		childBtn.setLayoutParams(params);

		view.addView(childBtn);
	}

	

	/**
	 * Both sign buttons open the same UpdateSign screen and differ only in the UpdateSignType
	 * value written to ActArea just before the launch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_info_sign_update:
			ActArea.addVal("UpdateSignType", "0");
			Act.lauchIntent(getActivity(), UpdateSign.class);
			break;
		case R.id.base_info_interest_sign_update:
			Act.lauchIntent(getActivity(), MineUpdateInterest.class);
			break;
		case R.id.base_info_satisfactory_sign_update:
			ActArea.addVal("UpdateSignType", "7");
			Act.lauchIntent(getActivity(), UpdateSign.class);
			break;
		}
	}


	/**
	 * The single-argument callback is not used; all replies here arrive through the tagged variant
	 * below.
	 */
	@Override
	public void BackToUI(Object result) {

	}

	/**
	 * Dispatches a reply by the tag string passed when the request was sent; Integer.parseInt
	 * means the tag must be numeric.
	 */
	@Override
	public void BackToUI(Object result, String type) {
		// Any reply that ConnData.JudgeNull reports as empty skips the switch, whatever its tag,
		// and goes to the refresh cleanup at the end.
		if (!ConnData.JudgeNull(result)) {
			switch (Integer.parseInt(type)) {
			case 1:
				try {
					// The reply must be a HashMap; a different type throws here and the empty
					// catch leaves every view as it was.
					baseDataMap = (HashMap<String, Object>) result;
					initBase();
					// The sign and satisfactory buttons are filled here first, and initSign then
					// sets the final visibility of both sections from the "has" and content keys.
					satisfiedDataList = (List<HashMap<String, Object>>) baseDataMap
							.get("accountTag");
					// The flow layout is emptied before refilling so repeated replies do not stack
					// duplicate buttons.
					base_info_sign_lbl.removeAllViews();
					if (satisfiedDataList != null
							&& satisfiedDataList.size() > 0) {
						base_info_sign_lbl.setVisibility(View.VISIBLE);
						no_base_info_sign.setVisibility(View.GONE);
						for (int i = 0; i < satisfiedDataList.size(); i++) {
							setTemp(base_info_sign_lbl, satisfiedDataList
									.get(i).get("des").toString());
						}
					} else {
						base_info_sign_lbl.setVisibility(View.GONE);
						no_base_info_sign.setVisibility(View.VISIBLE);
					}
					accountTagDataList = (List<HashMap<String, Object>>) baseDataMap
							.get("satisfied");
					base_info_satisfactory_lbl.removeAllViews();
					if (accountTagDataList != null
							&& accountTagDataList.size() > 0) {
						base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
						no_base_info_satisfactory.setVisibility(View.GONE);
						for (int i = 0; i < accountTagDataList.size(); i++) {
							setTemp(base_info_satisfactory_lbl,
									accountTagDataList.get(i).get("des")
											.toString());
						}
					} else {
						base_info_satisfactory_lbl.setVisibility(View.GONE);
						no_base_info_satisfactory.setVisibility(View.VISIBLE);
					}

					// initSign reads hobbyDataList, so the list must be assigned before that call.
					hobbyDataList = (List<HashMap<String, Object>>) baseDataMap
							.get("hobby");
					initSign();
				} catch (Exception e) {
				}

				// The first tag "1" reply only moves freshDoor from 0 to 1 and leaves the
				// indicator alone; a later reply, such as the one after a pull-down, finds
				// freshDoor at 1 and ends both the scroller's refresh state and the receiving
				// view's indicator.
				if (freshDoor == 1) {
					getInnerScroller().onRefresh(false);
					if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
						((PullToRefreshBase) getInnerScroller()
								.getReceiveView()).onRefreshComplete();
					}
				} else {
					freshDoor++;
				}

				break;
			// The host activity must be a PersonalCenter; the cast is outside any try, so another
			// host would throw here.
			case 6:
				// The reply map is passed to the host unchanged together with its nested "account"
				// map, which may be null when that key is absent.
				headDataMap = (HashMap<String, Object>) result;
				accountDataMap = (HashMap<String, Object>) headDataMap
						.get("account");
				((PersonalCenter) this.getActivity()).refushInit(headDataMap,
						accountDataMap);
				break;
			}

		} else {
			// A failed or refused request still ends a pull-down's refresh indicator, and counts
			// as the first type-1 reply below.
			freshDoor = 1;
			getInnerScroller().onRefresh(false);
			if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
				((PullToRefreshBase) getInnerScroller().getReceiveView()).onRefreshComplete();
			}
		}
	}

}
