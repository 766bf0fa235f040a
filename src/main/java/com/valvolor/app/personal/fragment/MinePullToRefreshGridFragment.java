/*
 * Shows the user's photos as a three-column grid under a header, loading 12 per page through
 * Connet.getGetData. The replies come back to BackToUI(result, flag). Flag 0 loads or reloads the
 * first page, flag 1 refreshes the header on a pull-down, and flag 2 appends the next page.
 * abbreviationsDataList feeds the thumbnails and photosList holds the full URLs at matching
 * positions. A tap passes photosList and the tapped position to ViewPagerActivity. freshDoor
 * counts the replies to flags 0 and 1 to decide when the refresh indicator ends.
 */
package com.valvolor.app.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.ViewPagerActivity;
import com.valvolor.app.personal.core.MagicHeaderUtils;
import com.valvolor.app.personal.core.tabs.GridViewWithHeaderBaseAdapter;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mListView, mAdapter, mListItems, getInnerScroller and setPhotoNumber are used here without being
 * declared, so they come from MineBasePullToRefreshListFragment's hierarchy.
 */
public class MinePullToRefreshGridFragment extends MineBasePullToRefreshListFragment implements ActBackToUI,UIInterface{
	private HashMap<String, Object> dataMap;
	private ImageLoader imageLoader;
	private String photoInfoUrl = ConnData.url + "account/getAllphotosOrVideosByPage.htm?accountId=";
	private String mineUrl = ConnData.url + "account/perCenterDownForIOS.htm?accountId=";
	private List<HashMap<String, Object>> dataList =new ArrayList<HashMap<String,Object>>();
	/**
	 * Both lists are filled in the same order from the same replies, so index i of photosList is
	 * the full-size URL of grid cell i.
	 */
	private List<HashMap<String, Object>> abbreviationsDataList =new ArrayList<HashMap<String,Object>>();
	private List<HashMap<String, Object>> baseDataList =new ArrayList<HashMap<String,Object>>();
	private ArrayList<String> photosList = new ArrayList<String>();
	/**
	 * Moves between 0 and 1 on the replies to flags 0 and 1. The reply to onCreate's request moves
	 * it to 1. After that, the first reply of each pull-down ends the indicator and resets it to
	 * 0, and the second sets it back to 1.
	 */
	private int freshDoor = 0;
	private int index = 1;
	private boolean nextPage = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// At creation only the first photo page is requested, and no header request is made.
		Connet.getGetData(this, getActivity(), photoInfoUrl + ConnData.getId() + "&type=1001&page=1&pageSize=12", "0");
		imageLoader = new ImageLoader(getActivity(),"notBG");
	}

	@Override
	protected void initAdapter() {
		if (mListItems == null){
			mListItems = new ArrayList<Object>();
		}
		mAdapter = new GridViewWithHeaderBaseAdapter(getActivity()) {

			@Override
			protected void setPaddingAndMargin(View left, View right, int column) {
				super.setPaddingAndMargin(left, right, column);
				// Outer edges get the full 5dp and inner edges get half, so two neighbouring cells
				// add up to about 5dp. If dp2px gives 15 px, the inner pads are 7 each by integer
				// division, a 14 px gap.
				int _5dp = MagicHeaderUtils.dp2px(getActivity(), 5f);
				left.setPadding(_5dp, 0, _5dp / 2, 0);
				right.setPadding(_5dp / 2, 0, _5dp, 0);

			}

			@Override
			protected View getItemView(final int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused, and only a missing one is inflated.
				if (convertView == null) convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grid_fragment, null);
				ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
				imageLoader.DisplayImage(abbreviationsDataList.get(position).get("thumb360").toString(), iv);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The whole URL list and the position as a string are handed over under
						// the keys "BigUrl" and "position" before the viewer is launched.
						ActList.addDataMap("BigUrl",photosList);
						ActArea.addVal("position", position+"");
						Act.lauchIntent(getActivity(), ViewPagerActivity.class);
					}
				});
				return convertView;
			}

			@Override
			public int getItemCount() {
				// The grid size follows abbreviationsDataList, so every change to it must be
				// followed by notifyDataSetChanged.
				return abbreviationsDataList.size();
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}
		};
		((GridViewWithHeaderBaseAdapter) mAdapter).setNumColumns(3);
		mListView.setAdapter(mAdapter);
		initListener();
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
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getInnerScroller().onRefresh(true);
		// Flag 0 reloads the first page, and flag 1 fetches the header data from the profile
		// endpoint.
		Connet.getGetData(this, getActivity(), photoInfoUrl + ConnData.getId() + "&type=1001&page=1&pageSize=12", "0");
		Connet.getGetData(this, getActivity(), mineUrl + ConnData.getId() + "&page=1&pageSize=10", "1");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Raised before the request, so the first pull-up asks for page 2.
		index ++;
		getInnerScroller().onRefresh(true);
		Connet.getGetData(this, getActivity(), photoInfoUrl + ConnData.getId() + "&type=1001&page="+index+"&pageSize=12", "2");
	}
	
	@Override
	public void BackToUI(Object result) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void BackToUI(Object result,String flag) {
		// A late reply for a page whose Mine was removed (tab left and reopened) is dropped.
		if (getActivity() == null) return;
		// A reply that ConnData.JudgeNull treats as empty skips the switch and goes to the else
		// branch.
		if(!ConnData.JudgeNull(result)){
			switch (Integer.parseInt(flag)) {
			case 0:
				
				dataMap=(HashMap<String, Object>)result;
				dataList=(List<HashMap<String, Object>>)dataMap.get("list");
				// rowCount has to be a numeric string, or Integer.parseInt throws
				// NumberFormatException.
				int photoNumber=Integer.parseInt(dataMap.get("rowCount").toString());
				this.setPhotoNumber(photoNumber);
				// Clearing both lists and resetting index makes this reply replace the grid
				// instead of adding to it.
				photosList.clear();
				abbreviationsDataList.clear();
				index = 1;
				for(int i=0;i<dataList.size();i++){
					photosList.add(dataList.get(i).get("url").toString());
				}
				
				abbreviationsDataList.addAll(dataList);
				// Only a full page allows another load. For example, 12 items set nextPage to true
				// and 5 items set it to false.
				if(dataList.size() == 12){
					nextPage = true;
				}else{
					nextPage = false;
				}
				this.mAdapter.notifyDataSetChanged();
				if(freshDoor == 1){//当界面值加载一次的时候，不将刷新效果关闭
					getInnerScroller().onRefresh(false);
					if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase)
						((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();
					freshDoor = 0;
				}else{
					freshDoor++;
				}
				break;
			case 1:
				dataMap=(HashMap<String, Object>)result;
				// The header data is the last list element together with its "account" map, and it
				// is read only when the list is not empty.
				baseDataList = (List<HashMap<String, Object>>)dataMap.get("list");
  			    //刷新头部信息
  			    if (!baseDataList.isEmpty())
  			        ((MainActivity)getActivity()).getMine().refushInit(baseDataList.get(baseDataList.size()-1),(HashMap<String, Object>) baseDataList.get(baseDataList.size()-1).get("account"));
  			    if(freshDoor == 1){//当界面值加载一次的时候，不将刷新效果关闭
					getInnerScroller().onRefresh(false);
					if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase)
						((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();
					freshDoor = 0;
				}else{
					freshDoor++;
				}
				break;
			case 2:
				dataMap=(HashMap<String, Object>)result;
				dataList=(List<HashMap<String, Object>>)dataMap.get("list");
				
				
				// Appending to both lists in one pass keeps thumbnail positions matched to their
				// full URLs.
				for(int i=0;i<dataList.size();i++){
					photosList.add(dataList.get(i).get("url").toString());
				}
				abbreviationsDataList.addAll(dataList);
				if(dataList.size() == 12){
					nextPage = true;
				}else{
					nextPage = false;
				}
				mAdapter.notifyDataSetChanged();
				if(dataList.size() == 12){
					nextPage = true;
				}else{
					nextPage = false;

				}
				getInnerScroller().onRefresh(false);
				if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase)
					((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();
				break;
			}
			
		}else{
			// A failed or refused request still ends a pull-down's refresh indicator.
			getInnerScroller().onRefresh(false);
			if(getInnerScroller().getReceiveView() instanceof PullToRefreshBase)
				((PullToRefreshBase<?>)getInnerScroller().getReceiveView()).onRefreshComplete();
		}
		
	}

}
