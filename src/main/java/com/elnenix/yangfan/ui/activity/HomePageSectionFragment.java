/*
 * Drives a home-page section: it loads the section's direct sub-modules, takes the first type-8
 * module's id as the parent id for the inherited column tabs, and lists the remaining modules in a
 * RecyclerView inside a collapsible header. A HomePageHeaderBehavior switches between an opened
 * state, where the column pager is pinned to its first tab with refresh and paging off, and a
 * closed state that restores them. Title-bar clicks open the recommend screen, text search, or,
 * once audio and media permissions are granted, speech search. Push counts, a stored count value
 * and event-bus events drive the message dot, the search hint and the common-column list, while
 * guide overlays are shown or deferred with retry tags whenever the fragment is hidden.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommColChannelView;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.component.behavior.HomePageHeaderBehavior;
import com.elnenix.yangfan.db.bean.SearchRecordBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SearchHistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.event.bean.HotSearchResultEvent;
import com.elnenix.yangfan.event.bean.RefreshCommListEvent;
import com.elnenix.yangfan.funcguide.GuidePageHelper;
import com.elnenix.yangfan.funcguide.GuideType;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.viewholder.ModuleViewHolder;

import java.util.ArrayList;
import java.util.List;

import skin.support.observe.SkinObservable;

/**
 * @Description 首页栏目集合Fragment
 **/
public class HomePageSectionFragment extends BaseColumnSetFragment implements HomePageHeaderBehavior.OnPagerStateListener, View.OnClickListener {

    /**
     * Bundle key read in onCreate; the section id stored under it chooses which modules initData
     * loads.
     */
    public static String ARG_KEY_SECTION_ID = "arg_key_section_id";
    //挂载子模块
    private RecyclerView modulesRecyclerView = null;
    /**
     * Created only in initData, and only when the section has at least one module, so it stays
     * null otherwise.
     */
    private SimpleModuleViewAdapter moduleViewAdapter;
    /**
     * Taken from the header's CoordinatorLayout params in initWidget; initData calls it without a
     * null check, so initWidget has to run before the first onResume.
     */
    private HomePageHeaderBehavior mPagerBehavior;
    private TextView search;
    /**
     * Null when the fragment was created without arguments.
     */
    private String sectionId;

    private RelativeLayout headerFrameLayout;
    /**
     * Id of the first type-8 module found by initData; stays null if the section has none, and is
     * what getColumnParentId hands to the base class.
     */
    private String columnSetId;


    private View openBtn;
    private View logoView;
    /**
     * Message dot; showPushGuide only proceeds while this view is visible, so the dot must be
     * shown before the push guide can appear.
     */
    private View msgStateView;
    /**
     * Cached by getCommColChannelView once found among the module rows and never cleared
     * afterwards.
     */
    private CommColChannelView commColChannelView;

