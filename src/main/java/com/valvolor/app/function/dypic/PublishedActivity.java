/*
 * Runs the screen where the user writes and publishes a post: free text, up to a set number of
 * images, one optional tag from a list loaded from the server, an optional location label and the
 * choice of share platforms. Images live in pic_list, which the grid adapter shows and which ends
 * in an add-cell entry while there is still room; the picker and preview screens exchange the
 * selection through mCameraSdkParameterInfo and come back through onActivityResult. Tapping
 * publish sends a multipart POST through the shared Volley queue. On success it loads a post list
 * with flag "2" and stores its first entry and the share list for other screens. The screen then
 * closes, after a Sina login first if that platform is ticked and not yet authorised.
 */
package com.valvolor.app.function.dypic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.baidu.LocationApplication;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.function.ATInputFilter;
import com.valvolor.app.function.LineBreakLayout;
import com.valvolor.app.inviteothers.InviteOthersList;
import com.valvolor.app.reldynamic.camerasdk.example.adapter.ImageGridAdapter.RemovePicture;
import com.valvolor.app.reldynamic.camerasdk.example.model.ImageInfo;
import com.valvolor.app.reldynamic.camerasdk.model.CameraSdkParameterInfo;
import com.valvolor.app.tools.MultiPartStacks;
import com.valvolor.app.tools.MultiPartStringRequest;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.LocalShareRememberCtrl;
import com.valvolor.app.utils.ShareActivity;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own UIInterface (initView, initData, initListener), as the ActBackToUI target for
 * Connet requests (flag "1" for tags, "2" after publishing) and as the click listener of every tag
 * button.
 */
public class PublishedActivity extends Activity implements UIInterface, ActBackToUI, OnClickListener {
	private RelativeLayout title1;
	private TextView text_right;
	private TextView titleTv;
	private TextView tv_back;
	private ImageButton backBtn;
	private LinearLayout linear_title;
	private GridView noScrollgridview;
	private LineBreakLayout ll_sign;
	private ImageView dy_other;
	private CheckBox qq_cogradient_cb;
	private CheckBox weixin_cogradient_cb;
	private CheckBox sina_cogradient_cb;
	private TextView send_dynamic_tishi;
	private TextView send_dynamic_number;
	private EditText send_dynamic_et;
	private TextView activity_selectimg_send;
	private TextView dy_location_text;
	private RelativeLayout dy_location;
	private RelativeLayout loading_layout;

	private String content;

	private ShareJump shareJump;
	/**
	 * Picked images in order, followed by one add-cell entry while fewer than the maximum are
	 * picked; the grid adapter, the exit check and the publish handler all read this list.
	 */
	private ArrayList<ImageInfo> pic_list;// 图片数据
	private List<HashMap<String, Object>> dataList;
	private HashMap<String, Object> dataMap;
	/**
	 * Static so the static addPutUploadFileRequest can reach it; initView must have created it
	 * before a publish is sent.
	 */
	private static RequestQueue mSingleQueue = null;
	private com.valvolor.app.reldynamic.camerasdk.example.adapter.ImageGridAdapter mImageGridAdapter;

	/************** 获取标签 **************/
	private ArrayList<String> textlist;
	/**
	 * Kept index-aligned with textlist by BackToUI flag 1, so onClick turns a tag's text into its
	 * id with textlist.indexOf.
	 */
	private ArrayList<String> iDlist;
	/**
	 * Requested once in initView with flag "1"; newUrl and signNewUrl are used only after a
	 * successful publish, and signNewUrl needs the tag id appended.
	 */
	private String signUrl = ConnData.url + "dynamic/getTagList.htm";
	private String newUrl = ConnData.url + "index/latestForIOS.htm?page=1&pageSize=10";
	private String signNewUrl = ConnData.url + "dynamic/getDymByTagIdForIOS.htm?tagId=";
	/**
	 * Sent as tagId; "0" stands for no tag selected.
	 */
	private String signID = "0";
	/**
	 * Holds at most one view, the currently selected tag button, always at index 0.
	 */
	private ArrayList<View> btnSelectedList = new ArrayList<View>();

	/**
	 * Text of the selected tag, put with one space in front of the post text when publishing;
	 * empty means no tag.
	 */
	private String sendSign = "";

