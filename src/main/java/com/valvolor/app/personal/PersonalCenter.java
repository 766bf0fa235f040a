/*
 * Shows one account's profile page: a header with avatar, name, signature and follow and fan
 * counts sits above a tabbed pager whose header scrolls with it, plus follow, share, settings and
 * report actions. onCreate reads the viewed account id from ActArea, then builds views, applies
 * initial state and wires listeners, in that order. refushInit fills the header from two maps and
 * stores accountDataMap, which every header listener and shareContent read, so it has to run
 * before those are used. Requests made here carry a string flag, and BackToUI(Object, String)
 * switches on that flag to route each reply. The index and nextPageFlag paging fields are shared
 * between the refresh and load-more listeners and that callback.
 */
package com.valvolor.app.personal;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.personal.PersonalAdapter;
import com.valvolor.app.adapter.personal.viewpager.MineActivityPagerAdapter;
import com.valvolor.app.baidu.ScreenManager;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.FlowLayout;
import com.valvolor.app.function.FollowLogic;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.function.NoStatusBar;
import com.valvolor.app.function.ViewPagerActivity;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.login.Login;
import com.valvolor.app.personal.core.MagicHeaderUtils;
import com.valvolor.app.personal.core.MagicHeaderViewPager;
import com.valvolor.app.personal.core.tabs.com.astuetz.PagerSlidingTabStrip;
import com.valvolor.app.popupwindow.SettingPopupWindows;
import com.valvolor.app.popupwindow.SharePopupWindow;
import com.valvolor.app.setting.Setting;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.DialogMgr;
import com.valvolor.app.utils.ShareActivity;
import com.valvolor.app.utils.ValvoLorToast;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class PersonalCenter extends FragmentActivity implements ActBackToUI,
        UIInterface, OnClickListener {
    /**
     * Id of the account being viewed, read from ActArea under key "PersonalCenter" in onCreate and
     * appended to the list and dot-status URLs.
     */
    private String PersonalId;
    private ImageButton backBtn;
    private ImageView cursor, cursor_head;
    private int bmpW;
    private int screenW;
    private LinearLayout personal_center_all;
    private LinearLayout mine_all;

    private List<String> photosList = new ArrayList<String>();

    private TextView titleTv;
    private View personalView;
    private RelativeLayout loading_text, rl_text, title, title1;
    private ImageView image_personal_head;
    private ImageView iv_fouces;
    private TextView tv_personal_sign;
    private TextView personal_name;
    private TextView tv_fouces_number;
    private TextView tv_funs_number;
    private TextView tv_dynamic_number;
    private TextView jiaolian_search, jiaolian_search_head;
    private TextView daren_search, daren_search_head;
    private RelativeLayout personal_bg, title_kong;
    private RelativeLayout personal_content;
    private RelativeLayout rl_image_right;
    private LinearLayout linear_title;
    private ImageView image_right;
    private RelativeLayout data_view;
    private ImageLoader imageLoader;
    private int clickType;
    private MagicHeaderViewPager mMagicHeaderViewPager;
    private MineActivityPagerAdapter mPagerAdapter;
    private PeriscopeLayout personal_center_all_periscope;

    /**
     * currIndex starts at 2, the same page initView selects; the list branches in BackToUI send
     * rows to personalAdapter only while it is not 1, otherwise to allPersonalDataList.
     */
    private int locationDynamic = 0;
    private int offset = 0;
    private int currIndex = 2;

    private List<HashMap<String, Object>> dataList;
    private HashMap<String, Object> dataMap;
    /**
     * URL prefix that callers complete with an account id plus page and pageSize parameters.
     */
    private String mineUrl = ConnData.url
            + "account/perCenterDownForIOS.htm?accountId=";
    private PersonalAdapter personalAdapter;
    /**
     * Page number for the paged list, reset to 1 on refresh and advanced before each load-more
     * request.
     */
    private int index = 1;
    /**
     * 1 while another page may exist and 0 once a short page has arrived; load-more checks it
     * before requesting.
     */
    private int nextPageFlag = 1;

    /**
     * Rows of the latest page with the server's trailing extra element removed (see case 2 of
     * BackToUI).
     */
    private List<HashMap<String, Object>> newDataList = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> satisfiedDataList = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> accountTagDataList = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> hobbyDataList = new ArrayList<HashMap<String, Object>>();
    private HashMap<String, Object> headDataMap;
    private List<HashMap<String, Object>> allPersonalDataList = new ArrayList<HashMap<String, Object>>();
    private String baseInfoUrl = ConnData.url
            + "account/accountHomePage.htm?accountId=";
    private HashMap<String, Object> accountDataMap;
    /**
     * Follow state parsed from "isFocus"; the follow button treats 1 or 2 as already followed and
     * asks for confirmation before changing it.
     */
    private int foucesType;
    private TextView number_look;
    private TextView info_text_age;
    private TextView info_text_height;
    private TextView info_text_weight;
    private TextView info_text_constellation;
    private TextView info_text_blood;
    private TextView base_info_location_text;
    /**
     * Counts replies for flags 4 and 5; DynamicDetails opens only when the count reaches 2, so
     * both cached maps exist first, then it resets to 0.
     */
    private int jumpToDetails = 0;
    private String dynamicDotUrl = ConnData.url
            + "account/currDynamicStatus.htm?visitAccountId=";
    private String content;
    private String popTitle;
    private String targetUrl;
    private String imageUrl;
	private SharePopupWindow sharePopupWindow;
	private ShareActivity share;
    /**
     * Social service shared by the ShareActivity helper and by onActivityResult, which routes SSO
     * results through its config.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.valvolor.app");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center);
        // The id must be read before initView and the later steps, since request URLs and the
        // own-profile check depend on it.
        PersonalId = ActArea.getVal("PersonalCenter");
        // initView creates every view that initData and initListener touch, so the three calls
        // must keep this order.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the dot status on every resume, not just at creation; flag "9" routes the reply
        // to the case that shows or hides the dot on tab 2.
        Connet.getGetData(PersonalCenter.this, PersonalCenter.this,
                dynamicDotUrl + PersonalId, "9");
        // Analytics page tracking, paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("PersonalCenter");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalCenter");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        title_kong = (RelativeLayout) findViewById(R.id.title_kong);
        title = (RelativeLayout) findViewById(R.id.title);
        rl_image_right = (RelativeLayout) findViewById(R.id.rl_image_right);
        image_right = (ImageView) findViewById(R.id.image_right);
        title1 = (RelativeLayout) findViewById(R.id.title1);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        linear_title = (LinearLayout) findViewById(R.id.linear_title);
        personal_center_all_periscope = (PeriscopeLayout) findViewById(R.id.personal_center_all_periscope);
        titleTv = (TextView) findViewById(R.id.titleTv);
        loading_text = (RelativeLayout) findViewById(R.id.loading_text);
        personal_center_all = (LinearLayout) findViewById(R.id.personal_center_all);
        // The header is inflated by hand and searched with headView.findViewById, because these
        // views are not in the activity layout until addHeaderView below adds them.
        headView = LayoutInflater.from(this).inflate(R.layout.personal_head,
                null);
        image_personal_head = (ImageView) headView
                .findViewById(R.id.image_personal_head);
        iv_fouces = (ImageView) headView.findViewById(R.id.iv_fouces);
        personal_name = (TextView) headView.findViewById(R.id.personal_name);
        tv_personal_sign = (TextView) headView
                .findViewById(R.id.tv_personal_sign);
        tv_fouces_number = (TextView) headView
                .findViewById(R.id.tv_fouces_number);
        tv_funs_number = (TextView) headView.findViewById(R.id.tv_funs_number);
        tv_dynamic_number = (TextView) headView
                .findViewById(R.id.tv_dynamic_number);
        jiaolian_search_head = (TextView) headView
                .findViewById(R.id.jiaolian_search_head);
        daren_search_head = (TextView) headView
                .findViewById(R.id.daren_search_head);
        personal_content = (RelativeLayout) headView
                .findViewById(R.id.personal_content);
        cursor_head = (ImageView) headView.findViewById(R.id.cursor_head);
        // Anonymous subclass whose initTabsArea supplies a custom tab strip; this override is the
        // only shown code that assigns pagerSlidingTabStrip, which the adapter constructor and the
        // dot toggles in BackToUI read.
        mMagicHeaderViewPager = new MagicHeaderViewPager(this) {

            @Override
            protected void initTabsArea(LinearLayout container) {
                ViewGroup tabsArea = (ViewGroup) LayoutInflater.from(
                        PersonalCenter.this).inflate(R.layout.layout_tabs1,
                        null);
                // The tabs row fills the width and is 48dp tall, converted to pixels with dp2px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, MagicHeaderUtils
                        .dp2px(PersonalCenter.this, 48));
                container.addView(tabsArea, lp);

                pagerSlidingTabStrip = (PagerSlidingTabStrip) tabsArea
                        .findViewById(R.id.tabs);
                pagerSlidingTabStrip.setTextColor(Color.BLACK);
                pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
                pagerSlidingTabStrip.setShouldExpand(true);

                // Hands both the inflated area and the strip back to the base class so it can
                // place and drive them.
                setTabsArea(tabsArea);
                setPagerSlidingTabStrip(pagerSlidingTabStrip);
            }

        };
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        personal_center_all.addView(mMagicHeaderViewPager, lp);

        // The adapter receives the periscope layout and the tab strip, so both must already exist
        // at this point.
        mPagerAdapter = new MineActivityPagerAdapter(getSupportFragmentManager(), personal_center_all_periscope, pagerSlidingTabStrip);
        mMagicHeaderViewPager.setPagerAdapter(mPagerAdapter);
        // Starts on page 2, matching currIndex and the tab index used by the dot calls in
        // BackToUI.
        mMagicHeaderViewPager.getViewPager().setCurrentItem(2);
        mMagicHeaderViewPager
                .setTabOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        // Image loader used later by refushInit to show the avatar.
        imageLoader = new ImageLoader(this, "notBG");
        mMagicHeaderViewPager.addHeaderView(headView);
        // Registers this activity with ScreenManager; the title listener leaves through
        // popActivity, the matching call.
        ScreenManager.pushActivity(PersonalCenter.this);
        // The share helper is built with the same mController used for SSO callbacks.
        share = new ShareActivity(mController, this);
    }

    @Override
    public void initData() {
        backBtn.setVisibility(View.VISIBLE);
        // Tints the status area with the app's main color.
        NoStatusBar.init(this, R.color.appmain);
        ConnData.setTitle(PersonalCenter.this, title1);
        // Despite its name, hideLoading makes the pager invisible and shows loading_text;
        // showLoading reverses this, so content stays hidden until it is called.
        hideLoading();
    }
    // 设置个人详情页基本信息
    private void initBase() {
        // The whole fill is inside a try with an empty catch: a key missing from dataMap throws on
        // toString and silently ends the fill, leaving the remaining fields with their previous
        // text.
        try {
            number_look.setText(dataMap.get("totalViews").toString() + "人看过");
            // ConnData.JudgeNull decides when a value is treated as absent; absent fields show
            // "保密" (kept private) instead of a value.
            if (ConnData.JudgeNull(dataMap.get("age"))) {
                info_text_age.setText("保密");
            } else {
                info_text_age.setText(dataMap.get("age").toString());
            }
            // "0" shows height and weight as private, "1" shows each one with its unit when
            // present, e.g. stature 175 becomes "175cm"; any other value leaves both texts as they
            // were.
            String isopenInfor = dataMap.get("isopenInfor").toString();
            if("0".equals(isopenInfor)){
                info_text_height.setText("保密");
            }else if ("1".equals(isopenInfor)) {
                if (ConnData.JudgeNull(dataMap.get("stature"))) {
                    info_text_height.setText("保密");
                } else {
                    info_text_height.setText(dataMap.get("stature").toString()
                            + "cm");
                }
            }
            if("0".equals(isopenInfor)){
                info_text_weight.setText("保密");
            } else if ("1".equals(isopenInfor)) {
                if (ConnData.JudgeNull(dataMap.get("weight"))) {
                    info_text_weight.setText("保密");
                } else {
                    info_text_weight.setText(dataMap.get("weight").toString()
                            + "kg");
                }
            }
            if (ConnData.JudgeNull(dataMap.get("constellation"))) {
                info_text_constellation.setText("保密");
            } else {
                info_text_constellation.setText(dataMap.get("constellation")
                        .toString());
            }
            if (ConnData.JudgeNull(dataMap.get("bloodType"))) {
                info_text_blood.setText("保密");
            } else {
                info_text_blood.setText(dataMap.get("bloodType").toString());
            }
            base_info_location_text.setText(dataMap.get("addr").toString());
            // Publishes the visibility flag in ActArea under the key "isopenInfor".
            ActArea.addVal("isopenInfor", dataMap.get("isopenInfor").toString());
        } catch (Exception e) {
        }
    }
    /**
     * Puts the pager in INVISIBLE, not GONE, so it keeps its layout space while the loading view
     * is shown.
     */
    public void hideLoading() {
            mMagicHeaderViewPager.setVisibility(View.INVISIBLE);
            loading_text.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
            mMagicHeaderViewPager.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.GONE);
    }

    private View headView;
    private PagerSlidingTabStrip pagerSlidingTabStrip;



    /**
     * Public entry that stores both maps and fills the header; headDataMap supplies isFocus and
     * the two counts, accountDataMap supplies id, avatar, nickname and signature.
     */
    public void refushInit(HashMap<String, Object> headDataMap,
                           HashMap<String, Object> accountDataMap) {
        this.headDataMap = headDataMap;
        this.accountDataMap = accountDataMap;
        // Compares the logged-in id with the viewed id: on the user's own page the title becomes
        // "我" (me), the follow button is hidden, editing is enabled and the settings-share icon is
        // used.
        if (ConnData.getId().equals(accountDataMap.get("id").toString())) {
            titleTv.setText("我");
            rl_image_right.setVisibility(View.VISIBLE);
            iv_fouces.setVisibility(View.GONE);
            image_right.setImageResource(R.drawable.setting_share_selector);
            mPagerAdapter.showEdit();
        } else {
            // For other accounts the title depends on PersonalCenterType: "0" gives a fellow-user
            // title, "1" a coach title, and any other value leaves the title unchanged.
            if ("0".equals(ActArea.getVal("PersonalCenterType"))) {
                titleTv.setText("汗友详情");
            } else if ("1".equals(ActArea.getVal("PersonalCenterType"))) {
                titleTv.setText("教练详情");
            }
            mPagerAdapter.hideEdit();
            rl_image_right.setVisibility(View.VISIBLE);
            iv_fouces.setVisibility(View.VISIBLE);
            image_right.setImageResource(R.drawable.share_selector);
        }

        // isFocus must be numeric; any other text makes parseInt throw NumberFormatException out
        // of this method.
        foucesType = Integer.parseInt(headDataMap.get("isFocus").toString());
        FollowLogic.showFollowState(iv_fouces, foucesType);
        // Count colors follow ConnData.userSex, appmain when true and appNmain otherwise.
        if (ConnData.userSex) {
            tv_fouces_number.setTextColor(getResources().getColor(
                    R.color.appmain));
            tv_funs_number.setTextColor(getResources().getColor(R.color.appmain));
        } else {
            tv_fouces_number.setTextColor(getResources().getColor(
                    R.color.appNmain));
            tv_funs_number.setTextColor(getResources().getColor(R.color.appNmain));
        }

        // Caches the account map under "Account" and stores the nickname under "PersonalNameShare"
        // in ActArea.
        ActCache.addDataMap("Account", accountDataMap);
        imageLoader.DisplayImage(accountDataMap.get("avatar").toString(), image_personal_head);
        personal_name.setText(accountDataMap.get("nickname").toString());
        ActArea.addVal("PersonalNameShare", accountDataMap.get("nickname").toString());
        // When JudgeNull reports the signature as empty, the text is cleared so nothing from an
        // earlier fill remains.
        if (!ConnData.JudgeNull(accountDataMap.get("signature").toString())) {
            tv_personal_sign.setText(accountDataMap.get("signature").toString());
        } else {
            tv_personal_sign.setText("");
        }
        // Both counts come from headDataMap, not from accountDataMap.
        tv_fouces_number.setText(headDataMap.get("focusNum").toString());
        tv_funs_number.setText(headDataMap.get("fansNum").toString());
    }

    @Override
    public void initListener() {
        // Tapping the title area leaves through ScreenManager.popActivity, the counterpart of
        // pushActivity in initView.
        linear_title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ScreenManager.popActivity();
            }
        });
        // Chooses the menu by page owner: the user's own page first opens a settings-or-share
        // popup, while other pages open the share popup directly; both routes end in shareContent
        // with the chosen type.
        rl_image_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
