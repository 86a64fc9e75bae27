/*
 * Shows a paged, swipe-refreshable list of column content items fetched over HTTP, and hands audio
 * playback to the shared FloatViewManager floating player. initList builds the adapter and scroll
 * behaviour when the activity is created, and wires this fragment in as click listener, data
 * listener and player callback. First-page and next-page results from the base class arrive
 * through cacheAndRefreshFirstPageData and mergeNextPageData. When the player already holds this
 * page's data, loadCacheData restores the list from it and scrolls to the playing item. Player
 * events update the playing state of rows by content id, and a per-item bottom menu offers share,
 * collect and delete.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.floatView.audioFloatView.DataChangeListener;
import com.elnenix.library.floatViewNew.FloatPlayerCallBack;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomAudioMenu;
import com.elnenix.yangfan.component.BottomMenuWindow;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.CommAudioListAdapter;
import com.elnenix.yangfan.ui.biz.BizPort;
import com.elnenix.yangfan.ui.viewholder.CommAudioItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own adapter click listener, adapter data-change listener and float-player callback.
 * The page id returned by getPageId is the key that ties its list to FloatViewManager state.
 */
public class HotNewsFragment extends BaseColumnListFragmtNew implements DataChangeListener, FloatPlayerCallBack, CommAudioItemViewHolder.CommAudioClickListener {
    /**
     * Created in initList, so it is null until onActivityCreated runs; getDataSize and
     * getAdapterDataCnt guard against that.
     */
    protected CommAudioListAdapter mListAdapter;

    /**
     * Fixed key passed to checkPageId, registFloatPlayerCallBack, updatePageData and
     * checkIsPlaying. Changing it means the player no longer recognises data it holds under the
     * old key.
     */
    protected String getPageId() {
        return "hot_news_fragment_id";
    }

    /**
     * Passed both to the adapter's setListType and to FloatViewConfig.setPageType, so the list and
     * the player use the same type.
     */
    protected int getPageType() {
        return 900;
    }

    @Override
    protected int getPageSize() {
        // Sent as the "size" request parameter in getHttpRequestParams.
        return 40;
    }

    /**
     * Supplies the last flag of BottomAudioMenu.setItemVisibility in onMenuClick; it returns false
     * here, and subclasses may override it.
     */
    protected boolean showDeleteMenu() {
        return false;
    }

    @Override
    protected boolean needDealRawDataInChild() {
        return false;
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        if(msg != null && getActivity() != null && !getActivity().isFinishing()) {
            int what = msg.what;
        }
    }

    /**
     * Reads the item id by casting data to the bean class matching contentType. Null data, an
     * unmatched type or an empty id returns 0 without calling deleteItem. onMenuClick treats any
     * result above 0 as a successful delete.
     */
    private int deleteData(int contentType, Object data){
        if (data == null){
            return 0;
        }
        String contentId = "";
        // Each case casts directly, so data whose runtime class does not match its contentType
        // throws ClassCastException.
        switch (contentType){
            case 22:
                contentId = ((ArticleBean)data).getId();
                break;
            case 5:
                contentId = ((VideoBean)data).getId();
                break;
            case 24:
                contentId = ((AudioBean)data).getId();
                break;
        }
        if (TextUtils.isEmpty(contentId)){
            return 0;
        }
        return deleteItem(contentType,contentId);
    }

    /**
     * Hook returning how many items were removed. It returns 0 here, so the delete branch of
     * onMenuClick leaves the list unchanged unless a subclass overrides this method.
     */
    protected int deleteItem(int contentType,String contentId){
        return 0;
    }

    /**
     * Both the share bean and the share-kind string must resolve. If either fails, the same
     * failure toast is shown and no dialog opens. Example: contentType 5 maps to "vod".
     */
    protected void showItemShareDialog(int contentType,Object data) {
        ShareDataBean shareBean = ShareDialogBuilder.getShareBeanFromDataBean(data);
        if (shareBean == null) {
            showToast("获取分享信息失败");
            return;
        }
        String shareDes = "";
        switch (contentType) {
            case 22:
                shareDes = "article";
                break;
            case 5:
                shareDes = "vod";
                break;
            case 24:
                shareDes = "audio";
                break;
        }
        if (TextUtils.isEmpty(shareDes)) {
            showToast("获取分享信息失败");
            return;
        }
        ShareDialogBuilder.with(getActivity())
                .setShareData(shareBean)
                .setFullScreen(false)
                .setShareContentType(shareDes)
                .build()
                .show();
    }

