/*
 * Builds and runs a home-page section: a header of module views created from the section's stored
 * sub-modules, a pull-to-refresh layout, a collapsing app bar with a sliding tab toolbar,
 * title-bar buttons and one-time guide overlays. The section id comes from the arguments in
 * onCreate; the header is built only on the first onResume, and its modules are paused and resumed
 * with the fragment. Pull-to-refresh is allowed only while the app bar is fully expanded
 * (canSwipeRefresh), and a running refresh is ended by HomePageSwipeRefreshCompleteEvent for the
 * current column. Each guide is posted with a delay; if the fragment is hidden or paused when it
 * fires, a retry tag is saved instead, and onHiddenChanged(false) tries again.
 */
package com.elnenix.yangfan.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommColChannelView;
import com.elnenix.yangfan.db.bean.SearchRecordBean;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SearchHistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.HomePageSwipeRefreshCompleteEvent;
import com.elnenix.yangfan.event.bean.HotSearchResultEvent;
import com.elnenix.yangfan.event.bean.RefreshCommListEvent;
import com.elnenix.yangfan.funcguide.GuidePageHelper;
import com.elnenix.yangfan.funcguide.GuideType;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.module.BaseModuleView;
import com.elnenix.yangfan.module.BraceAdView;
import com.elnenix.yangfan.module.FocusPicsView;
import com.elnenix.yangfan.module.HorizontalMenuView;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import java.util.ArrayList;
import java.util.List;

import skin.support.observe.SkinObservable;

public class HomePageSectionFragmentNew extends BaseColumnSetFragment implements View.OnClickListener {
    /**
     * Argument key that onCreate reads into sectionId, the parent id whose direct sub-modules
     * initData turns into header views.
     */
    public static String ARG_KEY_SECTION_ID = "arg_key_section_id";
    /**
     * Stored through SPUtil once the user taps the tip; while the stored value is false or absent,
     * the tip is shown each time the view is built.
     */
    public static String KEY_HOTNEWS_TIP_SHOWED = "hotNewsTipShowed";
    private BizColumnFragmt bizFragmt = null;
    private LinearLayout commLinearLayout = null;
    private String columnSetId;
    private String sectionId;
    private SwipeRefreshLayout  swipeRefreshLayout = null;

