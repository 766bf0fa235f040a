/*
 * Adapts a list of post maps into feed rows for a ListView. getView inflates or recycles a row,
 * fills it from the map at that position, and picks an image layout of up to four pictures from
 * "picNum". It then attaches click handlers that open other screens by writing values into the
 * ActArea and ActList stores before launching. The like action edits the shared list map in place
 * and posts the like through Connet. The share popup hands its choice back to the FaxianDetails
 * screen. Every bind also records the post's like state in ConnData.zanMap and caches that map in
 * ActCache.
 */
package com.valvolor.app.adapter.faxian;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.faxian.FaxianDetails;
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

public class FaxianDetailsAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself, not a copy, so edits made here (such as the like flags) are
	 * visible to whoever built the list, and the other way round.
	 */
	public List<HashMap<String, Object>> mList;
	Context mContext;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;
	
	private FaxianDetails faxianDetails;
	private SharePopupWindow sharePopupWindow;
	
	private HashMap<String, Object> dataMap;
	
	private PeriscopeLayout periscopeLayout;
	
	/**
	 * Filled by sendMesseges and the share callback, so they hold the values of the last post
	 * handled, not of any fixed row.
	 */
	private String dynamicId,imageUrl,popTitle,popSinaTitle,targetUrl;
	private String detailsUrl = ConnData.url + "dynamic/detail.htm?format=json&dynamicId=";
	private String detailsCommmentUrl = ConnData.url + "dynamic/replylist.htm?format=json&dynamicId=";
	/**
	 * Target of the like request in the like action; the other two URLs are not read by the shown
	 * code.
	 */
	private String commmentForUrl = ConnData.url + "dynamic/reply.htm?format=json";
	/**
	 * Both are overwritten on each getView call, so between calls they reflect only the most
	 * recently bound row.
	 */
	private String isAgree = "";
	private int zanNumber = 0;
	
	/**
	 * Passed unchanged as the content argument of every share.
	 */
	private String content = " ";

	public FaxianDetailsAdapter(Context pContext, List<HashMap<String, Object>> pList,FaxianDetails faxianDetails,PeriscopeLayout periscopeLayout) {
		mContext = pContext;
		mInflater = LayoutInflater.from(mContext);
		// This first list is replaced straight away by one of the two branches below.
		mList = new ArrayList<HashMap<String, Object>>();
		if (pList != null) {
			mList = pList;
		} else {
			mList = new ArrayList<HashMap<String, Object>>();
		}
		this.faxianDetails = faxianDetails;
		// Uses the application context so the loader does not keep the hosting Activity alive.
		imageLoader = new ImageLoader(mContext.getApplicationContext(), "notBG");
		this.periscopeLayout = periscopeLayout;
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
		ViewHolderDetails holder;
		View view = null;
		// With an empty list no row is built and null is returned.
		if (getCount() != 0) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_faxian_details,
						null);
				holder = new ViewHolderDetails();
				holder.image_new_head = (ImageView) convertView
						.findViewById(R.id.image_new_head);
				holder.image_new_1 = (ImageView) convertView
						.findViewById(R.id.image_new_1);
				holder.image_new_2 = (ImageView) convertView
						.findViewById(R.id.image_new_2);
				holder.image_new_3 = (ImageView) convertView
						.findViewById(R.id.image_new_3);
				holder.image_new_4 = (ImageView) convertView
						.findViewById(R.id.image_new_4);
				holder.new_image_zan = (ImageView) convertView
						.findViewById(R.id.new_image_zan);
				holder.new_image_zan.setTag(holder.new_image_zan.getBackground());
				holder.new_name = (TextView) convertView
						.findViewById(R.id.new_name);
				holder.tv_new_sign = (TextView) convertView
						.findViewById(R.id.tv_new_sign);
				holder.tv_new_time = (TextView) convertView
						.findViewById(R.id.tv_new_time);
				holder.new_sign = (TextView) convertView
						.findViewById(R.id.new_sign);
				holder.new_tv_report = (TextView) convertView
						.findViewById(R.id.new_tv_report);
				holder.new_tv_zan = (TextView) convertView
						.findViewById(R.id.new_tv_zan);
				holder.new_tv_comment = (TextView) convertView
						.findViewById(R.id.new_tv_comment);
				holder.image_middle_found = (TextView) convertView
						.findViewById(R.id.image_middle_found);
				holder.image_new_1_tv = (TextView) convertView
						.findViewById(R.id.image_new_1_tv);
				holder.image_new_2_tv = (TextView) convertView
						.findViewById(R.id.image_new_2_tv);
				holder.new_sign = (TextView) convertView
						.findViewById(R.id.new_sign);
				holder.rl_new_image = (RelativeLayout) convertView
						.findViewById(R.id.rl_new_image);
				holder.new_comment = (RelativeLayout) convertView
						.findViewById(R.id.new_comment);
				holder.decition_new = (RelativeLayout) convertView
						.findViewById(R.id.decition_new);
				holder.new_zan = (RelativeLayout) convertView
						.findViewById(R.id.new_zan);
				holder.ll_new_sign = (RelativeLayout) convertView
						.findViewById(R.id.ll_new_sign);
				holder.dynamic_tv_report = (RelativeLayout) convertView
						.findViewById(R.id.dynamic_tv_report);
				holder.ll_image_new_left = (LinearLayout) convertView
						.findViewById(R.id.ll_image_new_left);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderDetails) convertView.getTag();
			}
			// "encourageNum" must be an integer string; anything else makes parseInt throw
			// NumberFormatException.
			zanNumber = Integer.parseInt(mList.get(position).get("encourageNum").toString());
			holder.new_name.setText(mList.get(position).get("nickname")
					.toString());
			holder.tv_new_time.setText(mList.get(position).get("createTime")
					.toString());
			holder.tv_new_sign.setText(mList.get(position).get("signature")
					.toString());

			// The post text is parsed as HTML, and tags that Html does not know are passed to
			// MxgsaTagHandler, which gets this row's "joinsM" list and "tagId".
			ArrayList<HashMap<String, Object>> personalList = (ArrayList<HashMap<String, Object>>) mList
					.get(position).get("joinsM");
			String signID = mList.get(position).get("tagId").toString();
			holder.new_sign.setText(Html.fromHtml(
					"<b></b>"
							+ mList.get(position).get("text").toString(), null,
					new MxgsaTagHandler(mContext, personalList, signID)));
			holder.new_sign.setClickable(true);
			// LinkMovementMethod makes the clickable spans in the parsed text respond to taps
			// instead of only being drawn.
			holder.new_sign.setMovementMethod(LinkMovementMethod.getInstance());

			holder.new_tv_zan.setText(zanNumber + "");
			holder.new_tv_comment.setText(mList.get(position).get("commentNum").toString());
		
			isAgree = mList.get(position).get("isAgree").toString();
			// "1" means the current user already liked this post; the liked icon variant depends
			// on ConnData.userSex.
			if ("1".equals(isAgree)) {
				holder.new_image_zan.setBackgroundResource(ConnData.userSex
						? R.drawable.dongtai_btn_pre_1_dianzan : R.drawable.dongtai_btn_pre_0_dianzan);
			} else {
				// Resetting explicitly is needed because a recycled row may still carry the liked
				// icon from the post it showed before.
				holder.new_image_zan.setBackgroundDrawable((Drawable) holder.new_image_zan.getTag());
			}
			
			// Keyed by "dynamicId", so rebinding the same post overwrites its entry rather than
			// adding a new one.
			ConnData.zanMap.put(mList.get(position).get("dynamicId").toString(), isAgree);
			ActCache.addDataMap("isAgree", ConnData.zanMap);
			
			imageLoader.DisplayImage(mList.get(position).get("avatar")
					.toString(), holder.image_new_head);
			// "picNum" decides which image views are shown, and "urls" must hold at least that
			// many entries or get() throws. A value outside 0 to 4 matches no case, so the row
			// keeps the visibility it had when recycled.
			String temp = mList.get(position).get("picNum").toString().trim();
			final ArrayList<String> urls = (ArrayList<String>) mList.get(
					position).get("urls");
			switch (Integer.parseInt(temp)) {
			case 0:
				// Each case first makes every image view visible again, because a recycled row may
				// have views hidden by an earlier case.
				setAllViewVisibility(holder);
				holder.rl_new_image.setVisibility(View.GONE);
				break;
			case 1:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						holder.image_new_1);
				holder.image_new_2.setVisibility(View.GONE);
				holder.ll_image_new_left.setVisibility(View.GONE);
				holder.image_middle_found.setVisibility(View.GONE);
				break;
			// Two pictures go into image_new_1 and image_new_3; everything else in the grid is
			// hidden.
			case 2:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						holder.image_new_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(),
						holder.image_new_3);
				holder.image_new_2.setVisibility(View.GONE);
				holder.image_new_4.setVisibility(View.GONE);
				holder.image_new_1_tv.setVisibility(View.GONE);
				holder.image_new_2_tv.setVisibility(View.GONE);
				break;
			case 3:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						holder.image_new_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(),
						holder.image_new_3);
				imageLoader.DisplayImage(urls.get(2).toString().trim(),
						holder.image_new_4);
				holder.image_new_2.setVisibility(View.GONE);
				holder.image_new_1_tv.setVisibility(View.GONE);
				break;
			// With four pictures urls[0..3] go to views 1, 3, 2, 4 in that order. This matches the
			// click handlers below: image_new_3 opens index 1, image_new_2 opens index 2, and
			// image_new_4 opens the last index, 3.
			case 4:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						holder.image_new_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(),
						holder.image_new_3);
				imageLoader.DisplayImage(urls.get(2).toString().trim(),
						holder.image_new_2);
				imageLoader.DisplayImage(urls.get(3).toString().trim(),
						holder.image_new_4);
				break;
			}
			
			// Final copies so the anonymous like action can reach this row's views.
			final ImageView likeImageView = holder.new_image_zan;
			final TextView likeTextView = holder.new_tv_zan;
		    
	        // Guests are sent to Login instead. Otherwise the icon is set, and both the shown and
	        // stored counts rise by 10 (for example 25 becomes 35). Then a reply request of type
	        // "1" is posted. The result goes to mContext as an ActBackToUI under tag "3", so the
	        // hosting context must implement that interface.
	        PeriscoperToosl.LikeAction likeAction = new PeriscoperToosl.LikeAction() {
	            @Override
	            public void onLikeAction(View view) {
	            	if(ConnData.loginState == false){
            			Act.lauchIntent(mContext, Login.class);
            			return;
            		}
            		// 已赞过：不再加数，也不再发请求
            		if ("1".equals(mList.get(position).get("isAgree").toString())) {
            			return;
            		}
	            	TextView textView = (TextView)view.findViewById(R.id.new_tv_zan);
					if (ConnData.userSex) {
						likeImageView
								.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
					} else {
						likeImageView
								.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
					}
					likeTextView.setText((Integer.parseInt(mList.get(position).get("encourageNum").toString()) 
							+ 10) + "");
					// The map is updated before the request so a second tap returns early at the
					// check above, and a rebind of this row shows it as liked.
					mList.get(position).put("isAgree", "1");
					mList.get(position).put("encourageNum", (Integer.parseInt(mList.get(position).get("encourageNum").toString()) + 10) + "");
					
					// 发送数据进行赞
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "1");
					map.put("dynamicId", mList.get(position).get("dynamicId").toString());
					map.put("replyAccountId", mList.get(position).get("accountId").toString());
					Connet.getPostData((ActBackToUI) mContext, mContext,
							map, commmentForUrl, "3");
	            }
	        };
            
	        // The same like action is registered on both the first picture and the like area, so
	        // either one triggers it.
	        PeriscoperToosl.showLikeAnimation(mContext, holder.image_new_1, periscopeLayout,likeAction);
	        
	        PeriscoperToosl.showLikeAnimation(mContext, holder.new_zan, periscopeLayout,likeAction);
	        
	        
			holder.image_new_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The viewer reads the full URL list from "BigUrl" and its start index as a
					// string from "position", so both must be stored before the launch.
					ActList.addDataMap("BigUrl", urls);
					ActArea.addVal("position", "2");
					Act.lauchIntent(mContext, ViewPagerActivity.class);
				}
			});

			holder.image_new_3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ActList.addDataMap("BigUrl", urls);
					ActArea.addVal("position", "1");
					Act.lauchIntent(mContext, ViewPagerActivity.class);
				}
			});

			holder.image_new_4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ActList.addDataMap("BigUrl", urls);
					// Opens at the last picture: index 2 when three are shown, 3 when four are
					// shown, matching where image_new_4 got its URL.
					ActArea.addVal("position", (urls.size() - 1) + "");
					Act.lauchIntent(mContext, ViewPagerActivity.class);
				}
			});

			holder.new_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Commenting needs a login; the flag is set before the details screen opens so
					// that screen can tell it was reached through the comment button.
					if(ConnData.loginState == false){
            			Act.lauchIntent(mContext, Login.class);
            		}else{
            			ConnData.isJumpCommetn = true;
            			sendMesseges(position);
            		}
				}
			});

			holder.decition_new.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Opening the details from the row body needs no login.
					sendMesseges(position);
				}
			});
			
			holder.image_new_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The profile screen reads the owner's account id and type from ActArea, so
					// both are written before the launch.
					ActArea.addVal("PersonalCenter", mList.get(position).get("accountId").toString());
					ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
					Act.lauchIntent(mContext,PersonalCenter.class);
				}
			});

			holder.new_tv_report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final String[] items = mContext.getResources()
							.getStringArray(R.array.item);
				}
			});

			holder.dynamic_tv_report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mContext must be an Activity, both for the popup and for finding the anchor
					// view faxian_detail_all, where the popup is shown bottom-centred.
					sharePopupWindow = new SharePopupWindow(
							(Activity) mContext, null, false, "分享动态", false);
					sharePopupWindow.showAtLocation((View) ((Activity) mContext)
							.findViewById(R.id.faxian_detail_all),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					sharePopupWindow
							.setOnListenerShare(new SharePopupWindow.OnListenerShare() {

								@Override
								public void onListener(int type) {
									// The URLs and ids are read again when the share option is
									// picked. The first picture is used as the share image, or a
									// fixed logo URL when the post has none.
									final ArrayList<String> urls = (ArrayList<String>) mList
											.get(position).get("urls");

									dynamicId = mList.get(position)
											.get("dynamicId").toString();

									String accountID = mList.get(position)
											.get("accountId").toString();

									if (urls != null && urls.size() > 0) {
										imageUrl = urls.get(0);
									} else {
										imageUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
									}

									popTitle = "与其感慨路难行，不如与"
											+ mList.get(position).get("nickname")
													.toString() + "一同出发";
									popSinaTitle = "与其感慨路难行，不如马上出发@示例运动【示例运动】里搜“"
											+ mList.get(position).get("nickname")
													.toString() + "”，加我！下载地址>>http://www.app.example/";

									// type is the share target picked in the popup; the actual
									// sharing is done by FaxianDetails.
									faxianDetails.shareContent(type, dynamicId,
											accountID, imageUrl, content,
											popTitle, popSinaTitle);
								}
							});

					// The warning entry gets a different label depending on whether the post
					// belongs to the signed-in user (ConnData.getId()).
					if (ConnData.getId().equals(
							mList.get(position).get("accountId").toString())) {
						sharePopupWindow.setWarining(
								R.drawable.fenxiangtanchu_jubao, "删除");
					} else {
						sharePopupWindow.setWarining(
								R.drawable.fenxiangtanchu_jubao, "举报");
					}
				}
			});
			view = convertView;
		}
		return view;
	}
	
	/**
	 * Stores the post id both in the field and under "DynamicDetailsDynamicID" in ActArea, where
	 * the details screen reads it, then opens DynamicDetails.
	 */
	public void sendMesseges(int position) {
		dynamicId = mList.get(position).get("dynamicId").toString();
		ActArea.addVal("DynamicDetailsDynamicID",dynamicId);
		Act.lauchIntent(mContext, DynamicDetails.class);
	}

	/**
	 * Undoes every GONE set by an earlier binding so each picNum case starts from a fully visible
	 * grid.
	 */
	public void setAllViewVisibility(ViewHolderDetails holder) {
		holder.image_new_1.setVisibility(View.VISIBLE);
		holder.image_new_2.setVisibility(View.VISIBLE);
		holder.image_new_3.setVisibility(View.VISIBLE);
		holder.image_new_4.setVisibility(View.VISIBLE);
		holder.ll_image_new_left.setVisibility(View.VISIBLE);
		holder.rl_new_image.setVisibility(View.VISIBLE);
		holder.image_middle_found.setVisibility(View.VISIBLE);
		holder.image_new_1_tv.setVisibility(View.VISIBLE);
		holder.image_new_2_tv.setVisibility(View.VISIBLE);
	}
}
