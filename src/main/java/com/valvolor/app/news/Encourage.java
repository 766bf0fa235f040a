/*
 * Shows a screen on layout news_encourage with the header text "鼓励". Tapping the title row
 * finishes the activity. onCreate wires it up in the order initView, initData, initListener, and
 * the two BackToUI callbacks do nothing.
 */
package com.valvolor.app.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.ui.interFace.UIInterface;

public class Encourage extends Activity implements ActBackToUI,UIInterface{
	private TextView titleTv;
	private ImageButton backBtn;
	private RelativeLayout title1;
	private LinearLayout linear_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_encourage);
		// initView must run first, because initData writes to titleTv and initListener attaches to
		// linear_title, and both would be null before it.
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		titleTv = (TextView) findViewById(R.id.titleTv);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);

	}

	@Override
	public void initData() {
		titleTv.setText("鼓励");
		ConnData.setTitle(this, title1);
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				Encourage.this.finish();
			}
		});
	}

	/**
	 * This class sends no network requests, so there is never a result to handle and both
	 * callbacks stay empty.
	 */
	@Override
	public void BackToUI(Object result) {

	}

	@Override
	public void BackToUI(Object result, String flag) {
		
	}

}
