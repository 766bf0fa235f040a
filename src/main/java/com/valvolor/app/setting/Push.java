/*
 * Shows six push notification switches and keeps each one in step with two stores, the UserData
 * singleton's flags and PushRememberCtrl's saved settings. On creation, initToggle copies the six
 * UserData flags into the switches. initData then sets their on-colour and registers this activity
 * as the listener for all six. Each later flip reaches onToggle, which finds the switch by view id
 * and writes the new state to both stores. No network call is made, so both BackToUI methods are
 * empty.
 */
package com.valvolor.app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.UserData;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.function.toggle.ToggleButton;
import com.valvolor.app.function.toggle.ToggleButton.OnToggleChanged;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.PushRememberCtrl;

public class Push extends Activity implements UIInterface,ActBackToUI,OnToggleChanged{
	private RelativeLayout title1;
	private TextView titleTv;
	private ImageButton backBtn;
	private LinearLayout linear_title;
	
	/**
	 * Each switch pairs with one UserData flag and one PushRememberCtrl save method, matched in
	 * onToggle by view id.
	 */
	private ToggleButton push_fouces_toggle,push_comment_toggle,push_at_toggle;
	private ToggleButton push_encourage_toggle,push_recommend_toggle,push_system_toggle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push);
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void initView() {
		titleTv=(TextView)findViewById(R.id.titleTv);
		backBtn=(ImageButton)findViewById(R.id.backBtn);
		linear_title=(LinearLayout)findViewById(R.id.linear_title);
		title1=(RelativeLayout)findViewById(R.id.title1);
		push_fouces_toggle=(ToggleButton)findViewById(R.id.push_fouces_toggle);
		push_comment_toggle=(ToggleButton)findViewById(R.id.push_comment_toggle);
		push_at_toggle=(ToggleButton)findViewById(R.id.push_at_toggle);
		push_encourage_toggle=(ToggleButton)findViewById(R.id.push_encourage_toggle);
		push_recommend_toggle=(ToggleButton)findViewById(R.id.push_recommend_toggle);
		push_system_toggle=(ToggleButton)findViewById(R.id.push_system_toggle);
		// Runs before initData attaches the listener, so restoring the saved states does not pass
		// through onToggle.
		initToggle();
		ScreenManager.pushActivity(Push.this);
	}
	/**
	 * Sets each switch on or off from its own UserData flag; the six checks are independent, so
	 * any mix of states can show.
	 */
	private void initToggle(){
		if(UserData.getInstance().PushFouces)
			push_fouces_toggle.setToggleOn();
		else
			push_fouces_toggle.setToggleOff();
		if(UserData.getInstance().PushComment)
			push_comment_toggle.setToggleOn();
		else
			push_comment_toggle.setToggleOff();
		if(UserData.getInstance().PushAT)
			push_at_toggle.setToggleOn();
		else
			push_at_toggle.setToggleOff();
		if(UserData.getInstance().PushEncourage)
			push_encourage_toggle.setToggleOn();
		else
			push_encourage_toggle.setToggleOff();
		if(UserData.getInstance().PushRecommand)
			push_recommend_toggle.setToggleOn();
		else
			push_recommend_toggle.setToggleOff();
		if(UserData.getInstance().PushSystem)
			push_system_toggle.setToggleOn();
		else
			push_system_toggle.setToggleOff();
	}
	@Override
	public void initData() {
		titleTv.setText("设置");
		ConnData.setTitle(Push.this, title1);
		// The two branches differ only in which colour resource, appmain or appNmain, marks a
		// switch as on; ConnData.userSex picks the branch.
		if(ConnData.userSex){
			push_fouces_toggle.setOpenColor(getResources().getColor(R.color.appmain));
			push_comment_toggle.setOpenColor(getResources().getColor(R.color.appmain));
			push_at_toggle.setOpenColor(getResources().getColor(R.color.appmain));
			push_encourage_toggle.setOpenColor(getResources().getColor(R.color.appmain));
			push_recommend_toggle.setOpenColor(getResources().getColor(R.color.appmain));
			push_system_toggle.setOpenColor(getResources().getColor(R.color.appmain));
		}else{
			push_fouces_toggle.setOpenColor(getResources().getColor(R.color.appNmain));
			push_comment_toggle.setOpenColor(getResources().getColor(R.color.appNmain));
			push_at_toggle.setOpenColor(getResources().getColor(R.color.appNmain));
			push_encourage_toggle.setOpenColor(getResources().getColor(R.color.appNmain));
			push_recommend_toggle.setOpenColor(getResources().getColor(R.color.appNmain));
			push_system_toggle.setOpenColor(getResources().getColor(R.color.appNmain));
		}
		// One listener serves all six switches; onToggle tells them apart by view id.
		push_fouces_toggle.setOnToggleChanged(this);
		push_comment_toggle.setOnToggleChanged(this);
		push_at_toggle.setOnToggleChanged(this);
		push_encourage_toggle.setOnToggleChanged(this);
		push_recommend_toggle.setOnToggleChanged(this);
		push_system_toggle.setOnToggleChanged(this);
	}

	@Override
	public void onToggle(View view, boolean on) {
		// The UserData flag is updated for the running app and the PushRememberCtrl call saves the
		// same value; an unknown view id changes neither.
		switch(view.getId()){
		case R.id.push_fouces_toggle:
			UserData.getInstance().PushFouces=on;
			PushRememberCtrl.savePushFouces(Push.this, on);
			break;
		case R.id.push_comment_toggle:
			UserData.getInstance().PushComment=on;
			PushRememberCtrl.savePushComment(Push.this, on);
			break;
		case R.id.push_at_toggle:
			UserData.getInstance().PushAT=on;
			PushRememberCtrl.savePushAT(Push.this, on);
			break;
		case R.id.push_encourage_toggle:
			UserData.getInstance().PushEncourage=on;
			PushRememberCtrl.savePushEncourage(Push.this, on);
			break;
		case R.id.push_recommend_toggle:
			UserData.getInstance().PushRecommand=on;
			PushRememberCtrl.savePushRecommand(Push.this, on);
			break;
		case R.id.push_system_toggle:
			UserData.getInstance().PushSystem=on;
			PushRememberCtrl.savePushSystem(Push.this, on);
			break;
		default:
			break;
		}
	}
	@Override
	public void initListener() {
		// Tapping the title bar area leaves through ScreenManager.popActivity, after the screen
		// registered through pushActivity in initView.
		linear_title.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ScreenManager.popActivity();
			}
		});
	}
	/**
	 * Left empty: nothing in this class calls Connet, so no reply arrives with a flag.
	 */
	@Override
	public void BackToUI(Object result, String flag) {
		
	}

	@Override
	public void BackToUI(Object result) {
		
	}
}
