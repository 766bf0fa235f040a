/*
 * A dialog that shows the hwpickers layout with an HWPicker. Its choose button sends the height
 * and weight chosen there to this class's own OnHWDialogListener and closes the dialog.
 */
package com.valvolor.app.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvolor.app.R;

public class MyLocationChooseDialog extends Dialog {
	private HWPicker hwPicker;
	EditText etName;
	private String name;
	private OnHWDialogListener hwDialogListener;

	public MyLocationChooseDialog(Context context, String name, OnHWDialogListener hwDialogListener) {
		super(context);
		this.name=name;
		this.hwDialogListener=hwDialogListener;
	}
	/**
	 * Declared apart from the listener in MyHWChooseDialog, so callers must implement this nested
	 * type to use this dialog.
	 */
	public interface OnHWDialogListener {
		public void back(String high,String weight);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hwDialogListener.back(hwPicker.getSelectHigh(),hwPicker.getSelectWeight());
			MyLocationChooseDialog.this.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hwpickers);
		hwPicker = (HWPicker) findViewById(R.id.hwpicker);
		Button btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(clickListener);
	}

}
