/*
 * Serializable cell for the post page's image grid: source_image holds a picture path, while
 * addButton, false until set, marks the trailing add cell instead.
 */
package com.valvolor.app.reldynamic.camerasdk.example.model;

import java.io.Serializable;

/**
 * 发布页图片格子的一项：一张图片的路径，或者末尾的加号格子。
 */
public class ImageInfo implements Serializable {

	private String source_image;
	private boolean addButton = false;

	public String getSource_image() {
		return source_image;
	}

	public void setSource_image(String source_image) {
		this.source_image = source_image;
	}

	public boolean isAddButton() {
		return addButton;
	}

	public void setAddButton(boolean addButton) {
		this.addButton = addButton;
	}
}
