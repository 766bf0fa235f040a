/*
 * Opens a web page inside the app: the URL and the title-bar text are read from ActArea under the
 * VideoNewsToFaxianWebView keys, and the page loads in a WebView with JavaScript on. Link taps
 * keep loading in the same WebView, a progress bar shows until loading reaches 100, the Back key
 * walks the page history before leaving, and tapping the title area finishes the activity.
 */
package com.valvolor.app.faxian;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActArea;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FaxianWebView extends Activity {
	
	private String path;
	private String url="";
	LinearLayout linear_title;
	ImageView BackOut;
	TextView naviTitle;
	TextView tv_title;
	WebView news_info_webview;
	ProgressBar pb;
    private RelativeLayout title1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_view);
		title1=(RelativeLayout) findViewById(R.id.title1);
		BackOut = (ImageView) findViewById(R.id.backBtn);
		naviTitle = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.titleTv);
		linear_title=(LinearLayout) findViewById(R.id.linear_title);
		url=ActArea.getVal("VideoNewsToFaxianWebView");
		ConnData.setTitle(this, title1);
		tv_title.setText(ActArea.getVal("VideoNewsToFaxianWebViewTitle"));
		news_info_webview = (WebView) findViewById(R.id.webview_about);
		pb = (ProgressBar) findViewById(R.id.loadDataProBar);
		linear_title.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FaxianWebView.this.finish();
			}
		});
		news_info_webview.getSettings().setJavaScriptEnabled(true);// 设置和JS交互
		news_info_webview.loadUrl(url);
		news_info_webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条显示在视图边缘并覆盖内容
		news_info_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				FaxianWebView.this.setProgress(progress);
				if (progress == 100) {
					view.setVisibility(View.VISIBLE);
					pb.setVisibility(ProgressBar.INVISIBLE);
				} else {
					view.setVisibility(View.VISIBLE);
					if (!pb.isShown())
						pb.setVisibility(ProgressBar.VISIBLE);
				}
				super.onProgressChanged(view, progress);
			}
		});
		news_info_webview.setWebViewClient(new WebViewClient() {
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of passing the URL to another app.
				view.loadUrl(url);//访问并显示网页中的内容
                return true;
            }

        });
	}
	
	/**
	 * Copies a stream byte by byte until read returns -1 and returns the bytes; the input stream
	 * is left open for the caller to close.
	 */
	private byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}
	
	public void onResume() {
		super.onResume();
		// Analytics record this screen under the page name Agreement, paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart( "Agreement" );
		MobclickAgent.onResume( this );
	}
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "Agreement" );
        MobclickAgent.onPause( this );
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first Back press with history steps back; held repeats or an empty history fall
        // through to the default handling.
        if ((news_info_webview.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	news_info_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
