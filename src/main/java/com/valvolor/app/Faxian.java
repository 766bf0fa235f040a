/*
 * Shows the "discover" screen: an auto-scrolling image banner with dot indicators above a
 * pull-to-refresh list. onCreate captures the host activity as context, which onActivityCreated
 * needs before it requests list data and builds the views. Network results come back through
 * BackToUI(result, flag): flag "0" fills the list at first load, "1" refills it after a pull-down,
 * and "4" caches and rebuilds the banner. The banner starts from cached data stored under
 * "Faxian". It pages with a very large start index taken modulo the image count, so it can keep
 * scrolling forward, and onPageSelected moves the enabled dot to match.
 */
package com.valvolor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.faxian.FaXianViewPageAdapter;
import com.valvolor.app.adapter.faxian.FaxianAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActListData;
import com.valvolor.app.function.ConfigCacheUtil;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.search.Search;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.OtherToString;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * 
 * App发现页面
 * 包含了App发现页面的所有内容，主要有两个部分：一：陛钢板；二：ListView列表
 * 其中重点在于陛钢板的切换以及数据的滚动排列，还有就是FaXianViewPageAdapter适配器
 * 的使用。
 */
public class Faxian extends Fragment implements ActBackToUI,UIInterface,ViewPager.OnPageChangeListener{
	private Context context;
	private TextView titleTv;
	private ImageView image_right;
	private ImageButton backBtn;
	private RelativeLayout title1;
	private View headview,view;
	private CustomListView faxian_list;
	private ViewPager mViewPager;
	private LinearLayout llPointGroup;
	private LinearLayout linear_title;
	private List<ImageView> imageViewList;
	private List<HashMap<String, Object>> viewpageDataList;
	/**
	 * Banner data URL. Its results arrive with flag "4".
	 */
	private String activityUrl = ConnData.url+"index/getActivity.htm";	//获取陛钢板数据
	/**
	 * List data URL. Its results arrive with flag "0" at first load and flag "1" on refresh.
	 */
	private String jiaolianUrl = ConnData.url+"index/recommendAccountList.htm?type=1";//获取ListView数据
	private FaXianViewPageAdapter fxvPageAdapter;
	private RelativeLayout rl_image_right,rl_viewpager;
	private List<HashMap<String,Object>> dataList;//定义一个dataList，存取ListView数据
	private FaxianAdapter faxianAdapter;
	/**
	 * nextPageFlag 0 makes load-more show the last-page toast. previousPosition is the dot index
	 * that is currently enabled.
	 */
	private int index,nextPageFlag=1,previousPosition=0;
	private HashMap<String,Object> dataMap;
	private Runnable timeClock;//定义陛钢板滚动效果
	/**
	 * Read by the auto-scroll thread before each page advance; onDestroy sets it to true so the
	 * loop ends.
	 */
	private boolean isStop = false;//定义是否停止陛钢板的一些开关
	/**
	 * Keeps every dot created so onResume can recolour them all.
	 */
	private ArrayList<View> viewList = new ArrayList<>();//用于存放数据滚动的点点儿，为了方便背景颜色随性别变化
	private ImageLoader imageLoader;
	private boolean firstFlag = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.faxian, container, false); 
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The request is sent before the views exist. It relies on context, which onCreate has
		// already set.
		super.onActivityCreated(savedInstanceState);
		//连接
		Connet.getGetData(this, context,jiaolianUrl, "0");
		initView();
		initData();
		initListener();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
	}
	
	@Override
	public void initView() {
		titleTv = (TextView) view.findViewById(R.id.titleTv);
		image_right = (ImageView) view.findViewById(R.id.image_right);
		rl_image_right = (RelativeLayout) view.findViewById(R.id.rl_image_right);
		title1 = (RelativeLayout) view.findViewById(R.id.title1);
		backBtn = (ImageButton) view.findViewById(R.id.backBtn);
		linear_title = (LinearLayout) view.findViewById(R.id.linear_title);
		faxian_list = (CustomListView) view.findViewById(R.id.faxian_list);
		//添加陛钢板的视图
		headview = LayoutInflater.from(context).inflate(R.layout.faxian_head, null);
		mViewPager = (ViewPager) headview.findViewById(R.id.viewpager);
		llPointGroup = (LinearLayout) headview.findViewById(R.id.ll_point_group);
		rl_viewpager = (RelativeLayout) headview.findViewById(R.id.rl_viewpager);
		//定时滚动，此处可以先忽略
		if(ActListData.getDataMap("Faxian") != null){
			// Built and started only when cached banner data exists at the time initView runs.
			timeClock = new Runnable(){

				@Override
				public void run() {
					while(!isStop){
						System.out.println("切换页面");
						// Sleeps off the UI thread; the page change is then posted to the UI
						// thread, because a ViewPager may only be touched there.
						SystemClock.sleep(5000);
						((Activity)context).runOnUiThread(new Runnable(){

							@Override
							public void run() {
								mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
							}
						});
					}
				}
				
			};
			//开线程，始终滚动
			new Thread(timeClock).start();
		}
		//清除提示分割线
		faxian_list.setDividerHeight(0);
		//刷新
		faxian_list.setCanRefresh(true);
		//判断一打开就加载
		faxian_list.setCanLoadMore(false);
		faxian_list.setAutoLoadMore(false);
		
		// Shared by prepareData to load every banner image.
		imageLoader = new ImageLoader(context,"notBG");
	}

	@Override
	public void initData() {
		titleTv.setText("发现");
		backBtn.setVisibility(View.GONE);
		image_right.setImageResource(R.drawable.search_selector);
		rl_image_right.setVisibility(View.VISIBLE);
		// dataList is still null at this point; the real list comes in later through BackToUI.
		faxianAdapter = new FaxianAdapter(context, dataList);
		faxian_list.addHeaderView(headview);
		faxian_list.setAdapter(faxianAdapter);
		// With no cached banner the header is hidden until a refresh returns flag "4" data.
		if(ActListData.getDataMap("Faxian") == null){
			rl_viewpager.setVisibility(View.GONE);
		}else{
			rl_viewpager.setVisibility(View.VISIBLE);
			viewpageDataList = ActListData.getDataMap("Faxian");
			init();
		}
		ConnData.setTitle((Activity)context, title1);
	}
	
	//点击交易
	public void sendTrading(){
		// Asks for the list again with flag "0", so the result replaces the list adapter.
		Connet.getGetData(this, context,jiaolianUrl, "0");
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Faxian");
	}
	
	
	@Override
	public void onResume() {
		// Picks the point_background dots only when the user is logged in and userSex is true; in
		// every other case it uses the point_nv_background dots.
		if(ConnData.loginState && ConnData.userSex){
			for(int i=0;i<viewList.size();i++){
				viewList.get(i).setBackgroundResource(R.drawable.point_background);
			}
		}else{
			for(int i=0;i<viewList.size();i++){
				viewList.get(i).setBackgroundResource(R.drawable.point_nv_background);
			}
		}
		super.onResume();
		MobclickAgent.onPageStart("Faxian");
	}
	
	@Override
	public void onDestroy() {
		// Stops the auto-scroll loop after its current sleep.
		isStop = true;
		super.onDestroy();
	}
	
	private void init() {
		//创建展示和维护视图对象
		//1.得到数据集合
		prepareData();
		// An empty banner clears the adapter and returns early. This avoids the modulo by zero at
		// the start-index line and a null first dot.
		if(imageViewList.isEmpty()){
			mViewPager.setAdapter(null);
			return;
		}
		previousPosition = 0;
		//2.创建适配器(描述数据集合的大小)
		fxvPageAdapter = new FaXianViewPageAdapter(context,mViewPager,imageViewList,viewpageDataList);
		//3.设置适配器
		mViewPager.setAdapter(fxvPageAdapter);
		//4.设置页面改变监听，点点跟随变化
		mViewPager.setOnPageChangeListener(this);
		//5.设置点点儿初始位置
		llPointGroup.getChildAt(0).setEnabled(true);
		//6.选中第一项
		int item = Integer.MAX_VALUE/2 - Integer.MAX_VALUE/2%(imageViewList.size());
		mViewPager.setCurrentItem(item);
		firstFlag = false;
	}

	private void prepareData() {
		//生成点点儿，根据数据的多少，确定点的多少
		llPointGroup.removeAllViews();
		// Rebuilds one ImageView and one dot for each banner entry, loading each image from the
		// entry's "imgShow" value.
		imageViewList = new ArrayList<ImageView>();
		for (int i = 0; i < viewpageDataList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(viewpageDataList.get(i).get("imgShow").toString(), imageView);
			imageViewList.add(imageView);
			View view = new View(context);
			if(ConnData.userSex){
				view.setBackgroundResource(R.drawable.point_background);//得到后台数据，来设置背景
			}else{
				view.setBackgroundResource(R.drawable.point_nv_background);//得到后台数据，来设置背景
			}
			viewList.add(view);//一定要将其中的点点儿添加返回一个对象中，为了后续数据滚动的时候随着背景颜色变化的做出变化
			// Each dot is 20 by 20 pixels with a 15-pixel left gap. It starts disabled, and
			// enabled marks the current page.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.leftMargin = 15;
			view.setLayoutParams(params);
			view.setEnabled(false);
			llPointGroup.addView(view);
		}
	}

	@Override
	public void initListener() {
		rl_image_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Act.lauchIntent(context, Search.class);
			}
		});
		
		// Only the refresh listener is registered here; load-more is turned off in initView.
		faxian_list.setOnRefreshListener(mListView_refresh);
	}


	//陛钢板的下拉刷新
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// When offline, the spinner is closed at once so it does not wait for a response.
			if (!Connet.isNetworkConnected(context)) {
				faxian_list.onRefreshComplete();
				return;
			}
			// Two requests go out, one for the banner (flag "4") and one for the list (flag "1").
			// The list response closes the spinner.
			index = 1;
			Connet.getGetData(Faxian.this, context, activityUrl, "4");
			Connet.getGetData(Faxian.this, context, jiaolianUrl, "1");
			// Closes the spinner when the shared network flag reports no connection.
			if(!ConnData.isNet){
				faxian_list.onRefreshComplete();
			}
		}
	};
	
	//ListView的上拉加载
	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			if (!Connet.isNetworkConnected(context)) {
				faxian_list.onLoadMoreComplete();
				faxian_list.onRefreshComplete();
				return;
			}
			// nextPageFlag is reset to 1 on each refresh.
			if(nextPageFlag == 0){
				ValvoLorToast.showToast((Activity)context,"已是最后一页",1L);
				faxian_list.onLoadMoreComplete();
				faxian_list.onRefreshComplete();
			}
			
		}
	};
	
	@SuppressWarnings("unchecked")
	@Override
	public void BackToUI(Object result) {
	}
	
	/**
	 * 对于数据返回的处理
	 */
	@Override
	public void BackToUI(Object result, String flag) {
		// Results that JudgeNull treats as empty are dropped, so neither the list nor the banner
		// changes.
		if(ConnData.JudgeNull(result))
			return;
		ConfigCacheUtil ccu = new ConfigCacheUtil(context);
		// The flag must be a numeric string, or parseInt throws NumberFormatException.
		switch (Integer.parseInt(flag)) {
		case 0:
			// The result must be a list of maps, or the cast fails when the list is used.
			dataList = (List<HashMap<String,Object>>) result;
			faxianAdapter = new FaxianAdapter(context, dataList);
			faxian_list.setAdapter(faxianAdapter);
			break;
		/**
		 * 下拉刷新
		 */
		case 1:
			dataList = (List<HashMap<String,Object>>) result;
			faxianAdapter = new FaxianAdapter(context, dataList);
			faxian_list.setAdapter(faxianAdapter);
			if(faxianAdapter != null){
				faxianAdapter.mList = dataList;
				faxianAdapter.notifyDataSetChanged();
			}
			faxian_list.onRefreshComplete();
			// A refresh makes further pages loadable again.
			nextPageFlag = 1;
			break;
		/**
		 * 获取陛钢板
		 */
		case 4:
			// Stores the string form of the banner response under activityUrl in ConfigCacheUtil,
			// then rebuilds the pager and dots from that response.
			ccu.setUrlCache(OtherToString.OtherToStrings(result), activityUrl);
			viewpageDataList = (List<HashMap<String,Object>>) result;
			init();
			rl_viewpager.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		//实现对点点儿的滚动原理
		int newPosition = position % imageViewList.size();
		// position is reduced modulo the image count so it maps to a dot. With 4 images, position
		// 1073741821 gives dot 1; the previous dot is disabled and dot 1 is enabled.
		llPointGroup.getChildAt(previousPosition).setEnabled(false);
		llPointGroup.getChildAt(newPosition).setEnabled(true);
		previousPosition = newPosition;
	}
	
	
	
}
