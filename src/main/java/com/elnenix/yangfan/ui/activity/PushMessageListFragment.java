/*
 * Shows push messages (notice type 21) that are stored in the local notice table and refreshed
 * from the server through the pull-to-refresh flow of the parent fragment. A refresh sends the
 * start time of the first cached message as its timestamp. The rows in the response are converted
 * to MyNoticeBean records and saved through MyNoticeDao, and then the list is reloaded from the
 * database rather than taken from the response. lastTime is shared state: loadCacheData sets it
 * and getRefreshHttpRequestParams reads it. Read-all, batch delete and each successful refresh
 * change stored messages, reload the list and post a NewMsgNotifyEvent.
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
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.PushMessageBean;
import com.elnenix.yangfan.http.bean.PushMessageList;
import com.elnenix.yangfan.ui.adapter.MyNoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息-消息列表
 *
 */
public class PushMessageListFragment extends NotifySwipeToLoadFragmt
{

    /**
     * Read from the "shouldRefreshOnInit" argument in onCreate, and stays false when the fragment
     * has no arguments.
     */
    private boolean shouldRefreshOnInit = false;

    private MyNoticeAdapter noticeAdapter;

    /**
     * Latest selection map reported by the adapter's listener, where true marks a selected item.
     * It is null until the first callback.
     */
    private HashMap<MyNoticeBean, Boolean> selectMap;

    /**
     * Start time of the first item from the last loadCacheData call. It stays empty until the
     * cache holds items, and getLastTime then substitutes a fixed default.
     */
    private String lastTime = "";

    public PushMessageListFragment(){
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            shouldRefreshOnInit = bundle.getBoolean("shouldRefreshOnInit");
        }

        // Created once per fragment instance, before any view exists; initView attaches it to each
        // new RecyclerView.
        noticeAdapter = new MyNoticeAdapter(getActivity());
        noticeAdapter.setItemSelectListener(notifyItemSelectListener);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending refresh and load-more requests are cancelled with the view, so their responses
        // are not handled against a view that no longer exists.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return shouldRefreshOnInit;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest()
    {
        return HttpRequestManager.getInstance().createGetPushMessageList();
    }

    @Override
    protected List<NameValuePair> getLoadMoreHttpRequestParams()
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Load-more uses timestamp "0" with direction flag 1, while refresh uses the cached start
        // time with flag 2. Both ask for getPageSize() rows, which is 500.
        params.add(new NameValuePair("timestamp", "0"));
        params.add(new NameValuePair("timeDirectionFlag", 1));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected List<NameValuePair> getRefreshHttpRequestParams()
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");

