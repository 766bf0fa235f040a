/*
 * Holds the app's process-wide shared state as static fields: server addresses and URL prefixes,
 * login token and user id, notification counters, cached lists and the registry of open
 * activities. Screens read and write these fields directly or through the getters and setters. The
 * class also has stateless helpers: a null-or-empty check for server values, a dotted version
 * comparison, and builders for loading popups, dialogs and theme colours. The URL prefixes are
 * computed once, when the class is first loaded, so they are fixed for the life of the process.
 */
package com.valvolor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.popupwindow.LoadingPopupWindows;
import com.valvolor.app.utils.NoticeRememberCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 连接本地或服务器的工具类
 *
 */
public class ConnData{
	public static String INNER_SERVER_IP = "http://192.168.0.176";//内网地址
	public static String TEST_SERVER_IP = "http://203.0.113.10";// 测试环境地址
	public static String PUBLIC_SERVER_IP = "http://www.server.example";//正式环境地址
	public static String PORT = "8080";
	/**
	 * Uses the JVM system property "valvolor.server" if it is set; otherwise it joins the
	 * production host and PORT with a colon.
	 */
	public static String SERVER_IP = System.getProperty("valvolor.server", PUBLIC_SERVER_IP+":"+PORT);
	/**
	 * Computed once during static initialisation, so assigning SERVER_IP later does not change
	 * url, indexImageUrl or shareUrl.
	 */
	public static String url = SERVER_IP+"/valvolor/";
	public static String indexImageUrl = SERVER_IP+"/upload/startPage/";
	public static String shareUrl = SERVER_IP+"/valvolor/";
	public static int screenheight;
	//判断是不是密码页面打开的个人资料
	public static boolean pWord = false;
	// 判断网络是否可以连接
	public static boolean isNet = true;
	public static boolean isSend = false;//判断是否为微信分享
	// 设置微信分享路径
	public static String QQ = "";
	public static String WEIXIN = "";
	public static String SINA = "";
	// 判断是否为新通知
	public static int NewNoticeRecommand = 0;
	/**
	 * The NewNotice* counters hold the latest counts from the server and are written by
	 * setNewNoticeRememberCtrl.
	 */
	public static int NewNoticeFans = 0;
	public static int NewNoticeEncourage = 0;
	public static int NewNoticeJoins = 0;
	public static int NewNotice = 0;
	public static int NewNoticeComment = 0;
	public static int NewNoticeCommentAt = 0;
	public static int NewNoticeVisitor = 0;
	// 判断记忆控制通知
	public static int NoticeRecommand = 0;
	/**
	 * The Notice* counters hold the values remembered on the device and are loaded by initNotice.
	 */
	public static int NoticeFans = 0;
	public static int NoticeEncourage = 0;
	public static int NoticeJoins = 0;
	public static int Notice = 0;
	public static int NoticeComment = 0;
	public static int NoticeCommentAt = 0;
	public static int NoticeVisitor = 0;
	/**
	 * Stays null until setPernol is called, so callers of getPernol must handle null.
	 */
	public static HashMap<String, Object> pernol;
	public static HashMap<String, Object> account;
	public static Focues fouces;
	public static int smCtrlTime = 60;//发送验证码的控制时间
	public static int index = 60;//发送验证码计时时间
	public static String msg = "";//获取验证码返回的值
	//提交评论成功后关闭评论框
	public static boolean isComment = false;
	//用来判断是否是跳转到评论页
	public static boolean commentFlag = false;
	//用来判断问答详情的地址
	public static String dynamicLocationStr = "";
	//用来判断刚刚启动app是不是要跳转到评论页
	public static boolean isJumpCommetn = false;
	//判断是否刷新我的
	public static boolean isFreshMine = false;
	//设置欢迎语
	public static ArrayList<String> fabuHintList = new ArrayList<String>();
	//保存userid
	public static String id = "";
	//登录状态
	public static boolean loginState = false;
	//判断是否是通过关注进入的我的
	public static boolean foucesLogin = false; 
	//获取意向教练的身份
	public static boolean userSex = true;
	//声明一个变量，用来存放token
	public static String token = "";
	//管理activity
	public static List<Activity> array = new LinkedList<Activity>();
	//设置数据
	public static ArrayList<Integer> goal = new ArrayList<Integer>();
	//判断是否关注了
	public static ArrayList<String> focusList = new ArrayList<String>();
	//判断当前登录是否点过赞
	public static Map<String,Object> zanMap = new HashMap<>();
	//控制主页面上的标签
	public static ArrayList<View> homeList = new ArrayList<View>();
	
	/**
	 * Returns the shared map itself, not a copy, so any changes a caller makes are seen by every
	 * other reader.
	 */
	public static HashMap<String, Object> getPernol() {
		return pernol;
	}
	
