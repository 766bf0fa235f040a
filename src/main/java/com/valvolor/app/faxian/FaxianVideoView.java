/*
 * Plays one video full screen. The window is made title-less and full screen before any content is
 * set. A VideoView with a MediaController is centred on a black FrameLayout, and playback starts
 * at the address read from ActArea "VideoNewsToFaxianVideoView". onResume and onPause report the
 * page start and end to analytics.
 */
package com.valvolor.app.faxian;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.core.memorry.ActArea;

/**
 * 视频资讯（type "2"）的播放页：全屏黑底，VideoView 播放 ActArea "VideoNewsToFaxianVideoView" 的地址。
 */
public class FaxianVideoView extends Activity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		// WRAP_CONTENT height with CENTER gravity leaves black bands above and below the video.
		frame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(frame);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(ActArea.getVal("VideoNewsToFaxianVideoView")));
		videoView.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FaxianVideoView");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FaxianVideoView");
		MobclickAgent.onPause(this);
	}
}
