/*
 * Shows a screen on layout notice_list whose header reads "粉丝". Clicking the title row finishes
 * the activity. Setup in onCreate follows initView, initData, initListener, and neither BackToUI
 * callback does anything.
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

public class Fans extends Activity implements  ActBackToUI,UIInterface{
	private TextView titleTv;
	private ImageButton backBtn;
	private RelativeLayout title1;
	private LinearLayout linear_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list);
		// Views are looked up before initData and initListener use them. Reversing this order
		// would dereference null fields.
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
		titleTv.setText("粉丝");
		ConnData.setTitle(this, title1);
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				Fans.this.finish();
			}
		});
		
	}

	/**
	 * These are required by ActBackToUI. Nothing in this class issues a request, so they are
	 * intentionally empty.
	 */
	@Override
	public void BackToUI(Object result) {

	}

	@Override
	public void BackToUI(Object result, String flag) {
		
	}

}
