/*
 * Hosts the app's tab bar and swaps tab fragments inside the R.id.content container, sending the
 * publish tab to PublishedActivity, or to Login when logged out. Every tab change goes through
 * setChioceItem, which resets the icons with clearChioce and hides every created fragment. It then
 * adds the chosen fragment on first use or shows the existing one, all in one transaction. The
 * index field remembers the current tab for onResume and setNoticeDot. Other screens leave
 * one-shot flags in ActArea that onResume turns into a tab jump. Network replies come back through
 * BackToUI tagged "8" (friends list) or "11" (notice list).
 */
package com.valvolor.app;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.function.SquareFragment;
import com.valvolor.app.function.Utils;
import com.valvolor.app.function.dypic.PublishedActivity;
import com.valvolor.app.login.Login;
import com.valvolor.app.login.LoginTransition;
import com.valvolor.app.utils.CompareNotice;
import com.valvolor.app.utils.LocalRememberCtrl;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,ActBackToUI{
	private FrameLayout flayout;
	private int whirt=-1;
	private int gray=0xff7597b3;
	private int blue=0xff0ab2fb;
	/**
	 * Current tab: 0 Home, 1 VideoNews, 2 publish (launches an activity, no fragment), 3 Xiaoxi, 4
	 * Mine or LoginTransition; callers set it before calling setChioceItem.
	 */
	private int index=0;
	private RelativeLayout title_kong;
	private Home home;
	private Faxian faxian;
	private Mine mine;
	private FragmentTransaction transaction;
	private ImageView course_image,found_image,xiaoxi_image,wo_image,published_otice,xiangji_image;
	private FrameLayout course_layout,found_layout,xiangji_layout,xiaoxi_layout,wo_layout;
	private Xiangji xiangji;
	private Context mContext;
	/**
	 * Time in ms of the last Back press that showed the exit hint; starting at 0 makes the first
	 * press always show the hint.
	 */
	private long exitTime=0;	
	private MineCoach mineCoach;
	private Xiaoxi xiaoxi;
	private LoginTransition loginTransition;
	private RelativeLayout root_main;
	private WindowManager windowManager;
	private int clickType;
	private TextView course_text,found_text,settings_text,notice_dot;
	private VideoNews newFaxian; 
	private Animation myAnimation;
	private Button know;
	private View square_mask;
	private HashMap<String, Object>dataMap;
	/**
	 * Requested on every onResume with reply flag "11", which refreshes the unread dot.
	 */
	private String NoticeUrl=ConnData.url+"index/getNoticeList.htm";
	/**
	 * Used only in onActivityResult to route SSO authorization results back to the sharing
	 * service.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.valvolor.app");
	/**
	 * Set when the publish tab is tapped while logged out; onResume opens PublishedActivity once a
	 * login has happened.
	 */
	private boolean isJumpPublishedActivity=false; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so it stays at the top of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// An empty or "false" first-square value means the guide mask was never dismissed; the
		// window goes full screen until the mask listener in setMask clears the flag.
		if(Tools.isStrEmpty(LocalRememberCtrl.getFirstSquare(MainActivity.this)) || "false".equals(LocalRememberCtrl.getFirstSquare(MainActivity.this))){
			ValvoLorToast.showToast(this,LocalRememberCtrl.getFirstSquare(MainActivity.this),3);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_main);
		
		MobclickAgent.openActivityDurationTrack(false);
		myAnimation=AnimationUtils.loadAnimation(this,R.anim.tips_enter);
	    //百度
		PushManager.startWork(getApplicationContext(),PushConstants.LOGIN_TYPE_API_KEY, Utils.getMetaValue(this, "api_key")); 

		// ConnData.userSex also picks between the two icon and dot drawable sets used throughout
		// this class.
		if(ConnData.userSex){
			NoStatusBar.init(this,R.color.appmain);
		}else{
			NoStatusBar.init(this,R.color.appNmain);
		}
		

        // Notification layout and view ids are looked up by name with getIdentifier, which returns
        // 0 for a name that does not exist.
        Resources resource = this.getResources();
        String pkgName = this.getPackageName();
        CustomPushNotificationBuilder cBuilder = new  CustomPushNotificationBuilder(
                         resource.getIdentifier("notification_custom_builder", "layout", pkgName),
                         resource.getIdentifier("notification_icon", "id", pkgName),
                         resource.getIdentifier("notification_title", "id", pkgName),
                         resource.getIdentifier("notification_text", "id", pkgName));
        // 定制Notification的一些行为，如：
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL); // 设置为自动消除
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE); // 设置为默认振动
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
        // 设置通知到达时的声音
        Uri uri = Uri.withAppendedPath(
                              MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
        cBuilder.setNotificationSound(uri.toString());
        // 设置自定义Notification样式
        PushManager.setNotificationBuilder(this,1,cBuilder);

		
		// Home is placed by replace with tag "HOME" and kept in the home field, so a later
		// setChioceItem(0) shows this instance instead of adding another.
		home=new Home();
		// fManager must be set before any setChioceItem call, including the ones onResume makes.
		fManager=getSupportFragmentManager();
		getSupportFragmentManager().beginTransaction().replace(R.id.content, home, "HOME").commit();
		
		// Views must be bound before setMask and onResume, since both use published_otice,
		// root_main and the tab icons.
		initViews();
		
		ConnData.initNotice(this);
		UserData.getInstance(MainActivity.this).initPush();
		// 登陆状态下进入此页面获取关注列表		
		if(ConnData.loginState){
			// Friends list for the logged-in account; the reply arrives in BackToUI with flag "8".
			Connet.getGetData(MainActivity.this, MainActivity.this, ConnData.url+"account/getFriendsList.htm?AacountId="+ConnData.getId(), "8");	
		}
		
		// Same first-run test as above; the mask is built only after initViews because
		// SquareFragment needs root_main.
		if(Tools.isStrEmpty(LocalRememberCtrl.getFirstSquare(MainActivity.this)) || "false".equals(LocalRememberCtrl.getFirstSquare(MainActivity.this))){
			setMask();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// With no fragment on the back stack, Back goes through the double-press exit instead
			// of closing the activity at once.
			if(getSupportFragmentManager().getBackStackEntryCount()<=0){
				exit();
				return false;
			}else{
				return super.onKeyDown(keyCode,event);
			}
		}
		// Every key other than Back is passed on to the superclass.
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Two presses within 2000 ms finish the activity: presses at 10000 and 11500 ms finish it,
	 * while presses at 10000 and 12500 ms only show the hint again and restart the 2000 ms window.
	 */
	public void exit(){
		if((System.currentTimeMillis()-exitTime)>2000){
			Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
			exitTime=System.currentTimeMillis();
		}else{
			finish();
		}
	}
	
	
	/**
	 * Shows the first-run guide over root_main. Dismissing it stores first-square "true", so later
	 * launches skip both the mask and full screen. It also leaves full screen and slides in the
	 * published hint image, which a main-thread Handler hides after 5000 ms while storing
	 * first-published "true".
	 */
	public void setMask(){
		SquareFragment squareFragmentnew=new SquareFragment(MainActivity.this,root_main,R.id.content);
		squareFragmentnew.setContextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalRememberCtrl.saveFirstSquare(MainActivity.this,"true");
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				published_otice.setAnimation(myAnimation);
				published_otice.setVisibility(View.VISIBLE);
				Handler handler=new Handler();
				Runnable runnable=new Runnable() {
					
					@Override
					public void run() {
						LocalRememberCtrl.saveFirstPublished(MainActivity.this,"true");
						published_otice.setVisibility(View.GONE);
					}
				};
				handler.postDelayed(runnable,5000);
			}
		});
		
		squareFragmentnew.opeanTheAssert();
	}
	
	@Override
	public void onPause(){
		super.onPause();
   	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		// Only the first matching flag in this else-if chain is handled on a given resume; each
		// handled flag is reset to "" so it fires once.
		if(ConnData.loginState && "2".equals(ActArea.getVal("LoginTransitionToMine"))){//从主页跳转到mine页登陆的跳转
			index=4;
			setChioceItem(4);
			ActArea.addVal("LoginTransitionToMine", "");
		}else if(!ConnData.loginState && "1".equals(ActArea.getVal("LoginoutToLogin"))){//退出登录跳转到主页的登录页
            // index is not changed in this branch, so the icon switch below and setNoticeDot still
            // use the previous tab's value.
            setChioceItem(4);
			ActArea.addVal("LoginoutToLogin","");
		}else if("1".equals(ActArea.getVal("PushNoticeType"))){//跳转到消息页
			index=3;
			setChioceItem(3);
			setNoticeDot();
			ActArea.addVal("PushNoticeType","");
		}else if("1".equals(ActArea.getVal("PublishedActivityToHome"))){//跳转至首页
			index=0;
			setChioceItem(0);
			setNoticeDot();
			ActArea.addVal("PublishedActivityToHome","");
		}
		//用户注册时触发
		if(ConnData.loginState && "1".equals(ActArea.getVal("RegisterToMine"))){//跳转至首页
			index=0;
			setChioceItem(0);
			ActArea.addVal("RegisterToMine","");
		}
		
		// Repaints the selected icon for index with the set matching ConnData.userSex; index 2 and
		// other values hit default and leave the icons unchanged.
		if(ConnData.userSex){
				NoStatusBar.init(this,R.color.appmain);
			switch (index) {
			case 0:
				course_image.setImageResource(R.drawable.tab_btn_pre_1_home);
				found_image.setImageResource(R.drawable.tab_btn_1_faxian);
				wo_image.setImageResource(R.drawable.tab_btn_1_wo);
				break;
			case 1:
				found_image.setImageResource(R.drawable.tab_btn_pre_1_faxian);
				wo_image.setImageResource(R.drawable.tab_btn_1_wo);
				break;
			case 3:
				xiaoxi_image.setImageResource(R.drawable.tab_btn_pre_1_xiaoxi);
				found_image.setImageResource(R.drawable.tab_btn_1_faxian);
				wo_image.setImageResource(R.drawable.tab_btn_1_wo);
				break;
			case 4:
				wo_image.setImageResource(R.drawable.tab_btn_pre_1_wo);
				found_image.setImageResource(R.drawable.tab_btn_1_faxian);
				break;
			default:
				break;
			}
		}else{
			switch (index) {
			case 0:
				course_image.setImageResource(R.drawable.tab_btn_pre_0_home);
				found_image.setImageResource(R.drawable.tab_btn_0_faxian);
				wo_image.setImageResource(R.drawable.tab_btn_0_wo);
				break;
			case 1:
				found_image.setImageResource(R.drawable.tab_btn_pre_0_faxian);
				wo_image.setImageResource(R.drawable.tab_btn_0_wo);
				break;
			case 3:
				xiaoxi_image.setImageResource(R.drawable.tab_btn_pre_0_xiaoxi);
				found_image.setImageResource(R.drawable.tab_btn_0_faxian);
				wo_image.setImageResource(R.drawable.tab_btn_0_wo);
				break;
			case 4:
				wo_image.setImageResource(R.drawable.tab_btn_pre_0_wo);
				found_image.setImageResource(R.drawable.tab_btn_0_faxian);
				break;
			default:
				break;
			}
			NoStatusBar.init(this, R.color.appNmain);
		}
		super.onResume();
		
		// The notice list is fetched on every resume so the dot reflects notices that arrived
		// while another screen was in front.
		Connet.getGetData(MainActivity.this, MainActivity.this, NoticeUrl, "11");	
		
		//未登录时点击发布，登录后返回则跳转到发布页
		if(isJumpPublishedActivity && ConnData.loginState){
			isJumpPublishedActivity=false;
			Act.lauchIntent(this,PublishedActivity.class);
		}
		
   	    MobclickAgent.onResume(this);
	}
	
	/**
	 * All five tab containers route taps to onClick. Home starts with its selected icon because
	 * onCreate already shows the Home fragment.
	 */
	public void initViews(){
		title_kong=(RelativeLayout) findViewById(R.id.title_kong);
	    course_image=(ImageView) findViewById(R.id.course_image);
		found_image=(ImageView) findViewById(R.id.found_image);
		wo_image =(ImageView) findViewById(R.id.wo_image);
		xiangji_image=(ImageView) findViewById(R.id.xiangji_image);
		xiaoxi_image=(ImageView) findViewById(R.id.xiao_image);
		root_main=(RelativeLayout) findViewById(R.id.root_main);
		notice_dot=(TextView) findViewById(R.id.notice_dot);
		
		course_layout=(FrameLayout) findViewById(R.id.course_layout);
		found_layout=(FrameLayout) findViewById(R.id.found_layout);
		xiangji_layout=(FrameLayout) findViewById(R.id.xiangji_layout);
		xiaoxi_layout=(FrameLayout) findViewById(R.id.xiaoxi_layout);
		wo_layout=(FrameLayout) findViewById(R.id.wo_layout);
		published_otice=(ImageView) findViewById(R.id.published_otice);
		
		course_layout.setOnClickListener(this);
		found_layout.setOnClickListener(this);
		xiangji_layout.setOnClickListener(this);
		xiaoxi_layout.setOnClickListener(this);
		wo_layout.setOnClickListener(this);
		
		course_image.setImageResource(R.drawable.tab_btn_pre_1_home);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.course_layout:
			index=0;
			setChioceItem(0);
			break;
		case R.id.found_layout:
			index=1;
			setChioceItem(1);
			break;
		case R.id.xiangji_layout:
			index=2;
			setChioceItem(2);
			break;
		case R.id.xiaoxi_layout:
			index=3;
			setChioceItem(3);
			break;
		case R.id.wo_layout:
			// Re-tapping the current Mine tab is ignored, because setChioceItem(4) rebuilds Mine
			// on every call while logged in.
			if(4 != index){
				index=4;
				setChioceItem(4);
			}
			break;
		default:
			break;
		}
		// Runs after every tab tap, so the dot disappears when tab 3 becomes current.
		this.setNoticeDot();
	}

	
	public Mine getMine(){
		return mine;
	}
	
	/**
	 * The parameter shadows the index field, so callers set the field themselves. For 2 nothing is
	 * hidden and icons stay as they are, because an activity is launched instead, and the commit
	 * below is empty.
	 */
	public void setChioceItem(int index){
		transaction=fManager.beginTransaction();
		if(2 != index){
			clearChioce();
			hideFragments(transaction);
		}
		switch (index) {
		case 0:
		    if(ConnData.userSex){
		    	course_image.setImageResource(R.drawable.home_selector);
		    }else{
		    	course_image.setImageResource(R.drawable.home_nv_selector);
		    }
			if(home==null){
				home=new Home();
				transaction.add(R.id.content,home);
			}else{
				// An existing Home is reset to its first item each time it is reselected.
				home.choseFirstItem();
				transaction.show(home);
			}
			break;
		case 1:
		    if(ConnData.userSex){
		    	found_image.setImageResource(R.drawable.faxian_selector);
		    }else{
		    	found_image.setImageResource(R.drawable.faxian_nv_selector);
		    }
			if(newFaxian==null){
				newFaxian=new VideoNews();
				transaction.add(R.id.content,newFaxian);
			}else{
				transaction.show(newFaxian);
			}
			break;
		case 2:
			if(ConnData.loginState){
				Act.lauchIntent(this,PublishedActivity.class);
				overridePendingTransition(R.anim.push_up_in,R.anim.activity_stay);
			}else{
				Act.lauchIntent(this,Login.class);
				isJumpPublishedActivity=true;
			}
			break;
		case 3:
		    if(ConnData.userSex){
		    	xiaoxi_image.setImageResource(R.drawable.xiaoxi_selector);
		    }else{
		    	xiaoxi_image.setImageResource(R.drawable.xiaoxi_nv_selector);
		    }
			if(xiaoxi==null){
				xiaoxi=new Xiaoxi();
				transaction.add(R.id.content,xiaoxi);
			}else{
				transaction.show(xiaoxi);
			}
			break;
		case 4:
		    if(ConnData.userSex){
		       wo_image.setImageResource(R.drawable.wo_selector);
		    }else{
		    	wo_image.setImageResource(R.drawable.wo_nv_selector);
		    }
			// When logged in, Mine is removed and recreated on each selection so it starts fresh.
			// When logged out, one LoginTransition is reused.
			if(ConnData.loginState){
				if(mine!=null){
					transaction.remove(mine);
				}
				mine=new Mine();
				transaction.add(R.id.content,mine);
			}else{
				if(loginTransition==null){
					loginTransition=new LoginTransition();
					transaction.add(R.id.content,loginTransition);
				}else{
					transaction.show(loginTransition);
				}
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}
	FragmentManager fManager;
	
	/**
	 * Hides every non-null fragment field so that only the fragment shown afterwards in the same
	 * transaction stays visible.
	 */
	private void hideFragments(FragmentTransaction transaction){
		if(home!=null){
			transaction.hide(home);
		}
		if(faxian!=null){
			transaction.hide(faxian);
		}if(newFaxian!=null){
			transaction.hide(newFaxian);
		}
		if(xiangji!=null){
			transaction.hide(xiangji);
		}
		if(xiaoxi!=null){
			transaction.hide(xiaoxi);
		}
		if(mine!=null){
			transaction.hide(mine);
		}
		if(mineCoach!=null){
			transaction.hide(mineCoach);
		}
		if(loginTransition!=null){
			transaction.hide(loginTransition);
		}
	}
	
	/**
	 * Resets all five tab icons to their unselected drawables; setChioceItem then sets the chosen
	 * tab's selector icon.
	 */
	public void clearChioce(){
		course_image.setImageResource(R.drawable.tab_btn_home);
	    if(ConnData.userSex){
			found_image.setImageResource(R.drawable.tab_btn_1_faxian);
			wo_image.setImageResource(R.drawable.tab_btn_1_wo);
	    }else{
			found_image.setImageResource(R.drawable.tab_btn_0_faxian);
			wo_image.setImageResource(R.drawable.tab_btn_0_wo);
	    }
	    xiangji_image.setImageResource(R.drawable.iconxiangji);
	    xiaoxi_image.setImageResource(R.drawable.tab_btn_xiaoxi);
	}
	
	
    public void setNoticeDot(){
    	// True when CompareNotice.compareNotice reports a difference across the eight ConnData
    	// new-notice values.
    	boolean noticeFlag=CompareNotice.compareNotice(MainActivity.this,ConnData.NewNoticeRecommand,ConnData.NewNoticeFans,ConnData.NewNoticeEncourage,ConnData.NewNoticeJoins,ConnData.NewNotice,ConnData.NewNoticeComment,ConnData.NewNoticeCommentAt,ConnData.NewNoticeVisitor);
    	// The dot is hidden while the message tab (index 3) is current. INVISIBLE keeps its layout
    	// space, so the tab bar does not shift.
    	if(noticeFlag && 3!=index){
    		notice_dot.setVisibility(View.VISIBLE);
    		if(ConnData.userSex){
    			notice_dot.setBackgroundResource(R.drawable.cirledot);
    		}else{
    			notice_dot.setBackgroundResource(R.drawable.cirledot_nv);
    		}
    	}else{
    		notice_dot.setVisibility(View.INVISIBLE);
    	}
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	/** 使用SSO授权必须添加如下代码 */
    	super.onActivityResult(requestCode, resultCode, data);
    	// A handler exists only for request codes the sharing service registered; any other result
    	// is left to super.
    	UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
    	if(ssoHandler != null){
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
    }

	@Override
	public void BackToUI(Object result) {
		if(ConnData.JudgeNull(result)){
			return ;
		}else{
			
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void BackToUI(Object result, String flag) {
		if(!ConnData.JudgeNull(result)){
		    // flag must be a decimal string such as "8" or "11"; Integer.parseInt throws on
		    // anything else.
		    switch (Integer.parseInt(flag)) {
			case 8:
				List<Map<String,Object>> dataList=(List<Map<String,Object>>)result;	
				if(dataList.size()>0){
					for (int i = 0; i < dataList.size(); i++) {
						// Each entry is expected to carry an "id". Entries whose id string is
						// empty are skipped, and the rest are appended to the shared list from
						// ConnData.getFocusList().
						if(!Tools.isStrEmpty(dataList.get(i).get("id").toString())){
									ConnData.getFocusList().add(dataList.get(i).get("id").toString());
						}
					}
				}
		    	break;
			case 11:
				// This local shadows the dataMap field. The map is handed to
				// ConnData.setNewNoticeRememberCtrl before setNoticeDot recomputes the dot.
				Map<String, Object> dataMap=(Map<String, Object>)result;
				ConnData.setNewNoticeRememberCtrl(dataMap);
				setNoticeDot();
				break;

			default:
				break;
			}
		}
	}

}
