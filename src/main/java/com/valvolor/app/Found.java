/*
 * Shows a paged list of the latest dynamics and loads it as soon as the fragment's activity is
 * created, whatever the login state. Requests go through Connet.getGetData with this fragment as
 * the callback. BackToUI(Object) applies untagged results according to clickType (0 full reload, 1
 * pull refresh, 2 load more), and BackToUI(Object, String) handles tagged ones. A broadcast
 * receiver registered in initView and unregistered in onDestroy triggers a full reload. Each
 * onResume shares any dynamic waiting under "PublishActivityToFound" in ActCache, then clears that
 * entry so it is shared only once.
 */
package com.valvolor.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.found.FoundAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.ShareActivity;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Found extends Fragment implements UIInterface, ActBackToUI {

	private View view;
	private Context context;
	private CustomListView found_list;
	private HashMap<String, Object> dataMap;

	private int index = 1;
	/**
	 * 1 while more pages may exist; set to 0 when a load-more response reports a pageSize other
	 * than 10.
	 */
	private int nextPageFlag = 1;
	private String newUrl = ConnData.url + "index/latestForIOS.htm?page=1&pageSize=10";
	/**
	 * Chooses the branch of BackToUI(Object) for the next untagged result; it starts at 0, so the
	 * first load takes the full-reload path.
	 */
	private int clickType;
	private FoundAdapter foundAdapter;
	private List<HashMap<String, Object>> dataList;//数据集
	private List<HashMap<String, Object>> newDataList;//数据集
	private String deleteDyUrl = ConnData.url + "dynamic/delete.htm?format=json&id=";//删除动态
	/**
	 * Counts responses tagged 4, 5 or 6; any two of them open the detail screen.
	 */
	private int jumpToDetails = 0;// 判断是否同时请求完详情页面和评论
	private String activityName = "Found";// 当前类的名称
	private PeriscopeLayout found_all;

	//当点击分享时，需要使用到的数据
	private ShareActivity share;
	/**
	 * The fields down to sinaContent are filled by shareContentMethod for the dynamic that was
	 * just published.
	 */
	private String targetUrl;
	private String popTitle;
	private String imageUrl;
	private String content;
	private String sinaContent;
	
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.valvolor.app");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.found, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// On the first pass dataList is still null, so the adapter starts empty and is rebuilt
		// when the clickType 0 response arrives.
		initData();
		initListener();
		Connet.getGetData(Found.this, context, newUrl);
	}
	@Override
	public void initView() {
		found_list = (CustomListView) view.findViewById(R.id.found_list);
		found_all = (PeriscopeLayout) view.findViewById(R.id.found_all);
		found_list.setDividerHeight(0);
		found_list.setCanRefresh(true);
		found_list.setCanLoadMore(false);
		found_list.setAutoLoadMore(true);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refreshFound");
		//注册广播
		context.registerReceiver(mRefreshBroadcastReceiver, filter);
		share = new ShareActivity(mController, context);
	}
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.refreshFound")) {
				// A reload with clickType 0 rebuilds the adapter, and case 0 also resets index and
				// nextPageFlag.
				clickType = 0;
				Connet.getGetData(Found.this, context, newUrl);// 刷新列表
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		shareContentMethod();//分享动态
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(mRefreshBroadcastReceiver);
	}
	@Override
	public void initData() {
		foundAdapter = new FoundAdapter(context, dataList, this, found_all);
		found_list.setAdapter(foundAdapter);
		
		// The share callback handed to the adapter does nothing.
		foundAdapter.setShareInterface(new FoundAdapter.ShareInterface() {
			@Override
			public void shareFound() {
			}
		});
	}

	@Override
	public void initListener() {
		found_list.setOnRefreshListener(mListView_refresh);
		found_list.setOnLoadListener(mListView_loadmore);
	}
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Page 1 is fetched again; nextPageFlag is reset only when the response arrives.
			index = 1;
			clickType = 1;
			Connet.getGetData(Found.this, context, newUrl);
		}
	};
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// No request is sent once the last page is known; both indicators are closed.
			if (nextPageFlag == 0) {
				//提示没有更多数据
				ValvoLorToast.showToast((Activity) context, context.getResources().getString(R.string.bottom_text), 1L);
				found_list.onLoadMoreComplete();
				found_list.onRefreshComplete();
			} else {
				// Starting from index 1, the first load-more requests page=2.
				index++;
				clickType = 2;
				String bUrl = ConnData.url + "index/latestForIOS.htm?page=" + index
						+ "&pageSize=10";
				Connet.getGetData(Found.this, context, bUrl);
			}
		}
	};
	// 分享动态
	public void shareContentMethod() {
		HashMap<String, Object> dynamicData = (HashMap<String, Object>) ActCache
				.getDataMap("PublishActivityToFound");
		// A null map means nothing is waiting to be shared, so nothing happens.
		if (dynamicData != null) {
			popTitle = "与其感慨路难行，不如与"
					+ dynamicData.get("nickname").toString() + "一同出发";
			sinaContent = "与其感慨路难行，不如马上出发@示例App【示例应用】里搜“"
					+ dynamicData.get("nickname").toString() + "”，加我！下载地址>>http://www.app-download.example/";
			ArrayList<String> imageUrls = (ArrayList<String>) dynamicData
					.get("urls");
			// The first entry of "urls" is used as the share image; with no images, the default
			// logo is used.
			if (imageUrls != null && imageUrls.size() > 0) {
				imageUrl = imageUrls.get(0);
			} else {
				imageUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
			}
			targetUrl = ConnData.shareUrl
					+ "dynamic/shareDynamicDetail.htm?dynamicId="
					+ dynamicData.get("dynamicId").toString();
			ArrayList<SHARE_MEDIA> shareList = (ArrayList<SHARE_MEDIA>) ActList
					.getShareList("PublishActivityToFoundList");
			// A share is sent only when at least one platform was chosen. The cache entry below is
			// cleared either way, so a later onResume will not repeat it.
			if (shareList != null && shareList.size() > 0) {
				// share.index is reset to 0 before each sendShares call.
				share.index = 0;
				if (shareList.contains(SHARE_MEDIA.SINA)) {
					shareSinaContent();
				}
				// Sets "FaxianDetailsShare" to "1" in ActArea before the shares are sent.
				ActArea.addVal("FaxianDetailsShare", "1");
				share.sendShares(mController, context, sinaContent, targetUrl,
						popTitle, dynamicData.get("text").toString(), imageUrl,
						shareList);
			}
			ActCache.addDataMap("PublishActivityToFound", null);
		}
	}

	public void shareSinaContent() {
		// Starts Sina authorisation only when the user is not already authenticated. Every
		// listener callback is empty, so the outcome is not observed here, and the caller goes on
		// to sendShares.
		boolean isAuth = OauthHelper
				.isAuthenticated(context, SHARE_MEDIA.SINA);
		if (!isAuth) {
			mController.doOauthVerify(context, SHARE_MEDIA.SINA,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onComplete(Bundle value,SHARE_MEDIA platform) {
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
						}

						@Override
						public void onError(SocializeException e,SHARE_MEDIA platform) {
						}

						@Override
						public void onStart(SHARE_MEDIA platform) {
						}
					});
		}
	}
	// 分享、删除或举报动态
	public void shareContent(int thirdType, String dynamicId, String accountId,
			String imageUrl, String content, String popTitle, String popSinaTitle) {
		// The share link is built from dynamicId, and an image URL that JudgeNull rejects is
		// swapped for the default logo.
		String targetUrl = ConnData.shareUrl
				+ "dynamic/shareDynamicDetail.htm?dynamicId=" + dynamicId;
		if(ConnData.JudgeNull(imageUrl)){
			imageUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
		}
		// Values 1 to 5 choose a share channel, 6 deletes or reports, and other values do nothing.
		switch (thirdType) {
		case 1:
			share.wxCircleShare(mController, context, content, popTitle,
					targetUrl, imageUrl);
			break;
		case 2:
			share.wxShare(mController, context, " ",
					popTitle, targetUrl, imageUrl);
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
			//判断是否是自己发布的动态，删除动态
			if(ConnData.getId().equals(accountId)){
				new DialogMgr(context, "", "确认删除动态？","取消","确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Connet.getGetData(Found.this, context, deleteDyUrl+dynamicId,"7");
					}
				});
			}else{
				//举报
				String[] items = getResources().getStringArray(R.array.item);
				// Any chosen report reason only shows a toast; no request is sent.
				DialogMgr.selectDlg(context, items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ValvoLorToast.showToast((Activity) context, "举报成功", 1L);
						}
					}
				);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void BackToUI(Object result) {
		if(!ConnData.JudgeNull(result)){
			switch (clickType) {
			case 0:
				// The list is taken directly from the result, with no caching, and the adapter is
				// rebuilt; paging then restarts at page 1.
				dataMap = (HashMap<String, Object>) result;
				dataList =  (List<HashMap<String, Object>>) dataMap.get("list");
				initData();
				index = 1;
				nextPageFlag = 1;
				break;
			case 1:
				dataMap = (HashMap<String, Object>) result;
				// The adapter's list is replaced, not extended, and paging is opened again.
				dataList =  (List<HashMap<String, Object>>) dataMap.get("list");
				if (foundAdapter != null){
					foundAdapter.mList = dataList;
					foundAdapter.notifyDataSetChanged();
				}
				found_list.onRefreshComplete();
				nextPageFlag = 1;
				break;
			case 2:
				dataMap = (HashMap<String, Object>) result;
				newDataList = (List<HashMap<String, Object>>) dataMap.get("list");
				// A pageSize other than 10 means this was the last page: for example, "4" sets
				// nextPageFlag to 0.
				if(Integer.parseInt(dataMap.get("pageSize").toString())!=10){
					nextPageFlag = 0;
				}
				// On an empty list the break skips onRefreshComplete, and only the load-more
				// indicator is closed.
				if (Tools
						.isStrNewEmpty(dataMap.get("list").toString())){
					//无数据
					ValvoLorToast.showToast((Activity) context, context
							.getResources().getString(R.string.bottom_text), 1L);
					found_list.onLoadMoreComplete();
					break;
				}
				else if (foundAdapter != null){
					// Appends to the list the adapter already holds, then redraws it.
					foundAdapter.mList.addAll(newDataList);
					foundAdapter.notifyDataSetChanged();
					found_list.onLoadMoreComplete();
				}
				found_list.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void BackToUI(Object result, String flag) {
		if (!ConnData.JudgeNull(result)) {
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
			case 6:
				// Tags 5 and 6 both write "dynamicCommentDetails", so when both arrive the later
				// one replaces the earlier, and the shared counter still opens the screen on the
				// second response.
				dataMap = (HashMap<String, Object>) result;
				ActCache.addDataMap("dynamicCommentDetails", dataMap);
				jumpToDetails = jumpToDetails + 1;
				if (2 == jumpToDetails) {
					jumpToDetails = 0;
					Act.lauchIntent(context, DynamicDetails.class);
				}
				break;
			case 7:
				// After a delete, a clickType 0 reload rebuilds the list, and case 0 resets
				// paging.
				clickType = 0;
				Connet.getGetData(this, context, newUrl);
				break;
			default:
				break;
			}
		}
	}
	private interface ShareSina{
		void onShareSina();
	}
}
