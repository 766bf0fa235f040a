package com.valvolor.app.personal.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolor.app.personal.core.tabs.GridViewWithHeaderBaseAdapter;

/**
 * 网格页：列表排成 3 列。
 */
public class DemoGridFragment extends DemoListFragment {

	@Override
	protected void initAdapter() {
		GridViewWithHeaderBaseAdapter adapter = new GridViewWithHeaderBaseAdapter(getActivity()) {
			@Override
			public int getItemCount() {
				return 30;
			}

			@Override
			protected View getItemView(int position, View convertView, ViewGroup parent) {
				TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getActivity());
				text.setText(String.valueOf(position));
				return text;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		};
		adapter.setNumColumns(3);
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}
}
