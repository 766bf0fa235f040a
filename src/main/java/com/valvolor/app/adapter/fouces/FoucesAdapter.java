/*
 * Builds the rows of a feed of posts from string-keyed maps holding author, time, address, rich
 * text, like and comment counts, and up to four image URLs. getView inflates list_fouces when no
 * recycled view is given, caches its children in ViewHolder1, fills them from the map at that
 * position, and wires click handlers that capture the position. A like updates the map in place
 * and posts to the server through Connet; the comment, avatar and image taps open other screens
 * after storing values in ActArea or ActList. Sharing goes through SharePopupWindow and is handed
 * to the Focues object passed in.
 */
package com.valvolor.app.adapter.fouces;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.Focues;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.MxgsaTagHandler;
import com.valvolor.app.function.ViewPagerActivity;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.function.like.PeriscoperToosl;
import com.valvolor.app.login.Login;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.popupwindow.SharePopupWindow;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Context passed in must be an Activity that also implements ActBackToUI: the report tap casts
 * it to Activity and the like action casts it to ActBackToUI.
 */
public class FoucesAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	public List<HashMap<String, Object>> mList;
	Context mContext;
	public ImageLoader imageLoader;
	private HashMap<String,Object> dataMap;
	/**
	 * Layout passed to every showLikeAnimation call, for both image slot 1 and the like button.
	 */
	private PeriscopeLayout periscopeLayout;
	private String detailsUrl = ConnData.url+"dynamic/detail.htm?format=json&dynamicId="; //获取详细信息链接
	private String  detailsCommmentUrl = ConnData.url+"dynamic/replylist.htm?format=json&dynamicId=";
	/**
	 * Endpoint the like action posts to.
	 */
	private String commmentForUrl = ConnData.url+"dynamic/replyVF.htm?format=json";
	
	/**
	 * Set by the share and comment handlers of whichever row was tapped last; one copy is shared
	 * by all rows and is overwritten on each tap. content is never changed here, so every share
	 * gets a single space as its content.
	 */
	private String dynamicId;
	private String imageUrl;
	private String content = " ";
	private String popTitle;
	private String popSinaTitle;
	private SharePopupWindow sharePopupWindow;
	private String targetUrl;
	/**
	 * Receives the share request through shareContent once a target is picked in the popup.
	 */
	private Focues focues;
	//初始化
	public FoucesAdapter(Context pContext , List<HashMap<String, Object>> pList ,Focues focues,PeriscopeLayout periscopeLayout) {
		this.mContext = pContext;
		this.focues = focues;
		mInflater = LayoutInflater.from(pContext);
		// A null list becomes an empty one; a non-null list is kept as the same object, not
		// copied.
		mList = new ArrayList<HashMap<String,Object>>();
		if (pList != null) {
			mList = pList;
		} else {
			mList = new ArrayList<HashMap<String, Object>>();
		}
		this.periscopeLayout = periscopeLayout;
		this.imageLoader = new ImageLoader(pContext.getApplicationContext(),"notBG");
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

	/**
	 * Returns a filled row; when the list is empty it returns null instead of a view.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getCount() == 0) {
			convertView = null;
		} else {
			ViewHolder1 holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_fouces, null);
				holder = new ViewHolder1();
				holder.image_fouces_head = (ImageView) convertView.findViewById(R.id.image_fouces_head);
				
				holder.image_fouces_1 = (ImageView) convertView.findViewById(R.id.image_fouces_1);
				holder.image_fouces_2 = (ImageView) convertView.findViewById(R.id.image_fouces_2);
				holder.image_fouces_3 = (ImageView) convertView.findViewById(R.id.image_fouces_3);
				holder.image_fouces_4 = (ImageView) convertView.findViewById(R.id.image_fouces_4);
				
				
				holder.fouces_image_zan = (ImageView) convertView.findViewById(R.id.fouces_image_zan);
				holder.fouces_name = (TextView) convertView.findViewById(R.id.fouces_name);
				
				holder.tv_fouces_sign = (TextView) convertView.findViewById(R.id.tv_fouces_sign);
				holder.tv_fouces_time = (TextView) convertView.findViewById(R.id.tv_fouces_time);
				
				holder.fouces_sign = (TextView) convertView.findViewById(R.id.fouces_sign);
				holder.fouces_tv_report = (TextView) convertView.findViewById(R.id.fouces_tv_report);
				holder.fouces_tv_zan = (TextView) convertView.findViewById(R.id.fouces_tv_zan);
				holder.fouces_tv_comment = (TextView) convertView.findViewById(R.id.fouces_tv_comment);
				
				holder.image_middle = (TextView) convertView.findViewById(R.id.image_middle);
				holder.image_fouces_1_tv = (TextView) convertView.findViewById(R.id.image_fouces_1_tv);
				holder.image_fouces_2_tv = (TextView) convertView.findViewById(R.id.image_fouces_2_tv);
				
				holder.rl_fouces_image = (RelativeLayout) convertView.findViewById(R.id.rl_fouces_image);
				holder.fouces_comment = (RelativeLayout) convertView.findViewById(R.id.fouces_comment);
				holder.decition_fouces = (RelativeLayout) convertView.findViewById(R.id.decition_fouces);
				holder.fouces_zan = (RelativeLayout) convertView.findViewById(R.id.fouces_zan);
				holder.dynamic_tv_report = (RelativeLayout) convertView.findViewById(R.id.dynamic_tv_report);
				holder.ll_image_fouces_left = (LinearLayout) convertView.findViewById(R.id.ll_image_fouces_left);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// Every key read below (nickname, createTime, address, tagId, text, encourageNum,
			// commentNum, avatar, picNum, isAgree) must be present and non-null, since toString is
			// called on it; picNum must parse as an int.
			holder.fouces_name.setText( 
					mList.get(position)
							.get("nickname").toString());
			holder.tv_fouces_time.setText(
					mList.get(position)
					.get("createTime").toString());
			//用户地址
			String address = mList.get(position)
					.get("address").toString(); //获取地址.判断是否为空
			// Rows are recycled, so the VISIBLE branch is needed to bring back an address line
			// hidden for an earlier row.
			if(ConnData.JudgeNull(address)){
				holder.tv_fouces_sign.setVisibility(View.GONE);
			}else{
				holder.tv_fouces_sign.setVisibility(View.VISIBLE);
				holder.tv_fouces_sign.setText(
						mList.get(position)
						.get("address").toString());
			}
			//内容
			ArrayList<HashMap<String, Object>> personalList = (ArrayList<HashMap<String, Object>>)mList
					.get(position).get("joinsM");
			// The joinsM list and tagId go to MxgsaTagHandler, which Html.fromHtml calls for tags
			// it does not handle itself.
			String signID = ((String)mList
					.get(position).get("tagId").toString());
			
			// The leading "<b></b>" is empty bold markup and adds no visible text.
			holder.fouces_sign.setText(
					Html.fromHtml(
							"<b>"+ "</b>"
							+ mList.get(position).get("text")
									.toString(),
							null,
							new MxgsaTagHandler(mContext, personalList,signID)));
			// LinkMovementMethod makes the clickable spans in the text react to taps.
			holder.fouces_sign
					.setClickable(true);
			holder.fouces_sign
					.setMovementMethod(LinkMovementMethod
							.getInstance());
			
			holder.fouces_tv_zan.setText(
					mList.get(position)
					.get("encourageNum").toString());
			holder.fouces_tv_comment.setText(
					mList.get(position)
					.get("commentNum").toString());
			
			//分享内容
			popTitle = "与其感慨路难行，不如与" + mList.get(position).get("nickname").toString() + "一同出发" ;
			popSinaTitle = "与其感慨路难行，不如马上出发@乐跑ABC【乐跑App】里搜“"+mList.get(position).get("nickname").toString()+"”，加我！下载地址>>http://www.share-app.example/";
			// Final copies keep this row's share texts: the popTitle fields are overwritten by
			// every later getView, so the share listener puts these back before sharing.
			final String rowPopTitle = popTitle;
			final String rowPopSinaTitle = popSinaTitle;
			
			//动态是否点赞
			if(ConnData.loginState){
				// The icon is set only when logged in and isAgree is "0" or "1"; userSex picks one
				// of two liked drawables. Otherwise the icon stays as the recycled view had it.
				if("0".equals(mList.get(position)
					.get("isAgree").toString())){
					holder.fouces_image_zan.setBackgroundResource(R.drawable.dongtai_btn_dianzan);
				}else if("1".equals(mList.get(position)
					.get("isAgree").toString())){
					if(ConnData.userSex ){
						holder.fouces_image_zan.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
					}else{
						holder.fouces_image_zan.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
					}
				}
			}
			
			final ImageView likeImageView = holder.fouces_image_zan;
			final TextView likeTextView = holder.fouces_tv_zan;
			// One LikeAction per row, given both to image slot 1 and to the like button.
			final PeriscoperToosl.LikeAction likeAction = new PeriscoperToosl.LikeAction() {
				@Override
				public void onLikeAction(View view) {
					// A logged-out user is sent to Login; a post already marked "1" does nothing,
					// so a second tap does not post again.
					if(!ConnData.loginState){
						Act.lauchIntent(mContext, Login.class);
					}else if(!"1".equals(mList.get(position).get("isAgree").toString())){
						TextView new_tv_zan = (TextView) view
								.findViewById(R.id.new_tv_zan);
						if(ConnData.userSex ){
							likeImageView.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
						}else{
							likeImageView.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
						}
						// The count grows by 10 per like: encourageNum "25" becomes "35" on screen
						// and in the map, so redrawing the row keeps the new value.
						likeTextView.setText((Integer.parseInt(mList.get(position)
								.get("encourageNum").toString()) + 10)+"");
						// Storing "1" blocks repeat likes and makes the next getView draw the
						// liked icon.
						mList.get(position).put("isAgree", "1");
						mList.get(position).put("encourageNum", (Integer.parseInt(mList.get(position)
								.get("encourageNum").toString()) + 10)+"");
						//添加点赞打数量
						Map<String, String> map = new HashMap<String, String>();
						// The post body holds type "1", the dynamicId and the author's accountId
						// as replyAccountId; it is sent with request tag "3" and the reply goes to
						// the Context as ActBackToUI.
						map.put("type", "1");
						map.put("dynamicId",
								mList.get(position).get("dynamicId").toString());
						map.put("replyAccountId", mList.get(position).get("accountId").toString());
						Connet.getPostData((ActBackToUI)mContext,mContext,map, commmentForUrl, "3");
					}
				}
			};
			
			//显示图片
			imageLoader.DisplayImage(mList.get(position).get("avatar").toString(), holder.image_fouces_head);
			//图片张数
			String temp = mList.get(position).get("picNum").toString().trim();
			// imageUrls must hold at least picNum entries, since each case below reads URLs by
			// index up to picNum-1.
			final ArrayList<String> urls =(ArrayList<String>)mList
					.get(position).get("imageUrls");
			
			//如果没图片则隐藏
			switch (Integer.parseInt(temp)) {
			// Each case first makes all image views visible again, because rows are recycled, then
			// hides what its count leaves unused; 0 hides the whole image block. A count above 4
			// falls to default and leaves the views as last set.
			case 0:
				setAllViewVisibility(holder);
				holder.rl_fouces_image.setVisibility(View.GONE);
				break;
			// One picture: URL 0 in slot 1; slot 2, the left column and the divider are hidden.
			case 1:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(), holder.image_fouces_1);
		
				holder.image_fouces_2.setVisibility(View.GONE);
				holder.ll_image_fouces_left.setVisibility(View.GONE);
				holder.image_middle.setVisibility(View.GONE);
				break;
			// Two pictures: URL 0 in slot 1, URL 1 in slot 3; slots 2 and 4 and both captions are
			// hidden.
			case 2:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(), holder.image_fouces_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(), holder.image_fouces_3);

				holder.image_fouces_2.setVisibility(View.GONE);
				holder.image_fouces_4.setVisibility(View.GONE);
				
				holder.image_fouces_2_tv.setVisibility(View.GONE);
				holder.image_fouces_1_tv.setVisibility(View.GONE);
				break;
			// Three pictures: URLs 0, 1, 2 go to slots 1, 3, 4; slot 2 and caption 1 are hidden.
			case 3:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(), holder.image_fouces_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(), holder.image_fouces_3);
				imageLoader.DisplayImage(urls.get(2).toString().trim(), holder.image_fouces_4);

				holder.image_fouces_2.setVisibility(View.GONE);
				holder.image_fouces_1_tv.setVisibility(View.GONE);
				break;
			// Four pictures: URLs 0, 1, 2, 3 go to slots 1, 3, 2, 4, so slot 3 shows the second
			// picture.
			case 4:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(), holder.image_fouces_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(), holder.image_fouces_3);
				imageLoader.DisplayImage(urls.get(2).toString().trim(), holder.image_fouces_2);
				imageLoader.DisplayImage(urls.get(3).toString().trim(), holder.image_fouces_4);
				break;

			default:
				break;
			}
			// Slot 1 gets no viewer listener here; it is passed with likeAction to
			// showLikeAnimation.
			PeriscoperToosl.showLikeAnimation(mContext, holder.image_fouces_1, periscopeLayout, likeAction);
			// Each slot stores the row's URL list under "BigUrl" in ActList and a start index
			// under "position" in ActArea before opening ViewPagerActivity; slot 2 starts at 2 and
			// slot 3 at 1, matching the four-picture order.
			holder.image_fouces_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ActList.addDataMap("BigUrl", urls);
					ActArea.addVal("position","2");
					Act.lauchIntent(mContext, ViewPagerActivity.class);
				}
			});
			holder.image_fouces_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ActList.addDataMap("BigUrl", urls);
					ActArea.addVal("position","1");
					Act.lauchIntent(mContext, ViewPagerActivity.class);
				}
			});
			holder.image_fouces_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ActList.addDataMap("BigUrl", urls);
					// Slot 4 opens at the last URL: with 3 URLs "position" is "2", with 4 it is
					// "3".
					ActArea.addVal("position",(urls.size()-1)+"");
					Act.lauchIntent(mContext, ViewPagerActivity.class);
				}
			});
			//个人详细
			holder.image_fouces_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The author's account id and type go through ActArea to PersonalCenter.
					ActArea.addVal("PersonalCenter", mList.get(position).get("accountId").toString());
					ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
					Act.lauchIntent(mContext, PersonalCenter.class);
				}
			});
			//评论
			holder.fouces_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The global isJumpCommetn flag is set before opening the detail screen; the
					// reply box below opens the same screen without setting it.
					ConnData.isJumpCommetn = true;
					sendMesseges(position);
				}
			});
			//举报
			holder.dynamic_tv_report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The popup is anchored to found_all, which must exist in the hosting
					// Activity's layout.
					sharePopupWindow = new SharePopupWindow((Activity) mContext,
							null, false, "分享动态", false);
					sharePopupWindow.showAtLocation(
							(View) ((Activity) mContext).findViewById(R.id.found_all),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					sharePopupWindow.setOnListenerShare(new SharePopupWindow.OnListenerShare() {

						@Override
						public void onListener(int thirdType) {
							// The map is read when a share target is picked, not when the row is
							// drawn; with no images, a fixed logo URL is shared as the image.
							final ArrayList<String> urls =(ArrayList<String>)mList
									.get(position).get("imageUrls");
							dynamicId = mList.get(position).get("dynamicId").toString();
							String accountId = mList.get(position).get("accountId").toString();
							if(urls != null && urls.size()>0){
								imageUrl = urls.get(0);
							}else{
								imageUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
							}
							popTitle = rowPopTitle;
							popSinaTitle = rowPopSinaTitle;
							focues.shareContent(thirdType,dynamicId,accountId,imageUrl,content,popTitle,popSinaTitle);
						}
					});
					// Compared with ConnData.getId, the user's own post gets a "删除" option and any
					// other post a "举报" option.
					if(ConnData.getId().equals(mList.get(position).get("accountId").toString())){
						sharePopupWindow.setWarining(R.drawable.fenxiangtanchu_jubao, "删除");
					}else{
						sharePopupWindow.setWarining(R.drawable.fenxiangtanchu_jubao, "举报");
					}
				}
			});
			//添加评论
			holder.decition_fouces.setOnClickListener(new View.OnClickListener() {
				// Opens the detail screen through sendMesseges, as the comment tap does, but
				// without setting isJumpCommetn.
				@Override
				public void onClick(View arg0) {
					sendMesseges(position);
				}
			});
			holder.fouces_tv_report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					final String[] item = mContext.getResources().getStringArray(
							R.array.item);
				}
			});
			// The like button gets the same likeAction as image slot 1, so either one likes the
			// post.
			PeriscoperToosl.showLikeAnimation(mContext, holder.fouces_zan, periscopeLayout, likeAction);
		}
		return convertView;
	}
	
	//跳转到评论详情页面
	public void sendMesseges(int position){
		// The post id goes into ActArea under DynamicDetailsDynamicID for DynamicDetails to read;
		// this also overwrites the shared dynamicId field.
		dynamicId = mList.get(position).get("dynamicId").toString();
		ActArea.addVal("DynamicDetailsDynamicID", dynamicId);
		Act.lauchIntent(mContext, DynamicDetails.class);
	}
	
	/**
	 * Makes every image-area view visible so a recycled row starts from the full layout before
	 * getView hides what its picture count does not use.
	 */
	public void setAllViewVisibility(ViewHolder1 holder){
		holder.image_fouces_1.setVisibility(View.VISIBLE);
		holder.image_fouces_2.setVisibility(View.VISIBLE);
		holder.image_fouces_3.setVisibility(View.VISIBLE);
		holder.image_fouces_4.setVisibility(View.VISIBLE);
		holder.ll_image_fouces_left.setVisibility(View.VISIBLE);
		holder.rl_fouces_image.setVisibility(View.VISIBLE);
		holder.image_middle.setVisibility(View.VISIBLE);
		holder.image_fouces_2_tv.setVisibility(View.VISIBLE);
		holder.image_fouces_1_tv.setVisibility(View.VISIBLE);
	}
}
