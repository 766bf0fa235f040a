/*
 * Lets the user pick up to three fitness goals from five check boxes and hands the chosen goal
 * names back through ActList when the screen closes. onCreate builds the views, then initListener
 * creates the shared check listener, and initData attaches it, colours the boxes by
 * ConnData.userSex, and pre-checks earlier goals. Each checked box is tracked twice: its view id
 * in the shared ConnData.getGoal() list, which enforces the limit of three, and its Chinese goal
 * name in goalList, which is what gets returned. Both the confirm and back buttons return goalList
 * under "goalList" only when it is non-empty.
 */
package com.valvolor.app.personal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.utils.ValvoLorToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 修改健身目标页面
 * PackageName : com.valvolor.app.personal
 */
public class UpdateGoal extends Activity implements ActBackToUI {
	private RelativeLayout title1;
	private TextView backTv;
	private LinearLayout linear_title;
	private TextView titleTv, text_right;
	private ImageButton backBtn;
	private String url = ConnData.url + "index/recommendAccountList.htm?type=1";
	private List<HashMap<String, Object>> dataList;
	// 标志是哪个按钮被点击
	private int clickType;
	// 目标选项
	private CheckBox jianzhi,zengji,suxing,kangfu,tineng;
	/**
	 * Shared by all five boxes; it is created in initListener, so initListener must run before
	 * initData attaches it.
	 */
	private CompoundButton.OnCheckedChangeListener checklistener;

	/**
	 * Chinese names of the checked goals in the order they were checked, for example 增肌 then 减脂
	 * when the boxes are checked in that order.
	 */
	private ArrayList<String> goalList=new ArrayList<>();
	private HashMap<String,String> goalText=new HashMap<>();
	private TextView text_goal;

