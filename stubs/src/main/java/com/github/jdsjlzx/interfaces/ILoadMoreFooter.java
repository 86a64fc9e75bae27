/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx): the footer shown at the end of a list while
 * more rows load, or when there are no more.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface ILoadMoreFooter {

    View getFootView();

    void onReset();

    void onLoading();

    void onComplete();

    void onNoMore();
}