    private int  TOOLBARLAYOUT_STATE_EXPANDED = 1;
    private int  TOOLBARLAYOUT_STATE_COLLAPSED = 2;
    /**
     * Starts as expanded, so the first full collapse plays the slide-in animation; the state check
     * in the offset listener keeps each animation from restarting on every offset callback.
     */
    private int  toolbarLayoutState = TOOLBARLAYOUT_STATE_EXPANDED;
    private Toolbar tabToolbar;
    /**
     * True only while the app bar offset is 0 or more, meaning fully expanded; after a refresh
     * ends, the layout is disabled again if this became false during the refresh.
     */
    private boolean canSwipeRefresh = true;
    /**
     * Makes the header modules and the search hint be built only on the first onResume, so later
     * resumes do not recreate the module views.
     */
    private boolean hasResumed = false;
    /**
     * Set by onResume and onPause; the guide runnables check it, together with isHidden, to decide
     * whether to show a guide now or save a retry tag.
     */
    private boolean isPaused = false;
    private View    hotNewsTipView;
    private View    logoView;
    private View    msgStateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        // Created once per fragment instance and then driven by onResume (resume and push count),
        // onPause and onDestroyView.
        bizFragmt = new BizColumnFragmt(mHandler);
        // Registered on the activity here and unregistered in onDestroy, so the receiver lives as
        // long as the fragment, not just its view.
        registerReciever();
        Bundle args = getArguments();
        if (args != null) {
            sectionId = args.getString(ARG_KEY_SECTION_ID);
        }
    }

    private CommColChannelView commColChannelView;


    private void registerReciever() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnenix.yangfan.broadcast.login.succ.result");
        filter.addAction("com.elnenix.yangfan.broadcast.loginout.succ.result");
        getActivity().registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

                // Both login and logout take the same path: clear the stored recommend info and
                // issue command 6 to the app manager.
                if ("com.elnenix.yangfan.broadcast.login.succ.result".equals(intent.getAction()) || "com.elnenix.yangfan.broadcast.loginout.succ.result".equals(intent.getAction())) {
                    KLog.i();
                    SPUtil.cleanAliRecommendInfo(getContext());
                    YangFanAppManager.getInstance().startCommand(6);
                }

        }
    };


    @Override
    public void initView(View rootView) {
        KLog.d();
        initWidget(rootView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.column_main_new;
    }

    @Override
    protected String getColumnParentId() {
        return columnSetId;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected boolean isManualRefreshEnabled() {
        return false;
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
    protected boolean isSwipeRefreshing() {
        // Falls back to the base class before initWidget has found the layout.
        if (swipeRefreshLayout != null)
            return swipeRefreshLayout.isRefreshing();
        else
            return super.isSwipeRefreshing();
    }

    @Override
    protected void stopSwipeRefreshing() {
        // Clears the spinner only when a refresh is showing.
        if (isSwipeRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }
    @Override
    protected int getSectionTitle() {
        return 0;
    }
    @Override
    protected long getColumnLoadDelayTime() {
        return 200;
    }

    /**
     * Ignores page refresh requests while the pull-to-refresh spinner is running, so the page does
     * not start a second load on top of it.
     */
    public void refreshCurrentPage(boolean isRefresh, boolean isSmoothScroll) {
        if(!isSwipeRefreshing()) {
            super.refreshCurrentPage(isRefresh, isSmoothScroll);
        }
        else
            KLog.d("首页SwipeRefreshLayout正在刷新...");

    }

    public void initWidget(View v) {
        KLog.d();
        initTitle(v);

        hotNewsTipView = v.findViewById(R.id.hot_news_tip);
        if(hotNewsTipView != null) {
            // A missing value defaults to false, which shows the tip on a fresh install.
            if(!(boolean)SPUtil.get(getContext(), KEY_HOTNEWS_TIP_SHOWED, false)) {
                hotNewsTipView.setVisibility(View.VISIBLE);
                hotNewsTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hotNewsTipView.setVisibility(View.GONE);
                        SPUtil.put(getContext(), KEY_HOTNEWS_TIP_SHOWED, true);
                    }
                });
            }
        }

        commLinearLayout = (LinearLayout) v.findViewById(R.id.comm_ll);
        swipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.homepage_srl_refresh_circle);
        // If swipeRefreshing() returns false, the spinner is dismissed at once, and the layout is
        // disabled if the app bar has left the expanded position. When it returns true, the
        // spinner stays until the matching HomePageSwipeRefreshCompleteEvent.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!swipeRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (!canSwipeRefresh)
                        swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        viewPager.setNoScroll(true);

        // The tab toolbar only slides (translationY); it is shown when the app bar fully collapses
        // and hidden again as soon as it expands.
        tabToolbar = (Toolbar) v.findViewById(R.id.tab_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) v.findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Fully collapsed when the offset reaches the total scroll range. For example,
                // with a range of 300, an offset of -300 counts as collapsed, while -120 is
                // treated as expanded.
                if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    if (toolbarLayoutState != TOOLBARLAYOUT_STATE_COLLAPSED) {
                        toolbarLayoutState = TOOLBARLAYOUT_STATE_COLLAPSED;
                        // Slides the toolbar down from one toolbar height above its place to 0
                        // over 150 ms (a 48 px toolbar goes from -48 to 0). When the animation
                        // ends, the tab guide may appear, since the tabs are now on screen.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(tabToolbar, "translationY", new float[] { -tabToolbar.getHeight(), 0 }).setDuration(150);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                showSwipeUpGuide();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        animator.start();
                    }
                } else {
                    if (toolbarLayoutState != TOOLBARLAYOUT_STATE_EXPANDED) {
                        toolbarLayoutState = TOOLBARLAYOUT_STATE_EXPANDED;
                        // The reverse move lifts the toolbar out of view by its own height.
                        ObjectAnimator.ofFloat(tabToolbar, "translationY", new float[] { 0, -tabToolbar.getHeight() }).setDuration(150) .start();
                    }
                }
                // Any upward scroll disables pull-to-refresh. A refresh already running keeps the
                // layout enabled so its spinner is not cut off; the completion event disables it
                // afterwards.
                if (offset >= 0) {
                    canSwipeRefresh = true;
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    canSwipeRefresh = false;
                    if(!swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Every title-bar button uses this fragment as its click listener, and onClick dispatches on
     * the view id.
     */
    private void initTitle(View v){
        logoView = v.findViewById(R.id.left);
        logoView.setOnClickListener(this);
        v.findViewById(R.id.voice).setOnClickListener(this);
        v.findViewById(R.id.icon_singin).setOnClickListener(this);
        msgStateView = v.findViewById(R.id.my_notice_new);
        search = (TextView) v.findViewById(R.id.search_txt);
        search.setOnClickListener(this);
    }
    private TextView search;

    @Override
    protected void handleFragmentMessage(Message message) {
        super.handleFragmentMessage(message);
        // A new push count shows the red dot first, because showPushGuide only posts its guide
        // while that dot is visible.
        switch (message.what){
            // new push message count received
            case BizColumnFragmt.MSG_NEW_PUSH_MSG:
                if(msgStateView != null) {
                    msgStateView.setVisibility(View.VISIBLE);
                }
                showPushGuide();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.i(TAG, String.format("isVisibleToUser=%b", isVisibleToUser));
        KLog.d("isVisibleToUser:" + isVisibleToUser);
    }

    /**
     * Only BaseModuleView children are paused; the plain separator views that initData adds
     * between modules are skipped.
     */
    private void headerModulePause() {
        if(commLinearLayout != null) {
            int count = commLinearLayout.getChildCount();
            if(count == 0)
                return;
            for(int i=0; i<count; i++) {
                View v = commLinearLayout.getChildAt(i);
                if(v instanceof BaseModuleView) {
                    ((BaseModuleView)v).pause();
                }
            }
        }
    }

    /**
     * onResume passes false (resume only); onHiddenChanged(false) passes true so the modules also
     * reload their data after being hidden.
     */
    private void headerModuleResume(boolean shouldRefreshData) {
        if(commLinearLayout != null) {
            int count = commLinearLayout.getChildCount();
            if(count == 0)
                return;
            for(int i=0; i<count; i++) {
                View v = commLinearLayout.getChildAt(i);
                if(v instanceof BaseModuleView) {
                    ((BaseModuleView)v).resume();
                    if(shouldRefreshData)
                        ((BaseModuleView)v).refreshData();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.i(TAG, String.format("hidden=%b", hidden));
        // On becoming visible, refreshes the push count, resumes modules with a data reload, and
        // retries each guide whose runnable fired while the fragment was hidden or paused.
        if(!hidden) {  
            if(bizFragmt != null)
                bizFragmt.getNewPushMsgCount();
            headerModuleResume(true);
            if(GuidePageHelper.needRetryShow(GuideType.COLUMN_TAB_GUIDE)) {
                showSwipeUpGuide();
            }
            if(GuidePageHelper.needRetryShow(GuideType.NEWPUSHMSG_GUIDE)) {
                showPushGuide();
            }
            if(GuidePageHelper.needRetryShow(GuideType.SUBSCRIBECHANNEL_GUIDE)) {
                showComChnGuide(0);
            }
        }
        else {
            headerModulePause();
        }
    }

    /**
     * Rebuilds the header from scratch: existing children are removed first, then one view is
     * added per known sub-module type (8, 1, 2, 11, 3) in stored order; any other type adds
     * nothing. Each module's initData is posted to its own view, so it runs after the view has
     * been added and attached.
     */
    private void initData(){
        List<ModuleEntity> subModuleInfos = ModuleDao.getDao().getDirectSubModuleEntities(sectionId);
        commLinearLayout.removeAllViews();
        if( subModuleInfos != null && subModuleInfos.size()>0){
            // Height of every separator line, from both type-8 entries and the line after a
            // horizontal menu.
            int lineH = getResources().getDimensionPixelSize(R.dimen.homepage_columnset_top_height);

            int count = subModuleInfos.size();
            for(int i=0;i<count;i++){
                ModuleEntity subModule = subModuleInfos.get(i);
                switch(subModule.getType()){
                    // column set: separator line
                    case 8:
                        // Overwritten by each type-8 entry, so with several of them the last one
                        // wins; getColumnParentId returns this id.
                        columnSetId = subModule.getId();
                        View v = new View(getActivity());
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, lineH);
                        v.setBackgroundColor(getResources().getColor(R.color.homepage_columnset_top_line));
                        v.setLayoutParams(params);
                        commLinearLayout.addView(v);
                        break;

                    // focus pictures
                    case 1:
                        final FocusPicsView FocusPics = new FocusPicsView(getActivity(),subModule.getStyle());
                        FocusPics.setModuleId(subModule.getId());
                        FocusPics.post(new Runnable() {
                            @Override
                            public void run() {
                                FocusPics.initData();
                            }
                        });
                        commLinearLayout.addView(FocusPics);
                        break;

                    // horizontal menu
                    case 2:
                        final HorizontalMenuView horizontalMenuMood = new HorizontalMenuView(getActivity(),subModule.getStyle());
                        horizontalMenuMood.setModuleId(subModule.getId());
                        horizontalMenuMood.post(new Runnable() {
                            @Override
                            public void run() {
                                horizontalMenuMood.initData();
                            }
                        });
                        commLinearLayout.addView(horizontalMenuMood);
                        // Adds a separator after a horizontal menu unless the menu is the last
                        // entry or the next entry is type 8, which draws its own line. For
                        // example, [2, 1] gives menu, line, pictures, while [2, 8] gives menu and
                        // a single line.
                        if(i < count -1) {
                            ModuleEntity nextModule = subModuleInfos.get(i + 1);
                            if(nextModule != null) {
                                if(nextModule.getType() != 8) {
                                    View viewTemp = new View(getActivity());
                                    ViewGroup.LayoutParams paramsTemp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineH);
                                    viewTemp.setBackgroundColor(getResources().getColor(R.color.homepage_columnset_top_line));
                                    viewTemp.setLayoutParams(paramsTemp);
                                    commLinearLayout.addView(viewTemp);
                                }
                            }
                        }

                        break;
                    // brace ad
                    case 11:
                        final BraceAdView braceAd = new BraceAdView(getActivity());
                        braceAd.setModuleId(subModule.getId());
                        braceAd.post(new Runnable() {
                            @Override
                            public void run() {
                                braceAd.initData();
                            }
                        });
                        commLinearLayout.addView(braceAd);
                        break;
                    // common channel column
                    case 3:
                        // The field keeps only the latest type-3 view, so with several such
                        // modules the guide and event handlers reach only the last one.
                        commColChannelView = new CommColChannelView(getActivity());
                        commColChannelView.setModuleId(subModule.getId());
                        commColChannelView.post(new Runnable() {
                            @Override
                            public void run() {
                                commColChannelView.initData();
                            }
                        });
                        commLinearLayout.addView(commColChannelView);
                        break;

                }


            }
        }
    }

    /**
     * Joins up to the first three popular keywords with " | "; for example, [a, b, c, d] becomes
     * "a | b | c". An empty or null list leaves the current hint unchanged.
     */
    private void showPopSearchHint() {
        List<SearchRecordBean> list = SearchHistoryDao.getDao().getPopSearchData();
        if(list != null && list.size()>0) {
            StringBuilder sb = new StringBuilder();
            if(list.size()>0)
                sb.append(list.get(0).getKeyword());
            if(list.size()>1){
                sb.append(" | ");
                sb.append(list.get(1).getKeyword());
            }
            if(list.size()>2){
                sb.append(" | ");
                sb.append(list.get(2).getKeyword());
            }
            search.setHint(sb.toString());
        }
    }

    @Override
    public void onResume() {
        KLog.d(TAG);
        // Cleared first, so guide runnables that fire after this resume show their guide instead
        // of saving a retry tag.
        isPaused = false;
        if(bizFragmt != null) {
            bizFragmt.onFragmtResume();
            bizFragmt.getNewPushMsgCount();
        }
        // The header and hint are built only on the first resume; later resumes just resume the
        // existing modules.
        if(!hasResumed) {
            hasResumed = true;
            initData();
            showPopSearchHint();
        }
        super.onResume();
        // Passes 500 ms, which showComChnGuide drops to 0 when the channel list is already cached.
        showComChnGuide(500);
        showPushGuide();
        showPushMsgPoint();
        headerModuleResume(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.d(TAG);
        isPaused = true;
        // bizFragmt is set in onCreate, so it is available here.
        bizFragmt.onFragmtPause();
        headerModulePause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KLog.d();
        // The speech recognizer is released with the view, because startSpeechSearch opens its
        // dialog on this fragment's activity.
        bizFragmt.onFragmtDestroyed();
        SpeechRecognizerHelper.getInstance().destroy();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate on the same activity.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
    @Override
    public void updateSkin(SkinObservable observable, Object o) {
    }

    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        super.onActivityResultNestedCompat(requestCode, resultCode, data);

    }

    @Override
    protected void onColumnLoadComplete() {
        super.onColumnLoadComplete();
    }

    /**
     * A non-empty stored push count shows the dot; tapping the logo stores "" so the dot stays
     * hidden on later resumes.
     */
    private void showPushMsgPoint() {
        if(!TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_MSG_COUNT, ""))) {
            if(msgStateView != null) {
                msgStateView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.voice:
                // The voice path is a chain: audio permission, then storage permission, then
                // speech search. Each step shows a PermissionHelper dialog only when the
                // permission is missing, and continues only when its callback reports true.
                if (XXPermissions.isGranted(getActivity(), "android.permission.RECORD_AUDIO")) {
                    requestStorage();
                } else {
                    PermissionHelper.audioPop(getActivity(), new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean result) {
                            if (result) {
                                requestStorage();
                            }
                        }
                    });
                }
                break;
            case R.id.left:
                GotoActivityHelper.gotoRecommendPushActivity(getActivity());
                // Tapping the logo hides the dot and clears the stored count, so showPushMsgPoint
                // will not bring it back.
                if(msgStateView != null)
                    msgStateView.setVisibility(View.INVISIBLE);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_MSG_COUNT, "");
                break;
            case R.id.search_txt:
                KLog.i("点击 搜索 跳转");
                GotoActivityHelper.gotoChannelQueryActivity(getActivity());;
                break;
            case R.id.icon_singin:
                GotoActivityHelper.gotoHotNewsActivity(getContext());
                break;
        }
    }

    private void requestStorage() {
        // Speech search starts directly only if all three media-read permissions are granted;
        // otherwise the storage dialog is shown.
        if (XXPermissions.isGranted(getActivity(), "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")) {
            startSpeechSearch();
        } else {
            PermissionHelper.storagePop(getActivity(), new PermissionHelper.Callback() {
                @Override
                public void callback(boolean result) {
                    if (result) {
                        startSpeechSearch();
                    }
                }
            });
        }
    }

    private void startSpeechSearch() {
        // Pauses the float view's playback before the recognizer dialog opens.
        FloatViewManager.getInstance().pausePlay();
        SpeechRecognizerHelper.getInstance().showRecognizerDialog(getActivity(), new SpeechRecognizerHelper.MyRecognizerDialogListener() {
            @Override
            public void onResult(String resultJson) {
                // An empty result is dropped; otherwise the trimmed text is sent as an all-type
                // channel query.
                if (!TextUtils.isEmpty(resultJson)) {
                    Intent intent = new Intent(getActivity(), ChannelQueryResultActivity.class);
                    intent.putExtra("channel_query_flag", ChannelQueryResultActivity.SearchType.SEARCH_ALL);
                    intent.putExtra("channel_query_searchstr", resultJson.trim());
                    startActivity(intent);
                }
            }
        });
    }

    private CommColChannelView getCommColChannelView() {
        return commColChannelView;
    }

    /**
     * "common.channel.data.changed" cancels any pending channel guide and posts it again with no
     * delay. "entry.notice.from.mainAct" cancels both pending guide runnables without reposting.
     */
    public void onEventMainThread(ComMsgEvent event) {
        if(event == null || TextUtils.isEmpty(event.getTag()))
            return;
        KLog.i("Receive ComMsgEvent tag:" + event.getTag());
        if("common.channel.data.changed".equals(event.getTag())) {
            CommColChannelView commColChannelView = getCommColChannelView();
            if(commColChannelView != null) {
                commColChannelView.removeCallbacks(comChnGuideRunnable);
                showComChnGuide(0);
            }
        }
        if("entry.notice.from.mainAct".equals(event.getTag())) {
            CommColChannelView commColChannelView = getCommColChannelView();
            if(commColChannelView != null) {
                commColChannelView.removeCallbacks(comChnGuideRunnable);
            }
            if(logoView != null)
                logoView.removeCallbacks(pushGuideRunnable);
        }
    }
    /**
     * Asks the channel view, if one was built, to rebuild its list.
     */
    public void onEventMainThread(RefreshCommListEvent event) {
        KLog.i("Receive RefreshCommListEvent");
        CommColChannelView commColChannelView = getCommColChannelView();
        if(commColChannelView != null) {
            commColChannelView.refreshViewList();
        }
    }

    /**
     * The event's contents are not read; the hint is reloaded from the search-history DAO.
     */
    public void onEventMainThread(HotSearchResultEvent event) {
        KLog.d("Receive HotSearchResultEvent");
        if(event == null) 
            return;
        showPopSearchHint();
    }

    /**
     * The spinner is stopped only when the event's column id matches the current page's column, so
     * completions from other pages are ignored. Completion type 1 also shows a success toast. The
     * layout is then disabled if the app bar left the expanded position during the refresh.
     */
    public void onEventMainThread(HomePageSwipeRefreshCompleteEvent event) {
        KLog.i("Receive HomePageSwipeRefreshCompleteEvent");
        if(!TextUtils.isEmpty(event.columnId)) {
            Fragment curFragment = getCurrentFragment();
            if(curFragment != null && curFragment instanceof BaseModuleListFragment) {
                if(event.columnId.equals(((BaseModuleListFragment)curFragment).columnId)) {
                    if(swipeRefreshLayout != null) {
                        if(swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                            if(event.completeType == 1) {
                                ToastUtil.showTopToast("内容刷新成功 ~~", true);
                            }
                        }
                        if(!canSwipeRefresh)
                            swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Returns false only when the guide is no longer needed; otherwise true, even when there is no
     * channel view to post on. A cached channel list makes the delay 0, because the runnable shows
     * nothing until that cache exists.
     */
    private boolean showComChnGuide(long delayMillis) {
        if(!GuidePageHelper.needShow(GuideType.SUBSCRIBECHANNEL_GUIDE))
            return false;
        if(!TextUtils.isEmpty(CacheDao.getDao().getCache("key_get_common_channel_list", "comm_channel_params"))) {
            delayMillis = 0;
        }
        CommColChannelView commColChannelView = getCommColChannelView();
        if(commColChannelView != null) {
            commColChannelView.postDelayed(comChnGuideRunnable, delayMillis);
        }
        return true;
    }

    /**
     * Returns without showing anything if the channel list is not cached yet. Otherwise it
     * highlights the more-channels button's on-screen rect, or saves a retry tag while the
     * fragment is hidden or paused.
     */
    private Runnable comChnGuideRunnable = new Runnable() {
        @Override
        public void run() {
            CommColChannelView chnView = getCommColChannelView();
            if(chnView != null) {
                if(TextUtils.isEmpty(CacheDao.getDao().getCache("key_get_common_channel_list", "comm_channel_params"))) {
                    return;
                }
                View moreBtn = chnView.getMoreChnBtn();
                if(moreBtn != null) {
            		List<Rect> list = new ArrayList<>();
            		Rect rect = new Rect();
            		moreBtn.getGlobalVisibleRect(rect);
            		list.add(rect);
            		if(isHidden || isPaused) {
                    	GuidePageHelper.saveNeedRetryShowTag(GuideType.SUBSCRIBECHANNEL_GUIDE);
            		} else {
                		GuidePageHelper.showGuidePage(getContext(), GuideType.SUBSCRIBECHANNEL_GUIDE, list);
            		}
                }
            }
        }
    };

    /**
     * Posts the push guide 300 ms later on the logo view, but only while the red dot is visible
     * and the guide is still needed.
     */
    private void showPushGuide() {
        if(msgStateView != null && msgStateView.getVisibility() == View.VISIBLE) {
            if(!GuidePageHelper.needShow(GuideType.NEWPUSHMSG_GUIDE))
                return;
            logoView.postDelayed(pushGuideRunnable, 300);
        }
    }

    /**
     * Highlights the logo's on-screen rect, or saves a retry tag while the fragment is hidden or
     * paused.
     */
    private Runnable pushGuideRunnable = new Runnable() {
        @Override
        public void run() {
            List<Rect> list = new ArrayList<>();
            Rect rect = new Rect();
            logoView.getGlobalVisibleRect(rect);
            list.add(rect);
            if(isHidden || isPaused) {
                GuidePageHelper.saveNeedRetryShowTag(GuideType.NEWPUSHMSG_GUIDE);
            } else {
                GuidePageHelper.showGuidePage(getContext(), GuideType.NEWPUSHMSG_GUIDE, list);
            }
        }
    };

    /**
     * The work is posted to the tab layout so the tab views are laid out before their rects are
     * read.
     */
    private void showSwipeUpGuide() {
        if(!GuidePageHelper.needShow(GuideType.COLUMN_TAB_GUIDE))
            return;
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
        		List<Rect> list = new ArrayList<>();
                View view = tabLayout.getTabView(0);
                if(view != null) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                 	KLog.i("mlk", "raw Rect left:" + rect.left + " top:" + rect.top + " right:" + rect.right + " bottom:" + rect.bottom);
                 	Point screenSize = CommonUtil.getDeviceSize(getContext());
                 	int paddingLR = getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr);
                 	int titleHeight = getResources().getDimensionPixelSize(R.dimen.page_title_height);
                 	int tabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.tablayout_height);
                 	int statusBarH = CommonUtil.getStatusBarHeight(getContext());
                 	// The first tab's rect is rebuilt from dimensions instead of using its raw
                 	// position. For example, with a 72 px status bar, 144 px title, 120 px tab
                 	// height, 30 px padding and 1080 px screen width, the rect becomes left 30,
                 	// top 216, right 1050, bottom 336.
                 	rect.top = statusBarH + titleHeight;
                 	rect.bottom = rect.top + tabLayoutHeight;
                 	rect.left = paddingLR;
                 	rect.right = screenSize.x - rect.left;
                 	KLog.i("mlk", "statusBarH:" + statusBarH);
                 	KLog.i("mlk", "adjust Rect left:" + rect.left + " top:" + rect.top + " right:" + rect.right + " bottom:" + rect.bottom);
                 	list.add(rect);
                 }
                 // The second tab's raw on-screen rect is added only when isRcmColAtSecondTab()
                 // returns true.
                 if(isRcmColAtSecondTab()) {
                     view = tabLayout.getTabView(1);
                     if(view != null) {
                         Rect rect = new Rect();
                         view.getGlobalVisibleRect(rect);
                         list.add(rect);
                     }
                 }
                
                 if(isHidden || isPaused) {
                        GuidePageHelper.saveNeedRetryShowTag(GuideType.COLUMN_TAB_GUIDE);
                 } else {
                     GuidePageHelper.showGuidePage(getContext(), GuideType.COLUMN_TAB_GUIDE, list);
                 }
            }
        });
    }
}
