/*
 * Holds three public static fields and no methods, so they act as state shared across the process.
 */
package com.valvolor.app.function.dypic;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧相册流程的选图数据（静态）：现在的发布页只在关闭时清空它们。
 */
public class Bimp {
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
}