    /**
     * Makes initData and showPopSearchHint run on the first onResume only, so the module list is
     * not rebuilt on each return.
     */
    private boolean hasResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        // Built with mHandler so the messages it sends, such as MSG_NEW_PUSH_MSG, arrive in
        // handleFragmentMessage.
        bizFragmt = new BizColumnFragmt(mHandler);
        registerReciever();
        Bundle arguments = getArguments();
        if (arguments != null) {
            sectionId = arguments.getString(ARG_KEY_SECTION_ID);
        }
    }

    private void registerReciever() {
        IntentFilter mFilter = new IntentFilter();
        // 注册广播
        mFilter.addAction("com.elnenix.yangfan.broadcast.login.succ.result");
        mFilter.addAction("com.elnenix.yangfan.broadcast.loginout.succ.result");
        // Registered on the host activity here and unregistered in onDestroy; both actions
        // below clear the stored recommend info and start command 6.
        getActivity().registerReceiver(receiver, mFilter);
    }

    /**
     * Reacts to the login and logout broadcasts the same way, so both branches run identical
     * steps.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if ("com.elnenix.yangfan.broadcast.login.succ.result".equals(intent.getAction())) {
                //登陆成功或者退出登陆的时候，重置数据
                KLog.i();
                SPUtil.cleanAliRecommendInfo(getContext());
                YangFanAppManager.getInstance().startCommand(6);
            } else if ("com.elnenix.yangfan.broadcast.loginout.succ.result".equals(intent.getAction())) {
                //登陆成功或者退出登陆的时候，重置数据
                KLog.i();
                SPUtil.cleanAliRecommendInfo(getContext());
                YangFanAppManager.getInstance().startCommand(6);
            }
        }
    };

    @Override
    public void initView(View view) {
        KLog.d();
        initWidget(view);
    }

    @Override
    protected String getColumnParentId() {
        return columnSetId;
    }

    public void initWidget(View view) {
        KLog.d();
        initTitle(view);
        openBtn = view.findViewById(R.id.open_btn);
        openBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view1) {
                // Ignores rapid repeated taps; the open button only opens the pager when the
                // behavior reports it as closed.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if (mPagerBehavior != null && (mPagerBehavior.isClosed())) {
                    mPagerBehavior.openPager();
                }
            }
        });

        headerFrameLayout = view.findViewById(R.id.id_homepage_header_view);
        // The cast requires the header to be a direct child of a CoordinatorLayout whose params
        // carry a HomePageHeaderBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) headerFrameLayout.getLayoutParams();
        mPagerBehavior = (HomePageHeaderBehavior) layoutParams.getBehavior();
        modulesRecyclerView = view.findViewById(R.id.modules_rv);
        WrapContentLinearLayoutManager headerManager = new WrapContentLinearLayoutManager(getActivity());
        // Auto-measure lets the module list size itself to its rows inside the header.
        headerManager.setAutoMeasureEnabled(true);
        modulesRecyclerView.setLayoutManager(headerManager);
    }

    private void initTitle(View view) {
        logoView = view.findViewById(R.id.left);
        logoView.setOnClickListener(this);
        // The voice icon and the sign-in icon both lead to the same speech-search path in onClick.
        View voiceView = view.findViewById(R.id.voice);
        voiceView.setOnClickListener(this);


        View signView = view.findViewById(R.id.icon_singin);
        signView.setOnClickListener(this);
        msgStateView = view.findViewById(R.id.my_notice_new);
        search = view.findViewById(R.id.search_txt);
        search.setOnClickListener(this);
    }

    /**
     * Called from onPagerClosed; closing the pager is the moment the swipe-up guide is offered.
     */
    private void comChnExpandFirstShow() {
        showSwipeUpGuide();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.column_main;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getMenuOrderLayoutId() {
        return 0;
    }

    @Override
    protected int getSectionTitle() {
        return 0;
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // MSG_NEW_PUSH_MSG：新推送消息到达
        if (msg.what == BizColumnFragmt.MSG_NEW_PUSH_MSG) {
            // A new push message shows the dot; the guide is offered only between onResume and
            // onPause, tracked by hasPaused.
            if (msgStateView != null) {
                msgStateView.setVisibility(View.VISIBLE);
            }
            if (!hasPaused) {
                showPushGuide();
            }
        }
    }

    /**
     * Set in onPause and cleared at the start of onResume; read when a push message arrives.
     */
    private boolean hasPaused = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            if (null != bizFragmt) bizFragmt.getNewPushMsgCount();
            if (null != modulesRecyclerView && modulesRecyclerView.getChildCount() > 0) {
                // Walks only the attached child views, so off-screen module rows are not refreshed
                // here.
                for (int i = 0; i < modulesRecyclerView.getChildCount(); i++) {
                    ModuleViewHolder viewHolder = (ModuleViewHolder) modulesRecyclerView.getChildViewHolder(modulesRecyclerView.getChildAt(i));
                    if (viewHolder != null) {
                        viewHolder.refreshData();
                    }
                }
            }

            // When the pager is open, onPagerOpened has turned refresh off, so this branch uses
            // forceRefresh to reload the current list anyway.
            if (this.mPagerBehavior != null && !mPagerBehavior.isClosed()) {
                KLog.i("PagerBehavior.isClosed " + mPagerBehavior.isClosed());
                if (this.viewPager != null) {
                    Fragment fragment = getCurrentFragment();
                    if (fragment != null && fragment instanceof BaseColumnListFragmt) {
                        BaseColumnListFragmt baseColumnListFragmt = (BaseColumnListFragmt) fragment;
                        if (!baseColumnListFragmt.isRefreshEnabled()) {
                            //刷新未启用时强制刷新
                            KLog.i("baseColumnListFragmt.isRefreshEnabled() " + baseColumnListFragmt.isRefreshEnabled());
                            baseColumnListFragmt.forceRefresh(false);
                        }
                    }
                }
            }

            // Retry tags are saved by showSwipeUpGuide and showPushGuide when they are called
            // while the fragment is hidden.
            if (GuidePageHelper.needRetryShow(GuideType.COLUMN_TAB_GUIDE)) {
                showSwipeUpGuide();
            }

            if (GuidePageHelper.needRetryShow(GuideType.NEWPUSHMSG_GUIDE)) {
                showPushGuide();
            }
        }
    }

    private BizColumnFragmt bizFragmt = null;

    private void initData() {
        // Loads the direct sub-modules of sectionId, moves the type-8 column-set module out of the
        // list into columnSetId, and binds the rest to the adapter.
        List<ModuleEntity> moduleList = ModuleDao.getDao().getDirectSubModuleEntities(sectionId);
        if (moduleList != null && moduleList.size() > 0) {
            // 类型8：栏目集合模块
            if (moduleList.size() == 1) {
                ModuleEntity moduleEntity = moduleList.get(0);
                if (moduleEntity != null && moduleEntity.getType() == 8) {
                    View topLineView = headerFrameLayout.findViewById(R.id.columnset_top_line);
                    ViewGroup.LayoutParams layoutParams = topLineView.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.tablayout_height);
                }
            }
            // Only the first type-8 module is taken; the break right after remove keeps the
            // for-each from continuing over the changed list. Example: types [3, 8, 8] give
            // columnSetId from the second entry and show the first and third.
            for (ModuleEntity moduleEntity : moduleList) {
                if (moduleEntity.getType() == 8) {
                    columnSetId = moduleEntity.getId();
                    moduleList.remove(moduleEntity);
                    break;
                }
            }
            moduleViewAdapter = new SimpleModuleViewAdapter();
            moduleViewAdapter.setModuleEntityList(moduleList);
            modulesRecyclerView.setAdapter(moduleViewAdapter);
        }
        // Registered even when the section has no modules, so pager open and close callbacks
        // always reach this fragment.
        mPagerBehavior.setPagerStateListener(this);
    }

    private void showPopSearchHint() {
        // Joins up to the first three popular keywords with " | ", e.g. [a, b, c, d] gives "a | b
        // | c"; a null or empty list leaves the current hint unchanged.
        List<SearchRecordBean> hostSearchList = SearchHistoryDao.getDao().getPopSearchData();
        if (hostSearchList != null && hostSearchList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            if (hostSearchList.size() > 0) {
                stringBuffer.append(hostSearchList.get(0).getKeyword());
            }
            if (hostSearchList.size() > 1) {
                stringBuffer.append(" | " + hostSearchList.get(1).getKeyword());
            }
            if (hostSearchList.size() > 2) {
                stringBuffer.append(" | " + hostSearchList.get(2).getKeyword());
            }
            search.setHint(stringBuffer.toString());
        }
    }

    @Override
    public void onResume() {
        KLog.d();
        // Cleared first so a push message handled during this resume may show its guide.
        hasPaused = false;
        if (null != bizFragmt) {
            bizFragmt.onFragmtResume();
            bizFragmt.getNewPushMsgCount();
        }
        // One-time setup runs before super.onResume.
        if (!hasResumed) {
            hasResumed = true;
            initData();
            showPopSearchHint();
        }
        super.onResume();
        // The common-column guide takes priority; the push guide is tried only when that guide was
        // not requested.
        boolean showComChnGuide = showComChnGuide();
        if (!showComChnGuide) {
            showPushGuide();
        }
        //刷新消息红点
        showPushMsgPoint();
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.d();
        hasPaused = true;
        // Paired with onFragmtResume in onResume.
        bizFragmt.onFragmtPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KLog.d();
        // Releases the helper and the speech recognizer when the view goes away, while the
        // receiver lives until onDestroy.
        bizFragmt.onFragmtDestroyed();
        SpeechRecognizerHelper.getInstance().destroy();
    }

    @Override
    public void onDestroy() {
        // Paired with the registration made in onCreate.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        super.onActivityResultNestedCompat(requestCode, resultCode, data);

    }

    @Override
    protected void onColumnLoadComplete() {
        // Once the columns are loaded the opened state is applied, so the pager starts pinned to
        // its first tab.
        super.onColumnLoadComplete();
        onPagerOpened();
    }

    @Override
    public void onPagerClosed() {
        if (null != viewPager) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof BaseColumnListFragmt) {
                BaseColumnListFragmt columnListFragmt = (BaseColumnListFragmt) fragment;
                if (columnListFragmt.swipeToLoadLayout != null) {
                    columnListFragmt.swipeToLoadLayout.setLoadMoreEnabled(columnListFragmt.supportLoadMore());
                    columnListFragmt.swipeToLoadLayout.setRefreshEnabled(columnListFragmt.supportRefresh());
                }
                columnListFragmt.manualRefreshEnabled = true;
            }
            viewPager.setNoScroll(false);
        }

        comChnExpandFirstShow();
    }

    @Override
    public void onPagerOpened() {
        if (null != viewPager) {
            // The tab layout is moved together with the pager so both show the first tab.
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(0);
                if (null != tabLayout) {
                    tabLayout.setCurrentTab(0);
                }
            }

            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof BaseColumnListFragmt) {
                BaseColumnListFragmt columnListFragmt = (BaseColumnListFragmt) fragment;
                if (columnListFragmt.mRecyclerView != null) {
                    columnListFragmt.mRecyclerView.scrollToPosition(0);
                }
                if (columnListFragmt.swipeToLoadLayout != null) {
                    if (columnListFragmt.swipeToLoadLayout.isRefreshing()) {
                        columnListFragmt.swipeToLoadLayout.setRefreshing(false);
                    }
                    columnListFragmt.swipeToLoadLayout.setLoadMoreEnabled(false);
                    columnListFragmt.swipeToLoadLayout.setRefreshEnabled(false);
                }
                columnListFragmt.manualRefreshEnabled = false;
            }

            viewPager.setNoScroll(true);
        }
    }

    private void showPushMsgPoint() {
        // Any non-empty stored count shows the dot; this method never hides it, that happens only
        // in onClick.
        String pushMsgCountStr = SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_MSG_COUNT, "");
        if (!TextUtils.isEmpty(pushMsgCountStr)) {
            if (msgStateView != null) {
                msgStateView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left://推荐
                GotoActivityHelper.gotoRecommendPushActivity(getActivity());
                //关闭消息角标
                if (msgStateView != null) {
                    msgStateView.setVisibility(View.INVISIBLE);
                }
                // Clearing the stored count keeps showPushMsgPoint from showing the dot again on
                // the next resume.
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_MSG_COUNT, "");
                break;
            case R.id.search_txt://搜索

                KLog.i("点击 搜索 跳转");
                GotoActivityHelper.gotoChannelQueryActivity(getActivity());
                break;
            case R.id.voice:
            case R.id.icon_singin://语音图标
                // Checks the audio permission first, then requestStorage checks media permissions,
                // and only after both does the speech search start.
                if (XXPermissions.isGranted(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    requestStorage();
                } else {
                    PermissionHelper.audioPop(getActivity(), new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean granted) {
                            if (granted) {
                                requestStorage();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void requestStorage() {
        // All three media-read permissions must be granted together before speech search begins.
        String[] permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
        if (XXPermissions.isGranted(getActivity(), permissions)) {
            startSpeechSearch();
        } else {
            PermissionHelper.storagePop(getActivity(), new PermissionHelper.Callback() {
                @Override
                public void callback(boolean granted) {
                    if (granted) {
                        startSpeechSearch();
                    }
                }
            });
        }
    }

    private void startSpeechSearch() {

        // 暂停播放器
        FloatViewManager.getInstance().pausePlay();

        SpeechRecognizerHelper.getInstance().showRecognizerDialog(getActivity(),
                new SpeechRecognizerHelper.MyRecognizerDialogListener() {
                    @Override
                    public void onResult(String resultStr) {
                        // An empty recognition result is ignored; otherwise the trimmed text opens
                        // the result screen as a search over all types.
                        if (!TextUtils.isEmpty(resultStr)) {
                            // 跳转到搜索结果页
                            Intent intent = new Intent(getActivity(),
                                    ChannelQueryResultActivity.class);
                            //传递到搜索页面
                            intent.putExtra("channel_query_flag",
                                    ChannelQueryResultActivity.SearchType.SEARCH_ALL);
                            intent.putExtra("channel_query_searchstr", resultStr.trim());
                            startActivity(intent);
                        }
                    }
                });
    }

    private CommColChannelView getCommColChannelView() {
        // Lazy lookup over the attached module rows; returns null while no row holds a
        // CommColChannelView, and the next call searches again.
        if (commColChannelView == null) {
            if (null != modulesRecyclerView && modulesRecyclerView.getChildCount() > 0) {
                for (int i = 0; i < modulesRecyclerView.getChildCount(); i++) {
                    ModuleViewHolder viewHolder = (ModuleViewHolder) modulesRecyclerView.getChildViewHolder(modulesRecyclerView.getChildAt(i));
                    if (viewHolder != null) {
                        View moduleView = viewHolder.getCurView();
                        if (moduleView != null && moduleView instanceof CommColChannelView) {
                            commColChannelView = (CommColChannelView) moduleView;
                            break;
                        }
                    }
                }
            }
        }

        return commColChannelView;
    }

    @Override
    protected boolean needRegistEventBus() {
        // Returning true makes the base class register for the events handled by the
        // onEventMainThread methods.
        return true;
    }

    public void onEventMainThread(RefreshCommListEvent event) {
        KLog.i("Receive RefreshCommListEvent");
        //刷新常用栏目列表
        CommColChannelView commColView = getCommColChannelView();
        if (commColView != null) {
            commColView.refreshViewList();
        }
    }

    public void onEventMainThread(HotSearchResultEvent event) {
        KLog.d("Receive HotSearchResultEvent");
        // A hot-search result reloads the hint from the stored popular searches.
        if (event == null) return;
        // 刷新搜索框
        showPopSearchHint();
    }


    @Override
    public void updateSkin(SkinObservable observable, Object arg) {

    }

    /**
     * 显示常用栏目引导页
     */
    private boolean showComChnGuide() {
        // Returns false when the guide is not needed or the stored key_viewed_com_chn flag is
        // false; otherwise returns true even if no common-column view is found, which still
        // suppresses the push guide in onResume.
        if (!GuidePageHelper.needShow(GuideType.SUBSCRIBECHANNEL_GUIDE)) {
            return false;
        }

        Boolean hasViewedComChn = (Boolean) SPUtil.get(getActivity(), "key_viewed_com_chn", false);
        if (!hasViewedComChn) {
            // 没有查看过常用栏目，不进行引导
            return false;
        }

        final CommColChannelView comColChnView = getCommColChannelView();
        if (comColChnView != null) {
            // Posted so the more-channel button has been laid out before its on-screen rectangle
            // is read.
            comColChnView.post(new Runnable() {
                @Override
                public void run() {
                    View arrowTipView = comColChnView.getMoreChnBtn();
                    if (arrowTipView != null) {
                        List<Rect> highLightRectList = new ArrayList<>();
                        Rect rect1 = new Rect();
                        arrowTipView.getGlobalVisibleRect(rect1);
                        highLightRectList.add(rect1);
                        GuidePageHelper.showGuidePage(getContext(), GuideType.SUBSCRIBECHANNEL_GUIDE, highLightRectList);
                    }
                }
            });
        }

        return true;
    }

    /**
     * Lets the push guide be requested at most once per fragment instance, however many push
     * messages arrive.
     */
    private boolean hasRequestedShowPushGuide = false;

    /**
     * 展示推荐按钮引导页
     */
    private void showPushGuide() {
        // When hidden, a retry tag is saved so onHiddenChanged can try again once the fragment is
        // shown.
        if (isHidden) {
            GuidePageHelper.saveNeedRetryShowTag(GuideType.NEWPUSHMSG_GUIDE);
            return;
        }
        if (null == msgStateView || View.VISIBLE != msgStateView.getVisibility()) {
            return;
        }

        if (!GuidePageHelper.needShow(GuideType.NEWPUSHMSG_GUIDE)) {
            return;
        }

        if (hasRequestedShowPushGuide) return;

        hasRequestedShowPushGuide = true;
        //等待布局显示后，再获取其坐标
        logoView.post(new Runnable() {
            @Override
            public void run() {
                List<Rect> highLightRectList = new ArrayList<>();
                Rect rect1 = new Rect();
                logoView.getGlobalVisibleRect(rect1);
                highLightRectList.add(rect1);
                GuidePageHelper.showGuidePage(getContext(), GuideType.NEWPUSHMSG_GUIDE, highLightRectList);
            }
        });

    }

    /**
     * 展示上划展开引导页
     */
    private void showSwipeUpGuide() {

        // Same hidden-fragment deferral as showPushGuide, using the column-tab guide type.
        if (isHidden) {
            GuidePageHelper.saveNeedRetryShowTag(GuideType.COLUMN_TAB_GUIDE);
            return;
        }
        if (!GuidePageHelper.needShow(GuideType.COLUMN_TAB_GUIDE)) {
            return;
        }
        //一级目录长度大于1，即加载了TabLayout后，才看是否去展示上划提示
        final View favTab = tabLayout.getTabView(1);
        // The guide highlights two areas, the open button and the second tab, in that order.
        if (favTab != null) {
            //等待tablayout布局显示后，再获取其坐标
            favTab.post(new Runnable() {
                @Override
                public void run() {
                    List<Rect> highLightRectList = new ArrayList<>();
                    Rect rect1 = new Rect();
                    openBtn.getGlobalVisibleRect(rect1);
                    highLightRectList.add(rect1);
                    Rect rect2 = new Rect();
                    favTab.getGlobalVisibleRect(rect2);
                    highLightRectList.add(rect2);
                    GuidePageHelper.showGuidePage(getContext(), GuideType.COLUMN_TAB_GUIDE, highLightRectList);
                }
            });
        }
    }

    /**
     * Binds one ModuleViewHolder per module entity, passing the host activity to each bind.
     */
    public class SimpleModuleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ModuleEntity> moduleEntityList;

        /**
         * Keeps the given list as is, so later changes to it show after the adapter is notified.
         */
        public void setModuleEntityList(List<ModuleEntity> moduleEntityList) {
            this.moduleEntityList = moduleEntityList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every row inflates the same item layout; the holder fills it from its module entity
            // when bound.
            ModuleViewHolder moduleViewHolder = new ModuleViewHolder(LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.col_content_module_item, parent, false));
            return moduleViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ModuleViewHolder) holder).bindViewHolder(getActivity(), moduleEntityList.get(position), false);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return moduleEntityList != null ? moduleEntityList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

}