	private ArrayList<String> goalIndex=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.update_goal);
		initView();
		// initListener must come before initData, because initData attaches checklistener and
		// setChecked then fires it; in the reverse order the boxes would get a null listener and
		// no goal would be recorded.
		initListener();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterGoal");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterGoal");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		title1 = (RelativeLayout) findViewById(R.id.title1);
		titleTv = (TextView) findViewById(R.id.titleTv);
		text_right = (TextView) findViewById(R.id.text_right);
		text_goal=(TextView)findViewById(R.id.text_goal);

		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);

		jianzhi=(CheckBox)findViewById(R.id.jianzhi);
		zengji=(CheckBox)findViewById(R.id.zengji);
		suxing=(CheckBox)findViewById(R.id.suxing);
		kangfu=(CheckBox)findViewById(R.id.kangfu);
		tineng=(CheckBox)findViewById(R.id.tineng);
	}

	/**
	 * 初始化基础数据
	 */
	public void initData() {
		titleTv.setText("健身目标");
		text_right.setVisibility(View.GONE);
		ConnData.setTitle(this,title1);
		// Male users get the goal_btn_selector background with appmain text, everyone else
		// goal_btn_nv_selector with appNmain. The listener restores the same colour when a box is
		// unchecked, and turns the text white while it is checked.
		if( ConnData.userSex == true) {      //如果是男
			jianzhi.setBackgroundResource(R.drawable.goal_btn_selector);
			jianzhi.setTextColor(getResources().getColor(R.color.appmain));
			zengji.setBackgroundResource(R.drawable.goal_btn_selector);
			zengji.setTextColor(getResources().getColor(R.color.appmain));
			suxing.setBackgroundResource(R.drawable.goal_btn_selector);
			suxing.setTextColor(getResources().getColor(R.color.appmain));
			kangfu.setBackgroundResource(R.drawable.goal_btn_selector);
			kangfu.setTextColor(getResources().getColor(R.color.appmain));
			tineng.setBackgroundResource(R.drawable.goal_btn_selector);
			tineng.setTextColor(getResources().getColor(R.color.appmain));
		}else{     //如果是女
			jianzhi.setBackgroundResource(R.drawable.goal_btn_nv_selector);
			jianzhi.setTextColor(getResources().getColor(R.color.appNmain));
			zengji.setBackgroundResource(R.drawable.goal_btn_nv_selector);
			zengji.setTextColor(getResources().getColor(R.color.appNmain));
			suxing.setBackgroundResource(R.drawable.goal_btn_nv_selector);
			suxing.setTextColor(getResources().getColor(R.color.appNmain));
			kangfu.setBackgroundResource(R.drawable.goal_btn_nv_selector);
			kangfu.setTextColor(getResources().getColor(R.color.appNmain));
			tineng.setBackgroundResource(R.drawable.goal_btn_nv_selector);
			tineng.setTextColor(getResources().getColor(R.color.appNmain));
		}
		jianzhi.setOnCheckedChangeListener(checklistener);
		zengji.setOnCheckedChangeListener(checklistener);
		suxing.setOnCheckedChangeListener(checklistener);
		kangfu.setOnCheckedChangeListener(checklistener);
		tineng.setOnCheckedChangeListener(checklistener);
		// The screen is pushed onto ScreenManager's stack so the buttons can later close it with
		// popActivity.
		ScreenManager.pushActivity(this);
		text_right.setText("确定");
		setChecked();
	}

	/**
	 * 设置默认选项
	 */
	public void setChecked(){
		goalList.clear();
		// The shared id list must be emptied before pre-checking, because the listener only adds a
		// goal name when its id is not already there, so stale ids would leave goalList without
		// those names.
		ConnData.getGoal().clear();
		// A list must already be stored under "UpdateToGoalList", since contains is called on the
		// result without a null check.
		ArrayList<String> goalListUpdate=(ArrayList<String>)ActList.getList("UpdateToGoalList");
		// Each setChecked(true) fires checklistener, which fills both goal lists. With stored
		// goals 增肌, 减脂 and 塑形, goalList ends as those three in that order, and the shared list
		// holds three ids.
		if(goalListUpdate.contains("增肌")){
			zengji.setChecked(true);
		}
		if(goalListUpdate.contains("减脂")){
			jianzhi.setChecked(true);
		}
		if(goalListUpdate.contains("塑形")){
			suxing.setChecked(true);
		}
		if(goalListUpdate.contains("康复")){
			kangfu.setChecked(true);
		}
		if(goalListUpdate.contains("体能")){
			tineng.setChecked(true);
		}
	}

	/**
	 * 界面的监听事件设置
	 */
	public void initListener() {

		// Confirm and back behave the same: with at least one goal the names go to ActList under
		// "goalList" and the screen pops; with none a toast asks for at least one and the screen
		// stays open.
		text_right.setOnClickListener(new View.OnClickListener() {   //确定选中选项
			@Override
			public void onClick(View v) {
				if(goalList.size()>0) {
					ActList.addDataMap("goalList", goalList);
					ScreenManager.popActivity();
				}else {
					ValvoLorToast.showToast(UpdateGoal.this,"至少选择一项",1L);
				}
			}
		});

		// The back button also refuses to leave with no goal selected, so an empty selection is
		// never handed back.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(goalList.size()>0) {
					ActList.addDataMap("goalList", goalList);
					ScreenManager.popActivity();
				}else {
					ValvoLorToast.showToast(UpdateGoal.this,"至少选择一项",1L);
				}
			}
		});


		// 选项监听
		checklistener= new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("why",ConnData.getGoal().size()+"");
				if(jianzhi.isChecked()){
					// The limit check: with three ids already recorded, a newly checked box is
					// unchecked again and a toast shown. For example, with 增肌, 减脂 and 塑形 chosen,
					// ticking 康复 finds size 3 and no 康复 id, so it is reverted.
					if (ConnData.getGoal().size()==3 && !ConnData.getGoal().contains(R.id.jianzhi)){
						// setChecked(false) re-enters this listener; on that pass the box takes
						// the unchecked branch, whose removals find nothing to remove, so both
						// lists stay unchanged.
						jianzhi.setChecked(false);
						ValvoLorToast.showToast(UpdateGoal.this,"健身目标只能选三个，请去掉一个",1L);
					} else if(!ConnData.getGoal().contains(R.id.jianzhi)) {
						ConnData.getGoal().add(R.id.jianzhi);
						jianzhi.setTextColor(getResources().getColor(R.color.white));
						goalList.add("减脂");
					}
				}else{
					if( ConnData.userSex == true) {      //如果是男
						jianzhi.setTextColor(getResources().getColor(R.color.appmain));
					}else{    //如果是女
						jianzhi.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.jianzhi);
					goalList.remove("减脂");
				}

				// The remaining four boxes repeat the jianzhi logic with their own id and goal
				// name, so the lists stay in step for all five.
				if(zengji.isChecked()){
					if (ConnData.getGoal().size()==3&&!ConnData.getGoal().contains(R.id.zengji)){
						zengji.setChecked(false);
						Toast.makeText(UpdateGoal.this,"健身目标只能选三个，请去掉一个",Toast.LENGTH_SHORT).show();
					}  else if(!ConnData.getGoal().contains(R.id.zengji)) {
						ConnData.getGoal().add(R.id.zengji);
						zengji.setTextColor(getResources().getColor(R.color.white));
						goalList.add("增肌");
					}
				}else{
					if( ConnData.userSex == true) {      //如果是男
						zengji.setTextColor(getResources().getColor(R.color.appmain));
					}else{    //如果是女
						zengji.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.zengji);
					goalList.remove("增肌");
				}

				if(suxing.isChecked()){
					if (ConnData.getGoal().size()==3&&!ConnData.getGoal().contains(R.id.suxing)){
						suxing.setChecked(false);
						Toast.makeText(UpdateGoal.this,"健身目标只能选三个，请去掉一个",Toast.LENGTH_SHORT).show();
					}  else if(!ConnData.getGoal().contains(R.id.suxing)) {
						ConnData.getGoal().add(R.id.suxing);
						suxing.setTextColor(getResources().getColor(R.color.white));
						goalList.add("塑形");
					}
				}else{
					if( ConnData.userSex == true) {      //如果是男
						suxing.setTextColor(getResources().getColor(R.color.appmain));
					}else{    //如果是女
						suxing.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.suxing);
					goalList.remove("塑形");
				}
				if(kangfu.isChecked()){
					if (ConnData.getGoal().size()==3&&!ConnData.getGoal().contains(R.id.kangfu)){
						kangfu.setChecked(false);
						Toast.makeText(UpdateGoal.this,"健身目标只能选三个，请去掉一个",Toast.LENGTH_SHORT).show();
					}  else if(!ConnData.getGoal().contains(R.id.kangfu)) {
						ConnData.getGoal().add(R.id.kangfu);
						kangfu.setTextColor(getResources().getColor(R.color.white));
						goalList.add("康复");
					}
				}else{
					if( ConnData.userSex == true) {      //如果是男
						kangfu.setTextColor(getResources().getColor(R.color.appmain));
					}else{    //如果是女
						kangfu.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.kangfu);
					goalList.remove("康复");
				}
				if(tineng.isChecked()){
					if (ConnData.getGoal().size()==3&&!ConnData.getGoal().contains(R.id.tineng)){
						tineng.setChecked(false);
						Toast.makeText(UpdateGoal.this,"健身目标只能选三个，请去掉一个",Toast.LENGTH_SHORT).show();
					}  else if(!ConnData.getGoal().contains(R.id.tineng)) {
						ConnData.getGoal().add(R.id.tineng);
						tineng.setTextColor(getResources().getColor(R.color.white));
						goalList.add("体能");
					}
				}else{
					if( ConnData.userSex == true) {      //如果是男
						tineng.setTextColor(getResources().getColor(R.color.appmain));
					}else{    //如果是女
						tineng.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.tineng);
					goalList.remove("体能");
				}
			}
		};
	}

	/**
	 * 减少集合中数据
	 * @param temp
	 */
	public void removeView(int temp){
		for(int i=0;i<ConnData.getGoal().size();i++){
			if(temp== ConnData.getGoal().get(i)){
				ConnData.getGoal().remove(i);
				break;
			}
		}
	}
	@Override
	public void BackToUI(Object result) {
		if (result != null) {
			switch (clickType) {
				default:
					break;
			}
		}
	}

	@Override
	public void BackToUI(Object result, String flag) {

	}
}
