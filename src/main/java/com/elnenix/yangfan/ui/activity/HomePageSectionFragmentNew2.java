/*
 * Builds the home tab: a collapsing search title bar, a tabbed column pager from the superclass, a
 * sliding corner ad image, hint text from popular searches, and one-time guide overlays. The
 * column lists report scrolls through a listener installed when columns load. That listener
 * collapses or expands the app bar, slides the ad, and reports whether the current tab has moved
 * past its first screen. Lifecycle callbacks and EventBus events refresh the title theme, the ad,
 * the new-message dot and pending guides. Guides that fire while the fragment is hidden or paused
 * are saved for a retry on the next show.
 */
package com.elnenix.yangfan.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.util.WindowUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommColChannelView;
import com.elnenix.yangfan.db.bean.SearchRecordBean;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SearchHistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.HomePageSwipeRefreshCompleteEvent;
import com.elnenix.yangfan.event.bean.HotSearchResultEvent;
import com.elnenix.yangfan.event.bean.RefreshCommListEvent;
import com.elnenix.yangfan.funcguide.GuidePageHelper;
import com.elnenix.yangfan.funcguide.GuideType;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.http.bean.CustomAppStyleBean;
import com.elnenix.yangfan.http.bean.HomepageAdDetailBean;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.viewholder.ModuleCommChnViewHolder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;

/**
 * 首页fragment
 */
public class HomePageSectionFragmentNew2 extends CommonSectionFragment implements View.OnClickListener {

    /**
     * Created in onCreate with the shared handler, so its new-push-message result comes back as a
     * MSG_NEW_PUSH_MSG message in handleFragmentMessage. onPause, onDestroyView and the resume
     * hook forward to it.
     */
    private BizColumnFragmt bizFragmt = null;

    private BImageView mIconLogo;
    private BImageView mIconSingin;
    private View searchTitleView = null;
    private Toolbar mToolbar;
    private AppBarLayout appBarLayout = null;//标题栏
    private RelativeLayout mTabView;//tab_ll
    /**
     * Set on the first onResume so the popular-search hint is filled only once;
     * HotSearchResultEvent refreshes it after that.
     */
    private boolean hasResumed = false;
    /**
     * True between onPause and onResume; the guide runnables read it to save a retry tag instead
     * of showing an overlay on a page the user cannot see.
     */
    private boolean isPaused = false;
    private TextView search;
    private View logoView;
    private View msgStateView;
    private View columnOrderView;
    private View hotNewsTipView;
    /**
     * Cached by getCommColChannelView after the first successful scan of the visible list rows; it
     * is never cleared.
     */
    private CommColChannelView commColChannelView;

    /**
     * Clears the cached recommendation info and sends command 6 to the app manager whenever the
     * login or logout broadcast arrives, so recommendations follow the account change.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only these two actions are in the filter built by registerReciever, but the action
            // is checked again here.
            if ("com.elnenix.yangfan.broadcast.login.succ.result".equals(intent.getAction()) ||
                    "com.elnenix.yangfan.broadcast.loginout.succ.result".equals(intent.getAction())) {
                KLog.i();
                SPUtil.cleanAliRecommendInfo(getContext());
                YangFanAppManager.getInstance().startCommand(6);
            }
        }
    };

    //SP k-v 最近一次检查通知栏权限的日期num of day
    public static final String SP_ARG_LAST_NOTI_CHECK_DATE = "LAST_NOTI_CHECK_DATE";
    public static String KEY_HOTNEWS_TIP_SHOWED = "hotNewsTipShowed";

    /**
     * The two toolbar states used by searchBarFadeOut and searchBarFadeIn to call setExpanded only
     * on a real change, so a run of scroll events does not restart the app bar animation each
     * time.
     */
    private int TOOLBARLAYOUT_STATE_EXPANDED = 1;
    private int TOOLBARLAYOUT_STATE_COLLAPSED = 2;
    /**
     * Starts expanded, matching the app bar as first laid out.
     */
    private int toolbarLayoutState = TOOLBARLAYOUT_STATE_EXPANDED;

    //首页第一个页面，各个tab初始化第一次出现到首页一个普通数据页时最后一个item的position
    private Map<String, Integer> FirstPageLastPosition = new HashMap<>();

    //列表滑动超过该距离时收起或展开搜索栏
    private final int DIFF_Y_VALUE = 80;
    /**
     * Set by the host; it is told true once the current tab has scrolled past its first screen and
     * false on a tab click or reselect.
     */
    private OnDataScrollOnePageListener onDataScrollOnePageListener = null;

    /**
     * Whichever list last sent a scroll callback; its tag holds the tab index (as a string) that
     * was current at that moment, and isRecyclerViewTop relies on that tag.
     */
    private RecyclerView mRecyclerView = null;

    public HomePageSectionFragmentNew2() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        bizFragmt = new BizColumnFragmt(mHandler);
        // Registered on the activity here and unregistered in onDestroy.
        registerReciever();

