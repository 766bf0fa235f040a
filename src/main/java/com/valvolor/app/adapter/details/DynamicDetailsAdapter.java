/*
 * Fills rows of the list_details layout from a list of maps, one map per reply, and reuses
 * inflated rows through a ViewHolder1 kept as the row tag. For each row it loads the avatar and
 * sets the time and nickname. When the entry's type is 3, it also shows the reply target's name
 * and pads the body with tabs so the text starts after that prefix. The body is parsed as HTML
 * with MxgsaTagHandler, which is given the entry's joinsM list, and its links are made tappable.
 * Tapping the reply name or the avatar puts an account id and the type into ActArea and then
 * launches PersonalCenter.
 */
package com.valvolor.app.adapter.details;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.MxgsaTagHandler;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicDetailsAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    public List<HashMap<String,Object>> mList;//定义一个ArrayList返回值类型为Map类型的变量mList
    Context mContext;
    private CustomListViewItemListener mItemListener;//定义私有(一个接口）
    private HashMap<String, Object> mMap;
    public ImageLoader imageLoader;
	/**
	 * Tab padding for the row being bound; getView resets it to empty first, so padding built for
	 * one reply row never carries into the next row bound.
	 */
	String kongbai = "";

	/**
	 * Keeps a reference to the caller's list rather than copying it, so later changes to that list
	 * show after notifyDataSetChanged; a null list becomes an empty one.
	 */
	@SuppressWarnings("unchecked")
	public DynamicDetailsAdapter(Context pContext, List<HashMap<String,Object>> pList) { 
		mContext = pContext; 
		mInflater = LayoutInflater.from(pContext);
		mList = new ArrayList<HashMap<String,Object>>();
	    
		if (pList != null) {// 验证获得的参数不为空,然后赋值给全局变量使用
			mList = (List<HashMap<String,Object>>) pList;
		} 
		else {
			mList = new ArrayList<HashMap<String,Object>>();// 如果参数为空,则给全局变量一个空值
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
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With no entries no row is built and null is returned.
		if (getCount() == 0) {
			return null; 
		}
		kongbai = "";
		ViewHolder1 holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.list_details, null);
			holder = new ViewHolder1();
			holder.details_adapter_name = (TextView) convertView.findViewById(R.id.details_adapter_name);
			holder.tv_details_adapter_sign = (TextView) convertView.findViewById(R.id.tv_details_adapter_sign);
			holder.tv_details_adapter_time = (TextView) convertView.findViewById(R.id.tv_details_adapter_time);
			holder.tv_details_adapter_address = (TextView) convertView.findViewById(R.id.tv_details_adapter_address);
			holder.tv_details_adapter_reply_name = (Button) convertView.findViewById(R.id.tv_details_adapter_reply_name);
			holder.image_details_adapter_head = (ImageView)convertView.findViewById(R.id.image_details_adapter_head);
			holder.decition_details_adapter = (RelativeLayout)convertView.findViewById(R.id.decition_details_adapter);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder1)convertView.getTag();
		}
		mMap = (HashMap<String, Object>) mList.get(position);
		
		// Each entry must hold avatar, create_time, nickname, type and text; a missing key yields
		// null from the map, and toString then throws.
		imageLoader.DisplayImage(mMap.get("avatar").toString(),holder.image_details_adapter_head);
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String,Object>> personalList = (ArrayList<HashMap<String, Object>>) mList.get(position).get("joinsM");
		holder.tv_details_adapter_time.setText(mList.get(position).get("create_time").toString());
		holder.details_adapter_name.setText(mMap.get("nickname").toString());
		// type must be stored as an Integer for this unboxing cast. A value of 3 shows the reply
		// prefix and 0 hides it; any other value leaves the visibility the recycled row already
		// had.
		if(3==(int)mList.get(position).get("type")){
			holder.tv_details_adapter_address.setVisibility(View.VISIBLE);
			holder.tv_details_adapter_reply_name.setVisibility(View.VISIBLE);
			if(ConnData.userSex){
				holder.tv_details_adapter_reply_name.setTextColor(mContext.getResources().getColor(R.color.appmain));
			}else{
				holder.tv_details_adapter_reply_name.setTextColor(mContext.getResources().getColor(R.color.appNmain));
			}
			holder.tv_details_adapter_reply_name.setText(mList.get(position).get("replyNickName").toString());
			// 根据回复前缀的字符宽度拼接制表符，为正文留出前缀的位置
			char[] chars = (holder.tv_details_adapter_address.getText().toString()+holder.tv_details_adapter_reply_name.getText().toString()).toCharArray();
			// Counts run over the prefix label plus the reply name. A letter or a digit adds one
			// tab on each odd count of its own kind, and any other character adds one tab each.
			// For "ab12:" the a, the 1 and the colon give 3 tabs, and 5 more are added below, 8 in
			// all.
			int count_abc = 0;
			int count_num = 0;
			for (int i = 0; i < chars.length; i++) {
				// 如果 i 位置上的字符是字母
				if ((chars[i] >= 'A' && chars[i] <= 'Z')
						|| (chars[i] >= 'a' && chars[i] <= 'z'))
				{
					count_abc++;
					if (1 == count_abc % 2) {
						kongbai += "\t";
					}
				} else if ((chars[i] >= '0' && chars[i] <= '9')) {
					count_num++;
					if (1 == count_num % 2) {
						kongbai += "\t";
					}
				} else {
					kongbai += "\t";
				}
			}
			kongbai+="\t\t\t\t\t";
		}else if((int)mList.get(position).get("type")==0){
			holder.tv_details_adapter_address.setVisibility(View.GONE);
			holder.tv_details_adapter_reply_name.setVisibility(View.GONE);
		}
		// Rows that are not replies get empty padding here, so their text starts at the left edge.
		holder.tv_details_adapter_sign.setText(Html.fromHtml("<b>" + "</b>"+kongbai+mList.get(position).get("text").toString(),null, new MxgsaTagHandler(mContext, personalList, "")));  
	    holder.tv_details_adapter_sign.setClickable(true); 
	    // Without LinkMovementMethod the link spans built from the HTML would show but not react
	    // to taps.
	    holder.tv_details_adapter_sign.setMovementMethod(LinkMovementMethod.getInstance()); 
		
	    // Listeners are set again on every bind, so a recycled row opens the entry at its current
	    // position; the map is read at click time.
	    holder.tv_details_adapter_reply_name.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The reply target's id and the entry type go into ActArea before PersonalCenter
				// is launched; the avatar handler below reads accountId instead of
				// reply_account_id.
				ActArea.addVal("PersonalCenter", mList.get(position).get("reply_account_id").toString());
				ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
				Act.lauchIntent(mContext, PersonalCenter.class);
			}			
		});
	    
	    holder.image_details_adapter_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reassigns the shared mMap field at click time, so it points at whichever entry
				// was last clicked or bound.
				mMap = (HashMap<String, Object>) mList.get(position);
				ActArea.addVal("PersonalCenter",mMap.get("accountId").toString() );
				ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
				Act.lauchIntent(mContext, PersonalCenter.class);
			}			
		});
		return convertView; 
	}

	public void setCustomListViewItemListener(CustomListViewItemListener l) {//自定义一个接口实现监听器
		mItemListener = l; 
	}
	
	public interface CustomListViewItemListener { 
		public void onItemClick();
	}
}
