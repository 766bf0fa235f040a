/*
 * A base fragment that builds the pull-to-refresh inner list and registers it with the outer
 * scroller under mIndex. It also places a header above the list, showing a count line and a
 * placeholder image. The first onCreateView call inflates the root, sets up the list and header,
 * and calls requestData; later calls return that same root. Subclasses supply the adapter and call
 * setPhotoNumber, which needs the header views created by onCreateView.
 */
package com.valvolor.app.personal.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolor.app.R;
import com.valvolor.app.personal.integrated.ptr.PullToRefreshInnerListView;

public class MineBasePullToRefreshListFragment extends DemoListFragment {

	public static final String TAG = "sz[InnerPullToRefresh]";

	protected PullToRefreshInnerListView mPullToRefreshListView;
	/**
	 * 根view
	 */
	protected View viewThis;

	private View mineDynamicHead;
	private TextView tv_dynamic_number;
	private ImageView tv_dynamic_bg_image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 已创建过的根view直接复用，先从原父容器中移除
		if (mListView != null && viewThis != null) {
			// A View can have only one parent, so the reused root is detached from its old
			// container before it is returned again.
			if (viewThis.getParent() != null) {
				((ViewGroup) viewThis.getParent()).removeView(viewThis);
			}
			return viewThis;
		} else {
			viewThis = inflater.inflate(R.layout.fragment_pulltorefresh_list, null);
			mPullToRefreshListView = (PullToRefreshInnerListView) viewThis.findViewById(R.id.pull_refresh_inner_listview);
			mPullToRefreshListView.setScaleRefreshing(1.0f);
			if (mPullToRefreshListView != null) {
				//上下拉刷新实现OnRefreshListener接口来监听下拉刷新操作
				mPullToRefreshListView.setOnRefreshListener(this);
			}
			//该方法返回内容视图（内容视图是ListView），这样就可以获得内部组件列表视图
			mListView = mPullToRefreshListView.getRefreshableView();
			//设置Selector为透明色
			mListView.setSelector(new ColorDrawable(0));
			//隐藏listview的分割线
			mListView.setDividerHeight(0);
			//注册内部列表视图为外部滚动组件
			mListView.register2Outer(mOuterScroller, mIndex);

			// When the list has no rows, a transparent empty view fills the space, so the area
			// stays blank instead of showing default content.
			View colorView  = new View (getActivity());
			colorView.setBackgroundColor(Color.TRANSPARENT);
			mListView.setCustomEmptyView(colorView);
			mListView.setCustomEmptyViewHeight(LinearLayout.LayoutParams.MATCH_PARENT, -1000);
			mListView.setContentAutoCompletionColor(Color.TRANSPARENT);

			//-----头部View Start-----
			mineDynamicHead = inflater.inflate(R.layout.mine_dynamic_head, null);
			tv_dynamic_number = (TextView) mineDynamicHead.findViewById(R.id.tv_dynamic_number);
			tv_dynamic_bg_image = (ImageView) mineDynamicHead.findViewById(R.id.tv_dynamic_bg_image);
			// Placeholder text, shown until setPhotoNumber replaces it with the real photo count.
			tv_dynamic_number.setText("已发布"+1+"条动态");
			getInnerScroller().addHeaderView(mineDynamicHead);
			//-----头部View END-----

			requestData();

			return viewThis;
		}
	}

	/**
	 * Turns a count into header text, e.g. 12 gives "12张照片"; a count of 0 shows the woxiangce
	 * image and any other count hides it.
	 */
	public void setPhotoNumber(int photoNumber){
		tv_dynamic_number.setText(photoNumber + "张照片");
		if(photoNumber == 0){
			tv_dynamic_bg_image.setVisibility(View.VISIBLE);
			tv_dynamic_bg_image.setImageResource(R.drawable.woxiangce);
		}else{
			tv_dynamic_bg_image.setVisibility(View.GONE);
		}
	};
}
