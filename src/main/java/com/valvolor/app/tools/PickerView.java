/*
 * Wraps one WheelView, inflated from picker_view, with a unit label and keeps the last chosen
 * entry as a string for getSelectHigh. The wheel is looked up in onFinishInflate, so setData,
 * setDefaultLocation and setUnitShow work only after inflation. The select listener copies each
 * new pick into selectHigh.
 */
package com.valvolor.app.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolor.app.R;
import com.valvolor.app.function.WheelView;

import java.util.ArrayList;

public class PickerView extends LinearLayout {

	private TextView unit;
	private WheelView mHighPicker;
	private WheelView mWeighPicker;
	private static final int REFRESH_VIEW = 0x001;

	private boolean isShow = true;

	private int mCurrHighIndex = -1;
	private int mTemweightIndex = -1;
	/**
	 * Returned until a pick or a matching default replaces it.
	 */
	private String selectHigh = "170";

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectHigh(String selectHigh) {
		this.selectHigh = selectHigh;
	}

	public String getSelectHigh() {
		return selectHigh;
	}

	/**
	 * Looks up selectHigh in list. If it is absent, the wheel moves to the index of Default and
	 * the stored value stays as it was. For example, "200" missing with Default "170" selects the
	 * index of "170".
	 */
	public void setDefaultLocation(ArrayList<String> list, String Default,
			String selectHigh) {
		int location = list.indexOf(selectHigh);
		if (-1 == location) {
			mHighPicker.setDefault(list.indexOf(Default));
		} else {
			mHighPicker.setDefault(location);
			this.selectHigh = selectHigh;
		}
	}

	public void setData(ArrayList<String> list) {
		mHighPicker.setData(list);
	}

	public void setUnitShow(boolean isShow) {
		this.isShow = isShow;
		init();
	}

	private void init() {
		if (isShow) {
			unit.setVisibility(View.VISIBLE);
		} else {
			unit.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.picker_view, this);
		mHighPicker = (WheelView) findViewById(R.id.picker);
		unit = (TextView) findViewById(R.id.unit);
		mHighPicker.setOnSelectListener(new WheelView.OnSelectListener() {
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				// Only a change of index updates selectHigh, so stopping again on the same row
				// does nothing.
				if (mCurrHighIndex != id) {
					mCurrHighIndex = id;
					selectHigh = mHighPicker.getSelectedText();
				}
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}
}
