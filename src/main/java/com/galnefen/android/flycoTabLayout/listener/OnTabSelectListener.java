/*
 * Callbacks a SlidingTabLayout makes when the user clicks one of its tabs.
 */
package com.galnefen.android.flycoTabLayout.listener;

/**
 * 标签点击：选中新标签、再次点击当前标签
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
