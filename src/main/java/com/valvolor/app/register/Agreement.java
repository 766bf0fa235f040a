/*
 * Shows a screen that loads a bundled HTML agreement from the app's assets into a WebView, under a
 * title bar whose back area closes the activity. A chrome client drives a progress bar while the
 * page loads. A WebView client keeps every followed link inside the same WebView. The back key
 * steps back through the WebView's history before falling through to the default handling, and
 * resume and pause report page start and end to the analytics agent.
 */
package com.valvolor.app.register;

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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Agreement extends Activity {
	ImageView BackOut;
	TextView naviTitle,tv_title;
	WebView news_info_webview;
	private RelativeLayout title1;
	private String url = "file:///android_asset/url/yonghuxieyi.htm";
	private String path;
	LinearLayout linear_title;
	ProgressBar pb;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.about_view);
		title1 = (RelativeLayout)findViewById(R.id.title1);		
		BackOut = (ImageView)findViewById(R.id.backBtn);
		naviTitle = (TextView)findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.titleTv);
		linear_title=(LinearLayout) findViewById(R.id.linear_title);
		ConnData.setTitle(Agreement.this,title1);
		tv_title.setText("约汗用户协议");
		news_info_webview = (WebView) findViewById(R.id.webview_about);
		pb = (ProgressBar)findViewById(R.id.loadDataProBar);
		linear_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            	Agreement.this.finish();
            }
        });
		news_info_webview.getSettings().setJavaScriptEnabled(true);
		news_info_webview.loadUrl(url);
		news_info_webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，惹网页WebView自适应其剧，请使用这个
		news_info_webview.setWebChromeClient(new WebChromeClient() { 
			          @Override 
			          public void onProgressChanged(WebView view, int newProgress) { 
			              Agreement.this.setProgress(newProgress);
			              // At 100 the page is done and the bar is hidden; any lower value makes
			              // the bar visible again only if it is not already shown.
			              if(newProgress == 100){
								view.setVisibility(view.VISIBLE);
								pb.setVisibility(View.INVISIBLE);
							}else{
								view.setVisibility(view.VISIBLE);
								if (!pb.isShown()) {
									pb.setVisibility(View.VISIBLE);
								}
							}
			              super.onProgressChanged(view, newProgress); 
		              } 
		          }); 
		 
		 news_info_webview.setWebViewClient(new WebViewClient() { 
			 @Override 
			 public boolean shouldOverrideUrlLoading(WebView view,String url){
			 //强制跳转本页面 
			 view.loadUrl(url); 
			 // Returning true tells the WebView that the host handled the URL, so the loadUrl
			 // above replaces the default handling and the link opens here.
			 return true; 
			 } 
			 });
	}
	
		//从输入流里读取二进制数据，并存放到指定的数组中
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
  
			@Override
			public void onResume() {
				super.onResume();
				// Pairs with onPageEnd in onPause; each page start must be matched by an end under
				// the same name "Agreement".
				MobclickAgent.onPageStart("Agreement");
				MobclickAgent.onResume(this);
			}

			@Override
			public void onPause() {
				super.onPause();
				MobclickAgent.onPageEnd("Agreement");
				MobclickAgent.onPause(this);
			}
			
			public boolean onKeyDown(int keyCode, KeyEvent event) {  
			    // Only a first, non-repeated back press with history left goes back a page; a held
			    // key or an empty history falls through to the default, which closes the activity.
			    if ((news_info_webview.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {  
			    	news_info_webview.goBack();     // goBack()表示返回WebView的上一页面  
			        return true;  
			    } 			   
			    return super.onKeyDown(keyCode, event);  
			}
		
		
}
