/*
 * Stand-in for LRecyclerView's ArrowRefreshHeader (com.github.jdsjlzx): a header whose height
 * follows the pull, with an arrow, a progress circle and a hint ("下拉刷新", "释放立即刷新",
 * "正在刷新", "刷新完成").
 */
package com.github.jdsjlzx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.jdsjlzx.interfaces.IRefreshHeader;

public class ArrowRefreshHeader extends LinearLayout implements IRefreshHeader {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final ImageView mArrow;
    private final ProgressBar mProgress;
    private final TextView mHint;
    private final int mRefreshHeight;
    private int mState = STATE_NORMAL;
    private int mVisibleHeight;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        // The arrow starts with no image in this stub, so nothing shows until setArrowImageView is
        // called, whereas the library's header comes with its own arrow drawable.
        mArrow = new ImageView(context);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        mHint = new TextView(context);
        mHint.setText("下拉刷新");
        int size = mRefreshHeight / 2;
        addView(mArrow, new LayoutParams(size, size));
        addView(mProgress, new LayoutParams(size, size));
        addView(mHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Any value below 0 keeps the system progress circle; others are the library's styles. */
    public void setProgressStyle(int style) {
        // This stub only stores the style as the progress bar's tag, so the circle looks the same
        // for every style, unlike the library, which swaps in the matching indicator.
        mProgress.setTag(style);
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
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

    private void setState(int state) {
        mState = state;
        mArrow.setVisibility(state == STATE_REFRESHING || state == STATE_DONE ? GONE : VISIBLE);
        mArrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        mHint.setText(state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新"
                : state == STATE_REFRESHING ? "正在刷新" : state == STATE_DONE ? "刷新完成" : "下拉刷新");
    }

    private void setVisibleHeight(int height) {
        mVisibleHeight = Math.max(0, height);
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = mVisibleHeight;
            setLayoutParams(lp);
        }
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public void onMove(float delta) {
        if (mState == STATE_REFRESHING || (mVisibleHeight <= 0 && delta <= 0)) {
            return;
        }
        setVisibleHeight((int) (mVisibleHeight + delta));
        if (mState != STATE_REFRESHING) {
            setState(mVisibleHeight > mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }
    }

    @Override
    public boolean onRelease() {
        if (mState == STATE_RELEASE_TO_REFRESH) {
            onRefreshing();
            return true;
        }
        if (mState != STATE_REFRESHING) {
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
        return false;
    }

    @Override
    public void onRefreshing() {
        setState(STATE_REFRESHING);
        // The header jumps straight to the refresh height in this stub, where the library animates
        // it there.
        setVisibleHeight(mRefreshHeight);
    }

    @Override
    public void refreshComplete() {
        // The done state is replaced by the normal state in the same call and the height drops to
        // zero at once, so the done hint is never seen here, unlike the library, which shows it
        // briefly and then folds the header away with an animation.
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

    @Override
    public int getVisibleHeight() {
        return mVisibleHeight;
    }
}
