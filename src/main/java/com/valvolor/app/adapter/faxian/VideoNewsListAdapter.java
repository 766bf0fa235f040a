/*
 * Supplies a ListView with rows built from a list of string-keyed maps, each row showing the
 * "title", "viewNum" and remote "picUrl" image of one entry. getView inflates videonews_list_item
 * only when no recycled view is given, caches its child views in a ViewHolder set as the view's
 * tag, and then refills them from the map at that position. The image is fetched through
 * ImageLoader with image_bg_long as placeholder.
 */
package com.valvolor.app.adapter.faxian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolor.app.R;
import com.valvolor.app.function.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻listView适配器
 */
public class VideoNewsListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	public List<HashMap<String, Object>> mList;
	public ImageLoader imageLoader;
	private HashMap<String,Object> mMap;

	public VideoNewsListAdapter(Context pContext,
			List<HashMap<String, Object>> pList) {
		this.mContext = pContext;
		this.mInflater = LayoutInflater.from(pContext);
		// A null list becomes an empty one so getCount returns 0 instead of throwing; a non-null
		// list is kept as the same object, so later changes to it show after the adapter is told
		// of them.
		this.mList = new ArrayList<HashMap<String, Object>>();
		if (pList != null) {
			this.mList = pList;
		} else {
			this.mList = new ArrayList<HashMap<String, Object>>();
		}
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
		// The id is only the position, so it changes when items are inserted or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("pppp -> " + position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.videonews_list_item,
					null);
			holder = new ViewHolder();
			holder.news_title = (TextView) convertView
					.findViewById(R.id.newslist_title);
			holder.news_icon = (ImageView) convertView
					.findViewById(R.id.newslist_img);
			holder.news_viewnum = (TextView) convertView
					.findViewById(R.id.newslist_view_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each of "title", "viewNum" and "picUrl" must be present and non-null in the map, since
		// toString is called on it directly.
		holder.news_title.setText(mList.get(position).get("title").toString());
		holder.news_viewnum.setText(mList.get(position).get("viewNum").toString());
		this.imageLoader.DisplayImage(mList.get(position).get("picUrl").toString(), holder.news_icon,R.drawable.image_bg_long);
		return convertView;
	}

	/**
	 * Holds the three child views of one row so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		public ImageView news_icon;
		public TextView news_title;
		public TextView news_viewnum;
	}

}
