/*
 * Shows one channel's content as a paged vertical list, fetched over HTTP 16 rows at a time, for
 * the channel and menu ids passed in the fragment arguments. It overrides hooks of
 * SwipeToLoadFragmt: it builds the request and its parameters, turns a first-page response into
 * the adapter's data, and appends later pages. Each of these hooks returns how many rows arrived.
 * A scroll listener pauses image loading while the list moves, and switches the swipe layout into
 * load-more when the list stops and can scroll no further down. The two ids are saved with
 * instance state and restored in onActivityCreated.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.adapter.ChannelManualAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelManualFragment extends SwipeToLoadFragmt {
    private String channelId;
    private String menuId;

    private ChannelManualAdapter mChannelContentAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // The fragment must be created with an arguments Bundle, because getArguments() returns
        // null otherwise. If either key is absent, that id stays null and is sent as null in the
        // request parameters.
        channelId = bundle.getString("channelId");
        menuId = bundle.getString("menuId");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("channelId", channelId);
        outState.putString("menuId", menuId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        KLog.d();
        // After recreation, the ids saved in onSaveInstanceState replace the ones read from the
        // arguments in onCreate.
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getString("channelId");
            menuId = savedInstanceState.getString("menuId");
        }
        mChannelContentAdapter = new ChannelManualAdapter(getActivity());
        mChannelContentAdapter.setStyle(3);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        ChannelManualAdapter.LinearItemDecoration decoration = new ChannelManualAdapter.LinearItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, R.drawable.col_list_item_rcmd_divider_shape, mChannelContentAdapter);
        mRecyclerView.addItemDecoration(decoration);
        // The same adapter instance is handed to the decoration above and set on the list, so both
        // work on the same rows.
        mRecyclerView.setAdapter(mChannelContentAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        KLog.d("SCROLL_STATE_IDLE");
                        // Glide requests are paused while the list is dragged or settling and
                        // resumed only here once it is idle, so images are not fetched for rows
                        // that scroll past.
                        GlideHelper.resumeGlide(mActivity);
                        // canScrollVertically with direction 1 is false when the last row is fully
                        // shown. At that point the list starts a load-more, without waiting for
                        // the user to pull.
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            swipeToLoadLayout.setLoadingMore(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        KLog.d("SCROLL_STATE_DRAGGING");
                        GlideHelper.pauseGlide(mActivity);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        KLog.d("SCROLL_STATE_SETTLING");
                        GlideHelper.pauseGlide(mActivity);
                        break;
                }
            }
        });
        // The base call comes last, so the adapter, layout manager and listener are all set before
        // it runs; getAdapterDataCnt would fail on a null adapter otherwise.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending first-page and next-page requests are cancelled with the view, so no response
        // reaches a list that no longer has one.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetChannelContentList();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // The token defaults to an empty string and is added only when one is stored, so
        // signed-out users send just the ids, typeFlag and paging values.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelId));
        params.add(new NameValuePair("menuId", menuId));
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("typeFlag", 1));
        // idx comes from the base class and size is 16 from getPageSize, so each request asks for
        // one page of 16 rows.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // A response that does not parse returns 0 and leaves the adapter untouched. When rows is
        // null or empty, setData still replaces the list, so a refresh can clear old rows. The
        // data page is shown only when rows exist; for example, 16 rows shows the page and returns
        // 16.
        PageColContentListBean pageContentBean = respBean.parseData(PageColContentListBean.class);
        if (pageContentBean != null) {
            List<ColumnContentBean> contentList = pageContentBean.getRows();
            if (contentList != null && contentList.size() > 0) {
                showDataPage();
            }
            mChannelContentAdapter.setData(contentList);
            return (contentList != null ? contentList.size() : 0);
        }
        return 0;
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        PageColContentListBean pageContentBean = respBean.parseData(PageColContentListBean.class);
        // Rows are appended only when the page has at least one. An empty or unparsable page
        // returns 0 and leaves the loaded rows as they are.
        if (pageContentBean != null && pageContentBean.getRows() != null && pageContentBean.getRows().size() > 0) {
            mChannelContentAdapter.addData(pageContentBean.getRows());
            return pageContentBean.getRows().size();
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        // This counts every row loaded so far, first page plus every appended page.
        return mChannelContentAdapter.getItemCount();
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
        return R.layout.channel_manual_content_layout;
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
        return 16;
    }
}
