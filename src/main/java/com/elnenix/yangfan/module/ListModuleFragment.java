/*
 * Shows an image-text or narrow list module inside a pull-to-refresh layout. onCreate reads the
 * belong type from the arguments and marks the parameters invalid unless moduleType is 9 or 4 and
 * columnId is set. initModuleList builds the header entries from the column's direct sub-modules:
 * a type-4 sub-module becomes the list source, other supported types are wrapped as type-309
 * entries, and a type-310 marker entry is appended. For the column named 头条, a delayed fragment
 * message reveals a tap-to-refresh hint, and the delay restarts after each refresh.
 */
package com.elnenix.yangfan.module;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.nornezo.circle.ui.main.wxcircle.util.ToastHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.activity.BaseChannelListFragment;
import com.elnenix.yangfan.ui.viewholder.ModuleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 基础模块：图文列表模块 / 窄列表模块
 */

public class ListModuleFragment extends BaseChannelListFragment
        implements OnRefreshListener, View.OnClickListener {

    /**
     * Argument key for the belong type; read in onCreate and returned from getBelongParam.
     */
    public static String LIST_BELONG_VALUE = "ListModule.belong.value";

    public final static int LIST_BELONG_VALUE_DEFAULT = 0;
    public final static int LIST_BELONG_VALUE_CHANNEL = 1;
    public final static int LIST_BELONG_VALUE_CHANNEL_SET = 2;

    private int listModuleBelongValue = LIST_BELONG_VALUE_DEFAULT;// 表明该列表模块所属类型：默认、频道组等

    private boolean validParams = true;

    /********************下拉刷新 ***********/
    protected SwipeToLoadLayout swipeToLoadLayout = null;
    private View headerRefreshView = null;
    private LinearLayout refreshHintView = null;

    public static final int MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT = 0x87;
    /**
     * Delay in seconds; 600 * 1000L gives 600000 ms, which is ten minutes.
     */
    public static final int MSG_TYPE_MODULE_INDEX_SHOW_TIME_DELAY = 600;

    private boolean isOnlyList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            listModuleBelongValue = bundle.getInt(LIST_BELONG_VALUE, LIST_BELONG_VALUE_DEFAULT);
        }

        // Only module types 9 and 4 are accepted; any other type is logged and flagged invalid.
        if(moduleType != 9
                && moduleType != 4) {
            KLog.i("不支持的类型 moduleType：" + moduleType);
            validParams = false;
        }

        if(TextUtils.isEmpty(columnId)) {
            KLog.i("入参moduleID为空");
            validParams = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        KLog.d(TAG);

        View view = inflater.inflate(R.layout.swipe_to_load_layout_new, container, false);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        // Inflated against swipeToLoadLayout for layout params but not attached; it is installed
        // only for column style 22 in onActivityCreated.
        headerRefreshView = inflater.inflate(R.layout.layout_yfali_header, swipeToLoadLayout, false);
        refreshHintView = view.findViewById(R.id.refresh_hint_view);
        recyclerView = view.findViewById(R.id.swipe_target);

        if(swipeToLoadLayout != null) {
            // Both must hold; supportRefresh returns true here, so manualRefreshEnabled decides.
            swipeToLoadLayout.setRefreshEnabled(manualRefreshEnabled && supportRefresh());
            swipeToLoadLayout.setLoadMoreEnabled(false);//不做加载更多
            swipeToLoadLayout.setOnRefreshListener(this);
        }
        refreshHintView.setOnClickListener(this);
        initRecycleView();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.d(TAG);
        // Only column style 22 gets this custom header, and it is set before the base setup runs.
        if(columnStyle == 22) {
            swipeToLoadLayout.setRefreshHeaderView(headerRefreshView);
        }
        super.onActivityCreated(savedInstanceState);

        // Starts the hint countdown as soon as the 头条 column is set up.
        if(TextUtils.equals(columnName,"头条")) {
            doClockToHintRefresh();
        }
    }

    @Override
    protected void doExplicitRefresh() {
        if (swipeToLoadLayout != null)
            swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    protected void doExplicitRefreshFinish() {
        KLog.d();
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            KLog.d("doExplicitRefreshFinish come in 2");
        }
    }

    @Override
    public void onRefresh() {
        // After the base refresh, restarts the countdown and hides any hint already shown.
        super.onRefresh();
        if(TextUtils.equals(columnName,"头条")) {
            doClockToHintRefresh();
        }

        if (refreshHintView != null)
            refreshHintView.setVisibility(View.GONE);
    }


    private void doClockToHintRefresh()
    {
        // Removing the pending message first keeps a single timer alive, so every call restarts
        // the full ten-minute wait.
        removeMessage(MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT);
        sendMessageDelayed(MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT, null,
                MSG_TYPE_MODULE_INDEX_SHOW_TIME_DELAY * 1000L);
    }

    @Override
    protected boolean isRefreshEnabled() {
            return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshEnabled();
    }

    @Override
    protected boolean isRefreshing() {
        KLog.d("isRefreshing is " + (swipeToLoadLayout != null&&swipeToLoadLayout.isRefreshing()));
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    @Override
    protected boolean needRegistEventBus() {
        return needRegEventBus;
    }

    /**
     * Called on the main thread by the event bus when needRegistEventBus allows registration;
     * forwards the subscription count, channel and operation to the list adapter.
     */
    public void onEventMainThread(ChannelSubNotifyEvent event) {
        KLog.i("Receive ChannelSubNotifyEvent");
        if (listAdapter != null && event != null) {
            listAdapter.setChnSubscribeStatus(event.count, event.channelId, event.optType);
        }
    }

    public void setOnlyList(boolean isOnlyList) {
        this.isOnlyList = isOnlyList;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean showTwoLine() {
        return false;
    }

    @Override
    protected int getBelongParam() {
        return listModuleBelongValue;
    }

    @Override
    protected void initModuleList() {
        //取栏目下的直接子模块：列表模块记录其id，其他支持的模块加入模块列表

        List<ModuleEntity> moduleEntities = new ArrayList<>();
        List<ModuleEntity> subModuleList =
                ModuleDao.getDao().getDirectSubModuleEntities(columnId);
        if(subModuleList != null) moduleEntities.addAll(subModuleList);

        if(moduleEntities.size() > 0) {
            for (int i = 0; i < moduleEntities.size(); i++) {
                ModuleEntity moduleEntity = moduleEntities.get(i);
                if (moduleEntity != null) {
                    // Type 4 is the list module itself; it is not added as a header entry.
                    if (moduleEntity.getType() != 4) {
                        if(ModuleViewHolder.supportModule(moduleEntity.getType())) {
                            ColumnContentBean columnContentBean = new ColumnContentBean();
                            columnContentBean.setId(moduleEntity.getId());
                            columnContentBean.setType(309);
                            columnContentBean.setContentBean(moduleEntity);

                            moduleList.add(columnContentBean);
                        }
                    }else {
                        // With several type-4 sub-modules, the last one in the list sets the
                        // source id and column type.
                        listModuleID = moduleEntity.getId();
                        columnType = getColumnStyleByDataStyle(
                                moduleEntity.getStyle(),moduleEntity.getDataType());
                    }
                }
            }
            // The marker entry is added only when a list source exists and at least one other
            // module precedes it.
            if(!TextUtils.isEmpty(listModuleID) && moduleList != null && moduleList.size() > 0) {
                ColumnContentBean mockBean = new ColumnContentBean();
                ModuleEntity mockModuleEntity = new ModuleEntity();
                mockModuleEntity.setId("module.list.fgline.id");
                mockModuleEntity.setType(310);

                mockBean.setId(mockModuleEntity.getId());
                mockBean.setType(309);
                mockBean.setContentBean(mockModuleEntity);

                moduleList.add(mockBean);
            }
        }else{
            // With no sub-modules, the column itself becomes the list source and the marker is the
            // only entry.
            listModuleID = columnId;

            ColumnContentBean mockBean = new ColumnContentBean();
            ModuleEntity mockModuleEntity = new ModuleEntity();
            mockModuleEntity.setId("module.list.fgline.id");
            mockModuleEntity.setType(310);

            mockBean.setId(mockModuleEntity.getId());
            mockBean.setType(309);
            mockBean.setContentBean(mockModuleEntity);

            moduleList.add(mockBean);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the hint shows a toast and refreshes the current page.
        if(v.getId() == R.id.refresh_hint_view){
            ToastHelper.show(getActivity(),"正在刷新");
            refreshCurrentPage(true, true);
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // The base class handles the message first; this class adds only the hint display.
        if(msg != null && msg.what == MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT){
            showRefreshHint();
        }
    }

    private void showRefreshHint() {
        // The column name is checked again when the message fires, so other columns never show the
        // hint.
        if(TextUtils.equals(columnName,"头条")) {
            if(refreshHintView != null) refreshHintView.setVisibility(View.VISIBLE);
        }
    }
}
