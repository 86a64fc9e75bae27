/*
 * Callback invoked once a pull-up load-more begins.
 */
package com.galnefen.android.swipeToLoadLayout;

/**
 * 上拉加载更多开始
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
