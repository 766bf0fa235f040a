/*
 * Shows a list of accounts the user can pick to mention, and lets them search all accounts with
 * paging. initData fetches the starting list by GET with flag "0". A search submitted from the
 * keyboard posts page 1 with flag "1", and load-more posts later pages with flag "2". Each reply
 * comes back through BackToUI(result, flag), which replaces or extends the adapter's mList, while
 * index, searchStr, nextPageFlag and door carry the paging state between the search, load-more and
 * cancel handlers. Tapping a row stores the picked name in ActArea under "inviteothersName" and
 * closes the screen.
 */
package com.valvolor.app.inviteothers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.inviteothers.InviteOthersAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteOthersList extends Activity implements UIInterface,
		ActBackToUI {

	private CustomListView invite_others_list;
	
	private EditText et_search;
	
	private RelativeLayout title_kong;
	
	private TextView btn_cancle_search;
	
	private TextView praise_bg;//暂无数据背景
	
	// 返回按钮
	private ImageButton backBtn;

	private LinearLayout linear_title;// 社区

	private RelativeLayout title;// 热帖，离我最近

	private RelativeLayout search_top;
 

	private HashMap<String, Object> dataMap;

	/**
	 * Selects the branch in BackToUI(Object): 1 is set by mListView_refresh, and the default 0
	 * matches no case, so that callback changes nothing until a refresh has run.
	 */
	private int clickType;// 判断是哪个请求

	private HashMap<String, Object> searchMap;//搜索结果Map

	/**
	 * Query captured when a search is submitted; load-more resends it, so later pages belong to
	 * the same search even if the text box has changed since.
	 */
	private String searchStr = "";

	/**
	 * Page number for search paging: reset to 1 on each new search and raised by one before each
	 * load-more request, so the first load-more asks for page 2.
	 */
	private int index = 1;

	/**
	 * 1 means the last page came back full (20 rows), so another may exist; 0 makes load-more show
	 * the bottom toast instead of sending a request.
	 */
	private int nextPageFlag = 1;
	
	
	
	/**
	 * Starting invite list; cancelling search mode points the adapter back at it.
	 */
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();// 存放数据的数组
	
	/**
	 * Rows of the latest search page; the adapter keeps the first page's list object, and later
	 * pages are appended into that object.
	 */
	private List<HashMap<String, Object>> searchList = new ArrayList<HashMap<String, Object>>();

	private InviteOthersAdapter inviteOthersAdapter;

	private String inviteOthersUrl = ConnData.url
			+ "account/getJoinFriends.htm";

	private String inviteOthersSearchUrl = ConnData.url + "index/searchAllAccount.htm";
	private int jumpToDetails = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_others);
		// initView must run first, since initData sets the adapter on the list view it finds and
		// initListener attaches to its views.
		initView();
		initData();
		initListener();
	}

	/**
	 * 友盟统计
	 */
	public void onPause() {
		super.onPause();
		// Reports to Umeng analytics that the page named PraiseList ended and that this activity
		// paused.
		MobclickAgent.onPageEnd("PraiseList");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		invite_others_list = (CustomListView) findViewById(R.id.invite_others_list);
		title_kong = (RelativeLayout) findViewById(R.id.title_kong);
		btn_cancle_search =  (TextView) findViewById(R.id.btn_cancle_search);
		praise_bg = (TextView) findViewById(R.id.praise_bg);
		
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		title = (RelativeLayout) findViewById(R.id.title);
		search_top = (RelativeLayout) findViewById(R.id.search_top);
		et_search = (EditText) findViewById(R.id.et_search);
		
		if(ConnData.userSex){
			 	NoStatusBar.init(this, R.color.appaggravationmain);
			 	search_top.setBackgroundColor(getResources().getColor(R.color.appaggravationmain));
				  
		}else{
				search_top.setBackgroundColor(getResources().getColor(R.color.appaggravationmain));
				NoStatusBar.init(this, R.color.appaggravationmain);
		}
		
		invite_others_list.setDividerHeight(0);// 去掉分割线
		
		// The list starts with refresh and load-more off; load-more is switched on only by
		// setLoadMoreON once a search reply arrives.
		invite_others_list.setCanRefresh(false);
		invite_others_list.setCanLoadMore(false);
		invite_others_list.setAutoLoadMore(false);
		// Cancel and item click both leave this screen through ScreenManager.popActivity.
		ScreenManager.pushActivity(this);//加入队列
	}
	
	//设置加载更多
		private boolean door = false;
		/**
		 * Enters search mode: door records that search results are shown, so cancel restores the
		 * invite list instead of leaving, and the list starts calling mListView_loadmore.
		 */
		public void setLoadMoreON(){
			door = true;
			invite_others_list.setAutoLoadMore(true);
			invite_others_list.setOnLoadListener(mListView_loadmore);
		}
		
		//设置不加载更多
		public void setLoadMoreOFF(){
			// Leaves search mode by pointing the adapter back at dataList, ending any refresh or
			// load-more in progress, showing the list again and removing the load listener; cancel
			// calls this while door is true.
			if (inviteOthersAdapter != null) {
					inviteOthersAdapter.mList = dataList;
					inviteOthersAdapter.notifyDataSetChanged();
			}
			
			invite_others_list.onRefreshComplete();
			invite_others_list.onLoadMoreComplete();
			
			door = false;
			invite_others_list.setVisibility(View.VISIBLE);
			praise_bg.setVisibility(View.GONE);
			invite_others_list.setCanRefresh(false);
			invite_others_list.setCanLoadMore(false);
			invite_others_list.setAutoLoadMore(false);
			invite_others_list.setOnLoadListener(null);
			
		}

	@Override
	public void initData() {
		// Flag "0" routes the reply to case 0 of BackToUI(Object, String), which expects the
		// result to be the row list itself.
		Connet.getGetData(this, this, inviteOthersUrl, "0");// 传个0参数来判断是初始化，还是搜索加载更多了
		// Later replies replace or extend adapter.mList and call notifyDataSetChanged instead of
		// building a new adapter.
		inviteOthersAdapter = new InviteOthersAdapter(this, dataList);
		invite_others_list.setAdapter(inviteOthersAdapter);
	}

	@Override
	public void initListener() {
		btn_cancle_search.setOnClickListener(new View.OnClickListener() {//屏幕取消搜索
			
			@Override
			public void onClick(View v) {
				// While search results are shown, cancel returns to the invite list; otherwise it
				// leaves the screen.
				if(door){//加载更多
					setLoadMoreOFF();
				}else{//直接退出
					ScreenManager.popActivity();
				}
						
			}
		});
		 invite_others_list
		 .setOnItemClickListener(new AdapterView.OnItemClickListener() { // 具体点评点击事件

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView praise_adapter_name = (TextView) view.findViewById(R.id.praise_adapter_name);
				if("1".equals(ActArea.getVal("ATToInviteOthersList"))){//判断是否是@
					ActArea.addVal("inviteothersName",praise_adapter_name.getText().toString().trim()+" ");//获取当前@的名字
				}
				// Stores the trimmed name as " @name ", e.g. a row showing Ann gives " @Ann ", and
				// then closes this screen.
				ActArea.addVal("inviteothersName", " @"+praise_adapter_name.getText().toString().trim()+" ");//获取当前@的名字
				ScreenManager.popActivity();
			} 
		});
		 
		 
		 et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// An unspecified IME action or the search action submits; any other action
					// returns false so it is not consumed.
					if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
						// A null event means the action came from a soft keyboard button; for a
						// key, only the press is handled.
						if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
							//判断内容是否为空
							if(Tools.isStrEmpty(et_search.getText().toString().trim())){
								// Blank input is consumed without sending a request.
								return true;
							}
							
							closeKey();//关键盘
								Map<String, String> map = new HashMap<String, String>();
								searchStr = et_search.getText().toString().trim();
								// A new search restarts paging at page 1, and searchStr is kept
								// for load-more.
								index = 1;
								map.put("condition", et_search
										.getText().toString().trim());// 搜索条件
								map.put("page", "1");// 第几页
								map.put("pageSize", "20");
								// Page size 20 matches the size checks in the flag "1" and "2"
								// callbacks.
								Connet.getPostData(InviteOthersList.this, InviteOthersList.this, map,
										inviteOthersSearchUrl, "1");
						}

						return false;
					}
					return false;
				}
	       
	        });
	}
	
	/**
	 * 关闭键盘
	 */
	public void closeKey() {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides the soft keyboard for the window holding the search box; flag 0 asks for no extra
		// hide options.
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

	}


	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {// 刷新

			// Refresh restarts at page 1 and sets clickType to 1, so the GET reply is handled by
			// case 1 of BackToUI(Object).
			index = 1;
			clickType = 1;
			Connet.getGetData(InviteOthersList.this, InviteOthersList.this, inviteOthersUrl);// 初始化数据

		}
	};

	// 调用接口，进入下一页,加载更多
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {// 加载
			// When the last page was short no request is sent, and both loading states of the list
			// are ended.
			if (nextPageFlag == 0) {
					ValvoLorToast.showToast(InviteOthersList.this, getResources().getString(R.string.bottom_text),
							1L);
				invite_others_list.onLoadMoreComplete();
				invite_others_list.onRefreshComplete();
			} else {
				// index is incremented and sent as the requested page.
				index++;
				
					Map<String, String> map = new HashMap<String, String>();
					map.put("condition", searchStr);// 搜索条件
					map.put("page", String.valueOf(index));// 第几页
					map.put("pageSize", "20");
					// Flag "2" makes BackToUI(Object, String) append the page rather than replace
					// the list.
					Connet.getPostData(InviteOthersList.this, InviteOthersList.this,
							map, inviteOthersSearchUrl, "2");
			}

		}
	};

	// 回调方法
	@Override
	public void BackToUI(Object result) { // result 是请求成功回调回来的类型

		// In case 1 a full page of 20 keeps paging on, an empty page swaps the list for the empty
		// background, and any other size stops paging.
		switch (clickType) {
		case 1:// 刷新

			if (!ConnData.JudgeNull(result)) {
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				if (dataList.size() == 20) {
					nextPageFlag = 1;
				} else if(dataList.size() == 0) {
					invite_others_list.setVisibility(View.GONE);
					praise_bg.setVisibility(View.VISIBLE);
				}else {
					nextPageFlag = 0;
				}
				if (inviteOthersAdapter != null) {	
					inviteOthersAdapter.mList = dataList;
					inviteOthersAdapter.notifyDataSetChanged();
				}

				invite_others_list.onRefreshComplete();
			}

			break;

		case 2:// 加载

			if (!ConnData.JudgeNull(result)) {
				dataMap = (HashMap<String, Object>) result;

				dataList = (List<HashMap<String, Object>>) dataMap.get("list");

				if (9 != Integer.parseInt(dataMap.get("pageSize").toString())) {
					nextPageFlag = 0;// 数据分页
				}

				// 集合没有数据
				if (Tools.isStrNewEmpty(dataMap.get("list").toString())) {
					// When the list's string form counts as empty, the toast is shown and the case
					// ends before the adapter is touched.
					ValvoLorToast.showToast(InviteOthersList.this,getResources().getString(R.string.bottom_text),
							1L);
					break;
				}

				if (inviteOthersAdapter != null) {
					// Appends into whichever list object the adapter already holds.
					inviteOthersAdapter.mList.addAll(dataList);
					inviteOthersAdapter.notifyDataSetChanged();
					invite_others_list.onLoadMoreComplete();
				}

				invite_others_list.onRefreshComplete();
			}
			break;
		}
	}

	// 回调方法,搜索
	@Override
	public void BackToUI(Object result, String flag) { // 回调参数，0是初始数据，1是点击搜索返回的数据，2是搜索加载更多

		// A reply judged null by ConnData.JudgeNull skips all cases and shows the not-found dialog
		// instead.
		if (!ConnData.JudgeNull(result)) { // 内容不能为空

			// flag must be a numeric string; "0", "1" and "2" come from initData, the search
			// submit and load-more.
			switch (Integer.parseInt(flag)) {
			case 0:// 初始数据回调
				// The initial reply is the row list itself, whereas search replies are maps
				// holding a "list" entry.
				dataList = (List<HashMap<String, Object>>) result;
				if (inviteOthersAdapter != null) {
					inviteOthersAdapter.mList = dataList;
					inviteOthersAdapter.notifyDataSetChanged();
				}
				break;
			case 1:// 点击搜索回调
				searchMap = (HashMap<String, Object>) result;// 搜索结果
				searchList = (List<HashMap<String, Object>>) searchMap.get("list");
				// Load-more is switched on before the size check, so even a short result sets door
				// and cancel then returns to the invite list.
				setLoadMoreON();
				invite_others_list.setVisibility(View.VISIBLE);
				praise_bg.setVisibility(View.GONE);
				// Example: 20 rows keep nextPageFlag at 1, 7 rows set it to 0, and 0 rows show the
				// empty background and leave nextPageFlag as it was.
				if (searchList.size() == 20) {// 数据分页
					nextPageFlag = 1;
				} else if (searchList.size() == 0){//搜索为空的时候
					invite_others_list.setVisibility(View.GONE);
					praise_bg.setVisibility(View.VISIBLE);
				}else {
					nextPageFlag = 0;// 数据分页
				}

				if (inviteOthersAdapter != null) {
					// The adapter now holds this search list object, which later pages are
					// appended into.
					inviteOthersAdapter.mList = searchList;

					inviteOthersAdapter.notifyDataSetChanged();
				}

				break;
			case 2:// 加载
				// Load-more results are appended to the adapter list.
				searchList = (List<HashMap<String, Object>>) ((HashMap<String, Object>) result).get("list");
				// 搜索结果
				if (searchList.size() == 20) {// 数据分页
					nextPageFlag = 1;
				}else {
					// A short or empty further page ends paging; the results already shown stay.
					nextPageFlag = 0;// 数据分页
				}
				if (inviteOthersAdapter != null) {
					inviteOthersAdapter.mList.addAll(searchList);
					inviteOthersAdapter.notifyDataSetChanged();
					invite_others_list.onLoadMoreComplete();
					invite_others_list.onRefreshComplete();
				}
				
				break;
			default:
				break;
			}
		} else {			
			// Shown whenever the reply is judged null, whatever the flag.
			new DialogMgr(this,"提示", "这个真的没搜索到啊", "好吧~真没用！！！");
		}
		}
			
			
}
