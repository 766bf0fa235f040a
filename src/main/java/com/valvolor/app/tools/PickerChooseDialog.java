/*
 * A general single-list picker dialog. The constructor only stores its arguments, and onCreate
 * passes the list, the default value, name, selectHigh and the unit flag to the PickerView. The
 * choose button sends the view's getSelectHigh result to the listener and dismisses the dialog.
 */
package com.valvolor.app.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvolor.app.R;

import java.util.ArrayList;

public class PickerChooseDialog extends Dialog {
	private PickerView pickerview;
	EditText etName;
	private String name;
	private String selectHigh;
	private ArrayList<String> list;
	private String Default;
	private boolean isShow;
	private OnPickerDialogListener pickerDialogListener;

	public PickerChooseDialog(Context context,boolean isShow,String name,String selectHigh,String Default,ArrayList<String> list, OnPickerDialogListener pickerDialogListener) {
		super(context);
		this.name=name;
		this.selectHigh=selectHigh;
		this.list=list;
		this.Default=Default;
		this.pickerDialogListener=pickerDialogListener;
		this.isShow=isShow;
	}
	public interface OnPickerDialogListener {
		public void back(String selected);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pickerDialogListener.back(pickerview.getSelectHigh());
			PickerChooseDialog.this.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickerviews);
		pickerview = (PickerView) findViewById(R.id.pickerview);
		// The list reaches the view twice: through setData here and again as the first argument of
		// setDefaultLocation.
		pickerview.setData(list);
		pickerview.setDefaultLocation(list,Default,name);
		pickerview.setSelectHigh(selectHigh);
		pickerview.setUnitShow(isShow);
		Button btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(clickListener);
	}

}
