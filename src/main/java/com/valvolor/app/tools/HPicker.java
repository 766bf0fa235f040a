/*
 * A single height wheel filled from HWDataUtil.getHighArrayList. It starts at index 50, and
 * selectHigh holds "170" until the user stops on an entry; after that it holds that entry's text.
 */
package com.valvolor.app.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valvolor.app.R;
import com.valvolor.app.function.WheelView;
import com.valvolor.app.utils.HWDataUtil;

public class HPicker extends LinearLayout {
	private static final int REFRESH_VIEW = 0x001;

	private WheelView mHighPicker,mWeighPicker;

	/**
	 * -1 lets the first stop, even one on index 0, pass the repeat check in endSelect.
	 */
	private int mCurrHighIndex = -1;
	private int mTemweightIndex = -1;

	private String selectHigh = "170";



	public HPicker(Context context) {
		this(context, null);
	}

	public HPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public String getSelectHigh()
	{
		return selectHigh;
	}

	/**
	 * Must run after onFinishInflate, because it uses mHighPicker. A value not in the list moves
	 * the wheel to index 50 and leaves selectHigh as it was.
	 */
	public void setDefaultLocation(String selectHigh)
	{
		int location=HWDataUtil.getHighArrayList().indexOf(selectHigh);
		if (-1==location)
		{
			mHighPicker.setDefault(50);
		}
		else {
			mHighPicker.setDefault(location);
			this.selectHigh = selectHigh;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.h_picker, this);
		mHighPicker = (WheelView) findViewById(R.id.high);

		mHighPicker.setData(HWDataUtil.getHighArrayList());
		mHighPicker.setDefault(50);
		mHighPicker.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if(text.equals("") || text == null || mCurrHighIndex == id)
				{
					return;
				}
				mCurrHighIndex = id;
				selectHigh = mHighPicker.getSelectedText();

			}

			@Override
			public void selecting(int id, String text) {
			}
		});

	}
}
