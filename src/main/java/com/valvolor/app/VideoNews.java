/*
 * Fragment for a discovery screen: a header with an auto-advancing image banner and a horizontal
 * category strip, followed by a pull-to-refresh news list. Network calls go through
 * Connet.getGetData with a string flag, and every reply returns to BackToUI, which switches on
 * that flag to update the matching list and adapter. Banner items come from the "Faxian" entry
 * cached in ActListData, and a background thread moves the pager one page every five seconds until
 * the view is destroyed. A refresh sends two requests (flags 2 and 5), and loadNewIndex counts
 * their replies so the refresh indicator stops only after both have arrived.
 */
package com.valvolor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.faxian.FaXianViewPageAdapter;
import com.valvolor.app.adapter.faxian.FaxianAdapter;
import com.valvolor.app.adapter.faxian.HorizontalFaxianAdapter;
import com.valvolor.app.adapter.faxian.VideoNewsListAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActListData;
import com.valvolor.app.faxian.FaxianVideoView;
import com.valvolor.app.faxian.FaxianWebView;
import com.valvolor.app.faxian.HorizontalFaxianDetails;
import com.valvolor.app.function.ConfigCacheUtil;
import com.valvolor.app.function.HorizontalListView;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.search.Search;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.OtherToString;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
@SuppressWarnings("static-access")
public class VideoNews extends Fragment implements ActBackToUI, UIInterface, ViewPager.OnPageChangeListener {
	private View view, headview;
	private TextView titleTv;
	private ImageButton backBtn;
	private ViewPager mViewPager;
	private RelativeLayout rl_image_right, title1, rl_viewpager;
	private ImageView image_right;
	private FaXianViewPageAdapter fxvPageAdapter;
	private FaxianAdapter faxianAdapter;
	private GestureDetector mGestureDetector;
	private CustomListView goodnews_list;
	/**
	 * Both lists are replaced wholesale by reply data. Clicks on news rows index into
	 * newsDataList.
	 */
	private List<HashMap<String, Object>> newsDataList,viewpageDataList;
	private HashMap<String, Object> dataMap;
	private List<HashMap<String, Object>> dataList;
	private List<ImageView> imageViewList;
	private int index;
	private LinearLayout linear_title, llPointGroup;
	/**
	 * Null until onCreate sets it to the host activity; later code casts it to Activity.
	 */
	private Context context = null;
	private HorizontalListView category_hlistview;
	private VideoNewsListAdapter newsListAdapter;
	private HorizontalFaxianAdapter horizontalFaxianAdapter;
	/**
	 * Starts as an empty list so the category adapter can be built before any reply arrives.
	 */
	private List<HashMap<String, Object>> HorizontaldataList = new ArrayList<HashMap<String, Object>>();
	private String activityUrl = ConnData.url + "index/getActivity.htm";
	private String selectedUrl = ConnData.url + "news/getNewsRe.htm";
	private String topicsUrl = ConnData.url + "news/getCategoryRe.htm";
	/**
	 * The clicked item's newsId is appended to this prefix.
	 */
	private String viewNumberUrl = ConnData.url
			+ "news/increViewNum.htm?newsId=";
	private ImageLoader imageLoader;
	/**
	 * When 0, load-more shows the last-page toast.
	 */
	private int nextPageFlag = 1;
	/**
	 * Index of the dot that is currently enabled, always taken modulo the image count.
	 */
	private int previousPosition = 0;
	/**
	 * Volatile so the timer thread sees a replacement; a running thread compares itself with this
	 * field and exits once it has been replaced.
	 */
	private volatile Runnable timeClock;
	/**
	 * Volatile because the timer thread reads it while the UI thread sets it.
	 */
	private volatile boolean isStop = false;
	/**
	 * True until init has built the pager. Case 4 in BackToUI uses it to choose between building
	 * the banner and just redrawing it.
	 */
	private boolean firstFlag = true;
	/**
	 * Counts finished refresh replies. It reaches 2 when both the category and news refreshes are
	 * done.
	 */
	private int loadNewIndex = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.videonews, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The requests go out before the views and adapters exist. Case 0 in BackToUI uses
		// horizontalFaxianAdapter without a null check, so it relies on the reply being delivered
		// after initData has run.
		Connet.getGetData(this, context, topicsUrl, "0");
		Connet.getGetData(this, context, selectedUrl, "1");
		initView();
		initData();
		initListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Faxian");
	}

	@Override
	public void onDestroyView() {
		// Set before teardown so the timer thread exits after its current sleep instead of posting
		// to a destroyed pager.
		isStop = true;
		super.onDestroyView();
	}

	@Override
	public void initView() {
	
		titleTv = (TextView) view.findViewById(R.id.titleTv);
		image_right = (ImageView) view.findViewById(R.id.image_right);
		rl_image_right = (RelativeLayout) view
				.findViewById(R.id.rl_image_right);
		title1 = (RelativeLayout) view.findViewById(R.id.title1);
		backBtn = (ImageButton) view.findViewById(R.id.backBtn);
		linear_title = (LinearLayout) view.findViewById(R.id.linear_title);
		// Inflated with no parent because it is attached later as a list header.
		headview = LayoutInflater.from(context).inflate(R.layout.videonews_head, null);
		mViewPager = (ViewPager) headview.findViewById(R.id.viewpager);
		llPointGroup = (LinearLayout) headview.findViewById(R.id.ll_point_group);
		rl_viewpager = (RelativeLayout) headview.findViewById(R.id.rl_viewpager);
		category_hlistview = (HorizontalListView) headview.findViewById(R.id.category_hlistview);
		goodnews_list = (CustomListView) view.findViewById(R.id.goodnews_list);
		mGestureDetector = new GestureDetector(new HScrollDetector());
		goodnews_list.setGestureDetector(mGestureDetector);
   
		// The timer starts only when banner data was cached at creation. The thread loops until
		// isStop is set when the view is destroyed, or until a newer timer replaces it.
		if (ActListData.getDataMap("Faxian") != null) {
			isStop = false;
			// 每5秒自动切换到下一张轮播图
			timeClock = new Runnable() {
				@Override
				public void run() {
					while (!isStop) {
						try { Thread.sleep(5000); } catch (InterruptedException e) { }
						// Checked again after the sleep, so a stopped or replaced timer exits
						// without one last page change.
						if (isStop || timeClock != this) break;
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Adding one keeps moving forward. Because init starts near the
								// middle of the int range, the pager never reaches its end in
								// practice.
								mViewPager.setCurrentItem(mViewPager
										.getCurrentItem() + 1);
							}
						});
					}
				}
			};
			new Thread(timeClock).start();
		}
		// 设置间隔线
		goodnews_list.setDividerHeight(0);
		// 设置下滑
		goodnews_list.setCanRefresh(true);
		// 设置不可加载更多
		goodnews_list.setCanLoadMore(false);
		// 设置是否自动加载更多
		goodnews_list.setAutoLoadMore(false);
		// The header is added here, before initData calls setAdapter; older ListView versions
		// reject addHeaderView after an adapter is set.
		goodnews_list.addHeaderView(headview);
		// prepareData uses imageLoader, so initView must run before initData reaches init.
		imageLoader = new ImageLoader(context, "notBG");
	}

	@Override
	public void initData() {
		titleTv.setText("发现");
		backBtn.setVisibility(View.GONE);
		image_right.setImageResource(R.drawable.search_selector);
		rl_image_right.setVisibility(View.VISIBLE);
		// The banner is shown only when cached banner data exists; otherwise the whole banner area
		// is hidden.
		if (ActListData.getDataMap("Faxian") == null) {
			rl_viewpager.setVisibility(View.GONE);
		} else {
			rl_viewpager.setVisibility(View.VISIBLE);
			viewpageDataList = ActListData.getDataMap("Faxian");
			init();
		}
		ConnData.setTitle((Activity) context, title1);
		newsDataList = new ArrayList<HashMap<String, Object>>();
		newsListAdapter = new VideoNewsListAdapter(context, newsDataList);
		goodnews_list.setAdapter(newsListAdapter);
		// initListener runs after this in onActivityCreated and replaces this listener with
		// mListView_refresh.
		goodnews_list.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!Connet.isNetworkConnected(context)) {
					goodnews_list.onRefreshComplete();
				} else {
					index = 1;
					if (ConnData.isNet) {
						
					}
				}
			}
		});
		horizontalFaxianAdapter = new HorizontalFaxianAdapter(context,HorizontaldataList);
		category_hlistview.setAdapter(horizontalFaxianAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Faxian");
	}

	/**
	 * Must run after prepareData, because the dots and image list have to exist before the first
	 * dot is enabled. An empty banner list leaves the pager without an adapter.
	 */
	private void init() {
		// 填充图片列表及小点集合的数据
		prepareData();
		// Returning here also avoids getChildAt(0) on an empty dot group, which would return null.
		if (imageViewList.isEmpty()) {
			mViewPager.setAdapter(null);
			return;
		}

		// 设置ViewPager的适配器
		fxvPageAdapter = new FaXianViewPageAdapter(context,mViewPager, imageViewList, viewpageDataList);
		
		mViewPager.setAdapter(fxvPageAdapter);
		// 设置ViewPager改变事件的监听
		mViewPager.setOnPageChangeListener(this);
		// 让第一个小点为选中状态
		llPointGroup.getChildAt(0).setEnabled(true);
		// 把一个很大(接近无穷大)的数对当前图片个数取模,得到的结果,肯定是第一张图片
		int item = Integer.MAX_VALUE / 2
				- Integer.MAX_VALUE / 2 % imageViewList.size();
		mViewPager.setCurrentItem(item);
		firstFlag = false;
	}

	private void prepareData() {
		// Clearing first stops dots from piling up when init runs more than once.
		llPointGroup.removeAllViews();
		imageViewList = new ArrayList<ImageView>();
		for (int i = 0; i < viewpageDataList.size(); i++) {

			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Every banner entry must have "imgShow"; a missing key throws NullPointerException.
			imageLoader.DisplayImage(
					viewpageDataList.get(i).get("imgShow").toString(),
					imageView, R.drawable.image_bg_long); // 调用DisplayImage方法将图片装载到控件中
			imageViewList.add(imageView);

			// 为小点view设置背景
			View view = new View(context);
			// 根据性别使用不同的轮播图圆点背景
			if(ConnData.userSex){
				view.setBackgroundResource(R.drawable.point_background);
			}else{
				view.setBackgroundResource(R.drawable.point_nv_background);
			}
			// 设置小点view的布局参数
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(20, 20);
			// 设置小点之间的间距
			params.leftMargin = 15;
			view.setLayoutParams(params);
			// 小点默认为未选中状态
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
		category_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The category strip has no header, so arg2 is used directly as the list index.
				ActArea.addVal("VideoNewsToHorizontalFaxianDetail",HorizontaldataList.get(arg2).get("categoryId").toString());
				ActArea.addVal("VideoNewsToHorizontalFaxianDetailTitle", HorizontaldataList.get(arg2).get("categoryName").toString());
				Act.lauchIntent(context, HorizontalFaxianDetails.class);
			}
		});
		// Positions 0 and 1 are taken by the list's own header and the banner header, so arg2-2
		// gives the data index. A click on a header yields a negative index and is ignored.
		goodnews_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if (arg2 < 2) return;
				// The view-count request (flag 3) is sent for every valid click, and its reply is
				// ignored in BackToUI.
				Connet.getGetData(VideoNews.this,context,viewNumberUrl+ newsDataList.get((int) (arg2-2)).get("newsId").toString(),"3");
				// Type "1" opens a web page with its title, type "2" opens the video player, and
				// any other type only records the view.
				if("1".equals(newsDataList.get((int) (arg2-2)).get("type").toString())){
					ActArea.addVal("VideoNewsToFaxianWebView",newsDataList.get((int) (arg2-2)).get("contextUrl").toString());
					ActArea.addVal("VideoNewsToFaxianWebViewTitle", newsDataList.get((int) (arg2-2)).get("title").toString());
					Act.lauchIntent(context, FaxianWebView.class);
				}else if("2".equals(newsDataList.get((int) (arg2-2)).get("type").toString())){
					ActArea.addVal("VideoNewsToFaxianVideoView",newsDataList.get((int) (arg2-2)).get("contextUrl").toString());
					Act.lauchIntent(context, FaxianVideoView.class);
				}
			}
		});
		// Replaces the refresh listener set in initData.
		goodnews_list.setOnRefreshListener(mListView_refresh);
	}
	CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (!Connet.isNetworkConnected(context)) {
				goodnews_list.onRefreshComplete();
			} else {
				index = 1;
				// Two separate requests. BackToUI ends the refresh only after both replies are
				// counted in loadNewIndex.
				Connet.getGetData(VideoNews.this, context, topicsUrl, "2");
				Connet.getGetData(VideoNews.this, context, selectedUrl, "5");
			}
		}
	};

	CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			if (!Connet.isNetworkConnected(context)) {
			} else {
				if (nextPageFlag == 0) {
					ValvoLorToast.showToast((Activity) context, "已是最后一页",
							Toast.LENGTH_LONG);
				}
			}
		}
	};

	class HScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// The gesture counts as horizontal when sideways movement dominates. For example, dx
			// 12 and dy 5 returns true, while dx 3 and dy 9 returns false.
			return Math.abs(distanceX) > Math.abs(distanceY);
		}
	}

	@Override
	public void BackToUI(Object result) {}

	@Override
	public void BackToUI(Object result, String flag) {
		/**
		 * 0:分类列表
		 * 1:新闻列表
		 * 2:刷新分类列表
		 * 3:浏览数统计
		 * 4:轮播接口缓存
		 * 5:刷新新闻列表
		 */
		if (ConnData.JudgeNull(result)) {
			// Empty refresh replies still count toward loadNewIndex, so the refresh indicator
			// stops even when a request returns nothing.
			if ("2".equals(flag) || "5".equals(flag)) {
				loadNewIndex ++;
				if(2 == loadNewIndex){
					goodnews_list.onRefreshComplete();
					loadNewIndex = 0;
				}
			}
		} else {
			ConfigCacheUtil ccu = new ConfigCacheUtil(context);
			// Flags arrive as strings; a non-numeric flag would throw NumberFormatException here.
			switch (Integer.parseInt(flag)) {
			case 0:
				HorizontaldataList = (List<HashMap<String, Object>>) result;
				// The adapter keeps its own list reference, so it has to be pointed at the new
				// list before notifying.
				horizontalFaxianAdapter.mData = HorizontaldataList;
				horizontalFaxianAdapter.notifyDataSetChanged();
				break;
			case 1:
				newsDataList = (List<HashMap<String, Object>>) result;
				if (newsListAdapter != null) {
					newsListAdapter.mList = newsDataList;
					newsListAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				HorizontaldataList = (List<HashMap<String, Object>>) result;
				if (horizontalFaxianAdapter != null) {
					horizontalFaxianAdapter.mData = HorizontaldataList;
					horizontalFaxianAdapter.notifyDataSetChanged();
					// Counted only when the adapter exists. Without it, the refresh indicator
					// waits for a later reply.
					loadNewIndex ++;
				}
				if(2 == loadNewIndex){
					goodnews_list.onRefreshComplete();
					loadNewIndex = 0;
				}
				break;
			case 3: 
				break;
			case 4:
				// The raw reply is cached under activityUrl. The banner is then built if init has
				// not yet succeeded, or only redrawn otherwise.
				ccu.setUrlCache(OtherToString.OtherToStrings(result), activityUrl);
				if(firstFlag){
					init();
				}else{
					fxvPageAdapter.notifyDataSetChanged();
				}
				mViewPager.setVisibility(View.VISIBLE);
				break;
			case 5:
				newsDataList = (List<HashMap<String, Object>>) result;
				if (newsListAdapter != null) {
					newsListAdapter.mList = newsDataList;
					newsListAdapter.notifyDataSetChanged();
					loadNewIndex ++;
				}
				if(2 == loadNewIndex){
					goodnews_list.onRefreshComplete();
					loadNewIndex = 0;
				}
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
 
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		
		// Maps the very large pager index back to a dot index. For example, with 3 images,
		// position 1073741825 gives 2, the third dot.
		int newPosition = position % imageViewList.size();
		// 将之前的小点设为未选中
		llPointGroup.getChildAt(previousPosition).setEnabled(false);
		// 根据索引值，将对应索引值的小点设为选中
		llPointGroup.getChildAt(newPosition).setEnabled(true);
		// 更新标记
		previousPosition = newPosition;
	}
}
