/*
 * Shows a column's content list in a RecyclerView, optionally with module rows mixed in, and pages
 * it from the server 16 items at a time. loadCacheData first decides the list module id, either
 * through initModuleList when moduleType is 9 or from the stored module entity otherwise. It then
 * configures the adapter and layout and fills them from the local cache. The base class's paging
 * uses getHttpRequest and getHttpRequestParams and passes results to cacheAndRefreshFirstPageData
 * or mergeNextPageData, which place module rows at their content number. listModuleID, moduleList
 * and listAdapter are shared across these steps; an empty listModuleID turns off requests,
 * load-more and the initial refresh. Lifecycle and visibility callbacks stop inline video and
 * pause or resume modules, and adapter callbacks drive program reservation requests.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.event.bean.LoginStatusNotifyEvent;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.adapter.LiveSectionListAdapter;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessCatalogBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多module支持的栏目列表
 */
public abstract class BaseChannelListFragmentNew extends BaseModuleListFragment
        implements LiveSectionListAdapter.BookCallback {

    /**
     * Read from the arguments in onCreate. When false, onActivityCreated marks the fragment
     * visible itself, because no pager will call setUserVisibleHint for it.
     */
    protected boolean inViewpager = false;

    // conditionally register eventbus
    protected boolean needRegEventBus = false;

    /**
     * Argument key for moduleType; onCreate reads it and onSaveInstanceState writes it back.
     */
    public static String MODULE_TYPE = "ListModuleFragment.module.type";

    /**
     * Argument key for inViewpager, which defaults to false when absent.
     */
    public static String MODULE_IN_VIEWPAGE = "ListModuleFragment.module.inViewPage";

    /**
     * Stays -1 only when there is no argument bundle. The value 9 selects the path in
     * loadCacheData that builds modules through initModuleList.
     */
    protected int moduleType = -1;
    /**
    列表Module id。
     */
    protected String listModuleID = "";
    /**
     * Module rows built by initModuleList. The same objects are placed in the adapter, so
     * countModuleRows can find them with contains().
     */
    protected List<ColumnContentBean> moduleList = new ArrayList<>();

    /**
     * Created lazily in initListAdapter, which needs an attached activity, so most callers check
     * it for null.
     */
    protected ColumnContentListAdapter listAdapter;

    /**
     * Paging is offered only after loadCacheData has found a list module id.
     */
    @Override
    protected boolean supportLoadMore() {
        return !TextUtils.isEmpty(listModuleID);
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // Without a list module id no request is built.
        if (TextUtils.isEmpty(listModuleID)) {
            return null;
        }
        KLog.d("devTest name" + columnName + " listModuleID:" + listModuleID);
        return HttpRequestManager.getInstance().createGetListModuleData();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        if (TextUtils.isEmpty(listModuleID)) {
            return null;
        }

        // The token is read with an empty default and is sent only when non-empty.
        String token = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> httpParams = new ArrayList<>();
        // 非登录用户不带token请求
        if (!TextUtils.isEmpty(token)) {
            httpParams.add(new NameValuePair("token", token));
        }
        httpParams.add(new NameValuePair("moduleId", listModuleID));
        // idx comes from the base class's page start index, and size is the fixed 16 from
        // getPageSize.
        httpParams.add(new NameValuePair("idx", getPageQueryStartIdx()));
        httpParams.add(new NameValuePair("size", getPageSize()));
        httpParams.add(new NameValuePair("belong", getBelongParam()));
        return httpParams;
    }

    /**
     * Together with isRefreshing returning false, this means the refresh-guarded steps in
     * refreshMoreData and onBookProgram depend on a subclass override.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isRefreshing() {
        return false;
    }

    @Override
    protected void doExplicitRefresh() {

    }

    @Override
    protected void doExplicitRefreshFinish() {
    }

    /**
     * Records the column visit before the base initialisation continues.
     */
    @Override
    protected void preInit() {
        // Log收集 进入栏目
        CollectBehaviorManager.getInstance().collectAccessCatalog(
                new CollectAccessCatalogBean(columnId, columnName));

    }

    @Override
    protected int getDataSize() {
        if (listAdapter != null) {
            // Module rows live in the same adapter as content rows, so those placed in it are
            // subtracted to get the content count used for paging. With 18 adapter items and 2
            // placed modules this gives 16.
            int curDataSize = listAdapter.getDataSize() - countModuleRows();
            return curDataSize;
        }
        return 0;
    }



    /**
     * Counts the adapter rows that are also in moduleList, matched with contains() and so with
     * ColumnContentBean equality. Callers must make sure listAdapter is non-null first.
     */
    private int countModuleRows() {
        int count = 0;
        List<ColumnContentBean> dataList = listAdapter.getContentBeanList();
        if (dataList != null && moduleList != null) {
            for (ColumnContentBean item : dataList) {
                if (moduleList.contains(item)) {
                    count++;
                }
            }
        }
        return count;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt without a default gives 0 when the key is missing, so moduleType is 0
            // in that case and not -1.
            moduleType = bundle.getInt(MODULE_TYPE);
            inViewpager = bundle.getBoolean(MODULE_IN_VIEWPAGE, false);
        }
        KLog.i("入参moduleID:" + columnId + " moduleType:" + moduleType
                + " inViewpager :" + inViewpager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs only when the base class asks for it, but modules are resumed on every
        // resume.
        if (isRefreshDataOnResume()) {
            onRefresh();
        }
        resumeModules();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Inline video is stopped before the modules are paused.
        stopVideoPlay();
        pauseModules();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.i("hidden:" + hidden);
        // Hiding stops video and pauses modules; showing again only resumes modules, and video
        // does not restart on its own.
        if (hidden) {
            stopVideoPlay();
        }
        if (hidden) {
            pauseModules();
        } else {
            resumeModules();
        }
    }

    protected void pauseModules() {
        // Modules are paused only when some exist and the adapter has been created; the adapter
        // receives the RecyclerView to reach its visible module views.
        if (moduleList != null && moduleList.size() > 0 && listAdapter != null) {
            listAdapter.pauseModules(recyclerView);
        }
    }

    protected void resumeModules() {
        if (moduleList != null && moduleList.size() > 0 && listAdapter != null) {
            listAdapter.resumeModules(recyclerView);
        }
    }

    /**
     * Runs the base refresh and then redraws the adapter's views. It is called on resume and on
     * login events.
     */
    public void onRefresh() {
        KLog.d();
        super.doRefresh();
        if (listAdapter != null) {
            listAdapter.refreshView();
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only moduleType is put into outState; onCreate reads its values from getArguments.
        outState.putInt(MODULE_TYPE, moduleType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!inViewpager) {
            setUserVisibleHint(true);
        }
        KLog.d();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + columnName);

        // Only the hidden case acts here; per the comment above, data updates and video stop in
        // onPause.
        if (!isVisibleToUser) {
            // 数据更新及视频在onpause中停止
            stopVideoPlay();
        }
    }

    protected void stopVideoPlay() {
        KLog.i("stop video play");
        if (listAdapter != null) {
            listAdapter.stopVideoPlay();
        }
    }

    /**
     * 列表滚动到顶部
     */
    public void refreshPage() {
        // Smoothly scrolls back to the first position and loads nothing.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void refreshMoreData() {
        // 下拉刷新完成后刷新list module以外的所有module
        if (isRefreshing() && moduleType == 9
                && moduleList.size() > 0) {
            KLog.i("刷新除list module以外的所有module");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listAdapter != null) {
                        listAdapter.refreshModuleData();
                    }
                }
            }, 200);
        }

        // Logs a refresh action with code 2, while onLoadMore logs code 1.
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(
                new CollectColumnRefeshBean(columnName, columnId, fragmentName,
                        2));
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(
                new CollectColumnRefeshBean(columnName, columnId, fragmentName,
                        1));
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        // The initial refresh happens only when a list module id exists.
        return !TextUtils.isEmpty(listModuleID);
    }

    @Override
    protected int loadCacheData() {
        // The id is reset so that each load decides it afresh. If neither initModuleList nor the
        // module entity sets it, requests and load-more stay off.
        listModuleID = "";
        // Cached content for the column is read before the module decision, which may discard it.
        List<ColumnContentBean> localAllChannelBean = BizColumnFragmt.loadLocalColContentData(columnId);
        if (moduleType == 9) {
            if (moduleList == null) {
                moduleList = new ArrayList<>();
            } else {
                moduleList.clear();
            }
            // For moduleType 9, moduleList is emptied and rebuilt by the subclass, which may also
            // set listModuleID.
            initModuleList(); // 优先加载显示，降低等待服务端响应
            // 没有列表module时清理频道列表缓存
            if (TextUtils.isEmpty(listModuleID)) {

                // With no list module, the cached channel list for the column is cleared and the
                // local data dropped, so only module rows can remain.
                CacheDao.getDao().cleanCache("key_get_column_channel_list",
                        columnId);
                localAllChannelBean = null;
            }

        } else {
            // For other module types, the stored module entity supplies the list module id and
            // columnType, and also sets the dataStyle field. If no entity is stored, columnType
            // keeps its previous value.
            ModuleEntity moduleEntities = ModuleDao.getDao().getModuleEntities(
                    columnId);
            if (moduleEntities != null) {
                listModuleID = moduleEntities.getId();
                columnType = getColumnStyleByDataStyle(moduleEntities.getStyle(), moduleEntities.getDataType());
            }
        }

        // The adapter is set up only after columnType is known, because initList picks the layout
        // from it.
        initListAdapter();



        if (listAdapter != null) {
            // dataStyle is only updated through getColumnStyleByDataStyle, so on the moduleType 9
            // path it keeps its earlier value.
            listAdapter.setData(null); // 先清空
            listAdapter.setDataStyle(dataStyle);
            boolean hasErrorModule = false;
            // 缓存内有无数据的module时，先把模块放到列表中
            for (int i = 0; i < moduleList.size(); i++) {
                ColumnContentBean item = moduleList.get(i);
                // Every module row's content bean is cast to ModuleEntity.
                ModuleEntity moduleEntity = (ModuleEntity) item.getContentBean();
                if (moduleEntity.getContentNum() == 0
                        && moduleEntity.getType() == 1) {
                    hasErrorModule = true;
                } else if (moduleEntity.getContentNum() == 0
                        && moduleEntity.getType() == 2) {
                    hasErrorModule = true;
                } else if (moduleEntity.getContentNum() == 0
                        && moduleEntity.getType() == 11) {
                    hasErrorModule = true;
                }
            }
            if (hasErrorModule && moduleList != null && moduleList.size() > 0) {
                listAdapter.setData(moduleList);
            }

            if (localAllChannelBean != null && localAllChannelBean.size() > 0) {
                listAdapter.addData(localAllChannelBean);
            }

            // This count includes module rows and is what the method returns to the base class.
            int dataCnt = listAdapter.getDataSize();
            // 如果没有缓存数据，显示无数据页
            if (dataCnt == 0) {
                showNoDataPage();
            } else {

                showDataPage();
            }
            return dataCnt;
        }

        return 0;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean pageRecord) {
        // An empty or null rows list adds nothing and returns 0.
        if (pageRecord.getRows() != null && pageRecord.getRows().size() > 0) {
            try {
                // Only modules with a content number above 16 belong beyond the first page. endIdx
                // is the end of the loaded page's 16-item window, and modleIndex from 1 to 16
                // means the module's number falls in it. Example: number 20 and queryPageIdx 1
                // give endIdx 32 and modleIndex 12, so the module is inserted; with queryPageIdx 0
                // the result is -4, so it is skipped.
                for (int i = 0; i < moduleList.size(); i++) {

                    ModuleEntity moduleEntity = (ModuleEntity) moduleList
                            .get(i).getContentBean();
                    //判断当前page是否需要显示模块信息
                    if (moduleEntity.getContentNum() > 16) {
                        int endIdx = (queryPageIdx + 1) * 16;
                        int modleIndex = endIdx - moduleEntity.getContentNum();
                        if (modleIndex > 0 && modleIndex <= 16) {
                            listAdapter.addData(pageRecord.getRows());
                            listAdapter.setDataOrder(moduleEntity.getContentNum(), moduleList.get(i));

                            // The method returns after the first matching module, so at most one
                            // module is placed per page. The returned count excludes that module.
                            return pageRecord.getRows().size();
                        }
                    }
                }
            } catch (Exception e) {
                // When an exception is thrown, it is logged and control falls through to the plain
                // append below.
                Log.e("TAG",e.toString());
            }
            // When no module falls into this page, the rows are appended as they are.
            listAdapter.addData(pageRecord.getRows());
            return pageRecord.getRows().size();
        }
        return 0;

    }

    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean pageRecord) {
        // Video stops before rows are replaced, because the playing item may vanish.
        stopVideoPlay();
        List<ColumnContentBean> channelList = null;
            if (pageRecord != null) {
                channelList = pageRecord.getRows();
                if (channelList != null) {
                    if (channelList.size() > 0) {
                        showDataPage();
                    }
                } else {
                    // Null rows are treated as an empty list.
                    channelList = new ArrayList<>();
                }
                // An empty first page also clears the column's cached channel list.
                if (channelList.size() == 0) {
                    KLog.i("channelBeanList == null or channelBeanList.size()==0 " +
                            "清除已有非正常缓存");
                    CacheDao.getDao().cleanCache("key_get_column_channel_list",
                        columnId);
                }

                //如果存在module的情况下才走次逻辑；
                if (moduleList.size() > 0) {
                    boolean hasErrorModule = false;
                    for (int i = 0; i < moduleList.size(); i++) {
                        ColumnContentBean item = moduleList.get(i);
                        ModuleEntity moduleEntity = (ModuleEntity) item.getContentBean();
                        if (moduleEntity.getContentNum() == 0
                            && (moduleEntity.getType() == 1
                            || moduleEntity.getType() == 2
                            || moduleEntity.getType() == 11)) {
                            hasErrorModule = true;
                        }
                    }
                    if (hasErrorModule) {
                        listAdapter.removeDataExcludeModule(false);
                        listAdapter.addData(channelList, false);
                        listAdapter.refreshAdapter();
                    } else {
                        listAdapter.removeDataAndModule(false);
                        listAdapter.addData(channelList, false);
                        insertUnReasonOrder();
                    }
                } else {
                    // Without modules, the page replaces all adapter data.
                    listAdapter.setData(channelList);
                }
                // Returns the content count, which excludes module rows.
                return channelList.size();
            } else {
                // 服务端无数据时，若moduleList存有module信息则显示module
                if (moduleList.size() > 0) {
                    showDataPage();
                    listAdapter.setData(moduleList);
                } else {
                    channelList = new ArrayList<>();
                    listAdapter.setData(channelList);
                }
            }
        return 0;
    }

    /**
     * For each module whose id is not already among the adapter rows (compared with
     * TextUtils.equals), the module is inserted at order equal to its content number, if that
     * number is 0 to 16. Example: number 3 gives setDataOrder(3, module), while number 20 waits
     * for mergeNextPageData. Nothing happens while the adapter is empty.
     */
    private void insertUnReasonOrder() {
        List<ColumnContentBean> dataList = listAdapter.getContentBeanList();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < moduleList.size(); i++) {
                boolean isExist = false;
                for (int j = 0; j < dataList.size(); j++) {
                    if (TextUtils.equals(moduleList.get(i).getId(), dataList.get(j).getId())) {
                        isExist = true;
                        break;
                    }

                }
                if (!isExist) {
                    ModuleEntity moduleEntity = (ModuleEntity) moduleList.get(i).getContentBean();
                    if (moduleEntity.getContentNum() >= 0
                        && moduleEntity.getContentNum() <= 16) {
                        listAdapter.setDataOrder(moduleEntity.getContentNum(), moduleList.get(i));
                    }
                }
            }
        }

    }

    /**
     * Raw nested "dataStyle" text from the last getColumnStyleByDataStyle call; loadCacheData
     * passes it to the adapter.
     */
    private String dataStyle = "";

    /**
     * 根据服务端下发的dataStyle和数据类型确定栏目列表样式
     */
    protected int getColumnStyleByDataStyle(String dataStyle, int dataType) {


        // 18 is returned when the text is empty, parsing fails, or no case below matches.
        int result = 18;
        if (!TextUtils.isEmpty(dataStyle)) {
            try {
                JSONObject jsonObject = JSON.parseObject(dataStyle);
                // listStyle defaults to 1 when the key is absent.
                int outerListStyle = 1;
                JSONObject inlierJson = null;
                if (jsonObject.containsKey("listStyle")) {
                    outerListStyle = jsonObject.getIntValue("listStyle");
                }

                if (jsonObject.containsKey("dataStyle")) {
                    // The nested value is kept both as raw text in the field and as a parsed
                    // object for the checks below.
                    this.dataStyle = jsonObject.getString("dataStyle");
                    inlierJson = jsonObject.getJSONObject("dataStyle");
                }
                // With listStyle 1: dataType 2 gives 11 only when program is 2; dataType 1, 6 or 7
                // gives 7 when channel is 3; dataType 21 gives 23. With listStyle 2: dataType 4
                // gives 6; dataType 5 gives 9, or -105 when video is 4; dataType 1, 6 or 7 gives 8
                // when channel is 2 and 2 otherwise. Example:
                // {"listStyle":2,"dataStyle":{"channel":2}} with dataType 6 gives 8.
                if (outerListStyle == 1) {
                    if (dataType == 2) { // 直播
                        if (inlierJson != null && inlierJson.containsKey("program") && inlierJson.getIntValue("program") == 2) {
                            result = 11;
                        }

                    } else if (dataType == 1 || dataType == 6 || dataType == 7) {
                        if (inlierJson != null && inlierJson.containsKey("channel")
                                && inlierJson.getIntValue("channel") == 3) {
                            result = 7;
                            try {
                                // The flag guard means event registration is requested at most
                                // once per fragment instance.
                                if (!needRegEventBus) {
                                    needRegEventBus = true;
                                    registerEventIfNeed();
                                }
                            } catch (JSONException e) {
                            }
                        }
                    } else if (dataType == 21) {
                        result = 23;
                    }
                } else if (outerListStyle == 2) {
                    if (dataType == 4) { // 音频
                        result = 6;
                    } else if (dataType == 5) { // 文稿
                        result = 9;
                        try {
                            if (inlierJson != null && inlierJson.containsKey("video")
                                    && inlierJson.getIntValue("video") == 4) {
                                result = -105;
                            }
                        } catch (JSONException e) {
                        }

                    } else if (dataType == 1 || dataType == 6 || dataType == 7) {
                        try {
                            if (inlierJson != null && inlierJson.containsKey("channel")
                                    && inlierJson.getIntValue("channel") == 2) {
                                result = 8;
                            } else {
                                result = 2;
                            }
                        } catch (JSONException e) {
                            result = 2;
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * 是否展示两行
     * @return
     */
    protected abstract boolean showTwoLine();

    /**
     * Returns early without an activity. The adapter is built once with style 18, and later calls
     * reconfigure the same instance. The layout is applied on every call.
     */
    protected void initListAdapter() {
        if (getActivity() == null) {
            return;
        }
        if (listAdapter == null) {
            listAdapter = new ColumnContentListAdapter(getActivity(),
                    18);
        }

        // The else branch turns two-line text off but leaves hasDataNotRefresh as it was set
        // before.
        if (showTwoLine()) {
            listAdapter.setSupportTwoLineTxt(true);
            listAdapter.setHasDataNotRefresh(true);
        } else {
            listAdapter.setSupportTwoLineTxt(false);
        }

        listAdapter.setColumnId(columnId);
        listAdapter.setModuleId(listModuleID);
        // Reservation taps in the adapter arrive in onBookProgram.
        listAdapter.setCallback(this);

        // 设置布局
        initList(columnType, listAdapter);
        // loadCacheData can run again on the same RecyclerView, so listeners are attached once per
        // view instance; a new view gets new listeners.
        if (listenersAttachedTo == recyclerView) {
            return;
        }
        listenersAttachedTo = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // When an item scrolls away, its player is released unless it is full screen, so a
            // full-screen video keeps playing.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // 条目移出时释放非全屏的播放器
                GalnefenVideoView videoView = (GalnefenVideoView) view.findViewById(R.id.galnefen_video_view);
                if (videoView != null) {
                    if (!videoView.isFullScreen()) {
                        videoView.release();
                    }

                }
            }
        });

        // Image loading pauses while dragging or settling and resumes when idle. The external
        // listener is notified first, and any exception is ignored.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {

                    if (recyclerViewScrollLister != null) {
                        recyclerViewScrollLister.onScrollStateChanged(recyclerView, newState);
                    }
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            KLog.d("SCROLL_STATE_IDLE");
                            GlideHelper.resumeGlide(mActivity);
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            KLog.d("SCROLL_STATE_DRAGGING");
                            GlideHelper.pauseGlide(mActivity);

                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            KLog.d("SCROLL_STATE_SETTLING");
                            GlideHelper.pauseGlide(mActivity);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerViewScrollLister != null) {
                    recyclerViewScrollLister.onScrolled(recyclerView, dx, dy);
                }
                // The layout manager is cast to LinearLayoutManager, and the first visible
                // position is passed to the doGotoTop hook.
                LinearLayoutManager lim = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                int firstPosition = lim.findFirstVisibleItemPosition();
                doGotoTop(firstPosition);
            }

        });

    }

    public RecyclerView.OnScrollListener getRecyclerViewScrollLister() {
        return recyclerViewScrollLister;
    }

    public void setRecyclerViewScrollLister(RecyclerView.OnScrollListener recyclerViewScrollLister) {
        this.recyclerViewScrollLister = recyclerViewScrollLister;
    }

    /**
     * Optional external listener set through the setter; both scroll callbacks forward to it.
     */
    private RecyclerView.OnScrollListener recyclerViewScrollLister = null;

    /**
     * RecyclerView instance that already holds this fragment's listeners.
     */
    private RecyclerView listenersAttachedTo = null;

    /**
     * Empty hook for subclasses, called on every scroll with the first visible position.
     */
    protected void doGotoTop(int position) {

    }

    /**
     * 设置不同的layout 和 adapter的界面效果
     *
     * @param columnStyle
     * @param adapter
     */
    private void initList(int columnStyle, ColumnContentListAdapter adapter) {
        KLog.d("columnStyle:" + columnStyle);
        // Without a context nothing changes; otherwise old decorations are removed first, so
        // repeated calls don't stack dividers.
        if (getContext() == null) {
            return;
        }
        ColumnContentListAdapter.removeItemDecorations(recyclerView);

        // Styles 1, 5 and 7 use a vertical linear list with a style-specific divider.
        if (columnStyle == 1
                || columnStyle == 5
                || columnStyle == 7) {

            WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(
                    getContext());
            recyclerView.config(mLayoutManager, adapter);


            // Divider for style 1; styles 5 and 7 replace it below.
            int drawable = R.drawable.col_list_item_white_divider_shape;

            if (columnStyle == 5) {
                drawable = R.drawable.col_list_item_video_divider_shape;
            } else if (columnStyle == 7) {
                drawable = R.drawable.col_channel_list_item_gray_divider;
            }
            ColumnContentListAdapter.LinearItemDecoration itemDecoration = new ColumnContentListAdapter.LinearItemDecoration(
                    getContext(),
                    LinearLayoutManager.VERTICAL,
                    drawable, adapter);
            recyclerView.addItemDecoration(itemDecoration);
        } else if (columnStyle == 3
                || columnStyle == 4
                || columnStyle == 21
                || columnStyle == 18) {

            WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(
                    getContext());
            recyclerView.config(mLayoutManager, adapter);
            ColumnContentListAdapter.LinearItemDecoration itemDecoration = new ColumnContentListAdapter.LinearItemDecoration(
                    getContext(),
                    LinearLayoutManager.VERTICAL,
                    R.drawable.col_list_item_info_divider_shape, adapter);
            recyclerView.addItemDecoration(itemDecoration);
        } else if (columnStyle == 2
                || columnStyle == 6
                || columnStyle == 9) {

            WrapContentGridLayoutManager mLayoutManager = new WrapContentGridLayoutManager(
                    getContext(), 2);
            recyclerView.config(mLayoutManager, adapter);

            recyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                    getResources().getDimensionPixelSize(
                            R.dimen.channel_grid_item_left_right_margin),
                    getResources().getDimensionPixelSize(
                            R.dimen.channel_grid_item_seperator), 0, adapter));
            recyclerView.setHasFixedSize(true);
        } else if (columnStyle == 8) {
            WrapContentGridLayoutManager mLayoutManager = new WrapContentGridLayoutManager(
                    getContext(), 2);
            recyclerView.config(mLayoutManager, adapter);

            recyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                            0,
                            getResources().getDimensionPixelSize(
                                    R.dimen.channel_grid_show_item_seperator), 0,
                            adapter));
            recyclerView.setHasFixedSize(true);
        } else if (columnStyle == 9) {
            WrapContentGridLayoutManager mLayoutManager = new WrapContentGridLayoutManager(
                    getContext(), 2);
            recyclerView.config(mLayoutManager, adapter);

            recyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                            getResources().getDimensionPixelSize(
                                    R.dimen.channel_grid_item_left_right_margin),
                            getResources().getDimensionPixelSize(
                                    R.dimen.channel_grid_show_item_seperator),
                            getResources().getDimensionPixelSize(
                                    R.dimen.channel_grid_item_top),
                            adapter));
            recyclerView.setHasFixedSize(true);
        } else if (columnStyle == -105) {
            WrapContentGridLayoutManager mLayoutManager = new WrapContentGridLayoutManager(
                    getContext(), 2);
            recyclerView.config(mLayoutManager, adapter);

            recyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                            0,
                            CommonUtil.Dp2Px(getContext(),2), 0,
                            adapter));
            recyclerView.setHasFixedSize(true);
        } else if (columnStyle == 23) {
            WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(
                    getContext());
            recyclerView.config(mLayoutManager, adapter);

            ColumnContentListAdapter.LinearItemDecoration itemDecoration = new ColumnContentListAdapter.LinearItemDecoration(
                    getContext(),
                    LinearLayoutManager.VERTICAL,
                    R.drawable.col_channel_list_item_gray_divider_find, adapter);
            recyclerView.addItemDecoration(itemDecoration);
        } else if (columnStyle == 11) {
            WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(
                    getContext());
            recyclerView.config(mLayoutManager, adapter);

            ColumnContentListAdapter.LinearItemDecoration itemDecoration = new ColumnContentListAdapter.LinearItemDecoration(
                    getContext(),
                    LinearLayoutManager.VERTICAL,
                    R.drawable.live_item_divider_shape, adapter);
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(
                    getContext());
            recyclerView.config(mLayoutManager, adapter);
            recyclerView.setHasFixedSize(true);
        }

    }

    @Override
    protected int getAdapterDataCnt() {
        // Unlike getDataSize, this count includes module rows.
        if (listAdapter != null) {
            return listAdapter.getDataSize();
        }
        return 0;
    }

    @Override
    public void onBookProgram(int position, final int operate, final String programId) {
        // Not logged in means nothing is sent; checkLogin decides what the user sees.
        if (!GotoActivityHelper.checkLogin(getContext())) {
            return;
        }

        if (isRefreshing()) {
            showToast("正在刷新，请稍后重试");
            return;
        }

        // 请求
        Request<BaseRespBean> reservationRequest =
                HttpRequestManager.getInstance().createReservationProgramRequest();


        // The token is always sent here, even when empty, unlike the list request.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new NameValuePair("operate", operate));
        params.add(new NameValuePair("programId", programId));

        String token =
                SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,
                        "");
        params.add(new NameValuePair("token", token));

        HttpRequestManager.addRequestParams(reservationRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(0,
                reservationRequest, new OnResponseListener<BaseRespBean>() {

                    @Override
                    public void onStart(int what) {
                        // Operate 1 shows the reserve message and any other value shows the cancel
                        // message; onFinish closes the dialog.
                        if (operate == 1) {
                            showWaitDialog("正在预约节目");

                        } else {
                            showWaitDialog("正在取消预约节目");

                        }
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        BaseRespBean result = response.get();

                        // A null body returns without a broadcast or status change.
                        if (result == null) {
                            return;
                        }

                        int state = result.getState();
                        boolean success = result.isSuccess();
                        if (!success) {
                            String errorMes = "节目暂不可预约";

                            // State 2051 gets the fixed message without a state code.
                            if (state == 2051) { //频道被禁用
                                KLog.d("频道被禁用");
                                errorMes = "节目暂不可预约";
                                sendTipBroadCast(errorMes, operate, programId, false);
                            } else {
                                // When isTokenInvalid returns true for the state, no broadcast is
                                // sent here. Otherwise the server message is used with the state
                                // appended, but state 1100 with operate 1 uses the fixed message
                                // instead. Example: state 1100 and operate 1 broadcast the fixed
                                // text followed by "(1100)".
                                if (!BizLogin.isTokenInvalid(getContext(), state)) {
                                    errorMes = response.get().getMessage();
                                    if (state == 1100) {
                                        if (operate == 1) {
                                            errorMes = "节目暂不可预约";
                                            sendTipBroadCast(errorMes + "(" + state + ")", operate, programId, false);
                                        } else {
                                            sendTipBroadCast(errorMes + "(" + state + ")", operate, programId, false);
                                        }

                                    } else {
                                        sendTipBroadCast(errorMes + "(" + state + ")", operate, programId, false);
                                    }

                                }
                            }
                            return;
                        }
                        String bookTip = null;
                        // Operate 2 selects the cancel text; any other value counts as a
                        // reservation and also runs the credits task.
                        if (operate == 2) {
                            bookTip = AppApplication.getApp().getApplicationContext().getResources().getString(R.string.live_unreservation);
                        } else {
                            bookTip = AppApplication.getApp().getApplicationContext().getResources().getString(R.string.live_reservation);
                            CreditsTaskHelper.doTask(TaskType.book_program);
                        }


                        // 预约提示提示信息
                        sendTipBroadCast(bookTip, operate, programId, true);

                        // 清空对应的频道列表缓存
                        CacheDao.getDao().setCache("key_get_column_channel_list_" + columnId
                                , SettingDao.getDao()
                                        .getKeyValue(ConfigType.KEY_USER_ID, ""), "");

                        // 更新单个的预约
                        listAdapter.setItemBookStatus(position, operate == 1 ? 2 : 1);
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        // Failures are handled entirely by HttpResponseHandler, without a tip
                        // broadcast.
                        HttpResponseHandler.dealOnFail(AppApplication.getApp()
                                .getApplicationContext(), what, response);
                    }

                    @Override
                    public void onFinish(int what) {
                        cancleWaitDialog();
                    }
                });

    }

    private void sendTipBroadCast(String bookTip, int operate, String programId, boolean type) {
        // The last argument is true on success and false for every failure broadcast.
        BroadcastHelper.sendProgramReservationBroadcast(AppApplication
                        .getApp().getApplicationContext(),
                operate,
                programId, bookTip, type);
    }

    /**
     * 屏幕常亮设置
     *
     * @param screenOn
     */
    public void setScreenOn(boolean screenOn) {
        Activity activity = getActivity();
        // Without an attached activity, the flag is left unchanged.
        if (activity == null) {
            return;
        }

        if (screenOn) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // 获取标题栏高度
    protected int getTitleBarHeight() {
        // 0 means not yet computed; the 48 dp height is converted once and then cached.
        if (titleBarHeight == 0) {
            titleBarHeight = CommonUtil.dp2px(getActivity(), 48);
        }
        return titleBarHeight;
    }

    private int titleBarHeight = 0;

    /**
     * Default 18 matches the fallback in getColumnStyleByDataStyle and the style the adapter is
     * built with.
     */
    protected int columnType = 18;

    /**
     * 分页查询的belong参数
     ***/
    protected abstract int getBelongParam();

    /**
     * Called from loadCacheData for moduleType 9 after moduleList is emptied. Implementations fill
     * moduleList with rows whose content beans are ModuleEntity and may set listModuleID.
     */
    protected abstract void initModuleList();

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    /**
     * A login state change triggers a full refresh, because the token sent with requests may have
     * changed.
     */
    public void onEventMainThread(LoginStatusNotifyEvent loginStatusNotifyEvent) {
        KLog.i("Receive LoginStatusNotifyEvent");
        onRefresh();
    }

    @Override
    protected int getPageSize() {
        // This 16 matches the literal 16 in mergeNextPageData and insertUnReasonOrder; changing
        // one requires changing the others for modules to stay placed correctly.
        return 16;
    }

}
