/*
 * Runs the registration step where the user picks one to three fitness goals from five check
 * boxes, then submits them with the rest of the profile. Each check change re-evaluates all five
 * boxes, keeping the chosen view ids in the shared ConnData.getGoal() list and the goal labels, in
 * selection order, in goalList. Pressing next sends two requests through Connet. One is a GET for
 * recommended accounts, answered in BackToUI(Object). The other is a POST of the profile, answered
 * in BackToUI(Object, String) with flag "0". The first reply opens RegisterDaRen, and the second
 * refreshes and saves the cached personal data.
 */
package com.valvolor.app.register;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActListData;
import com.valvolor.app.utils.AccountRememberCtrl;
import com.valvolor.app.utils.LocalRememberCtrl;
import com.valvolor.app.utils.OtherToString;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健身目标	
 */
public class RegisterGoal extends Activity implements ActBackToUI{

	private RelativeLayout title1;
	private TextView titleTv;
	private ImageButton backBtn;
	private LinearLayout  linear_title;
	private TextView text_right,text_goal,tv_back;
	private CheckBox jianzhi,zengji,suxing,kangfu,tineng;
	private Map<String, Object> account;
	/**
	 * Chooses the branch in BackToUI(Object); it is set to 0 just before the recommended-accounts
	 * request.
	 */
	private int clickType;
	private List<HashMap<String, Object>> dataList;
	/**
	 * GET endpoint for the recommended account list shown on the next screen; its query fixes type
	 * to 1.
	 */
	private String url=ConnData.url+"index/recommendAccountList.htm?type=1";
	/**
	 * Labels of the checked goals in the order they were checked; joined into the cause field and
	 * used to pick the hint text.
	 */
	private ArrayList<String>goalList=new ArrayList<String>();
	/**
	 * Maps each goal label to the hint sentence shown in text_goal.
	 */
	private HashMap<String,String>goalText=new HashMap<String,String>();
	private OnCheckedChangeListener checklistener;
	private ArrayList<String>goalIndex=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消全屏
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.register_goal);
		// The goal id list is shared through ConnData, so it is emptied on entry; otherwise
		// earlier picks would count toward the three-item limit.
		ConnData.getGoal().clear();
		initView();
		// initListener must run before initData, because initData attaches checklistener to the
		// boxes; in the other order they would get a null listener.
		initListener();
		initData();
		
	}
	
	public void onResume() {
		super.onResume();
		// Page start and end events use the same page name, "RegisterGoal", so the pair matches up
		// in onPause.
		MobclickAgent.onPageStart("RegisterGoal"); 
    MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterGoal"); 
    MobclickAgent.onPause(this);
	}


	public void initView(){
		title1=(RelativeLayout) findViewById(R.id.title1);
		titleTv=(TextView) findViewById(R.id.titleTv);
		text_right=(TextView) findViewById(R.id.text_right);
		text_goal=(TextView) findViewById(R.id.text_goal);
		backBtn=(ImageButton) findViewById(R.id.backBtn);
		linear_title=(LinearLayout)findViewById(R.id.linear_title);
		jianzhi=(CheckBox)findViewById(R.id.jianzhi);
		zengji=(CheckBox)findViewById(R.id.zengji);
		suxing=(CheckBox)findViewById(R.id.suxing);
		kangfu=(CheckBox)findViewById(R.id.kangfu);
		tineng=(CheckBox)findViewById(R.id.tineng);
	}
	public void initData(){
		titleTv.setText("健身目标");
		text_right.setVisibility(View.VISIBLE);
		
		account=ConnData.getPernol();
		ConnData.setTitle(this, title1);
		// userSex true selects the goal_btn_selector and appmain colour, and false selects the nv
		// variants; the listener restores the same colour when a box is unchecked.
		if(ConnData.userSex){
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
			}else{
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
			
			goalText.put("增肌", "突破极限，你需要高强度力量训练加营养。");
			goalText.put("减脂", "同样是健身，你的脂肪为何总甩不掉。");
			goalText.put("塑形", "塑造完美体形，你需要专业的指导。");
			goalText.put("康复", "快速恢复，坚持和科学的训练方法才是最重要的。");
			goalText.put("体能", "力量、耐力、速度、柔韧性、协调能力、反应速度，全方位提升你的身体素质。");
			// Registers this screen on the ScreenManager stack so that the back handler can pop
			// it.
			ScreenManager.pushActivity(this);
		
		text_right.setText("下一步");
	}
	public void initListener(){
		
		//下一步
		text_right.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Joins the labels with single spaces and no trailing space, e.g. [减脂, 塑形] becomes
				// "减脂 塑形".
				String str = "";
				for(int i=0;i<goalList.size();i++){
				if(i==goalList.size()-1) str+=goalList.get(i);
				else str+=goalList.get(i)+" ";
				}
				if(goalList.size()>0){
				clickType=0;
				// The reply comes back through BackToUI(Object) with clickType 0, which stores the
				// list and opens RegisterDaRen.
				Connet.getGetData(RegisterGoal.this, RegisterGoal.this, url);
				// If the stored first-search flag is empty or "false", the window switches to full
				// screen before moving on.
				if(Tools.isStrEmpty(LocalRememberCtrl.getFirstSearch(RegisterGoal.this))||"false".equals(LocalRememberCtrl.getFirstSearch(RegisterGoal.this))){
					
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							   WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("accountId", ConnData.getId());
				map.put("nickname",ActArea.getVal("nickname"));
				map.put("gender", ActArea.getVal("gender"));
				map.put("stature", ActArea.getVal("stature"));
				map.put("weight", ActArea.getVal("weight"));
				map.put("birthday", ActArea.getVal("birthday"));
				map.put("signature", ActArea.getVal("signature"));
				map.put("cause", str);
				map.put("addr", ActArea.getVal("addr"));
				// The flag "0" routes the reply to case 0 of BackToUI(Object, String); the other
				// fields come from values cached in ActArea on earlier steps.
				Connet.getPostData(RegisterGoal.this, RegisterGoal.this, map, ConnData.getUrl() + "account/update/information.htm","0");
				
				}else{
					ValvoLorToast.showToast(RegisterGoal.this,"至少选择一项",1L);
				}
				}
		});
		//点击返回
		linear_title.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Clears the shared selection so the next visit starts empty, then pops this
				// screen off the ScreenManager stack.
				ConnData.getGoal().clear();
				ScreenManager.popActivity();
			}
		});
		
		checklistener = new CompoundButton.OnCheckedChangeListener() {
			
			// Ignores which button fired and re-checks all five boxes each time, so the goal list
			// and goalList are brought in line with every box's current state.
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				Log.i("why", ConnData.getGoal().size()+"");
				if(jianzhi.isChecked()){
					// A fourth pick is refused by unchecking the box. setChecked(false) fires this
					// listener again, and the nested pass takes the unchecked branch, where there
					// is nothing to remove. Duration 0 is Toast.LENGTH_SHORT.
					if(ConnData.getGoal().size()==3&&!ConnData.getGoal().contains(R.id.jianzhi)){
						
						jianzhi.setChecked(false);
						Toast.makeText(RegisterGoal.this, "最多选择三项，至少选择一项", 0).show();
					}else	if(!ConnData.getGoal().contains(R.id.jianzhi)){
						ConnData.getGoal().add(R.id.jianzhi);
						jianzhi.setTextColor(getResources().getColor(R.color.white));
						goalList.add("减脂");
						
					}
				}else{
					if(ConnData.userSex){
						jianzhi.setTextColor(getResources().getColor(R.color.appmain));
					}else{
						jianzhi.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.jianzhi);
					goalList.remove("减脂");
				}
				
                if(zengji.isChecked()){
                	if(ConnData.getGoal().size()==3&&!ConnData.getGoal().contains(R.id.zengji)){
						
						zengji.setChecked(false);
						Toast.makeText(RegisterGoal.this, "最多选择三项，至少选择一项", 0).show();
					}else	if(!ConnData.getGoal().contains(R.id.zengji)){
						ConnData.getGoal().add(R.id.zengji);
						zengji.setTextColor(getResources().getColor(R.color.white));
						goalList.add("增肌");
					}
				}else{
					if(ConnData.userSex){
						zengji.setTextColor(getResources().getColor(R.color.appmain));
					}else{
						zengji.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.zengji);
					goalList.remove("增肌");
				}
				
                if(suxing.isChecked()){
                	if(ConnData.getGoal().size()==3&&!ConnData.getGoal().contains(R.id.suxing)){
						
						suxing.setChecked(false);
						Toast.makeText(RegisterGoal.this, "最多选择三项，至少选择一项", 0).show();
					}else	if(!ConnData.getGoal().contains(R.id.suxing)){
						ConnData.getGoal().add(R.id.suxing);
						suxing.setTextColor(getResources().getColor(R.color.white));
						goalList.add("塑形");
					}
				}else{
					if(ConnData.userSex){
						suxing.setTextColor(getResources().getColor(R.color.appmain));
					}else{
						suxing.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.suxing);
					goalList.remove("塑形");
				}
				
                if(kangfu.isChecked()){
                	if(ConnData.getGoal().size()==3&&!ConnData.getGoal().contains(R.id.kangfu)){
						
						kangfu.setChecked(false);
						Toast.makeText(RegisterGoal.this, "最多选择三项，至少选择一项", 0).show();
					}else	if(!ConnData.getGoal().contains(R.id.kangfu)){
						ConnData.getGoal().add(R.id.kangfu);
						kangfu.setTextColor(getResources().getColor(R.color.white));
						goalList.add("康复");
					}
				}else{
					if(ConnData.userSex){
						kangfu.setTextColor(getResources().getColor(R.color.appmain));
					}else{
						kangfu.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.kangfu);
					goalList.remove("康复");
				}
				
                if(tineng.isChecked()){
                	if(ConnData.getGoal().size()==3&&!ConnData.getGoal().contains(R.id.tineng)){
						
						tineng.setChecked(false);
						Toast.makeText(RegisterGoal.this, "最多选择三项，至少选择一项", 0).show();
					}else	if(!ConnData.getGoal().contains(R.id.tineng)){
						ConnData.getGoal().add(R.id.tineng);
						tineng.setTextColor(getResources().getColor(R.color.white));
						goalList.add("体能");
					}
				}else{
					if(ConnData.userSex){
						
						tineng.setTextColor(getResources().getColor(R.color.appmain));
					}else{
						tineng.setTextColor(getResources().getColor(R.color.appNmain));
					}
					removeView(R.id.tineng);
					goalList.remove("体能");
				}
				
				// Shows the hint for the most recently checked goal. For example, after checking
				// 减脂 and then 塑形, goalList ends in 塑形 and that sentence appears.
				if(ConnData.getGoal().size()>0&&ConnData.getGoal().size()<=3){
					text_goal.setText(goalText.get(goalList.get(goalList.size()-1)));
				}
			}
		};
	}
    
	//从已选目标中移除该选项
	public void removeView(int temp) {
		// Removes only the first entry equal to the given view id; the break ends the loop at
		// once, since the removal shifts the later indices.
		for(int i=0;i<ConnData.getGoal().size();i++){
			if(temp==ConnData.getGoal().get(i)){
				ConnData.getGoal().remove(i);
				break;
		}
		}
	}
	private void loadImage(ImageView imageView, String thumbnailUrl) {
		
	}
	
	/**
	 * Copies seven profile fields from dataMap into account, which is the map taken from
	 * ConnData.getPernol() in initData, and returns that same map. Every key must be present, or
	 * toString on null throws.
	 */
	public Map<String, Object> localSave(HashMap<String, Object> dataMap){
		
			account.put("nickname", dataMap.get("nickname").toString());
			account.put("signature", dataMap.get("signature").toString());
			account.put("birthdayStr", dataMap.get("birthdayStr").toString());
			account.put("stature",dataMap.get("stature").toString());
			account.put("weight", dataMap.get("weight").toString());
			account.put("addr", dataMap.get("addr").toString());
			account.put("cause", dataMap.get("cause").toString());
			
			return account;
	}
	/**
	 * Handles the recommended-accounts reply. A null result does nothing, and only clickType 0 is
	 * handled: the list is stored under "RegisterDaRen" for the next screen to read.
	 */
	public void BackToUI(Object result) {
		if(result!=null){
			
			switch(clickType){
		case 0 :
			//推荐达人账户列表
			dataList=(List<HashMap<String, Object>>) result;
			ActListData.addDataMap("RegisterDaRen", dataList);
			Act.lauchIntent(this, RegisterDaRen.class);
			break;
		}
		}
		
	}
	@Override
	public void BackToUI(Object result, String flag) {
		// Handles the profile-update reply. For flag "0" it copies the returned profile fields
		// into the shared personal map.
		if(!ConnData.JudgeNull(result)){
			
			switch (Integer.parseInt(flag)) {
				
			case 0:
				
				HashMap<String,Object>dataMap=(HashMap<String, Object>) result;
				ConnData.getPernol().put("nickname", dataMap.get("nickname").toString());
				ConnData.getPernol().put("birthday", dataMap.get("birthday").toString());
				ConnData.getPernol().put("weight", dataMap.get("weight").toString());
				ConnData.getPernol().put("age", dataMap.get("age").toString());
				ConnData.getPernol().put("birthdayStr", dataMap.get("birthdayStr").toString());
				ConnData.getPernol().put("signature", dataMap.get("signature").toString());
				ConnData.getPernol().put("thigh", dataMap.get("thigh").toString());
				ConnData.getPernol().put("addr",dataMap.get("addr").toString());
				// A gender of "0" sets userSex false and "1" sets it true; any other value leaves
				// both the map entry and userSex unchanged.
				if("0".equals(dataMap.get("gender").toString())){
					ConnData.getPernol().put("gender", "0");
					ConnData.userSex= false;
				}else if("1".equals(dataMap.get("gender").toString())){
					ConnData.getPernol().put("gender", "1");
					ConnData.userSex= true;
				}
				// Persists the updated personal map as a string and marks the user logged in, so
				// the completed registration carries over.
				AccountRememberCtrl.savePersonal(RegisterGoal.this, OtherToString.OtherToStrings(ConnData.getPernol()));
				ConnData.loginState=true;
				break;
			}
		}
	}
}
