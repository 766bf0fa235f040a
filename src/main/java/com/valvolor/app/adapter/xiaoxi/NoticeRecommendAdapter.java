/*
 * Binds notices that a dynamic was recommended: getView inflates list_notice_recommend once per
 * recycled row and caches its views in a ViewHolderNoticeRecommend tag. It fills the headline,
 * time and preview image from the row's map. The headline label comes from recommend_type, and
 * tapping the preview stores the dynamic id in ActArea and opens DynamicDetails.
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
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小汗推送消息
 */
public class NoticeRecommendAdapter extends BaseAdapter{
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * recommendStr is shared across rows and set by the switch in getView before each headline is
	 * built.
	 */
	private String recommendStr;
	private String gender;
	private HashMap<String, Object> dataMap; 
	public ImageLoader imageLoader;
	public List<HashMap<String, Object>> mList;
	
	/**
	 * 加载信息
	 * @param pContext
	 * @param pList
	 */
	public NoticeRecommendAdapter(Context pContext, List<HashMap<String, Object>> pList) {
		mContext = pContext;
		mInflater = LayoutInflater.from(pContext);
		mList =  new ArrayList<HashMap<String, Object>>();
		// A null list becomes an empty one; otherwise the caller's list is kept by reference.
		if(null!=pList){
			mList = pList;
		}else{
			mList = new ArrayList<HashMap<String, Object>>();
		}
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
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (this.getCount() == 0) {
			return null;
		}
		ViewHolderNoticeRecommend holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_notice_recommend, null);
			holder = new ViewHolderNoticeRecommend();
			holder.recommend_encourage_dynamic = (ImageView) convertView.findViewById(R.id.recommend_encourage_dynamic);
			
			holder.recommend_adapter_name = (TextView) convertView.findViewById(R.id.recommend_adapter_name);
			holder.recommend_fouces = (TextView) convertView.findViewById(R.id.recommend_fouces);
			holder.recommend_notice_jump = (TextView) convertView.findViewById(R.id.recommend_notice_jump);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolderNoticeRecommend) convertView.getTag();
		}
		
		// recommend_type is parsed as an int, so a non-numeric value throws NumberFormatException.
		// The values 0 to 3 map to the four labels; for example, "2" yields the headline
		// 您的动态已被小汗推荐至首页-明星教练.
		switch(Integer.parseInt(mList.get(position).get("recommend_type").toString())){
		case 0:
			recommendStr="首页精选";
			break;
		case 1:
			recommendStr="约汗达人";
			break;
		case 2:
			recommendStr="明星教练";
			break;
		case 3:
			recommendStr="热门动态";
			break;
		default:
			break;
		}
		
		holder.recommend_adapter_name.setText("您的动态已被小汗推荐至首页-"+recommendStr);
		// This layout reads the create_time key, while the joins rows read createTime.
		holder.recommend_fouces.setText(mList.get(position).get("create_time").toString());
		
		// The preview is hidden when ConnData.JudgeNull returns true for imageUrl, so a recycled
		// row does not keep an older image visible.
		if (!ConnData.JudgeNull(mList.get(position).get("imageUrl"))) {
			imageLoader.DisplayImage(mList.get(position).get("imageUrl").toString(), holder.recommend_encourage_dynamic);
			holder.recommend_encourage_dynamic.setVisibility(View.VISIBLE);
		}else {
			holder.recommend_encourage_dynamic.setVisibility(View.GONE);
		}
		
		if(ConnData.userSex){
			holder.recommend_notice_jump.setTextColor(mContext.getResources().getColor(R.color.appmain));
		}else{
			holder.recommend_notice_jump.setTextColor(mContext.getResources().getColor(R.color.appNmain));
		}
		// The listener reads dynamicId from the list at click time through the captured position.
		holder.recommend_encourage_dynamic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("DynamicDetailsDynamicID", mList.get(position).get("dynamicId").toString());
				Act.lauchIntent(mContext, DynamicDetails.class);
			}
		});
		
		
		return convertView;
	}
}
