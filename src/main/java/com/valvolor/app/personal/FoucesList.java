/*
 * Lists accounts from the findFriends endpoint for the id held in ActArea under "FoucesListID",
 * paged ten at a time, with pull-to-refresh and load-more. initView asks for page 1 with flag "0",
 * the refresh listener asks with "1" and the load-more listener with "2". BackToUI(result, flag)
 * uses that flag to pick how the returned "list" is applied. index tracks the page last requested
 * and nextPageFlag whether more pages may follow. When the first page is empty, fans_bg takes the
 * list's place.
 */
package com.valvolor.app.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.personal.FoucesListAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoucesList extends Activity implements UIInterface, ActBackToUI {
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * index begins at 1 and names the last page requested. nextPageFlag stays 1 while full pages
	 * arrive and drops to 0 after a short one.
	 */
	private int clickType, index = 1, nextPageFlag = 1;
	private String foucesUrl = ConnData.url
			+ "account/findFriends.htm?format=json&accountId=";
	private CustomListView fans_list;
	private FoucesListAdapter praiseAdapter;
	private TextView fans_bg;
	private int jumpToDetails = 0;
	private TextView titleTv;
	private LinearLayout linear_title;
	private ImageButton backBtn;
	private RelativeLayout title1;
	private HashMap<String, Object> dataMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fouces_list);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FoucesList");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		fans_list = (CustomListView) findViewById(R.id.fans_list);
		fans_bg = (TextView) findViewById(R.id.fans_bg);
		titleTv = (TextView) findViewById(R.id.titleTv);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		fans_list.setDividerHeight(0);
		fans_list.setCanRefresh(true);
		fans_list.setCanLoadMore(false);
		fans_list.setAutoLoadMore(true);
		// This first request uses flag "0". Its reply builds a new adapter through setData,
		// replacing the one set in initData.
		Connet.getFansGetData(this, this, foucesUrl + ActArea.getVal("FoucesListID")
				+ "&page=1&pageSize=10", "0");
		ScreenManager.pushActivity(this);
	}

	@Override
	public void initData() {
		titleTv.setText("关注");
		praiseAdapter = new FoucesListAdapter(FoucesList.this, dataList);
		fans_list.setAdapter(praiseAdapter);
	}


	/**
	 * Handles the first page. With 10 or more items nextPageFlag is 1, and with 4 items it becomes
	 * 0. With none the list is swapped for fans_bg and nextPageFlag keeps its value. A fresh
	 * adapter is then attached over dataList.
	 */
	public void setData() {
		if (dataList.size() >= 10) {
			nextPageFlag = 1;
		} else {
			if (dataList.size() == 0) {
				fans_list.setVisibility(View.GONE);
				fans_bg.setVisibility(View.VISIBLE);
			} else
				nextPageFlag = 0;
		}
		praiseAdapter = new FoucesListAdapter(FoucesList.this, dataList);
		fans_list.setAdapter(praiseAdapter);
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenManager.popActivity();
			}
		});
		
		fans_list.setOnRefreshListener(mListView_refresh);
		fans_list.setOnLoadListener(mListView_loadmore);
	}


	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			 // Going back to page 1 means the next load-more sends page 2.
			 index=1;
			Connet.getFansGetData(FoucesList.this, FoucesList.this, foucesUrl + ActArea.getVal("FoucesListID") +
					"&page=1&pageSize=10", "1");
		}
	};
	
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// After a short page nothing further is requested. Both indicators are finished so
			// neither keeps spinning.
			if (nextPageFlag == 0) {
				ValvoLorToast.showToast(FoucesList.this, "到底了哦~", 1L);
				fans_list.onLoadMoreComplete();
				fans_list.onRefreshComplete();
			} else {
				// The page number is raised first, so the request from 2 asks for "&page=3".
				index += 1;
				Connet.getFansGetData(FoucesList.this, FoucesList.this, foucesUrl + ActArea.getVal("FoucesListID") +
						"&page=" + index+ "&pageSize=10", "2");
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FoucesList");
		MobclickAgent.onResume(this);
		ConnData.setTitle(this, title1);
	}
	
	
	@Override
	public void BackToUI(Object result) {
		if (ConnData.JudgeNull(result)) {

		} else {
			switch (clickType) {
			}
		}
	}

	// flag: "0" first load, "1" pull to refresh, "2" load more
	@Override
	public void BackToUI(Object result, String flag) {
		// getFansGetData hands over the whole reply: a failure comes as an empty map (request
		// failed) or as a reply without "list" (server error). The follow replies (flag "3") are
		// plain strings.
		if (ConnData.JudgeNull(result) || result instanceof Map && ((Map<?, ?>) result).get("list") == null) {
			// Undoes the increment from a failed load-more, for example from 2 back to 1, so
			// retrying fetches the same page again.
			if ("2".equals(flag)) {
				index -= 1;
			}
			// Both indicators are finished because the failed call may have been a refresh or a
			// load-more.
			fans_list.onRefreshComplete();
			fans_list.onLoadMoreComplete();
		} else {
			switch (Integer.parseInt(flag)) {
			case 0:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				setData();
				break;
			case 1:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				// Applies the same rule as setData, but it swaps the existing adapter's list and
				// notifies it rather than attaching a new adapter.
				if (dataList.size() >= 10) {
					nextPageFlag = 1;
				} else {
					if (dataList.size() == 0) {
						fans_list.setVisibility(View.GONE);
						fans_bg.setVisibility(View.VISIBLE);
					} else
						nextPageFlag = 0;
				}
				if (praiseAdapter != null) {
					praiseAdapter.mList = dataList;
					praiseAdapter.notifyDataSetChanged();
				}
				fans_list.onRefreshComplete();
				break;
			case 2:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				// A page under 10 items ends paging, so the load-more listener stops asking.
				if (dataList.size() >= 10) {
					nextPageFlag = 1;
				} else
					nextPageFlag = 0;
				if (Tools.isStrNewEmpty(dataMap.get("list").toString())) {
					ValvoLorToast.showToast(FoucesList.this, "到底了哦~", 1L);
					break;
				} else {
					if (praiseAdapter != null) {
						// Adds this page after the ones already shown instead of replacing them.
						praiseAdapter.mList.addAll(dataList);
						praiseAdapter.notifyDataSetChanged();
						fans_list.onLoadMoreComplete();
					}

				}
				fans_list.onRefreshComplete();
				break;
			}
		}
	}
}
