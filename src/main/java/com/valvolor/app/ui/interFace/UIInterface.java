/*
 * Splits screen setup into view, data and listener initialisation steps.
 */
package com.valvolor.app.ui.interFace;

public interface UIInterface {
	/**
	 * 初始化视图
	 */
	void initView();

	/**
	 * 初始化数据
	 */
	void initData();
	
	/**
	 * 初始化事件监听
	 */
	void initListener();
}
