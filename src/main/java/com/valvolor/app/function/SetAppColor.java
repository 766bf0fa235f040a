/*
 * Colours a view's text with appmain when ConnData.userSex is true and with appNmain otherwise;
 * views that are not TextViews are left unchanged.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;

/**
 * 根据性别设置全局APP色调
 */
public class SetAppColor {
	
	public static void setingColor(View currentView, Context context){
		if(currentView instanceof TextView){
			if(ConnData.userSex){
				((TextView)currentView).setTextColor(context.getResources().getColor(R.color.appmain));
			}else{
				((TextView)currentView).setTextColor(context.getResources().getColor(R.color.appNmain));
			}
		}
	}
}
