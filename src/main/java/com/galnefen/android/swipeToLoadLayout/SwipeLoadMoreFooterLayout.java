/*
 * Abstract FrameLayout base for the load-more footer. A subclass implements the six state
 * callbacks and can read hasLoadAll to show that no more data is left. The constructors chain to
 * the three-argument form, so setup placed there runs whichever one is used.
 */
package com.galnefen.android.swipeToLoadLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * SwipeToLoadLayout 的上拉加载更多尾部。回调顺序同刷新头部，onMove 的距离向上为负；
 * hasLoadAll 由 SwipeToLoadLayout.setHasLoadAll 设置，表示已没有更多数据。
 */
public abstract class SwipeLoadMoreFooterLayout extends FrameLayout {

    /**
     * 已加载全部数据
     */
    protected boolean hasLoadAll = false;

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * First callback of a pull, before any onMove.
     */
    public abstract void onPrepare();

    /**
     * @param y          当前拉动的距离（像素，向上为负）
     * @param isComplete 加载已结束、正在收回
     * @param automatic  由代码而非手指引起的移动
     */
    public abstract void onMove(int y, boolean isComplete, boolean automatic);

    public abstract void onRelease();

    /**
     * Called while loading is in progress, between onRelease and onComplete.
     */
    public abstract void onLoadMore();

    public abstract void onComplete();

    public abstract void onReset();
}
