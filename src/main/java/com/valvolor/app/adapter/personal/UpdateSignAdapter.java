/*
 * Lists tag choices from mList. Each row shows its "des" text, plus a check icon when the row's
 * "id" is a key in updateSignMap. The map is the caller's own object, so selections the caller
 * changes appear once the list is redrawn.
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
import com.valvolor.app.function.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateSignAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference when non-null. A null list becomes an empty one, so getCount returns 0.
	 */
	public List<HashMap<String, Object>> mList;
	public ImageLoader imageLoader;

	private HashMap<String, Object> dataMap;
	// 已选中的标签，以id为键
	private HashMap<String,Object> updateSignMap = new HashMap<String, Object>();

	public UpdateSignAdapter(Context pContext,
			List<HashMap<String, Object>> pList,HashMap<String,Object> updateSignMap) {
		super();
		mContext = pContext;
		// Replaces the field's initial empty map with the caller's map. A null argument would make
		// getView throw on size().
		this.updateSignMap=updateSignMap;
		mInflater = LayoutInflater.from(pContext);

		// 如果所传进来的参数不为空，则直接把当前所传进来的参数给初始化了，为空的话，则直接new
		mList = new ArrayList<HashMap<String, Object>>();
		if (pList != null) {
			mList = pList;
		} else {
			mList = new ArrayList<HashMap<String, Object>>();
		}
		imageLoader = new ImageLoader(pContext.getApplicationContext(),
				"notBG");
	}

	@Override
	public int getCount() {
		// 返回数据的个数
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
		View v = null;
		if (getCount() == 0) {

		} else {
			final ViewHolderUpdateSign holder;
			// Views are looked up once per inflated row and cached in the tag. Each bind sets the
			// icon's visibility, because a recycled row may have shown it.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_update_sign, null);
				// 通过convertView获取的组件的id
				holder = new ViewHolderUpdateSign();
				
				holder.update_sign_selected_iv = (ImageView) convertView
						.findViewById(R.id.update_sign_selected_iv);

				holder.update_sign_selected_tv = (TextView) convertView
						.findViewById(R.id.update_sign_selected_tv);
				
				holder.update_sign_selected_rl = (RelativeLayout) convertView
						.findViewById(R.id.update_sign_selected_rl);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderUpdateSign) convertView.getTag();
			}
			// Keys are compared as strings, so a row with id 7 is checked only if the map holds
			// the key "7". The icon drawable depends on ConnData.userSex.
			if(updateSignMap.size() > 0){
				if(updateSignMap.containsKey(mList.get(position)
						.get("id").toString())){
					holder.update_sign_selected_iv.setVisibility(View.VISIBLE);
					if(ConnData.userSex){
						holder.update_sign_selected_iv.setImageResource(R.drawable.update_sign_selected);
					}else{
						holder.update_sign_selected_iv.setImageResource(R.drawable.bianjibiaoqianduigounv);
					}
				}else{
					holder.update_sign_selected_iv.setVisibility(View.GONE);
				}
			}else{
				holder.update_sign_selected_iv.setVisibility(View.GONE);
			}
			// Each row map needs a non-null "des" as well as an "id".
			holder.update_sign_selected_tv.setText(mList.get(position)
					.get("des").toString());
			v = convertView;
		}

		return v;
	}
}
