/*
 * Adds nothing to FlowLayout; its single constructor only forwards the context and XML attributes.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行的标签布局(签名选择、发布页标签),与 FlowLayout 相同。
 */
public class LineBreakLayout extends FlowLayout {

	public LineBreakLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
