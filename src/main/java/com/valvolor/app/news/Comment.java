/*
 * Shows a screen on layout news_comment whose header text is set to "评论". Tapping the title row
 * closes the activity. onCreate runs initView, then initData, then initListener, and both BackToUI
 * callbacks are empty.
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

public class Comment extends Activity implements UIInterface,ActBackToUI{
	private TextView titleTv;
	private ImageButton backBtn;
	private RelativeLayout title1;
	private LinearLayout linear_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_comment);
		// The order matters here: initData and initListener dereference the views that initView
		// looks up, so running either one first would throw a NullPointerException.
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
		titleTv.setText("评论");
		ConnData.setTitle(this, title1);
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				Comment.this.finish();
			}
		});

	}

	/**
	 * These are the ActBackToUI result callbacks. This screen starts no requests, so both of them
	 * are left empty.
	 */
	@Override
	public void BackToUI(Object result) {

	}

	@Override
	public void BackToUI(Object result, String flag) {
		
	}

}
