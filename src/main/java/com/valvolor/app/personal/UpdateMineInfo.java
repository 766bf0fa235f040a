/*
 * Lets the signed-in user edit their profile and save it to the server, and change their avatar.
 * initData fills each row from the profile map returned by ConnData.getPernol(), using a
 * placeholder wherever a value is empty. Each row then opens a picker dialog or another screen,
 * and every edit sets UpdateFlag so leaving the screen asks whether to save first. Saving posts
 * the non-empty fields with flag "0"; the reply comes back through BackToUI, which writes the
 * screen values into the map, stores them and closes the screen. A birthday lookup for the
 * constellation uses flag "1", and the avatar goes camera or gallery, then crop, then a multipart
 * Volley upload.
 */
package com.valvolor.app.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.UserData;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.toggle.ToggleButton;
import com.valvolor.app.function.toggle.ToggleButton.OnToggleChanged;
import com.valvolor.app.popupwindow.PopupWindows;
import com.valvolor.app.tools.MultiPartStack;
import com.valvolor.app.tools.MultiPartStringRequest;
import com.valvolor.app.tools.MyChooseDialog;
import com.valvolor.app.tools.MyChooseDialog.OnChooseDialogListener;
import com.valvolor.app.tools.MyCityChooseDialog;
import com.valvolor.app.tools.MyCityChooseDialog.OnCityDialogListener;
import com.valvolor.app.tools.MyHChooseDialog;
import com.valvolor.app.tools.MyHChooseDialog.OnHDialogListener;
import com.valvolor.app.tools.MySexChooseDialog;
import com.valvolor.app.tools.MySexChooseDialog.OnSexDialogListener;
import com.valvolor.app.tools.MyWChooseDialog;
import com.valvolor.app.tools.MyWChooseDialog.OnWDialogListener;
import com.valvolor.app.tools.PickerChooseDialog;
import com.valvolor.app.tools.PickerChooseDialog.OnPickerDialogListener;
import com.valvolor.app.utils.AccountRememberCtrl;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.HWDataUtil;
import com.valvolor.app.utils.JsonToMap;
import com.valvolor.app.utils.OtherToString;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 我－编辑个人信息界面 */
public class UpdateMineInfo extends Activity implements ActBackToUI,
		OnClickListener, OnToggleChanged {

	private static String TAG = "test";

	private ImageView backBtn;
	private RelativeLayout title1;
	private TextView titleTv;
	private TextView text_right;
	private LinearLayout linear_title;
	private RelativeLayout rl_input_nickname;
	private RelativeLayout rl_input_sex;
	private RelativeLayout rl_input_age;
	private RelativeLayout rl_input_high;
	private RelativeLayout rl_input_weight;
	private RelativeLayout rl_input_location;
	private RelativeLayout rl_input_sign;
	private RelativeLayout rl_input_goal;
	private RelativeLayout rl_input_time;
	private RelativeLayout rl_input_blood;
	private RelativeLayout rl_input_chest;
	private RelativeLayout rl_input_waist;
	private RelativeLayout rl_input_hip;
	private RelativeLayout rl_input_thigh;
	private RelativeLayout rl_input_calf;

	private TextView tv_input_nickname_body;
	private TextView et_input_sex_body;
	private TextView et_input_age_body;
	private TextView et_input_high_body;
	private TextView et_input_weight_body;
	private TextView et_input_location_body;
	private TextView et_input_sign_body;
	private TextView et_input_goal_body;
	private TextView et_input_time_body;
	private TextView et_input_blood_body;
	private TextView et_input_BMI_body;
	private TextView et_input_chest_body;
	private TextView et_input_waist_body;
	private TextView et_input_hip_body;
	private TextView et_input_thigh_body;
	private TextView et_input_calf_body;

	// 图片
	private ImageView image_touxiang, mFace;
	private ImageView head_bottom;
	private RelativeLayout rel_up;
	private Bitmap bitmap;
	/**
	 * Created in initData. It shows the stored avatar at load time and the new avatar URL after an
	 * upload succeeds, so it must exist before any upload reply arrives.
	 */
	public ImageLoader imageLoader;

	/* 请求识别码 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	/**
	 * onActivityResult routes on these three codes. crop() starts its activity with the literal 3,
	 * which must stay equal to PHOTO_REQUEST_CUT or the cropped image is never uploaded.
	 */
	private static final int PHOTO_REQUEST_CUT = 3;// 剪切

	/**
	 * The camera writes PHOTO_FILE_NAME under ValvoLorHead on external storage, and
	 * onActivityResult reads that same path back. The crop step writes PHOTO_CROP_FILE_NAME in the
	 * same folder, and that cropped file is the one uploaded.
	 */
	private static final String PHOTO_FILE_NAME = "valvolor_photo_head.png";
	private static final String PHOTO_CROP_FILE_NAME = "valvolor_crop_photo_head.png";
	/**
	 * Set by the gallery and camera branches of onActivityResult. The crop branch reassigns it to
	 * the crop output file, and only that value is ever uploaded.
	 */
	private File valvolorFile;

	/* dialog */
	private AlertDialog dialog;
	/**
	 * Buttons of the upload_select dialog inflated in initView. initListener routes them to
	 * gallery() and camera() and dismisses the dialog afterwards.
	 */
	private Button select_btn;
	private Button take_btn;

	/**
	 * Order matters: initView finds the views, initListener attaches handlers to them, and
	 * initData fills them. initData also registers the remaining row listeners and creates the
	 * upload queue.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_mine_info);
		initView();
		initListener();
		initData();
	}
	
	/**
	 * Ends the analytics page started in onResume, so each resume and pause are recorded as a
	 * pair.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateMineInfo");
		MobclickAgent.onPause(this);
	}

	/**
	 * Looks up every view, including the label and hobby rows whose fields are declared near the
	 * end of the class, and builds the photo-source dialog. Every view used later must be assigned
	 * here, or the listeners in initListener and initData fail on a null view.
	 */
	public void initView() {
		title1 = (RelativeLayout) findViewById(R.id.title1);
		titleTv = (TextView) findViewById(R.id.titleTv);
		text_right = (TextView) findViewById(R.id.text_right);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		rel_up = (RelativeLayout) findViewById(R.id.rel_up);
		rl_input_nickname = (RelativeLayout) findViewById(R.id.rl_input_nickname); // 昵称
		rl_input_sex = (RelativeLayout) findViewById(R.id.rl_input_sex); // 性别
		rl_input_age = (RelativeLayout) findViewById(R.id.rl_input_age); // 生日
		rl_input_high = (RelativeLayout) findViewById(R.id.rl_input_high); // 身高
		rl_input_weight = (RelativeLayout) findViewById(R.id.rl_input_weight); // 体重
		rl_input_location = (RelativeLayout) findViewById(R.id.rl_input_location); // 位置
		rl_input_sign = (RelativeLayout) findViewById(R.id.rl_input_sign); // 我的签名
		rl_input_goal = (RelativeLayout) findViewById(R.id.rl_input_goal); // 目标
		rl_input_time = (RelativeLayout) findViewById(R.id.rl_input_time);

		tv_input_nickname_body = (TextView) findViewById(R.id.tv_input_nickname_body); // 昵称
		et_input_sex_body = (TextView) findViewById(R.id.et_input_sex_body); // 性别
		et_input_age_body = (TextView) findViewById(R.id.et_input_age_body);
		et_input_high_body = (TextView) findViewById(R.id.et_input_high_body); // 身高
		et_input_weight_body = (TextView) findViewById(R.id.et_input_weight_body);
		et_input_location_body = (TextView) findViewById(R.id.et_input_location_body);
		et_input_sign_body = (TextView) findViewById(R.id.et_input_sign_body);
		et_input_goal_body = (TextView) findViewById(R.id.et_input_goal_body);
		et_input_time_body = (TextView) findViewById(R.id.et_input_time_body);

		image_touxiang = (ImageView) findViewById(R.id.image_touxiang);
		head_bottom = (ImageView) findViewById(R.id.head_bottom);
		rl_input_blood = (RelativeLayout) findViewById(R.id.rl_input_blood);
		rl_input_chest = (RelativeLayout) findViewById(R.id.rl_input_chest);
		rl_input_waist = (RelativeLayout) findViewById(R.id.rl_input_waist);
		rl_input_hip = (RelativeLayout) findViewById(R.id.rl_input_hip);
		rl_input_thigh = (RelativeLayout) findViewById(R.id.rl_input_thigh);
		rl_input_calf = (RelativeLayout) findViewById(R.id.rl_input_calf);
		rl_input_label = (RelativeLayout) findViewById(R.id.rl_input_label);
		rl_input_satisfied = (RelativeLayout) findViewById(R.id.rl_input_satisfied);
		rl_input_cook = (RelativeLayout) findViewById(R.id.rl_input_cook);
		rl_input_music = (RelativeLayout) findViewById(R.id.rl_input_music);
		rl_input_movie = (RelativeLayout) findViewById(R.id.rl_input_movie);
		rl_input_book = (RelativeLayout) findViewById(R.id.rl_input_book);
		rl_input_trive = (RelativeLayout) findViewById(R.id.rl_input_trive);
		rl_input_sport = (RelativeLayout) findViewById(R.id.rl_input_sport);
		et_input_BMI_body = (TextView) findViewById(R.id.et_input_BMI_body);
		et_input_chest_body = (TextView) findViewById(R.id.et_input_chest_body);
		et_input_waist_body = (TextView) findViewById(R.id.et_input_waist_body);
		et_input_hip_body = (TextView) findViewById(R.id.et_input_hip_body);
		et_input_thigh_body = (TextView) findViewById(R.id.et_input_thigh_body);
		et_input_calf_body = (TextView) findViewById(R.id.et_input_calf_body);
		et_input_blood_body = (TextView) findViewById(R.id.et_input_blood_body);

		push_secret_toggle = (ToggleButton) findViewById(R.id.push_secret_toggle);
		et_input_secret_body = (TextView) findViewById(R.id.et_input_secret_body);
		et_input_constellation_body = (TextView) findViewById(R.id.et_input_constellation_body);
		et_input_label_body = (TextView) findViewById(R.id.et_input_label_body);
		et_input_satisfied_body = (TextView) findViewById(R.id.et_input_satisfied_body);
		et_input_cook_body = (TextView) findViewById(R.id.et_input_cook_body);
		et_input_music_body = (TextView) findViewById(R.id.et_input_music_body);
		et_input_movie_body = (TextView) findViewById(R.id.et_input_movie_body);
		et_input_book_body = (TextView) findViewById(R.id.et_input_book_body);
		et_input_trive_body = (TextView) findViewById(R.id.et_input_trive_body);
		et_input_sport_body = (TextView) findViewById(R.id.et_input_sport_body);

		/* dialog */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The photo-source dialog is built once here. Its two buttons are wired up in
		// initListener.
		View select_view = LayoutInflater.from(this).inflate(
				R.layout.upload_select, null);
		dialog = builder.setView(select_view).create();
		select_btn = (Button) select_view.findViewById(R.id.select_pic_btn);
		take_btn = (Button) select_view.findViewById(R.id.take_photo_btn);

		bmi_tip = (ImageView) findViewById(R.id.bmi_tip);
		bmi_text_tip = (TextView) findViewById(R.id.bmi_text_tip);

		// Registers this screen so that ScreenManager.popActivity(), which every exit path here
		// calls, can close it.
		ScreenManager.pushActivity(this);
		/** 设置title颜色跟性别一致 */
		ConnData.setTitle(this, title1);
		// The camera badge under the avatar follows the current sex flag, matching the title
		// colour set by ConnData.setTitle.
		if (ConnData.userSex) {
			head_bottom.setImageResource(R.drawable.me_bianji_xiangji);
		} else {
			head_bottom.setImageResource(R.drawable.me_bianji_xiangji_w);
		}
	}

	/**
	 * Must run after initView. It reads the profile map, fills each row with a stored value or a
	 * placeholder, computes BMI from the filled text, and starts the constellation request.
	 */
	public void initData() {
		// 设置标题栏文字
		titleTv.setText("编辑资料");
		text_right.setText("保存");
		text_right.setVisibility(View.VISIBLE);

		imageLoader = new ImageLoader(getApplicationContext(), "notBG");
		// 用户资料
		account = ConnData.getPernol();
		// The profile map comes from ConnData.getPernol(). Keys such as nickname, gender, avatar,
		// birthdayStr, createTimeStr, stature, weight, addr, signature and cause must be present,
		// because toString() is called on them before any null check.
		tv_input_nickname_body.setText(account.get("nickname").toString());
		// Gender "1" shows 男 and "0" shows 女. Any other value, such as "2" or an empty string,
		// also shows 男.
		if ("1".equals(account.get("gender").toString())) {
			et_input_sex_body.setText("男");
		} else if ("0".equals(account.get("gender").toString())) {
			et_input_sex_body.setText("女");
		} else {
			et_input_sex_body.setText("男");
		}
		imageLoader.DisplayImage(account.get("avatar").toString(),
				image_touxiang);
		// 生日
		String birthdayStr = account.get("birthdayStr").toString();
		// Only the part before the first space is shown in the time row. An empty createTimeStr
		// splits into a single empty element, so the row stays blank.
		String createTimeStr = account.get("createTimeStr").toString();
		String[] createTimeStrs = createTimeStr.split(" ");
		// 生日，为空时用默认值
		if (ConnData.JudgeNull(birthdayStr)) {
			et_input_age_body.setText("1990-1-1");
		} else {
			// Whichever text ends up in the birthday field, default or stored, is appended to
			// getConFromBirthUrl. The reply comes back through BackToUI with flag "1" and fills
			// the constellation row.
			et_input_age_body.setText(birthdayStr);
		}
		// 获取星座
		Connet.getGetData(this, this, getConFromBirthUrl
				+ et_input_age_body.getText().toString().trim(), "1");
		// 身高
		if (ConnData.JudgeNull(account.get("stature").toString())) {
			et_input_high_body.setText("170cm");
		} else {
			et_input_high_body.setText(account.get("stature").toString()
					+ "cm");
		}
		// 体重
		if (ConnData.JudgeNull(account.get("weight").toString())) {
			et_input_weight_body.setText("60kg");
		} else {
			et_input_weight_body.setText(account.get("weight").toString()
					+ "kg");
		}
		// 地区
		if (ConnData.JudgeNull(account.get("addr").toString())) {
			et_input_location_body.setText("银河，地球");
		} else if ("null，null".equals(account.get("addr").toString())) {
			// The location dialog writes province + "，" + city. Two null parts concatenate to
			// "null，null", so that text gets the same placeholder as an empty address.
			et_input_location_body.setText("银河，地球");
		} else {
			et_input_location_body.setText(account.get("addr").toString());
		}
		// 签名
		if (ConnData.JudgeNull(account.get("signature").toString())) {
			et_input_sign_body.setText("我的约汗，由我代言");
		} else {
			et_input_sign_body.setText(account.get("signature").toString());
		}
		// 目标
		if (ConnData.JudgeNull(account.get("cause").toString())) {
			// The goal row stays blank rather than showing a placeholder. sendUpdateMine then
			// leaves cause out of the request because the trimmed text is empty.
			et_input_goal_body.setText("");
		} else {
			et_input_goal_body.setText(account.get("cause").toString());
		}
		// 胸围
		if (ConnData.JudgeNull(account.get("chest"))) {
			// Unlike the rows above, these body measurements pass the raw map value to JudgeNull.
			// A missing key therefore falls to the default instead of reaching a toString() call.
			et_input_chest_body.setText("85cm");
		} else {
			et_input_chest_body.setText(account.get("chest").toString() + "cm");
		}
		// 腰围
		if (ConnData.JudgeNull(account.get("waist"))) {
			et_input_waist_body.setText("60cm");
		} else {
			et_input_waist_body.setText(account.get("waist").toString() + "cm");
		}
		// 臀围
		if (ConnData.JudgeNull(account.get("hip"))) {
			et_input_hip_body.setText("85cm");
		} else {
			et_input_hip_body.setText(account.get("hip").toString() + "cm");
		}
		// 大腿围
		if (ConnData.JudgeNull(account.get("thigh"))) {
			et_input_thigh_body.setText("50cm");
		} else {
			et_input_thigh_body.setText(account.get("thigh").toString() + "cm");
		}
		// 小腿围
		if (ConnData.JudgeNull(account.get("calf"))) {
			et_input_calf_body.setText("30cm");
		} else {
			et_input_calf_body.setText(account.get("calf").toString() + "cm");
		}
		// 血型
		if (ConnData.JudgeNull(account.get("bloodType"))) {
			et_input_blood_body.setText("A型");
		} else {
			et_input_blood_body.setText(account.get("bloodType").toString()
					+ "型");
		}
		// 标签
		initLabelList();

		// 体质
		String tempHigh = et_input_high_body.getText().toString().trim()
				.split("cm")[0];
		// BMI is worked out from the text already placed in the fields, so the defaults count too.
		// With "170cm" and "60kg", split leaves "170" and "60", and getBMI gives 20.76, which
		// initBMITip labels as standard.
		String tempWeight = et_input_weight_body.getText().toString().trim()
				.split("kg")[0];
		// getBMI runs twice with the same inputs, once for the label band and once for the number
		// shown.
		initBMITip(getBMI(tempWeight, tempHigh));
		et_input_BMI_body.setText(getBMI(tempWeight, tempHigh) + "");
		// 日期
		et_input_time_body.setText(createTimeStrs[0]);
		// These rows use the activity itself as listener. onClick(View) then dispatches on the
		// view id to UpdateSign or generalClicker.
		rl_input_blood.setOnClickListener(this);
		rl_input_chest.setOnClickListener(this);
		rl_input_waist.setOnClickListener(this);
		rl_input_hip.setOnClickListener(this);
		rl_input_thigh.setOnClickListener(this);
		rl_input_calf.setOnClickListener(this);
		rl_input_label.setOnClickListener(this);
		rl_input_satisfied.setOnClickListener(this);
		rl_input_cook.setOnClickListener(this);
		rl_input_music.setOnClickListener(this);
		rl_input_movie.setOnClickListener(this);
		rl_input_book.setOnClickListener(this);
		rl_input_trive.setOnClickListener(this);
		rl_input_sport.setOnClickListener(this);
		// The toggle's on colour follows the sex flag, like the title bar.
		if (ConnData.userSex) {
			push_secret_toggle.setOpenColor(getResources().getColor(R.color.appmain));
		}else{
			push_secret_toggle.setOpenColor(getResources().getColor(R.color.appNmain));
		}
		// Only the values "0" and "1" are recognised. A missing or other value shows the toggle
		// off and sends "0" on save.
		if(account.get("isopenInfor") != null && "0".equals(account.get("isopenInfor").toString())){
			push_secret_toggle.setToggleOff();
			et_input_secret_body.setText("不公开");
			isOpenInfor = "0";
		}else if(account.get("isopenInfor") != null && "1".equals(account.get("isopenInfor").toString())){
			push_secret_toggle.setToggleOn();
			et_input_secret_body.setText("公开");
			isOpenInfor = "1";
		}else{
			push_secret_toggle.setToggleOff();
			et_input_secret_body.setText("不公开");
			isOpenInfor = "0";
		}
		// The listener is attached only after the initial setToggleOn/Off call, so that call
		// cannot reach onToggle and mark the form as edited. The static upload queue created below
		// must exist before addPutUploadFileRequest runs, and each new instance of this screen
		// replaces it.
		push_secret_toggle.setOnToggleChanged(this);
		
		/** 设置title颜色跟性别一致 */
		ConnData.setTitle(this, title1);
		// 初始化Volley RequestQueue
		mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());

	}

	/**
	 * For each of eight UserData lists, shows the "des" of the first entry, or a fixed phrase when
	 * the list is empty. It runs from initData and again on every onResume, so the rows follow the
	 * lists' current contents when this screen comes back into view.
	 */
	private void initLabelList(){
		// 标签
		if (UserData.getInstance().labelList.size() == 0) {
			et_input_label_body.setText("人人都有小个性");
		} else {
			et_input_label_body.setText(UserData
					.getInstance().labelList.get(0).get("des")
					.toString());
			Log.e("why", UserData
					.getInstance().labelList.get(0).get("des")
					.toString()
					+ "#$"
					+ UserData.getInstance().labelList.size());
		}
		// 满足
		if (UserData.getInstance().satisfiedList
				.size() == 0) {
			et_input_satisfied_body.setText("哪里都美美的");
		} else {
			et_input_satisfied_body.setText(UserData
					.getInstance().satisfiedList.get(0)
					.get("des").toString());
		}
		// 厨艺
		if (UserData.getInstance().cookList.size() == 0) {
			et_input_cook_body.setText("唯有美食不可辜负");
		} else {
			et_input_cook_body.setText(UserData
					.getInstance().cookList.get(0)
					.get("des").toString());
		}
		// 音乐
		if (UserData.getInstance().musicList.size() == 0) {
			et_input_music_body.setText("单曲循环根本停不下来");
		} else {
			et_input_music_body.setText(UserData
					.getInstance().musicList.get(0)
					.get("des").toString());
		}
		// 电影
		if (UserData.getInstance().movieList.size() == 0) {
			et_input_movie_body.setText("一人一句短台词");
		} else {
			et_input_movie_body.setText(UserData
					.getInstance().movieList.get(0).get("des")
					.toString());
		}
		// 书籍
		if (UserData.getInstance().bookList.size() == 0) {
			et_input_book_body.setText("必须有本枕边书");
		} else {
			et_input_book_body.setText(UserData
					.getInstance().bookList.get(0).get("des")
					.toString());
		}
		// 旅行
		if (UserData.getInstance().triveList.size() == 0) {
			et_input_trive_body.setText("世界这么大我要去看看");
		} else {
			et_input_trive_body.setText(UserData
					.getInstance().triveList.get(0).get("des")
					.toString());
		}
		// 运动
		if (UserData.getInstance().sportList.size() == 0) {
			et_input_sport_body.setText("我所热爱的运动");
		} else {
			et_input_sport_body.setText(UserData
					.getInstance().sportList.get(0).get("des")
					.toString());
		}
	}
	
	/**
	 * Handles the back key only on its first press (repeat count 0), so a held key does not open
	 * the save prompt more than once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// With no pending edits, back is handled as normal. Otherwise a dialog offers to leave
			// without saving (pop the screen) or to save, which closes the screen only after the
			// server reply reaches BackToUI.
			if (!this.UpdateFlag) {
				return super.onKeyDown(keyCode, event);
			} else {
				new DialogMgr(UpdateMineInfo.this, "提示",
						"您的资料未保存，是否保存后再退出", "不保存", "保存",
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								ScreenManager.popActivity();
							}
						}, new OnClickListener() {
							public void onClick(View arg0) {
								UpdateMineInfo.this.sendUpdateMine();
							}
						});
			}
			// Returning true consumes the key, so the screen stays open until a choice is made in
			// the dialog.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Picks up values that other screens left in ActArea and ActList while this one was hidden.
	 * Each one is cleared after use, so it is applied once, and each marks the form as edited.
	 */
	@Override
	protected void onResume() {
		if (!ConnData.JudgeNull(ActArea.getVal("NickToMine"))) {
			tv_input_nickname_body.setText(ActArea.getVal("NickToMine"));
			ActArea.addVal("NickToMine", "");
			UpdateFlag = true;
		}
		if (!ConnData.JudgeNull(ActArea.getVal("SignToMine"))) {
			et_input_sign_body.setText(ActArea.getVal("SignToMine"));
			ActArea.addVal("SignToMine", "");
			UpdateFlag = true;
		}
		// This key only marks the form as edited. Its value is never shown; the label rows are
		// refreshed by initLabelList at the end of this method.
		if (!ConnData.JudgeNull(ActArea
				.getVal("UpdateSignToUpdateMineInfo"))) {
			ActArea.addVal("UpdateSignToUpdateMineInfo", "");
			UpdateFlag = true;
		}
		// Joins the returned goals with single spaces and no trailing space. For example, ["a",
		// "b"] becomes "a b", the same format the goal row's click handler splits back into a
		// list.
		if (ActList.getList("goalList") != null
				&& ActList.getList("goalList").size() > 0) {
			String tempGoal = "";
			for (int i = 0; i < ActList.getList("goalList").size(); i++) {
				if (i == ActList.getList("goalList").size() - 1) {
					tempGoal = tempGoal
							+ ActList.getList("goalList").get(i);
				} else {
					tempGoal = tempGoal
							+ ActList.getList("goalList").get(i) + " ";
				}
			}
			et_input_goal_body.setText(tempGoal);
			// Clearing the shared list stops the same goals from being applied again, and the form
			// from being marked as edited again, on the next resume.
			ActList.getList("goalList").clear();
			UpdateFlag = true;
		}
		super.onResume();
		// Refreshes the label and hobby rows every time the screen comes back, not only on first
		// load.
		initLabelList();
		MobclickAgent.onPageStart("UpdateMineInfo");
		MobclickAgent.onResume(this);
	}

	/**
	 * Copies the on-screen values into the profile map in place and returns that same map.
	 * BackToUI calls it after a successful save and before persisting, so the stored copy matches
	 * what was sent.
	 */
	public Map<String, Object> localSave() {
		account.put("nickname", tv_input_nickname_body.getText()
				.toString());
		account.put("signature", et_input_sign_body.getText()
				.toString());
		account.put("birthdayStr", et_input_age_body.getText()
				.toString());
		// Units are stripped the same way sendUpdateMine strips them. For example, "170cm" is
		// stored as "170" and "60kg" as "60".
		account.put("stature", et_input_high_body.getText().toString()
				.trim().split("cm")[0]);
		account.put("weight", et_input_weight_body.getText().toString()
				.trim().split("kg")[0]);
		account.put("addr", et_input_location_body.getText().toString());
		account.put("cause", et_input_goal_body.getText().toString());
		// BMI is stored as the displayed text, such as "20.76", not recomputed.
		account.put("BMI", et_input_BMI_body.getText().toString());
		account.put("chest", et_input_chest_body.getText().toString()
				.split("cm")[0]);
		account.put("waist", et_input_waist_body.getText().toString()
				.split("cm")[0]);
		account.put("hip", et_input_hip_body.getText().toString()
				.split("cm")[0]);
		account.put("thigh", et_input_thigh_body.getText().toString()
				.split("cm")[0]);
		account.put("calf", et_input_calf_body.getText().toString().split(
				"cm")[0]);
		account.put("constellation", et_input_constellation_body.getText()
				.toString());
		// Splitting on 型 turns "A型" into "A", matching the form initData expects when it appends 型
		// again.
		account.put("bloodType", et_input_blood_body.getText().toString()
				.split("型")[0]);
		return account;
	}

	/**
	 * Wires the save button, the back area in the title, the BMI help icon, the text rows that
	 * open other screens, the picker rows, and the avatar flow.
	 */
	public void initListener() {
		text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UpdateMineInfo.this.sendUpdateMine();
			}
		});
		linear_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same dirty check as the back key. With no pending edits the screen closes
				// straight away; otherwise the save-or-discard dialog appears.
				if (!UpdateMineInfo.this.UpdateFlag) {
					ScreenManager.popActivity();
				} else {
					new DialogMgr(UpdateMineInfo.this, "提示",
							"您的资料未保存，是否保存后再退出", "不保存", "保存",
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									ScreenManager.popActivity();
								}
							}, new OnClickListener() {
								public void onClick(View view) {
									UpdateMineInfo.this.sendUpdateMine();
								}
							});
				}
			}
		});
		// Shows a fixed explanation of BMI with no title and no action.
		bmi_tip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogMgr(UpdateMineInfo.this,
						"",
						"BMI[Body Mass Index] 即BMI指数，也叫身体质量指数，是衡量是否肥胖和标准体重的重要指标。\n适用范围：18至65岁的人士。儿童、发育中的青少年、孕妇、乳母、老人及身型健硕的运动员除外。\n世界卫生组织认为BMI指数保持在22左右是比较理想的。");
			}
		});
		rl_input_nickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode "1" selects the nickname, and mode "2" below selects the signature. The
				// current text goes under rl_update_nick_sign, and onResume reads NickToMine or
				// SignToMine when this screen is shown again.
				ActArea.addVal("MineToNickSign", "1");
				ActArea.addVal("rl_update_nick_sign",
						tv_input_nickname_body.getText().toString().trim());
				Act.lauchIntent(UpdateMineInfo.this,
						UpdateNickAndSign.class);
			}
		});
		rl_input_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("MineToNickSign", "2");
				ActArea.addVal("rl_update_nick_sign",
						et_input_sign_body.getText().toString().trim());
				Act.lauchIntent(UpdateMineInfo.this,
						UpdateNickAndSign.class);
			}
		});
		rl_input_goal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("UpdateToGoal", "1");
				// The goal text is split on single spaces into the list handed to UpdateGoal. For
				// example, "a b" gives ["a", "b"], while a blank row gives a single empty entry.
				String[] arrTemp = et_input_goal_body.getText().toString()
						.trim().split(" ");
				ArrayList<String> goalList = new ArrayList<String>();
				for (int i = 0; i < arrTemp.length; i++) {
					goalList.add(arrTemp[i]);
				}
				ActList.addDataMap("UpdateToGoalList", goalList);
				Act.lauchIntent(UpdateMineInfo.this, UpdateGoal.class);
			}
		});
		rl_input_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = et_input_location_body.getText().toString()
						.trim();
				// The dialog starts from the current location text and writes its result back as
				// province + "，" + city.
				MyCityChooseDialog dialog = new MyCityChooseDialog(
						UpdateMineInfo.this, temp,
						new OnCityDialogListener() {
							@Override
							public void back(String province, String city) {
								et_input_location_body
										.setText(province + "，" + city);
								UpdateFlag = true;
							}
						});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});
		rl_input_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = et_input_sex_body.getText().toString().trim();
				// The choice updates the profile map's gender right away: 男 becomes "1" and
				// anything else becomes "0". sendUpdateMine re-reads the row text when saving.
				MySexChooseDialog dialog = new MySexChooseDialog(
						UpdateMineInfo.this, temp,
						new OnSexDialogListener() {
							@Override
							public void back(String sex) {
								et_input_sex_body.setText(sex);
								if ("男".equals(sex)) {
									account.put("gender", "1");
								} else {
									account.put("gender", "0");
								}
								UpdateFlag = true;
							}
						});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});
		rl_input_high.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops the last two characters, the "cm" unit, before passing the value to the
				// picker. For example, "170cm" becomes "170", so the row text must end in a
				// two-character unit.
				String temp = et_input_high_body.getText().toString().trim();
				if ("" != temp) {
					temp = temp.substring(0, temp.length() - 2);
				}
				MyHChooseDialog dialog = new MyHChooseDialog(
						UpdateMineInfo.this, temp, new OnHDialogListener() {
							// A new height recomputes BMI together with the weight currently
							// shown, again removing its two-character "kg" unit.
							@Override
							public void back(String name) {
								et_input_high_body.setText(name + "cm");
								String weight = et_input_weight_body
										.getText().toString().trim();
								if ("" != weight) {
									weight = weight.substring(0,
											weight.length() - 2);
								}
								initBMITip(getBMI(weight, name));
								et_input_BMI_body.setText(getBMI(weight,
										name)
										+ "");
								UpdateFlag = true;
							}
						});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});
		rl_input_weight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the height row: "60kg" becomes "60" for the picker. A new weight
				// recomputes BMI with the shown height.
				String temp = et_input_weight_body.getText().toString()
						.trim();
				if ("" != temp) {
					temp = temp.substring(0, temp.length() - 2);
				}
				MyWChooseDialog dialog = new MyWChooseDialog(
						UpdateMineInfo.this, temp, new OnWDialogListener() {
							@Override
							public void back(String name) {
								et_input_weight_body.setText(name + "kg");
								String height = et_input_high_body.getText()
										.toString().trim();
								if ("" != height) {
									height = height.substring(0,
											height.length() - 2);
								}
								initBMITip(getBMI(name, height));
								et_input_BMI_body.setText(getBMI(name,
										height)
										+ "");
								UpdateFlag = true;
							}
						});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});
		rl_input_age.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The birthday text is split into parts for the date dialog. For example,
				// "1990-1-1" gives ["1990", "1", "1"].
				String temp = et_input_age_body.getText().toString().trim();
				String[] temps = null;
				if ("" != temp) {
					temps = temp.split("-");
				}
				MyChooseDialog dialog = new MyChooseDialog(
						UpdateMineInfo.this, temps, new OnChooseDialogListener() {
							@Override
							public void back(String name) {
								et_input_age_body.setText(name);
								UpdateFlag = true;
								// Each newly chosen birthday requests the constellation again. The
								// result arrives through BackToUI with flag "1".
								Connet.getGetData(UpdateMineInfo.this,
										UpdateMineInfo.this, getConFromBirthUrl
												+ name, "1");
							}
						});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});
		image_touxiang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) { // 点击启动手机窗口
				// Creates the ValvoLorHead folder on external storage when it is mounted, or else
				// falls back to the app cache dir. The folder is made before the camera or gallery
				// popup appears.
				File fileDir;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					fileDir = new File(Environment.getExternalStorageDirectory(),
							"ValvoLorHead");
				} else {
					fileDir = getCacheDir();
				}
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				// The popup is anchored to rel_up. Its first callback starts the camera and its
				// second opens the gallery.
				new PopupWindows(UpdateMineInfo.this, rel_up,
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								camera(arg0);

							}
						}, new View.OnClickListener() {
							public void onClick(View arg0) {
								// 从相册去获取
								gallery(arg0);
							}
						});
			}
		});
		// Both buttons start their picker first and then dismiss the photo-source dialog.
		select_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gallery(arg0);
				dialog.dismiss();
			}
		});
		take_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				camera(arg0);
				dialog.dismiss();
			}
		});
	}

	/** 资料项的点击事件 */
	// 继承OnClickListener的监听方法
	@Override
	public void onClick(View v) {
		// Dispatches clicks from the rows registered in initData. The label and hobby rows open
		// UpdateSign; the blood and body-measurement rows open the shared picker dialog.
		switch (v.getId()) {
		case R.id.rl_input_label: // 标签
			// Each label or hobby row stores its own type code under UpdateSignType before
			// launching the same UpdateSign screen.
			ActArea.addVal("UpdateSignType", "0");
			Act.lauchIntent(this, UpdateSign.class);
			break;
		case R.id.rl_input_satisfied: // 满足
			ActArea.addVal("UpdateSignType", "7");
			Act.lauchIntent(this, UpdateSign.class);
			break;
		case R.id.rl_input_cook: // 厨艺
			ActArea.addVal("UpdateSignType", "1");
			Act.lauchIntent(this, UpdateSign.class);
			break;
		case R.id.rl_input_music: // 音乐
			ActArea.addVal("UpdateSignType", "2");
			Act.lauchIntent(this, UpdateSign.class);
			break;
		case R.id.rl_input_movie: // 电影
			ActArea.addVal("UpdateSignType", "3");
			Act.lauchIntent(this, UpdateSign.class);
			break;
		case R.id.rl_input_book: // 书籍
			ActArea.addVal("UpdateSignType", "4");
			Act.lauchIntent(this, UpdateSign.class);
			break;
		case R.id.rl_input_trive: // 旅行
			ActArea.addVal("UpdateSignType", "5");
			Act.lauchIntent(this, UpdateSign.class);
			break;
		case R.id.rl_input_sport: // 运动
			ActArea.addVal("UpdateSignType", "6");
			Act.lauchIntent(this, UpdateSign.class);
			break;
		// Blood type is not numeric, so generalClicker removes one character (型) and writes the
		// picked value back as it is. The measurement rows are numeric, so "cm" is removed and
		// added back.
		case R.id.rl_input_blood:
			generalClicker(et_input_blood_body, false, "A型", "A型",
					HWDataUtil.getBloodList());
			break;
		case R.id.rl_input_chest:
			generalClicker(et_input_chest_body, true, "85", "85",
					HWDataUtil.getChestList());
			break;
		case R.id.rl_input_waist:
			generalClicker(et_input_waist_body, true, "60", "60",
					HWDataUtil.getWaistList());
			break;
		case R.id.rl_input_hip:
			generalClicker(et_input_hip_body, true, "85", "85",
					HWDataUtil.getHipList());
			break;
		case R.id.rl_input_thigh:
			generalClicker(et_input_thigh_body, true, "50", "50",
					HWDataUtil.getThighList());
			break;
		case R.id.rl_input_calf:
			generalClicker(et_input_calf_body, true, "30", "30",
					HWDataUtil.getCalfList());
			break;
		default:
			break;
		}
	}

	/** 发送－修改个人信息请求 */
	public void sendUpdateMine() {
		// Only fields whose trimmed text is non-empty are sent, so a blank row leaves that value
		// out of the request instead of sending an empty one. Units are stripped as in localSave.
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", ConnData.getId());
		if (!"".equals(tv_input_nickname_body.getText().toString().trim())) {
			params.put("nickname", tv_input_nickname_body.getText()
					.toString().trim());
		}
		// Defaults to "1". If the sex row reads neither 男 nor 女, no gender parameter is sent, but
		// "1" is still written by saveUserSex below.
		String tempUserSex = "1";// 1男 0 女
		if (!"".equals(et_input_sex_body.getText().toString().trim())) {
			if ("男".equals(et_input_sex_body.getText().toString().trim())) {
				params.put("gender", "1");
				tempUserSex = "1";
				ConnData.userSex = true;
			} else if ("女".equals(et_input_sex_body.getText().toString()
					.trim())) {
				tempUserSex = "0";
				ConnData.userSex = false;
				params.put("gender", "0");
			}
		}
		// The sex choice is stored locally and in ConnData.userSex before the request is sent, so
		// it does not depend on the server's reply.
		AccountRememberCtrl.saveUserSex(this, tempUserSex);
		if (!"".equals(et_input_high_body.getText().toString().trim())) {
			params.put("stature", et_input_high_body.getText().toString()
					.trim().split("cm")[0]);
		}
		if (!"".equals(et_input_weight_body.getText().toString().trim())) {
			params.put("weight", et_input_weight_body.getText().toString()
					.trim().split("kg")[0]);
		}
		if (!"".equals(et_input_age_body.getText().toString().trim())) {
			params.put("birthdayStr", et_input_age_body.getText().toString()
					.trim());
		}
		if (!"".equals(et_input_sign_body.getText().toString().trim())) {
			params.put("signature", et_input_sign_body.getText().toString()
					.trim());
		}

		if (!"".equals(et_input_goal_body.getText().toString().trim())) {
			params.put("cause", et_input_goal_body.getText().toString()
					.trim());
		}
		if (!"".equals(et_input_location_body.getText().toString().trim())) {
			params.put("addr", et_input_location_body.getText().toString()
					.trim());
		}

		if (!"".equals(et_input_constellation_body.getText().toString()
				.trim())) {
			params.put("constellation", et_input_constellation_body.getText()
					.toString().trim());
		}

		if (!"".equals(et_input_blood_body.getText().toString().trim())) {
			params.put("bloodType", et_input_blood_body.getText().toString()
					.trim().split("型")[0]);

		}
		if (!"".equals(et_input_BMI_body.getText().toString().trim())) {
			params.put("BMI", et_input_BMI_body.getText().toString().trim());
		}
		if (!"".equals(et_input_chest_body.getText().toString().trim())) {
			params.put("chest", et_input_chest_body.getText().toString()
					.trim().split("cm")[0]);
		}
		if (!"".equals(et_input_waist_body.getText().toString().trim())) {
			params.put("waist", et_input_waist_body.getText().toString()
					.trim().split("cm")[0]);
		}
		if (!"".equals(et_input_hip_body.getText().toString().trim())) {
			params.put("hip", et_input_hip_body.getText().toString().trim()
					.split("cm")[0]);
		}
		if (!"".equals(et_input_thigh_body.getText().toString().trim())) {
			params.put("thigh", et_input_thigh_body.getText().toString()
					.trim().split("cm")[0]);
		}
		if (!"".equals(et_input_calf_body.getText().toString().trim())) {
			params.put("calf", et_input_calf_body.getText().toString()
					.trim().split("cm")[0]);
		}
		// isOpenInfor starts as "0" and is only ever set to "0" or "1", so this parameter is
		// always sent.
		if(!"".equals(this.isOpenInfor)){
			params.put("isopenInfor", this.isOpenInfor);
		}
		
		// Flag "0" routes the reply to the save branch of BackToUI(Object, String).
		Connet.getPostData(this, this, params, this.updateUrl, "0");
		// The save button stops taking clicks once the request is sent, which prevents a second
		// submission while the first is pending.
		text_right.setClickable(false);
		// 个人信息修改后广播到广场刷新数据
		Intent intent = new Intent();
		// The refresh broadcast goes out as soon as the request is queued, before the server has
		// answered.
		intent.setAction("action.refreshSquare");
		sendBroadcast(intent);
	}

	/** 上传图像的Request请求队列 */
	private static RequestQueue mSingleQueue;
	/** 上传图像的JSON返回接口 */
	Response.Listener<JSONObject> mResonseListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
		}
	};
	/** 上传图像的返回接口，成功后显示新头像 */
	Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
		// Reads the new avatar URL from the reply's "data" field, stores it in the profile map and
		// shows it. A parse failure is only printed, and the old avatar stays.
		@Override
		public void onResponse(String response) {
			try {
				String temp = JsonToMap.toMap(response.toString()).get("data")
						.toString();
				account.put("avatar", temp);
				imageLoader.DisplayImage(temp, image_touxiang);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This line parses the reply again outside the try block. A reply without "data"
			// logs null here.
			Log.i(TAG,
					" on response String"
							+ JsonToMap.toMap(response.toString()).get("data"));
		}
	};

	/** 上传图像的错误返回接口 */
	Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (error != null) {
				NetworkResponse response = error.networkResponse;
			}
		}
	};

	/**
	 * Queues a multipart POST that carries the given files and string fields. It uses the static
	 * queue created in initData, so that queue must exist before this is called.
	 */
	public static void addPutUploadFileRequest(String url,
			final Map<String, File> files, final Map<String, String> params,
			Response.Listener<String> responseListener,
			Response.ErrorListener errorListener, Object tag) {
		// Returns without queuing anything when the URL or the success listener is null.
		if (url == null || responseListener == null) {
			return;
		}

		// The anonymous subclass returns the captured maps, which MultiPartStringRequest reads to
		// build the multipart body.
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
				com.android.volley.Request.Method.POST, url, responseListener,
				errorListener) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return params;
			}
		};

		Log.i(TAG, " volley put : uploadFile " + url);
		mSingleQueue.add(multiPartRequest);
	}

	/** 本地相册选择图片 */
	public void gallery(View view) {
		// 激活系统图库,选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Asks any app that can pick an image to return one. The result arrives in
		// onActivityResult under PHOTO_REQUEST_GALLERY.
		intent.setType("image/*");
		// 开启一个带有返回值的Activity,请求码为PHOTO_REQUEST_GALLERY
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

	}

	/** 启动手机相机拍摄照片作为图像 */
	public void camera(View view) {
		// 激活相机
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// The output file goes under ValvoLorHead. That directory is created when the avatar is
			// tapped, before the camera starts.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ "ValvoLorHead/", PHOTO_FILE_NAME)));

		} else {
			Toast.makeText(UpdateMineInfo.this, "未找到存储卡，无法存储照片！1",
					Toast.LENGTH_SHORT).show();
		}

		// The camera is started even when no storage is mounted, in which case no output file is
		// requested.
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/** 结果回调、处理 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and camera results both lead to crop(). Only the crop result uploads anything.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 得到图片的全路径
			if (data != null) {
				// A result without data or without a URI returns early, and nothing is cropped.
				Uri uri = data.getData();
				if (uri == null) {
					return;
				}
				String[] proj = { Media.DATA };
				// managedQuery ties the cursor to this activity's lifecycle, so it is not closed
				// here. Content with no file path (no cursor, no row or no data column) keeps
				// valvolorFile as it was.
				try {
					@SuppressWarnings("deprecation")
					Cursor actualimagecursor = managedQuery(uri, proj, null, null,
							null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					File file = new File(img_path);
					valvolorFile = file;
				} catch (Exception e) {
				}
				// Cropping works from the content URI itself, so it runs even when the file-path
				// lookup above fails.
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// 判断存储卡是否可以用，可用进行存储
			if (hasSdcard()) {
				// A cancelled capture stops here. Any other result code goes on to crop the fixed
				// camera file.
				if (resultCode == Activity.RESULT_CANCELED) {
					return;
				}

				// This path must match the EXTRA_OUTPUT file that camera() gave the capture app.
				File tempFile = new File(
						Environment.getExternalStorageDirectory() + "/"
								+ "ValvoLorHead/", PHOTO_FILE_NAME);
				valvolorFile = tempFile;
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(UpdateMineInfo.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据，上传剪切后的头像
			try {
				// data can be null, because return-data is false. A cancelled crop uploads nothing.
				if (resultCode == Activity.RESULT_CANCELED) {
					return;
				}
				Uri uri = data != null ? data.getData() : null;
				// The upload always sends the fixed crop output file under the form field "file",
				// whatever valvolorFile held before.
				valvolorFile = new File(Environment.getExternalStorageDirectory()
						+ "/" + "ValvoLorHead/", PHOTO_CROP_FILE_NAME);
				final Map<String, File> files = new HashMap<String, File>();
				files.put("file", valvolorFile);
				final Map<String, String> params = new HashMap<String, String>();
				params.put("type", "1001");
				String uri2 = ConnData.getUrl() + "account/upload/image.htm?format=json";
				addPutUploadFileRequest(uri2, files, params,
						mResonseListenerString, mErrorListener, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The parent handler still runs for every request code, including the branches that finish
		// normally.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks a crop activity to work on the given image, scale it to a 250 by 250 PNG, and write
		// it to the crop file instead of returning bitmap data.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的宽高比例
		intent.putExtra("aspectX", 1001);
		intent.putExtra("aspectY", 1000);
		// 裁剪后图片的大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("scale", true);
		// 输出文件
		intent.putExtra("output", Uri.fromFile(new File(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ "ValvoLorHead/", PHOTO_CROP_FILE_NAME)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);// no face detection
		// The literal 3 is what routes the result to the PHOTO_REQUEST_CUT branch.
		startActivityForResult(intent, 3);
	}

	/** 检查手机是否有SD卡 */
	private boolean hasSdcard() {
		// Returns true only when external storage reports MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Handles a reply that arrives without a flag. Each non-empty "id" in the result list is added
	 * to ConnData.getFocusList(), and then the screen closes. A result that JudgeNull treats as
	 * empty changes nothing and leaves the screen open.
	 */
	@Override
	public void BackToUI(Object result) {
		if (!ConnData.JudgeNull(result)) {
			dataList = (List<Map<String, Object>>) result;
			if (dataList.size() > 0) {
				for (int i = 0; i < dataList.size(); i++) {
					if (!Tools
							.isStrEmpty(dataList.get(i).get("id").toString())) {
						ConnData.getFocusList().add(
								dataList.get(i).get("id").toString());
					}
				}
			}
			ScreenManager.popActivity();
		}
	}

	/**
	 * Replies are routed by the flag given with the request: "0" for the profile save and "1" for
	 * the constellation lookup. A result that JudgeNull treats as empty is ignored in both cases.
	 */
	@Override
	public void BackToUI(Object result, String flag) {
		if (!ConnData.JudgeNull(result)) {
			// Flags are parsed as integers, so they must be numeric strings. Any flag other than 0
			// or 1 does nothing.
			switch (Integer.parseInt(flag)) {
			case 0: // 修改个人信息
				// localSave must run before savePersonal, so the stored profile holds the values
				// just sent rather than the ones loaded at start.
				localSave();
				AccountRememberCtrl.savePersonal(this,
						OtherToString.OtherToStrings(account));
				// The server's reply replaces ConnData.account and must be a HashMap, or this cast
				// fails.
				ConnData.account = (HashMap) result;
				ValvoLorToast.showToast(this, "修改成功",
						1L);
				ScreenManager.popActivity();

				break;
			case 1: // 星座
				String temp = (String) result;
				// The constellation comes back as a plain string and is shown as received.
				// sendUpdateMine sends it back with the profile.
				et_input_constellation_body.setText(temp);
				break;
			}
		}
	}

	// 体质：体重(kg)除以身高(cm换算为m)的平方
	public float getBMI(String weight, String height) {
		// Takes the weight in kg and the height in cm as plain number strings, with units already
		// removed. Text that is not a number throws NumberFormatException.
		float w = Float.parseFloat(weight);
		float h = Float.parseFloat(height);
		// Multiplying by 10000 turns the cm² denominator into m². For example, 60 kg and 170 cm
		// give 600000 / 28900 = 20.761..., and a height of "0" gives Infinity, which the
		// BigDecimal constructor rejects.
		float temp = 10000 * w / (h * h);
		BigDecimal bg = new BigDecimal(temp);
		// Rounds half up to two decimals, so 20.761 becomes 20.76.
		float f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		return f1;
	}

	// BMI 说明
	private ImageView bmi_tip;

	// BMI 字段提示
	private TextView bmi_text_tip;

	/**
	 * Sorts BMI into four half-open bands: below 20 is slim, 20 up to 24 is standard, 24 up to 30
	 * is overweight, and 30 or more is obese. For example, 20.76 falls in the standard band and
	 * 24.0 in the overweight band.
	 */
	public void initBMITip(float bmi) {
		// 根据体质指数的结果给出相应的判断
		if (bmi < 20) {
			bmi_text_tip.setBackgroundResource(R.drawable.bmi_miaotiao);
			bmi_text_tip.setText("苗条");
		} else if (20 <= bmi && bmi < 24) {

			bmi_text_tip.setBackgroundResource(R.drawable.bmi_biaozhun);
			bmi_text_tip.setText("标准");
		} else if (24 <= bmi && bmi < 30) {
			bmi_text_tip.setBackgroundResource(R.drawable.bmi_chaozhong);
			bmi_text_tip.setText("超重");
		} else if (30 <= bmi) {
			bmi_text_tip.setBackgroundResource(R.drawable.bmi_feipang);
			bmi_text_tip.setText("肥胖");
		}
	}

	/**
	 * Set by every edit path in this screen and never reset here. Both the back key and the title
	 * back area check it to decide whether to prompt for saving.
	 */
	private boolean UpdateFlag = false;
	private String updateUrl = ConnData.url + "account/updateAccounts.htm";
	/**
	 * The birthday text is appended directly after the final "=". For example, "1990-1-1" becomes
	 * the query value birthdayStr=1990-1-1.
	 */
	private String getConFromBirthUrl = ConnData.url + "account/getConFromBirth.htm?birthdayStr=";
	private List<Map<String, Object>> dataList;
	/**
	 * The same map that ConnData.getPernol() returned. The sex dialog, the privacy toggle, the
	 * avatar upload and localSave all edit it in place before BackToUI persists it.
	 */
	private Map<String, Object> account;
	private String gender = "1";// 1男 0女
	private boolean broadFlag = true;
	private int status;

	private ToggleButton push_secret_toggle;
	private TextView et_input_secret_body;
	private TextView et_input_constellation_body;
	private TextView et_input_label_body;
	private TextView et_input_satisfied_body;
	private TextView et_input_cook_body;
	private TextView et_input_music_body;
	private TextView et_input_movie_body;
	private TextView et_input_book_body;
	private TextView et_input_trive_body;
	private TextView et_input_sport_body;
	private RelativeLayout rl_input_label;
	private RelativeLayout rl_input_satisfied;
	private RelativeLayout rl_input_cook;
	private RelativeLayout rl_input_music;
	private RelativeLayout rl_input_movie;
	private RelativeLayout rl_input_book;
	private RelativeLayout rl_input_trive;
	private RelativeLayout rl_input_sport;
	/**
	 * Mirrors the privacy toggle. initData sets it from the stored isopenInfor, onToggle updates
	 * it, and sendUpdateMine always sends it.
	 */
	private String isOpenInfor = "0";// 0不公开 1公开

	/**
	 * Only the privacy toggle is handled. Its state updates the label, isOpenInfor and the profile
	 * map together, and marks the form as edited.
	 */
	@Override
	public void onToggle(View view, boolean on) {
		switch (view.getId()) {
			case R.id.push_secret_toggle:
				if(on){
					// 公开/不公开 1 //0
					et_input_secret_body.setText("公开");
					isOpenInfor = "1";
					account.put("isopenInfor", "1");
				}else{
					et_input_secret_body.setText("不公开");
					isOpenInfor = "0";
					account.put("isopenInfor", "0");
				}
				UpdateFlag = true;
				break;
			
		}
		
	}
	
	/**
	 *	通用选择器，
	 * @param view: 对应lable的文本框
	 * @param isDig: 是否为数字
	 * @param select: 中心滚轮位置
	 * @param Default: 设置默认或0之前
	 * @param list: 要显示的值的列表
	 */
	public void generalClicker(final TextView view, final boolean isDig,
			String select, String Default, ArrayList<String> list){
		// Strips the unit before opening the picker: two characters (cm) for numeric rows and one
		// character (型) otherwise. For example, "85cm" becomes "85" and "A型" becomes "A". The row
		// text must therefore end with that unit.
		String temp = view.getText().toString().trim();
		if(isDig){
			if ("" != temp) {
				temp = temp.substring(0, temp.length() - 2);
			}
		}else{
			if ("" != temp) {
				temp = temp.substring(0, temp.length() - 1);
			}
		}
		PickerChooseDialog dialog = new PickerChooseDialog(
				UpdateMineInfo.this, isDig, temp, select, Default, list, new OnPickerDialogListener() {
					@Override
					public void back(String name) {
						// The picked value goes back with "cm" for numeric rows and unchanged
						// otherwise, matching the form the strip step above expects next time.
						if(isDig){
							view.setText(name + "cm");
						}else{
							view.setText(name);
						}	
						UpdateFlag = true;
					}
				});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

}
