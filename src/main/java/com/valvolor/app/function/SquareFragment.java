/*
 * Helper that lays the square_mask guide over a screen once rootView has been measured, and
 * removes it when its know button is tapped. opeanTheAssert waits 500 ms, then retries every 100
 * ms until rootView has a width, and adds a MyJobDetailsAssertFragment into containerId; that
 * fragment holds this helper for rootView's size and for hideTheAssert. The context must be a
 * FragmentActivity, as each transaction casts to it.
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

public class SquareFragment {
	
		
		//用于确定view的宽高
		private View rootView;
		private Fragment detailsAssertFragment;
		private Context context;
		private int containerId;
		private boolean showAssert = false;
		private View.OnClickListener clickListener;
		
		
		public SquareFragment(Context context, View rootView,int containerId){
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
					// Gives up without adding the mask if the activity is finishing.
					if (((FragmentActivity) context).isFinishing()) {
						return;
					}
					if (rootView.getWidth() > 0 ) {
						// The helper goes in through the constructor so the fragment can size the
						// mask and remove itself.
						detailsAssertFragment = new MyJobDetailsAssertFragment(SquareFragment.this, clickListener);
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
			private SquareFragment outer;
			/**
			 * This constructor leaves outer null; onCreateView then removes the fragment and shows
			 * nothing.
			 */
			public MyJobDetailsAssertFragment(){
			}
			public MyJobDetailsAssertFragment(SquareFragment outer, View.OnClickListener clickListener){
				this.outer = outer;
				this.clickListener = clickListener;
			}
			
			@Override
			public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
				if (outer == null) {
					// Without outer there is no size or hide path, so the fragment takes itself
					// out with a commit that tolerates state loss.
					getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
					return null;
				}
				View maskView = inflater.inflate(R.layout.square_mask, null) ;
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(outer.rootView.getWidth(),outer.rootView.getHeight())  ;
				maskView.setLayoutParams(lp) ;
				//了解按钮
				Button know = (Button) maskView.findViewById(R.id.know);
				know.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes the mask first, then forwards the tap to the listener from
						// setContextOnClickListener, which must already be set.
						outer.hideTheAssert() ;
						clickListener.onClick(v);
					}
				}); 
				outer.showAssert = true ;
				return maskView;
			}
		}
	}
