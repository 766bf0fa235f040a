/*
 * Binds each map to one follower notice row showing the avatar, nickname, createTime and a gender
 * icon. The row views are reused through the ViewHolderNoticeFans kept as the tag. Tapping the
 * avatar stores the entry's "id" and "type" in ActArea for PersonalCenter and opens that screen.
 */
package com.valvolor.app.adapter.xiaoxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeFansAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	private String gender;
	private HashMap<String, Object> dataMap;
	public List<HashMap<String, Object>> mList;
	public ImageLoader imageLoader;

	/**
	 * 构造函数
	 * 
	 * @param pContext
	 * @param pList
	 */
	public NoticeFansAdapter(Context pContext,
			List<HashMap<String, Object>> pList) {
		this.mContext = pContext;
		this.mInflater = LayoutInflater.from(pContext);
		this.mList = new ArrayList<HashMap<String, Object>>();
		// The caller's list is shared by reference; null becomes an empty list.
		if (pList != null) {
			this.mList = pList;
		} else {
			this.mList = new ArrayList<HashMap<String, Object>>();
		}
		imageLoader = new ImageLoader(pContext.getApplicationContext(), "notBG");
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (getCount() != 0) {
			ViewHolderNoticeFans viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_notice_fans, null);
				viewHolder = new ViewHolderNoticeFans();
				viewHolder.image_notice_adapter_head = (ImageView) convertView
						.findViewById(R.id.image_notice_adapter_head);
				viewHolder.notice_adapter_sex = (ImageView) convertView
						.findViewById(R.id.notice_adapter_sex);
				viewHolder.notice_adapter_name = (TextView) convertView
						.findViewById(R.id.notice_adapter_name);
				viewHolder.notice_fouces_time = (TextView) convertView
						.findViewById(R.id.notice_fouces_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderNoticeFans) convertView.getTag();
			}

			// gender, like avatar, must be present and non-null, because toString is called on it
			// directly.
			gender = mList.get(position).get("gender").toString();
			imageLoader.DisplayImage(mList.get(position).get("avatar")
					.toString(), viewHolder.image_notice_adapter_head);
			// When ConnData.JudgeNull returns true, the field is blanked explicitly, so a reused
			// row does not keep the previous entry's text.
			if (ConnData.JudgeNull(mList.get(position).get("nickname")
					.toString())) {
				viewHolder.notice_adapter_name.setText("");
			} else {
				viewHolder.notice_adapter_name.setText(mList.get(position)
						.get("nickname").toString());
			}
			if (ConnData.JudgeNull(mList.get(position).get("createTime")
					.toString())) {
				viewHolder.notice_fouces_time.setText("");
			} else {
				viewHolder.notice_fouces_time.setText(mList.get(position)
						.get("createTime").toString());
			}
			// Only the string "1" selects dongtai_icon_nan; every other value shows
			// dongtai_icon_nv.
			if ("1".equals(gender)) {
				viewHolder.notice_adapter_sex
						.setImageResource(R.drawable.dongtai_icon_nan);
			} else {
				viewHolder.notice_adapter_sex
						.setImageResource(R.drawable.dongtai_icon_nv);
			}
			viewHolder.image_notice_adapter_head
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// id and type are read when the avatar is tapped, not when bound, so
							// they must be non-null in the map at that moment.
							ActArea.addVal("PersonalCenter",
									mList.get(position).get("id").toString());
							ActArea.addVal("PersonalCenterType",
									mList.get(position).get("type").toString());
							Act.lauchIntent(mContext, PersonalCenter.class);
						}
					});
			view = convertView;
		}
		return view;
	}

}
