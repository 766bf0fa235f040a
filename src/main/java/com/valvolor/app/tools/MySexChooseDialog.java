/*
 * A dialog around a SexPicker. onCreate shows the sexpickers layout and hands name to the picker's
 * setDefaultLocation. The choose button passes getSelectSex to the listener before dismissing the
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

public class MySexChooseDialog extends Dialog {
	private SexPicker sexPicker;
	EditText etName;
	private String name;
	private OnSexDialogListener sexDialogListener;

	public MySexChooseDialog(Context context,String name,OnSexDialogListener sexDialogListener) {
		super(context);
		this.name=name;
		this.sexDialogListener=sexDialogListener;
	}
	public interface OnSexDialogListener {
		public void back(String sex);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sexDialogListener.back(sexPicker.getSelectSex());
			MySexChooseDialog.this.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sexpickers);
		sexPicker = (SexPicker) findViewById(R.id.sexpicker);
		// Called after setContentView so the picker exists; name is passed to the picker
		// unchanged.
		sexPicker.setDefaultLocation(name);
		Button btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(clickListener);
	}

}
