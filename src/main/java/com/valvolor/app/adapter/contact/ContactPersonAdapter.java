/*
 * Binds a two-section list: section 0 shows app users from maps with avatar, nickname, gender,
 * isFocus, isCertificated, accountId and type, and section 1 shows phone contacts with photo, name
 * and phone. getItemView fills each row and sets click listeners that open a profile, open the SMS
 * composer with an invitation, or send a follow request. Follow states live in foucesTypes,
 * indexed by section-0 position and shared by binding and clicks, so a tap survives rebinds.
 * Header titles come from string resources loaded in the constructor.
 */
package com.valvolor.app.adapter.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.gsm.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.FollowLogic;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.expand.SectionedBaseAdapter;
import com.valvolor.app.login.Login;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 联系人列表
 */
public class ContactPersonAdapter extends SectionedBaseAdapter {

	/**
	 * Header titles indexed by section; the two-argument constructor adds exactly two, matching
	 * getSectionCount.
	 */
	private ArrayList<String> groupName = new ArrayList<String>(); //组标签名称
	
	private LayoutInflater mInflater; // 布局加载
	/**
	 * Index 0 holds user maps, index 1 contact maps; binding calls toString on map values, so a
	 * missing key throws NullPointerException.
	 */
	private ArrayList<ArrayList<HashMap<String,Object>>> list;
	private ArrayList<String> mContactsName;		//存储联系人名字
	private ArrayList<String> mContactsNumber;		//存储联系人电话号码
	private ArrayList<String> mContactsPhonto;		//存储联系人头像Uri
	private SmsManager smsManager = SmsManager.getDefault();
	private String content = "约出汗，不孤单，一定要看哦！【约汗运动】里搜“XXXXX”，加我！下载地址>>http://dwz.cn/2bLGuZ"; //邀请短信模板
	public ImageLoader imageLoader;				//图片加载异步

	private Context mContext;

	/**
	 * Leaves list, inflater, context and imageLoader unset, so binding rows needs the two-argument
	 * constructor.
	 */
	public ContactPersonAdapter(){
		
		this.mContactsName = new ArrayList<String>();
		this.mContactsNumber = new ArrayList<String>();
		this.mContactsPhonto = new ArrayList<String>();
	}
	
	/**
	 * A null list becomes an empty outer list, but counting calls get(0) and get(1), so the outer
	 * list must hold two inner lists first.
	 */
	public ContactPersonAdapter(Context activity, ArrayList<ArrayList<HashMap<String,Object>>> list) {
	
		this.mContactsName = new ArrayList<String>();
		this.mContactsNumber = new ArrayList<String>();
		this.mContactsPhonto = new ArrayList<String>();
		
		this.mInflater = LayoutInflater.from(activity);
		
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<ArrayList<HashMap<String,Object>>>();
		}
		this.mContext = activity;
		groupName.add(mContext.getResources().getString(R.string.added_yh));
		groupName.add(mContext.getResources().getString(R.string.add_yh));
		
