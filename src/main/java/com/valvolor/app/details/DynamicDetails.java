/*
 * Shows one post's detail screen: the author header, images, like avatars and a paged comment
 * list, with a bottom bar for writing a comment or a reply. onCreate fires three GET requests
 * tagged "5", "6" and "7" and builds the views, and once all three replies have arrived through
 * BackToUI, addValue fills the header and a fresh DynamicDetailsAdapter. Pull-to-refresh and a
 * sent comment re-request the detail and the first comment page as "0" and "1", and updateTitle
 * runs once both are back. Replies to requests sent without a flag go through the one-argument
 * BackToUI, which branches on clickType. The post id and the reply target reach this screen
 * through ActArea keys, and ConnData.isComment records whether the comment bar is open.
 */
package com.valvolor.app.details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.details.DynamicDetailsAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.function.ATInputFilter;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.MxgsaTagHandler;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.function.like.PeriscoperToosl;
import com.valvolor.app.inviteothers.InviteOthersList;
import com.valvolor.app.login.Login;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.popupwindow.DeletePopupWindow;
import com.valvolor.app.popupwindow.SharePopupWindow;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.ShareActivity;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ActBackToUI so that the Connet calls, which are all given this activity as callback,
 * deliver their results to the two BackToUI methods.
 */
public class DynamicDetails extends Activity implements ActBackToUI {
	private RelativeLayout dynamic_zan, dynamic_comment_rl, title1;
	private LinearLayout ll_image_details_right, linear_title;
	private RelativeLayout rl_details_image, dynamic_head;
	private RelativeLayout dynamic_tv_report;
	private View headview;
	private TextView dynamic_tv_comment, details_more, titleTv,
			dynamic_at_tv;
	private TextView dynamic_tv_zan, image_middle_found;
	private TextView image_details_1_tv, image_details_2_tv;
	private ImageView image_details_1, image_details_2, image_details_3,
			image_details_4, backBtn;
	private RelativeLayout dynamic_bottom, zan_list, dynamic_comment_bottom;
	/** 申明 ListView */
	private CustomListView dynamic_details_list;
	/** 申明 ImageLoader */
	public ImageLoader imageLoader;
	/** 申明 Adapter */
	private DynamicDetailsAdapter dynamicDetailsAdapter;
	/************ Head **********************/
	// 头像
	private ImageView image_details_head;
	// 名字
	private TextView details_name;
	// 签名
	private TextView details_sign;
	// 加载更多
	private int index = 1;
	// 是否有下一页
	private int nextPageFlag = 1;
	/************ Comment ***********************/
	private TextView dynamic_send_tv, dynamic_comment_tv, tv_details_sign,
			tv_details_time;
	private EditText dynamic_comment_et;
	/**
	 * Root container: it is the anchor for both popups and the view that scrolls when the keyboard
	 * covers the comment bar.
	 */
	private PeriscopeLayout dynamic_all;
	private RelativeLayout title_kong;
	private TextView dynamic_comment_number;
	// Cache
	private HashMap<String, Object> dataMap, commentDataMap, accountDataMap,
			praiseDataMap, commentsDataMap;
	/**
	 * commentsDataList starts as an empty list so the first adapter in initData has something to
	 * bind. Each comment response replaces it, and the list click handlers index into it.
	 */
	private List<HashMap<String, Object>> dataList, commentDataList,
			commentsDataList = new ArrayList<HashMap<String, Object>>(),
			praiseDataList;
	// Url
	private String detailsUrl = ConnData.url
			+ "dynamic/detailForIOS.htm?format=json&dynamicId=";
	/**
	 * Each URL ends in a parameter name and needs the post id appended before use; the comment
	 * list also takes page and pageSize.
	 */
	private String detailsCommmentUrl = ConnData.url
			+ "dynamic/replylistForIOS.htm?format=json&dynamicId=";
	private String commmentForUrl = ConnData.url
			+ "dynamic/replyVF.htm?format=json";
	private String praiseUrl = ConnData.url
			+ "dynamic/agreelist.htm?dynamicId=";
	/**
	 * The comment delete takes the comment's replyId plus type and dynamicId; the post delete
	 * takes the post id.
	 */
	private String deleteCommentUrl = ConnData.url
			+ "dynamic/deletereply.htm?format=json&id=",
			deleteDyUrl = ConnData.url
					+ "dynamic/delete.htm?format=json&id=";
	/**
	 * deleteIndex holds the comment row picked by a long press until the delete popup's button is
	 * pressed.
	 */
	private int deleteIndex, heightDifference;
	/**
	 * Holds the six like-avatar views, which updateTitle fills in order from the agree list.
	 */
	private ArrayList<ImageView> viewList;
	private ImageView circule_imageView_1, circule_imageView_2,
			circule_imageView_3, circule_imageView_4;
	private ImageView dynamic_image_comment, dynamic_image_zan;
	private ImageView circule_imageView_5, circule_imageView_6;
	private SharePopupWindow sharePopupWindow;
	private DeletePopupWindow deletePopupWindow;
	/**
	 * Social share service looked up by the app package name; ShareActivity and onActivityResult
	 * both use it.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.valvolor.app");
	/**
	 * DybanmicZan keeps the like count as text so the like reply can add to it; isAgree is "0" or
	 * "1" and picks the like icon.
	 */
	private String DybanmicZan = "", isAgree = "", dynamicId, imageUrl;
	/**
	 * Counters that gather parallel replies: jump counts flags 0 and 1 up to 2, and jumpToDetails
	 * counts flags 5, 6 and 7 up to 3. Each resets to 0 when it fires.
	 */
	private int jump = 0, jumpToDetails = 0;
	private int clickType;// 点击类型 0为加载更多 1为评论或回复
	private ShareActivity share;
	/**
	 * Users referenced in the post text, handed to MxgsaTagHandler; it stays empty when the post
	 * has no joins.
	 */
	private ArrayList<HashMap<String, Object>> personalList = new ArrayList<HashMap<String, Object>>();
	private String signID = "";

