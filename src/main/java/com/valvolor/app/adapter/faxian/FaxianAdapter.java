/*
 * Binds a list of user entries, each a key-to-value map, to rows inflated from list_faxian,
 * reusing row views through a holder stored in each view's tag. Each row shows an avatar loaded by
 * ImageLoader, the nickname, age, year, an advantage text or a placeholder, a gender icon and a
 * certification badge. Tapping the avatar stores the entry's id and type in ActArea and opens
 * PersonalCenter. A separate reflection helper searches a class hierarchy for a declared method.
 */
package com.valvolor.app.adapter.faxian;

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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**  
 * 类描述：昵塔发现界面加载数据适配器
 */
public class FaxianAdapter extends BaseAdapter{
	
	Context mContext;
	public ImageLoader imageLoader; 
	private LayoutInflater mInflater;
	public List<HashMap<String, Object>> mList;
	private HashMap<String, Object> mMap;
	/**
	 * Overwritten on each getView call and read only within that call.
	 */
	private String gender;
	public FaxianAdapter(Context pContext, List<HashMap<String, Object>> pList) {
		this.mContext = pContext;
		mInflater = LayoutInflater.from(pContext);
		mList = new ArrayList<HashMap<String, Object>>();
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(pList != null)
			mList = pList;
		else
			mList = new ArrayList<HashMap<String, Object>>();

		imageLoader = new ImageLoader(pContext.getApplicationContext(), "notBG");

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

		if(getCount() == 0)
			return null;
		
		ViewHolder1 holder = null;
		// A new row is inflated and its child views are looked up once. A recycled row gets them
		// back from its tag.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.list_faxian, null);
			holder = new ViewHolder1();
			holder.faxian_adapter_name = (TextView) convertView.findViewById(R.id.faxian_adapter_name); 
			holder.tv_faxian_adapter_sign = (TextView) convertView.findViewById(R.id.tv_faxian_adapter_sign);
			holder.personal_age = (TextView)convertView.findViewById(R.id.personal_age);
			holder.personal_data = (TextView)convertView.findViewById(R.id.personal_data);
			holder.image_faxian_adapter_head = (ImageView) convertView.findViewById(R.id.image_faxian_adapter_head);
			holder.faxian_adapter_sex = (ImageView)convertView.findViewById(R.id.faxian_adapter_sex);
			holder.faxian_adapter_jlrz = (ImageView)convertView.findViewById(R.id.faxian_adapter_jlrz);
						
			convertView.setTag(holder);
		}else
			holder = (ViewHolder1)convertView.getTag();
	
			// Every key read here must be present with a non-null value, or toString throws
			// NullPointerException.
			imageLoader.DisplayImage(mList.get(position).get("avatar").toString(), holder.image_faxian_adapter_head);//头像
			holder.faxian_adapter_name.setText(mList.get(position).get("nickname").toString());
			holder.personal_age.setText(mList.get(position).get("age").toString());
			holder.personal_data.setText(mList.get(position).get("year").toString());
			gender = mList.get(position).get("gender").toString();
			// When JudgeNull flags the advantage text, a placeholder message is shown instead.
			if (!ConnData.JudgeNull(mList.get(position).get("advantage").toString())) {
				holder.tv_faxian_adapter_sign.setText(mList.get(position).get("advantage").toString());
			}else{
				holder.tv_faxian_adapter_sign.setText("教练没有填写哦~");
			}
			// Only "1" and "0" are handled. For any other gender or certification value, the icon
			// and badge stay as an earlier row left them, because row views are recycled.
			if ("1".equals(gender)) { //男
				holder.faxian_adapter_sex.setImageResource(R.drawable.dongtai_icon_nan);//性别
				// The badge picture differs by gender, so the same check is repeated in each
				// gender branch.
				if ("1".equals(mList.get(position).get("isCertificated").toString())) {
					holder.faxian_adapter_jlrz.setVisibility(View.VISIBLE);
					holder.faxian_adapter_jlrz.setImageResource(R.drawable.faxian_icon_1_jiaolianrenzheng);//认证图标
				}else if ("0".equals(mList.get(position).get("isCertificated").toString())) {
					holder.faxian_adapter_jlrz.setVisibility(View.GONE);
				}
			}else if ("0".equals(gender)) { //女
				holder.faxian_adapter_sex.setImageResource(R.drawable.dongtai_icon_nv);//性别
				if ("1".equals(mList.get(position).get("isCertificated").toString())) {
					holder.faxian_adapter_jlrz.setVisibility(View.VISIBLE);
					holder.faxian_adapter_jlrz.setImageResource(R.drawable.faxian_icon_0_jiaolianrenzheng);//认证图标
				}else if ("0".equals(mList.get(position).get("isCertificated").toString())) {
					holder.faxian_adapter_jlrz.setVisibility(View.GONE);
				}
			}
			
	
			// The listener is replaced on every bind, so a recycled row opens the entry for its
			// current position.
			holder.image_faxian_adapter_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("PersonalCenter", mList.get(position).get("id").toString());
				ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
				Act.lauchIntent(mContext, PersonalCenter.class);
			}
			});
		 
		return convertView;
	}
	
	 /**
	  * Walks from the object's runtime class up to, but not including, Object. It returns the
	  * first declared method of any visibility with that name and those parameter types, or null
	  * if none is found. Methods declared only on Object are never found.
	  */
	 public Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes)  
	    {  
	        Method method = null;  
	          
	        for(Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {  
	            try {  
	                method = clazz.getDeclaredMethod(methodName, parameterTypes);  
	                // The search starts at the subclass, so a subclass declaration is found before
	                // a superclass one with the same signature.
	                return method;  
	            } catch (NoSuchMethodException e) {  
	                //当前类未声明该方法，继续查找父类
	            }  
	        }  
	          
	        return null;  
	    }  
}