		/** 初始化一个图片加载异步加载 **/
		imageLoader = new ImageLoader(activity.getApplicationContext(),"notBG");
	}

	/**
	 * Rows are not exposed as items; getItemView reads list directly.
	 */
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// Fixed at two, so list must contain both sections.
		return 2;
	}

	@Override
	public int getCountForSection(int section) {
		// Both branches return the size of the inner list for the given section.
		return section == 0 ? list.get(section).size() : list.get(section).size();
	}
	/**
	 * Scratch values reused across binds; foucesType is also overwritten by follow clicks.
	 */
	private String gender;
	private int foucesType;
	/**
	 * Follow state per section-0 position; states 1 and 2 count as already followed when the icon
	 * is tapped.
	 */
	private ArrayList<Integer> foucesTypes = new ArrayList<Integer>();
	/**
	 * Starts at -1 so position 0 is cached on its first bind.
	 */
	private int bigIndex = -1; //用来判断数据是否已经添加到集合中
	@Override
	public View getItemView(final int section, final int position, View convertView,
			ViewGroup parent) {

		ViewHolderContactItem holderItem = null;

		// Views are looked up only for a new row; a recycled row reuses the holder stored in its
		// tag.
		if (convertView == null) {
			holderItem = new ViewHolderContactItem();
			convertView = (RelativeLayout) mInflater.inflate(
					R.layout.contact_list_item, null);

			holderItem.faxian_adapter_name = (TextView) convertView
					.findViewById(R.id.faxian_adapter_name);// 名字
			holderItem.text1 = (TextView) convertView
					.findViewById(R.id.text1);// user标签
			holderItem.image_faxian_adapter_head = (ImageView) convertView
					.findViewById(R.id.image_faxian_adapter_head);// 头像
			holderItem.faxian_adapter_sex = (ImageView) convertView
					.findViewById(R.id.faxian_adapter_sex);// 性别
			holderItem.faxian_adapter_jlrz = (ImageView) convertView
					.findViewById(R.id.faxian_adapter_jlrz);// 教练认证
			
			holderItem.image_faxian_adapter_guanzhu = (ImageView) convertView
					.findViewById(R.id.image_faxian_adapter_guanzhu);// 关注状态
			holderItem.tv_faxian_adapter_time = (TextView) convertView
					.findViewById(R.id.tv_faxian_adapter_time);// 时间

			convertView.setTag(holderItem);
		} else {
			holderItem = (ViewHolderContactItem) convertView.getTag();
		}

		if (section == 0) {
			
			// 8 is View.GONE; user rows hide the invite label.
			holderItem.tv_faxian_adapter_time.setVisibility(8);
			
			/** 用户头像处理 **/
			imageLoader.DisplayImage(list.get(section).get(position).get("avatar").toString(),
					holderItem.image_faxian_adapter_head);

			holderItem.faxian_adapter_name.setText(
					list.get(section).get(position).get("nickname").toString()
					);
			
			// 0 is View.VISIBLE; a recycled contact row had hidden both views.
			holderItem.faxian_adapter_sex.setVisibility(0);
			holderItem.image_faxian_adapter_guanzhu.setVisibility(0);

			gender = list.get(section).get(position).get("gender").toString();
			// isFocus must be an integer string, or parseInt throws NumberFormatException.
			foucesType = Integer.parseInt(list.get(section).get(position).get("isFocus").toString());
			
			// The follow state is cached only the first time a row position is seen, so later taps
			// that change it are kept when the row rebinds. Positions skipped over are cached from
			// their own isFocus values first, so add(position) always lands at the end.
			if(bigIndex < position) {
				
				// Example: a first bind at position 3 with nothing cached adds states for 0, 1 and
				// 2 here, then 3 below, and bigIndex becomes 3.
				while(foucesTypes.size() < position) {
					foucesTypes.add(Integer.parseInt(list.get(section).get(foucesTypes.size()).get("isFocus").toString()));
				}
				foucesTypes.add(position, foucesType);
				bigIndex = position;
			}
			
			FollowLogic.showNoPersonalFollowState(holderItem.image_faxian_adapter_guanzhu, 
					foucesTypes.get(position));
			
			
			// A gender other than "1" or "0" leaves the sex icon from the view's previous use.
			if ("1".equals(gender)) {//男
				
				holderItem.faxian_adapter_sex.setImageResource(R.drawable.dongtai_icon_nan);
				
				//加载教练认证状态
				if("1".equals(list.get(section).get(position)
						.get("isCertificated").toString())){
					
					holderItem.faxian_adapter_jlrz.setVisibility(View.VISIBLE);
					holderItem.faxian_adapter_jlrz.setImageResource(R.drawable.faxian_icon_1_jiaolianrenzheng);
				}else if("0".equals(list.get(section).get(position)
						.get("isCertificated").toString())){
					
					holderItem.faxian_adapter_jlrz.setVisibility(View.GONE);
				}
				
			} else if("0".equals(gender)){//女
				
				holderItem.faxian_adapter_sex.setImageResource(R.drawable.dongtai_icon_nv);
				
				if("1".equals(list.get(section).get(position)
						.get("isCertificated").toString())){
					
					holderItem.faxian_adapter_jlrz.setVisibility(View.VISIBLE);
					holderItem.faxian_adapter_jlrz.setImageResource(R.drawable.faxian_icon_0_jiaolianrenzheng);
				}else if("0".equals(list.get(section).get(position)
						.get("isCertificated").toString())){
					
					holderItem.faxian_adapter_jlrz.setVisibility(View.GONE);
				}
			}
			
			// Runs after the branches above; the badge stays hidden when isCertificated is "0".
			holderItem.faxian_adapter_jlrz.setVisibility("0".equals(list.get(section).get(position)
					.get("isCertificated").toString()) ? View.GONE : View.VISIBLE);

		} else {
			
			// Contact rows have no follow icon, sex icon or badge.
			holderItem.image_faxian_adapter_guanzhu.setVisibility(View.GONE);

			// The photo entry must be a Bitmap or null, or the cast fails.
			holderItem.image_faxian_adapter_head.setImageBitmap(
					(Bitmap) list.get(section).get(position)
					.get("photo")
					);//设置图片

			//名字处理 传来的名字如果为空即显示手机号码
			if(ConnData.JudgeNull((list.get(section).get(position)
					.get("name")
					))){
				
				holderItem.faxian_adapter_name.setText(
						list.get(section).get(position)
								.get("name").toString());
			}else{
				
				holderItem.faxian_adapter_name.setText(
						list.get(section).get(position)
						.get("phone").toString());
			}
			
			// The contact branch reshows the label that user rows hide.
			holderItem.tv_faxian_adapter_time.setVisibility(View.VISIBLE);
			holderItem.faxian_adapter_sex.setVisibility(View.GONE);
			holderItem.faxian_adapter_jlrz.setVisibility(View.GONE);
			holderItem.tv_faxian_adapter_time.setText("邀请");
			// The label uses appNmain only when logged in with userSex false; otherwise appmain.
			if(ConnData.loginState){
				
				if(ConnData.userSex){
					
					holderItem.tv_faxian_adapter_time.setTextColor(
							mContext.getResources().getColor(R.color.appmain));
				}else{
					
					holderItem.tv_faxian_adapter_time.setTextColor(
							mContext.getResources().getColor(R.color.appNmain));
				}
			}else{
				
				holderItem.tv_faxian_adapter_time.setTextColor(
						mContext.getResources().getColor(R.color.appmain));
			}
			
		}

		// 特殊处理本地通讯薄联系人加载
		if (section == 0 && position == getCountForSection(0) - 1) {

			// Only the last row of section 0 shows text1; every other row, recycled or not, hides
			// it.
			holderItem.text1.setVisibility(View.VISIBLE);
		} else {

			holderItem.text1.setVisibility(View.GONE);
		}

		// Listeners are replaced on each bind so they capture the current section and position.
		holderItem.image_faxian_adapter_head
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps on contact avatars do nothing.
				if(section == 0){
					
					String type = ((HashMap<String, Object>)list.get(section).get(position)).get("type").toString();
					String accountId = ((HashMap<String, Object>)list.get(section).get(position)).get("accountId").toString();
					
					// The account id and type reach PersonalCenter through ActArea rather than the
					// intent, so they are stored before the launch.
					ActArea.addVal("PersonalCenter", accountId);
					ActArea.addVal("PersonalCenterType", type);
					Act.lauchIntent(
							mContext,
							PersonalCenter.class);
				}
			}
		});

		// Set in both sections, but the label is visible only on contact rows.
		holderItem.tv_faxian_adapter_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Uri smsToUri = Uri.parse("smsto:"+((HashMap<String,Object>)list.get(section).get(position)).get("phone").toString());    
				// ACTION_SENDTO with an smsto: URI opens the SMS composer for that number;
				// sms_body prefills text holding the current user's nickname from
				// ConnData.getPernol().
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				/**短信模式1,显示发送手机界面**/
				mIntent.putExtra("sms_body", "约出汗，不孤单，一定要看哦！【约汗运动】里搜“"+ConnData.getPernol().get("nickname")+"”，加我！下载地址>>http://dwz.cn/2bLGuZ");  			      
				mContext.startActivity(mIntent);
			}
		});
		
		holderItem.image_faxian_adapter_guanzhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Logged-out users go to Login and the follow state stays unchanged.
				if(!ConnData.loginState){
					Act.lauchIntent(mContext,Login.class);
				}else{
					
					// arg0 is the icon itself, so findViewById returns it.
					final ImageView view = (ImageView)arg0.findViewById(R.id.image_faxian_adapter_guanzhu);
					// States 1 and 2 ask for confirmation first; any other state sends the same
					// request at once.
					if((1) == foucesTypes.get(position) || (2) == foucesTypes.get(position)){
						
						new DialogMgr(mContext,
								"", 
								"确认不在关注TA吗？", 
								"取消",
								"确定",
								new OnClickListener(){

									// Cancel leaves state and icon unchanged.
									@Override
									public void onClick(View arg0) {
										
									}
									
								}, 
								new OnClickListener(){

									@Override
									public void onClick(View arg0) {
										
										Map<String, String> map = new HashMap<String, String>();
										map.put("friendId", ((HashMap<String,Object>)list.get(section).get(position)).get("accountId").toString());
										
										// mContext is cast to ActBackToUI, so the adapter's
										// context must implement it.
										Connet.getPostData(
												(ActBackToUI)mContext, 
												mContext, map, 
												ConnData.getUrl()+"account/update/accountFriend.htm", 
												"1");
										
										// The new state from clickNopersonalFollowState is stored
										// as soon as the request is sent, without waiting for its
										// result, so later binds show it.
										foucesType = FollowLogic.clickNopersonalFollowState(view, foucesTypes.get(position));
										foucesTypes.set(position, foucesType);
									}
									
								});
					}else{

						// Same request and state update as the confirmed branch.
						Map<String, String> map = new HashMap<String, String>();
						map.put("friendId", ((HashMap<String,Object>)list.get(section).get(position)).get("accountId").toString());
						
						Connet.getPostData(
								(ActBackToUI)mContext, 
								mContext, map, 
								ConnData.getUrl()+"account/update/accountFriend.htm", 
								"1");
						
						foucesType = FollowLogic.clickNopersonalFollowState(view, foucesTypes.get(position));
						foucesTypes.set(position, foucesType);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Headers reuse their holder; only the title is set, and text1 is looked up but not changed.
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		ViewHolderContactHeaderItem holder;
		if (convertView == null) {

			holder = new ViewHolderContactHeaderItem();
			convertView = (LinearLayout) mInflater.inflate(
					R.layout.contact_header_item, null);
			holder.textItem = (TextView) convertView.findViewById(R.id.textItem);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderContactHeaderItem) convertView.getTag();
		}

		// section must be 0 or 1 to index groupName.
		holder.textItem.setText(groupName.get(section));
		return convertView;
	}

}