	/** 被调用的初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamicdetails);
		// Requests go out before the views exist. addValue, which touches the views, only runs
		// once the third reply has been counted, so it relies on initView having run by then.
		sendMesseges();
		initView();
		initData();
		initListener();
	}

	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume starts.
		MobclickAgent.onPageEnd("DynamicDetails");
		MobclickAgent.onPause(this);
	}

	public void sendMesseges() {
		// The caller must store the post id under this ActArea key before launching the screen.
		dynamicId = ActArea.getVal("DynamicDetailsDynamicID").toString();

		// Fires the detail, first comment page (10 rows) and first like page requests with flags
		// 5, 6 and 7; their replies are counted in BackToUI(Object, String).
		Connet.getGetData(this, this, detailsUrl + dynamicId, "5");
		Connet.getGetData(this, this, detailsCommmentUrl + dynamicId
				+ "&page=1&pageSize=10", "6");
		Connet.getGetData(this, this, praiseUrl + dynamicId
				+ "&page=1&pageSize=10", "7");
	}

	protected void onResume() {
		super.onResume();
		// A name picked in InviteOthersList arrives through ActArea. It is appended to the draft
		// and then cleared, so it is added only once, and the cursor moves to the end.
		if (!Tools.isStrEmpty(ActArea.getVal("inviteothersName"))) {
			String str = dynamic_comment_et.getText().toString().trim();
			dynamic_comment_et.setText(str
					+ ActArea.getVal("inviteothersName"));
			ActArea.addVal("inviteothersName", "");
			dynamic_comment_et.setSelection(dynamic_comment_et.getText()
					.length());
		}
		MobclickAgent.onPageStart("DynamicDetails");
		MobclickAgent.onResume(this);
	}

	/** 初始化View 初始化页面 */
	public void initView() {
		titleTv = (TextView) findViewById(R.id.titleTv);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		dynamic_details_list = (CustomListView) findViewById(R.id.dynamic_details_list);
		dynamic_send_tv = (TextView) findViewById(R.id.dynamic_send_tv);
		dynamic_comment_tv = (TextView) findViewById(R.id.dynamic_comment_tv);
		dynamic_at_tv = (TextView) findViewById(R.id.dynamic_at_tv);
		dynamic_comment_rl = (RelativeLayout) findViewById(R.id.dynamic_comment_rl);
		dynamic_comment_et = (EditText) findViewById(R.id.dynamic_comment_et);
		dynamic_bottom = (RelativeLayout) findViewById(R.id.dynamic_bottom);
		title_kong = (RelativeLayout) findViewById(R.id.title_kong);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		dynamic_all = (PeriscopeLayout) findViewById(R.id.dynamic_all);
		// The header layout is inflated on its own and added to the list in initData, so its
		// children are found through headview rather than through the activity.
		headview = LayoutInflater.from(this).inflate(
				R.layout.dynamic_details_content, null);
		dynamic_tv_report = (RelativeLayout) headview
				.findViewById(R.id.dynamic_tv_report);
		dynamic_tv_zan = (TextView) headview.findViewById(R.id.dynamic_tv_zan);
		dynamic_zan = (RelativeLayout) headview.findViewById(R.id.dynamic_zan);
		dynamic_tv_comment = (TextView) headview
				.findViewById(R.id.dynamic_tv_comment);
		dynamic_image_comment = (ImageView) headview
				.findViewById(R.id.dynamic_image_comment);
		dynamic_image_zan = (ImageView) headview
				.findViewById(R.id.dynamic_image_zan);
		dynamic_details_list.setDividerHeight(0);
		// Pull-to-refresh is on; load-more starts off.
		dynamic_details_list.setCanRefresh(true);
		dynamic_details_list.setCanLoadMore(false);
		dynamic_details_list.setAutoLoadMore(true);
		imageLoader = new ImageLoader(getApplicationContext(), "notBG");
		viewList = new ArrayList<ImageView>();
		// ATInputFilter runs first, then a 30 character cap that the remaining-count label in
		// initListener is measured against.
		dynamic_comment_et.setFilters(new InputFilter[] {
				new ATInputFilter(this), new InputFilter.LengthFilter(30) });
		dynamic_details_list.setItemsCanFocus(false);
		// initTitle must run here because it fills viewList and the header fields that the later
		// steps use.
		initTitle();
		ScreenManager.pushActivity(DynamicDetails.this);
		ConnData.setTitle(DynamicDetails.this, title1);
		// When the caller asked to jump straight to commenting, the bar opens at once, or the
		// login screen opens if there is no token.
		if (ConnData.isJumpCommetn) {
			opeanComment();
		}
		share = new ShareActivity(mController, DynamicDetails.this);

	}