        // The observer lets updateSkin re-apply the title theme when the skin changes; it is
        // removed in onDestroy.
        SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Waits 200 ms after the view exists before the notification check so the dialog opens
        // over a laid-out page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNotiPermission();
            }
        }, 200);


        // Asks for the unread push-message count; a positive answer returns as MSG_NEW_PUSH_MSG
        // and shows the dot.
        if (null != bizFragmt) {
            bizFragmt.getNewPushMsgCount();
        }
    }

    @Override
    protected void onPreLoadColumns() {
        super.onPreLoadColumns();
    }

    /**
     * Uses the activity as the registration context, so onDestroy must unregister through the
     * activity as well.
     */
    private void registerReciever() {
        IntentFilter maIntentFilter = new IntentFilter();
        maIntentFilter.addAction("com.elnenix.yangfan.broadcast.login.succ.result");
        maIntentFilter.addAction("com.elnenix.yangfan.broadcast.loginout.succ.result");
        getActivity().registerReceiver(receiver, maIntentFilter);
    }

    @Override
    public void initView(View view) {
        KLog.d();
        initWidget(view);
    }

    /**
     * The superclass refresh runs only when the swipe-to-refresh layout is idle; otherwise the
     * request is just logged and dropped.
     */
    @Override
    public void refreshCurrentPage(boolean isUserClick, boolean isShowProgressDialog) {
        //对于首页推荐，如果正在执行swipeRefreshLayout的刷新操作，则不执行listview的下拉刷新操作
        if (!isSwipeRefreshing()) {
            super.refreshCurrentPage(isUserClick, isShowProgressDialog);
        } else
            KLog.d("首页SwipeRefreshLayout正在刷新...");
    }

    /**
     * Runs from initView: sets up the title bar, then the one-time hot news tip, then looks up the
     * corner ad view.
     */
    @SuppressLint("RestrictedApi")
    public void initWidget(View view) {
        KLog.d();
        initTitle(view);

        hotNewsTipView = view.findViewById(R.id.hot_news_tip);
        if (hotNewsTipView != null) {
            // The tip shows until it is tapped or the search bar first collapses; either one
            // stores true under KEY_HOTNEWS_TIP_SHOWED, so it does not show again.
            if (!(Boolean) SPUtil.get(getContext(), KEY_HOTNEWS_TIP_SHOWED, false)) {
                hotNewsTipView.setVisibility(View.VISIBLE);
                hotNewsTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hotNewsTipView.setVisibility(View.GONE);
                        SPUtil.put(getContext(), KEY_HOTNEWS_TIP_SHOWED, true);
                    }
                });
            }
        }

        // May be null if the layout lacks the view; every ad method checks for null before using
        // it.
        coreAdView = view.findViewById(R.id.coreAdView);
    }


    /**
     * Binds the title widgets and click targets, then hooks the app bar offset to the toolbar
     * colors, the tab strip colors and the status bar font. It then sizes the title under the
     * status bar and applies the theme.
     */
    private void initTitle(View view) {
        searchTitleView = view.findViewById(R.id.page_title_include);
        mIconLogo = view.findViewById(R.id.icon_logo);
        mIconSingin = view.findViewById(R.id.icon_singin);
        mToolbar = view.findViewById(R.id.tab_toolbar);
        appBarLayout = view.findViewById(R.id.appbar_layout);
        mTabView = view.findViewById(R.id.tab_ll);
        columnOrderView = view.findViewById(R.id.column_order_gradient);

        logoView = view.findViewById(R.id.left);
        logoView.setOnClickListener(this);
        view.findViewById(R.id.voice).setOnClickListener(this);
        view.findViewById(R.id.icon_singin).setOnClickListener(this);
        msgStateView = view.findViewById(R.id.my_notice_new);
        search = view.findViewById(R.id.search_txt);
        search.setOnClickListener(this);

        // The toolbar starts transparent with the app's default status bar font; the offset
        // listener below changes both as the bar collapses.
        resetImmersionBar(GalnefenApplication.getApp().getStatusBarIsDark());
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Runs on every app bar offset change; it returns early once the fragment is detached
        // because it needs a context for colors.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (getContext() == null)
                    return;
                // percent is the collapsed fraction: with a total scroll range of 200 px and an
                // offset of -50, percent is 50/200 = 0.25.
                Float percent = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                KLog.d(TAG, "percent is " + percent + " verticalOffset is " + verticalOffset + " appBarLayout.getTotalScrollRange() is " + appBarLayout.getTotalScrollRange());
                if (null != mToolbar) {
                    // Only the end states switch the menu-order gradient and status bar font:
                    // fully expanded restores the app default, fully collapsed forces dark text.
                    if (percent == 0) {
                        if (columnOrderView != null)
                            columnOrderView.setVisibility(View.VISIBLE);
                        resetImmersionBar(GalnefenApplication.getApp().getStatusBarIsDark());
                    } else if (percent == 1) {
                        if (columnOrderView != null)
                            columnOrderView.setVisibility(View.GONE);
                        resetImmersionBar(true);
                    }
                }

                // The toolbar takes tabbar_bg with alpha 255 * percent: at percent 0.25 that is
                // alpha 63, so it fades in as the bar collapses.
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(getContext().getResources().getColor(R.color.tabbar_bg));
                int alpha = (int) (255 * percent);
                colorDrawable.setAlpha(alpha);
                mToolbar.setBackgroundColor(colorDrawable.getColor());
                // blendARGB with ratio 1 - percent: at percent 0.25 the ratio is 0.75, giving a
                // color three quarters of the way from tabbar_bg to white; fully collapsed gives
                // plain tabbar_bg.
                int newColor = ColorUtils.blendARGB(ContextCompat.getColor(getContext(), R.color.tabbar_bg), ContextCompat.getColor(getContext(), R.color.white), 1 - percent);
                mTabView.setBackgroundColor(newColor);

                // A non-null tag means setTitleBgByTheme loaded a custom background image, which
                // must not be painted over with the blended color.
                if (searchTitleView.getTag() == null) {
                    searchTitleView.setBackgroundColor(newColor);
                }
            }
        });
        // The height must be fixed before the theme so the loaded background covers the full
        // title, status bar strip included.
        resetTitleHeight();
        setTitleBgByTheme();
    }

    /**
     * Grows the title by the status bar height and pads its content down by the same amount. For
     * example a 48 px title and a 24 px status bar give 72 px, with content starting 24 px down.
     */
    private void resetTitleHeight() {
        ViewGroup.LayoutParams params = searchTitleView.getLayoutParams();
        int titleLPaddingtop = (int) WindowUtil.getStatusBarHeight(mActivity);
        params.height = mActivity.getResources().getDimensionPixelOffset(R.dimen.page_title_height) + titleLPaddingtop;
        searchTitleView.setLayoutParams(params);
        searchTitleView.setPadding(0, titleLPaddingtop, 0, 0);
    }

    /**
     * 设置沉浸式样式
     *
     * @param isDarkFont true 状态栏字体颜色为黑色 false 状态栏字体颜色为白色
     */
    private void resetImmersionBar(boolean isDarkFont) {
        // Applied to this fragment through ImmersionBar; only the status bar font color changes.
        ImmersionBar.with(this).statusBarDarkFont(isDarkFont)
                .init();
    }

    /**
     * Styles "0" and "1" use a white title with bundled logo and hot news icons. Any other style
     * reads the "appStyleConf" JSON from shared preferences and loads each configured image from
     * its downloaded local file.
     */
    private void setTitleBgByTheme() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // 样式为0或者1时 设置颜色 否则设置图片样式
        if ("0".equals(AppApplication.getApp().getAppStyle()) || "1".equals(AppApplication.getApp().getAppStyle())) {
            searchTitleView.setBackgroundColor(getResources().getColor(R.color.white));
            mIconLogo.setImageResource(R.drawable.titlebar_logo);
            mIconSingin.setImageResource(R.drawable.hot_news);
            return;
        }

        // An empty config leaves the title as it is; with no config nothing here sets the tag, so
        // the offset listener keeps its current behavior.
        String styleData = (String) SPUtil.get(AppApplication.getApp(), "appStyleConf", "");
        KLog.d("styleData : " + styleData);
        if (!TextUtils.isEmpty(styleData)) {
            // fastjson maps the stored JSON onto CustomAppStyleBean.
            CustomAppStyleBean styleBean = JSON.parseObject(styleData, CustomAppStyleBean.class);

            if (styleBean != null) {
                if (searchTitleView != null) {
                    // The tag is "OK" only when a title background URL is set; the offset listener
                    // reads it to stop blending colors over that image.
                    searchTitleView.setTag(!TextUtils.isEmpty(styleBean.getTitleBgUrl()) ? "OK" : null);
                }
                if (!TextUtils.isEmpty(styleBean.getTitleBgUrl())) {
                    // Images are read only from the path the download manager gives for the URL;
                    // if the file is not there yet, the current image stays.
                    String filePath = NoHttpDownLoadManager.getDownloadFilePath(styleBean.getTitleBgUrl());
                    File file = new File(filePath);
                    // The background goes through a SimpleTarget because it is applied with
                    // setBackground instead of into an ImageView.
                    if (file.exists() && file.isFile()) {
                        Glide.with(AppApplication.getApp())
                                .load(filePath)
                                .priority(Priority.IMMEDIATE)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .dontAnimate()
                                .centerCrop()
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        searchTitleView.setBackground(resource);
                                    }
                                });
                    }
                }
                // The logo and hot news icons follow the same rule: load the local file into the
                // ImageView only if it exists.
                if (!TextUtils.isEmpty(styleBean.getTitleLogoUrl())) {
                    String filePath = NoHttpDownLoadManager.getDownloadFilePath(styleBean.getTitleLogoUrl());
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        Glide.with(AppApplication.getApp())
                                .load(filePath)
                                .priority(Priority.IMMEDIATE)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().centerCrop().into(mIconLogo);
                    }
                }
                // A missing or empty URL leaves the bundled hot news icon set earlier in place.
                if (!TextUtils.isEmpty(styleBean.getTitleNewUrl())) {
                    String filePath = NoHttpDownLoadManager.getDownloadFilePath(styleBean.getTitleNewUrl());
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        Glide.with(AppApplication.getApp())
                                .load(filePath)
                                .priority(Priority.IMMEDIATE)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().centerCrop().into(mIconSingin);
                    }
                }
            }
        }
    }

    /**
     * Called by the skin manager through the observer added in onCreate.
     */
    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        KLog.d();
        setTitleBgByTheme();
    }

    /**
     * 处理fragment内的message
     *
     * @param message msg
     */
    @Override
    protected void handleFragmentMessage(Message message) {
        super.handleFragmentMessage(message);

        switch (message.what) {
            // MSG_NEW_PUSH_MSG marks the new-message dot visible. It then offers the push guide, which
            // needs that dot to be visible.
            case BizColumnFragmt.MSG_NEW_PUSH_MSG: {
                if (null != msgStateView)
                    msgStateView.setVisibility(View.VISIBLE);

                showPushGuide();
                break;
            }
            default:
                break;
        }
    }

    /**
     * On becoming visible it re-applies the title theme. If the "isRepeat" preference is "false"
     * (the default is "true") and columns exist, it also re-applies the current tab's column
     * position.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.i(TAG, String.format("isVisibleToUser=%b", isVisibleToUser));

        KLog.d("isVisibleToUser:" + isVisibleToUser);

        if (isVisibleToUser) {
            setTitleBgByTheme();
            if (columnList != null) {
                // The flag is stored as a string, so only the exact text "false" takes this
                // branch.
                String isRepeat = (String) SPUtil.get(getContext(), "isRepeat", "true");
                if (TextUtils.equals(isRepeat, "false")) {
                    int position = getTabLayoutSelectedPosition();
                    changeColumnPosition(position);
                }
            }
        }

    }

    /***
     * 检查通知栏权限，未打开时展示弹窗提示去设置，每天只提示一次
     */
    private void checkNotiPermission() {
        // Shows the dialog only when the app's own push switch is on ("1", also the default),
        // system notifications are off, and no prompt has been shown on this day-of-year number.
        if (getActivity() == null) return;
        // A user who turned push off in the app is never prompted about system notifications.
        boolean isPushOn = "1".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH, "1"));
        if (!isPushOn) {
            return;
        }
        boolean isNotiOn = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        if (isNotiOn) {
            return;
        }
        //get day num of year
        Calendar instance = Calendar.getInstance();
        int dayNum = instance.get(Calendar.DAY_OF_YEAR);
        // -1 is the "never prompted" default, which never equals a real day-of-year (1 to 366).
        int dayNumSaved = (Integer) SPUtil.get(getActivity(), SP_ARG_LAST_NOTI_CHECK_DATE, -1);
        if (dayNum == dayNumSaved) {
            return;
        }

        if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            String tips = getActivity().getString(R.string.funds_psd_set_dialog_txt3);
            String setBtnStr = getActivity().getString(R.string.funds_psd_set_set);
            String cancelBtnStr = getActivity().getString(R.string.funds_psd_set_cancel);
            CommonDialog.showDialog(getActivity(), tips, setBtnStr, cancelBtnStr, new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    CommonUtil.goToNotificationSetting(getActivity());
                }
            });
            // The date is stored as soon as the dialog is shown, whichever button is pressed, so
            // the prompt comes back on the next day number at the earliest.
            SPUtil.put(getActivity(), SP_ARG_LAST_NOTI_CHECK_DATE, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        }
    }

    /**
     * fragment 隐藏或显示回调
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, the fragment refreshes the push count and retries any guide saved
        // while it was hidden or paused. It then re-applies the title theme.
        super.onHiddenChanged(hidden);
        KLog.i(TAG, String.format("hidden=%b", hidden));
        if (!hidden) {
            if (null != bizFragmt)
                bizFragmt.getNewPushMsgCount();

            if (GuidePageHelper.needRetryShow(GuideType.COLUMN_TAB_GUIDE))
                showSwipeUpGuide();

            if (GuidePageHelper.needRetryShow(GuideType.NEWPUSHMSG_GUIDE))
                showPushGuide();
            if (GuidePageHelper.needRetryShow(GuideType.SUBSCRIBECHANNEL_GUIDE)) {
                showComChnGuide(0);
            }

            setTitleBgByTheme();
        }
    }

    /**
     * Builds the search box hint from up to three popular keywords joined by " | ". For example
     * ["a", "b", "c", "d"] gives "a | b | c"; no data falls back to the plain search string.
     */
    private void showPopSearchHint() {
        //Set hot search words as search hint
        List<SearchRecordBean> searchRecordBeans = SearchHistoryDao.getDao().getPopSearchData();
        if (searchRecordBeans == null || searchRecordBeans.size() <= 0) {
            search.setText(R.string.search);
        } else {
            StringBuilder sb = new StringBuilder();
            if (searchRecordBeans.size() > 0) {
                String word1 = searchRecordBeans.get(0).getKeyword();
                sb.append(word1);
            }
            if (searchRecordBeans.size() > 1) {
                String word2 = searchRecordBeans.get(1).getKeyword();
                sb.append(" | ");
                sb.append(word2);
            }
            if (searchRecordBeans.size() > 2) {
                String word3 = searchRecordBeans.get(2).getKeyword();
                sb.append(" | ");
                sb.append(word3);
            }

            // If the keywords give an empty string, the previous text stays.
            if (!TextUtils.isEmpty(sb.toString()))
                search.setText(sb.toString());
        }
    }


    /**
     * Each resume refreshes the guides, the new-message dot, the ad and the title theme. It also
     * applies any tab navigation passed in the arguments.
     */
    @Override
    public void onResume() {
        super.onResume();
        KLog.d(TAG);
        isPaused = false;
        if (null != bizFragmt)
            bizFragmt.onFragmtResume();

        // The hint is filled only on the first resume; later updates come from
        // HotSearchResultEvent.
        if (!hasResumed) {
            hasResumed = true;
            showPopSearchHint();
        }
        // The column guide waits 500 ms so the common channel row can lay out, unless cached
        // channel data lets showComChnGuide use no delay.
        showComChnGuide(500);
        showPushGuide();

        showPushMsgPoint();
        showCoreAdView(false);
        setTitleBgByTheme();
        // NavigationMap, with or without NavigationMapId, selects a tab once; the keys are removed
        // after use so a later resume does not jump again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String map = bundle.getString("NavigationMap");
            String mapid = bundle.getString("NavigationMapId");
            if (!TextUtils.isEmpty(map)) {

                if (!TextUtils.isEmpty(mapid)) {
                    // When a column id is given, index ends up at the last column whose id
                    // matches, or 0 if none match or the list is empty.
                    int index = 0;
                    if (columnList != null && columnList.size() > 0) {
                        for (int i = 0; i < columnList.size(); i++) {
                            String columnId = columnList.get(i).getId();
                            if (TextUtils.equals(mapid, columnId)) {
                                index = i;
                            }
                        }
                    }
                    tabLayout.setCurrentTab(index);
                    getArguments().remove("NavigationMap");
                    getArguments().remove("NavigationMapId");
                } else {
                    // Without an id, NavigationMap itself must be the tab index as a decimal
                    // string.
                    int index = Integer.parseInt(map);
                    tabLayout.setCurrentTab(index);
                    getArguments().remove("NavigationMap");
                }
            }
        }
    }


    /**
     * isPaused is set after the superclass pause, so guide runnables that run after this point
     * save a retry instead of showing.
     */
    @Override
    public void onPause() {
        super.onPause();
        KLog.d(TAG);
        isPaused = true;
        bizFragmt.onFragmtPause();
    }

    /**
     * Releases the speech recognizer and the event bus subscription along with the view, because
     * both refer to the view and this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KLog.d();
        bizFragmt.onFragmtDestroyed();
        SpeechRecognizerHelper.getInstance().destroy();
        EventBusHelper.unRegisterEvent(this);
    }

    @Override
    public void onDestroy() {
        // Matches the activity-level registration in onCreate and runs before super.onDestroy.
        getActivity().unregisterReceiver(receiver);
        SkinCompatManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }


    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        super.onActivityResultNestedCompat(requestCode, resultCode, data);

    }


    /**
     * Installs a scroll listener on the channel adapter, replacing any earlier one, then
     * re-applies the current tab's column position. Any exception from that step is caught and
     * discarded.
     */
    @Override
    protected void onColumnLoadComplete() {
        super.onColumnLoadComplete();
        if (getChannelAdapter() != null) {
            // The listener is shared by the column lists, so each callback first records which
            // list and which tab it came from.
            getChannelAdapter().setRecyclerViewScrollLister(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Recording on a state change too keeps mRecyclerView current even before any
                    // pixel has moved.
                    mRecyclerView = recyclerView;
                    mRecyclerView.setTag("" + getTabLayoutSelectedPosition());
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    mRecyclerView = recyclerView;
                    mRecyclerView.setTag("" + getTabLayoutSelectedPosition());
                    // The adapter's lists are assumed to use a LinearLayoutManager; the cast needs
                    // that.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    // Only the first scroll of a tab stores its last visible row; later scrolls
                    // compare against that stored row.
                    initPageLastPosition(lastPosition);
                    int curLastPosition = getCurColumnFirstPageLastPosition();

                    if (curLastPosition != -1) {
                        // A tab counts as past its first screen when its first visible row lies
                        // beyond the stored last row, or is at least row 6. With a stored value of
                        // 4, first row 5 gives true, and so does row 6 whatever was stored.
                        boolean isScrolledOnePage = firstPosition > curLastPosition || firstPosition >= 6;
                        if (!isHidden()) {
                            if (null != onDataScrollOnePageListener)
                                onDataScrollOnePageListener.onDataScrollOnePage(isScrolledOnePage);
                        }
                    }

                    // A scroll step of 10 px or more down slides the ad out; 10 px or more up
                    // slides it back.
                    if (dy >= 10) {
                        coreAdViewCollapse();
                    }
                    if (dy <= -10) {
                        coreAdViewExpand();
                    }

                    // Collapse needs an 80 px step down while not at row 0, so small moves near
                    // the top never hide the search bar. Expanding needs an 80 px step up at any
                    // row.
                    if (firstPosition != 0 && dy >= DIFF_Y_VALUE) {
                        searchBarFadeOut();
                    } else if (dy <= -DIFF_Y_VALUE) {
                        searchBarFadeIn(300);
                    }
                }
            });
        }

        // Exceptions from changeColumnPosition are caught and discarded, so column loading still
        // completes.
        if (columnList != null) {
            try {
                changeColumnPosition(getTabLayoutSelectedPosition());

            } catch (Exception e) {
            }
        }
    }

    /**
     * Same scroll handling as onColumnLoadComplete, but installed only when the adapter has no
     * listener yet, so an existing one is kept.
     */
    @Override
    protected void onHomeColumnLoadComplete() {
        super.onHomeColumnLoadComplete();
        // Both the adapter and its current listener are checked, so this is a no-op once
        // onColumnLoadComplete has run.
        if (getChannelAdapter() != null && getChannelAdapter().getRecyclerViewScrollLister() == null) {
            getChannelAdapter().setRecyclerViewScrollLister(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    Log.e("TAG8899", "");
                    mRecyclerView = recyclerView;
                    mRecyclerView.setTag("" + getTabLayoutSelectedPosition());
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    Log.e("TAG8899", "--");
                    mRecyclerView = recyclerView;
                    mRecyclerView.setTag("" + getTabLayoutSelectedPosition());
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    initPageLastPosition(lastPosition);
                    int curLastPosition = getCurColumnFirstPageLastPosition();

                    if (curLastPosition != -1) {
                        boolean isScrolledOnePage = firstPosition > curLastPosition || firstPosition >= 6;
                        if (!isHidden()) {
                            if (null != onDataScrollOnePageListener)
                                onDataScrollOnePageListener.onDataScrollOnePage(isScrolledOnePage);
                        }
                    }
                    if (dy >= 10) {
                        coreAdViewCollapse();
                    }
                    if (dy <= -10) {
                        coreAdViewExpand();
                    }

                    if (firstPosition != 0 && dy >= DIFF_Y_VALUE) {
                        searchBarFadeOut();
                    } else if (dy <= -DIFF_Y_VALUE) {
                        searchBarFadeIn(300);
                    }
                }
            });
        }

    }


    /**
     * Returns 0 when the tab layout does not exist yet, so callers treat that as the first tab.
     */
    private int getTabLayoutSelectedPosition() {
        int positon = 0;
        if (tabLayout != null)
            positon = tabLayout.getCurrentTab();
        return positon;
    }

    /**
     * Keyed by tab index as a string; a key that is already present is never overwritten until
     * clearCurColumnFirstPageLastPosition removes it.
     */
    private void initPageLastPosition(int lastPosition) {
        String tabIndex = "" + getTabLayoutSelectedPosition();
        if (!FirstPageLastPosition.containsKey(tabIndex)) {
            FirstPageLastPosition.put(tabIndex, lastPosition);
            KLog.d("hahaa", "init cur column selectedColumnPosition " + tabIndex);
        }

    }

    /**
     * Returns -1 when the current tab has no stored value; the scroll listener then skips the page
     * check.
     */
    private int getCurColumnFirstPageLastPosition() {
        String tabIndex = "" + getTabLayoutSelectedPosition();
        if (FirstPageLastPosition.containsKey(tabIndex))
            return FirstPageLastPosition.get(tabIndex);
        return -1;
    }

    //清定位节点 当对应index界面 有下拉刷新时
    private void clearCurColumnFirstPageLastPosition() {
        // Called after a swipe refresh at the top of the list, so the next scroll records a fresh
        // first-screen boundary for the refreshed content.
        String tabIndex = "" + getTabLayoutSelectedPosition();
        if (FirstPageLastPosition.containsKey(tabIndex)) {
            FirstPageLastPosition.remove(tabIndex);
            KLog.d("hahaa", "clear cur column selectedColumnPosition " + tabIndex);
        }
    }

    /**
     * True only when the last scrolled list belongs to the current tab (its tag matches the tab
     * index) and its first visible row is 0.
     */
    private boolean isRecyclerViewTop() {
        boolean isTop = false;
        if (mRecyclerView != null && mRecyclerView.getTag().equals("" + getTabLayoutSelectedPosition())) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstPosition == 0)
                isTop = true;
        }
        return isTop;
    }

    /**
     * Jumps the last scrolled list to row 0 without animation and expands the search bar.
     */
    public void toTop() {
        if (mRecyclerView != null)
            mRecyclerView.scrollToPosition(0);
        searchBarFadeIn(50);
    }

    public OnDataScrollOnePageListener getOnDataScrollOnePageListener() {
        return onDataScrollOnePageListener;
    }

    public void setOnDataScrollOnePageListener(OnDataScrollOnePageListener onDataScrollOnePageListener) {
        this.onDataScrollOnePageListener = onDataScrollOnePageListener;
    }

    /**
     * The flag passed is true once the current tab has scrolled past its first screen; it is not
     * about reaching the last page.
     */
    public interface OnDataScrollOnePageListener {
        void onDataScrollOnePage(boolean isLastPage);
    }


    public interface OnRefreshListener {
        void onBeforeRefresh();
    }

    /**
     * Collapsing also hides the hot news tip for good by storing its shown flag.
     */
    private void searchBarFadeOut() {
        hotNewsTipView.setVisibility(View.GONE);
        SPUtil.put(getContext(), KEY_HOTNEWS_TIP_SHOWED, true);
        // Only a change of state calls setExpanded, so repeated large scrolls do not restart the
        // animation.
        if (toolbarLayoutState != TOOLBARLAYOUT_STATE_COLLAPSED) {
            toolbarLayoutState = TOOLBARLAYOUT_STATE_COLLAPSED;
            appBarLayout.setExpanded(false, true);
        }

    }


    /**
     * 浮动搜索lay显示
     */
    private void searchBarFadeIn(int time) {
        // Expands with animation only when the stored state says collapsed.
        if (toolbarLayoutState != TOOLBARLAYOUT_STATE_EXPANDED) {
            toolbarLayoutState = TOOLBARLAYOUT_STATE_EXPANDED;
            appBarLayout.setExpanded(true, true);
        }

    }

    /**
     * Set by the animator start and end callbacks; while it is true both slide methods return at
     * once, so a new slide never interrupts a running one.
     */
    private boolean inAnimating = false;
    private final int COREADVIEW_STATE_EXPANDED = 1;
    private final int COREADVIEW_STATE_COLLAPSED = 2;
    private final int DIFF_Y_COREADVIEW = 10;
    /**
     * The ad starts expanded, so the first slide must be a collapse unless showCoreAdView asks for
     * an expand on a new ad.
     */
    private int adViewState = COREADVIEW_STATE_EXPANDED;
    private ImageView coreAdView = null;

    /**
     * Does nothing unless the first tab is selected, the view exists, no slide is running and the
     * ad is collapsed.
     */
    private void coreAdViewExpand() {
        //当前不为首页显示
        if (!"0".equals("" + getTabLayoutSelectedPosition())) {
            return;
        }
        if (coreAdView == null)
            return;
        // The state changes before the animation starts, so a second call that arrives before
        // onAnimationStart still sees the new state and returns.
        if (inAnimating) {
            return;
        }
        if (adViewState == COREADVIEW_STATE_EXPANDED) {
            return;
        }
        adViewState = COREADVIEW_STATE_EXPANDED;
        // Slides from wherever the view sits back to translationX 0 over 200 ms.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(coreAdView, "translationX", coreAdView.getTranslationX(),
                0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                inAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                inAnimating = true;
            }
        });

        mAnimator.setDuration(200);
        mAnimator.start();
    }


    /**
     * Mirror of coreAdViewExpand: it only moves the ad when the first tab is selected and the ad
     * is expanded and idle.
     */
    private void coreAdViewCollapse() {
        //当前不为首页显示
        if (!"0".equals("" + getTabLayoutSelectedPosition())) {
            return;
        }
        if (coreAdView == null)
            return;
        if (inAnimating) {
            return;
        }
        if (adViewState == COREADVIEW_STATE_COLLAPSED) {
            return;
        }
        adViewState = COREADVIEW_STATE_COLLAPSED;
        // Always slides from 0 to 230 px on the X axis (off to the right for positive values) over
        // 200 ms.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(coreAdView, "translationX", 0,
                230);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                inAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                inAnimating = true;
            }
        });
        mAnimator.setDuration(200);
        mAnimator.start();
    }

    /**
     * The ad data belongs to the host activity, which must be a MainFragmentActivity for the cast;
     * it is null when detached or finishing.
     */
    private HomepageAdDetailBean getCoreAdBean() {
        if (null != getActivity()) {
            MainFragmentActivity mainFragmentActivity = (MainFragmentActivity) getActivity();
            if (null != mainFragmentActivity && !mainFragmentActivity.isFinishing()) {
                return mainFragmentActivity.getCoreAdBean();
            }
        }
        return null;
    }

    /**
     * Holds the sign of the last ad shown, so a repeated show of the same ad does not re-expand it
     * or log another impression.
     */
    private String curAdId = "";

    /**
     * Shows the ad only with data and either the first tab selected or showInFirstColumn set;
     * otherwise it hides the view.
     */
    private void showCoreAdView(boolean showInFirstColumn) {
        HomepageAdDetailBean data = getCoreAdBean();
        int index = getTabLayoutSelectedPosition();
        KLog.d("hahaa", "data!=null " + (data != null) + " curTabIndex:" + index + " inFirstColumn:" + showInFirstColumn);
        // 显示图片  状态跳转
        if (data != null && ("0".equals("" + index) || showInFirstColumn)) {
            // For example, a first call with sign "A" sees "" here, so it expands and logs; a
            // second call with "A" only reloads the image and click handler.
            boolean adIdRepeated = data.getSign().equals(curAdId);
            curAdId = data.getSign();
            if (coreAdView != null) {
                KLog.d("hahaa", "show coreADView");
                coreAdView.setVisibility(View.VISIBLE);
                // Glide loads the picture URL with a cross-fade each time, even for a repeated ad.
                Glide.with(getActivity())
                        .load(data.getPicUrl())
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(coreAdView);

                // A tap follows the ad's link and logs an ad click with its id, name and type.
                coreAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GotoActivityHelper.doLinkMsgRedirect(getActivity(), data.getActionType(),
                                data.getActionUrl(), data.getContentId(), data.getContentChannelId(), data.getChannelName(), "", null);
                        CollectBehaviorManager.getInstance().collectAdClickAction(data.getId(), data.getName(), "" + data.getType());
                    }
                });

                if (!adIdRepeated) {
                    coreAdViewExpand();
                    CollectBehaviorManager.getInstance().collectAdShowAction(data.getId(), data.getName(), "" + data.getType());
                }
            }
        } else {
            // 不显示图片
            if (coreAdView != null) {
                coreAdView.setVisibility(View.GONE);
            }
        }
    }

    /***
     * 红点显示
     */
    private void showPushMsgPoint() {
        // Any non-empty stored count shows the dot; tapping the logo clears both the value and the
        // dot.
        String key = SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_MSG_COUNT, "");
        if (!TextUtils.isEmpty(key)) {
            if (null != msgStateView)
                msgStateView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The voice button needs the record-audio permission and then the media permissions before
     * speech search starts; each step can prompt through PermissionHelper.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_singin:
                GotoActivityHelper.gotoHotNewsActivity(getContext());
                break;
            case R.id.left: {

                // Opening the push list marks messages read by making the dot invisible and
                // clearing the stored count.
                GotoActivityHelper.gotoRecommendPushActivity(getActivity());
                if (null != msgStateView)
                    msgStateView.setVisibility(View.INVISIBLE);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_MSG_COUNT, "");
                break;
            }
            case R.id.search_txt:
                KLog.i("点击 搜索 跳转");
                GotoActivityHelper.gotoChannelQueryActivity(getActivity());
                break;
            case R.id.voice:
                // XXPermissions reports whether the permission is already granted; if not, the
                // helper's popup asks, and only a positive callback continues.
                if (XXPermissions.isGranted(getActivity(), "android.permission.RECORD_AUDIO")) {
                    requestStorage();
                } else {
                    PermissionHelper.audioPop(getActivity(), new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean callback) {
                            if (callback) {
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

    /**
     * 申请存储权限
     */
    private void requestStorage() {
        // All three media permissions must be granted together; otherwise the storage popup
        // decides whether speech search starts.
        if (XXPermissions.isGranted(getActivity(), "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")) {
            startSpeechSearch();
        } else {
            PermissionHelper.storagePop(getActivity(), new PermissionHelper.Callback() {
                @Override
                public void callback(boolean callback) {
                    if (callback) {
                        startSpeechSearch();
                    }
                }
            });
        }
    }

    /**
     * 语音搜索
     */
    private void startSpeechSearch() {
        //悬浮窗暂停播放（不关）
        FloatViewManager.getInstance().pausePlay();
        //语音搜索功能
        SpeechRecognizerHelper.getInstance().initParam(getActivity());
        // A non-empty recognized phrase opens the search results page as a search-all query with
        // the phrase trimmed; an empty result does nothing.
        SpeechRecognizerHelper.getInstance().showRecognizerDialog(getActivity(), new SpeechRecognizerHelper.MyRecognizerDialogListener() {
            @Override
            public void onResult(String result) {
                //处理结果
                if (!TextUtils.isEmpty(result)) {
                    Intent i = new Intent(getActivity(), ChannelQueryResultActivity.class);
                    i.putExtra("channel_query_flag", ChannelQueryResultActivity.SearchType.SEARCH_ALL);
                    i.putExtra("channel_query_searchstr", result.trim());
                    startActivity(i);
                }

            }
        });
    }

    /**
     * Scans the list rows that are currently attached for the first ModuleCommChnViewHolder whose
     * view is a CommColChannelView. The result is cached, so later calls skip the scan.
     */
    private CommColChannelView getCommColChannelView() {
        if (commColChannelView == null && mRecyclerView != null) {
            if (mRecyclerView.getChildCount() > 0) {
                ModuleCommChnViewHolder commChnViewHolder;
                RecyclerView.ViewHolder childViewHolder;
                View curView = null;
                // Only rows attached at call time are seen; if the row is off screen the method
                // returns null and a later call scans again.
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    childViewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
                    if (childViewHolder != null && childViewHolder instanceof ModuleCommChnViewHolder) {
                        commChnViewHolder = (ModuleCommChnViewHolder) childViewHolder;
                        curView = commChnViewHolder.getCurView();
                        if (curView instanceof CommColChannelView) {
                            commColChannelView = (CommColChannelView) curView;
                            break;
                        }
                    }
                }
            }
        }
        return commColChannelView;
    }

    /**
     * Dispatches on the event tag; events with a null or empty tag are ignored.
     */
    @Override
    public void onEventMainThread(ComMsgEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getTag())) {
            KLog.i("Receive ComMsgEvent tag:" + event.getTag());
            // Channel data changes cancel a pending column guide and post it again at once;
            // without a channel view nothing is posted.
            if ("common.channel.data.changed".equals(event.getTag())) {
                CommColChannelView commChnView = getCommColChannelView();
                if (commChnView != null) {
                    commChnView.removeCallbacks(comChnGuideRunnable);
                    showComChnGuide(0);
                }
            } else if ("entry.notice.from.mainAct".equals(event.getTag())) {
                // A notice from the main activity cancels both pending guides so they do not show
                // over it.
                CommColChannelView commChnView = getCommColChannelView();
                if (commChnView != null) {
                    commChnView.removeCallbacks(comChnGuideRunnable);
                }
                if (null != logoView)
                    logoView.removeCallbacks(pushGuideRunnable);
            } else if ("common.channel.show.more.data.btn".equals(event.getTag())) {
                // 500 ms gives the more-channels button time to lay out, unless cached data lets
                // showComChnGuide drop the delay.
                showComChnGuide(500);
            } else if ("column.tab.title.onclick".equals(event.getTag())) {
                if (event.getData() != null) {
                    // A missing position stays -1, which skips the H5 and listener steps; -1 is
                    // not 0, so the ad is hidden too.
                    int selectedColumnPosition = event.getData().getInt("position", -1);

                    if (selectedColumnPosition != -1 && getChannelAdapter() != null) {
                        // H5 columns expand the search bar.
                        if (getChannelAdapter().isH5Column(selectedColumnPosition)) {
                            searchBarFadeIn(100);
                        }
                    }

                    if (selectedColumnPosition != -1 && null != onDataScrollOnePageListener) {
                        onDataScrollOnePageListener.onDataScrollOnePage(false);
                    }

                    // The ad only belongs on the first tab: other tabs hide it, and the first tab
                    // shows it again when the activity has ad data.
                    if (selectedColumnPosition != 0) {
                        if (coreAdView != null)
                            coreAdView.setVisibility(View.GONE);
                    } else {
                        //切换到首页时刷新首页广告
                        if (getCoreAdBean() != null) {
                            if (coreAdView != null)
                                showCoreAdView(true);
                        } else {
                            if (coreAdView != null)
                                coreAdView.setVisibility(View.GONE);
                        }
                    }
                }

            } else if ("column.tab.title.onclick.reselect".equals(event.getTag())) {
                //重选当前栏目时 不显示翻页
                if (null != onDataScrollOnePageListener) {
                    onDataScrollOnePageListener.onDataScrollOnePage(false);
                }
            } else if ("show.popscrenn.core.ads".equals(event.getTag())) {
                // Shows the ad with the normal first-tab rule.
                showCoreAdView(false);
            } else if ("common.channel.show.all".equals(event.getTag())) {
                // Opening all channels needs a logged-in user; checkLogin returning false ends the
                // handling here.
                if (!GotoActivityHelper.checkLogin(getActivity())) {
                    return;
                }
                GotoActivityHelper.gotoAllChannelActivity(getActivity());
            } else if ("common.menu_order".equals(event.getTag())) {
                if (columnList != null){
                    changeColumnPosition(getTabLayoutSelectedPosition());
                }
            }
        }
    }

    /**
     * Only completeType 1, while the fragment is visible and its current list is at the top,
     * expands the search bar and resets the stored first-screen boundary.
     */
    public void onEventMainThread(HomePageSwipeRefreshCompleteEvent eventObj) {
        KLog.i("Receive HomePageSwipeRefreshCompleteEvent");
        if (eventObj != null && eventObj.completeType == 1)
            if (!isHidden() && isRecyclerViewTop()) {
                searchBarFadeIn(50);
                clearCurColumnFirstPageLastPosition();
            }
    }

    /**
     * Reloads the common channel row if it can be found among the visible rows.
     */
    public void onEventMainThread(RefreshCommListEvent eventObj) {
        KLog.i("Receive RefreshCommListEvent");
        CommColChannelView commChnView = getCommColChannelView();
        if (commChnView != null) {
            commChnView.refreshViewList();
        }
    }

    /**
     * New popular search data rebuilds the search box hint.
     */
    public void onEventMainThread(HotSearchResultEvent eventObj) {
        KLog.d("Receive HotSearchResultEvent");
        if (eventObj == null) {
            return;
        }
        showPopSearchHint();
    }

    @Override
    protected boolean isManualRefreshEnabled() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.homepage_fragment_section;
    }

    @Override
    protected int getSectionTitle() {
        return R.id.tab_toolbar;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    protected int getMenuOrderLayoutId() {
        return R.id.iv_first_page_menu_order;
    }

    /**
     * Returns true so the superclass registers this fragment with the event bus; onDestroyView
     * unregisters it.
     */
    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /**
     * Posted on the common channel view: it points the subscribe guide at the more-channels
     * button. It needs that view, cached channel data and a button.
     */
    private Runnable comChnGuideRunnable = new Runnable() {
        @Override
        public void run() {
            CommColChannelView commChnView = getCommColChannelView();
            if (commChnView == null) {
                return;
            }
            //通栏列表为空则不显示引导页
            boolean comColDataAvailable = false;
            // The cached common channel list must be non-empty, or no guide is shown even when the
            // view exists.
            String jsonStr = CacheDao.getDao().getCache("key_get_common_channel_list", "comm_channel_params");
            if (!TextUtils.isEmpty(jsonStr)) {
                comColDataAvailable = true;
            }
            if (!comColDataAvailable)
                return;

            // The button's on-screen rectangle is captured when the runnable runs, so the
            // highlight matches the current layout.
            View moreChnBtn = commChnView.getMoreChnBtn();
            if (moreChnBtn != null) {
                List<Rect> rectList = new ArrayList<>();
                Rect rect = new Rect();
                moreChnBtn.getGlobalVisibleRect(rect);
                rectList.add(rect);

                // While hidden or paused, the guide is flagged for retry; onHiddenChanged replays
                // it when the fragment is shown.
                if (isHidden || isPaused) {
                    GuidePageHelper.saveNeedRetryShowTag(GuideType.SUBSCRIBECHANNEL_GUIDE);
                } else {
                    GuidePageHelper.showGuidePage(getContext(), GuideType.SUBSCRIBECHANNEL_GUIDE, rectList);
                }
            }
        }
    };
    /**
     * Posted on the logo view with a 300 ms delay; it highlights the logo for the new-push-message
     * guide, or saves a retry if the page is not visible.
     */
    private Runnable pushGuideRunnable = new Runnable() {
        @Override
        public void run() {
            List<Rect> rectList = new ArrayList<>();
            Rect rect = new Rect();
            // The logo's on-screen rectangle is read at run time, after the delay has let the
            // layout settle.
            logoView.getGlobalVisibleRect(rect);
            rectList.add(rect);

            if (isHidden || isPaused) {
                GuidePageHelper.saveNeedRetryShowTag(GuideType.NEWPUSHMSG_GUIDE);
            } else {
                GuidePageHelper.showGuidePage(getContext(), GuideType.NEWPUSHMSG_GUIDE, rectList);
            }
        }
    };

    @Override
    protected long getColumnLoadDelayTime() {
        return 200;
    }

    /**
     * 显示通栏菜单引导
     */
    private boolean showComChnGuide(long delay) {
        // Returns false only when the guide is no longer needed; otherwise true, even if the
        // channel view is not found and nothing gets posted.
        if (!GuidePageHelper.needShow(GuideType.SUBSCRIBECHANNEL_GUIDE)) {
            return false;
        }
        boolean comColDataAvailable = false;
        String jsonStr = CacheDao.getDao().getCache("key_get_common_channel_list", "comm_channel_params");
        if (!TextUtils.isEmpty(jsonStr)) {
            comColDataAvailable = true;
        }
        // Cached channel data overrides the requested delay with 0.
        if (comColDataAvailable) {
            delay = 0;
        }

        CommColChannelView commChnView = getCommColChannelView();
        // Posting on the view ties the runnable to that view, which is why the event handler can
        // cancel it with removeCallbacks.
        if (commChnView != null) {
            commChnView.postDelayed(comChnGuideRunnable, delay);
        }
        return true;
    }

    /**
     * 显示新消息推送引导
     */
    private void showPushGuide() {
        // Runs only while the new-message dot is visible, since the guide points at the logo that
        // carries it.
        if (msgStateView != null && msgStateView.getVisibility() == View.VISIBLE) {
            if (!GuidePageHelper.needShow(GuideType.NEWPUSHMSG_GUIDE))
                return;
            logoView.postDelayed(pushGuideRunnable, 300);
        }

    }

    /**
     * 显示栏目tab引导
     */
    private void showSwipeUpGuide() {
        // Waits for the tab layout's next layout pass through post, so the tab views have real
        // positions.
        if (!GuidePageHelper.needShow(GuideType.COLUMN_TAB_GUIDE)) {
            return;
        }

        // The first highlight spans the whole tab strip, not just tab 0.
        tabLayout.post(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                List<Rect> rectList = new ArrayList<>();
                View tabView = tabLayout.getTabView(0);
                if (tabView != null) {
                    Rect rect = new Rect();
                    tabView.getGlobalVisibleRect(rect);

                    KLog.i("mlk", "raw Rect left:" + rect.left + " top:" + rect.top
                            + " right:" + rect.right + " bottom:" + rect.bottom);

                    // The strip rectangle is rebuilt from dimensions. For example a 1080 px
                    // screen, 30 px padding, a 130 px title, a 60 px status bar and a 100 px tab
                    // height give left 21, top 190, right 1059, bottom 290.
                    int screenW = CommonUtil.getDeviceSize(getContext()).x;
                    int leftPadding = getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr);

                    int titleH = getResources().getDimensionPixelSize(R.dimen.page_title_height);
                    if (searchTitleView != null) {
                        // A title set to GONE contributes no height, so the strip rectangle moves
                        // up to just below the status bar.
                        if (searchTitleView.getVisibility() == View.GONE) {
                            titleH = 0;
                        }
                    }
                    int tabH = getResources().getDimensionPixelSize(R.dimen.column_tab_title_height);
                    int statusBarH = CommonUtil.getStatusBarHeight(getContext());
                    // The guide's horizontal inset is 9 px less than the content padding, so the
                    // highlight extends slightly past the tab content on both sides.
                    int guideLeftPadding = leftPadding - 9;

                    rect.left = guideLeftPadding;
                    rect.top = titleH + statusBarH;
                    rect.right = screenW - guideLeftPadding;
                    rect.bottom = rect.top + tabH;

                    KLog.i("mlk", "statusBarH:" + statusBarH);
                    KLog.i("mlk", "adjust Rect left:" + rect.left + " top:" + rect.top
                            + " right:" + rect.right + " bottom:" + rect.bottom);

                    rectList.add(rect);
                }

                // When the recommended column is the second tab, that tab gets its own raw
                // on-screen rectangle as a second highlight.
                if (isRcmColAtSecondTab()) {
                    View secondTabView = tabLayout.getTabView(1);
                    if (secondTabView != null) {
                        Rect secondRect = new Rect();
                        secondTabView.getGlobalVisibleRect(secondRect);
                        rectList.add(secondRect);
                    }
                }

                // As with the other guides, a hidden or paused page stores a retry tag instead of
                // showing the overlay.
                if (isHidden || isPaused) {
                    GuidePageHelper.saveNeedRetryShowTag(GuideType.COLUMN_TAB_GUIDE);
                } else {
                    GuidePageHelper.showGuidePage(getContext(), GuideType.COLUMN_TAB_GUIDE, rectList);
                }
            }
        });
    }

}
