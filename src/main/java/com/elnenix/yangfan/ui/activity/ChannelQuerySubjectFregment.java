/*
 * Lists special-topic search results for one keyword, with pull-to-refresh and paged load-more, as
 * a SwipeToLoadFragmt. The keyword comes from setData and survives recreation in a nested "params"
 * bundle. getHttpRequest and getHttpRequestParams describe each page request, 16 rows with
 * contentType special. cacheAndRefreshFirstPageData replaces the adapter rows and
 * mergeNextPageData appends them, each returning how many rows arrived, or 0 when nothing parsed.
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
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.ui.adapter.ChannelQuerySubjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelQuerySubjectFregment extends SwipeToLoadFragmt {

    private String serchStr;
    private ChannelQuerySubjectAdapter mRecycleAdapter;
    private List<SearchContentBean> subjectBeanList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        // On recreation the keyword is read back from the params bundle written by
        // onSaveInstanceState.
        if (null != savedInstanceState) {
            // 从Bundle获取到搜索关键字
            Bundle tParamsBundle = savedInstanceState.getBundle("params");
            serchStr = tParamsBundle.getString("serchString");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keyword is nested under params/serchString so onCreate can find it by the same two
        // keys.
        Bundle tParamsBundle = new Bundle();
        tParamsBundle.putString("serchString", serchStr);
        outState.putBundle("params", tParamsBundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Must be called before initView, which hands this keyword to the adapter, and before any
     * request, which sends it as the keyword parameter.
     */
    public void setData(String serchStr){
        this.serchStr = serchStr;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.i();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt() {
        // Depends on initView having run, since the adapter is only created there.
        return mRecycleAdapter.getItemCount();
    }

    @Override
    public void onPause() {
        KLog.i();
        super.onPause();
        // Stops any running refresh or load-more animation when the fragment is paused.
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
        List<NameValuePair> params = new ArrayList<>();
        // idx and size page the query: the start index comes from getPageQueryStartIdx and the
        // size is the 16 from getPageSize.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        params.add(new NameValuePair("keyword", serchStr));
        // Selects the special content type, so this tab only asks for topic results.
        params.add(new NameValuePair("contentType", "special"));
        return params;
    }

    @Override
    protected void initView(View view) {
        // The adapter gets the keyword at creation and later the server's analyzed word with each
        // page.
        mRecycleAdapter = new ChannelQuerySubjectAdapter(R.layout.channel_query_subject_item, serchStr);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1,
                R.drawable.col_list_item_info_divider_shape);
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setHasFixedSize(true);
        /** 设置适配器 */
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // SCROLL_STATE_IDLE :滚动停止状态，包括快速滑动过程中手指离开和
            // 缓慢滑动并且手指离开
            //SCROLL_STATE_DRAGGING：一直拖动，包括手指按下、拖动
            //SCROLL_STATE_SETTLING：一直滑动并且已经离开屏幕。
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当停止滑动并且滑动到达底部，则开启加载更多的动画
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        PageSearchResultListBean pageSearchResultBean = respBean.parseData(PageSearchResultListBean.class);
        // A failed parse or missing rows count as zero results and leave the adapter's current
        // rows untouched; otherwise the rows replace the adapter's data and their count is
        // returned.
        subjectBeanList = null != pageSearchResultBean ? pageSearchResultBean.getRows() : null;
        if (null != subjectBeanList) {
            mRecycleAdapter.setSearchKey(pageSearchResultBean.getAnalyzeWord());
            mRecycleAdapter.setSubjectData(subjectBeanList);
            return subjectBeanList.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        PageSearchResultListBean pageSearchResultBean = respBean.parseData(PageSearchResultListBean.class);
        if (null != pageSearchResultBean) {
            // The field is overwritten with each new page, so it holds only the latest page while
            // its rows are appended to the adapter.
            subjectBeanList = pageSearchResultBean.getRows();
            if (null != subjectBeanList) {
                mRecycleAdapter.setSearchKey(pageSearchResultBean.getAnalyzeWord());
                mRecycleAdapter.addSubjectData(subjectBeanList);
                return subjectBeanList.size();
            }
        }
        return 0;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.query_fragment_layout;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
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
    protected int getPageSize() {
        // Rows requested per page, sent as the size parameter.
        return 16;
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
    protected int loadCacheData() {
        // No cached results exist for this list, so 0 rows are reported.
        return 0;
    }
}
