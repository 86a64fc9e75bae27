/*
 * Shows a column as a pull-to-refresh list: header rows built from locally stored sub-modules,
 * followed by content pages fetched over HTTP. onCreate reads the belong value from the arguments.
 * onCreateView inflates the layout and routes pull-to-refresh to onRefresh. initModuleList decides
 * which sub-module supplies the content list and which become header rows. queryPageData then
 * requests page 1 on refresh or the next page on load more, and on a response it caches and
 * replaces the first page or merges the next one. For the column named "头条", a delayed message
 * shows a refresh hint; each refresh restarts that timer and hides the hint, and tapping the hint
 * starts a refresh.
 */
package com.elnenix.yangfan.module;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.multirecyclerview.MultiRecyclerView;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.ToastUtil;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.ui.main.wxcircle.util.ToastHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.activity.BaseChannelListFragment;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.viewholder.ModuleViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 一级模块列表式Fragment
 */
public class ShortVideoListModuleFragment extends BaseChannelListFragment
        implements OnRefreshListener, View.OnClickListener {

    /**
     * Argument key read in onCreate; the int stored under it becomes listModuleBelongValue, which
     * getBelongParam returns.
     */
    public static      String LIST_BELONG_VALUE = "ListModule.belong.value";
    public static final int    LIST_BELONG_VALUE_DEFAULT = 0;  //常规的一级模块列表式
    public static final int    LIST_BELONG_VALUE_CHANNEL = 1;  //写死在模块中的频道
    public static final int    LIST_BELONG_VALUE_CHANNEL_SET = 2;//频道集合

    /**
     * Stays LIST_BELONG_VALUE_DEFAULT when there are no arguments or the key is absent.
     */
    private int listModuleBelongValue = LIST_BELONG_VALUE_DEFAULT;

    protected SwipeToLoadLayout swipeToLoadLayout = null;

    private View headerRefreshView = null;
    private LinearLayout refreshHintView = null;

    /**
     * Message code that handleFragmentMessage turns into showing the refresh hint.
     */
    public static final int MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT = 135;
    public static final int MSG_TYPE_MODULE_INDEX_SHOW_TIME_DELAY = 600;

    //设置上一级的参数
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            listModuleBelongValue = bundle.getInt(LIST_BELONG_VALUE, LIST_BELONG_VALUE_DEFAULT);
        }
        // Unsupported module types and an empty columnId are only logged; creation carries on
        // either way.
        if (moduleType != 9 && moduleType != 4) {

            KLog.i("不支持的类型 moduleType：" + moduleType);
        }

        if (TextUtils.isEmpty(columnId)) {
            KLog.i("入参moduleID为空");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d(TAG);
        View contentView = inflater.inflate(R.layout.swipe_to_load_layout_new, container, false);
        // Inflated with the swipe layout as parent only for layout params and not attached; it
        // becomes the refresh header only in onActivityCreated, and only when columnStyle is 22.
        headerRefreshView = inflater.inflate(R.layout.layout_yfali_header,
                (ViewGroup) contentView.findViewById(R.id.swipeToLoadLayout), false);

        swipeToLoadLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
        refreshHintView = (LinearLayout) contentView.findViewById(R.id.refresh_hint_view);
        recyclerView = (MultiRecyclerView) contentView.findViewById(R.id.swipe_target);
        if (swipeToLoadLayout != null) {
            // supportRefresh always returns true here, so pull-to-refresh depends only on
            // manualRefreshEnabled; swipe load-more is always off.
            swipeToLoadLayout.setRefreshEnabled(manualRefreshEnabled && supportRefresh());
            swipeToLoadLayout.setLoadMoreEnabled(false);
            swipeToLoadLayout.setOnRefreshListener(this);
        }
        // refreshHintView is used without a null check, so the inflated layout must contain
        // refresh_hint_view.
        refreshHintView.setOnClickListener(this);
        initRecycleView();
        return contentView;

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.d(TAG);
        // The custom header is installed before the superclass call runs.
        if (columnStyle == 22) {
            swipeToLoadLayout.setRefreshHeaderView(headerRefreshView);
        }
        super.onActivityCreated(savedInstanceState);
        //如果是头条，定时显示刷新提示
        if (TextUtils.equals(columnName, "头条")) {
            doClockToHintRefresh();
        }
    }

    @Override
    protected void doExplicitRefresh() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    protected void doExplicitRefreshFinish() {
        KLog.d();
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            KLog.d("doExplicitRefreshFinish come in 2");
        }
    }

    /**
     * Restarts the hint timer for "头条" and hides any visible hint, so the hint can reappear only
     * after a full delay with no refresh.
     */
    public void onRefresh() {
        super.onRefresh();
        if (TextUtils.equals(columnName, "头条")) {
            doClockToHintRefresh();
        }

        if (refreshHintView != null) {
            refreshHintView.setVisibility(View.GONE);
        }
    }

    /**
     * 十分钟后显示刷新提示
     */
    private void doClockToHintRefresh() {
        // Removing the pending message first keeps at most one timer; repeated refreshes restart
        // the countdown instead of queuing several hints.
        removeMessage(MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT);
        sendMessageDelayed(MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT, null, 600000L);
    }

    protected boolean isRefreshEnabled() {
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshEnabled();
    }

    //判断当前是否处于刷新状态中
    protected boolean isRefreshing() {
        // The log and the return each evaluate the same expression separately.
        KLog.d("isRefreshing is " + (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()));
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    @Override
    protected int getBelongParam() {
        return listModuleBelongValue;
    }

    @Override
    protected boolean showTwoLine() {
        return false;
    }

    @Override
    protected void initModuleList() {
        // Copying into a fresh list lets a null result from the DAO act as an empty list.
        List<ModuleEntity> subModuleEntities = new ArrayList<ModuleEntity>();
        List<ModuleEntity> directSubModuleEntities = ModuleDao.getDao().getDirectSubModuleEntities(columnId);
        if (directSubModuleEntities != null) {
            subModuleEntities.addAll(directSubModuleEntities);
        }

        // Example: sub-modules [type 4 with id A, a supported header type, an unsupported type]
        // give listModuleID A, a columnType taken from A's style and data type, one header row and
        // then a divider; the unsupported one is skipped. If several type-4 entries exist, the
        // last one wins.
        if (subModuleEntities.size() > 0) {
            //遍历所有的子条目模块的数据
            for (int i = 0; i < subModuleEntities.size(); i++) {
                final ModuleEntity subModule = subModuleEntities.get(i);
                if (subModule != null) {
                    if (subModule.getType() == 4) { //内容条目列表
                        listModuleID = subModule.getId();
                        columnType = getColumnStyleByDataStyle(subModule.getStyle(), subModule.getDataType());
                    } else {
                        if (ModuleViewHolder.supportModule(subModule.getType())) {
                            ColumnContentBean contentBean = new ColumnContentBean();
                            contentBean.setId(subModule.getId());
                            contentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE);
                            contentBean.setContentBean(subModule);
                            moduleList.add(contentBean);
                        }
                    }
                }
            }
            //如果存在头部标签模块，并且有内容标签模块则需要添加一条分割线
            if (!TextUtils.isEmpty(listModuleID) && moduleList != null && moduleList.size() > 0) {
                ColumnContentBean moduleContentBean = new ColumnContentBean();
                ModuleEntity fgLineModule = new ModuleEntity();
                fgLineModule.setId("module.list.fgline.id");
                fgLineModule.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_FGLINE);
                moduleContentBean.setId(fgLineModule.getId());
                moduleContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE);
                moduleContentBean.setContentBean(fgLineModule);
                moduleList.add(moduleContentBean);
            }
        } else {
            // With no sub-modules the column itself supplies the content list, and the divider
            // becomes the only header row.
            listModuleID = columnId;
            ColumnContentBean moduleContentBean = new ColumnContentBean();
            ModuleEntity fgLineModule = new ModuleEntity();
            fgLineModule.setId("module.list.fgline.id");
            fgLineModule.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_FGLINE);
            moduleContentBean.setId(fgLineModule.getId());
            moduleContentBean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE);
            moduleContentBean.setContentBean(fgLineModule);
            moduleList.add(moduleContentBean);
        }
    }

    @Override
    protected boolean needRegistEventBus() {

        return needRegEventBus;
    }

    /**
     * 频道订阅状态变化通知事件
     *
     * @param event
     */
    public void onEventMainThread(ChannelSubNotifyEvent event) {
        KLog.i("Receive ChannelSubNotifyEvent");
        // Events that arrive before the adapter exists, or null events, are dropped.
        if (listAdapter != null) {
            if (event != null) {

                listAdapter.setChnSubscribeStatus(event.count, event.channelId, event.optType);
            }
        }
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.refresh_hint_view) {
            ToastHelper.show(getActivity(), "正在刷新");
            refreshCurrentPage(true, true);

        }
    }

    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // The superclass handles the message first; only the hint code leads to showRefreshHint.
        if (msg != null && msg.what == MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT) {
            showRefreshHint();
        }
    }

    /**
     * 显示刷新提示
     */
    private void showRefreshHint() {
        // The column name is checked again, so the message shows nothing for other columns.
        if (TextUtils.equals(columnName, "头条")) {
            if (refreshHintView != null) {
                refreshHintView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean queryPageData(int requestType) {
        if (getActivity() != null) {
            getActivity().getPackageName().contains("elnenix");
        }
        // The query string from addRequestParamsLocal is appended to this base URL.
        String url = HttpRequestManager.getInstance().getHttpIpPort() + "/wxapp.php";
        // requestType: 1 为下拉刷新，2 为加载更多
        String postParam = HttpRequestManager.addRequestParamsLocal(
                "yangfanping.ping_lists",
                requestType == 2 ? (curPageIdx + 1) : 1,
                0,  0
        );
        // The page is 1 on refresh and curPageIdx + 1 on load more, so with curPageIdx 1 a load
        // more asks for page 2. Both connect and read time out after 3000 ms.
        url = url.concat(postParam);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(3000L)
                .readTimeOut(3000L)
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("查询失败");
                        // A network failure reports a failed load; unlike onResponse, it leaves
                        // explicitRefresh unchanged.
                        onLoadComplete(requestType, false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.d(TAG, "http request succeed:" + requestType);
                        // Visibility decides whether an unparseable response shows an error view
                        // or a toast.
                        boolean isFragmtVisible = (!isHidden && isVisibleToUser ? true : false);
                        KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
                        BaseRespBean respBean = JsonUtils.parseJSONObject(response, BaseRespBean.class);
                        if (respBean == null) {
                            showErrorViewOrToastError(isFragmtVisible, R.string.show_http_unknown_error,
                                    R.string.http_unknown_error, -1);
                            onLoadComplete(requestType, false);
                        } else if (!respBean.isPhpSuccess()) {
                            // A refresh rejected by the server marks the data for reloading on
                            // resume; a rejected load more only reports failure.
                            if (requestType == 1) {
                                setRefreshDataOnResume(true);
                            }
                            onLoadComplete(requestType, false);
                        } else {
                            switch (requestType) {
                                case 1:
                                    KLog.d(TAG, "下拉刷新接口调用成功");
                                    // After a refresh the page index restarts at 1, so the next
                                    // load more requests page 1 + 1.
                                    curPageIdx = 1;
                                    PageColContentListBean contentListBean = respBean.parseData(PageColContentListBean.class);
                                    int refreshNum = 0;
                                    // An empty data field clears the cached list for this column,
                                    // and otherwise the raw data is stored, so the cache follows
                                    // the latest successful refresh.
                                    if (TextUtils.isEmpty(respBean.getData())) {
                                        CacheDao.getDao().cleanCache("key_get_column_channel_list", columnId);
                                    } else {
                                        CacheDao.getDao().setCache("key_get_column_channel_list", columnId, respBean.getData());
                                        KLog.d(TAG, respBean.getData());
                                    }
                                    refreshNum = cacheAndRefreshFirstPageData(contentListBean);
                                    setLoadMore(contentListBean.getTotalCount(), contentListBean.isMore());
                                    // Scrolls to the top only when the refresh was explicit and
                                    // returned new items.
                                    if (explicitRefresh && refreshNum > 0) {
                                        recyclerView.scrollToPosition(0);
                                    }
                                    resetDataLayout();
                                    break;
                                case 2:
                                    KLog.d(TAG, "加载更多接口调用成功");
                                    // The page index is taken from queryPageIdx rather than
                                    // incremented here.
                                    curPageIdx = queryPageIdx;

                                    int moreNum = 0;
                                    // On the raw-data path, setLoadMore is not called here, so
                                    // load-more state depends on mergeNextRawPageData.
                                    if (needDealRawDataInChild()) {
                                        moreNum = mergeNextRawPageData(respBean);
                                    } else {
                                        PageColContentListBean nextContentListBean = respBean.parseData(PageColContentListBean.class);
                                        moreNum = mergeNextPageData(nextContentListBean);
                                        setLoadMore(nextContentListBean.getTotalCount(), nextContentListBean.isMore());
                                    }
                                    if (moreNum > 0) {
                                        recyclerView.setViewState(MultiRecyclerView.ViewState.CONTENT);
                                    }

                                    break;
                            }
                        }
                        // Success is reported once, after the switch; the failure branches above
                        // have already reported, so no load is reported twice.
                        if (respBean != null && respBean.isPhpSuccess()) {
                            onLoadComplete(requestType, true);
                        }
                        // Set after every response, including failed ones, so the next load counts
                        // as explicit until something clears the flag.
                        explicitRefresh = true;
                    }
                });
        return true;
    }
}
