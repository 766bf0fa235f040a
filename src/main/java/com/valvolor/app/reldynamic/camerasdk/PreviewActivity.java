/*
 * Shows one image of the incoming list at screen width with a position title. Delete returns
 * RESULT_OK with the shown index under "position", and back finishes without a result, so the
 * caller sees RESULT_CANCELED.
 */
package com.valvolor.app.reldynamic.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolor.app.reldynamic.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

/**
 * 相机 SDK 的看图界面（PublishedActivity 请求码 300）：显示第 getPosition() 张已选图片，
 * 点"删除"把这个位置以 "position" 交回，发布页据此删掉这张。
 */
public class PreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CameraSdkParameterInfo info = (CameraSdkParameterInfo) getIntent().getExtras().getSerializable("extra_camerasdk_parameter");
		final int position = info.getPosition();
		ArrayList<String> list = info.getImage_list();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		// position is zero-based, so position 2 in a list of 5 reads "3/5".
		LinearLayout bar = CropperImageActivity.titleBar(this, "返回", (position + 1) + "/" + list.size());
		bar.getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView deleteTv = CropperImageActivity.barButton(this, "删除");
		deleteTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// The list itself is left unchanged here; only the index goes back.
				data.putExtra("position", position);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		bar.addView(deleteTv);
		root.addView(bar);

		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// getPosition() must be a valid index into the list; the bitmap comes from the shared
		// cache, keyed by path and screen width.
		image.setImageBitmap(CropperImageActivity.loadBitmap(list.get(position), getResources().getDisplayMetrics().widthPixels));
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
