/*
 * Lets the user bind a mobile number: it requests an SMS code, runs a one-second countdown on the
 * code button, and posts the number, code and password to the account binding endpoint. Each
 * request goes through Connet.getPostData with this activity as the callback and a flag, "0" for
 * the code request and "1" for binding, which BackToUI switches on. The countdown shares iTime
 * between a daemon Timer thread and a main-thread Handler. The timer thread only reads iTime to
 * choose a message, and the Handler decrements it and updates the button. onCreate must run
 * initView before initData and initListener, since both use the views it looks up.
 */
package com.valvolor.app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.FormatCheckUtils;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BindingPhone extends Activity implements ActBackToUI,UIInterface{

	private RelativeLayout title1;
	private TextView titleTv;
	private ImageButton backBtn;
	private LinearLayout linear_title;
	private TextView text_right;
	private TextView tv_input_code;
	private Button btn_registe;
	private EditText et_input_mobile,et_input_password,et_input_code;
	private ImageView hidePWD;
	
	/**
	 * Created in initData and cancelled in onDestroy; it ticks every second for the activity's
	 * whole life, even while no countdown runs.
	 */
	private Timer timer;
	/**
	 * Seconds left on the code countdown; -1 means idle and makes each tick send a message with
	 * what 0, which the handler ignores. It is set from ConnData.getSmCtrlTime() when a code
	 * request gets a reply.
	 */
	private int iTime=-1;
	/**
	 * True while the password is shown as plain text; starts false so the field is masked.
	 */
	private boolean pWord=false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_phone);
		initView();
		initData();
		initListener();
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Feedback");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Feedback");
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	
	public void initView() {
		titleTv=(TextView)findViewById(R.id.titleTv);
		backBtn=(ImageButton)findViewById(R.id.backBtn);
		linear_title=(LinearLayout)findViewById(R.id.linear_title);
		text_right=(TextView)findViewById(R.id.text_right);
		title1=(RelativeLayout)findViewById(R.id.title1);
		ScreenManager.pushActivity(BindingPhone.this);
		tv_input_code=(TextView)findViewById(R.id.tv_input_code);
		btn_registe=(Button)findViewById(R.id.btn_registe);
		hidePWD=(ImageView)findViewById(R.id.hidePWD);
		et_input_mobile=(EditText)findViewById(R.id.et_input_mobile);
		et_input_code=(EditText)findViewById(R.id.et_input_code);
		et_input_password=(EditText)findViewById(R.id.et_input_password);
	}

	public void initData() {
		titleTv.setText("绑定手机号");
		ConnData.setTitle(BindingPhone.this, title1);
		if(ConnData.userSex){
			tv_input_code.setTextColor(getResources().getColor(R.color.appmain));
			btn_registe.setTextColor(getResources().getColor(R.color.appmain));
			btn_registe.setBackgroundResource(R.drawable.registe_selector);
		}else{
			tv_input_code.setTextColor(getResources().getColor(R.color.appNmain));
			btn_registe.setTextColor(getResources().getColor(R.color.appNmain));
			btn_registe.setBackgroundResource(R.drawable.registe_nv_selector);
		}
		
		// Created on the main thread, so handleMessage runs there and may touch views. what 2
		// counts down one second and locks the button; what 1 unlocks it and restores the resend
		// label.
		final Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
                case 1:
                	tv_input_code.setClickable(true);
                	tv_input_code.setText("重获验证码");
                    break;
                case 2:
                	iTime--;
                	tv_input_code.setClickable(false);
                	tv_input_code.setText(iTime+" s");
                    break;
                default:
                    break;
	            }
	        super.handleMessage(msg);
	        }
		};

		// Runs on the timer thread. Example with iTime 3: three ticks show "2 s", "1 s" and "0 s",
		// then the fourth tick sees 0 and sends what 1. Once iTime is 0, every later tick resends
		// what 1 until a new code request sets iTime again.
		TimerTask task = new TimerTask() {
	        public void run() {
	            Message message = new Message();        
	            if(iTime>0){
		            message.what = 2;
	            }else if(iTime==0){
	            	message.what = 1;
	            }
	            handler.sendMessage(message);
	        }
	    };
		// Daemon timer, first run at once, then every 1000 ms.
		timer = new Timer(true);
	    timer.schedule(task, 0, 1000);
	}

	public void initListener() {
		linear_title.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ScreenManager.popActivity();
			}
		});
		hidePWD.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pWord){//点击前为明文
					pWord=false;
					hidePWD.setBackgroundResource(R.drawable.zhuce_btn_anma);
					et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else{
					pWord=true;
					hidePWD.setBackgroundResource(R.drawable.zhuce_btn_mingma);
					et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
			    // Puts the cursor back at the end of the text after the transformation method is
			    // swapped.
			    et_input_password.setSelection(et_input_password.getText().length());
			}
		});
		tv_input_code.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Checks the raw text; only a non-empty number that FormatCheckUtils.isMobile
				// accepts is sent, with type "0" and flag "0".
				if(Tools.isStrEmpty(et_input_mobile.getText().toString())){
					Toast.makeText(BindingPhone.this, "手机号码不能为空！！", Toast.LENGTH_SHORT).show();
				}else if(!FormatCheckUtils.isMobile(et_input_mobile.getText().toString())){
					Toast.makeText(BindingPhone.this, "手机号码格式不正确！！", Toast.LENGTH_SHORT).show();
				}else{
					Map<String,String> maps=new HashMap<String, String>();
					maps.put("type", "0");
					maps.put("phone", et_input_mobile.getText().toString());
					Connet.getPostData(BindingPhone.this, BindingPhone.this, 
							maps, ConnData.getUrl()+"account/ajax/getCode.htm?format=json", "0");
				}
			}
		});
		// Shared by all three fields: any edit makes the submit button clickable again after a
		// send has disabled it.
		TextWatcher MobileWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				btn_registe.setClickable(true);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		};
		et_input_password.addTextChangedListener(MobileWatcher);
		et_input_mobile.addTextChangedListener(MobileWatcher);
		et_input_code.addTextChangedListener(MobileWatcher);
		btn_registe.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Checks run in the order number, format, code, password, and the first failure
				// shows its toast and stops. The values sent are trimmed, while the checks look at
				// the untrimmed text.
				if(Tools.isStrEmpty(et_input_mobile.getText().toString())){
					Toast.makeText(BindingPhone.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				}else if(!FormatCheckUtils.isMobile(et_input_mobile.getText().toString())){
					Toast.makeText(BindingPhone.this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
				}else if(Tools.isStrEmpty(et_input_code.getText().toString())){
					Toast.makeText(BindingPhone.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				}else if(Tools.isStrEmpty(et_input_password.getText().toString())){
					Toast.makeText(BindingPhone.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				}else{
					Map<String,String> maps=new HashMap<String, String>();
					maps.put("password",et_input_password.getText().toString().trim());
					maps.put("identify", et_input_mobile.getText().toString().trim());
					maps.put("code", et_input_code.getText().toString().trim());
					maps.put("thirdType", "0");
					Connet.getPostData(BindingPhone.this, BindingPhone.this, 
							maps, ConnData.getUrl()+"account/bindingAccount.htm", "1");
					// Blocks repeat submits until the user edits one of the three fields.
					btn_registe.setClickable(false);
				}
			}
		});
	}

	@Override
	public void BackToUI(Object result) {
		
	}

	@Override
	public void BackToUI(Object result, String flag) {
		// Replies are ignored when ConnData.JudgeNull returns true for them. The flag is one of
		// the strings this class passed to Connet, so parseInt sees "0" or "1".
		if(!ConnData.JudgeNull(result)){
			switch (Integer.parseInt(flag)) {
			case 0:
				// Setting iTime here starts the countdown that the next timer tick picks up. If
				// the value is not positive, no toast appears and the label is not set to "60 s".
				iTime=ConnData.getSmCtrlTime();
				if(iTime>0){
					Toast.makeText(BindingPhone.this, "验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
					tv_input_code.setClickable(false);
					tv_input_code.setText("60 s");
				}
				break;
			case 1:
				// Stores the bound number in ActArea under "BindingPhoneSuccess" before closing
				// this screen.
				ActArea.addVal("BindingPhoneSuccess", et_input_mobile.getText().toString());
				ScreenManager.popActivity();
				break;
			default:
				break;
			}
		}
	}
}
