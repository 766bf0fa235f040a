/*
 * Shows a full-screen share sheet with a transparent background, inflated from share_dialog, with
 * a title, six channel rows and an optional delete button. Taps on the rows go to this class's
 * onClick, which reports a numeric code to the OnListenerShare registered through
 * setOnListenerShare and then dismisses. The delete button goes straight to the caller's listener
 * and does not dismiss here. The cancel button and a release above pop_layout also dismiss. A
 * listener must be registered before a row is tapped, because onClick calls it directly.
 */
package com.valvolor.app.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolor.app.R;

/**
 * 自定义分享的弹出菜单
 */
public class SharePopupWindow extends PopupWindow implements OnClickListener {

    private Button btn_delete, btn_cancel;
    private View mMenuView;
    private Context context;
    private TextView share_title;
    private RelativeLayout rl_share_jubao, rl_share_weixin, rl_share_weixin_circle, rl_share_qq, rl_share_qq_circle, rl_share_sina;
    private ImageView share_jubao_image;

    private TextView share_jubao_text;

    /**
     * deleteFlag switches the delete button between VISIBLE and GONE. isShowReport works the other
     * way round: false shows the report row and true hides it. itemsOnClick is attached only to
     * the delete button.
     */
    public SharePopupWindow(Activity context, OnClickListener itemsOnClick, boolean deleteFlag, String title, boolean isShowReport) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_dialog, null);
        btn_delete = (Button) mMenuView
                .findViewById(R.id.btn_delete);
        btn_cancel = (Button) mMenuView
                .findViewById(R.id.btn_cancel);
        share_title = (TextView) mMenuView
                .findViewById(R.id.share_title);
        rl_share_weixin_circle = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_share_weixin_circle);
        rl_share_weixin = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_share_weixin);
        rl_share_qq = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_share_qq);
        rl_share_qq_circle = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_share_qq_circle);
        rl_share_sina = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_share_sina);
        rl_share_jubao = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_share_jubao);
        share_jubao_image = (ImageView) mMenuView.findViewById(R.id.share_jubao_image);
        share_jubao_text = (TextView) mMenuView.findViewById(R.id.share_jubao_text);
        this.context = context;
        if (deleteFlag) {
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            btn_delete.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the report row's space, so the other rows keep their
        // positions.
        if (!isShowReport) {
            rl_share_jubao.setVisibility(View.VISIBLE);
        } else {
            rl_share_jubao.setVisibility(View.INVISIBLE);
        }

        share_title.setText(title);
        // 取消按钮
        btn_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // All six rows share this instance as listener and are told apart by view id in onClick.
        rl_share_weixin_circle.setOnClickListener(this);
        rl_share_weixin.setOnClickListener(this);
        rl_share_qq.setOnClickListener(this);
        rl_share_qq_circle.setOnClickListener(this);
        rl_share_sina.setOnClickListener(this);
        rl_share_jubao.setOnClickListener(this);
        // 设置按钮监听
        btn_delete.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0X00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            // pop_layout's top and the event's y are both in mMenuView coordinates, and since the
            // root fills the window, a release above the menu box dismisses. For example, with the
            // top at 800, a release at y=300 dismisses while one at y=900 does not. Returning true
            // consumes every touch that reaches the root.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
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

    public void setOnListenerShare(OnListenerShare onListenerShare) {
        this.onListenerShare = onListenerShare;
    }

    private OnListenerShare onListenerShare;

    public interface OnListenerShare {
        void onListener(int shareOpenId);// 1-5为分享渠道，6为举报
    }

    /**
     * Swaps the report row's icon, given as a drawable resource id, and its label, so the row can
     * stand for another action; the code sent on tap stays 6.
     */
    public void setWarining(int resouce, String title) {
        share_jubao_image.setImageResource(resouce);
        share_jubao_text.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Each row reports its fixed code (weixin_circle 1, weixin 2, qq 3, qq_circle 4, sina 5,
        // jubao 6) before dismissing, so the listener runs while the popup is still showing. Other
        // ids do nothing.
        switch (v.getId()) {
            case R.id.rl_share_weixin_circle:// 微信朋友圈
                onListenerShare.onListener(1);
                dismiss();
                break;
            case R.id.rl_share_weixin:// 微信
                onListenerShare.onListener(2);
                dismiss();
                break;
            case R.id.rl_share_qq:// QQ
                onListenerShare.onListener(3);
                dismiss();
                break;
            case R.id.rl_share_qq_circle:// QQ空间
                onListenerShare.onListener(4);
                dismiss();
                break;
            case R.id.rl_share_sina:// 新浪微博
                onListenerShare.onListener(5);
                dismiss();
                break;
            case R.id.rl_share_jubao:// 举报
                onListenerShare.onListener(6);
                dismiss();
                break;
            default:
                break;
        }

    }

}
