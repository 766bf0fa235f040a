/*
 * Serializable settings carried between the camera screens. getImage_list returns the field
 * itself, so callers add and remove chosen paths on that list directly, and max_image has no
 * setter, so it stays 4.
 */
package com.valvolor.app.reldynamic.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相机 SDK 的参数，放在 Bundle 的 "extra_camerasdk_parameter" 里来回传递：
 * 最多几张图、已选图片的路径、预览第几张。
 */
public class CameraSdkParameterInfo implements Serializable {

	// 一条动态最多 4 张图（详情和列表只排得下 0-4 张）
	private int max_image = 4;
	private ArrayList<String> image_list = new ArrayList<String>();
	private int position = 0;

	public int getMax_image() {
		return max_image;
	}

	public ArrayList<String> getImage_list() {
		return image_list;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
