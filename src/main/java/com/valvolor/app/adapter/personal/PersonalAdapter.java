/*
 * Binds each map in mList to a list_personal row for one dynamic (time, tagged text, address, like
 * and comment counts, up to four images) and wires the row's buttons. Likes and deletes go out
 * through Connet with actBackToUI. The details screen, the image viewer and login are opened with
 * Act.lauchIntent, after their values are put in the ActArea and ActList stores. The share button
 * opens a SharePopupWindow, and the option picked there comes back to shareContent. The fields
 * dynamicId, imageUrl, popTitle and popSinaTitle hold whatever the last bound or shared row wrote,
 * so the handlers read their own row's values from mList by position.
 */
package com.valvolor.app.adapter.personal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.valvolor.app.ConnData;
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
import com.valvolor.app.popupwindow.SharePopupWindow;
import com.valvolor.app.popupwindow.SharePopupWindow.OnListenerShare;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.ShareActivity;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalAdapter extends BaseAdapter {
	/**
	 * Must be an Activity: the share popup, its anchor lookup and the toasts all cast mContext to
	 * Activity.
	 */
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * One map per dynamic. A non-null constructor list is kept by reference, so the like handler's
	 * writes also reach the caller's list.
	 */
	public List<HashMap<String, Object>> mList;
	public ImageLoader imageLoader;
	final UMSocialService mController;

	private PeriscopeLayout personal_center_all_periscope;

	private HashMap<String, Object> dataMap;

	// 评论或者点赞所要用到的接口地址
	private String commmentForUrl, dynamicId, targetUrl, deleteDyForUrl;
	private String imageUrl,popTitle,popSinaTitle;
	private String content = " ";
	/**
	 * Passed to every Connet request this adapter sends.
	 */
	private ActBackToUI actBackToUI;
	private ShareActivity share;

	/**
	 * Recreated on each click of the share button; only the latest popup is kept.
	 */
	private SharePopupWindow sharePopupWindow;

	/**
	 * Builds the reply and delete endpoints from ConnData.url. The delete URL ends in "id=", so
	 * each request appends a dynamicId. A null pList gives an empty list, and getCount then
	 * returns 0.
	 */
	public PersonalAdapter(Context pContext,
			List<HashMap<String, Object>> pList,
			ActBackToUI actBackToUI, UMSocialService mController,ShareActivity share,
			 PeriscopeLayout personal_center_all_periscope) {
		super();
		commmentForUrl = ConnData.url + "dynamic/replyVF.htm?format=json";
		deleteDyForUrl = ConnData.url + "dynamic/delete.htm?format=json&id=";
		mContext = pContext;
		this.actBackToUI = actBackToUI;
		this.mController = mController;
		this.share = share;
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

		this.personal_center_all_periscope = personal_center_all_periscope;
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
		// Positions double as ids, so an id changes when rows are inserted or removed.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		final ViewHolderPersonal holder;
		if (getCount() == 0) {

		} else {
			// A new row is inflated and its views are looked up once, then cached in the tag.
			// Recycled rows reuse that holder, so every view state below must be set again on each
			// bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_personal, null);
				// 通过convertView获取的组件的id
				holder = new ViewHolderPersonal();
				holder.image_personal_1 = (ImageView) convertView
						.findViewById(R.id.image_personal_1);
				holder.image_personal_2 = (ImageView) convertView
						.findViewById(R.id.image_personal_2);
				holder.image_personal_3 = (ImageView) convertView
						.findViewById(R.id.image_personal_3);
				holder.image_personal_4 = (ImageView) convertView
						.findViewById(R.id.image_personal_4);
				holder.personal_image_zan = (ImageView) convertView
						.findViewById(R.id.personal_image_zan);

				holder.tv_personal_time = (TextView) convertView
						.findViewById(R.id.tv_personal_time);
				holder.tv_personal_address = (TextView) convertView
						.findViewById(R.id.tv_personal_address);
				holder.personal_sign = (TextView) convertView
						.findViewById(R.id.personal_sign);
				holder.personal_tv_zan = (TextView) convertView
						.findViewById(R.id.personal_tv_zan);
				holder.personal_tv_comment = (TextView) convertView
						.findViewById(R.id.personal_tv_comment);

				holder.image_middle = (TextView) convertView
						.findViewById(R.id.image_middle);
				holder.image_personal_1_tv = (TextView) convertView
						.findViewById(R.id.image_personal_1_tv);
				holder.image_personal_2_tv = (TextView) convertView
						.findViewById(R.id.image_personal_2_tv);

				holder.personal_tv_delete = (TextView) convertView
						.findViewById(R.id.personal_tv_delete);

				holder.rl_personal_image = (RelativeLayout) convertView
						.findViewById(R.id.rl_personal_image);
				holder.personal_comment = (RelativeLayout) convertView
						.findViewById(R.id.personal_comment);
				holder.personal_zan = (RelativeLayout) convertView
						.findViewById(R.id.personal_zan);
				holder.dynamic_tv_report = (RelativeLayout) convertView
						.findViewById(R.id.dynamic_tv_report);

				holder.ll_image_personal_left = (LinearLayout) convertView
						.findViewById(R.id.ll_image_personal_left);
				
				holder.personal_tv_report = (TextView) convertView
						.findViewById(R.id.personal_tv_report);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderPersonal) convertView.getTag();
			}
			// Each row map needs create_time, joinsM, tagId, text, encourageNum, commentNum,
			// address, dynamicId, picNum, imageUrls and id, and also isAgree when logged in;
			// calling toString on an absent value throws a NullPointerException.
			holder.tv_personal_time
					.setText(mList.get(position).get("create_time").toString());

			// Html.fromHtml calls MxgsaTagHandler for tags in text that it does not recognise.
			// LinkMovementMethod lets clickable spans in the result respond to taps.
			ArrayList<HashMap<String, Object>> personalList = (ArrayList<HashMap<String, Object>>) mList
					.get(position).get("joinsM");
			String signID=mList.get(position).get("tagId").toString();
			holder.personal_sign.setText(Html.fromHtml("<b></b>"+ mList.get(position)
					.get("text").toString(),null,new MxgsaTagHandler(mContext,personalList,signID)));
			holder.personal_sign.setClickable(true);
			holder.personal_sign.setMovementMethod(LinkMovementMethod.getInstance());
			
			holder.personal_tv_zan.setText(mList.get(position)
					.get("encourageNum").toString());
			holder.personal_tv_comment.setText(mList.get(position)
					.get("commentNum").toString());
			String address = mList.get(position).get("address").toString();
			// Hidden when ConnData.JudgeNull is true for the address. Otherwise it is made visible
			// again, because a recycled row may have hidden it.
			if (ConnData.JudgeNull(address)) {
				holder.tv_personal_address.setVisibility(View.GONE);
			} else {
				holder.tv_personal_address.setVisibility(View.VISIBLE);
				holder.tv_personal_address.setText(address);
			}

			// Overwrites the shared field on every bind, which is why the handlers below read
			// dynamicId from mList by position.
			dynamicId = mList.get(position).get("dynamicId").toString();

			// The icon changes only when logged in: "0" shows the plain icon, and "1" shows a
			// filled one chosen by ConnData.userSex. Any other value, or being logged out, leaves
			// the icon from the recycled row.
			if (ConnData.loginState) {
				if ("0".equals(mList.get(position).get("isAgree").toString())) {
					holder.personal_image_zan
							.setBackgroundResource(R.drawable.dongtai_btn_dianzan);
				} else if ("1".equals(mList.get(position).get("isAgree")
						.toString())) {
					if (ConnData.userSex) {
						holder.personal_image_zan
								.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
					} else {
						holder.personal_image_zan
								.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
					}
				}
			}

			String picNumber = mList.get(position).get("picNum").toString()
					.trim();
			// 判断图片的张数
			final ArrayList<String> urls = (ArrayList<String>) mList
					.get(position).get("imageUrls");
			// Each case first calls setAllViewVisibility to undo what a recycled row hid. Slots by
			// URL count: one URL goes to image_personal_1; two go to 1 and 3; three go to 1, 3 and
			// 4; four put URL 0 in 1, URL 1 in 3, URL 2 in 2 and URL 3 in 4. Only counts 0 to 4
			// change the image area.
			switch (urls.size()) {
			case 0:
				setAllViewVisibility(holder);
				// No images, so the whole image block is hidden.
				holder.rl_personal_image.setVisibility(View.GONE);
				break;
			case 1:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						holder.image_personal_1);
				holder.image_personal_2.setVisibility(View.GONE);
				holder.ll_image_personal_left.setVisibility(View.GONE);
				holder.image_middle.setVisibility(View.GONE);
				break;
			case 2:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						holder.image_personal_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(),
						holder.image_personal_3);

				holder.image_personal_2.setVisibility(View.GONE);
				holder.image_personal_4.setVisibility(View.GONE);
				holder.image_personal_2_tv.setVisibility(View.GONE);
				holder.image_personal_1_tv.setVisibility(View.GONE);
				break;
			case 3:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						holder.image_personal_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(),
						holder.image_personal_3);
				imageLoader.DisplayImage(urls.get(2).toString().trim(),
						holder.image_personal_4);
				holder.image_personal_2.setVisibility(View.GONE);
				holder.image_personal_1_tv.setVisibility(View.GONE);
				break;
			case 4:
				setAllViewVisibility(holder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						holder.image_personal_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(),
						holder.image_personal_3);
				imageLoader.DisplayImage(urls.get(2).toString().trim(),
						holder.image_personal_2);
				imageLoader.DisplayImage(urls.get(3).toString().trim(),
						holder.image_personal_4);
				break;
			default:
				break;
			}
			
			// Final copies let the anonymous handler update this row's like views.
			final ImageView likeImageView = holder.personal_image_zan;
			final TextView likeTextView = holder.personal_tv_zan;
			// Like handler shared by the first image and the like area. It raises the count by 10
			// on screen and in the row map before the request is sent, and marks isAgree "1". It
			// does nothing when isAgree is already "1". Example: encourageNum "25"
			// becomes "35".
			PeriscoperToosl.LikeAction likeAction = new PeriscoperToosl.LikeAction() {
				public void onLikeAction(View v) {
					// 如果没有进行登录，则直接跳到登录界面
					if(!ConnData.loginState){
						Act.lauchIntent(mContext,
								Login.class);
					}
					// 如果登录了，则直接可以点赞，不填写其他的数据
					else if (!"1".equals(mList.get(position).get("isAgree").toString())) {
							// Shows the filled icon at once, using the same ConnData.userSex
							// choice as the bind above.
							if (ConnData.userSex) {
								likeImageView.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
							} else {
								likeImageView.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
							}
							// Integer.parseInt requires encourageNum to hold a plain integer
							// string.
							likeTextView.setText(String.valueOf(Integer.parseInt(mList.get(position)
									.get("encourageNum").toString())+10));
							
							// Writing isAgree and encourageNum back into the row map keeps the
							// liked state when the row is rebound, and the isAgree check above
							// then blocks a second like.
							mList.get(position)
							.put("isAgree","1");
							mList.get(position)
							.put("encourageNum",String.valueOf(Integer.parseInt(mList.get(position)
									.get("encourageNum").toString())+10));
							
							// A like is posted to the reply endpoint with type "1", the row's
							// dynamicId, and the row's id as replyAccountId, under the tag "9".
							Map<String, String> map = new HashMap<String, String>();
							map.put("type", "1");
							map.put("dynamicId", mList.get(position).get(
									"dynamicId").toString());
							map.put("replyAccountId",
									mList.get(position).get("id").toString());
							
							Connet.getPostData(actBackToUI,
									mContext, map, commmentForUrl, "9");
					}

				}
			};
			// One handler serves both the first image and the like area, with
			// personal_center_all_periscope as the animation layer.
			PeriscoperToosl.showLikeAnimationNoTop(mContext,
					holder.image_personal_1, personal_center_all_periscope,
					likeAction);

			PeriscoperToosl.showLikeAnimationNoTop(mContext,
					holder.personal_zan, personal_center_all_periscope,
					likeAction);


			

			// 实现大图的查看功能
			holder.image_personal_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The viewer gets the URL list under "BigUrl" and the start index under
					// "position", both stored before launch. image_personal_2 is visible only in
					// the four-image layout, where it shows URL 2.
					ActList.addDataMap("BigUrl", urls);
					ActArea.addVal("position", "2");
					Act.lauchIntent(mContext, ViewPagerActivity.class);
				}
			});
			holder.image_personal_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActList.addDataMap("BigUrl", urls);
					// Whenever image_personal_3 is visible it shows URL 1, so the viewer starts at
					// index 1.
					ActArea.addVal("position", "1");
					Act.lauchIntent(mContext, ViewPagerActivity.class);
				}
			});
			holder.image_personal_4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActList.addDataMap("BigUrl", urls);
					// image_personal_4 shows the last URL in both layouts that use it: three URLs
					// give index 2, four give index 3.
					ActArea.addVal("position", String.valueOf(urls.size() - 1));
					Act.lauchIntent(mContext, ViewPagerActivity.class);
				}
			});
			

			holder.personal_comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the comment area sets this flag before opening the details; tapping the
					// time label opens the same screen without it.
					ConnData.isJumpCommetn = true;
					sendMesseges(position);
				}
			});

			holder.tv_personal_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendMesseges(position);
				}
			});

			//分享动态，头部举报，还是删除
			holder.dynamic_tv_report.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The Activity must contain R.id.personal_center_all, which anchors the popup
					// at the bottom centre.
					sharePopupWindow = new SharePopupWindow((Activity) mContext, null, false,"分享动态",false);
			        sharePopupWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.personal_center_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			        sharePopupWindow.setOnListenerShare(new OnListenerShare() {
					
					@Override
					public void onListener(int Type) {
							// Values are read again from the row at the moment of the pick. A row
							// with no image URLs falls back to a fixed logo URL, and both titles
							// include the name stored in ActArea under PersonalNameShare.
							final ArrayList<String> urls = (ArrayList<String>) mList
									.get(position).get("imageUrls");
							dynamicId = mList.get(position).get("dynamicId").toString();
							String accountId=mList.get(position).get("id").toString();
							if(urls != null && urls.size() > 0){
								imageUrl = urls.get(0);
							}else{
								imageUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
							}
							popTitle="与其感慨路难行，不如与"+ActArea.getVal("PersonalNameShare")+"一同出发";
							popSinaTitle = "与其感慨路难行，不如马上出发@DemoApp【演示应用】里搜“"+ActArea.getVal("PersonalNameShare")+"”，加我！下载地址>>http://www.download.example/";
							shareContent(Type,dynamicId,accountId,imageUrl,content,popTitle,popSinaTitle);
						}
					});
			        
			        // The warning option is labelled delete when the row's id equals
			        // ConnData.getId(), and report otherwise; shareContent applies the same test.
			        if(ConnData.getId().equals(mList.get(position).get("id").toString())){
			        	sharePopupWindow.setWarining(R.drawable.fenxiangtanchu_jubao, "删除");
			        }else{		        	
			        	sharePopupWindow.setWarining(R.drawable.fenxiangtanchu_jubao, "举报");
			        }
				}
			});
			//删除动态
			holder.personal_tv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Appends the row's dynamicId to the delete URL, using tag "8", the same as
					// the confirmed delete in shareContent.
					Connet.getGetData(actBackToUI, mContext, deleteDyForUrl
							+ mList.get(position).get("dynamicId").toString(),"8");
				}
			});
		//举报动态
				holder.personal_tv_report.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String[] items = mContext.getResources().getStringArray(R.array.item);
					}
				});
			v = convertView;
		}
		return v;
	}

	/**
	 * Type is the option picked in the popup. Values 1 to 4 send the dynamic's page link with the
	 * title and image through ShareActivity, 5 sends only the long title and the image, and 6
	 * deletes or reports. Any other value does nothing.
	 */
	public void shareContent(int Type, String dynamicId,String accountId,String imageUrl,
			String content, String popTitle,String popSinaTitle) {
		String targetUrl = ConnData.url + "dynamic/shareDynamicDetail.htm?dynamicId=" + dynamicId;
		// An image URL for which ConnData.JudgeNull is true is replaced by the fixed logo URL.
		if(ConnData.JudgeNull(imageUrl)){
			imageUrl ="http://203.0.113.10:8080/upload/shareLogo.png";
		}
		switch(Type){
		case 1://朋友圈
			share.wxCircleShare(mController, mContext, content, popTitle, targetUrl, imageUrl);
			break;
		case 2://微信
			// This target gets a single space as its content instead of the content argument.
			share.wxShare(mController, mContext, " ", popTitle, targetUrl, imageUrl);
			break;
		case 3://QQ
			share.QQShare(mController, mContext, content, popTitle, targetUrl, imageUrl);
			break;
		case 4://qq空间
			share.QZoneShare(mController, mContext, content, popTitle, targetUrl, imageUrl);
			break;
		case 5://新浪
			share.SinaShare(mController, mContext, popSinaTitle, imageUrl);
			break;
		case 6://删除，举报
			
		      // When accountId matches ConnData.getId(), a delete confirmation is shown. Any other
		      // account gets a choice list built from R.array.item.
		      if (ConnData.getId().equals(accountId)){
		    	  new DialogMgr(mContext,
						"", "确认删除动态？", "取消", "确定", new OnClickListener(){
							@Override
							public void onClick(View v) {
								
							}
						}, new OnClickListener(){
							// The second listener is the confirm button: it shows a toast and then
							// sends the delete with tag "8". The first listener does nothing
							// itself.
							@Override
							public void onClick(View v) {
								ValvoLorToast.showToast((Activity) mContext, "删除成功", 2);
								Connet.getGetData(actBackToUI, mContext,deleteDyForUrl
										+ dynamicId,"8");
							}
						});
		      }else{
		    	  String[] items = mContext.getResources().getStringArray(R.array.item);
		    	  DialogMgr.selectDlg(mContext,items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ValvoLorToast.showToast((Activity) mContext, "举报成功", 1);
						//举报
					}
				});
		      }
			
			break;
		}
	}

	/**
	 * Stores the row's dynamicId in ActArea under DynamicDetailsDynamicID and then launches
	 * DynamicDetails. It also overwrites the shared dynamicId field.
	 */
	public void sendMesseges(int position) {
		dynamicId = mList.get(position).get("dynamicId").toString();
		ActArea.addVal("DynamicDetailsDynamicID", dynamicId);
		Act.lauchIntent(mContext, DynamicDetails.class);
	}
	
	/**
	 * Resets every view in the image area to VISIBLE, so each case in getView only hides what its
	 * URL count leaves unused.
	 */
	public void setAllViewVisibility(ViewHolderPersonal holder){
		holder.image_personal_1.setVisibility(View.VISIBLE);
		holder.image_personal_2.setVisibility(View.VISIBLE);
		holder.image_personal_3.setVisibility(View.VISIBLE);
		holder.image_personal_4.setVisibility(View.VISIBLE);
		holder.ll_image_personal_left.setVisibility(View.VISIBLE);
		holder.rl_personal_image.setVisibility(View.VISIBLE);
		holder.image_middle.setVisibility(View.VISIBLE);
		holder.image_personal_2_tv.setVisibility(View.VISIBLE);
		holder.image_personal_1_tv.setVisibility(View.VISIBLE);
	}
}
