/*
 * Helper, not itself a Fragment, that lays a guide mask over a screen once a given root view has
 * been measured. opeanTheAssert waits 500 ms, then polls every 100 ms until rootView has a width,
 * and adds a MyJobDetailsAssertFragment into containerId; the mask is sized to rootView, and its
 * know button removes it through hideTheAssert and then calls the listener from
 * setContextOnClickListener. The context must be a FragmentActivity, since every transaction casts
 * to it.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvolor.app.R;

public class DarenFragment {
	
	//用于确定view的宽高
	private View rootView;
	private Fragment detailsAssertFragment;
	private Context context;
	private int containerId;
	private boolean showAssert = false;
	private View.OnClickListener clickListener;
	
	
	public DarenFragment(Context context, View rootView,int containerId){
		this.rootView = rootView;
		this.context = context;
		this.containerId = containerId;
	}

	public void setContextOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void opeanTheAssert(){
		final Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stops polling once the activity is finishing, so no transaction starts on a
				// closing screen.
				if (((FragmentActivity) context).isFinishing()) {
					return;
				}
				if (rootView.getWidth() > 0 ) {
					MyJobDetailsAssertFragment assertFragment = new MyJobDetailsAssertFragment(clickListener);
					// owner is assigned after construction because the fragment reads rootView and
					// hideTheAssert through it.
					assertFragment.owner = DarenFragment.this;
					detailsAssertFragment = assertFragment;
					((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(containerId, detailsAssertFragment).commitAllowingStateLoss() ;
				} else {
					mHandler.postDelayed(this, 100);
				}
			}
		}, 500);	
	}
	
	/**
	 * 运营引导隐藏
	 */
	private void hideTheAssert(){
		((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(detailsAssertFragment).commit();
		showAssert = false ;
	}
	
	
	/**
	 * @see MyJobDetailsAssertFragment()运营引导面板
	 */
	public static class MyJobDetailsAssertFragment extends Fragment{
		private View.OnClickListener clickListener;
		private DarenFragment owner;
		/**
		 * With this constructor owner stays null, so onCreateView returns no view.
		 */
		public MyJobDetailsAssertFragment(){
		}
		public MyJobDetailsAssertFragment(View.OnClickListener clickListener){
			this.clickListener = clickListener;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
			if (owner == null) {
				return null;
			}
			View maskView = inflater.inflate(R.layout.search_mask, null) ;
			// The mask takes rootView's measured size, whose width the polling has already seen as
			// non-zero.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(owner.rootView.getWidth(),owner.rootView.getHeight())  ;
			maskView.setLayoutParams(lp) ;
			//了解按钮
			Button know = (Button) maskView.findViewById(R.id.know);
			know.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					owner.hideTheAssert() ;
					// The mask is removed before the listener runs; the listener must have been
					// set, since it is called unconditionally.
					clickListener.onClick(v);
				}
			}); 
			owner.showAssert = true ;
			return maskView;
		}
	}
}
