/*
 * Binds each HashMap in mList to a recycled list_found row. getView inflates a row or reuses one,
 * then fills in the name, time, address, rich text, counters and up to four pictures. It then
 * attaches click handlers that open login, details, the picture viewer, a personal page or a share
 * popup. A like rewrites the row map in place and posts to the reply endpoint, so later bindings
 * read the updated values from mList. The fields isAgree, zanNumber, content and dynamicId are
 * shared by all rows and are overwritten on each binding or click.
 */
package com.valvolor.app.adapter.found;

import android.app.Activity;
import android.content.Context;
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

import com.valvolor.app.ConnData;
import com.valvolor.app.Found;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.MxgsaTagHandler;
import com.valvolor.app.function.ViewPagerActivity;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.function.like.PeriscoperToosl;
import com.valvolor.app.function.like.PeriscoperToosl.LikeAction;
import com.valvolor.app.login.Login;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.popupwindow.SharePopupWindow;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现adapter
 */
public class FoundAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	public List<HashMap<String, Object>> mList;
	public ImageLoader imageLoader;
	private String detailsUrl = ConnData.url
			+ "dynamic/detail.htm?format=json&dynamicId=";
	private String detailsCommmentUrl = ConnData.url
			+ "dynamic/replylist.htm?format=json&dynamicId=";
	/**
	 * Endpoint for the like request sent from likeAction; the POST body carries type, dynamicId
	 * and replyAccountId.
	 */
	private String commmentForUrl = ConnData.url
			+ "dynamic/replyVF.htm?format=json";
	/**
	 * dynamicId is rewritten by sendMesseges and by the share listener, so it holds whichever row
	 * was last touched.
	 */
	private String dynamicId, imageUrl;
	/**
	 * isAgree and zanNumber are reassigned from the row on every getView call and only describe
	 * the row bound most recently.
	 */
	private String isAgree = "";
	private int zanNumber = 0;
	private ShareInterface shareInterface;
	private HashMap<String, Object> dataMap;
	private SharePopupWindow sharePopupWindow;
	private String popTitle;
	private String popSinaTitle;
	private String targetUrl;
	private Found found;
	private String content;
	/**
	 * Shared overlay passed with likeAction to PeriscoperToosl for every row.
	 */
	private PeriscopeLayout periscopeLayout;

	public FoundAdapter(Context pContext,
			List<HashMap<String, Object>> pList, Found found,
			PeriscopeLayout periscopeLayout) {
		this.mContext = pContext;
		this.found = found;
		mInflater = LayoutInflater.from(pContext);
		mList = new ArrayList<HashMap<String, Object>>();

		// A non-null pList is kept by reference, so rows the caller adds to that list are counted
		// by getCount, and likes written here are visible to the caller.
		if (pList != null) {
			mList = pList;
		} else {
			mList = new ArrayList<HashMap<String, Object>>();
		}
		imageLoader = new ImageLoader(pContext.getApplicationContext(), "notBG");
		this.periscopeLayout = periscopeLayout;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	public void setShareInterface(ShareInterface shareInterface) {
		this.shareInterface = shareInterface;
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
		if (getCount() == 0) {
			return null;
		}
		final ViewHolder1 holder;
		// The holder is stored as the view tag, so a recycled convertView skips every findViewById
		// and only rebinds data.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_found, null);

			holder = new ViewHolder1();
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

			holder.new_name = (TextView) convertView.findViewById(R.id.new_name);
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

			holder.rel_service = (RelativeLayout) convertView
					.findViewById(R.id.rel_service);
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
			holder = (ViewHolder1) convertView.getTag();
		}
		// Every key read below must be present and non-null because toString is called on it, and
		// encourageNum must parse as an int or a NumberFormatException is thrown.
		zanNumber = Integer.parseInt(mList.get(position).get("encourageNum")
				.toString());
		holder.new_name.setText(mList.get(position).get("nickname").toString());
		holder.tv_new_time.setText(mList.get(position).get("createTime")
				.toString());
		String address = mList.get(position).get("address").toString();

		// The address line is hidden whenever ConnData.JudgeNull(address) is true and shown with
		// the address text otherwise.
		if (ConnData.JudgeNull(address)) {
			holder.tv_new_sign.setVisibility(View.GONE);
		} else {
			holder.tv_new_sign.setVisibility(View.VISIBLE);
			holder.tv_new_sign.setText(mList.get(position).get("address")
					.toString());
		}
		// joinsM and tagId go to MxgsaTagHandler, which handles the custom tags Html.fromHtml
		// meets in the text.
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> personalList = (ArrayList<HashMap<String, Object>>) mList
				.get(position).get("joinsM");

		String signID = mList.get(position).get("tagId").toString();
		holder.new_sign.setText(Html.fromHtml("<b></b>"
				+ mList.get(position).get("text").toString(), null,
				new MxgsaTagHandler(mContext, personalList, signID)));
		// LinkMovementMethod is what makes link spans inside the parsed text react to taps.
		holder.new_sign.setClickable(true);
		holder.new_sign.setMovementMethod(LinkMovementMethod.getInstance());
		holder.new_tv_zan.setText(zanNumber + "");
		holder.new_tv_comment.setText(mList.get(position).get("commentNum")
				.toString());

		isAgree = mList.get(position).get("isAgree").toString();
		content = mList.get(position).get("text").toString();

		// zanMap keeps each dynamicId's like state, and the whole map is re-cached under "isAgree"
		// on every binding.
		ConnData.zanMap.put(mList.get(position).get("dynamicId").toString(),
				isAgree);
		ActCache.addDataMap("isAgree", ConnData.zanMap);
		// The like icon is set only when logged in; "0" gives the plain icon, and "1" picks the
		// drawable by ConnData.userSex.
		if (ConnData.loginState) {
			if ("0".equals(isAgree)) {

				holder.new_image_zan
						.setBackgroundResource(R.drawable.dongtai_btn_dianzan);
			} else if ("1".equals(isAgree)) {
				if (ConnData.userSex) {
					holder.new_image_zan
							.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
				} else {
					holder.new_image_zan
							.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
				}

			}
		}

		imageLoader.DisplayImage(mList.get(position).get("avatar").toString(),
				holder.image_new_head);

		mList.get(position).get("picNum").toString().trim();

		@SuppressWarnings("unchecked")

		final ArrayList<String> urls = (ArrayList<String>) mList.get(position)
				.get("urls");
		// Picture slots are filled in the order image_new_1, image_new_3, image_new_4,
		// image_new_2. For example, three urls show urls[0], urls[1] and urls[2] in slots 1, 3 and
		// 4, and hide slot 2 and image_new_1_tv.
		switch (urls.size()) {
		case 0:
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

		final ImageView likeImageView = holder.new_image_zan;
		final TextView likeTextView = holder.new_tv_zan;

		// The like runs only when logged in and the row is not already liked; otherwise it opens
		// Login or does nothing.
		LikeAction likeAction = new LikeAction() {

			@Override
			public void onLikeAction(View view) {
				if (!ConnData.loginState) {
					Act.lauchIntent(mContext, Login.class);
				} else if (!"1".equals(mList.get(position).get("isAgree").toString())) {
					TextView new_tv_zan = (TextView) view
							.findViewById(R.id.new_tv_zan);
					if (ConnData.userSex) {
						likeImageView
								.setBackgroundResource(R.drawable.dongtai_btn_pre_1_dianzan);
					} else {
						likeImageView
								.setBackgroundResource(R.drawable.dongtai_btn_pre_0_dianzan);
					}
					// For example, encourageNum "25" displays 35 and stores "35" with isAgree "1",
					// so a second tap is ignored and a rebound row shows 35 with the liked icon.
					likeTextView.setText(Integer.parseInt(mList.get(position)
							.get("encourageNum").toString())
							+ 10
							+ "");
					mList.get(position).put("isAgree", "1");
					mList.get(position)
							.put("encourageNum",
									(Integer.parseInt(mList.get(position)
											.get("encourageNum").toString())
											+ 10 + ""));
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "1");
					map.put("dynamicId", mList.get(position).get("dynamicId")
							.toString());
					map.put("replyAccountId", mList.get(position)
							.get("accountId").toString());
					// mContext is cast to ActBackToUI here, so the adapter's context must
					// implement it to receive the reply tagged "3".
					Connet.getPostData((ActBackToUI) mContext, mContext, map,
							commmentForUrl, "3");

				}
			}
		};

		// The same likeAction is attached to the first picture here and to the like area further
		// down.
		PeriscoperToosl.showLikeAnimation(mContext, holder.image_new_1,
				periscopeLayout, likeAction);

		holder.image_new_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The viewer reads the url list from ActList "BigUrl" and its start index as a
				// string from ActArea "position". image_new_2 shows urls[2] only in the
				// four-picture layout, hence index 2.
				ActList.addDataMap("BigUrl", urls);
				ActArea.addVal("position", 2 + "");
				Act.lauchIntent(mContext, ViewPagerActivity.class);

			}
		});
		holder.image_new_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActList.addDataMap("BigUrl", urls);
				// image_new_3 always shows urls[1] when it is visible.
				ActArea.addVal("position", 1 + "");
				Act.lauchIntent(mContext, ViewPagerActivity.class);
			}
		});
		holder.image_new_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActList.addDataMap("BigUrl", urls);
				// image_new_4 shows the last url: three urls give index 2, four give 3.
				ActArea.addVal("position", (urls.size() - 1) + "");
				Act.lauchIntent(mContext, ViewPagerActivity.class);

			}
		});

		holder.new_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ConnData.loginState) {
					Act.lauchIntent(mContext, Login.class);
				} else {
					// Tapping the comment area requires login and sets ConnData.isJumpCommetn
					// before opening details. Tapping decition_new opens the same details screen
					// without either step.
					ConnData.isJumpCommetn = true;
					sendMesseges(position);
				}

			}
		});

		holder.new_sign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		holder.decition_new.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMesseges(position);

			}
		});
		holder.image_new_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The personal page reads the target account and its type from ActArea.
				ActArea.addVal("PersonalCenter",
						mList.get(position).get("accountId").toString());
				ActArea.addVal("PersonalCenterType", mList.get(position).get("type").toString());
				Act.lauchIntent(mContext, PersonalCenter.class);
			}
		});
		holder.dynamic_tv_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// mContext must be an Activity whose layout contains found_all, which anchors the
				// popup at the bottom centre.
				sharePopupWindow = new SharePopupWindow(((Activity) mContext),
						null, false, "分享动态", false);
				sharePopupWindow.showAtLocation((View) ((Activity) mContext)
						.findViewById(R.id.found_all), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);

				sharePopupWindow
						.setOnListenerShare(new SharePopupWindow.OnListenerShare() {

							@Override
							public void onListener(int key) {

								// The listener reads the row again at tap time and falls back to a
								// default logo image when the row has no urls.
								@SuppressWarnings("unchecked")
								ArrayList<String> urls = (ArrayList<String>) mList
										.get(position).get("urls");
								dynamicId = mList.get(position)
										.get("dynamicId").toString();
								String accountId = mList.get(position)
										.get("accountId").toString();
								if (urls != null && urls.size() > 0) {
									imageUrl = urls.get(0);
								} else {
									imageUrl = "http://203.0.113.10:8080/upload/shareLogo.png";
								}
								popTitle = "与其感慨路难行，不如与"+mList.get(position)
										.get("nickname").toString()+"一同出发";
								popSinaTitle = "与其感慨路难行，不如马上出发@示例运动【示例运动】里搜“"
										+ mList.get(position).get("nickname")
												.toString()
										+ "”，加我！下载地址>>http://www.app-download.example/";
								// The popup's key is passed straight to found.shareContent
								// together with the row's ids and texts.
								found.shareContent(key, dynamicId, accountId,
										imageUrl, mList.get(position).get("text").toString(), popTitle,
										popSinaTitle);

							}
						});

				// The popup's warning entry reads "删除" when the row's accountId matches the
				// logged-in id, and "举报" otherwise.
				if (ConnData.getId().equals(
						mList.get(position).get("accountId").toString())) {
					sharePopupWindow.setWarining(R.drawable.fenxiangtanchu_jubao,
							"删除");
				} else {
					sharePopupWindow.setWarining(R.drawable.fenxiangtanchu_jubao,
							"举报");
				}
			}
		});

		holder.new_tv_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mContext.getResources().getStringArray(R.array.item);

			}
		});
		PeriscoperToosl.showLikeAnimation(mContext, holder.new_zan,
				periscopeLayout, likeAction);

		return convertView;
	}

	public interface ShareInterface {

		public void shareFound();

	}

	/**
	 * Hands the row's dynamicId to DynamicDetails through ActArea "DynamicDetailsDynamicID", then
	 * opens that screen.
	 */
	public void sendMesseges(int position) {
		dynamicId = mList.get(position).get("dynamicId").toString();
		ActArea.addVal("DynamicDetailsDynamicID", dynamicId);
		Act.lauchIntent(mContext, DynamicDetails.class);

	}

	/**
	 * Each picture case calls this first, because a recycled row may still have views set to GONE
	 * by a different picture count.
	 */
	public void setAllViewVisibility(ViewHolder1 holder) {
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
