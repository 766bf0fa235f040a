/*
 * Registration step that lists recommended accounts in two tabs, switched by tapping a tab label
 * or by a horizontal fling. Each tab fetches its own list through Connet, and the reply arrives in
 * BackToUI. The clickType field records which request is outstanding, so BackToUI knows whether to
 * rebuild the adapter with a new list (0 or 1) or toggle the follow state of one row (2). When the
 * first-search flag in LocalRememberCtrl is empty or "false", a mask fragment covers the screen
 * until its button stores "true". The right title button ends the step by launching MainActivity
 * and popping the other activities on the ScreenManager stack.
 */
package com.valvolor.app.register;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.registe.DaRenAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActListData;
import com.valvolor.app.utils.LocalRememberCtrl;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class RegisterDaRen extends FragmentActivity implements ActBackToUI,View.OnTouchListener, GestureDetector.OnGestureListener{
	private ImageView backBtn;
	private TextView jiaolian,daren,titleTv,text_right;
	private View square_mask;
	private ImageView cursor;//下划线	
	private WindowManager windowManager;
	private RelativeLayout title,title1,title_kong;
	private CustomListView registe_daren_list;
	private Button  know;
	private FrameLayout root_main;
	private Fragment detailsAssertFragment;
	private LinearLayout linear_title;
	
	/**
	 * Zero means no further page; only the load-more listener below reads it.
	 */
	private int nextPageFlag = 1;
	private int index;
	/**
	 * Selects the BackToUI branch for the next reply: 0 for the jiaolian tab, 1 for the daren tab,
	 * 2 for a follow toggle; the done button sets 3, which no branch handles.
	 */
	private int clickType;
	private List<HashMap<String, Object>> dataList;
	private DaRenAdapter daRenAdapter;
	
	private int offset = 0;//移动条图片的偏移量
	/**
	 * View id of the tab the cursor sits under; changeSide reads it to choose where the slide
	 * starts.
	 */
	private int currIndex = R.id.jiaolian;
	private int bmpW;//图片宽度
	ViewPager pager = null;
	
	//谷歌手势识别
	private GestureDetector mGestureDetector;
	/**
	 * A fling must travel more than 180 px horizontally to switch tabs; with minVelocity 0, any
	 * nonzero horizontal speed passes.
	 */
	private int verticalMinDistance = 180;
	private int minVelocity = 0;	
	/**
	 * The two endpoints differ only in type: 1 for the jiaolian tab here, 0 for the daren tab
	 * below.
	 */
	private String jiaolianUrl = ConnData.url + "index/recommendAccountList.htm?type=1";
	private String darenUrl = ConnData.url + "index/recommendAccountList.htm?type=0";
	private String goal = "";
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        // Full screen is cleared only when the flag holds something other than empty or "false";
        // on a first visit the flags stay until the mask's button clears them.
        if (!Tools.isStrEmpty(LocalRememberCtrl.getFirstSearch(RegisterDaRen.this)) && !"false".equals(LocalRememberCtrl.getFirstSearch(RegisterDaRen.this))) {
        	getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.registe_daren);
        // initView must run before initListener and initData, since both use the views it looks
        // up; initData also creates the adapter that onResume uses.
        initGesture();
        initView();
        initListener();
        initData();
    }
    
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterGoal");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        daRenAdapter.notifyDataSetChanged();
        MobclickAgent.onPageStart("RegisterGoal"); //统计页面  
        MobclickAgent.onResume(this);  
    }
    
    //初始化空间
	public void initView(){
		title1 = (RelativeLayout)findViewById(R.id.title1);
		titleTv = (TextView) findViewById(R.id.titleTv);
		text_right=(TextView) findViewById(R.id.text_right);
		root_main=(FrameLayout)findViewById(R.id.daren_main);
		registe_daren_list = (CustomListView)findViewById(R.id.registe_daren_list);
		jiaolian=(TextView) findViewById(R.id.jiaolian);
		daren = (TextView)findViewById(R.id.daren);
		cursor = (ImageView)findViewById(R.id.cursor);
		backBtn=(ImageView) findViewById(R.id.backBtn);
		linear_title=(LinearLayout) findViewById(R.id.linear_title);
		InitImageView();
		// This is the negation of the test in onCreate, so the mask is shown exactly when full
		// screen was left on.
		if (Tools.isStrEmpty(LocalRememberCtrl.getFirstSearch(RegisterDaRen.this)) || "false".equals(LocalRememberCtrl.getFirstSearch(RegisterDaRen.this))) {
			setMask();
		}
	}
	
	/**
	 * 设置蒙层
	 */
	public void setMask() {
		opeanTheAssert();
	}

    /**
     * The first check runs after 500 ms, then every 100 ms until root_main has a nonzero width,
     * because the mask fragment sizes itself from root_main's measured width and height.
     */
    public void opeanTheAssert() {
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int width = root_main.getWidth();
                if (width > 0) {
                    detailsAssertFragment = new MyJobDetailsAssertFragment();
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    // commitAllowingStateLoss lets the add go through even if the activity's state
                    // was saved before the delayed runnable ran.
                    transaction.add(R.id.root_main, detailsAssertFragment)
                            .commitAllowingStateLoss();
                } else {
                    mHandler.postDelayed(this, 100L);
                }
            }
        }, 500L);
    }
    
    //隐藏蒙层
    private void hideTheAssert() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Called only from the mask's button, after the fragment has been shown.
        transaction.remove(detailsAssertFragment);
        transaction.commit();
    }
    
  @SuppressLint("ValidFragment")
