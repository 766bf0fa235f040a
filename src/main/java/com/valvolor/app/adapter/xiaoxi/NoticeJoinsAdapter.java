/*
 * Binds mention, reply and comment notices to list rows: getView inflates list_notice_joins once
 * per recycled row and caches its views in a ViewHolderNoticeJoins tag. It then fills the text,
 * time, avatar, preview image and gender icon from the row's map. The row's differType and type
 * choose the action label and which keys supply the text and the two ids. Each bind attaches fresh
 * click listeners that store values in ActArea and then open DynamicDetails or PersonalCenter
 * through Act.lauchIntent.
 */
package com.valvolor.app.adapter.xiaoxi;

import android.content.Context;
import android.util.Log;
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

/**
 * 小汗推送消息
 */
public class NoticeJoinsAdapter extends BaseAdapter{
	Context mContext;
	private LayoutInflater mInflater;
	private String recommendStr;
	private String gender;
	/**
	 * replyDynamicDetails and DynamicDetailsDynamicID are rewritten by each getView call, so they
	 * only hold the ids of the row bound most recently.
	 */
	private String replyDynamicDetails;
	private String DynamicDetailsDynamicID;
	private HashMap<String, Object> dataMap; 
	public ImageLoader imageLoader;
	public List<HashMap<String, Object>> mList;
	
