/*
 * Shows the likes for one dynamic item, whose id is read from ActArea under "dynamicId", in a
 * pull-to-refresh list fed ten entries per page. onCreate finds views, sends the first page
 * request tagged "0" and wires listeners; that reply arrives through BackToUI(result, flag).
 * Refresh and load-more requests carry no tag and arrive through BackToUI(result), which branches
 * on clickType set just before each request. index and nextPageFlag are shared by the listeners
 * and both callbacks.
 */
package com.valvolor.app.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.details.PraiseAdapter;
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

public class PraiseList extends Activity implements UIInterface, ActBackToUI {

	private CustomListView praise_list;
	private PraiseAdapter praiseAdapter;
	private RelativeLayout title_kong ;
	private TextView titleTv;
	private TextView praise_bg;
	private ImageButton backBtn;
	private LinearLayout linear_title;
    private RelativeLayout title1;
	/**
	 * Page number sent in the next request; starts at 1, reset to 1 on refresh and raised before
	 * each load-more.
	 */
	private int index=1;
	/**
	 * 1 while more pages may follow, 0 once a short page or a non-10 pageSize ends paging;
	 * load-more then only shows a toast.
	 */
	private int nextPageFlag=1;
	private HashMap<String, Object> dataMap;
	@SuppressWarnings("unchecked")
    private List<HashMap<String, Object>> dataList=new ArrayList<HashMap<String, Object>>();
	/**
	 * Tells the untagged BackToUI which request a reply belongs to: 1 for refresh, 2 for
	 * load-more; other values are ignored there.
	 */
	private int clickType;
	private String praiseUrl=ConnData.url+"dynamic/agreelist.htm?dynamicId=";
	private int jumpToDetails=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.praise);
		initView();
		initData();
		initListener();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PraiseList"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initView() {
		praise_list=(CustomListView) findViewById(R.id.praise_list);
		title_kong=(RelativeLayout) findViewById(R.id.title_kong);
		titleTv = (TextView) findViewById(R.id.titleTv);
		praise_bg=(TextView) findViewById(R.id.praise_bg);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
        title1 = (RelativeLayout) findViewById(R.id.title1);
		praise_list.setDividerHeight(0);//不显示 自带的listview下划线
		praise_list.setCanRefresh(true);//可以刷新
		praise_list.setCanLoadMore(false);//不可以加载更多
		praise_list.setAutoLoadMore(true);//自动加载加载更多
		ConnData.setTitle(this, title1);
		ScreenManager.pushActivity(this);
	}
	
	@Override
	public void initData() {
		titleTv.setText("点赞列表");
		// With dynamicId 42 the request ends in dynamicId=42&page=1&pageSize=10; the "0" tag
		// routes the reply to the two-argument BackToUI.
		Connet.getGetData(this,this,praiseUrl+ActArea.getVal("dynamicId")+"&page=1&pageSize=10","0");
		// The adapter is built on the same dataList object, and the reply handlers check
		// praiseAdapter for null before using it.
		praiseAdapter=new PraiseAdapter(this, dataList);
		praise_list.setAdapter(praiseAdapter);
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				ScreenManager.popActivity();
			}
		});
		praise_list.setOnRefreshListener(mListView_refresh);
		praise_list.setOnLoadListener(mListView_loadmore);
	}

	
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {

		public void onRefresh() {
			index = 1;
			clickType = 1;
			Connet.getGetData(PraiseList.this, PraiseList.this, praiseUrl+ActArea.getVal("dynamicId")+"&page=1&pageSize=10");
		}
	};

	/**
	 * 加载更多(追加)
	 */
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {

		public void onLoadMore() {
			// With no further pages, both the load and refresh indicators are closed so the list
			// does not stay in a loading state.
			if (nextPageFlag == 0) {
				ValvoLorToast.showToast(PraiseList.this, PraiseList.this.getResources().getString(R.string.bottom_text),
						Toast.LENGTH_LONG);	
				praise_list.onLoadMoreComplete();
				praise_list.onRefreshComplete();
			} else {
				// The page number grows before the request, so after two loads index is 3 and
				// page=3 is requested.
				index += 1;
				clickType = 2;
				String secondURL = ConnData.url + "index/latest.htm?page="
						+ index + "&pageSize=10";
				Connet.getGetData(PraiseList.this, PraiseList.this, praiseUrl+ActArea.getVal("dynamicId")+"&page="+index+"&pageSize=10");
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PraiseList"); 
		MobclickAgent.onResume(this);
	}
	@SuppressWarnings("unchecked")
    @Override
	public void BackToUI(Object result) {
		if(!ConnData.JudgeNull(result)){
			switch (clickType) {
			case 1://刷新
				dataMap=(HashMap<String, Object>) result;
				dataList=(List<HashMap<String, Object>>) dataMap.get("list");
				// A page with 10 or more items turns paging on; 1 to 9 items ends it; an empty
				// page shows the empty-state view and leaves nextPageFlag as it was.
				if (dataList.size() >= 10) {//每页10条
					nextPageFlag = 1;
				} else if(dataList.size()==0){
					praise_list.setVisibility(View.GONE);
					praise_bg.setVisibility(View.VISIBLE);
				}else{
					nextPageFlag = 0;
				}
				if (praiseAdapter != null) {
					// Refresh replaces the adapter's list with the new page, dropping rows loaded
					// before.
					praiseAdapter.mList = dataList;
					praiseAdapter.notifyDataSetChanged();
				}
				praise_list.onRefreshComplete();
				break;
			case 2://加载
				dataMap=(HashMap<String, Object>) result;
				dataList=(List<HashMap<String, Object>>) dataMap.get("list");
				// Paging stops whenever the returned pageSize is not 10; for example a reply with
				// pageSize 9 sets nextPageFlag to 0.
				if (10 != Integer.parseInt(dataMap.get("pageSize").toString())) {
					nextPageFlag = 0;	

				}
				// When the list's text form counts as empty by Tools.isStrNewEmpty, only the toast
				// is shown and break skips onRefreshComplete.
				if (Tools.isStrNewEmpty(dataMap.get("list").toString())) {
					ValvoLorToast.showToast(PraiseList.this, PraiseList.this.getResources().getString(R.string.bottom_text), Toast.LENGTH_LONG);
					break;
				}else{
					if (praiseAdapter != null) {
						// Load-more appends to the adapter's current list, which after a refresh
						// is the list that reply returned.
						praiseAdapter.mList.addAll(dataList);
						praiseAdapter.notifyDataSetChanged();
						praise_list.onLoadMoreComplete();
					}
				}
				praise_list.onRefreshComplete();
				break;
			default:
				break;	
			}
		}
	}
	
	@SuppressWarnings("unchecked")
    @Override
	public void BackToUI(Object result,String flag) {
		if (!ConnData.JudgeNull(result)) {
			// A flag that is not a number throws NumberFormatException here; only 0 is handled.
			switch (Integer.parseInt(flag)) {
			case 0:
				dataMap=(HashMap<String, Object>) result;
				dataList=(List<HashMap<String, Object>>) dataMap.get("list");
				// Same paging rules as the refresh branch; once the empty view replaces the list,
				// none of these handlers make the list visible again.
				if (dataList.size() >= 10) {//每页10条
					nextPageFlag = 1;
				} else if (dataList.size() == 0) {
					praise_list.setVisibility(View.GONE);
					praise_bg.setVisibility(View.VISIBLE);
				} else {
					nextPageFlag = 0;
				}
				if (praiseAdapter != null) {
					praiseAdapter.mList = dataList;
					praiseAdapter.notifyDataSetChanged();
				}	
			default:
				break;
			}
		}
	}

	
	
	
}
