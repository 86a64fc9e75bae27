/*
 * Hosts the app's main screen: a bottom bar of up to four configured section tabs with an empty
 * middle slot, and a fragment container. Each tab's fragment is added once and then hidden or
 * shown in one transaction per switch. onCreate wires the satellite plus menu and builds the
 * BizMainFragmentAct helper, whose handler messages come back through handleActMessage; the first
 * onResume queues initPage, which builds the tabs from SectionDao and selects the starting one.
 * The sectionList, sectionTypeMap and bottomTabViewTagIdMap filled there are read afterwards by
 * selectTab, the go-to-top logic, skin restyling and the pop-up ad shown on the home tab. Menu
 * items open posting features gated by login, phone binding and a chain of permission prompts; the
 * last of these ends in the video recorder, whose result opens the contribution editor.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.satellitemenu.SatelliteMenu;
import com.galnefen.android.satellitemenu.SatelliteMenuItem;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.manager.VideoViewManager;
import com.nornezo.circle.ui.main.wxcircle.fragment.MyInterestCircleFgm;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomTabView;
import com.elnenix.yangfan.component.MusicNotify;
import com.elnenix.yangfan.component.WifiDialog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.funcguide.GuidePageHelper;
import com.elnenix.yangfan.funcguide.GuideType;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.BootAdsContentBean;
import com.elnenix.yangfan.http.bean.BottomBtnStyleBean;
import com.elnenix.yangfan.http.bean.CustomAppStyleBean;
import com.elnenix.yangfan.http.bean.HomepageAdDetailBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.module.ListModuleFragment;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.task.GetMyNoticeListManager;
import com.elnenix.yangfan.task.StepCounterTask;
import com.elnenix.yangfan.ui.biz.BizMainFragmentAct;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.version.NewVersionDialog;
import com.elnenix.yangfan.version.NewVersionDialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dev.hi_library.aliyunvideo.AliyunVideoRecorder;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

/**
 * Skin changes arrive through SkinObserver and simply rerun the bottom bar styling. mHandler,
 * showToast, TAG and the handleActMessage hook are not declared here and come from BaseActivity.
 */
public class MainFragmentActivity extends BaseActivity implements SkinObserver {

    /**
     * Created in onCreate with this activity's handler, so whatever it posts is handled in
     * handleActMessage; it also keeps the id of the selected tab, which tab clicks compare
     * against. Most lifecycle methods use it without a null check, so it must exist before the
     * first onResume.
     */
    private BizMainFragmentAct biz = null;
    //Activity是否show出来
    private boolean isActShow = false;
    /**
     * Lets initPage run only on the first onResume; initPage appends views to bottomView and
     * entries to the maps, so a second run would add a second set of tabs.
     */
    private boolean hasResumed = false;

    /**
     * Null until initPage runs. Afterwards it holds at most four sections from SectionDao plus a
     * placeholder of type 3 inserted in the middle, and index 0 is the default tab when no tag is
     * requested.
     */
    private List<SectionEntity> sectionList = null;
    /**
     * Maps a section id to its section type, filled only for real tabs and never for the
     * placeholder; selectTab picks the fragment class from it and gives up when an id is missing.
     */
    private Map<String, Integer> sectionTypeMap = new HashMap<>();
    /**
     * Maps a section id to its tab view. As a HashMap its iteration order is not the bar order, so
     * the loops over it only match ids and never rely on position.
     */
    private Map<String, BottomTabView> bottomTabViewTagIdMap = new HashMap<>();

    /**
     * Checked before the home page fragment is instantiated; when non-null, this instance is added
     * instead of a new one.
     */
    Fragment homePageFragment = null;

    public static final String MOBILE_TXT = "mobile_txt";

    /**
     * Set at the end of onCreate and cleared in onDestroy; being public and static, other classes
     * can read it to tell whether the main screen has been created and not yet destroyed.
     */
    public static boolean INIT_FLAG = false;
    /**
     * tabindicator节点：tagName
     */
    public static String TAB_INDICATOR_TAGNAME = "MainFragmentActivity.indicator.tagName";
    /**
     * tabindicator节点：subPos
     */
    public static String TAB_INDICATOR_SUB_POS = "MainFragmentActivity.indicator.subPos";
    /**
     * 标识是否由引导页跳入主页
     */
    private String isFromGuide = "";

    //上次按返回键的timestamp
    private long lastPressBackKeyTime = 0;
    // 默认为2秒
    private long IntervalTime = 2000;

    /**
     * 绑定手机号时
     */
    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;

    /**
     * 主页标识
     */
    private String HomePageSectionId = "";
    /**
     * Mirrors whether the home tab currently shows the go-to-top look; updateGoTopIcon returns at
     * once when asked for the state this already records.
     */
    private boolean topIconShowed = false;
    /**
     * Horizontal container that initPage fills, in sectionList order, with one child per entry,
     * the placeholder included.
     */
    private LinearLayout bottomView;

    /**
     * Looked up lazily in initAdView when the first pop-up ad is shown, so code that may run
     * earlier has to check adRootView for null.
     */
    private View adRootView = null;
    private ImageView adImageView = null;
    private View closeView = null;
    /**
     * Preference keys holding the sign of the pop-up ad that was last opened, last closed by hand,
     * and last shown; showPopAdView compares the current ad's sign with the first two to keep that
     * ad from coming back.
     */
    private final String KEY_CLICK_DETAIL_AD_ID = "click_detail_ad_id";
    private final String KEY_MANUAL_CLOSE_AD_ID = "manual_closed_ad_id";
    private final String KEY_SHOWED_AD_ID = "showed_ad_id";

    /**
     * The middle plus menu. Its items are added by initInteractive, either when the menu asks for
     * data through its callback or by the ten second fallback queued in initPage, whichever comes
     * first.
     */
    private SatelliteMenu interactiveMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d("[性能监控] ==> " + " MainFragmentActivity onCreate ");
        setContentView(R.layout.main_fragment_container_layout);

        // Keeps the stored device IP under "ipAddressGet" current: the address is looked up in
        // both branches and written when nothing was stored or when it differs from the stored
        // value, so an unchanged address causes no write.
        String ip = (String) SPUtil.get(AppApplication.getApp().getApplicationContext(), "ipAddressGet", "");
        if (TextUtils.isEmpty(ip)) {
            String ipAddress = ToolPhoneInfo.getIPAddress(AppApplication.getApp().getApplicationContext());
            SPUtil.put(AppApplication.getApp().getApplicationContext(), "ipAddressGet", ipAddress);
        } else {
            String ipAddress = ToolPhoneInfo.getIPAddress(AppApplication.getApp().getApplicationContext());
            if (!TextUtils.equals(ipAddress, ip)) {
                SPUtil.put(AppApplication.getApp().getApplicationContext(), "ipAddressGet", ipAddress);
            }
        }

        SettingDao.getDao().getKeyValue(ConfigType.KEY_TOUTIAO_COLUMNID,"");
        // Set when the splash screen passes on a tapped boot ad. The cast assumes the extra is a
        // BootAdsContentBean and would throw for any other Serializable; the redirect starts
        // before the rest of this screen is set up.
        Serializable ser = getIntent().getSerializableExtra("paramObj");
        if (null != ser) {
            //启动界面点击广告，处理消息链接跳转
            KLog.d("启动界面点击广告，处理消息链接跳转");
            BootAdsContentBean adsFromSplash = (BootAdsContentBean) ser;
            GotoActivityHelper.doLinkMsgRedirect(this, adsFromSplash.getActionType(), adsFromSplash.getActionUrl(),
                    adsFromSplash.getContentId(),
                    adsFromSplash.getChannelId(), adsFromSplash.getChannelName(), "",
                    new ShareDataBean(adsFromSplash.getShareTitle(), adsFromSplash.getShareContent(), adsFromSplash.getShareUrl(),
                            adsFromSplash.getShareImg(), adsFromSplash.getShareBigImg(), adsFromSplash.getChannelId(), adsFromSplash.getContentId()));
        }

        interactiveMenu = ((SatelliteMenu) findViewById(R.id.menu_interactive));
        // prepareData is the lazy path that fills the menu items the first time the menu needs
        // them; the other path is the delayed check in initPage.
        interactiveMenu.setCallback(new SatelliteMenu.Callback() {
            @Override
            public boolean prepareData() {
                initInteractive();
                return true;
            }
        });

        // From here on, each skin switch calls updateSkin, which restyles the bottom bar.
        SkinCompatManager.getInstance().addObserver(this);
        initAppData();

        // Must be assigned here, before the first onResume queues initPage, which appends the tab
        // views to it.
        bottomView = findViewById(R.id.bottom_line);

