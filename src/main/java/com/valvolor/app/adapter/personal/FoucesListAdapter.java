/*
 * Feeds list_praise rows with user records for a followed-users list, showing each user's avatar,
 * nickname and signature with a follow toggle and a link to their profile. getView recycles rows
 * through a view holder and draws each follow icon from foucesTypes, a cache indexed by position.
 * That cache is filled from a record's isFocused value only when its slot is empty. Clicks post
 * the change to the server, redraw the icon through FollowLogic and store the new state in both
 * the cache and the record. notifyDataSetChanged resets the cache so the following binds rebuild
 * it from the list.
 */
package com.valvolor.app.adapter.personal;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 关注列表页面的适配器
 * 
 */
public class FoucesListAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the same list object the caller passed in, so state written into its maps is shared
	 * with the caller.
	 */
	public List<HashMap<String, Object>> mList;
	public ImageLoader imageLoader;
	// 动态详情数据接口
	private String detailsUrl = ConnData.url + "dynamic/detail.htm?format=json&dynamicId=";
	// 动态详情评论列表数据接口
	private String detailsCommmentUrl = ConnData.url + "dynamic/replylist.htm?format=json&dynamicId=";
	// 动态回复接口
	private String commmentForUrl = ConnData.url + "dynamic/reply.htm?format=json";
	// 储存动态ID的变量
	private String dynamicId;
	// 判断是否已经赞过
	private String isAgree = "";
	// 动态点赞数的统计
	private int zanNumber = 0;
	// 当前的关注状态
	private int foucesType;
	// 储存动态信息的HashMap
	private HashMap<String, Object> dataMap;
	// 每一项的关注状态
	private ArrayList<Integer> foucesTypes = new ArrayList<Integer>();
	// 已记录关注状态的最大位置
	private int bigIndex = -1;
	/**
	 * A null argument becomes an empty list, which keeps getCount at zero instead of failing.
	 */
	public FoucesListAdapter(Context mContext, List<HashMap<String, Object>> list) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<HashMap<String, Object>>();
		if (list != null) {
			mList = list;
		} else {
			mList = new ArrayList<HashMap<String, Object>>();
		}
		imageLoader = new ImageLoader(mContext.getApplicationContext(),"notBG");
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
		// After this reset every position is seeded again from mList. Toggles made earlier remain
		// because the record's isFocused was already updated on click.
		foucesTypes.clear();
		bigIndex = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view1 = null;
		ViewHolderFouces holder = null;
		if (getCount() != 0) {
			// A new row has its views found once and the holder stored in its tag, and a recycled
			// row reuses that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_praise, null);
				holder = new ViewHolderFouces();
				holder.image_praise_adapter_head = (ImageView) convertView
						.findViewById(R.id.image_praise_adapter_head);
				holder.image_praise_adapter_guanzhu = (ImageView) convertView
						.findViewById(R.id.image_praise_adapter_guanzhu);
				holder.praise_adapter_name = (TextView) convertView.findViewById(R.id.praise_adapter_name);
				holder.tv_praise_adapter_sign = (TextView) convertView.findViewById(R.id.tv_praise_adapter_sign);
				holder.praise_adapter_guanzhu = (RelativeLayout) convertView.findViewById(R.id.praise_adapter_guanzhu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderFouces) convertView.getTag();
			}

			imageLoader.DisplayImage(mList.get(position).get("avatar").toString(), holder.image_praise_adapter_head);
			// Blank values are written as empty text rather than skipped, so a reused row cannot
			// show another user's details.
			if(ConnData.JudgeNull( mList.get(position).get("nickname").toString())){
				holder.praise_adapter_name.setText("");
			}else{
				holder.praise_adapter_name.setText(mList.get(position).get("nickname").toString());
			}
			if(ConnData.JudgeNull(mList.get(position).get("signature").toString())){
				holder.tv_praise_adapter_sign.setText("");
			}else{
				holder.tv_praise_adapter_sign.setText(mList.get(position).get("signature").toString());
			}
			
			if (ConnData.loginState) {
				// The logged-in user's own row gets no follow button.
				if (ConnData.getId().equals(mList.get(position).get("id").toString())) {
					holder.image_praise_adapter_guanzhu.setVisibility(View.GONE);
				} else {
					holder.image_praise_adapter_guanzhu.setVisibility(View.VISIBLE);
				}
			}
			
			final ViewHolderFouces holdFouces = holder;
			
			// parseInt over toString handles both the original value and the Integer stored by a
			// click, for example Integer 1 becomes "1" and then 1.
			foucesType = Integer.parseInt(mList.get(position).get("isFocused").toString());
			// Each position is cached once, so local toggles are not overwritten by the list data
			// on rebind. Positions may first appear in any order.
			if(bigIndex < position || foucesTypes.get(position) == null){
				while(foucesTypes.size() <= position){
					foucesTypes.add(null);
				}
				foucesTypes.set(position, foucesType);
				bigIndex = Math.max(bigIndex, position);
			}
			
			FollowLogic.showNoPersonalFollowState(holdFouces.image_praise_adapter_guanzhu, foucesTypes.get(position));
			
			holdFouces.image_praise_adapter_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// PersonalCenter takes its user id and type from ActArea, so both are stored
					// before the launch.
					ActArea.addVal("PersonalCenter", mList.get(position).get("id").toString());
					ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
					Act.lauchIntent(mContext, PersonalCenter.class);
				}
			});
			
			holdFouces.praise_adapter_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Without a login, the click opens the login screen instead of changing
					// anything.
					if(!ConnData.loginState){
						Act.lauchIntent(mContext, Login.class);
					}else{
						// 判断是否为关注状态
						ImageView iv = (ImageView)arg0.findViewById(R.id.image_praise_adapter_guanzhu);
						// 1 and 2 mean the user is followed, and unfollowing asks for
						// confirmation. The cached Integer is unboxed, which needs getView to have
						// filled this slot.
						if (1 == foucesTypes.get(position) || 2 == foucesTypes.get(position)) {
							// The first listener does nothing, so that choice leaves the state
							// unchanged.
							new DialogMgr(mContext, "", "确认不在关注TA吗？","取消","确定", new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
								}
						
							}, new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("friendId", mList.get(position).get("id").toString());
									// The Context must implement ActBackToUI for this cast. The
									// row's id is sent as friendId with tag "3".
									Connet.getPostData((ActBackToUI) mContext, mContext, map, ConnData.getUrl()
											+ "account/update/accountFriend.htm", "3");
									// Cache and record both receive FollowLogic's result, keeping
									// later binds consistent with the icon.
									foucesType = FollowLogic.clickNopersonalFollowState(iv, foucesTypes.get(position));
									foucesTypes.set(position, foucesType);
									mList.get(position).put("isFocused", foucesType);
								}
							});
						} else {
							// Following skips the dialog but repeats the confirmed branch's
							// request and updates.
							Map<String, String> map = new HashMap<String, String>();
							map.put("friendId", mList.get(position).get("id").toString());
							Connet.getPostData((ActBackToUI) mContext, mContext, map, ConnData.getUrl()
									+ "account/update/accountFriend.htm", "3");
							foucesType = FollowLogic.clickNopersonalFollowState(iv, foucesTypes.get(position));
							foucesTypes.set(position, foucesType);
							mList.get(position).put("isFocused", foucesType);
						}
					}
					
				}
			});
			view1 = convertView;
		}
		return view1;
	}
}