	/************************************************************ 分享  ***********************************************************************/
	private ShareActivity share;
	/**
	 * Platforms ticked for sharing, seeded from stored choices in initData and kept in step with
	 * the checkboxes by checkboxlister.
	 */
	private ArrayList<SHARE_MEDIA> shareList = new ArrayList<SHARE_MEDIA>();
	private SHARE_MEDIA[] platforms;
	private String popTitle;
	private String sinaContent;
	private String targetUrl;

	/************************************************************ 拍照  ***********************************************************************/
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.valvolor.app");
	/**
	 * Carries the maximum image count and the selected paths to the picker and preview, and is
	 * replaced by the copy the picker returns.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();


	/**
	 * Request code of photo(); crop() uses PHOTO_REQUEST_CUT, the picker uses 200 and the preview
	 * 300, and onActivityResult only acts on 200 and 300.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int PHOTO_REQUEST_CUT = 3;

	// 头像文件
	private static final String PHOTO_FILE_NAME = "valvolor_photo.png";
	private static final String PHOTO_CROP_FILE_NAME = "valvolor_crop_photo.png";
	/**
	 * Set by photo() to the file the camera is told to write.
	 */
	private String path = "";
	private ArrayList<File> files;
	private String imageUrl;

	private static String TAG = "test";

	/************************************************************ 位置  ***********************************************************************/

	private Map<String, String> params;
	private LocationClient mLocationClient;

	/**
	 * True while the location label shows its default text; each tap on the label flips it.
	 */
	private boolean opeanLocationFlag = true;//开关标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView binds views, creates the queue and fetches the location client
		// before initData and initListener use them, and Init builds the grid adapter last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectimg);
		initView();
		initData();
		initListener();
		Init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A pending name stored under inviteothersName is appended to the text once; clearing the
		// key stops the next resume from appending it again, and the cursor is moved to the end.
		if (!Tools.isStrEmpty(ActArea.getVal("inviteothersName"))) {
			String temp = send_dynamic_et.getText().toString().trim();
			send_dynamic_et.setText(temp + ActArea.getVal("inviteothersName"));
			ActArea.addVal("inviteothersName", "");
			send_dynamic_et.setSelection(send_dynamic_et.getText().length());
		}
		// Options are reapplied on each resume before starting; with a 1000 ms scan span the
		// client keeps delivering fixes until onStop.
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();

		MobclickAgent.onPageStart("PublishedActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PublishedActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the shared client when the screen is no longer visible.
		mLocationClient.stop();
		mLocationClient.requestLocation();
	}

