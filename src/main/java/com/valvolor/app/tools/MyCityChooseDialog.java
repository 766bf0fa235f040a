/*
 * A dialog around a CityPicker. onCreate shows the citypickers layout and presets the picker from
 * name. The choose button reports the chosen province and city to the listener and closes the
 * dialog.
 */
package com.valvolor.app.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvolor.app.R;

public class MyCityChooseDialog extends Dialog {
	private CityPicker cityPicker;
	EditText etName;
	private String name;
	private OnCityDialogListener cityDialogListener;

	public MyCityChooseDialog(Context context,String name,OnCityDialogListener cityDialogListener) {
		super(context);
		this.name=name;
		this.cityDialogListener=cityDialogListener;
	}

	public interface OnCityDialogListener {
		public void back(String selectProvince,String selectCity);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cityDialogListener.back(cityPicker.getSelectProvince(),cityPicker.getSelectCity());
			MyCityChooseDialog.this.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citypickers);
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		// name is expected as a province and a city joined by a full-width comma. Anything that
		// does not split into exactly two parts leaves the picker on its first province and city.
		String[] arrTemp=name.split("，");
		if (arrTemp.length==2)
		{
			cityPicker.setDefaultLocation(arrTemp[0],arrTemp[1]);
		}
		Button btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(clickListener);
	}

}
