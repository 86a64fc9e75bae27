/*
 * Shows the channel entries of one column as a paged list, using the hooks of
 * BaseColumnListFragmt. It supplies the content-list request and its parameters (an optional
 * token, columnId, a start index and a page size of 16), turns each response row into a
 * ChannelBean, and fills a ChannelListAdapter. The first page replaces the list and later pages
 * are appended. A scroll listener pauses Glide while the list moves, resumes it when the list
 * stops, and at the bottom starts loading more and logs refresh type 1; refreshMoreData logs type
 * 2.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.adapter.ChannelListAdapter;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目内容列表信息界面
 */

public class ColumnChannelListFragment extends BaseColumnListFragmt {

    private ChannelListAdapter listAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter exists only after this runs; until then getDataSize and getAdapterDataCnt
        // return 0.
        listAdapter = new ChannelListAdapter(getActivity());
        listAdapter.setColumnId(columnId);
        mRecyclerView.setAdapter(listAdapter);
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetColumnContentListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The token is sent only when a non-empty one is stored; idx comes from
        // getPageQueryStartIdx and size from getPageSize.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("columnId", columnId));
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));

        return params;
    }

    @Override
    protected void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //恢复Glide加载图片
                    GlideHelper.resumeGlide(mActivity);
                    KLog.d("SCROLL_STATE_IDLE");
                    // Loading more starts only when the swipe layout is visible and the list
                    // cannot scroll further down; a direction of 1 checks downward.
                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {   // 1为正数时，朝向垂直向下的方向；-1为负数时，朝向垂直向上的方向
                            swipeToLoadLayout.setLoadingMore(true);
                            // Type 1 marks a load triggered by reaching the bottom;
                            // refreshMoreData records type 2.
                            CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName, columnId, fragmentName, 1));
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.d("SCROLL_STATE_DRAGGING");
                    //暂停Glide加载图片
                    GlideHelper.pauseGlide(mActivity);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.d("SCROLL_STATE_SETTLING");
                    //暂停Glide加载图片
                    GlideHelper.pauseGlide(mActivity);
                }
            }
        });
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected int loadCacheData() {
        // No cached items are loaded, so the list starts empty.
        return 0;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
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
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean pageContentListBean) {

        List<ChannelBean> pageDataList = getContentData(pageContentListBean);
        if (null != pageDataList && pageDataList.size() > 0) {
            showDataPage();
        }
        listAdapter.setData(pageDataList);

        return null != pageDataList ? pageDataList.size() : 0;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean nextPage) {
        List<ChannelBean> pageDataList = getContentData(nextPage);
        if (pageDataList.size() > 0) {
            listAdapter.addChannelBeanList(pageDataList);
        }
        return 0;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.channel_list_layout;
    }

    @Override
    protected int getDataSize() {
        if (listAdapter != null) {
            return listAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    protected boolean needLazyLoad() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    /**
     * Sent as size, so one request asks for up to 16 items.
     */
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

    @Override
    protected int getAdapterDataCnt() {
        if (listAdapter != null) {
            return listAdapter.getItemCount(); // 返回RecyclerView适配器的Item数量
        } else {
            return 0; // 如果适配器不存在，返回0
        }
    }

    /**
     * A null or empty row list gives an empty list, never null; rows whose content does not
     * convert to a ChannelBean are skipped, so 16 rows with 2 failed conversions give 14 items.
     * The bean argument itself must not be null.
     */
    private List<ChannelBean> getContentData(PageColContentListBean pagcContentBean) {
        List<ChannelBean> contentList = new ArrayList<>();
        if (null != pagcContentBean.getRows() && pagcContentBean.getRows().size() > 0) {
            for (ColumnContentBean contentBean : pagcContentBean.getRows()) {
                ChannelBean channelBean = contentBean.getContentBean(ChannelBean.class);
                if (null != channelBean) {
                    contentList.add(channelBean);
                }
            }
        }
        return contentList;
    }

    @Override
    protected void refreshMoreData() {
        // The base class performs the refresh first, and then the pull-up action is logged with
        // type 2.
        super.refreshMoreData();
        //收集栏目的上拉行为数据     上拉刷新
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName, columnId, fragmentName, 2));
    }
}