	/**
	 * 加载显示类
	 */
	private static LoadingPopupWindows menuWindow;
	/**
	 * Adds the fifteen hint strings to the shared fabuHintList and returns that same list instance
	 * rather than a new one.
	 */
	public static ArrayList<String> getFabuHintList(){
		fabuHintList.add("秀出你的汗，早日约个伴...");
		fabuHintList.add("今日的你已不是昨日的你..");
		fabuHintList.add("我最亲爱的，你练得怎么样...");
		fabuHintList.add("逆袭成功之路，需要观众...");
		fabuHintList.add("嘘..我有些话，只讲给你听...");
		fabuHintList.add("秀一秀，趁别人胡吃海喝时...");
		fabuHintList.add("这个时候，长得帅的人都在健身...");
		fabuHintList.add("这个时候，长得美的人都在健身...");
		fabuHintList.add("你这么酷，快让我们看一看...");
		fabuHintList.add("有肌肉，请任性秀...");
		fabuHintList.add("打打打打打劫，把肌肉秀出来...");
		fabuHintList.add("把口水擦擦，该你发了...");
		fabuHintList.add("酒香不怕巷子深，卖肉不怕穿的厚...");
		fabuHintList.add("我已貌美如花，你们看着办...");
		fabuHintList.add("头昏眼花没，发个状态休息休息一下...");
		return fabuHintList;
	}
	
	
	
	
	/**
	 * Treats a server value as empty when it is Java null, JSONObject.NULL, or one of the literal
	 * strings "数据为空", "null" or "". A value of any other type counts as present.
	 */
	public static boolean JudgeNull(Object object){
		
		return (object == null || JSONObject.NULL == object
				|| object instanceof String 
				&& ("数据为空").equals(object)
				|| object instanceof String 
				&& ("null").equals(object)
				|| object instanceof String 
				&& ("").equals(object));
	}
	
	/**
	 * 跳出加载动画
	 * @param mContext
	 * @param view
	 */
	public static void jumpLoading(Context mContext,View view){
		// Keeps only the most recently created window, and cutLoading dismisses that one.
		ConnData.menuWindow = new LoadingPopupWindows(mContext,view);
	}
	
	/**
	 * 删除加载动画
	 */
	public static void cutLoading(){
		// The check covers the case where jumpLoading has never been called; in that case nothing
		// happens.
		if(ConnData.menuWindow != null){
			ConnData.menuWindow.dismiss();
		}
	}
	
	//获取屏幕高度
	public static void getScreenHigh(Context context){
		// The context must be an Activity, because it is cast in order to reach its WindowManager.
		// Any other Context throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenheight = dm.heightPixels;
	}
	
	
	
	

	
	public static String getUrl() {
		return url;
	}
	
	//当有新通知的时候记住
	public static void setNewNoticeRememberCtrl(Map<String, Object> dataMap){
		// Only keys that are present and non-null overwrite their counter; every other counter
		// keeps its earlier value. Each value must be an Integer, or the cast throws
		// ClassCastException.
		if(dataMap.get("recommandNum") != null)
			NewNoticeRecommand = (Integer)dataMap.get("recommandNum");
		if(dataMap.get("fansNum") != null)
			NewNoticeFans = (Integer)dataMap.get("fansNum");
		if(dataMap.get("encourageNum") != null)
			NewNoticeEncourage = (Integer)dataMap.get("encourageNum");
		if(dataMap.get("joinsNum") != null)
			NewNoticeJoins = (Integer)dataMap.get("joinsNum");
		if(dataMap.get("noticeNum") != null)
			NewNotice = (Integer)dataMap.get("noticeNum");
		if(dataMap.get("commentNum") != null)
			NewNoticeComment = (Integer)dataMap.get("commentNum");
		if(dataMap.get("commentAndAt") != null)
			NewNoticeCommentAt = (Integer)dataMap.get("commentAndAt");
		if(dataMap.get("viewNum") != null)
			NewNoticeVisitor = (Integer)dataMap.get("viewNum");
	}
	
	/**
	 * 初始化时获得记住数据
	 * @param context
	 */
	public static void initNotice(Context context){
		// Loads all eight remembered counters from NoticeRememberCtrl so they can be compared with
		// the NewNotice* counts.
		NoticeRecommand = NoticeRememberCtrl.getNoticeRecommand(context);
		NoticeFans = NoticeRememberCtrl.getNoticeFans(context);
		NoticeEncourage = NoticeRememberCtrl.getNoticeEncourage(context);
		NoticeJoins = NoticeRememberCtrl.getNoticeJoins(context);
		Notice = NoticeRememberCtrl.getNotice(context);
		NoticeComment = NoticeRememberCtrl.getNoticeComment(context);
		NoticeCommentAt = NoticeRememberCtrl.getNoticeCommentAt(context);
		NoticeVisitor = NoticeRememberCtrl.getNoticeVisitor(context);
	}
	
	//管理帖子title背景颜色
	public static void setTitle(Activity context,RelativeLayout title){
		// Paints the title bar background and sets the status bar to the same colour resource
		// through NoStatusBar.
		if(userSex){
			title.setBackgroundColor(context.getResources().getColor(R.color.appaggravationmain));
			NoStatusBar.init(context, R.color.appaggravationmain);
			
		}else{
			title.setBackgroundColor(context.getResources().getColor(R.color.appaggravationmain));
			NoStatusBar.init(context, R.color.appaggravationmain);
		}
	}
	
