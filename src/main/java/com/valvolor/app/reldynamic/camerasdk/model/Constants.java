/*
 * Holds a sticker folder name and one static, process-wide, initially null bitmap.
 */
package com.valvolor.app.reldynamic.camerasdk.model;

import android.graphics.Bitmap;

public class Constants {
	
	public static final String folderName = "ValvoLor/sticker";
	
	public static Bitmap bitmap = null;
}
