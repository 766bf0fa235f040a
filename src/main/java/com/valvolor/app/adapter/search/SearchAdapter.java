/*
 * Binds search result rows, each a map of string keys, to list_search rows with avatar, name,
 * signature and a follow control. As in DaRenAdapter, foucesTypes caches follow state per
 * position, seeded from each row's isFocus and then changed by clicks. Here each click also writes
 * the new state back into the row map, and notifyDataSetChanged clears the cache so it is rebuilt
 * from those maps. Follow clicks require the global login flag and post friendId through Connet,
 * while avatar taps open PersonalCenter via ActArea.
 */
package com.valvolor.app.adapter.search;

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
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.FollowLogic;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.login.Login;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAdapter extends BaseAdapter {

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
	 * Highest cached position; positions skipped over are cached from their own isFocus values
	 * first.
	 */
	private int bigIndex = -1;
	/**
	 * Follow state by list position, rebuilt from the row maps after each notifyDataSetChanged.
	 */
	private ArrayList<Integer> foucesTypes = new ArrayList<Integer>();

	public SearchAdapter(Context context, List<HashMap<String, Object>> list) {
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
	public void notifyDataSetChanged() {
		foucesTypes.clear();
		bigIndex = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder1 viewHolder1;
		final int index = position;
		View view1 = null;

		if (getCount() != 0) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_search, null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.image = (ImageView) convertView.findViewById(R.id.image);
				viewHolder1.image_guanzhu = (ImageView) convertView.findViewById(R.id.image_guanzhu);
				viewHolder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder1.rl_guanzhu = (RelativeLayout) convertView.findViewById(R.id.rl_guanzhu);
				viewHolder1.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = (ViewHolder1) convertView.getTag();
			}
			// 设置头像数据
			imageLoader.DisplayImage(mList.get(index).get("avatar").toString(), viewHolder1.image);
			// 设置名字数据
			if (!Tools.isStrNewEmpty(mList.get(index).get("nickname").toString())) {
				viewHolder1.tv_name.setText(mList.get(index).get("nickname")
						.toString());
			} else {
				viewHolder1.tv_name.setText("昵称");
			}
			// 设置个性签名
			if (!Tools.isStrNewEmpty(mList.get(index).get("signature").toString())) {
				viewHolder1.tv_sign.setText(mList.get(index).get("signature").toString());
			} else {
				viewHolder1.tv_sign.setText("没有个性签名");
			}

			foucesType = Integer.parseInt(mList.get(position).get("isFocus").toString());

			if (bigIndex < position) {
				// For example, a first bind at position 2 after a reset reads entries 0 and 1 from
				// their maps, then add(2, ...) appends at index 2.
				while (foucesTypes.size() < position) {
					foucesTypes.add(Integer.parseInt(mList.get(foucesTypes.size()).get("isFocus").toString()));
				}
				foucesTypes.add(position, foucesType);
				bigIndex = position;
			}

			FollowLogic.showNoPersonalFollowState(viewHolder1.image_guanzhu, foucesTypes.get(position));

			viewHolder1.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ActArea.addVal("PersonalCenter", mList.get(index).get("id").toString());
					ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
					Act.lauchIntent(mContext, PersonalCenter.class);
				}
			});
			// The listener is on the surrounding layout, so the icon is looked up as its child.
			viewHolder1.rl_guanzhu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View arg0) {
					// Without a login, the Login screen opens and nothing is posted or changed.
					if (!ConnData.loginState) {
						Act.lauchIntent(mContext, Login.class);
						return;
					}
					final ImageView guanzhu = (ImageView) arg0
							.findViewById(R.id.image_guanzhu);

					// States 1 and 2 need dialog confirmation, while any other state follows at
					// once. Both paths post the same request, then update the icon, cache and row
					// map together.
					if (1 == foucesTypes.get(position) || 2 == foucesTypes.get(position)) {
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
										maps.put("friendId", mList.get(index)
												.get("id").toString());

										Connet.getPostData((ActBackToUI) mContext, mContext, maps,
												ConnData.getUrl() + "account/update/accountFriend.htm", "0");

										foucesType = FollowLogic
												.clickNopersonalFollowState(guanzhu,
														foucesTypes.get(position));
										foucesTypes.set(position, foucesType);
										// The row map keeps the new state after
										// notifyDataSetChanged clears the cache.
										mList.get(position).put("isFocus", foucesType);
									}
								});
					} else {
						// 关注
						// 调用接口
						Map<String, String> maps = new HashMap<String, String>();
						maps.put("friendId", mList.get(index).get("id").toString());

						Connet.getPostData((ActBackToUI) mContext, mContext, maps,
								ConnData.getUrl() + "account/update/accountFriend.htm", "0");

						foucesType = FollowLogic.clickNopersonalFollowState(guanzhu,
								foucesTypes.get(position));
						foucesTypes.set(position, foucesType);
						mList.get(position).put("isFocus", foucesType);
					}
				}
			});
			view1 = convertView;
		}
		return view1;
	}
}
