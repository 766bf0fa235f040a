/*
 * Serves as the tag handler for Html.fromHtml and acts only on the closing body tag, when the
 * whole text is already in output. It then attaches clickable spans: one over the leading topic
 * word, and one over each occurrence of every @nickname from joinsM. Each click stores ids through
 * ActArea and launches the matching screen.
 */
package com.valvolor.app.function;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.faxian.FaxianDetails;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.mytools.Act;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动态文字里的可点部分：开头的话题（tagId 不为空或 "0" 时，文字到第一个空格）打开话题页，
 * joinsM 里每个被 @ 的人（"@昵称"）打开他的主页。
 * Html.fromHtml 给整段文字补上 body 标签，body 结束时整段文字都已在 output 里。
 */
public class MxgsaTagHandler implements Html.TagHandler {

	private Context context;
	private ArrayList<HashMap<String, Object>> joinsM;
	private String tagId;

	public MxgsaTagHandler(Context context, ArrayList<HashMap<String, Object>> joinsM, String tagId) {
		this.context = context;
		this.joinsM = joinsM;
		this.tagId = tagId;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (opening || !"body".equalsIgnoreCase(tag)) {
			return;
		}
		String text = output.toString();
		// Besides the JudgeNull check, a tagId of 0 or empty text also skips the topic link.
		if (!ConnData.JudgeNull(tagId) && !"0".equals(tagId) && text.length() > 0) {
			int end = text.indexOf(' ');
			// Without a space, the whole text becomes the topic. For example, "#Travel today"
			// links only "#Travel".
			if (end < 0) {
				end = text.length();
			}
			final String tagText = text.substring(0, end);
			output.setSpan(new TagSpan() {
				public void onClick(View widget) {
					ActArea.addVal("FaxianDetailsID", tagId);
					ActArea.addVal("FaxianDetailsText", tagText);
					Act.lauchIntent(context, FaxianDetails.class);
				}
			}, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (joinsM == null) {
			return;
		}
		for (final HashMap<String, Object> person : joinsM) {
			String name = "@" + person.get("nickname");
			// Each search resumes after the end of the last match, so every non-overlapping
			// mention gets its own span. For example, @Ann appearing twice yields two spans.
			for (int i = text.indexOf(name); i >= 0; i = text.indexOf(name, i + name.length())) {
				output.setSpan(new TagSpan() {
					public void onClick(View widget) {
						// The id entry must be present, since toString is called on it when the
						// click fires.
						ActArea.addVal("PersonalCenter", person.get("id").toString());
						ActArea.addVal("PersonalCenterType", String.valueOf(person.get("type")));
						Act.lauchIntent(context, PersonalCenter.class);
					}
				}, i, i + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/** 主题色、不带下划线 */
	private abstract class TagSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			// The colour follows ConnData.userSex: appmain when true, appNmain otherwise.
			ds.setColor(context.getResources().getColor(ConnData.userSex ? R.color.appmain : R.color.appNmain));
			ds.setUnderlineText(false);
		}
	}
}
