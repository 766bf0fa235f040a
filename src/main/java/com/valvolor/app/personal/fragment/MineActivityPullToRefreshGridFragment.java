/*
 * Shows one account's photos as a three-column thumbnail grid under a pull-to-refresh header,
 * loading them from the server in pages of twelve. onCreate and the pull callbacks send requests
 * through Connet, each tagged with a flag string. Every answer returns to BackToUI, which branches
 * on that flag to replace the shared lists, extend them, or pass header data to the host activity.
 * abbreviationsDataList feeds the grid and photosList holds the full-size URLs in the same order,
 * so a thumbnail's position also indexes its large image. freshDoor counts page-one and header
 * answers so that the pull-down indicator is closed on the second one.
 */
package com.valvolor.app.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.ViewPagerActivity;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.personal.core.MagicHeaderUtils;
import com.valvolor.app.personal.core.tabs.GridViewWithHeaderBaseAdapter;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineActivityPullToRefreshGridFragment extends MineBasePullToRefreshListFragment implements
		ActBackToUI, UIInterface {
	private ImageLoader imageLoader;
	private String personalId;
	/**
	 * Holds only the rows of the latest page; each flag 0 or flag 2 answer replaces it rather than
	 * merging into it.
	 */
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Every loaded thumbnail row in page order; the adapter takes both its item count and its
	 * image URLs from this list.
	 */
	private List<HashMap<String, Object>> abbreviationsDataList = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> baseDataList = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> dataMap;
	/**
	 * Stays index-aligned with abbreviationsDataList, because both are filled from the same rows
	 * in the same loop order.
	 */
	private ArrayList<String> photosList = new ArrayList<String>();// 所有大图的URL
	// 分页请求照片信息
	private String url = ConnData.url
			+ "account/getAllphotosOrVideosByPage.htm?accountId=";

	// 请求个人中心信息
	private String url2 = ConnData.url
			+ "account/perCenterDownForIOS.htm?accountId=";

	/**
	 * Counts the flag 0 and flag 1 answers since the indicator was last closed, and goes back to 0
	 * when it closes.
	 */
	private int freshDoor = 0;
	/**
	 * Page number last requested: a pull-up increments it before sending, and a page-one answer
	 * resets it to 1.
	 */
	private int index = 1;
	/**
	 * Set to true when the last page came back full with 12 rows, which means another page may
	 * follow.
	 */
	private boolean nextPage = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every request URL below appends this account id, so it is read before the first request
		// is sent.
		personalId = ActArea.getVal("PersonalCenter");
		// Flag "0" routes the answer to the page-one branch of BackToUI, which clears the lists
		// and then refills them.
		Connet.getGetData(this, getActivity(), url + personalId
				+ "&type=1001&page=1&pageSize=12","0");// 首次进入该页面，进行默认刷新，获取数据并显示到第一个界面
		// 网络图片加载的初始化
		imageLoader = new ImageLoader(getActivity(), "notBG");
	}

	/**
	 * 定义首页的gridview adapter
	 */
	@Override
	protected void initAdapter() {
		if(mListItems == null){
			mListItems = new ArrayList<>();
		}
		mAdapter = new GridViewWithHeaderBaseAdapter(getActivity()) {

			@Override
			protected void setPaddingAndMargin(final View leftView,
					final View rightView, final int culumn) {
				super.setPaddingAndMargin(leftView, rightView, culumn);
				// Outer edges get a full 5dp and inner edges half each, so two neighbouring cells
				// are about 5dp apart; e.g. if dp2px returns 10, the left cell is padded 10 and 5,
				// and the right cell 5 and 10.
				final int _5dp = MagicHeaderUtils.dp2px(getActivity(), 5);

				leftView.setPadding(_5dp, 0, _5dp / 2, 0);
				rightView.setPadding(_5dp / 2, 0, _5dp, 0);

			}

			@Override
			public int getItemCount() {
				return abbreviationsDataList.size();
			}

			@Override
			protected View getItemView(final int position, View convertView,
					final ViewGroup parent) {
				// A new row is inflated only when the grid has no recycled view to reuse.
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_grid_fragment, null);
				}
				final ImageView iv = (ImageView) convertView
						.findViewById(R.id.iv);
				imageLoader.DisplayImage(abbreviationsDataList.get(position)
						.get("thumb360").toString(), iv);
				// The listener is set again on every call, so a recycled view always opens the
				// position it now shows.
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// The viewer gets the whole list of large URLs plus this position, which
						// match because both lists are filled together.
						ActList.addDataMap("BigUrl", photosList);// 将所有大图加入到内存中
						ActArea.addVal("position", position + "");
						Act.lauchIntent(getActivity(),
								ViewPagerActivity.class);
					}
				});
				return convertView;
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
	};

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
		// pull down to refresh
		getInnerScroller().onRefresh(true);
		// A pull-down asks for photo page one (flag 0) and for the account header data (flag 1);
		// BackToUI ends the indicator only when the second of those answers arrives.
		Connet.getGetData(MineActivityPullToRefreshGridFragment.this,
				getActivity(),
				url + personalId + "&type=1001&page=1&pageSize=12",
				"0");
		Connet.getGetData(MineActivityPullToRefreshGridFragment.this, getActivity(),
				url2 + personalId + "&page=1&pageSize=10", "1");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pull up to refresh
		index = index + 1;
		getInnerScroller().onRefresh(true);
		// The index has already been incremented at this point, so the first pull-up asks for page
		// 2, the next one for page 3, and so on.
		Connet.getGetData(MineActivityPullToRefreshGridFragment.this,
				getActivity(),
				url + personalId + "&type=1001&page=" + index + "&pageSize=12",
				"2");
	}

	@Override
	public void BackToUI(Object obj) {

	}

	// 后台数据接口返回数据
	@Override
	public void BackToUI(Object obj, String flag) {

		if (!ConnData.JudgeNull(obj)) {
			// The only flags sent in this class are "0", "1" and "2", which match the three cases
			// below.
			switch (Integer.parseInt(flag)) {
			case 0:
				dataMap = (HashMap<String, Object>) obj;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				// rowCount from the response becomes the header's photo count through
				// setPhotoNumber.
				int photoNumber = Integer.parseInt(dataMap.get("rowCount").toString());
				this.setPhotoNumber(photoNumber);
				// 如果滑动过了分页，在进行刷新，需要将之前的大图URL和小图缩略图URL删除，因为数据得从第一页开始显示
				photosList.clear();
				abbreviationsDataList.clear();
				index = 1;// 将分页分割线置为1
				for (int i = 0; i < dataList.size(); i++) {
					photosList.add(dataList.get(i).get("url").toString());// 每次刷新成功后都要添加到内存中
				}
				abbreviationsDataList.addAll(dataList);
				// 判断下一页是否有数据
				if (dataList.size() == 12) {
					// A full page means more may follow; e.g. 12 rows give true and 7 rows give
					// false.
					nextPage = true;
				} else {
					nextPage = false;
				}
				mAdapter.notifyDataSetChanged();// 刷新gridview

				// If freshDoor is already 1, the other answer has come in, so this one closes the
				// indicator and resets the count; at 0 it only counts.
				if (freshDoor == 1) {
					getInnerScroller().onRefresh(false);
					if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
						((PullToRefreshBase<?>) getInnerScroller()
								.getReceiveView()).onRefreshComplete();
					}
					freshDoor = 0;
				} else {
					freshDoor++;
				}
				
				break;

			case 1:
				dataMap = (HashMap<String, Object>) obj;
				baseDataList = (List<HashMap<String, Object>>) dataMap
						.get("list");
				// The host activity must be PersonalCenter; it gets the last row and that row's
				// nested account map, and an empty list leaves the header as it is.
				if (!baseDataList.isEmpty()) {
					((PersonalCenter) getActivity()).refushInit(baseDataList
							.get(baseDataList.size() - 1), (HashMap<String, Object>) baseDataList.get(
							baseDataList.size() - 1).get("account"));
				}
				
				// The same two-answer gate as in the flag 0 branch, so the order in which the two
				// answers arrive does not matter.
				if (freshDoor == 1) {
					getInnerScroller().onRefresh(false);
					if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
						((PullToRefreshBase<?>) getInnerScroller()
								.getReceiveView()).onRefreshComplete();
					}
					freshDoor = 0;
				} else {
					freshDoor++;
				}
				break;

			case 2:// 上拉加载下一页数据，包括刷新大图和小图
				dataMap = (HashMap<String, Object>) obj;
				// New rows are appended, not cleared, so page 3 follows pages 1 and 2 and
				// positions keep matching photosList.
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				for (int i = 0; i < dataList.size(); i++) {
					photosList.add(dataList.get(i).get("url").toString());// 添加每次刷新的大图，不用重新刷新整个内存集合
				}
				abbreviationsDataList.addAll(dataList);

				// 判断下一页是否有数据
				if (dataList.size() == 12) {
					nextPage = true;
				} else { 
					nextPage = false;
				}
				mAdapter.notifyDataSetChanged();// 刷新gridview

				// 判断下一页是否有数据
				if (dataList.size() == 12) {
					nextPage = true;
				} else {
					nextPage = false;
				}
				// A pull-up sends only one request, so its indicator closes here directly, without
				// the freshDoor gate.
				getInnerScroller().onRefresh(false);
				if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
					((PullToRefreshBase<?>) getInnerScroller()
							.getReceiveView()).onRefreshComplete();
				}

				break;
				
			}
		} else {
			// A failed or refused request still ends a pull-down's refresh indicator.
			getInnerScroller().onRefresh(false);
			if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
				((PullToRefreshBase<?>) getInnerScroller().getReceiveView()).onRefreshComplete();
			}
		}
	}
}
