/*
 * Adapts a list of item maps into rows of the videonews_list_item layout, each showing the picture
 * at "picUrl", the view count at "viewNum" and the text at "title". A null list is replaced by an
 * empty one, so getCount always works. Rows are recycled through a holder kept in the view tag,
 * and an empty list yields a null view. Of the fields declared here, only the list, context,
 * inflater and image loader are used by the shown code.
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
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.popupwindow.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HorizontalFaxianDetailsAdapter extends BaseAdapter {
	public List<HashMap<String, Object>> mList;
	Context mContext;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;

	private SharePopupWindow sharePopupWindow;

	private HashMap<String, Object> dataMap;

	private String dynamicId, imageUrl, popTitle, popSinaTitle, targetUrl;
	private String detailsUrl = ConnData.url
			+ "dynamic/detail.htm?format=json&dynamicId=";
	private String detailsCommmentUrl = ConnData.url
			+ "dynamic/replylist.htm?format=json&dynamicId=";
	private String commmentForUrl = ConnData.url
			+ "dynamic/reply.htm?format=json";
	private String isAgree = "";
	private int zanNumber = 0;

	private String content = " ";

	public HorizontalFaxianDetailsAdapter(Context pContext,
			List<HashMap<String, Object>> pList) {
		mContext = pContext;
		mInflater = LayoutInflater.from(mContext);
		// This first list is replaced straight away by one of the two branches below.
		mList = new ArrayList<HashMap<String, Object>>();
		if (pList != null) {
			mList = pList;
		} else {
			mList = new ArrayList<HashMap<String, Object>>();
		}
		// Uses the application context so the loader does not keep the hosting Activity alive.
		imageLoader = new ImageLoader(mContext.getApplicationContext(), "notBG");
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
		ViewHolderHorizontalDetails holder;
		View view = null;
		// With an empty list nothing is inflated and null is returned.
		if (getCount() != 0) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.videonews_list_item,
						null);
				holder = new ViewHolderHorizontalDetails();
				holder.news_title = (TextView) convertView
						.findViewById(R.id.newslist_title);
				holder.news_icon = (ImageView) convertView
						.findViewById(R.id.newslist_img);
				holder.news_viewnum = (TextView) convertView
						.findViewById(R.id.newslist_view_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderHorizontalDetails) convertView.getTag();
			}

			// Each of the three keys must be present in the map, because toString on a missing
			// value throws NullPointerException.
			imageLoader.DisplayImage(mList.get(position).get("picUrl")
					.toString(), holder.news_icon);
			holder.news_viewnum.setText(mList.get(position).get("viewNum")
					.toString());
			holder.news_title.setText(mList.get(position).get("title")
					.toString());
			view = convertView;
		}
		return view;
	}
}
