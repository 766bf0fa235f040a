/*
 * Runs the splash screen. It shows the last saved start image and restores a saved login into
 * ConnData. It then sends a version check (flag "5") and a start-image request (flag "6"). Every
 * reply comes back through BackToUI(result, flag), which dispatches on the flag. Once the version
 * reply arrives, five content requests (flags 0 to 4) go out, and each reply is cached and stored
 * in ActListData or ActCache. The jump counter waits for six replies before JumpToActivity leaves.
 * Without a network, cached copies of the five sets are loaded instead, and the screen is left at
 * once.
 */
package com.valvolor.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActListData;
import com.valvolor.app.function.ConfigCacheUtil;
import com.valvolor.app.function.IndexImageLoading;
import com.valvolor.app.service.UpdateService;
import com.valvolor.app.ui.welcomeui.HelpGuideActivity;
import com.valvolor.app.utils.AccountRememberCtrl;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.JsonToMap;
import com.valvolor.app.utils.LocalRememberCtrl;
import com.valvolor.app.utils.OtherToString;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class IndexYuHan extends Activity implements ActBackToUI {

	/**
	 * Each of these URLs is both a request address and the ConfigCacheUtil key for its reply,
	 * which the offline branch of onCreate reads back.
	 */
	private String dynamicUrl = ConnData.url + "index/square/hotDynamic.htm?page=1&pageSize=9";
	private String selectedUrl = ConnData.url + "index/square/select.htm";
	/**
	 * coachUrl and masterUrl are the same endpoint. Requests append a type (1 for coach, 0 for
	 * master), while cache keys append the words "coach" and "master".
	 */
	private String coachUrl = ConnData.url + "index/square/starUser.htm?type=";
	private String masterUrl = ConnData.url + "index/square/starUser.htm?type=";
	private String activityUrl = ConnData.url + "index/getActivity.htm";
	private String initApp = ConnData.url+"index/respVersiontoAndroid.htm";
	private String indexImageUrl = ConnData.url+"index/getStartPage.htm";
	/**
	 * This is set only when the version reply arrives, and it is handed to UpdateService if the
	 * user picks the update button.
	 */
	private String downLoadUrl;
	private String downloadPath = Environment.getExternalStorageDirectory().getPath()+"/download";
	
	private List<HashMap<String, Object>> dataList;
	private HashMap<String, Object> dataMap;
	private File file1;
	String filename,fileEx,fileNa;
	int downLoadFileSize;
	int fileSize;
	private int clickType;
	
	private int jump = 0;//已完成的数据请求数，全部加载结束时为6。
	private String imageName;
	private IndexImageLoading indexImageLoading;
	private ImageView index_image;
	
	private boolean handlerDoor = false; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indexyuehan);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Connet.setRequestQueue(this);
		indexImageLoading = new IndexImageLoading(this);
		index_image = (ImageView)findViewById(R.id.index_image);
		// This is the image name saved by an earlier flag "6" reply. decodeFile yields null when
		// that file is not on disk, and the layout's default image then stays.
		Bitmap bitmap = indexImageLoading.decodeFile(LocalRememberCtrl.getIndexImage(IndexYuHan.this));
		if (bitmap != null) {
			index_image.setImageBitmap(bitmap);
		}
		
		// A non-empty saved token means an earlier login. The profile JSON's "data" entry, the ID
		// and the token are copied into ConnData before any request is sent.
		if (!Tools.isStrEmpty(AccountRememberCtrl.getToken(this))) {
			ConnData.setPernol((HashMap<String, Object>) JsonToMap.toMap(AccountRememberCtrl.getPersonal(this)).get("data"));
			ConnData.setId(AccountRememberCtrl.getID(this));
			ConnData.setToken(AccountRememberCtrl.getToken(this));
			// Only a stored "1" or "0" sets userSex. Any other value leaves ConnData's current
			// value untouched.
			if("1".equals(AccountRememberCtrl.getUserSex(this))){
				ConnData.userSex =true;
			}else if("0".equals(AccountRememberCtrl.getUserSex(this))){
				ConnData.userSex =false;
			}
			ConnData.loginState = true;
		}
		ConnData.getScreenHigh(this);
		
		// Both start-up requests are sent even without a network. The five content requests are
		// held back until the flag "5" reply.
		Connet.getGetData(this,this, initApp , "5");
		Connet.getGetData(this,this,indexImageUrl, "6");
		
		// Offline path: each data set is loaded from the short-lived cache only if present. Its
		// "data" entry goes into the same ActListData or ActCache slot the online replies use. The
		// next screen opens immediately rather than waiting for jump.
		if (!Connet.isNetworkConnected(IndexYuHan.this)) {
			ConfigCacheUtil ccu = new ConfigCacheUtil(IndexYuHan.this);

			if (ccu.getUrlCache(dynamicUrl,
					ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT) != null) {
				dataMap = (HashMap<String, Object>) JsonToMap.toMap(ccu.getUrlCache(dynamicUrl,
						ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT)).get("data");
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				ActListData.addDataMap("dynamic", dataList);
			}

			if (ccu.getUrlCache(selectedUrl,
					ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT) != null) {
					dataList = (List<HashMap<String, Object>>) JsonToMap.toMap(ccu.getUrlCache(
							selectedUrl,
							ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT)).get("data");
					ActListData.addDataMap("selected", dataList);
			}

			if (ccu.getUrlCache(coachUrl + "coach",
					ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT) != null) {
					dataMap = (HashMap<String, Object>) JsonToMap.toMap(ccu.getUrlCache(coachUrl + "coach",
					ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT)).get("data");
					ActCache.addDataMap("coach", dataMap);
			}

			if (ccu.getUrlCache(masterUrl + "master",
					ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT) != null) {
					dataMap = (HashMap<String, Object>) JsonToMap.toMap(ccu.getUrlCache(masterUrl + "master",
							ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT)).get("data");
					ActCache.addDataMap("master", dataMap);
			}
			
			if(ccu.getUrlCache(activityUrl,ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT)!=null){
				dataList = (List<HashMap<String, Object>>) JsonToMap.toMap(ccu.getUrlCache(activityUrl,ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT)).get("data");
				ActListData.addDataMap("Faxian", dataList);
			}
			JumpToActivity();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("IndexYuHan");
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IndexYuHan");
		MobclickAgent.onPause(this);
	}
	
	
	
	
	/**
	 * 通知栏的信息
	 */
	@SuppressWarnings("deprecation")
	private void notificationInit(){
		// Tapping the notification reopens this activity, and the download_pro layout serves as
		// the notification's content view.
		Intent intent = new Intent(IndexYuHan.this, IndexYuHan.class);
		PendingIntent pIntent = PendingIntent.getActivity(IndexYuHan.this, 0, intent,0);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.ic_launcher;
		mNotification.tickerText = "开始下载";
		mNotification.contentView = new RemoteViews(getPackageName(), R.layout.download_pro);
		mNotification.contentIntent = pIntent;
	} 
	
	private NotificationManager mNotificationManager = null;
	
	private Notification mNotification;
	
	@Override
	public void BackToUI(Object result) {
		
	}
	
	public void JumpToActivity(){
		// A stored first-login value that is non-empty and not "false" leads to MainActivity. An
		// empty value or "false" shows HelpGuideActivity. The activity finishes either way, so
		// Back does not return to the splash.
		if (!Tools.isStrEmpty(LocalRememberCtrl.getFirstLogin(this)) &&!"false".equals(LocalRememberCtrl.getFirstLogin(this))) {
			Act.lauchIntent(this, MainActivity.class);
			finish();
		} else {
			Act.lauchIntent(this, HelpGuideActivity.class);
			finish();
		}
	}
	
	@Override
	public void BackToUI(Object result, String flag) {
		// 请求失败（null）：不计数，留在启动页，同以前没有回调时
		if (result == null) return;
		ConfigCacheUtil ccu = new ConfigCacheUtil(IndexYuHan.this);
		// Flags are the strings passed to Connet.getGetData. A non-numeric flag would make
		// parseInt throw NumberFormatException.
		switch (Integer.parseInt(flag)) {
		case 0:
			Log.i("why",OtherToString.OtherToStrings(result));
			// The reply is stored as text under dynamicUrl, the key the offline branch reads.
			ccu.setUrlCache(OtherToString.OtherToStrings(result), dynamicUrl);
			ccu.getUrlCache(dynamicUrl,
					ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT);
			dataMap = (HashMap<String, Object>) result;
			dataList = (List<HashMap<String, Object>>) dataMap.get("list");
			ActListData.addDataMap("dynamic", dataList);
			// jump reaches 6 only after flags 0 to 4 and flag 6 each count once, since flag 5
			// never counts. For example, if the image reply arrives first, jump is 1, and the
			// fifth content reply brings it to 6 and triggers the jump.
			jump++;
			if(6 == jump){
				JumpToActivity();
			}
			break;
			
		case 1:
			ccu.setUrlCache(OtherToString.OtherToStrings(result), selectedUrl);
			dataList = (List<HashMap<String, Object>>) result;
			ActListData.addDataMap("selected", dataList);
			jump++;
			if(6 == jump){
				JumpToActivity();
			}
			break;
			
		case 2:
			ccu.setUrlCache(OtherToString.OtherToStrings(result), coachUrl + "coach");
			dataMap = (HashMap<String, Object>) result;
			// The imageUrls list is read into dataList, but only the whole map is stored in
			// ActCache under "coach".
			dataList = (List<HashMap<String, Object>>) dataMap.get("imageUrls");
			ActCache.addDataMap("coach", dataMap);
			jump++;
			if(6 == jump){
				JumpToActivity();
			}
			break;
		case 3:
			ccu.setUrlCache(OtherToString.OtherToStrings(result), masterUrl + "master");
			dataMap = (HashMap<String, Object>) result;
			// Same handling as the coach reply, stored under "master" and cached under the
			// masterUrl key ending in "master".
			dataList = (List<HashMap<String, Object>>) dataMap.get("imageUrls");
			ActCache.addDataMap("master", dataMap);
			jump++;
			if(6 == jump){
				JumpToActivity();
			}
			break;
			
		case 4:
			ccu.setUrlCache(OtherToString.OtherToStrings(result), activityUrl);
			dataList = (List<HashMap<String, Object>>) result;
			ActListData.addDataMap("Faxian", dataList);
			jump++;
			if(6 == jump){
				JumpToActivity();
			}
			break;
			
		case 5:
			dataMap = (HashMap<String, Object>) result;
			downLoadUrl = ConnData.url+"index/download.htm";
			// The server version string is compared with the installed version name. A result of
			// -1 shows the update dialog, and any other result sends the five content requests
			// straight away.
			String updateFlag = dataMap.get("version").toString();
			if(-1 != ConnData.compareVersion(Act.getVerName(this),updateFlag)){
				Connet.getGetData(this,this, dynamicUrl,"0");
				Connet.getGetData(this,this, selectedUrl, "1");
				Connet.getGetData(this,this, coachUrl+1, "2");
				Connet.getGetData(this,this, masterUrl+0, "3");
				Connet.getGetData(this,this,activityUrl, "4");
			}else{
				// Both buttons send the five content requests, so jump can still reach 6 and the
				// splash can finish. The dialog body comes from the reply's "text" entry.
				new DialogMgr(this, "检测到新版本" ,"约汗运动升级到"+updateFlag+"了~",dataMap.get("text").toString(), 
						"稍后在说","立即更新", 
						new View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this, dynamicUrl,"0");
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this, selectedUrl, "1");
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this, coachUrl+1, "2");
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this, masterUrl+0, "3");
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this,activityUrl, "4");
							}},
	    	    		 new View.OnClickListener(){
							@Override
							public void onClick(View arg0) {
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this, dynamicUrl,"0");
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this, selectedUrl, "1");
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this, coachUrl+1, "2");
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this, masterUrl+0, "3");
								Connet.getGetData(IndexYuHan.this,IndexYuHan.this,activityUrl, "4");
								
								// Only the update button starts UpdateService, passing the app
								// name resource and downLoadUrl.
								Intent updateIntent = new Intent(
										IndexYuHan.this, UpdateService.class);
								updateIntent.putExtra("titleId",R.string.app_name);
								updateIntent.putExtra("url", downLoadUrl);
								startService(updateIntent);
				    		}});
			}			
			break;	
		case 6:
			// This reply is a file name. It is saved as the start image for the next launch and
			// shown now if already on disk. Otherwise it is queued for download from
			// ConnData.indexImageUrl plus the name.
			imageName = (String) result;
			LocalRememberCtrl.saveIndexImage(IndexYuHan.this, imageName);
			Bitmap bitmap = indexImageLoading.decodeFile(imageName);
			if(bitmap == null){
				indexImageLoading.queuePhoto(imageName, ConnData.indexImageUrl+imageName);
			}else{
				index_image.setImageBitmap(bitmap);
			}
			jump++;
			if(6 == jump){
				JumpToActivity();
			}
			
			break;							
		default:
			break;
		}
		
	}

}
