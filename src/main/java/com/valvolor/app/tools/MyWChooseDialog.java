/*
 * A dialog around a WPicker. onCreate shows the wpickers layout and presets the picker from name.
 * The choose button passes the picker's selected weight to the listener, then dismisses the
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

public class MyWChooseDialog extends Dialog {
	private WPicker wPicker;
	EditText etName;
	private String name;
	private OnWDialogListener wDialogListener;

	public MyWChooseDialog(Context context,String name,OnWDialogListener wDialogListener) {
		super(context);
		this.name=name;
		this.wDialogListener=wDialogListener;
	}
	public interface OnWDialogListener {
		public void back(String weight);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			wDialogListener.back(wPicker.getSelectWeight());
			MyWChooseDialog.this.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wpickers);
		wPicker = (WPicker) findViewById(R.id.wpicker);
		Button btn_choose = (Button) findViewById(R.id.btn_choose);
		// Runs after setContentView so the picker exists; name is handed over unchanged.
		wPicker.setDefaultLocation(name);
		btn_choose.setOnClickListener(clickListener);
	}

}
