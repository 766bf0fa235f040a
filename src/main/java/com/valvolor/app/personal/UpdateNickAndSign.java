/*
 * Edits either the nickname or the personal signature, depending on the mode "1" or "2" read from
 * ActArea under "MineToNickSign". initData sets the title, hint and maximum length (15 or 20
 * characters) and fills in the text passed under "rl_update_nick_sign". Leaving through the
 * title-bar area or the hidden save text stores the trimmed text under "NickToMine" or
 * "SignToMine" and pops the screen. A text watcher shows how many characters are left and toggles
 * the clear icon.
 */
package com.valvolor.app.personal;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.ui.interFace.UIInterface;

/**
 * 修改个性签名和昵称页面
 */
public class UpdateNickAndSign extends Activity implements UIInterface, ActBackToUI {
	private TextView titleTv, text_right,update_nick_sign_description,update_nick_sign_number_tv;
	private RelativeLayout title1;
	private LinearLayout linear_title;
	private EditText update_nick;
	private ImageButton backBtn;
	private ImageView update_nick_sign_delete;
	/**
	 * Character limit of the current mode: 15 for a nickname, 20 for a signature, and 0 when the
	 * mode is neither, in which case no length filter is set.
	 */
	private int wordNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_nick_sign);
		initView();
		// initData runs before initListener, so filling in the preset text does not fire the text
		// watcher; the counter and clear icon are only updated on the first edit.
		initData();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UpdateNickAndSign");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateNickAndSign");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		titleTv = (TextView) findViewById(R.id.titleTv);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		text_right = (TextView) findViewById(R.id.text_right);
		// The save text is hidden, so in practice the title-bar click listener is the way out.
		text_right.setVisibility(View.GONE);
		text_right.setText("保存");
		update_nick_sign_description=(TextView)findViewById(R.id.update_nick_sign_description);
		update_nick_sign_number_tv=(TextView)findViewById(R.id.update_nick_sign_number_tv);
		update_nick_sign_delete=(ImageView)findViewById(R.id.update_nick_sign_delete);
		update_nick=(EditText) findViewById(R.id.update_nick);
		ConnData.setTitle(this,title1);
		ScreenManager.pushActivity(this);
	}

	@Override
	public void initData() {
		if("1".equals(ActArea.getVal("MineToNickSign"))){  //如果跳转到的是编辑昵称页面。文本区提示语由昵称相关提示
			titleTv.setText("昵称");
			update_nick_sign_description.setText("可填写中英文、数字、下划线，限15个汉字");
			wordNumber=15;
			// LengthFilter counts characters, so 15 Chinese characters or 15 Latin letters both
			// reach the limit. Because the filter is set before setText, a longer preset text is
			// cut to the limit.
			InputFilter[] filters = {new InputFilter.LengthFilter(wordNumber)};
			update_nick.setFilters(filters);
			update_nick.setHint("修改昵称");
		}else if("2".equals(ActArea.getVal("MineToNickSign"))){  //如果跳转到的是编辑个性签名页面。文本区提示语由个性签名相关提示
			titleTv.setText("个性签名");
			update_nick_sign_description.setText("限20个字");
			update_nick.setHint("个性签名");
			wordNumber=20;
			InputFilter[] filters = {new InputFilter.LengthFilter(wordNumber)};
			update_nick.setFilters(filters);
		}
		update_nick.setText(ActArea.getVal("rl_update_nick_sign"));    //显示上个页面传递过来的EditText中的内容
		// Places the cursor after the preset text so typing continues at its end.
		update_nick.setSelection(update_nick.getText().length());
	}

	@Override
	public void initListener() {


		//返回
		linear_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed before it is stored; in any mode other than "1" or "2"
				// nothing is stored and the screen simply closes.
				if ("1".equals(ActArea.getVal("MineToNickSign"))) {   //如果传递过来的是昵称
					ActArea.addVal("NickToMine",update_nick.getText().toString().trim());     //将昵称传出去让mine显示
				}else if("2".equals(ActArea.getVal("MineToNickSign"))){   //如果传递过来的是个性签名
					ActArea.addVal("SignToMine",update_nick.getText().toString().trim());
				}
				ScreenManager.popActivity();
			}
		});

		//保存--跟返回的点击事件一样的
		text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(ActArea.getVal("MineToNickSign"))) {
					ActArea.addVal("NickToMine",update_nick.getText().toString().trim());
				}else if("2".equals(ActArea.getVal("MineToNickSign"))){
					ActArea.addVal("SignToMine",update_nick.getText().toString().trim());
				}

				ScreenManager.popActivity();
			}
		});

		//EditText改变监听
		update_nick.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//还可以输入的字数
				update_nick_sign_number_tv.setText((wordNumber-update_nick.getText().toString().length())+"");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With any text the clear icon and counter are shown; an empty field hides both,
				// using INVISIBLE so the layout keeps their space.
				if(update_nick.length()>0){
					update_nick_sign_delete.setVisibility(View.VISIBLE);
					update_nick_sign_number_tv.setVisibility(View.VISIBLE);
				}else {
					update_nick_sign_delete.setVisibility(View.INVISIBLE);
					update_nick_sign_number_tv.setVisibility(View.INVISIBLE);
				}
			}
		});

		update_nick_sign_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the field fires the text watcher, which resets the counter to the full
				// limit and hides the icon and counter.
				update_nick.setText("");
			}
		});
	}

	@Override
	public void BackToUI(Object result) {
	}

	@Override
	public void BackToUI(Object result, String flag) {

	}

}
