/*
 * Shows the profile of the account whose id ConnData.getId() returns: view count, body details,
 * location, tag and hobby chips and up to three photos, inside a pull-to-refresh scroll view
 * linked to an outer scroller. Two GET requests go out through Connet.getGetData, flag "1" for the
 * home-page data and flag "0" for the paged list, and both replies come back to BackToUI, which
 * dispatches on the flag. Flag "1" fills the views built by initView, through initBase, setTemp
 * and initSign. Flag "0" hands the newest list entry to the Mine view of MainActivity. Each
 * non-empty reply overwrites the shared dataMap, and both replies step the freshDoor counter that
 * decides when the refresh indicator closes.
 */
package com.valvolor.app.personal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.FlowLayout;
import com.valvolor.app.function.ImageLoader;
import com.valvolor.app.personal.MineUpdateInterest;
import com.valvolor.app.personal.UpdateSign;
import com.valvolor.app.personal.integrated.ptr.PullToRefreshInnerScrollView;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部scroll
 */
public class MineBasePullToRefreshScrollFragment extends DemoScrollFragment implements ActBackToUI, UIInterface,
        View.OnClickListener {
    /**
     * Log tag; the one log call in this class passes its own tag instead.
     */
    public static final String TAG = "sz[InnerPullToRefresh]";
    /**
     * Pull-to-refresh wrapper created in onCreateView; its refreshable view becomes the inherited
     * mScrollView.
     */
    protected PullToRefreshInnerScrollView mPullToRefreshScrollView;
    /**
     * Root view kept across onCreateView calls, so the same inflated hierarchy is returned when
     * the fragment's view is created again.
     */
    protected View viewThis;
    /**
     * Base-info layout inflated by initView and set as the scroll view's content; every widget
     * field below is looked up inside it.
     */
    private View personalView;
    private RelativeLayout personal_base_info;
    private ProgressBar loading;
    private FlowLayout base_info_cook_image_lbl, base_info_music_image_lbl, base_info_movie_image_lbl,
            base_info_book_image_lbl, base_info_trive_image_lbl, base_info_sport_image_lbl, base_info_sign_lbl,
            base_info_satisfactory_lbl;
    private RelativeLayout base_info_cook_rl, base_info_music_rl, base_info_movie_rl, base_info_book_rl,
            base_info_trive_rl, base_info_sport_rl;
    private TextView number_look, no_base_info_satisfactory, no_base_info_sign, info_text_age, info_text_height,
            info_text_weight, info_text_constellation, info_text_blood, base_info_location_text, no_base_info_interest;
    private RelativeLayout base_info_location, base_info_interest_group;
    private ImageView base_info_sign_update, base_info_interest_sign_update, base_info_satisfactory_sign_update;

    /**
     * Paged list endpoint: the account id is appended here, and page and pageSize are added in
     * onPullDownToRefresh. Its replies carry flag "0".
     */
    private String mineUrl = ConnData.url + "account/perCenterDownForIOS.htm?accountId=";
    /**
     * Home-page endpoint: only the account id is appended. Its replies carry flag "1".
     */
    private String baseInfoUrl = ConnData.url + "account/accountHomePage.htm?accountId=";
    private List<HashMap<String, Object>> dataList;
    /**
     * Map from the latest non-empty reply of either request; initBase and initSign read whatever
     * the flag "1" branch last stored here.
     */
    private HashMap<String, Object> dataMap;
    /**
     * BackToUI replaces these lists with the ones read from the reply; a missing key leaves null,
     * which the null and size checks there handle.
     */
    private List<HashMap<String, Object>> satisfiedDataList = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> accountTagDataList = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> hobbyDataList = new ArrayList<HashMap<String, Object>>();
    /**
     * Photo URLs are appended here by initSign each time it loads the three photo slots.
     */
    private List<String> photosList = new ArrayList<String>();
    private TextView base_info_picture_number;
    private RelativeLayout base_info_picture;
    private ImageView base_info_picture_image1, base_info_picture_image2, base_info_picture_image3;
    /**
     * Image loader created in initView and used by initSign for the photo slots.
     */
    private ImageLoader imageLoader;
    /**
     * Counts replies toward closing the refresh indicator. A reply seen while it is 0 raises it to
     * 1, and a reply seen while it is 1 ends the indicator. Example: the start-up flag "1" reply
     * raises it to 1, so the first reply of a later pull-down already closes the indicator.
     */
    private int freshDoor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On first creation, inflates the layout, wires the pull-to-refresh listener and the inner
     * scroll view, and calls requestData. Later calls return the cached viewThis after detaching
     * it from its previous parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //检测非空操作
        if (mScrollView == null || viewThis == null) {
            //说明fragment是初次加载
            viewThis = inflater.inflate(R.layout.fragment_pulltorefresh_scrollview, null);
            mPullToRefreshScrollView = (PullToRefreshInnerScrollView) viewThis.findViewById(R.id.pull_refresh_inner_scrollview);
            mPullToRefreshScrollView.setScaleRefreshing(1.0f);
            if (null != mPullToRefreshScrollView) {
                mPullToRefreshScrollView.setOnRefreshListener(this);
            }
            // The inner scroll view is the wrapper's refreshable view; initView later puts the
            // base-info layout into it.
            mScrollView = mPullToRefreshScrollView.getRefreshableView();
            // Links this inner scroll view to the inherited outer scroller at the inherited page
            // index.
            mScrollView.register2Outer(mOuterScroller, mIndex);
            //NOTE: 要注意区分View和ScrollView的高度，并做出适当的调整
            // Create an emptyView
            View colorView = new View(getActivity());
            // The empty view and the content auto-completion color are both transparent, so
            // neither adds any visible color.
            colorView.setBackgroundColor(Color.TRANSPARENT);
            mScrollView.setCustomEmptyView(colorView);
            mScrollView.setCustomEmptyViewHeight((int) -1, (int) -300);
            mScrollView.setContentAutoCompletionColor(Color.TRANSPARENT);
            requestData();
        } else {
            // A View can have only one parent; adding the cached root while it is still attached
            // to its old container throws IllegalStateException, so it is removed first.
            if (viewThis.getParent() != null) {//使用缓存，解决view is already has parent问题
                ((ViewGroup) viewThis.getParent()).removeView(viewThis);
            }
        }

        return viewThis;
    }

    /**
     * Runs after onCreateView: it sends the flag "1" home-page request and then builds the content
     * views. Each call inflates a new base-info layout, so every widget field is rebound to the
     * new views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The reply to this request is handled by BackToUI, which writes into the widgets that
        // initView, called next, creates.
        Connet.getGetData(this, getActivity(), baseInfoUrl + ConnData.getId(), "1");
        initView();

        initData();
        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates the base-info layout, sets it as the scroll view's content, binds every widget
     * field, and makes the three edit icons visible and clickable.
     */
    @Override
    public void initView() {
        personalView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_base_info, null);

        mScrollView.setContentView(personalView);

        personal_base_info = (RelativeLayout) personalView.findViewById(R.id.personal_base_info);
        loading = (ProgressBar) personalView.findViewById(R.id.loading);
        base_info_cook_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_cook_image_lbl);
        base_info_music_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_music_image_lbl);
        base_info_movie_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_movie_image_lbl);
        base_info_book_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_book_image_lbl);
        base_info_trive_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_trive_image_lbl);
        base_info_sport_image_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_sport_image_lbl);
        base_info_sign_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_sign_lbl);
        base_info_satisfactory_lbl = (FlowLayout) personalView.findViewById(R.id.base_info_satisfactory_lbl);
        no_base_info_satisfactory = (TextView) personalView.findViewById(R.id.no_base_info_satisfactory);
        no_base_info_sign = (TextView) personalView.findViewById(R.id.no_base_info_sign);

        base_info_cook_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_cook_rl);
        base_info_music_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_music_rl);
        base_info_movie_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_movie_rl);
        base_info_book_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_book_rl);
        base_info_trive_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_trive_rl);
        base_info_sport_rl = (RelativeLayout) personalView.findViewById(R.id.base_info_sport_rl);

        number_look = (TextView) personalView.findViewById(R.id.number_look);
        info_text_age = (TextView) personalView.findViewById(R.id.info_text_age);
        info_text_height = (TextView) personalView.findViewById(R.id.info_text_height);
        info_text_weight = (TextView) personalView.findViewById(R.id.info_text_weight);
        info_text_constellation = (TextView) personalView.findViewById(R.id.info_text_constellation);
        info_text_blood = (TextView) personalView.findViewById(R.id.info_text_blood);
        base_info_location_text = (TextView) personalView.findViewById(R.id.base_info_location_text);

        no_base_info_interest = (TextView) personalView.findViewById(R.id.no_base_info_interest);
        base_info_location = (RelativeLayout) personalView.findViewById(R.id.base_info_location);
        base_info_interest_group = (RelativeLayout) personalView.findViewById(R.id.base_info_interest_group);

        base_info_picture_number = (TextView) personalView.findViewById(R.id.base_info_picture_number);
        base_info_picture = (RelativeLayout) personalView.findViewById(R.id.base_info_picture);
        base_info_picture_image1 = (ImageView) personalView.findViewById(R.id.base_info_picture_image1);
        base_info_picture_image2 = (ImageView) personalView.findViewById(R.id.base_info_picture_image2);
        base_info_picture_image3 = (ImageView) personalView.findViewById(R.id.base_info_picture_image3);

        base_info_sign_update = (ImageView) personalView.findViewById(R.id.base_info_sign_update);
        base_info_interest_sign_update = (ImageView) personalView.findViewById(R.id.base_info_interest_sign_update);
        base_info_satisfactory_sign_update = (ImageView) personalView.findViewById(R.id.base_info_satisfactory_sign_update);

        imageLoader = new ImageLoader(getActivity(), "notBG");

        // The three edit icons share this fragment's onClick, which tells them apart by view id.
        base_info_sign_update.setOnClickListener(this);
        base_info_interest_sign_update.setOnClickListener(this);
        base_info_satisfactory_sign_update.setOnClickListener(this);
        base_info_sign_update.setVisibility(View.VISIBLE);
        base_info_interest_sign_update.setVisibility(View.VISIBLE);
        base_info_satisfactory_sign_update.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    /**
     * A pull-down reloads both sources. The indicator stays on until BackToUI sees freshDoor at 1,
     * or until a reply comes back empty.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Puts the inner scroller into its refreshing state; BackToUI reverses this with
        // onRefresh(false).
        getInnerScroller().onRefresh(true);
        //给底部发送指令 重新加载数据
        Connet.getGetData(this, getActivity(), mineUrl + ConnData.getId() + "&page=" + 1 + "&pageSize=" + 10, "0");
        // Same home-page request as at start-up. Together with the flag "0" request above (page 1,
        // size 10), two replies are expected for each pull-down.
        Connet.getGetData(this, getActivity(), baseInfoUrl + ConnData.getId(), "1");
    }

    /**
     * A pull-up loads nothing. It only tells the inner scroller's receiving view to end its
     * refresh animation, if that view is a PullToRefreshBase.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Log call with its own tag; the text means "pulled up".
        Log.e("why", "上啦");
        //给底部发送指令 关闭刷新动画
        if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
            ((PullToRefreshBase) (getInnerScroller().getReceiveView())).onRefreshComplete();
        }
    }

    //填充数据
    private void initBase() {
        // Fills the summary fields from dataMap in order. Any exception, such as one from a
        // missing key, is swallowed and leaves the remaining fields unchanged.
        try {
            // The view count gets a suffix meaning "people viewed": totalViews 25 gives "25人看过".
            number_look.setText(dataMap.get("totalViews").toString() + "人看过");
            // When ConnData.JudgeNull flags the age, the text meaning "private" is shown instead.
            if (ConnData.JudgeNull(dataMap.get("age")))
                info_text_age.setText("保密");
            else
                info_text_age.setText(dataMap.get("age").toString());

            // isopenInfor controls height and weight together. "0" shows both as private; "1"
            // shows each value with its unit, or a default (170cm, 60kg) when the value is
            // flagged; any other value leaves both texts as they were.
            String isopenInfor = dataMap.get("isopenInfor").toString();
            if ("0".equals(isopenInfor)) {
                info_text_height.setText("保密");
            } else if ("1".equals(isopenInfor)) {
                if (ConnData.JudgeNull(dataMap.get("stature")))//170CM
                    info_text_height.setText("170cm");
                else
                    info_text_height.setText(dataMap.get("stature").toString() + "cm");
            }

            if ("0".equals(isopenInfor)) {
                info_text_weight.setText("保密");
            } else if ("1".equals(isopenInfor)) {
                if (ConnData.JudgeNull(dataMap.get("weight")))//60kg
                    info_text_weight.setText("60kg");
                else
                    info_text_weight.setText(dataMap.get("weight").toString() + "kg");
            }

            // When their values are flagged, constellation and blood type fall back to fixed
            // default texts rather than to the private marker.
            if (ConnData.JudgeNull(dataMap.get("constellation")))
                info_text_constellation.setText("魔蝎座");
            else
                info_text_constellation.setText(dataMap.get("constellation").toString());

            if (ConnData.JudgeNull(dataMap.get("bloodType")))
                info_text_blood.setText("A型");
            else
                info_text_blood.setText(dataMap.get("bloodType").toString());

            // The location row is made visible only when an address is present. When the address
            // is flagged, the default text is set but the row's visibility is left unchanged.
            if (ConnData.JudgeNull(dataMap.get("addr").toString())) {
                base_info_location_text.setText("银河，地球");
            } else {
                base_info_location_text.setText(dataMap.get("addr").toString());
                base_info_location.setVisibility(View.VISIBLE);
            }

            // Stores the raw isopenInfor value in ActArea under the same key.
            ActArea.addVal("isopenInfor", dataMap.get("isopenInfor").toString());
        } catch (Exception e) {
        }
    }

    /**
     * Sets the empty-state text and visibility for the tag, orientation and hobby sections, then
     * rebuilds the hobby chips and the photo slots. Each section checks its has-flag first and
     * shows a prompt addressed to the owner ("您..."), then checks its list and shows a
     * third-person prompt ("他..."), and otherwise shows the chips. It runs after BackToUI has
     * filled the tag and orientation chips, so its visibility choices override the ones set there.
     */
    private void initSign() {
        //个性标签
        if (ConnData.JudgeNull(dataMap.get("hasTag"))) {
            no_base_info_sign.setVisibility(View.VISIBLE);
            base_info_sign_lbl.setVisibility(View.GONE);
            no_base_info_sign.setText("您还没有完善标签，完善后才可以看到哦~");
        } else if (ConnData.JudgeNull(dataMap.get("accountTag"))) {
            no_base_info_sign.setVisibility(View.VISIBLE);
            base_info_sign_lbl.setVisibility(View.GONE);
            no_base_info_sign.setText("他还没有完善标签，完善后才可以看到哦~");
        } else {
            no_base_info_sign.setVisibility(View.GONE);
            base_info_sign_lbl.setVisibility(View.VISIBLE);
        }
        //取向标签
        if (ConnData.JudgeNull(dataMap.get("hasSatisfied"))) {
            no_base_info_satisfactory.setVisibility(View.VISIBLE);
            base_info_interest_group.setVisibility(View.GONE);
            no_base_info_satisfactory.setText("您还没有完善标签，完善后才可以看到哦~");
        } else if (ConnData.JudgeNull(dataMap.get("satisfied"))) {
            no_base_info_satisfactory.setVisibility(View.VISIBLE);
            base_info_satisfactory_lbl.setVisibility(View.GONE);
            no_base_info_satisfactory.setText("他还没有完善标签，完善后才可以看到哦~");
        } else {
            no_base_info_satisfactory.setVisibility(View.GONE);
            base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
        }
        //共同爱好
        if (ConnData.JudgeNull(dataMap.get("hasHobby"))) {
            no_base_info_interest.setVisibility(View.VISIBLE);
            base_info_interest_group.setVisibility(View.GONE);
            no_base_info_interest.setText("您还没有完善标签，完善后才可以看到哦~");
        } else if (ConnData.JudgeNull(dataMap.get("hobby"))) {
            no_base_info_interest.setVisibility(View.VISIBLE);
            base_info_interest_group.setVisibility(View.GONE);
            no_base_info_interest.setText("他还没有完善标签，完善后才可以看到哦~");
        } else {
            no_base_info_interest.setVisibility(View.GONE);
            base_info_interest_group.setVisibility(View.VISIBLE);
        }

        // All six hobby rows are cleared first, so a repeated refresh does not stack duplicate
        // chips.
        base_info_cook_image_lbl.removeAllViews();
        base_info_music_image_lbl.removeAllViews();
        base_info_movie_image_lbl.removeAllViews();
        base_info_book_image_lbl.removeAllViews();
        base_info_trive_image_lbl.removeAllViews();
        base_info_sport_image_lbl.removeAllViews();
        // With a null or empty hobby list, the rows are still cleared but their containers keep
        // their previous visibility.
        if (hobbyDataList != null && hobbyDataList.size() > 0) {
            for (int i = 0; i < hobbyDataList.size(); i++) {
                String type = hobbyDataList.get(i).get("type").toString();

                // type selects the row: 1 cook, 2 music, 3 movie, 4 book, 5 trive, 6 sport; other
                // numbers are skipped. Example: {type "3", des "X"} adds one chip "X" to the movie
                // row. A non-numeric type throws NumberFormatException, which the catch in
                // BackToUI absorbs.
                switch (Integer.parseInt(type)) {
                    case 1:
                        setTemp(base_info_cook_image_lbl, hobbyDataList.get(i).get("des").toString());
                        break;
                    case 2:
                        setTemp(base_info_music_image_lbl, hobbyDataList.get(i).get("des").toString());
                        break;
                    case 3:
                        setTemp(base_info_movie_image_lbl, hobbyDataList.get(i).get("des").toString());
                        break;
                    case 4:
                        setTemp(base_info_book_image_lbl, hobbyDataList.get(i).get("des").toString());
                        break;
                    case 5:
                        setTemp(base_info_trive_image_lbl, hobbyDataList.get(i).get("des").toString());
                        break;
                    case 6:
                        setTemp(base_info_sport_image_lbl, hobbyDataList.get(i).get("des").toString());
                        break;
                    default:
                        break;
                }
            }
            // Each row's container is shown only when its flow layout received at least one chip.
            if (base_info_cook_image_lbl.getChildCount() > 0) {
                base_info_cook_rl.setVisibility(View.VISIBLE);
            } else {
                base_info_cook_rl.setVisibility(View.GONE);

            }
            if (base_info_music_image_lbl.getChildCount() > 0) {
                base_info_music_rl.setVisibility(View.VISIBLE);
            } else {
                base_info_music_rl.setVisibility(View.GONE);

            }
            if (base_info_movie_image_lbl.getChildCount() > 0) {
                base_info_movie_rl.setVisibility(View.VISIBLE);
            } else {
                base_info_movie_rl.setVisibility(View.GONE);

            }
            if (base_info_book_image_lbl.getChildCount() > 0) {
                base_info_book_rl.setVisibility(View.VISIBLE);
            } else {
                base_info_book_rl.setVisibility(View.GONE);

            }
            if (base_info_trive_image_lbl.getChildCount() > 0) {
                base_info_trive_rl.setVisibility(View.VISIBLE);
            } else {
                base_info_trive_rl.setVisibility(View.GONE);

            }
            if (base_info_sport_image_lbl.getChildCount() > 0) {
                base_info_sport_rl.setVisibility(View.VISIBLE);
            } else {
                base_info_sport_rl.setVisibility(View.GONE);

            }
        }

        // The photo count gets a suffix meaning "photos".
        base_info_picture_number.setText(dataMap.get("photosNum").toString() + "张照片");
        @SuppressWarnings("unchecked")
        ArrayList<Map<String, Object>> photos = (ArrayList<Map<String, Object>>) dataMap.get("photos");
        // For 0 to 3 photos, the number of visible slots matches the list size; a longer list
        // leaves the slots' visibility as it was.
        if (ConnData.JudgeNull(photos)) {
            base_info_picture_image1.setVisibility(View.GONE);
            base_info_picture_image2.setVisibility(View.GONE);
            base_info_picture_image3.setVisibility(View.GONE);
        } else if (1 == photos.size()) {
            base_info_picture_image1.setVisibility(View.VISIBLE);
            base_info_picture_image2.setVisibility(View.GONE);
            base_info_picture_image3.setVisibility(View.GONE);
        } else if (2 == photos.size()) {
            base_info_picture_image1.setVisibility(View.VISIBLE);
            base_info_picture_image2.setVisibility(View.VISIBLE);
            base_info_picture_image3.setVisibility(View.GONE);
        } else if (3 == photos.size()) {
            base_info_picture_image1.setVisibility(View.VISIBLE);
            base_info_picture_image2.setVisibility(View.VISIBLE);
            base_info_picture_image3.setVisibility(View.VISIBLE);
        }

        // The first three photo URLs are loaded into the three slots and appended to photosList.
        imageLoader.DisplayImage(photos.get(0).get("url").toString(), base_info_picture_image1);
        photosList.add(photos.get(0).get("url").toString());
        imageLoader.DisplayImage(photos.get(1).get("url").toString(), base_info_picture_image2);
        photosList.add(photos.get(1).get("url").toString());
        imageLoader.DisplayImage(photos.get(2).get("url").toString(), base_info_picture_image3);
        photosList.add(photos.get(2).get("url").toString());
    }

    /**
     * Adds one chip showing value to the given flow layout; the chip also carries value as its tag
     * and uses this fragment as its click listener.
     */
    @SuppressWarnings("deprecation")
    private void setTemp(FlowLayout view, String value) {
        TextView childBtn = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_button, null);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 15 on the left and right, 5 on the top and bottom.
        itemParams.setMargins(15, 5, 15, 5);
        // The chip background depends on ConnData.userSex: sign_selector when it is true,
        // sign_nv_selector otherwise.
        if (ConnData.userSex)
            childBtn.setBackgroundResource(R.drawable.sign_selector);
        else
            childBtn.setBackgroundResource(R.drawable.sign_nv_selector);

        childBtn.setTextColor(getResources().getColor(R.color.hintColor));
        childBtn.setText(value);
        // onClick handles only the three edit icon ids.
        childBtn.setOnClickListener(this);
        childBtn.setTag(value);
        childBtn.setLayoutParams(itemParams);

        view.addView(childBtn);
    }

    /**
     * Routes the edit icons. The sign and orientation icons both open UpdateSign and differ only
     * in the UpdateSignType value stored in ActArea first; the interest icon opens
     * MineUpdateInterest with no type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_info_sign_update:
                // The type is written to ActArea before the launch call; nothing else is passed
                // along with the launch here.
                ActArea.addVal("UpdateSignType", "0");
                Act.lauchIntent(getActivity(), UpdateSign.class);
                break;
            case R.id.base_info_interest_sign_update:
                Act.lauchIntent(getActivity(), MineUpdateInterest.class);
                break;
            case R.id.base_info_satisfactory_sign_update:
                ActArea.addVal("UpdateSignType", "7");
                Act.lauchIntent(getActivity(), UpdateSign.class);
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing; all reply handling is in the flagged overload below.
     */
    @Override
    public void BackToUI(Object result) {

    }

    /**
     * Handles a reply according to the flag its request passed: "0" for the paged list, "1" for
     * the home-page data. Both branches end by either closing the refresh indicator or raising
     * freshDoor.
     */
    @Override
    public void BackToUI(Object result, String flag) {
        // A late reply for a page whose Mine was removed (tab left and reopened) is dropped.
        if (getActivity() == null) return;
        if (ConnData.JudgeNull(result)) {
            // A failed or refused request still ends a pull-down's refresh indicator.
            getInnerScroller().onRefresh(false);
            if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase)
                ((PullToRefreshBase) (getInnerScroller().getReceiveView())).onRefreshComplete();
            return;
        }

        // Requests from this class pass "0" or "1" as the flag; any other number falls to default
        // and does nothing.
        switch (Integer.parseInt(flag)) {
            case 0: // 在这里传回获取自己的信息的数据
                // The reply replaces the shared dataMap, so initBase and initSign always read the
                // content of the latest flag "1" reply.
                dataMap = (HashMap<String, Object>) result;
                // The last element of "list" is handed to the Mine view together with its
                // "account" entry. An empty list has no last element, so the Mine view is not
                // refreshed then.
                dataList = (List<HashMap<String, Object>>) dataMap.get("list");
                if (!dataList.isEmpty())
                    ((MainActivity) getActivity()).getMine().refushInit(dataList.get(dataList.size() - 1),
                            (HashMap<String, Object>) dataList.get(dataList.size() - 1).get("account"));
                // This branch resets freshDoor to 0 after closing the indicator; the flag "1"
                // branch closes it without resetting.
                if (freshDoor == 1) {
                    getInnerScroller().onRefresh(false);
                    if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                        ((PullToRefreshBase) (getInnerScroller().getReceiveView())).onRefreshComplete();
                    }
                    freshDoor = 0;
                } else {
                    freshDoor++;
                }
                break;
            case 1:

                // Any exception while filling the views ends the fill at that point, for example a
                // missing key, a failed cast or an unparseable hobby type. The freshDoor step
                // after the catch still runs.
                try {
                    dataMap = (HashMap<String, Object>) result;

                    // initBase runs first and has its own catch, so a failure inside it does not
                    // stop the tag and orientation chips from being built.
                    initBase();

                    //标签
                    accountTagDataList = (List<HashMap<String, Object>>) dataMap.get("accountTag");
                    // Old chips are removed before new ones are added, so the section shows only
                    // the tags from this reply. Example: two entries give two chips showing their
                    // des texts.
                    base_info_sign_lbl.removeAllViews();
                    if (accountTagDataList != null && accountTagDataList.size() > 0) {
                        base_info_sign_lbl.setVisibility(View.VISIBLE);
                        no_base_info_sign.setVisibility(View.GONE);
                        for (int i = 0; i < accountTagDataList.size(); i++) {
                            setTemp(base_info_sign_lbl, accountTagDataList.get(i).get("des").toString());
                        }
                    } else {
                        base_info_sign_lbl.setVisibility(View.GONE);
                        no_base_info_sign.setVisibility(View.VISIBLE);
                    }

                    // The orientation chips follow the same clear-then-rebuild rule as the tags.
                    satisfiedDataList = (List<HashMap<String, Object>>) dataMap.get("satisfied");
                    base_info_satisfactory_lbl.removeAllViews();
                    if (satisfiedDataList != null && satisfiedDataList.size() > 0) {
                        base_info_satisfactory_lbl.setVisibility(View.VISIBLE);
                        no_base_info_satisfactory.setVisibility(View.GONE);
                        for (int i = 0; i < satisfiedDataList.size(); i++) {
                            setTemp(base_info_satisfactory_lbl, satisfiedDataList.get(i).get("des").toString());
                        }
                    } else {
                        base_info_satisfactory_lbl.setVisibility(View.GONE);
                        no_base_info_satisfactory.setVisibility(View.VISIBLE);
                    }

                    // initSign needs hobbyDataList set first and must run last, because it reads
                    // the has-flags in dataMap and overrides the visibility set above.
                    hobbyDataList = (List<HashMap<String, Object>>) dataMap.get("hobby");
                    initSign();
                } catch (Exception e) {
                }
//			刷新完毕
                if (freshDoor == 1) {
                    // Closing here does not reset freshDoor, so it stays at 1 and the next reply
                    // of either flag closes the indicator too.
                    getInnerScroller().onRefresh(false);
                    if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                        ((PullToRefreshBase) (getInnerScroller().getReceiveView())).onRefreshComplete();
                    }
                } else {
                    // First counted reply: freshDoor is raised to 1, so the next reply closes the
                    // indicator.
                    freshDoor++;
                }
                break;

            default:
                break;
        }

    }


}
