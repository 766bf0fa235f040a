/*
 * Flattens sections into one list in which each section takes one header row followed by its
 * items. locate walks the sections, subtracting each one's size plus one until the position falls
 * inside a section. Every BaseAdapter method reaches the section-based abstract methods through
 * locate. Headers and items report separate view types, so their convertViews are never mixed.
 */
package com.valvolor.app.function.expand;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的 adapter 基类:每组先是一个组头,后面是该组的各项,平铺成 ListView 的位置。
 * 子类只按 (组, 组内位置) 提供数据和 View。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int ITEM_VIEW_TYPE = 0;
	private static final int HEADER_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/** 平铺位置 -> {组, 组内位置},组头的组内位置为 -1 */
	private int[] locate(int position) {
		for (int section = 0; section < getSectionCount(); section++) {
			int size = getCountForSection(section) + 1;
			if (position < size) {
				// Offset 0 is the header, which gives -1. For example, with sections of 2 and 3
				// items, position 4 skips section 0 (size 3) and lands in section 1 at 1 - 1 = 0,
				// its first item.
				return new int[] {section, position - 1};
			}
			position -= size;
		}
		// A position past the end yields {-1, -1}, which the methods below treat like a header
		// position.
		return new int[] {-1, -1};
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] p = locate(position);
		// Headers have no item, so they give null here and id -1 below.
		return p[1] < 0 ? null : getItem(p[0], p[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] p = locate(position);
		return p[1] < 0 ? -1 : getItemId(p[0], p[1]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] p = locate(position);
		if (p[1] < 0) {
			return getSectionHeaderView(p[0], convertView, parent);
		}
		return getItemView(p[0], p[1], convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two type constants, 0 and 1; ListView requires every type to be below
		// this count.
		return 2;
	}
}