	/** Init Detail Title */
	public void initTitle() {
		dynamic_head = (RelativeLayout) headview
				.findViewById(R.id.dynamic_head);
		image_details_head = (ImageView) headview
				.findViewById(R.id.image_details_head);
		circule_imageView_1 = (ImageView) headview
				.findViewById(R.id.circule_imageView_1);
		circule_imageView_2 = (ImageView) headview
				.findViewById(R.id.circule_imageView_2);
		circule_imageView_3 = (ImageView) headview
				.findViewById(R.id.circule_imageView_3);
		circule_imageView_4 = (ImageView) headview
				.findViewById(R.id.circule_imageView_4);
		circule_imageView_5 = (ImageView) headview
				.findViewById(R.id.circule_imageView_5);
		circule_imageView_6 = (ImageView) headview
				.findViewById(R.id.circule_imageView_6);
		image_details_1 = (ImageView) headview
				.findViewById(R.id.image_details_1);
		image_details_2 = (ImageView) headview
				.findViewById(R.id.image_details_2);
		image_details_3 = (ImageView) headview
				.findViewById(R.id.image_details_3);
		image_details_4 = (ImageView) headview
				.findViewById(R.id.image_details_4);
		details_name = (TextView) headview.findViewById(R.id.details_name);
		tv_details_time = (TextView) headview
				.findViewById(R.id.tv_details_time);
		details_sign = (TextView) headview.findViewById(R.id.details_sign);
		details_more = (TextView) headview.findViewById(R.id.details_more);
		image_details_1_tv = (TextView) headview
				.findViewById(R.id.image_details_1_tv);
		image_details_2_tv = (TextView) headview
				.findViewById(R.id.image_details_2_tv);
		image_middle_found = (TextView) headview
				.findViewById(R.id.image_middle_found);
		rl_details_image = (RelativeLayout) headview
				.findViewById(R.id.rl_details_image);
		zan_list = (RelativeLayout) headview.findViewById(R.id.zan_list);
		ll_image_details_right = (LinearLayout) headview
				.findViewById(R.id.ll_image_details_right);
		dynamic_comment_bottom = (RelativeLayout) headview
				.findViewById(R.id.dynamic_comment_bottom);
		tv_details_sign = (TextView) headview
				.findViewById(R.id.tv_details_sign);
		dynamic_comment_number = (TextView) headview
				.findViewById(R.id.dynamic_comment_number);

		// The order of these adds fixes which like avatar lands in which view: index i matches the
		// i-th like.
		viewList.add(circule_imageView_1);
		viewList.add(circule_imageView_2);
		viewList.add(circule_imageView_3);
		viewList.add(circule_imageView_4);
		viewList.add(circule_imageView_5);
		viewList.add(circule_imageView_6);
	}

	/** 设置值 */
	public void initData() {
		titleTv.setText("动态详情");
		// The header is added before the adapter is set, which is the order ListView expects.
		dynamic_details_list.addHeaderView(headview);
		dynamicDetailsAdapter = new DynamicDetailsAdapter(this, commentsDataList);
		dynamic_details_list.setAdapter(dynamicDetailsAdapter);
		// Keeps the comment bar above the soft keyboard by scrolling dynamic_all.
		controlKeyboardLayout(dynamic_all, dynamic_comment_rl);
	}

	/**
	 * 添加Value
	 */
	public void addValue() {
		// Reads the detail and first comment page that flags 5 and 6 stored in ActCache.
		dataMap = (HashMap<String, Object>) ActCache
				.getDataMap("dynamicDetails");
		commentDataMap = (HashMap<String, Object>) ActCache
				.getDataMap("dynamicCommentDetails");
		accountDataMap = (HashMap<String, Object>) dataMap.get("account");
		dataList = (List<HashMap<String, Object>>) dataMap.get("agreeList");
		commentDataList = (List<HashMap<String, Object>>) dataMap
				.get("agreeList");
		// The id from the detail replaces the one read from ActArea, and later requests use it.
		dynamicId = dataMap.get("id").toString();
		isAgree = dataMap.get("isAgree").toString();
		dynamic_comment_number.setText(commentDataMap.get("rowCount")
				.toString() + "条评论");
		commentsDataList = (List<HashMap<String, Object>>) commentDataMap
				.get("list");
		// A new adapter replaces the one from initData, so the row listener set in initListener
		// has to be attached again here.
		dynamicDetailsAdapter = new DynamicDetailsAdapter(this, commentsDataList);
		dynamic_details_list.setAdapter(dynamicDetailsAdapter);
		dynamicDetailsAdapter
				.setCustomListViewItemListener(new DynamicDetailsAdapter.CustomListViewItemListener() {
					@Override
					public void onItemClick() {
						opeanComment();
					}
				});
		// updateTitle also reads praiseDataList, which flag 7 set before this method could run.
		updateTitle();
		// ConnData.userSex picks between the two theme colours for the @ button.
		if (ConnData.userSex) {
			dynamic_at_tv.setTextColor(getResources()
					.getColor(R.color.appmain));
		} else {
			dynamic_at_tv.setTextColor(getResources().getColor(
					R.color.appNmain));
		}
		// Restores the send label and hint for a reply target left in ActArea; an empty target
		// means a plain comment.
		if (Tools.isStrEmpty(ActArea.getVal("replyDynamicDetails"))) {
			dynamic_send_tv.setText("评论");
		} else {
			dynamic_send_tv.setText("回复");
			if (!Tools.isStrEmpty(ActArea.getVal("replyNameDynamicDetails"))) {
				dynamic_comment_et.setHint("回复："
						+ ActArea.getVal("replyNameDynamicDetails"));
			} else {
				dynamic_comment_et.setHint("回复：");
			}
		}
	}

