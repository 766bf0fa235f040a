/*
 * Birthday picker dialog with year, month and day wheels built in code. onCreate parses the start
 * date and fills the years from 1940 to the current year, the months 1 to 12 and the days of the
 * start month. It lays the three wheels side by side above an OK button. Changing the year or
 * month rebuilds the day wheel. OK sends the selected texts, joined by dashes, to the listener and
 * dismisses the dialog. The wheel fields are set only in onCreate, so both listeners rely on it
 * having run.
 */
package com.valvolor.app.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvolor.app.function.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 生日选择：年、月、日三个滚轮，date 为 {"1990","1","1"} 这样的起始值，back 回 "1990-1-1"。
 * 同 citypickers 的样子（白底、滚轮、确定按钮），界面在代码里搭。
 */
public class MyChooseDialog extends Dialog {
	private WheelView yearPicker, monthPicker, dayPicker;
	private String[] date;
	private OnChooseDialogListener chooseDialogListener;

	public MyChooseDialog(Context context, String[] date, OnChooseDialogListener chooseDialogListener) {
		super(context);
		this.date = date;
		this.chooseDialogListener = chooseDialogListener;
	}

	public interface OnChooseDialogListener {
		public void back(String date);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// There is no zero padding: 1990, 2 and 8 give "1990-2-8".
			chooseDialogListener.back(yearPicker.getSelectedText() + "-" + monthPicker.getSelectedText()
					+ "-" + dayPicker.getSelectedText());
			MyChooseDialog.this.dismiss();
		}
	};

	// 年或月变了，日的滚轮换成那个月的天数，原来的日超出时停在月底
	private WheelView.OnSelectListener selectListener = new WheelView.OnSelectListener() {
		@Override
		public void endSelect(int id, String text) {
			// The day is read before its data is replaced. Example: with 31 selected and the month
			// changed to 2 in 1990, days has 28 entries, and min(31, 28) - 1 = 27 is the index of
			// "28".
			int day = Integer.parseInt(dayPicker.getSelectedText());
			ArrayList<String> days = days(Integer.parseInt(yearPicker.getSelectedText()),
					Integer.parseInt(monthPicker.getSelectedText()));
			dayPicker.setData(days);
			dayPicker.setDefault(Math.min(day, days.size()) - 1);
		}

		@Override
		public void selecting(int id, String text) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing or non-numeric parts fall back to 1990, 1 and 1.
		int year = part(0, 1990), month = part(1, 1), day = part(2, 1);
		ArrayList<String> years = new ArrayList<String>();
		for (int i = 1940; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
			years.add(String.valueOf(i));
		}
		ArrayList<String> months = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			months.add(String.valueOf(i));
		}
		LinearLayout wheels = new LinearLayout(getContext());
		// A year outside 1940 to the current year is not in the list, so indexOf gives -1 for it.
		yearPicker = addWheel(wheels, years, years.indexOf(String.valueOf(year)));
		monthPicker = addWheel(wheels, months, month - 1);
		dayPicker = addWheel(wheels, days(year, month), day - 1);
		yearPicker.setOnSelectListener(selectListener);
		monthPicker.setOnSelectListener(selectListener);

		Button btn_choose = new Button(getContext());
		btn_choose.setText("确定");
		btn_choose.setOnClickListener(clickListener);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(wheels);
		root.addView(btn_choose, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(root);
	}

	private WheelView addWheel(LinearLayout parent, ArrayList<String> data, int index) {
		WheelView wheel = new WheelView(getContext());
		wheel.setData(data);
		wheel.setDefault(index);
		// 160 dp in pixels, e.g. 320 at density 2. Width 0 with weight 1 gives each wheel a third
		// of the row.
		int height = (int) (160 * getContext().getResources().getDisplayMetrics().density);
		parent.addView(wheel, new LinearLayout.LayoutParams(0, height, 1));
		return wheel;
	}

	/** 起始日期的第 i 段，缺了或不是数字时用 def */
	private int part(int i, int def) {
		try {
			return Integer.parseInt(date[i].trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static ArrayList<String> days(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Day 1 is set together with the month, so the lenient calendar cannot roll over into the
		// next month when today is, say, the 31st. getActualMaximum then gives the month's length,
		// e.g. 29 for 2000-2 and 28 for 1900-2.
		c.set(year, month - 1, 1);
		ArrayList<String> days = new ArrayList<String>();
		for (int i = 1; i <= c.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			days.add(String.valueOf(i));
		}
		return days;
	}
}
