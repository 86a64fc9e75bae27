/*
 * Shows the locally stored notices of type 1 and keeps them in step with the server through the
 * pull-to-refresh machinery of the parent class. The parent sends the request built from
 * getHttpRequest and the param methods, then hands the response to cacheAndRefreshFirstPageData or
 * mergeNextPageData. Both pass it to dealData, which stores the rows through MyNoticeDao and then
 * redraws the list from the database in loadCacheData. The adapter reports its selection map
 * through a listener. That map drives the delete counter and deleteSelectedItem, and deleting,
 * like readAll, changes the database, reloads and posts a NewMsgNotifyEvent.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.MyNoticeList;
import com.elnenix.yangfan.ui.adapter.MyNoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：通知消息列表
 */
public class NoticeListFragment extends NotifySwipeToLoadFragmt {
    private MyNoticeAdapter noticeAdapter;
    /**
     * Last selection map reported by the adapter, mapping each notice to whether it is ticked; it
     * stays null until the adapter first reports, and deleteSelectedItem reads it.
     */
    private HashMap<MyNoticeBean, Boolean> selectMap;
    //启动时是否执行下拉刷新
    private boolean shouldRefreshOnInit = false;

    /**
     * Stores the adapter's latest map so a later delete acts on it, and updates the delete count
     * and select-all tag at once.
     */
    private MyNoticeAdapter.onNotifyItemSelectListener notifyItemSelectListener = new MyNoticeAdapter.onNotifyItemSelectListener() {
        @Override
        public void onSelectedResult(HashMap<MyNoticeBean, Boolean> map) {
            selectMap =  map;
            refreshSelectStatus(map);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean yields false when the key is absent, so the fragment does not refresh on
            // start unless the creator asks for it.
            shouldRefreshOnInit = bundle.getBoolean("shouldRefreshOnInit");
        }
        // The adapter is built once per fragment instance, before any view exists, so initView can
        // attach it and it outlives a destroyed and recreated view.
        noticeAdapter = new MyNoticeAdapter(getActivity());
        noticeAdapter.setItemSelectListener(notifyItemSelectListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are dropped together with the view so their responses are not handled
        // after the list views have gone.
        cancelRefreshRequest();//取消刷新请求
        cancelLoadMoreRequest();//取消加载更多请求
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return false;//通知不需要上拉加载
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return shouldRefreshOnInit;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetUserNoticeMessages();
    }

    @Override
    protected List<NameValuePair> getLoadMoreHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The token is read from settings with an empty default and is sent only when present.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        // lastTime is the server time saved by dealData after the previous fetch; on a first run
        // nothing is saved and the parameter is left out.
        String sLastTime = MyNoticeDao.getDao().getLastFetchDate();
        if (!TextUtils.isEmpty(sLastTime)) {
            params.add(new NameValuePair("lastTime", sLastTime));
        }
        // Flag 1 asks for older messages, as opposed to 2 in the refresh params; type 1 matches
        // the type used locally by loadCacheData and readAll.
        params.add(new NameValuePair("timeDirectionFlag", 1)); //加载更多
        params.add(new NameValuePair("type", 1));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected List<NameValuePair> getRefreshHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        String sLastTime = MyNoticeDao.getDao().getLastFetchDate();
        if (!TextUtils.isEmpty(sLastTime)) {
            params.add(new NameValuePair("lastTime", sLastTime));
        }
        // Same parameters as the load-more request except for flag 2, which asks for messages
        // newer than lastTime.
        params.add(new NameValuePair("timeDirectionFlag", 2));//刷新最新的
        params.add(new NameValuePair("type", 1));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected void initView(View view) {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(noticeAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling stops, if the list cannot scroll further down (direction 1) and
                // the swipe layout is shown, a load-more is started by hand.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {//已经滚动到底部，触发一次
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            swipeToLoadLayout.setLoadingMore(true);
                        }
                    }
                }
            }
        });
    }



    @Override
    protected int mergeNextPageData(BaseRespBean mBaseResp) {
        // Both response paths share dealData, so refresh and load-more store and redraw in the
        // same way.
        return dealData(mBaseResp);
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
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.notify_notice_layout;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean mBaseResp) {
        return dealData(mBaseResp);
    }

    //清空所有未读标记
    @Override
    protected void readAll() {
        // Only type 1 notices lose their unread mark; the reload redraws them and the event tells
        // other listeners that counts changed.
        MyNoticeDao.getDao().clearUnReadTag(1);
        loadCacheData();
        EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
    }

    @Override
    protected void selectAll() {
        noticeAdapter.setFullSelect();
    }

    @Override
    protected void cancelSelectAll() {
        noticeAdapter.cancelFullSelect();
    }

    @Override
    protected void deleteSelectedItem() {
        // With nothing ticked the method returns and the list stays in select mode.
        List<MyNoticeBean> selectedItems = getSelectItems(selectMap);
        if (selectedItems.size() == 0) {
            return;
        }
        // Select mode is left before the rows are removed and the list is reloaded.
        change2NormalView();
        MyNoticeDao.getDao().batchDelete(selectedItems);
        loadCacheData();
        EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
    }

    @Override
    protected void change2SelectMode() {
        noticeAdapter.change2SelectMode();
    }

    @Override
    protected void change2NormalMode() {
        noticeAdapter.change2NormalMode();
    }

    @Override
    protected int getPageSize() {
        // Sent as the size parameter of both the refresh and the load-more request.
        return 500;
    }

    @Override
    protected int getAdapterDataCnt() {
        return noticeAdapter.getItemCount();
    }

    @Override
    protected int loadCacheData() {
        KLog.d();
        // A null result leaves the adapter untouched and returns 0. An empty list still replaces
        // the adapter data, so old rows vanish, and then shows the no-data page.
        List<MyNoticeBean> noticeBeans = MyNoticeDao.getDao().getVisbleNotifyDataByType(1);
        if (noticeBeans != null) {
            KLog.d("展示的数据条数：" + noticeBeans.size());
            if (noticeBeans.size() == 0) {
                noticeAdapter.setData(noticeBeans);
                showNoDataPage();
            } else {
                noticeAdapter.setData(noticeBeans);
            }
            return noticeBeans.size();
        } else {
            return 0;
        }
    }

    private void refreshSelectStatus(HashMap<MyNoticeBean, Boolean> map) {
        // Shows the number of ticked items and shows the select tag while some are unticked: with
        // 5 entries and 3 ticked the count is 3 and the tag shows, with 5 of 5 it hides.
        int selectedCnt = getSelectItems(map).size();
        showDelteCunt(selectedCnt);
        showSelectTag(map.size() > selectedCnt);
    }

    /**
     * Returns a new list of the keys whose value is true; a null or empty map gives an empty list.
     * Values are unboxed, so each must be non-null.
     */
    private List<MyNoticeBean> getSelectItems(HashMap<MyNoticeBean, Boolean> map) {
        List<MyNoticeBean> selectItems = new ArrayList<>();
        if (map != null && map.size() > 0) {
            for (Map.Entry<MyNoticeBean, Boolean> entry : map.entrySet()) {
                MyNoticeBean bean = entry.getKey();
                boolean selected = entry.getValue();
                if (selected) {
                    selectItems.add(bean);
                }
            }
        }
        return selectItems;
    }

    /**
     * 处理接口返回的数据
     * @return 返回加载到的数据条数
     * @param mBaseResp
     */
    private int dealData(BaseRespBean mBaseResp) {
        // Returns 0 for a null response or one that does not parse. Otherwise it returns the
        // number of rows: 3 rows give 3, while an empty row list gives 0 and leaves the list and
        // listeners untouched.
        int ret = 0;
        if (mBaseResp == null) {
            return ret;
        }
        MyNoticeList myNoticeList = mBaseResp.parseData(MyNoticeList.class);
        if (myNoticeList == null) {
            return ret;
        }
        // This runs before the row check, so lastTime moves forward even when the server sent
        // nothing new.
        MyNoticeDao.getDao().saveFetchDate(mBaseResp.getCurrTime());  //保存响应的时间到本地，用于下次请求上一次拉取消息的时间,不论有无数据
        List<MyNoticeBean> myNoticeBeanList = myNoticeList.getRows();
        if (myNoticeBeanList != null && myNoticeBeanList.size() > 0) {
            KLog.i("myNoticeBeanList.size:" + myNoticeBeanList.size());
            MyNoticeDao.getDao().batchDealNoticeData(myNoticeBeanList, false);
            ret = myNoticeBeanList.size();
            // The event and the reload happen only after rows were written, so the list shows the
            // merged database state and not just this response.
            EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
            loadCacheData();
        }
        return ret;
    }
}
