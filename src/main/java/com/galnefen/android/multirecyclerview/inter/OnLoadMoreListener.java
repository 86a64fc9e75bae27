/*
 * Single-method callback that a list calls to request its next page.
 */
package com.galnefen.android.multirecyclerview.inter;

/**
 * 列表滚动到底部，加载下一页
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
