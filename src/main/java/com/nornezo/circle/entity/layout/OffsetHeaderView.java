package com.nornezo.circle.entity.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnefen.android.swipeToLoadLayout.SwipeRefreshHeaderLayout;

/**
 * The refresh header of the circle lists: it shows the refresh state ("下拉刷新", "松开刷新",
 * "正在刷新", "刷新完成") in its own text, or, for a list under a parallax header (which covers
 * this header), in the text view of the list's placeholder row given by setTextView.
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
        textView = new TextView(context);
        textView.setTextColor(0xff999999);
        addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The text view that shows the refresh state instead of this header's own. */
    public void setTextView(TextView textView) {
        removeAllViews();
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