    /**
     * Uses the same type switch as collectItem. It returns "" for null data, an unmatched type or
     * an empty id, so the menu's collect-status check receives an empty id in those cases.
     */
    private String getItemContentId(int contentType,Object data){
        if (data == null){
            return "";
        }

        String contentId = "";
        // Only tested for being nonzero, so that an unmatched contentType yields "".
        int contentType_interface = 0;
        switch (contentType){
            case 22:
                contentType_interface = 5;
                ArticleBean itemArticle = (ArticleBean)data;
                contentId = itemArticle.getId();
                break;
            case 5:
                contentType_interface = 3;
                VideoBean itemVideo = (VideoBean)data;
                contentId = itemVideo.getId();
                break;
            case 24:
                contentType_interface = 7;
                AudioBean itemAudio = (AudioBean)data;
                contentId = itemAudio.getId();
                break;
        }
        if (contentType_interface != 0 && !TextUtils.isEmpty(contentId)){
            return contentId;
        }
        return "";
    }

    /**
     * Maps the list's content type to the request's type code (22 to 5, 5 to 3, 24 to 7) and sends
     * a collect or uncollect request. isCollected is the menu's current status, read by
     * onMenuClick at click time.
     */
    protected void collectItem(final int contentType, final Object data, final boolean isCollected) {
        if (data == null) {
            return;
        }

        String contentId = "";
        int contentType_interface = 0;
        switch (contentType) {
            case 22:
                contentType_interface = 5;
                ArticleBean itemArticle = (ArticleBean) data;
                contentId = itemArticle.getId();
                break;
            case 5:
                contentType_interface = 3;
                VideoBean itemVideo = (VideoBean) data;
                contentId = itemVideo.getId();
                break;
            case 24:
                contentType_interface = 7;
                AudioBean itemAudio = (AudioBean) data;
                contentId = itemAudio.getId();
                break;
        }
        if (contentType_interface == 0 || TextUtils.isEmpty(contentId)) {
            return;
        }
        // 2: cancel collection, 1: collect
        int flag = isCollected ? 2 : 1;
        // onStart and onFinish do nothing; all user feedback comes from onFail and onSuccess.
        BizPort.doRequestCollection(getActivity(), contentId, contentType_interface, flag, new BizPort.PortCallBack() {
            @Override
            public void onStart(int code) {

            }

            @Override
            public void onFinish(int code) {
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure with an empty message shows nothing. Code 2021 shows a fixed toast in
                // place of the message and code.
                if (!TextUtils.isEmpty(msg)) {
                    if (code == 2021) {
                        ToastUtil.showToast("已收藏");
                    } else {
                        showToast(msg + "(" + code + ")");
                    }
                }
            }

            @Override
            public void onSuccess(BaseRespBean http_resp) {
                {
                    // The toast is chosen from the status before the request: isCollected false
                    // means the item was just collected.
                    if (!isCollected) {
                        ToastUtil.showToast("收藏成功");
                    } else {
                        ToastUtil.showToast("取消收藏成功");
                    }
                }
            }
        });
    }

