/*
 * Fragment that shows a login button and a register button. Each button first sets the ActArea
 * flag LoginTransitionToMine to "1" and then opens Login or RegisterPhone, and Login reads that
 * flag to decide where to go after a successful login.
 */
package com.valvolor.app.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.register.RegisterPhone;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.mytools.Act;

public class LoginTransition extends Fragment implements UIInterface {

	private View view;
	private Button transition_login;
	private Button transition_registe;
	private Context context;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the click handlers, which need a Context to start an activity.
		context = getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_transition, container, false);

		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		// view comes from onCreateView, which runs earlier, and initView must come before
		// initListener because the listeners attach to the buttons it finds.
		initView();
		initData();
		initListener();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initView() {
		transition_login = (Button) view.findViewById(R.id.transition_login);
		transition_registe = (Button) view.findViewById(R.id.transition_registe);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		// login
		transition_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before launching, so the flag is already in place when Login handles the
				// login result.
				ActArea.addVal("LoginTransitionToMine", "1");
				Act.lauchIntent(context, Login.class);
			}
		});

		// registe
		transition_registe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActArea.addVal("LoginTransitionToMine", "1");
				Act.lauchIntent(context, RegisterPhone.class);
			}
		});
		
	}

}