	/**
	 * 用来将号码转化为int类型进行比对
	 * @param version1
	 * @param version2
	 * @return version1>version2 return 1
	 * 		   version1=version2 return 0
	 * 		   version1<version2 return -1
	 */
	public static int compareVersion(String version1,String version2){
		// Equal strings return 0 without parsing. Otherwise both strings are split on dots and
		// compared part by part as integers. For "1.10" against "1.9", the second part gives
		// 10-9=1, so the result is 1. A part that is not numeric throws NumberFormatException.
		if(version1.equals(version2)){
			return 0;
		}else{
			String[] version1Array = version1.split("\\.");
			String[] version2Array = version2.split("\\.");
			// Only the shared leading parts are compared in the loop; the leftover parts of the
			// longer version are checked afterwards.
			int len = Math.min(version1Array.length,version2Array.length);
			int diff = 0;
			int versiorIndex = 0;
			for(;versiorIndex<len;versiorIndex++){
				diff = Integer.parseInt(version1Array[versiorIndex])-Integer.parseInt(version2Array[versiorIndex]);
				if(diff != 0){
					break;
				}
			}
			// When all shared parts are equal, any non-zero extra part decides the result. For
			// "1.2.0" against "1.2", the extra 0 is not above zero, so the method returns 0.
			if(diff == 0){
				for(int i=versiorIndex;i<version1Array.length;i++){
					if(Integer.parseInt(version1Array[i])>0){
						return 1;
					}
				}
				
				for(int i=versiorIndex;i<version2Array.length;i++){
					if(Integer.parseInt(version2Array[i])>0){
						return -1;
					}
				}
				return 0;
			}else{
				// Only the sign of the first differing part matters, so 3-1 and 9-1 both give 1.
				return (diff>0)?1:-1;
			}
		}
	}
	
	/**
	 * Builds a dialog that fills the screen and shows the animated loading image. The background
	 * of R.id.loading_iv must be an AnimationDrawable, or the cast fails. The animation starts
	 * before the dialog is returned; the caller must call show().
	 */
	public static Dialog LoadingDialog(Context context,String msg){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progressdialog_loading, null);// 得到加载view
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.loading_all);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.loading_iv);
		// 加载动画
		AnimationDrawable animationDrawable = (AnimationDrawable)spaceshipImage.getBackground();
		// 使用ImageView显示动画
		animationDrawable.start();
		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, R.style.CustomProgressDialog);
		loadingDialog.setCancelable(false);// 是否可以净空
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
	/**
	 * 设置两个view的颜色
	 * @param acti
	 * @param r1
	 * @param r2
	 */	
	public static void setBackColor(Activity acti,View r1,View r2){
		// When userSex is true it uses appmain, otherwise appNmain, for the status bar and both
		// views.
		if(userSex){
			NoStatusBar.init(acti, R.color.appmain);
			r1.setBackgroundColor(acti.getResources().getColor(R.color.appmain));
			r2.setBackgroundColor(acti.getResources().getColor(R.color.appmain));
		}else{
			NoStatusBar.init(acti, R.color.appNmain);
			r1.setBackgroundColor(acti.getResources().getColor(R.color.appNmain));
			r2.setBackgroundColor(acti.getResources().getColor(R.color.appNmain));
		}
	}

	public static void setPernol(HashMap<String, Object> pernol) {
		ConnData.pernol = pernol;
	}
	
	public static ArrayList<String> getFocusList() {
		return focusList;
	}

	public static void setFocusList(ArrayList<String> focusList) {
		ConnData.focusList = focusList;
	}

	public static String getId() {
		return id;
	}

	public static void setId(String id) {
		ConnData.id = id;
	}
	
	public static String getMsg() {
		return msg;
	}

	public static void setMsg(String msg) {
		ConnData.msg = msg;
	}

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int index) {
		ConnData.index = index;
	}
	
	public static ArrayList<Integer> getGoal() {
		return goal;
	}

	public static void setGoal(ArrayList<Integer> goal) {
		ConnData.goal = goal;
	}

	
	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		ConnData.token = token;
	}
	
	public static int getSmCtrlTime() {
		return smCtrlTime;
	}
	
	/**
	 * Returns the live list, so callers see every activity added later by setActivity.
	 */
	public static List<Activity> getActivity(){
		return array;
	}
	
	private static String getRunningActivityName(Activity activity){
        String contextString = activity.toString();
        return contextString.substring(contextString.lastIndexOf(".")+1,contextString.indexOf("@"));
    }
	
	/**
	 * Appends without checking for duplicates, so the same activity registered twice appears
	 * twice.
	 */
	public static void setActivity(Activity activity){
		array.add(activity);
	}

	public static void setSmCtrlTime(int smCtrlTime) {
		ConnData.smCtrlTime = smCtrlTime;
	}
}
