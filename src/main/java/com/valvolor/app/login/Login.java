/*
 * Runs the login screen: phone-and-password login, and third-party login through the Umeng social
 * SDK. Both kinds end in a POST whose result comes back through BackToUI with tag "1". Third-party
 * login runs from a tap through doOauthVerify and getPlatformInfo to sendThridLogin, and
 * onActivityResult forwards SSO results to the SDK. A successful login stores the token, id,
 * gender and profile, requests the friend list under tag "0", then picks the next screen from
 * ConnData.foucesLogin and ActArea flags. The fields dataMap, clickType and thridLoginType carry
 * state between the click handlers and these asynchronous callbacks.
 */
package com.valvolor.app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.UserData;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.function.ConfigCacheUtil;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.register.RegisterInfo;
import com.valvolor.app.register.RegisterPhone;
import com.valvolor.app.resetpas.ResetPhone;
import com.valvolor.app.utils.AccountRememberCtrl;
import com.valvolor.app.utils.FormatCheckUtils;
import com.valvolor.app.utils.JsonToMap;
import com.valvolor.app.utils.LocalRememberCtrl;
import com.valvolor.app.utils.OtherToString;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login extends Activity implements ActBackToUI, OnClickListener {

	private ImageButton backBtn;
	private Button btn_login;
	private TextView forget;
	private EditText et_input_mobile;
	private EditText et_input_mima;
	private TextView registe;
	private TextView titleTv;
	private RelativeLayout title;
	private RelativeLayout title_kong;
	private LinearLayout linear_title;
	// 登录 第三方登录接口参数
	private String foucesUrl = ConnData.url + "index/focusDynamicForIOS.htm?page=1&pageSize=10";
	/**
	 * Read by BackToUI(Object): 1 opens RegisterInfo, 2 caches the focus result, and any other
	 * value, including the default 0, makes it return without doing anything.
	 */
	private int clickType;
	private String thirdLoginUrl = ConnData.url + "account/thirdLand.htm";
	private TextView login_qq;
	private TextView login_weixin;
	private TextView login_weibo;
	private List<Map<String, Object>> dataList;
	/**
	 * Holds the most recent map response; both BackToUI overloads overwrite it.
	 */
	private HashMap<String, Object> dataMap;

	// 首先在您的Activity中添加如下成员变量
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.valvolor.app");
	// 类型
	private final String QQ = "1";
	/**
	 * Together with QQ above, these codes are sent as thirdType and later parsed with
	 * Integer.parseInt in sendThridLogin, so they must stay the numeric strings 1 to 3 that its
	 * switch cases expect.
	 */
	private final String WEIXIN = "2";
	private final String SINA = "3";
	// 第三方登录类型
	private int thridLoginType = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		NoStatusBar.init(this, R.color.civory);
		// initView must run first, because initData and initListener dereference the views it
		// looks up and would throw NullPointerException otherwise.
		initView();
		initListener();
		initData();
	}

	/**
	 * Page start and resume reporting here is balanced by the end and pause calls in onPause, so
	 * time on "Login" is measured between the two.
	 */
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart("Login");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Login");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		// Called before super.onStart so the screen slides in with push_up_in while the previous
		// screen stays still; finish mirrors this with push_up_out.
		overridePendingTransition(R.anim.push_up_in, R.anim.activity_stay);
		super.onStart();
	}

	@Override
	public void finish() {

		super.finish();
		// Placed after super.finish so this exit animation replaces the default one.
		overridePendingTransition(R.anim.activity_stay, R.anim.push_up_out);

	}

	public void initView() {
		title = (RelativeLayout) findViewById(R.id.title);
		title_kong = (RelativeLayout) findViewById(R.id.title_kong);
		titleTv = (TextView) findViewById(R.id.titleTv);
		et_input_mobile = (EditText) findViewById(R.id.et_input_mobile);
		et_input_mima = (EditText) findViewById(R.id.et_input_mima);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		forget = (TextView) findViewById(R.id.forget);
		registe = (TextView) findViewById(R.id.registe);
		btn_login = (Button) findViewById(R.id.btn_login);
		login_qq = (TextView) findViewById(R.id.login_qq);
		login_weixin = (TextView) findViewById(R.id.login_weixin);
		login_weibo = (TextView) findViewById(R.id.login_weibo);
		// Pairs with the ScreenManager.popActivity calls in the back handler and in the login
		// result paths.
		ScreenManager.pushActivity(this);
	}

	public void initData() {
		// 设置颜色

		title.setBackgroundResource(R.color.white);
		title_kong.setBackgroundResource(R.color.white);
		// 设置导航条按钮
		backBtn.setImageResource(R.drawable.login_title_selector);
		// An empty title leaves only the back icon in the bar.
		titleTv.setText("");

		// 第三方登录
		login_qq.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		login_weibo.setOnClickListener(this);

		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// addToSocialSDK registers each platform handler with the SDK, so doOauthVerify can use
		// that platform once a button is tapped.
		qqSsoHandler.addToSocialSDK();

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 添加新浪微博
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// Turns on the social SDK's log output.
		Log.LOG = true;

	}

	// 删除授权
	private void DeleteToToGrantAuthorizationQQ() {
		mController.deleteOauth(this, SHARE_MEDIA.SINA, new SocializeClientListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
				// Status 200 counts as success; any other status shows the failure toast.
				if (status == 200) {
					Toast.makeText(Login.this, "删除成功.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Login.this, "删除失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	// 授权获取信息
	private void ToGrantAuthorization(SHARE_MEDIA plat) {
		// Starts the SDK authorization; only onComplete acts, so an error or cancel leaves the
		// screen unchanged with no message.
		mController.doOauthVerify(Login.this, plat, new UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {

			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {

			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// 附加信息
				String uid = value.getString("uid");
				// A missing or empty uid ends the flow silently, so no profile request or server
				// call follows.
				if (!TextUtils.isEmpty(uid)) {
					String thirdType = "";
					String thirdTypeid = "";
					if (SHARE_MEDIA.QQ == platform) {
						thirdType = QQ;
						// QQ is identified by openid, while WEIXIN and SINA use uid; this id
						// becomes openId in the server request.
						thirdTypeid = value.getString("openid");
					} else if (SHARE_MEDIA.WEIXIN == platform) {
						thirdType = WEIXIN;
						thirdTypeid = value.get("uid").toString();
					} else if (SHARE_MEDIA.SINA == platform) {
						thirdType = SINA;
						thirdTypeid = value.getString("uid");
					}

					// 查询头像昵称等信息
					getUserInfo(thirdType, thirdTypeid, platform);
				}

			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}
		});
	}

	private void getUserInfo(final String thirdType, final String thirdTypeid, final SHARE_MEDIA plat) {

		// Second step after authorization: fetches the nickname, avatar and gender for the same
		// platform, then passes them on together with the type and id from the first step.
		mController.getPlatformInfo(Login.this, plat, new UMDataListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// The status code is not checked; any non-null info map goes to the server.
				if (info != null) {
					// 发送服务器
					sendThridLogin(thirdType, thirdTypeid, info);
				}
			}
		});
	}

	// SSO授权回调
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// An SDK handler is registered only for SSO request codes, so other activity results skip
		// this step.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_qq:
			ToGrantAuthorization(SHARE_MEDIA.QQ);
			// 1, 2 and 3 match the QQ, WEIXIN and SINA codes; the value stays until another button
			// is tapped and is saved to UserData only after a successful server login, so a later
			// password login reuses it.
			thridLoginType = 1;
			break;
		case R.id.login_weixin:
			thridLoginType = 2;
			ToGrantAuthorization(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.login_weibo:
			ToGrantAuthorization(SHARE_MEDIA.SINA);
			thridLoginType = 3;
			break;
		}

	}

	/**
	 * 第三方类型 第三方用戶ID 第三方昵称 第三方头像
	 */
	public void sendThridLogin(String thirdType, String thirdTypeid, Map<String, Object> info) {
		// Starts as "1". For QQ it becomes "0" only when gender is "女" and stays "1" for any value
		// other than "男" or "女"; WEIXIN and SINA copy the platform's own value unchanged.
		String sex = "1";
		String headurl = "";
		String nickname = "";
		// Each platform names its fields differently: WEIXIN uses sex, headimgurl and nickname,
		// while QQ and SINA use gender, profile_image_url and screen_name.
		switch (Integer.parseInt(thirdType)) {
		case 1:
			if ("男".equals(info.get("gender").toString())) {
				sex = "1";
			} else if ("女".equals(info.get("gender").toString())) {
				sex = "0";
			}
			headurl = info.get("profile_image_url").toString();
			nickname = info.get("screen_name").toString();
			break;
		case 2:
			sex = info.get("sex").toString();
			headurl = info.get("headimgurl").toString();
			nickname = info.get("nickname").toString();
			break;
		case 3:
			headurl = info.get("profile_image_url").toString();
			sex = info.get("gender").toString();
			nickname = info.get("screen_name").toString();
			break;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("headUrl", headurl);
		map.put("nickname", nickname);
		map.put("sex", sex);
		map.put("openId", thirdTypeid);
		map.put("thirdType", thirdType);

		// Tag "1" sends the reply to the same login branch of BackToUI(Object, String) that
		// password login uses.
		Connet.getPostData(Login.this, Login.this, map, thirdLoginUrl, "1");
	}

	public void initListener() {
		// 登录
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order (empty phone, phone format, empty password), and only the
				// first failure is shown.
				if (Tools.isStrEmpty(et_input_mobile.getText().toString())) {
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(Login.this, "手机号不能为空！", 0).show();
				} else if (!FormatCheckUtils.isMobile(et_input_mobile.getText().toString())) {
					Toast.makeText(Login.this, "手机号格式不正确！", 0).show();
				} else if (Tools.isStrEmpty(et_input_mima.getText().toString())) {
					Toast.makeText(Login.this, "密码不能为空！", 0).show();
				} else {
					Map<String, String> map = new HashMap<String, String>();
					// Type "0" marks a password login, as against the thirdType codes used by
					// sendThridLogin.
					map.put("type", "0");
					map.put("phone", et_input_mobile.getText().toString().trim());
					map.put("password", et_input_mima.getText().toString().trim());
					// Tag "1" routes the reply to the login branch of BackToUI(Object, String).
					Connet.getPostData(Login.this, Login.this, map, ConnData.getUrl() + "account/land.htm", "1");

				}

			}
		});
		// 忘记密码
		forget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 启动修改密码
				Act.lauchIntent(Login.this, ResetPhone.class);
			}
		});

		registe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 启动注册
				Act.lauchIntent(Login.this, RegisterPhone.class);
			}
		});

		// 退出登录界面
		linear_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the login screen through ScreenManager rather than calling finish
				// directly.
				ScreenManager.popActivity();
			}
		});

	}


	private void saveUserId(String userId) {

	}

	private void loadImage(ImageView img_head, String string) {
	}
	@Override
	public void BackToUI(Object o) {
		// A null or empty result is dropped before any cast.
		if (ConnData.JudgeNull(o)) {
			return;
		}

		// 设置参数
		new ConfigCacheUtil(Login.this);

		// 1 注册 2 焦点焦点
		switch (clickType) {
		// After starting RegisterInfo, this case still breaks into the shared caching code below;
		// only the default case returns early.
		case 1:
			dataMap = (HashMap<String, Object>) o;
			Act.lauchIntent(Login.this, RegisterInfo.class);
			break;

		case 2:
			break;

		default:
			return;
		}
		// Cases 1 and 2 both store the response under "Fouces", refresh ConnData.fouces and close
		// this screen.
		dataMap = (HashMap<String, Object>) o;
		ActCache.addDataMap("Fouces", dataMap);
		ConnData.fouces.initData();

		ScreenManager.popActivity();

	}

	@Override
	public void BackToUI(Object o, String ui) {
		if (ConnData.JudgeNull(o)) {
			return;
		}
		// 0 好友列表 1 登录接口
		switch (Integer.parseInt(ui)) {
		// Tag "0" is the friend-list reply; every entry with a non-empty id is appended to
		// ConnData's focus list, with no check for duplicates.
		case 0:
			dataList = (List<Map<String, Object>>) o;
			if (dataList.size() > 0) {
				for (int i = 0; i < dataList.size(); i++) {
					if (!Tools.isStrEmpty(dataList.get(i).get("id").toString())) {
						ConnData.getFocusList().add(dataList.get(i).get("id").toString());
					}
				}
			}
			break;
		case 1:
			dataMap = (HashMap<String, Object>) o;
			// Expects token, account, id and gender keys; account is a JSON string that is parsed
			// into the profile map.
			ConnData.setToken(dataMap.get("token").toString());
			String temp = dataMap.get("account").toString();
			ConnData.setPernol(((HashMap<String, Object>) JsonToMap.toMap(temp)));
			ConnData.setId(dataMap.get("id").toString());
			// Only "0" and "1" change userSex; any other gender value keeps the previous setting.
			if ("0".equals(dataMap.get("gender").toString())) {
				ConnData.userSex = false;
			} else if ("1".equals(dataMap.get("gender").toString())) {
				ConnData.userSex = true;
			}

			// Persists the same token, id, gender and profile so the login can be restored from
			// local storage.
			AccountRememberCtrl.saveAccount(Login.this, dataMap.get("token").toString(), dataMap.get("id").toString(),
					dataMap.get("gender").toString(), OtherToString.OtherToStrings(((HashMap<String, String>) JsonToMap
							.toMap(temp))));
			// 设置用户标签信息 个性签名
			UserData.getInstance(Login.this).saveUpdateSignData((HashMap<String, Object>) dataMap.get("interests"));
			// The interests map goes to UserData before initUpdateSign, which runs straight
			// afterwards.
			UserData.getInstance(Login.this).initUpdateSign();
			UserData.getInstance(Login.this).setThirdType(thridLoginType);
			// 登录后赋值标签信息等
			ConnData.loginState = true;
			// Tag "0" brings this reply back into case 0 above.
			Connet.getGetData(Login.this, Login.this, ConnData.url + "account/getFriendsList.htm?AacountId="
					+ ConnData.getId(), 0 + "");
			// 是否是聚焦图跳到此页面的
			if (ConnData.foucesLogin) {
				// 得到图片详情
				clickType = 2;
				// clickType is set before this request so that BackToUI(Object), which switches on
				// it, caches the result.
				Connet.getGetData(Login.this, Login.this, foucesUrl);
			} else {
				// "1" is set by LoginTransition before it opens this screen; changing it to "2"
				// records that the login finished on that path.
				if ("1".equals(ActArea.getVal("LoginTransitionToMine"))) {
					ActArea.addVal("LoginTransitionToMine", "2");
					ScreenManager.popActivity();

				} else {
					// 判断是否是引导页走的登录
					if ("true".equals(ActArea.getVal("HelpToLogin"))) {
						// 判断广场分享是否是第一次
						if (Tools.isStrEmpty(LocalRememberCtrl.getFirstSquare(this))
								|| "false".equals(LocalRememberCtrl.getFirstSquare(this))) {
							// Goes full screen when the first-square flag is empty or "false".
							getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						}
						// 跳转到主界面
						Act.lauchIntent(this, MainActivity.class);
						// Clears the flag so later logins skip the jump to MainActivity.
						ActArea.addVal("HelpToLogin", "");
						ScreenManager.popActivity();
					} else {
						ScreenManager.popActivity();
					}
				}
			}
			break;

		}

	}

}
