/*
 * Plain serializable record of one image's id, thumbnail path, full path and selection flag.
 */
package com.valvolor.app.function.dypic;

import java.io.Serializable;

/** 
 * 功   能：  图片实体
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
