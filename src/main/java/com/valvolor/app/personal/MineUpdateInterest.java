/*
 * Lists six interest categories (cook, music, movie, book, trive, sport) as tappable rows, each
 * summarised from the matching list in the UserData singleton. Tapping a row records the chosen
 * category in ActArea under "UpdateSignType" and then opens UpdateSign. The summaries are rebuilt
 * in onResume, so they reflect the lists whenever the screen returns to the front. The activity
 * registers with ScreenManager while its views are set up and is popped from it by a tap on the
 * title area.
 */
package com.valvolor.app.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.UserData;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.mytools.Act;

public class MineUpdateInterest extends Activity implements ActBackToUI,
		UIInterface, View.OnClickListener {

	// Titel--------------------------------------------------------------------------
	private RelativeLayout title1;
	private TextView titleTv, text_right;
	private ImageView backBtn;
	private LinearLayout linear_title;
	private RelativeLayout rel_up;
	/**
	 * Tappable rows, one per category, each using this activity as its click listener.
	 */
	private RelativeLayout rl_input_cook, rl_input_music, rl_input_movie,
			rl_input_book, rl_input_trive, rl_input_sport;
	/**
	 * Summary labels, one per row, filled by initLabelList.
	 */
	private TextView et_input_cook_body, et_input_music_body,
			et_input_movie_body, et_input_book_body, et_input_trive_body,
			et_input_sport_body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_update_interest);

		// initLabelList runs here through initData and again in onResume, so on first creation the
		// labels are filled twice.
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refills the labels each time the screen comes back to the front, picking up any change
		// to the UserData lists made in the meantime.
		initLabelList();
	}

	@Override
	public void initView() {
		title1 = (RelativeLayout) findViewById(R.id.title1);
		titleTv = (TextView) findViewById(R.id.titleTv);
		text_right = (TextView) findViewById(R.id.text_right);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);

		rel_up = (RelativeLayout) findViewById(R.id.rel_up);

		rl_input_cook = (RelativeLayout) findViewById(R.id.rl_input_cook);
		rl_input_music = (RelativeLayout) findViewById(R.id.rl_input_music);

		rl_input_movie = (RelativeLayout) findViewById(R.id.rl_input_movie);
		rl_input_book = (RelativeLayout) findViewById(R.id.rl_input_book);

		rl_input_trive = (RelativeLayout) findViewById(R.id.rl_input_trive);
		rl_input_sport = (RelativeLayout) findViewById(R.id.rl_input_sport);
		et_input_cook_body = (TextView) findViewById(R.id.et_input_cook_body);
		et_input_music_body = (TextView) findViewById(R.id.et_input_music_body);

		et_input_movie_body = (TextView) findViewById(R.id.et_input_movie_body);
		et_input_book_body = (TextView) findViewById(R.id.et_input_book_body);

		et_input_trive_body = (TextView) findViewById(R.id.et_input_trive_body);
		et_input_sport_body = (TextView) findViewById(R.id.et_input_sport_body);
		rl_input_cook.setOnClickListener(this);
		rl_input_music.setOnClickListener(this);

		rl_input_movie.setOnClickListener(this);
		rl_input_book.setOnClickListener(this);

		rl_input_trive.setOnClickListener(this);
		rl_input_sport.setOnClickListener(this);

		// Pushed onto ScreenManager here and popped by the title-area tap handler in initListener.
		ScreenManager.pushActivity(this);
		ConnData.setTitle(this, title1);

	}

	@Override
	public void initData() {
		titleTv.setText("兴趣");
		initLabelList();
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing is left to ScreenManager.popActivity; finish() is not called here.
				ScreenManager.popActivity();
			}
		});
	}

	/**
	 * Each category shows either an add prompt in the accent colour when its list is empty, or the
	 * item count in brackets followed by the first item's "des" value; for example, three items
	 * whose first des is Tea give "(3) Tea". The colour is set only on the empty branch, and each
	 * first item must carry a non-null "des".
	 */
	private void initLabelList() {
		int textColor;
		// Accent colour: appmain when ConnData.userSex is true, appNmain otherwise.
		if (ConnData.userSex) {
			textColor = getResources().getColor(R.color.appmain);
		} else {
			textColor = getResources().getColor(R.color.appNmain);
		}

		if (UserData.getInstance().cookList.size() == 0) {
			et_input_cook_body.setText("+添加美食");
			et_input_cook_body.setTextColor(textColor);
		} else {
			String temp = "(" + UserData.getInstance().cookList.size() + ") ";
			et_input_cook_body.setText(temp
					+ UserData.getInstance().cookList.get(0).get("des")
							.toString());
		}
		if (UserData.getInstance().musicList.size() == 0) {
			et_input_music_body.setText("+添加歌曲");
			et_input_music_body.setTextColor(textColor);

		} else {
			String temp = "(" + UserData.getInstance().musicList.size() + ") ";
			et_input_music_body.setText(temp
					+ UserData.getInstance().musicList.get(0).get("des")
							.toString());

		}
		if (UserData.getInstance().movieList.size() == 0) {
			et_input_movie_body.setText("+添加电影");
			et_input_movie_body.setTextColor(textColor);
		} else {
			String temp = "(" + UserData.getInstance().movieList.size() + ") ";
			et_input_movie_body.setText(temp
					+ UserData.getInstance().movieList.get(0).get("des")
							.toString());
		}
		if (UserData.getInstance().bookList.size() == 0) {
			et_input_book_body.setText("+添加书籍");
			et_input_book_body.setTextColor(textColor);
		} else {
			String temp = "(" + UserData.getInstance().bookList.size() + ") ";
			et_input_book_body.setText(temp
					+ UserData.getInstance().bookList.get(0).get("des")
							.toString());
		}
		if (UserData.getInstance().triveList.size() == 0) {
			et_input_trive_body.setText("+添加旅游");
			et_input_trive_body.setTextColor(textColor);
		} else {

			String temp = "(" + UserData.getInstance().triveList.size() + ") ";
			et_input_trive_body.setText(temp
					+ UserData.getInstance().triveList.get(0).get("des")
							.toString());
		}
		if (UserData.getInstance().sportList.size() == 0) {
			et_input_sport_body.setText("+添加运动");
			et_input_sport_body.setTextColor(textColor);
		} else {
			String temp = "(" + UserData.getInstance().sportList.size() + ") ";
			et_input_sport_body.setText(temp
					+ UserData.getInstance().sportList.get(0).get("des")
							.toString());
		}
	}

	/**
	 * Both callbacks are empty, and nothing in this class sends a request through Connet.
	 */
	@Override
	public void BackToUI(Object result) {
	}

	@Override
	public void BackToUI(Object result, String flag) {

	}

	@Override
	public void onClick(View arg0) {
		// Each row maps to a fixed type code, "1" to "6" in the order cook, music, movie, book,
		// trive, sport. The code is written to ActArea before UpdateSign is launched.
		switch (arg0.getId()) {

		case R.id.rl_input_cook:
			ActArea.addVal("UpdateSignType", "1");
			Act.lauchIntent(MineUpdateInterest.this,
					UpdateSign.class);
			break;
		case R.id.rl_input_music:
			ActArea.addVal("UpdateSignType", "2");
			Act.lauchIntent(MineUpdateInterest.this,
					UpdateSign.class);
			break;
		case R.id.rl_input_movie:
			ActArea.addVal("UpdateSignType", "3");
			Act.lauchIntent(MineUpdateInterest.this,
					UpdateSign.class);
			break;
		case R.id.rl_input_book:
			ActArea.addVal("UpdateSignType", "4");
			Act.lauchIntent(MineUpdateInterest.this,
					UpdateSign.class);
			break;
		case R.id.rl_input_trive:
			ActArea.addVal("UpdateSignType", "5");
			Act.lauchIntent(MineUpdateInterest.this,
					UpdateSign.class);
			break;
		case R.id.rl_input_sport:
			ActArea.addVal("UpdateSignType", "6");
			Act.lauchIntent(MineUpdateInterest.this,
					UpdateSign.class);
			break;

		default:
			break;
		}
	}
}
