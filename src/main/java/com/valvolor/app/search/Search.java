/*
 * An account search screen with two tabs, coach (type 1) and expert (type 0). Each tab loads a
 * recommended list when the search box is empty and runs a paged search on the typed text
 * otherwise. The tab can be switched by tapping it or by a horizontal fling anywhere on screen,
 * and a cursor image slides under the chosen tab. Requests go through Connet. Tagged responses
 * arrive in the two-argument BackToUI: the first coach list and the follow list. Untagged ones
 * arrive in the one-argument BackToUI, which reads them according to the shared clickType field.
 * Follow ids are added to ConnData's focus list and the adapter is redrawn.
 */
package com.valvolor.app.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.search.SearchAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.function.CoachAndMasterViewpager;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 * 
 * */
public class Search extends Activity implements ActBackToUI,
		View.OnTouchListener, GestureDetector.OnGestureListener {
	private int index;// 页码
	/**
	 * Read only by the load-more listener. It starts at 1, and nothing shown sets it to 0, the
	 * value that means there is no next page.
	 */
	private int nextPageFlag = 1;// 判断是否有下一页
	private List<HashMap<String, Object>> dataList;
	private HashMap<String, Object> dataMap;
	private CustomListView search_list;
	private SearchAdapter searchAdapter;
	private TextView jiaolian_search, daren_search, btn_cancle_search;
	private EditText et_search;
	private ImageView iv_search_delete;// 删除
	private LinearLayout linear_title;

	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Holds the view id of the selected tab, not a position, because changeSide compares it
	 * against R.id values. It starts on the coach tab to match the cursor's first placement.
	 */
	private int currIndex = R.id.jiaolian_search;// 当前页卡编号

	CoachAndMasterViewpager pager = null;

	// 手势
	private int verticalMinDistance = 180;
	/**
	 * Together with verticalMinDistance, this gates onFling. A fling counts only when horizontal
	 * travel exceeds 180 px, horizontal speed exceeds 10, and horizontal speed exceeds vertical
	 * speed.
	 */
	private int minVelocity = 10;
	private GestureDetector mGestureDetector;

	// 与服务器数据
	private String jiaolianUrl = ConnData.url
			+ "index/recommendAccountList.htm?type=1";// 教练数据
	/**
	 * The type values here, 1 for coach and 0 for expert, are the same ones sent as "type" in the
	 * search POST body and kept in coachAndDaren.
	 */
	private String darenUrl = ConnData.url
			+ "index/recommendAccountList.htm?type=0";// 达人数据
	private String searchUrl = ConnData.url + "index/searchAccount.htm";// 搜索结果
	private RelativeLayout search_top;
	private RelativeLayout title_kong;

	// 获取关系列表
	private String urlFocus = ConnData.url
			+ "account/getFriendsList.htm?AacountId=" + ConnData.getId();
	// 辨别获取的是达人还是教练的数据
	private String coachAndDaren;

	// 判断当前页面是显示数据还是搜索数据
	private boolean flag = true;
	// TextView没有数据时显示
	private TextView no_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		// Set before any listener exists, so a keyboard search made before touching a tab searches
		// coaches.
		coachAndDaren = "1";
		initView();
		if (ConnData.userSex) {
			NoStatusBar.init(Search.this, R.color.appaggravationmain);
			search_top.setBackgroundColor(getResources().getColor(
					R.color.appaggravationmain));

		} else {
			search_top.setBackgroundColor(getResources().getColor(
					R.color.appaggravationmain));
			NoStatusBar.init(Search.this, R.color.appaggravationmain);

		}
		if (ConnData.loginState) {
			// Tags the follow-list request with flag "4" so BackToUI reads its response as a list
			// of id maps.
			Connet.getGetData(this, Search.this, urlFocus, "4");
		}
		// The tag "2" sends this response to the two-argument BackToUI. That method swaps the rows
		// inside the adapter that initData creates below, rather than building a new adapter.
		Connet.getGetData(this, Search.this, jiaolianUrl, "2");
		initGesture();
		initListener();
		initData();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Search");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		overridePendingTransition(R.anim.push_up_in, R.anim.activity_stay);
		super.onStart();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_stay, R.anim.push_up_out);
	}

	@Override
	protected void onResume() {
		// Unlike onCreate, this also colours title_kong, and it runs on every return to the
		// screen.
		if (ConnData.userSex) {
			NoStatusBar.init(Search.this, R.color.appaggravationmain);
			search_top.setBackgroundColor(getResources().getColor(
					R.color.appaggravationmain));
			title_kong.setBackgroundColor(getResources().getColor(
					R.color.appaggravationmain));
		} else {
			search_top.setBackgroundColor(getResources().getColor(
					R.color.appaggravationmain));
			title_kong.setBackgroundColor(getResources().getColor(
					R.color.appaggravationmain));
			NoStatusBar.init(Search.this, R.color.appaggravationmain);
		}

		if (ConnData.loginState) { // 如果已经登陆则获取关注列表

			Connet.getGetData(this, Search.this, urlFocus, "4");

		}

		// The follow list is requested again on each resume, so ids followed on other screens
		// reach ConnData's focus list.
		super.onResume();
		MobclickAgent.onPageStart("Search");
		MobclickAgent.onResume(this);
	}

	public void initView() {

		title_kong = (RelativeLayout) findViewById(R.id.title_kong);
		search_list = (CustomListView) findViewById(R.id.search_list);
		jiaolian_search = (TextView) findViewById(R.id.jiaolian_search);
		daren_search = (TextView) findViewById(R.id.daren_search);
		btn_cancle_search = (TextView) findViewById(R.id.btn_cancle_search);
		cursor = (ImageView) findViewById(R.id.cursor);
		et_search = (EditText) findViewById(R.id.et_search);
		iv_search_delete = (ImageView) findViewById(R.id.iv_search_delete);
		search_top = (RelativeLayout) findViewById(R.id.search_top);
		no_result = (TextView) findViewById(R.id.no_result);

		// 判断是男是女设置背景
		if (ConnData.userSex) {
			cursor.setImageResource(R.drawable.registe_scroll);
		} else {
			cursor.setImageResource(R.drawable.registe_scroll_nv);
		}

		InitImageView();
	}

	public void initData() {
		// Pull-to-refresh and load-more are switched off, so the list only changes through
		// BackToUI.
		search_list.setDividerHeight(0);
		search_list.setCanRefresh(false);
		search_list.setCanLoadMore(false);
		search_list.setAutoLoadMore(true);

		// dataList has not been assigned yet at this point, so rows appear only once a response
		// replaces the list or the adapter.
		searchAdapter = new SearchAdapter(Search.this, dataList);
		search_list.setAdapter(searchAdapter);

		// Paired with ScreenManager.popActivity in the cancel button's listener, which closes this
		// screen.
		ScreenManager.pushActivity(this);

	}

	public void closeKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); // 强制隐藏键盘

	}

	private void InitImageView() {
		// The cursor offset is taken from the roller drawable's width. For a 1080 px wide screen
		// and a 100 px bitmap: offset = (540 - 100) / 2 - 5 = 215, and the matrix shifts the image
		// right by 245.
		bmpW = BitmapFactory
				.decodeResource(getResources(), R.drawable.roller).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / 2 - bmpW) / 2 - 5;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset + 30, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * The view argument must be one of the two tab ids. With the example numbers, one = 215 * 2 +
	 * 100 - 1 = 529, the x shift that puts the cursor under the expert tab. Moving to expert
	 * animates from offset (215) to 529, moving back animates from 529 to 0, and reselecting the
	 * same tab builds a zero-distance animation. setFillAfter keeps the cursor where the animation
	 * ends. currIndex is updated only after the start point has been chosen from its old value.
	 */
	public void changeSide(int view) {
		int one = offset * 2 + bmpW - 1;
		Animation animation = null;

		switch (view) {
		case R.id.jiaolian_search:// 点击教练
			if (currIndex == R.id.daren_search) {// 从达人移回教练
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == R.id.jiaolian_search) {// 已是教练，没有移动的必要
				animation = new TranslateAnimation(0, 0, 0, 0);
			}
			break;

		case R.id.daren_search:// 点击达人
			if (currIndex == R.id.jiaolian_search) {// 从教练移到达人
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (currIndex == R.id.daren_search) {// 已是达人，没有移动的必要
				animation = new TranslateAnimation(one, one, 0, 0);
			}
			break;
		}
		currIndex = view;
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	public void initListener() {
		jiaolian_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				jiaolian_search.setTextColor(getResources().getColor(
						R.color.black));
				daren_search.setTextColor(getResources().getColor(R.color.gray));
				changeSide(R.id.jiaolian_search);
				coachAndDaren = "1";

				closeKey();
				// flag is true while the box is empty. In that case the recommended coach list is
				// reloaded and read as case 0. Otherwise the current text is searched again from
				// page 1 with type 1 and read as case 2.
				if (flag) {
					clickType = 0;
					Connet.getGetData(Search.this, Search.this, jiaolianUrl);
				} else {
					clickType = 2;
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "1");
					map.put("condition", et_search.getText().toString().trim());
					map.put("page", "1");
					map.put("pageSize", "10");
					Connet.getPostData(Search.this, Search.this, map, searchUrl);
				}

			}
		});

		daren_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				jiaolian_search.setTextColor(getResources().getColor(
						R.color.gray));
				daren_search.setTextColor(getResources().getColor(
						R.color.black));

				changeSide(R.id.daren_search);

				coachAndDaren = "0";

				closeKey();
				if (flag) {
					clickType = 1;
					// This is an untagged GET, so its response goes to the one-argument BackToUI
					// and is read as case 1, a plain list.
					Connet.getGetData(Search.this, Search.this, darenUrl);
				} else {
					clickType = 2;
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "0");
					map.put("condition", et_search.getText().toString().trim());
					map.put("page", "1");
					map.put("pageSize", "10");
					Connet.getPostData(Search.this, Search.this, map, searchUrl);
				}
			}
		});

		btn_cancle_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ScreenManager.popActivity();
			}
		});

		/*
		 * 实时监听输入框还有没有字符有，显示x号
		 */
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The length is checked without trimming, so a box holding only spaces sets flag
				// to false. A tab switch then posts a search with an empty condition.
				if (et_search.length() > 0) {
					flag = false;
					iv_search_delete.setVisibility(View.VISIBLE);
				} else {
					flag = true;
					iv_search_delete.setVisibility(View.GONE);
				}
			}
		});

		/*
		 * 清除搜索内容
		 */

		iv_search_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text fires afterTextChanged, which hides this icon and sets flag
				// back to true.
				et_search.setText("");
			}
		});

		/*
		 * 点击键盘上的搜索时
		 */

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_SEARCH) { // 点击搜索按钮
					// A search runs for the soft-keyboard action (null event) or on key down of a
					// hardware Enter, so each press searches once.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) { // 点击手机输入键盘上的搜索按钮
						// A blank query consumes the action and returns true without sending a
						// request.
						if (Tools.isStrEmpty(et_search.getText().toString()
								.trim())) {
							return true;
						}
						closeKey();
						clickType = 2;
						Map<String, String> map = new HashMap<String, String>();
						// Uses coachAndDaren so the search targets whichever tab was last chosen
						// by tap or fling.
						map.put("type", coachAndDaren);
						map.put("condition", et_search.getText().toString()
								.trim());
						map.put("page", "1");
						map.put("pageSize", "10");
						Connet.getPostData(Search.this, Search.this, map,
								searchUrl);
					}
				}
				// Returning false lets the editor carry on with its default handling after a
				// search has been posted.
				return false;

			}
		});

		// Page numbering starts at 1. A refresh resets to 1, and each load-more adds one before
		// sending the page number.
		index = 1;
		// 列表刷新与加载更多的监听（未设置到列表上）
		CustomListView.OnRefreshListener mOnRefreshListener = new CustomListView.OnRefreshListener() {

			public void onRefresh() {
				index = 1;

			}
		};

		CustomListView.OnLoadMoreListener mOnLoadMoreListener = new CustomListView.OnLoadMoreListener() {

			public void onLoadMore() {
				// When no next page is marked, the list's loading states are closed so its footer
				// does not stay in the loading state.
				if (nextPageFlag == 0) {
					Toast.makeText(Search.this, "已是最后一页", 1).show();
					search_list.onLoadMoreComplete();
					search_list.onRefreshComplete();
				} else {
					index = index + 1;
					// Case 3 in BackToUI appends to the adapter's current rows instead of
					// replacing them.
					clickType = 3;

					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "1");
					map.put("condition", et_search.getText().toString().trim());
					map.put("page", index + "");
					map.put("pageSize", "10");
					Connet.getPostData(Search.this, Search.this, map, searchUrl);

				}
			}
		};
	}

	private void saveUserId(String userid) {
	}

	private void loadImage(ImageView imageView, String thumbnailUrl) {
	}

	private int clickType;

	/**
	 * Lets other code choose which branch of the one-argument BackToUI will read the next untagged
	 * response.
	 */
	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	/**
	 * 判断返回数据的状态
	 */
	public boolean panduan(Object result) {
		// The local flag shadows the field, so the search-box state is left unchanged. Each call
		// first shows the list and hides no_result. Only the exact string "数据为空" swaps those and
		// returns false. Any other string, or any non-string, returns true.
		boolean flag = false;
		search_list.setVisibility(View.VISIBLE);
		no_result.setVisibility(View.GONE);
		if (result instanceof String) {
			String ss = (String) result;
			if ("数据为空".equals(ss)) {
				search_list.setVisibility(View.GONE);
				no_result.setVisibility(View.VISIBLE);
			} else {
				flag = true;
			}

		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void BackToUI(Object result) {

		// A null result is ignored and leaves the current rows and the empty-state views as they
		// were.
		if (result != null) {

			if (!panduan(result)) {
				return;
			}
			// clickType is a single shared field set just before each request, so a response is
			// read according to whatever request was started last. 0 and 1 are the coach and
			// expert recommendation lists, 2 is a fresh search, and 3 is the next search page.
			switch (clickType) {
			case 0:
				dataList = (List<HashMap<String, Object>>) result;

				searchAdapter = new SearchAdapter(Search.this, dataList);

				search_list.setAdapter(searchAdapter);
				break;
			case 1:
				dataList = (List<HashMap<String, Object>>) result;

				searchAdapter = new SearchAdapter(Search.this, dataList);

				search_list.setAdapter(searchAdapter);
				break;
			case 2:
				// A search response must be a map whose "list" entry holds the rows. The
				// recommendation lists in cases 0 and 1 arrive as bare lists instead.
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");

				searchAdapter = new SearchAdapter(Search.this, dataList);

				search_list.setAdapter(searchAdapter);
				break;
			case 3:
				dataMap = (HashMap<String, Object>) result;
				dataList = (List<HashMap<String, Object>>) dataMap.get("list");
				if (searchAdapter != null) {
					// Appends the new page to the adapter's existing list. The loading footer is
					// closed only when an adapter exists.
					searchAdapter.mList.addAll(dataList);
					searchAdapter.notifyDataSetChanged();
					
					search_list.onLoadMoreComplete();
				}
				// Closes the refresh state whether or not an adapter existed.
				search_list.onRefreshComplete();
				break;

			}
		}
	}

	// ------------------------------------------------手势实现------------------------------------------------------------------

	private void initGesture() {
		// This activity is its own gesture listener, and only onFling does any work.
		mGestureDetector = new GestureDetector(this);
	}

	// 侦听到手势后解析手势
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// 从右向左滑动
		if (e1.getX() - e2.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity
				&& Math.abs(velocityX) > Math.abs(velocityY)) {

			jiaolian_search.setTextColor(getResources().getColor(R.color.gray));
			daren_search.setTextColor(getResources().getColor(R.color.black));

			changeSide(R.id.daren_search);
			coachAndDaren = "0";

			if (flag) {
				clickType = 1;
				Connet.getGetData(Search.this, Search.this, darenUrl);
			} else {
				clickType = 2;
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "0");
				map.put("condition", et_search.getText().toString().trim());
				map.put("page", "1");
				map.put("pageSize", "10");
				Connet.getPostData(Search.this, Search.this, map, searchUrl);
			}

		} else if (e2.getX() - e1.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity
				&& Math.abs(velocityX) > Math.abs(velocityY)) {

			// A fling to the right mirrors a tap on the coach tab, except that it does not hide
			// the keyboard.
			jiaolian_search.setTextColor(getResources()
					.getColor(R.color.black));
			daren_search.setTextColor(getResources().getColor(R.color.gray));
			changeSide(R.id.jiaolian_search);
			coachAndDaren = "1";
			if (flag) {
				clickType = 0;
				Connet.getGetData(Search.this, Search.this, jiaolianUrl);
			} else {
				clickType = 2;
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "1");
				map.put("condition", et_search.getText().toString().trim());
				map.put("page", "1");
				map.put("pageSize", "10");
				Connet.getPostData(Search.this, Search.this, map, searchUrl);
			}

		}
		// Returning false does not block anything, because dispatchTouchEvent ignores the
		// detector's result.
		return false;

	}

	/**
	 * 当触摸屏幕时响应此回调函数
	 * */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes the detector's result back to the view that owns this listener, so that view's
		// default handling is skipped when the detector reports it consumed the event.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 由系统截取屏幕中的所有事件，并交由本函数处理 这也是一个回调函数 不能对本函数进行设置
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch in the window is fed to the detector before normal dispatch. A fling over
		// the list or the text box therefore switches tabs, and the children still receive the
		// same events.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returning false from onDown has no effect on delivery here, because dispatchTouchEvent
		// passes every event to the detector anyway.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Handles responses tagged with a string flag. Flag "2" is the coach list requested in
	 * onCreate. It replaces the adapter's rows in place instead of creating a new adapter. Flag
	 * "4" is the follow list requested in onCreate and onResume.
	 */
	@Override
	public void BackToUI(Object result, String flag) {
        if (result != null) {
           // The flag must be a numeric string. Any value other than 2 or 4 is ignored.
           switch(Integer.parseInt(flag)){
           case 2:
              dataList=(List<HashMap<String, Object>>)result;
              // Writes the new rows into the adapter's own list field and redraws, keeping the
              // adapter already attached by initData.
              searchAdapter.mList=dataList;
              searchAdapter.notifyDataSetChanged();
              break;
           case 4:// 获得关注列表
              if (result instanceof List) {
                 List<HashMap<String, Object>> focusRows = (List<HashMap<String, Object>>) result;
                 for (int i = 0; i < focusRows.size(); i++) {
                    // Rows whose id string is empty are skipped. Each remaining id is appended to
                    // the shared focus list held by ConnData.
                    if (!Tools.isStrEmpty(focusRows.get(i).get("id").toString()))
                       ConnData.getFocusList().add(focusRows.get(i).get("id").toString());
                 }
                 // Redraws the visible rows after the focus list has grown. A result that is not a
                 // List is ignored.
                 searchAdapter.notifyDataSetChanged();
              }
              break;
           }
        }
	}

}
