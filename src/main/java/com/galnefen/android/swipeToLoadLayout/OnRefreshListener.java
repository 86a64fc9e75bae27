/*
 * Callback invoked once a pull-down refresh begins.
 */
package com.galnefen.android.swipeToLoadLayout;

/**
 * 下拉刷新开始
 */
public interface OnRefreshListener {
    void onRefresh();
}
