/*
 * Shows one discovery tag: its title, a banner and a small window overlay taken from cached data,
 * and a paged list of posts under the tag with newest and hottest tabs, pull-to-refresh,
 * load-more, sharing and a publish button. Each request goes through Connet.getGetData with a
 * string tag, and the reply comes back through BackToUI, which uses that tag to replace or append
 * the adapter's list and close the list's refresh and load-more indicators. NewHotFlag, index and
 * nextPageFlag are shared by the tab clicks, the list listeners and BackToUI: they pick the URL,
 * the page number and whether another page may be fetched. The tag id, title and cached maps come
 * in through ActArea and ActCache keys. onCreate must run initView, initData and initListener in
 * that order, because the loaders, header view and adapter are each built before the step that
 * uses them.
 */
package com.valvolor.app.faxian;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.faxian.FaxianDetailsAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.function.BigImageLoader;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.dypic.PublishedActivity;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.login.Login;
import com.valvolor.app.popupwindow.SharePopupWindow;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.ShareActivity;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现详情
 */
public class FaxianDetails extends Activity implements ActBackToUI,
		UIInterface {
	private ImageButton backBtn;
	private LinearLayout linear_title;
	private TextView titleTv;
	private RelativeLayout title1;// title显示面板

	private ImageView faxian_details_head, faxian_details_body,
			faxian_details_sign;// 活动内容
	private ImageView faxian_tips;// 提示
	private RelativeLayout rl_image_right;
	private ImageView image_right;// 分享
	private Button fabu_faxian;// 发布
	private ScrollView sv_all;// 第一个按钮隐藏的一个滚动
	private PeriscopeLayout faxian_detail_all;// 小球在它里面
	private CustomListView faxian_details_list; 
	/**
	 * Holds the last reply map; only its "imagUrl" entry and its "pages" map with "pageSize" and
	 * "list" are read.
	 */
	private HashMap<String, Object> dataMap;
	private FaxianDetailsAdapter faxianDetailsAdapter;
	private RelativeLayout headview;
	private ImageView faxian_details_head_image;// 列表头像
	private TextView faxian_details_new, faxian_details_hot;// 最新和最热
	private ImageLoader imageloader;// 图片加载工具
	private ImageLoader imageloaderBG;
	private BigImageLoader bigimageloader;

	private Animation myAnimation;
	private SharePopupWindow sharePopupWindow;

	/**
	 * Set to true only after initData has added imageView to the window manager; onStop and
	 * onDestroy act on the overlay only when it is true.
	 */
	private boolean flag = false;
	private ImageView imageView;
	/**
	 * The map cached under "FaxianDetails"; when present, its "imgTitle" entry feeds the banner
	 * and its "imgHead" entry feeds the overlay picture.
	 */
	private HashMap<String, Object> imageUrl;
	/**
	 * Both list URLs are prefixes; each call appends the tag id, the page and "&pageSize=10", so
	 * tag 5, page 2 ends in "tagId=5&page=2&pageSize=10".
	 */
	private String signNewUrl = ConnData.url
			+ "dynamic/getDymByTagIdForIOS.htm?tagId=";
	private String signHotUrl = ConnData.url
			+ "dynamic/getDymByTagIdForIOShot.htm?tagId=";
	/**
	 * The id of the post to delete is appended to this prefix when the delete is confirmed.
	 */
	private String deleteDyUrl = ConnData.url
			+ "dynamic/delete.htm?format=json&id=";
	/**
	 * Page number of the last list request: load-more increments it before sending, and refresh
	 * and the tag "0" reply put it back to 1.
	 */
	private int index = 1;

	/**
	 * 下一页
	 */
	private int nextPageFlag = 1;
	/**
	 * 最新飞最热 判断 最新 true 最热 false
	 */
	private boolean NewHotFlag = true;

	/**
	 * Given to the adapter in initData; after a tag "0" or "1" reply this field and the adapter's
	 * mList are the same list, while a tag "2" reply points this field at the new page only and
	 * appends that page to mList.
	 */
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * One share controller serves ShareActivity, both shareContent overloads and the login
	 * callback in onActivityResult.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.valvolor.app");
	private ShareActivity share;

	/**
	 * Share texts and links: initData fills them for the tag, onResume replaces them after a
	 * publish, and BackToUI sets imageTitleUrl from the tag image.
	 */
	private String sinaContent;
	private String popTitle;
	private String popSinaTitle;
	private String content;
	private String targetUrl;// 网页地址
	private String imageTitleUrl;
	private String accountId;
	private String dynamicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxian_details);
		// initView creates bigimageloader, imageloader and the header view, and initData needs all
		// three, so the order cannot be swapped.
		initView();
		initData();
		// Listeners are attached last, after initData has set the adapter and header on the list.
		initListener();

	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		titleTv = (TextView) findViewById(R.id.titleTv);
		title1 = (RelativeLayout) findViewById(R.id.title1);

		faxian_details_head = (ImageView) findViewById(R.id.faxian_details_head);
		faxian_details_body = (ImageView) findViewById(R.id.faxian_details_body);
		faxian_details_sign = (ImageView) findViewById(R.id.faxian_details_sign);
		rl_image_right = (RelativeLayout) findViewById(R.id.rl_image_right);
		image_right = (ImageView) findViewById(R.id.image_right);
		fabu_faxian = (Button) findViewById(R.id.fabu_faxian);
		faxian_tips = (ImageView) findViewById(R.id.faxian_tips);
		sv_all = (ScrollView) findViewById(R.id.sv_all);
		faxian_detail_all = (PeriscopeLayout) findViewById(R.id.faxian_detail_all);

		// Inflated with no parent, because it only becomes visible once initData adds it as the
		// list header; the tabs and the tag image live inside it.
		headview = (RelativeLayout) LayoutInflater.from(
				FaxianDetails.this).inflate(
				R.layout.faxian_details_headview, null);
		faxian_details_list = (CustomListView) findViewById(R.id.faxian_details_list);
		faxian_details_head_image = (ImageView) headview
				.findViewById(R.id.faxian_details_head_image);
		faxian_details_new = (TextView) headview
				.findViewById(R.id.faxian_details_new);
		faxian_details_hot = (TextView) headview
				.findViewById(R.id.faxian_details_hot);
		// When the launching screen cached no detail map, page one of the newest list is requested
		// at once with tag "0"; with a map, no list request is sent here, because initData shows
		// the banner and hides the list.
		if (ConnData.JudgeNull(ActCache.getDataMap("FaxianDetails"))) {
			Connet.getGetData(this, this, signNewUrl
					+ ActArea.getVal("FaxianDetailsID") + "&page=1&pageSize=10",
					"0");
		}
		imageloader = new ImageLoader(FaxianDetails.this, "notBG");
		bigimageloader = new BigImageLoader(FaxianDetails.this,
				"notBG");
		imageloaderBG = new ImageLoader(FaxianDetails.this);
		ConnData.setTitle(this, title1);

		// Registers this screen with ScreenManager, whose popActivity the title bar click calls to
		// close it.
		ScreenManager.pushActivity(this);
		
		// The user's sex picks the publish icon and the tab colour selector; both branches load a
		// ColorStateList from XML for the two tab labels and ignore any parse error, which leaves
		// the layout colours in place.
		if (ConnData.userSex) {
			XmlResourceParser xrp = getResources().getXml(R.color.faxian_details_selector);
	         try {
	        
	         ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
	         faxian_details_new.setTextColor(csl);
	         faxian_details_hot.setTextColor(csl);
	        
	         } catch (Exception e) {
	        
	         }
			fabu_faxian.setBackgroundResource(R.drawable.fabuxiangji_man);
		}else {
			fabu_faxian.setBackgroundResource(R.drawable.fabuxiangji_w);
			XmlResourceParser xrp = getResources().getXml(R.color.faxian_details_nv_selector);
	         try {
	        
	         ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
	         
	         faxian_details_new.setTextColor(csl);
	         faxian_details_hot.setTextColor(csl);
	        
	         } catch (Exception e) {
	        
	         }
			
		}
		// 默认选中最新
		faxian_details_new.setSelected(true);
		// Selection drives the selector colours and the guards in the tab click handlers, which
		// fetch only when the tapped tab is not already selected.
		faxian_details_hot.setSelected(false);

		// The tip enters with an animation and is hidden 3000 ms later by a Runnable on a Handler
		// created on the main thread; an upward swipe in the list can hide it sooner.
		myAnimation = AnimationUtils.loadAnimation(FaxianDetails.this,
				R.anim.tips_enter);
		faxian_tips.setAnimation(myAnimation);
		faxian_tips.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				faxian_tips.setVisibility(View.GONE);
			}
		};
		handler.postDelayed(r, 3000);

		// Refresh is on from the start; load-more is switched off here, but its listener is still
		// attached in initListener.
		faxian_details_list.setDividerHeight(0);// 默认间距
		faxian_details_list.setCanRefresh(true);// 刷新
		faxian_details_list.setCanLoadMore(false);// 不能加载
		faxian_details_list.setAutoLoadMore(true);

		// Built here because mController is already set by its field initializer.
		share = new ShareActivity(mController, this);
	}

	@Override
	protected void onResume() {
		ConnData.setTitle(this, title1);
		super.onResume();

		// The publish screen sets this key to "1"; on return the newest tab is selected again,
		// page one is reloaded with tag "0", and the key is cleared so later resumes do not
		// reload.
		if ("1".equals(ActArea.getVal("PublishedActivityToFaxianDetails"))) {

			faxian_details_new.setSelected(true);
			faxian_details_new.setSelected(true);
			faxian_details_hot.setSelected(false);
			NewHotFlag = true;
			Connet.getGetData(this, this, signNewUrl
					+ ActArea.getVal("FaxianDetailsID") + "&page=1&pageSize=10",
					"0");
			ActArea.addVal("PublishedActivityToFaxianDetails", "");
		}
		ActArea.addVal("PublishedActivityToHome", "");

		// Cached by the publish screen; when present, share texts are built from its "nickname",
		// the first entry of "urls" (or a fixed logo when the list is empty) and its "dynamicId",
		// so those entries must be non-null or toString throws.
		HashMap<String, Object> dynamicData = (HashMap<String, Object>) ActCache
				.getDataMap("PublishActivityToFound");
		if (dynamicData != null) {
			popTitle = "与其感慨路难行，不如与"
					+ dynamicData.get("nickname").toString() + "一同出发";
			sinaContent = "与其感慨路难行，不如马上出发@SportsAppOfficial【约汗运动】里搜“"+dynamicData.get("nickname").toString()+ "”，加我！下载地址>>http://www.app-download.example/";
			ArrayList<String> imageUrls = (ArrayList<String>) dynamicData.get("urls");
			if(imageUrls!= null && imageUrls.size()>0){
				imageTitleUrl = imageUrls.get(0);
			}else{
				imageTitleUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
			}
			targetUrl = ConnData.shareUrl
					+ "dynamic/shareDynamicDetail.htm?dynamicId="
					+ dynamicData.get("dynamicId").toString();
			ArrayList<SHARE_MEDIA> shareList = (ArrayList<SHARE_MEDIA>) ActList
					.getShareList("PublishActivityToFoundList");
			// Shares go out at once only when the publish screen left a non-empty platform list;
			// share.index starts at 0 and the "FaxianDetailsShare" key is set to "1" first.
			if (shareList != null && shareList.size()>0) {
				share.index = 0;
				ActArea.addVal("FaxianDetailsShare", "1");
				share.sendShares(mController, this, sinaContent, targetUrl,
						popTitle, popTitle, imageTitleUrl, shareList);
				
			}
			// Cleared so the automatic share runs once per publish, not on every resume.
			ActCache.addDataMap("PublishActivityToFound", null);
		}
		// Page and session timing for the analytics agent, paired with the calls in onPause.
		MobclickAgent.onPageStart("FaxianDetails"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * Return the share controller and this activity as a context.
	 */
	public UMSocialService reController() {
		return mController;
	}

	public Context reContext() {
		return FaxianDetails.this;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FaxianDetails"); // 保证 onPageEnd 在 MobclickAgent.onPause() 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// flag is true only when initData added the overlay ImageView. In that case the view is
		// hidden on stop, and it is removed from the WindowManager in onDestroy.
		if (flag) {
			imageView.setVisibility(View.GONE);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears the tag id and the cached detail map so these keys hold nothing from this screen
		// once it closes; the overlay is removed only when flag shows it was added.
		ActArea.addVal("FaxianDetailsID", "");
		ActCache.addDataMap("FaxianDetails", null);
		if (flag) {
			((WindowManager) getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE)).removeView(imageView);
		}
		super.onDestroy();
	}

	@Override
	public void initData() {
		// The title text and the tag id both come from ActArea keys set before this screen starts.
		titleTv.setText(ActArea.getVal("FaxianDetailsText"));
		imageUrl = (HashMap<String, Object>) ActCache
				.getDataMap("FaxianDetails");
		// 没数据展示加载图
		if (ConnData.JudgeNull(imageUrl)) {
			// With no cached map the list is shown and filled by the request sent in initView;
			// otherwise the scroll view shows the banner, the list stays hidden, and an ImageView
			// loaded from "imgHead" is added as a window overlay.
			sv_all.setVisibility(View.GONE);
			faxian_details_list.setVisibility(View.VISIBLE);
		} else {
			sv_all.setVisibility(View.VISIBLE);
			faxian_details_list.setVisibility(View.GONE);

			bigimageloader.DisplayImage(imageUrl.get("imgTitle").toString(),
					faxian_details_body);
			imageView = new ImageView(this);
			imageloader.DisplayImage(imageUrl.get("imgHead").toString(),
					imageView);
			initDestopText(imageView);
			flag = true;
		}
		// Default share link and titles for the whole tag, built from the tag id and title;
		// imageTitleUrl stays unset until a tag "0" reply or onResume fills it.
		targetUrl = ConnData.shareUrl
				+ "dynamic/getActivityByTagIdShare.htm?tagId="
				+ ActArea.getVal("FaxianDetailsID");
		popTitle = "【约汗运动】"
				+ ActArea.getVal("FaxianDetailsText")
				+ "活动等你来挑战";
		popSinaTitle = "个个身怀绝技，聚群扎堆怎么玩@SportsAppOfficial【约汗运动】#"
				+ ActArea.getVal("FaxianDetailsText")
				+ "#活动等你来挑战！";
		content = "个个身怀绝技，聚群扎堆怎么玩";
		image_right.setVisibility(View.VISIBLE);
		image_right.setImageResource(R.drawable.share_selector);
		faxianDetailsAdapter = new FaxianDetailsAdapter(
				FaxianDetails.this, dataList, this,
				faxian_detail_all);
		// The header carries the tag image and the two tabs, so it must be attached before the
		// list is shown.
		faxian_details_list.addHeaderView(headview);
		faxian_details_list.setAdapter(faxianDetailsAdapter);
		faxian_details_list.setOnTouchListener(gestureTouchListener);
	}

	// 手势判断
	private float startY;

	/**
	 * Stores Y at touch-down and compares every move with it: down at 400 then a move to 430 gives
	 * +30 and shows the publish button, while a move to 380 gives -20 and hides the button and the
	 * tip. Returning false lets the list still scroll and refresh.
	 */
	private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 当手指按下的时候
				startY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 当手指移动的时候
				float absx = event.getY() - startY;
				if (absx > 0) {
					Log.e("why", "向上");
					fabu_faxian.setVisibility(View.VISIBLE);
				} else {
					fabu_faxian.setVisibility(View.GONE);
					faxian_tips.setVisibility(View.GONE);
					Log.e("why", "向下");
				}
				break;
			}
			return false;

		}
	};

	/**
	 * 以悬浮窗方式显示视图
	 * 
	 * @param childView
	 */
	private void initDestopText(View childView) {

		// Uses the application context's window manager, so the view is not removed with the
		// activity and onDestroy must remove it. The overlay is not focusable and not touch-modal,
		// so touches outside it still reach the activity, and it sits at the bottom left with
		// wrap-content size.
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		params.format = 1;
		wm.addView(childView, params);
	}

	/**
	 * 列表加载 更多 和刷新
	 */
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// 监测网络
			if (!Connet.isNetworkConnected(FaxianDetails.this)) {
				faxian_details_list.onRefreshComplete();
			} else {
				index = 1;
				if (NewHotFlag) {
					Connet.getGetData(FaxianDetails.this, FaxianDetails.this,
							signNewUrl + ActArea.getVal("FaxianDetailsID")
									+ "&page=1&pageSize=10", "1");
				} else {
					Connet.getGetData(FaxianDetails.this, FaxianDetails.this,
							signHotUrl + ActArea.getVal("FaxianDetailsID")
									+ "&page=1&pageSize=10", "1");
				}
				// When ConnData.isNet is false after the request is issued, the spinner is closed
				// here instead of waiting for BackToUI.
				if (!ConnData.isNet) {
					// 刷新完成
					faxian_details_list.onRefreshComplete();
				}
			}
		}
	};
	// 加载更多
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Offline, both indicators are closed; when nextPageFlag is 0 a toast says the end is
			// reached; otherwise index is incremented and that page of the current tab is
			// requested with tag "2", so index 1 asks for page=2.
			if (!Connet.isNetworkConnected(FaxianDetails.this)) {
				faxian_details_list.onLoadMoreComplete();
				faxian_details_list.onRefreshComplete();
			} else {
				if (nextPageFlag == 0) {
					ValvoLorToast.showToast(FaxianDetails.this, "到底了哦~", 1);
					faxian_details_list.onLoadMoreComplete();
					faxian_details_list.onRefreshComplete();
				} else {
					index++;
					if (NewHotFlag) {
						Connet.getGetData(
								FaxianDetails.this,
								FaxianDetails.this,
								signNewUrl
										+ ActArea
												.getVal("FaxianDetailsID")
										+ "&page=" + index + "&pageSize=10", "2");
					} else {
						Connet.getGetData(
								FaxianDetails.this,
								FaxianDetails.this,
								signHotUrl
										+ ActArea
												.getVal("FaxianDetailsID")
										+ "&page=" + index + "&pageSize=10", "2");
					}
				}
			}
		}
	};

	@Override
	public void initListener() {
		// These two listeners drive the tag "1" and "2" requests handled in BackToUI.
		faxian_details_list.setOnRefreshListener(mListView_refresh);
		faxian_details_list.setOnLoadListener(mListView_loadmore);
		linear_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ScreenManager.popActivity();
			}
		});

		// The share popup opens at the bottom centre of the root layout, and the platform code
		// picked there goes to the one-argument shareContent.
		rl_image_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// 分享
				sharePopupWindow = new SharePopupWindow(FaxianDetails.this,
						null, false, "分享活动", true);
				sharePopupWindow.showAtLocation(
						(View) findViewById(R.id.faxian_detail_all),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
				sharePopupWindow
						.setOnListenerShare(new SharePopupWindow.OnListenerShare() {
							@Override
							public void onListener(int thirdType) {
								// 获得点击的标志位
								shareContent(thirdType);
							}
						});
			}
		});
		// 最新
		faxian_details_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap acts only on an unselected tab: it swaps the selection, sets NewHotFlag
				// and requests page one with tag "0", whose reply replaces the list and resets
				// paging. The hot tab below mirrors this.
				if (!faxian_details_new.isSelected()) {
					faxian_details_new.setSelected(true);
					faxian_details_hot.setSelected(false);
					NewHotFlag = true;
					Connet.getGetData(FaxianDetails.this, FaxianDetails.this,
							signNewUrl + ActArea.getVal("FaxianDetailsID")
									+ "&page=1&pageSize=10", "0");
				}
			}
		});
		// 最热
		faxian_details_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!faxian_details_hot.isSelected()) {
					faxian_details_hot.setSelected(true);
					faxian_details_new.setSelected(false);
					NewHotFlag = false;
					Connet.getGetData(FaxianDetails.this, FaxianDetails.this,
							signHotUrl + ActArea.getVal("FaxianDetailsID")
									+ "&page=1&pageSize=10", "0");
				}
			}
		});
		// 发布约汗
		fabu_faxian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Logged-out users are sent to login; otherwise the tag id is passed under
				// "FaxianDetailsToPublishedActivity", and the publish screen's "1" flag makes
				// onResume reload the newest tab.
				if (!ConnData.loginState) {
					Act.lauchIntent(FaxianDetails.this, Login.class);
				} else {
					ActArea.addVal("FaxianDetailsToPublishedActivity",
							ActArea.getVal("FaxianDetailsID"));
					Act.lauchIntent(FaxianDetails.this, PublishedActivity.class);
				}
			}
		});
	}

	/**
	 * 分享的弹出框选择
	 */
	public void shareContent(int thirdType, final String dynamicId,
			String accountId, String imageUrl, String content, String popTitle,
			String popSinaTitle) {
		// Shares or acts on one post: the link is built from dynamicId, and the ids are stored in
		// fields. Codes 1 to 5 share to the platforms with the given texts and image, and any code
		// outside 1 to 6 does nothing.
		targetUrl = ConnData.shareUrl
				+ "dynamic/shareDynamicDetail.htm?dynamicId=" + dynamicId;
		this.accountId = accountId;
		this.dynamicId = dynamicId;
		switch (thirdType) {
		case 1:
			share.wxCircleShare(mController, this, content, popTitle, targetUrl,
					imageUrl);
			break;
		case 2:
			share.wxShare(mController, this, content, popTitle, targetUrl,
					imageUrl);
			break;
		case 3:
			share.QQShare(mController, this, content, popTitle, targetUrl,
					imageUrl);
			break;
		case 4:
			share.QZoneShare(mController, this, content, popTitle, targetUrl,
					imageUrl);
			break;
		case 5:
			share.SinaShare(mController, this, popSinaTitle, imageUrl);
			break;
		case 6:
			// The post's owner gets a delete confirmation whose confirm button sends the delete
			// with tag "7". Anyone else gets the report list, where any choice only shows a
			// success toast and sends no request.
			if (ConnData.getId().equals(accountId)) {
				new DialogMgr(this, "", "确认删除动态？", "取消", "确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Connet.getGetData(FaxianDetails.this,
										FaxianDetails.this, deleteDyUrl
												+ dynamicId, "7");

							}
						});
			} else {
				String[] items = getResources().getStringArray(R.array.item);
				DialogMgr.selectDlg(this, items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ValvoLorToast.showToast(FaxianDetails.this, "举报成功", 1);
					}
				});
			}
			break;
		}
	}

	/**
	 * Shares the whole tag using the fields set by initData, onResume and BackToUI; code 6 only
	 * opens the report list, and codes outside 1 to 6 do nothing.
	 */
	public void shareContent(int thirdType) {
		switch (thirdType) {
		case 1:
			share.wxCircleShare(mController, this, content, popTitle, targetUrl,
					imageTitleUrl);
			break;
		case 2:
			share.wxShare(mController, this, content, popTitle, targetUrl,
					imageTitleUrl);
			break;
		case 3:
			share.QQShare(mController, this, content, popTitle, targetUrl,
					imageTitleUrl);
			break;
		case 4:
			share.QZoneShare(mController, this, content, popTitle, targetUrl,
					imageTitleUrl);
			break;
		case 5:
			share.SinaShare(mController, this, popSinaTitle, imageTitleUrl);
			break;
		case 6:
			String[] items = getResources().getStringArray(R.array.item);
			DialogMgr.selectDlg(this, items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ValvoLorToast.showToast(FaxianDetails.this, "举报成功", 1);
				}
			});
			break;
		}
	}

	/**
	 * 返回分享返回的资料
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to the SSO handler that the share controller registered for this
		// requestCode so a platform login can finish; with no matching handler nothing more
		// happens.
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Every request in this class passes a tag string; this overload does nothing.
	 */
	@Override
	public void BackToUI(Object result) {
	}

	@Override
	public void BackToUI(Object result, String flag) {
		// An empty or null reply leaves the list as it is and only closes both indicators.
		if (ConnData.JudgeNull(result)) {
			faxian_details_list.onRefreshComplete();
			faxian_details_list.onLoadMoreComplete();
		} else {
			// The flag is the request tag passed to Connet.getGetData: "0" is a first load or tab
			// switch, "1" a pull-to-refresh, "2" a next page and "7" a finished delete. An empty
			// or null result only completes a pending refresh or load-more footer.
			switch (Integer.parseInt(flag)) {
			/**
			 * 获取动态
			 */
			case 0:
				// The tag image in the header also becomes the image for tag-level shares.
				dataMap = (HashMap<String, Object>) result;
				bigimageloader.DisplayImage(dataMap.get("imagUrl").toString(),
						faxian_details_head_image);
				imageTitleUrl = dataMap.get("imagUrl").toString();
				// Reads pageSize from the "pages" object rather than counting the list. A first
				// load that reports 10 re-enables paging, anything else clears nextPageFlag.
				if (10 != Integer
						.parseInt(((HashMap<String, Object>) dataMap.get("pages")).get("pageSize")
								.toString())) {
					// 页大小不为10时视为最后一页
					nextPageFlag = 0;
				} else {
					nextPageFlag = 1;
				}
				// The adapter's list is replaced rather than appended, so tab switches and the
				// reload after a delete show page one only. index is reset to 1 on this path.
				index = 1;
				dataList = (List<HashMap<String, Object>>) ((HashMap<String, Object>) dataMap
						.get("pages")).get("list");
				if (faxianDetailsAdapter != null) {
					faxianDetailsAdapter.mList = dataList;
					faxianDetailsAdapter.notifyDataSetChanged();
				}
				break;
			// Refresh replaces the list like tag "0" but does not check pageSize; it sets
			// nextPageFlag back to 1 so load-more works again, and index was already reset by the
			// refresh listener.
			case 1:
				dataMap = (HashMap<String, Object>) result;
				bigimageloader.DisplayImage(dataMap.get("imagUrl").toString(),
						faxian_details_head_image);
				dataList = (List<HashMap<String, Object>>) ((HashMap<String, Object>) dataMap
						.get("pages")).get("list");
				if (faxianDetailsAdapter != null) {
					faxianDetailsAdapter.mList = dataList;
					faxianDetailsAdapter.notifyDataSetChanged();
				}
				// 刷新完成
				faxian_details_list.onRefreshComplete();
				nextPageFlag = 1;
				break;
			// A page with fewer than 10 items (say 7) clears nextPageFlag, so the next load-more
			// shows the end toast instead of sending a request.
			case 2:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) ((HashMap<String, Object>) dataMap
						.get("pages")).get("list");
				if (10 != dataList.size()) {
					nextPageFlag = 0;
				}
				// 为空表示没有更多数据
				if(Tools.isStrNewEmpty(dataList.toString())){
					ValvoLorToast.showToast(FaxianDetails.this, this.getResources()
							.getString(R.string.bottom_text), 1);
					faxian_details_list.onLoadMoreComplete();
				}else {
					// A non-empty page is appended to the adapter's own list rather than replacing
					// it, so earlier pages stay visible.
					if (faxianDetailsAdapter != null) {
						faxianDetailsAdapter.mList.addAll(dataList);
						faxianDetailsAdapter.notifyDataSetChanged();
						faxian_details_list.onLoadMoreComplete();
					}
					// 刷新完成
					faxian_details_list.onRefreshComplete();
				}	
				break;
			// After a delete, page one of the newest list is reloaded with tag "0", whatever
			// NewHotFlag and the tab selection are.
			case 7:
				Connet.getGetData(FaxianDetails.this, FaxianDetails.this,
						signNewUrl + ActArea.getVal("FaxianDetailsID")
								+ "&page=1&pageSize=10", "0");
				break;
			}
		}
	}

}
