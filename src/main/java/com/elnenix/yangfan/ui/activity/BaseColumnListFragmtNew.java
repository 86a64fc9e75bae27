/*
 * Builds a pull-to-refresh list page: a SwipeToLoadLayout wraps a MultiRecyclerView, and the
 * layout's refresh callback is forwarded to doRefresh. The base class's refresh queries and its
 * explicit start and stop calls go to that layout. Subclasses supply the layout resource ids and
 * finish view setup in initView. onCreateView must run before onActivityCreated, because the
 * latter uses the header view and layout created there.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.android.multirecyclerview.MultiRecyclerView;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.elnenix.yangfan.R;

public abstract class BaseColumnListFragmtNew extends BaseModuleListFragment implements OnRefreshListener {

    protected SwipeToLoadLayout swipeToLoadLayout = null;
    private View headerRefreshView = null;

    @Override
    protected boolean isRefreshEnabled() {
        // Both refresh queries return false until onCreateView has found the layout.
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshEnabled();
    }

    @Override
    protected boolean isRefreshing() {
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    @Override
    protected void doExplicitRefresh() {
        if (null != swipeToLoadLayout) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    protected void doExplicitRefreshFinish() {
        if (null != swipeToLoadLayout) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d(TAG);
        View contentView = inflater.inflate(getContentViewRes(), container, false);

        swipeToLoadLayout = (SwipeToLoadLayout) contentView.findViewById(getSwipeToLoadLayoutRes());
        // The layout is passed as parent only for layout params; the header is attached later, and
        // only for column style 22.
        headerRefreshView = inflater.inflate(R.layout.layout_yfali_header, swipeToLoadLayout, false);
        // The content layout must contain a MultiRecyclerView with id swipe_target.
        recyclerView = (MultiRecyclerView) contentView.findViewById(R.id.swipe_target);
        // Manual refresh needs both the manualRefreshEnabled flag and supportRefresh(), while
        // load-more is always turned off.
        swipeToLoadLayout.setRefreshEnabled(manualRefreshEnabled && supportRefresh());
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        initRecycleView();
        initView(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);

        //企业风格
        if(columnStyle == 22){
            swipeToLoadLayout.setRefreshHeaderView(headerRefreshView);
        }

    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    protected abstract int getLoadingViewRes();

    protected abstract int getContentViewRes();

    protected abstract int getNoDataViewRes();

    protected abstract int getErrorViewRes();

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract void initView(View view);

    protected abstract int getShowErrorMsgRes();

}
