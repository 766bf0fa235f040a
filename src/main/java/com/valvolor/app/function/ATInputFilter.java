/*
 * Reacts to a single typed '@' by passing InviteOthersList to Act.lauchIntent and returning an
 * empty string, which drops the character; returning null keeps all other input.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.valvolor.app.inviteothers.InviteOthersList;
import com.valvolor.mytools.Act;

/**
 * 输入框里敲一个 @ 时打开好友列表；@ 本身不留下，选中的 " @名字 " 由页面的 onResume 接在文字后面。
 */
public class ATInputFilter implements InputFilter {

	private Context context;

	public ATInputFilter(Context context) {
		this.context = context;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Only a one-character insert counts, so pasted text containing @ passes through
		// unchanged.
		if (end - start == 1 && source.charAt(start) == '@') {
			Act.lauchIntent(context, InviteOthersList.class);
			return "";
		}
		return null;
	}
}
