/*
 * Shows a fixed hint containing a coloured phrase and makes the whole view tappable. Construction
 * inflates a horizontal or vertical layout into this view, fills in the hint, then runs
 * updateView. updateView picks the tap action: it opens the settings screen when
 * CheckNewVersionManager reports a new version, and otherwise shows a toast.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.version.CheckNewVersionManager;

public class UncompatibleDataView extends LinearLayout {

    private View rootView;
    private TextView titleTv;
    private String titleStr = "";
    private TextView updateHintTv;

    public UncompatibleDataView(Context context) {
        super(context);
        initView(context, false);
    }

    public UncompatibleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, false);
    }

    public UncompatibleDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, false);
    }

    /**
     * The only constructor that can select the vertical layout; the other three use the horizontal
     * one.
     */
    public UncompatibleDataView(Context context, boolean isVertical) {
        super(context);
        initView(context, isVertical);
    }

    /**
     * inflate with this as parent attaches the layout to this view, so the click listener set on
     * rootView covers the whole component. The hint is set after titleTv is found and before
     * updateView, which may replace it.
     */
    private void initView(Context context, boolean isVertical) {
        if (isVertical) {
            rootView = inflate(getContext(), R.layout.layout_uncompatible_data_view_vertical, this);
        } else {
            rootView = inflate(getContext(), R.layout.layout_uncompatible_data_view, this);
        }
        titleTv = rootView.findViewById(R.id.title);
        showSpecTxt(context);
        updateView();
    }

    public void setTitle(String title) {
    }

    private void showSpecTxt(Context context) {

        String target = "<font color='#8430ff'><a href=>新版本</a></font>";
        // The HTML fragment is the format argument of the string resource, and Html.fromHtml turns
        // its font tag into a coloured span.
        String result = String.format(context.getString(R.string.uncompatible_txt_hint), target);
        Spanned str = Html.fromHtml(result);
        titleTv.setText(str);
    }

    /**
     * Each call replaces the earlier click listener, so calling it again re-reads the version
     * state.
     */
    public void updateView() {
        if (titleTv != null && !TextUtils.isEmpty(titleStr)) {
            titleTv.setText(titleStr);
        }
        if (CheckNewVersionManager.hasNewVersion()) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoSettingActivity(v.getContext());
                }
            });


        } else {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("数据异常，已经反馈给系统运营人员");
                }
            });
        }
    }
}
