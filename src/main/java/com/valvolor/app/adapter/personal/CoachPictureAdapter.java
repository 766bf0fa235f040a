/*
 * Shows one coach_picture image per map, loading that map's "url" value through ImageLoader. Each
 * row's ImageView is looked up once and reused through a holder kept in the view's tag. The list
 * given to the constructor replaces the field's initial empty list, so it must not be null, or
 * getCount will throw.
 */
package com.valvolor.app.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvolor.app.R;
import com.valvolor.app.function.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachPictureAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> imageUrlList = new ArrayList<HashMap<String, Object>>();
	private ImageLoader imageLoader;

	public CoachPictureAdapter(Context context,
			List<HashMap<String, Object>> imageUrlList) {
		this.context = context;
		this.imageUrlList = imageUrlList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context, "notBG");

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderCoachPicture coachPictureViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coach_picture, null);
			coachPictureViewHolder = new ViewHolderCoachPicture();
			coachPictureViewHolder.coach_picture_picture = (ImageView) convertView
					.findViewById(R.id.coach_picture_picture);
			convertView.setTag(coachPictureViewHolder);
		} else {

			coachPictureViewHolder = (ViewHolderCoachPicture) convertView
					.getTag();
		}

		// Every map must hold a non-null "url" value, because it is read with toString().
		imageLoader.DisplayImage(imageUrlList.get(position).get("url")
				.toString(), coachPictureViewHolder.coach_picture_picture);

		return convertView;

	}

	class ViewHolderCoachPicture {

		public ImageView coach_picture_picture;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the map at that position.
		return position;
	}

	@Override
	public int getCount() {
		return imageUrlList.size();
	}

}
