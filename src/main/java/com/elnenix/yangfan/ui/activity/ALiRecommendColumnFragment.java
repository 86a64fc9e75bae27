/*
 * Shows a recommendation feed for one column: the column's sub-modules come first, then
 * recommended content rows, with the layout chosen from columnStyle. A pull refresh sends the
 * recommend request built from getHttpRequestParams, and cacheAndRefreshRawPageData handles the
 * reply. That reply is written to the local content cache, and the batch cursor (timeNo,
 * computerMark, index) is saved in SharedPreferences, where the next request reads it back.
 * Load-more first pages through that local cache and then falls back to a history request, whose
 * replies go to moreResponseListener. A count hint row is added at the top briefly after each
 * refresh, driven by delayed handler messages.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.helper.DeviceRootHelper;
import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ALiContentCacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ALiRecommendBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessCatalogBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;

import java.util.ArrayList;
import java.util.List;

public class ALiRecommendColumnFragment extends BaseColumnListFragmtNew {
    /**
     * Request id for the history request: passed to the request queue, checked in every
     * moreResponseListener callback, and also reported by onLoadMore when it serves rows from the
     * cache.
     */
    private static final int HTTP_REQUEST_GET_RECOMMEND_HISTORY = 2;
    private ColumnContentListAdapter mChannelListAdapter;
    /**
     * Module rows built by loadModuleListExclundeList; when it is non-empty, cached content is
     * appended after the modules instead of replacing them, and a pull refresh also refreshes
     * these modules.
     */
    List<ColumnContentBean> moduleList = new ArrayList<>();
    /**
     * dataStyle read from the style JSON of the type-4 module and handed to the adapter; it stays
     * empty when no such module or key exists.
     */
    private String dataStyle = "";
    private ALiContentCacheDao contentCacheDao = null;
    private boolean inViewpager = false;
    /**
     * Server time of the previous successful refresh; it is empty until then, so the first refresh
     * never adds the refresh marker row.
     */
    private String lastAccessTime = "";
    /**
     * These mirror the last recommend reply; getHttpRequestParams reads the persisted copies
     * instead, and loadRcmdHisList uses timeNo only when the cache has no time number.
     */
    private String timeNo = "0";
    private long computerMark = 0;
    /**
     * Next cache page to read; it advances only when a page returns rows.
     */
    private int cachePageIndex = 0;//缓存的分页下标
    /**
     * Running offset inside the current computerMark batch, persisted as "ali_index" and sent as
     * idx.
     */
    private int index = 0;//请求起始需要
    /**
     * Set false once the history request adds nothing or returns a failed state; after that, an
     * empty cache page in onLoadMore ends load-more instead of requesting history again.
     */
    private boolean hasNetData = true;

    private Request<BaseRespBean> focusPicsRequest = null;
    /**
     * Id of the type-4 module, sent as moduleId only when non-empty.
     */
    private String listModuleId = "";

    /**
     * Count hint row, rebuilt on every raw refresh and inserted or removed by the handler messages
     * below.
     */
    private ColumnContentBean topHintBean = null;
    /**
     * Offset for history paging, advanced by the number of rows each history reply returns.
     */
    private int historyIndex = 0;

    /**
     * Handler codes: one shows the count hint and one removes it; both are scheduled in
     * cacheAndRefreshRawPageData.
     */
    private static final int MSG_CANCEL_COUNT_HINT = 100;
    private static final int MSG_SHOW_COUNT_HINT = 101;

    @Override
    protected void handleFragmentMessage(Message message) {
        super.handleFragmentMessage(message);
        // Delayed messages can arrive after the activity is gone, so they are dropped in that
        // case.
        if (message == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (message.what) {
            case MSG_CANCEL_COUNT_HINT:
                if (mChannelListAdapter != null) {
                    // Removes the count hint by its fixed special id.
                    mChannelListAdapter.removeItemByContentId("ali.content.data.count.special.id", 0, true);
                }
                break;
            case MSG_SHOW_COUNT_HINT:
                if (mChannelListAdapter != null && topHintBean != null) {
                    // The hint is only inserted once a raw refresh has built topHintBean.
                    mChannelListAdapter.addItemToFront(topHintBean);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentCacheDao = ALiContentCacheDao.getDao();
        Bundle bundle = getArguments();
        // When the fragment is not hosted in a ViewPager, no pager will set the visible hint, so
        // onActivityCreated sets it to true itself.
        if (bundle != null) {
            inViewpager = bundle.getBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
        }
        KLog.d();
    }

    @Override
    protected boolean needLazyLoad() {
        // Style 3 loads right away; every other style defers loading until the fragment is shown.
        return columnStyle != 3;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d();
        // The adapter must exist before initList, because recyclerView.config and the item
        // decorations take it.
        mChannelListAdapter = new ColumnContentListAdapter(getActivity(), columnStyle);
        mChannelListAdapter.setColumnId(columnId);
        mChannelListAdapter.setItemViewOnClicker(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking an item view scrolls the list back to the top and triggers a user
                // refresh.
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                    refreshCurrentPage(true, true);
                }
            }
        });
        KLog.d("before initList");
        initList();
        KLog.d("after initList");
        // Only style 7 listens for subscription results; onDestroyView unregisters the receiver
        // when it was created.
        if (columnStyle == 7) {
            IntentFilter flt = new IntentFilter();
            flt.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
            flt.addAction("com.elnenix.yangfan.broadcast.subscription.sync.result");
            chnBroadcastReceiver = new ChnBroadcastReceiver();
            getActivity().registerReceiver(chnBroadcastReceiver, flt);
        }
        if (!inViewpager) {
            setUserVisibleHint(true);
        }
    }

    @Override
    protected void preInit() {
        // Records one catalog access for this column with its id and name.
        CollectBehaviorManager.getInstance().collectAccessCatalog(
                new CollectAccessCatalogBean(
                        columnId,
                        columnName
                )
        );
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected int getDataSize() {
        // Returns 0 before onActivityCreated has created the adapter.
        return mChannelListAdapter != null ? mChannelListAdapter.getDataSize() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mChannelListAdapter != null) {
            // The focus picture carousel auto-skips only while resumed; onPause stops it again.
            mChannelListAdapter.startFocusPicsAutoSkip();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + columnName);

        // Video playback stops whenever the fragment becomes invisible, is hidden, or is paused.
        if (!isVisibleToUser) {
            if (mChannelListAdapter != null) {
                mChannelListAdapter.stopVideoPlay();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            KLog.d("stop video play");
            if (mChannelListAdapter != null) {
                mChannelListAdapter.stopVideoPlay();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private ChnBroadcastReceiver chnBroadcastReceiver = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters through the same activity that registered the receiver in onActivityCreated.
        if (chnBroadcastReceiver != null) {
            getActivity().unregisterReceiver(chnBroadcastReceiver);
        }
        if (focusPicsRequest != null) {
            focusPicsRequest.cancelBySign("focusRequstSign");
        }
    }

    @Override
    public void refreshCurrentPage(boolean fromUser, boolean isRefresh) {
        super.refreshCurrentPage(fromUser, isRefresh);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mChannelListAdapter != null) {
            mChannelListAdapter.stopFocusPicsAutoSkip();
            mChannelListAdapter.stopVideoPlay();
        }
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetRecommendListRequest();
        return request;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // A logged-in user (non-empty token) is identified by account id; otherwise the device's
        // Android ID is sent as userId.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
            params.add(new NameValuePair("userId", userId));
        } else {
            String userId = DeviceRootHelper.getInstance().getAndroid_id(getContext());
            params.add(new NameValuePair("userId", userId));
        }

        // Local variables shadow the fields, so the request uses the cursor saved by the last
        // successful reply; the first run sends "0", 0 and 0.
        String timeNo = (String) SPUtil.get(getContext(), "ali_timeNo", "0");
        long computerMark = (long) SPUtil.get(getContext(), "ali_computerMark", 0l);
        int index = (int) SPUtil.get(getContext(), "ali_index", 0);
        if (!TextUtils.isEmpty(listModuleId)) {
            params.add(new NameValuePair("moduleId", listModuleId));
        }
        params.add(new NameValuePair("scnCode", "mingle"));
        params.add(new NameValuePair("timeNo", timeNo));
        params.add(new NameValuePair("computerMark", computerMark));
        params.add(new NameValuePair("idx", index));
        // The page size is 8 rows, taken from getPageSize.
        params.add(new NameValuePair("size", getPageSize()));
        KLog.i("timeNo:" + timeNo + " computerMark:" + computerMark + " index:" + index);
        return params;
    }

    @Override
    public void refreshMoreData() {
        KLog.d();
        super.refreshMoreData();
        // On a pull refresh with module rows present, the modules' own data is refreshed after 200
        // ms rather than inline.
        if (isRefreshing()) {
            if (moduleList.size() > 0) {
                KLog.i("刷新除list module以外的所有module");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mChannelListAdapter != null) {
                            mChannelListAdapter.refreshModuleData();
                        }
                    }
                }, 200);
            }
        }
        // Refresh and load-more are recorded with action codes 2 and 1 respectively.
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName, columnId, fragmentName, 2));
    }

    private void initList() {
        // Linear list styles with a divider drawable picked per style: white by default, a video
        // divider for 5, and gray for 7.
        if (columnStyle == 1 || columnStyle == 5 || columnStyle == 7) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            recyclerView.config(linearLayoutManager, mChannelListAdapter);
            int dividerDrawable = R.drawable.col_list_item_white_divider_shape;
            if (columnStyle == 5) {
                dividerDrawable = R.drawable.col_list_item_video_divider_shape;
            } else if (columnStyle == 7) {
                dividerDrawable = R.drawable.col_channel_list_item_gray_divider;
            }
            ColumnContentListAdapter.LinearItemDecoration linearItemDecoration = new ColumnContentListAdapter.LinearItemDecoration(getActivity(), LinearLayout.VERTICAL, dividerDrawable, mChannelListAdapter);
            recyclerView.addItemDecoration(linearItemDecoration);
        } else if (columnStyle == 3 || columnStyle == 4 || columnStyle == 21 || columnStyle == 18 || columnStyle == 22) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            recyclerView.config(linearLayoutManager, mChannelListAdapter);
            ColumnContentListAdapter.LinearItemDecoration linearItemDecoration = new ColumnContentListAdapter.LinearItemDecoration(getActivity(), LinearLayout.VERTICAL, R.drawable.col_list_item_info_divider_shape, mChannelListAdapter);
            recyclerView.addItemDecoration(linearItemDecoration);
        } else if (columnStyle == 2 || columnStyle == 6 || columnStyle == 9) {
            WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 2);  // 界面上使用两列布局展示
            recyclerView.config(gridLayoutManager, mChannelListAdapter);
            ColumnContentListAdapter.GridSpaceItemDecoration gridSpaceDecoration = new ColumnContentListAdapter.GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), mChannelListAdapter);
            recyclerView.addItemDecoration(gridSpaceDecoration);
            recyclerView.setHasFixedSize(true);
        } else if (columnStyle == 8) {
            WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 2);  // 界面上使用两列布局展示
            recyclerView.config(gridLayoutManager, mChannelListAdapter);
            ColumnContentListAdapter.GridSpaceItemDecoration gridSpaceDecoration = new ColumnContentListAdapter.GridSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), mChannelListAdapter);
            recyclerView.addItemDecoration(gridSpaceDecoration);
            recyclerView.setHasFixedSize(true);
        } else if (columnStyle == 9) {
            WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 2);  // 界面上使用两列布局展示
            recyclerView.config(gridLayoutManager, mChannelListAdapter);
            ColumnContentListAdapter.GridSpaceItemDecoration gridSpaceDecoration = new ColumnContentListAdapter.GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin), getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), mChannelListAdapter);
            recyclerView.addItemDecoration(gridSpaceDecoration);
            recyclerView.setHasFixedSize(true);
        } else {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            recyclerView.config(linearLayoutManager, mChannelListAdapter);
            recyclerView.setHasFixedSize(true);
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls off screen, its video player is released unless it is in full
                // screen, so playback does not continue out of view.
                GalnefenVideoView videoPlayer = view.findViewById(R.id.galnefen_video_view);
                if (videoPlayer != null && !videoPlayer.isFullScreen()) {
                    videoPlayer.release();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //newState是当前RecyclerView滑动的状态
                //SCROLL_STATE_IDLE 是当前屏幕停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    // Glide image loading pauses while dragging or settling and resumes once
                    // scrolling goes idle.
                    GlideHelper.resumeGlide(mActivity);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //SCROLL_STATE_DRAGGING 时屏幕正在被拖拽
                    KLog.d("SCROLL_STATE_DRAGGING");
                    GlideHelper.pauseGlide(mActivity);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //SCROLL_STATE_SETTLING时一个滚动动画正在结束
                    KLog.d("SCROLL_STATE_SETTLING");
                    GlideHelper.pauseGlide(mActivity);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx 和 dy 分别是 横向和竖向的滚动偏移量
                //dy>0 手指向上滑动（列表向下滚动），dy<0列表向上滚动
            }
        });
    }

    private void loadModuleListExclundeList() {
        // Rebuilds the module rows from the database on every call, so stale modules are dropped.
        moduleList.clear();
        List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(columnId);
        if (moduleEntities != null && moduleEntities.size() > 0) {
            for (int i = 0; i < moduleEntities.size(); i++) {
                ModuleEntity m = moduleEntities.get(i);
                if (m != null) {
                    // A type-4 module is not shown as a row; it only supplies listModuleId and
                    // dataStyle. For example, a style of {"dataStyle":"x"} sets dataStyle to "x",
                    // while invalid JSON leaves dataStyle unchanged.
                    if (m.getType() == 4) {
                        listModuleId = m.getId();
                        try {
                            JSONObject jsonObject = JSON.parseObject(m.getStyle());
                            if (jsonObject != null && jsonObject.containsKey("dataStyle")) {
                                dataStyle = jsonObject.getString("dataStyle");
                            }
                        } catch (JSONException e) {
                        }
                        continue;
                    }
                    ColumnContentBean bean = new ColumnContentBean();
                    bean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE);
                    bean.setContentBean(m);
                    bean.setId(m.getId());
                    moduleList.add(bean);
                }
            }
        }
        // setData replaces whatever the adapter held with the module rows only.
        if (mChannelListAdapter != null) {
            mChannelListAdapter.setData(moduleList);
            mChannelListAdapter.setDataStyle(dataStyle);
        }
    }

    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean pageBean) {
        return 0;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean pageBean) {
        return 0;
    }

    @Override
    protected int loadCacheData() {
        // The module rows are loaded first so that cached content is appended after them; with no
        // modules, the cached page replaces the adapter data instead.
        loadModuleListExclundeList();
        List<ColumnContentBean> dataList = loadContentCacheData(cachePageIndex);
        if (dataList != null && dataList.size() > 0) {
            if (moduleList.size() > 0) {
                mChannelListAdapter.addData(dataList);
            } else {
                mChannelListAdapter.setData(dataList);
            }
        }
        // Returns the adapter's data count after the merge, modules included, and switches to the
        // data page when it is positive.
        int realDataCnt = mChannelListAdapter.getDataSize();
        if (realDataCnt > 0) {
            showDataPage();
        } else if (!shouldRefreshOnInit()) {
            showNoDataPage();
        }
        return realDataCnt;
    }

    /**
     * 获取缓存数据
     */
    private List<ColumnContentBean> loadContentCacheData(int pageIndex) {
        // The DAO is fetched lazily again in case onCreate could not obtain it.
        if (contentCacheDao == null) {
            contentCacheDao = ALiContentCacheDao.getDao();
        }
        if (contentCacheDao != null) {
            List<ColumnContentBean> dataList = contentCacheDao.getCacheContent(pageIndex);
            if (dataList != null && dataList.size() > 0) {
                // For example, page 0 returning 5 rows moves cachePageIndex to 1; an empty page
                // leaves it at 0.
                cachePageIndex++;
            }
            return dataList;
        }
        return null;
    }

    /**
     * 删除缓存重复数据
     */
    private void deleteRepeatData(List<SearchContentBean> alilist) {
        // Collects the content ids of the incoming rows and deletes cached rows with those ids, so
        // the following insert does not duplicate them; null beans are skipped.
        if (alilist != null && alilist.size() > 0) {
            List<String> ids = new ArrayList<>();
            int size = alilist.size();
            for (int i = 0; i < size; i++) {
                SearchContentBean bean = alilist.get(i);
                if (bean != null) {
                    ids.add(bean.getContentId());
                } else {
                    KLog.i("deleteRepeatData bean null");
                }
            }
            if (contentCacheDao == null) {
                contentCacheDao = ALiContentCacheDao.getDao();
            }
            if (contentCacheDao != null) {
                int deleteCount = contentCacheDao.deleteRepeatData(ids);
                KLog.i("deleteRepeatData count = " + deleteCount);
            }
        }
    }

    @Override
    protected int cacheAndRefreshRawPageData(BaseRespBean respBean) {
        // Parses the raw recommend reply, caches it, updates the batch cursor and prepends the new
        // content.
        ALiRecommendBean aLiRecommendBean = respBean.parseData(ALiRecommendBean.class);
        // The hint starts at "0", so a failed parse still shows a zero count.
        topHintBean = new ColumnContentBean();
        topHintBean.setId("ali.content.data.count.special.id");  //第一个为0的提示
        topHintBean.setContent("0");
        topHintBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_RCMD_ALI_REFRESH);

        if (aLiRecommendBean != null && aLiRecommendBean.getRows() != null) {
            // dataSize is taken before reCheckData, and the top item count is subtracted so that
            // pinned items do not advance the offset.
            int dataSize = aLiRecommendBean.getRows().size();
            aLiRecommendBean.reCheckData();
            final int topDataSize = aLiRecommendBean.getTopDataCount();
            if (contentCacheDao == null) {
                contentCacheDao = ALiContentCacheDao.getDao();
            }
            if (contentCacheDao != null) {
                // Deleting duplicates before inserting keeps each content id once in the cache,
                // tagged with this reply's batch values.
                deleteRepeatData(aLiRecommendBean.getRows());
                contentCacheDao.insertContents(aLiRecommendBean.getRows(), aLiRecommendBean.getTimeNo(), aLiRecommendBean.getComputerMark());
            }
            timeNo = aLiRecommendBean.getTimeNo();
            computerMark = aLiRecommendBean.getComputerMark();
            long localComputerMark = (long) SPUtil.get(getContext(), "ali_computerMark", 0l);
            // A new batch restarts the offset: 8 rows with 2 top items give index 6. With the same
            // batch and a stored index of 6, the next 8 rows with 2 top items give 12.
            if (computerMark != localComputerMark) {
                KLog.i("ALI 批次号不一样时，index从零开始计数");
                index = (dataSize - topDataSize);
            } else {
                index = (int) SPUtil.get(getContext(), "ali_index", 0) + (dataSize - topDataSize);
            }
            // Saves the cursor that the next getHttpRequestParams call reads.
            SPUtil.put(getContext(), "ali_timeNo", timeNo);
            SPUtil.put(getContext(), "ali_computerMark", computerMark);
            SPUtil.put(getContext(), "ali_index", index);
            List<ColumnContentBean> contentList = aLiRecommendBean.getColumnContentList();
            if (contentList != null && contentList.size() > 0) {
                showDataPage();
                // The hint shows the row count of the reply, top items included.
                topHintBean.setContent(dataSize + "");

                // If the previous refresh was within 3600 seconds, a marker row stamped with the
                // current server time is appended to the new content; otherwise any existing
                // marker row is removed. For example, a gap of 1200 seconds adds the marker.
                if (!TextUtils.isEmpty(lastAccessTime)) {
                    long diff = DateUtil.getDiffSecTime(lastAccessTime, "yyyyMMddHHmmss");
                    if (diff > 3600) {
                        if (mChannelListAdapter != null) {
                            mChannelListAdapter.removeItemByContentId("ali.content.refresh.special.id", -1, false);
                        }
                    } else {
                        ColumnContentBean columnContentBean = new ColumnContentBean();
                        columnContentBean.setId("ali.content.refresh.special.id");
                        columnContentBean.setContent(respBean.getCurrTime());
                        columnContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_RCMD_ALI_REFRESH);
                        contentList.add(columnContentBean);
                    }
                }
                lastAccessTime = respBean.getCurrTime();
                // New content is placed at the top, above the older rows.
                mChannelListAdapter.addDataToFront(contentList);
                // Pending hint messages are cleared first so rapid refreshes do not stack them;
                // the hint appears after 200 ms and is removed at 2000 ms.
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_CANCEL_COUNT_HINT);
                    mHandler.removeMessages(MSG_SHOW_COUNT_HINT);
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_COUNT_HINT, 200);
                    mHandler.sendEmptyMessageDelayed(MSG_CANCEL_COUNT_HINT, 2000);
                }
            }
            if (contentList != null) {
                contentList.size();
            }
        } else {
            // An empty or unparsable reply still flashes a "0" count hint.
            topHintBean.setContent("0");
            if (mHandler != null) {
                mHandler.removeMessages(MSG_CANCEL_COUNT_HINT);
                mHandler.removeMessages(MSG_SHOW_COUNT_HINT);
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_COUNT_HINT, 200);
                mHandler.sendEmptyMessageDelayed(MSG_CANCEL_COUNT_HINT, 2000);
            }
        }
        // The broadcast and command 7 are sent after every raw page, whether or not it parsed.
        BroadcastHelper.sendALiRecordNumChangeBroadcast(getContext(), 1, 0);
        YangFanAppManager.getInstance().startCommand(7);

        // Returns the server's total count, or 0 when parsing failed.
        return aLiRecommendBean != null ? aLiRecommendBean.getTotalCount() : 0;
    }

    @Override
    protected int getPageSize() {
        return 2 * 4;
    }

    @Override
    protected int getAdapterDataCnt() {
        // Unlike getDataSize, this returns the adapter's item count.
        return mChannelListAdapter != null ? mChannelListAdapter.getItemCount() : 0;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    @Override
    protected boolean needDealRawDataInChild() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    public void onLoadMore() {
        KLog.d();
        // Load-more drains the local cache first; without a DAO or more cached data, it goes
        // straight to the history request.
        if (contentCacheDao != null && contentCacheDao.isHasMoreData()) {
            int size = 0;
            List<ColumnContentBean> dataList = loadContentCacheData(cachePageIndex);
            if (dataList != null && dataList.size() > 0) {
                size = dataList.size();
                // The cached page is appended after 200 ms; if the adapter adds none of its rows,
                // the history request is made instead.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.loadMoreComplete();
                        int added = mChannelListAdapter.addData(dataList);
                        if (added == 0) { //没有新数据
                            recyclerView.loading();
                            loadRcmdHisList();
                        }
                    }
                }, 200);
            } else {
                // An empty cache page falls back to history until a history reply has come back
                // empty.
                if (hasNetData) {
                    recyclerView.loading();
                    loadRcmdHisList();
                } else {
                    recyclerView.loadMoreEnd();
                }
            }
            KLog.i("miaolk onloadmore pageindex:" + cachePageIndex + " beanList.size()" + size);
            // The history request id is reported as finished right away, even when rows came from
            // the cache.
            onHttpRequestFinished(HTTP_REQUEST_GET_RECOMMEND_HISTORY);
        } else {
            loadRcmdHisList();
        }
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName, columnId, fragmentName, 1));
    }

    private void loadRcmdHisList() {
        // Uses the cache's stored time number when present, otherwise the timeNo of the last
        // reply.
        String timeStr = timeNo;
        if (contentCacheDao != null) {
            String cacheTimeNo = contentCacheDao.getTimeNo();
            if (!TextUtils.isEmpty(cacheTimeNo)) {
                timeStr = cacheTimeNo;
            }
        }
        getRecommendHistoryList(timeStr, historyIndex);
    }

    private void getRecommendHistoryList(String timeNo, int historyIndex) {
        Request<BaseRespBean> editRequest = HttpRequestManager.getInstance().createGetColumnHistoryContentListRequest();
        // The cancel sign lets the queue cancel this request by name; the token is sent only when
        // logged in, and each page asks for 20 rows from historyIndex.
        editRequest.setCancelSign("recommendHistory");
        List<NameValuePair> params = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("timeStr", timeNo));
        params.add(new NameValuePair("idx", historyIndex));
        params.add(new NameValuePair("size", 20));
        HttpRequestManager.addRequestParams(editRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_GET_RECOMMEND_HISTORY, editRequest, moreResponseListener);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.swipe_to_load_layout_new;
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

    public OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // A reply without a body marks this load-more attempt as failed.
            if (respBean == null) {
                recyclerView.loadMoreFail();
                return;
            }
            if (respBean.isSuccess()) {
                if (what == HTTP_REQUEST_GET_RECOMMEND_HISTORY) {
                    PageColContentListBean pageBean = respBean.parseData(PageColContentListBean.class);
                    if (pageBean != null && pageBean.getRows() != null && pageBean.getRows().size() > 0) {
                        if (mChannelListAdapter != null) {
                            // If the adapter adds none of the rows, load-more is ended and
                            // hasNetData is cleared; historyIndex still advances by the rows
                            // received.
                            int added = mChannelListAdapter.addData(pageBean.getRows());
                            if (added == 0) {
                                hasNetData = false;
                                recyclerView.setLoadMoreEnabled(true);
                                recyclerView.loadMoreEnd();
                            } else {
                                recyclerView.loadMoreComplete();
                            }

                        }
                        historyIndex += pageBean.getRows().size();
                    } else {
                        hasNetData = false;
                        recyclerView.setLoadMoreEnabled(true);
                        recyclerView.loadMoreEnd();
                    }
                }
            } else {
                KLog.d(TAG, "moreResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                // On a failed state, token validity is checked against the returned state and
                // load-more is ended.
                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState());
                if (what == HTTP_REQUEST_GET_RECOMMEND_HISTORY) {
                    recyclerView.setLoadMoreEnabled(true);
                    recyclerView.loadMoreEnd();
                    hasNetData = false;
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // The request's exception is used to pick the error text; the error view or a toast is
            // chosen by whether the fragment is visible.
            Exception exception = response.getException();
            String exceptionMsg = exception.getMessage();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            boolean isFragmtVisible = !isHidden && isVisibleToUser;
            KLog.i(TAG, "isFragmtVisible:" + isFragmtVisible);
            if (exception instanceof NetworkError) {
                showErrorViewOrToastError(isFragmtVisible, R.string.show_http_network_error, R.string.http_network_error, -1);
            } else if (exception instanceof TimeoutError || (exceptionMsg != null && exceptionMsg.toLowerCase().contains("timeout"))) {
                showErrorViewOrToastError(isFragmtVisible, R.string.show_http_timeout_error, R.string.http_timeout_error, -1);
            } else {
                showErrorViewOrToastError(isFragmtVisible, R.string.show_http_unknown_error, R.string.http_unknown_error, -1);
            }
            if (what == HTTP_REQUEST_GET_RECOMMEND_HISTORY) {
                recyclerView.loadMoreFail();
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" + what);
            // Reports the end of the history request so the base list can finish its loading
            // state.
            if (what == HTTP_REQUEST_GET_RECOMMEND_HISTORY) {
                onHttpRequestFinished(HTTP_REQUEST_GET_RECOMMEND_HISTORY);
            }
        }
    };

    class ChnBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the flag matches this column's id, the subscription status is updated directly;
            // otherwise the adapter updates the channel status within the list view.
            if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                int operate = intent.getIntExtra("operate", 0);
                KLog.d("订阅：" + (operate == 1));
                String channelid = intent.getStringExtra("channelid");
                int returnCode = intent.getIntExtra("count", 0);
                String keyflag = intent.getStringExtra("flag");
                if (columnId.equals(keyflag)) {
                    mChannelListAdapter.upadateSubscriptionStutas(returnCode, channelid, operate);
                } else {
                    mChannelListAdapter.upadateChannelSubStutas(returnCode, channelid, operate, recyclerView);
                }
            }
        }
    }
}
