/*
 * Binds user rows, each a map of string keys, into list_registe_daren rows showing avatar, name,
 * signature, gender icon, a certification badge and a follow button. getView fills a ViewHolder1
 * per row and keeps a per-position follow state in foucesTypes. That state is seeded from a row's
 * isFocus the first time its position is shown, and afterwards only clicks change it. Follow
 * clicks post friendId through Connet with the host context as the ActBackToUI callback. Avatar
 * taps store the row's id and type in ActArea and open PersonalCenter. updateSpecialItem calls a
 * named method by reflection on one widget of a visible row, found through getDeclaredMethod.
 */
package com.valvolor.app.adapter.registe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.FollowLogic;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaRenAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	public List<HashMap<String, Object>> mList;
	public ImageLoader imageLoader;
	/**
	 * Scratch value shared by all rows, overwritten by each bind and each click.
	 */
	private int foucesType;
	private int clickType;
	/**
	 * Follow state by list position, where index i holds row i's state; entries are only appended
	 * or set, never removed here.
	 */
	private ArrayList<Integer> foucesTypes = new ArrayList<Integer>();
	/**
	 * Highest position cached so far, -1 before any bind; the cache is only extended for positions
	 * above it.
	 */
	private int bigIndex = -1;

	public DaRenAdapter(Context context, List<HashMap<String, Object>> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<HashMap<String, Object>>();

		if (list != null) {
			this.mList = list;
		} else {
			this.mList = new ArrayList<HashMap<String, Object>>();
		}
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	@Override
	public int getCount() {
		return mList.size();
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
		final ViewHolder1 viewHolder1;
		final int index = position;
		View view = null;

		if (getCount() != 0) {

			// A new row inflates the layout and keeps its child views in a ViewHolder1 tag; a
			// recycled row reuses that holder, so each bind overwrites the previous row's values.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_registe_daren,
						null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.image = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder1.sex = (ImageView) convertView.findViewById(R.id.sex);

				viewHolder1.jlrz = (ImageView) convertView.findViewById(R.id.jlrz);
				viewHolder1.image_guanzhu = (ImageView) convertView
						.findViewById(R.id.image_guanzhu);
				viewHolder1.address = (ImageView) convertView.findViewById(R.id.address);
				viewHolder1.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder1.rl_guanzhu = (RelativeLayout) convertView
						.findViewById(R.id.rl_guanzhu);
				viewHolder1.tv_sign = (TextView) convertView
						.findViewById(R.id.tv_sign);
				viewHolder1.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = (ViewHolder1) convertView.getTag();
			}
			// 设置头像数据
			imageLoader.DisplayImage(mList.get(index).get("avatar").toString(),
					viewHolder1.image);
			// 设置名字数据
			if (!Tools.isStrNewEmpty(mList.get(index).get("nickname")
					.toString())) {
				viewHolder1.tv_name.setText(mList.get(index).get("nickname")
						.toString());
			} else {
				viewHolder1.tv_name.setText("昵称");
			}
			// 设置个性签名
			if (!Tools.isStrNewEmpty(mList.get(index).get("signature")
					.toString())) {
				viewHolder1.tv_sign.setText(mList.get(index).get("signature")
						.toString());
			} else {
				viewHolder1.tv_sign.setText("没有个性签名");
			}
			// 设置性别数据
			if ("0".equals(mList.get(index).get("gender").toString())) {
				viewHolder1.sex.setImageResource(R.drawable.dongtai_icon_nv);
			} else if ("1".equals(mList.get(index).get("gender").toString())) {
				viewHolder1.sex.setImageResource(R.drawable.dongtai_icon_nan);
			} else {
				viewHolder1.sex.setVisibility(View.GONE);
			}
			//设置教练认证
			if("0".equals(mList.get(index).get("isCertificated").toString())){
				viewHolder1.jlrz.setVisibility(View.GONE);
			}else if("1".equals(mList.get(index).get("isCertificated").toString())){
				viewHolder1.jlrz.setVisibility(View.VISIBLE);
				if ("0".equals(mList.get(index).get("gender")
						.toString())) {
					viewHolder1.jlrz.setBackgroundResource(R.drawable.faxian_icon_0_jiaolianrenzheng);
				} else if ("1".equals(mList.get(index).get("gender").toString())) {
					viewHolder1.jlrz.setBackgroundResource(R.drawable.faxian_icon_1_jiaolianrenzheng);
				} else {
					viewHolder1.jlrz.setBackgroundResource(R.drawable.faxian_icon_1_jiaolianrenzheng);
				}
			}else{
				viewHolder1.jlrz.setVisibility(View.GONE);
			}

			// Parsed on every bind but used only when this position is not cached yet; once
			// cached, the stored state wins over isFocus.
			foucesType = Integer.parseInt(mList.get(index).get("isFocus")
					.toString());

			// Positions skipped by a jump ahead, e.g. from 3 to 6, are first filled from their own
			// isFocus, so add(position, ...) always appends at the end.
			if (bigIndex < position) {
				for (int i = foucesTypes.size(); i < position; i++) {
					foucesTypes.add(Integer.parseInt(mList.get(i).get("isFocus")
							.toString()));
				}
				foucesTypes.add(position, foucesType);
				bigIndex = position;
			}

			// Drawing from the cache lets a state changed by a click survive scrolling and view
			// recycling.
			FollowLogic.showNoPersonalFollowState(viewHolder1.image_guanzhu,
					foucesTypes.get(position));
			// The listener is on the button itself, so findViewById on the clicked view returns
			// that same ImageView.
			viewHolder1.image_guanzhu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView guanzhu = (ImageView) v
							.findViewById(R.id.image_guanzhu);
					// States 1 and 2 first ask for confirmation, and only the dialog's second
					// button posts; any other state posts at once.
					if (1 == foucesTypes.get(position)
							|| 2 == foucesTypes.get(position)) {
						// 对话框 取消关注
						new DialogMgr(mContext, "", "确认不在关注TA吗？", "取消", "确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 取消关注
										// 调用接口

										Map<String, String> maps = new HashMap<String, String>();
										maps.put(
												"friendId",
												mList.get(index).get("id")
														.toString());

										Connet.getPostData(
												(ActBackToUI) mContext,
												mContext,
												maps,
												ConnData.getUrl()
														+ "account/update/accountFriend.htm",
												"0");

										// FollowLogic updates the icon and returns the new state,
										// which is written to the cache so the next bind and click
										// see it.
										foucesType = FollowLogic
												.clickNopersonalFollowState(
														guanzhu,
														foucesTypes
																.get(position));
										foucesTypes.set(position, foucesType);
									}
								});
					} else {
						// 关注
						// 调用接口
						Map<String, String> maps = new HashMap<String, String>();
						maps.put("friendId", mList.get(index).get("id")
								.toString());

						Connet.getPostData(
								(ActBackToUI) mContext,
								mContext,
								maps,
								ConnData.getUrl() + "account/update/accountFriend.htm", "0");

						foucesType = FollowLogic.clickNopersonalFollowState(
								guanzhu, foucesTypes.get(position));
						foucesTypes.set(position, foucesType);
					}
				}
			});
			viewHolder1.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Id and type go into ActArea under fixed keys before PersonalCenter is
					// launched.
					ActArea.addVal("PersonalCenter", mList.get(index).get("id")
							.toString());
					ActArea.addVal("PersonalCenterType", mList.get(position)
							.get("type").toString());
					Act.lauchIntent(mContext, PersonalCenter.class);
				}
			});
			view = convertView;
		}
		return view;
	}

	/**
	 * 更新某条Item
	 * 
	 * @param absListView
	 * @param posotion
	 * @throws Throwable
	 */
	public void updateSpecialItem(CustomListView absListView, int posotion,
			int widgetViewId, String methodName, Object[] paramValues,
			Class<?> paramType) throws Throwable {
		if (absListView == null) {
			throw new Throwable("absListView==null,are you kidding me?");
		}

		// Rows outside the visible range have no child view and are skipped without error.
		if (posotion < absListView.getFirstVisiblePosition()
				|| posotion > absListView.getLastVisiblePosition()) {
			// 该条目当前不可见
			return;
		}
		// Children are counted from the first visible position, with the +1 skipping child 0: for
		// example, position 7 with first visible 5 reads child 3.
		int relEffectPos = posotion - absListView.getFirstVisiblePosition();
		if (relEffectPos >= 0 && relEffectPos < absListView.getChildCount()) {
			View itemView = absListView.getChildAt((relEffectPos + 1));
			View widgetView = itemView.findViewById(widgetViewId);

			if (widgetView == null) {
				throw new Throwable(
						"widgetView==null,make sure is the right widgetViewId");
			}
			// paramType is a single class, so only one-parameter methods match; paramValues
			// becomes the argument array for invoke.
			Method method = getDeclaredMethod(widgetView, methodName, paramType);

			if (method == null) {
				throw new Throwable(
						"Not method found,make sure is the right methodName and paramType");
			}
			method.invoke(widgetView, paramValues);

		} else {
			throw new Throwable(
					"posotion is out of bounds,are you kidding me?");

		}
	}

	/**
	 * 在给定对象的类及其父类（不含Object）中查找给定的方法，找不到则返回null
	 * 
	 * @param object
	 *            需要查找的对象
	 * @param methodName
	 *            需要查找方法的名字
	 * @param parameterTypes
	 *            需要查找方法的参数类型
	 * @return 查找到的方法
	 */
	public Method getDeclaredMethod(Object object, String methodName,
			Class<?>... parameterTypes) {
		Method method = null;

		// Stops before Object, so methods declared only there are never found; the most derived
		// declaration is returned first.
		for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz
				.getSuperclass()) {
			try {
				method = clazz.getDeclaredMethod(methodName, parameterTypes);
				return method;
			} catch (NoSuchMethodException e) {
				// 继续在父类中查找
			}
		}

		return null;
	}
}
