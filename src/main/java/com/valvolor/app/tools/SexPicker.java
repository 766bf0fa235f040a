/*
 * Shows a WheelView filled from HWDataUtil.getSexArrayList, starting at index 1, and remembers the
 * chosen entry as a string for getSelectSex. Picks reach selectSex through the select listener,
 * which skips empty text and repeats of the same index.
 */
package com.valvolor.app.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valvolor.app.R;
import com.valvolor.app.function.WheelView;
import com.valvolor.app.utils.HWDataUtil;

public class SexPicker extends LinearLayout {

	private WheelView sexPicker;
	private static final int REFRESH_VIEW = 0x001;
 
	private int mCurrSexIndex = -1;
	private String selectSex = "男";

	public SexPicker(Context context) {
		this(context, null);
	}

	public SexPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getSelectSex() {
		return selectSex;
	}

	/**
	 * Moves the wheel to the index of selectSex and stores the value. An absent value yields index
	 * -1 from indexOf, and that -1 goes to setDefault unchanged.
	 */
	public void setDefaultLocation(String selectSex) {
		int location = HWDataUtil.getSexArrayList().indexOf(selectSex);
		sexPicker.setDefault(location);
		this.selectSex = selectSex;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.sex_picker, this);
		sexPicker = (WheelView) findViewById(R.id.sex);
		sexPicker.setData(HWDataUtil.getSexArrayList());
		sexPicker.setDefault(1);
		sexPicker.setOnSelectListener(new WheelView.OnSelectListener() {
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				if (mCurrSexIndex != id) {
					mCurrSexIndex = id;
					selectSex = sexPicker.getSelectedText();
				}
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}
}
