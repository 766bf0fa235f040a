/*
 * Runs the phone-number registration screen. The user can ask for an SMS code, and a one-second
 * timer then counts down on the code button. The user then submits phone, code and password. Both
 * requests go through Connet with this activity as the callback, and the shared clickType field
 * tells BackToUI which reply it is handling. A successful registration stores the token, id,
 * profile and gender, marks the session as logged in, opens RegisterInfo and removes this screen
 * from the ScreenManager stack. initView must run before initListener and initData, because both
 * dereference the views it looks up.
 */
package com.valvolor.app.register;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.utils.AccountRememberCtrl;
import com.valvolor.app.utils.FormatCheckUtils;
import com.valvolor.app.utils.JsonToMap;
import com.valvolor.app.utils.OtherToString;
import com.valvolor.mytools.Act;
import com.valvolor.mytools.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterPhone extends Activity implements ActBackToUI {

    private TextView tv_input_code;
    private Button btn_registe;
    private TextView tv_xieyi;

    private TextView titleTv;
    private RelativeLayout title1;
    private EditText et_input_password;
    private EditText et_input_mobile;
    private EditText et_input_code;
    private LinearLayout linear_title;
    private ImageView hidePWD;
    /**
     * Tracks whether the password is currently shown in plain text; false means masked, matching
     * the field's starting state.
     */
    private boolean pWord = false;
    private Button getCode;
    private TextView xieyi_body;
    private CheckBox check;
    private ImageView backBtn;

    /**
     * Set just before each request (0 = get code, 1 = register) so BackToUI can tell the two
     * replies apart; a later request overwrites it.
     */
    private int clickType;
    private Map<String,Object> dataMap;
    private String genderTemp;
    private int status;

    /**
     * Countdown seconds left. Any negative value means idle, so the timer ticks post a message
     * that the handler ignores.
     */
    private int iTime = -1;
    /**
     * Created in initData and cancelled in onDestroy so its background thread stops posting to the
     * handler after the screen is gone.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_phone);
        initView();
        initListener();
        initData();
    }

    public void onResume() {
        super.onResume();
        // Page start and resume are paired with the end and pause calls in onPause so the
        // analytics agent can time this screen.
        MobclickAgent.onPageStart("RegisterPhone");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterPhone");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Null check covers a destroy that happens before initData has created the timer.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public  void initView() {
        title1=(RelativeLayout) findViewById(R.id.title1);
        titleTv=(TextView) findViewById(R.id.titleTv);
        tv_input_code = (TextView) findViewById(R.id.tv_input_code);
        hidePWD = (ImageView) findViewById(R.id.hidePWD);
        et_input_password = (EditText) findViewById(R.id.et_input_password);
        et_input_mobile = (EditText) findViewById(R.id.et_input_mobile);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        xieyi_body = (TextView) findViewById(R.id.xieyi_body);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        linear_title = (LinearLayout) findViewById(R.id.linear_title);
        btn_registe = (Button) findViewById(R.id.btn_registe);

        // Resizes the layout around the keyboard and shows the keyboard on entry so the input
        // fields stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    //每次开启Activity时的初始化动画
    @Override
    protected void onStart() {
        // Called before super.onStart so the slide-up entry animation replaces the default
        // transition.
        overridePendingTransition(R.anim.push_up_in, R.anim.activity_stay);
        super.onStart();
    }

    @Override
    public void finish()
    {
        // The exit animation must be set after super.finish for it to apply to this closing
        // transition.
        super.finish();
        // 取消系统默认过渡动画
        overridePendingTransition(R.anim.activity_stay, R.anim.push_up_out);
    }

    public void initData() {
        titleTv.setText("注册");
        title1.setBackgroundResource(R.color.appaggravationmain);
        NoStatusBar.init(this,R.color.appaggravationmain);

        xieyi_body.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Registers this activity with ScreenManager so the later popActivity calls can close it.
        ScreenManager.pushActivity(this);



        // Built on the main thread in onCreate, so it binds to the main looper and its
        // handleMessage can safely update the code button.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //倒计时结束后重新获取按钮可点
                        tv_input_code.setClickable(true);
                        tv_input_code.setText("重获验证码");
                        break;
                    case 2:
                        // Decrementing here and then displaying the value means a countdown
                        // starting at 3 shows "2 s", "1 s", "0 s" on successive ticks, and the
                        // next tick, which sees 0, restores the button.
                        iTime--;
                        tv_input_code.setClickable(false);
                        tv_input_code.setText(iTime + " s");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

            ;
        };
        // Runs once per second on the timer thread and only picks a message code. Positive iTime
        // sends 2, zero sends 1, and a negative value leaves what at 0, which hits the handler's
        // default branch.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                if (iTime > 0) {
                    message.what = 2;
                } else if (iTime == 0) {
                    message.what = 1;
                }
                handler.sendMessage(message);
            }
        };
        // A daemon timer, so it does not keep the process alive; the first tick fires immediately.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
    }

    public  void initListener() {

        xieyi_body.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Act.lauchIntent(RegisterPhone.this, Agreement.class);
            }
        });

        hidePWD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switches between masked and plain text and swaps the eye icon to match the new
                // state.
                if (pWord) {
                    pWord = false;
                    hidePWD.setBackgroundResource(R.drawable.zhuce_btn_anma);
                    et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pWord = true;
                    hidePWD.setBackgroundResource(R.drawable.zhuce_btn_mingma);
                    et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method can reset the caret, so it is put back at the
                // end of the text.
                et_input_password.setSelection(et_input_password.getText().length());
            }
        });

        // The title bar acts as the back control and closes this screen through the ScreenManager
        // stack.
        linear_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenManager.popActivity();
            }
        });

        tv_input_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks for an empty number before the format check, so each case gets its own
                // toast and no request is sent on either failure.
                if (Tools.isStrEmpty(et_input_mobile.getText().toString())){
                    Toast.makeText(RegisterPhone.this, "手机号码不能为空！！", Toast.LENGTH_SHORT).show();
                }else if (!FormatCheckUtils.isMobile(et_input_mobile.getText().toString())) {
                    Toast.makeText(RegisterPhone.this, "手机号码格式不正确！！", Toast.LENGTH_SHORT).show();

                }else{
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("type", "0");
                    map.put("phone",et_input_mobile.getText().toString());
                    // Marks the pending reply as a code request before the call, so BackToUI reads
                    // the response as case 0.
                    clickType = 0;
                    Connet.getPostData(RegisterPhone.this,RegisterPhone.this,map, ConnData.getUrl() + "account/ajax/getCode.htm?format=json");
                }
            }
        });


        // Any edit to the phone, code or password field re-enables the register button, which was
        // disabled while a submission was pending.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btn_registe.setClickable(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_input_password.addTextChangedListener(textWatcher);
        et_input_mobile.addTextChangedListener(textWatcher);
        et_input_code.addTextChangedListener(textWatcher);

        btn_registe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (phone empty, phone format, code, password), and
                // only the first failure is shown. The format check uses the untrimmed phone,
                // while the request sends trimmed values.
                if (Tools.isStrEmpty(et_input_mobile.getText().toString())){
                    Toast.makeText(RegisterPhone.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                }else if(!FormatCheckUtils.isMobile(et_input_mobile.getText().toString())){
                    Toast.makeText(RegisterPhone.this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
                }else if (Tools.isStrEmpty(et_input_code.getText().toString())){
                    Toast.makeText(RegisterPhone.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                }else if (Tools.isStrEmpty(et_input_password.getText().toString())){
                    Toast.makeText(RegisterPhone.this, "密码不能为空！",Toast.LENGTH_SHORT).show();
                }else{
                    clickType = 1;
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("type","0");
                    map.put("phone",et_input_mobile.getText().toString().trim());
                    map.put("code",et_input_code.getText().toString().trim());
                    map.put("password",et_input_password.getText().toString().trim());
                    Connet.getPostData(RegisterPhone.this,RegisterPhone.this,map,ConnData.getUrl() + "account/phone/register.htm?format=json");
                    // Blocks repeat submissions until BackToUI re-enables the button after success
                    // or the user edits a field.
                    btn_registe.setClickable(false);
                }
            }
        });

    }

    @Override
    public void BackToUI(Object result) {
        // Nothing happens for a reply that ConnData.JudgeNull rejects, so a failed code request
        // leaves the countdown idle.
        if (!ConnData.JudgeNull(result)){
            switch (clickType){
                case 0:
                    // The countdown length comes from ConnData, not from the reply. A non-positive
                    // value shows no toast and starts no countdown.
                    iTime = ConnData.getSmCtrlTime();
                    if (iTime >0){
                        Toast.makeText(RegisterPhone.this,"验证码发送成功，请注意查收",Toast.LENGTH_SHORT).show();
                        //设置按钮为不可点
                        tv_input_code.setClickable(false);
                        // Placeholder text only; the next timer tick overwrites it with iTime
                        // minus one.
                        tv_input_code.setText("60 s");
                    }
                    break;
                case 1:
                    // The reply must contain token, id, account and gender. A missing key makes
                    // toString throw a NullPointerException before login state is set.
                    dataMap = (HashMap<String, Object>) result;
                    //保存token信息
                    ConnData.setToken(dataMap.get("token").toString());
                    //保存用户ID
                    ConnData.setId(dataMap.get("id").toString());
                    //个人信息存操作
                    String temp = dataMap.get("account").toString();
                    // The account value is a JSON string that is parsed into a map here and parsed
                    // again for the saved account below.
                    ConnData.setPernol((HashMap<String,Object>) JsonToMap.toMap(temp));
                    // 保存性别信息
                    if ("0".equals(dataMap.get("gender").toString())){
                        ConnData.userSex = false;
                        genderTemp = dataMap.get("gender").toString();
                    } else if ("1".equals(dataMap.get("gender").toString())){
                        ConnData.userSex = true;
                        genderTemp = dataMap.get("gender").toString();
                    } else {
                        genderTemp = "1";
                    }
                    // Persists the token, id, gender and stringified profile so the login can be
                    // restored later.
                    AccountRememberCtrl.saveAccount(RegisterPhone.this,
                            dataMap.get("token").toString(),dataMap.get("id").toString(),genderTemp, OtherToString.OtherToStrings((HashMap<String,Object>) JsonToMap.toMap(temp)));
                    ConnData.loginState = true;
                    //设置账户管理个人信息
                    ActArea.addVal("LoginTransitionToMine", "2");
                    btn_registe.setClickable(true);
                    // Opens the follow-up profile screen first, then removes this registration
                    // screen from the stack.
                    Act.lauchIntent(RegisterPhone.this,RegisterInfo.class);
                    ScreenManager.popActivity();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void BackToUI(Object result, String s) {

    }
}
