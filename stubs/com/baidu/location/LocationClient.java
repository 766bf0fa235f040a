// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient).
// There is no positioning service here: while started, requestLocation hands the registered
// listeners one plain, fixed fix through the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {

	private ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Options are ignored here, while Baidu's client applies them.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	// 0：已发出请求；1：未启动，不定位
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final BDLocation fix = new BDLocation("北京市海淀区中关村大街27号");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}
}
