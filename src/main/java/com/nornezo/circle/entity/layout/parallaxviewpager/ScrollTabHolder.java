package com.nornezo.circle.entity.layout.parallaxviewpager;

import android.widget.AbsListView;

/**
 * Told when the list of a pager page scrolls, so a header above the pager can follow it.
 */
public interface ScrollTabHolder {

    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                          int pagePosition);
}
