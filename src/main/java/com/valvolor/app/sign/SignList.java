/*
 * Shows the tag-list screen. onCreate inflates the layout, binds the wrapping LineBreakLayout and
 * sends a GET for the tag list with flag "1". Both BackToUI callbacks have empty bodies, so
 * nothing in this class draws the reply into ll_sign.
 */
package com.valvolor.app.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.function.LineBreakLayout;
import com.valvolor.app.ui.interFace.UIInterface;

/**
 * @类功能说明：标签列表界面
 */
public class SignList extends Activity implements ActBackToUI, UIInterface,
		View.OnClickListener {
	//启动签名列表的URL字符串
	private String signUrl = ConnData.url + "dynamic/getTagList.htm";
	//标签字符串的流式布局框
	private LineBreakLayout ll_sign;
	/**
	 * @功能说明：设置布局文件与参数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_list);
		initView();
		// initView runs before the request, so ll_sign is already bound when any reply for flag
		// "1" arrives.
		Connet.getGetData(this, this, signUrl, "1");
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * @功能说明：初始化控件
	 */
	@Override
	public void initView() {
		ll_sign = (LineBreakLayout)this.findViewById(R.id.ll_sign);
	}
	/**
	 * @功能说明：初始化数据
	 */
	@Override
	public void initData() {
	}
	/**
	 * @功能说明：初始化事件
	 */
	@Override
	public void initListener() {
	}
	/**
	 * @功能说明：跳转到界面
	 */
	@Override
	public void BackToUI(Object result) {
		
	}
	/**
	 * @功能说明：跳转到界面
	 */
	@Override
	public void BackToUI(Object result, String flag) {
	}
}
