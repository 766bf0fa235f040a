/*
 * Shows the user's dynamics as a pull-to-refresh list inside an outer scroller, with a header view
 * that gives the count of dynamics. Each request goes through Connet.getGetData with a numeric
 * flag string, and its reply comes back to BackToUI(result, flag), where the flag decides how the
 * list, the header and the refresh indicator change. The type read in onCreate picks the backend.
 * For "0" there is one list endpoint whose last element carries the header data. For "1" there is
 * a list endpoint plus a separate header request, and showDynamic pairs their two replies.
 * newDataList backs the adapter and is cleared or appended to before each notifyDataSetChanged.
 */
package com.valvolor.app.personal.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.adapter.personal.CenterAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.personal.integrated.ptr.PullToRefreshInnerListView;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.valvolor.app.ui.interFace.UIInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ActBackToUI so Connet can deliver replies here. mListView, mAdapter, mListItems,
 * mOuterScroller and mIndex are not declared in this class, so they come from DemoListFragment's
 * hierarchy.
 */
public class MineDynamicPullToRefreshListFragment extends DemoListFragment implements ActBackToUI, UIInterface{
	public static final String TAG = "sz[InnerPullToRefresh]";
	protected View viewThis;
	protected PullToRefreshInnerListView mPullToRefreshListView;
	private View mineDynamicHead;
	private TextView tv_dynamic_number;
	private ImageView tv_dynamic_bg_image;
	private PeriscopeLayout mine_all_periscope;
	/**
	 * dataList only holds the list from the latest reply. newDataList is the list handed to
	 * CenterAdapter, and replies change it in place with clear and addAll.
	 */
	private List<HashMap<String, Object>> dataList =new ArrayList<HashMap<String,Object>>();
	private List<HashMap<String, Object>> newDataList =new ArrayList<HashMap<String,Object>>();
	private Map<String, Object> dataMap = new HashMap<String, Object>();
	//头部信息	
	private  HashMap<String, Object> headDataMap=new HashMap<String, Object>();	
	private  HashMap<String, Object> accountDataMap=new HashMap<String, Object>();	
	/**
	 * Each URL ends in accountId=, so ConnData.getId() is appended first and the page parameters
	 * after it.
	 */
	private String mineUrl = ConnData.url + "account/perCenterDownForIOS.htm?accountId=";
	private String coachUrl = ConnData.url + "account/coachDynamicList.htm?accountId=";
	private String baseHeadInfoUrl = ConnData.url + "account/coachInforDetail.htm?accountId=";
	
