/*
 * Binds each post map to a list_center row: the time, tagged rich text, like and comment counts,
 * an optional address, and up to four images in a grid. A like gesture changes the row's map and
 * icon locally and posts to the server. A delete tap sends a GET request. Both requests hand their
 * results to the ActBackToUI given at construction, told apart by the tags "9" and "8". Gallery,
 * detail and comment taps put their values into the shared ActList and ActArea stores before
 * launching an activity. Share choices are passed to Mine.shareContent.
 */
package com.valvolor.app.adapter.personal;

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
import com.valvolor.app.Mine;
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
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	public List<HashMap<String, Object>> mList;
	private HashMap<String, Object> dataMap;
	public ImageLoader imageLoader;
	

	/**
	 * A single field shared by every row. Each bind, each share callback and sendMesseges
	 * overwrite it, so it holds only the id that was written last.
	 */
	private String dynamicId;// 动态id
	private String detailsUrl = ConnData.url
			+ "dynamic/detail.htm?format=json&dynamicId=";
	private String detailsCommmentUrl = ConnData.url
			+ "dynamic/replylist.htm?format=json&dynamicId=";
	/**
	 * Target of the like request that the like gesture posts, with type "1".
	 */
	private String commmentForUrl = ConnData.url
			+ "dynamic/replyVF.htm?format=json";
	/**
	 * The post's dynamicId is appended to this URL when delete is tapped.
	 */
	private String deleteDyForUrl = ConnData.url
			+ "dynamic/delete.htm?format=json&id=";	
	/**
	 * The layout that every like animation from PeriscoperToosl is shown in.
	 */
	private PeriscopeLayout mine_all_periscope;
	private SharePopupWindow sharePopupWindow;// 分享
	/**
	 * A single space, passed unchanged as the share text to Mine.shareContent.
	 */
	private String content = " ";// 分享内容
	private String imageUrl;// 分享图片地址
	private String targetUrl;// 跳转地址
	private Mine mine;
	private ActBackToUI actBackToUI;
	private String popTitle;//分享动态
	private String popSinaTitle;//新浪微博分享
	

	/**
	 * The caller's list is kept by reference, and null becomes an empty list. Mine receives share
	 * choices, and actBackToUI receives the like and delete responses.
	 */
	public CenterAdapter(Context c, List<HashMap<String, Object>> list,
			ActBackToUI actBackToUI, Mine mine,PeriscopeLayout mine_all_periscope) {
		mContext = c;
		this.actBackToUI = actBackToUI;
		this.mine = mine;
		mInflater = LayoutInflater.from(c);

		mList = new ArrayList<HashMap<String, Object>>();
		if (list != null) {
			mList = list;
		} else {
			mList = new ArrayList<HashMap<String, Object>>();
		}
		imageLoader = new ImageLoader(c.getApplicationContext(), "notBG");
		
		this.mine_all_periscope=mine_all_periscope;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 mViewHolder = null;

		if (getCount() == 0) {
			return null;
		} else {
			// Views are looked up only when a row is inflated. Recycled rows reuse the cached
			// holder, which is why the image section below first restores full visibility before
			// it hides anything.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_center, null);
				mViewHolder = new ViewHolder1();
				// 九宫格图片控件
				mViewHolder.image_personal_1 = (ImageView) convertView
						.findViewById(R.id.image_personal_1);
				mViewHolder.image_personal_2 = (ImageView) convertView
						.findViewById(R.id.image_personal_2);
				mViewHolder.image_personal_3 = (ImageView) convertView
						.findViewById(R.id.image_personal_3);
				mViewHolder.image_personal_4 = (ImageView) convertView
						.findViewById(R.id.image_personal_4);

				// 点赞图标
				mViewHolder.personal_image_zan = (ImageView) convertView
						.findViewById(R.id.personal_image_zan);
				// 时间
				mViewHolder.tv_personal_time = (TextView) convertView
						.findViewById(R.id.tv_personal_time);
				// 地址
				mViewHolder.tv_personal_address = (TextView) convertView.findViewById(R.id.tv_personal_address);
				// 签名
				mViewHolder.personal_sign = (TextView) convertView
						.findViewById(R.id.personal_sign);

				// 点赞
				mViewHolder.personal_tv_zan = (TextView) convertView
						.findViewById(R.id.personal_tv_zan);

				// 评论
				mViewHolder.personal_tv_comment = (TextView) convertView
						.findViewById(R.id.personal_tv_comment);
				// 图片中间分割线
				mViewHolder.image_middle = (TextView) convertView
						.findViewById(R.id.image_middle);
				// 图片1数量
				mViewHolder.image_personal_1_tv = (TextView) convertView
						.findViewById(R.id.image_personal_1_tv);
				// 图片2数量

				mViewHolder.image_personal_2_tv = (TextView) convertView
						.findViewById(R.id.image_personal_2_tv);

				// 删除
				mViewHolder.personal_tv_delete = (TextView) convertView
						.findViewById(R.id.personal_tv_delete);
				// 图片层
				mViewHolder.rl_personal_image = (RelativeLayout) convertView
						.findViewById(R.id.rl_personal_image);

				// 评论
				mViewHolder.personal_comment = (RelativeLayout) convertView
						.findViewById(R.id.personal_comment);
				// 点赞
				mViewHolder.personal_zan = (RelativeLayout) convertView
						.findViewById(R.id.personal_zan);

				// 分享
				mViewHolder.dynamic_tv_report = (RelativeLayout) convertView
						.findViewById(R.id.dynamic_tv_report);
				mViewHolder.ll_image_personal_left = (LinearLayout) convertView
						.findViewById(R.id.ll_image_personal_left);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder1) convertView.getTag();
			}
			// 时间

			mViewHolder.tv_personal_time.setText(mList.get(position)
					.get("create_time").toString());

			// 签名tagid

			ArrayList<HashMap<String, Object>> personalList = (ArrayList<HashMap<String, Object>>) mList
					.get(position).get("joinsM");
			// The row's "joinsM" list and its "tagId" are given to MxgsaTagHandler, which handles
			// the custom tags inside the "text" HTML.
			String signID = mList.get(position).get("tagId").toString();

			mViewHolder.personal_sign.setText(Html.fromHtml("<b></b>"

			+ mList.get(position).get("text").toString(), null,
					new MxgsaTagHandler(mContext, personalList, signID)));
			// 评论和赞
			mViewHolder.personal_sign.setClickable(true);
			// A LinkMovementMethod is needed for clickable spans in the signature text to receive
			// taps.
			mViewHolder.personal_sign.setMovementMethod(LinkMovementMethod
					.getInstance());

			// Both counts are shown exactly as stored in the map. The like gesture below rewrites
			// "encourageNum" in the map, so a later rebind shows the raised value.
			mViewHolder.personal_tv_zan.setText(mList.get(position)
					.get("encourageNum").toString());// 点赞数
			mViewHolder.personal_tv_comment.setText(mList.get(position)
					.get("commentNum").toString());// 评论数

			//地址
			String address = mList.get(position).get("address").toString();
			// When JudgeNull flags the address, the view is hidden. Otherwise it is made visible
			// again, which undoes a hide left over from a recycled row.
			if(ConnData.JudgeNull(address)) {
				mViewHolder.tv_personal_address.setVisibility(View.GONE);
			}else {
				mViewHolder.tv_personal_address.setVisibility(View.VISIBLE);
				mViewHolder.tv_personal_address.setText(address);
			}
			
			// 动态id
			dynamicId = mList.get(position).get("dynamicId").toString();
			// An isAgree of "0" shows the plain icon. An isAgree of "1" shows the liked icon,
			// chosen by ConnData.userSex. Any other value leaves the icon unchanged.
			if ("0".equals(mList.get(position).get("isAgree").toString())) {
				// 没赞过
				mViewHolder.personal_image_zan
						.setBackgroundResource(R.drawable.dongtai_btn_dianzan);
			} else if ("1".equals(mList.get(position).get("isAgree").toString())) {
				// 赞过
				if (ConnData.userSex) {
					mViewHolder.personal_image_zan
							.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
				} else {
					mViewHolder.personal_image_zan
							.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
				}
			}

			// 根据服务器端图片数量设置图片
			mList.get(position).get("picNum").toString().trim();
			// The "imageUrls" value must be a non-null ArrayList of strings, and its size picks
			// the grid layout below.
			final ArrayList<String> urls;
			urls = (ArrayList<String>) mList.get(position).get("imageUrls");

			// Images fill the slots in this order: slot 1, then slot 3, then slot 2, then slot 4.
			// With one image only slot 1 shows; with two, slots 1 and 3; with three, slots 1, 3
			// and 4. Every case with 0 to 4 images first calls setAllViewVisibility and then hides
			// what it does not use. A size above four takes the default branch and changes
			// nothing.
			switch (urls.size()) {
			case 0:
				setAllViewVisibility(mViewHolder);
				mViewHolder.rl_personal_image.setVisibility(View.GONE);
				break;
			case 1:
				setAllViewVisibility(mViewHolder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						mViewHolder.image_personal_1);
				mViewHolder.image_personal_2.setVisibility(View.GONE);
				mViewHolder.ll_image_personal_left.setVisibility(View.GONE);
				mViewHolder.image_middle.setVisibility(View.GONE);
				break;
			case 2:
				setAllViewVisibility(mViewHolder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						mViewHolder.image_personal_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(),
						mViewHolder.image_personal_3);
				mViewHolder.image_personal_2.setVisibility(View.GONE);
				mViewHolder.image_personal_4.setVisibility(View.GONE);
				mViewHolder.image_personal_2_tv.setVisibility(View.GONE);
				mViewHolder.image_personal_1_tv.setVisibility(View.GONE);
				break;
			case 3:
				setAllViewVisibility(mViewHolder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						mViewHolder.image_personal_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(),
						mViewHolder.image_personal_3);
				imageLoader.DisplayImage(urls.get(2).toString().trim(),
						mViewHolder.image_personal_4);
				mViewHolder.image_personal_2.setVisibility(View.GONE);
				mViewHolder.image_personal_1_tv.setVisibility(View.GONE);
				break;
			// All four slots stay visible here, so the visibility reset alone sets up the view for
			// this case.
			case 4:
				setAllViewVisibility(mViewHolder);
				imageLoader.DisplayImage(urls.get(0).toString().trim(),
						mViewHolder.image_personal_1);
				imageLoader.DisplayImage(urls.get(1).toString().trim(),
						mViewHolder.image_personal_3);
				imageLoader.DisplayImage(urls.get(2).toString().trim(),
						mViewHolder.image_personal_2);
				imageLoader.DisplayImage(urls.get(3).toString().trim(),
						mViewHolder.image_personal_4);
				break;

			default:
				break;
			}
			// 根据服务器端数据设置图片结束

			// 点赞操作开始
			final ImageView likeImageView = mViewHolder.personal_image_zan;
			final TextView likeTextView = mViewHolder.personal_tv_zan;
			// Runs when a like gesture fires. Logged-out users are sent to Login; otherwise, unless
			// the row is already liked, the icon changes at once and the count is raised locally
			// before the server call.
			PeriscoperToosl.LikeAction likeAction = new PeriscoperToosl.LikeAction() {
				@Override
				public void onLikeAction(View parentView) {
					// A logged-out user is only sent to Login; nothing is changed or posted.
					if (!ConnData.loginState) {
						// 未登录
						Act.lauchIntent(mContext, Login.class);
					} else if (!"1".equals(mList.get(position).get("isAgree").toString())) {
						if (ConnData.userSex) {
							likeImageView
									.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
						} else {
							likeImageView
									.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
						}
						// The new count is the stored count plus 10, so "5" is shown as "15". The
						// map then gets isAgree "1" and the same raised count, so rebinds show the
						// liked state and later gestures on this row do nothing. Integer.parseInt
						// throws if "encourageNum" is not integer text.
						likeTextView.setText((Integer.parseInt(mList
								.get(position).get("encourageNum").toString()) + 10)
								+ "");
						// 改变列表中所显示的数据
						mList.get(position).put("isAgree", "1");
						mList.get(position).put(
								"encourageNum",
								Integer.parseInt(mList.get(position)
										.get("encourageNum").toString())
										+ 10 + "");
						// The body sent is type "1", the post's dynamicId, and replyAccountId
						// taken from the row's "id". The response comes back to actBackToUI with
						// tag "9".
						Map<String, String> maps = new HashMap<String, String>();
						maps.put("type", "1");
						maps.put("dynamicId", mList.get(position)
								.get("dynamicId").toString()); // 动态id
						maps.put("replyAccountId", mList.get(position)
								.get("id").toString());
						Connet.getPostData(actBackToUI, mContext, maps,
								commmentForUrl, "9");

					}
				}
			};
			// The same callback is attached to both the first image and the like area. That is why
			// image_personal_1 gets no gallery click handler below.
			PeriscoperToosl.showLikeAnimationNoTop(mContext,
					mViewHolder.image_personal_1, mine_all_periscope, likeAction);
			PeriscoperToosl.showLikeAnimationNoTop(mContext,
					mViewHolder.personal_zan, mine_all_periscope, likeAction);

			// 点击图片大图显示图片
			mViewHolder.image_personal_2
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The URL list and a start index go into the shared stores, not into
							// the Intent, before ViewPagerActivity is launched. Slot 2 maps to
							// index "2" because it shows the third URL.
							ActList.addDataMap("BigUrl", urls);
							ActArea.addVal("position", "2");
							Act.lauchIntent(mContext, ViewPagerActivity.class);

						}

					});
			mViewHolder.image_personal_3
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActList.addDataMap("BigUrl", urls);
							// Slot 3 shows the second URL, so the index is "1".
							ActArea.addVal("position", "1");
							Act.lauchIntent(mContext, ViewPagerActivity.class);

						}

					});
			mViewHolder.image_personal_4
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActList.addDataMap("BigUrl", urls);
							// Slot 4 always shows the last URL. With three images it opens at
							// index "2", and with four at index "3".
							ActArea.addVal("position", urls.size() - 1 + "");
							Act.lauchIntent(mContext, ViewPagerActivity.class);

						}

					});

			// 评论事件
			mViewHolder.personal_comment
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only a comment tap sets isJumpCommetn before opening the details; a
							// tap on the time goes the same way without setting it.
							ConnData.isJumpCommetn = true;
							sendMesseges(position);
						}
					});

			// 点击时间进入动态详情
			mViewHolder.tv_personal_time
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sendMesseges(position);
						}
					});

			// 分享和举报
			mViewHolder.dynamic_tv_report
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// A new popup is built on each tap. mContext must be an Activity, or
							// the cast throws ClassCastException, and that Activity must contain
							// R.id.mine_all to anchor the popup.
							sharePopupWindow = new SharePopupWindow(
									(Activity) mContext, null, false, "分享动态",
									false);
							sharePopupWindow.showAtLocation(
									(View) ((Activity) mContext)
											.findViewById(R.id.mine_all),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

							sharePopupWindow
									.setOnListenerShare(new SharePopupWindow.OnListenerShare() {

										@Override
										public void onListener(int thirdType) {
											ArrayList<String> urls;
											urls = (ArrayList<String>) mList
													.get(position).get(
															"imageUrls");

											dynamicId = mList.get(position)
													.get("dynamicId")
													.toString();

											String accountId = mList.get(
													position).get("id")
													.toString();

											// Row data is read again when the share is chosen. The
											// first post image is used if there is one; otherwise
											// the fixed logo URL is used.
											if (urls != null && urls.size() > 0) {
												imageUrl = urls.get(0);
											} else {
												imageUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
											}

									        // Both titles take the name stored in ActArea under
									        // "MineNameShare".
									        popTitle="与其感慨路难行，不如与"+ActArea.getVal("MineNameShare")+"一同出发";
									        
									        popSinaTitle="与其感慨路难行，不如马上出发@示例App【示例应用】里搜“"+ActArea.getVal("MineNameShare")+"”，加我！下载地址>>http://www.app.example/";//新浪微博分享
									        
											mine.shareContent(thirdType,
													dynamicId, accountId,
													imageUrl, content, popTitle,
													popSinaTitle);
										}
									});

							// When the logged-in id from ConnData.getId() equals the row's "id",
							// the warning item is labelled "删除" (delete); otherwise it is labelled
							// "举报" (report).
							if (ConnData.getId().equals(
									mList.get(position).get("id").toString())) {
								// 为自己
								sharePopupWindow.setWarining(
										R.drawable.fenxiangtanchu_jubao, "删除");
							} else {
								sharePopupWindow.setWarining(
										R.drawable.fenxiangtanchu_jubao, "举报");
							}
						}
					});

			// 删除动态
			mViewHolder.personal_tv_delete
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Sends a GET with the post id appended and tag "8" to actBackToUI.
							// The row is not removed from mList here.
							Connet.getGetData(actBackToUI, mContext,
									deleteDyForUrl + mList.get(position).get("dynamicId").toString(), "8");
						}
					});

		}
		return convertView;
	}

	/**
	 * Stores the row's dynamicId in ActArea under "DynamicDetailsDynamicID" before launching
	 * DynamicDetails. It also overwrites the shared dynamicId field.
	 */
	public void sendMesseges(int index) {
		dynamicId = mList.get(index).get("dynamicId").toString();
		ActArea.addVal("DynamicDetailsDynamicID", dynamicId);
		Act.lauchIntent(mContext, DynamicDetails.class);
	}

	/**
	 * Makes every grid view visible, so each image-count case starts from the full grid no matter
	 * what a recycled row had hidden.
	 */
	public void setAllViewVisibility(ViewHolder1 vh) {
		vh.image_personal_1.setVisibility(View.VISIBLE);
		vh.image_personal_2.setVisibility(View.VISIBLE);
		vh.image_personal_3.setVisibility(View.VISIBLE);
		vh.image_personal_4.setVisibility(View.VISIBLE);
		vh.ll_image_personal_left.setVisibility(View.VISIBLE);
		vh.rl_personal_image.setVisibility(View.VISIBLE);
		vh.image_middle.setVisibility(View.VISIBLE);

		vh.image_personal_2_tv.setVisibility(View.VISIBLE);
		vh.image_personal_1_tv.setVisibility(View.VISIBLE);

	}

}
