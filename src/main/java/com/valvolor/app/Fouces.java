/*
 * Shows the logged-in user's followed feed in a pull-to-refresh list, or an empty background with
 * a login button when logged out. Requests go through Connet.getGetData with this activity as the
 * callback. clickType is set before each request so BackToUI(Object) treats the reply as an
 * initial load (0), a refresh (1) or a next page (2). Initial loads are cached in ActCache under
 * "Fouces" and read back by initData, which rebuilds the adapter. The two-argument BackToUI caches
 * detail replies and opens DynamicDetails.
 */
package com.valvolor.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.fouces.FoucesAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.login.Login;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.List;

public class Fouces extends Activity implements UIInterface,ActBackToUI {
	private CustomListView fouces_list;
	private FoucesAdapter foucesAdapter;
	private List<HashMap<String, Object>> dataList;
	private List<HashMap<String, Object>> newDataList;
	private HashMap<String, Object> dataMap;
	/**
	 * Page number of the last requested page. Load-more raises it before each request, and refresh
	 * or the broadcast resets it to 1; after two load-mores it is 3.
	 */
	private int index = 1;
	/**
	 * One field is shared by all requests, so a reply is handled by whichever request set it last.
	 */
	private int clickType;
	private RelativeLayout rl_kong_bg;
	private Button fouces_tologin;
	/**
	 * Stays 1 while more pages may exist. It becomes 0 once a page reply reports a pageSize other
	 * than 10, after which load-more only shows the bottom toast.
	 */
	private int nextPageFlag = 1;
	/**
	 * Always asks for page 1; used for initial loads and refreshes.
	 */
	private String foucesUrl = ConnData.url
			+ "index/focusDynamicForIOS.htm?page=1&pageSize=10";
	/**
	 * Counts detail replies. DynamicDetails opens once two replies with flag 4 or 5 have arrived,
	 * such as one detail reply and one comment reply.
	 */
	private int jumpToDetails = 0; // 页面跳转标记

