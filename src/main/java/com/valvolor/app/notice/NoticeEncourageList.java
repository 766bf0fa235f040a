/*
 * Shows a paged list of encouragement notices from account/commentAndEcrage.htm with type=1, ten
 * per page. Requests go through Connet.getGetData with this activity as callback and a flag that
 * BackToUI(result, flag) switches on: "0" for the initial load, "1" for refresh, and "2" for
 * load-more. index and nextPageFlag are shared by the listeners and the callback to track paging.
 * The first load installs a new adapter, refresh replaces its mList, and load-more appends to it.
 */
package com.valvolor.app.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.xiaoxi.NoticeEncourageAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeEncourageList extends Activity implements UIInterface,ActBackToUI{
	
	private TextView titleTv;
	private ImageButton backBtn;
	private RelativeLayout title1;
	private CustomListView notice_list;
	/**
	 * Holds the last page requested by load-more. Refresh resets it to 1, and each load-more
	 * increments it first, so the sequence runs 2, 3 and onward.
	 */
	private int index = 1;
	private HashMap<String, Object> dataMap;
	/**
	 * Is 1 when the last page brought at least 10 rows and 0 after a shorter page. A value of 0
	 * makes onLoadMore skip the request.
	 */
	private int nextPageFlag = 1;
	private int clickType;
	private NoticeEncourageAdapter noticeEncourageAdapter;
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private LinearLayout linear_title;
	/**
	 * The query already carries "?type=1", so pages are appended with "&". For example, page 3
	 * becomes commentAndEcrage.htm?type=1&page=3&pageSize=10.
	 */
	private String noticeEncourageUrl=ConnData.url+"account/commentAndEcrage.htm?type="+1;
	private int jumpToDetails=0;
	private ImageView notice_bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list);
		initView();
		initData();
		initListener();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeEncourageList");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initView() {
		notice_list=(CustomListView)findViewById(R.id.notice_list);
		notice_bg=(ImageView)findViewById(R.id.notice_bg);
		titleTv = (TextView) findViewById(R.id.titleTv);
		backBtn=(ImageButton)findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		notice_list.setDividerHeight(0);
		notice_list.setCanRefresh(true);
		notice_list.setCanLoadMore(false);
		notice_list.setAutoLoadMore(true); 
		// Starts the first-page request under flag "0". The response is handled in BackToUI and
		// then setData.
		Connet.getGetData(this, this, noticeEncourageUrl+"&page="+(1)+"&pageSize="+10, "0");
		ConnData.setTitle(this, title1);
		// Pushes this activity onto ScreenManager. The title-row click hands closing to
		// ScreenManager.popActivity.
		ScreenManager.pushActivity(this);
	}

	
	@Override
	public void initData() {
		titleTv.setText("鼓励");
		noticeEncourageAdapter=new NoticeEncourageAdapter(this, dataList);
		notice_list.setAdapter(noticeEncourageAdapter);
	}
	/**
	 * Handles the initial page. With 10 rows nextPageFlag stays 1, and with 3 rows it becomes 0.
	 * With no rows the list is hidden behind notice_bg and the flag is untouched. The adapter is
	 * then rebuilt over the new dataList.
	 */
	public void setData() {
		if (dataList.size() >= 10) {
			nextPageFlag = 1;
		}else if(dataList.size() == 0){
			notice_list.setVisibility(View.GONE);
			notice_bg.setVisibility(View.VISIBLE);
		} else {
			nextPageFlag = 0;
		}
		noticeEncourageAdapter=new NoticeEncourageAdapter(this, dataList);
		notice_list.setAdapter(noticeEncourageAdapter);
	}
	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ScreenManager.popActivity();
			}
		});
		notice_list.setOnRefreshListener(mListView_refresh);
		notice_list.setOnLoadListener(mListView_loadmore);
	}
	
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			index = 1;
			Connet.getGetData(NoticeEncourageList.this, NoticeEncourageList.this,
					noticeEncourageUrl+"&page="+(1)+"&pageSize="+10, "1");
		}
	};
	/**
	 * 静默加载
	 */
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Once a short page has arrived, no request is made. The toast shows, and both the
			// load-more and refresh states are completed.
			if (nextPageFlag == 0) {
				ValvoLorToast.showToast(NoticeEncourageList.this, "到底了哦~", Toast.LENGTH_LONG);
				notice_list.onLoadMoreComplete();
				notice_list.onRefreshComplete();
			} else {
				// The page number is incremented before it is used in the URL.
				index++;

				Connet.getGetData(NoticeEncourageList.this, NoticeEncourageList.this,
						noticeEncourageUrl+"&page="+index+"&pageSize="+10, "2");
			}

		}
	};
	
	
	/****************************设置友盟统计***********************/
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause so Umeng can measure time spent on this page.
		MobclickAgent.onPageStart("NoticeEncourageList");
		MobclickAgent.onResume(this);
	}

	@Override
	public void BackToUI(Object result) {
		if (!ConnData.JudgeNull(result)) {
			switch (clickType) {
			case 1:
				
				break;
			}
		}

	}

	@Override
	public void BackToUI(Object result, String flag) {
		if (!ConnData.JudgeNull(result)) {
			// parseInt turns the request flag "0", "1" or "2" into the case to run. Any
			// non-numeric flag throws NumberFormatException.
			switch (Integer.parseInt(flag)) {
			case 0:
				dataMap = (HashMap<String, Object>) result;
				// Expects a HashMap with a "list" entry of row maps. Any other result type throws
				// ClassCastException in these casts.
				dataList  = (List<HashMap<String, Object>>) dataMap.get("list");
				
				setData();
				break;
			case 1:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");

				// These are the same thresholds as setData. Instead of rebuilding the adapter, the
				// existing adapter's mList is pointed at the refreshed rows.
				if (dataList.size() >= 10) {
					nextPageFlag = 1;
				} else  if(dataList.size() == 0){
					notice_list.setVisibility(View.GONE);
					notice_bg.setVisibility(View.VISIBLE);
				}else {
					nextPageFlag = 0;
				}
				if (noticeEncourageAdapter!= null) {
					noticeEncourageAdapter.mList = dataList;
					noticeEncourageAdapter.notifyDataSetChanged();
					// mList中添加数据源的List
				}
				notice_list.onRefreshComplete();
				break;
			case 2:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				// For example, 7 rows set nextPageFlag to 0, which stops any further load-more
				// requests.
				if (dataList.size() >= 10) {
					nextPageFlag = 1;
				} else {
					nextPageFlag = 0;
				}
				// Tools.isStrNewEmpty is applied to the list's string form. When it reports empty,
				// the toast appears and nothing is added.
				if (Tools.isStrNewEmpty(dataMap.get("list").toString())) {
					ValvoLorToast.showToast(NoticeEncourageList.this, "到底了哦~", Toast.LENGTH_LONG);
					notice_list.onLoadMoreComplete();
				} else {
					if (noticeEncourageAdapter != null) {
						// Adds the new rows after the existing ones, keeping earlier pages in
						// view.
						noticeEncourageAdapter.mList.addAll(dataList);
						noticeEncourageAdapter.notifyDataSetChanged();
						notice_list.onLoadMoreComplete();
					}
					notice_list.onRefreshComplete();
				}
				break;
			}
		}
	}
}
