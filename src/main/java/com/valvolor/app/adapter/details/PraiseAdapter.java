/*
 * Fills list_praise rows with users from a list of maps, showing avatar, nickname, signature and a
 * follow icon, and reuses rows through a ViewHolderPraise tag. Follow state per position is cached
 * in foucesTypes, filled lazily from each map's isFocus as positions are bound and bounded by
 * bigIndex; notifyDataSetChanged clears both so the cache is rebuilt from the maps. Tapping the
 * follow area opens Login when logged out. When logged in, it posts the friendId to
 * accountFriend.htm, first asking for confirmation when the state is 1 or 2, then updates the
 * icon, the cache and the map. The context must implement ActBackToUI, since it is cast to one for
 * the post call.
 */
package com.valvolor.app.adapter.details;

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

public class PraiseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public List<HashMap<String, Object>> mList;// 定义一个ArrayList返回值类型为Map类型的变量mList
	Context mContext;

	private String detailsUrl, detailsCommmentUrl;
	private String commmentForUrl, dynamicId;
	// 判断获取的赞变赞状态
	
	private String isAgree = "";
	private HashMap<String, Object> dataMap;
	/**
	 * Scratch value shared by getView and the click handlers; each writes it before reading it, so
	 * it carries no row's state between calls.
	 */
	private int zanNumber = 0, foucesType;
	/**
	 * Follow state indexed by list position, filled for positions 0 through bigIndex.
	 */
	private ArrayList<Integer> foucesTypes = new ArrayList<Integer>();
	public ImageLoader imageLoader;
	/**
	 * Highest position cached in foucesTypes; -1 means the cache is empty.
	 */
	private int bigIndex = -1;

	@SuppressWarnings("unchecked")
	public PraiseAdapter(Context pContext, List<HashMap<String, Object>> pList) {
		detailsUrl = ConnData.url + "dynamic/detail.htm?" + "format=json"
				+ "&dynamicId=";
		detailsCommmentUrl = ConnData.url + "dynamic/replylist.htm?format=json" + "&dynamicId=";
		commmentForUrl = ConnData.url + "dynamic/reply.htm?format=json";
		mContext = pContext;
		mInflater = LayoutInflater.from(pContext);
		mList = new ArrayList<HashMap<String, Object>>();
		if (pList != null) {// 验证获得的参数不为空,然后赋值给全局变量使用
			mList = (List<HashMap<String, Object>>) pList;
		} else {
			mList = new ArrayList<HashMap<String, Object>>();// 如果参数为空,则给全局变量一个空值
		}
		imageLoader = new ImageLoader(pContext.getApplicationContext(),"notBG");
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// Drops the cache so follow states changed in mList are read again on the next binds.
		foucesTypes.clear();
		bigIndex = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getCount() == 0) {
			return null;
		}
		ViewHolderPraise holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_praise, null);
			holder = new ViewHolderPraise();
			holder.image_praise_adapter_head = (ImageView) convertView
					.findViewById(R.id.image_praise_adapter_head);
			holder.image_praise_adapter_guanzhu = (ImageView) convertView.findViewById(R.id.image_praise_adapter_guanzhu);
			holder.praise_adapter_name = (TextView) convertView
					.findViewById(R.id.praise_adapter_name);
			holder.tv_praise_adapter_sign = (TextView) convertView
					.findViewById(R.id.tv_praise_adapter_sign);
			holder.praise_adapter_guanzhu = (RelativeLayout) convertView.findViewById(R.id.praise_adapter_guanzhu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderPraise) convertView.getTag();
		}
		imageLoader.DisplayImage(mList.get(position)
				.get("avatar").toString(), holder.image_praise_adapter_head);
		// Setting empty text when ConnData.JudgeNull accepts the value stops a recycled row from
		// keeping the previous user's name; the signature below works the same way.
		if (ConnData.JudgeNull(mList.get(position).get("nickname").toString())) {
			holder.praise_adapter_name.setText("");
		} else {
			holder.praise_adapter_name.setText(mList.get(position)
					.get("nickname").toString());
		}
		if (ConnData.JudgeNull(mList.get(position).get("signature").toString())) {
			holder.tv_praise_adapter_sign.setText("");
		} else {
			holder.tv_praise_adapter_sign.setText(mList.get(position)
					.get("signature").toString());
		}
		// The icon is hidden on the row whose id matches the logged-in user; when logged out, its
		// visibility is left as the layout or the recycled row set it.
		if (ConnData.loginState) {
			if (ConnData.getId().equals(mList.get(position).get("id").toString())) {
				holder.image_praise_adapter_guanzhu.setVisibility(View.GONE);
			} else {
				holder.image_praise_adapter_guanzhu.setVisibility(View.VISIBLE);
			}
		}

		// isFocus must hold an integer, as text or as a number, or parseInt throws.
		foucesType = Integer.parseInt(mList.get(position).get("isFocus")
				.toString());
		// Cache entries are added only past bigIndex. From an empty cache, binding position 3
		// first fills 0, 1 and 2 from their maps, puts position 3's state at index 3 and makes
		// bigIndex 3. Binding position 1 later reads the cache, so a state changed by a tap is
		// kept.
		if (bigIndex < position) {
			while (foucesTypes.size() < position) {
				foucesTypes.add(Integer.parseInt(mList.get(foucesTypes.size()).get("isFocus").toString()));
			}
			foucesTypes.add(position, foucesType);
			bigIndex = position;
		}

		FollowLogic.showNoPersonalFollowState(holder.image_praise_adapter_guanzhu,
				foucesTypes.get(position));
		holder.image_praise_adapter_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("PersonalCenter", mList.get(position).get("id").toString());
				ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
				Act.lauchIntent(mContext, PersonalCenter.class);
			}
		});

		// The listener sits on the container, so the icon is looked up inside the tapped view.
		holder.praise_adapter_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ConnData.loginState) {
					Act.lauchIntent(mContext, Login.class);
				} else {
					final ImageView view=(ImageView)v.findViewById(R.id.image_praise_adapter_guanzhu);
					// States 1 and 2 need confirmation in a dialog whose cancel button does
					// nothing; other states follow at once.
					if (1==foucesTypes.get(position) || 2==foucesTypes.get(position) ) {
						new DialogMgr(
								mContext,
								"", "确认不在关注TA吗？",
								"取消",
								"确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View v1) {

									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v1) {
										Map<String, String> map = new HashMap<String, String>();
										map.put("friendId", mList.get(position).get("id").toString());
										// The request is posted and the icon switched right away,
										// without waiting for the reply; the new state goes into
										// both the cache and the map so it survives
										// notifyDataSetChanged clearing the cache.
										Connet.getPostData((ActBackToUI) mContext, mContext, map, ConnData.getUrl()+"account/update/accountFriend.htm", "1");
										foucesType = FollowLogic.clickNopersonalFollowState(view, foucesTypes.get(position));
										foucesTypes.set(position, foucesType);
										mList.get(position).put("isFocus", foucesType);
									}
								});
					} else {
						// Same request and updates as the confirm branch, without the dialog.
						Map<String, String> map = new HashMap<String, String>();
						map.put("friendId", mList.get(position).get("id").toString());
						Connet.getPostData((ActBackToUI) mContext, mContext, map, ConnData.getUrl()+"account/update/accountFriend.htm", "1");
						foucesType = FollowLogic.clickNopersonalFollowState(view, foucesTypes.get(position));
						foucesTypes.set(position, foucesType);
						mList.get(position).put("isFocus", foucesType);
					}
				}
			}
		});
		return convertView;
	}
}