	// 统计页面名称
	private String activityName = "Fouces";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fouces);
		initView();
		// Without login no request is made, so the list stays hidden and the login button stays
		// shown.
		if (ConnData.loginState) //判断是否登录
		{
			clickType = 0;
			Connet.getGetData(this, this, foucesUrl);
		}
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(activityName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(activityName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView.
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so this activity does not
		// consume key presses itself.
		return false;
	}

	@Override
	public void initView() {
		fouces_list = (CustomListView) findViewById(R.id.fouces_list);
		rl_kong_bg = (RelativeLayout) this.findViewById(R.id.rl_kong_bg);
		fouces_tologin = (Button) this.findViewById(R.id.fouces_tologin);
		fouces_list.setDividerHeight(0);
		// 设置是否下拉刷新数据
		fouces_list.setCanRefresh(true);
		// 设置是否上拉加载
		fouces_list.setCanLoadMore(false);
		// 设置真机最后一个数据填充后自动加载下一页数据
		fouces_list.setAutoLoadMore(true);
		// Exposes this instance through the static ConnData.fouces.
		ConnData.fouces = this;
		
		// 动态刷新广播
		IntentFilter mDynamicIntentFilter = new IntentFilter();
		mDynamicIntentFilter.addAction("action.refreshFriend");
		registerReceiver(mRefreshBroadcastReceiver, mDynamicIntentFilter);
		
		//重置ConnData.foucesLogin标记
		ConnData.foucesLogin = false;
		
		//判断是否登录状态，来判断是否显示空背景
		if (ConnData.loginState) {
			fouces_list.setVisibility(View.VISIBLE);
			rl_kong_bg.setVisibility(View.GONE);
		} else {
			fouces_list.setVisibility(View.GONE);
			rl_kong_bg.setVisibility(View.VISIBLE);
		}
		
		
	}

	@Override
	public void initData() {
		//重置ConnData.foucesLogin标记
		ConnData.foucesLogin = false;
		//判断是否登录状态，来判断是否显示空背景
		if (ConnData.loginState) {
			fouces_list.setVisibility(View.VISIBLE);
			rl_kong_bg.setVisibility(View.GONE);
			// Reads the map that BackToUI case 0 cached just before calling this method. dataList
			// keeps its previous value when the map has no "list".
			dataMap=(HashMap<String, Object>) ActCache.getDataMap("Fouces");
			if(dataMap.get("list")!=null){
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
			}
		} else {
			fouces_list.setVisibility(View.GONE);
			rl_kong_bg.setVisibility(View.VISIBLE);
		}
		// Each initial load builds a new adapter, and later refresh and load-more replies work on
		// it.
		foucesAdapter = new FoucesAdapter(this, dataList);
		fouces_list.setAdapter(foucesAdapter);
	}

	@Override
	public void initListener() {
		fouces_tologin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Act.lauchIntent(Fouces.this, Login.class);
			}
		});
		fouces_list.setOnRefreshListener(mListView_refresh);
		fouces_list.setOnLoadListener(mListView_loadmore);
	}

	@Override
	public void BackToUI(Object result) {
		// Replies flagged by ConnData.JudgeNull return before any onRefreshComplete or
		// onLoadMoreComplete call.
		if (ConnData.JudgeNull(result)) {
			return;
		}
		switch (clickType) {
		case 0:
			dataMap = (HashMap<String, Object>) result;
			ActCache.addDataMap("Fouces", dataMap);
			initData();
			break;
		case 1:
			dataMap = (HashMap<String, Object>) result;
			// Refresh replaces the adapter's list with page 1 and re-enables paging.
			dataList = (List<HashMap<String, Object>>) dataMap.get("list");
			if (foucesAdapter != null) {
				foucesAdapter.mList = dataList;
				foucesAdapter.notifyDataSetChanged();
			}
			fouces_list.onRefreshComplete();
			nextPageFlag = 1;
			break;
		case 2:
			dataMap = (HashMap<String, Object>) result;
			newDataList = (List<HashMap<String, Object>>) dataMap.get("list");
			// A page with a reported pageSize other than 10 counts as the last one. For example, a
			// pageSize of "7" sets nextPageFlag to 0.
			if (10 != Integer.parseInt(dataMap.get("pageSize").toString())) {
				nextPageFlag = 0;
			}
			// An empty list string shows the bottom toast and ends load-more without appending.
			if (Tools.isStrNewEmpty(dataMap.get("list").toString())) {
				ValvoLorToast.showToast(this, getResources().getString(R.string.bottom_text), 1L);
				fouces_list.onLoadMoreComplete();
				return;
			}
			if (foucesAdapter != null) {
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

	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// After this reset, the next load-more requests page 2.
			index = 1;
			clickType = 1;
			Connet.getGetData(Fouces.this, Fouces.this, foucesUrl);
		}
	};

	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {

			if (nextPageFlag == 0) {
				ValvoLorToast.showToast(Fouces.this, getResources().getString(R.string.bottom_text), 1L);
				fouces_list.onLoadMoreComplete();
				fouces_list.onRefreshComplete();
			} else {
				// The first load-more moves index from 1 to 2 before requesting.
				index++;
				clickType = 2;
				String url = ConnData.url + "index/latest.htm?page=" + index
						+ "&pageSize=10";
				String foucessUrl = ConnData.url
						+ "index/focusDynamicForIOS.htm?page=" + index
						+ "&pageSize=10";
				Connet.getGetData(Fouces.this, Fouces.this, foucessUrl);
			}
		}
	};

	// 刷新动态广播
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Resets paging and reloads page 1 through the same path as onCreate, which rebuilds
			// the adapter. The broadcast is ignored when logged out.
			if (action.equals("action.refreshFriend")) {
				if (ConnData.loginState) {
					index = 1;
					nextPageFlag = 1;
					clickType = 0;
					Connet.getGetData(Fouces.this, Fouces.this, foucesUrl);
				}
			}
		}
	};

	@Override
	public void BackToUI(Object result, String flag) {
		if (ConnData.JudgeNull(result)) {
			return;
		}
		// flag must be a numeric string, and only 4 and 5 are handled.
		switch (Integer.parseInt(flag)) {
		case 4:// 获取动态详情并跳转到DynamicDetails
			dataMap = (HashMap<String, Object>) result; //显示详情内容的数据
			ActCache.addDataMap("dynamicDetails", dataMap);
			jumpToDetails++;
			// Launches only on the second reply, then resets the counter for the next pair.
			if(2 == jumpToDetails){
				jumpToDetails = 0;
				Act.lauchIntent(Fouces.this, DynamicDetails.class);
			}
			break;
		case 5:// 获取评论详情并跳转到DynamicDetails
			dataMap = (HashMap<String, Object>) result;
			ActCache.addDataMap("dynamicCommentDetails", dataMap);
			jumpToDetails++;
			if(2 == jumpToDetails){
				jumpToDetails = 0;
				Act.lauchIntent(Fouces.this, DynamicDetails.class);
			}
			break;
		default:
			break;
		}
	
	}
}