public static class MyJobDetailsAssertFragment extends Fragment{
	  
	  public void MyJobDetailsAssertFragment(){

      }

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
              Bundle savedInstanceState) {
          // Casts its host to RegisterDaRen, so the fragment can only live in this activity; it
          // copies root_main's size so the mask covers that whole area.
          final RegisterDaRen act = (RegisterDaRen) getActivity();
          View view = inflater.inflate(R.layout.search_mask, null);
          ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
          		act.root_main.getWidth(), act.root_main.getHeight());

          view.setLayoutParams(param);
          Button know = (Button) view.findViewById(R.id.know);
          know.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  act.hideTheAssert();
                  // Storing "true" makes later visits skip the mask and clear full screen in
                  // onCreate.
                  LocalRememberCtrl.saveFirstSearch(act, "true");
                  act.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
              }
          });
          return view;
      }
  }
    
    
    
    //数据的初始化
    public void initData(){    	
    	titleTv.setText("约汗推荐");
    	text_right.setText("完成");
    	text_right.setVisibility(View.VISIBLE);
    	registe_daren_list.setDividerHeight(0);
    	// The list shows one fixed set per tab, so pull-to-refresh and load-more are turned off.
    	registe_daren_list.setCanRefresh(false);
    	registe_daren_list.setCanLoadMore(false);
    	registe_daren_list.setAutoLoadMore(false);
    	// Starts from the list cached under "RegisterDaRen" in ActListData; a tab tap or fling
    	// later replaces it through BackToUI.
    	dataList = ActListData.getDataMap("RegisterDaRen");
    	daRenAdapter = new DaRenAdapter(this,dataList);//设置适配器
    	registe_daren_list.setAdapter(daRenAdapter);
    	 //根据性别加载不同的下划线
        if(ConnData.userSex){
        	cursor.setImageResource(R.drawable.registe_scroll);
        	}else{
        	cursor.setImageResource(R.drawable.registe_scroll_nv);
        }
        ConnData.setTitle(RegisterDaRen.this,title1);
        // Pushing onto the ScreenManager stack lets the done button pop this screen together with
        // the others.
        ScreenManager.pushActivity(RegisterDaRen.this);
    }

  //转换手势识别
	private void initGesture(){
		// The activity is its own listener, so the detector delivers flings to onFling below.
		mGestureDetector = new GestureDetector(this);
	}
    /**   
     * 初始化动画   
     */
	private void InitImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.roller).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, with a 1080 px screen and a 200 px roller image, offset = (540 - 200) / 2 =
		// 170, and the cursor starts 190 px in, after the extra 20 px shift.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix(); 
		matrix.postTranslate(offset+20, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	public void changeSide(int view) {		
		Animation animation = null;
		// With the same numbers, one = 170 * 2 + 200 - 20 = 520, the slide distance between the
		// two tab positions.
		int one = offset * 2 + bmpW - 20;// 两个相邻页面的偏移量
		// Each case slides from the current tab to the requested one; picking the tab already
		// selected animates in place, so with fillAfter the cursor stays put.
		switch (view){
			case R.id.jiaolian:			
				if(currIndex == R.id.daren){
					animation = new TranslateAnimation(one, 0, 0, 0);
				}else if(currIndex == R.id.jiaolian){
					animation = new TranslateAnimation(0, 0, 0, 0);
				}
				break;
			case R.id.daren:			
				if(currIndex == R.id.jiaolian){
					animation = new TranslateAnimation(offset, one, 0, 0);
				}else if(currIndex == R.id.daren){
					animation = new TranslateAnimation(one, one, 0, 0);
				}			
				break;
		}
		// Updated after the animation is chosen, so the next call starts from this tab.
		currIndex = view;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);//设置动画时间
		cursor.startAnimation(animation);	
	}
    
    public void initListener(){    	
    	text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                clickType = 3;
                // When ActArea's HelpToRegiste is "true", full screen is switched on first if the
                // square flag is empty or "false", and HelpToRegiste is cleared after launch; both
                // branches set RegisterToMine to "1" and pop all but MainActivity.
                if ("true".equals(ActArea.getVal("HelpToRegiste"))) {
                	if (Tools.isStrEmpty(LocalRememberCtrl.getFirstSquare(RegisterDaRen.this)) || "false".equals(LocalRememberCtrl.getFirstSquare(RegisterDaRen.this))) {
            			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            					WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
            		}
                	Act.lauchIntent(RegisterDaRen.this, MainActivity.class);
                	ActArea.addVal("HelpToRegiste","");
                	ActArea.addVal("RegisterToMine", "1");
                	ScreenManager.getScreenManager().popAllActivityExceptOne(MainActivity.class);
				}else{
					ActArea.addVal("RegisterToMine", "1");
					Act.lauchIntent(RegisterDaRen.this, MainActivity.class);
					ScreenManager.getScreenManager().popAllActivityExceptOne(MainActivity.class);
				}
			}
		});
    	//找教练
    	jiaolian.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			// Colour, cursor and clickType are set before the request, so the reply in
    			// BackToUI is routed to the list rebuild for this tab.
    			jiaolian.setTextColor(getResources().getColor(R.color.black));
    			daren.setTextColor(getResources().getColor(R.color.gray));
				changeSide(R.id.jiaolian);
    			clickType = 0;
    			Connet.getGetData(RegisterDaRen.this,RegisterDaRen.this,jiaolianUrl);
    		}
    	});
    	//找达人推荐
    	daren.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			jiaolian.setTextColor(getResources().getColor(R.color.gray));
    			daren.setTextColor(getResources().getColor(R.color.black));
				changeSide(R.id.daren);
    			clickType = 1;
    			Connet.getGetData(RegisterDaRen.this,RegisterDaRen.this,darenUrl);
    		}
    	});
    	//返回
    	linear_title.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(final View v) {
    			ScreenManager.popActivity();
    		}
    	});

        index = 1;
        // 刷新与加载更多的监听只被创建，未注册到列表上
        new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                index = 1;
            }
        };

        new CustomListView.OnLoadMoreListener() {
            public void onLoadMore() {
                // A nextPageFlag of 0 ends paging with a toast and closes both list spinners; any
                // other value advances index by one.
                if (nextPageFlag == 0) {
                    // 没有更多数据
                    Toast.makeText(RegisterDaRen.this, "已是最后一页", Toast.LENGTH_LONG).show();
                    registe_daren_list.onLoadMoreComplete();
                    registe_daren_list.onRefreshComplete();
                } else {
                    index = index + 1;
                }
            }
        };
    }

    private void saveUserId(String userid) {

    }

    private void loadImage(ImageView imageView,String thumbnailUrl){

    }


	/**
	 * Lets other code choose the BackToUI branch for the next reply, for example 2 before a follow
	 * request.
	 */
	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void BackToUI(Object result) {
		// Replies that ConnData.JudgeNull reports as null are ignored, leaving the current list on
		// screen.
		if (!ConnData.JudgeNull(result)) {	
			switch (clickType) {
			case 0://找教练
				dataList = (List<HashMap<String, Object>>) result;
				// A new adapter per reply replaces the whole list rather than updating rows.
				daRenAdapter = new DaRenAdapter(RegisterDaRen.this,dataList);//设置适配器
		    	registe_daren_list.setAdapter(daRenAdapter);
				break;
			case 1://找达人
				dataList = (List<HashMap<String, Object>>) result;
				daRenAdapter = new DaRenAdapter(RegisterDaRen.this,dataList);//设置适配器
		    	registe_daren_list.setAdapter(daRenAdapter);
		        break;
		        case 2://用户关注操作
		  		  //首先判断用户关注列表中是否有该用户
		  		  if (ConnData.getFocusList().contains(ActArea.getVal("id"))) {
		  			  ConnData.getFocusList().remove(ActArea.getVal("id"));
		  		  }else{
		  			  ConnData.getFocusList().add(ActArea.getVal("id"));
		  		  }
		  		  // The row index from ConnData.getIndex becomes a child position by subtracting
		  		  // the first visible position; index 7 with first visible 5 gives child 2, which
		  		  // getView then rebinds in place.
		  		  int visiblePosition = registe_daren_list.getFirstVisiblePosition();
		  		  View view = registe_daren_list.getChildAt(ConnData.getIndex() - visiblePosition);
		  		  registe_daren_list.getAdapter().getView(ConnData.getIndex(), view, registe_daren_list);
		  		  // The icon follows the list state just toggled, so it shows the followed image
		  		  // only when the id is now in the list.
		  		  if (ConnData.getFocusList().contains(ActArea.getVal("id"))) {//加载已关注图片
		  			  try {
		  				daRenAdapter.updateSpecialItem(registe_daren_list, ConnData.getIndex(), R.id.image_guanzhu, 
				  						 "setImageResource",new Object[]{R.drawable.woguanzhu_yiguanzhu},int.class);
		  			  } catch (Throwable e) {
					     // A failed icon update is only printed; the focus list change above stays
					     // in effect.
					     e.printStackTrace();
		  			  }
		  		  }else{//加载关注图片
		  			  try {
		  				daRenAdapter.updateSpecialItem(registe_daren_list, ConnData.getIndex(), R.id.image_guanzhu, 
		  						 "setImageResource",new Object[]{R.drawable.woguanzhu_jiaguanzhu},int.class);
					} catch (Throwable e) {
						e.printStackTrace();
					}
		  		  }
		        break;
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/*
	 * 左右滑动
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		 	// A right-to-left swipe longer than verticalMinDistance selects the daren tab, and a
		 	// left-to-right swipe selects jiaolian, each repeating its tab's click handler.
		 	if(e1.getX() - e2.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity){
		 		jiaolian.setTextColor(getResources().getColor(R.color.gray));
    			daren.setTextColor(getResources().getColor(R.color.black));
				changeSide(R.id.daren);
    			clickType = 1;
    			Connet.getGetData(RegisterDaRen.this,RegisterDaRen.this,darenUrl);
	        }else if(e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity){
	        	jiaolian.setTextColor(getResources().getColor(R.color.black));
    			daren.setTextColor(getResources().getColor(R.color.gray));
				changeSide(R.id.jiaolian);
    			clickType = 0;
    			Connet.getGetData(RegisterDaRen.this,RegisterDaRen.this,jiaolianUrl);
	        }
		// Returning false leaves the fling unconsumed, so normal touch handling still proceeds.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		 // Every touch reaches the detector here before any child view handles it, so a fling over
		 // the list still switches tabs.
		 mGestureDetector.onTouchEvent(ev);
	     return super.dispatchTouchEvent(ev);
	 }

    @Override
    public void BackToUI(Object result, String tag) {

    }
}
