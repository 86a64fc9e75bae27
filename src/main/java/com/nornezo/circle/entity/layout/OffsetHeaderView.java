package com.nornezo.circle.entity.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnefen.android.swipeToLoadLayout.SwipeRefreshHeaderLayout;

/**
 * The refresh header of a list that sits under a parallax header: the header itself shows
 * nothing, and the refresh state is written into a text view of the list's placeholder row
 * ("下拉刷新", "松开刷新", "正在刷新", "刷新完成").
 */
public class OffsetHeaderView extends SwipeRefreshHeaderLayout {

    private TextView textView;
    private final int triggerOffset;

    public OffsetHeaderView(Context context) {
        this(context, null);
    }

    public OffsetHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OffsetHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        triggerOffset = (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** The text view that shows the refresh state. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    private void show(String state) {
        if (textView != null) {
            textView.setText(state);
        }
    }

    @Override
    public void onRefresh() {
        show("正在刷新");
    }

    @Override
    public void onPrepare() {
        show("下拉刷新");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            show(y >= triggerOffset ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        show("刷新完成");
    }

    @Override
    public void onReset() {
        show("");
    }
}