	/**
	 * 加载数据
	 */
	public void updateTitle() {
		// Fills the header from dataMap. It runs from addValue and again after each refresh pair,
		// so it re-hides and rebinds state it set before.
		DybanmicZan = dataMap.get("encourageNum").toString();
		dynamic_tv_zan.setText(DybanmicZan);
		dynamic_tv_comment.setText(dataMap.get("commentNum").toString());
		accountDataMap = (HashMap<String, Object>) dataMap.get("account");
		dataList = (List<HashMap<String, Object>>) dataMap.get("agreeList");
		commentDataList = (List<HashMap<String, Object>>) dataMap
				.get("agreeList");
		// 头像
		imageLoader.DisplayImage(accountDataMap.get("avatar").toString(),
				image_details_head);
		// 名字
		details_name.setText(accountDataMap.get("nickname").toString());
		// popTitle and popSinaTitle are the share texts shareContent sends; both include the
		// author's nickname.
		popTitle = "与其感慨路难行，不如与"
				+ accountDataMap.get("nickname").toString() + "一同出发";
		popSinaTitle = "与其感慨路难行，不如马上出发@运动伙伴HQ【运动伙伴】里搜“"
				+ accountDataMap.get("nickname").toString()
				+ "”，加我！下载地址>>http://www.sportsapp.example/";

		// 时间
		tv_details_time.setText(dataMap.get("dateshow").toString());
		// content, used by share codes 3 and 4, is set to empty here.
		content = "";

		String address = dataMap.get("address").toString();
		// The address line is hidden when ConnData.JudgeNull reports the address as empty.
		if (ConnData.JudgeNull(address)) {
			tv_details_sign.setVisibility(View.GONE);
		} else {
			tv_details_sign.setVisibility(View.VISIBLE);
			tv_details_sign.setText(address);
		}
		// This must run before the hide loop below: it makes the first four like views visible,
		// and the loop then hides all six again.
		setImageForSource();
		// Users listed in joinsM are loaded only when joins is present; otherwise the list from a
		// previous run or the initial empty list is kept.
		if (!ConnData.JudgeNull(dataMap.get("joins"))) {
			personalList = (ArrayList<HashMap<String, Object>>) dataMap
					.get("joinsM");
		}
		signID = dataMap.get("tagId").toString();
		// The post text is parsed as HTML, with MxgsaTagHandler handling the custom tags and
		// receiving the joined users and the tag id.
		details_sign.setText(Html.fromHtml("<b></b>"
				+ dataMap.get("text").toString(), null, new MxgsaTagHandler(this,
				personalList, signID)));
		details_sign.setClickable(true);
		// LinkMovementMethod makes the spans from the tag handler clickable.
		details_sign.setMovementMethod(LinkMovementMethod.getInstance());
		// 先隐藏全部点赞头像
		for (int i = 0; i < 6; i++) {
			// All six like views start hidden, and only those that have a like are shown again.
			viewList.get(i).setVisibility(View.GONE);
		}
		// If there are no likes, the whole strip is hidden. When the like list from flag 7 holds
		// more than six entries, the first six agreeList avatars show plus details_more. Otherwise
		// min(agreeList size, 6) show; for example, 4 likes fill views 0 to 3.
		if (dataList.size() == 0 || dataList == null) {
			zan_list.setVisibility(View.INVISIBLE);
		} else {
			if (praiseDataList.size() > 6) {
				for (int i = 0; i < 6; i++) {
					imageLoader.DisplayImage(dataList.get(i).get("avatar")
							.toString(), viewList.get(i));
					viewList.get(i).setVisibility(View.VISIBLE);
				}
				details_more.setVisibility(View.VISIBLE);
			} else {
				for (int i = 0; i < Math.min(dataList.size(), viewList.size()); i++) {
					imageLoader.DisplayImage(dataList.get(i).get("avatar")
							.toString(), viewList.get(i));
					viewList.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
		// Each avatar shown opens that user's PersonalCenter. The id and type are copied into
		// finals for the listener and handed over through ActArea.
		for (int i = 0; i < Math.min(dataList.size(), viewList.size()); i++) {
			final String temp = dataList.get(i).get("id").toString();
			final String type = dataList.get(i).get("type").toString();
			viewList.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActArea.addVal("PersonalCenter", temp);
					ActArea.addVal("PersonalCenterType", type);
					Act.lauchIntent(DynamicDetails.this, PersonalCenter.class);
				}
			});
		}

		// isAgree "0" shows the plain like icon, and "1" the pressed icon in the variant for
		// ConnData.userSex. Any other value leaves the icon as it was.
		if ("0".equals(isAgree)) {
			dynamic_image_zan.setBackgroundResource(R.drawable.dongtai_btn_dianzan);
		} else if ("1".equals(isAgree)) {
			if (ConnData.userSex) {
				dynamic_image_zan
						.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
			} else {
				dynamic_image_zan
						.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
			}
		}
	}

