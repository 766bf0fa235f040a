/*
 * Lists the user's comment and @ notices as a paged list, ten items per request to the
 * commentAndAt endpoint, with pull-to-refresh and scroll-to-load-more. Requests go out through
 * Connet.getGetData with a sign string, and BackToUI(Object, String) parses that sign to choose
 * how to apply the reply: "0" rebuilds the adapter for the first page, "1" swaps the adapter's
 * list on refresh, "2" appends a further page. The shared fields index and nextPageFlag tie the
 * scroll listener to the callback, tracking the page number and whether the last page was full. An
 * empty first load or refresh hides the list and shows notice_bg.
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

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.xiaoxi.NoticeJoinsAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户消息--评论@列表
 */
public class NoticeJoinsList extends Activity implements UIInterface,
		ActBackToUI {

	private NoticeJoinsAdapter noticeJoinsAdapter;
	private int clickType;
	private ImageButton backBtn;
	private LinearLayout linear_title;
	private TextView titleTv;
	private CustomListView notice_joins_list;
	private RelativeLayout title1;
	/**
	 * Current page number; reset to 1 by onRefresh and raised by one before each load-more
	 * request.
	 */
	private int index = 1;
	/**
	 * Set from the size of each page received: 1 for 10 or more items, 0 for fewer; onLoadMore
	 * reads it to decide between a request and the end toast.
	 */
	private int nextPageFlag = 1;
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> dataMap;
	private ImageView notice_bg;
	/**
	 * Base address of the comment/@ list; the query part with page and pageSize is appended per
	 * request.
	 */
	private String noticeJoinsUrl = ConnData.url + "account/commentAndAt.htm";
	private int jumpToDetails = 0;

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
		MobclickAgent.onPageEnd("NoticeJoinsList");
		MobclickAgent.onPause(this);
	}
	@Override
	public void initView() {

		notice_joins_list = (CustomListView) findViewById(R.id.notice_list);
		notice_bg = (ImageView) findViewById(R.id.notice_bg);
		titleTv = (TextView) findViewById(R.id.titleTv);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		title1 = (RelativeLayout) findViewById(R.id.title1);

		notice_joins_list.setDividerHeight(0);
		notice_joins_list.setCanRefresh(true);
		// Load-more is turned off here while auto load-more is turned on; the load listener set in
		// initListener is what issues page requests.
		notice_joins_list.setCanLoadMore(false);
		notice_joins_list.setAutoLoadMore(true);

		// First request, sign "0", for page 1 of 10 items.
		Connet.getGetData(this, this, noticeJoinsUrl
				+ "?page=1&pageSize=10", "0");

		ConnData.setTitle(this, title1);

		// Registers this activity with ScreenManager; the title-bar click later calls popActivity
		// on it.
		ScreenManager.pushActivity(this);
	}

	@Override
	public void initData() {
		
		titleTv.setText("评论/@");

		noticeJoinsAdapter = new NoticeJoinsAdapter(this,
				dataList);
		notice_joins_list.setAdapter(noticeJoinsAdapter);
	}

	/**
	 * Handles the first page: with 10 items nextPageFlag becomes 1, with 3 it becomes 0, and with
	 * none the flag is left as it was while the list is hidden and notice_bg shown. A new adapter
	 * is then built over dataList and set on the list.
	 */
	public void setData() {
			if (dataList.size() >= 10) {
				nextPageFlag = 1;
			} else if (dataList.size() == 0) {
				notice_joins_list.setVisibility(View.GONE);
				notice_bg.setVisibility(View.VISIBLE);
			} else {
				nextPageFlag = 0;
			}
			noticeJoinsAdapter = new NoticeJoinsAdapter(this,
					dataList);
			notice_joins_list.setAdapter(noticeJoinsAdapter);
	}

	/**
	 * 刷新 页面显示数据
	 */
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Back to page 1 so the next load-more asks for page=2.
			index = 1;
			Connet.getGetData(NoticeJoinsList.this, NoticeJoinsList.this,
					noticeJoinsUrl + "?page=1&pageSize=10", "1");
		}
	};

	/**
	 * 滚动加载 页面显示的数据
	 */
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// A short previous page means there is nothing more to fetch, so the toast is shown
			// and the list's loading states are closed.
			if (nextPageFlag == 0) {
				ValvoLorToast.showToast(NoticeJoinsList.this, "到底了哦~", 1);
				notice_joins_list.onLoadMoreComplete();
				notice_joins_list.onRefreshComplete();
			} else {
				// Advances the page before the request, e.g. index 2 becomes 3 and the URL carries
				// page=3.
				index++;
				Connet.getGetData(NoticeJoinsList.this, NoticeJoinsList.this,
						noticeJoinsUrl + "?page=" + index + "&pageSize=10", "2");
			}
		}
	};

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ScreenManager.popActivity();
			}
		});

		notice_joins_list.setOnRefreshListener(mListView_refresh);
		notice_joins_list.setOnLoadListener(mListView_loadmore);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics page under the name that onPause ends.
		MobclickAgent.onPageStart("NoticeJoinsList");
		MobclickAgent.onResume(this);
	}

	@Override
	public void BackToUI(Object data) {
		if (!ConnData.JudgeNull(data)) {
			switch (clickType) {
			default:
				break;
			}
		}
	}
	
	/*
	 * 首次加载、刷新或加载更多回调
	 */
	@Override
	public void BackToUI(Object data, String sign) {
		if (!ConnData.JudgeNull(data)) {
			// Dispatches on the sign given with the request; it must parse as an integer or
			// Integer.parseInt throws.
			switch (Integer.parseInt(sign)) {
			case 0:
				dataMap = ((HashMap<String, Object>) data);
				dataList = ((List<HashMap<String, Object>>) dataMap.get("list"));
				setData();
				break;
			case 1:
				dataMap = ((HashMap<String, Object>) data);
				dataList = ((List<HashMap<String, Object>>) dataMap.get("list"));
				if (dataList.size() >= 10) {
					nextPageFlag = 1;
				} else if (dataList.size() == 0) {
					notice_joins_list.setVisibility(View.GONE);
					notice_bg.setVisibility(View.VISIBLE);
				} else {
					nextPageFlag = 0;
				}
				if (noticeJoinsAdapter != null) {
					// Refresh keeps the existing adapter and replaces its backing list with the
					// fresh page before redrawing.
					noticeJoinsAdapter.mList = dataList;
					noticeJoinsAdapter.notifyDataSetChanged();
				}
				// Closes the pull-to-refresh state once the reply is applied.
				notice_joins_list.onRefreshComplete();
				break;
			case 2:
				dataMap = ((HashMap<String, Object>) data);
				dataList = ((List<HashMap<String, Object>>) dataMap.get("list"));
				if (dataList.size() >= 10) {
					nextPageFlag = 1;
				} else {
					nextPageFlag = 0;
				}
				// An empty-looking list string, as judged by Tools.isStrNewEmpty, ends paging with
				// the toast instead of appending.
				if (Tools.isStrNewEmpty(dataMap.get("list").toString())) {
					ValvoLorToast.showToast(this, "到底了哦~", 1);
					notice_joins_list.onLoadMoreComplete();
					notice_joins_list.onRefreshComplete();
					break;
				} else {
					if (noticeJoinsAdapter != null) {
						// Adds the new items after those already shown; onLoadMoreComplete runs
						// only when an adapter exists, while onRefreshComplete runs either way.
						noticeJoinsAdapter.mList.addAll(dataList);
						noticeJoinsAdapter.notifyDataSetChanged();
						notice_joins_list.onLoadMoreComplete();
					}
					notice_joins_list.onRefreshComplete();
					break;
				}
			default:
				break;
			}
		}
	}
}
