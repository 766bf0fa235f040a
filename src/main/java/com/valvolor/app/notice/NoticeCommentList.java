/*
 * Shows a paged list of comment notices fetched from account/viewAccount.htm, ten rows per page.
 * Every request goes through Connet.getGetData with this activity as the callback and a flag
 * string: "0" for the first load from initView, "1" for pull-to-refresh, and "2" for load-more.
 * BackToUI(result, flag) switches on that flag. index and nextPageFlag are shared between the
 * listeners and the callback. The first load builds a new adapter, refresh swaps the adapter's
 * mList, and load-more appends to it.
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
import com.valvolor.app.adapter.xiaoxi.NoticeCommentAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeCommentList extends Activity implements UIInterface,ActBackToUI{
	
	private TextView titleTv;
	private ImageButton backBtn;
	private RelativeLayout title1;
	private CustomListView notice_comment_list;
	/**
	 * Holds the page number of the latest load-more. Refresh resets it to 1 and onLoadMore
	 * increments it before requesting, so the first load-more asks for page 2.
	 */
	private int index = 1;
	private HashMap<String, Object> dataMap;
	/**
	 * Set to 1 while the last page held 10 or more rows and to 0 after a shorter page. onLoadMore
	 * reads it to decide whether to send a request at all.
	 */
	private int nextPageFlag = 1;
	private int clickType;
	private NoticeCommentAdapter noticeCommentAdapter;
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private LinearLayout linear_title;
	/**
	 * The URL ends in "?", so page parameters are appended directly. For example, page 2 becomes
	 * viewAccount.htm?page=2&pageSize=10.
	 */
	private String noticeJoinsUrl=ConnData.url+"account/viewAccount.htm?";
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
		MobclickAgent.onPageEnd("NoticeCommentList");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initView() {
		notice_comment_list=(CustomListView)findViewById(R.id.notice_list);
		notice_bg=(ImageView)findViewById(R.id.notice_bg);
		titleTv = (TextView) findViewById(R.id.titleTv);
		backBtn=(ImageButton)findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		notice_comment_list.setDividerHeight(0);
		notice_comment_list.setCanRefresh(true);
		notice_comment_list.setCanLoadMore(false);
		notice_comment_list.setAutoLoadMore(true); 
		// Sends the first-page request with flag "0". Its result reaches BackToUI(result, flag)
		// and from there setData.
		Connet.getGetData(this, this, noticeJoinsUrl+"page="+(1)+"&pageSize="+10, "0");
		ConnData.setTitle(this, title1);
		// Registers this activity with ScreenManager. The title-row click calls
		// ScreenManager.popActivity as its counterpart.
		ScreenManager.pushActivity(this);
	}

	
	@Override
	public void initData() {
		titleTv.setText("评论");
		noticeCommentAdapter=new NoticeCommentAdapter(this, dataList);
		notice_comment_list.setAdapter(noticeCommentAdapter);
	}
	/**
	 * Applies a first-load page. With 12 rows nextPageFlag stays 1, and with 6 rows it becomes 0.
	 * With 0 rows the list is hidden and notice_bg is shown, and the flag is left as it was. A new
	 * adapter over dataList then replaces the one from initData.
	 */
	public void setData() {
		if (dataList.size() >= 10) {
			nextPageFlag = 1;
		}else if(dataList.size() == 0){
			notice_comment_list.setVisibility(View.GONE);
			notice_bg.setVisibility(View.VISIBLE);
		} else {
			nextPageFlag = 0;
		}
		noticeCommentAdapter=new NoticeCommentAdapter(this, dataList);
		notice_comment_list.setAdapter(noticeCommentAdapter);
	}
	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ScreenManager.popActivity();
			}
		});
		notice_comment_list.setOnRefreshListener(mListView_refresh);
		notice_comment_list.setOnLoadListener(mListView_loadmore);
	}
	
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			index = 1;
			Connet.getGetData(NoticeCommentList.this, NoticeCommentList.this,
					noticeJoinsUrl+"page="+(1)+"&pageSize="+10, "1");
		}
	};
	/**
	 * 静默加载
	 */
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// A short last page means no more data. The code shows the bottom-of-list toast and
			// ends both the load-more and refresh states without sending a request.
			if (nextPageFlag == 0) {
				ValvoLorToast.showToast(NoticeCommentList.this, "到底了哦~", Toast.LENGTH_LONG);
				notice_comment_list.onLoadMoreComplete();
				notice_comment_list.onRefreshComplete();
			} else {
				// index is advanced before the request, so successive load-mores ask for pages 2,
				// 3, 4.
				index++;

				Connet.getGetData(NoticeCommentList.this, NoticeCommentList.this,
						noticeJoinsUrl+"page="+index+"&pageSize="+10, "2");
			}

		}
	};
	
	
	/****************************设置友盟统计***********************/
	@Override
	protected void onResume() {
		super.onResume();
		// The page start here pairs with onPageEnd in onPause, so Umeng records how long this page
		// was shown.
		MobclickAgent.onPageStart("NoticeCommentList");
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
			// The flags are the "0", "1" and "2" strings passed with each request. Any non-numeric
			// flag would make parseInt throw NumberFormatException.
			switch (Integer.parseInt(flag)) {
			case 0:
				dataMap = (HashMap<String, Object>) result;
				// The result must be a HashMap whose "list" entry holds the page rows. Any other
				// type fails these casts with ClassCastException.
				dataList  = (List<HashMap<String, Object>>) dataMap.get("list");
				
				setData();
				break;
			case 1:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");

				// This uses the same size thresholds as setData, but keeps the existing adapter
				// and points its mList at the refreshed page-1 rows.
				if (dataList.size() >= 10) {
					nextPageFlag = 1;
				} else  if(dataList.size() == 0){
					notice_comment_list.setVisibility(View.GONE);
					notice_bg.setVisibility(View.VISIBLE);
				}else {
					nextPageFlag = 0;
				}
				if (noticeCommentAdapter!= null) {
					noticeCommentAdapter.mList = dataList;
					noticeCommentAdapter.notifyDataSetChanged();
					// mList中添加数据源的List
				}
				notice_comment_list.onRefreshComplete();
				break;
			case 2:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				// Here a page of 4 rows sets nextPageFlag to 0, so the next onLoadMore only shows
				// the toast. An empty page also sets it to 0.
				if (dataList.size() >= 10) {
					nextPageFlag = 1;
				} else {
					nextPageFlag = 0;
				}
				// Emptiness is judged on the list's string form through Tools.isStrNewEmpty. When
				// that reports empty, only the toast appears and nothing is appended.
				if (Tools.isStrNewEmpty(dataMap.get("list").toString())) {
					ValvoLorToast.showToast(NoticeCommentList.this, "到底了哦~", Toast.LENGTH_LONG);
					notice_comment_list.onLoadMoreComplete();
				} else {
					if (noticeCommentAdapter != null) {
						// Rows are appended rather than replaced, so earlier pages stay in the
						// list.
						noticeCommentAdapter.mList.addAll(dataList);
						noticeCommentAdapter.notifyDataSetChanged();
						notice_comment_list.onLoadMoreComplete();
					}
					notice_comment_list.onRefreshComplete();
				}
				break;
			}
		}
	}
}
