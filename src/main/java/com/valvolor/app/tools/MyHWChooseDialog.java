/*
 * A dialog around an HWPicker. onCreate shows the hwpickers layout and hooks up the choose button,
 * which passes the selected height and weight to the listener and then dismisses the dialog.
 */
package com.valvolor.app.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvolor.app.R;

public class MyHWChooseDialog extends Dialog {
	private HWPicker hwPicker;
	EditText etName;
	private String name;
	private OnHWDialogListener hwDialogListener;

	public MyHWChooseDialog(Context context,String name,OnHWDialogListener hwDialogListener) {
		super(context);
		this.name=name;
		this.hwDialogListener=hwDialogListener;
	}
	public interface OnHWDialogListener {
		public void back(String high,String weight);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hwDialogListener.back(hwPicker.getSelectHigh(),hwPicker.getSelectWeight());
			MyHWChooseDialog.this.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hwpickers);
		// No preset is applied, so the wheels open at the picker's own starting indexes and the
		// stored name is never read.
		hwPicker = (HWPicker) findViewById(R.id.hwpicker);
		Button btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(clickListener);
	}

}
