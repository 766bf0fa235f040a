/*
 * Looks up the app's own ApplicationInfo with meta-data requested and returns the string stored
 * under the given key. It returns null when there is no meta-data bundle, no such key, or the
 * package lookup fails.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取清单里 application 的 meta-data（推送的 api_key）。
 */
public class Utils {

	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				return metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
