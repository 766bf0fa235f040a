/*
 * Shows a person's posts as a pull-to-refresh list nested inside the profile screen's outer
 * scroller, and keeps them in one shared list that backs the adapter. onCreate reads the profile
 * id and role from ActArea and fires the first requests; pull-down and pull-up fire more, each
 * tagged with a number. Replies are handled in BackToUI(Object, String), where the tag picks how
 * the list, the header count, the hosting PersonalCenter and the refresh spinner are updated.
 * Staff replies carry a trailing profile record inside the list, while coach profiles need a
 * separate header request, and the showDynamic counter joins that pair.
 */
package com.valvolor.app.personal.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.adapter.personal.PersonalAdapter;
import com.valvolor.app.core.ActBackToUI;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.personal.core.InnerListView;
import com.valvolor.app.personal.integrated.ptr.PullToRefreshInnerListView;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.valvolor.app.ui.interFace.UIInterface;
import com.valvolor.app.utils.ShareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ActBackToUI so Connet can hand request results back; mListView, mOuterScroller,
 * mIndex and mAdapter are not declared here and come from DemoListFragment.
 */
public class MineActivityDynamicPullToRefreshListFragment extends DemoListFragment implements  ActBackToUI,UIInterface {

    protected PullToRefreshInnerListView mPullToRefreshListView;
    protected View viewThis;
    private View mineDynamicHead;
    private ImageView tv_dynamic_bg_image;
    private TextView tv_dynamic_number;
    public static final String TAG = "sz[InnerPullToRefresh]";
    /*数据源*/
    private List<HashMap<String,Object>>  dataList = new ArrayList<>();
    /**
     * The adapter is built over this very list, so replies change it in place with clear and
     * addAll and then call notifyDataSetChanged; assigning a new list to this field would leave
     * the adapter showing the old one.
     */
    private List<HashMap<String,Object>>  newDataList = new ArrayList<>();
    private Map<String, Object> dataMap = new HashMap<>();
    private HashMap<String, Object> headDataMap = new HashMap<>();
    private HashMap<String, Object> accountDataMap = new HashMap<>();
    //我的动态
    private String mineUrl= ConnData.url +"account/perCenterDownForIOS.htm?accountId=";
    //教练的动态
    private String coachUrl= ConnData.url +"account/coachDynamicList.htm?accountId=";
    //头信息url
    private String baseHeadInfoUrl= ConnData.url +"account/coachInforDetail.htm?accountId=";
    /**
     * Page number of the last page asked for. Pull-up raises it before requesting, and pull-down
     * replies reset it to 1; for example, a fresh load followed by two pull-ups requests page=2
     * and then page=3.
     */
    private int index = 1;
    // 是否下一页
    private boolean nextPage = true;
    private int freshDoor = 0;

    /**
     * Only "0" (staff) and "1" (coach) lead to requests in onCreate and the pull handlers; any
     * other value leaves the list empty.
     */
    private String type = "0";//区分教练和学员的id
    private String personalId;//个人中心的id
    private NoticeDotShow mNoticeDotShow;
    /**
     * Counts replies of the coach pair of list and header requests. The first reply lifts it from
     * 0 to 1, and the second sees 1, resets it to 0 and finishes loading, whichever order they
     * arrive in.
     */
    private int showDynamic = 0;
    private PeriscopeLayout personal_center_all_periscope;
    //Share
    private ShareActivity share;
    /**
     * Shared social service, passed both to ShareActivity and to the adapter.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.valvolor.app");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The role only replaces the default "0" when JudgeNull reports a value stored under
        // PersonalCenterType.
        if(!ConnData.JudgeNull(ActArea.getVal("PersonalCenterType"))){
            type = ActArea.getVal("PersonalCenterType");
        }
        personalId = ActArea.getVal("PersonalCenter");
        if("0".equals(type)){//职员
            // Staff need one request, because the profile record arrives as the last list element,
            // so tag 0 handles both the list and the header.
            Connet.getGetData(this,getActivity(),mineUrl+personalId+"&page=1&pageSize=10","0");
        }else if("1".equals(type)){ //教练

            // Coaches need two requests, list (tag 3) and header (tag 8), which may complete in
            // either order; showDynamic waits for both before calling showLoading.
            Connet.getGetData(MineActivityDynamicPullToRefreshListFragment.this,getActivity(),coachUrl+personalId+"&page=1&pageSize=10","3");
            Connet.getGetData(MineActivityDynamicPullToRefreshListFragment.this,getActivity(),baseHeadInfoUrl+personalId,"8");

        }

        share = new ShareActivity(mController,getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is cached in viewThis and reused when the fragment's view is rebuilt, so the
        // list, header and adapter survive. An Android view can have only one parent, so it is
        // detached from its old container before being returned.
        if (mListView != null && viewThis != null) {

            if (viewThis.getParent() != null) {
                ((ViewGroup) viewThis.getParent()).removeView(viewThis);
            }
            return viewThis;

        } else {

            viewThis = inflater.inflate(R.layout.fragment_pulltorefresh_list, null);

            mPullToRefreshListView = (PullToRefreshInnerListView) viewThis
                    .findViewById(R.id.pull_refresh_inner_listview);

            mPullToRefreshListView.setScaleRefreshing(1.0f);

            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.setOnRefreshListener(this);
            }

            // mListView is the inner list that the outer scroller drives, and the calls below
            // configure it directly.
            mListView = mPullToRefreshListView.getRefreshableView();
            /*透明的 selector，去掉 Item 的点击高亮*/
            mListView.setSelector(new ColorDrawable(0));