// 调出分享对话框
                if (ConnData.getId().equals(
                        accountDataMap.get("id").toString())) {
                    // The first listener opens Setting; the second builds and shows the same share
                    // popup used for other accounts.
                    new SettingPopupWindows(PersonalCenter.this,
                            PersonalCenter.this
                                    .findViewById(R.id.personal_center_all),
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Act.lauchIntent(PersonalCenter.this,
                                            Setting.class);
                                }
                            }, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sharePopupWindow = new SharePopupWindow(
                                    PersonalCenter.this, null,
                                    false, "分享主页", true);
                            sharePopupWindow
                                    .showAtLocation(
                                            (View) PersonalCenter.this
                                                    .findViewById(R.id.personal_center_all),
                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            // The popup reports the chosen share target as an int, which
                            // shareContent maps to a service.
                            sharePopupWindow.setOnListenerShare(new SharePopupWindow.OnListenerShare() {

                                @Override
                                public void onListener(int type) {
                                    shareContent(type);
                                }
                            });
                        }
                    });
                } else {
                    // Another account's page skips the settings step and shows the share popup
                    // anchored to the bottom center.
                    sharePopupWindow = new SharePopupWindow(
                            PersonalCenter.this, null,
                            false, "分享主页", true);
                    sharePopupWindow
                            .showAtLocation(
                                    (View) PersonalCenter.this
                                            .findViewById(R.id.personal_center_all),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    sharePopupWindow.setOnListenerShare(new SharePopupWindow.OnListenerShare() {

                        @Override
                        public void onListener(int type) {
                            shareContent(type);
                        }
                    });
                }
            }
        });
        tv_fouces_number.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored in ActArea before launching, so the follow list can read which
                // account to load.
                ActArea.addVal("FoucesListID", accountDataMap.get("id")
                        .toString());
                Act.lauchIntent(PersonalCenter.this, FoucesList.class);
            }
        });
        tv_funs_number.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handoff for the fans list, using the key "FansAccount".
                ActArea.addVal("FansAccount", accountDataMap.get("id")
                        .toString());
                Act.lauchIntent(PersonalCenter.this, FansList.class);
            }
        });
        image_personal_head.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the user's own page the avatar opens the profile editor; on other pages it
                // opens the image viewer with a one-item list under "BigUrl" and starting position
                // "0".
                if (ConnData.getId().equals(
                        accountDataMap.get("id").toString())) {
                    Act.lauchIntent(PersonalCenter.this,
                            UpdateMineInfo.class);
                } else {
                    ArrayList<String> headUrl = new ArrayList<String>();
                    headUrl.add(accountDataMap.get("avatar").toString());
                    ActList.addDataMap("BigUrl", headUrl);
                    ActArea.addVal("position", "0");
                    Act.lauchIntent(PersonalCenter.this,
                            ViewPagerActivity.class);
                }
            }
        });
        iv_fouces.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Logged-out users are sent to Login and no follow request is made.
                if (!ConnData.loginState) {
                    Act.lauchIntent(PersonalCenter.this, Login.class);
                } else {
                    // States 1 and 2 count as following, so a dialog asking to confirm unfollowing
                    // is shown first; the cancel listener does nothing.
                    if (1 == foucesType || 2 == foucesType) {
                        // 弹出提示Dialog，是否取消关注
                        new DialogMgr(PersonalCenter.this, "",
                                "确认不在关注TA吗？", "取消", "确定",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                    }
                                }, new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("friendId", accountDataMap
                                        .get("id").toString());
                                // Sends the friend id with flag "7"; the switch in BackToUI has no
                                // case 7, so the reply is not processed and the button changes
                                // locally right away.
                                Connet.getPostData(
                                        PersonalCenter.this,
                                        PersonalCenter.this,
                                        map,
                                        ConnData.getUrl()
                                                + "account/update/accountFriend.htm",
                                        "7");
                                // clickFollowState returns the new state, and storing it keeps the
                                // next tap's confirm-or-direct choice correct.
                                foucesType = FollowLogic
                                        .clickFollowState(
                                                iv_fouces,
                                                foucesType);
                            }
                        });
                    } else {
                        // Any other state follows at once with no dialog, through the same request
                        // and local toggle.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("friendId", accountDataMap.get("id")
                                .toString());
                        Connet.getPostData(PersonalCenter.this,
                                PersonalCenter.this, map,
                                ConnData.getUrl()
                                        + "account/update/accountFriend.htm",
                                "7");
                        foucesType = FollowLogic.clickFollowState(
                                iv_fouces, foucesType);
                    }
                }
            }
        });
    }

    /**
     * Builds the page link from the viewed id and the viewer's id, then sends it to the service
     * chosen by position; e.g. position 3 calls QQShare with the signature, the nickname plus a
     * fixed suffix, that link and the avatar URL.
     */
    public void shareContent(int position){
        targetUrl = ConnData.shareUrl + "account/shareAccountDetailCenter.htm?"
                + "accountId=" + accountDataMap.get("id").toString() + "&vieweraccountId=" + ConnData.getId();
        // Positions 1 to 4 share title, text, link and image; position 2 passes a single space as
        // text; 5 sends one combined text with the avatar and no link; 6 is a report; any other
        // value does nothing.
        switch (position) {
            case 1:
                content = accountDataMap.get("signature").toString();
                popTitle = accountDataMap.get("nickname").toString() + "在这，聚光灯往这儿打";
                imageUrl = accountDataMap.get("avatar").toString();
                share.wxCircleShare(mController, PersonalCenter.this, content, popTitle, targetUrl, imageUrl);
                break;
            case 2:
                content = accountDataMap.get("signature").toString();
                popTitle = accountDataMap.get("nickname").toString() + "在这，聚光灯往这儿打";
                imageUrl = accountDataMap.get("avatar").toString();
                share.wxShare(mController, PersonalCenter.this, " ", popTitle, targetUrl, imageUrl);
                break;
            case 3:
                content = accountDataMap.get("signature").toString();
                popTitle = accountDataMap.get("nickname").toString() + "在这，聚光灯往这儿打";
                imageUrl = accountDataMap.get("avatar").toString();
                share.QQShare(mController, PersonalCenter.this, content, popTitle, targetUrl, imageUrl);
                break;
            case 4:
                content = accountDataMap.get("signature").toString();
                popTitle = accountDataMap.get("nickname").toString() + "在这，聚光灯往这儿打";
                imageUrl = accountDataMap.get("avatar").toString();
                share.QZoneShare(mController, PersonalCenter.this, content,popTitle,targetUrl, imageUrl);
                break;
            case 5:
                content = "在这，聚光灯往这儿打@示例App【示例运动】里搜“" + accountDataMap.get("nickname").toString() + "”，加我！" + "下载地址>>http://www.app.example/";
                imageUrl = accountDataMap.get("avatar").toString();
                share.SinaShare(mController, PersonalCenter.this, content, imageUrl);
                break;
            case 6:
                // The report choices come from the string array R.array.item; picking any choice
                // only shows a "举报成功" (reported) toast, and no request is made.
                String sex[]=getResources().getStringArray(R.array.item);
                DialogMgr.selectDlg(PersonalCenter.this, sex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlgNew,
                                                int index) {
                                ValvoLorToast.showToast(PersonalCenter.this,"举报成功",Toast.LENGTH_LONG);
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the SSO handler registered for this request code, if there is one,
        // so a social login that returns to this activity can finish.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void BackToUI(Object objVo) {
        if (ConnData.JudgeNull(objVo)) {
            return;
        } else {
            switch (clickType) {
            }
        }
    }

    @Override
    public void BackToUI(Object ojbVo, String flag) {
        // A null reply is ignored; the flag must parse as an int, and flags with no case here are
        // dropped.
        if (ojbVo != null) {
            switch (Integer.parseInt(flag)) {
                case 0:
                    dataMap = (HashMap<String, Object>) ojbVo;
                    dataList = (List<HashMap<String, Object>>) dataMap.get("list");// 所有数据
                    // Pages are asked for with pageSize=10 and fewer than 11 elements means no
                    // next page; this case reuses newDataList as earlier replies left it instead
                    // of rebuilding it from dataList.
                    if (dataList.size() < 11) {
                        nextPageFlag = 0;// 下一页
                    }
                    if (newDataList != null) {
                        if (1 == currIndex) {
                            allPersonalDataList.addAll(newDataList);
                        } else {
                            personalAdapter.mList = newDataList;
                            personalAdapter.notifyDataSetChanged();
                        }
                    }
                    data_view.setVisibility(View.VISIBLE);
                    loading_text.setVisibility(View.GONE);
                    break;
                case 1:
                    try {
                        // Reads "hobby" from the dataMap kept from an earlier reply, not from
                        // ojbVo; failures are swallowed.
                        hobbyDataList = (List<HashMap<String, Object>>) dataMap
                                .get("hobby");
                    } catch (Exception e) {
                    }
                    break;
                case 2:// 个人主页
                    dataMap = (HashMap<String, Object>) ojbVo;
                    dataList = (List<HashMap<String, Object>>) dataMap
                            .get("list");// 所有数据

                    // The list carries one trailing extra element after the rows; e.g. 11 elements
                    // give rows 0 to 9 and nextPageFlag 1, 5 give 4 rows and flag 0, and 1 gives
                    // no rows and shows personal_bg.
                    if (dataList.size() > 1) {
                        // subList returns a view backed by dataList, so newDataList shares its
                        // elements with the reply.
                        newDataList = dataList.subList(0, dataList.size() - 1);
                    } else {
                        newDataList.clear();
                    }
                    if (dataList.size() == 1) {// 0-无记录 1-获取记录的总条数 11-下页
                        personal_bg.setVisibility(View.VISIBLE);
                    } else if (dataList.size() == 11) {
                        nextPageFlag = 1;// 下一页
                    } else {
                        nextPageFlag = 0;
                    }
                    // A refresh replaces the adapter's list instead of appending to it, and only
                    // when the adapter exists and currIndex is not 1.
                    if (personalAdapter != null && 1 != currIndex) {
                        personalAdapter.mList = newDataList;
                        personalAdapter.notifyDataSetChanged();
                    }

                    break;
                case 3:
                    dataMap = (HashMap<String, Object>) ojbVo;
                    dataList = (List<HashMap<String, Object>>) dataMap
                            .get("list");// 所有数据

                    if (dataList.size() > 1) {
                        newDataList = dataList.subList(0, dataList.size() - 1);
                    } else {
                        newDataList.clear();
                    }
                    // Load-more results: anything other than 11 elements ends paging; a single
                    // element means no new rows and shows the bottom-of-list toast, otherwise the
                    // rows are appended.
                    if (11 != dataList.size()) {
                        nextPageFlag = 0;
                    }
                    if (dataList.size() == 1) {
                        ValvoLorToast.showToast(PersonalCenter.this,
                                getResources().getString(R.string.bottom_text),
                                Toast.LENGTH_LONG);
                    } else {
                        if (personalAdapter != null) {
                            personalAdapter.mList.addAll(newDataList);
                            personalAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 4:// 动态
                    // Cases 4 and 5 each cache one map; the shared counter opens DynamicDetails
                    // only after both have arrived, whichever comes first.
                    dataMap = (HashMap<String, Object>) ojbVo;
                    ActCache.addDataMap("dynamicDetails", dataMap);
                    jumpToDetails++;
                    if (2 == jumpToDetails) {
                        jumpToDetails = 0;
                        Act.lauchIntent(PersonalCenter.this,
                                DynamicDetails.class);
                    }
                    break;
                case 5:// 动态回复
                    dataMap = (HashMap<String, Object>) ojbVo;
                    ActCache.addDataMap("dynamicCommentDetails", dataMap);
                    jumpToDetails++;
                    if (2 == jumpToDetails) {
                        jumpToDetails = 0;
                        Act.lauchIntent(PersonalCenter.this,
                                DynamicDetails.class);
                    }
                    break;
                case 6:
                    // Requests the first page of 10 without a flag, after setting clickType to 0.
                    clickType = 0;
                    Connet.getGetData(PersonalCenter.this, PersonalCenter.this,
                            mineUrl + "309" + "&page=1&pageSize=10");
                    break;
                case 8:
                    // Requests the first page of the viewed account with flag "0", so the reply is
                    // handled by case 0.
                    Connet.getGetData(PersonalCenter.this, PersonalCenter.this,
                            mineUrl + PersonalId + "&page=1&pageSize=10",
                            "0");
                    break;
                case 9:
                    // The dot reply is a String: "1" shows the dot on tab 2, "0" hides it, and any
                    // other value leaves it unchanged.
                    String dotFlag = (String) ojbVo;
                    if ("1".equals(dotFlag)) {
                        pagerSlidingTabStrip.setShowDot(2);
                    } else if ("0".equals(dotFlag)) {
                        pagerSlidingTabStrip.setHideDot(2);
                    }
                    break;
            }
        }
    }

    /**
     * Pull-to-refresh resets the page to 1 and requests it with flag "2", so case 2 replaces the
     * list instead of appending to it.
     */
    CustomListView.OnRefreshListener mListView_refresh = new CustomListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            index = 1;
            Connet.getGetData(PersonalCenter.this, PersonalCenter.this,
                    mineUrl + PersonalId + "&page=" + index
                            + "&pageSize=10", "2");
        }
    };
    /**
     * Load-more stops with the bottom toast once nextPageFlag is 0; otherwise it advances first,
     * e.g. index 1 requests page=2 with flag "3", which case 3 appends.
     */
    CustomListView.OnLoadMoreListener mListView_loadmore = new CustomListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            if (nextPageFlag == 0) {
                ValvoLorToast.showToast(PersonalCenter.this, getResources()
                        .getString(R.string.bottom_text), Toast.LENGTH_LONG);
            } else {
                index++;
                Connet.getGetData(PersonalCenter.this, PersonalCenter.this,
                        mineUrl + PersonalId + "&page=" + index
                                + "&pageSize=10", "3");
            }
        }
    };

    /**
     * Adds one tag button to the given FlowLayout, with margins of 15 and 5 in pixels and a
     * background chosen by ConnData.userSex; the string is used as both text and tag, and clicks
     * go to this activity's onClick.
     */
    private void setTemp(FlowLayout inflater, String dataMap) {
        TextView item = (TextView) LayoutInflater.from(this).inflate(
                R.layout.item_button, null);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(15, 5, 15, 5);
        if (ConnData.userSex) {
            item.setBackgroundResource(R.drawable.sign_selector);
        } else {
            item.setBackgroundResource(R.drawable.sign_nv_selector);
        }
        item.setTextColor(getResources().getColor(R.color.hintColor));
        item.setText(dataMap);
        item.setOnClickListener(this);
        item.setTag(dataMap);
        item.setLayoutParams(itemParams);
        inflater.addView(item);
    }
}
