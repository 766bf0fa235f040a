/*
 * Collects feedback text and a contact string and posts them to the feedback endpoint when the
 * user taps the "send" text on the right of the title bar. The send handler fires the request,
 * thanks the user and closes the screen at once, so the reply that reaches BackToUI with flag "0"
 * changes nothing on screen.
 */
package com.valvolor.app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.valvolor.app.ui.interFace.UIInterface;

import java.util.HashMap;
import java.util.Map;

public class Feedback extends Activity implements ActBackToUI,UIInterface{
	
	private RelativeLayout title1;
	private TextView titleTv;
	private ImageButton backBtn;
	private LinearLayout linear_title;
	private TextView text_right;
	private EditText tv_feedback,tv_contact;
	private TextView valvolor_number;
	private TextView about_qq;
	private int clickType;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
		initData();
		initListener();
	}
	/**
	 * Reports page start and end to MobclickAgent under the name "Feedback", paired across
	 * onResume and onPause.
	 */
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

	public void initView() {
		titleTv=(TextView)findViewById(R.id.titleTv);
		backBtn=(ImageButton)findViewById(R.id.backBtn);
		linear_title=(LinearLayout)findViewById(R.id.linear_title);
		text_right=(TextView)findViewById(R.id.text_right);
		title1=(RelativeLayout)findViewById(R.id.title1);
		// Registers with ScreenManager; both the title bar and the send action leave through
		// ScreenManager.popActivity.
		ScreenManager.pushActivity(Feedback.this);
		tv_feedback=(EditText)findViewById(R.id.tv_feedback);
		tv_contact=(EditText)findViewById(R.id.tv_contact);
		valvolor_number=(TextView)findViewById(R.id.valvolor_number);
		about_qq=(TextView)findViewById(R.id.about_qq);
	}

	public void initData() {
		titleTv.setText("意见反馈");
		text_right.setText("发送");
		text_right.setVisibility(View.VISIBLE);
		ConnData.setTitle(Feedback.this, title1);
	}

	public void initListener() {
		linear_title.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ScreenManager.popActivity();
			}
		});
		// Nothing checks the fields: an empty feedback or contact box is posted as an empty string
		// after trimming. The screen closes without waiting for the server reply.
		text_right.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Map<String,String> maps=new HashMap<String, String>();
				maps.put("text", tv_feedback.getText().toString().trim());
				maps.put("contact", tv_contact.getText().toString().trim());
				Connet.getPostData(Feedback.this, Feedback.this, 
						maps, ConnData.getUrl()+"feedback/opinion.htm", "0");
				Toast.makeText(Feedback.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
				ScreenManager.popActivity();
			}
		});
	}

	@Override
	public void BackToUI(Object result) {
		
	}

	@Override
	public void BackToUI(Object result, String flag) {
		// Replies pass through ConnData.JudgeNull, but no case acts on them.
		if(!ConnData.JudgeNull(result)){
			switch (Integer.parseInt(flag)) {
				case 0:
					break;
				default:
					break;
			}
		}
	}

}