	/**
	 * The last page requested. A pull-up raises it before asking, and the replies to flags 1 and 4
	 * set it back to 1.
	 */
	private int index = 1;
	private boolean nextPage = true;
	private int freshDoor = 0;
	/**
	 * Stays "0" when the personal data has no type. Requests are issued only for "0" and "1".
	 */
	private String type = "0";
	/**
	 * Counts the paired list and header replies of type "1". The first reply of a pair raises it
	 * to 1, and the second resets it to 0 and does the finishing work.
	 */
	private int showDynamic=0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!ConnData.JudgeNull(ConnData.getPernol().get("type"))){
			type = ConnData.getPernol().get("type").toString();
		}
		if("0".equals(type)){
			// Type "0" asks for one reply (flag 0), while type "1" asks for the list (flag 3) and
			// the header (flag 8) together.
			Connet.getGetData(this, getActivity(), mineUrl + ConnData.getId() + "&page=1&pageSize=10", "0");			
		}else if("1".equals(type)){
			Connet.getGetData(this, getActivity(), coachUrl + ConnData.getId() + "&page=1&pageSize=10", "3");
			Connet.getGetData(this, getActivity(), baseHeadInfoUrl+ConnData.getId(), "8");
		}

	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view built by an earlier call is reused. It is first detached from its old parent,
		// because a View that already has a parent cannot be added to another one.
		if (mListView != null && viewThis != null) {
			if (viewThis.getParent() != null) {
				((ViewGroup) viewThis.getParent()).removeView(viewThis);
			}
			return viewThis;
		}
		viewThis = inflater.inflate(R.layout.fragment_pulltorefresh_list, null);
		mPullToRefreshListView = (PullToRefreshInnerListView) viewThis.findViewById(R.id.pull_refresh_inner_listview);
		mPullToRefreshListView.setScaleRefreshing(1);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setOnRefreshListener(this);
		}
		// mListView is the list wrapped by the pull-to-refresh view, so selector, divider and
		// outer-scroller settings go to it rather than to the wrapper.
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setSelector(new ColorDrawable(0));//消除系统焦点颜色
		mListView.setDividerHeight(0);//消除分割线

		mListView.register2Outer(mOuterScroller,mIndex);//关联外部视图
		
		//这个是用来在累计Item关联的Scroller高度小于外部Scroller的情况，消除空余的高度
		View ve = new View(getActivity());
		ve.setBackgroundColor(Color.TRANSPARENT);
		mListView.setCustomEmptyView(ve);
		mListView.setCustomEmptyViewHeight(-1, -1000);
		//关联是否禁用自动补全列表Item的功能（与setCustomEmptyView（）同时使用，否则Item不显示）
		mListView.setContentAutoCompletionColor(Color.TRANSPARENT);
		
		
		//添加头View的 [已发布 *条动态]
		mineDynamicHead=inflater.inflate(R.layout.mine_dynamic_head,null);
		tv_dynamic_number=(TextView)mineDynamicHead.findViewById(R.id.tv_dynamic_number);	
		tv_dynamic_bg_image=(ImageView)mineDynamicHead.findViewById(R.id.tv_dynamic_bg_image);	
		// Placeholder count, replaced by the reply to flag 0 or flag 3.
		tv_dynamic_number.setText("已发布1条动态");
		getInnerScroller().addHeaderView(mineDynamicHead);

		requestData();
		return viewThis;
	}

	@Override
	protected void initAdapter() {
		// 默认动态与点赞的切换信息
		if (mListItems == null){
			mListItems = new ArrayList<Object>();
		}
		// The adapter gets mine_all_periscope as it is at this moment, so setPeriscopLayout has to
		// run before this for the adapter to receive it. The host activity must be a MainActivity
		// for the cast to succeed.
		mAdapter = new CenterAdapter(getActivity(),newDataList,this,((MainActivity)getActivity()).getMine(),mine_all_periscope);
		mPullToRefreshListView.setAdapter(mAdapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Marks the inner scroller as refreshing. Each reply path that finishes a refresh calls
		// onRefresh(false) and onRefreshComplete to end it.
		getInnerScroller().onRefresh(true);
		if("0".equals(type)){
			Connet.getGetData(this, getActivity(), mineUrl + ConnData.getId() + "&page=1&pageSize=10", "1");			
		}else if("1".equals(type)){
			// Type "1" asks for the list (flag 4) and the header (flag 5), and whichever reply
			// comes second ends the indicator.
			Connet.getGetData(this, getActivity(), coachUrl + ConnData.getId() + "&page=1&pageSize=10", "4");
			Connet.getGetData(this, getActivity(), baseHeadInfoUrl+ConnData.getId(), "5");
			
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Raised before the request, so the first pull-up asks for page 2.
		index ++;
		getInnerScroller().onRefresh(true);
		if("0".equals(type)){
			// The type "0" load-more asks for 10 items, so its reply is checked against 11.
			Connet.getGetData(this, getActivity(), mineUrl + ConnData.getId() + "&type=1001&page="+index+"&pageSize=10", "2");			
		}else if("1".equals(type)){
			// Type "1" pages carry 10 items and no extra header element, so case 7 checks the
			// reply against 10.
			Connet.getGetData(this, getActivity(), coachUrl + ConnData.getId() + "&page="+index+"&pageSize=10", "7");
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		
	}
	public void setPeriscopLayout(PeriscopeLayout mine_all_periscope){
		this.mine_all_periscope = mine_all_periscope;
		
	}

	@Override
	public void BackToUI(Object result) {
		
	}

	/**
	 * The flag is parsed with Integer.parseInt, so it has to be one of the numeric strings passed
	 * above. A number with no case leaves everything unchanged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void BackToUI(Object result, String flag) {
		// A late reply for a page whose Mine was removed (tab left and reopened) is dropped.
		if (getActivity() == null) return;
		// 请求失败或被拒（null）：列表和头部不动，下拉的转圈停下
		if (result == null) {
			getInnerScroller().onRefresh(false);
			if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase)
				((PullToRefreshBase) getInnerScroller().getReceiveView()).onRefreshComplete();
			return;
		}
		switch (Integer.parseInt(flag)) {
		// First page of type "0". For example, a reply of 11 maps uses the 11th for refushInit and
		// dynamicsNum, then removes it and appends the other 10. A reply of 7 clears nextPage and
		// appends 6. The list must hold at least one element, since get(size()-1) on an empty list
		// throws.
		case 0:
			dataMap=(HashMap<String, Object>)result;
			dataList=(List<HashMap<String, Object>>)dataMap.get("list");
			//跟新头部数据信息
			((MainActivity)getActivity()).getMine().refushInit(dataList.get(dataList.size()-1),(HashMap<String, Object>) dataList.get(dataList.size()-1).get("account"));
			if(dataList.size() != 11){
				nextPage = false;
			}
			String number=dataList.get(dataList.size()-1).get("dynamicsNum").toString();
			tv_dynamic_number.setText("已发布"+number+"条动态");
			// The empty-state image appears only when the count string is exactly "0".
			if("0".equals(number)){
				tv_dynamic_bg_image.setVisibility(View.VISIBLE);
				tv_dynamic_bg_image.setImageResource(R.drawable.wodongtai);
			}else{
				tv_dynamic_bg_image.setVisibility(View.GONE);
			}
			dataList.remove(dataList.size()-1);
			if (dataList != null) {
				this.newDataList.addAll(dataList);
				this.mAdapter.notifyDataSetChanged();
			}
			((MainActivity)getActivity()).getMine().showLoading();
			break;
		// Pull-down for type "0". Like case 0 it updates the header and drops the last element,
		// but it replaces newDataList, resets index and ends the indicator. It does not touch the
		// count text.
		case 1:
			dataMap=(HashMap<String, Object>)result;
			dataList=(List<HashMap<String, Object>>)dataMap.get("list");
			//跟新头部数据信息
			((MainActivity)getActivity()).getMine().refushInit(dataList.get(dataList.size()-1),(HashMap<String, Object>) dataList.get(dataList.size()-1).get("account"));
			if(dataList.size() != 11){
				nextPage = false;
			}
			dataList.remove(dataList.size()-1);
			this.newDataList.clear();
			index = 1;
			if (dataList != null) {
				this.newDataList.addAll(dataList);
				this.mAdapter.notifyDataSetChanged();
			}
			getInnerScroller().onRefresh(false);
			if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase )
				((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();
			break;
		// Next page for type "0". The trailing header element is dropped without calling
		// refushInit.
		case 2:
			dataMap=(HashMap<String, Object>)result;
			dataList=(List<HashMap<String, Object>>)dataMap.get("list");
			if(dataList.size() != 11){
				nextPage = false;
			}
			dataList.remove(dataList.size()-1);
			if (dataList != null) {
				newDataList.addAll(dataList);
				mAdapter.notifyDataSetChanged();
			}
			getInnerScroller().onRefresh(false);
			if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase )
				((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();
			break;
		// First page for type "1". The count comes from rowCount, and the whole list is added
		// because it has no trailing header element.
		case 3:
			dataMap=(HashMap<String, Object>)result;
			dataList=(List<HashMap<String, Object>>)dataMap.get("list");
			if(dataList.size() != 10){
				nextPage = false;
			}
			this.newDataList.clear();
			if (newDataList != null) {
				this.newDataList.addAll(dataList);
				this.mAdapter.notifyDataSetChanged();
			}
			
			tv_dynamic_number.setText("已发布"+dataMap.get("rowCount").toString()+"条动态");
			if("0".equals(dataMap.get("rowCount").toString())){
				tv_dynamic_bg_image.setVisibility(View.VISIBLE);
				tv_dynamic_bg_image.setImageResource(R.drawable.wodongtai);
			}else{
				tv_dynamic_bg_image.setVisibility(View.GONE);
			}
			// Pairs with case 8. For example, if flag 3 arrives first, showDynamic goes from 0 to
			// 1, and then flag 8 sees 1, resets it and calls showLoading. The same happens in the
			// other order.
			if(showDynamic==1){
				showDynamic=0;
				((MainActivity)getActivity()).getMine().showLoading();				
			}else{
				showDynamic++;
			}
			break;
		// Pull-down list for type "1", paired with case 5. It resets index and replaces the list,
		// but it leaves the empty-state image as it was.
		case 4:
			dataMap=(HashMap<String, Object>)result;
			dataList=(List<HashMap<String, Object>>)dataMap.get("list");
			if(dataList.size() != 10){
				nextPage = false;
			}
			this.newDataList.clear();
			index = 1;
			if (newDataList != null) {
				this.newDataList.addAll(dataList);
				this.mAdapter.notifyDataSetChanged();
			}
			tv_dynamic_number.setText("已发布"+dataMap.get("rowCount").toString()+"条动态");
			if(showDynamic==1){
				showDynamic=0;
				getInnerScroller().onRefresh(false);
				((MainActivity)getActivity()).getMine().showLoading();				
				if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase )
					((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();
			}else{
				showDynamic++;
			}
			break;
		// Pull-down header for type "1". The reply map itself and its "account" entry feed
		// refushInit.
		case 5:
			headDataMap=(HashMap<String, Object>)result;
			accountDataMap=(HashMap<String, Object>)headDataMap.get("account");
			((MainActivity)getActivity()).getMine().refushInit(headDataMap,accountDataMap);
			if(showDynamic==1){
				showDynamic=0;
				getInnerScroller().onRefresh(false);
				((MainActivity)getActivity()).getMine().showLoading();
				if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase )
					((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();	
			}else{
				showDynamic++;
			}
			break;
		// Appends a page and updates the count, ending the indicator only when it is the second
		// reply of a showDynamic pair.
		case 6:
			dataMap=(HashMap<String, Object>)result;
			dataList=(List<HashMap<String, Object>>)dataMap.get("list");
			if(dataList.size() != 10){
				nextPage = false;
			}
			if (newDataList != null) {
				this.newDataList.addAll(dataList);
				this.mAdapter.notifyDataSetChanged();
			}
			tv_dynamic_number.setText("已发布"+dataMap.get("rowCount").toString()+"条动态");
			if(showDynamic==1){
				showDynamic=0;
				getInnerScroller().onRefresh(false);
				if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase )
					((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();
			}else{
				showDynamic++;
			}
			break;
		// Load more for type "1". It appends to newDataList without clearing it and always ends
		// the indicator.
		case 7:        //加载更多
			
			dataMap=(HashMap<String, Object>)result;
			dataList=(List<HashMap<String, Object>>)dataMap.get("list");
			if(dataList.size() != 10){
				nextPage = false;
			}
			if (newDataList != null) {
				this.newDataList.addAll(dataList);
				this.mAdapter.notifyDataSetChanged();
			}
			getInnerScroller().onRefresh(false);
			if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase )
				((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();
			break;
		// First header reply for type "1". Unlike type "0", it reads the header from the reply map
		// rather than from a list element.
		case 8:            //加载个人头部信息
			headDataMap=(HashMap<String, Object>)result;
			accountDataMap=(HashMap<String, Object>)headDataMap.get("account");
			((MainActivity)getActivity()).getMine().refushInit(headDataMap,accountDataMap);
			if(showDynamic==1){
				showDynamic=0;
				((MainActivity)getActivity()).getMine().showLoading();		
			}else{
				showDynamic++;
			}
			break;
		}
	}
	
}
