/*
 * Shows a paged list of dynamics from followed accounts when the user is logged in, and otherwise
 * hides the list and shows an empty background with a login button. Every request goes through
 * Connet.getGetData with this fragment as the callback. Untagged results arrive in
 * BackToUI(Object), which picks initial load, pull refresh or load more by the shared clickType
 * field. Tagged results arrive in BackToUI(Object, String). initView must run before initData,
 * because initData uses the list view that initView looks up.
 */
package com.valvolor.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.fouces.FoucesAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.login.Login;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.ShareActivity;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.List;

public class Focues extends Fragment implements UIInterface, ActBackToUI {

	private View view;
	private Context context;
	private CustomListView fouces_list;
	private HashMap<String, Object> dataMap;

	/**
	 * Page number of the last page requested; reset to 1 for a reload and raised by each
	 * load-more.
	 */
	private int index = 1;
	/**
	 * 1 while more pages may exist; a load-more response whose pageSize is not 10 sets it to 0,
	 * and onLoadMore then stops requesting.
	 */
	private int nextPageFlag = 1;
	private String foucesUrl = ConnData.url
			+ "index/focusDynamicForIOS.htm?page=1&pageSize=10";
	/**
	 * Tells BackToUI(Object) what the next untagged result answers (0 initial load, 1 refresh, 2
	 * load more), so it must be set before each such request.
	 */
	private int clickType;
	private FoucesAdapter foucesAdapter;
	private List<HashMap<String, Object>> dataList;// 数据集
	private List<HashMap<String, Object>> newDataList;// 数据集
	private String deleteDyUrl = ConnData.url
			+ "dynamic/delete.htm?format=json&id=";// 删除动态
	/**
	 * Counts tag 4 and tag 5 responses; the detail screen opens once both have arrived, in either
	 * order.
	 */
	private int jumpToDetails = 0;// 判断是否同时请求完详情页面和评论
	private String activityName = "Fouces";// 当前类的名称

