/*
 * Shows the settings screen. initView binds the rows and registers a Sina SSO handler, initData
 * sets the title and the logout button style, and initListener wires each row to a sub-screen or a
 * confirm dialog. Each resume sends a GET to the binding-status URL with flag "0". The reply comes
 * back through BackToUI(Object, String), which toggles the security prompt row and caches the map.
 * Logging out clears the shared login fields in ConnData and the saved account, notice and push
 * settings, then pops the screen and broadcasts a refresh.
 */
package com.valvolor.app.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.register.Agreement;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.AccountRememberCtrl;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.NoticeRememberCtrl;
import com.valvolor.app.utils.PushRememberCtrl;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;

import java.util.HashMap;

/**
 * 描述：设置界面
 */
public class Setting extends Activity implements ActBackToUI, UIInterface {
	private TextView titleTv;
	private ImageButton backBtn;// 标题栏返回键
	private LinearLayout linear_title;
	private RelativeLayout title1;
	private RelativeLayout rl_setting_about;
	private RelativeLayout rl_setting_clear;
	private RelativeLayout rl_setting_opinion;
	private RelativeLayout rl_setting_push;
	private RelativeLayout rl_setting_safe;
	private RelativeLayout rl_setting_safe_prompt;
	private RelativeLayout rl_setting_protocol;
	// 退出登陆按钮
	private Button setting_loginout;
	private ImageLoader imageLoader;// 图片异步加载
	/**
	 * Starts as an empty map so it is never null, and is replaced by each binding-status reply.
	 */
	private HashMap<String, Object> dataMap = new HashMap<String, Object>();// 手机号绑定状态
	private String bindingStatusUrl = ConnData.url
			+ "account/getBindingStatus.htm";// 手机号绑定状态
	/**
	 * The SSO handler is registered on this controller's config in initView and looked up again by
	 * request code in onActivityResult.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.valvolor.app");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// initView must run first, because initData and initListener dereference the view fields
		// it assigns; imageLoader is created in initData and used only by the clear-cache click.
		initView();
		initData();
		initListener();
		// Registers this screen on the ScreenManager stack so that the back row and the logout
		// confirm can close it with popActivity.
		ScreenManager.pushActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Setting");
		// Sent on every resume rather than once in onCreate, so coming back from a sub-screen
		// re-reads the binding status; the flag "0" selects case 0 in BackToUI.
		Connet.getGetData(this, this, bindingStatusUrl, "0");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Setting");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		titleTv = (TextView) findViewById(R.id.titleTv);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		rl_setting_clear = (RelativeLayout) findViewById(R.id.rl_setting_clear);
		rl_setting_opinion = (RelativeLayout) findViewById(R.id.rl_setting_opinion);
		rl_setting_push = (RelativeLayout) findViewById(R.id.rl_setting_push);
		rl_setting_about = (RelativeLayout) findViewById(R.id.rl_setting_about);
		rl_setting_protocol = (RelativeLayout) findViewById(R.id.rl_setting_protocol);
		rl_setting_safe = (RelativeLayout) findViewById(R.id.rl_setting_safe);
		rl_setting_safe_prompt = (RelativeLayout) findViewById(R.id.rl_setting_safe_prompt);
		setting_loginout = (Button) findViewById(R.id.setting_loginout);
		// Without this registration, onActivityResult would find no handler for a Sina SSO request
		// code and the authorization result would be dropped.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	@Override
	public void initData() {
		// 设置标题栏内容
		titleTv.setText("设置");
		ConnData.setTitle(this, title1);
		// 设置退出登陆按钮
		if (ConnData.userSex == true) {
			setting_loginout.setBackgroundResource(R.drawable.loginout_btn_selector);
		} else {
			setting_loginout.setBackgroundResource(R.drawable.loginout_btn_nv_selector);
		}
		imageLoader = new ImageLoader(this);// 图片异步加载
	}

	@Override
	public void initListener() {
		// 标题栏返回键
		linear_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScreenManager.popActivity();
			}
		});
		// 退出登陆按钮
		setting_loginout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogMgr(Setting.this, "", "确认退出", "取消", "确定",
						new android.view.View.OnClickListener() {
							// The cancel callback changes no state, so dismissing the dialog
							// leaves the login intact.
							@Override
							public void onClick(View v) {
							}
						}, new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The in-memory session is cleared first, then the persisted
								// account, notice and push settings are emptied. "LoginoutToLogin"
								// = "1" is stored in ActArea for any screen that reads that key.
								ConnData.loginState = false;// 已登陆状态改为“未登陆”
								ConnData.id = "";
								ConnData.token = "";
								ConnData.account = null;
								ConnData.userSex = true;
								ActArea.addVal("LoginoutToLogin", "1");
								AccountRememberCtrl.nosaveAccount(Setting.this);// 保存账号为空
								NoticeRememberCtrl.nosaveAllNotice(Setting.this);// 保存消息提醒全部为空
								PushRememberCtrl.noSaveAllPush(Setting.this);// 保存消息推送全部为空
								// This screen is closed before the broadcast, so receivers of
								// action.refreshSquare see the already cleared ConnData fields.
								ScreenManager.popActivity();
								Intent intent = new Intent();
								intent.setAction("action.refreshSquare");
								Setting.this.sendBroadcast(intent);
							}
						});
			}
		});
		// 清除缓存键
		rl_setting_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DialogMgr(Setting.this, "清除缓存",
						"缓存可以方便您离线浏览，确定要清空吗？", "取消", "确定",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}, new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only the ImageLoader's cache is cleared; 1L is passed as the
								// duration argument to ValvoLorToast.
								imageLoader.clearCache();
								ValvoLorToast.showToast(Setting.this,
										"清除成功", 1L);
							}
						});
			}
		});
		// 意见反馈按钮
		rl_setting_opinion.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each row starts its sub-screen through Act.lauchIntent without finishing this
				// one, so back returns here and onResume refreshes the binding status.
				Act.lauchIntent(Setting.this, Feedback.class);
			}
		});
		// 关于按钮
		rl_setting_about.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Act.lauchIntent(Setting.this, About.class);
			}
		});
		// 服务条款按钮
		rl_setting_protocol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Act.lauchIntent(Setting.this, Agreement.class);
			}
		});
		// 消息推送按钮
		rl_setting_push.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Act.lauchIntent(Setting.this, Push.class);
			}
		});
		// 账号安全按钮
		rl_setting_safe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Act.lauchIntent(Setting.this, Binding.class);

			}
		});
	}

	/**
	 * If Sina is not yet authorized, this runs OAuth first and, on completion, posts a
	 * text-and-image share. If it is already authorized, it builds a SinaShareContent from the
	 * share_content and share_title string resources plus the launcher icon and posts that
	 * instead.
	 */
	public void SinaShare(Context mContext) {
		if (!OauthHelper.isAuthenticated(Setting.this, SHARE_MEDIA.SINA)) {
			mController.doOauthVerify(mContext, SHARE_MEDIA.SINA,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
							Toast.makeText(mContext, "授权开始", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {
							Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onComplete(Bundle value, SHARE_MEDIA platform) {
							Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT)
									.show();
							// In the OAuth path the text and image are set on the controller
							// directly, not wrapped in a SinaShareContent.
							mController
									.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.baidu.com");
							mController.setShareMedia(new UMImage(mContext,
									R.drawable.ic_launcher));
							mController.postShare(mContext, SHARE_MEDIA.SINA,
									new SocializeListeners.SnsPostListener() {

										@Override
										public void onStart() {
											Toast.makeText(mContext, "分享开始",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onComplete(
												SHARE_MEDIA platform, int eCode,
												SocializeEntity entity) {
											// Only eCode 200 shows a toast; any other code
											// completes silently.
											if (eCode == 200) {
												Toast.makeText(mContext, "分享成功",
														Toast.LENGTH_SHORT)
														.show();
											}
										}

									});
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
							Toast.makeText(mContext, "授权取消",
									Toast.LENGTH_SHORT).show();
						}

					});
		} else {
			SinaShareContent sinaContent = new SinaShareContent();
			sinaContent.setShareContent(mContext
					.getString(R.string.share_content));
			sinaContent.setTitle(mContext.getString(R.string.share_title));
			sinaContent.setShareImage(new UMImage(mContext,
					R.drawable.ic_launcher));
			sinaContent.setTargetUrl("www.baidu.com");
			mController.setShareMedia(sinaContent);
			mController.postShare(mContext, SHARE_MEDIA.SINA,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform,
								int eCode, SocializeEntity entity) {
							if (eCode == 200) {
								Toast.makeText(mContext, "分享成功",
										Toast.LENGTH_SHORT).show();
							}
						}

					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Replies without a flag are ignored; only the flagged callback handles the binding status.
	 */
	@Override
	public void BackToUI(Object result) {
	}

	@Override
	public void BackToUI(Object result, String flag) {
		// 请求失败或被拒（null）：不动提示行
		if (result == null) return;
		// flag must be a numeric string or parseInt throws NumberFormatException; only "0" is sent
		// here, and other values fall to default.
		switch (Integer.parseInt(flag)) {
		case 0:
			// Unchecked cast: it relies on Connet delivering a HashMap for the binding-status
			// request.
			dataMap = (HashMap<String, Object>) result;
			// When ConnData.JudgeNull reports the phone value as null, the account-security prompt
			// row is shown; otherwise it is removed with GONE.
			if (ConnData.JudgeNull(dataMap.get("phone"))) {
				rl_setting_safe_prompt.setVisibility(View.VISIBLE);
			} else {
				rl_setting_safe_prompt.setVisibility(View.GONE);
			}
			// The latest reply is stored under "SettingToBinding" in ActCache, so other screens
			// can read it without another request.
			ActCache.addDataMap("SettingToBinding", dataMap);
			break;
		default:
			break;
		}
	}

}
