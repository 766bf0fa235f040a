/*
 * Lets the user edit one category of the account's interest tags, with the category read from
 * ActArea "UpdateSignType". Values 0 to 7 are handled. The category's choices are fetched on every
 * resume and the ones the account holds are checked. The user can toggle up to 10, create a new
 * tag from typed text, and save. Each Connet call passes a flag string that picks the case in
 * BackToUI(result, flag): 0 loads the list, 1 records a created tag, 2 follows the delete request
 * and sends the save, and 3 stores the saved tags and closes. The click handlers and those replies
 * share the selection map, the id list, the delete queue and the created-id list.
 */
package com.valvolor.app.personal;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.UserData;
import com.valvolor.app.adapter.personal.UpdateSignAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.SetAppColor;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.StringToMapAndList;
import com.valvolor.app.utils.ValvoLorToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//编辑兴趣标签界面
public class UpdateSign extends Activity implements UIInterface,ActBackToUI {
	// 获取数据的请求地址
	private String getUrl = ConnData.url
			+ "account/getInterstsByType.htm?type=";
	/**
	 * Posted with "type" and "interestIds" only after the delete request replies "保存".
	 */
	private String saveUrl=ConnData.url+"account/updateAccountInterest.htm";
	/**
	 * Posted with "type" and "des" to create a tag from the typed text; the reply comes back under
	 * flag "1".
	 */
	private String addUrl = ConnData.url + "account/addInterest.htm";
	/**
	 * Used with flag "2" for two purposes: removing unchecked held tags, and discarding tags
	 * created on this screen.
	 */
	private String deleteUrl=ConnData.url+"account/delInterest.htm";
	/**
	 * Holds the latest reply map for flags 1 and 3.
	 */
	private HashMap<String, Object> dataMap = new HashMap<String, Object>();
	/**
	 * Maps each checked tag id to its accountId. Its size enforces the limit of 10, and it is also
	 * handed to the adapter.
	 */
	private HashMap<String, Object> selectedUpdateSignDataMap=new HashMap<>();
	/**
	 * Ordered ids that the save request sends as "interestIds".
	 */
	private List<String> selecteDataList=new ArrayList<>();
	private List<HashMap<String, Object>> dataList = new ArrayList<>();
	private List<HashMap<String, Object>> updateSignList=new ArrayList<>();
	/**
	 * Ids of tags the account held but the user unchecked; list reloads skip re-checking them.
	 */
	private List<String> deleteUpdateSignList=new ArrayList<String>();
	private List<HashMap<String, Object>> backUpdateSignList=new ArrayList<>();
	private List<String> backUpdateSignListID=new ArrayList<>();
	/**
	 * Set once a tag has been created here; after that, leaving the screen asks whether to save.
	 */
	private boolean addFlag=false;
	private TextView titleTv,text_right;
	private RelativeLayout title1;
	private LinearLayout linear_title;
	private CustomListView update_sign_list;
	private View headView;
	private TextView update_sign_textview,update_sign_edittext;
	private UpdateSignAdapter updateSignAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_sign);
		// Must run before initData, which uses the views found here.
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateSign");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the category list on each resume; the reply arrives as flag "0".
		Connet.getGetData(this, this, getUrl + ActArea.getVal("UpdateSignType"),
				"0");
		MobclickAgent.onPageStart("UpdateSign");
		MobclickAgent.onResume(this);
	}
	@Override
	public void initView() {
		titleTv = (TextView) findViewById(R.id.titleTv);
		text_right=(TextView) findViewById(R.id.text_right);
		title1 = (RelativeLayout) findViewById(R.id.title1);
		linear_title=(LinearLayout) findViewById(R.id.linear_title);
		update_sign_list=(CustomListView) findViewById(R.id.update_sign_list);
		// The header carries the text input and the add button, and initData attaches it to the
		// list.
		headView=LayoutInflater.from(this).inflate(R.layout.update_sign_head, null);
		update_sign_textview=(TextView) headView.findViewById(R.id.update_sign_textview);
		update_sign_edittext=(TextView) headView.findViewById(R.id.update_sign_edittext);
		ConnData.setTitle(this, title1);
		ScreenManager.pushActivity(this);
		
	}

	@Override
	public void initData() {
		text_right.setText("保存");
		text_right.setVisibility(View.VISIBLE);
		//设定分割线的高度
		update_sign_list.setDividerHeight(0);
		//设定不能刷新加载跟自动加载
		update_sign_list.setCanRefresh(false);
		update_sign_list.setCanLoadMore(false);
		update_sign_list.setAutoLoadMore(false);
		update_sign_list.addHeaderView(headView);
		// A value outside 0 to 7 leaves updateSignList as the empty list and the title unset.
		switch (Integer.parseInt(ActArea.getVal("UpdateSignType"))) {
		case 0:
			updateSignList= UserData.getInstance(this).labelList;
			titleTv.setText("标签");
			break;
		case 1:
			updateSignList=UserData.getInstance(this).cookList;
			titleTv.setText("美食");
			break;
		case 2:
			updateSignList=UserData.getInstance(this).musicList;
			titleTv.setText("音乐");
			break;
		case 3:
			updateSignList=UserData.getInstance(this).movieList;
			titleTv.setText("电影");
			break;
		case 4:
			updateSignList=UserData.getInstance(this).bookList;
			titleTv.setText("书籍");
			break;
		case 5:
			updateSignList=UserData.getInstance(this).triveList;
			titleTv.setText("旅行");
			break;
		case 6:
			updateSignList=UserData.getInstance(this).sportList;
			titleTv.setText("运动");
			break;
		case 7:
			updateSignList=UserData.getInstance(this).satisfiedList;
			titleTv.setText("满意的部位");
			break;
		default:
			break;
		}
		// Seeds the selection from the stored tags. For example, stored ids 5 and 9 give the map
		// {5, 9} and the list [5, 9].
		for (int i = 0; i < updateSignList.size(); i++) {
			selectedUpdateSignDataMap.put(updateSignList.get(i).get("id").toString(), updateSignList.get(i).get("accountId"));
			selecteDataList.add(updateSignList.get(i).get("id").toString());
		}
		// The adapter starts with the empty dataList; case 0 of BackToUI later replaces its mList.
		updateSignAdapter=new UpdateSignAdapter(UpdateSign.this, dataList, selectedUpdateSignDataMap);
		update_sign_list.setAdapter(updateSignAdapter);
		
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no created tags, the title bar closes the screen at once.
				if (!addFlag) {
					ScreenManager.popActivity();
				}else {
					new DialogMgr(UpdateSign.this, "提示", "您的资料未保存，是否保存后再退出", "不保存", "保存", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// "不保存" asks the server to delete the tags created here, then closes
							// without waiting for the reply.
							sendDeleteList();
							ScreenManager.popActivity();
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Added interests that are still selected and missing from the selection
							// are put back before saving, then the delete request runs and its "保存"
							// reply continues to the save request.
							for (String addedId : backUpdateSignListID) {
								if (selectedUpdateSignDataMap.containsKey(addedId) && !selecteDataList.contains(addedId)) {
									selecteDataList.add(addedId);
								}
							}
							Map<String, String> dataMap=new HashMap<String, String>();
							dataMap.put("ids", StringToMapAndList.ListToString(deleteUpdateSignList));
							dataMap.put("sade", "保存");
							Connet.getPostData(UpdateSign.this, UpdateSign.this, dataMap, deleteUrl, "2");
						}
					},"");
				}
			}
		} );
		text_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving always goes through the delete request first, even when the queue is
				// empty; its "保存" reply in case 2 starts the save.
				Map<String, String> dataMap=new HashMap<String, String>();
				dataMap.put("ids", StringToMapAndList.ListToString(deleteUpdateSignList));
				dataMap.put("sade", "保存");
				Connet.getPostData(UpdateSign.this, UpdateSign.this, dataMap, deleteUrl, "2");
			}
		});
		update_sign_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed text is checked, so input made only of spaces shows the toast and
				// nothing is posted.
				if (ConnData.JudgeNull(update_sign_edittext.getText().toString().trim())) {
					ValvoLorToast.showToast(UpdateSign.this, "请输入标签", 1L);
				}else {
					Map<String, String> dataMap=new HashMap<String, String>();
					dataMap.put("type", ActArea.getVal("UpdateSignType"));
					dataMap.put("des", update_sign_edittext.getText().toString().trim());
					Connet.getPostData(UpdateSign.this, UpdateSign.this, dataMap, addUrl, "1");
				}
			}
		});
		update_sign_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The add button takes the app colour while there is text and turns gray when the
				// input is empty.
				if (s.length()>0) {
					SetAppColor.setingColor(update_sign_textview, UpdateSign.this);
				}else {
					update_sign_textview.setTextColor(getResources().getColor(R.color.gray));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		update_sign_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 去掉列表头部占用的位置
				int i=position-2;
				ImageView imageView=(ImageView) view.findViewById(R.id.update_sign_selected_iv);
				// A checked tag becomes unchecked; an unchecked tag becomes checked unless the
				// limit is reached.
				if (selectedUpdateSignDataMap.containsKey(dataList.get(i).get("id").toString())) {
					imageView.setVisibility(View.GONE);
					selectedUpdateSignDataMap.remove(dataList.get(i).get("id").toString());
					selecteDataList.remove(dataList.get(i).get("id").toString());
					// Only tags held by the account (accountId not "0") are queued for deletion;
					// others are just dropped from the selection.
					if (!"0".equals(dataList.get(i).get("accountId").toString())) {
						deleteUpdateSignList.add(dataList.get(i).get("id").toString());
					}
				}else {
					// The map's size is the count, so the eleventh check is refused; unchecking is
					// always allowed.
					if (selectedUpdateSignDataMap.size()==10) {
						ValvoLorToast.showToast(UpdateSign.this, "最多选10个", 1L);
					}else {
						imageView.setVisibility(View.VISIBLE);
						// The check icon depends on ConnData.userSex.
						if (ConnData.userSex) {
							imageView.setImageResource(R.drawable.update_sign_selected);
						}else {
							imageView.setImageResource(R.drawable.bianjibiaoqianduigounv);
						}
						selectedUpdateSignDataMap.put(dataList.get(i).get("id").toString(), dataList.get(i).get("accountId").toString());
						selecteDataList.add(dataList.get(i).get("id").toString());
						// Checking a tag again removes it from the delete queue, so unchecking and
						// rechecking sends no delete.
						deleteUpdateSignList.remove(dataList.get(i).get("id").toString());
					}
				}
			}
		});
	}
	/**
	 * Posts the ids created on this screen with "删除". That reply is not "保存", so case 2 starts no
	 * save.
	 */
	private void sendDeleteList() {
		Map<String, String> dataMap=new HashMap<String, String>();
		dataMap.put("ids", StringToMapAndList.ListToString(backUpdateSignListID));
		dataMap.put("sade", "删除");
		Connet.getPostData(UpdateSign.this, UpdateSign.this, dataMap, deleteUrl, "2");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// With no created tags the back key behaves normally; otherwise the dialog is shown
			// and returning true consumes the key.
			if (!addFlag) {
				return super.onKeyDown(keyCode, event);
			}else {
				new DialogMgr(UpdateSign.this, "提示", "您的资料未保存，是否保存后再退出", "不保存", "保存", new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						sendDeleteList();
						ScreenManager.popActivity();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					}
				},"");
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void BackToUI(Object result) {

	}

	@Override
	public void BackToUI(Object result, String flag) {
		// Results that JudgeNull rejects are ignored for every flag.
		if (!ConnData.JudgeNull(result)) {
			switch (Integer.parseInt(flag)) {
			case 0:
				// Replaces dataList with the fetched choices before held tags are merged into the
				// selection.
				dataList = (List<HashMap<String,Object>>) result;
				for (int i = 0; i < dataList.size(); i++) {
					
					// An accountId other than "0" marks an interest the account already holds;
					// these are merged into the selection map each time the list reloads, unless
					// queued for delete.
					if (!"0".equals(dataList.get(i).get("accountId").toString()) && !deleteUpdateSignList.contains(dataList.get(i).get("id").toString())) {
						selectedUpdateSignDataMap.put(dataList.get(i).get("id").toString(), dataList.get(i).get("accountId").toString());
					}
				}
				if (dataList!=null) {
					// Points the adapter at the new list and redraws it.
					updateSignAdapter.mList=dataList;
					updateSignAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				dataMap = (HashMap<String, Object>) result;
				// A created tag with reply id 42 is appended to backUpdateSignList,
				// backUpdateSignListID and selecteDataList. The input is cleared and the list is
				// refetched so the tag appears.
				backUpdateSignList.add(dataMap);
				backUpdateSignListID.add(dataMap.get("id").toString());
				selecteDataList.add(dataMap.get("id").toString());
				update_sign_edittext.setText("");
				Connet.getGetData(this, this, getUrl + ActArea.getVal("UpdateSignType"),
						"0");
				// From here on, leaving the screen shows the save prompt.
				addFlag=true;
				break;
			case 2:
				// Only the "保存" reply continues to the save; the "删除" reply from sendDeleteList
				// does nothing here.
				if ("保存".equals(result)) {
					update_sign_edittext.setText("");
					// Stores "1" under "UpdateSignToUpdateMineInfo" in ActArea.
					ActArea.addVal("UpdateSignToUpdateMineInfo", "1");
					Map<String, String> dataMap=new HashMap<String, String>();
					dataMap.put("type", ActArea.getVal("UpdateSignType"));
					// Checked ids are joined for the request when the list is non-empty and its
					// first id is not null-like. Otherwise an empty "interestIds" is sent, which
					// saves no tags for the category.
					if (selecteDataList!=null&&selecteDataList.size()!=0&&!ConnData.JudgeNull(selecteDataList.get(0))) {
						dataMap.put("interestIds", StringToMapAndList.ListToString(selecteDataList));
						Connet.getPostData(UpdateSign.this, UpdateSign.this, dataMap, saveUrl, "3");
					}else {
						dataMap.put("interestIds", "");
						Connet.getPostData(UpdateSign.this, UpdateSign.this, dataMap, saveUrl, "3");
					}
				}
				break;
			case 3:	
				dataMap = (HashMap<String, Object>) result;
				// The saved reply is written to UserData and the tag lists are rebuilt before the
				// screen closes.
				UserData.getInstance(UpdateSign.this).saveUpdateSignData(dataMap);
				UserData.getInstance(UpdateSign.this).initUpdateSign();
				ScreenManager.popActivity();
				break;
			default:
				break;
			}
		}
	}
}
