/*
 * Callback base for a list's loading, empty and error pages: subclasses fill the page for a given
 * state and handle taps, and taps are enabled unless clickable is overridden.
 */
package com.galnefen.android.multirecyclerview;

import android.view.View;

import com.galnefen.android.multirecyclerview.adapter.BaseViewHolder;

/**
 * 加载中、空数据、出错页面的绑定与点击
 */
public abstract class OtherStateBindImpl {

    /**
     * 显示状态页时绑定内容（如出错文字）
     */
    public abstract void onBindView(BaseViewHolder holder, MultiRecyclerView.ViewState state);

    /**
     * 状态页是否响应点击
     */
    public boolean clickable() {
        return true;
    }

    /**
     * 点击状态页（如出错页点击重试）
     */
    public abstract void onItemClick(View view, MultiRecyclerView.ViewState state);
}
