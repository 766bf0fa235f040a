/*
 * About screen in a window without a title. The shared title bar's back area closes it, and a
 * WebView shows the app name and version as inline HTML. Page starts and ends are reported to
 * MobclickAgent in onResume and onPause.
 */
package com.valvolor.app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.mytools.Act;

/**
 * 关于：同 register.Agreement 的页面（about_view），内容是应用名和版本号。
 */
public class About extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_view);
		ConnData.setTitle(this, (RelativeLayout) findViewById(R.id.title1));
		((TextView) findViewById(R.id.titleTv)).setText("关于约汗");
		// Nothing loads on this page, so the title bar's progress indicator is hidden.
		findViewById(R.id.loadDataProBar).setVisibility(View.INVISIBLE);
		findViewById(R.id.linear_title).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				About.this.finish();
			}
		});
		WebView webview_about = (WebView) findViewById(R.id.webview_about);
		// The HTML is built from local strings with no base URL, so no network request is made for
		// it.
		webview_about.loadDataWithBaseURL(null, "<div style=\"text-align:center;padding-top:40px\"><h3>"
				+ getString(R.string.app_name) + "</h3><p>版本 " + Act.getVerName(this) + "</p></div>",
				"text/html", "utf-8", null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause, and the two must stay in step.
		MobclickAgent.onPageStart("About");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("About");
		MobclickAgent.onPause(this);
	}
}
