/*
 * Describes one sticker. FilterUtils.getStickerList sets only name and drawableId through the
 * constructor, so the ids stay 0, the strings stay empty and bitmap stays null.
 */
package com.valvolor.app.reldynamic.camerasdk.model;

import android.graphics.Bitmap;

public class Filter_Sticker_Info {

	/**
	 * 贴图ID
	 */
	public int id = 0;
	/**
	 * 所属分组ID, 默认为0
	 */
	public int fid = 0;
	/**
	 * 贴图名称
	 */
	public String name = "";
	/**
	 * 贴图图片路径
	 */
	public String url = "";
	/**
	 * 本地存储路径
	 */
	public String local_path = "";
	/**
	 * 预览图路径
	 */
	public String sample_url = "";
	/**
	 * 贴图使用次数
	 */
	public int useCount = 0;
	
	public Bitmap bitmap;

	public int drawableId;
	
	public
	Filter_Sticker_Info(String name, int drawableId) {
		this.drawableId = drawableId;
		this.name = name;
	}
}
