/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx): the pull-to-refresh header a list shows on top.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface IRefreshHeader {

    /** The view added as the list's first row. */
    View getHeaderView();

    /** The finger moved by {@code delta} pixels (already damped) while pulling. */
    void onMove(float delta);

    /** The finger left the screen; true when the pull went far enough to refresh. */
    boolean onRelease();

    /** Shows the refreshing state (also used for a refresh started by code). */
    void onRefreshing();

    /** Refreshing ended: the header folds away. */
    void refreshComplete();

    int getVisibleHeight();
}
