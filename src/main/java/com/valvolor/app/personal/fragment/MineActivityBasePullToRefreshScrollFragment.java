/*
 * Shows one account's profile page inside a pull-to-refresh scroll view that registers with an
 * outer scroller and the index held by DemoScrollFragment. Data arrives through Connet.getGetData
 * requests tagged with a source string: "1" fetches the base profile and "0" fetches a paged list.
 * Both answers come back through BackToUI, which fills the views bound in initView and builds tag
 * chips with setTemp. The shared dataMap field holds whichever answer arrived last, and freshDoor
 * counts answers so a pull-down's indicator is closed once both requests have replied.
 */
package com.valvolor.app.personal.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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

public class MineActivityBasePullToRefreshScrollFragment extends
		DemoScrollFragment implements ActBackToUI , UIInterface,
		View.OnClickListener {

	public static final String TAG = "sz[InnerPullToRefresh]";

	/**
	 * Root view kept across onCreateView calls, so a rebuilt fragment view reuses the same tree,
	 * its bound fields and its loaded data.
	 */
	protected View viewThis;
	protected PullToRefreshInnerScrollView mPullToRefreshScrollView;
	
	/**
	 * Entries of the "list" array from the source "0" answer; its last entry is what gets passed
	 * to the activity.
	 */
	private List<HashMap<String, Object>> dataList;
	/**
	 * Shared between both sources: each BackToUI branch replaces it, and initBase and initSign
	 * read whatever it holds at that moment.
	 */
	private HashMap<String, Object> dataMap;

	/**
	 * Both URLs end in "accountId=" so that personalId can be appended directly; this one also
	 * gets page and pageSize parameters on pull-down.
	 */
	private String mineUrl = ConnData.url+"account/perCenterDownForIOS.htm?accountId=";
	private String baseInfoUrl = ConnData.url+"account/accountHomePage.htm?accountId=";
	/**
	 * Read from ActArea under the key "PersonalCenter" in onActivityCreated; every request URL
	 * depends on it being set by then.
	 */
	private String personalId ;
	/**
	 * Despite its name, this holds the "accountTag" entries of the base-info answer, drawn into
	 * base_info_sign_lbl.
	 */
	private List<HashMap<String, Object>> satisfiedDataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Despite its name, this holds the "satisfied" entries of the base-info answer, drawn into
	 * base_info_satisfactory_lbl.
	 */
	private List<HashMap<String, Object>> accountTagDataList = new ArrayList<HashMap<String, Object>>();
    /**
     * The "hobby" entries; the "type" of each picks one of six category rows in initSign.
     */
    private List<HashMap<String, Object>> hobbyDataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Photo URLs appended by initSign; it is only ever added to in this class, so each base-info
	 * load appends again.
	 */
	private List<String> photosList = new ArrayList<String>();
    
	private View personalView;
	private ImageLoader imageLoader;
    
	private RelativeLayout personal_base_info;
	private ProgressBar loading;
	private FlowLayout base_info_cook_image_lbl;
	private FlowLayout base_info_music_image_lbl;
	private FlowLayout base_info_movie_image_lbl;
	private FlowLayout base_info_book_image_lbl;
	private FlowLayout base_info_trive_image_lbl;
	private FlowLayout base_info_sport_image_lbl;
	private FlowLayout base_info_sign_lbl;
	private FlowLayout base_info_satisfactory_lbl;
	private TextView no_base_info_satisfactory;
	private TextView no_base_info_sign;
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
	private TextView no_base_info_interest;
	private RelativeLayout base_info_location;
	private RelativeLayout base_info_interest_group;
	private TextView base_info_picture_number;
	private RelativeLayout base_info_picture;
	private ImageView base_info_picture_image1;
	private ImageView base_info_picture_image2;
	private ImageView base_info_picture_image3;
	private ImageView base_info_sign_update;
	private ImageView base_info_interest_sign_update;
	private ImageView base_info_satisfactory_sign_update;
	/**
	 * Counts answers between refresh completions; its use is traced in BackToUI.
	 */
	private int freshDoor = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A cached view may still be attached to its previous container, and Android will not add
		// a view that already has a parent, so it is detached before being returned again.
		if (null != mScrollView && null != viewThis) {
			final ViewParent parent = viewThis.getParent();
			if (null != parent) {
				((ViewGroup) parent).removeView(viewThis);
			}
			return viewThis;
		}

		viewThis = inflater.inflate(R.layout.fragment_pulltorefresh_scrollview,
				null);
		mPullToRefreshScrollView = (PullToRefreshInnerScrollView) viewThis
				.findViewById(R.id.pull_refresh_inner_scrollview);
		// The pull-to-refresh view is dereferenced here before the null check below, so that check
		// cannot guard this call.
		mPullToRefreshScrollView.setScaleRefreshing(1.0f);
		if (null != mPullToRefreshScrollView) {
			mPullToRefreshScrollView
					.setOnRefreshListener(MineActivityBasePullToRefreshScrollFragment.this);
		}
		// The inner scroll view of the pull-to-refresh wrapper is what the outer scroller drives,
		// using the mOuterScroller and mIndex set up by the base class.
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		mScrollView.register2Outer(mOuterScroller, mIndex);

		// A transparent placeholder used as the custom empty view, so the empty state draws no
		// background of its own.
		final View emptyView = new View(getActivity());
		emptyView.setBackgroundColor(Color.TRANSPARENT);
		mScrollView.setCustomEmptyView(emptyView);
		mScrollView.setCustomEmptyViewHeight(
				ViewGroup.LayoutParams.MATCH_PARENT, -300);
		mScrollView.setContentAutoCompletionColor(Color.TRANSPARENT);
		
		requestData();
		
		return viewThis;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// personalId must be read before the first request, because the URL is built from it on
		// the next line.
		personalId = ActArea.getVal("PersonalCenter");
		// Asks only for base info at startup (source "1"); the "0" list request is sent only on
		// pull-down.
		Connet.getGetData(this, getActivity(), baseInfoUrl + personalId, "1");
		
		// Binds the fields that BackToUI for source "1" writes to; BackToUI reads them without
		// checking them for null.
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

		// The profile layout becomes the scroll view's content; every findViewById below searches
		// this inflated tree.
		personalView = LayoutInflater.from(getActivity()).inflate(
				R.layout.personal_base_info, null);
		mScrollView.setContentView(personalView);
		this.personal_base_info = (RelativeLayout) personalView
				.findViewById(R.id.personal_base_info);
		this.loading = (ProgressBar) personalView.findViewById(R.id.loading);
		this.base_info_cook_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_cook_image_lbl);
		this.base_info_music_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_music_image_lbl);
		this.base_info_movie_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_movie_image_lbl);
		this.base_info_book_image_lbl =  (FlowLayout) personalView
				.findViewById(R.id.base_info_book_image_lbl);
		this.base_info_trive_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_trive_image_lbl);
		this.base_info_sport_image_lbl = (FlowLayout) personalView
				.findViewById(R.id.base_info_sport_image_lbl);
		this.base_info_sign_lbl =  (FlowLayout) personalView
				.findViewById(R.id.base_info_sign_lbl);
		this.base_info_satisfactory_lbl =  (FlowLayout) personalView
				.findViewById(R.id.base_info_satisfactory_lbl);
		this.no_base_info_satisfactory= (TextView) personalView.findViewById(R.id.no_base_info_satisfactory);
		this.no_base_info_sign= (TextView) personalView.findViewById(R.id.no_base_info_sign);
		this.base_info_cook_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_cook_rl);
		this.base_info_music_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_music_rl);
		this.base_info_movie_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_movie_rl);
		this.base_info_book_rl =  (RelativeLayout) personalView
				.findViewById(R.id.base_info_book_rl);
		this.base_info_trive_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_trive_rl);
		this.base_info_sport_rl = (RelativeLayout) personalView
				.findViewById(R.id.base_info_sport_rl);
		this.number_look =  (TextView) personalView
				.findViewById(R.id.number_look);
		this.info_text_age =  (TextView) personalView
				.findViewById(R.id.info_text_age);
		this.info_text_height =  (TextView) personalView
				.findViewById(R.id.info_text_height);
		this.info_text_weight =  (TextView) personalView
				.findViewById(R.id.info_text_weight);
		this.info_text_constellation =  (TextView) personalView
				.findViewById(R.id.info_text_constellation);
		this.info_text_blood =  (TextView) personalView
				.findViewById(R.id.info_text_blood);
		this.base_info_location_text =  (TextView) personalView
				.findViewById(R.id.base_info_location_text);
		this.no_base_info_interest =  (TextView) personalView
				.findViewById(R.id.no_base_info_interest);
		this.base_info_location = (RelativeLayout) personalView
				.findViewById(R.id.base_info_location);
		this.base_info_interest_group =  (RelativeLayout) personalView
				.findViewById(R.id.base_info_interest_group);
		this.base_info_picture_number = (TextView) personalView
				.findViewById(R.id.base_info_picture_number);
		this.base_info_picture =  (RelativeLayout) personalView
				.findViewById(R.id.base_info_picture);
		this.base_info_picture_image1 =  (ImageView) personalView
				.findViewById(R.id.base_info_picture_image1);
		this.base_info_picture_image2 =  (ImageView) personalView
				.findViewById(R.id.base_info_picture_image2);
		this.base_info_picture_image3 =  (ImageView) personalView
				.findViewById(R.id.base_info_picture_image3);
		this.base_info_sign_update = (ImageView) personalView
				.findViewById(R.id.base_info_sign_update);
		this.base_info_interest_sign_update = (ImageView) personalView
				.findViewById(R.id.base_info_interest_sign_update);
		this.base_info_satisfactory_sign_update = (ImageView) personalView
				.findViewById(R.id.base_info_satisfactory_sign_update);

		// The loader used by initSign to show up to three photo thumbnails.
		imageLoader = new ImageLoader(getActivity(), "notBG");
		
		base_info_sign_update.setOnClickListener(this);
		base_info_interest_sign_update.setOnClickListener(this);
		base_info_satisfactory_sign_update.setOnClickListener(this);
		// The edit icons start visible; BackToUI then calls showEdit or hideEdit depending on
		// whether the profile is the signed-in account.
		base_info_sign_update.setVisibility(View.VISIBLE);
		base_info_interest_sign_update.setVisibility(View.VISIBLE);
		base_info_satisfactory_sign_update.setVisibility(View.VISIBLE);
	}
	
	public void hideEdit(){
		base_info_sign_update.setVisibility(View.GONE);
		base_info_interest_sign_update.setVisibility(View.GONE);
		base_info_satisfactory_sign_update.setVisibility(View.GONE);
	}
	public void showEdit(){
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
	public void onPullDownToRefresh(
			final PullToRefreshBase refreshView) {
		// Tells the inner scroller a refresh has started; BackToUI later calls onRefresh(false) to
		// end it.
		getInnerScroller().onRefresh(true);
		// Requests page 1 with 10 items (source "0") and then the base info (source "1"); two
		// answers are expected, which freshDoor counts.
		Connet.getGetData(this, getActivity(), mineUrl + personalId + "&page="+1+"&pageSize="+10, "0");
		Connet.getGetData(this, getActivity(), baseInfoUrl + personalId, "1");
	}

	@Override
	public void onPullUpToRefresh(
			final PullToRefreshBase refreshView) {
		// Pull-up loads nothing; it only closes the indicator straight away so the view does not
		// stay in the refreshing state.
		Log.e("why", "上啦");
		
		if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
			((PullToRefreshBase) (getInnerScroller().getReceiveView()))
					.onRefreshComplete();
		}
	}
	
    @SuppressLint("ResourceAsColor")
	private void initBase(){
     // The whole body sits in one try with an empty catch, so a missing key stops filling at that
     // point and later fields keep their old text.
     try {
        // The view total is shown with the suffix "人看过" ("people viewed").
        number_look.setText(dataMap.get("totalViews").toString() + "人看过");
        if (ConnData.JudgeNull(dataMap.get("age"))) {
			info_text_age.setText("保密");
		}else {
			info_text_age.setText(dataMap.get("age").toString());
		}
        // "isopenInfor" controls height and weight: "0" shows "保密" ("private"), "1" shows the
        // value with a unit, and any other value leaves both texts unchanged.
        String isopenInfor = dataMap.get("isopenInfor").toString();
        if ("0".equals(isopenInfor)) {
			info_text_height.setText("保密");
		} else if("1".equals(isopenInfor)){
			if (ConnData.JudgeNull(dataMap.get("stature"))) {
				info_text_height.setText("保密");
			} else {
				info_text_height.setText(dataMap.get("stature").toString()
						+ "cm");
			}
		}
		if ("0".equals(isopenInfor)) {
			info_text_weight.setText("保密");
		} else if("1".equals(isopenInfor)){
			if (ConnData.JudgeNull(dataMap.get("weight"))) {
				info_text_weight.setText("保密");
			} else {
				info_text_weight.setText(dataMap.get("weight").toString()
						+ "kg");
			}
		}
		if (ConnData.JudgeNull(dataMap.get("constellation"))) {
			info_text_constellation.setText("保密");
		}else {
			info_text_constellation.setText(dataMap.get("constellation").toString());
		}
        if (ConnData.JudgeNull(dataMap.get("bloodType"))) {
			info_text_blood.setText("保密");
		}else {
			info_text_blood.setText(dataMap.get("bloodType").toString());
		}
        base_info_location_text.setText(dataMap.get("addr").toString());
        // Stores the privacy flag in ActArea so that other screens can read it.
        ActArea.addVal("isopenInfor", dataMap.get("isopenInfor").toString());
     } catch (Exception e) {
}
    }
    
    @SuppressLint("ResourceAsColor")
	private void initSign() {
        // Each group follows the same order: a missing "has…" flag shows the second-person prompt,
        // otherwise a missing list shows the third-person prompt, otherwise the chips are shown;
        // this overrides the visibility BackToUI set just before.
        if (ConnData.JudgeNull(dataMap.get("hasTag"))) {
        	no_base_info_sign.setVisibility(View.VISIBLE);
        	base_info_sign_lbl.setVisibility(View.GONE);
        	no_base_info_sign.setText("您还没有完善标签，完善后才可以看到哦~");
		}else if (ConnData.JudgeNull(dataMap.get("accountTag"))) {
			no_base_info_sign.setVisibility(View.VISIBLE);
			base_info_sign_lbl.setVisibility(View.GONE);
			no_base_info_sign.setText("他还没有完善标签，完善后才可以看到哦~");
		}else {
			no_base_info_sign.setVisibility(View.GONE);
			base_info_sign_lbl.setVisibility(View.VISIBLE);
		}
        
        if (ConnData.JudgeNull(dataMap.get("hasSatisfied"))) {
			no_base_info_satisfactory.setVisibility(View.VISIBLE);
			base_info_satisfactory_lbl.setVisibility(View.GONE);
			no_base_info_satisfactory.setText("您还没有完善标签，完善后才可以看到哦~");
		}else if (ConnData.JudgeNull(dataMap.get("satisfied"))) {
			no_base_info_satisfactory.setVisibility(View.VISIBLE);
			base_info_satisfactory_lbl.setVisibility(View.GONE);
			no_base_info_satisfactory.setText("他还没有完善标签，完善后才可以看到哦~");
		}else {
			no_base_info_satisfactory.setVisibility(View.GONE);
			base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
		}
        
        if (ConnData.JudgeNull(dataMap.get("hasHobby"))) {
        	no_base_info_interest.setVisibility(View.VISIBLE);
        	base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("您还没有完善标签，完善后才可以看到哦~");
		}else if (ConnData.JudgeNull(dataMap.get("hobby"))) {
			no_base_info_interest.setVisibility(View.VISIBLE);
			base_info_interest_group.setVisibility(View.GONE);
			no_base_info_interest.setText("他还没有完善标签，完善后才可以看到哦~");
		}else {
			no_base_info_interest.setVisibility(View.GONE);
			base_info_interest_group.setVisibility(View.VISIBLE);
		}
        
        // Old chips are cleared first so that repeated loads do not stack duplicates.
        base_info_cook_image_lbl.removeAllViews();
        base_info_music_image_lbl.removeAllViews();
        base_info_movie_image_lbl.removeAllViews();
        base_info_book_image_lbl.removeAllViews();
        base_info_trive_image_lbl.removeAllViews();
        base_info_sport_image_lbl.removeAllViews();
		// Each hobby goes to the row for its numeric "type", 1 to 6 in the case order below; other
		// numbers are skipped, and a non-numeric type throws NumberFormatException, which the
		// caller's catch absorbs.
		if (hobbyDataList != null && hobbyDataList.size() > 0) {
			for (int i = 0; i < hobbyDataList.size(); i++) {
				String type = hobbyDataList.get(i).get("type")
						.toString();

				switch (Integer.parseInt(type)) {
				case 1:
					setTemp(base_info_cook_image_lbl,
							hobbyDataList.get(i).get("des")
									.toString());
					break;
				case 2:
					setTemp(base_info_music_image_lbl,
							hobbyDataList.get(i).get("des")
									.toString());
					break;
				case 3:
					setTemp(base_info_movie_image_lbl,
							hobbyDataList.get(i).get("des")
									.toString());
					break;
				case 4:
					setTemp(base_info_book_image_lbl, hobbyDataList
							.get(i).get("des").toString());
					break;
				case 5:
					setTemp(base_info_trive_image_lbl, hobbyDataList
							.get(i).get("des").toString());
					break;
				case 6:
					setTemp(base_info_sport_image_lbl, hobbyDataList
							.get(i).get("des").toString());
					break;
				default:
					break;
				}

			}
			// A category row is shown only if it got at least one chip; for example, two hobbies
			// of type 2 make only the music row visible.
			if (this.base_info_cook_image_lbl.getChildCount() > 0) {
				this.base_info_cook_rl.setVisibility(View.VISIBLE);
			} else {
				this.base_info_cook_rl.setVisibility(View.GONE);
			}
			if (this.base_info_music_image_lbl.getChildCount() > 0) {
				this.base_info_music_rl.setVisibility(View.VISIBLE);
			} else {
				this.base_info_music_rl.setVisibility(View.GONE);
			}
			if (this.base_info_movie_image_lbl.getChildCount() > 0) {
				this.base_info_movie_rl.setVisibility(View.VISIBLE);
			} else {
				this.base_info_movie_rl.setVisibility(View.GONE);
			}
			if (this.base_info_book_image_lbl.getChildCount() > 0) {
				this.base_info_book_rl.setVisibility(View.VISIBLE);
			} else {
				this.base_info_book_rl.setVisibility(View.GONE);
			}
			if (this.base_info_trive_image_lbl.getChildCount() > 0) {
				this.base_info_trive_rl.setVisibility(View.VISIBLE);
			} else {
				this.base_info_trive_rl.setVisibility(View.GONE);
			}
			if (this.base_info_sport_image_lbl.getChildCount() > 0) {
				this.base_info_sport_rl.setVisibility(View.VISIBLE);
			} else {
				this.base_info_sport_rl.setVisibility(View.GONE);
			}
		} else {
			this.base_info_interest_group.setVisibility(View.GONE);
			this.no_base_info_interest.setVisibility(View.VISIBLE);
		}

		// The count comes from "photosNum" and is shown with the suffix "张照片" ("photos"),
		// separately from the size of the "photos" list.
		this.base_info_picture_number.setText(dataMap.get("photosNum")
				.toString() + "张照片");
		
		ArrayList<Map<String, Object>> photos = (ArrayList<Map<String, Object>>) dataMap.get("photos");
		
		// One, two or three photos show that many thumbnails; an empty or missing list hides all
		// three, and a list longer than three changes no visibility.
		if (ConnData.JudgeNull(photos)) {
			base_info_picture_image1.setVisibility(View.GONE);
			base_info_picture_image2.setVisibility(View.GONE);
			base_info_picture_image3.setVisibility(View.GONE);
		}else if(1 == photos.size()){
			base_info_picture_image1.setVisibility(View.VISIBLE);
			base_info_picture_image2.setVisibility(View.GONE);
			base_info_picture_image3.setVisibility(View.GONE);
		}else if(2 == photos.size()){
			base_info_picture_image1.setVisibility(View.VISIBLE);
			base_info_picture_image2.setVisibility(View.VISIBLE);
			base_info_picture_image3.setVisibility(View.GONE);
		}else if(3 == photos.size()){
			base_info_picture_image1.setVisibility(View.VISIBLE);
			base_info_picture_image2.setVisibility(View.VISIBLE);
			base_info_picture_image3.setVisibility(View.VISIBLE);
		}
		
		// Reads indexes 0, 1 and 2 regardless of the branch above; any exception here ends the
		// caller's try block.
		imageLoader.DisplayImage(
				photos.get(0).get("url").toString(),
				base_info_picture_image1);
		this.photosList.add(photos.get(0).get("url").toString());
		imageLoader.DisplayImage(
				photos.get(1).get("url").toString(),
				base_info_picture_image2);
		this.photosList.add(photos.get(1).get("url").toString());
		imageLoader.DisplayImage(
				photos.get(2).get("url").toString(),
				base_info_picture_image3);
		this.photosList.add(photos.get(2).get("url").toString());


	}
	
	@SuppressWarnings("deprecation")
	private void setTemp(FlowLayout view, String value) {
		TextView childBtn = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.item_button, null);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins in pixels, not density-independent units, so chip spacing changes with screen
		// density.
		itemParams.setMargins(15, 5, 15, 5);
		if (ConnData.userSex) {
			childBtn.setBackgroundResource(R.drawable.sign_selector);
		} else {
			childBtn.setBackgroundResource(R.drawable.sign_nv_selector);
		}
		childBtn.setTextColor(getResources().getColor(R.color.hintColor));
		childBtn.setText(value);
		// Chips share this fragment's click listener; onClick acts only on the three edit-icon
		// ids.
		childBtn.setOnClickListener(this);
		childBtn.setTag(value);
		childBtn.setLayoutParams(itemParams);

		view.addView(childBtn);
	}

	@Override
	public void onClick(View v) {
		// ActArea passes the mode to UpdateSign: "0" opens the tag editor, "7" opens the
		// satisfaction editor, and the hobby editor needs no mode.
		switch (v.getId()) {
		case R.id.base_info_sign_update:// 标签
			ActArea.addVal("UpdateSignType", "0");
			Act.lauchIntent(getActivity(), UpdateSign.class);
			break;
		case R.id.base_info_interest_sign_update:// 爱好
			Act.lauchIntent(getActivity(), MineUpdateInterest.class);
			break;
		case R.id.base_info_satisfactory_sign_update:
			ActArea.addVal("UpdateSignType", "7");
			Act.lauchIntent(getActivity(), UpdateSign.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void BackToUI(Object UImsg) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void BackToUI(Object msg, String source) {
		// Any payload that ConnData.JudgeNull accepts is routed by the numeric source tag;
		// Integer.parseInt throws on a tag that is not a number.
		if (!ConnData.JudgeNull(msg)) {
			switch (Integer.parseInt(source)) {
			case 0:
				dataMap = (HashMap<String, Object>) msg;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				// The last entry of "list" is the one handed to the activity; an empty list hands
				// nothing over.
				if (!dataList.isEmpty()) {
					// The host activity must be a PersonalCenter, or the cast throws
					// ClassCastException.
					HashMap<String, Object> accountDataMap = (HashMap<String, Object>) dataList.get(dataList.size()-1).get("account");
					((PersonalCenter)getActivity()).refushInit(dataList.get(dataList.size()-1),accountDataMap);
				}
				// Trace: startup sends only source "1", so freshDoor goes from 0 to 1; after a
				// pull-down, whichever answer comes first sees 1 and ends the refresh, and this
				// branch also resets the count to 0.
				if (freshDoor == 1) {
					getInnerScroller().onRefresh(false);
					if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
						((PullToRefreshBase) (getInnerScroller().getReceiveView())).onRefreshComplete();
					}
					freshDoor = 0;
				}else {
					freshDoor++;
				}
				
				break;
			case 1:
				try {
					dataMap = (HashMap<String, Object>) msg;
					// The edit icons are shown only when the profile's "id" matches the signed-in
					// account id from ConnData.
					if (ConnData.getId().equals(dataMap.get("id").toString())) {
						
						showEdit();
					}else {
						hideEdit();
					}
					// initBase catches its own exceptions, so a failure there does not skip the
					// tag and hobby filling below.
					initBase();
					satisfiedDataList = (List<HashMap<String, Object>>) dataMap.get("accountTag");
					base_info_sign_lbl.removeAllViews();
					
					if (ConnData.JudgeNull(dataMap.get("hasTag"))) {
			        	base_info_sign_lbl.setVisibility(View.GONE);
			        	no_base_info_sign.setVisibility(View.VISIBLE);
			        	no_base_info_sign.setText("您还没有完善标签，完善后才可以看到哦~");
					}else if (satisfiedDataList != null && satisfiedDataList.size() > 0) {
						base_info_sign_lbl.setVisibility(View.VISIBLE);
			        	no_base_info_sign.setVisibility(View.GONE);
						for (int i = 0; i < satisfiedDataList.size(); i++) {
							setTemp(base_info_sign_lbl,
									satisfiedDataList.get(i).get("des").toString());
						}
					}else {
						base_info_sign_lbl.setVisibility(View.GONE);
			        	no_base_info_sign.setVisibility(View.VISIBLE);
					}
					
					accountTagDataList=(List<HashMap<String, Object>>) dataMap.get("satisfied");
					base_info_satisfactory_lbl.removeAllViews();
					
					// Only the prompt text set here survives, because the next if always resets
					// visibility from the list contents.
					if (ConnData.JudgeNull(dataMap.get("hasTag"))) {
			        	base_info_satisfactory_lbl.setVisibility(View.GONE);
			        	no_base_info_satisfactory.setVisibility(View.VISIBLE);
						no_base_info_satisfactory.setText("您还没有完善满意部位，完善后才可以看到哦~");
					}
					
					if (accountTagDataList != null && accountTagDataList.size() > 0) {
						base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
			        	no_base_info_satisfactory.setVisibility(View.GONE);
						for (int i = 0; i < accountTagDataList.size(); i++) {
							setTemp(base_info_satisfactory_lbl,
									accountTagDataList.get(i).get("des").toString());
						}
					}else {
						base_info_satisfactory_lbl.setVisibility(View.GONE);
			        	no_base_info_satisfactory.setVisibility(View.VISIBLE);
					}
					// initSign must run after hobbyDataList is assigned, since it builds the hobby
					// rows from that list.
					hobbyDataList = (List<HashMap<String, Object>>) dataMap.get("hobby");
					initSign();
				} catch (Exception e) {
				}
				// Unlike case 0, this branch does not reset freshDoor, so a count of 1 is kept
				// after it ends the refresh.
				if (freshDoor == 1) {
					getInnerScroller().onRefresh(false);
					if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
						((PullToRefreshBase) (getInnerScroller().getReceiveView())).onRefreshComplete();
					}
				}else {
					freshDoor++;
				}
				break;
			default:
				break;
			}
		} else {
			// A failed or refused request still ends a pull-down's refresh indicator.
			getInnerScroller().onRefresh(false);
			// Only a PullToRefreshBase receiver has an indicator to close; other receivers are
			// left as they are.
			if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
				((PullToRefreshBase) (getInnerScroller().getReceiveView())).onRefreshComplete();
			}
		}
	}
}
