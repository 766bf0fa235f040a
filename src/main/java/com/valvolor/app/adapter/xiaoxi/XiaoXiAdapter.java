/*
 * Binds the list of pushed notices: getView inflates xiaoxi_notice once per recycled row and
 * caches its views in a ViewHolder1 tag. It then fills the background image, text and time from
 * the row's map. Only the first row can show an unread dot, decided by comparing
 * ConnData.NewNotice with ConnData.Notice. A separate helper finds a declared method by
 * reflection, walking up the class chain.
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
import com.valvolor.app.function.ImageLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小汗推送消息
 */
public class XiaoXiAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater mInflater;
	private String gender;
	private HashMap<String, Object> mMap; 
	public ImageLoader imageLoader;
	public List<HashMap<String, Object>> mList;
	
	/**
	 * 加载信息
	 * @param pContext
	 * @param pList
	 */
	public XiaoXiAdapter(Context pContext, List<HashMap<String, Object>> pList) {
		mContext = pContext;
		mInflater = LayoutInflater.from(pContext);
		mList =  new ArrayList<HashMap<String, Object>>();
		// The caller's list is kept by reference; null is replaced by an empty list.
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
		ViewHolder1 holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.xiaoxi_notice, null);
			holder = new ViewHolder1();
			holder.tv_xiaoxi_text = (TextView) convertView.findViewById(R.id.tv_xiaoxi_text);
			holder.tv_xiaoxi_time = (TextView) convertView.findViewById(R.id.tv_xiaoxi_time);
			holder.xiaoxi_notice_dot = (TextView) convertView.findViewById(R.id.xiaoxi_notice_dot);
			holder.image_xiaoxi_bg = (ImageView) convertView.findViewById(R.id.image_xiaoxi_bg);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder1) convertView.getTag();
		}
		
		// imageUrl must be present, since toString on a missing value throws NullPointerException.
		String tempStr_end=mList.get(position).get("imageUrl").toString();
		// The last three characters of the image URL; a URL shorter than three characters is
		// taken whole.
		String tempStr_end3= tempStr_end.length()>=3 ? tempStr_end.substring(tempStr_end.length()-3) : tempStr_end;
		
		imageLoader.DisplayImage(mList.get(position).get("imageUrl").toString(), holder.image_xiaoxi_bg);
		holder.tv_xiaoxi_text.setText(mList.get(position).get("text").toString());
		holder.tv_xiaoxi_time.setText(mList.get(position).get("createTime").toString());
		
		//判断是否有消息推送
		boolean temp = position == 0 & ConnData.NewNotice>ConnData.Notice;
		if (temp) {
			holder.xiaoxi_notice_dot.setVisibility(View.VISIBLE);
			// The dot background follows ConnData.userSex: cirledot when true, cirledot_nv when
			// false.
			if(ConnData.userSex){
				holder.xiaoxi_notice_dot.setBackgroundResource(R.drawable.cirledot);
			}else {
				holder.xiaoxi_notice_dot.setBackgroundResource(R.drawable.cirledot_nv);
			}
		}else{
			holder.xiaoxi_notice_dot.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Walks from the object's own class up through its superclasses, stopping before Object, and
	 * returns the first method declared with that name and those parameter types, private ones
	 * included. It returns null when none matches, so methods declared only on Object are never
	 * found.
	 */
	public Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes){    
	    Method method = null ;    
	    for(Class<?> clazz=object.getClass(); clazz != Object.class ; clazz=clazz.getSuperclass()) {    
	        try {    
	            method = clazz.getDeclaredMethod(methodName, parameterTypes);    
	            return method ;    
	        } catch (NoSuchMethodException e) {    
	            // not declared here, try the superclass
	        }     
	    }     
	    return null;   
	}
}
