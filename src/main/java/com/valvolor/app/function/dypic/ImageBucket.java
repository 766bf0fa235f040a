/*
 * Plain holder for a named image folder, its image list and a count.
 */
package com.valvolor.app.function.dypic;

import java.util.List;

/** 
 * 功   能：  图片文件夹实体
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
