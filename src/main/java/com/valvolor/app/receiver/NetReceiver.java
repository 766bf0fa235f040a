/*
 * Checks on each broadcast whether any network is active and stores the answer in the shared
 * ConnData.isNet flag. When a network is active, it also sends an "action.refreshFriend" broadcast
 * so other receivers can reload.
 */
package com.valvolor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.valvolor.app.ConnData;

public class NetReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		//判断网络是否是连接的
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network means no connection, so no refresh broadcast goes out.
		if(activeNetworkInfo == null){
			ConnData.isNet = false;
			Log.i("whyY","没网络");
		}else{
			ConnData.isNet = true;
			Intent intentNet = new Intent();
			intentNet.setAction("action.refreshFriend");
			context.sendBroadcast(intentNet);
			Log.i("whyY","有网络");
		}
	}

}
