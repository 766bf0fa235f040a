/*
 * Second step of the password reset: the user types the SMS code and a new password for the phone
 * number ResetPhone stored in ActArea under "ResetPhoneNumber". Tapping tv_input_code requests
 * another code, and btn_registe posts the code, password and phone through Connet.getPostData with
 * this activity as the callback. The clickType field records which request was sent last (1 for a
 * code, 0 for a reset), and BackToUI reads it to decide what a response means. A one-second Timer,
 * started in initData and cancelled in onDestroy, drives the resend countdown through a
 * main-thread Handler.
 */
package com.valvolor.app.resetpas;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.login.Login;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ResetPassword extends Activity implements ActBackToUI, UIInterface{

	private LinearLayout linear_title;
	private ImageView hidePWD;
	private ImageView iv_title;
	private TextView tv_back;
	private TextView titleTv;
	private EditText et_input_trade_password;
	private EditText et_input_sure_trade_password;
	private Button btn_registe;
	private EditText et_input_password;
	private TextView tv_input_code;
	private EditText et_input_code;
	private Timer timer;
	private int status;
	private int clickType;
	private TextView tv_xieyi;
	private CheckBox check;
	private Button getCode;
	private RelativeLayout title1;
	// 计数用
	private int iTime = -1;
	private static final int msgKey1 = 1;
	private static final int msgKey2 = 2;
	private boolean pWord = false;
	private EditText code_nubmer;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.reset_password);
		// initView must run first because initListener and initData dereference the views it looks
		// up.
		this.initView();
		this.initListener();
		this.initData();
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ResetPassword");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ResetPassword");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void initView() {
		title1=(RelativeLayout) findViewById(R.id.title1);
		titleTv=(TextView) findViewById(R.id.titleTv);
		tv_input_code = (TextView) findViewById(R.id.tv_input_code);
		et_input_password = (EditText) findViewById(R.id.et_input_password);
		et_input_code=(EditText) findViewById(R.id.et_input_code);
		btn_registe=(Button) findViewById(R.id.btn_registe);
		hidePWD=(ImageView)findViewById(R.id.hidePWD);
		linear_title=(LinearLayout) findViewById(R.id.linear_title);
	}

	@Override
	public void initData() {
		titleTv.setText("重设密码");
		// Registers this activity with ScreenManager; the title-bar back action and BackToUI later
		// pop activities through the same ScreenManager.
		ScreenManager.pushActivity(this);
		NoStatusBar.init(this, R.color.appaggravationmain);
		        title1.setBackgroundResource(R.color.appaggravationmain);
		// Created on the main thread inside onCreate, so this Handler runs handleMessage there and
		// can touch the views, which the timer thread must not do directly.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case msgKey1:
					// Reached once iTime is 0, and again on every later tick while it stays 0,
					// making the code link tappable with the resend label.
					tv_input_code.setClickable(true);
					tv_input_code.setText("重获验证码");
					break;
				case msgKey2:
					// Each tick lowers the count and shows it; starting from 60 the label reads
					// "59 s" after the first tick and "0 s" after the sixtieth.
					iTime--;
					tv_input_code.setClickable(false);
					tv_input_code.setText(iTime + " s");
					break;
				}
				super.handleMessage(msg);
			}

		};

		// 每秒刷新一次验证码倒计时
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				// While iTime is still -1, before any code request, neither branch matches, so the
				// message goes out with what 0, which handleMessage ignores.
				if (iTime > 0) {
					message.what = msgKey2;
				} else if (iTime == 0) {
					message.what = msgKey1;
				}
				handler.sendMessage(message);
			}
		};
		// A daemon timer with a 0 ms first delay and a 1000 ms period. It is cancelled in
		// onDestroy, so it stops firing once the screen is gone.
		timer = new Timer(true);
		timer.schedule(task, 0, 1000);
	}

	@Override
	public void initListener() {
		btn_registe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		tv_input_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Type "1" and the stored phone number form the code request; clickType 1 means
				// BackToUI ignores its response.
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "1");
				map.put("phone", ActArea.getVal("ResetPhoneNumber"));
				clickType = 1;
				Connet.getPostData(ResetPassword.this, ResetPassword.this, map,
						ConnData.getUrl()+ "account/ajax/getCode.htm?format=json");
				// The countdown length comes from ConnData.getSmCtrlTime; a value of 0 or less
				// shows no toast and starts no countdown.
				iTime = ConnData.getSmCtrlTime();
				if (iTime > 0) {
					Toast.makeText(ResetPassword.this, "验证码发送成功，请注意查", Toast.LENGTH_SHORT).show();
					tv_input_code.setClickable(false);
					// The label shows "60" whatever iTime holds; the next tick replaces it with
					// the real count minus one.
					tv_input_code.setText("60");
				}
			}
		});
		btn_registe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The code is checked before the password, so only the first empty field is
				// reported and no request is sent.
				if (Tools.isStrEmpty(et_input_code.getText().toString())){
					Toast.makeText(ResetPassword.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				}else if (Tools.isStrEmpty(et_input_password.getText().toString()))
				{
					Toast.makeText(ResetPassword.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				}
				else {
				Map<String, String> map = new HashMap<String, String>();
				// Code and password are trimmed before sending, while the emptiness checks above
				// run on the untrimmed text.
				map.put("code", et_input_code.getText().toString().trim());
				map.put("password", et_input_password.getText().toString().trim());
				map.put("phone", ActArea.getVal("ResetPhoneNumber"));
				clickType = 0;
				Connet.getPostData(ResetPassword.this, ResetPassword.this, map,
						ConnData.getUrl() + "account/ajax/resetPasseord.htm?format=json");
				}
			}
		});
		hidePWD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// pWord true means the password is shown as plain text; each tap flips it and
				// swaps the icon.
				if (pWord) {// 点击后设置暗码
					pWord = false;
					hidePWD.setBackgroundResource(R.drawable.zhuce_btn_anma);
					et_input_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				} else {// 点击后设置明码
					pWord = true;
					hidePWD.setBackgroundResource(R.drawable.zhuce_btn_mingma);
					et_input_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				}
				// Moves the cursor to the end of the text after the transformation method changes.
				et_input_password.setSelection(et_input_password.getText()
						.length());
			}
		});
		linear_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ScreenManager.popActivity();
			}
		});
	}

	private void saveUserId(String userid) {
	}

	private void loadImage(ImageView imageView, String thumbnailUrl) {
	}

	@Override
	public void BackToUI(Object result) {
		// Results that ConnData.JudgeNull returns true for are dropped; a reset response
		// (clickType 0) shows a toast and pops every activity except Login.
		if (!ConnData.JudgeNull(result)) {
			switch (clickType) {
			case 0:
				ValvoLorToast.showToast(this, "密码找回成功", 1L);
				ScreenManager.getScreenManager().popAllActivityExceptOne(Login.class);
				
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void BackToUI(Object result, String flag) {

	}
}