	/**
	 * setImageForSource
	 */
	public void setImageForSource() {
		String imageNumber = dataMap.get("picNum").toString().trim();
		ArrayList<String> list = (ArrayList<String>) dataMap.get("images");

		// Lays out the grid by the number of image URLs. 0 hides the grid; 1 uses image_details_1
		// alone; 2 uses views 1 and 3; 3 uses views 1, 3 and 4; 4 fills all four. Any other count
		// matches no case and leaves the views as they were.
		switch (list.size()) {
		case 0:
			// Each case first resets every view to visible and then hides what it does not use, so
			// a layout from an earlier run does not linger.
			setAllViewVisibility();
			rl_details_image.setVisibility(View.GONE);
			break;
		case 1:
			setAllViewVisibility();
			// Only the one-image case sets imageUrl, which shareContent uses as the share
			// thumbnail.
			imageUrl = list.get(0).toString().trim();
			imageLoader.DisplayImage(list.get(0).toString().trim(),
					image_details_1);
			image_details_2.setVisibility(View.GONE);
			ll_image_details_right.setVisibility(View.GONE);
			image_middle_found.setVisibility(View.GONE);
			break;
		case 2:
			setAllViewVisibility();
			imageLoader.DisplayImage(list.get(0).toString().trim(),
					image_details_1);
			imageLoader.DisplayImage(list.get(1).toString().trim(),
					image_details_3);
			image_details_2.setVisibility(View.GONE);
			image_details_4.setVisibility(View.GONE);
			image_details_1_tv.setVisibility(View.GONE);
			image_details_2_tv.setVisibility(View.GONE);
			break;
		case 3:
			setAllViewVisibility();
			imageLoader.DisplayImage(list.get(0).toString().trim(),
					image_details_1);
			imageLoader.DisplayImage(list.get(1).toString().trim(),
					image_details_3);
			imageLoader.DisplayImage(list.get(2).toString().trim(),
					image_details_4);
			image_details_2.setVisibility(View.GONE);
			image_details_1_tv.setVisibility(View.GONE);
			break;
		case 4:
			setAllViewVisibility();
			imageLoader.DisplayImage(list.get(0).toString().trim(),
					image_details_1);
			imageLoader.DisplayImage(list.get(1).toString().trim(),
					image_details_3);
			imageLoader.DisplayImage(list.get(2).toString().trim(),
					image_details_2);
			imageLoader.DisplayImage(list.get(3).toString().trim(),
					image_details_4);
			break;
		}
	}

	public void setAllViewVisibility() {
		circule_imageView_1.setVisibility(View.VISIBLE);
		circule_imageView_2.setVisibility(View.VISIBLE);
		circule_imageView_3.setVisibility(View.VISIBLE);
		circule_imageView_4.setVisibility(View.VISIBLE);
		ll_image_details_right.setVisibility(View.VISIBLE);
		rl_details_image.setVisibility(View.VISIBLE);
		image_middle_found.setVisibility(View.VISIBLE);
		image_details_1_tv.setVisibility(View.VISIBLE);
		image_details_2_tv.setVisibility(View.VISIBLE);
	}

	/**
	 * closeComment 关闭评论框
	 */
	public void closeComment() {
		// Hides the keyboard and the comment bar and shows the normal bottom bar. Clearing both
		// ConnData flags makes back and list taps act normally again and stops a new instance of
		// this screen from opening the bar on start.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dynamic_comment_et.getWindowToken(), 0);
		dynamic_comment_rl.setVisibility(View.GONE);
		dynamic_bottom.setVisibility(View.VISIBLE);
		ConnData.isComment = false;
		ConnData.isJumpCommetn = false;
	}

	/**
	 * opeanComment 开启评论框
	 */
	public void opeanComment() {
		// Without a token the user is sent to Login and the bar stays closed.
		if (Tools.isStrEmpty(ConnData.token)) {
			Act.lauchIntent(DynamicDetails.this, Login.class);
		} else {
			// The label and hint follow the reply target in ActArea. No target means a comment to
			// the author; otherwise it is a reply, hinted with the name when one is known.
			if (Tools.isStrEmpty(ActArea.getVal("replyDynamicDetails"))) {
				dynamic_send_tv.setText("评论");
				dynamic_comment_et.setHint("");
			} else {
				dynamic_send_tv.setText("回复");
				if (!Tools.isStrEmpty(ActArea
						.getVal("replyNameDynamicDetails"))) {
					dynamic_comment_et.setHint("回复："
							+ ActArea.getVal("replyNameDynamicDetails"));
				} else {
					dynamic_comment_et.setHint("回复：");
				}
			}
			// 得到InputMethodManager的实例
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput brings the keyboard up while it is hidden, and focus then moves to
			// the field.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			dynamic_comment_rl.setVisibility(View.VISIBLE);
			dynamic_bottom.setVisibility(View.GONE);
			dynamic_comment_et.setFocusableInTouchMode(true);
			dynamic_comment_et.requestFocus();
			// isComment makes back and list taps close the bar instead of doing their usual
			// action.
			ConnData.isComment = true;
		}
	}