        // getLastTime falls back to the fixed default when no cached item has supplied a start
        // time.
        params.add(new NameValuePair("timestamp", getLastTime()));
        params.add(new NameValuePair("timeDirectionFlag", 2));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected void initView(View rootView)
    {
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        PushMessageListFragment.this.mRecyclerView.setAdapter(noticeAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    KLog.d("SCROLL_STATE_IDLE");
                    // Once scrolling stops, canScrollVertically(recyclerView, 1) is false only
                    // when the list is at its bottom; if the swipe layout is also visible, loading
                    // more is started programmatically.
                    if (PushMessageListFragment.this.swipeToLoadLayout.getVisibility() == View.VISIBLE
                            && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }


    @Override
    protected int loadCacheData()
    {
        KLog.d();
        // Reads every visible notice of type 21 from the database; the adapter is always filled
        // from this query, never directly from a response.
        List<MyNoticeBean> pushMsgList = MyNoticeDao.getDao()
                                                    .getVisbleNotifyDataByType(21);
        int size = pushMsgList.size();
        KLog.d("展示的数据条数：" + size);
        if (pushMsgList != null && pushMsgList.size() > 0)
        {
            // The first item's start time becomes the refresh timestamp. If that item has start
            // time T, the next refresh sends timestamp=T with direction flag 2.
            lastTime = pushMsgList.get(0).getStartTime();
        }
        noticeAdapter.setData(pushMsgList);
        // The returned count tells the parent how many rows are shown; zero also switches to the
        // no-data page.
        if (size == 0)
        {
            showNoDataPage();
        }
        return size;
    }

    private String getLastTime()
    {
        // TextUtils.isEmpty is true for both null and "", so either case gets the default.
        if (TextUtils.isEmpty(lastTime))
        {
            lastTime = "20171201000000";
        }
        return lastTime;
    }

    private final String defaultStartTime = "20171201000000";

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean baseRespBean)
    {
        // First-page and next-page responses go through the same path, because both save the rows
        // and reload the whole list from the database.
        return dealData(baseRespBean);
    }

    @Override
    protected int mergeNextPageData(BaseRespBean baseRespBean)
    {
        return dealData(baseRespBean);
    }

    @Override
    protected int getAdapterDataCnt()
    {
        return noticeAdapter.getItemCount();
    }

    @Override
    protected void readAll() {
        // Unread tags are cleared in the database first, so the reload that follows shows the
        // messages as read.
        MyNoticeDao.getDao().clearUnReadTag(21);
        loadCacheData();
        EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
    }

    @Override
    protected void selectAll()
    {
        noticeAdapter.setFullSelect();
    }

    @Override
    protected void cancelSelectAll()
    {
        noticeAdapter.cancelFullSelect();
    }

    @Override
    protected void deleteSelectedItem()
    {
        // Uses the last map the adapter reported. When nothing is selected it returns early and
        // stays in select mode.
        List<MyNoticeBean> list = getSelectItems(selectMap);
        if (list.size() == 0)
        {
            return;
        }
        // Leaves select mode before deleting, then reloads from the database so the adapter drops
        // the removed rows.
        change2NormalView();
        MyNoticeDao.getDao()
                   .batchDelete(list);
        loadCacheData();
        EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
    }

    @Override
    protected void change2SelectMode()
    {
        noticeAdapter.change2SelectMode();
    }

    @Override
    protected void change2NormalMode()
    {
        noticeAdapter.change2NormalMode();
    }


    private MyNoticeAdapter.onNotifyItemSelectListener notifyItemSelectListener = new MyNoticeAdapter.onNotifyItemSelectListener()
    {
        @Override
        public void onSelectedResult(HashMap<MyNoticeBean, Boolean> selectItems)
        {
            // Stored so that deleteSelectedItem can later act on the same selection.
            selectMap = selectItems;
            refreshSelectStatus(selectItems);
        }
    };

    private void refreshSelectStatus(HashMap<MyNoticeBean, Boolean> selectItems)
    {
        int size = getSelectItems(selectItems).size();
        showDelteCunt(size);
        // A map larger than the selected count means at least one item is unselected. With 5
        // entries and 3 true, this calls showDelteCunt(3) and showSelectTag(true); with all 5
        // true, the tag call gets false.
        showSelectTag(selectItems.size() > size);
    }

    private List<MyNoticeBean> getSelectItems(HashMap<MyNoticeBean, Boolean> selectItems)
    {
        List<MyNoticeBean> result = new ArrayList<MyNoticeBean>();
        if (selectItems != null && selectItems.size() > 0)
        {
            for (Map.Entry<MyNoticeBean, Boolean> map : selectItems.entrySet())
            {
                MyNoticeBean key = map.getKey();
                if (map.getValue())
                {
                    result.add(key);
                }
            }
        }
        return result;
    }


    /**
     * 处理后台返回的消息数据
     *
     * @param baseRespBean 返回的数据实体
     */
    private int dealData(BaseRespBean baseRespBean)
    {
        // Each early return gives 0, and in that case nothing is stored, no event is posted and
        // the list is not reloaded.
        if (baseRespBean == null)
        {
            return 0;
        }
        PushMessageList pushMessageList = baseRespBean.parseData(PushMessageList.class);
        if (pushMessageList == null)
        {
            return 0;
        }
        List<PushMessageBean> rows = pushMessageList.getRows();
        if (rows == null || rows.size() <= 0)
        {
            return 0;
        }
        KLog.i("myNoticeBeanList.size:" + rows.size());
        // Stores the converted rows before the event is posted and the list is reloaded, so both
        // see the new data.
        MyNoticeDao.getDao().batchDealNoticeData(covertPushMsgToNotice(rows), false);
        EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
        loadCacheData();
        // Returns the number of rows in the response. Null rows are skipped during conversion, so
        // this can exceed the number actually stored.
        return rows.size();
    }

    /** 将接口返回的推送消息实体转成数据表对应的对象 */
    private List<MyNoticeBean> covertPushMsgToNotice(List<PushMessageBean> rows) {
        // Returns null for null or empty input; dealData only calls it with a non-empty list.
        List<MyNoticeBean> result = null;
        if (rows != null && rows.size() > 0) {
            result = new ArrayList<MyNoticeBean>();
            for (int i = 0, size = rows.size(); i < size; i++) {
                PushMessageBean bean = rows.get(i);
                if (bean == null) {
                    continue;
                }
                // The whole server record is kept as JSON in content; only the id, push time and
                // update date are copied into their own fields.
                String content = JSON.toJSONString(bean);
                MyNoticeBean noticeBean = new MyNoticeBean();
                noticeBean.setMessageId(bean.getId());
                noticeBean.setMessageType(21);
                // The push time becomes the start time, which loadCacheData later reads back to
                // set lastTime.
                noticeBean.setStartTime(bean.getPushTime());
                noticeBean.setEndTime(bean.getUpdateDate());
                noticeBean.setContent(content);
                result.add(noticeBean);
            }
        }
        return result;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.notify_notice_layout;
    }

    @Override
    protected boolean supportLoadMore() {
        // Only pull-to-refresh is enabled, and load-more is turned off.
        return false;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected int getPageSize() {
        // Each request asks for up to 500 messages.
        return 500;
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
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }
}
