package com.valvolor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 各 *RememberCtrl 的父类：记忆数据都放在同一个 SharedPreferences 文件里
 */
public class SharedFile {

	protected static SharedPreferences sp;

	protected static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences("valvolor", Context.MODE_PRIVATE);
	}

	// 存字符串（子类里存 int / boolean 的 save 另有）
	protected static void save(Context context, String keyName, String value) {
		sp = getSp(context);
		// commit writes synchronously and blocks the caller until the file is on disk.
		sp.edit().putString(keyName, value).commit();
	}
}
