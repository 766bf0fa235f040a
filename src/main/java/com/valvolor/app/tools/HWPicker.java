/*
 * Height and weight wheels filled from HWDataUtil. The wheels start at indexes 50 and 30, while
 * selectHigh and selectweight hold "170" and "60" until the user stops on an entry. Each wheel's
 * listener updates only its own value, and the getters return these fields.
 */
package com.valvolor.app.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valvolor.app.R;
import com.valvolor.app.function.WheelView;
import com.valvolor.app.utils.HWDataUtil;

public class HWPicker extends LinearLayout {
	private static final int REFRESH_VIEW = 0x001;

	private WheelView mHighPicker,mWeighPicker;

	/**
	 * Both index trackers start at -1, so the first stop on any index is taken; a stop on the same
	 * index as the previous one is ignored.
	 */
	private int mCurrHighIndex = -1;
	private int mTemweightIndex = -1;

	private String selectHigh = "170";
	private String selectweight = "60";


	public HWPicker(Context context) {
		this(context, null);
	}

	public HWPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	public String getSelectHigh()
	{
		return selectHigh;
	}
	public String getSelectWeight()
	{
		return selectweight;
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.hw_picker, this);
		mHighPicker = (WheelView) findViewById(R.id.high);
		mWeighPicker = (WheelView) findViewById(R.id.weight);
		
		// The two wheels are independent: a change of height never changes the weight list or its
		// selection.
		mHighPicker.setData(HWDataUtil.getHighArrayList());
		mHighPicker.setDefault(50);
		mWeighPicker.setData(HWDataUtil.getWeightArrayList());
		mWeighPicker.setDefault(30);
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


		mWeighPicker.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void endSelect(int id, String text)
			{
				if(text.equals("") || text == null || mTemweightIndex== id)
				{
					return;
				}
				mTemweightIndex=id;
				selectweight = mWeighPicker.getSelectedText();


			}

			@Override
			public void selecting(int id, String text)
			{

			}
		});

	}
}
