/*
 * Collects a new account's profile details (nickname, signature, gender, height, weight, birthday,
 * address and avatar) and moves registration on to RegisterGoal. Tapping the right title text
 * posts the nickname through Connet with the flag "0". On a non-null reply, BackToUI(Object,
 * String) copies the form values into ActArea and requests the friends list. The one-argument
 * BackToUI adds the friend ids to ConnData's focus list and launches RegisterGoal. The avatar path
 * is camera or gallery, then the crop activity, then a multipart upload on the static Volley
 * queue, whose reply is shown in image_touxiang. The location client is configured and started on
 * each resume and stopped on stop.
 */
package com.valvolor.app.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.umeng.analytics.MobclickAgent;
import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.baidu.LocationApplication;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.popupwindow.PopupWindows;
import com.valvolor.app.tools.MultiPartStack;
import com.valvolor.app.tools.MultiPartStringRequest;
import com.valvolor.app.tools.MyChooseDialog;
import com.valvolor.app.tools.MyHWChooseDialog;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.JsonToMap;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Passes itself to Connet as the ActBackToUI target; the flag string "0" sent with the nickname
 * POST is the case the two-argument BackToUI switches on.
 */
public class RegisterInfo extends Activity implements ActBackToUI {

	private RadioButton btn_nan,btn_nv;
	private Button btn_registe,getCode;
	private EditText et_input_nickname,et_input_sign,code_nubmer;  
	private TextView et_input_high,et_input_weight,et_input_birthday,tv_input_address,titleTv;
	private ImageView mFace,backBtn,image_touxiang;
	/**
	 * Static so the static addPutUploadFileRequest can log with it.
	 */
	private static String TAG="test";
	private Timer timer;

	//定位SDK的核心类  
	private LocationClient mLocationClient;
	private int clickType,status;
	private AlertDialog dialog;
	private Button select_btn,take_btn;
	/**
	 * Request codes that onActivityResult branches on; camera and gallery results both lead to
	 * crop, and only the crop result starts an upload.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
	/**
	 * Both files live in ValvoLorHead on external storage: the camera writes the first, crop
	 * writes the second, and the upload sends the second.
	 */
	private static final String PHOTO_FILE_NAME = "valvolor_registe_photo.png";
	private static final String PHOTO_CROP_FILE_NAME = "valvolor_registe_crop_photo.png";
	private File valvolorFile; 
	private Bitmap bitmap;
	private LinearLayout linear_title;
	private RadioGroup radio_sex;
	private RelativeLayout rel_up,title1;
	private int iTime=-1;
	/**
	 * Built when the instance is constructed, before onCreate, so the account id is read once at
	 * that moment.
	 */
	private String urlFocus=new StringBuilder(String.valueOf(ConnData.url)).append("account/getFriendsList.htm?AacountId=").append(ConnData.getId()).toString();
	private List<Map<String, Object>> dataList;
	public ImageLoader imageLoader;
	private boolean nickNameFlag = false;
	/**
	 * "1" is male and "0" female, as set by the radio handler; initData stores this default in
	 * ActArea.
	 */
	private String gender = "1";//默认值 ： ‘男’；
	/**
	 * Replaced by a new queue in each initData call and read by the static upload method, so an
	 * upload needs initData to have run first.
	 */
	private static RequestQueue mSingleQueue;
	private TextView text_right;

