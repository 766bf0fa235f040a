/*
 * Groups a folder's images with a cover image and its full path; two FolderInfo objects are equal
 * when their paths match ignoring case.
 */
package com.valvolor.app.reldynamic.camerasdk.model;

import java.util.List;

public class FolderInfo {
	/**
	 * 文件夹名称
	 */
	public String name;
	/**
	 * 文件夹下面的图片
	 */
	public List<ImageInfo> imageInfos;
	/**
	 * 文件夹中的一张图片---用来做为封面
	 */
	public ImageInfo cover;
	/**
	 * 文件夹完整路径
	 */
	public String path;

	@Override
	public boolean equals(Object o) {

		boolean result;

		// An argument that is not a FolderInfo fails the cast, prints the stack trace and falls
		// back to Object identity equality.
		try {
			FolderInfo item = (FolderInfo) o;
			result = this.path.equalsIgnoreCase(item.path);
		} catch (ClassCastException ex) {
			ex.printStackTrace();
			result = super.equals(o);
		}

		return result;
	}
}
