/*
 * Grid adapter over the publish page's image list, where entries flagged isAddButton become a plus
 * cell. The rest show a thumbnail with a delete mark whose click passes the cell position to
 * RemovePicture. deleteItem removes an entry and keeps a trailing plus cell while there is room.
 */
package com.valvolor.app.reldynamic.camerasdk.example.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolor.app.reldynamic.camerasdk.CropperImageActivity;
import com.valvolor.app.reldynamic.camerasdk.example.model.ImageInfo;
import com.valvolor.app.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 发布页的图片格子：已选图片（右上角 × 删除）和末尾的加号格子。
 * 列表用的是调用者传进来的同一个 ArrayList，删除时调用者的列表也跟着变。
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The entry count at which deleteItem stops appending a plus cell.
	 */
	private int max_image;
	private ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
	private RemovePicture removePicture;

	public interface RemovePicture {
		void onRemovePicture(int position);
	}

	public ImageGridAdapter(Context context, int max_image) {
		this.mContext = context;
		this.max_image = max_image;
	}

	public void setList(ArrayList<ImageInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setRemovePicture(RemovePicture removePicture) {
		this.removePicture = removePicture;
	}

	// 删掉一张；不满时末尾补回加号
	public void deleteItem(int position) {
		list.remove(position);
		// Example with max_image 9: nine photos and no plus, delete one, the last of eight isn't a
		// plus, so one is appended for nine entries. Five photos and a plus, delete a photo, the
		// last is already a plus, so nothing is added.
		if ((list.isEmpty() || !list.get(list.size() - 1).isAddButton()) && list.size() < max_image) {
			ImageInfo add = new ImageInfo();
			add.setAddButton(true);
			list.add(add);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh square cell is built on each call.
		FrameLayout cell = CropperImageActivity.squareCell(mContext);
		ImageInfo info = list.get(position);
		if (info.isAddButton()) {
			TextView add = new TextView(mContext);
			add.setText("+");
			add.setTextSize(40);
			add.setTextColor(Color.GRAY);
			add.setGravity(Gravity.CENTER);
			add.setBackgroundColor(0xFFEEEEEE);
			cell.addView(add, new FrameLayout.LayoutParams(-1, -1));
		} else {
			ImageView img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageBitmap(CropperImageActivity.loadBitmap(info.getSource_image(),
					mContext.getResources().getDisplayMetrics().widthPixels / 4));
			cell.addView(img, new FrameLayout.LayoutParams(-1, -1));
			TextView del = new TextView(mContext);
			del.setText("×");
			del.setTextColor(Color.WHITE);
			del.setGravity(Gravity.CENTER);
			del.setBackgroundColor(0x99000000);
			int d = ScreenUtils.dip2px(mContext, 22);
			cell.addView(del, new FrameLayout.LayoutParams(d, d, Gravity.TOP | Gravity.RIGHT));
			del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// removePicture must be set before a delete mark is tapped; the position was
					// captured when the cell was built.
					removePicture.onRemovePicture(position);
				}
			});
		}
		return cell;
	}
}
