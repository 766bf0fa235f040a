/*
 * Hosts one WheelView of values from HWDataUtil.getWeightArrayList and tracks the chosen entry as
 * a string, starting at "60". setDefaultLocation needs onFinishInflate to have run first, because
 * that is where the wheel is found and filled.
 */
package com.valvolor.app.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valvolor.app.R;
import com.valvolor.app.function.WheelView;
import com.valvolor.app.utils.HWDataUtil;

public class WPicker extends LinearLayout {

	private WheelView mHighPicker;
	private WheelView mWeighPicker;
	private static final int REFRESH_VIEW = 0x001;

	private int mCurrHighIndex = -1;
	private int mTemweightIndex = -1;
	private String selectweight = "60";

	public WPicker(Context context) {
		this(context, null);
	}

	public WPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getSelectWeight() {
		return selectweight;
	}

	/**
	 * A value not in the list puts the wheel at index 30 and leaves selectweight as it was.
	 */
	public void setDefaultLocation(String selectweight) {
		int location = HWDataUtil.getWeightArrayList().indexOf(selectweight);
		if (-1 == location) {
			mWeighPicker.setDefault(30);
		} else {
			mWeighPicker.setDefault(location);
			this.selectweight = selectweight;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.w_picker, this);
		mWeighPicker = (WheelView) findViewById(R.id.weight);
		mWeighPicker.setData(HWDataUtil.getWeightArrayList());
		mWeighPicker.setOnSelectListener(new WheelView.OnSelectListener() {
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				// selectweight changes only when the stopped index differs from the last one seen;
				// empty text is already skipped above.
				if (mTemweightIndex != id) {
					mTemweightIndex = id;
					selectweight = mWeighPicker.getSelectedText();
				}
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}
}
