/*
 * Presents a flat list of cells as rows of numColumns cells, one horizontal LinearLayout per row,
 * so that a ListView shows a grid. getCount returns the row count, and getView fills each row by
 * reusing its cells where it can.
 */
package com.valvolor.app.personal.core.tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把 ListView 排成网格：每行一个横向 LinearLayout，放 numColumns 个格子。
 * 子类给出格子数 getItemCount() 和每格的 view getItemView()。
 */
public abstract class GridViewWithHeaderBaseAdapter extends BaseAdapter {

	private Context mContext;
	private int mNumColumns = 1;

	public GridViewWithHeaderBaseAdapter(Context context) {
		mContext = context;
	}

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
		notifyDataSetChanged();
	}

	/** 格子总数 */
	public abstract int getItemCount();

	/** 第 position 格的 view */
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	/** 调整一行最左 / 最右两格的间距，column 是列数 */
	protected void setPaddingAndMargin(View left, View right, int column) {
	}

	@Override
	public int getCount() {
		// Rows are rounded up: 10 items in 3 columns gives (10 + 2) / 3 = 4 rows, and the last row
		// has one real cell.
		return (getItemCount() + mNumColumns - 1) / mNumColumns;
	}

	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		LinearLayout rowView;
		// A recycled row is reused only when its column count matches, so rows built before
		// setNumColumns are rebuilt.
		if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mNumColumns) {
			rowView = (LinearLayout) convertView;
		} else {
			rowView = new LinearLayout(mContext);
			rowView.setOrientation(LinearLayout.HORIZONTAL);
		}
		for (int c = 0; c < mNumColumns; c++) {
			View old = c < rowView.getChildCount() ? rowView.getChildAt(c) : null;
			int position = row * mNumColumns + c;
			View cell;
			if (position < getItemCount()) {
				// 空格子用的是普通 View，不能拿去复用
				cell = getItemView(position, old == null || old.getClass() == View.class ? null : old, rowView);
				cell.setVisibility(View.VISIBLE);
			} else {
				// Slots past the last item get an invisible placeholder so the real cells keep
				// equal widths.
				cell = old == null ? new View(mContext) : old;
				cell.setVisibility(View.INVISIBLE);
			}
			// A child is swapped only when the cell differs from the recycled one. Each cell takes
			// an equal weighted share of the row.
			if (cell != old) {
				if (old != null) {
					rowView.removeViewAt(c);
				}
				rowView.addView(cell, c, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			}
		}
		setPaddingAndMargin(rowView.getChildAt(0), rowView.getChildAt(mNumColumns - 1), mNumColumns);
		return rowView;
	}
}
