/*
 * Fills one list_praise row per map in the list with an avatar loaded through ImageLoader and a
 * nickname and signature shown as text. Each row's views are looked up once, when the row is
 * inflated, and kept on a ViewHolderPraise in the view's tag. Every map must hold non-null
 * "avatar", "nickname" and "signature" values, because each one is read with toString(). The
 * follow-related views are found and stored on the holder, but getView does not set them.
 */
package com.valvolor.app.adapter.inviteothers;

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

public class InviteOthersAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	public List<HashMap<String, Object>> mList;
	private HashMap<String, Object> dataMap;
	public ImageLoader imageLoader;

	private String dynamicId;//动态id
	private String detailsUrl = ConnData.url + "dynamic/detail.htm?format=json&dynamicId=";
	private String detailsCommmentUrl = ConnData.url
			+ "dynamic/replylist.htm?format=json&dynamicId=";
	private String commmentForUrl = ConnData.url + "dynamic/reply.htm?format=json";
	private String isAgree = "";
	private int zanNumber = 0;

	/**
	 * The adapter keeps the caller's list itself rather than a copy, so rows show whatever that
	 * list holds. A null list becomes an empty one, which gives a count of 0.
	 */
	public InviteOthersAdapter(Context c, List<HashMap<String, Object>> list) {
		mContext = c;
		mInflater = LayoutInflater.from(c);

		mList = new ArrayList<HashMap<String, Object>>();
		if (list != null) {
			mList = list;
		} else {
			mList = new ArrayList<HashMap<String, Object>>();
		}
		imageLoader = new ImageLoader(c.getApplicationContext(), "notBG");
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
		ViewHolderPraise mViewHolder = null;

		// With no rows, no view is built and null is returned.
		if (getCount() == 0) {
			return null;
		} else {
			// Only a freshly inflated row runs findViewById. A recycled row reuses the holder
			// stored in its tag, so every bind below must overwrite what the previous row left
			// behind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_praise, null);
				mViewHolder = new ViewHolderPraise();
				mViewHolder.image_praise_adapter_head = (ImageView) convertView.findViewById(R.id.image_praise_adapter_head);
				mViewHolder.image_praise_adapter_guanzhu = (ImageView) convertView.findViewById(R.id.image_praise_adapter_guanzhu);
				mViewHolder.praise_adapter_name = (TextView) convertView.findViewById(R.id.praise_adapter_name);
				mViewHolder.tv_praise_adapter_sign = (TextView) convertView.findViewById(R.id.tv_praise_adapter_sign);
				mViewHolder.praise_adapter_guanzhu = (RelativeLayout) convertView.findViewById(R.id.praise_adapter_guanzhu);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolderPraise) convertView.getTag();
			}
			// 头像
			imageLoader.DisplayImage(mList.get(position).get("avatar").toString(),
					mViewHolder.image_praise_adapter_head);
			//昵称
			if (ConnData.JudgeNull(mList.get(position).get("nickname").toString())) {
				// When ConnData.JudgeNull flags the nickname, the text is set to "" rather than
				// left alone, so a recycled row cannot keep a previous person's name.
				mViewHolder.praise_adapter_name.setText("");
			} else {
				mViewHolder.praise_adapter_name.setText(mList.get(position).get("nickname").toString());
			}
			//个性签名
			if (ConnData.JudgeNull(mList.get(position).get("signature").toString())) {
				// This is the same reset rule as for the nickname, applied to the signature line.
				mViewHolder.tv_praise_adapter_sign.setText("");
			} else {
				mViewHolder.tv_praise_adapter_sign.setText(mList.get(position).get("signature").toString());
			}
		}
		return convertView;
	}

}