	/**
	 * 定位
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
		int span = 1000;
		option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
		option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要

		mLocationClient.setLocOption(option);
	}

	@Override
	public void initView() {
		title1 = (RelativeLayout) findViewById(R.id.title1);
		text_right = (TextView) findViewById(R.id.text_right);
		titleTv = (TextView) findViewById(R.id.titleTv);
		tv_back = (TextView) findViewById(R.id.tv_back);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		ll_sign = (LineBreakLayout) findViewById(R.id.ll_sign);
		dy_other = (ImageView) findViewById(R.id.dy_other);
		qq_cogradient_cb = (CheckBox) findViewById(R.id.qq_cogradient_cb);
		weixin_cogradient_cb = (CheckBox) findViewById(R.id.weixin_cogradient_cb);
		sina_cogradient_cb = (CheckBox) findViewById(R.id.sina_cogradient_cb);
		send_dynamic_tishi = (TextView) findViewById(R.id.send_dynamic_tishi);
		send_dynamic_number = (TextView) findViewById(R.id.send_dynamic_number);
		send_dynamic_et = (EditText) findViewById(R.id.send_dynamic_et);
		// setFilters replaces any filters from the layout, so ATInputFilter is the only one on
		// this field.
		send_dynamic_et.setFilters(new InputFilter[] {new ATInputFilter(this)});
		dy_location_text = (TextView) findViewById(R.id.dy_location_text);
		dy_location = (RelativeLayout) findViewById(R.id.dy_location);
		loading_layout = (RelativeLayout) findViewById(R.id.loading);

		// Registers the screen so the popActivity calls in the exit paths below can close it.
		ScreenManager.pushActivity(this);
		ConnData.setTitle(this, title1);

		// The tag list arrives in BackToUI with flag "1", where the tag buttons are built.
		Connet.getGetData(this, this, signUrl, "1");

		// A new queue with the multipart stack is created on each onCreate and stored in the
		// static field.
		mSingleQueue = Volley.newRequestQueue(this, new MultiPartStacks());

		share = new ShareActivity(mController, this);

		// The location client belongs to the application; initData also gives the application the
		// label it writes results into.
		mLocationClient = ((LocationApplication) getApplication()).mLocationClient;
	}

	@Override
	public void initData() {
		titleTv.setText("发布动态");
		tv_back.setText("返回");
		text_right.setText("发布");
		backBtn.setVisibility(View.GONE);
		text_right.setVisibility(View.VISIBLE);

		// Publish starts disabled and greyed; the TextWatcher turns it on once the text is
		// non-empty.
		text_right.setEnabled(false);
		text_right.setTextColor(getResources().getColor(R.color.trancivory));

		// Math.random() is below 1, so the index runs from 0 to 14 and the hint list needs at
		// least 15 entries.
		send_dynamic_et.setHint((CharSequence) ConnData.getFabuHintList().get((int) (Math.random() * 15)));

		// Share choices are read into ConnData as "1" for on; onDestroy writes them back, so the
		// next visit starts with the same boxes ticked.
		ConnData.QQ = LocalShareRememberCtrl.getQQ(this);
		ConnData.WEIXIN = LocalShareRememberCtrl.getWEIXIN(this);
		ConnData.SINA = LocalShareRememberCtrl.getSINA(this);

		if ("1".equals(ConnData.QQ)) {
			qq_cogradient_cb.setChecked(true);
			shareList.add(SHARE_MEDIA.QZONE);
		}

		if ("1".equals(ConnData.WEIXIN)) {
			weixin_cogradient_cb.setChecked(true);
			shareList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
		}
		if ("1".equals(ConnData.SINA)) {
			sina_cogradient_cb.setChecked(true);
			shareList.add(SHARE_MEDIA.SINA);
		}

		dy_location_text.setMovementMethod(ScrollingMovementMethod.getInstance());
		((LocationApplication) getApplication()).mLocationResult = dy_location_text;
	}


	@Override
	public void finish() {
		// Plays the slide-down exit animation whichever path closes the screen.
		super.finish();
		overridePendingTransition(R.anim.activity_stay, R.anim.push_up_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static Bimp state and the preset-tag key so the next visit starts empty, then
		// saves the share checkbox choices.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		ActArea.addVal("FaxianDetailsToPublishedActivity", "");
		sendSign = "";
		LocalShareRememberCtrl.saveAllShare(this, ConnData.QQ, ConnData.WEIXIN, ConnData.SINA);
	}

	@Override
	public void initListener() {
		linear_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断是否填写了内容或选了图片，是则弹出dialog，否则直接跳出
				if (send_dynamic_et.length() > 0 || !pic_list.get(0).isAddButton()) {
					// Because the add cell is always last, index 0 is a real image whenever any
					// image is picked; with text or images the dialog asks first, and its second
					// button does nothing, leaving the user on the screen.
					new DialogMgr(PublishedActivity.this, "", "您还发布呢，确定要退出吗？", "不发了", "继续发", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ScreenManager.popActivity();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View arg0) {

						}
					}, "");

				} else {
					ScreenManager.popActivity();
				}
			}
		});

		dy_other.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the invite list; onResume appends the name it leaves under
				// inviteothersName.
				Act.lauchIntent(PublishedActivity.this, InviteOthersList.class);
			}
		});

		send_dynamic_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Uses the untrimmed length, so any character, even a space, enables publish, and
				// clearing the field disables it again.
				if (send_dynamic_et.getText().toString().length() > 0) {
					text_right.setEnabled(true);
					text_right.setTextColor(getResources().getColor(R.color.text_fabu_selector));
				} else {
					text_right.setEnabled(false);
					text_right.setTextColor(getResources().getColor(R.color.trancivory));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				Log.i("why", "走这儿了！！！");
			}
		});

		dy_location_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap shows ConnData.dynamicLocationStr, or a toast when offline, or a
				// dialog when no location string is known; the flag turns false in all three
				// cases, so the next tap restores the default label.
				if (opeanLocationFlag){
					if (!Connet.isNetworkConnected(PublishedActivity.this)) {
						ValvoLorToast.showToast(PublishedActivity.this, "定位失败，请在网络良好时重试", 2L);
					}else if(ConnData.JudgeNull(ConnData.dynamicLocationStr)){
						new DialogMgr(PublishedActivity.this, "","您未授权约汗运动访问您的位置，请去设置-隐私-定位服务中打开","");
					}else {
						dy_location_text.setText(ConnData.dynamicLocationStr);
					}
					opeanLocationFlag = false;
				}else {
					dy_location_text.setText("显示位置");
					opeanLocationFlag = true;
				}
			}
		});

		// 分享点击监听
		qq_cogradient_cb.setOnClickListener(checkboxlister);
		weixin_cogradient_cb.setOnClickListener(checkboxlister);
		sina_cogradient_cb.setOnClickListener(checkboxlister);

	}

	public void Init() {
		// The adapter is capped at the maximum image count from the parameter info.
		mImageGridAdapter = new com.valvolor.app.reldynamic.camerasdk.example.adapter.ImageGridAdapter(this, mCameraSdkParameterInfo.getMax_image());
		noScrollgridview.setAdapter(mImageGridAdapter);
		mImageGridAdapter.setRemovePicture(new RemovePicture() {

			@Override
			public void onRemovePicture(int position) {
				// A delete from the grid goes through removePicture so the adapter and the
				// parameter list stay aligned.
				removePicture(position);
			}
		});

		// A null bundle gives a list with only the add cell.
		getBundle(null);
		initEvent();

		text_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, File> files = new HashMap<String, File>();
				//遍历集合里的图片，去除加号图片
				for (int i = 0; i < pic_list.size(); i++) {
					if (pic_list.get(i).isAddButton()){

					}else {
						File valvolorFile = new File(pic_list.get(i).getSource_image());
						files.put("files" + i, valvolorFile);
					}
				}
				content = send_dynamic_et.getText().toString().trim();
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "1001");
				// With no tag the text is a single space followed by the post;
				// URLEncoder.encode(String) uses the platform default charset.
				params.put("text",URLEncoder.encode(sendSign + " " + send_dynamic_et.getText().toString().trim()));
				params.put("tagId", signID);
				// Address is sent only when the label differs from its default text, that is after
				// a location was shown.
				if (!"显示位置".equals(dy_location_text.getText().toString().trim())){
					params.put("address", dy_location_text.getText().toString().trim());
				}
				String uri = ConnData.getUrl() + "dynamic/add.htm?format=json";
				// The overlay is hidden only by the error listener; the success path closes the
				// screen instead.
				loading_layout.setVisibility(View.VISIBLE);
				addPutUploadFileRequest(uri, files, params, mResonseListenerString, mErrorListener, null);
			}
		});
	}

	//根据返回的参数重建图片列表
	private void getBundle(Bundle bundle) {

		if (bundle != null) {
			pic_list = new ArrayList<ImageInfo>();

			// Keeping the returned parameter info means later picker and preview launches see the
			// current selection and maximum.
			mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
			ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();

			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					ImageInfo img = new ImageInfo();
					img.setSource_image(list.get(i));
					pic_list.add(img);
				}
			}

			// The add cell is appended only below the maximum; with a maximum of 9 and 9 paths the
			// grid has no add cell.
			if (pic_list.size() < mCameraSdkParameterInfo.getMax_image()) {
				ImageInfo item = new ImageInfo();
				item.setAddButton(true);
				pic_list.add(item);
			}

			mImageGridAdapter.setList(pic_list);
		} else {
			//没有图片时只放一个加号
			pic_list = new ArrayList<ImageInfo>();
			ImageInfo info = new ImageInfo();
			info.setAddButton(true);
			pic_list.add(info);
			mImageGridAdapter.setList(pic_list);
		}
	}


	private void initEvent() {

		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// 点击事件
				ImageInfo info = (ImageInfo) arg0.getAdapter().getItem(position);

				// The add cell opens the picker; any other cell opens the preview at that grid
				// position, which matches its pic_list index.
				if (info.isAddButton()) {
					//判断遍历集合里的图片，是不加号图片
					ArrayList<String> list = new ArrayList<>();
					for (ImageInfo pic : pic_list) {
						if (pic.isAddButton()) {

						}else {
							list.add(pic.getSource_image());
						}
					}

					openCameraSDKPhotoPick(PublishedActivity.this, list);
				} else {
					openCameraSDKImagePreview(PublishedActivity.this, pic_list.get(position).getSource_image(), position);
				}
			}
		});
	}

	public void openCameraSDKImagePreview(Activity activity, String path, int position) {
		// The preview learns which image to show from the position stored in the parameter info;
		// its result comes back under request 300.
		mCameraSdkParameterInfo.setPosition(position);

		Intent intent = new Intent();
		intent.setClassName(activity.getApplication(), "com.valvolor.app.reldynamic.camerasdk.PreviewActivity");
		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		intent.putExtras(b);
		startActivityForResult(intent, 300);
	}

	/**
	 * 打开相册或者拍照选择界面
	 * @param activity
	 * @param image_List
	 */
	public void openCameraSDKPhotoPick(Activity activity, ArrayList<String> image_List) {
		Intent intent = new Intent();
		intent.setClassName(activity.getApplication(), "com.valvolor.app.reldynamic.camerasdk.CropperImageActivity");
		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		intent.putExtras(b);
		// Request 200; onActivityResult rebuilds pic_list from the extras when the result is OK.
		startActivityForResult(intent, 200);
	}