	/**
	 * 加载信息
	 * @param pContext
	 * @param pList
	 */
	public NoticeJoinsAdapter(Context pContext, List<HashMap<String, Object>> pList) {
		mContext = pContext;
		mInflater = LayoutInflater.from(pContext);
		mList =  new ArrayList<HashMap<String, Object>>();
		// The caller's list is stored itself, not copied, so later edits to it appear after
		// notifyDataSetChanged; a null list becomes an empty one, and getCount then returns 0.
		if(null!=pList){
			mList = pList;
		}else{
			mList = new ArrayList<HashMap<String, Object>>();
		}
		// One ImageLoader serves every row of this adapter and is built on the application context
		// rather than on the passed context.
		imageLoader = new ImageLoader(pContext.getApplicationContext(),"notBG");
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
		// The id is just the row position, so it shifts when rows are inserted or removed above
		// it.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (this.getCount() == 0) {
			return null;
		}
		ViewHolderNoticeJoins holder;
		
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_notice_joins, null);
			holder = new ViewHolderNoticeJoins();
			
			holder.image_joins_adapter_head = (ImageView) convertView.findViewById(R.id.image_joins_adapter_head);
			holder.joins_encourage_dynamic = (ImageView) convertView.findViewById(R.id.joins_encourage_dynamic);
			
			holder.joins_adapter_sex = (ImageView) convertView.findViewById(R.id.joins_adapter_sex);
			
			holder.joins_adapter_name = (TextView) convertView.findViewById(R.id.joins_adapter_name);
			holder.joins_fouces = (TextView) convertView.findViewById(R.id.joins_fouces);
			holder.joins_fouces_time = (TextView) convertView.findViewById(R.id.joins_fouces_time);
			holder.joins_notice_text = (TextView) convertView.findViewById(R.id.joins_notice_text);
			holder.joins_notice_jump = (TextView) convertView.findViewById(R.id.joins_notice_jump);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolderNoticeJoins) convertView.getTag();
		}
		// With differType "1", type "0" shows "@了你" with the text key, and any other type shows
		// "回复了你" with commentText. The ids come from commentAccountId and dynamicId. Every key
		// read here must be present, since toString on a missing value throws
		// NullPointerException.
		if("1".equals(mList.get(position).get("differType").toString())){
			holder.joins_fouces.setText("@了你");
			if("0".equals(mList.get(position).get("type").toString())){
				holder.joins_notice_text.setText(mList.get(position).get("text").toString());
			}else{
				holder.joins_fouces.setText("回复了你");
				holder.joins_notice_text.setText(mList.get(position).get("commentText").toString());
			}
			replyDynamicDetails = mList.get(position).get("commentAccountId").toString(); 
			
			DynamicDetailsDynamicID = mList.get(position).get("dynamicId").toString();
		}else if("2".equals(mList.get(position).get("differType").toString())){
			if("0".equals(mList.get(position).get("type").toString())){
				holder.joins_fouces.setText("评论了你");
			}else{
				holder.joins_fouces.setText("回复了你");
			}
			holder.joins_notice_text.setText(mList.get(position).get("text").toString());
			
			DynamicDetailsDynamicID = mList.get(position).get("dynamic_id").toString();
			replyDynamicDetails = mList.get(position).get("accountId").toString(); 
		}
		// the listeners below must use this row's ids, not the ones of the last row bound
		final String dynamicId = DynamicDetailsDynamicID;
		final String replyId = replyDynamicDetails;
		
		holder.joins_fouces_time.setText(mList.get(position).get("createTime").toString());
		
		imageLoader.DisplayImage(mList.get(position).get("avatar").toString(), holder.image_joins_adapter_head);
		
		// The preview is shown for rows with an image URL and hidden otherwise, so a recycled row
		// does not keep an earlier row's image.
		if (!ConnData.JudgeNull(mList.get(position).get("imageUrl"))) {
			imageLoader.DisplayImage(mList.get(position).get("imageUrl").toString(), holder.joins_encourage_dynamic);
			holder.joins_encourage_dynamic.setVisibility(View.VISIBLE);
		} else {
			holder.joins_encourage_dynamic.setVisibility(View.GONE);
		}
		
		
		// The jump link colour follows ConnData.userSex: appmain when true, appNmain when false.
		if(ConnData.userSex){
			holder.joins_notice_jump.setTextColor(mContext.getResources().getColor(R.color.appmain));
		}else{
			holder.joins_notice_jump.setTextColor(mContext.getResources().getColor(R.color.appNmain));
		}
		
		// "1" and any unrecognised value show dongtai_icon_nan; only "0" shows dongtai_icon_nv.
		if("1".equals(mList.get(position).get("gender").toString())){
			holder.joins_adapter_sex.setImageResource(R.drawable.dongtai_icon_nan);
		}else if("0".equals(mList.get(position).get("gender").toString())){
			holder.joins_adapter_sex.setImageResource(R.drawable.dongtai_icon_nv);
		}else {
			holder.joins_adapter_sex.setImageResource(R.drawable.dongtai_icon_nan);
		}
		
		// Listeners are replaced on every bind, so a recycled row does not keep the previous row's
		// handler. The jump sets ConnData.isJumpCommetn and stores the dynamic id, the reply id
		// and commentAccountNickName in ActArea before opening DynamicDetails. The nickname is
		// read from the list at click time.
		holder.joins_notice_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnData.isJumpCommetn = true;
				ActArea.addVal("DynamicDetailsDynamicID", dynamicId);
				ActArea.addVal("replyDynamicDetails", replyId);
				ActArea.addVal("replyNameDynamicDetails", mList.get(position).get("commentAccountNickName").toString() );
				Log.i("DynamicDetailsDynamicID", dynamicId);
	        	Act.lauchIntent(mContext, DynamicDetails.class);
			}
		});
		// Tapping the avatar stores the reply id and accountType under the PersonalCenter keys,
		// then opens PersonalCenter.
		holder.image_joins_adapter_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("PersonalCenter",replyId);
				ActArea.addVal("PersonalCenterType", mList.get(position).get("accountType").toString());
				Act.lauchIntent(mContext, PersonalCenter.class);	
			}
		});
		// Tapping the preview stores only the dynamic id before opening DynamicDetails.
		holder.joins_encourage_dynamic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("DynamicDetailsDynamicID", dynamicId);
				Act.lauchIntent(mContext, DynamicDetails.class);
			}
		});
		return convertView;
	}
	
	
}
