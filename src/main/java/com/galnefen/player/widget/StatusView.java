/*
 * Inflates a status layout into this LinearLayout and shows a message text plus an optional action
 * button, set by callers after construction.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.player.R;

/**
 * 描述：状态View，显示提示信息和操作按钮
 */
public class StatusView extends LinearLayout {

    /**
     * Both views are found once in init from the inflated layout and reused by the setters.
     */
    private TextView tvMessage;
    private TextView btnAction;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dkplayer_status_view, this);
        tvMessage = view.findViewById(R.id.message);
        btnAction = view.findViewById(R.id.status_btn);
    }

    /**
     * 设置提示的内容
     */
    public void setMessage(String msg) {
        if (tvMessage != null) {
            tvMessage.setText(msg);
        }
    }

    /**
     * 设置按钮显示的内容，以及btn的点击事件；没有点击事件时隐藏按钮
     */
    public void setButtonTextAndAction(String btnText, OnClickListener btnClick) {
        // A null listener only hides the button; its earlier text and listener stay set but are
        // not visible.
        if (btnAction == null || btnClick == null) {
            btnAction.setVisibility(View.GONE);
        } else {
            btnAction.setText(btnText);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(btnClick);
        }
    }
}
