/*
 * Describes one entry in the filter effect list: a display name, an icon drawable id and a
 * FilterType, each with a getter and setter. FilterUtils.getEffectList creates these entries, and
 * getGPUImageFilter turns a FilterType into a GPUImageFilter when asked.
 */
package com.valvolor.app.reldynamic.camerasdk.model;

import android.content.Context;

import com.valvolor.app.reldynamic.mtools.filter.util.GPUImageFilterTools;
import com.valvolor.app.reldynamic.mtools.filter.util.GPUImageFilterTools.FilterType;
import com.valvolor.gpuimage.GPUImageFilter;

public class Filter_Effect_Info {
	
	private String name = "";
	private int iconId = 0;
	private FilterType filterType;
	private GPUImageFilter filter;
	
	public
	Filter_Effect_Info(String name, int iconId, FilterType filterType) {
		this.name = name;
		this.iconId = iconId;
		this.filterType = filterType;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Builds the filter from the filterType argument, not from the stored field, by passing it to
	 * GPUImageFilterTools.createFilterForType.
	 */
	public GPUImageFilter getGPUImageFilter(Context mContext, FilterType filterType) {
		return GPUImageFilterTools.createFilterForType(mContext, filterType) ;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public FilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(FilterType filterType) {
		this.filterType = filterType;
	}

}