	/**
	 * 是否关闭软键盘
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press while the bar is open only closes the bar and consumes the event.
		// Held-key repeats and all other keys go to the default handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (ConnData.isComment) {
				closeComment();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Runs on every layout pass of root. The root view height minus the visible frame bottom gives
	 * the covered height, and more than 100 px counts as the keyboard being shown. Root then
	 * scrolls up by how far scrollToView's bottom sits below the frame, if that is over 100 px.
	 * Example: root 1920, frame bottom 1100, so 820 is covered; a view at y 1200 with height 150
	 * gives 1350 − 1100 = 250 and scrollTo(0, 250). When 100 px or less is covered, root scrolls
	 * back to 0.
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						// 获取root在窗体的可视区域
						root.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = root.getRootView()
								.getHeight() - rect.bottom;
						// 若不可视区域高度大于100，则键盘显示
						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];
							// 获取scrollToView在窗体的坐标
							scrollToView.getLocationInWindow(location);
							// 计算root滚动高度，使scrollToView在可见区域的底部
							int srollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
							if (srollHeight > 100) {
								root.scrollTo(0, srollHeight);
							}

						} else {
							// 键盘隐藏
							root.scrollTo(0, 0);
						}
					}

				});
	}

	/** 初始化监听器 */
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen through the ScreenManager stack it was pushed onto in
				// initView.
				ScreenManager.popActivity();
			}
		});

		dynamic_details_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are not comment rows, so the comment index is position − 2;
				// for example, position 5 is commentsDataList entry 3.
				if (position < 2) return false;
				String replyAccount = commentsDataList.get(position - 2)
						.get("accountId").toString();
				// Only the signed-in user's own comments open the delete popup, and their index is
				// kept for itemsOnClick.
				if (ConnData.getId().equals(replyAccount)) {
					closeComment();
					deleteIndex = position - 2;
					deletePopupWindow = new DeletePopupWindow(
							DynamicDetails.this, itemsOnClick);
					deletePopupWindow.showAtLocation(
							(View) findViewById(R.id.dynamic_all),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				return false;
			}
		});
		image_details_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the author's avatar opens their PersonalCenter, with the id and type
				// passed through ActArea.
				ActArea.addVal("PersonalCenter", accountDataMap.get("id")
						.toString());
				ActArea.addVal("PersonalCenterType", accountDataMap.get("type")
						.toString());
				Act.lauchIntent(DynamicDetails.this, PersonalCenter.class);
			}
		});
		details_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// details_more passes the post id to PraiseList through ActArea.
				ActArea.addVal("dynamicId", dynamicId);
				Act.lauchIntent(DynamicDetails.this, PraiseList.class);
			}
		});
		dynamic_tv_report.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Each tap builds a new share popup. Its sixth action, code 6 in shareContent, is
				// labelled delete for the user's own post and report for anyone else's.
				sharePopupWindow = new SharePopupWindow(DynamicDetails.this,
						null, false, "分享动态", false);
				sharePopupWindow.showAtLocation(
						(View) findViewById(R.id.dynamic_all),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				sharePopupWindow
						.setOnListenerShare(new SharePopupWindow.OnListenerShare() {
							@Override
							public void onListener(int thirdType) {
								shareContent(thirdType);
							}
						});
				// 自己的动态可删除，他人的动态可举报
				if (ConnData.getId().equals(
						accountDataMap.get("id").toString())) {
					sharePopupWindow.setWarining(R.drawable.fenxiangtanchu_jubao, "删除");
				} else {
					sharePopupWindow.setWarining(R.drawable.fenxiangtanchu_jubao, "举报");
				}
			}
		});
		// One like handler is shared by the like button and the first image. Without a token it
		// opens Login; otherwise it posts type 1 under flag 2, and that reply updates the count.
		PeriscoperToosl.LikeAction likeAction = new PeriscoperToosl.LikeAction() {
			@Override
			public void onLikeAction(View parentView) {
				if (Tools.isStrEmpty(ConnData.token)) {
					Act.lauchIntent(DynamicDetails.this, Login.class);
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "1");
					map.put("dynamicId", dataMap.get("id").toString());
					map.put("replyAccountId", accountDataMap.get("id")
							.toString());
					Connet.getPostData(DynamicDetails.this, DynamicDetails.this,
							map, commmentForUrl, "2");
				}
			}
		};
		// The like button and the first image both trigger likeAction, with dynamic_all passed as
		// the container.
		PeriscoperToosl.showLikeAnimationNoTop(this, dynamic_zan, dynamic_all, likeAction);
		PeriscoperToosl.showLikeAnimationNoTop(this, image_details_1, dynamic_all, likeAction);

		dynamic_send_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Tools.isStrEmpty(ConnData.token)) {
					Act.lauchIntent(DynamicDetails.this, Login.class);
				} else {
					// Empty text only shows a prompt; nothing is sent.
					if (Tools.isStrEmpty(dynamic_comment_et.getText()
							.toString())) {
						ValvoLorToast.showToast(DynamicDetails.this,
								"请输入", 1L);
					} else {
						// clickType 1 tells the one-argument BackToUI that this unflagged reply is
						// for a sent comment.
						clickType = 1;
						Map<String, String> map = new HashMap<String, String>();

						map.put("dynamicId", dataMap.get("id").toString());
						// Uses the single-argument URLEncoder.encode, which encodes with the
						// platform default charset.
						map.put("text", URLEncoder.encode(dynamic_comment_et
								.getText().toString()));
						// With no reply target the post is type 0 to the post author; with a
						// target it is type 3 to the stored account id.
						if (Tools.isStrEmpty(ActArea
								.getVal("replyDynamicDetails"))) {
							map.put("type", "0");
							map.put("replyAccountId", accountDataMap.get("id")
									.toString());
						} else {
							map.put("type", "3");
							map.put("replyAccountId", ActArea
									.getVal("replyDynamicDetails"));
						}
						Connet.getPostData(DynamicDetails.this, DynamicDetails.this,
								map, commmentForUrl);
					}
				}
			}
		});
		dynamic_comment_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows how many of the 30 characters are left; for example, 12 typed shows 18.
				dynamic_comment_tv.setText(30
						- dynamic_comment_et.getText().toString().length()
						+ "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Head View
		dynamic_comment_bottom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Clears any reply target first, so this entry always starts a comment to the
				// author.
				ActArea.addVal("replyDynamicDetails", "");
				ActArea.addVal("replyNameDynamicDetails", "");
				opeanComment();
			}
		});
		dynamic_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Tapping the header closes an open comment bar.
				closeComment();
			}
		});
		dynamicDetailsAdapter
				.setCustomListViewItemListener(new DynamicDetailsAdapter.CustomListViewItemListener() {
					@Override
					public void onItemClick() {
						opeanComment();
					}
				});
		dynamic_details_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While the bar is open any tap just closes it. Otherwise a comment row (position
				// 2 or more) becomes the reply target by nickname and accountId, and the bar
				// opens.
				if (ConnData.isComment) {
					closeComment();
				} else if (position >= 2) {
					ActArea.addVal("replyNameDynamicDetails", commentsDataList
							.get(position - 2).get("nickname").toString());
					ActArea.addVal("replyDynamicDetails", commentsDataList
							.get(position - 2).get("accountId").toString());
					opeanComment();
				}

			}
		});

		dynamic_at_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Act.lauchIntent(DynamicDetails.this, InviteOthersList.class);
			}
		});

		// Paging restarts at page 1.
		index = 1;
		CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				// Refresh re-requests the detail and page 1 with flags 0 and 1; updateTitle runs
				// once both are counted.
				index = 1;
				Connet.getGetData(DynamicDetails.this, DynamicDetails.this, detailsUrl
						+ dynamicId, "0");
				Connet.getGetData(DynamicDetails.this, DynamicDetails.this,
						detailsCommmentUrl + dynamicId + "&page=1&pageSize=10",
						"1");
			}
		};
		CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// nextPageFlag 0 means an earlier page came back short, so no request goes out and
				// both list spinners are stopped.
				if (nextPageFlag == 0) {
					ValvoLorToast.showToast(DynamicDetails.this,
							getResources().getString(R.string.bottom_text), 1L);
					dynamic_details_list.onLoadMoreComplete();
					dynamic_details_list.onRefreshComplete();
				} else {
					// index counts pages, so the first load more asks for page 2. clickType 0
					// sends the unflagged reply to the append branch.
					index++;
					clickType = 0;
					Connet.getGetData(DynamicDetails.this, DynamicDetails.this,
							detailsCommmentUrl + dynamicId + "&page=" + index
									+ "&pageSize=10");
				}

			}
		};
		dynamic_details_list.setOnRefreshListener(mListView_refresh);
		dynamic_details_list.setOnLoadListener(mListView_loadmore);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed first, whichever button was pressed.
			deletePopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_delete:
				HashMap<String, Object> deleteMap = commentsDataList
						.get(deleteIndex);

				// Sends the delete with the comment's replyId and type under flag 3, then removes
				// the row locally at once; the reply only decides whether a toast shows.
				Connet.getGetData(DynamicDetails.this, DynamicDetails.this,
						deleteCommentUrl
								+ commentsDataList.get(deleteIndex).get(
										"replyId") + "&type="
								+ commentsDataList.get(deleteIndex).get("type")
								+ "&dynamicId=" + dynamicId, "3");
				commentsDataList.remove(deleteIndex);
				dynamicDetailsAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/** sharePopupWindow */
	private String targetUrl, popTitle;
	private String popSinaTitle;
	private String content;

	public void shareContent(int thirdType) {
		// targetUrl is the share page for this post.
		targetUrl = ConnData.shareUrl
				+ "dynamic/shareDynamicDetail.htm?dynamicId=" + dynamicId;
		// When ConnData.JudgeNull finds no image URL (only one-image posts set it), a fixed logo
		// URL becomes the thumbnail.
		if (ConnData.JudgeNull(imageUrl)) {
			imageUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
		}
		// thirdType comes from the share popup. Codes 1 to 5 each call one ShareActivity method
		// with the texts from updateTitle, and 6 is delete or report.
		switch (thirdType) {
		case 1:// 朋友圈
			share.wxCircleShare(mController, this, popTitle, popTitle,
					targetUrl, imageUrl);
			break;
		case 2:// 微信
			share.wxShare(mController, this, " ", popTitle, targetUrl, imageUrl);
			break;
		case 3:// QQ
			share.QQShare(mController, this, content, popTitle, targetUrl,
					imageUrl);
			break;
		case 4:// QQ空间
			share.QZoneShare(mController, this, content, popTitle, targetUrl,
					imageUrl);
			break;
		case 5:// Sina
			share.SinaShare(mController, this, popSinaTitle, imageUrl);
			break;
		case 6:// 删除或者举报

			// For the user's own post, confirming sends the delete under flag 4 and leaves the
			// screen without waiting for the reply.
			if (ConnData.getId().equals(accountDataMap.get("id").toString())) {
				new DialogMgr(this, "", "确认删除动态？", "取消",
						"确定", new View.OnClickListener() {
							@Override
							public void onClick(View view) {

							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Connet.getGetData(DynamicDetails.this, DynamicDetails.this,
										deleteDyUrl + dynamicId, "4");
								ScreenManager.popActivity();
							}
						});

			} else {
				// 举报
				String[] items = getResources().getStringArray(R.array.item);

				// For other posts the report reasons come from R.array.item, and picking one shows
				// the success toast.
				DialogMgr.selectDlg(this, items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ValvoLorToast.showToast(DynamicDetails.this,
										"举报成功", 1L);
							}
						});
			}
			break;
		}
	}

	/**
	 * 
	 * 获得分享结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * 
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands the result to the SSO handler registered for this request code, if there is one,
		// so the share SDK can finish an authorization it started.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			Toast.makeText(this, "HOme", 2).show();
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 联网返回 加载更多评论，评论或回复
	 */
	public void BackToUI(Object result) {
		// Handles replies to requests sent without a flag. clickType, set just before each such
		// request, picks the branch.
		if (result != null) {
			switch (clickType) {
			case 0:// 加载更多评论
				commentsDataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) commentsDataMap
						.get("list");
				// A pageSize other than 10 marks the last page, so the next load more stops
				// locally.
				if (10 != Integer.parseInt(commentsDataMap.get("pageSize")
						.toString())) {
					nextPageFlag = 0;
				}
				// An empty list shows the end-of-list toast; otherwise its rows are appended to
				// the adapter's list and shown.
				if (Tools.isStrNewEmpty(commentsDataMap.get("list").toString())) {
					ValvoLorToast.showToast(DynamicDetails.this,
							getResources().getString(R.string.bottom_text), 1L);
					dynamic_details_list.onLoadMoreComplete();
				} else {
					if (dynamicDetailsAdapter != null) {
						dynamicDetailsAdapter.mList.addAll(dataList);
						dynamicDetailsAdapter.notifyDataSetChanged();
						dynamic_details_list.onLoadMoreComplete();
					}
				}
				break;
			case 1:// 点击评论，回复
				// The toast reads the send button label followed by the success word.
				Toast.makeText(DynamicDetails.this,
						dynamic_send_tv.getText() + "成功", Toast.LENGTH_LONG)
						.show();
				// Reloads the detail and page 1 under flags 0 and 1 so that the counts and the new
				// comment show, then closes and clears the bar.
				Connet.getGetData(DynamicDetails.this, DynamicDetails.this,
						detailsUrl + dynamicId, "0");
				Connet.getGetData(DynamicDetails.this, DynamicDetails.this,
						detailsCommmentUrl + dynamicId + "&page=1&pageSize=10",
						"1");
				closeComment();
				dynamic_comment_et.setText("");
				dynamic_comment_et.setHint("");
				break;
			}
		}
	}

	@Override
	public void BackToUI(Object result, String flag) {
		// Handles flagged replies. Results that ConnData.JudgeNull treats as empty are ignored and
		// do not advance either counter.
		if (!ConnData.JudgeNull(result)) {
			switch (Integer.parseInt(flag)) {
			case 0:// Details(Dynamic)
				// Flags 0 and 1 arrive as a pair. Whichever comes second triggers updateTitle and
				// resets nextPageFlag, so load more works again.
				dataMap = (HashMap<String, Object>) result;
				jump++;
				if (2 == jump) {// 两个同时返回
					jump = 0;
					updateTitle();
					nextPageFlag = 1;// 初始值
				}
				break;
			case 1:// CommentDetails
				commentDataMap = (HashMap<String, Object>) result;
				// The adapter and commentsDataList get the same new list, so click positions index
				// what is on screen.
				if (dynamicDetailsAdapter != null) {
					dynamicDetailsAdapter.mList = (List<HashMap<String, Object>>) commentDataMap
							.get("list");
					dynamicDetailsAdapter.notifyDataSetChanged();
				}
				dynamic_comment_number.setText(commentDataMap.get("rowCount")
						.toString() + "条评论");
				commentsDataList = (List<HashMap<String, Object>>) commentDataMap
						.get("list");
				// Stops the pull-to-refresh spinner.
				dynamic_details_list.onRefreshComplete();
				jump++;
				if (2 == jump) {// 两个同时返回
					jump = 0;
					updateTitle();
					nextPageFlag = 1;// 初始值
				}
				break;
			case 2:// 给动态点赞
				// The shown like count and icon are updated from local state; the detail is not
				// fetched again.
				DybanmicZan = Integer.parseInt(DybanmicZan) + 10 + "";
				dynamic_tv_zan.setText(DybanmicZan);
				isAgree = "1";
				if (ConnData.userSex) {
					dynamic_image_zan
							.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
				} else {
					dynamic_image_zan
							.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
				}
				break;
			case 3:// 删除回复
				// The toast shows only when the reply is the expected success text.
				if ("删除成功".equals(result.toString())) {
					ValvoLorToast.showToast(this, result.toString(), 1L);
				}
				break;
			case 4:
				ValvoLorToast.showToast(this,
						"动态删除成功", 1L);
				break;
			case 5:// Details(Dynamic)

				// Flags 5, 6 and 7 form the startup trio, and whichever arrives third runs
				// addValue. Flags 5 and 6 are saved in ActCache, where addValue reads them; 7 is
				// kept in praiseDataList.
				dataMap = (HashMap<String, Object>) result;
				ActCache.addDataMap("dynamicDetails", dataMap);
				jumpToDetails++;
				if (3 == jumpToDetails) {// 三个同时返回
					jumpToDetails = 0;
					addValue();
				}
				break;
			case 6:// CommentDetails
				dataMap = (HashMap<String, Object>) result;
				ActCache.addDataMap("dynamicCommentDetails", dataMap);
				jumpToDetails++;
				if (3 == jumpToDetails) {// 三个同时返回
					jumpToDetails = 0;
					addValue();
				}
				break;
			case 7:// 点赞列表
				praiseDataMap = (HashMap<String, Object>) result;
				praiseDataList = (List<HashMap<String, Object>>) praiseDataMap
						.get("list");
				jumpToDetails++;
				if (3 == jumpToDetails) {// 三个同时返回
					jumpToDetails = 0;
					addValue();
				}
				break;
			}
		}
	}
}
