package com.valvolor.app.core;

/**
 * 网络请求的回调：Connet 把应答的 data 交回页面
 */
public interface ActBackToUI {

	// 请求时没给标记
	void BackToUI(Object result);

	// 请求时给了标记（"0"、"1"…）
	void BackToUI(Object result, String flag);
}