             /*取消分割线*/
            mListView.setDividerHeight(0);

//      注册从外层的 ScrollView获取Scroller和 RefreshScrollHander的回调
            mListView.register2Outer(mOuterScroller, mIndex);
           /*
           *  自定义空白自动填充区域的view和颜色
           *  */
            View colorView = new View(getActivity());
            // Fully transparent ARGB, so the filler below short content shows whatever lies behind
            // the list.
            colorView.setBackgroundColor(0x00000000);
            mListView.setCustomEmptyView(colorView);
            mListView.setCustomEmptyViewHeight(-1, -1000);
            mListView.setContentAutoCompletionColor(0x00000000);

            // Header holding the post count and the empty-state image; BackToUI rewrites the text
            // and toggles the image once data arrives.
            mineDynamicHead = inflater.inflate(R.layout.mine_dynamic_head,null);
             tv_dynamic_number = (TextView) mineDynamicHead.findViewById(R.id.tv_dynamic_number);
            tv_dynamic_bg_image = (ImageView)mineDynamicHead.findViewById(R.id.tv_dynamic_bg_image);
            tv_dynamic_number.setText("已发布1条动态");
            getInnerScroller().addHeaderView(mineDynamicHead);

            requestData();
            // The first inner scroll only arms scrollIndex; later scrolls call mNoticeDotShow,
            // which setOnNoticeDotShow must have supplied by then.
            mListView.setOnCustomScroll(new InnerListView.OnInnerScroll() {
                @Override
                public void OnInnerScrollListerner() {
                    if (-1 != scrollIndex){
                        mNoticeDotShow.onNoticeDotShow();
                    }
                    scrollIndex = 0;
                }
            });
            return viewThis;

        }
    }
    /**
     * -1 means no inner scroll has happened yet.
     */
    private int scrollIndex = -1;
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Marks the inner scroller as refreshing; the matching reply calls onRefresh(false) and
        // onRefreshComplete to end it.
        getInnerScroller().onRefresh(true);
         // Asks for page 1 again, but with its own tags (1, or 4 and 5), so the replies replace
         // the list instead of appending to it.
         if("0".equals(type)){//职员
             Connet.getGetData(MineActivityDynamicPullToRefreshListFragment.this,getActivity(),mineUrl+personalId+"&page=1&pageSize=10","1");
        }else if("1".equals(type)){//教练
             Connet.getGetData(MineActivityDynamicPullToRefreshListFragment.this,getActivity(),coachUrl+personalId+"&page=1&pageSize=10","4");
             Connet.getGetData(MineActivityDynamicPullToRefreshListFragment.this,getActivity(),baseHeadInfoUrl+personalId,"5");
        }


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request goes out and not lowered on a null reply; only pull-down
        // replies reset it to 1.
        index = index + 1;
        getInnerScroller().onRefresh(true);
        if("0".equals(type)){
            // Staff pull-up adds type=1001 and uses tag 2, while coach pull-up uses tag 7; both
            // replies append to the list.
            Connet.getGetData(MineActivityDynamicPullToRefreshListFragment.this,getActivity(),mineUrl+personalId+"&type=1001&page="+index+"&pageSize=10","2");
        }else if("1".equals(type)){
            Connet.getGetData(MineActivityDynamicPullToRefreshListFragment.this,getActivity(),coachUrl+personalId+"&page="+index+"&pageSize=10","7");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * 初始化Adapter
     */
    @Override
    protected void initAdapter() {

        if (mListItems == null) {
            mListItems = new ArrayList<Map<String, Object>>();
        }

        // The adapter keeps newDataList itself, so later replies must fill that same object. The
        // periscope layout is read as it is at this moment, so setPeriscopeLayout has to run first
        // for the adapter to get it.
        mAdapter = new PersonalAdapter(getActivity(), newDataList,this,mController,share,personal_center_all_periscope);
        mPullToRefreshListView.setAdapter(mAdapter);

    }

    /**
     * Stores the layout for initAdapter to hand to PersonalAdapter.
     */
    public void setPeriscopeLayout(PeriscopeLayout personal_center_all_periscope) {
        this.personal_center_all_periscope = personal_center_all_periscope;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void BackToUI(Object obj) {
    }

    /**
     * Tag is the string passed to Connet.getGetData and is parsed as an int, so it must stay
     * numeric. Tags 0 to 2 are staff list replies (first load, pull-down, pull-up), 3, 4, 6 and 7
     * are coach list replies, and 5 and 8 are coach header replies.
     */
    @Override
    public void BackToUI(Object obj, String Tag) {
        // 请求失败或被拒（null）：列表和头部不动，下拉的转圈停下
        if (obj == null) {
            getInnerScroller().onRefresh(false);
            if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase)
                ((PullToRefreshBase) getInnerScroller().getReceiveView()).onRefreshComplete();
            return;
        }
        switch (Integer.parseInt(Tag)) {
            // In a staff reply the last list element is the profile record. It goes to the host
            // screen and supplies the post count, then it is removed so only posts reach the
            // adapter. A full page has 11 elements, 10 posts plus the record, so 7 elements means
            // 6 posts and no next page. The list must hold at least the record, because with an
            // empty list get(size()-1) throws.
            case 0:
                dataMap = (HashMap<String, Object>) obj;
                dataList = (List<HashMap<String, Object>>) dataMap.get("list");
                ((PersonalCenter)getActivity()).refushInit(dataList.get(dataList.size()-1),(HashMap<String, Object>) dataList.get(dataList.size()-1).get("account"));

                if (dataList.size()!=11){
                    nextPage = false;
                }

                //数据加载完毕,设置动态数量
                String number = dataList.get(dataList.size()-1).get("dynamicsNum").toString();
                tv_dynamic_number.setText("已发布"+number+"条动态");
                // The count is compared as text, so only exactly "0" shows the empty-state image.
                if("0".equals(number)){
                    tv_dynamic_bg_image.setVisibility(View.VISIBLE);
                    tv_dynamic_bg_image.setImageResource(R.drawable.wodongtai);
                }else{
                    tv_dynamic_bg_image.setVisibility(View.GONE);
                }
                dataList.remove(dataList.size()-1);
                if (dataList != null) {
                    newDataList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }
                ((PersonalCenter)getActivity()).showLoading();
                break;
            // Parsed the same way as tag 0, but the old posts are cleared and index is reset to 1
            // before adding, and the pull-down spinner is stopped.
            case 1:
                dataMap = (HashMap<String, Object>) obj;
                dataList = (List<HashMap<String, Object>>) dataMap.get("list");
                ((PersonalCenter)getActivity()).refushInit(dataList.get(dataList.size()-1),(HashMap<String, Object>) dataList.get(dataList.size()-1).get("account"));
                if (dataList.size()!=11){
                    nextPage = false;
                }
                dataList.remove(dataList.size()-1);
                newDataList.clear();
                index = 1;
                if (dataList != null) {
                    newDataList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }
                getInnerScroller().onRefresh(false);
                if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                    ((PullToRefreshBase) getInnerScroller().getReceiveView())
                            .onRefreshComplete();
                }
                break;
            // Pull-up reply for staff, requested with pageSize=10. The full-page check expects
            // 11 elements: a full reply of 10 plus the profile record.
            case 2:
                dataMap = (HashMap<String, Object>) obj;
                dataList = (List<HashMap<String, Object>>) dataMap.get("list");
                if (dataList.size()!=11){
                    nextPage = false;
                }
                // Dropping the trailing record leaves only posts to append.
                dataList.remove(dataList.size()-1);
                if (dataList != null) {
                    newDataList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }
                getInnerScroller().onRefresh(false);
                if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                    ((PullToRefreshBase) getInnerScroller().getReceiveView())
                            .onRefreshComplete();
                }
                break;

            /*教练*/
            case 3:
                // Coach list replies carry no profile record, so a full page is exactly 10 posts,
                // and the total comes from rowCount.
                dataMap = (HashMap<String, Object>)obj;
                dataList = (List<HashMap<String, Object>>)dataMap.get("list");
                if (dataList.size() != 10){
                    nextPage = false;
                }
                newDataList.clear();
                if(newDataList != null){
                    newDataList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }

                tv_dynamic_number.setText("已发布"+dataMap.get("rowCount").toString()+"条动态");
                if("0".equals(dataMap.get("rowCount").toString())){
                    tv_dynamic_bg_image.setVisibility(View.VISIBLE);
                    tv_dynamic_bg_image.setImageResource(R.drawable.wodongtai);
                }else{
                    tv_dynamic_bg_image.setVisibility(View.GONE);
                }
                // The second reply of the initial pair (with tag 8) ends loading; the first one
                // only counts.
                if(showDynamic == 1){
                    showDynamic = 0;
                        ((PersonalCenter)getActivity()).showLoading();
                }else{
                    showDynamic ++;
                }
                break;
            // Pull-down coach list reply, which replaces the posts and resets index. The spinner
            // is stopped and loading ended only by whichever of tags 4 and 5 arrives second.
            case 4:
                dataMap = (HashMap<String, Object>)obj;
                dataList = (List<HashMap<String, Object>>)dataMap.get("list");
                if (dataList.size() != 10){
                    nextPage = false;
                }
                newDataList.clear();
                index = 1;
                if(newDataList != null){
                    newDataList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }
                tv_dynamic_number.setText("已发布"+dataMap.get("rowCount").toString()+"条动态");

                if(showDynamic == 1){
                    showDynamic = 0;
                    getInnerScroller().onRefresh(false);
                    ((PersonalCenter)getActivity()).showLoading();
                    if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                        ((PullToRefreshBase) getInnerScroller().getReceiveView())
                                .onRefreshComplete();
                    }
                }else{
                    showDynamic ++;
                }
                break;
                // Pull-down header reply, which passes the whole map and its account entry to the
                // host screen and then joins the tag 4 count.
                case 5:
                    headDataMap = (HashMap<String, Object>) obj;
                    accountDataMap = (HashMap<String, Object>)headDataMap.get("account");
                    ((PersonalCenter)getActivity()).refushInit(headDataMap,accountDataMap);
                    if(showDynamic == 1){
                        showDynamic = 0;
                        getInnerScroller().onRefresh(false);
                        ((PersonalCenter)getActivity()).showLoading();
                        if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                            ((PullToRefreshBase) getInnerScroller().getReceiveView())
                                    .onRefreshComplete();
                        }
                    }else{
                        showDynamic ++;
                    }

                break;
             // Appends a coach page and updates the count, stopping the spinner only on the second
             // counted reply.
             case 6:
                 dataMap = (HashMap<String, Object>)obj;
                 dataList = (List<HashMap<String, Object>>)dataMap.get("list");
                 if (dataList.size() != 10){
                     nextPage = false;
                 }
                 if(newDataList != null){
                     newDataList.addAll(dataList);
                     mAdapter.notifyDataSetChanged();
                 }
                 tv_dynamic_number.setText("已发布"+dataMap.get("rowCount").toString()+"条动态");

                 if(showDynamic == 1){
                     showDynamic = 0;
                     getInnerScroller().onRefresh(false);
                     if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                         ((PullToRefreshBase) getInnerScroller().getReceiveView())
                                 .onRefreshComplete();
                     }
                 }else{
                     showDynamic ++;
                 }
                 break;
            // Coach pull-up is a single request, so the spinner stops without touching
            // showDynamic.
            case 7:
                dataMap = (HashMap<String, Object>)obj;
                dataList = (List<HashMap<String, Object>>)dataMap.get("list");
                if (dataList.size() != 10){
                    nextPage = false;
                }
                if(newDataList != null){
                    newDataList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }
                getInnerScroller().onRefresh(false);
                if (getInnerScroller().getReceiveView() instanceof PullToRefreshBase) {
                    ((PullToRefreshBase) getInnerScroller().getReceiveView())
                            .onRefreshComplete();
                }
                break;
            // Initial header reply, paired with tag 3 through showDynamic before showLoading.
            case 8:
                headDataMap = (HashMap<String, Object>) obj;
                accountDataMap = (HashMap<String, Object>)headDataMap.get("account");
                ((PersonalCenter)getActivity()).refushInit(headDataMap,accountDataMap);
                if(showDynamic == 1){
                    showDynamic = 0;
                    ((PersonalCenter)getActivity()).showLoading();
                }else{
                    showDynamic ++;
                }
                break;
            default:
                break;
        }
    }
    /**
     * Listener called on inner scrolls after the first one, as set up in onCreateView.
     */
    public void setOnNoticeDotShow(NoticeDotShow onNoticeDotShow){
        mNoticeDotShow = onNoticeDotShow;
    }
    public interface NoticeDotShow{
        void onNoticeDotShow();
    }
}