	private Button fouces_tologin;
	private RelativeLayout rl_kong_bg;
	private ShareActivity share;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.valvolor.app");
	/**
	 * Set when the login button is tapped, so that the next onResume reloads the first page.
	 */
	private boolean isJumpLogin = false;
	private PeriscopeLayout fouces_all;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fouces, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// When logged out nothing is requested, and the adapter is only built when a clickType 0
		// response calls initData.
		if (ConnData.loginState) {
			clickType = 0;
			Connet.getGetData(this, context, foucesUrl);
		}
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Visibility is checked again here because the login state may change while another screen
		// is in front.
		if (ConnData.loginState) {
			fouces_list.setVisibility(View.VISIBLE);
			rl_kong_bg.setVisibility(View.GONE);
			if (isJumpLogin) {
				isJumpLogin = false;
				// Paging is reset and clickType 0 is used so that the response rebuilds the
				// adapter from the first page.
				index = 1;
				nextPageFlag = 1;
				clickType = 0;
				Connet.getGetData(this, context, foucesUrl);
			}

		} else {
			fouces_list.setVisibility(View.GONE);
			rl_kong_bg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initView() {
		fouces_list = (CustomListView) view.findViewById(R.id.fouces_list);
		rl_kong_bg = (RelativeLayout) view.findViewById(R.id.rl_kong_bg);
		fouces_tologin = (Button) view.findViewById(R.id.fouces_tologin);
		fouces_all = (PeriscopeLayout) view.findViewById(R.id.fouces_all);
		fouces_list.setDividerHeight(0);
		fouces_list.setCanRefresh(true);
		fouces_list.setCanLoadMore(false);
		fouces_list.setAutoLoadMore(true);

		// Publishes this instance in ConnData.fouces for use elsewhere.
		ConnData.fouces = Focues.this;// 传到全局

		IntentFilter filters = new IntentFilter();
		filters.addAction("action.refreshFriend");
		ConnData.foucesLogin = false;
		if (ConnData.loginState) {
			fouces_list.setVisibility(View.VISIBLE);
			rl_kong_bg.setVisibility(View.GONE);
		} else {
			fouces_list.setVisibility(View.GONE);
			rl_kong_bg.setVisibility(View.VISIBLE);
		}
		share = new ShareActivity(mController, context);
	}

	@Override
	public void initData() {
		ConnData.foucesLogin = false;
		if (ConnData.loginState) {
			fouces_list.setVisibility(View.VISIBLE);
			rl_kong_bg.setVisibility(View.GONE);
			// Reads back the map that BackToUI case 0 cached under activityName just before
			// calling this method; if "list" is absent, the earlier dataList is kept.
			dataMap = (HashMap<String, Object>) ActCache.getDataMap(activityName);
			if (dataMap.get("list") != null) {
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
			}
		} else {
			fouces_list.setVisibility(View.GONE);
			rl_kong_bg.setVisibility(View.VISIBLE);
		}
		// When logged out, dataList keeps whatever it held before (null at first), and the adapter
		// is built from that.
		foucesAdapter = new FoucesAdapter(context, dataList, this, fouces_all);
		fouces_list.setAdapter(foucesAdapter);
	}

	@Override
	public void initListener() {
		fouces_tologin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isJumpLogin = true;
				Act.lauchIntent(context, Login.class);
			}
		});

		fouces_list.setOnRefreshListener(mListView_refresh);
		fouces_list.setOnLoadListener(mListView_loadmore);
	}

	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Reloads page 1; nextPageFlag is only reset to 1 when the response arrives.
			index = 1;
			clickType = 1;
			Connet.getGetData(Focues.this, context, foucesUrl);
		}
	};
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// With no further pages, shows a toast and closes both the load-more and refresh
			// indicators without sending a request.
			if (nextPageFlag == 0) {
				// 提示没有更多数据
				ValvoLorToast.showToast((Activity) context, context
						.getResources().getString(R.string.bottom_text), 1L);
				fouces_list.onLoadMoreComplete();
				fouces_list.onRefreshComplete();
			} else {
				// After the first page index is 1, so the first load-more asks for page=2, and the
				// next for page=3.
				index++;
				clickType = 2;
				String bUrl = ConnData.url + "index/latest.htm?page=" + index
						+ "&pageSize=10";
				Connet.getGetData(Focues.this, context, ConnData.url
						+ "index/focusDynamicForIOS.htm?page=" + index
						+ "&pageSize=10");
			}
		}
	};

	// 分享、删除或举报动态
	public void shareContent(int thirdType, String dynamicId, String accountId,
			String imageUrl, String content, String popTitle,
			String popSinaTitle) {
		// The share link is built from dynamicId; an image URL that ConnData.JudgeNull rejects is
		// replaced with the default share logo.
		String targetUrl = ConnData.shareUrl
				+ "dynamic/shareDynamicDetail.htm?dynamicId=" + dynamicId;
		if (ConnData.JudgeNull(imageUrl)) {
			imageUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
		}
		// thirdType values 1 to 5 choose a share channel; 6 deletes the dynamic if it is the
		// user's own, or reports it otherwise; any other value does nothing.
		switch (thirdType) {
		case 1:
			share.wxCircleShare(mController, context, content, popTitle,
					targetUrl, imageUrl);
			break;
		case 2:
			share.wxShare(mController, context, " ", popTitle, targetUrl,
					imageUrl);
			break;
		case 3:
			share.QQShare(mController, context, content, popTitle, targetUrl,
					imageUrl);
			break;
		case 4:
			share.QZoneShare(mController, context, content, popTitle,
					targetUrl, imageUrl);
			break;
		case 5:
			share.SinaShare(mController, context, popSinaTitle, imageUrl);
			break;
		case 6:
			// 判断是否是自己发布的动态，删除动态
			if (ConnData.getId().equals(accountId)) {
				new DialogMgr(context, "", "确认删除动态？", "取消", "确定",
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Connet.getGetData(Focues.this, context,
										deleteDyUrl + dynamicId, "7");
							}
						});
			} else {
				// 举报
				String[] items = getResources().getStringArray(R.array.item);
				// Reporting only shows a selection dialog and a toast for whichever item is
				// chosen; no request is sent.
				DialogMgr.selectDlg(context, items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ValvoLorToast
										.showToast((Activity) context, "举报成功", 1L);
							}
						});

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void BackToUI(Object result) {

		// A result that JudgeNull rejects is ignored, so the refresh and load-more indicators are
		// left as they are.
		if (!ConnData.JudgeNull(result)) {
			switch (clickType) {
			case 0:
				dataMap = (HashMap<String, Object>) result;
				// The map is cached before initData runs, because initData reads the list from the
				// cache and not from result.
				ActCache.addDataMap(activityName, dataMap);
				initData();
				break;
			case 1:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				if (foucesAdapter != null) {
					// The adapter's list is replaced rather than appended to, and nextPageFlag
					// reopens paging.
					foucesAdapter.mList = dataList;
					foucesAdapter.notifyDataSetChanged();
				}
				fouces_list.onRefreshComplete();
				nextPageFlag = 1;
				break;
			case 2:
				dataMap = (HashMap<String, Object>) result;
				newDataList = (List<HashMap<String, Object>>) dataMap
						.get("list");
				// A pageSize other than 10 marks the last page: for example, "7" sets nextPageFlag
				// to 0.
				if (Integer.parseInt(dataMap.get("pageSize").toString()) != 10) {
					nextPageFlag = 0;
				}
				// An empty list shows the bottom toast; the break skips onRefreshComplete, and
				// only the load-more indicator is closed.
				if (Tools.isStrNewEmpty(dataMap.get("list").toString())) {
					ValvoLorToast.showToast((Activity) context, context
							.getResources().getString(R.string.bottom_text), 1L);
					fouces_list.onLoadMoreComplete();
					break;
				} else if (foucesAdapter != null) {
					foucesAdapter.mList.addAll(newDataList);
					foucesAdapter.notifyDataSetChanged();
					fouces_list.onLoadMoreComplete();
				}
				fouces_list.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void BackToUI(Object result, String flag) {
		if (!ConnData.JudgeNull(result)) {
			// flag is parsed as an int, so it must be numeric. Tags 4 and 5 cache detail and
			// comment data, and tag 7 follows a delete.
			switch (Integer.parseInt(flag)) {
			case 4:
				dataMap = (HashMap<String, Object>) result;
				ActCache.addDataMap("dynamicDetails", dataMap);
				jumpToDetails = jumpToDetails + 1;
				if (2 == jumpToDetails) {
					jumpToDetails = 0;
					Act.lauchIntent(context, DynamicDetails.class);
				}
				break;
			case 5:
				dataMap = (HashMap<String, Object>) result;
				ActCache.addDataMap("dynamicCommentDetails", dataMap);
				jumpToDetails = jumpToDetails + 1;
				if (2 == jumpToDetails) {
					jumpToDetails = 0;
					Act.lauchIntent(context, DynamicDetails.class);
				}
				break;
			case 7:
				// After a delete, paging is reset and page 1 is fetched with clickType 0 so that
				// the adapter is rebuilt.
				index = 1;
				nextPageFlag = 1;
				clickType = 0;
				Connet.getGetData(this, context, foucesUrl);
				break;
			default:
				break;
			}
		}
	}

}
