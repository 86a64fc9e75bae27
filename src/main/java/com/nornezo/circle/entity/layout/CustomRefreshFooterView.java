/*
 * Builds a 50dp footer row of a spinner and a label, and rewrites the label from the
 * SwipeToLoadLayout callbacks. The inherited hasLoadAll flag overrides every state: while it is
 * set, each callback shows the all-loaded text and keeps the spinner hidden. Otherwise, onMove
 * switches between the pull and release texts at the footer height. onLoadMore shows the spinner,
 * and onComplete and onReset hide it again.
 */
package com.nornezo.circle.entity.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.swipeToLoadLayout.SwipeLoadMoreFooterLayout;

/**
 * The load-more footer of the circle lists in a SwipeToLoadLayout: the text follows the pull
 * ("上拉加载更多", "松开加载更多", "正在加载..."), and once the screen marks the list as all
 * loaded (setLoadAll) it says so instead and loads nothing more.
 */
public class CustomRefreshFooterView extends SwipeLoadMoreFooterLayout {

    private final TextView text;
    private final ProgressBar progress;
    private final int footerHeight;

    public CustomRefreshFooterView(Context context) {
        this(context, null);
    }

    public CustomRefreshFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 50dp to pixels once. At density 3.0 this is 150px, used for both the row height
        // and the release threshold.
        footerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        text = new TextView(context);
        text.setText("上拉加载更多");
        // The spinner is a square half the footer height, 75px in the density 3.0 example.
        int size = footerHeight / 2;
        row.addView(progress, new LinearLayout.LayoutParams(size, size));
        row.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.CENTER));
    }

    /** Marks the list as all loaded (true) or as having more (false). */
    public void setLoadAll(boolean loadAll) {
        // Writes the inherited flag that every callback checks. Passing false resets the text but
        // leaves the spinner as it was.
        hasLoadAll = loadAll;
        if (loadAll) {
            progress.setVisibility(View.GONE);
            text.setText("已加载全部");
        } else {
            text.setText("上拉加载更多");
        }
    }

    public boolean getLoadAll() {
        return hasLoadAll;
    }

    @Override
    public void onPrepare() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // After loading completes, movement no longer changes the text, so the finished text stays
        // while the footer scrolls back.
        if (isComplete) {
            return;
        }
        progress.setVisibility(View.GONE);
        if (hasLoadAll) {
            text.setText("已加载全部");
        } else if (-y >= footerHeight) {
            text.setText("松开加载更多");
        } else {
            text.setText("上拉加载更多");
        }
    }

    @Override
    public void onLoadMore() {
        // With everything loaded, only the text is set and the spinner stays hidden.
        if (hasLoadAll) {
            text.setText("已加载全部");
        } else {
            progress.setVisibility(View.VISIBLE);
            text.setText("正在加载...");
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        progress.setVisibility(View.GONE);
        // The all-loaded state wins here too, so a final page shows the all-loaded text instead of
        // the completion text.
        text.setText(hasLoadAll ? "已加载全部" : "加载完成");
    }

    @Override
    public void onReset() {
        progress.setVisibility(View.GONE);
        text.setText(hasLoadAll ? "已加载全部" : "上拉加载更多");
    }
}
