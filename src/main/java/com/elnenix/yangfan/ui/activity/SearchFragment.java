/*
 * Shows paged keyword search results in a list with swipe-to-refresh and load-more, giving
 * SwipeToLoadFragmt its request, parameters, view ids and page-merge steps. The owner sets the
 * keyword and search type through setData and setSearchType before the view is built, because
 * initView hands the keyword to the adapter. Both values are saved in a nested "params" bundle and
 * restored in onCreate. Each response is parsed into PageSearchResultListBean: its rows replace or
 * extend the adapter data, and its analyzed word becomes the adapter's search key.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageSearchResultListBean;
import com.elnenix.yangfan.ui.adapter.SearchResultAdapter;
import com.elnenix.yangfan.ui.biz.BizSubsribe;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends SwipeToLoadFragmt {

    private SearchResultAdapter mSearchResultAdapter;
    private ChannelQueryResultActivity.SearchType searchType;
    private String serchStr;
    private BizSubsribe bizSubsribe;

    public void setSearchType(ChannelQueryResultActivity.SearchType searchType) {
        this.searchType = searchType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        bizSubsribe = new BizSubsribe();
        // Restores what onSaveInstanceState stored; without this a recreated fragment would lose
        // its keyword and type.
        if(savedInstanceState!=null){
            Bundle params=savedInstanceState.getBundle("params");
            serchStr=params.getString("serchString");
            searchType= (ChannelQueryResultActivity.SearchType) params.getSerializable("searchType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nested under "params" so that onCreate can read both values back from one bundle.
        Bundle bundle=new Bundle();
        bundle.putString("serchString",serchStr);
        bundle.putSerializable("searchType",searchType);
        outState.putBundle("params",bundle);
        super.onSaveInstanceState(outState);
    }

    public void setData(String serchStr) {
        this.serchStr = serchStr;
    }

    //界面加载后调用
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.i();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt() {
        // Valid only after initView has created the adapter.
        return mSearchResultAdapter.getItemCount();
    }

    @Override
    public void onPause() {
        KLog.i();
        super.onPause();
        // Clears any running refresh or load-more indicator when the fragment pauses, so neither
        // stays shown.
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
    public void onDestroy() {
        KLog.i();
        super.onDestroy();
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
        List<NameValuePair> requestParams = new ArrayList<>();
        // idx comes from the base class's paging; size is getPageSize, which is 16 rows.
        requestParams.add(new NameValuePair("idx", getPageQueryStartIdx()));
        requestParams.add(new NameValuePair("size", getPageSize()));
        requestParams.add(new NameValuePair("keyword", serchStr));
        // The default contentType asks for all ten content kinds. A null or unlisted searchType
        // keeps this default.
        String type = "programme,vod,information,album,special,goods,article,atlas,link,audio";
        if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_GOODS) {
            type = "goods";
        }else if(searchType==ChannelQueryResultActivity.SearchType.SEARCH_LINK){
            type="link";
        }else if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_AUDIO) {
            type = "audio";
        } else if (searchType == ChannelQueryResultActivity.SearchType.SEARCH_INFOR) {
            // Produces "information,article,atlas".
            type = String.format("%s,%s,%s", "information", "article", "atlas");
        }
        requestParams.add(new NameValuePair("contentType", type));
        return requestParams;
    }

    @Override
    protected void initView(View rootView) {
        // The adapter takes the keyword here, so setData has to run before the view is created.
        mSearchResultAdapter = new SearchResultAdapter(getActivity(), serchStr);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                R.drawable.col_list_item_info_divider_shape);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mSearchResultAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward: when scrolling stops and the list cannot move
                // further down, load-more starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true); //已经是最后一个item，加载更多
                }
            }
        });
    }

    @Override
    protected int loadCacheData() {
        // No cached results are shown, so 0 items are reported from cache.
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean resp) {
        // The first page replaces the adapter data and returns its row count. A missing page or
        // row list returns 0 and leaves the adapter unchanged.
        PageSearchResultListBean pageBean = resp.parseData(PageSearchResultListBean.class);
        if (null != pageBean && null != pageBean.getRows()) {
            mSearchResultAdapter.setSearchKey(pageBean.getAnalyzeWord());
            mSearchResultAdapter.setData(pageBean.getRows());
            return pageBean.getRows().size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean resp) {
        // The next page is appended to the existing rows, with the same 0 return when nothing
        // parses.
        PageSearchResultListBean pageBean = resp.parseData(PageSearchResultListBean.class);
        if (null != pageBean && null != pageBean.getRows()) {
            mSearchResultAdapter.setSearchKey(pageBean.getAnalyzeWord());
            mSearchResultAdapter.addData(pageBean.getRows());
            return pageBean.getRows().size();
        }
        return 0;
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
    protected int getContentViewRes() {
        return R.layout.query_fragment_layout;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getPageSize() {
        // Rows per request, sent as the size parameter.
        return 16;
    }
}
