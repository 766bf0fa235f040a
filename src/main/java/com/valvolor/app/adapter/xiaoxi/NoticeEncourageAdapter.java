/*
 * Binds each map to one "encouraged" notice row with avatar, nickname, createTime, a gender icon,
 * a fixed action label and the encouraged image. Rows are reused through the
 * ViewHolderNoticeEncourage kept as the view tag, so every field is set on each bind. Tapping the
 * image stores the entry's dynamic_id under DynamicDetailsDynamicID and opens DynamicDetails.
 * Tapping the avatar stores accountId and type for PersonalCenter and opens it.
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
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeEncourageAdapter extends BaseAdapter {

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
	public NoticeEncourageAdapter(Context pContext,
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
			ViewHolderNoticeEncourage viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_notice_encourage,
						null);
				viewHolder = new ViewHolderNoticeEncourage();
				viewHolder.image_notice_adapter_head = (ImageView) convertView
						.findViewById(R.id.image_notice_adapter_head);
				viewHolder.notice_adapter_sex = (ImageView) convertView
						.findViewById(R.id.notice_adapter_sex);
				viewHolder.notice_encourage_dynamic = (ImageView) convertView
						.findViewById(R.id.notice_encourage_dynamic);
				viewHolder.notice_adapter_name = (TextView) convertView
						.findViewById(R.id.notice_adapter_name);
				viewHolder.notice_fouces_time = (TextView) convertView
						.findViewById(R.id.notice_fouces_time);
				viewHolder.notice_fouces = (TextView) convertView
						.findViewById(R.id.notice_fouces);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderNoticeEncourage) convertView.getTag();
			}

			// gender is converted with toString, so each map must contain it. It is stored in a
			// field, but it is used only within this call.
			gender = mList.get(position).get("gender").toString();
			imageLoader.DisplayImage(mList.get(position).get("avatar")
					.toString(), viewHolder.image_notice_adapter_head);
			imageLoader.DisplayImage(mList.get(position).get("imageUrl")
					.toString(), viewHolder.notice_encourage_dynamic);
			// The label is fixed text and is set again on every bind, since the row views are
			// reused.
			viewHolder.notice_fouces.setText("鼓励了你");
			// When ConnData.JudgeNull returns true, the text is set to empty rather than left
			// alone, which also clears text left over from a reused row. The value itself must
			// still be non-null for toString.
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
			// Only "1" picks dongtai_icon_nan; any other gender string shows dongtai_icon_nv, the
			// reverse of NoticeCommentAdapter's default.
			if ("1".equals(gender)) {
				viewHolder.notice_adapter_sex
						.setImageResource(R.drawable.dongtai_icon_nan);
			} else {
				viewHolder.notice_adapter_sex
						.setImageResource(R.drawable.dongtai_icon_nv);
			}
			viewHolder.notice_encourage_dynamic
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The id is read from the key dynamic_id and handed over in ActArea
							// under DynamicDetailsDynamicID.
							ActArea.addVal("DynamicDetailsDynamicID",
									mList.get(position).get("dynamic_id")
											.toString());
							Act.lauchIntent(mContext, DynamicDetails.class);
						}
					});
			viewHolder.image_notice_adapter_head
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The person id here comes from accountId, not from id as in the fans
							// and comment adapters.
							ActArea.addVal("PersonalCenter",
									mList.get(position).get("accountId")
											.toString());
							ActArea.addVal("PersonalCenterType", mList
									.get(position).get("type").toString());
							Act.lauchIntent(mContext, PersonalCenter.class);
						}
					});
			view = convertView;
		}
		return view;
	}

}