        // The helper gets this activity's handler so its results reach handleActMessage; it has to
        // be built here because onResume calls its showDialog and onActivityResume.
        biz = new BizMainFragmentAct(mHandler, this);
        biz.onActivityCreate();
        // Clears the no-WiFi upload hint preference on every creation; doExit clears it again when
        // the user leaves with the back key.
        SPUtil.put(AppApplication.getApp(), "nowifi_upload_hint", "");
        KLog.d("[性能监控] ==> " + " MainFragmentActivity onCreate end");
        // Set only after all the setup above has run, so a reader of the flag never sees a
        // half-built screen marked as ready.
        INIT_FLAG = true;
    }

    /**
     * Both requests go through the YangFanAppManager singleton, which takes a numeric command;
     * they are sent from onCreate before the helper exists.
     */
    private void initAppData() {
        ///从服务器上获取启动界面、引导页图片
        YangFanAppManager.getInstance().startCommand(4);
        ///从服务器上读取引导页、启动界面的数据信息
        YangFanAppManager.getInstance().startCommand(9);
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Messages can still arrive after finish(); returning here keeps dialogs and views of a
        // closing screen untouched.
        if(isFinishing()) {
            return;
        }
        switch (msg.what) {
            case HANDLER_MSG_ALI_RECORD_UPDATE:
                Bundle bdl = msg.getData();
                if (null != bdl) {
                    bdl.getInt("businessType", 0);
                    bdl.getInt("resultNumber", 0);
                }
                break;
            // Raised by the helper; the dialog reads its text and its force flag from SettingDao.
            case BizMainFragmentAct.HANDLER_MSG_SHOW_NEW_VERSION_DIALOG:
                displayNewVersionDialog();
                break;
            // Lets the helper close the main screen.
            case BizMainFragmentAct.HANDLER_MSG_CLOSE_MAIN_PAGE:
                finish();
                break;
            // The helper's dialog is shown only while this screen is in front; if the data arrives
            // while paused, the showDialog call in onResume covers it later.
            case BizMainFragmentAct.LOAD_DATA_SUCCESS:
                if (isActShow) {
                    biz.showDialog();
                }
                break;
            // 关闭弹窗广告
            case BizMainFragmentAct.MSG_AUTO_CLOSE_POP_AD:
                // The ad views exist only after initAdView has run once, so a timer message with
                // no ad ever shown does nothing.
                if(adRootView != null) {
                    adRootView.setVisibility(View.GONE);
                }
                break;
        }

    }


    /*阿里推荐视频的个数*/
    private void showALiRecommendNum(int recommendatinNum) {
        // Sets the badge count on the tab of the first entry of sectionList. Nothing happens
        // before initPage, or when that entry has no tab view, as with the placeholder, which has
        // no map entry.
        if(null != sectionList && sectionList.size() > 0) {
            SectionEntity shortvideo = sectionList.get(0);
            BottomTabView bottomTabView = bottomTabViewTagIdMap.get(shortvideo.getId());
            if(null != bottomTabView) {
                bottomTabView.getTabImage().setMessageNumber(recommendatinNum);
            }
        }
    }
    /* 在类型为5的栏目Tab上显示红点 */
    private void showRedPointMark(boolean hadShowRedPointMark) {
        // Every section of type 5 gets the mark, not just the first one; sections without a tab
        // view are skipped. The flag comes from MyNoticeDao.hasNewArrival on each new message
        // event.
        if(null != sectionList && sectionList.size() != 0) {
            for(SectionEntity sectionEntity : sectionList) {
                if(5 == sectionEntity.getType()) {
                    BottomTabView bottomTabView = bottomTabViewTagIdMap.get(sectionEntity.getId());
                    if(null != bottomTabView) {
                        bottomTabView.getTabImage().setRedPoint(hadShowRedPointMark);
                    }
                }
            }
        }
    }
    /**获取从分类跳转过来的信息*/
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d("begin");
        // Replacing the stored intent makes later getIntent calls read the new tab extras,
        // including the one in initPage if that has not run yet.
        setIntent(intent);
        String tagName = getIntent().getStringExtra(TAB_INDICATOR_TAGNAME);
        // -1 stands for no sub position; selectTab passes a sub position on only when it is 0 or
        // more.
        int subPos = getIntent().getIntExtra(TAB_INDICATOR_SUB_POS, -1);
        String isFromGuide = getIntent().getStringExtra("NavigationMap");
        // Only the value "1" counts as a jump from the navigation map. It is copied into the
        // field, which nothing here resets, so later tab switches keep treating subPos as a
        // navigation target; the three-argument overload is used to pass the module id as well.
        if (TextUtils.equals("1", isFromGuide)) {
            this.isFromGuide = isFromGuide;
            String moduleId = getIntent().getStringExtra("NavigationMapModuleId");
            selectTab(tagName, subPos, moduleId);
        } else {
            selectTab(tagName, subPos);
        }
        KLog.d("tagName=" + tagName + " | subPos=" + subPos);
        KLog.d("end");
    }

    @Override
    protected boolean isFragmentAchieveBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the pause that onDestroy applies to Glide requests on the application context, so
        // images load again when the screen comes back.
        Glide.with(AppApplication.getApp().getApplicationContext()).resumeRequests();
        XingeNoticeClickActivity.dealDelayXGInforList(this);
        /** 清除后台音乐播放的通知栏 */
        MusicNotify.removePlayingNotify();
        // Set before the finishing check, so it is true even on a resume that returns early.
        isActShow = true;// true需要展示出来
        KLog.d("[性能监控] ==> " + " MainFragmentActivity onResume ");
        if (isFinishing()) {
            KLog.d("MainFragmentActivity: super.onResume() " + "isFinishing()==true");
            return;
        }
        // First resume only; see hasResumed. Later resumes skip straight to the dialog and the
        // restyle.
        if (!hasResumed) {
            hasResumed = true;
            initPage();

        }

        // The helper's dialog is offered on every resume, not only after a fresh data load, and
        // command 7 is sent each time. On the first resume the restyle below finds no tabs yet,
        // because initPage's work is only queued; initPage restyles again once it has built them.
        biz.showDialog();
        biz.onActivityResume();
        YangFanAppManager.getInstance().startCommand(7);
        KLog.d("[性能监控] ==> " + " MainFragmentActivity onResume end ");
        //更新底部图标，文字
        refreshBottomBtnByStyle();

    }

    private void initPage() {
        // Posted to the handler rather than run inline, so the tabs are built after onResume has
        // returned.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                KLog.d("[性能监控] ==> initPage begin");
                sectionList = SectionDao.getDao().getMainPartsEntities();
                // An empty or missing section list ends the screen with a toast, since there would
                // be no tab to show.
                if (null != sectionList && sectionList.size() > 0) {
                    // The bar holds at most four real tabs, so only the first four sections are
                    // kept.
                    if (sectionList.size() > 4) {
                        sectionList = sectionList.subList(0, 4);
                    }
                    //中间加号占位
                    SectionEntity fabModule = new SectionEntity();
                    // The placeholder goes at index size / 2: with four sections it lands at index
                    // 2, leaving two tabs on each side; with three it lands at index 1, and with
                    // one at index 0.
                    fabModule.setType(3);
                    sectionList.add(sectionList.size() / 2, fabModule);

                  //初始化小菜单操作，如果在规定时间内不初始化则在此操作
                    interactiveMenu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After ten seconds the items are added only if prepareData has not
                            // done so already, so they are never added twice.
                            if(interactiveMenu.getMenuCount() <= 0){
                                initInteractive();
                            }
                        }
                    },10000);

                    // Shared by all real tabs; width 0 with weight 1, which the placeholder's own
                    // parameters repeat, gives every child of the bar an equal share of the width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

                    for (final SectionEntity entity : sectionList) {
                        // The placeholder becomes an empty padded RelativeLayout that only takes
                        // up its share of the bar; it gets no tab view, no type entry and no click
                        // listener.
                        if (entity.getType() == 3) {
                            LinearLayout.LayoutParams fabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                            fabParams.gravity = Gravity.CENTER;
                            RelativeLayout fabDapper = new RelativeLayout(MainFragmentActivity.this);
                            fabDapper.setLayoutParams(fabParams);
                            fabDapper.setPadding(0, getResources().getDimensionPixelSize(R.dimen.main_bottom_top_padding),
                                    0, getResources().getDimensionPixelSize(R.dimen.main_bottom_bottom_padding));
                            bottomView.addView(fabDapper);
                        } else {
                            sectionTypeMap.put(entity.getId(), entity.getType());
                            BottomTabView bottomTabView = new BottomTabView(MainFragmentActivity.this);
                            // Picks the built-in pressed and normal icons by section type; type 1
                            // also records which section is the home page, which the go-to-top
                            // logic depends on.
                            switch (entity.getType()) {
                                case 1:
                                    HomePageSectionId = entity.getId();
                                    bottomTabView.getTabImage().setIconResource(R.drawable.bottom_homepage_press, R.drawable.bottom_homepage_normal);
                                    break;
                                case 2:
                                case 6:
                                case 8:
                                    // Types 2, 6 and 8 share a case; the icon is chosen by
                                    // comparing the section name with two fixed labels, and any
                                    // other name gets the channel icon.
                                    if (TextUtils.equals("视频", entity.getName())) {
                                        bottomTabView.getTabImage().setIconResource(R.drawable.bottom_video_press, R.drawable.bottom_video_normal);

                                    } else if (TextUtils.equals("商城", entity.getName())) {
                                        bottomTabView.getTabImage().setIconResource(R.drawable.bottom_mall_press, R.drawable.bottom_mall_normal);

                                    } else {
                                        bottomTabView.getTabImage().setIconResource(R.drawable.bottom_channel_press, R.drawable.bottom_channel_normal);

                                    }
                                    break;
                                case 4:
                                    bottomTabView.getTabImage().setIconResource(R.drawable.bottom_life_press, R.drawable.bottom_life_normal);
                                    break;
                                case 5:
                                    bottomTabView.getTabImage().setIconResource(R.drawable.bottom_me_press, R.drawable.bottom_me_normal);
                                    break;
                                case 10:
                                    bottomTabView.getTabImage().setIconResource(R.drawable.bottom_me_press, R.drawable.bottom_me_normal);
                                    break;
                                default:
                                    break;
                            }

                            String imgIconPress = entity.getIconPress();
                            String imgIcon = entity.getIcon();
                            // The local paths of the configured icon downloads are handed to the
                            // tab image as well; which of these and the built-in resources gets
                            // drawn is decided by that view.
                            bottomTabView.getTabImage().setIconUrl(NoHttpDownLoadManager.getDownloadFilePath(imgIconPress), NoHttpDownLoadManager.getDownloadFilePath(imgIcon));
                            bottomTabView.setTagId(entity.getId());
                            bottomTabView.getTabTextView().setText(entity.getName());

                            bottomTabView.setLayoutParams(params);
                            bottomView.addView(bottomTabView);

                            // Tapping the selected tab refreshes it in place, while tapping any
                            // other tab switches to it. The comparison calls equals on the
                            // helper's current tag, which the selectTab call below this loop sets
                            // before the user can tap.
                            bottomTabView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BottomTabView tabView = (BottomTabView) v;

                                    if (biz.getCurrentTag().equals(tabView.getTagId())) {
                                        refreshCurrentPage(biz.getCurrentTag());
                                    } else {
                                        selectTab(tabView.getTagId());
                                    }
                                }
                            });
                            bottomTabViewTagIdMap.put(entity.getId(), bottomTabView);

                        }

                    }
                    // Restyles now that the tabs exist, then selects the tab named in the launch
                    // intent; with no tag extra, selectTab falls back to the first section.
                    refreshBottomBtnByStyle();
                    String tagName = getIntent().getStringExtra(TAB_INDICATOR_TAGNAME);
                    int subPos = getIntent().getIntExtra(TAB_INDICATOR_SUB_POS, -1);
                    selectTab(tagName, subPos);

                    KLog.d("Tab数据初始化完成后开始执行引导页检查");
                    // Runs only after the tabs are added, since the guide measures their positions
                    // on screen.
                    showMainPageGuide();

                    KLog.d("[性能监控] ==> initPage end");
                } else {
                    KLog.d("进入主界面，暂无配置数据的场合，退出应用，提示重新进入");
                    showToast("数据加载失败，请重新打开应用");
                    // Closing is the only way out here, because nothing else on this screen can
                    // work without sections.
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes later LOAD_DATA_SUCCESS messages skip the helper's dialog until the next onResume.
        isActShow = false;
        KLog.d();
        biz.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.d();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.d();
        // Pauses requests on the application context, which affects every Glide request tied to it
        // and not only this screen's; onResume resumes them.
        Glide.with(AppApplication.getApp().getApplicationContext()).pauseRequests();
        biz.onActivityDestory();
        // Cleared here so readers of the flag stop treating the screen as alive.
        INIT_FLAG = false;
    }

    /**
     * 不调用父类实现，不保存实例状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The order matters: a video player that takes the back key goes first, then an open
            // plus menu is closed, and only after that does the two-press exit run.
            if (VideoViewManager.instance().onBackPressed()) {
                return true;
            }
            /*首先 干掉菜单的逻辑*/
            if(interactiveMenu != null && interactiveMenu.isExpand()){
                interactiveMenu.close();
                return true;
            }
            // A stored 0 means there was no recent press, so this press only arms the timer and
            // shows the hint.
            if (0 == lastPressBackKeyTime) {
                lastPressBackKeyTime = System.currentTimeMillis();
                showToast(getString(R.string.back_btn_twice));
                KLog.d("Toast:再按一次退出");
                return true;
            }
            // With the 2000 ms window, a second press 1500 ms after the first exits, while one
            // 2500 ms later restarts the window and shows the hint again. The time is reset to 0
            // before exiting.
            if ((System.currentTimeMillis() - lastPressBackKeyTime) > IntervalTime) {

                lastPressBackKeyTime = System.currentTimeMillis();
                showToast(getString(R.string.back_btn_twice));
                KLog.d("Toast:再按一次退出");

            } else {
                lastPressBackKeyTime = 0;
                doExit();
            }
            return true;
        }

        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /***
     * 连按两次返回键，退出应用
     *
     */
    private void doExit() {

        // Resets shared state before leaving: the WiFi dialog flag, the upload hint, the hot news
        // tip marked as shown, the floating player closed, command 6 sent through
        // clearAliGetRecordInfo, and the helper's current tag emptied.
        WifiDialog.setIsShowed(false);
        //清除WiFi上传提醒
        SPUtil.put(AppApplication.getApp(), "nowifi_upload_hint", "");
        SPUtil.put(AppApplication.getApp(), HomePageSectionFragmentNew2.KEY_HOTNEWS_TIP_SHOWED, true);

        // 关闭悬浮
        FloatViewManager.getInstance().closeFloat();

        clearAliGetRecordInfo();
        biz.setCurrentTag("");
        // finish only schedules the close, so the step counter task below still starts; it is
        // given null for all three arguments.
        finish();
        StepCounterTask stepCounterTask = new StepCounterTask(null,null,null);
        stepCounterTask.start();
    }

    private void clearAliGetRecordInfo() {
        // Sends command 6 through the same manager singleton used by initAdData and onResume.
        YangFanAppManager.getInstance().startCommand(6);
    }

    /**
     * @param tagName  页面id
     * @param isUpdate 是否显示回顶部图标
     */
    private void updateGoTopIcon(String tagName, boolean isUpdate) {
            // Nothing to do when the requested state equals the recorded one, which also makes
            // repeated scroll callbacks cheap. refreshBottomBtnByStyle clears topIconShowed first
            // when it needs the go-to-top look applied again.
            if (isUpdate == topIconShowed) {
                return;
            }
            // An empty tag, or one not found in sectionList, leaves the tab and the flag
            // unchanged.
            if (!TextUtils.isEmpty(tagName)) {
                SectionEntity goalEntity = null;
                if (null != sectionList && sectionList.size() > 0) {
                    for (final SectionEntity entity : sectionList) {
                        if (tagName.equals(entity.getId())) {
                            goalEntity = entity;
                            break;
                        }
                    }
                }
                if (null == goalEntity) {
                    return;
                }
                Set<Map.Entry<String, BottomTabView>> entrySet = bottomTabViewTagIdMap.entrySet();
                String tagId;
                BottomTabView tabView;
                // Scans the map for the matching id; the first match ends the loop whether or not
                // its view is null.
                for (Map.Entry<String, BottomTabView> entry : entrySet) {
                    tagId = entry.getKey();
                    tabView = entry.getValue();
                    if (tagName.equals(tagId)) {
                        if (null != tabView) {

                            if (isUpdate) {
                                // Uses the custom go-to-top image when the current style supplied
                                // one, otherwise the built-in resource for both states; the label
                                // becomes the text that showedTopIcon looks for.
                                if (TextUtils.isEmpty(mCustomGotoTop)) {
                                    tabView.getTabImage().setIconResource(R.drawable.bottom_hp_top, R.drawable.bottom_hp_top);
                                } else {
                                    tabView.getTabImage().setCustomIconUrl(mCustomGotoTop, mCustomGotoTop);
                                }

                                tabView.getTabTextView().setText("回顶部");
                                topIconShowed = true;
                            } else {
                                // Restoring starts from the built-in home icons, then prefers the
                                // custom home pair only when both paths are set, and otherwise
                                // uses the section's own configured icons.
                                tabView.getTabImage().setIconResource(R.drawable.bottom_homepage_press, R.drawable.bottom_homepage_normal);
                                if (!TextUtils.isEmpty(mCustomHomeNormal)
                                        && !TextUtils.isEmpty(mCustomHomePress)) {
                                    tabView.getTabImage().setCustomIconUrl(mCustomHomePress, mCustomHomeNormal);
                                } else {
                                    String imgIconPress = goalEntity.getIconPress();
                                    String imgIcon = goalEntity.getIcon();
                                    tabView.getTabImage().setIconUrl(NoHttpDownLoadManager.getDownloadFilePath(imgIconPress),
                                            NoHttpDownLoadManager.getDownloadFilePath(imgIcon));
                                }

                                // Restores the tag id and the section name; the name replaces the
                                // go-to-top label, so showedTopIcon reports false again.
                                tabView.setTagId(goalEntity.getId());
                                tabView.getTabTextView().setText(goalEntity.getName());

                                topIconShowed = false;
                            }
                        }
                        break;
                    }
                }
            }
    }

    private boolean showedTopIcon() {
        boolean showed = false;
        // Reads the state from the home tab's label rather than from topIconShowed: true only when
        // that label is the go-to-top text, and false while no home section is known.
        if (!TextUtils.isEmpty(HomePageSectionId)) {
            Set<Map.Entry<String, BottomTabView>> entrySet = bottomTabViewTagIdMap.entrySet();
            String tagId;
            BottomTabView tabView;
            for (Map.Entry<String, BottomTabView> entry : entrySet) {
                tagId = entry.getKey();
                tabView = entry.getValue();
                if (HomePageSectionId.equals(tagId)) {
                    if (null != tabView) {
                        if ("回顶部".equals(tabView.getTabTextView().getText().toString())) {
                            showed = true;
                        }
                    }
                    break;
                }
            }
        }
        return showed;
    }

    private void selectTab(String tagName) {
        // -1 means there is no sub position to pass on.
        selectTab(tagName, -1);
    }

    private void selectTab(String tagName, int subPos) {
        KLog.d("selectTab:" + tagName);
        String sectionName = null;//栏目名称，统计用
        String currentTag = tagName;
        // An empty tag selects the first entry of sectionList; with no sections there is nothing
        // to select and the method ends before touching the helper.
        if (TextUtils.isEmpty(tagName)) {
            if (null != sectionList && sectionList.size() > 0) {
                SectionEntity section = sectionList.get(0);
                currentTag = section.getId();
                tagName = section.getId();
                sectionName = section.getName();
            } else {
                return;
            }
        }
        // The helper's notice fetch and current tag are updated first, then the pop-up ad is
        // checked. That check looks up the fragment under the new tag before the transaction
        // below, so the first selection of the home tab finds no fragment yet and shows no ad from
        // here.
        biz.getNoticeMessage();
        biz.setCurrentTag(currentTag);
        // 回显广告
        showPopAdView();
        BottomTabView tabView;
        // One transaction collects all changes: every other tab is unchecked and its fragment
        // hidden, and the chosen tab is checked.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagName);
        Set<Map.Entry<String, BottomTabView>> tagIdSet = bottomTabViewTagIdMap.entrySet();
        String tagId;
        for (Map.Entry<String, BottomTabView> tagIdEntity : tagIdSet) {
            tagId = tagIdEntity.getKey();
            tabView = tagIdEntity.getValue();
            if (tagName.equals(tagId)) {
                tabView.getTabImage().setIconChecked(true);
                tabView.getTabTextView().setSelected(true);
                // The name used for behavior collection comes from SectionDao for the matched id,
                // replacing the one taken from sectionList.
                sectionName = SectionDao.getDao().getEntitiesNameByID(tagId);
            } else {
                // 选中其他页必须把当前页别的顶部回退
                if (HomePageSectionId.equals(tagId)) {
                    // Leaving the home tab puts its icon and label back from the go-to-top look.
                    updateGoTopIcon(HomePageSectionId, false);
                }
                tabView.getTabImage().setIconChecked(false);
                tabView.getTabTextView().setSelected(false);
                Fragment fmtNow = getSupportFragmentManager().findFragmentByTag(tagId);
                if (null != fmtNow) {
                    transaction.hide(fmtNow);
                }
            }
        }

        // No fragment has this tag yet, so one is built and added.
        if (null == fragment) {
            KLog.i("instantiate");
            Bundle args = new Bundle();
            String fragmentClassName = null;
            Integer iType = sectionTypeMap.get(tagName);
            // An id with no type returns before commit; the hides collected above are then never
            // applied, while the check marks already set on the tabs remain.
            if (null == iType) {
                return;
            }
            // Each known type maps to one fragment class and its arguments. Any other type leaves
            // the class null, so nothing is added, but the hides are still committed.
            switch (iType) {
                case 10://我的圈子
                    fragmentClassName = MyInterestCircleFgm.class.getName();
                    break;
                case 1://首页
                    HomePageSectionId = tagName;
                    fragmentClassName = HomePageSectionFragmentNew2.class.getName();
                    // The home page gets the id of the first direct sub-module of type 8, if there
                    // is one, plus its own section type.
                    List<ModuleEntity> homepageChildEntities = ModuleDao.getDao().getDirectSubModuleEntities(tagName);
                    if (null != homepageChildEntities && homepageChildEntities.size() > 0) {
                        for (final ModuleEntity homepageChildEntity : homepageChildEntities) {
                            if (8 == homepageChildEntity.getType()) {
                                String homepageRecommendId = homepageChildEntity.getId();
                                args.putString("CommonSectionFragment.section.id", homepageRecommendId);
                                break;
                            }
                        }
                    }
                    args.putInt("CommonSectionFragment.section.type", iType);
                    // 需要根据跳转对象配置栏目类别和栏目ID
                    if (TextUtils.equals("1", isFromGuide)
                            && subPos >= 0) {
                        args.putString("NavigationMap", subPos + "");
                    }
                    break;
                case 2:
                    // 需要兼容Html5模块
                    ModuleEntity html5ModuleEntity = SubBlockActivity.getH5ModuleEntity(tagName);
                    if (null != html5ModuleEntity) {
                        fragmentClassName = ColumnH5Fragment.class.getName();
                        args.putString("columnId", tagName);
                        args.putString("columnName", html5ModuleEntity.getName());
                        args.putString("contentUrl", html5ModuleEntity.getUrl());
                    } else {
                        fragmentClassName = ListModuleFragment.class.getName();
                        args.putString(BaseModuleListFragment.MODULE_ID, tagName);
                        args.putInt(BaseChannelListFragment.MODULE_TYPE, 9);
                        args.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
                    }
                    break;
                case 6:
                case 8:
                    fragmentClassName = CommonSectionFragment.class.getName();
                    // Types 6 and 8 open their first direct sub-module by default; with no
                    // sub-modules the section id key is left out.
                    List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(tagName);
                    if (null != moduleEntities && moduleEntities.size() > 0) {
                        ModuleEntity defaultModule = moduleEntities.get(0);
                        args.putString("CommonSectionFragment.section.id", defaultModule.getId());
                    }
                    args.putInt("CommonSectionFragment.section.type", iType);
                    if (TextUtils.equals("1", isFromGuide)
                            && subPos >= 0) {
                        args.putString("NavigationMap", subPos + "");
                    }
                    break;
                case 5://我的
                    fragmentClassName = MineFragment.class.getName();
                    break;
                case 4:
                    fragmentClassName = ShoppingFragment.class.getName();
                    args.putString("shopping_section_id", tagName);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(fragmentClassName)) {
                // The home page reuses homePageFragment when it is set; every other class is
                // created by name with the prepared arguments.
                if (fragmentClassName.equals(HomePageSectionFragmentNew2.class.getName())) {
                    fragment = homePageFragment;
                }
                if (null == fragment) {
                    fragment = Fragment.instantiate(getApplicationContext(), fragmentClassName, args);
                }
                // Added with the section id as its tag, which is how later calls find it again
                // with findFragmentByTag.
                transaction.add(R.id.fragment_container, fragment, tagName);
            }
        } else {
            KLog.i("show:");
            // For a navigation jump to a fragment that already exists, its arguments are rebuilt
            // the same way as on creation and replaced before it is shown; a plain switch only
            // shows it.
            if (TextUtils.equals("1", isFromGuide)
                    && subPos >= 0) {
                Bundle args = new Bundle();
                // Unboxed directly, so this path needs the id to be present in sectionTypeMap.
                int iType = sectionTypeMap.get(tagName);
                switch (iType) {

                    case 1:
                        List<ModuleEntity> homepageChildEntities = ModuleDao.getDao().getDirectSubModuleEntities(tagName);
                        if (null != homepageChildEntities && homepageChildEntities.size() > 0) {
                            for (final ModuleEntity homepageChildEntity : homepageChildEntities) {
                                if (8 == homepageChildEntity.getType()) {
                                    args.putString("CommonSectionFragment.section.id", homepageChildEntity.getId());
                                    break;
                                }
                            }
                        }
                        break;
                    case 8:
                    case 6:
                        List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(tagName);
                        if (null != moduleEntities && moduleEntities.size() > 0) {
                            ModuleEntity defaultModule = moduleEntities.get(0);
                            args.putString("CommonSectionFragment.section.id", defaultModule.getId());
                        }
                        break;
                    default:
                        break;
                }
                // These two keys are put for every type on this path, including types the switch
                // above skipped.
                args.putString("NavigationMap", subPos + "");
                args.putInt("CommonSectionFragment.section.type", iType);
                fragment.setArguments(args);
                transaction.show(fragment);
            } else {
                transaction.show(fragment);
            }
        }
        // Allowing state loss avoids an exception when the switch happens after state was saved;
        // executing at once attaches the fragment before the code below uses it.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        CollectBehaviorManager.getInstance().selectColumnFragment(tagName, sectionName);
        //切换到不同tab页时判断是否需要立即调公告次
        KLog.d("切换tab时:start Service 调公告消息");
        // The notice list is requested again on every tab switch.
        GetMyNoticeListManager.getInstance().getNoticeList();
        // The scroll listener is set again on each selection of the home page; its callback
        // switches the home tab between its normal and go-to-top look.
        if (fragment instanceof HomePageSectionFragmentNew2) {
            final HomePageSectionFragmentNew2 homePageFmtNew2 = (HomePageSectionFragmentNew2) fragment;
            homePageFmtNew2.setOnDataScrollOnePageListener(new HomePageSectionFragmentNew2.OnDataScrollOnePageListener() {
                @Override
                public void onDataScrollOnePage(boolean isEnough2Scroll) {
                    updateGoTopIcon(HomePageSectionId, isEnough2Scroll);
                }
            });
        }
    }

    /**
     * Same steps as the two-argument overload, except that each navigation jump also stores
     * moduleId under "NavigationMapId". Only onNewIntent calls it, and only for jumps from the
     * navigation map.
     */
    private void selectTab(String tagName, int subPos, String moduleId) {
        KLog.d("selectTab:" + tagName);
        String sectionName = null;//栏目名称，统计用
        String currentTag = tagName;
        if (TextUtils.isEmpty(tagName)) {
            if (null != sectionList && sectionList.size() > 0) {
                SectionEntity section = sectionList.get(0);
                currentTag = section.getId();
                tagName = section.getId();
                sectionName = section.getName();
            } else {
                return;
            }
        }
        biz.getNoticeMessage();
        biz.setCurrentTag(currentTag);
        // 回显广告
        showPopAdView();
        BottomTabView tabView;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagName);
        Set<Map.Entry<String, BottomTabView>> tagIdSet = bottomTabViewTagIdMap.entrySet();
        String tagId;
        for (Map.Entry<String, BottomTabView> tagIdEntity : tagIdSet) {
            tagId = tagIdEntity.getKey();
            tabView = tagIdEntity.getValue();
            if (tagName.equals(tagId)) {
                tabView.getTabImage().setIconChecked(true);
                tabView.getTabTextView().setSelected(true);
                sectionName = SectionDao.getDao().getEntitiesNameByID(tagId);
            } else {
                // 选中其他页必须把当前页别的顶部回退
                if (HomePageSectionId.equals(tagId)) {
                    updateGoTopIcon(HomePageSectionId, false);
                }
                tabView.getTabImage().setIconChecked(false);
                tabView.getTabTextView().setSelected(false);
                Fragment fmtNow = getSupportFragmentManager().findFragmentByTag(tagId);
                if (null != fmtNow) {
                    transaction.hide(fmtNow);
                }
            }
        }

        if (null == fragment) {
            KLog.i("instantiate");
            Bundle args = new Bundle();
            String fragmentClassName = null;
            Integer iType = sectionTypeMap.get(tagName);
            // A section without a type ends the call here, with the same effect as in the
            // two-argument overload.
            if (null == iType) {
                return;
            }
            switch (iType) {
                case 10://我的圈子
                    fragmentClassName = MyInterestCircleFgm.class.getName();
                    break;
                case 1://首页
                    HomePageSectionId = tagName;
                    fragmentClassName = HomePageSectionFragmentNew2.class.getName();
                    List<ModuleEntity> homepageChildEntities = ModuleDao.getDao().getDirectSubModuleEntities(tagName);
                    if (null != homepageChildEntities && homepageChildEntities.size() > 0) {
                        for (final ModuleEntity homepageChildEntity : homepageChildEntities) {
                            if (8 == homepageChildEntity.getType()) {
                                String homepageRecommendId = homepageChildEntity.getId();
                                args.putString("CommonSectionFragment.section.id", homepageRecommendId);
                                break;
                            }
                        }
                    }
                    args.putInt("CommonSectionFragment.section.type", iType);
                    // 需要根据跳转对象配置栏目类别和栏目ID
                    if (TextUtils.equals("1", isFromGuide)
                            && subPos >= 0) {
                        args.putString("NavigationMap", subPos + "");
                        // moduleId is stored as given, which is null when the intent carried no
                        // such extra.
                        args.putString("NavigationMapId", moduleId);
                    }
                    break;
                case 2:
                    // 需要兼容Html5模块
                    ModuleEntity html5ModuleEntity = SubBlockActivity.getH5ModuleEntity(tagName);
                    if (null != html5ModuleEntity) {
                        fragmentClassName = ColumnH5Fragment.class.getName();
                        args.putString("columnId", tagName);
                        args.putString("columnName", html5ModuleEntity.getName());
                        args.putString("contentUrl", html5ModuleEntity.getUrl());
                    } else {
                        fragmentClassName = ListModuleFragment.class.getName();
                        args.putString(BaseModuleListFragment.MODULE_ID, tagName);
                        args.putInt(BaseChannelListFragment.MODULE_TYPE, 9);
                        args.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
                    }
                    break;
                case 6:
                case 8:
                    fragmentClassName = CommonSectionFragment.class.getName();
                    List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(tagName);
                    if (null != moduleEntities && moduleEntities.size() > 0) {
                        ModuleEntity defaultModule = moduleEntities.get(0);
                        args.putString("CommonSectionFragment.section.id", defaultModule.getId());
                    }
                    args.putInt("CommonSectionFragment.section.type", iType);
                    if (TextUtils.equals("1", isFromGuide)
                            && subPos >= 0) {
                        args.putString("NavigationMap", subPos + "");
                        // Same extra keys as on the home page path, so both fragment kinds read
                        // the jump target the same way.
                        args.putString("NavigationMapId", moduleId);
                    }
                    break;
                case 5://我的
                    fragmentClassName = MineFragment.class.getName();
                    break;
                case 4:
                    fragmentClassName = ShoppingFragment.class.getName();
                    args.putString("shopping_section_id", tagName);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(fragmentClassName)) {
                if (fragmentClassName.equals(HomePageSectionFragmentNew2.class.getName())) {
                    fragment = homePageFragment;
                }
                if (null == fragment) {
                    fragment = Fragment.instantiate(getApplicationContext(), fragmentClassName, args);
                }
                transaction.add(R.id.fragment_container, fragment, tagName);
            }
        } else {
            if (TextUtils.equals("1", isFromGuide)
                    && subPos >= 0) {
                KLog.i("show:");
                Bundle args = new Bundle();
                int iType = sectionTypeMap.get(tagName);
                switch (iType) {

                    case 1:
                        List<ModuleEntity> homepageChildEntities = ModuleDao.getDao().getDirectSubModuleEntities(tagName);
                        if (null != homepageChildEntities && homepageChildEntities.size() > 0) {
                            for (final ModuleEntity homepageChildEntity : homepageChildEntities) {
                                if (8 == homepageChildEntity.getType()) {
                                    args.putString("CommonSectionFragment.section.id", homepageChildEntity.getId());
                                    break;
                                }
                            }
                        }
                        break;
                    case 8:
                    case 6:
                        List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(tagName);
                        if (null != moduleEntities && moduleEntities.size() > 0) {
                            ModuleEntity defaultModule = moduleEntities.get(0);
                            args.putString("CommonSectionFragment.section.id", defaultModule.getId());
                        }
                        break;
                    default:
                        break;
                }
                args.putString("NavigationMap", subPos + "");
                // Stored for every type on this path, alongside the sub position and the section
                // type.
                args.putString("NavigationMapId", moduleId);
                args.putInt("CommonSectionFragment.section.type", iType);
                fragment.setArguments(args);
                transaction.show(fragment);
            } else {
                KLog.i("show:");
                transaction.show(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        CollectBehaviorManager.getInstance().selectColumnFragment(tagName, sectionName);
        //切换到不同tab页时判断是否需要立即调公告次
        KLog.d("切换tab时:start Service 调公告消息");
        GetMyNoticeListManager.getInstance().getNoticeList();
        if (fragment instanceof HomePageSectionFragmentNew2) {
            final HomePageSectionFragmentNew2 homePageFmtNew2 = (HomePageSectionFragmentNew2) fragment;
            homePageFmtNew2.setOnDataScrollOnePageListener(new HomePageSectionFragmentNew2.OnDataScrollOnePageListener() {
                @Override
                public void onDataScrollOnePage(boolean isEnough2Scroll) {
                    updateGoTopIcon(HomePageSectionId, isEnough2Scroll);
                }
            });
        }
    }

    /**
     * 可以刷新当前界面
     */
    private void refreshCurrentPage(final String currnetClsTag) {
        KLog.i(TAG, "tagName:" + currnetClsTag);
        biz.getNoticeMessage();
        try {
            // The cast sits inside the try, so a tab fragment that is not a BaseFragment is only
            // logged and never refreshed.
            final BaseFragment curFragmt = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
                    currnetClsTag);
            if (null != curFragmt) {
                // On the home page with the go-to-top look, the tap scrolls to the top, restores
                // the icon and refreshes 200 ms later; in every other case the page refreshes at
                // once.
                if (curFragmt instanceof HomePageSectionFragmentNew2
                        && showedTopIcon()) {
                    ((HomePageSectionFragmentNew2) curFragmt).toTop();
                    updateGoTopIcon(HomePageSectionId, false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            curFragmt.refreshCurrentPage(true, true);
                        }
                    }, 200);
                } else {
                    curFragmt.refreshCurrentPage(true, true);
                }
            }

        } catch (Exception e) {
            KLog.e(e);
        }
    }

    private void showMainPageGuide() {
        if (!GuidePageHelper.needShow(GuideType.MAINPAGE_GUIDE)) {
            return;
        }
        // No guide when there are no sections or no tab views.
        if (null == sectionList || sectionList.size() == 0
                || null == bottomTabViewTagIdMap
                || bottomTabViewTagIdMap.size() == 0) {
            return;
        }
        // Posted on the bar so the tabs have been laid out and report real screen positions.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                List<Rect> rectList = new ArrayList<Rect>();
                for (SectionEntity entity : sectionList) {
                    // Entries with an empty id are skipped, and every other entry must have a tab
                    // view in the map. The rectangles follow sectionList order, which is the bar
                    // order from left to right.
                    if (TextUtils.isEmpty(entity.getId())) {
                        continue;
                    }
                    BottomTabView tabView = bottomTabViewTagIdMap
                            .get(entity.getId());
                    Rect rectGet = new Rect();
                    tabView.getGlobalVisibleRect(rectGet);
                    rectList.add(rectGet);
                }
                GuidePageHelper.showGuidePage(MainFragmentActivity.this,
                        GuideType.MAINPAGE_GUIDE, rectList);
            }
        });
    }

    public void displayNewVersionDialog() {
        KLog.d("弹出新版本对话框");
        String newContent = SettingDao.getDao().getKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
        // Only the stored value "1" forces the update; a missing value counts as "0".
        boolean forceUpdate = "1".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0"));
        NewVersionDialog versionDialog = new NewVersionDialog(this, forceUpdate, newContent, new NewVersionDialogCallback() {
            @Override
            public void positiveButtonClickedListener(boolean forceUpdate) {
            }

            @Override
            public void cancleButtonClickedListener(boolean forceUpdate) {
                // With a forced update, cancelling closes the main screen.
                if (forceUpdate) {
                    KLog.d("软件升级强制退出");
                    finish();
                }
            }
        });
        versionDialog.showDialog();
    }

    @Override
    public boolean isNeedShowFloat() {
        return true;
    }

    private void initInteractive() {
        // Seven items with ids 1 to 6 and 8; the click handler below switches on these same ids,
        // so an id changed here has to change there too.
        List<SatelliteMenuItem> interactiveItems = new ArrayList<>();
        interactiveItems.add(new SatelliteMenuItem(1, R.drawable.bg_fab_tipoff, "爆料"));
        interactiveItems.add(new SatelliteMenuItem(2, R.drawable.bg_fab_scan, "扫一扫"));
        interactiveItems.add(new SatelliteMenuItem(3, R.drawable.bg_fab_shoutred, "喊红包"));
        interactiveItems.add(new SatelliteMenuItem(4, R.drawable.bg_fab_startlive, "发直播"));
        interactiveItems.add(new SatelliteMenuItem(5, R.drawable.bg_fab_video, "拍小视频"));
        interactiveItems.add(new SatelliteMenuItem(6, R.drawable.bg_fab_typing, "口令红包"));
        interactiveItems.add(new SatelliteMenuItem(8, R.drawable.bg_fab_faq, "扬帆问答"));

        interactiveMenu.addItems(interactiveItems);
        interactiveMenu.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
            @Override
            public void eventOccured(int id) {
                // Ids without a case do nothing.
                switch (id) {
                    case 1://爆料
                        KLog.i("点击 爆料");
                        // The target circle id comes from settings; an empty value is passed on as
                        // is.
                        String tipoffID = SettingDao.getDao().getKeyValue(ConfigType.KEY_CIRCLE_TIPOFF_ID, "");
                        KLog.d("圈子爆料频道ID：" + tipoffID);
                        GotoActivityHelper.gotoCircleListActivity(tipoffID, MainFragmentActivity.this);
                        break;
                    case 2://扫一扫
                        KLog.i("点击 扫一扫");
                        GotoActivityHelper.gotoCaptureActivity(MainFragmentActivity.this);
                        break;
                    case 8://扬帆问答
                        KLog.i("点击 扬帆问答");
                        // Uses a fixed circle id instead of a setting.
                        String circleId = "358";
                        KLog.d("扬帆问答频道ID：" + circleId);
                        GotoActivityHelper.gotoCircleListActivity(circleId, MainFragmentActivity.this);
                        break;
                    case 4://发直播
                        KLog.i("点击 发直播");
                        // Requires a login first; then, only when the stored certification flag is
                        // "1", an unbound phone opens the bind dialog and ends the action here.
                        if (!GotoActivityHelper.checkLogin(MainFragmentActivity.this)) {
                            KLog.i("还未登录");
                            return;
                        }

                        // 认证会员才能发布内容
                        String isCer = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                        if (TextUtils.equals("1", isCer)) {
                            // 如果用户没有绑定手机号，先去绑定手机号
                            if(checkIsBindPhone()){
                                return;
                            }
                        }

                        GotoActivityHelper.gotoLiveMainActivity(MainFragmentActivity.this);
                        break;
                    case 3://喊红包
                        KLog.i("点击 喊红包");

                        // 认证会员才能发布内容
                        String isCer2 = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                        if (TextUtils.equals("1", isCer2)) {
                            // 如果用户没有绑定手机号，先去绑定手机号
                            if(checkIsBindPhone()){
                                return;
                            }
                        }

                        GotoActivityHelper.gotoShoutRedEnvelopesActicity(MainFragmentActivity.this);
                        break;
                    case 6://口令红包
                        KLog.i("点击 口令红包");
                        if (!GotoActivityHelper.checkLogin(MainFragmentActivity.this)) {
                            return;
                        }


                        // 认证会员才能发布内容
                        String isCer3 = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                        if (TextUtils.equals("1", isCer3)) {
                            // 如果用户没有绑定手机号，先去绑定手机号
                            if(checkIsBindPhone()){
                                return;
                            }
                        }
                        // The stored OAuth token is put into the target page URL.
                        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
                        GotoActivityHelper.gotoTypingWebActivity(MainFragmentActivity.this,
                                GotoActivityHelper.getKouLingHongBaoUrl(token));
                        break;
                    case 5://拍视频
                        KLog.i("点击 小视频");
                        // Requires a login and, for certified users, a bound phone; then camera,
                        // audio and media permissions are requested one after another, each step
                        // continuing only when granted, before the recorder opens.
                        if (!GotoActivityHelper.checkLogin(MainFragmentActivity.this)) {
                            KLog.i("还未登录");
                            return;
                        }else {
                            // 认证会员才能发布视频
                            String isCer4 = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                            if (TextUtils.equals("1", isCer4)) {
                                // 如果用户没有绑定手机号，先去绑定手机号
                                if(checkIsBindPhone()){
                                    return;
                                }
                            }
                            if (XXPermissions.isGranted(MainFragmentActivity.this, Manifest.permission.CAMERA)) {
                                requestAudioPermission();
                            }else{
                                PermissionHelper.cameraPop(MainFragmentActivity.this, new PermissionHelper.Callback() {
                                    @Override
                                    public void callback(boolean b) {
                                        if (b) {
                                            requestAudioPermission();
                                        }
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        });
    }

    /*请求麦克风权限[事实上用于视频那边]*/
    private void requestAudioPermission() {
        // Second step of the chain: goes straight to the media permissions when audio recording is
        // already granted, otherwise only after the prompt reports success.
        if (XXPermissions.isGranted(this,Manifest.permission.RECORD_AUDIO)) {
            requestStoragePermission();
        }else{
            PermissionHelper.audioPop(MainFragmentActivity.this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean b) {
                    if (b) {
                        requestStoragePermission();
                    }
                }
            });
        }
    }

    private void requestStoragePermission() {
        // Last step: all three media read permissions must be granted; on either path the floating
        // player is paused before the recorder opens.
        if (XXPermissions.isGranted(MainFragmentActivity.this,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO)) {
            // 暂停悬浮播放
            FloatViewManager.getInstance().pausePlay();
            gotoAliRecodeActivity();
        }else{
            PermissionHelper.storagePop(MainFragmentActivity.this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean b) {
                    if (b) {
                        // 暂停悬浮播放
                        FloatViewManager.getInstance().pausePlay();
                        gotoAliRecodeActivity();
                    }
                }
            });
        }
    }

    /**
     * 检测用户是否已经绑定手机号，如果没有绑定手机号，则需要弹出绑定手机号的对话框
     *
     * @return true 没有绑定 false 已绑定
     */
    private boolean checkIsBindPhone() {
        // Returns true when no phone is bound. The dialog is shown and true returned at once, so
        // callers stop their action; onActivityResult handles no result for request code 102, so
        // after binding the user starts the action again.
        String mobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(mobile)) {
            // 弹出绑定手机对话框
            final CommonDialog bindPhoneDialog = new CommonDialog(this);
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);

            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog.dismiss();
                }
            });

            bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                }
            }, "取消");

            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // The extras put the user info screen into phone binding mode; the result
                    // arrives under ACTIVITY_REQUEST_CODE_BIND.
                    Intent intent = new Intent(MainFragmentActivity.this, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "9");
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
                }
            }, "去绑定");

            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    /**
     * Custom image paths for the go-to-top and home tab icons taken from the current style; reset
     * to null at the start of every restyle and read by updateGoTopIcon.
     */
    private String mCustomGotoTop = null;
    private String mCustomHomeNormal = null;
    private String mCustomHomePress = null;

    private void refreshBottomBtnByStyle() {
        List<BottomBtnStyleBean> btmIcon = null;
        CustomAppStyleBean customAppStyleBean = null;
        String styleConf = (String) SPUtil.get(AppApplication.getApp(), "appStyleConf", "");
        KLog.d("styleData : " + styleConf);
        // The style comes from a JSON string stored under "appStyleConf"; an empty string leaves
        // customAppStyleBean null, which selects the default plus button below.
        if (!TextUtils.isEmpty(styleConf)) {
            customAppStyleBean = JSON.parseObject(styleConf, CustomAppStyleBean.class);
            if (customAppStyleBean != null) {
                btmIcon = customAppStyleBean.getBtmIcon();
            }
        }

        mCustomGotoTop = null;
        mCustomHomeNormal = null;
        mCustomHomePress = null;
        // App style "0" or "1", or no parsed style, means the built-in plus button; any other
        // style takes the plus button images and the go-to-top image from the style config.
        if (GalnefenApplication.getApp().getAppStyle().equals("0") ||
                GalnefenApplication.getApp().getAppStyle().equals("1") || customAppStyleBean == null) {
            /*底部加号恢复默认*/
            interactiveMenu.recoverDefaultImg();
        } else {
            mCustomGotoTop = NoHttpDownLoadManager.getDownloadFilePath(customAppStyleBean.getGoToTopUrl());
            /*将最中间的加号用配置自己的主题给覆盖*/
            interactiveMenu.setMainImage(0);
            interactiveMenu.setMainBackground(0);
            interactiveMenu.setMainImage(NoHttpDownLoadManager.getDownloadFilePath(customAppStyleBean.getPlusIcon()));
            interactiveMenu.setMainBackground(NoHttpDownLoadManager.getDownloadFilePath(customAppStyleBean.getPlusIconPress()));
        }
        for (BottomTabView entry : bottomTabViewTagIdMap.values()) {
            switch (GalnefenApplication.getApp().getAppStyle()) {
                case "0"://默认皮肤
                    entry.getTabImage().loadStateImage();
                    entry.setTextColor(getResources().getColorStateList(R.color.main_bottom_textcolor));
                    break;
                case "1":
                    entry.getTabImage().loadStateImage();
                    entry.setTextColor(getResources().getColorStateList(R.color.main_bottom_textcolor_gray));
                    break;
                default://自定义皮肤
                    // With a custom style a tab gets custom icons only when a style entry's column
                    // id equals its tag id; the home tab's pair is remembered so updateGoTopIcon
                    // can restore it later.
                    BottomBtnStyleBean bottomStyleBean = getBottomStyleBean(entry.getTagId(), btmIcon);
                    if (bottomStyleBean != null) {
                        String icon = NoHttpDownLoadManager.getDownloadFilePath(bottomStyleBean.getIcon());
                        String iconPress = NoHttpDownLoadManager.getDownloadFilePath(bottomStyleBean.getIconPress());
                        entry.getTabImage().setCustomIconUrl(iconPress, icon);
                        if (!TextUtils.isEmpty(HomePageSectionId) && HomePageSectionId.equals(entry.getTagId())) {
                            mCustomHomeNormal = icon;
                            mCustomHomePress = iconPress;
                        }
                    }
                    // Two states: selected text uses press and every other state uses normal.
                    // Example: a configured text color "#FF0000" becomes the selected color, while
                    // a string that Color.parseColor rejects falls back to the resource color.
                    int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
                    int press = getResources().getColor(R.color.main_bottom_txt_selected);
                    if(!TextUtils.isEmpty(AppApplication.getApp().getBottomBtnTextColor())) {
                        try {
                            press = Color.parseColor(AppApplication.getApp().getBottomBtnTextColor());
                        } catch (Exception e) {
                            KLog.e(e);
                            press = getResources().getColor(R.color.main_bottom_txt_selected);
                        }
                    }

                    int normal = getResources().getColor(R.color.main_bottom_txt_normal);
                    int[] colors = new int[]{press, normal};
                    ColorStateList colorStateList = new ColorStateList(states, colors);
                    entry.setTextColor(colorStateList);
                    break;
            }
        }

        // When the home tab still shows the go-to-top label, the flag is cleared so
        // updateGoTopIcon does not return early and puts that look back over the icons just
        // loaded.
        if (showedTopIcon()) {
            topIconShowed = false;
            updateGoTopIcon(HomePageSectionId, true);
        }
    }

    private BottomBtnStyleBean getBottomStyleBean(String tagId, List<BottomBtnStyleBean> btnStyleBeanList) {
        // Linear search by column id; a null list or no match returns null, and the tab keeps the
        // icons it already has.
        if(btnStyleBeanList != null) {
            for(BottomBtnStyleBean btnStyleBean : btnStyleBeanList) {
                if(!TextUtils.isEmpty(btnStyleBean.getColId()) &&
                        btnStyleBean.getColId().equals(tagId)) {
                    return btnStyleBean;
                }
            }
        }
        return null;
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        // Any skin change reloads the bottom bar colors and icons.
        refreshBottomBtnByStyle();
    }

    public void onEventMainThread(NewMsgNotifyEvent event) {
        KLog.i("Receive NewMsgNotifyEvent");
        // Recomputed from the notice store on each event instead of being read from the event
        // itself.
        boolean hadNewArrival = MyNoticeDao.getDao().hasNewArrival();
        showRedPointMark(hadNewArrival);
    }

    public void onEventMainThread(ComMsgEvent event) {
        // Events without a tag are ignored, and only two tags are acted on.
        if (null == event || TextUtils.isEmpty(event.getTag())) {
            return;
        }
        if ("show.popscrenn.core.ads".equals(event.getTag())) {
            showPopAdView();
        } else if ("jpush.notification.show".equals(event.getTag())) {
            if (null != biz) {
                biz.saveJPushNotification(event.getData());
                if (!isFinishing() && CommonUtil.isTopApp(AppApplication.getApp(), "com.elnenix.yangfan")) {
                    biz.showJPushNotification();
                }
            }
        }
    }

    private void initAdView(final HomepageAdDetailBean data) {
        if(adRootView == null) {
            adRootView = findViewById(R.id.adRootView);
            adImageView = (ImageView) findViewById(R.id.adImageView);
            closeView = findViewById(R.id.colseIV);
        }
        // 消息5：关闭弹窗广告
        mHandler.removeMessages(5);
        // An empty click listener makes the overlay clickable, so taps on it outside the image do
        // not reach the views beneath.
        adRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The overlay stays hidden until the image is ready, so a load that fails shows nothing.
        Glide.with(MainFragmentActivity.this)
                .load(data.getPicUrl())
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into(new ViewTarget<ImageView, GlideDrawable>(adImageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        this.getView().setImageDrawable(resource);
                        adRootView.setVisibility(View.VISIBLE);
                        // Auto-close is scheduled only after the image has loaded, and only when
                        // the flag is 1 and a positive time is set. For example, 5 seconds posts
                        // MSG_AUTO_CLOSE_POP_AD after 5000 ms.
                        if(data.getAutoCloseFlag() == 1 && data.getCloseSeconds() > 0) {
                            mHandler.sendEmptyMessageDelayed(BizMainFragmentAct.MSG_AUTO_CLOSE_POP_AD, data.getCloseSeconds() * 1000);
                        }
                    }
                });

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adRootView.setVisibility(View.GONE);
                // Opening the ad stores its sign as clicked, which keeps showPopAdView from
                // showing it again, and cancels the pending auto-close.
                SPUtil.put(getBaseContext(), KEY_CLICK_DETAIL_AD_ID, data.getSign());
                GotoActivityHelper.doLinkMsgRedirect(MainFragmentActivity.this, data.getActionType(), data.getActionUrl(),
                        data.getContentId(), data.getContentChannelId(), data.getChannelName(), "", null);
                mHandler.removeMessages(5);

                CollectBehaviorManager.getInstance().collectAdClickAction(data.getId(), data.getName(), "" + data.getType());
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adRootView.setVisibility(View.GONE);
                // Stores the sign as closed by hand, which has the same effect on later checks.
                SPUtil.put(getBaseContext(), KEY_MANUAL_CLOSE_AD_ID, data.getSign());
                mHandler.removeMessages(5);
            }
        });

        // Recorded as shown and counted when loading starts, before the image has arrived.
        SPUtil.put(getBaseContext(), KEY_SHOWED_AD_ID, data.getSign());
        CollectBehaviorManager.getInstance().collectAdShowAction(data.getId(), data.getName(), "" + data.getType());
    }

    /**
     * 描述：判断当前页是否为主页
     *
     * @return
     */
    private boolean isHomePageSection() {
        boolean result = false;
        try {
            // True only when the fragment under the helper's current tag is the home page; lookup
            // or cast failures count as false.
            BaseFragment curFrgmt = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
                    biz.getCurrentTag());
            if (null != curFrgmt && curFrgmt instanceof HomePageSectionFragmentNew2) {
                result = true;
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        return result;
    }

    private void showPopAdView() {
        if(isFinishing()) {
            return;
        }
        HomepageAdDetailBean popAdBean = getPopAdBean();
        if(popAdBean != null) {
            // Example: once the ad with sign "A" has been closed or opened, "A" sits under one of
            // these keys and every later call returns here until the helper supplies an ad with
            // another sign.
            String adSign = (String) SPUtil.get(this.getBaseContext(), KEY_MANUAL_CLOSE_AD_ID, "");
            if(popAdBean.getSign().equals(adSign)){
                return;
            }
            String adYsSign = (String) SPUtil.get(this.getBaseContext(), KEY_CLICK_DETAIL_AD_ID, "");
            if(popAdBean.getSign().equals(adYsSign)){
                return;
            }

            String adCloseSign = (String) SPUtil.get(this.getBaseContext(), KEY_MANUAL_CLOSE_AD_ID, "");
            if(popAdBean.getSign().equals(adCloseSign)) {
                return;
            }
            // The ad is set up only while the home tab is the current one.
            if(isHomePageSection()) {
                initAdView(popAdBean);
            }
        } else {
            // With no ad from the helper, an overlay still on screen is hidden.
            if(adRootView != null) {
                adRootView.setVisibility(View.GONE);
            }
        }
    }

    public HomepageAdDetailBean getPopAdBean() {
        if(biz != null) {
            // Returns null before onCreate has built the helper; the same holds for getCoreAdBean.
            return biz.getPopAdBean();
        }
        return null;
    }

    public HomepageAdDetailBean getCoreAdBean() {
        if(biz != null) {
            return biz.getCoreAdBean();
        }
        return null;
    }

    /**跳转阿里拍摄视频*/
    private static final int REQUEST_RECORD = 2001;
    /**
     * Passed unchanged to the recorder builder.
     */
    private final int resolutionMode = 2;
    private final int ratioMode = 2;
    /**
     * Recording length limits in milliseconds: 30,000 ms at most and 2,000 ms at least.
     */
    private final int max = 30 * 1000;
    private final int min = 2 * 1000;
    private final VideoQuality videoQuality = VideoQuality.HD;
    private final int gop = 5;
    private final VideoCodecs mVideoCodec = VideoCodecs.H264_SOFT_OPENH264;

    private void gotoAliRecodeActivity() {
        // Opens the recorder for a result under REQUEST_RECORD, which onActivityResult matches; it
        // records with the front camera, flash on, beauty level 80, clipping enabled, 25 frames
        // per second and fill cropping.
        AliyunVideoRecorder.startRecordForResult(MainFragmentActivity.this, REQUEST_RECORD,
                new AliyunSnapVideoParam.Builder()
                        .setResolutionMode(resolutionMode)
                        .setRatioMode(ratioMode)
                        .setRecordMode(2)
                        .setBeautyLevel(80)
                        .setBeautyStatus(true)
                        .setCameraType(CameraType.FRONT)
                        .setFlashType(FlashType.ON)
                        .setNeedClip(true)
                        .setMaxDuration(max)
                        .setMinDuration(min)
                        .setVideoQuality(videoQuality)
                        .setGop(gop)
                        .setVideoCodec(mVideoCodec)
                        .setFrameRate(25)
                        .setCropMode(VideoDisplayMode.FILL)
                        .setSortMode(0)
                        .build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the record request is handled here.
        if (requestCode == REQUEST_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A missing result type reads as 0 and matches neither case, so nothing opens.
                    int result = data.getIntExtra("result_type", 0);
                    //录制
                    if (result == 4002) {
                        String outputPath = data.getStringExtra("output_path");
                        // A recorded file's duration is read from the file itself.
                        int duration = CommonUtil.getVideoDurationByPath(this, outputPath);
                        KLog.d("hahaa", "录制文件路径为 " + outputPath + " 时长为 " + duration);
                        startContributeActivity(outputPath, "" + duration, true);
                        return;
                    } else if (result == 4001) {
                        //编辑
                        String cropPath = data.getStringExtra("crop_path");
                        // For an edited clip the duration arrives in milliseconds and becomes
                        // whole seconds plus one: 12,345 ms gives 12 + 1 = 13, and exactly 12,000
                        // ms also gives 13.
                        long duration = data.getLongExtra("duration", 0);
                        KLog.d("hahaa", "剪切文件路径为 " + cropPath + " 时长为 " + duration);
                        startContributeActivity(cropPath, "" + ((duration / 1000) + 1), false);
                        return;
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Any other result code for the record request is ignored silently.
                Toast.makeText(this, "用户取消录制", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /***扬帆频道*/
    private String getShortVideoChannelId() {
        // Falls back to a fixed id unless the stored contribution config JSON has a "channelId"
        // key; a parse failure is logged and keeps the fallback, and a key present with a null
        // value returns null.
        String channelId = "177308";
        String strCnf = SettingDao.getDao().getKeyValue(ConfigType.KEY_SV_CONTRIBUTE_CHANNEL_INFO, "");
        if (!TextUtils.isEmpty(strCnf)) {
            try {
                JSONObject cnfObj = JSON.parseObject(strCnf);
                if (cnfObj != null && cnfObj.containsKey("channelId")) {
                    channelId = cnfObj.getString("channelId");
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return channelId;
    }

    private String getShortVideoChannelName() {
        // Same parsing as getShortVideoChannelId, for the "channelName" key, with its own fallback
        // string.
        String channelName = "177308";
        String strCnf = SettingDao.getDao().getKeyValue(ConfigType.KEY_SV_CONTRIBUTE_CHANNEL_INFO, "");
        if(!TextUtils.isEmpty(strCnf)) {
            try {
                JSONObject cnfObj = JSON.parseObject(strCnf);
                if(cnfObj != null && cnfObj.containsKey("channelName")) {
                    channelName = cnfObj.getString("channelName");
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return channelName;
    }

    /**跳转到投稿编辑界面*/
    private void startContributeActivity(String videoPath, String videoDuration, boolean videoFromRecord) {
        // An empty path opens nothing. The config JSON is parsed again on each getter call,
        // including the one used only for the log line.
        if (!TextUtils.isEmpty(videoPath)) {
            Intent intent = new Intent(this, ContributionEditActivity.class);
            KLog.d("duration:" + videoDuration + " channelid " + getShortVideoChannelId());
            intent.putExtra("key.contribution.chanelno", getShortVideoChannelId());
            intent.putExtra("key.contribution.chanelname", getShortVideoChannelName());
            intent.putExtra("key.contribution.filepath", videoPath);
            intent.putExtra("key.contribution.type", 2);
            intent.putExtra("key.contribution.datasource", 1);
            intent.putExtra("key.file.duration", videoDuration);
            intent.putExtra("key.need.trans.code.from", true);
            // The save-a-copy prompt flag is true only for edited clips, not for fresh recordings.
            intent.putExtra("key.pop.hit.save.video.copy", !videoFromRecord);
            startActivity(intent);
        }

    }
}
