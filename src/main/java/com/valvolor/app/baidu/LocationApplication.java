/*
 * Creates the location client once when the application starts, and registers a listener. Each
 * reported address is copied into ConnData.dynamicLocationStr and into the TextView currently
 * stored in mLocationResult.
 */
package com.valvolor.app.baidu;

import android.app.Application;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.valvolor.app.ConnData;

/**
 * 应用的 Application：持有百度定位，定位到的地址写进当前页面的位置文本
 */
public class LocationApplication extends Application {

	public LocationClient mLocationClient;
	// 注册页、发布动态页把自己的位置文本交给这里
	public TextView mLocationResult;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// 发布动态时点“显示位置”用这个地址
				ConnData.dynamicLocationStr = location.getAddrStr();
				// Whichever page stored its TextView in mLocationResult most recently gets the
				// text.
				mLocationResult.setText(location.getAddrStr());
			}
		});
	}
}
