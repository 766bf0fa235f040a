/*
 * Shows a grid of photos fetched from the server for the account id held in ActArea under
 * "CoachPictureID", and opens a full-screen pager when one is tapped. initView sends the request
 * with type 1001, and the reply comes back in BackToUI(result, flag) with flag "0". That handler
 * builds a new adapter over the reply's "data" list and copies each item's "url" into photosList.
 * A tap on an item passes photosList and the tapped position to ViewPagerActivity through ActList
 * and ActArea.
 */
package com.valvolor.app.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.adapter.personal.CoachPictureAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.function.ViewPagerActivity;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachPictureList extends Activity implements UIInterface,
		ActBackToUI {
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private int clickType;
	/**
	 * Base endpoint only; initView appends the account id and the type parameter.
	 */
	private String coachUrl = ConnData.url + "account/getAllphotosOrVideos.htm?accountId=";
	private GridView gridview;
	private CoachPictureAdapter coachPictureAdapter;
	private TextView fans_bg;
	private RelativeLayout title_kong, title;
	/**
	 * Photo urls in grid order, handed to ViewPagerActivity when an item is tapped.
	 */
	private ArrayList<String> photosList = new ArrayList<String>();
	private LinearLayout linear_title;
	private ImageButton backBtn;
	private HashMap<String, Object> dataMap;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_picture_list);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FansList");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		gridview = (GridView) findViewById(R.id.gridview);
		fans_bg = (TextView) findViewById(R.id.fans_bg);
		title_kong = (RelativeLayout) findViewById(R.id.title_kong);
		title = (RelativeLayout) findViewById(R.id.title);
		titleTv = (TextView) findViewById(R.id.titleTv);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		// The trailing "0" is the flag that BackToUI(result, flag) switches on, so this reply is
		// handled in case 0.
		Connet.getFansGetData(this, this, coachUrl
				+ ActArea.getVal("CoachPictureID") + "&type=1001", "0");
		ConnData.setBackColor(this, title_kong, title);
		ScreenManager.pushActivity(this);
	}

	@Override
	public void initData() {
		titleTv.setText("教练相册");
		// Starts over the empty dataList so the grid has an adapter before the reply arrives; case
		// 0 replaces this adapter.
		coachPictureAdapter = new CoachPictureAdapter(this, dataList);
		gridview.setAdapter(coachPictureAdapter);
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenManager.popActivity();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// photosList is filled in the same order as dataList, so the grid position points
				// the pager at the same photo's url. The position travels through ActArea as a
				// string, for example "3".
				ActList.addDataMap("BigUrl", photosList);
				ActArea.addVal("position", position + "");
				Act.lauchIntent(CoachPictureList.this, ViewPagerActivity.class);
			}
		});

	}

	@Override
	protected void onResume() {
		ConnData.setBackColor(this, title_kong, title);
		super.onResume();
		MobclickAgent.onPageStart("FansList");
		MobclickAgent.onResume(this);
	}

	@Override
	public void BackToUI(Object result) {
		if (ConnData.JudgeNull(result)) {

		} else {
			switch (clickType) {
			}
		}
	}

	@Override
	public void BackToUI(Object result, String flag) {
		if (ConnData.JudgeNull(result)) {

		} else {
			switch (Integer.parseInt(flag)) {
			case 0:
				dataMap = (HashMap<String, Object>) result;
				// The reply's "data" entry becomes the new dataList, and a fresh adapter is built
				// over it rather than updating the old one.
				dataList = (List<HashMap<String, Object>>) dataMap.get("data");
				coachPictureAdapter = new CoachPictureAdapter(this, dataList);
				gridview.setAdapter(coachPictureAdapter);
				// Copies each item's "url" value as text, so three items give three urls at
				// indices 0 to 2.
				for (int i = 0; i < dataList.size(); i++) {
					photosList.add(dataList.get(i).get("url").toString());
				}
				break;
			}
		}
	}
}
