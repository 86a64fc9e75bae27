/*
 * Shows the same message text and optional action button as StatusView, but from a layout that
 * also holds a reminder container whose margin and height are set in code during construction.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.R;

/**
 * 描述：状态View，显示提示信息和操作按钮
 */
public class StatusViewNew extends LinearLayout {

    private TextView tvMessage;
    private TextView btnAction;
    private LinearLayout llRemindContainer;

    public StatusViewNew(Context context) {
        this(context, null);
    }

    public StatusViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The cast of the container's layout params requires its parent to be a LinearLayout.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dkplayer_status_view_new, this);
        tvMessage = view.findViewById(R.id.message);
        btnAction = view.findViewById(R.id.status_btn);
        llRemindContainer = view.findViewById(R.id.ll_remind_container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llRemindContainer.getLayoutParams();
        // Top margin is a fixed 46 dp converted to pixels for the device.
        params.topMargin = CommonUtil.Dp2Px(getContext(), 46.0F);
        // Height is three quarters of the value from CommonUtil.getDpiWidth, truncated by the
        // cast; e.g. 1081 gives 810.75, stored as 810.
        params.height = (int) (CommonUtil.getDpiWidth(getContext()) * 0.75);
        llRemindContainer.setLayoutParams(params);
    }

    /**
     * 设置提示的内容
     */
    public void setMessage(String msg) {
        // Setting a message is skipped silently if the message view was not found.
        if (tvMessage != null) {
            tvMessage.setText(msg);
        }
    }

    /**
     * 设置按钮显示的内容，以及btn的点击事件；没有点击事件时隐藏按钮
     */
    public void setButtonTextAndAction(String btnText, OnClickListener btnClick) {
        // A null listener only hides the button; any earlier text and listener remain on the
        // hidden view.
        if (btnAction == null || btnClick == null) {
            btnAction.setVisibility(View.GONE);
        } else {
            btnAction.setText(btnText);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(btnClick);
        }
    }
}
