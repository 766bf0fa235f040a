package com.valvolor.app.reldynamic.camerasdk.model;

/**
 * 手机存储里的一张图片（FolderInfo 的图片，选图界面的一格）
 */
public class ImageInfo {
	/**
	 * 图片完整路径
	 */
	public String path;
	/**
	 * 修改时间，新的排在前面
	 */
	public long time;
}
