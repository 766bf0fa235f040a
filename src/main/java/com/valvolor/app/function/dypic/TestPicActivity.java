package com.valvolor.app.function.dypic;

import android.app.Activity;

/**
 * 旧相册页。只有 PublishedActivity 里的 PopupWindows 打开它，而那个弹窗从没被建出来；
 * 发布页选图走相机 SDK 的 CropperImageActivity，所以这里只留一个空页面。
 */
public class TestPicActivity extends Activity {
}
