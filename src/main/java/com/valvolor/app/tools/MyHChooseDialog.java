/*
 * A dialog around an HPicker. onCreate shows the hpickers layout and moves the wheel to the height
 * in name. The choose button passes the selected height to the listener, then dismisses the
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

public class MyHChooseDialog extends Dialog {
	private HPicker hPicker;
	EditText etName;
	private String name;
	private OnHDialogListener hDialogListener;

	public MyHChooseDialog(Context context,String name,OnHDialogListener hDialogListener) {
		super(context);
		this.name=name;
		this.hDialogListener=hDialogListener;
	}
	public interface OnHDialogListener {
		public void back(String high);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hDialogListener.back(hPicker.getSelectHigh());
			MyHChooseDialog.this.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpickers);
		hPicker = (HPicker) findViewById(R.id.hpicker);
		// Runs after setContentView, whose inflation builds the picker's wheel. A name not in the
		// height list leaves the wheel at index 50.
		hPicker.setDefaultLocation(name);
		Button btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(clickListener);
	}

}
