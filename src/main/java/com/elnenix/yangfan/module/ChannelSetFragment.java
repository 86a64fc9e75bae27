/*
 * Shows a channel set as a list. The channel detail is fetched first through
 * BizChannelSetFragment, which reports loading, success or failure as messages that
 * handleFragmentMessage handles. Only after success does the inherited cache-loading and refresh
 * flow run, because request parameters, cached data and the belong parameter all stay inactive
 * while mChnDetailBean is null. initModuleList turns the detail's modules, plus each module's
 * cached content, into rows in moduleList. cacheAndRefreshFirstPageData then appends the first
 * page after those rows, or replaces the list when there are none. Pull-to-refresh and error retry
 * both start again from the detail request.
 */
package com.elnenix.yangfan.module;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.HomePageSwipeRefreshCompleteEvent;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ModuleDataBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.activity.SubBlockActivity;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizChannelSetFragment;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

import java.util.ArrayList;
import java.util.List;

public class ChannelSetFragment extends ListModuleFragment {

    /**
     * Argument key under which the caller passes the channel set id in the fragment's Bundle.
     */
    public static final String CHANNEL_SET_ID = "YF.channel.set.id";
    /**
     * Fallback id used when no arguments are supplied; the same literal is the default in
     * onCreate.
     */
    private String channelSetId = "177555";

    /**
     * Stays null until a MSG_SUCCESS message arrives; several overrides below check it to decide
     * whether the list may load.
     */
    private ChannelDetailBean mChnDetailBean = null;
    private BizChannelSetFragment bizChannelSetFragment = null;

    /**
     * Optional callback; when set, it receives the channel name once the detail loads.
     */
    private SubBlockActivity.TitleNameListener titleNameListener = null;

    public SubBlockActivity.TitleNameListener getTitleNameListener() {
        return titleNameListener;
    }

    public void setTitleNameListener(SubBlockActivity.TitleNameListener titleNameListener) {
        this.titleNameListener = titleNameListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // getString with a default returns the fallback only when the key is missing or maps
            // to null; an empty string passes through and is caught by the isEmpty check below.
            channelSetId = bundle.getString(CHANNEL_SET_ID, "177555");
        }

