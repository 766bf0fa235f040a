/*
 * Static helpers that map an integer follow state to a follow button's icon and visibility, using
 * the wo_btn icon set for one layout and the woguanzhu set for the variant without a personal
 * page. States 0 and 4 show the add-follow icon chosen by ConnData.userSex, 1 the following icon,
 * 2 the mutual icon, and 3 hides the button. The show methods render a state; the click methods
 * toggle it and return the new state for the caller to keep.
 */
package com.valvolor.app.function;

import android.view.View;
import android.widget.ImageView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;

public class FollowLogic {	
	
	/**
	 * 判断点击关注状态
	 */
	public static void showFollowState(ImageView follow, int foucesType){
		// When logged out the view is left untouched; when logged in it is hidden first, so a
		// state outside 0 to 4 stays hidden.
		if(ConnData.loginState){
			follow.setVisibility(View.GONE);
			
			switch (foucesType) {
			case 0://加关注
				follow.setVisibility(View.VISIBLE);
				if(ConnData.userSex){
					follow.setImageResource(R.drawable.wo_btn_1_jiaguanzhu);
				}else{
					follow.setImageResource(R.drawable.wo_btn_0_jiaguanzhu);
				}
				break;

			case 1://取消关注
				follow.setVisibility(View.VISIBLE);
				follow.setImageResource(R.drawable.wo_btn_quxiaoguanzhu);
				break;
				
			case 2://相互关注
				follow.setVisibility(View.VISIBLE);
				follow.setImageResource(R.drawable.wo_btn_xianghuguanzhu);
				break;
				
			case 3://自己
				follow.setVisibility(View.GONE);
				break;
				
			case 4://加关注
				follow.setVisibility(View.VISIBLE);
				if(ConnData.userSex){
					follow.setImageResource(R.drawable.wo_btn_1_jiaguanzhu);
				}else{
					follow.setImageResource(R.drawable.wo_btn_0_jiaguanzhu);
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * 点击关注状态变化
	 */
	public static int clickFollowState(ImageView follow, int foucesType){
		
		// Toggles 0 with 1 and 2 with 4, e.g. a mutual follow (2) becomes 4 and shows add-follow,
		// and clicking again returns 2 with the mutual icon; state 3 or any other value is
		// returned unchanged with the image untouched.
		switch (foucesType) {
		
		case 0:	
			foucesType = 1;
			follow.setImageResource(R.drawable.wo_btn_quxiaoguanzhu);
			break;
			
		case 1:
			foucesType = 0;
			if(ConnData.userSex){
				follow.setImageResource(R.drawable.wo_btn_1_jiaguanzhu);
			}else{
				follow.setImageResource(R.drawable.wo_btn_0_jiaguanzhu);
			}
			break;
			
		case 2:
			foucesType = 4;
			if(ConnData.userSex){
				follow.setImageResource(R.drawable.wo_btn_1_jiaguanzhu);
			}else{
				follow.setImageResource(R.drawable.wo_btn_0_jiaguanzhu);
			}
			break;
			
		case 4:
			foucesType = 2;
			follow.setImageResource(R.drawable.wo_btn_xianghuguanzhu);
			break;
			
		}
		
		
		return foucesType;
	
	}
	
	
	/**
	 * 判断点击关注状态(无他人主页)
	 */
	public static void showNoPersonalFollowState(ImageView follow, int foucesType){
		// Unlike showFollowState, the button is made visible first, so an unknown state keeps
		// whatever image it had.
		if(ConnData.loginState){
			follow.setVisibility(View.VISIBLE);
			switch (foucesType) {
			case 0://加关注
				if(ConnData.userSex){
					follow.setImageResource(R.drawable.woguanzhu_jiaguanzhu);
				}else{
					follow.setImageResource(R.drawable.woguanzhu_jiaguanzhu_nv);
				}
				break;

			case 1://取消关注
				follow.setImageResource(R.drawable.woguanzhu_yiguanzhu);
				break;
				
			case 2://相互关注
				follow.setImageResource(R.drawable.woguanzhu_xianghuguanzhu);
				break;
				
			case 3://自己
				follow.setVisibility(View.GONE);
				break;
				
			case 4://加关注
				if(ConnData.userSex){
					follow.setImageResource(R.drawable.woguanzhu_jiaguanzhu);
				}else{
					follow.setImageResource(R.drawable.woguanzhu_jiaguanzhu_nv);
				}
				break;
				
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 点击关注状态变化(无他人主页)
	 */
	public static int clickNopersonalFollowState(ImageView follow, int foucesType){
		
		// Same transitions as clickFollowState, using the woguanzhu icons.
		switch (foucesType) {
		
		case 0:	
			foucesType = 1;
			follow.setImageResource(R.drawable.woguanzhu_yiguanzhu);
			
			break;
			
		case 1:
			foucesType = 0;
			if(ConnData.userSex){
				follow.setImageResource(R.drawable.woguanzhu_jiaguanzhu);
			}else{
				follow.setImageResource(R.drawable.woguanzhu_jiaguanzhu_nv);
			}
			break;
			
		case 2:
			foucesType = 4;
			if(ConnData.userSex){
				follow.setImageResource(R.drawable.woguanzhu_jiaguanzhu);
			}else{
				follow.setImageResource(R.drawable.woguanzhu_jiaguanzhu_nv);
			}
			break;
			
		case 4:
			foucesType = 2;
			follow.setImageResource(R.drawable.woguanzhu_xianghuguanzhu);
			break;
			
		}
		
		return foucesType;
	
	}
}
