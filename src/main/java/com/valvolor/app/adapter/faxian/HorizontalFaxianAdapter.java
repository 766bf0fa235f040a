/*
 * Adapts a list of category maps into cells that each show the picture at "picUrl" and the text at
 * "categoryName". Recycled cells keep their holder in the view tag. getItem returns the position
 * itself rather than the map.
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

import java.util.HashMap;
import java.util.List;

public class HorizontalFaxianAdapter extends BaseAdapter {
	public List<HashMap<String, Object>> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader imageLoader;
	private int selectItem = 0;

	public HorizontalFaxianAdapter(Context context,List<HashMap<String, Object>> mData) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Kept by reference and not null-checked, so a null list makes getCount throw.
		this.mData = mData;
		imageLoader = new ImageLoader(context.getApplicationContext(), "notBG");
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is only kept for a freshly inflated cell; a recycled cell swaps it for
		// the one stored in its tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.horizontal_faxian_list,
					null);
			holder.faxian_topics_image = (ImageView) convertView.findViewById(R.id.faxian_topics_image);
			holder.faxian_topics_text = (TextView) convertView.findViewById(R.id.faxian_topics_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both keys must be present, since toString on a missing value throws
		// NullPointerException.
		imageLoader.DisplayImage(mData.get(position).get("picUrl").toString(), holder.faxian_topics_image);
		holder.faxian_topics_text.setText(mData.get(position).get("categoryName").toString());
		return convertView;
	}

	public final class ViewHolder {
		public ImageView faxian_topics_image;
		public TextView faxian_topics_text;
	}
	
	/**
	 * Stores the index and asks the list to redraw all visible cells.
	 */
	public void setSelectItem(int selectItem) {
	    this.selectItem = selectItem;
	    notifyDataSetChanged();
	}
}
