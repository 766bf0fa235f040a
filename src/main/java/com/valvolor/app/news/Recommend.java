/*
 * Shows a screen on layout news_recommend whose header reads "推荐". Tapping the title row finishes
 * the activity. onCreate runs initView, initData and initListener in sequence, and both BackToUI
 * callbacks are no-ops.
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

public class Recommend extends Activity implements ActBackToUI,UIInterface{
	private TextView titleTv;
	private ImageButton backBtn;
	private RelativeLayout title1;
	private LinearLayout linear_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_recommend);
		// Field lookup happens here before initData sets the title text and initListener attaches
		// the click handler. Swapping the order would hit null views.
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
		titleTv.setText("推荐");
		ConnData.setTitle(this, title1);
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				Recommend.this.finish();
			}
		});

	}

	/**
	 * No request is sent from this class, so neither ActBackToUI callback has work to do.
	 */
	@Override
	public void BackToUI(Object result) {

	}

	@Override
	public void BackToUI(Object result, String flag) {
		
	}

}
