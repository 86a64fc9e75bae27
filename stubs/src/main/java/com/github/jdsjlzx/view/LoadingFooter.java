/*
 * Stand-in for LRecyclerView's LoadingFooter (com.github.jdsjlzx): the last row of a list, showing
 * loading or no more.
 */
package com.github.jdsjlzx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;

/**
 * A footer row at least 50dp high with a small progress bar and a hint; setState shows the bar
 * only while loading, and hides the whole row in Normal, which is where reset and complete lead.
 */
public class LoadingFooter extends LinearLayout implements ILoadMoreFooter {

    public enum State {
        Normal, Loading, NoMore
    }

    private final ProgressBar mProgress;
    private final TextView mHint;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "已经全部为你呈现了";

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        mProgress = new ProgressBar(context);
        mHint = new TextView(context);
        addView(mProgress, new LayoutParams(height / 2, height / 2));
        addView(mHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public void setProgressStyle(int style) {
        // The style is only stored as the progress bar's tag, so the indicator never changes look,
        // unlike the library's footer, which switches its loading animation.
        mProgress.setTag(style);
    }

    public void setIndicatorColor(int colorRes) {
        mProgress.getIndeterminateDrawable().setTint(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setHintTextColor(int colorRes) {
        mHint.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setViewBackgroundColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setState(State state) {
        mProgress.setVisibility(state == State.Loading ? VISIBLE : GONE);
        mHint.setVisibility(state == State.Normal ? GONE : VISIBLE);
        mHint.setText(state == State.Loading ? loadingHint : noMoreHint);
        setVisibility(state == State.Normal ? GONE : VISIBLE);
    }

    @Override
    public View getFootView() {
        return this;
    }

    @Override
    public void onReset() {
        setState(State.Normal);
    }

    @Override
    public void onLoading() {
        setState(State.Loading);
    }

    @Override
    public void onComplete() {
        setState(State.Normal);
    }

    @Override
    public void onNoMore() {
        setState(State.NoMore);
    }
}
