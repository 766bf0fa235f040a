/*
 * Pairs one photo's local image path with its URI; the constructor takes the path first, then the
 * URI.
 */
package com.valvolor.app.reldynamic.camerasdk.model;

public class Filter_LocalPhotoInfo {

	/**
	 * 图片地址
	 */
	public String uri;
	public String imagePth;
	
	public
	Filter_LocalPhotoInfo(String imagePth, String uri) {
		this.uri = uri;
		this.imagePth = imagePth;
	}
}