    /**
     * Read from the arguments in onCreate and false when absent. When false, onActivityCreated
     * forces the visible hint itself.
     */
    private boolean inViewpager = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argus = getArguments();
        if (argus != null) {
            inViewpager = argus.getBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
        }
        KLog.d();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the visible hint is forced, so the adapter and list are in place before any
        // visibility-driven work.
        initList();
        if (!inViewpager) {
            //主动调用一次，如果不在viewpager里面
            setUserVisibleHint(true);
        }
        KLog.d();
    }

    @Override
    protected int getDataSize() {
        // Falls back to 0 before initList has created the adapter.
        return mListAdapter != null ? mListAdapter.getItemCount() : 0;
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void initView(View view) {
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void refreshCurrentPage(boolean clearData, boolean clearFlag) {
        super.refreshCurrentPage(clearData, clearFlag);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取列表查询的http请求
     */
    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // Parameters for this request are built in getHttpRequestParams.
        return HttpRequestManager.getInstance().createGetLatestAnnounctionRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The token is added only when non-empty, so requests without a stored token omit the key
        // entirely.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        // The start index comes from the base class's paging state, and the page size is 40.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    public void refreshMoreData() {
        KLog.d();
        super.refreshMoreData();
    }

    /**
     * Registers this fragment with FloatViewManager under the page id, so player events reach
     * refreshItem even before any onClickToPlay in this fragment.
     */
    private void initList() {
        mListAdapter = new CommAudioListAdapter(getActivity());
        mListAdapter.setCommAudioClickListener(this);
        mListAdapter.setDataChangeListener(this);
        mListAdapter.setListType(getPageType());
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mListAdapter);
        recyclerView.config(layoutManager, mListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Finishes the second step of moveToPosition when the target row was off screen
                // below.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (needMove) {
                    needMove = false;
                    // 获取要置顶的项在当前屏幕的位置，skipToPos是记录的要置顶项在RecyclerView中的位置
                    int n =skipToPos  - layoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        // 最后的移动
                        recyclerView.scrollBy(0, top);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
        FloatViewManager.getInstance().registFloatPlayerCallBack(this, getPageId());
    }

    /**
     * needMove and skipToPos are set by moveToPosition when the target lies below the screen, and
     * consumed by the next onScrolled.
     */
    private boolean needMove = false;
    private int skipToPos = -1;

    /**
     * 跳转到当前播放条目index
     */
    protected void moveToPosition(int playingIndex){
        skipToPos = -1;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        if (playingIndex <= firstItem) {
            recyclerView.scrollToPosition(playingIndex);
        } else if (playingIndex <= lastItem) {
            int top = recyclerView.getChildAt(playingIndex - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // 目标项还不可见，滚动后在onScrolled中再置顶
            recyclerView.scrollToPosition(playingIndex);
            needMove = true;
            skipToPos = playingIndex;
        }
    }

    /**
     * 从浮窗播放器缓存中恢复列表数据，并跳转到当前播放条目
     * @return 恢复的数据条数
     */
    @Override
    protected int loadCacheData() {
        // Restores only when the player holds data for this page id, otherwise it returns 0. The
        // adapter is not replaced when the held list is null or empty. The return value is the
        // held list's size.
        int datasCnt =0;
        if (hasKeepAudioManagerCache()) {
            List<ColumnContentBean> items = FloatViewManager.getInstance().getConfig().getData();
            if (items != null && items.size() > 0) {
                mListAdapter.setData(items, false);
            }
            // A negative index means nothing is playing, so no scroll happens.
            int playInx = FloatViewManager.getInstance().getCurPlayingIndex();
            if (playInx >= 0 ){
                moveToPosition(playInx);
            }
            datasCnt = (items ==null) ?0 :items.size();
        }
        return datasCnt;
    }

    /**
     * 浮窗播放器当前是否持有本页面的数据
     */
    private boolean hasKeepAudioManagerCache() {
        return FloatViewManager.getInstance().checkPageId(getPageId());
    }

    /**
     * 缓存第一页数据并且刷新显示
     */
    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean raw) {
        // Null rows become an empty list. An empty first page clears the
        // "key_get_column_channel_list" cache entry for columnId. Null raw returns 0 without
        // touching the adapter.
        if (raw != null) {
            List<ColumnContentBean> dataList = raw.getRows();
            if (dataList != null) {
                if (dataList.size() > 0) {
                    // Only a non-empty page switches to the data view here.
                    showDataPage();
                }
            } else {
                dataList = new ArrayList<>();
            }
            if (dataList.size() == 0) {
                KLog.i("channelBeanList == null or channelBeanList.size()==0 清除已有非正常缓存");
                CacheDao.getDao().cleanCache("key_get_column_channel_list", columnId);
            }

            // The second argument tells the adapter whether the player currently holds this page's
            // data.
            mListAdapter.setData(dataList, hasKeepAudioManagerCache());

            return dataList.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean nextPage) {
        // nextPage is dereferenced without a null check. Non-empty rows are appended and counted;
        // otherwise 0 is returned.
        if (nextPage.getRows() != null && nextPage.getRows().size() > 0) {
            mListAdapter.addData(nextPage.getRows());
            return nextPage.getRows().size();
        }
        return 0;
    }

    @Override
    protected int cacheAndRefreshRawPageData(BaseRespBean raw) {
        // Returns 0 for any input; needDealRawDataInChild returns false for this page.
        return 0;
    }

    @Override
    protected int mergeNextRawPageData(BaseRespBean nextPage) {
        return super.mergeNextRawPageData(nextPage);
    }

    @Override
    protected int getAdapterDataCnt() {
        return mListAdapter != null ? (mListAdapter.getItemCount()) : 0;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        KLog.d();
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        // True only when the player holds no data for this page id, so a page the player already
        // holds is not refreshed on init.
        boolean ret = false;
        ret = !hasKeepAudioManagerCache();
        return ret;
    }

    /**
     * 播放事件通知
     *
     * @param pageId      Page 标识
     * @param index       Page中的索引
     * @param contentId   Page索引位置的对应的内容ID
     * @param errorCode   错误码
     * @param extra       错误码的扩展信息
     */
    @Override
    public void onPlayError(String pageId, int index, String contentId, int errorCode, int extra) {

    }

    @Override
    public void onPlayStart(String pageId, int index, String contentId) {
        //播放被触发事件
        refreshItem(pageId, index, contentId, true);
    }

    @Override
    public void onPlayComplete(String pageId, int index, String contentId) {
        //播放完成通知
        refreshItem(pageId, index, contentId, false);
    }

    @Override
    public void onPlayStop(String pageId, int index, String contentId) {
        //播放停止通知
        refreshItem(pageId, index, contentId, false);
    }

    /**
     * @param isPlaying true：播放，false停止播放
     */
    private void refreshItem(String pageId, int index, String contentId, boolean isPlaying) {
        // Rows are matched by contentId only; pageId and index are just logged.
        KLog.d("refreshItem  pageId : " + pageId + " index : " + index + " id : " + contentId);
        if (mListAdapter != null) {
            mListAdapter.updateItemByDataID(contentId, isPlaying);
        }
    }

    /**
     * 单曲播放状态暂停
     */
    @Override
    public void onPlayPause(String pageId, int index, String contentId) {
    }

    /**
     * 单曲播放恢复
     */
    @Override
    public void onPlayResume(String pageId, int index, String contentId) {
    }

    /**
     * Assigned lazily in onClickToPlay. Until the first play, onDataUpdate pushes nothing to the
     * player.
     */
    protected FloatViewManager mFloatViewManager;

    @Override
    public void onDataUpdate(List dataList) {
        //刷新数据,合并等操作
        if (mFloatViewManager != null) {
            // Keeps the player's copy of the list in step with adapter changes, but only once a
            // play has set mFloatViewManager.
            mFloatViewManager.updatePageData(getPageId(), dataList);
        }
    }

    @Override
    public void onClickToPlay(int position, int type, Object data) {
        //处理音频播放操作
        KLog.d("onClickToPlay : " + position + " contentType : " + type);
        // The first play, or a play after another page took over the player, builds a config from
        // the current adapter data, registers callbacks and shows the float view. Later clicks
        // skip this setup and only switch the track.
        if (mFloatViewManager == null) {
            mFloatViewManager = FloatViewManager.getInstance();
        }
        if (!mFloatViewManager.checkPageId(getPageId())) {
            FloatViewConfig config = createFloatConfig();
            mFloatViewManager.setConfig(config);
            mFloatViewManager.registFloatPlayerCallBack(this, getPageId());
            //展示提示浮动按钮
            mFloatViewManager.injectViewToWindow(getActivity(), 0);
        }
        //执行列表音频切换播放操作
        mFloatViewManager.columnListPlay(position);
    }

    /**
     * The config carries the page id and type, the base class's mActivity and the adapter's
     * current data list.
     */
    private FloatViewConfig createFloatConfig() {
        FloatViewConfig config = new FloatViewConfig();
        config.setPageId(getPageId());
        config.setPageType(getPageType());
        config.setContext(mActivity);
        config.setData(mListAdapter.getData());
        return config;
    }

    @Override
    public void onMenuClick(int position, int type, Object data) {
        // Is "" when the type is unmatched or the id is missing; it is only used for the
        // collect-status check.
        String contentIds = getItemContentId(type, data);

        BottomAudioMenu menu = new BottomAudioMenu(getActivity());
        menu.setItemVisibility(true, true, false, showDeleteMenu());
        menu.checkCollectStatus(contentIds);
        menu.setMenuClickedListener(new BottomMenuWindow.MenuClickedListener() {
            @Override
            public void onMenuClicked(int menuId, String tag) {
                if ("share".equals(tag)) {
                    showItemShareDialog(type, data);
                } else if ("collect".equals(tag)) {
                    // Collect status is read from the menu when clicked; checkCollectStatus set it
                    // when the menu was built.
                    collectItem(type, data, menu.isCollectStatus());
                } else if ("download".equals(tag)) {
                    ToastUtil.showToast("功能暂未开发");
                } else if ("delete".equals(tag)) {
                    // When the row being deleted is the one playing, the float player is closed
                    // before deleteData runs. Only a positive delete count removes the row, and an
                    // emptied list switches to the no-data page.
                    ColumnContentBean item = mListAdapter.getItemData(position);
                    if (isPlayingItem(position, type, item)){
                        FloatViewManager.getInstance().closeFloat();
                    }
                    int delRet = deleteData( type, data);
                    if (delRet > 0 && mListAdapter != null) {
                        mListAdapter.updateItemAfterDelData(position);
                        if (mListAdapter.getItemCount() == 0) {
                            showNoDataPage();
                        }
                    }
                }
            }
        });
        menu.show();
    }

    @Override
    public boolean isPlayingItem(int position, int type, Object data) {
        String pageId = getPageId();
        // Casts data to ColumnContentBean; onMenuClick passes the adapter's item at that position.
        // position and type are not used.
        boolean ret = FloatViewManager.getInstance().checkIsPlaying(pageId, ((ColumnContentBean) data).getId());
        return ret;
    }

    /**
     * These view ids are looked up inside the layout returned by getContentViewRes.
     */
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
    protected int getContentViewRes() {
        return R.layout.swipe_to_load_layout_new;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected boolean supportRefresh() {
        // Both pull-to-refresh and load-more are turned on for this page.
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }
}
