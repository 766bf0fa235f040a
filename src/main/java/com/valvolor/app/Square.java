/*
 * Shows a "square" screen as a support Fragment. It has a header with four selected images and a
 * notice line, and one featured coach and one featured master user with up to three images each.
 * Below the header is a paged list of hot dynamics. On start, the header and the first page are
 * filled from the in-memory caches ActListData and ActCache. A pull-down refresh sends four GET
 * requests tagged "0" to "3", which the two-argument BackToUI switches on; it writes the results
 * back to the caches, and after four counted answers updateTitle redraws the header from them.
 * Load-more and follow taps set clickType, which the one-argument BackToUI reads.
 */
package com.valvolor.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.square.SquareAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActListData;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.ConfigCacheUtil;
import com.valvolor.app.function.FollowLogic;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.login.Login;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.JsonToMap;
import com.valvolor.app.utils.OtherToString;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 /**
  * Implements both ActBackToUI callbacks. The flagged form handles refresh and detail results; the
  * unflagged form acts only on load-more pages.
  */
 public class Square extends Fragment  implements ActBackToUI,View.OnClickListener{
	

	private View view,headview;
	private CustomListView square_list;//中间的listview
	private ImageView big_selected,small_selected1,small_selected2,small_selected3,iv_selected;//用户今日精选
	private ImageView image_coach_head,image_coach_1,image_coach_2,image_coach_3,image_coach_guanzhu;//热点教练上得图片
	private WindowManager windowManager;
	/**
	 * dataList is reused as scratch by several BackToUI cases, so after a response it may hold
	 * image entries rather than feed entries. The adapter keeps its own list in mList.
	 */
	private List<HashMap<String, Object>> dataList,masterDataList,coachDataList,selectedDataList;
	private HashMap<String, Object> dataMap,masterDataMap,coachDataMap,selectedDataMap;
	private ImageView image_master_1,image_master_2,image_master_3,image_master_head,image_master_guanzhu;
	private TextView text_selected,coach_name,master_name,tv_coach_sign,tv_master_sign;
	/**
	 * One-based page number of the hot dynamic feed. Refresh resets it to 1 and each load-more
	 * raises it by one.
	 */
	private int index = 1 ;
	/**
	 * Built once when the field is initialised, with index already 1, giving page=1&pageSize=9.
	 * The size 9 is the value that BackToUI(Object) compares against to detect the last page.
	 */
	private String dynamicUrl = ConnData.url + "index/square/hotDynamic.htm?page="+index+"&pageSize=9";
	private String selectedUrl = ConnData.url+"index/square/select.htm" ; 
	private String coachUrl = ConnData.url+"index/square/starUser.htm?type=1" ; 
	private String masterUrl = ConnData.url+"index/square/starUser.htm?type=0" ; 
	private String detailsUrl =ConnData. url + "dynamic/detail.htm?format=json&dynamicId=";//动态详情
	private String detailsCommmentUrl =ConnData. url + "dynamic/replylist.htm?format=json&dynamicId=";//动态评论
	private String activityName = "Square";


	private  RelativeLayout coach_guanzhu,master_guanzhu;
	/**
	 * Follow state of the featured coach and master as parsed from isFocus. The values 1 and 2 are
	 * treated as already followed; any other value is treated as not followed.
	 */
	private int coachFollowType,masterFollowType;
	private ArrayList<ImageView> coachList,masterList;
	
	private SquareAdapter squareAdapter;
		private View square_mask;
		/**
		 * nextPageFlag 1 means another page may be requested and 0 means the last page was
		 * reached. clickType records which request was sent last: 0 for load-more, 1 for coach
		 * follow, 2 for master follow.
		 */
		private int nextPageFlag = 1, clickType;
		private Button know;
		
		public ImageLoader imageLoader;
		private Context context;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The hosting activity is kept here, and the later casts to Activity and
			// ContextWrapper rely on it.
			this.context = getActivity();
		}
		

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.square, container, false);
			
			return view;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The order matters. initView inflates the header and creates imageLoader, initData
			// attaches the header and adapter and calls updateTitle, and initListener attaches
			// handlers to views found in initView.
			initView();
			initData();
			initListener();
		}

		public void initView() {
			square_list = (CustomListView) view.findViewById(R.id.square_list);
			// Inflated without a parent because initData adds it to the list as a header view.
			headview = LayoutInflater.from(context).inflate(
					R.layout.square_content, null);
			square_list.setDividerHeight(0);
			square_list.setCanRefresh(true);
			square_list.setCanLoadMore(false);
			square_list.setAutoLoadMore(true);
			imageLoader =new ImageLoader(context.getApplicationContext(), "notBG");
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action.refreshSquare");
			((ContextWrapper) context).registerReceiver(mRefreshMineBroadcastReceiver, intentFilter);
			
			// 调用上部标题
			initTitle();

			// Only shows a notice. Setup continues and the screen keeps showing whatever the
			// caches hold.
			if (!Connet.isNetworkConnected(context)) {
				new DialogMgr(context, "","陛下，您没联网 小约刷不动啊", "");//没网给提示
			}

		}

		/**
		 * initTitle(初始化上部标题)
		 */
		public void initTitle() {
			
			big_selected =(ImageView) headview.findViewById(R.id.big_selected);
			small_selected1 =(ImageView)headview.findViewById(R.id.small_selected1);
			small_selected2 =(ImageView)headview.findViewById(R.id.small_selected2);
			small_selected3 =(ImageView)headview.findViewById(R.id.small_selected3);
			iv_selected=(ImageView)headview.findViewById(R.id.iv_selected);
			text_selected =(TextView)headview.findViewById(R.id.text_selected);
			
			image_coach_head =(ImageView)headview.findViewById(R.id.image_coach_head);
			image_coach_1 =(ImageView)headview.findViewById(R.id.image_coach_1);
			image_coach_2 =(ImageView)headview.findViewById(R.id.image_coach_2);
			image_coach_3 =(ImageView)headview.findViewById(R.id.image_coach_3);
			coach_guanzhu=(RelativeLayout)headview.findViewById(R.id.coach_guanzhu);
			image_coach_guanzhu=(ImageView)headview.findViewById(R.id.image_coach_guanzhu);
			coach_name =(TextView)headview.findViewById(R.id.coach_name);
			tv_coach_sign =(TextView)headview.findViewById(R.id.tv_coach_sign);
			
			
			image_master_1 =(ImageView)headview.findViewById(R.id.image_master_1);
			image_master_2 =(ImageView)headview.findViewById(R.id.image_master_2);
			image_master_3 =(ImageView)headview.findViewById(R.id.image_master_3);
			image_master_head =(ImageView)headview.findViewById(R.id.image_master_head);
			image_master_guanzhu=(ImageView)headview.findViewById(R.id.image_master_guanzhu);
			master_guanzhu=(RelativeLayout)headview.findViewById(R.id.master_guanzhu);
			master_name =(TextView)headview.findViewById(R.id.master_name);
			tv_master_sign =(TextView)headview.findViewById(R.id.tv_master_sign);
		
			

		}


		/**
		 * initData(初始化所有初始数据)
		 */
		public void initData() {
			// 列表数据
			if (ActListData.getDataMap("dynamic") == null) {
				// With nothing stored under "dynamic" the list starts empty; otherwise the adapter
				// is built on the list that ActListData returns.
				dataList = new ArrayList<HashMap<String, Object>>();
			} else {
				dataList = ActListData.getDataMap("dynamic");
			}

			squareAdapter = new SquareAdapter(context, dataList);
			square_list.addHeaderView(headview);
			square_list.setAdapter(squareAdapter);
		
			// Picks the selection icon from ConnData.userSex, the same choice the broadcast
			// receiver makes later.
			if(ConnData.userSex){
				iv_selected.setImageResource(R.drawable.home_icon_1_meirijingxuan);
			}else{
				
				iv_selected.setImageResource(R.drawable.home_icon_0_meirijingxuan);
			}
			
			updateTitle();
		}



		/**
		 * Draws the header only from the caches and never sends a request. It runs from initData
		 * and whenever the refresh counter reaches four answers; a section with nothing cached is
		 * left as it is.
		 */
		public void updateTitle() {
			// 精选上部 数据
			if (ActListData.getDataMap("selected") == null) {
				selectedDataList =new ArrayList<HashMap<String, Object>>() ;
			} else {
				selectedDataList =ActListData.getDataMap("selected") ;
				// Needs at least four entries under "selected". The notice text comes from the
				// last entry: with five entries, entries 0 to 3 give the images and entry 4 the
				// text, and with exactly four, entry 3 serves both.
				imageLoader.DisplayImage(selectedDataList.get(0).get("url").toString(),big_selected);
				imageLoader.DisplayImage(selectedDataList.get(1).get("url").toString(),small_selected1);
				imageLoader.DisplayImage(selectedDataList.get(2).get("url").toString(),small_selected2);
				imageLoader.DisplayImage(selectedDataList.get(3).get("url").toString(),small_selected3);
				text_selected.setText(selectedDataList.get(selectedDataList.size()-1).get("noticeText").toString());
			}
			
			if (ActCache.getDataMap("coach")== null) {
				coachDataMap = new HashMap<String, Object>();
			} else {
				// The cached map must hold avatar, nickname, signature and isFocus, since toString
				// is called on each value.
				coachDataMap = (HashMap<String, Object>) ActCache.getDataMap("coach");
				coachDataList =(List<HashMap<String, Object>>) coachDataMap.get("imageUrls");
				coachList =new ArrayList<ImageView>() ;
				coachList.add(image_coach_1);
				coachList.add(image_coach_2);
				coachList.add(image_coach_3);
				// A missing imageUrls list is skipped. Entries past the third are not shown,
				// since coachList holds only three views.
				if(coachDataList != null && coachDataList.size() != 0){
					
					for (int i = 0; i < coachDataList.size() && i < coachList.size(); i++) {
						
						imageLoader.DisplayImage(coachDataList.get(i).get("imageUrl").toString(),coachList.get(i));
						
					}
					
					}
				
				imageLoader.DisplayImage(coachDataMap.get("avatar").toString(), image_coach_head);
				coach_name.setText(coachDataMap.get("nickname").toString());
				tv_coach_sign.setText(coachDataMap.get("signature").toString());
				// isFocus must be numeric text; any other value makes parseInt throw
				// NumberFormatException.
				coachFollowType = Integer.parseInt(coachDataMap.get("isFocus").toString());
				FollowLogic.showNoPersonalFollowState(image_coach_guanzhu,coachFollowType);
			
				
				

			}
			if (ActCache.getDataMap("master")== null) {
				masterDataMap = new HashMap<String, Object>();
			} else {
				masterDataMap = (HashMap<String, Object>) ActCache.getDataMap("master");
				masterDataList =(List<HashMap<String, Object>>) masterDataMap.get("imageUrls");
				masterList =new ArrayList<ImageView>() ;
				masterList.add(image_master_1);
				masterList.add(image_master_2);
				masterList.add(image_master_3);
				// Same rules as the coach list: at most three entries are shown, and a null list
				// is skipped.
				if(masterDataList != null && masterDataList.size() != 0){
				for (int j = 0; j < masterDataList.size() && j < masterList.size(); j++) {
					
					imageLoader.DisplayImage(masterDataList.get(j).get("imageUrl").toString(),masterList.get(j));
					
				}
				
				}
				imageLoader.DisplayImage(masterDataMap.get("avatar").toString(), image_master_head);
				master_name.setText(masterDataMap.get("nickname").toString());
				tv_master_sign.setText(masterDataMap.get("signature").toString());
				//判断是否关注
				masterFollowType = Integer.parseInt(masterDataMap.get("isFocus").toString());
				FollowLogic.showNoPersonalFollowState(image_master_guanzhu,masterFollowType);

			}
			
		}

		

		/**
		 * The ten header images share this fragment's onClick, while the two avatars and two
		 * follow buttons get their own handlers.
		 */
		public void initListener() {
			big_selected.setOnClickListener(this);
			small_selected1.setOnClickListener(this);
			small_selected2.setOnClickListener(this);
			small_selected3.setOnClickListener(this);
			image_coach_1.setOnClickListener(this);
			image_coach_2.setOnClickListener(this);
			image_coach_3.setOnClickListener(this);
			image_master_1.setOnClickListener(this);
			image_master_2.setOnClickListener(this);
			image_master_3.setOnClickListener(this);
			image_coach_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// No id in coachDataMap means nothing was cached for the coach, so the tap
					// does nothing.
					if(Connet.isNetworkConnected(context) && coachDataMap.get("id") != null){
						
						ActArea.addVal("PersonalCenter", coachDataMap.get("id").toString());
						// "1" marks a coach and "0" a master, matching the type=1 and type=0 used
						// in coachUrl and masterUrl.
						ActArea.addVal("PersonalCenterType", "1");
						Act.lauchIntent(context, PersonalCenter.class);
					
					}
					
				}
			});
			image_master_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(Connet.isNetworkConnected(context) && masterDataMap.get("id") != null){
					ActArea.addVal("PersonalCenter", masterDataMap.get("id").toString());
					ActArea.addVal("PersonalCenterType", "0");
					Act.lauchIntent(context, PersonalCenter.class);
					}
				
					
				}
			});
			
			//教练 关注
			coach_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(Connet.isNetworkConnected(context) && coachDataMap.get("id") != null){
						
						if (!ConnData.loginState) {//判断是否登陆
							Act.lauchIntent(context, Login.class);
						} else {
							//判断是否已经关注
							if (1 != coachFollowType && 2 != coachFollowType) {
								//点击加关注
								clickType = 1;
								Map<String, String> map = new HashMap<String, String>();
								map.put("friendId", coachDataMap.get("id").toString());
								Connet.getPostData(Square.this, context,map, ConnData.getUrl()+"account/update/accountFriend.htm");
								//UI改变状态
								coachFollowType =FollowLogic.clickNopersonalFollowState(image_coach_guanzhu,coachFollowType);
								
							}else{
								// Already followed, so the user must confirm first. The cancel
								// button's handler is empty, and the dialog passes its dismissal
								// to DialogMgr.
								new DialogMgr(context, "","确认不在关注TA吗？", "取消", "确定", new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

										
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										
										clickType = 1;
										Map<String, String> map = new HashMap<String, String>();
										map.put("friendId", coachDataMap.get("id").toString());
										// The same endpoint and friendId parameter as the follow
										// call, so one request toggles the relation either way.
										Connet.getPostData(Square.this, context,map, ConnData.getUrl()+"account/update/accountFriend.htm");
										//UI改变状态
										coachFollowType =FollowLogic.clickNopersonalFollowState(image_coach_guanzhu,coachFollowType);
									}
								});
								
							}
							
						}
						
					
					}
					
					
				}
			});
			//主推用户 关注
			master_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(Connet.isNetworkConnected(context) && masterDataMap.get("id") != null){
						
						if (!ConnData.loginState) {//判断是否登陆
							Act.lauchIntent(context, Login.class);
						} else {
							//判断是否已经关注
							if (1 != masterFollowType && 2 != masterFollowType) {
								//点击加关注
								clickType = 2;
								Map<String, String> map = new HashMap<String, String>();
								map.put("friendId", masterDataMap.get("id").toString());
								Connet.getPostData(Square.this, context,map, ConnData.getUrl()+"account/update/accountFriend.htm");
								//UI改变状态
								masterFollowType =FollowLogic.clickNopersonalFollowState(image_master_guanzhu,masterFollowType);
								
							}else{
								new DialogMgr(context, "","确认不在关注TA吗？", "取消", "确定", new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

										
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										
										clickType = 2;
										Map<String, String> map = new HashMap<String, String>();
										map.put("friendId", masterDataMap.get("id").toString());
										Connet.getPostData(Square.this, context,map, ConnData.getUrl()+"account/update/accountFriend.htm");
										//UI改变状态
										masterFollowType =FollowLogic.clickNopersonalFollowState(image_master_guanzhu,masterFollowType);
									}
								});
								
							}
							
						}
						
					
					}
					
					
				}
			});
			// 刷新方法
			index = 1;
			// Resets to page 1 and sends the feed, selected, coach and master requests tagged "0"
			// to "3". The header is redrawn only after all four answers have been counted in
			// BackToUI.
			CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					index = 1;
					String DynamicUrl = ConnData.url + "index/square/hotDynamic.htm?page="+index+"&pageSize=9";
					Connet.getGetData(Square.this, context, DynamicUrl,"0");
					
					Connet.getGetData(Square.this, context, selectedUrl,"1");
					
					Connet.getGetData(Square.this, context, coachUrl,"2");
					
					Connet.getGetData(Square.this, context, masterUrl,"3");
							
					// Without a network the pull-down indicator is closed here, so the list does
					// not stay in the refreshing state.
					if (!Connet.isNetworkConnected(context)) {
						square_list.onRefreshComplete();
					}
				}

			};
			
			CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {
					// 0 is set by BackToUI(Object) when a page comes back with a pageSize other
					// than 9. It is reset to 1 only when a full refresh round finishes.
					if (nextPageFlag == 0) {
						ValvoLorToast.showToast((Activity)context,
								context.getResources()
										.getString(R.string.bottom_text), 1L);
						square_list.onLoadMoreComplete();
						square_list.onRefreshComplete();
					} else {
						// For example, index goes from 1 to 2 and the URL becomes
						// page=2&pageSize=9. clickType 0 routes the result to the appending branch
						// of BackToUI(Object).
						index++;
						clickType = 0;
						dynamicUrl = ConnData.url + "index/square/hotDynamic.htm?page="+index+"&pageSize=9";
						// This request carries no flag, unlike the refresh requests.
						Connet.getGetData(Square.this, context, dynamicUrl);
					
						if (!Connet.isNetworkConnected(context)) {
							square_list.onLoadMoreComplete();
						}
					}
				}
			};
		
			// 刷新---------加载更多
			square_list.setOnRefreshListener(mListView_refresh);
			square_list.setOnLoadListener(mListView_loadmore);

		}

		/**
		 * Resolves the tapped image to a dynamic id and opens DynamicDetails. Without a network
		 * the tap does nothing.
		 */
		@Override
		public void onClick(View arg0) {
			if (Connet.isNetworkConnected(context)) {
				switch (arg0.getId()) {
						case R.id.big_selected:
							// Each slot reads its id only if the list holds an entry at that
							// position.
							if(selectedDataList.size() != 0){
								dynamicId =selectedDataList.get(0).get("dynamicId").toString();
							}
						
						break;
						case R.id.small_selected1:
							if(selectedDataList.size() > 1){
								dynamicId =selectedDataList.get(1).get("dynamicId").toString();
							}
							
						break;
						case R.id.small_selected2:
							if(selectedDataList.size() > 2){
								dynamicId =selectedDataList.get(2).get("dynamicId").toString();
							}
							
						break;
						case R.id.small_selected3:
							if(selectedDataList.size() > 3){
								dynamicId =selectedDataList.get(3).get("dynamicId").toString();
							}
							
						break;
						case R.id.image_coach_1:
							
							// Ids 0–2 are read only when the list holds an entry for the
							// tapped slot.
							if(coachDataList != null && coachDataList.size() != 0){
							
								dynamicId =coachDataList.get(0).get("dynamicId").toString();
							
							}
							
						break;
						case R.id.image_coach_2:
							if(coachDataList != null && coachDataList.size() > 1){
							
								dynamicId =coachDataList.get(1).get("dynamicId").toString();
							
							}
							
						break;
						case R.id.image_coach_3:
							if(coachDataList != null && coachDataList.size() > 2){
							
								dynamicId =coachDataList.get(2).get("dynamicId").toString();
							
							}
						break;
						case R.id.image_master_1:
							if(masterDataList != null && masterDataList.size() != 0){
							
							dynamicId =masterDataList.get(0).get("dynamicId").toString();
							
							}
						break;
						case R.id.image_master_2:
							if(masterDataList != null && masterDataList.size() > 1){
								
								dynamicId =masterDataList.get(1).get("dynamicId").toString();
								
								}
						break;
						case R.id.image_master_3:
							if(masterDataList != null && masterDataList.size() > 2){
								
							dynamicId =masterDataList.get(2).get("dynamicId").toString();
							
							}
						break;
							
					}
				
				// If the slot's guard failed, dynamicId keeps the previous tap's value (null
				// before any tap), and that value is still stored and the details screen opened.
				ActArea.addVal("DynamicDetailsDynamicID", dynamicId);
				Act.lauchIntent(context, DynamicDetails.class);
				
				
			}
			
		}

		/**
		 * Flags "0" to "3" form one refresh round and flags "4" and "5" form one detail round. A
		 * result that ConnData.JudgeNull rejects is dropped without being counted.
		 */
		@Override
		public void BackToUI(Object result, String flag) {
			if (!ConnData.JudgeNull(result)) {
				switch (Integer.parseInt(flag)) {
				case 0://热门动态
				
					Log.i("why", OtherToString.OtherToStrings(result));
					//保存缓存数据
					ConfigCacheUtil ccu = new ConfigCacheUtil(context);
					
					// The raw feed text is cached under the current value of the dynamicUrl field,
					// not the local URL built in onRefresh.
					ccu.setUrlCache(OtherToString.OtherToStrings(result), dynamicUrl);
					
					ccu.getUrlCache(dynamicUrl, ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT);
					Log.i("why", ccu.getUrlCache(dynamicUrl, ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT));
					
					Log.i("why", JsonToMap.toMap(OtherToString.OtherToStrings(result)).get("data").toString());
					
					
					Log.i("why", OtherToString.OtherToStrings(result));
					dataMap = (HashMap<String, Object>) result;
					dataList =(List<HashMap<String, Object>>) dataMap.get("list");

					if (squareAdapter != null) {	
						// A refresh answer replaces the adapter's list, whereas load-more pages
						// append to it.
						squareAdapter.mList = dataList;
						squareAdapter.notifyDataSetChanged();
					
					}
					square_list.onRefreshComplete();
					
						// The counter does not check which flags arrived, only how many. Answers
						// rejected by JudgeNull are not counted, so a short round carries its
						// count into the next one.
						jump++;
						
						// On the fourth counted answer the counter returns to 0, the header is
						// redrawn from the caches, and loading more pages is allowed again.
						if(4==jump){
							jump=0;
							updateTitle();
							nextPageFlag =1;
							
						
						}
					

					
				break;
					case 1://精选
						
						// The selected result is expected to be a list rather than a map. It is
						// cached under "selected", where updateTitle reads it.
						dataList =(List<HashMap<String, Object>>) result;
						ActListData.addDataMap("selected", dataList);
					
						 jump++;
						if(4==jump){
							jump=0;
							updateTitle();
							nextPageFlag =1;
							
						
						}
					
							
						break;
					case 2:
						
						dataMap = (HashMap<String, Object>) result;
						dataList =(List<HashMap<String, Object>>) dataMap.get("imageUrls");
						
						// The whole coach map is cached, so updateTitle and the click handlers
						// read its keys from ActCache and coachDataMap.
						ActCache.addDataMap("coach", dataMap);
						
						 jump++;
							if(4==jump){
								jump=0;
								updateTitle();
								nextPageFlag =1;
								
							
							}

					break;
					case 3:
						
						dataMap = (HashMap<String, Object>) result;
						dataList =(List<HashMap<String, Object>>) dataMap.get("imageUrls");
						
						ActCache.addDataMap("master", dataMap);

						
						jump++;
						if(4==jump){
							jump=0;
							updateTitle();
							nextPageFlag =1;
							
						
						}

					
						break;
					
					// Detail and comment results are cached separately. The details screen opens
					// only once both have arrived, when jumpToDetails reaches 2.
					case 4:
						
						dataMap = (HashMap<String, Object>) result;
						ActCache.addDataMap("dynamicDetails", dataMap);
						
						
						jumpToDetails ++;
						
						if(2 == jumpToDetails){
							jumpToDetails = 0;
							Act.lauchIntent(context, DynamicDetails.class);
						
						}
					
						break;
					
					case 5:
						
						dataMap = (HashMap<String, Object>) result;
						ActCache.addDataMap("dynamicCommentDetails", dataMap);
					
						jumpToDetails ++;
						if(2 == jumpToDetails){
							jumpToDetails = 0;
							Act.lauchIntent(context, DynamicDetails.class);
						
						}
						break;
				}

			}
		}
		/**
		 * Handles only load-more pages (clickType 0). Follow replies reach the default case and
		 * change nothing.
		 */
		public void BackToUI(Object result) {

			if (!ConnData.JudgeNull(result)) {
				switch (clickType) {
				case 0:
					dataMap = (HashMap<String, Object>) result;
					dataList =(List<HashMap<String, Object>>) dataMap.get("list");

					// Any page size other than 9 marks the last page. For example, a pageSize of 4
					// sets nextPageFlag to 0 and the next load-more shows the bottom toast.
					if (9 != Integer.parseInt(dataMap.get("pageSize").toString())) {
						nextPageFlag = 0;
					}
					// An empty list shows the bottom toast and only closes the load-more
					// indicator. The flag check above has already run.
					if (Tools.isStrNewEmpty(dataMap.get("list").toString())) {
						ValvoLorToast.showToast((Activity)context,
								context.getResources()
										.getString(R.string.bottom_text), 1L);
						square_list.onLoadMoreComplete();
					} else {
						if (squareAdapter != null) {
							// Appends to the adapter's list in place, so the rows from earlier
							// pages stay on screen.
							squareAdapter.mList.addAll(dataList);
							squareAdapter.notifyDataSetChanged();
							square_list.onLoadMoreComplete();
						}
					}
					break;

				
					
				default:
					break;
				}

			
			}
		}
		
		/**
		 * jump counts the answers of a refresh round up to four and jumpToDetails counts the
		 * detail and comment answers up to two; both return to 0 when their round completes.
		 * dynamicId holds the id chosen by the last image tap.
		 */
		private int jump =0,jumpToDetails=0;
		private String dynamicId;
		private BroadcastReceiver mRefreshMineBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Only the image of iv_selected is updated; no data is reloaded.
				if(action.equals("action.refreshSquare")) {
				
					if(ConnData.userSex){
						iv_selected.setImageResource(R.drawable.home_icon_1_meirijingxuan);
					}else{
						
					iv_selected.setImageResource(R.drawable.home_icon_0_meirijingxuan);
						}
				
				}
				
			}
		};

}
