/*
 * Factory for the picture filters used by the filter screens. Every FilterType, NORMAL and each
 * ACV_ entry alike, yields a new plain GPUImageFilter, and neither the context nor the type is
 * read.
 */
package com.valvolor.app.reldynamic.mtools.filter.util;

import android.content.Context;

import com.valvolor.gpuimage.GPUImageFilter;

/**
 * 滤镜工厂：按滤镜类型给出滤镜。ACV_* 是色调曲线滤镜；
 * GPU 滤镜库在这里只有一个不渲染的替身，所以每种类型都得到普通的 GPUImageFilter。
 */
public class GPUImageFilterTools {

	public enum FilterType {
		NORMAL, ACV_AIMEI, ACV_DANHUANG, ACV_DANLAN, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN,
		ACV_KEAI, ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		return new GPUImageFilter();
	}
}
