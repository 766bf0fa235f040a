/*
 * Static checks on user-entered phone numbers, email addresses, card tails and passwords. Most
 * test only string length; two use regular expressions.
 */
package com.valvolor.app.utils;

import com.valvolor.mytools.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatCheckUtils {

	/**
	 * Accepts any 11-character string, digits or not; a null argument throws NullPointerException.
	 */
	public static boolean checkPhoneNo(String phoneNo) {
		boolean flag = false;
		if (phoneNo.length() == 11) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true 不通过返回false
	 */
	public static boolean isMobile(String str) {
		if (Tools.isStrEmpty(str)) {
			return false;
		}
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// matches() needs the whole string to fit: 1, then one bracket character such as 3 or 8,
		// then nine digits. For example, 13812345678 passes and 12812345678 fails.
		p = Pattern.compile("^(1[3|4|5|7|8])\\d{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	/**
	 * 邮箱
	 * 
	 * @param Email
	 * @return
	 */
	public static boolean checkEmail(String Email) {
		Pattern pattern = Pattern
				.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
		Matcher mc = pattern.matcher(Email);
		return mc.matches();
	}

	/**
	 * 判断后四位号码
	 * 
	 * @param accNo
	 * @return
	 */
	public static boolean checkAccNo(String accNo) {
		boolean flag = false;
		if (accNo.length() == 4) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 检查登陆密码
	 * 
	 * @param logpwd
	 * @return
	 */
	public static boolean checkLogPwd(String logpwd) {
		boolean flag = false;
		// Bounds are inclusive: 6 and 20 characters pass, 5 and 21 fail.
		if ((logpwd.length() >= 6) && (logpwd.length() <= 20)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 提款密码
	 * 
	 * @param moneyPwd
	 * @return
	 */
	public static boolean checkGetMoneyPwd(String moneyPwd) {
		boolean flag = false;
		if (moneyPwd.length() == 6) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 检查交易密码
	 * 
	 * @param tradePwd
	 * @return
	 */
	public static boolean checkTradePwd(String tradePwd) {
		boolean flag = false;
		if ((tradePwd.length() >= 6) && (tradePwd.length() <= 20)) {
			flag = true;
		}
		return flag;
	}
}
