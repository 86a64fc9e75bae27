/*
 * Lists push messages as notices, first from a cached copy of the first page and then from the
 * network, 16 per request. Responses are handled as raw data: dealData parses a PushMessageList,
 * updates load-more from its total count, converts the rows into MyNoticeBean items, and either
 * replaces the adapter's list (refresh) or appends to it. A refresh also stores the server time,
 * clears the pending message count and keeps the first page's raw text in CacheDao, which
 * loadCacheData reads back on the next start. Load-more starts when scrolling stops at the bottom
 * of the list.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.PushMessageBean;
import com.elnenix.yangfan.http.bean.PushMessageList;
import com.elnenix.yangfan.ui.adapter.MyNoticeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表
 */
public class PushMessageFragment extends BaseColumnListFragmt {

    /**
     * Cache key paired with "key_get_column_channel_list" in CacheDao; loadCacheData reads the
     * same entry that dealData writes or clears.
     */
    private final String COLUMN_ID = "push_msg_key";

    /**
     * Created in onCreate and attached in initList; every count reported to the base class comes
     * from it.
     */
    private MyNoticeAdapter noticeAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.recommend_push_content_main;
    }

    /**
     * Returns true; here the raw-response methods below carry the data, while the
     * PageColContentListBean ones return 0.
     */
    @Override
    protected boolean needDealRawDataInChild() {
        return true;
    }

    @Override
    protected void preInit() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noticeAdapter = new MyNoticeAdapter(getActivity());
        KLog.d();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d();
        KLog.d("before initList");
        // Runs after super.onActivityCreated, by which time the view has been created; it attaches
        // the adapter built in onCreate.
        initList();
        KLog.d("after initList");

        // Always marks itself visible, whether or not it sits in a pager.
        setUserVisibleHint(true);
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean rawData) {
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean rawData) {
        return 0;
    }

    @Override
    protected int getPageSize() {
        // Sent as the size parameter of each request.
        return 16;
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
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetPushMessageList();
    }

    /**
     * The token is added only when one is stored. idx is the base class's start index for the
     * requested page, and size is 16.
     */
    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> postParams = new ArrayList<>();

        String userToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(userToken)) {
            postParams.add(new NameValuePair("token", userToken));
        }
        postParams.add(new NameValuePair("idx", getPageQueryStartIdx()));
        postParams.add(new NameValuePair("size", getPageSize()));

        return postParams;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + columnName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void refreshCurrentPage(boolean refreshList, boolean forceRefresh) {
        super.refreshCurrentPage(refreshList, forceRefresh);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refreshMoreData() {
        super.refreshMoreData();
    }

    /**
     * Sets up the list and a scroll listener that starts load-more once scrolling stops at the
     * bottom.
     */
    private void initList() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(noticeAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    // canScrollVertically with direction 1 is false when nothing is left below, so
                    // load-more starts only at the very end, and only while the swipe layout is
                    // showing.
                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }

        });
    }

    /**
     * Restores the cached first page. An empty cache, unparsable text or no rows give 0; otherwise
     * the converted notices replace the adapter data and their count is returned.
     */
    @Override
    protected int loadCacheData() {
        String columnData = CacheDao.getDao().getCache("key_get_column_channel_list", COLUMN_ID);

        if (!TextUtils.isEmpty(columnData)) {
            PushMessageList pushMessageList = BaseRespBean.parseData(PushMessageList.class, columnData);
            if (pushMessageList == null) {
                return 0;
            }

            List<PushMessageBean> pushMessageBeanList = pushMessageList.getRows();
            if (pushMessageBeanList == null || pushMessageBeanList.size() <= 0) {
                return 0;
            }

            KLog.i("myNoticeBeanList.size:" + pushMessageBeanList.size());
            List<MyNoticeBean> myNoticeBeanList = covertPushMsgToNotice(pushMessageBeanList);//转换显示结构
            noticeAdapter.setData(myNoticeBeanList);
            // May be smaller than the row count, since null rows are dropped in conversion.
            return myNoticeBeanList.size();
        }
        return 0;
    }

    /**
     * First page: replaces the list and updates the cache and settings.
     */
    @Override
    protected int cacheAndRefreshRawPageData(BaseRespBean rawData) {
        return dealData(rawData, true);
    }

    /**
     * Later pages: appended, with the cache untouched.
     */
    @Override
    protected int mergeNextRawPageData(BaseRespBean rawData) {
        return dealData(rawData, false);
    }

    @Override
    protected int getAdapterDataCnt() {
        if (noticeAdapter != null) {
            return noticeAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    protected int getDataSize() {
        if (noticeAdapter != null) {
            return noticeAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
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
    protected boolean needLazyLoad() {
        // Lazy loading is turned off only for column style 3.
        return !(columnStyle == 3);
    }

    /**
     * Parses one response and returns the number of notices it yields; a null response or
     * unparsable data gives 0 and changes nothing.
     */
    private int dealData(BaseRespBean rawData, boolean refresh) {
        if (rawData == null) {
            return 0;
        }
        final PushMessageList pushMessageList = rawData.parseData(PushMessageList.class);
        if (pushMessageList == null) {
            return 0;
        }

        int totalRowCnt = pushMessageList.getTotalCount();
        // Load-more state follows the total count before the rows are checked, so an empty page
        // still updates it.
        setLoadMore(totalRowCnt, false);
        List<PushMessageBean> pushMessageBeanList = pushMessageList.getRows();
        if (pushMessageBeanList == null || pushMessageBeanList.size() <= 0) {
            // An empty first page still records the server time and clears the count, the cache
            // and the list; an empty later page changes nothing.
            if (refresh) {
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_MSG_TIME, rawData.getCurrTime());
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_MSG_COUNT, "");

                CacheDao.getDao().cleanCache("key_get_column_channel_list", COLUMN_ID);
                noticeAdapter.setData(null);
            }
            return 0;
        } else {
            KLog.i("myNoticeBeanList.size:" + pushMessageBeanList.size());
            List<MyNoticeBean> myNoticeBeanList = covertPushMsgToNotice(pushMessageBeanList);//转换显示结构
            if (refresh) {
                //记录首次加载时间
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_MSG_TIME, rawData.getCurrTime());
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_MSG_COUNT, "");

                // The cache entry is removed when the raw text is empty, but the parsed notices
                // are still set below.
                if (TextUtils.isEmpty(rawData.getData())) {
                    CacheDao.getDao().cleanCache("key_get_column_channel_list", COLUMN_ID);
                } else {
                    String columnData = CacheDao.getDao().getCache("key_get_column_channel_list", COLUMN_ID);
                    // When the text equals the cache, the adapter and cache are left as they are
                    // and only the count is returned. One example is a restart where loadCacheData
                    // already showed these rows and the server returns them unchanged.
                    if (rawData.getData().equals(columnData)) {
                        return myNoticeBeanList != null ? myNoticeBeanList.size() : 0;
                    }

                    //缓存首批数据
                    CacheDao.getDao().setCache("key_get_column_channel_list", COLUMN_ID, rawData.getData());
                }


                //提示更新
                noticeAdapter.setData(myNoticeBeanList);
            } else {
                // Later pages are appended and never cached.
                noticeAdapter.appendData(myNoticeBeanList);
            }
            return myNoticeBeanList.size();
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it makes one notice per non-null message,
     * so the result can be shorter than the input.
     */
    private List<MyNoticeBean> covertPushMsgToNotice(List<PushMessageBean> pushMessageList) {
        List<MyNoticeBean> noticeList = null;
        if (pushMessageList != null && pushMessageList.size() > 0) {
            noticeList = new ArrayList<>();
            int length = pushMessageList.size();
            for (int i = 0; i < length; i++) {
                PushMessageBean pushMessage = pushMessageList.get(i);
                if (pushMessage == null) {
                    continue;
                }
                // The whole message, serialised by fastjson, becomes the notice content. Its id,
                // push time and update date are also copied into their own fields, and every
                // notice gets message type 21.
                String jsonStr = JSON.toJSONString(pushMessage);

                MyNoticeBean notice = new MyNoticeBean();
                notice.setMessageId(pushMessage.getId());
                notice.setMessageType(21);
                notice.setStartTime(pushMessage.getPushTime());
                notice.setEndTime(pushMessage.getUpdateDate());
                notice.setContent(jsonStr);
                noticeList.add(notice);
            }
        }
        return noticeList;
    }
}
