/*
 * Abstract FrameLayout base for the pull-to-refresh header. A concrete header extends it,
 * implements the six callbacks, and updates its own views as the pull distance and state change.
 */
package com.galnefen.android.swipeToLoadLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * SwipeToLoadLayout 的下拉刷新头部。SwipeToLoadLayout 按顺序回调：
 * onPrepare（开始拉动）→ onMove（拉动距离，向下为正）→ onRelease（松手）→ onRefresh（刷新中）
 * → onComplete（刷新结束）→ onReset（收回）。
 */
public abstract class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context) {
        // Chains with null attributes and style 0 down to the three-argument constructor.
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onPrepare();

    /**
     * @param y          当前拉动的距离（像素，向下为正）
     * @param isComplete 刷新已结束、正在收回
     * @param automatic  由代码而非手指引起的移动
     */
    public abstract void onMove(int y, boolean isComplete, boolean automatic);

    public abstract void onRelease();

    /**
     * Called while refreshing is in progress, between onRelease and onComplete.
     */
    public abstract void onRefresh();

    public abstract void onComplete();

    public abstract void onReset();
}