	/**
	 * Does nothing when the url or success listener is null; the files and params maps are
	 * captured by the anonymous request, which hands them to MultiPartStringRequest when it is
	 * built for sending.
	 */
	public static void addPutUploadFileRequest(String url, final Map<String, File> files, final Map<String, String> params, Listener<String> responseListener, ErrorListener errorListener, Object tag) {
		if (null == url || null == responseListener) {
			return;
		}
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Method.POST, url, responseListener, errorListener) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			@Override
			public Map<String, String> getStringUploads() {
				//添加参数
				return params;
			}
		};
		Log.i(TAG, " volley put : uploadFile " + url);
		mSingleQueue.add(multiPartRequest);
	}

	Listener<String> mResonseListenerString = new Listener<String>() {

		@Override
		public void onResponse(String response) {
			try {
				// Sets markers under two ActArea keys and deletes the temporary image folders,
				// then asks for the tag's post list when the screen opened with a preset tag, or
				// the general latest list otherwise; both reply with flag "2".
				ActArea.addVal("PublishedActivityToHome", "1");
				ActArea.addVal("PublishedActivityToFaxianDetails", "1");
				FileUtils.deleteDir();
				FileUtils.deleteHeadDir();
				if (!ConnData.JudgeNull(ActArea.getVal("FaxianDetailsToPublishedActivity"))) {
					Connet.getGetData(PublishedActivity.this, PublishedActivity.this, signNewUrl + ActArea.getVal
							("FaxianDetailsToPublishedActivity"), "2");
				} else {
					Connet.getGetData(PublishedActivity.this, PublishedActivity.this, newUrl, "2");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	ErrorListener mErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The error response is read, the loading overlay is hidden and the user is told the
			// publish failed.
			NetworkResponse rep = null;
			if (error != null) {
				rep = error.networkResponse;
			}
			loading_layout.setVisibility(View.GONE);
			ValvoLorToast.showToast(PublishedActivity.this, "发布失败，请在网络良好时重试", 2L);
		}
	};

	@SuppressLint("HandlerLeak")
	public String getString(String s) {
		// Returns "" for null and null for any other string; the loop reads characters without
		// changing the result.
		String path = null;
		if (s == null) {
			path = "";
		} else {
			for (int i = s.length() - 1; i > 0; i--) {
				s.charAt(i);
			}
		}
		return path;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/*******************************  拍照  ***************************************************/

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File cacheDir;//缓存文件夹
		// Uses the ValvoLorHead folder on external storage when it is mounted and the app cache
		// dir otherwise, creating the chosen folder when missing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "ValvoLorHead");
		} else {
			cacheDir = PublishedActivity.this.getCacheDir();
		}

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// 指定调用相机拍照后照片的储存路径
		File file = new File(Environment.getExternalStorageDirectory() + "/ValvoLorHead/", PHOTO_FILE_NAME);

		// 指定路径
		path = file.getPath();

		// The camera writes straight to this file and reports back under TAKE_PICTURE.
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Callback type held by setShareJump.
	 */
	public interface ShareJump {
		public void Jump();
	}

	/**
	 * 友盟新浪微博分享
	 */
	public void shareSinaContent() {
		// Only a completed login closes the screen; start, error and cancel leave it open.
		mController.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {

			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				ScreenManager.popActivity();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		//相机SDK返回选择图片的code
	 	if (requestCode == 200) {
			//选中了相册的图片，拍照或者从相册选一张或多张
			switch (resultCode) {
				case Activity.RESULT_OK:
					if (data != null) {
						getBundle(data.getExtras());
					}
					break;
				case Activity.RESULT_CANCELED:
					break;

			}
		}
		switch (requestCode) {

			//浏览图片界面点击删除键返回的code
			case 300:
				if (data != null) {
					// The preview reports the deleted image's position; the default -1 means
					// nothing was removed.
					int position = data.getIntExtra("position", -1);
					if (position >= 0) {
						removePicture(position);
					}
				}
				break;
		}
	}

	private void removePicture(int position) {
		// Removing at the same index from the adapter and from the parameter list keeps them
		// aligned; both the grid callback and the preview result use this.
		mImageGridAdapter.deleteItem(position);
		mCameraSdkParameterInfo.getImage_list().remove(position);
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Asks a crop activity for a 250 by 250 PNG written to PHOTO_CROP_FILE_NAME; return-data
		// false keeps the image out of the result intent, and the result comes back under
		// PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1001);
		intent.putExtra("aspectY", 1000);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("scale", true);
		File file = new File(Environment.getExternalStorageDirectory() + "/ValvoLorHead/", PHOTO_CROP_FILE_NAME);

		Uri fileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/*******************************  拍照  ***************************************************/

	/*******************************  分享  ***************************************************/

	private View.OnClickListener checkboxlister = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Ticking adds the platform and sets its ConnData flag to "1"; unticking removes it
			// and sets "0", the value onDestroy saves.
			switch (arg0.getId()) {
				case R.id.qq_cogradient_cb:

					if (qq_cogradient_cb.isChecked()) {
						ConnData.QQ = "1";
						shareList.add(SHARE_MEDIA.QZONE);

					} else {
						ConnData.QQ = "0";
						shareList.remove(SHARE_MEDIA.QZONE);
					}
					break;
				case R.id.weixin_cogradient_cb:

					if (weixin_cogradient_cb.isChecked()) {
						ConnData.WEIXIN = "1";
						shareList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
					} else {
						ConnData.WEIXIN = "0";
						shareList.remove(SHARE_MEDIA.WEIXIN_CIRCLE);
					}
					break;
				case R.id.sina_cogradient_cb:

					if (sina_cogradient_cb.isChecked()) {
						ConnData.SINA = "1";
						shareList.add(SHARE_MEDIA.SINA);
					} else {
						ConnData.SINA = "0";
						shareList.remove(SHARE_MEDIA.SINA);
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Bottom sheet shown from its constructor: camera calls photo(), album opens TestPicActivity,
	 * and cancel or a tap above the panel dismisses it.
	 */
	public class PopupWindows extends PopupWindow {
		@SuppressWarnings({"deprecation"})
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			TextView line_bg = (TextView) view.findViewById(R.id.line_bg);
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

			File cacheDir;//缓存文件夹
			// Same folder rule as photo(): external ValvoLorHead when mounted, the app cache dir
			// otherwise.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "ValvoLorHead");
			} else {
				cacheDir = getCacheDir();
			}

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// The divider colour follows ConnData.userSex, like the tag button styling.
			if (ConnData.userSex) {
				line_bg.setBackgroundColor(getResources().getColor(R.color.appmain));
			} else {
				line_bg.setBackgroundColor(getResources().getColor(R.color.appNmain));
			}

			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});

			/******************************************调用相册返回集合***********************************************/
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(PublishedActivity.this, TestPicActivity.class);
					startActivity(intent);
					dismiss();
				}
			});

			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// A touch released above the panel's top edge dismisses; returning true
					// consumes every touch on the root view.
					int height = ll_popup.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});
		}
	}

	@Override
	public void BackToUI(Object result) {
	}

	@Override
	public void BackToUI(Object result, String flag) {
		// Null results are dropped; flag "1" builds the tag buttons and flag "2" finishes a
		// publish.
		if (!ConnData.JudgeNull(result)) {
			switch (Integer.parseInt(flag)) {
				case 1:

					// Each button's tag is its text; when the screen opened with a preset tag id,
					// the matching button is preselected, and sendSign and signID take its values.
					dataList = (List<HashMap<String, Object>>) result;
					textlist = new ArrayList<String>();
					iDlist = new ArrayList<String>();
					for (int i = 0; i < dataList.size(); i++) {
						textlist.add(dataList.get(i).get("tagText").toString());
						iDlist.add(dataList.get(i).get("tagId").toString());
						LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						itemParams.setMargins(15, 5, 15, 5);

						TextView childBtn = (TextView) LayoutInflater.from(this).inflate(R.layout.item_button, null);
						if (ConnData.userSex) {
							childBtn.setBackgroundResource(R.drawable.sign_selector);
						} else {
							childBtn.setBackgroundResource(R.drawable.sign_nv_selector);
						}
						childBtn.setTextColor(getResources().getColor(R.color.hintColor));
						childBtn.setText(textlist.get(i));
						childBtn.setOnClickListener(PublishedActivity.this);
						childBtn.setTag(textlist.get(i));
						childBtn.setLayoutParams(itemParams);
						if (!Tools.isStrEmpty(ActArea.getVal("FaxianDetailsToPublishedActivity"))) {
							if (iDlist.get(i).equals(ActArea.getVal("FaxianDetailsToPublishedActivity"))) {
								if (ConnData.userSex) {
									childBtn.setTextColor(getResources().getColor(R.color.appmain));
								} else {
									childBtn.setTextColor(getResources().getColor(R.color.appNmain));
								}
								sendSign = textlist.get(i);
								signID = ActArea.getVal("FaxianDetailsToPublishedActivity");
								childBtn.setSelected(true);
							}
						}
						ll_sign.addView(childBtn);
					}
					break;
				case 2:
					dataMap = (HashMap<String, Object>) result;
					// With a preset tag the list sits under pages then list, otherwise directly
					// under list; entry 0 is cached for PublishActivityToFound along with the
					// share list.
					if (!ConnData.JudgeNull(ActArea.getVal("FaxianDetailsToPublishedActivity"))) {
						dataList = (List<HashMap<String, Object>>) ((HashMap<String, Object>) dataMap.get("pages")).get("list");
					} else {
						dataList = (List<HashMap<String, Object>>) dataMap.get("list");
					}
					HashMap<String, Object> map = dataList.get(0);
					ActCache.addDataMap("PublishActivityToFound", map);
					ActList.addDataShare("PublishActivityToFoundList", shareList);
					// With Sina ticked but not yet authorised, closing waits for the login in
					// shareSinaContent; otherwise the screen closes now.
					if (shareList.contains(SHARE_MEDIA.SINA)) {
						if (!OauthHelper.isAuthenticated(PublishedActivity.this, SHARE_MEDIA.SINA)) {
							shareSinaContent();
						} else {
							ScreenManager.popActivity();
						}
					} else {
						ScreenManager.popActivity();
					}
					break;
			}
		}
	}

	/*******************************  分享  ***************************************************/

	@Override
	public void onClick(View v) {
		// Tag buttons react only when no tag was preset, so a preset tag stays locked.
		if (Tools.isStrEmpty(ActArea.getVal("FaxianDetailsToPublishedActivity"))) {

			TextView temp = (TextView) v;
			// Deselecting clears the single entry in btnSelectedList and resets the tag to none
			// ("" and "0").
			if (temp.isSelected()) {// 取消选中
				temp.setSelected(false);
				temp.setTextColor(getResources().getColor(R.color.hintColor));
				btnSelectedList.remove(0);
				send_dynamic_et.setSelection(send_dynamic_et.getText().length());
				sendSign = "";
				signID = "0";
			} else {// 选中
				String text = temp.getText().toString();
				// Selecting replaces any earlier pick; picking A then B turns the list from [A]
				// into [B], and A goes back to the hint colour.
				signID = iDlist.get(textlist.indexOf(text));
				if (btnSelectedList.size() > 0) {
					((TextView) btnSelectedList.get(0)).setTextColor(getResources().getColor(R.color.hintColor));
					btnSelectedList.get(0).setSelected(false);
					btnSelectedList.remove(0);
					btnSelectedList.add(0, temp);
				} else {
					btnSelectedList.add(0, temp);
				}
				if (ConnData.userSex) {
					temp.setTextColor(getResources().getColor(R.color.appmain));
				} else {
					temp.setTextColor(getResources().getColor(R.color.appNmain));
				}
				temp.setSelected(true);
				sendSign = temp.getText().toString();
				send_dynamic_et.setSelection(send_dynamic_et.getText().length());
			}
		}
	}

	public void setShareJump(ShareJump shareJump) {
		// Only stores the callback.
		this.shareJump = shareJump;
	}
}
