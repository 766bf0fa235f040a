/*
 * Shows a flat list of item maps as list rows of three images, where row r displays list entries
 * 3r, 3r+1 and 3r+2 and hides the slots past the end. Tapping an image copies that entry's
 * "dynamicId" into ActArea under DynamicDetailsDynamicID and opens DynamicDetails.
 * updateSpecialItem finds a visible row's widget and calls one of its methods by name through
 * reflection, and getDeclaredMethod does the method lookup for it. The ActBackToUI callbacks do
 * nothing here.
 */
package com.valvolor.app.adapter.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.mytools.Act;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SquareAdapter extends BaseAdapter implements ActBackToUI {
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the id of the most recently tapped image; each click overwrites it just before it is
	 * put into ActArea.
	 */
	private String dynamicId;
	/**
	 * Both URLs end at the dynamicId parameter with no value, so an id string has to be
	 * concatenated after them.
	 */
	private String detailsUrl = ConnData.url
			+ "dynamic/detail.htm?format=json&dynamicId=";// 获取动态详情
	private String detailsCommmentUrl = ConnData.url
			+ "dynamic/replylist.htm?format=json&dynamicId=";// 获取动态对应的评论列表
	public List<HashMap<String, Object>> mList;
	public ImageLoader imageLoader;

	public SquareAdapter(Context pContext, List<HashMap<String, Object>> pList) {
		this.mContext = pContext;
		this.mInflater = LayoutInflater.from(pContext);
		this.mList = new ArrayList<HashMap<String, Object>>();
		// The caller's list is kept by reference, not copied, so later changes to it show here; a
		// null list becomes an empty one.
		if (pList != null) {
			this.mList = pList;
		} else {
			this.mList = new ArrayList<HashMap<String, Object>>();
		}
		imageLoader = new ImageLoader(
				pContext.getApplicationContext(), "notBG");
	}

	// 每行显示三张图片
	@Override
	public int getCount() {
		// Rows are the item count divided by three, rounded up: 7 items give 2 + 1 = 3 rows, and 6
		// items give exactly 2.
		return mList.size() % 3 == 0 ? mList.size() / 3 : mList.size() / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (getCount() != 0) {
			ViewHolder1 viewHolder = null;
			final int index = position;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_square, null);
				viewHolder = new ViewHolder1();
				viewHolder.dynamic1 = (ImageView) convertView
						.findViewById(R.id.dynamic1);
				viewHolder.dynamic2 = (ImageView) convertView
						.findViewById(R.id.dynamic2);
				viewHolder.dynamic3 = (ImageView) convertView
						.findViewById(R.id.dynamic3);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder1) convertView.getTag();
			}
			// The first slot needs no bounds check because row r exists only while 3r < size. With
			// 7 items, row 2 shows entry 6 and its other two slots go to the else branches. Each
			// map needs non-null "url" and "dynamicId" values.
			imageLoader.DisplayImage(mList.get(index * 3).get("url").toString(), viewHolder.dynamic1);
			// The listener captures index and reads the list when tapped, not when bound.
			viewHolder.dynamic1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dynamicId = mList.get(index * 3).get("dynamicId").toString();
					ActArea.addVal("DynamicDetailsDynamicID",
									dynamicId);
					Act.lauchIntent(mContext,
									DynamicDetails.class);
				}
			});
			// Entries 3r+1 and 3r+2 may not exist in the last row, hence these checks.
			if (index * 3 + 1 < mList.size()) {
				imageLoader.DisplayImage(mList.get(index * 3 + 1).get("url").toString(), viewHolder.dynamic2);
				viewHolder.dynamic2
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dynamicId = mList.get(index * 3 + 1).get("dynamicId").toString();
								ActArea.addVal("DynamicDetailsDynamicID", dynamicId);
								Act.lauchIntent(mContext, DynamicDetails.class);
							}
						});
			} else {
				// A reused view may still hold the previous row's click listener here, so both the
				// image and the listener are cleared.
				viewHolder.dynamic2.setImageResource(R.color.white);
				viewHolder.dynamic2.setOnClickListener(null);
			}
			if (index * 3 + 2 < mList.size()) {
				imageLoader.DisplayImage(mList.get(index * 3 + 2).get("url").toString(), viewHolder.dynamic3);
				viewHolder.dynamic3
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dynamicId = mList.get(index * 3 + 2).get("dynamicId").toString();
		                        ActArea.addVal("DynamicDetailsDynamicID", dynamicId);
								Act.lauchIntent(mContext, DynamicDetails.class);
							}
						});
			} else {
				viewHolder.dynamic3.setImageResource(R.color.white);
				viewHolder.dynamic3.setOnClickListener(null);
			}
			view = convertView;
		}
		return view;
	}

	/**
	 * 通过反射调用可见列表项中某个控件的方法
	 * 
	 * @param absListView
	 * @param posotion
	 * @param widgetViewId
	 * @param methodName
	 * @param paramValues
	 * @param paramType
	 * @throws Throwable
	 */
	public void updateSpecialItem(CustomListView absListView, int posotion, int widgetViewId,
			String methodName, Object[] paramValues, Class<?> paramType)
			throws Throwable {
		// 异常检查
		if (absListView == null) {
			// A null list is an error, while a position that is scrolled out of view returns
			// quietly because no row view exists to update.
			throw new Throwable("absListView==null,are you kidding me?");
		} else if (posotion < absListView.getFirstVisiblePosition()
				|| posotion > absListView.getLastVisiblePosition()) {
			return;
		}
		// 计算更新位置
		int index = posotion - absListView.getFirstVisiblePosition();
		// The offset counts from the first visible row: posotion 12 with first visible 10 gives 2,
		// and the child read below is then at 3.
		if (index >= absListView.getChildCount() || index < 0) {
			throw new Throwable(
					"posotion is out of bounds,are you kidding me?");
		}
		// 更新Item
		View itemView = absListView.getChildAt(index + 1);
		final View widgetView = itemView.findViewById(widgetViewId);
		if (widgetView == null) {
			throw new Throwable(
					"widgetView==null,make sure is the right widgetViewId");
		}
		// paramType is wrapped as a one-element array, so only a method with exactly one parameter
		// of that type matches; the elements of paramValues become the call's arguments.
		Method method = getDeclaredMethod(widgetView, methodName, paramType);
		if (method == null) {
			throw new Throwable(
					"Not method found,make sure is the right methodName and paramType");
		}
		method.invoke(widgetView, paramValues);
	}

	// 查找方法

	public Method getDeclaredMethod(Object object, String methodName,
			Class<?>... parameterTypes) {
		Method method = null;
		// The search starts at the runtime class and climbs superclasses, stopping before Object,
		// so the nearest declaration wins, non-public ones included. A method declared only on
		// Object is never found and null is returned.
		for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz
				.getSuperclass()) {
			try {
				method = clazz.getDeclaredMethod(methodName, parameterTypes);
				return method;
			} catch (NoSuchMethodException e) {
				// 当前类没有该方法，继续查找父类
			}
		}

		return method;
	}

	/**
	 * Both callbacks are empty, so results delivered through ActBackToUI change nothing in this
	 * adapter.
	 */
	@Override
	public void BackToUI(Object resultObj) {
	}

	@Override
	public void BackToUI(Object resultObj, String idNum) {
	}

}