        // The helper receives mHandler, and handleFragmentMessage below switches on the helper's
        // MSG_ codes.
        bizChannelSetFragment = new BizChannelSetFragment(mHandler);
        // With an empty id the helper is created but never initialised, so no detail is requested
        // and mChnDetailBean stays null.
        if (!TextUtils.isEmpty(channelSetId)) {
            bizChannelSetFragment.setChannelSetId(channelSetId);
            bizChannelSetFragment.init();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * On an error retry the detail is requested again rather than the list; the result is false
     * only when the helper was never created.
     */
    @Override
    protected boolean customReloadIfError() {
        if (bizChannelSetFragment != null) {
            bizChannelSetFragment.reloadDetailData();
            return true;
        }

        return false;
    }

    /**
     * The channel-set value is reported only after the detail has loaded; before that the default
     * value is used.
     */
    @Override
    protected int getBelongParam() {
        return (mChnDetailBean != null) ? LIST_BELONG_VALUE_CHANNEL_SET : LIST_BELONG_VALUE_DEFAULT;
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case BizChannelSetFragment.MSG_LOADING:
                showLoadingPage();
                break;
            case BizChannelSetFragment.MSG_SUCCESS:
                hasInitData = true;
                // Stored before loadCacheData is called, because that override returns 0 without
                // loading while mChnDetailBean is null, and getHttpRequestParams has the same
                // gate.
                mChnDetailBean = bizChannelSetFragment.getChannelDetailBean();
                loadCacheData();
                doRefresh();
                if (!isHttpEnableExecute()) {
                    resetDataLayout();
                }
                // The second argument is 1 here and 2 in the failure branch, so listeners of the
                // event can tell the two outcomes apart for this columnId.
                EventBusHelper.postBusEvent(new HomePageSwipeRefreshCompleteEvent(columnId, 1));
                // The listener is optional; the title comes from the freshly loaded detail.
                if (titleNameListener != null) {
                    titleNameListener.updateTitleName(mChnDetailBean.getName());
                }
                break;
            case BizChannelSetFragment.MSG_FAIL:
                showErrorViewOrToastError(true, R.string.show_http_unknown_error,
                        R.string.http_unknown_error, -1);
                EventBusHelper.postBusEvent(new HomePageSwipeRefreshCompleteEvent(columnId, 2));
                break;
            default:
                break;
        }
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
     * Walks the detail's modules in order and appends to the inherited moduleList; a module
     * usually gives a header row of ITEM_VIEW_TYPE_MODULE, followed by rows built from the content
     * cached under that module's id.
     */
    @Override
    protected void initModuleList() {
        if (mChnDetailBean != null && mChnDetailBean.getModules() != null && mChnDetailBean.getModules().size() > 0) {
            int size = mChnDetailBean.getModules().size();
            for (int i = 0; i < size; i++) {
                ModuleDataBean moduleDataBean = mChnDetailBean.getModules().get(i);
                // Null entries are skipped and add nothing.
                if (moduleDataBean == null) {
                    continue;
                }

                ColumnContentBean columnContentBean = new ColumnContentBean();
                columnContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE);
                ModuleEntity moduleEntity = new ModuleEntity(moduleDataBean);
                moduleEntity.setChannelId(mChnDetailBean.getId());
                moduleEntity.setLinkBaseBean(moduleDataBean.getExtraLinkBaseBean());
                columnContentBean.setContentBean(moduleEntity);
                columnContentBean.setId(moduleEntity.getId());

                // An empty result here means no content rows are built for this module.
                String cacheStr = CacheDao.getDao().getCache("key_get_module_channel_main_list", moduleDataBean.getId());

                // For type 4 the module's id becomes listModuleID and its style and data type set
                // columnType; its header is added unconditionally and the cached string is not
                // used.
                if (4 == moduleDataBean.getType()) {//只取出模块名称作为列表模块

                    listModuleID = moduleDataBean.getId();
                    columnType = getColumnStyleByDataStyle(moduleDataBean.getStyle(), moduleDataBean.getDataType());

                    moduleList.add(columnContentBean);
                } else {

                    // Other headers appear only when there is cached content or the entity reports
                    // a valid link; a module with neither adds no header.
                    if (!TextUtils.isEmpty(cacheStr)) {
                        moduleList.add(columnContentBean);
                    } else if (moduleEntity.hasValidLink()) {
                        moduleList.add(columnContentBean);
                    }


                    if (!TextUtils.isEmpty(cacheStr)) {

                        // A null or empty parse result adds no content rows, leaving at most the
                        // header.
                        List<ColumnContentBean> list = BaseRespBean.parseDataList(ColumnContentBean.class, cacheStr);

                        if (list != null && list.size() > 0) {

                            ColumnContentBean titleItem = null;
                            ColumnContentBean item = null;
                            List<ColumnContentBean> videoList = null;
                            int listSize = list.size();
                            // The module type picks the row layout; types not listed below add
                            // only the header.
                            switch (moduleDataBean.getType()) {
                                case 12:
                                case 17:
                                case 19:
                                    for (int j = 0; j < listSize; j++) {

                                        ColumnContentBean bean = list.get(j);
                                        if (bean != null) {
                                            // Ids are rebuilt as moduleId_index, so a module "m1"
                                            // gives "m1_0", "m1_1", keeping rows from different
                                            // modules apart.
                                            bean.setId(moduleDataBean.getId() + "_" + j);
                                            moduleList.add(bean);
                                        }
                                    }
                                    break;
                                // The whole cached list becomes one big live row rather than one
                                // row per item.
                                case 15:
                                    ColumnContentBean videoContentBean = new ColumnContentBean();
                                    videoContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_LIVE_BIG);
                                    videoContentBean.setContentBean(list);
                                    moduleList.add(videoContentBean);
                                    break;
                                // The whole list again goes into a single row, this time with the
                                // multiple-live row type.
                                case 16:
                                    ColumnContentBean liveContentBean = new ColumnContentBean();
                                    liveContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_LIVE_MULTIPLE);
                                    liveContentBean.setContentBean(list);
                                    moduleList.add(liveContentBean);
                                    break;
                                case 14:
                                    // 第一条作为标题，其余两两成组
                                    for (int j = 0; j < listSize; j++) {
                                        ColumnContentBean bean = list.get(j);
                                        // Only beans of type 5 or 4 take part; all others are
                                        // dropped.
                                        if (bean != null && (bean.getType() == 5 || bean
                                                .getType() == 4)) {
                                            // The first qualifying bean becomes the big title row;
                                            // later ones wait in item until a partner arrives.
                                            if (titleItem == null) {
                                                ColumnContentBean videoLiveTitleBean = new ColumnContentBean();
                                                videoLiveTitleBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_BIG);
                                                videoLiveTitleBean.setContentBean(bean);
                                                moduleList.add(videoLiveTitleBean);
                                                titleItem = bean;
                                            } else if (item == null) {
                                                item = bean;
                                            } else {
                                                videoList = new ArrayList<>();
                                                videoList.add(item);
                                                videoList.add(bean);
                                                ColumnContentBean videoLiveContentBean = new ColumnContentBean();
                                                videoLiveContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_SMALL);
                                                videoLiveContentBean.setContentBean(videoList);
                                                moduleList.add(videoLiveContentBean);
                                                item = null;
                                            }
                                        }
                                    }

                                    // An odd leftover, such as D above, gets a small row of its
                                    // own.
                                    if (item != null) {

                                        videoList = new ArrayList<>();
                                        if (item != null) {
                                            videoList.add(item);
                                        }

                                        ColumnContentBean videoLiveContentBean = new ColumnContentBean();
                                        videoLiveContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_CHN_MODULE_VIDEO_ALBUM_SMALL);
                                        videoLiveContentBean.setContentBean(videoList);
                                        moduleList.add(videoLiveContentBean);
                                    }
                                    break;
                                default:
                                    break;

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求参数
     */
    @Override
    protected List<NameValuePair> getHttpRequestParams() {

        // Until the detail has loaded, null is returned instead of the inherited parameters.
        if (mChnDetailBean != null) {
            return super.getHttpRequestParams();
        }

        return null;
    }

    /**
     * 频道详情加载完成后，再加载缓存数据列表
     */
    @Override
    protected int loadCacheData() {

        // Before the detail arrives nothing is loaded and 0 is reported.
        if (mChnDetailBean != null) {
            return super.loadCacheData();
        }
        return 0;
    }

    /**
     * 刷新数据列表
     */
    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean pageColContentListBean) {

        // Any playing video is stopped before the list contents change.
        stopVideoPlay();

        if (pageColContentListBean != null) {

            List<ColumnContentBean> rows = pageColContentListBean.getRows();

            // The data page is shown only for a non-empty page; a null row list is treated as
            // empty.
            if (rows != null) {
                if (rows.size() > 0) {
                    showDataPage();
                }
            } else {
                rows = new ArrayList<>();
            }

            // An empty first page, including a null row list, clears the list cache stored for
            // columnId.
            if (rows.size() == 0) {
                KLog.i("channelBeanList == null or channelBeanList.size()==0 清除已有非正常缓存");
                CacheDao.getDao().cleanCache("key_get_column_channel_list", columnId);
            }

            //模块列表不为空时追加到模块之后，否则直接替换列表数据
            if (moduleList.size() > 0) {
                // With module rows present, the page rows go after them and the adapter is
                // refreshed; without modules, setData below replaces the whole list.
                if (listAdapter != null) {
                    listAdapter.addData(rows, false);
                    //刷新adapter
                    listAdapter.refreshAdapter();
                }
            } else {
                if (listAdapter != null) {
                    listAdapter.setData(rows);
                }
            }

            // Returns the number of first-page rows, 0 for an empty or null page.
            return rows.size();
        }

        // With no page bean at all, the module rows alone are shown, or an empty list if there are
        // none; the result is 0 either way.
        if (moduleList.size() > 0) {
            showDataPage();
            listAdapter.setData(moduleList);
        } else {

            ArrayList<ColumnContentBean> list = new ArrayList<>();
            listAdapter.setData(list);
        }
        return 0;
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        // Duration data is returned only while the fragment sits in a view pager; otherwise the
        // result is null.
        if (inViewpager) {
            return super.getColumnData();
        }
        return null;
    }

    /**
     * Pull-to-refresh reloads the channel detail; the list is refreshed later through doRefresh
     * when MSG_SUCCESS arrives.
     */
    @Override
    public void onRefresh() {
        KLog.d();

        if (bizChannelSetFragment != null) {
            bizChannelSetFragment.reloadDetailData();
        }
    }

    @Override
    protected boolean showTwoLine() {
        return true;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return false;
    }
}
