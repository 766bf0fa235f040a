package com.valvolor.app;

import android.support.v4.app.Fragment;

/**
 * 相机标签：MainActivity 只声明并隐藏它，点击该标签直接打开 PublishedActivity
 */
public class Xiangji extends Fragment {
}
