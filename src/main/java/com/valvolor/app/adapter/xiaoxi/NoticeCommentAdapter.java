/*
 * Binds each map in the list to one notice row showing nickname, visitTime, the avatar loaded
 * through ImageLoader, and a gender icon. Rows are inflated once and then reused through the
 * ViewHolderNoticeComment stored as the view tag. Tapping the avatar stores the entry's "id" and
 * "type" in ActArea under PersonalCenter and PersonalCenterType, then opens PersonalCenter.
 */
package com.valvolor.app.adapter.xiaoxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeCommentAdapter extends BaseAdapter{
	
	Context mContext;
	private LayoutInflater mInflater;
	private String gender;
	private String recommendStr;
	private HashMap<String, Object> dataMap;
	public  List<HashMap<String, Object>> mList;
	public  ImageLoader imageLoader;
		
	/**
	 * 构造函数
	 * @param pContext
	 * @param pList
	 */
	public NoticeCommentAdapter(Context pContext,List<HashMap<String, Object>> pList) {
		this.mContext = pContext; 
		this.mInflater = LayoutInflater.from(pContext);
		this.mList = new ArrayList<HashMap<String, Object>>();
		// The caller's list is shared by reference; null becomes an empty list.
		if(pList != null){
			this.mList = pList;
		}else{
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
			ViewHolderNoticeComment viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_notice_comment, null);
				viewHolder = new ViewHolderNoticeComment();
				viewHolder.image_comment_adapter_head = (ImageView) convertView.findViewById(R.id.image_comment_adapter_head);
				viewHolder.comment_encourage_dynamic = (ImageView) convertView.findViewById(R.id.comment_encourage_dynamic);
				viewHolder.comment_adapter_sex = (ImageView) convertView.findViewById(R.id.comment_adapter_sex);
				viewHolder.comment_adapter_name = (TextView) convertView.findViewById(R.id.comment_adapter_name);
				viewHolder.comment_fouces = (TextView) convertView.findViewById(R.id.comment_fouces);
				viewHolder.comment_fouces_time = (TextView) convertView.findViewById(R.id.comment_fouces_time);
				
				viewHolder.comment_notice_text = (TextView) convertView.findViewById(R.id.comment_notice_text);
				viewHolder.comment_notice_jump = (TextView) convertView.findViewById(R.id.comment_notice_jump);
				viewHolder.comment_notice_time = (TextView) convertView.findViewById(R.id.comment_notice_time);

				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolderNoticeComment)convertView.getTag();
			}

			// Each map needs non-null nickname, visitTime and avatar values, because toString is
			// called on them directly and a missing key throws NullPointerException.
			viewHolder.comment_adapter_name.setText(mList.get(position).get("nickname").toString());
			viewHolder.comment_notice_time.setText(mList.get(position).get("visitTime").toString());
			imageLoader.DisplayImage(mList.get(position).get("avatar").toString(), viewHolder.image_comment_adapter_head);
			// Gender is matched only as the string "1" or "0". Anything else, including a number
			// or a missing key, falls to the last branch and shows the same icon as "1".
			if("1".equals(mList.get(position).get("gender"))){
				viewHolder.comment_adapter_sex.setImageResource(R.drawable.dongtai_icon_nan);
			}else if("0".equals(mList.get(position).get("gender"))){
				viewHolder.comment_adapter_sex.setImageResource(R.drawable.dongtai_icon_nv);
			}else{
				viewHolder.comment_adapter_sex.setImageResource(R.drawable.dongtai_icon_nan);
			}
			
			// position is captured at bind time, but id and type are read only when the avatar is
			// tapped, and both must be non-null then.
			viewHolder.image_comment_adapter_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActArea.addVal("PersonalCenter", mList.get(position).get("id").toString());
					ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
					Act.lauchIntent(mContext, PersonalCenter.class);
				}
			});
			view = convertView;
		}
		return view;
	}

}
