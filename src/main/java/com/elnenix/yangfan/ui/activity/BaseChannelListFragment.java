/*
 * Shows a column's content in a RecyclerView: fixed module rows come first and paged content rows
 * from one list module follow. On each cache load the list module id is picked either by the
 * subclass's initModuleList (moduleType 9) or from the column's stored module entity, and that
 * entity's style JSON selects a column type. initListAdapter then configures the shared adapter,
 * layout manager and decorations for that column type. The network request, its parameters and the
 * merging of first and later pages are overrides that always keep module rows ahead of content
 * rows. Lifecycle and visibility callbacks stop video and pause or resume module rows, a scroll
 * listener reports per-row visibility so the adapter can judge video rows, and program booking
 * requests report their outcome by broadcast.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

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

public abstract class BaseChannelListFragment extends BaseModuleListFragment implements LiveSectionListAdapter.BookCallback {

    /**
     * Bundle keys read in onCreate. MODULE_TYPE is also written back in onSaveInstanceState, but
     * onCreate reads only from getArguments.
     */
    public static String MODULE_IN_VIEWPAGE = "ListModuleFragment.module.inViewPage";
    public static String MODULE_TYPE = "ListModuleFragment.module.type";
    protected ColumnContentListAdapter listAdapter;
    /**
     * When false, onActivityCreated marks the fragment visible by itself instead of waiting for a
     * pager to set the visibility hint.
     */
    protected boolean inViewpager = false;
    /**
     * Set the first time a channel style of 3 is parsed in getColumnStyleByDataStyle, so that
     * method calls registerEventIfNeed at most once per fragment instance.
     */
    protected boolean needRegEventBus = false;

    /**
     * Stays -1 if no arguments are given. The value 9 selects the subclass-built module list in
     * loadCacheData and the delayed module refresh in refreshMoreData.
     */
    protected int moduleType = -1;

    /**
     * An empty id means there is no pageable list module: supportLoadMore, shouldRefreshOnInit,
     * getHttpRequest and getHttpRequestParams all key off it. loadCacheData resets it to empty
     * before choosing it again.
     */
    protected String listModuleID = "";
    /**
     * Module rows shown ahead of the paged content. Their count is subtracted from the adapter
     * total in getDataSize.
     */
    protected List<ColumnContentBean> moduleList = new ArrayList<ColumnContentBean>();

    /**
     * Layout selector passed to initList. 18 is used when the module style is missing or fails to
     * parse, and the value is kept between loads if no module entity is found.
     */
    protected int columnType = 18;

    /**
     * Raw text of the style's dataStyle entry, handed to the adapter in loadCacheData. It keeps
     * its previous value when a new style has no dataStyle key.
     */
    private String dataStyle = "";

    /**
     * Optional outside listener that the internal scroll listener forwards every event to before
     * doing its own work.
     */
    private RecyclerView.OnScrollListener recyclerViewScrollLister = null;

    /**
     * The RecyclerView that already carries the attach and scroll listeners, so repeated
     * initListAdapter calls on the same view do not stack duplicate listeners.
     */
    private RecyclerView listenersAttachedTo = null;

    /**
     * Computed lazily in getTitleBarHeight; 0 means it has not been computed yet.
     */
    private int titleBarHeight = 0;



    @Override
    protected boolean supportLoadMore() {
        return !TextUtils.isEmpty(listModuleID);
    }


    protected abstract void initModuleList();

    @Override
    protected boolean shouldRefreshOnInit() {
        return !TextUtils.isEmpty(listModuleID);
    }

    /**
     * Sent unchanged as the belong request parameter.
     */
    protected abstract int getBelongParam();

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // With no list module there is nothing to page. Both the request and its parameters come
        // back null in that case.
        if (TextUtils.isEmpty(listModuleID)) {
            return null;
        }
        KLog.d("debugTest name" + columnName + " listModuleID:" + listModuleID);
        return HttpRequestManager.getInstance().createGetListModuleData();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        if (TextUtils.isEmpty(listModuleID)) {
            return null;
        }
        // The token is added only when non-empty, so requests without a login leave the key out
        // rather than send an empty value.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> requestParams = new ArrayList<>();
        if (!TextUtils.isEmpty(token)) {
            requestParams.add(new NameValuePair("token", token));
        }
        requestParams.add(new NameValuePair("moduleId", listModuleID));
        // Start index and page size come from overridable hooks. The size is 16 unless a subclass
        // changes getPageSize.
        requestParams.add(new NameValuePair("idx", getPageQueryStartIdx()));
        requestParams.add(new NameValuePair("size", getPageSize()));
        requestParams.add(new NameValuePair("belong", getBelongParam()));

        return requestParams;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isRefreshing() {
        return false;
    }

    @Override
    protected void preInit() {
        CollectBehaviorManager.getInstance().collectAccessCatalog(new CollectAccessCatalogBean(columnId, columnName));
    }

    @Override
    protected int getDataSize() {
        // Counts content rows only, i.e. the adapter total minus module rows. For example, 3
        // module rows and 17 content rows give 20 - 3 = 17.
        if (listAdapter != null) {
            int contentBeanListLength = listAdapter.getDataSize();
            if (moduleList != null) {
                contentBeanListLength -= moduleList.size();
            }
            return contentBeanListLength;
        }
        return 0;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * 创建fragment 获取传递的参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments are present, moduleType stays -1 and inViewpager stays false. A bundle
        // without MODULE_TYPE yields 0 from getInt.
        Bundle bundle = getArguments();
        if (bundle != null) {
            moduleType = bundle.getInt(MODULE_TYPE);
            inViewpager = bundle.getBoolean(MODULE_IN_VIEWPAGE, false);
        }
        KLog.i("入参moduleID:" + this.columnId + " moduleType:" + moduleType + " inViewpager :" + inViewpager);
    }


    protected abstract boolean showTwoLine();



    /**
     * 页面变为可见,会调用这个方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // An optional reload runs first, then module rows resume.
        if (isRefreshDataOnResume()) {
            onRefresh();
        }
        resumeModules();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video is stopped before module rows are paused.
        stopVideoPlay();
        pauseModules();
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.i("hidden:" + hidden);
        // Hiding stops video and pauses module rows. Showing only resumes module rows and does not
        // restart video.
        if(hidden){
            stopVideoPlay();
        }
        if (hidden) {
            pauseModules();
        } else {
            resumeModules();
        }
    }

    /**
     * 暂停维护了 非Z模块
     */
    protected void pauseModules() {
        // Runs only once module rows exist and the adapter has been built; otherwise it does
        // nothing.
        if (moduleList != null && moduleList.size() > 0 && listAdapter != null) {
            listAdapter.pauseModules(recyclerView);
        }
    }

    /**
     * 恢复维护了 非Z模块
     */
    protected void resumeModules() {
        // Same guard as pauseModules: it needs module rows and an adapter.
        if (moduleList != null && moduleList.size() > 0 && listAdapter != null) {
            listAdapter.resumeModules(recyclerView);
        }
    }

    /**
     * Runs the base refresh and then asks the adapter to refresh its views. Also reached from
     * onResume and from login status events.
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
        // Only moduleType is saved here; inViewpager comes back from the arguments in onCreate.
        outState.putInt(MODULE_TYPE, this.moduleType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Outside a ViewPager the fragment marks itself visible once the activity exists.
        if (!inViewpager) {
            setUserVisibleHint(true);
        }
        KLog.d();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + this.columnName);
        // Losing visibility stops video. Gaining visibility does not start it.
        if (!isVisibleToUser) {
            stopVideoPlay();
        }
    }

    /**
     * 暂停播放视频
     */
    protected void stopVideoPlay() {
        KLog.i("stop video play");
        if (listAdapter != null) {
            listAdapter.stopVideoPlay();
        }
    }

    /**
     * 滚动到顶部
     */
    public void refreshPage() {
        // Only scrolls smoothly to the first row; no data is reloaded here.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }


    @Override
    protected void refreshMoreData() {
        // Module rows are refreshed 200 ms later through mHandler, and only for moduleType 9 with
        // at least one module row. The adapter null check runs inside the delayed task because the
        // adapter could be gone by then.
        if (isRefreshing() && moduleType == 9 && moduleList.size() > 0) {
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
        // The refresh action is logged with code 2; onLoadMore logs the same bean with code 1.
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName, columnId, fragmentName, 2));
    }

    @Override
    protected void doExplicitRefreshFinish() {

    }

    @Override
    protected void doExplicitRefresh() {


    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName, columnId, fragmentName, 1));
    }

    @Override
    protected int loadCacheData() {
        // Cleared so that a module id from an earlier load cannot outlive a change in the column's
        // configuration.
        listModuleID = "";
        List<ColumnContentBean> cacheBean = BizColumnFragmt
                .loadLocalColContentData(this.columnId);
        // For moduleType 9 the subclass rebuilds moduleList from empty and may set listModuleID.
        // If it leaves the id empty, the stored channel list cache is cleaned and this load shows
        // only module rows.
        if (this.moduleType == 9) {
            if (moduleList == null)
                moduleList = new ArrayList<ColumnContentBean>();
            else
                moduleList.clear();
            initModuleList();
            if (TextUtils.isEmpty(listModuleID)) {
                CacheDao.getDao().cleanCache("key_get_column_channel_list", columnId);
                cacheBean = null;
            }
        } else {
            // For other types the list module comes from the stored entity for this column, and
            // its style and data type pick columnType. Without an entity, listModuleID stays empty
            // and columnType keeps its previous value.
            ModuleEntity moduleEntity = ModuleDao.getDao().getModuleEntities(columnId);
            if (moduleEntity != null) {
                listModuleID = moduleEntity.getId();
                columnType = getColumnStyleByDataStyle(moduleEntity.getStyle(),
                        moduleEntity.getDataType());
            }
        }
        // The adapter must be built and configured before it is filled. With no attached activity
        // it can stay null, and the method returns 0.
        initListAdapter();
        if (listAdapter != null) {
            // The adapter is cleared first, then module rows are set and cached content is
            // appended, which keeps modules ahead of content.
            listAdapter.setData(null);
            listAdapter.setDataStyle(dataStyle);
            if (moduleList != null && moduleList.size() > 0) {
                listAdapter.setData(moduleList);
            }
            if (cacheBean != null && cacheBean.size() > 0) {
                listAdapter.addData(cacheBean);
            }
            // Returns the full adapter count including module rows, unlike getDataSize. For
            // example, 2 modules and 10 cached rows return 12, and 0 shows the no-data page.
            int dataSize = listAdapter.getDataSize();
            if (dataSize == 0) {
                showNoDataPage();
            } else {
                showDataPage();
            }
            return dataSize;
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean netData) {
        // Appends the next page's rows and returns how many were added. Null or empty rows add
        // nothing and return 0.
        if (netData.getRows() != null && netData.getRows().size() > 0) {
            listAdapter.addData(netData.getRows());
            return netData.getRows().size();
        }
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean netData) {
        // Video is stopped before its rows are replaced.
        stopVideoPlay();
        List<ColumnContentBean> contentList = null;
        // Null rows are treated as an empty list. An empty first page cleans the stored channel
        // list cache for this column.
        if (netData != null) {
            contentList = netData.getRows();
            if (contentList != null) {
                if (contentList.size() > 0) {
                    showDataPage();
                }
            } else {
                contentList = new ArrayList<>();
            }
            if (contentList.size() == 0) {
                KLog.i("channelBeanList == null or channelBeanList.size()==0 清除已有非正常缓存");
                CacheDao.getDao().cleanCache("key_get_column_channel_list", columnId);
            }

            // With module rows present, only content rows are removed, new content is appended,
            // and refreshAdapter is called once at the end.
            if (moduleList.size() > 0) {
                listAdapter.removeDataExcludeModule(false);
                listAdapter.addData(contentList, false);
                listAdapter.refreshAdapter();
            }else{
                // Without module rows, the new content replaces the whole adapter data.
                listAdapter.setData(contentList);
            }

            // Returns the content count only; module rows are not included.
            return contentList.size();
        } else {
            // A null first page leaves only the module rows, or an empty list when there are none,
            // and returns 0.
            if (moduleList.size() > 0) {
                showDataPage();
                listAdapter.setData(moduleList);
            } else {
                ArrayList arr = new ArrayList();
                listAdapter.setData(arr);
            }
            return 0;
        }
    }

    /**
     * For each module row whose id is missing from the adapter's content list, the row is inserted
     * at the position given by its entity's contentNum, if that is between 0 and 16. For example,
     * a missing module with contentNum 5 goes to setDataOrder(5, module). Each module's content
     * bean must be a ModuleEntity, or the cast throws.
     */
    private void insertUnReasonOrder() {
        List<ColumnContentBean> dataList = listAdapter
                .getContentBeanList();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < moduleList.size(); i++) {
                boolean isEntity = false;
                for (int k = 0; k < dataList.size(); k++) {
                    if (TextUtils.equals(moduleList.get(i).getId(),
                            dataList.get(k).getId())) {
                        isEntity = true;
                        break;
                    }
                }
                if (!isEntity) {
                    ModuleEntity entity = (ModuleEntity) moduleList
                            .get(i).getContentBean();
                    if (entity.getContentNum() >= 0 && entity.getContentNum() <= 16) {
                        listAdapter.setDataOrder(
                                entity.getContentNum(), moduleList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Maps a module's style JSON and data type to a column type for initList. listStyle defaults
     * to 1 and any other listStyle value leaves 18. For example,
     * {"listStyle":2,"dataStyle":{"video":4}} with data type 5 gives -105, while listStyle 1 with
     * data type 21 gives 23. A parse failure anywhere in the outer try returns 18.
     */
    protected int getColumnStyleByDataStyle(String newStyle,int dataType) {
        String dataStyleJson = newStyle;
        int newColumnType = 18;
        if (TextUtils.isEmpty(dataStyleJson)) {
            return newColumnType;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(dataStyleJson);
            int listStyle = 1;
            if (jsonObject.containsKey("listStyle")) {
                listStyle = jsonObject.getIntValue("listStyle");
            }
            JSONObject dataStyleObj = null;
            if (jsonObject.containsKey("dataStyle")) {
                // The same entry is kept as text for the adapter and read as an object for the
                // sub-keys checked below.
                dataStyle = jsonObject.getString("dataStyle");
                dataStyleObj=jsonObject.getJSONObject("dataStyle");
            }
            if (listStyle == 2) {
                // Grid styles: data type 4 gives 6; type 5 gives 9, or -105 when video is 4; types
                // 1, 6 and 7 give 8 when channel is 2 and 2 otherwise. Any other data type keeps
                // 18.
                switch (dataType) {
                    case 4:
                        newColumnType = 6;
                        break;
                    case 5:
                        newColumnType = 9;
                        if (dataStyleObj != null) {
                            try {
                                if (dataStyleObj.containsKey("video") && dataStyleObj.getIntValue("video") == 4) {
                                    newColumnType = -105;
                                }
                            } catch (JSONException e) {
                            }
                        }
                        break;
                    case 1:
                    case 6:
                    case 7:
                        // If channel cannot be read as an int, the inner catch falls back to 2
                        // instead of letting the outer catch return 18.
                        try {
                            if (dataStyleObj != null && dataStyleObj.containsKey("channel")
                                    && dataStyleObj.getIntValue("channel") == 2) {
                                newColumnType = 8;
                            } else {
                                newColumnType = 2;
                            }
                        } catch (JSONException e) {
                            newColumnType = 2;
                        }
                        break;
                    default:
                        break;
                }
            } else if (listStyle == 1) {
                // List styles: data type 2 with program 2 gives 11; type 21 gives 23; types 1, 6
                // and 7 with channel 3 give 7. Every other case keeps 18.
                switch (dataType) {
                    case 2:
                        if (dataStyleObj != null && dataStyleObj.containsKey("program")
                                && dataStyleObj.getIntValue("program") == 2) {
                            newColumnType = 11;
                        }
                        break;
                    case 21:
                        newColumnType = 23;
                        break;
                    case 1:
                    case 6:
                    case 7:
                        if (dataStyleObj != null && dataStyleObj.containsKey("channel")) {
                            int channel = dataStyleObj.getIntValue("channel");
                            if (channel == 3) {
                                // Registration runs only on the first channel-3 style seen,
                                // because needRegEventBus stays true afterwards.
                                if (!needRegEventBus) {
                                    needRegEventBus = true;
                                    registerEventIfNeed();
                                }
                                newColumnType = 7;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            return 18;
        }
        return newColumnType;
    }

    /**
     * The adapter is created once per fragment with type 18, but each call reapplies its line
     * mode, ids, callback and layout. With no activity, nothing is done.
     */
    protected void initListAdapter() {
        if (getActivity() == null) {
            return;
        }
        if (listAdapter == null) {
            listAdapter = new ColumnContentListAdapter(
                    getActivity(),
                    18);
            // When a video finishes at adapter index count, the row at count + 1 is scrolled
            // toward the list's middle. For example, with list height 1000, row height 200 and row
            // top 700, y = 700 - 500 + 100 = 300, which brings the row's top to 400 and its center
            // to 500. A row cut off at the top (disY < 0) is not scrolled. Any exception is
            // swallowed.
            listAdapter.setListener(new ColumnContentListAdapter.ColumnVideoCompleteAdapterListener() {
                @Override
                public void adapterComplete(int count) {
                    try {
                        if (recyclerView != null) {
                            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                            int findLastVisibleItemPosition = manager.findLastVisibleItemPosition();
                            float[] isViewPercents = new float[findLastVisibleItemPosition - findFirstVisibleItemPosition + 1];
                            List<String> itemPositions = new ArrayList<>();
                            //找到RecyclerView中的ViewHolder对象
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(count + 1);
                            if (holder == null) {
                                return;
                            }
                            View view = holder.itemView;
                            int location[] = new int[2];
                            int recyclerLocation[] = new int[2];
                            view.getLocationOnScreen(location);
                            int viewH = view.getHeight();
                            int recyclerViewH = recyclerView.getHeight();
                            recyclerView.getLocationOnScreen(recyclerLocation);
                            int disY = location[1] - recyclerLocation[1];

                            if (disY < 0) {
                                viewH = view.getHeight() + disY;
                                disY = view.getHeight();
                            } else {
                                if (disY + view.getHeight() < recyclerView.getHeight()) {
                                    viewH = view.getHeight();
                                    int y1 = recyclerView.getHeight() / 2;
                                    if (disY >= y1) {
                                        float y = disY - y1 + view.getHeight() / 2;
                                        recyclerView.smoothScrollBy(0, (int) y, new LinearInterpolator());
                                    } else {
                                        // Gives a negative y for rows above the middle. For
                                        // example, a row top of 100 gives 100 - (500 - 100) =
                                        // -300, which moves the row down to top 400.
                                        float y = disY - (y1 - view.getHeight() / 2);
                                        recyclerView.smoothScrollBy(0, (int) y, new LinearInterpolator());
                                    }
                                } else {
                                    viewH = recyclerView.getHeight() - disY;
                                    int y1 = recyclerView.getHeight() / 2;
                                    float y = disY - y1 + view.getHeight() / 2;
                                    recyclerView.smoothScrollBy(0, (int) y, new LinearInterpolator());
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            });
        }
        // In two-line mode the adapter is also told it has data and should not refresh; in
        // single-line mode that flag is left untouched.
        if (showTwoLine()) {
            listAdapter.setSupportTwoLineTxt(true);
            listAdapter.setHasDataNotRefresh(true);
        } else {
            listAdapter.setSupportTwoLineTxt(false);
        }
        listAdapter.setColumnId(columnId);
        listAdapter.setModuleId(listModuleID);
        listAdapter.setCallback(this);
        // Rebuilds the layout manager and decorations for the current columnType on every call.
        initList(columnType, listAdapter);
        // Listeners are added only once per RecyclerView instance, even when initListAdapter runs
        // on every cache load.
        if (listenersAttachedTo == recyclerView) {
            return;
        }
        listenersAttachedTo = recyclerView;

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A video view is released when its row leaves the window, unless it is in full
                // screen, so a full-screen player survives its row being detached.
                GalnefenVideoView videoView = (GalnefenVideoView) view.findViewById(R.id.galnefen_video_view);
                if (videoView != null && !videoView.isFullScreen()) {
                    try {
                        videoView.release();
                    } catch (Exception e) {
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The outside listener sees each event before this fragment's own handling.
                if (recyclerViewScrollLister != null) {
                    recyclerViewScrollLister.onScrolled(recyclerView, dx, dy);
                }
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Gives the doGotoTop hook the first visible position on every scroll.
                doGotoTop(firstVisibleItemPosition);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    if (recyclerViewScrollLister != null) {
                        recyclerViewScrollLister.onScrollStateChanged(recyclerView, newState);
                    }
                    // Glide loading is paused while dragging or settling and resumed once
                    // scrolling stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        KLog.d("SCROLL_STATE_IDLE");
                        GlideHelper.resumeGlide(mActivity);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KLog.d("SCROLL_STATE_DRAGGING");
                        GlideHelper.pauseGlide(mActivity);
                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        KLog.d("SCROLL_STATE_SETTLING");
                        GlideHelper.pauseGlide(mActivity);
                    }

                    // When scrolling stops, a visible percentage is computed for each row from
                    // first to last visible, and the arrays are aligned by index i. For example, a
                    // 200 px row with disY -50 gives (200 - 50) * 100 / 200 = 75, and a row at
                    // disY 900 in a 1000 px list gives (1000 - 900) * 100 / 200 = 50. The integer
                    // division happens before the value is stored as a float.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //计算第一个最后一个显示可见性
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                        int findLastVisibleItemPosition = manager.findLastVisibleItemPosition();
                        float[] isViewPercents = new float[findLastVisibleItemPosition - findFirstVisibleItemPosition + 1];
                        List<String> itemPositions = new ArrayList<>();
                        int i = 0;
                        while (findFirstVisibleItemPosition <= findLastVisibleItemPosition) {
                            // A row with no bound holder counts as 0 percent visible.
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(findFirstVisibleItemPosition);
                            if (holder == null) {
                                itemPositions.add("" + findFirstVisibleItemPosition);
                                findFirstVisibleItemPosition++;
                                i++;
                                continue;
                            }
                            View view = holder.itemView;
                            int location[] = new int[2];
                            int recyclerLocation[] = new int[2];
                            view.getLocationOnScreen(location);
                            recyclerView.getLocationOnScreen(recyclerLocation);
                            int disY = location[1] - recyclerLocation[1];
                            if (disY < 0) {
                                isViewPercents[i] = (view.getHeight() + disY) * 100 / view.getHeight();
                                itemPositions.add("" + findFirstVisibleItemPosition);
                            } else {
                                if (disY + view.getHeight() < recyclerView.getHeight()) {
                                    isViewPercents[i] = 100;
                                    itemPositions.add("" + findFirstVisibleItemPosition);
                                } else {
                                    isViewPercents[i] = (recyclerView.getHeight() - disY) * 100 / view.getHeight();
                                    itemPositions.add("" + findFirstVisibleItemPosition);
                                }
                            }
                            findFirstVisibleItemPosition++;
                            i++;
                        }

                        // The adapter receives both arrays and decides how its video rows react.
                        listAdapter.judgeIsVideo(isViewPercents, itemPositions);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public RecyclerView.OnScrollListener getRecyclerViewScrollLister() {
        return this.recyclerViewScrollLister;
    }

    public void setRecyclerViewScrollLister(RecyclerView.OnScrollListener listener) {
        this.recyclerViewScrollLister = listener;
    }

    /**
     * No-op hook called on every scroll with the first visible position; subclasses can override
     * it.
     */
    protected void doGotoTop(int firstVisibleItemPosition) {

    }

    /**
     * Replaces the layout manager and item decorations to match the column type. Old decorations
     * are removed first so repeated calls do not stack spacing. Types 2, 6, 9, 8 and -105 use a
     * two-column grid with different spacing; the other listed types use a vertical list with
     * their own divider; the default is a plain vertical list with no decoration.
     */
    private void initList(int columnType, ColumnContentListAdapter listAdapter) {
        KLog.d("columnStyle:" + columnType);
        // Without a context it returns before removing decorations, so the previous layout stays
        // as it was.
        if (getContext() == null) {
            return;
        }
        ColumnContentListAdapter.removeItemDecorations(recyclerView);
        switch (columnType) {
            case 1:
            case 5:
            case 7: {
                WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(
                        getContext());
                recyclerView.config(layoutManager, listAdapter);
                int dividerDrawable = R.drawable.col_list_item_white_divider_shape;
                // Type 5 gets the video divider and type 7 the gray channel divider; type 1 keeps
                // the white one.
                if (columnType == 5) {
                    dividerDrawable = R.drawable.col_list_item_video_divider_shape;
                } else if (columnType == 7) {
                    dividerDrawable = R.drawable.col_channel_list_item_gray_divider;
                }
                ColumnContentListAdapter.LinearItemDecoration ithemDecoration = new ColumnContentListAdapter.LinearItemDecoration(
                        getContext(), LinearLayoutManager.VERTICAL, dividerDrawable, listAdapter);
                recyclerView.addItemDecoration(ithemDecoration);

                break;
            }
            case 3:
            case 4:
            case 21:
            case 18: {
                WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(
                        getContext());
                recyclerView.config(layoutManager, listAdapter);
                int dividerDrawable = R.drawable.col_list_item_info_divider_shape;
                ColumnContentListAdapter.LinearItemDecoration ithemDecoration = new ColumnContentListAdapter.LinearItemDecoration(
                        getContext(), LinearLayoutManager.VERTICAL, dividerDrawable, listAdapter);
                recyclerView.addItemDecoration(ithemDecoration);
                break;
            }

            case 2:
            case 6:
            case 9: {// 一行显示两个
                WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getContext(),
                        2);
                recyclerView.config(gridLayoutManager, listAdapter);
                ColumnContentListAdapter.GridSpaceItemDecoration gridSpaceItemDecoration = new ColumnContentListAdapter.GridSpaceItemDecoration(
                        getResources().getDimensionPixelSize(
                                R.dimen.channel_grid_item_left_right_margin),
                        getResources().getDimensionPixelSize(
                                R.dimen.channel_grid_item_seperator), 0,
                        listAdapter);
                recyclerView.addItemDecoration(gridSpaceItemDecoration);
                recyclerView.setHasFixedSize(true);
                break;
            }
            // Also a two-column grid, but with no left and right margin, only the separator
            // spacing.
            case 8: {
                WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getContext(),
                        2);
                recyclerView.config(gridLayoutManager, listAdapter);
                ColumnContentListAdapter.GridSpaceItemDecoration gridSpaceItemDecoration = new ColumnContentListAdapter.GridSpaceItemDecoration(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.channel_grid_show_item_seperator), 0,
                        listAdapter);
                recyclerView.addItemDecoration(gridSpaceItemDecoration);
                recyclerView.setHasFixedSize(true);
                break;
            }
            case -105: {// 一行显示两个 无间隙
                WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getContext(),
                        2);
                recyclerView.config(gridLayoutManager, listAdapter);
                ColumnContentListAdapter.GridSpaceItemDecoration gridSpaceItemDecoration1 = new ColumnContentListAdapter.GridSpaceItemDecoration(
                        0, CommonUtil.Dp2Px(getContext(), 2.0F), 0,
                        listAdapter);
                recyclerView.addItemDecoration(gridSpaceItemDecoration1);
                recyclerView.setHasFixedSize(true);
                break;
            }
            case 23:
                WrapContentLinearLayoutManager layoutManagerFind = new WrapContentLinearLayoutManager(getContext());
                recyclerView.config(layoutManagerFind, listAdapter);
                ColumnContentListAdapter.LinearItemDecoration ithemDecorationFind = new ColumnContentListAdapter.LinearItemDecoration(
                        getContext(), LinearLayoutManager.VERTICAL,
                        R.drawable.col_channel_list_item_gray_divider_find, listAdapter);
                recyclerView.addItemDecoration(ithemDecorationFind);
                break;
            case 11: {
                WrapContentLinearLayoutManager layoutManagerLive = new WrapContentLinearLayoutManager(getContext());
                recyclerView.config(layoutManagerLive, listAdapter);
                ColumnContentListAdapter.LinearItemDecoration ithemDecorationLive = new ColumnContentListAdapter.LinearItemDecoration(
                        getContext(), LinearLayoutManager.VERTICAL,
                        R.drawable.live_item_divider_shape, listAdapter);
                recyclerView.addItemDecoration(ithemDecorationLive);
                break;
            }
            default: {
                WrapContentLinearLayoutManager layoutManagerAlbum = new WrapContentLinearLayoutManager(getContext());
                recyclerView.config(layoutManagerAlbum, listAdapter);
                recyclerView.setHasFixedSize(true);
                break;
            }
        }
    }

    @Override
    protected int getAdapterDataCnt() {
        // Returns the full row count including module rows, unlike getDataSize.
        if (listAdapter != null) {
            return listAdapter.getDataSize();
        }
        return 0;
    }

    @Override
    public void onBookProgram(final int position, final int operate, final String programId) {

        if (!(GotoActivityHelper.checkLogin(getContext()))) {
            return;
        }
        if (isRefreshing()) {
            showToast("正在刷新，请稍后重试");
            return;
        }
        Request<BaseRespBean> mRequest = HttpRequestManager.getInstance().createReservationProgramRequest();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("operate", operate));
        params.add(new NameValuePair("programId", programId));
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        HttpRequestManager.addRequestParams(mRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, mRequest,
                new OnResponseListener<BaseRespBean>() {

                    @Override
                    public void onStart(int what) {
                        if (operate == 1) {
                            showWaitDialog("正在预约节目");
                        } else {
                            showWaitDialog("正在取消预约节目");
                        }

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        // A null body is ignored; onFinish still closes the wait dialog.
                        BaseRespBean bean = response.get();
                        if (bean == null) {
                            return;
                        }
                        int state = bean.getState();
                        if (!bean.isSuccess()) {
                            String defaultTip = "节目暂不可预约";
                            // State 2051 broadcasts the default tip with no code. An invalid token
                            // is left to BizLogin with no broadcast. Otherwise the server message
                            // is broadcast with the state appended, and state 1100 while booking
                            // uses the default tip, e.g. the default tip followed by (1100).
                            if (state == 2051) {// 频道被禁用
                                KLog.d("频道被禁用");
                                sendTipBroadCast(defaultTip, operate, programId, false);
                            } else {
                                if (!BizLogin.isTokenInvalid(getContext(), state)) {
                                    String tip = response.get().getMessage();
                                    if (state == 1100 && operate == 1) {
                                        tip = defaultTip;
                                    }

                                    sendTipBroadCast(tip + "(" + state + ")", operate, programId, false);
                                }
                            }
                        } else {
                            String tip = null;
                            // On success, operate 2 shows the cancel message. Any other operate
                            // shows the booking message and also runs the book_program credits
                            // task.
                            if (operate == 2) {
                                tip = AppApplication.getApp().getApplicationContext().getResources().getString(R.string.live_unreservation);
                            } else {
                                tip = AppApplication.getApp().getApplicationContext().getResources().getString(R.string.live_reservation);
                                // 预约成功领取积分
                                CreditsTaskHelper.doTask(TaskType.book_program);
                            }
                            sendTipBroadCast(tip, operate, programId, true);
                            // 清除预约缓存
                            CacheDao.getDao()
                                    .setCache(
                                            "key_get_column_channel_list_"
                                                    + columnId,
                                            SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""),
                                            "");
                            // 更新item 预约状态
                            listAdapter.setItemBookStatus(
                                    position,
                                    operate == 1 ? 2
                                            : 1);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        // Failed requests go to the shared handler, and no broadcast is sent.
                        HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(),
                                what, response);
                    }

                    @Override
                    public void onFinish(int what) {
                        // Runs for every outcome and closes the dialog opened in onStart.
                        cancleWaitDialog();
                    }
                });
    }


    /**
     * Every booking outcome is reported as a broadcast carrying operate, program id, tip and
     * success flag.
     */
    private void sendTipBroadCast(String tip, int operate, String programId, boolean isRequestSuc) {
        BroadcastHelper.sendProgramReservationBroadcast(AppApplication.getApp().getApplicationContext(), operate,
                programId, tip, isRequestSuc);
    }

    /**
     * Sets or clears the keep-screen-on flag on the hosting activity's window. It does nothing
     * once the fragment is detached.
     */
    public void setScreenOn(boolean on) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 48 dp converted to pixels once and cached. A result of 0 is recomputed on each call.
     */
    protected int getTitleBarHeight() {
        if (titleBarHeight == 0) {
            titleBarHeight = CommonUtil.dp2px(getActivity(), 48);
        }
        return titleBarHeight;
    }

    /**
     * Any login status change reloads the list through onRefresh.
     */
    public void onEventMainThread(LoginStatusNotifyEvent event) {
        KLog.i("Receive LoginStatusNotifyEvent");

        onRefresh();
    }

    /**
     * The same value is sent as the size request parameter in getHttpRequestParams.
     */
    @Override
    protected int getPageSize() {
        // The same unit of 16 as the module positions in cacheAndRefreshFirstPageData.
        return 16;
    }

}
