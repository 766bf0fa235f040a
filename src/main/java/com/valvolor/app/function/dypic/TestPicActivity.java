package com.valvolor.app.function.dypic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolor.app.reldynamic.camerasdk.CropperImageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册（发布页弹窗的"相册"）：按文件夹列出手机存储里的图片（ImageBucket / ImageItem），
 * 点文件夹看里面的图片，点图片选中或取消，选中的路径记在 Bimp.drr。
 */
public class TestPicActivity extends Activity {

	private ArrayList<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private ImageBucket current;// 正在看的文件夹，null 为文件夹列表
	private TextView titleTv;
	private BaseAdapter adapter;
	private int cellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findBuckets(Environment.getExternalStorageDirectory());

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = CropperImageActivity.titleBar(this, "返回", "相册");
		titleTv = (TextView) bar.getChildAt(1);
		bar.getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView doneTv = CropperImageActivity.barButton(this, "完成");
		doneTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(doneTv);
		root.addView(bar);

		cellSize = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setHorizontalSpacing(2);
		grid.setVerticalSpacing(2);
		adapter = new PicAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (current == null) {
					current = buckets.get(position);
					titleTv.setText(current.bucketName);
				} else {
					ImageItem item = current.imageList.get(position);
					item.isSelected = !item.isSelected;
					if (item.isSelected) {
						Bimp.drr.add(item.imagePath);
					} else {
						Bimp.drr.remove(item.imagePath);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	@Override
	public void onBackPressed() {
		// 在文件夹里时回到文件夹列表
		if (current != null) {
			current = null;
			titleTv.setText("相册");
			adapter.notifyDataSetChanged();
		} else {
			super.onBackPressed();
		}
	}

	// 每个有图片的目录是一个文件夹，跳过隐藏目录和带 .nomedia 的目录
	private void findBuckets(File dir) {
		File[] files = dir.listFiles();
		if (files == null || new File(dir, ".nomedia").exists()) {
			return;
		}
		ImageBucket bucket = null;
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (name.startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				findBuckets(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = dir.getName();
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.add(bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = f.getPath();
				item.isSelected = Bimp.drr.contains(item.imagePath);
				bucket.imageList.add(item);
				bucket.count++;
			}
		}
	}

	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return current == null ? buckets.size() : current.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return current == null ? buckets.get(position) : current.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell = CropperImageActivity.squareCell(TestPicActivity.this);
			ImageView img = new ImageView(TestPicActivity.this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(img, new FrameLayout.LayoutParams(-1, -1));
			TextView label = new TextView(TestPicActivity.this);
			label.setTextColor(Color.WHITE);
			label.setBackgroundColor(0x88000000);
			label.setGravity(Gravity.CENTER);
			if (current == null) {
				// 文件夹：封面是第一张，下面是名称和张数
				ImageBucket bucket = buckets.get(position);
				img.setImageBitmap(CropperImageActivity.loadBitmap(bucket.imageList.get(0).imagePath, cellSize));
				label.setText(bucket.bucketName + "(" + bucket.count + ")");
				cell.addView(label, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
			} else {
				ImageItem item = current.imageList.get(position);
				img.setImageBitmap(CropperImageActivity.loadBitmap(item.imagePath, cellSize));
				if (item.isSelected) {
					label.setText("✓");
					int d = CropperImageActivity.dp(TestPicActivity.this, 24);
					cell.addView(label, new FrameLayout.LayoutParams(d, d, Gravity.TOP | Gravity.RIGHT));
				}
			}
			return cell;
		}
	}
}
