/*
 * Walks external storage for jpg, jpeg and png files, sorts them newest first and shows them in a
 * three-column grid. Tapping a cell toggles its path in a working copy of the incoming list,
 * capped at getMax_image(). Done writes that copy back into the parameter object and returns it
 * with RESULT_OK, while cancel returns RESULT_CANCELED. The static helpers loadBitmap, squareCell,
 * titleBar and barButton are also used by PreviewActivity and ImageGridAdapter.
 */
package com.valvolor.app.reldynamic.camerasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.LruCache;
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

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.reldynamic.camerasdk.model.CameraSdkParameterInfo;
import com.valvolor.app.reldynamic.camerasdk.model.ImageInfo;
import com.valvolor.app.utils.ScreenUtils;
import com.valvolor.app.utils.ValvoLorToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 相机 SDK 的选图界面（PublishedActivity 请求码 200）：列出手机存储里的图片，
 * 最多选 getMax_image() 张，选中的路径放进 image_list 交回。已选的图片进来时仍是选中的。
 */
public class CropperImageActivity extends Activity {

	private CameraSdkParameterInfo mInfo;
	private ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
	/**
	 * A copy, so taps don't change mInfo's list until done is pressed; its order is the order of
	 * selection.
	 */
	private ArrayList<String> selected;
	private TextView doneTv;
	private BaseAdapter adapter;
	private int cellSize;

	// 缩略图缓存，最多 8M
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInfo = (CameraSdkParameterInfo) getIntent().getExtras().getSerializable("extra_camerasdk_parameter");
		selected = new ArrayList<String>(mInfo.getImage_list());

		findImages(Environment.getExternalStorageDirectory());
		Collections.sort(images, new Comparator<ImageInfo>() {
			@Override
			public int compare(ImageInfo a, ImageInfo b) {
				return Long.compare(b.time, a.time);
			}
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		LinearLayout bar = titleBar(this, "取消", "选择图片");
		bar.getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		doneTv = barButton(this, "");
		doneTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选中的路径交回发布页
				mInfo.getImage_list().clear();
				mInfo.getImage_list().addAll(selected);
				Intent data = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("extra_camerasdk_parameter", mInfo);
				data.putExtras(b);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		bar.addView(doneTv);
		root.addView(bar);

		// A third of the screen width is the target edge for thumbnails; the 2 px spacing is
		// ignored, so decodes come out at least this large.
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setHorizontalSpacing(2);
		grid.setVerticalSpacing(2);
		adapter = new PickAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position).path;
				// Tapping a selected image always removes it, even at the cap; adding past
				// getMax_image() only shows a toast. With max 9, a tenth pick leaves 9 selected.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= mInfo.getMax_image()) {
					ValvoLorToast.showToast(CropperImageActivity.this, "最多选择" + mInfo.getMax_image() + "张图片", 2L);
				} else {
					selected.add(path);
				}
				// The whole grid is refreshed because removing one selection shifts the numbers
				// shown on the cells picked after it.
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		// The empty view is added only when nothing was found; setEmptyView then hides the grid
		// and shows the message in its place.
		if (images.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("手机里没有图片");
			empty.setTextColor(Color.GRAY);
			empty.setGravity(Gravity.CENTER);
			grid.setEmptyView(empty);
			root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(root);
		showCount();
	}

	private void showCount() {
		doneTv.setText("完成(" + selected.size() + "/" + mInfo.getMax_image() + ")");
	}

	// 遍历存储目录找图片，跳过隐藏目录和带 .nomedia 的目录
	private void findImages(File dir) {
		File[] files = dir.listFiles();
		// A directory that can't be listed gives null; a .nomedia file skips the directory and
		// everything below it.
		if (files == null || new File(dir, ".nomedia").exists()) {
			return;
		}
		for (File f : files) {
			// Names are lowercased so extensions match in any case; anything starting with a dot,
			// file or folder, is skipped.
			String name = f.getName().toLowerCase();
			if (name.startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				findImages(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				ImageInfo info = new ImageInfo();
				info.path = f.getPath();
				info.time = f.lastModified();
				images.add(info);
			}
		}
	}

	private class PickAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep the image at child 0 and the mark at child 1, which the code
			// below relies on.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = squareCell(CropperImageActivity.this);
				ImageView img = new ImageView(CropperImageActivity.this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(img, new FrameLayout.LayoutParams(-1, -1));
				TextView mark = new TextView(CropperImageActivity.this);
				mark.setGravity(Gravity.CENTER);
				mark.setTextColor(Color.WHITE);
				int d = ScreenUtils.dip2px(CropperImageActivity.this, 24);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(d, d, Gravity.TOP | Gravity.RIGHT);
				int m = ScreenUtils.dip2px(CropperImageActivity.this, 4);
				lp.setMargins(0, m, m, 0);
				cell.addView(mark, lp);
			}
			String path = images.get(position).path;
			((ImageView) cell.getChildAt(0)).setImageBitmap(loadBitmap(path, cellSize));
			// 选中的显示第几张
			TextView mark = (TextView) cell.getChildAt(1);
			// indexOf gives the selection order, so the mark shows 1 on the first image picked;
			// unselected cells get an empty translucent mark.
			int index = selected.indexOf(path);
			if (index >= 0) {
				mark.setText(String.valueOf(index + 1));
				mark.setBackgroundColor(getResources().getColor(ConnData.userSex ? R.color.appmain : R.color.appNmain));
			} else {
				mark.setText("");
				mark.setBackgroundColor(0x66000000);
			}
			return cell;
		}
	}

	/**
	 * 按需要的边长缩小读入一张图片（缓存），读不了时为 null
	 */
	public static Bitmap loadBitmap(String path, int size) {
		// The size is part of the key, so one file is cached separately at grid size and at
		// preview size.
		String key = path + "#" + size;
		Bitmap bm = cache.get(key);
		if (bm == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// Doubles the sample while both halved sides stay at least size. Example: 4000x3000 at
			// size 360 goes 2, 4, 8 and stops since 4000/16 = 250 < 360, decoding about 500x375.
			while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			bm = BitmapFactory.decodeFile(path, opts);
			// A failed decode returns null and isn't cached, so the next call tries the file
			// again.
			if (bm != null) {
				cache.put(key, bm);
			}
		}
		return bm;
	}

	// 正方形格子：高度跟宽度一样
	public static FrameLayout squareCell(Context context) {
		return new FrameLayout(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Passing the width spec as the height makes the cell as tall as it is wide.
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			}
		};
	}

	// 标题栏：左边按钮、中间标题，右边按钮由调用者加
	public static LinearLayout titleBar(Context activity, String left, String title) {
		LinearLayout bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		// The bar is appmain when ConnData.userSex is true and appNmain otherwise.
		bar.setBackgroundColor(activity.getResources().getColor(ConnData.userSex ? R.color.appmain : R.color.appNmain));
		bar.setMinimumHeight(ScreenUtils.dip2px(activity, 48));
		// The left button is child 0, which callers reach with getChildAt(0); the title takes the
		// remaining width with weight 1, so a button added afterwards sits at the right end.
		bar.addView(barButton(activity, left));
		TextView titleTv = new TextView(activity);
		titleTv.setText(title);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(18);
		titleTv.setGravity(Gravity.CENTER);
		bar.addView(titleTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return bar;
	}

	public static TextView barButton(Context activity, String text) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		int h = ScreenUtils.dip2px(activity, 14), v = ScreenUtils.dip2px(activity, 12);
		tv.setPadding(h, v, h, v);
		return tv;
	}
}
