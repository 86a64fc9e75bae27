/*
 * Shows a locally stored listen list in one of two modes, picked by the IS_PLAYED_LIST argument:
 * history (listened) or unlistened. Every page comes from ListensDao in rows of 40, starting at
 * the adapter's current item count, so the adapter size is both what is shown and where the next
 * query starts. On first load, FloatViewManager may hold playing data for this page id; if so,
 * pages keep being read until the playing item appears, and the list scrolls to it. A playback
 * click binds FloatViewManager to this page id before playing. cleanAll closes the player when it
 * is bound here, and the unlistened list reports its hidden or shown state to the manager from
 * onDestroy and onDataUpdate.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ListensDao;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;

import java.util.List;

public class PlayListFragment extends HotNewsFragment {

    /**
     * Argument key read in onCreate; true selects the history mode, and false or absent selects
     * the unlistened one.
     */
    public static String IS_PLAYED_LIST = "is.played.list";

    /**
     * Set from the MODULE_IN_VIEWPAGE argument; when false, onActivityCreated marks the fragment
     * visible itself.
     */
    private boolean inViewpager = false;

    /**
     * Chooses everything that differs between modes: the DAO history flag (1 or 0), page type 902
     * or 901, the page id, and which delete-all runs in cleanAll.
     */
    private boolean isHistoryList = false;

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        if (msg == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        int what = msg.what;
        switch (what) {
            default:
                break;

        }
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.swipe_to_load_layout_new;
    }

    @Override
    protected boolean needDealRawDataInChild() {
        return false;
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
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

    /**
     * Rows per DAO query in both loadCacheData and onLoadMore; a query returning fewer than 40
     * rows marks the end of the list.
     */
    @Override
    protected int getPageSize() {
        return 40;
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

    /**
     * Rows are read from ListensDao rather than fetched, so no request is built.
     */
    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return null;
    }

    /**
     * Fills the adapter with the first page. When this page has a playing item, it keeps appending
     * pages until that item is found, then scrolls to it. Returns the adapter's item count.
     */
    @Override
    protected int loadCacheData() {
        // The adapter is given the page type (901 or 902) before any data is set.
        if (mListAdapter != null) {
            mListAdapter.setListType(getPageType());
        }

        int historyType = isHistoryList ? 1 : 0;
        // The first page always starts at offset 0.
        List<ColumnContentBean> beanList = ListensDao.getDao().getPageDataList(0, getPageSize(), historyType);

        if (mListAdapter != null) {
            mListAdapter.setData(beanList, false);
        }
        // The data page is shown only when the first page has rows.
        if (beanList != null && beanList.size() > 0) {
            showDataPage();
        }
        //只有包含正在播放的节目时才执行分页操作
        if(hasPlayingItem()) {
            // -1 means the playing item is not in this page; with 40 rows loaded and no match, the
            // loop below starts.
            int playIndex = containPlayingItem(beanList);
            while (playIndex == -1) {
                // The offset is the adapter count, which grows with each addData below, so each
                // pass reads the next 40 rows: offset 40, then 80, and so on.
                beanList = ListensDao.getDao().getPageDataList(getDataSize(), getPageSize(), historyType);
                playIndex = containPlayingItem(beanList);
                if (playIndex != -1) {
                    // Turns the page-relative index into a list position. This runs before
                    // addData, so getDataSize still counts only earlier pages: with 80 rows loaded
                    // and a match at 5, the result is 85.
                    playIndex += getDataSize();
                }

                if (mListAdapter != null) {
                    mListAdapter.addData(beanList);
                }
                // A null result also ends the search; without a match the loop runs until the rows
                // run out.
                if (beanList == null || (beanList != null && getPageSize() > beanList.size())) {//返回不足一页时停止分页查询
                    break;
                }
            }

            // When the loop ended without a match, the list is not scrolled.
            if (playIndex >= 0) {
                moveToPosition(playIndex);
            }
        }

        return getDataSize();
    }

    /**
     * True when FloatViewManager holds playing data for this mode's page id, so the two modes are
     * checked separately.
     */
    private boolean hasPlayingItem() {
        FloatViewManager manager = FloatViewManager.getInstance();
        return manager.hasPlayingData(getPageId());
    }

    /**
     * Returns the index of the first bean whose id equals the manager's current id. It returns -1
     * for a null or empty list, an empty current id, or no match; null beans are skipped.
     */
    private int containPlayingItem(List<ColumnContentBean> beanList) {
        FloatViewManager manager = FloatViewManager.getInstance();
        String playingItemId = manager.getCurrentId();
        if (beanList != null && beanList.size() > 0 && !TextUtils.isEmpty(playingItemId)) {
            int cnt = beanList.size();
            for (int i = 0; i < cnt; i++) {
                ColumnContentBean contentBean = beanList.get(i);
                if (contentBean != null && playingItemId.equals(contentBean.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected int cacheAndRefreshRawPageData(BaseRespBean rawData) {
        return 0;
    }

    @Override
    protected int mergeNextRawPageData(BaseRespBean rawData) {
        return super.mergeNextRawPageData(rawData);
    }

    @Override
    protected int getAdapterDataCnt() {
        if (mListAdapter != null) {
            return mListAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * Also serves as the DAO offset for the next page, so it always equals the rows already read.
     */
    @Override
    protected int getDataSize() {
        if (mListAdapter != null) {
            return mListAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * Reads the next page synchronously from ListensDao, then adds it through mHandler after 200
     * ms; an empty or null page ends load-more at once.
     */
    @Override
    public void onLoadMore() {
        KLog.d();
        int rowIdx = getDataSize();
        final int rowsCount = getPageSize();
        int historyType = isHistoryList ? 1 : 0;
        // The offset equals the rows shown: with 40 rows loaded, rows 40 to 79 are requested.
        final List<ColumnContentBean> beanList = ListensDao.getDao().getPageDataList(rowIdx, rowsCount, historyType);
        if (beanList != null && beanList.size() > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.loadMoreComplete();
                    mListAdapter.addData(beanList);
                    // A short page (e.g. 12 of 40) is the last one, so load-more ends after adding
                    // it.
                    if (beanList.size() < rowsCount) {
                        recyclerView.loadMoreEnd();
                    }
                }
            }, 200);
        } else {
            recyclerView.loadMoreEnd();
        }

        // Runs in both branches and before the delayed Runnable, so the base class is told the
        // load finished while the new rows may not yet be in the adapter.
        onHttpRequestFinished(2);
    }

    /**
     * Passed to the adapter in loadCacheData and to the float player config.
     */
    @Override
    protected int getPageType() {
        if (isHistoryList) {
            return 902;
        } else {
            return 901;
        }
    }

    /**
     * Key under which FloatViewManager tracks which list it plays from; the unlistened id is also
     * written literally in onDataUpdate.
     */
    @Override
    protected String getPageId() {
        if (isHistoryList) {
            return "hot_news_history_fragment_id";
        } else {
            return "listener_list_fragment_id";
        }
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        return null;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected boolean showDeleteMenu() {
        return true;
    }

    /**
     * Deletes by item id and row index through the DAO and returns its result.
     */
    @Override
    protected int deleteItem(int rowIdx, String itemId) {
        return ListensDao.getDao().deleteItem(itemId, rowIdx);
    }

    /**
     * Closes the float player when it is bound to this page id, then deletes every row of this
     * mode. The no-data page and the adapter reset happen only when at least one row was deleted.
     * Returns the deleted count.
     */
    public int cleanAll() {
        int delCnt = 0;
        if (FloatViewManager.getInstance().checkPageId(getPageId())) {
            FloatViewManager.getInstance().closeFloat();
        }
        if (isHistoryList) {
            delCnt = ListensDao.getDao().deleteAlllistened();
        } else {
            delCnt = ListensDao.getDao().deleteAllUnlistened();
        }
        if (delCnt > 0) {
            showNoDataPage();
            if (mListAdapter != null) {
                mListAdapter.updateAfterClearAll();
            }
        }
        return delCnt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both flags stay false: unlistened mode, outside a ViewPager.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            inViewpager = bundle.getBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
            isHistoryList = bundle.getBoolean(IS_PLAYED_LIST, false);
        }

        KLog.d();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Outside a ViewPager the fragment marks itself visible here; inside one the hint is left
        // unchanged.
        if (!inViewpager) {
            setUserVisibleHint(true);
        }
        // loadCacheData replaces the loading page with the data page when the first page has rows.
        showLoadingPage();
        KLog.d();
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
        // Only the unlistened list reports itself hidden; onDataUpdate sets the flag back to
        // false.
        if(!isHistoryList) {
            FloatViewManager.getInstance().setListenPageHide(true);
        }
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
        KLog.d();
        super.refreshMoreData();
    }

    /**
     * Binds the float player to this page id on first use (config, callback, window view), then
     * plays. The history list passes the clicked bean; the unlistened list passes only its
     * position.
     */
    @Override
    public void onClickToPlay(int position, int playState, Object data) {
        KLog.d("onClickToPlay : " + position + " contentType : " + playState + " isHistoryList : " + isHistoryList);
        if (mFloatViewManager == null) {
            mFloatViewManager = FloatViewManager.getInstance();
        }
        // Skipped when already bound, so repeated clicks neither re-inject the view nor replace
        // the config.
        if (!mFloatViewManager.checkPageId(getPageId())) {
            mFloatViewManager.setConfig(createFloatConfig());
            mFloatViewManager.registFloatPlayerCallBack(this, getPageId());
            mFloatViewManager.injectViewToWindow(getActivity(), 0);
        }

        if (isHistoryList) {
            // A null bean at the position plays nothing.
            ColumnContentBean contentBean = mListAdapter.getItemData(position);
            if (contentBean != null) {
                mFloatViewManager.playColumnBean(position, contentBean);
            }
        } else {
            mFloatViewManager.columnListPlay(position);
        }
    }

    /**
     * The config carries this mode's page id and type, the activity, and the adapter's current
     * data list.
     */
    private FloatViewConfig createFloatConfig() {
        FloatViewConfig config = new FloatViewConfig();
        config.setPageId(getPageId());
        config.setContext(mActivity);
        config.setPageType(getPageType());
        config.setData(mListAdapter.getData());
        return config;
    }


    /**
     * History mode ignores updates. The unlistened list marks itself shown and, when the float
     * player is bound to the unlistened page id, hands it the new list.
     */
    @Override
    public void onDataUpdate(List dataList) {
        if(!isHistoryList) {
            FloatViewManager.getInstance().setListenPageHide(false);
        }
        if (!isHistoryList && FloatViewManager.getInstance().checkPageId("listener_list_fragment_id")) {
            FloatViewManager.getInstance().updatePageData("listener_list_fragment_id", dataList);
        }
    }
}