	Response.Listener<JSONObject> mResonseListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
		}
	};

	/**
	 * Expects a JSON reply whose "data" entry is the uploaded image's address and loads it into
	 * the avatar view.
	 */
	Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			
			try {
				
				// An unparseable reply or a missing "data" entry throws inside the try, so the
				// avatar view keeps its old image.
				String temp = JsonToMap.toMap(response.toString()).get("data").toString();
				imageLoader.DisplayImage(temp, image_touxiang);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			// This parses the reply a second time outside the try block. A reply without "data"
			// logs null here.
			Log.i(TAG, " on response String" + JsonToMap.toMap(response.toString()).get("data"));

		}
	};

	Response.ErrorListener mErrorListener =  new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if(error != null){
				NetworkResponse response = error.networkResponse;
				if (response != null) {
					// The body bytes are decoded with the platform's default charset; a null error
					// or one without a network response logs nothing.
					Log.i(TAG, " error " + new String(response.data));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches the current
		// content view.
		setContentView(R.layout.register_info);  

		//定位初始化
		mLocationClient = ((LocationApplication)getApplication()).mLocationClient;

		//初始化控件、数据、监听
		initView();
		initListener();
		initData();

	}

	//友盟
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page here to pair with onPageStart in onResume.
		MobclickAgent.onPageEnd("RegisterInfo");
		MobclickAgent.onPause(this);
	}


	public void initView(){
		title1 = (RelativeLayout) this.findViewById(R.id.title1);
		titleTv = (TextView) this.findViewById(R.id.titleTv);	
		text_right=(TextView) findViewById(R.id.text_right);
		linear_title = (LinearLayout) findViewById(R.id.linear_title);
		rel_up = (RelativeLayout) findViewById(R.id.rel_up);
		radio_sex = (RadioGroup) findViewById(R.id.radio_sex);
		btn_nan= (RadioButton) findViewById(R.id.btn_nan);
		btn_nv = (RadioButton) findViewById(R.id.btn_nv);
		et_input_nickname = (EditText) findViewById(R.id.et_input_nickname);
		et_input_sign = (EditText) findViewById(R.id.et_input_sign);
		et_input_high = (TextView) findViewById(R.id.et_input_high);
		et_input_weight = (TextView) findViewById(R.id.et_input_weight);
		et_input_birthday = (TextView) findViewById(R.id.et_input_birthday);
		tv_input_address = (TextView) findViewById(R.id.tv_input_address);
		image_touxiang = (ImageView) findViewById(R.id.image_touxiang);
		//选择头像弹窗
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		LayoutInflater inflate = LayoutInflater.from(this);  
		View select_view = inflate.inflate(R.layout.upload_select, null);  
		dialog = builder.setView(select_view).create();  
		select_btn = (Button) select_view.findViewById(R.id.select_pic_btn);
		take_btn = (Button) select_view.findViewById(R.id.take_photo_btn);
		btn_registe = (Button) findViewById(R.id.btn_registe);

	}

	//初始化数据
	public void initData(){

		titleTv.setText("基本信息");
		text_right.setText("下一步");
		text_right.setVisibility(View.VISIBLE);
		imageLoader = new ImageLoader(getApplicationContext(), "notBG");
		tv_input_address.setMovementMethod(ScrollingMovementMethod.getInstance());
		((LocationApplication)getApplication()).mLocationResult = tv_input_address;
		// Stores the male default so ActArea holds a gender even if the radio group is never
		// touched; userSex true matches "1".
		ActArea.addVal("gender",gender);
		ConnData.userSex = true;
		// Registers this activity with ScreenManager, whose pop calls the back and title handlers
		// use.
		ScreenManager.pushActivity(this);
		ConnData.setTitle(this, this.title1);
		// MultiPartStack gives the queue multipart support for the avatar upload.
		mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
	}

	//拦截返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// A repeat count of 0 accepts only the first event of a held key. Returning true consumes
		// Back, so the activity finishes only if the user confirms, and confirming pops every
		// activity except MainActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {  
		
			new DialogMgr(RegisterInfo.this, "确认退出信息完善？","退出后可使用该手机号直接登录", "取消", "确定", new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				
				}
			}, new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					ScreenManager.getScreenManager().popAllActivityExceptOne(MainActivity.class);
				}
			});
			return true;  
		}  
		else  
		{  
			return super.onKeyDown(keyCode, event);  
		}  

	}
	@Override
	protected void onResume() {
		
		super.onResume();
		//百度 启动定位
		initLocation();
		// initLocation runs before start so the new options are set on the client first.
		mLocationClient.start();
		//请求定位
		mLocationClient.requestLocation();
		//友盟
		MobclickAgent.onPageStart("RegisterInfo");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops updates while the activity is hidden; onResume sets the options again and restarts
		// the client.
		mLocationClient.stop();
		mLocationClient.requestLocation();
	}

	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式：高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		// With a 1000 ms span, the started client asks for a location once a second.
		int span=1000;
		option.setScanSpan(span);//设置发起定位请求的间隔（毫秒）
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);//gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);//需要位置语义化结果
		option.setIsNeedLocationPoiList(true);//需要POI结果
		option.setIgnoreKillProcess(false);//stop的时候杀死定位进程
		option.SetIgnoreCacheException(false);//收集CRASH信息
		option.setEnableSimulateGps(false);//过滤gps仿真结果
		mLocationClient.setLocOption(option);
	}

	public void initListener(){

		text_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The emptiness check uses the trimmed text, so a nickname of only spaces is
				// refused; the posted value is the untrimmed text.
				if (!Tools.isStrEmpty(et_input_nickname.getText().toString().trim())) {
					Map<String, String> map = new HashMap<>();
					map.put("accountId", ConnData.getId());
					map.put("nickname", et_input_nickname.getText().toString());
					Connet.getPostData(RegisterInfo.this,RegisterInfo.this, map,new StringBuilder(String.valueOf(ConnData.getUrl())).append("account/update/information.htm").toString(),"0");
				} else {
					ValvoLorToast.showToast(RegisterInfo.this, "请输入昵称",1L);
				}
			}
		});
		radio_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Each branch sets gender, the status-bar colour, ConnData.userSex and ActArea
				// together, so these four stay in step.
				int tempBtn = arg0.getCheckedRadioButtonId();
				if (R.id.btn_nan==tempBtn) {
					gender = "1";
					NoStatusBar.init(RegisterInfo.this, R.color.appmain);
					ConnData.userSex = true;
					ActArea.addVal("gender",gender);
				} else if(R.id.btn_nv==tempBtn){
					gender = "0";
					NoStatusBar.init(RegisterInfo.this, R.color.appNmain);
					ConnData.userSex = false;
					ActArea.addVal("gender",gender);
				}
			}
		});

		// Shows the same confirmation as Back, but confirming pops only the top activity rather
		// than all but MainActivity.
		linear_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new DialogMgr(RegisterInfo.this, "确认退出信息完善？","退出后可使用该手机号直接登录", "取消", "确定", new OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				}, new OnClickListener() {

					@Override
					public void onClick(View view) 
					{
						ScreenManager.popActivity();
					}
				});
			}
		});

		et_input_high.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Height and weight share one dialog that returns both values. The two-space unit
				// suffixes added here are removed by the splits in BackToUI, e.g. "175" becomes
				// "175  CM" and then "175" again.
				MyHWChooseDialog dialog = new MyHWChooseDialog(RegisterInfo.this, "", new MyHWChooseDialog.OnHWDialogListener() {

					@Override
					public void back(String name, String weight) {

						et_input_high.setText(name+"  CM");
						et_input_weight.setText(weight+"  KG");
					}
				});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});

		et_input_weight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyHWChooseDialog dialog = new MyHWChooseDialog(RegisterInfo.this, "", new MyHWChooseDialog.OnHWDialogListener() {

					@Override
					public void back(String name, String weight) {

						et_input_high.setText(name+"  CM");
						et_input_weight.setText(weight+"  KG");
					}
				});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});

		et_input_birthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog starts at {"1990","1","1"}, the initial date split on "-".
				MyChooseDialog dialog = new MyChooseDialog(RegisterInfo.this, "1990-1-1".split("-"), new MyChooseDialog.OnChooseDialogListener() {

					@Override
					public void back(String name) {
						et_input_birthday.setText(name);
					}
				});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});

		image_touxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The first listener passed is the camera action and the second is the gallery
				// action.
				new PopupWindows(RegisterInfo.this,rel_up,new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						camera(arg0);
					}
				},new OnClickListener(){

					@Override
					public void onClick(View arg0) {

						gallery(arg0);
					}
				}); 
			}
		});
	}

	/**
	 * Silently does nothing when url or responseListener is null. The anonymous subclass hands the
	 * captured files and params maps to MultiPartStringRequest as the parts to send.
	 */
	public static void addPutUploadFileRequest(String url, final Map<String, File> files,final Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener,Object tag) {
		if (null == url || null == responseListener) {
			return;
		}
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Request.Method.POST,url, responseListener, errorListener) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return params;
			}

		};
		Log.i(TAG, " volley put : uploadFile " + url);
		mSingleQueue.add(multiPartRequest);
	}
	// 从图库中获取，设置头像
	public void gallery(View view) {

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The picked image comes back in onActivityResult under PHOTO_REQUEST_GALLERY.
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	//拍照设置头像
	public void camera(View view) {
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no mounted storage the camera still starts but without EXTRA_OUTPUT; the result
		// then reaches the storage-missing branch of onActivityResult.
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory()+"/ValvoLorHead/",PHOTO_FILE_NAME)));
		} else {
			Toast.makeText(this,"未找到存储卡，无法存储照片！1",Toast.LENGTH_SHORT).show();
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == PHOTO_REQUEST_GALLERY) { // 直接从相册获取
			if (data != null) {
				Uri uri = data.getData();
				if (uri == null) {
					return;
				} else {
					String[] proj = { MediaStore.Images.Media.DATA };
					// managedQuery ties the cursor to this activity's lifecycle. Content with no
					// file path (no cursor, no row or no data column) keeps valvolorFile as it was.
					try {
						Cursor actualimagecursor = managedQuery(uri,proj,null,null,null); 
						int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
						actualimagecursor.moveToFirst(); 
						String img_path = actualimagecursor.getString(actual_image_column_index);
						valvolorFile= new File(img_path);
					} catch (Exception e) {
					}
				}
				// The file path read above is only kept in valvolorFile; cropping works from the
				// original content URI.
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) { // 照相设置头像
			if (hasSdcard()) {
				// 0 equals Activity.RESULT_CANCELED. Returning here skips crop and also skips the
				// super call at the end.
				if(resultCode==0){  
					return;   }
				// This is the same path given as EXTRA_OUTPUT in camera(), so crop reads the photo
				// just taken.
				valvolorFile = new File(Environment.getExternalStorageDirectory()+"/ValvoLorHead/",PHOTO_FILE_NAME);
				crop(Uri.fromFile(valvolorFile));

			} else {
				Toast.makeText(RegisterInfo.this, "未找到存储卡，无法存储照片！",Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {// 裁剪结果，上传头像
			try {
				// If crop returns no data intent, this call throws, the catch prints it and no
				// upload starts.
				data.getData();
				// The cropped image is read from the file named as EXTRA_OUTPUT in crop, not from
				// the returned intent.
				valvolorFile = new File(Environment.getExternalStorageDirectory()+"/ValvoLorHead/",PHOTO_CROP_FILE_NAME);
				Map<String, File> files = new HashMap<String, File>();
				files.put("file", valvolorFile);
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "1001");
				String uri2 = new StringBuilder(String.valueOf(ConnData.getUrl())).append("account/upload/image.htm?format=json").toString();
				addPutUploadFileRequest(uri2,files,params, mResonseListenerString, mErrorListener,null);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached for every request code except the early returns above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void crop(Uri uri) {
	
		// The crop writes a 250 by 250 PNG to the crop file and returns no bitmap because
		// return-data is false, so the upload step reads the image from disk.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1001);
		intent.putExtra("aspectY", 1000);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/ValvoLorHead/",PHOTO_CROP_FILE_NAME)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	private boolean hasSdcard() {
		
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as available; a read-only or absent card returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			
			return false;
		}

	}

	private void saveUserId(String userid){
	}

	private void loadImage(ImageView imageView, String thumbnailUrl) {  

	}  

	@Override
	public void BackToUI(Object result) {
		// A null result leaves the user on this screen. An empty list still launches RegisterGoal.
		// An entry without an "id" throws on toString.
		if(!ConnData.JudgeNull(result)){
			dataList = (List<Map<String, Object>>) result;
			if (dataList.size()>0) {
				for (int i = 0; i < dataList.size(); i++) {

					if (!Tools.isStrEmpty(dataList.get(i).get("id").toString())) {
						// Only entries whose id text is non-empty are added to the shared focus
						// list.
						ConnData.getFocusList().add(dataList.get(i).get("id").toString());
					}
				}
			}
			Act.lauchIntent(RegisterInfo.this,RegisterGoal.class);
		}
	}
	@Override
	public void BackToUI(Object result, String flag) {
		if(!ConnData.JudgeNull(result)){
			// A flag that is not an integer makes parseInt throw NumberFormatException.
			switch (Integer.parseInt(flag)) {
			case 0:
				nickNameFlag = true;
				if(nickNameFlag){
					String sign;
					// An empty signature is replaced by a fixed default text before it is stored.
					if(Tools.isStrEmpty(et_input_sign.getText().toString())){
						sign="我的约汗由我代言";
					}else{
						sign= et_input_sign.getText().toString();
					}
					ActArea.addVal("nickname", et_input_nickname.getText().toString().trim());
					// The split keeps only the text before the unit; an unset field gives ""
					// because "".split(...) returns a one-element array.
					ActArea.addVal("stature", et_input_high.getText().toString().trim().split("  CM")[0]);
					ActArea.addVal("weight", et_input_weight.getText().toString().trim().split("  KG")[0]);
					ActArea.addVal("birthday", et_input_birthday.getText().toString().trim());
					ActArea.addVal("signature", sign);
					ActArea.addVal("addr", tv_input_address.getText().toString().trim());
					clickType = 0;
					// Requests the friends list with the URL fixed at construction; the
					// one-argument BackToUI is the handler that reads a list of id maps.
					Connet.getGetData(RegisterInfo.this, RegisterInfo.this, urlFocus);//获取关注列表
				}else{
					ValvoLorToast.showToast(this,"昵称重复，请修改",1L);
				}
				break;

			default:
				break;
			}

		}
	}

}
