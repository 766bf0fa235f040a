package com.valvolor.app.function.dypic;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧相册流程选中的图片（静态，发布页关闭时清空）：drr 是 TestPicActivity 选中图片的路径；
 * bmp、max 是旧图片格子读成位图的图片和张数，现在的发布页只清空它们。
 */
public class Bimp {
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
}
