/*
 * Shows album search results for a keyword in a two-column grid, paged 16 at a time through
 * SwipeToLoadFragmt hooks. The keyword is set through setData before the view is built. initView
 * gives it to the adapter, and each request sends it as keyword with contentType "album". It is
 * saved in a nested "params" bundle and read back in onCreate. Each response's analyzed word
 * replaces the adapter's search key before its rows are set or appended. A scroll listener starts
 * load-more when the list is idle at the bottom, and onPause stops any running refresh or
 * load-more.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageSearchResultListBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.ui.adapter.ChannelQueryAlbumAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelQueryAlbumFregment extends SwipeToLoadFragmt {

    /**
     * Holds only the rows of the most recent response, since each response replaces it; the
     * adapter keeps the full list.
     */
    private List<SearchContentBean> albumBeanList = new ArrayList<SearchContentBean>();
    private ChannelQueryAlbumAdapter mRecycleAdapter;
    private String serchStr;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Assumes the "params" bundle written in onSaveInstanceState is present whenever a
            // saved state exists.
            Bundle params = savedInstanceState.getBundle("params");
            serchStr = params.getString("serchString");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Bundle params = new Bundle();
        params.putString("serchString", serchStr);
        outState.putBundle("params", params);
        super.onSaveInstanceState(outState);
    }

    /**
     * Must be called before the view is created, because initView passes serchStr to the adapter's
     * constructor.
     */
    public void setData(String str) {
        this.serchStr = str;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        KLog.i();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt() {
        return mRecycleAdapter.getItemCount();
    }

    @Override
    public void onPause() {
        KLog.i();
        super.onPause();
        // Turns off any refresh or load-more spinner still running when the fragment leaves the
        // foreground.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onDestroyView() {
        KLog.i();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KLog.i();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createSearchContentListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new NameValuePair("idx", getPageQueryStartIdx()));
        requestParams.add(new NameValuePair("size", getPageSize()));
        requestParams.add(new NameValuePair("keyword", serchStr));
        requestParams.add(new NameValuePair("contentType", "album"));
        return requestParams;
    }

    @Override
    protected void initView(View view) {
        // The adapter starts with the raw keyword. It is replaced by the server's analyzed word
        // once a response arrives.
        mRecycleAdapter = new ChannelQueryAlbumAdapter(R.layout.album_detail_item_layout, serchStr);
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ChannelQueryAlbumAdapter.GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top),
                mRecycleAdapter));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list is idle and cannot scroll further down, load-more starts
                    // without a pull gesture.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        PageSearchResultListBean albumQueryBean = respBean.parseData(PageSearchResultListBean.class);
        // A response that does not parse, or has null rows, returns 0 and leaves the adapter's
        // data as it was. An empty list still replaces the data and returns 0. For example, 16
        // rows sets the grid and returns 16.
        albumBeanList = albumQueryBean != null ? albumQueryBean.getRows() : null;
        if (albumBeanList != null) {
            // The analyzed word from the response, not the typed keyword, becomes the adapter's
            // search key.
            mRecycleAdapter.setSearchKey(albumQueryBean.getAnalyzeWord());
            mRecycleAdapter.setAlbumData(albumBeanList);
            return albumBeanList.size();
        }
        return 0;
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        PageSearchResultListBean albumQueryBean = respBean.parseData(PageSearchResultListBean.class);
        if (albumQueryBean != null) {
            // albumBeanList is overwritten with only this page's rows, which are then appended to
            // the adapter. The count returned is this page's size, not the total.
            albumBeanList = albumQueryBean.getRows();
            if (albumBeanList != null) {
                mRecycleAdapter.setSearchKey(albumQueryBean.getAnalyzeWord());
                mRecycleAdapter.addAlbumData(albumBeanList);
                return albumBeanList.size();
            }
        }
        return 0;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.query_fragment_layout;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getPageSize() {
        // Sent as size in every request, with idx taken from the base class.
        return 16;
    }
}
