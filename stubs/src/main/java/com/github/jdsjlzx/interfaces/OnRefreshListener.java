/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx): told when the user pulls the list to refresh.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
