/*
 * First step of the password reset: checks the typed mobile number, saves it in ActArea under
 * "ResetPhoneNumber" and asks the server for an SMS code through Connet.getPostData. When the
 * response reaches BackToUI, clickType 0 opens ResetPassword, which reads the saved number back.
 */
package com.valvolor.app.resetpas;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.FormatCheckUtils;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ResetPhone extends Activity implements ActBackToUI, UIInterface {

	private LinearLayout linear_title;
	private ImageButton backBtn;
	private ImageView iv_title;
	private TextView tv_back;
	private TextView titleTv;
	private EditText et_input_mobile;
	private Button btn_registe;
	private int status;
	private int clickType;
	private TextView tv_xieyi;
	private CheckBox check;
	private Button getCode;
	private RelativeLayout title1;
	private Timer timer;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.reset_phone);
		this.initView();
		this.initListener();
		this.initData();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ResetPhone");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ResetPhone");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		title1 = (RelativeLayout) findViewById(R.id.title1);
		titleTv = (TextView) findViewById(R.id.titleTv);
		et_input_mobile = (EditText) findViewById(R.id.et_input_mobile);
		btn_registe = (Button) findViewById(R.id.btn_registe);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
	}

	@Override
	public void initData() {
		titleTv.setText("找回密码");
		ScreenManager.pushActivity(this);
		NoStatusBar.init(this, R.color.appaggravationmain);
		title1.setBackgroundResource(R.color.appaggravationmain);
	}

	@Override
	public void initListener() {
		btn_registe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty field and a number FormatCheckUtils.isMobile rejects each stop with a
				// toast before any request is sent.
				if (Tools.isStrEmpty(et_input_mobile.getText().toString())) {
					Toast.makeText(ResetPhone.this, "手机号码不能为空！！", Toast.LENGTH_SHORT).show();
				} else if (!FormatCheckUtils.isMobile(et_input_mobile.getText().toString())) {
					Toast.makeText(ResetPhone.this, "手机号码格式不正确！！", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> map = new HashMap<String, String>();
					// Same request shape as the resend in ResetPassword: type "1" plus the phone,
					// posted to account/ajax/getCode.htm.
					map.put("type", "1");
					map.put("phone", et_input_mobile.getText().toString());
					clickType = 0;
					// Stored before the request is posted, so the number is already saved when
					// ResetPassword starts and reads it.
					ActArea.addVal("ResetPhoneNumber", et_input_mobile.getText().toString());
					Connet.getPostData(ResetPhone.this, ResetPhone.this, map,
							ConnData.getUrl() + "account/ajax/getCode.htm?format=json");
					
				}
			}
		});
		linear_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back from the title bar goes through ScreenManager, where initData registered
				// this activity.
				ScreenManager.popActivity();

			}
		});
	}

	@Override
	public void BackToUI(Object result) {
		// Results that ConnData.JudgeNull returns true for are dropped and the user stays on this
		// screen; otherwise clickType 0, set by the only request here, opens ResetPassword.
		if (!ConnData.JudgeNull(result)) {
			switch (clickType) {
			case 0:
				Act.lauchIntent(this, ResetPassword.class);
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
