/*
 * Shows the account and security screen, where the signed-in user sees the phone number and the
 * QQ, WeChat and Sina Weibo accounts tied to the account, and binds or unbinds the social ones.
 * initData reads the account state cached under SettingToBinding and sets each row's label and
 * visibility. A click on a social row either posts an unbind request at once or runs the social
 * SDK's OAuth and profile fetch before posting a bind request. Replies come back through BackToUI
 * with tag "0", and rows are matched to replies by a list and a running index, so replies must
 * arrive in the order the requests were made. The phone row opens a separate screen, and onResume
 * picks up its result from ActArea.
 */
package com.valvolor.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.UserData;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.popupwindow.LoadingPopupWindows;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Binding extends Activity implements ActBackToUI,UIInterface,
		View.OnClickListener {

	private TextView titleTv,text_right; // 标题栏内容

	private LoadingPopupWindows menuWindow;
	private ImageButton backBtn; // 返回上一页
	private TextView binding_phone_number_text,binding_phone_tv,binding_third_text,binding_weixin_text,binding_qq_text,binding_sina_text;
	private RelativeLayout binding_all;
	/**
	 * Replaced in initData by the map cached under SettingToBinding; the code reads the keys
	 * phone, thirdType, qqId, openId and weiboId from it, each through toString.
	 */
	private HashMap<String, Object> bindInfoDataMap = new HashMap<String, Object>(); 
	private LinearLayout linear_title;
	private RelativeLayout title1;
	/**
	 * Social SDK controller shared by the OAuth call, the profile fetch, the Sina SSO setup and
	 * onActivityResult.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.valvolor.app");
	
	//需要发送的绑定解绑地址
	private String sendBindingUrl = ConnData.url+"account/bindingAccount.htm";
	/**
	 * Platform code of the last clicked row; unbind requests use it, while the bind path passes
	 * its own local value.
	 */
	private String thirdType;
	
	/**
	 * Rows in click order, one per request; the reply to request n updates viewList.get(n).
	 */
	private ArrayList<TextView> viewList = new ArrayList<TextView>();
	/**
	 * Index of the next row awaiting a reply; rows below it are answered. For example, after one
	 * reply viewOrder is 1 and the next click appends at index 1.
	 */
	private int viewOrder = 0;
	/**
	 * Platform codes sent as thirdType; they match the indexes used by judgeThirdType and the
	 * judgeIs methods, where 0 is the phone row.
	 */
	private final String QQ = "1";
	private final String WEIXIN = "2";
	private final String SINA = "3";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding);
		
		initView();
		initData();
		initListener();
	}
	@Override
	public void onResume() {
		super.onResume();
		// A non-empty BindingPhoneSuccess value carries the newly bound number; it is shown masked
		// and then overwritten with an empty string.
		if(!ConnData.JudgeNull(ActArea.getVal("BindingPhoneSuccess"))){
			ValvoLorToast.showToast(this, "手机号绑定成功", 1);
			String BnumberBefor = ActArea.getVal("BindingPhoneSuccess");
			// Keeps the first three characters and everything from index 7, so 13812345678 becomes
			// 138****5678; the value needs at least 7 characters.
			String BnumberAded = BnumberBefor.substring(0, 3) + "****"
					+ BnumberBefor.substring(7, BnumberBefor.length());
			binding_phone_number_text.setText("已绑定" + "   " + BnumberAded);
			binding_phone_tv.setText("修改");
			ActArea.addVal("BindingPhoneSuccess", "");
		}
		// Analytics page tracking; onPageStart here pairs with onPageEnd in onPause under the same
		// page name.
		MobclickAgent.onPageStart("Feedback");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Feedback");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		titleTv = (TextView) findViewById(R.id.titleTv);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		text_right = (TextView) findViewById(R.id.text_right);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		// Registers this screen with ScreenManager, which the title bar in initListener uses to
		// close it.
		ScreenManager.pushActivity(this);
		binding_phone_number_text = (TextView) findViewById(R.id.binding_phone_number_text);
		binding_phone_tv = (TextView) findViewById(R.id.binding_phone_tv);
		binding_third_text = (TextView) findViewById(R.id.binding_third_text);
		binding_weixin_text = (TextView) findViewById(R.id.binding_weixin_text);
		binding_qq_text = (TextView) findViewById(R.id.binding_qq_text);
		binding_sina_text = (TextView) findViewById(R.id.binding_sina_text);
		binding_all = (RelativeLayout) findViewById(R.id.binding_all);
		
		// Row text colour follows ConnData.userSex: appmain when true, appNmain otherwise.
		if(ConnData.userSex){
			binding_phone_tv.setTextColor(getResources().getColor(R.color.appmain));
			binding_weixin_text.setTextColor(getResources().getColor(R.color.appmain));
			binding_qq_text.setTextColor(getResources().getColor(R.color.appmain));
			binding_sina_text.setTextColor(getResources().getColor(R.color.appmain));
		}else{
			binding_phone_tv.setTextColor(getResources().getColor(R.color.appNmain));
			binding_weixin_text.setTextColor(getResources().getColor(R.color.appNmain));
			binding_qq_text.setTextColor(getResources().getColor(R.color.appNmain));
			binding_sina_text.setTextColor(getResources().getColor(R.color.appNmain));
		}
		
		// 参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
     UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, 
             "YOUR_QQ_APP_ID", 
             "YOUR_QQ_APP_KEY");
     // The QQ and WeChat handlers are added to the SDK before any doOauthVerify call for those
     // platforms; Sina uses the SSO handler set on the controller, which onActivityResult looks
     // up.
     qqSsoHandler.addToSocialSDK();

		UMWXHandler wxHandler = new UMWXHandler(this,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();
		
		//设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	
	
	@Override
	public void initData() {
		titleTv.setText("账号与安全");
		ConnData.setTitle(this,title1);
		
		// The map must already be cached under SettingToBinding before this screen starts.
		bindInfoDataMap = (HashMap<String, Object>) ActCache.getDataMap("SettingToBinding");
		// Same masking as onResume, so a stored phone needs at least 7 characters.
		if (ConnData.JudgeNull(bindInfoDataMap.get("phone").toString())) {
			binding_phone_number_text.setText("轻微风险：绑定手机号可以有效防止任何人盗用你的账号");
			binding_phone_tv.setText("绑定");
		} else {
			String BnumberBefor = bindInfoDataMap.get("phone").toString();
			String BnumberAded = BnumberBefor.substring(0, 3) + "****"
					+ BnumberBefor.substring(7, BnumberBefor.length());
			binding_phone_number_text.setText("已绑定" + "   " + BnumberAded);
			binding_phone_tv.setText("修改");
		}
		
		
		// 是否绑定
		switch (Integer.parseInt(bindInfoDataMap.get("thirdType").toString())) {
		case 0:
			judgeThirdType(0);
			break;
		case 1:
			judgeThirdType(1);
			break;
		case 2:
			judgeThirdType(2);
			break;
		case 3:
			judgeThirdType(3);
			break;
		default:
			break;
		}
		
		// The three social rows share onClick; the phone row gets its own listener in
		// initListener.
		binding_weixin_text.setOnClickListener(this);
		binding_sina_text.setOnClickListener(this);
		binding_qq_text.setOnClickListener(this);
	}
   @Override
public void onClick(View v) {
	   TextView refresh = null;
	   // The loading popup shown here is closed in BackToUI when a reply arrives, or when the
	   // request is given up before it is sent.
	   ConnData.jumpLoading(this, binding_all);
	   // Each case sets the platform code, the row to relabel on reply and the SDK platform for
	   // OAuth.
	   SHARE_MEDIA type = null;
	   switch (v.getId()) {
	case R.id.binding_weixin_text:
		thirdType = WEIXIN;
		refresh = binding_weixin_text;
		type = SHARE_MEDIA.WEIXIN;
		break;
	case R.id.binding_qq_text:
		thirdType = QQ;
		refresh = binding_qq_text;
		type = SHARE_MEDIA.QQ;
		break;
	case R.id.binding_sina_text:
		thirdType = SINA;
		refresh = binding_sina_text;
		type = SHARE_MEDIA.SINA;
		break;
	default:
		break;
		}
	// The row is queued here. When its label is neither 解绑 nor 绑定, no request is sent for it and
	// it is taken off the queue again.
	viewList.add(refresh);
	
	// The row's current label decides the action: 解绑 posts an unbind at once, 绑定 runs OAuth first.
	if("解绑".equals(refresh.getText().toString())){
		sendbinding(false,thirdType,null,null);
	 }else if("绑定".equals(refresh.getText().toString())){
		 ToGrantAuthorization(type);
	 }else{
		 cancelPendingRow();
	 }   
   }
       
   /**
    * Every failure path (error, cancel, empty uid) calls cancelPendingRow, which drops the queued
    * row and closes the loading popup; success continues to getUserInfo.
    */
   private void ToGrantAuthorization(SHARE_MEDIA type){
	   
	 //执行授权
		mController.doOauthVerify(Binding.this, type, new SocializeListeners.UMAuthListener() {

		    @Override
		    public void onStart(SHARE_MEDIA platform) {
		    }

		    @Override
		    public void onError(SocializeException e, SHARE_MEDIA platform) {
		    	ValvoLorToast.showToast(Binding.this, "授权失败", 1);
		    	cancelPendingRow();
		    }

		    @Override
		    public void onComplete(Bundle value, SHARE_MEDIA platform) {
		        String uid = value.getString("uid");
		        if (TextUtils.isEmpty(uid)) {
		        	cancelPendingRow();
		        } else {
		        	// This local thirdType shadows the field and is set from the platform the SDK
		        	// reports.
		        	String thirdType = "";
		        	String thirdTypeid = "";
		           // QQ sends its openid as the identify value, while WeChat and Sina send the
		           // uid.
		           if (SHARE_MEDIA.QQ == platform) {
		        	   thirdType = QQ;
		        	   thirdTypeid = value.getString("openid");
				   }else if (SHARE_MEDIA.WEIXIN == platform) {
					   thirdType = WEIXIN;
					   thirdTypeid =value.get("uid").toString();
				   } 
		           else if (SHARE_MEDIA.SINA== platform) {
		        	   thirdType = SINA;
		        	   thirdTypeid = value.getString("uid");
				   }
		           getUserInfo(thirdType,thirdTypeid,platform);
		        } 
		    }

		    @Override
		    public void onCancel(SHARE_MEDIA platform) {
		    	cancelPendingRow();
		    }
		}); 
	}
	
   
   /**
    * Fetches the platform profile after OAuth; a null info map cancels the row, otherwise the bind
    * request is posted with the identify captured during OAuth.
    */
   private void getUserInfo(final String thirdType, final String thirdTypeid,SHARE_MEDIA platform) {  
		 
		 mController.getPlatformInfo(Binding.this, platform, new SocializeListeners.UMDataListener() {
		        @Override
		        public void onStart() {}

			    @Override
			    public void onComplete(int status, Map<String, Object> info) {
			    	if (info == null) {
			    		cancelPendingRow();
			    	} else {
						sendbinding(true,thirdType,thirdTypeid,info);
			        }  
		        }
		    });
	}
    
   
   /**
    * Posts thirdType, plus identify when isreturn is true for a bind; an unbind sends thirdType
    * only. Tag "0" routes the reply to case 0 of BackToUI.
    */
   private void sendbinding(boolean isreturn,String thirdType,String thirdTypeid,Map<String, Object> userMap){
	   Map<String, String> sendBindMap = new HashMap<String, String>();
		if(isreturn){
			sendBindMap.put("identify",thirdTypeid);
		}
		sendBindMap.put("thirdType",thirdType);
		Connet.getPostData(this, this, sendBindMap, sendBindingUrl, "0");
   }
	
	// 判断第三方绑定
	private void judgeThirdType(int type) {
		// type is the cached thirdType, while UserData's login platform picks the judgeIs method
		// and the login text. Each judgeIs method hides the row whose index equals type and labels
		// the others by whether their cached value is empty: 绑定 or 解绑, or 绑定 or 修改 for phone. For
		// phone login all four rows are set.
		String userTpye = "";
		switch (UserData.getInstance(this).getThirdType()) {
		case 0:
			userTpye = "手机号";
			judgeIsBinding(type);
			break;
		case 1:
			userTpye = "QQ";
			judgeIsQQBinding(type);
			break;
		case 2:
			userTpye = "微信";
			judgeIsWXBinding(type);
			break;
		case 3:
			userTpye = "新浪微博";
			judgeIsSinaBinding(type);
			break;
		default:
			break;
		}
		binding_third_text.setText("您正在使" + userTpye + "登录");
	
	}
	
	
	//绑定界面（手机号登录）
	private void judgeIsBinding(int type){
		
		//手机号
		if (type == 0 ) {
				binding_phone_tv.setVisibility(View.GONE);
			}else{
				binding_phone_tv.setVisibility(View.VISIBLE);
				if (ConnData.JudgeNull(bindInfoDataMap.get("phone").toString())) {
					binding_phone_tv.setText("绑定");
				} else {
					binding_phone_tv.setText("修改");
				}	
		}
		
		//QQ
		if (1 == type) {
			binding_qq_text.setVisibility(View.GONE);
		}else{
			binding_qq_text.setVisibility(View.VISIBLE);
			if (ConnData.JudgeNull(bindInfoDataMap.get("qqId").toString())) {
				binding_qq_text.setText("绑定");
			} else {
				binding_qq_text.setText("解绑");
			}
		}
		
		//微信
		if (2 == type) {
			binding_weixin_text.setVisibility(View.GONE);
		}else{
			binding_weixin_text.setVisibility(View.VISIBLE);
			// WeChat binding state is read from the openId key.
			if(ConnData.JudgeNull(bindInfoDataMap.get("openId").toString())) {
				binding_weixin_text.setText("绑定");
			} else {
				binding_weixin_text.setText("解绑");
			}	
		}
		
		//新浪微博
		if (3 == type) {
			binding_sina_text.setVisibility(View.GONE);
		}else{
			binding_sina_text.setVisibility(View.VISIBLE);
			// Sina binding state is read from the weiboId key.
			if (ConnData.JudgeNull(bindInfoDataMap.get("weiboId").toString())) {
				binding_sina_text.setText("绑定");
			} else {
				binding_sina_text.setText("解绑");
			}
		}
	} 
	
	    //绑定界面，QQ选项没有绑定（QQ登录）
		private void judgeIsQQBinding(int type) {
			
			// QQ login: the QQ row is not set here, so it keeps its layout state.
			if (type == 0 ) {
				binding_phone_tv.setVisibility(View.GONE);
			}else{
				binding_phone_tv.setVisibility(View.VISIBLE);
				if (ConnData.JudgeNull(bindInfoDataMap.get("phone").toString())) {
					binding_phone_tv.setText("绑定");
				} else {
					binding_phone_tv.setText("修改");
				}	
		}
			
		if (2 == type) {
			binding_weixin_text.setVisibility(View.GONE);
		}else{
			binding_weixin_text.setVisibility(View.VISIBLE);
			if (ConnData.JudgeNull(bindInfoDataMap.get("openId").toString())) {
				binding_weixin_text.setText("绑定");
			} else {
				binding_weixin_text.setText("解绑");
			}	
		}
			
		if (3 == type) {
			binding_sina_text.setVisibility(View.GONE);
		}else{
			binding_sina_text.setVisibility(View.VISIBLE);
			if (ConnData.JudgeNull(bindInfoDataMap.get("weiboId").toString())) {
				binding_sina_text.setText("绑定");
			} else {
				binding_sina_text.setText("解绑");
			}	
		}	
	} 
		
	    //绑定界面，微信选项没有绑定（微信）
		public void judgeIsWXBinding(int type) {
			
			// WeChat login: the WeChat row is not set here.
			if (type == 0 ) {
				binding_phone_tv.setVisibility(View.GONE);
			}else{
				binding_phone_tv.setVisibility(View.VISIBLE);
				if (ConnData.JudgeNull(bindInfoDataMap.get("phone").toString())) {
					binding_phone_tv.setText("绑定");
				} else {
					binding_phone_tv.setText("修改");
				}	
		}
			if (1 == type) {
				binding_qq_text.setVisibility(View.GONE);
			}else{
				binding_qq_text.setVisibility(View.VISIBLE);
				if (ConnData.JudgeNull(bindInfoDataMap.get("qqId").toString())) {
					binding_qq_text.setText("绑定");
				} else {
					binding_qq_text.setText("解绑");
				}	
			}
			if (3 == type) {
				binding_sina_text.setVisibility(View.GONE);
			}else{
				binding_sina_text.setVisibility(View.VISIBLE);
				if (ConnData.JudgeNull(bindInfoDataMap.get("weiboId").toString())) {
					binding_sina_text.setText("绑定");
				} else {
					binding_sina_text.setText("解绑");
				}	
			}
		} 
		
		//绑定界面，新浪微博选项没有绑定（新浪微博）
		public void judgeIsSinaBinding(int type) {
			
			// Sina login: the Sina row is not set here.
			if (type == 0 ) {
				binding_phone_tv.setVisibility(View.GONE);
			}else{
				binding_phone_tv.setVisibility(View.VISIBLE);
				if (ConnData.JudgeNull(bindInfoDataMap.get("phone").toString())) {
					binding_phone_tv.setText("绑定");
				} else {
					binding_phone_tv.setText("修改");
				}	
			}
			if (1 == type) {
				binding_qq_text.setVisibility(View.GONE);
			}else{
				binding_qq_text.setVisibility(View.VISIBLE);
				if (ConnData.JudgeNull(bindInfoDataMap.get("qqId").toString())) {
					binding_qq_text.setText("绑定");
				} else {
					binding_qq_text.setText("解绑");
				}	
			}
			if (2 == type) {
				binding_weixin_text.setVisibility(View.GONE);
			}else{
				binding_weixin_text.setVisibility(View.VISIBLE);
				if (ConnData.JudgeNull(bindInfoDataMap.get("openId").toString())) {
					binding_weixin_text.setText("绑定");
				} else {
					binding_weixin_text.setText("解绑");
				}	
			}
		} 

	
	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closes this screen through the ScreenManager stack it was pushed onto in
				// initView.
				ScreenManager.popActivity();
			}
		});

		binding_phone_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// After this screen returns, onResume checks ActArea for BindingPhoneSuccess.
				Act.lauchIntent(Binding.this,
						BindingPhone.class);
			}
		});
	}

	private void cancelPendingRow() {
		// Removes the last row only while it still waits for a reply. For example, with viewOrder
		// 1 and rows [qq, weixin], weixin is dropped; with only [qq] nothing is removed.
		if (viewList.size() > viewOrder) {
			viewList.remove(viewList.size() - 1);
		}
		ConnData.cutLoading();
	}

	@Override
	public void BackToUI(Object msg) {
		
	}
	@Override
	public void BackToUI(Object msg, String msgType) {
		// An empty reply to tag 0 still advances viewOrder, so that row is skipped and the next
		// reply maps to the next row.
		if(ConnData.JudgeNull(msg) && "0".equals(msgType)){
			viewOrder += 1;
			ConnData.cutLoading();
		}
		if(!ConnData.JudgeNull(msg)){
			// msgType must parse as an integer; only tag 0 is handled.
			switch (Integer.parseInt(msgType)){
			
			case 0:
				// Only the exact text 解绑成功 counts as an unbind; any other non-empty reply is taken
				// as a bind and the row is relabelled 解绑.
				if(msg.equals("解绑成功")){
					viewList.get(viewOrder).setText("绑定");
					ValvoLorToast.showToast(this, "解绑成功", 1);
				}else{
					ValvoLorToast.showToast(this, "绑定成功", 1);
					viewList.get(viewOrder).setText("解绑");
				}
				viewOrder += 1;
				ConnData.cutLoading();
				break;
			}
				
		}
	}
	
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	     // 根据requestCode获取对应的SsoHandler
	        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
	        if (ssoHandler != null) {
	           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
	    }

}
