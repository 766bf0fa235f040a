/*
 * A province and city picker made of two wheels. The constructor loads the province list, and
 * onFinishInflate fills both wheels and wires their listeners. The current choice is kept in
 * selectProvince and selectCity for the getters. Stopping the province wheel reloads the city
 * wheel with that province's cities; stopping the city wheel only updates selectCity.
 * setDefaultLocation uses both wheels, so it must run after onFinishInflate.
 */
package com.valvolor.app.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valvolor.app.R;
import com.valvolor.app.function.WheelView;
import com.valvolor.app.utils.AreaDataUtil;

import java.util.ArrayList;

public class CityPicker  extends LinearLayout{

	private static final int REFRESH_VIEW = 0x001;
	private WheelView mProvincePicker, mCityPicker;
	private AreaDataUtil mAreaDataUtil;

	private String selectProvince;
	private String selectCity;

	/**
	 * Both trackers start at -1, which no wheel index takes, so the first stop on any entry,
	 * including index 0, passes the repeat check in its listener.
	 */
	private int mCurrProvinceIndex = -1;
	private int mTemCityIndex = -1;
	private ArrayList<String> mProvinceList = new ArrayList<String>();

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Loading here fills mProvinceList before onFinishInflate reads its first entry.
		getAreaInfo();
	}

	private void getAreaInfo() {
		mAreaDataUtil = new AreaDataUtil();
		mProvinceList = mAreaDataUtil.getProvinces();
	}

	public String getSelectProvince()
	{
		return selectProvince;
	}
	public String getSelectCity()
	{
		return selectCity;
	}

	/**
	 * Positions come from indexOf, which gives -1 for a name not in its list; that -1 is passed to
	 * setDefault unchanged.
	 */
	public void setDefaultLocation(String selectProvince,String selectCity)
	{
		int locationSelectProvince=mProvinceList.indexOf(selectProvince);
		int locationSelectCity=mAreaDataUtil.getCitysByProvince(selectProvince).indexOf(selectCity);
		mProvincePicker.setDefault(locationSelectProvince);
		mCityPicker.setData(mAreaDataUtil.getCitysByProvince(selectProvince));
		mCityPicker.setDefault(locationSelectCity);
		this.selectProvince=selectProvince;
		this.selectCity=selectCity;
	}

	 
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		mProvincePicker = (WheelView) findViewById(R.id.province);
		mCityPicker = (WheelView) findViewById(R.id.city);
		
		
		mProvincePicker.setData(mProvinceList);
		mProvincePicker.setDefault(0);
		// The province list must hold at least one entry, or get(0) throws.
		String defaultProvince = mProvinceList.get(0);
		mCityPicker.setData(mAreaDataUtil.getCitysByProvince(defaultProvince));
		mCityPicker.setDefault(0);
		selectProvince = defaultProvince;
		selectCity = mCityPicker.getSelectedText();

		mProvincePicker.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void endSelect(int id, String text) {
				// A repeated stop on the same province is ignored, so the city wheel is not reset
				// each time.
				if(text.equals("") || text == null || mCurrProvinceIndex == id) 
				{
					return;
				}	
				mCurrProvinceIndex = id;		
				selectProvince = mProvincePicker.getSelectedText();
				if(null == selectProvince || selectProvince.equals(""))
				{
					return;
				}
				ArrayList<String> mCityList = mAreaDataUtil.getCitysByProvince(mProvinceList.get(id));
				if(mCityList.size() == 0 )
				{
					return;
				}
				mCityPicker.setData(mCityList);
				// Reset so the first stop on the new city list is not dropped as a repeat of an
				// index from the previous province.
				mTemCityIndex = -1;
				// With more than one city the second entry is preselected; for example, a list of
				// 3 cities shows index 1, and a single-city list shows index 0.
				if (mCityList.size()>1)
				{
					mCityPicker.setDefault(1);
					selectCity = mCityPicker.getSelectedText();
				}
				else
				{
					mCityPicker.setDefault(0);
					selectCity = mCityPicker.getSelectedText();
				}
			}
			
			@Override
			public void selecting(int id, String text) {
			}
		});
		
		mCityPicker.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void endSelect(int id, String text) 
			{
				if(text.equals("") || text == null || mTemCityIndex== id)
				{
					return;
				}
				mTemCityIndex=id;
				selectCity = mCityPicker.getSelectedText();
				if(null == selectCity || selectCity.equals(""))
				{
					return;
				}
				// When the reported index is greater than the list size, the wheel is moved back
				// to the last entry (size - 1).
				int cityId=Integer.valueOf(mCityPicker.getListSize());
				if (id>cityId)
				{
					mCityPicker.setDefault(cityId-1);
				}
			}
			
			@Override
			public void selecting(int id, String text) 
			{

			}
		});
	}
}
