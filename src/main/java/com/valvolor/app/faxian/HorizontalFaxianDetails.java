/*
 * Shows a pull-to-refresh, paged list of news items for the category id stored under the ActArea
 * key VideoNewsToHorizontalFaxianDetail, and opens a tapped item in a web or video screen. Every
 * request goes through Connet.getGetData with a string flag, and each reply comes back to
 * BackToUI(result, flag), which switches on that flag: "0" is the first page, "1" a refresh, "2"
 * the next page, and "3" a view-count request that no case handles. The listeners and BackToUI
 * share index (current page), nextPageFlag (whether more pages may exist) and dataList, which item
 * clicks read by position.
 */
package com.valvolor.app.faxian;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.faxian.HorizontalFaxianDetailsAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ShareActivity;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HorizontalFaxianDetails extends Activity implements ActBackToUI,
		UIInterface {
	private ImageButton backBtn;
	private LinearLayout linear_title;
	private TextView titleTv;
	private Button fabu_faxian;
	private RelativeLayout title1;
	private CustomListView topic_faxian_details_list;
	private ScrollView sv_all;
	private HorizontalFaxianDetailsAdapter horizontalFaxianDetailsAdapter;
	// 专题图片
	private ImageView faxian_details_head_image;
	private float startY;
	private ShareActivity share;
	// 抓图加载图片布局
	private ImageView imageView;
	private ImageLoader imageloader;
	private boolean flag = false;

	private HashMap<String, Object> hotDataMap, imageUrl;
	private HashMap<String, Object> dataMap;
	/**
	 * Category id, type and paging parameters are appended per request; every request here asks
	 * for type=0 with pageSize=10.
	 */
	private String topicsUrl = ConnData.url + "news/getNewsByTypeAndCategoryId.htm?categoryId=";
	/**
	 * The tapped item's newsId is appended to report a view.
	 */
	private String viewNumberUrl = ConnData.url + "news/increViewNum.htm?newsId=";
	
	/**
	 * One-based number of the last page requested; refresh sets it back to 1 and each load-more
	 * adds one before asking.
	 */
	private int index = 1;
	/**
	 * 1 while more pages may exist, 0 once a reply shows a short page; load-more checks it before
	 * sending any request.
	 */
	private int nextPageFlag = 1;
	/**
	 * Rows shown by the list; BackToUI rebinds this reference on each reply, and item clicks index
	 * into it.
	 */
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/** 友盟分享 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.valvolor.app");

	// 下拉刷新
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		public void onRefresh() {
			if (Connet.isNetworkConnected(HorizontalFaxianDetails.this)) {
				// Restarts at page 1; the reply comes back under flag "1", which replaces the list
				// and reopens paging.
				index = 1;
				Connet.getGetData(HorizontalFaxianDetails.this, HorizontalFaxianDetails.this, topicsUrl+ActArea.getVal("VideoNewsToHorizontalFaxianDetail")+ "&type=0&page=1&pageSize=10", "1");
				// When ConnData.isNet is false the refresh indicator is closed here at once
				// instead of in BackToUI.
				if (!ConnData.isNet) {
					topic_faxian_details_list.onRefreshComplete();
				}
			} else {
				topic_faxian_details_list.onRefreshComplete();
			}
		}
	};
	// 上拉加载
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		public void onLoadMore() {
			if (Connet.isNetworkConnected(HorizontalFaxianDetails.this)) {
				// An earlier short page set nextPageFlag to 0, so no request is sent and both
				// indicators are closed.
				if (nextPageFlag == 0) {
					ValvoLorToast.showToast(HorizontalFaxianDetails.this,"到底了哦~", 1);
					topic_faxian_details_list.onLoadMoreComplete();
					topic_faxian_details_list.onRefreshComplete();
				} else {
					// The page number advances before the request, e.g. after pages 1 and 2 the
					// next call asks for page=3 under flag "2".
					index++;
					Connet.getGetData(HorizontalFaxianDetails.this, HorizontalFaxianDetails.this,topicsUrl+ActArea.getVal("VideoNewsToHorizontalFaxianDetail") + "&type=0&page="+index + "&pageSize=10", "2");
				}

			} else {
				// Offline: only the indicators are closed; no request is made and index is
				// unchanged.
				topic_faxian_details_list.onLoadMoreComplete();
				topic_faxian_details_list.onRefreshComplete();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horizontal_faxian_details);

		// initView runs first because initData and initListener use the views it looks up.
		initView();
		initData();
		initListener();
	}

	/**
	 * @see initView() 初始化控件
	 * 
	 */
	@Override
	public void initView() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		titleTv = (TextView) findViewById(R.id.titleTv);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		topic_faxian_details_list = (CustomListView) findViewById(R.id.topic_faxian_details_list);
		imageloader = new ImageLoader(this, "notBG");
		ConnData.setTitle(this, title1);
		// The title-bar click later calls ScreenManager.popActivity; the first-page request that
		// follows replies under flag "0".
		ScreenManager.pushActivity(this);
		// 获取精华列表数据
		Connet.getGetData(this, this,topicsUrl+ActArea.getVal("VideoNewsToHorizontalFaxianDetail") + "&type=0&page=1&pageSize=10", "0");
		
		topic_faxian_details_list.setDividerHeight(0);
		topic_faxian_details_list.setCanRefresh(true);
		topic_faxian_details_list.setCanLoadMore(false);
		topic_faxian_details_list.setAutoLoadMore(true);
	}

	// 统计页面时长
	@Override
	protected void onResume() {
		super.onResume();
		// The page-start and session calls pair with the page-end and pause calls in onPause.
		MobclickAgent.onPageStart("HorizontalFaxianDetails");
		MobclickAgent.onResume(this);
	}

	public UMSocialService reController() {

		return mController;
	}

	public Context reContext() {

		return HorizontalFaxianDetails.this;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FaxianDetails");
		MobclickAgent.onPause(this);

	}


	@Override
	protected void onStop() {
		if (flag) {
			imageView.setVisibility(View.GONE);
		}
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Clears the shared detail id and the cached data map under the FaxianDetails keys as the
		// screen is destroyed.
		ActArea.addVal("FaxianDetailsID", "");
		ActCache.addDataMap("FaxianDetails", null);
		super.onDestroy();
	}

	/**
	 * @see initData() 初始化数据
	 */
	@Override
	public void initData() {
		// The title is read from the same shared ActArea store as the category id.
		titleTv.setText(ActArea.getVal("VideoNewsToHorizontalFaxianDetailTitle"));
		// The adapter starts on the empty dataList; BackToUI later swaps or extends its mList and
		// notifies it.
		horizontalFaxianDetailsAdapter = new HorizontalFaxianDetailsAdapter(this,dataList);
		topic_faxian_details_list.setAdapter(horizontalFaxianDetailsAdapter);
	}

	@Override
	public void initListener() {
		// 下拉刷新
		topic_faxian_details_list.setOnRefreshListener(mListView_refresh);
		// 上拉加载
		topic_faxian_details_list.setOnLoadListener(mListView_loadmore);
		// 标题栏
		linear_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ScreenManager.popActivity();
			}
		});
		//ItemClickListener
		topic_faxian_details_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				// List positions are one ahead of dataList, so position-1 picks the row; the
				// view-count request goes out under flag "3" before any navigation.
				Connet.getGetData(HorizontalFaxianDetails.this, HorizontalFaxianDetails.this,viewNumberUrl + dataList.get(position-1).get("newsId").toString(), "3");

				// Type "1" stores the content URL and title and opens FaxianWebView, type "2"
				// stores the URL and opens FaxianVideoView; any other type only counts the view.
				if("1".equals(dataList.get(position-1).get("type").toString())){
					ActArea.addVal("VideoNewsToFaxianWebView", dataList.get(position-1).get("contextUrl").toString());
					ActArea.addVal("VideoNewsToFaxianWebViewTitle", dataList.get(position-1).get("title").toString());
					Act.lauchIntent(HorizontalFaxianDetails.this,FaxianWebView.class);
				}else if("2".equals(dataList.get(position-1).get("type").toString())){
					ActArea.addVal("VideoNewsToFaxianVideoView", dataList.get(position-1).get("contextUrl").toString());
					Act.lauchIntent(HorizontalFaxianDetails.this,FaxianVideoView.class);	
				}
			}
		});
		
		
	}

	@Override
	public void BackToUI(Object result) {

	}

	@Override
	public void BackToUI(Object result, String flag) {
		// An empty reply for any flag only closes both indicators and leaves the list and paging
		// state as they were.
		if (ConnData.JudgeNull(result)) {
			topic_faxian_details_list.onRefreshComplete();
			topic_faxian_details_list.onLoadMoreComplete();
		} else {
			// The flag is the string passed to getGetData; flag "3" matches no case and has no
			// effect.
			switch (Integer.parseInt(flag)) {
			case 0:/*精华*/
				dataMap = (HashMap<String, Object>) result;
				// The first page judges the end from the reply's pageSize field rather than the
				// list length, e.g. a value of 7 sets nextPageFlag to 0 so load-more stops.
				if (10 != Integer.parseInt(dataMap.get("pageSize").toString())) {
					nextPageFlag = 0;
				}
				dataList = (List<HashMap<String, Object>>) dataMap
						.get("list");
				if (horizontalFaxianDetailsAdapter != null) {
					// The adapter's list is replaced, not appended to, so the empty starting list
					// is discarded.
					horizontalFaxianDetailsAdapter.mList = dataList;
					horizontalFaxianDetailsAdapter.notifyDataSetChanged();
				}
				break;
			case 1:/*刷新*/
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap
						.get("list");
				if (horizontalFaxianDetailsAdapter != null) {
					horizontalFaxianDetailsAdapter.mList = dataList;
					horizontalFaxianDetailsAdapter.notifyDataSetChanged();
				}
				topic_faxian_details_list.onRefreshComplete();	
				// A refresh reopens paging even if an earlier page was short.
				nextPageFlag = 1;
				break;
			case 2:/*加载更多*/
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap
						.get("list");
				// Load-more judges the end from the returned list length: 10 rows keep paging
				// open, 3 rows set nextPageFlag to 0.
				if (10 != dataList.size()) {
					nextPageFlag = 0;
				}
				// When Tools.isStrNewEmpty accepts the list's string form, the bottom-of-list
				// toast is shown instead of appending.
				if(Tools.isStrNewEmpty(dataList.toString())){
					ValvoLorToast.showToast(HorizontalFaxianDetails.this,getResources().getString(R.string.bottom_text), 1);
					topic_faxian_details_list.onLoadMoreComplete();		
				}else{
					if (horizontalFaxianDetailsAdapter != null) {
						// New rows are appended to the adapter's existing list rather than
						// replacing it.
						horizontalFaxianDetailsAdapter.mList.addAll(dataList);
						horizontalFaxianDetailsAdapter.notifyDataSetChanged();
						topic_faxian_details_list.onLoadMoreComplete();	
					}	
					topic_faxian_details_list.onRefreshComplete();
				}
				// dataList is pointed back at the adapter's full list so item clicks index every
				// loaded row, not just the last page.
				dataList = horizontalFaxianDetailsAdapter.mList;
				break;
			}
			
		}
	}

}
