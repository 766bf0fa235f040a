/*
 * Empties two fixed folders under external storage, deleting their contents depth-first while
 * keeping the folders themselves. A missing or unreadable folder is skipped, because listFiles
 * then returns null.
 */
package com.valvolor.app.function.dypic;

import android.os.Environment;

import java.io.File;

/**
 * 发布成功后删掉临时图片目录
 */
public class FileUtils {

	// 相册流程的临时图片目录
	public static void deleteDir() {
		delete(new File(Environment.getExternalStorageDirectory(), "ValvoLor/temp"));
	}

	// 拍照、裁剪的图片目录（PublishedActivity.photo / crop）
	public static void deleteHeadDir() {
		delete(new File(Environment.getExternalStorageDirectory(), "ValvoLorHead"));
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Recursing first empties the subfolder, because File.delete only removes an empty
			// directory.
			if (f.isDirectory()) {
				delete(f);
			}
			f.delete();
		}
	}
}
