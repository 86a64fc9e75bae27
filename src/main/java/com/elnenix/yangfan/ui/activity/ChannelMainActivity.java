/*
 * Runs a channel page: it takes the channel id from the launching intent, lets BizChannelMainAct
 * load the channel detail, and reacts to the results that come back as handler messages in
 * handleActMessage. On success it adds one of two content fragments, chosen by the detail bean's
 * new-module flag. The fragments call back through commonOpListener to show or hide the title bar,
 * brief header, go-top button and land menu overlay, and to trigger share, subscribe and
 * contribute. A web layout below the video area shows the channel description page and exposes a
 * JavaScript bridge, and a broadcast receiver keeps the subscription state in sync. Incoming H5
 * channel messages go into h5ChannelMessageBeanList and are shown one at a time, either as a
 * notice dialog or as the animated rlSharkRed overlay; closing one posts the next.
 */
package com.elnenix.yangfan.ui.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.BaseVideoView;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.library.util.AnimatorUtils;
import com.elnenix.library.util.FastBlur;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.callback.CallBackManager;
import com.elnenix.yangfan.callback.HorizontalMenuCallBack;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.CommChannelDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.CommChannelEntity;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.MenuBean;
import com.elnenix.yangfan.http.bean.ModuleDataBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.XQPushBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5NoticeMsgBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.module.OverScrollListModuleFragment;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.SimpleImgAdapter;
import com.elnenix.yangfan.ui.biz.BizBaseIPlayerAct;
import com.elnenix.yangfan.ui.biz.BizChannelMainAct;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the HorizontalMenuCallBack with CallBackManager only between onResume and onPause.
 * Many of the bridge overrides near the end have empty bodies or return null or false, so those
 * hooks have no effect on this screen.
 */
public class ChannelMainActivity extends BaseIPlayerActivity implements View.OnClickListener, HorizontalMenuCallBack {
    public static final String MOBILE_TXT = "mobile_txt";
    /**
     * Fragment tags used by addContentFragment: this one for OverScrollListModuleFragment, the
     * next for ChannelMainFragment.
     */
    public static final String FRAGMENT_TAG_NEW_MODE = "newModeCF";
    public static final String FRAGMENT_TAG_OLD_MODE = "oldModeCF";
    /**
     * Request code passed to startActivityForResult when the bind-phone dialog opens
     * ModifyUserInfoActivity.
     */
    public static final int ACTIVITY_REQUEST_CODE_BIND = 0x66;

    /**
     * Created in initData or onNewIntent with mHandler, so its results arrive in handleActMessage.
     * It holds the channel id and the detail bean. onResume, onDestroy and several click paths
     * call it without a null check, so it must exist before they run.
     */
    private BizChannelMainAct bizChannelMainAct;
    /**
     * Created in initSubsriReceiver. subscribeOp returns early while it is null.
     */
    private BizSubsribe bizSubsribe;
    private View titleBar;
    private View briefViewBar;
    private View loadingLayout;
    private View errorLayout;
    /**
     * Description web page; its top margin is recomputed in initView, resetView and
     * showChannelDescWebView so it starts below the video area.
     */
    private AppWebLayout webLayout;
    private TextView toolbarName;
    private ImageView toolbarLogo;
    private AnimationDrawable callAnim; // 通话中的gif
    private ChannelNoticeBanner noticeBanner;
    private View channelTitleMoreView;
    private View channelTitleUnfoldView;
    private ImageView cateyeHeadViewAniIv; //头部一个持续的gif
    private ImageView cateyeHeadviewBgIv;
    private ImageView cateyeHeadViewBack;
    private ImageView cateyeHeadViewShare;
    private TextView cateyeHeadviewTitle;
    private TextView cateyeHeadviewVedioTitle;
    private ProgramBean programBean;

    private ImageView fButton, redImage,cloesRed;
    /**
     * Container for the animated message overlay; redImage plays the frame animation and cloesRed
     * dismisses it.
     */
    private RelativeLayout rlSharkRed;

    private ObjectAnimator mAlphaAndScaleAnimator;// 透明到不透明渐变动画+放大
    private ObjectAnimator mAlphaAndScaleAgainAnimator;// 不透明到透明再到不透明渐变动画+放大
    private ObjectAnimator mTranslationAndScaleAnimator;// 位移动画+缩小
    private AnimationDrawable mFrameAnim;// 抖动Frame动画

    /**
     * Ids of shake messages already shown once. A repeated id plays mAlphaAndScaleAgainAnimator
     * instead of the first-time sequence.
     */
    private ArrayList<String> msgIdArray;
    /**
     * The channel message currently on screen, as a notice dialog or as the overlay. Each
     * dismissal path sets it to null and then calls showDelayChnMessage to post the next queued
     * message.
     */
    private H5ChannelMessageBean h5ChannelMessageBean;

    //浮层
    private LinearLayout landMenuFloatView = null;
    /**
     * Five-column grid of menu items filled by unfoldLandMenuView from cached menu data.
     */
    private RecyclerView landMenuRecyclerView = null;

    /**
     * Registered in initSubsriReceiver and unregistered in onDestroy. It handles two actions: a
     * subscribe result updates the detail bean and the old-mode fragment, and either action
     * reloads the description page if it is open.
     */
    private BroadcastReceiver subscribeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                // Both extras default to 0 when missing, so a broadcast without "count" resets the
                // stored subscription count to 0.
                int operate = intent.getIntExtra("operate", 0);
                int subscribeCount = intent.getIntExtra("count", 0);
                if (bizChannelMainAct.getChannelDetailBean() != null) {
                    bizChannelMainAct.getChannelDetailBean().setSubscriptionCount(subscribeCount);
                }
                // Only operate == 1 marks the channel as booked; any other value, including the
                // missing-extra default 0 and the value 2 sent by the share dialog's unsubscribe,
                // clears the flag.
                if (1 == operate) {
                    if (bizChannelMainAct.getChannelDetailBean() != null) {
                        bizChannelMainAct.getChannelDetailBean().setBooked(true);
                    }
                } else {
                    if (bizChannelMainAct.getChannelDetailBean() != null) {
                        bizChannelMainAct.getChannelDetailBean().setBooked(false);
                    }
                }
                // Only the old-mode fragment shows subscription info; in new mode this step is
                // skipped.
                if (oldModuleFragment != null) {
                    oldModuleFragment.updateSubscribeInfo(operate, subscribeCount);
                }
                //表单打开的情况手动刷新
                if (webLayout != null && webLayout.isShown()) {
                    webLayout.getWebView().reload();
                }
            } else if ("com.elnenix.yangfan.broadcast.channelreceivenotice.result".equals(intent.getAction())) {
                //表单打开的情况手动刷新
                if (webLayout != null && webLayout.isShown()) {
                    webLayout.getWebView().reload();
                }
            }
        }
    };
    /**
     * Set only in addContentFragment. While it is still null, onNewIntent and
     * refreshChannelMainPage skip fragment removal.
     */
    private FragmentManager ftManager = null;
    /**
     * Which of these two fragments is created depends on isNewChannelMode at the moment the detail
     * loads successfully.
     */
    private ChannelMainFragment oldModuleFragment = null;
    private OverScrollListModuleFragment listModuleFragment = null;
    /**
     * Kept so handleChannelMessage can tell whether a notice dialog is still showing and queue the
     * new message instead of opening a second dialog.
     */
    private CommonDialog mNoticeMsgDialog = null;//通知对话框

    /**
     * Handed to the content fragment through setCommonOpListener, so the fragment's buttons and
     * scroll state drive the activity's bars and actions.
     */
    private ChannelCommonOpListener commonOpListener = new ChannelCommonOpListener() {
        @Override
        public void clickBackBtn() {
            onBackPressed();
        }

        @Override
        public void clickShareBtn() {
            showShareDialog();
        }

        @Override
        public void clickContributeBtn() {
            contributeOp();
        }

        @Override
        public void clickSubscribeBtn(int op) {
            subscribeOp(op);
        }

        @Override
        public void showFloatTitle(boolean visible) {
            // When hiding, an open land menu is closed first and that consumes the event: the
            // title bar keeps its current visibility until the next call.
            if (!visible) {
                if (closeLandMenuView()) {
                    return;
                }
            }
            if (titleBar != null) {
                titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    // The unfold button is re-evaluated each time the bar appears, because the
                    // new-mode fragment's land menu data may only arrive after the fragment is
                    // added.
                    initUnfoldBtn();
                }
            }
        }

        @Override
        public void showBriefView(boolean visible) {
            if (!visible) {
                if (closeLandMenuView()) {
                    return;
                }
            }

            if (briefViewBar != null) {
                briefViewBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    initUnfoldBtn();
                }
            }
            // The header background and animation are updated even when briefViewBar is null;
            // visible == true loads the playing GIF, false shows a static frame.
            showCatEyeHeadViewBg(visible);
        }

        @Override
        public void showGoTopBtn(boolean visible) {
            if (fButton != null) {
                fButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public boolean clickCallBtn(boolean couldCall) {
            // Returns the fragment's flag unchanged after makeCall.
            makeCall();
            return couldCall;
        }

        @Override
        public void openChannelDescWebView() {
            showChannelDescWebView();
        }

        @Override
        public void onFragmentCreateView(String tag) {
            if (bizChannelMainAct != null) {
                // Each time a content fragment creates its view, the real-time channel messages
                // are requested again.
                bizChannelMainAct.requestChannelRealMsg();
            }
        }

        @Override
        public void showLandMenu(boolean visible) {
            if (visible) {
                unfoldLandMenuView();
            } else {
                closeLandMenuView();
            }
        }
    };

    /**
     * Builds three animators on rlSharkRed, so it must run after initView. First-time sequence:
     * the overlay appears on fade and scale in, then the frame animation runs for 2100 ms, is
     * reset to its first frame, and 500 ms later mTranslationAndScaleAnimator moves and shrinks
     * the overlay.
     */
    private void initAnim() {
        // Created lazily here and never replaced, so the ids seen stay known for the whole life of
        // the activity.
        if (msgIdArray == null) {
            msgIdArray = new ArrayList<>();
        }
        mAlphaAndScaleAnimator = AnimatorUtils.getInstance().alphaAndScaleAnim(rlSharkRed, new AnimatorUtils.OnAnimationPlayListener() {
            @Override
            public void onAnimationStart() {
                rlSharkRed.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd() {
                // getFrameAnim installs a fresh AnimationDrawable on redImage each time, so the
                // shake always starts from frame one.
                mFrameAnim = getFrameAnim(redImage);
                if (mFrameAnim != null && !mFrameAnim.isRunning()) {
                    mFrameAnim.start();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only stops and continues if the shake is still running; if it was
                            // stopped in the meantime, the move-away animation is not scheduled.
                            if (mFrameAnim != null && mFrameAnim.isRunning()) {
                                mFrameAnim.stop();
                                redImage.setImageResource(R.drawable.shark_red_00);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The isRunning guard prevents restarting the move
                                        // animation while a previous one is still playing.
                                        if (mTranslationAndScaleAnimator != null && !mTranslationAndScaleAnimator.isRunning()) {
                                            mTranslationAndScaleAnimator.start();
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }, 2100);
                }
            }
        });

        // Horizontal offset for the move-away animation: half the screen width minus 50dp.
        // Example: width 1080 px and 50dp = 150 px at density 3 give 540 − 150 = 390 px. The
        // halving is integer division, so a width of 1081 also gives 540.
        float translationX = CommonUtil.getDeviceSize(this).x / 2 -
                getResources().getDimension(R.dimen.length_50dp);
        mTranslationAndScaleAnimator = AnimatorUtils.getInstance().translationAndScaleAnim(rlSharkRed, translationX, null);
        // Replay animation used when a shake message id has already been seen once.
        mAlphaAndScaleAgainAnimator = AnimatorUtils.getInstance().alphaAndScaleAgainAnim(rlSharkRed, null);
    }

    /**
     * Called from onCreate after initView, because the receiver touches webLayout. Its unregister
     * in onDestroy relies on this registration having happened.
     */
    private void initSubsriReceiver() {
        //注册订阅 取消订阅成功的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        filter.addAction("com.elnenix.yangfan.broadcast.channelreceivenotice.result");
        this.registerReceiver(subscribeReceiver, filter);
        bizSubsribe = new BizSubsribe();
    }

    private void initCallBack() {
        // Registered in onResume and removed in onPause, so horizontal menu callbacks reach this
        // activity only while it is in the foreground.
        CallBackManager.getInstance().registerCallback("key_horizonlmenu_view", this);
    }

    private void unRegistCallBack() {
        CallBackManager.getInstance().unRegisterCallback("key_horizonlmenu_view");
    }

    /**
     * Only the old-mode fragment supplies a banner. In new mode the previously cached field is
     * returned, which may be null.
     */
    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        if (oldModuleFragment != null) {
            noticeBanner = oldModuleFragment.getChannelNoticeBanner();
        }
        return noticeBanner;
    }

    @Override
    protected void setNoticeBannerInfo() {
        // Called for its side effect of refreshing the noticeBanner field before it is read below.
        getChannelNoticeBanner();
        if (bizChannelMainAct.getChannelDetailBean() != null && noticeBanner != null) {
            noticeBanner.setChannelId(bizChannelMainAct.getChannelId());
            noticeBanner.setChannelName(bizChannelMainAct.getChannelDetailBean().getName());
            noticeBanner.setChannelType(bizChannelMainAct.getChannelDetailBean().getChannelType());
        }
    }

    @Override
    protected String getChannelName() {
        if (bizChannelMainAct != null && bizChannelMainAct.getChannelDetailBean() != null) {
            return bizChannelMainAct.getChannelDetailBean().getName();
        }
        return null;
    }

    /**
     * Order matters here: requestWindowFeature must come before any content is set or Android
     * throws. initView must run before initSubsriReceiver and initAnim, which use its views.
     * initData creates bizChannelMainAct, which onResume needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_newchannelmain_container_layout);
        // Finds the views and wires click listeners; everything after this in onCreate relies on
        // the fields set here.
        initView();
        initSubsriReceiver();
        initData();
        initAnim();
    }

    private void initView() {
        fButton = (ImageView) findViewById(R.id.channel_imagebuttom);
        rlSharkRed = (RelativeLayout) findViewById(R.id.rl_shark_red);
        redImage = (ImageView) findViewById(R.id.red_image);
        cloesRed = (ImageView) findViewById(R.id.close_red);
        // Closing the overlay by hand drops the current message from the queue, clears it and
        // posts the next pending one after 500 ms.
        cloesRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSharkRed.setVisibility(View.GONE);
                removeDelayShowChnMessageByBean(h5ChannelMessageBean);
                h5ChannelMessageBean = null;
                showDelayChnMessage();
            }
        });
        webLayout = findViewById(R.id.web_layout);
        RelativeLayout.LayoutParams lpWLV = (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
        // Puts the web page below a screen-wide 16:9 area. The division is integer, for example
        // 1080 / 16 = 67, then 67 × 9 = 603 px instead of 607.5.
        lpWLV.topMargin = CommonUtil.getDeviceSize(this).x / 16 * 9;
        webLayout.setLayoutParams(lpWLV);
        // Exposes YFJSInterface to page scripts under the name "yangfan", with this activity
        // receiving its callbacks through the overridden methods below.
        webLayout.getWebView().addJavascriptInterface(new YFJSInterface(this, this,
                webLayout.getWebView(), mHandler), "yangfan");
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        // Tapping the error view retries: it shows loading and requests the detail again, and the
        // result comes back as a handler message.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                bizChannelMainAct.requestChannelDetailData();
            }
        });
        titleBar = findViewById(R.id.newchannelmain_titlebar);
        // Both bars start hidden and are shown only when the fragment asks through
        // commonOpListener.
        titleBar.setVisibility(View.GONE);
        briefViewBar = findViewById(R.id.livedetail_cateye_headview);
        briefViewBar.setVisibility(View.GONE);

        //briefView
        cateyeHeadviewBgIv = (ImageView) briefViewBar.findViewById(R.id.cateye_livedetail_bg);
        cateyeHeadViewAniIv = (ImageView) briefViewBar.findViewById(R.id.cateye_livedetail_animation);
        cateyeHeadViewBack = (ImageView) briefViewBar.findViewById(R.id.cateye_livedetail_back_btn);
        cateyeHeadViewShare = (ImageView) briefViewBar.findViewById(R.id.cateye_livedetail_more);
        cateyeHeadviewTitle = (TextView) briefViewBar.findViewById(R.id.cateye_livedetail_title);
        cateyeHeadviewVedioTitle = (TextView) briefViewBar.findViewById(R.id.cateye_livedetail_vedioname);
        cateyeHeadViewBack.setOnClickListener(this);
        cateyeHeadViewShare.setOnClickListener(this);

        channelTitleMoreView = findViewById(R.id.toolbar_more);
        channelTitleMoreView.setOnClickListener(this);
        channelTitleUnfoldView = findViewById(R.id.toolbar_unfold);
        channelTitleUnfoldView.setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        toolbarName = (TextView) findViewById(R.id.toolbar_channelname);
        toolbarLogo = (ImageView) findViewById(R.id.toolbar_channellogo);
        toolbarName.setOnClickListener(this);
        toolbarLogo.setOnClickListener(this);
        fButton.setOnClickListener(this);
        landMenuFloatView = (LinearLayout) findViewById(R.id.landMenuFloatView);
        landMenuRecyclerView = (RecyclerView) findViewById(R.id.landMenuRecyclerView);
    }

    /**
     * getXQPushBean always returns null, so the channel id always comes from the intent. When the
     * page was opened from the mini player, its config is reused. Otherwise floating playback is
     * paused and the biz object is told the activity was created. init() runs in both cases.
     */
    private void initData() {
        KLog.d();
        if (bizChannelMainAct == null) {
            bizChannelMainAct = new BizChannelMainAct(mHandler);
        }
        XQPushBean xqPushBean = getXQPushBean();

        if (xqPushBean != null && !TextUtils.isEmpty(xqPushBean.getId())) {
            bizChannelMainAct.setChannelId(xqPushBean.getId());
        } else {
            bizChannelMainAct.getIntentData(getIntent());
            if (bizChannelMainAct.isOpenByMini()) {
                bizChannelMainAct.setInfoByConfig(FloatViewManager.getInstance().getConfig());
            } else {
                FloatViewManager.getInstance().pausePlay();
                bizChannelMainAct.onActivityCreate();
            }
        }
        bizChannelMainAct.init();
    }

    /**
     * Restores the default web margin and stops any call animation before a different channel is
     * loaded.
     */
    private void resetView() {
        if (webLayout != null) {
            RelativeLayout.LayoutParams lpWLV = (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
            lpWLV.topMargin = CommonUtil.getDeviceSize(this).x / 16 * 9;
            webLayout.setLayoutParams(lpWLV);
        }
        if (callAnim != null) {
            callAnim.stop();
            callAnim = null;
        }
    }

    /**
     * The page is rebuilt only when the new intent carries a non-empty id that differs from the
     * current one. Example: current "A" and new "A" does nothing; new "B" resets the views,
     * removes both fragments and calls init() again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        KLog.d();
        if (bizChannelMainAct == null) {
            bizChannelMainAct = new BizChannelMainAct(mHandler);
        }
        String oldId = bizChannelMainAct.getChannelId();
        XQPushBean xqPushBean = getXQPushBean();
        if (xqPushBean != null && !TextUtils.isEmpty(xqPushBean.getId())) {
            bizChannelMainAct.setChannelId(xqPushBean.getId());
        } else {
            bizChannelMainAct.getIntentData(getIntent());
        }
        if (!TextUtils.isEmpty(bizChannelMainAct.getChannelId()) &&
                !bizChannelMainAct.getChannelId().equals(oldId)) {
            resetView();
            if (ftManager != null) {
                FragmentTransaction ftTransaction = ftManager.beginTransaction();
                if (oldModuleFragment != null) {
                    ftTransaction.remove(oldModuleFragment);
                    oldModuleFragment = null;
                }
                if (listModuleFragment != null) {
                    ftTransaction.remove(listModuleFragment);
                    listModuleFragment = null;
                }
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // when the activity state is already saved.
                ftTransaction.commitAllowingStateLoss();
            }
            bizChannelMainAct.init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with initCallBack in onResume, so no callbacks arrive while paused.
        unRegistCallBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bizChannelMainAct.onActivityResume();
        initCallBack();
        // Resuming posts the next queued channel message, if any, after 500 ms.
        showDelayChnMessage();
    }

    /**
     * onDestroy releases the receiver, the WebView, the call animation and the pending message
     * queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bizChannelMainAct.onActivityDestory();
        if (subscribeReceiver != null) {
            unregisterReceiver(subscribeReceiver);
            // Nulled after unregistering so a second onDestroy path cannot unregister it twice.
            subscribeReceiver = null;
        }
        if (webLayout != null) {
            WebViewUtil.releaseWebView(webLayout.getWebView());
        }
        if (callAnim != null) {
            callAnim.stop();
            callAnim = null;
        }
        cleanDelayShowChnMessage();
    }

    /**
     * Back is offered first to the video manager, then to the old-mode fragment to leave
     * fullscreen; only if neither consumes it does handleBack close overlays or the activity.
     */
    @Override
    public void onBackPressed() {
        if (VideoViewManager.instance().onBackPressed()) return;
        if (oldModuleFragment != null) {
            if (oldModuleFragment.exitFullScreen())
                return;
        }
        handleBack();
    }

    /**
     * Closes at most one layer per press, in this order: the description page, then the land menu,
     * then the activity itself. Fast repeated presses are ignored.
     */
    private void handleBack() {
        KLog.d();
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (webLayout != null && webLayout.isShown()) {
            webLayout.setVisibility(View.GONE);
            return;
        }

        if (closeLandMenuView()) {
            return;
        }

        handleActFinish();
        // 关闭之前处理回退
        dealWithIntent();
        finish();
    }

    /**
     * Returns "" rather than null when the detail is missing, unlike getChannelName.
     */
    @Override
    protected String getChannelTopicId() {
        if (bizChannelMainAct != null && bizChannelMainAct.getChannelDetailBean() != null) {
            return bizChannelMainAct.getChannelDetailBean().getChannelTopicid();
        }
        return "";
    }

    @Override
    protected String getContentId() {
        if (bizChannelMainAct != null && bizChannelMainAct.getChannelDetailBean() != null) {
            return bizChannelMainAct.getChannelDetailBean().getId();
        }
        return "";
    }

    /**
     * Loads the shake drawable list, installs it on the view and returns it; the caller decides
     * when to start it.
     */
    private AnimationDrawable getFrameAnim(ImageView imageView) {
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_shake_list);
        imageView.setImageDrawable(animationDrawable);
        return animationDrawable;
    }

    /**
     * Run on a successful detail load, before the content fragment is added.
     */
    private void  handleChannelDetailSuccess() {
        initMoreBtn();
        showTitleInfo();
    }

    /**
     * Needs a loaded detail bean, which it dereferences without a check. The host icon is shown
     * only in old mode, loaded at the toolbar logo size with a default image for placeholder and
     * error; new mode hides the logo. The name and program name go into both the toolbar and the
     * brief header.
     */
    private void showTitleInfo() {
        if (!isNewChannelMode()) {
            String hostUseIcon = bizChannelMainAct.getChannelDetailBean().getHostUserIcon();
            if (!TextUtils.isEmpty(hostUseIcon)) {
                int iconSize = getResources().getDimensionPixelSize(R.dimen.channel_toobar_logo_size);
                Glide.with(AppApplication.getApp().getApplicationContext())
                        .load(ImageProcessHelper.getResizedWidthImgUrl(hostUseIcon, iconSize)).centerCrop()
                        .placeholder(R.drawable.channel_logo_showv_default)
                        .error(R.drawable.channel_logo_showv_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade().into(toolbarLogo);
            } else {
                toolbarLogo.setImageResource(R.drawable.channel_logo_showv_default);
            }
            toolbarLogo.setVisibility(View.VISIBLE);
        } else {
            toolbarLogo.setVisibility(View.GONE);
        }
        toolbarName.setText(bizChannelMainAct.getChannelDetailBean().getName());
        cateyeHeadviewTitle.setText(bizChannelMainAct.getChannelDetailBean().getName());
        cateyeHeadviewVedioTitle.setText(bizChannelMainAct.getChannelDetailBean().getProgramName());
    }

    /**
     * The share/more button shows only when a share bean can be built from the detail. INVISIBLE
     * keeps its space in the toolbar.
     */
    private void initMoreBtn() {
        ShareDataBean shareBean = ShareDialogBuilder.getShareBeanFromDataBean(bizChannelMainAct.getChannelDetailBean());
        boolean isshow = shareBean != null;
        KLog.d("isshow: " + isshow);
        if (channelTitleMoreView != null) {
            channelTitleMoreView.setVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The unfold button is visible only in new mode and only when the list fragment reports land
     * menu data; in every other case it is GONE.
     */
    private void initUnfoldBtn() {
        if (isNewChannelMode()) {
            if (listModuleFragment != null && listModuleFragment.hasLandMenuData()) {
                if (channelTitleUnfoldView != null) {
                    channelTitleUnfoldView.setVisibility(View.VISIBLE);
                }
            } else {
                if (channelTitleUnfoldView != null) {
                    channelTitleUnfoldView.setVisibility(View.GONE);
                }
            }
        } else {
            if (channelTitleUnfoldView != null) {
                channelTitleUnfoldView.setVisibility(View.GONE);
            }
        }
    }

    //暂不支持
    private void makeCall() {
    }

    /**
     * Stops with a toast when there is no network and silently when the user is not logged in;
     * otherwise it asks the biz object for the interactive number.
     */
    private void doMakeCall() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast(getBaseContext().getString(R.string.http_network_error));
            return;
        }
        if (!GotoActivityHelper.checkLogin(this)) {
            KLog.d("还未登录，不能连线");
            return;
        }
        bizChannelMainAct.getInteractiveNumber();
        SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
    }

    /**
     * Returns false until the detail bean is loaded, so before that every mode check behaves as
     * old mode.
     */
    private boolean isNewChannelMode() {
        if (bizChannelMainAct != null && bizChannelMainAct.getChannelDetailBean() != null) {
            return bizChannelMainAct.getChannelDetailBean().isNewModule();
        }
        return false;
    }

    private List<ModuleDataBean> testData() {
        List<ModuleDataBean> moduleList = new ArrayList<ModuleDataBean>();
        ModuleDataBean bean = new ModuleDataBean();
        bean.setName("混排 轮播文字");
        bean.setId("40288db46169e52701616a1f252401d1");
        bean.setType(18);
        moduleList.add(bean);

        return moduleList;
    }

    /**
     * Old mode closes the floating player and passes the channel id and detail bean to
     * ChannelMainFragment. New mode passes fixed column arguments plus the detail bean to
     * OverScrollListModuleFragment. Either fragment gets commonOpListener and is added to
     * channelcontentlayout.
     */
    private void addContentFragment() {
        Bundle bundle = null;
        if (!isNewChannelMode()) {
            //终止悬浮窗播放
            FloatViewManager.getInstance().doClose();
            oldModuleFragment = new ChannelMainFragment();
            bundle = new Bundle();
            bundle.putString(ChannelMainFragment.KEY_CHANNEL_ID, bizChannelMainAct.getChannelId());
            bundle.putSerializable(ChannelMainFragment.KEY_CHANNEL_DETAIL_DATA, bizChannelMainAct.getChannelDetailBean());
            oldModuleFragment.setArguments(bundle);
            oldModuleFragment.setCommonOpListener(commonOpListener);

            ftManager = getSupportFragmentManager();
            FragmentTransaction ftTransaction = ftManager.beginTransaction();
            ftTransaction.add(R.id.channelcontentlayout, oldModuleFragment, FRAGMENT_TAG_OLD_MODE);
            ftTransaction.commitAllowingStateLoss();
        } else {
            listModuleFragment = new OverScrollListModuleFragment();
            bundle = new Bundle();
            bundle.putString("columnName", "频道新模板");
            bundle.putInt("columnType", 3);
            bundle.putInt("columnStyle", 18);
            bundle.putInt(BaseChannelListFragment.MODULE_TYPE, 9);
            bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
            bundle.putSerializable(OverScrollListModuleFragment.MODULE_KEY_CHANNEL_DATEL_DATA, bizChannelMainAct.getChannelDetailBean());
            listModuleFragment.setArguments(bundle);
            listModuleFragment.setCommonOpListener(commonOpListener);

            ftManager = getSupportFragmentManager();
            FragmentTransaction ftTransaction = ftManager.beginTransaction();
            ftTransaction.add(R.id.channelcontentlayout, listModuleFragment, FRAGMENT_TAG_NEW_MODE);
            ftTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Dereferences the fragment of the current mode, so that fragment must already be added.
     */
    private RecyclerView getRecyclerView() {
        if (!isNewChannelMode()) {
            return oldModuleFragment.getRecyclerView();
        } else {
            return listModuleFragment.getRecyclerView();
        }
    }

    /**
     * In old mode this jumps the list to position 0; in new mode it refreshes the page instead of
     * scrolling.
     */
    private void scrollToTop() {
        if (!isNewChannelMode()) {
            oldModuleFragment.getRecyclerView().scrollToPosition(0);
        } else {
            listModuleFragment.refreshPage();
        }
    }


    /**
     * Same id: new mode refreshes the list and old mode does nothing. Different id: loading is
     * shown, the fragment of the current mode is removed, and the new id's detail is requested. If
     * no fragment was ever added, it returns before requesting. Every path returns true.
     */
    @Override
    public boolean refreshChannelMainPage(String channelId) {
        KLog.d("refreshChannelMainPage come in  channelId is " + channelId + " old channelId is " + bizChannelMainAct.getChannelId());
        if (channelId.equals(bizChannelMainAct.getChannelId())) {
            if (isNewChannelMode()) {
                if (listModuleFragment != null) {
                    listModuleFragment.refreshPage();
                }
            }
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            if (ftManager == null) {
                return true;
            }
            FragmentTransaction ftTransaction = ftManager.beginTransaction();
            if (isNewChannelMode()) {
                if (listModuleFragment != null) {
                    // Uses commit rather than commitAllowingStateLoss, so this path needs the
                    // activity state not to be saved yet.
                    ftTransaction.remove(listModuleFragment).commit();
                    listModuleFragment = null;
                }
            } else {
                if (oldModuleFragment != null) {
                    ftTransaction.remove(oldModuleFragment).commit();
                    oldModuleFragment = null;
                }
            }

            bizChannelMainAct.setChannelId(channelId);
            bizChannelMainAct.requestChannelDetailData();
        }
        return true;
    }

    /**
     * Messages posted by BizChannelMainAct through mHandler drive the loading, error and content
     * states.
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case BizChannelMainAct.MSG_INVIDCHANNEL_FINISH:
                handleBack();
                break;
            case BizChannelMainAct.MSG_QUERY_CHANNELDETAIL_LOADING:
                // A new detail request hides any open description page before showing loading.
                closeForm(null);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case BizChannelMainAct.MSG_QUERY_CHANNELDETAIL_FAIL:
                // The error view replaces the loading view only if loading is visible, so a failed
                // request while content is on screen leaves the content as it is.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case BizChannelMainAct.MSG_QUERY_CHANNELDETAIL_SUCCESS:
                handleChannelDetailSuccess();
                addContentFragment();
                // The bean is captured in a final local so the background task persists the detail
                // that was loaded here.
                final ChannelBean commBean = bizChannelMainAct.getChannelDetailBean();
                BackgroudTaskManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        CommChannelEntity entity = new CommChannelEntity(commBean);
                        CommChannelDao.getDao().insertOrUpdate(entity);
                    }
                });
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 展示分享界面
     */
    private void showShareDialog() {
        ShareDataBean shareBean = ShareDialogBuilder.getShareBeanFromDataBean(bizChannelMainAct.getChannelDetailBean());
        if (shareBean == null) {
            showToast("当前频道无法分享");
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        boolean isFullScreen = false;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
        }
        ShareDialogBuilder.with(this).setShareData(shareBean).setFullScreen(isFullScreen)
                .setShareContentType("channel").setShowShareCode(true)
                .setShareCodeInterface(new ShareDialogBuilder.ShareCodeInterface() {
                    @Override
                    public void onShareCode() {
                        // The share bean is rebuilt at click time from the current detail bean.
                        ShareDataBean shareBean = ShareDialogBuilder.getShareBeanFromDataBean(bizChannelMainAct.getChannelDetailBean());
                        GotoActivityHelper.gotoQRCodeActivity(ChannelMainActivity.this, bizChannelMainAct.getChannelDetailBean(), shareBean);
                    }
                }).setShowSubscribe(true).setSubscribed(bizChannelMainAct.getChannelDetailBean().isBooked())
                .setShareSubscribeInterface(new ShareDialogBuilder.ShareSubscribeInterface() {
                    @Override
                    public void onSubscribe(boolean subscribe) {
                        int operate = subscribe ? 1 : 2;
                        subscribeOp(operate);
                    }
                }).setShowCall(bizChannelMainAct.enableCallBtn())
                .setShareCallInterface(new ShareDialogBuilder.ShareCallInterface() {
                    @Override
                    public void onCall() {
                        KLog.d(" click call");
                        makeCall();
                    }
                }).setShowContribute(true).setShareContributeInterface(new ShareDialogBuilder.ShareContributeInterface() {
            @Override
            public void onContribute() {
                contributeOp();
            }
        }).build().show();
    }

    /**
     * Returns true only when it actually hid the menu, so callers treat true as "event consumed".
     */
    private boolean closeLandMenuView() {
        if (landMenuFloatView != null && landMenuFloatView.getVisibility() == View.VISIBLE) {
            landMenuFloatView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Toggles the menu: if it is open, it only closes it. Otherwise the description page is
     * hidden, and the menu JSON is read from the cache under the list fragment's land menu id. A
     * missing fragment, id, cache entry or an empty list aborts silently. Tapping an item or the
     * backdrop closes the menu.
     */
    private void unfoldLandMenuView() {
        if (landMenuFloatView == null) {
            return;
        }
        if (closeLandMenuView()) {
            return;
        }
        if (webLayout != null && webLayout.isShown()) {
            webLayout.setVisibility(View.GONE);
        }
        //从缓存读取浮层菜单
        if (listModuleFragment == null || TextUtils.isEmpty(listModuleFragment.getLandMenuId())) {
            return;
        }
        String menuId = listModuleFragment.getLandMenuId();
        String menuData = CacheDao.getDao().getCache("key_get_module_channel_main_list", menuId);
        if (TextUtils.isEmpty(menuData)) {
            return;
        }
        List<MenuBean> menuBeanList = BaseRespBean.parseDataList(MenuBean.class, menuData);
        if (menuBeanList == null || menuBeanList.size() <= 0) {
            return;
        }
        landMenuFloatView.setVisibility(View.VISIBLE);
        SimpleImgAdapter adapter = new SimpleImgAdapter(true, menuBeanList);
        adapter.setSupportTwoLineTxt(true);
        adapter.setClickListener(new SimpleImgAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                closeLandMenuView();
            }
        });
        landMenuRecyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 5, GridLayoutManager.VERTICAL, false));
        landMenuRecyclerView.setAdapter(adapter);
        landMenuFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeLandMenuView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cateye_livedetail_more:
                showShareDialog();
                break;
            case R.id.toolbar_more:
                showShareDialog();
                break;
            case R.id.channel_cover_back_btn:
            case R.id.channel_cover_showv_back_btn:
            case R.id.toolbar_back:
                handleBack();
                break;
            case R.id.channel_cover_contribution_btn:
            case R.id.channel_cover_showv_contribution_btn:
            case R.id.iplayer_title_contribute:
                KLog.d("点击投稿");
                contributeOp();
                break;
            // Go-top scrolls or refreshes, then asks to hide the float title; if the land menu was
            // open, that call closes the menu and leaves the title bar as it was.
            case R.id.channel_imagebuttom:
                if (getRecyclerView() != null) {
                    scrollToTop();
                    if (commonOpListener != null) {
                        commonOpListener.showFloatTitle(false);
                    }
                }
                break;
            case R.id.cateye_livedetail_back_btn:
                onBackPressed();
                break;
            case R.id.toolbar_channellogo:
            case R.id.toolbar_channelname:
                // Ignores fast double taps so the description page is not opened twice.
                if (CommonUtil.isFastDoubleClick()) return;
                closeLandMenuView();
                showChannelDescWebView();
                break;
            case R.id.toolbar_unfold:
                unfoldLandMenuView();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when no mobile number is stored, after showing a dialog whose positive button
     * opens the bind screen for a result. The caller then aborts its action. It returns false when
     * a number exists.
     */
    private boolean checkIsBindPhone() {
        String mobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(mobile)) {
            CommonDialog bindPhoneDialog = new CommonDialog(this);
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
                    Intent intent = new Intent(ChannelMainActivity.this, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "6");
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    /**
     * Requires login. When the certification setting is "1", a bound phone is also required. It
     * dereferences the detail bean, so it needs a loaded detail.
     */
    private void contributeOp() {
        if (!GotoActivityHelper.checkLogin(this)) {
            KLog.d("还未登录，不能投稿");
            return;
        }
        String check = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
        if (TextUtils.equals(check, "1")) {
            //需要绑定手机号
            if (checkIsBindPhone()) {
                return;
            }
        }
        GotoActivityHelper.gotoContributeActivity(ChannelMainActivity.this,
                bizChannelMainAct.getChannelDetailBean().getId(),
                bizChannelMainAct.getChannelDetailBean().getName());
    }

    /**
     * Requires login, the subscribe helper and a loaded detail. The result comes back as a
     * broadcast handled by subscribeReceiver.
     */
    private void subscribeOp(int op) {
        if (!GotoActivityHelper.checkLogin(this)) {
            KLog.d("还未登录，不能订阅");
            return;
        }
        if (bizSubsribe == null || bizChannelMainAct == null || bizChannelMainAct.getChannelDetailBean() == null) {
            return;
        }
        bizSubsribe.subscribe(this, bizChannelMainAct.getChannelDetailBean().getId(), bizChannelMainAct.getChannelDetailBean().getName(), bizChannelMainAct.getChannelDetailBean().getHostUserIcon(), op);
    }

    /**
     * Top margin rules, for example at width 1080: channel type 3 in old mode gives 1080 / 5 × 4 =
     * 864; other cases give 603; new mode then overrides this with 1080 / 5 × 2 = 432. The page is
     * reloaded only when the formatted URL differs from the current one, so reopening keeps its
     * state.
     */
    private void showChannelDescWebView() {

        if (webLayout != null) {
            RelativeLayout.LayoutParams lpWLV = (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
            if (bizChannelMainAct.getChannelDetailBean().getChannelType() == 3 &&
                    !bizChannelMainAct.getChannelDetailBean().isNewModule()) {
                lpWLV.topMargin = CommonUtil.getDeviceSize(this).x / 5 * 4;
            } else {
                lpWLV.topMargin = CommonUtil.getDeviceSize(this).x / 16 * 9;
            }

            if (isNewChannelMode()) {
                lpWLV.topMargin = CommonUtil.getDeviceSize(this).x / 5 * 2;
            }
            webLayout.setLayoutParams(lpWLV);
        }
        webLayout.setVisibility(View.VISIBLE);
        String urlString = HtmlPageHelper.getUserInfoFormatUrl(bizChannelMainAct.getChannelDetailBean().getChannelDescPageUrl());
        // 内容有变再重新加载
        if (!urlString.equals(webLayout.getCurrentUrl())) {
            KLog.d("url:" + urlString);
            webLayout.reloadUrl(urlString);
        }
    }

    /**
     * Marks the token invalid on the biz object and sends the token-invalid broadcast with code
     * 2009.
     */
    @Override
    public void userTokenInvalid(String message) {
        KLog.d("js token invalid：" + message);
        if (bizChannelMainAct != null) {
            bizChannelMainAct.setTokenInvalid(true);
        }
        BroadcastHelper.sendTokenInvalidBroadcast(this, 2009);
    }

    /**
     * Old mode: only a notice with operatetype 9 is handled; it stops the live stream, removes the
     * status check and returns true. New mode: inactive messages are ignored. A notice is queued;
     * it is shown at once only when no dialog is up and the queue was empty, and the method then
     * returns true. A shake message is queued after any queued shake messages are dropped, and the
     * method returns false.
     */
    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean h5ChannelMessageBean) {
        if (!isNewChannelMode()) {
            if (h5ChannelMessageBean.getNoticeMsgBean() != null &&
                    h5ChannelMessageBean.getNoticeMsgBean().getOperatetype() == 9 && oldModuleFragment != null) {
                oldModuleFragment.livingStop();
                removeStatusCheck();
                return true;
            }
            return false;
        }
        if (h5ChannelMessageBean == null) return false;
        if (!h5ChannelMessageBean.isActive()) {
            return false;
        }
        if (h5ChannelMessageBean.getNoticeMsgBean() == null &&
                h5ChannelMessageBean.getExterMsgBean() != null) {
            h5ChannelMessageBean.isShareMsgType();
        }
        if (h5ChannelMessageBean.getNoticeMsgBean() != null) {
            if (mNoticeMsgDialog != null && mNoticeMsgDialog.isShowing()) {
                addDelayShowChnMessage(h5ChannelMessageBean);
            } else if (hasChnMessageShowing()) {
                addDelayShowChnMessage(h5ChannelMessageBean);
            } else {
                // The notice becomes the current message before the dialog opens, so the dismiss
                // handlers know which queue entry to remove.
                this.h5ChannelMessageBean = h5ChannelMessageBean;
                addDelayShowChnMessage(h5ChannelMessageBean);
                showNoticeDialog(h5ChannelMessageBean);
            }
            return true;
        } else if (h5ChannelMessageBean.getExterMsgBean() != null && h5ChannelMessageBean.isShareMsgType()) {
            if (hasChnMessageShowing()) {
                removeDelayShowChnShakeMessage();
                addDelayShowChnMessage(h5ChannelMessageBean);
            } else {
                addDelayShowChnMessage(h5ChannelMessageBean);
            }
            return false;
        }
        return false;
    }

    private void removeStatusCheck() {
        if (bizChannelMainAct != null) {
            bizChannelMainAct.removeStatusCheck();
        }
    }

    /**
     * New mode only. If a notice is current, queued shake messages are dropped and this one is
     * queued to follow. Otherwise the overlay plays the full sequence for a new id or the replay
     * animation for a known id, and the message becomes current and is queued.
     */
    @Override
    protected void separateShakeMsgUIShow(final String id, H5ChannelMessageBean h5ChannelMessageBean) {
        KLog.d("msg.what yaoyiyao show id:" + id);
        if (!isNewChannelMode()) {
            return;
        }
        if (this.h5ChannelMessageBean != null && !this.h5ChannelMessageBean.isShareMsgType()) {
            removeDelayShowChnShakeMessage();
            addDelayShowChnMessage(h5ChannelMessageBean);
            return;
        }
        if (rlSharkRed != null) {
            if (msgIdArray.contains(id)) {
                rlSharkRed.setVisibility(View.VISIBLE);
                mAlphaAndScaleAgainAnimator.start();
            } else {
                msgIdArray.add(id);
                mAlphaAndScaleAnimator.start();
            }
            this.h5ChannelMessageBean = h5ChannelMessageBean;
            addDelayShowChnMessage(h5ChannelMessageBean);
        }
    }

    /**
     * The queue advances only when the current message is this same shake message; the overlay is
     * hidden in every new-mode call.
     */
    @Override
    protected void separateShakeMsgUIHide(String id) {
        KLog.d("msg.what yaoyiyao hide id:" + id);
        if (!isNewChannelMode()) {
            return;
        }

        if (h5ChannelMessageBean != null && h5ChannelMessageBean.isShareMsgType() && h5ChannelMessageBean.getId().equals(id)) {
            removeDelayShowChnMessageByBean(h5ChannelMessageBean);
            h5ChannelMessageBean = null;
            showDelayChnMessage();
        }

        if (rlSharkRed != null) {
            rlSharkRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void h5close() {

    }

    /**
     * 【注册表单关闭】
     *
     * @param view
     */
    @Override
    public void closeForm(WebView view) {
        if (webLayout != null && webLayout.isShown()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 【获取h5所需的相关参数】
     *
     * @param type 申请的h5需要传递的参数
     * @return （json.toSting）
     */
    @Override
    public String getcontentdetails(String type) {
        String details = "";
        switch (type) {
            case "user": {
                if (BizLogin.isLogin()) {
                    H5UserBean appH5UserBean = H5UserBean.getAppH5UserBean();
                    details = JSON.toJSONString(appH5UserBean);
                }
            }
            break;
            default:
                break;
        }
        KLog.d("type = " + type + "   details= " + details);
        return details;
    }

    /**
     * The background loads only while the ImageView has no drawable: the program cover, unless it
     * is empty or this is a broadcast channel, or else the bundled radio image, sized screen width
     * by 77dp. It is then blurred. isPlaying then picks the animated GIF or the static frame.
     */
    private void showCatEyeHeadViewBg(boolean isPlaying) {
        if (cateyeHeadviewBgIv.getDrawable() == null) {
            int width = CommonUtil.getDeviceSize(this).x;
            int hight = CommonUtil.dp2px(this, 77);
            // Skips the Glide request when the activity is finishing.
            if (!isFinishing()) {
                Object path = !isBroadcastChannel()
                        && !TextUtils.isEmpty(bizChannelMainAct.getChannelDetailBean().getProgramCover()) ? bizChannelMainAct.getChannelDetailBean().getProgramCover() : R.drawable.bg_radio;
                Glide.with(this)
                        .load(path)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new SimpleTarget<Bitmap>(width, hight) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                cateyeHeadviewBgIv.setImageBitmap(bitmap);
                                blurBmp(bitmap, cateyeHeadviewBgIv);
                            }
                        });
            }
        }

        KLog.d("playing:" + isPlaying);
        if (isPlaying) {
            try {
                Glide.with(this)
                        .load(R.drawable.audio_animation)
                        .asGif()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .into(cateyeHeadViewAniIv);
            } catch (Exception e) {
                KLog.e("Exception", e);
            }
        } else {
            cateyeHeadViewAniIv.setImageResource(R.drawable.audio_gif_playing1);
        }
    }


    /**
     * Reads programBean, so it returns false while that field is null.
     */
    private boolean isBroadcastChannel() {
        return programBean != null && programBean.getChannelType() == 5;
    }

    /**
     * Blurs with radius 20 on a new thread to keep the main thread free, then hands the result to
     * showBitmapDrawable, which sets it on the main thread.
     */
    private void blurBmp(final Bitmap bkg, final ImageView imgie) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable bitmapDrawable = null;
                Bitmap blurBitmap = null;
                blurBitmap = FastBlur.doBlur(bkg, 20, true);
                bitmapDrawable = new BitmapDrawable(getResources(), blurBitmap);
                showBitmapDrawable(bitmapDrawable, imgie);
            }
        }).start();
    }

    private void showBitmapDrawable(final BitmapDrawable blurBitmapDrawable, final ImageView imgie) {
        if (blurBitmapDrawable != null && imgie != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imgie.setImageDrawable(blurBitmapDrawable);
                }
            });
        }
    }

    /**
     * Always null, which makes the push branches in initData and onNewIntent unreachable.
     */
    private XQPushBean getXQPushBean() {
        return null;
    }

    @Override
    public void contribute() {
    }

    @Override
    public void notifyCollectProgram(String s) {
    }
    @Override
    public void notifyPraise(String play) {
    }
    @Override
    public void setKeyFramesData(String json) {
    }
    @Override
    public void notifyHiss(String hiss) {
    }

    @Override
    public void setKeyFrames(String removeOrClear) {
    }

    @Override
    public void notifysubscriber(String msg) {
    }

    @Override
    public boolean userLogin() {
        return false;
    }

    @Override
    public void playProgram(String state) {
    }

    @Override
    public void goback() {
    }

    @Override
    public void setContentId(String mode) {
    }

    @Override
    public boolean popForm(String url) {
        return false;
    }

    @Override
    public void setShareConfig(String config) {
    }

    @Override
    protected FrameLayout getShowInterMsgController() {
        return null;
    }

    @Override
    protected BaseVideoView getViewController() {
        return null;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }


    /**
     * Implemented by commonOpListener; the content fragments call these methods to reach the
     * activity.
     */
    public static interface ChannelCommonOpListener {
        void clickBackBtn();

        void clickShareBtn();

        void clickContributeBtn();

        void clickSubscribeBtn(int op);

        void showFloatTitle(boolean visible);

        void showBriefView(boolean visible);

        boolean clickCallBtn(boolean couldCall);

        void openChannelDescWebView();

        void showGoTopBtn(boolean visible);

        void onFragmentCreateView(String tag);

        void showLandMenu(boolean visible);
    }


    /**
     * Pending channel messages in arrival order. The message on screen stays in the list until it
     * is dismissed, so a non-empty list also means something is showing. Entries are unique by
     * non-empty id.
     */
    private List<H5ChannelMessageBean> h5ChannelMessageBeanList;

    /**
     * Creates the list on first use and ignores null beans and ids already present.
     */
    private void addDelayShowChnMessage(H5ChannelMessageBean h5ChannelMessageBean) {
        if (h5ChannelMessageBeanList == null) {
            h5ChannelMessageBeanList = new ArrayList<>();
        }
        if (h5ChannelMessageBean != null) {
            boolean isShakeMsg = h5ChannelMessageBean.isShareMsgType();
            KLog.d("msg.what addDelayShowChnMessage id:" + h5ChannelMessageBean.getId() + " isShakeMsg:" + isShakeMsg);
            if (!checkInDelayShowChnNsgListByBean(h5ChannelMessageBean)) {
                h5ChannelMessageBeanList.add(h5ChannelMessageBean);
            }
        }
    }

    private void removeDelayShowChnMessageByBean(H5ChannelMessageBean h5ChannelMessageBean) {
        if (h5ChannelMessageBean != null) {
            removeDelayShowChnMessageById(h5ChannelMessageBean.getId());
        }
    }

    /**
     * Removes the first entry with this id and stops. Empty ids return early; since the duplicate
     * check also skips empty ids, entries without an id can be added more than once and are never
     * removed here.
     */
    private void removeDelayShowChnMessageById(String id) {
        if (h5ChannelMessageBeanList == null || TextUtils.isEmpty(id)) {
            return;
        }
        KLog.d("msg.what remove ChnMessage id:" + id);
        int size = h5ChannelMessageBeanList.size();
        for (int i = 0; i < size; i++) {
            H5ChannelMessageBean beanT = h5ChannelMessageBeanList.get(i);
            if (beanT != null && id.equals(beanT.getId())) {
                h5ChannelMessageBeanList.remove(i);
                return;
            }
        }
    }

    private void removeDelayShowChnShakeMessage() {
        if (h5ChannelMessageBeanList != null) {
            // Iterates backwards so removing an entry does not shift the indices still to be
            // visited.
            for (int i = h5ChannelMessageBeanList.size() - 1; i >= 0; i--) {
                H5ChannelMessageBean beanT = h5ChannelMessageBeanList.get(i);
                if (beanT != null && beanT.isShareMsgType()) {
                    h5ChannelMessageBeanList.remove(i);
                    KLog.d("msg.what remove ChnShakeMessage id:" + beanT.getId());
                }
            }
        }
    }

    private boolean checkInDelayShowChnNsgListByBean(H5ChannelMessageBean h5ChannelMessageBean) {
        if (h5ChannelMessageBean != null) {
            return checkInDelayShowChnNsgListById(h5ChannelMessageBean.getId());
        }
        return false;
    }

    /**
     * Linear scan; returns false for a null list or an empty id.
     */
    private boolean checkInDelayShowChnNsgListById(String id) {
        boolean hasInList = false;
        if (h5ChannelMessageBeanList != null && !TextUtils.isEmpty(id)) {
            int size = h5ChannelMessageBeanList.size();
            for (int i = 0; i < size; i++) {
                H5ChannelMessageBean h5ChannelMessageBean = h5ChannelMessageBeanList.get(i);
                if (h5ChannelMessageBean != null && id.equals(h5ChannelMessageBean.getId())) {
                    hasInList = true;
                    break;
                }
            }
        }
        KLog.d("msg.what checkIn delay show list id:" + id + " hasInList " + hasInList);
        return hasInList;
    }

    /**
     * Clears the pending queue in onDestroy.
     */
    private void cleanDelayShowChnMessage() {
        if (h5ChannelMessageBeanList != null) {
            h5ChannelMessageBeanList.clear();
        }
    }

    /**
     * Pops the head of the pending queue and posts it as MSG_INTERACTION_UPDATE after 500 ms. With an empty
     * or null list nothing happens. The entry is removed at once, so it is posted exactly once.
     */
    private void showDelayChnMessage() {
        if (h5ChannelMessageBeanList != null && h5ChannelMessageBeanList.size() > 0) {
            sendMessageDelayed(BizBaseIPlayerAct.MSG_INTERACTION_UPDATE, h5ChannelMessageBeanList.get(0), 500);
            h5ChannelMessageBeanList.remove(0);
        }
    }

    /**
     * True whenever the queue is non-empty, not only while a view or dialog is visible.
     */
    private boolean hasChnMessageShowing() {
        boolean isShowing = h5ChannelMessageBeanList != null && h5ChannelMessageBeanList.size() > 0;
        return isShowing;
    }

    /**
     * A notice with an empty title or one rejected by validateNotice is dropped, and the queue
     * moves on to the next message. isFinishing is checked after the helper is set up but before
     * any dialog is created.
     */
    private void showNoticeDialog(H5ChannelMessageBean messageBean) {
        if (messageBean == null || messageBean.getNoticeMsgBean() == null) {
            return;
        }
        final ChannelNoticeBanner.H5NoticeMessageUtil noticeMessageUtil = new ChannelNoticeBanner.H5NoticeMessageUtil(this);
        H5NoticeMsgBean noticeBean = messageBean.getNoticeMsgBean();
        String msg = noticeBean.getTitle();
        if (TextUtils.isEmpty(msg) || !noticeMessageUtil.validateNotice(noticeBean, true)) {
            removeDelayShowChnMessageByBean(h5ChannelMessageBean);
            if (h5ChannelMessageBean != null) {
                h5ChannelMessageBean = null;
                showDelayChnMessage();
            }
            return;
        }
        noticeMessageUtil.setNoticeBean(noticeBean);
        noticeMessageUtil.setChannelType(bizChannelMainAct.getChannelDetailBean().getChannelType());

        if (isFinishing()) {
            return;
        }
        mNoticeMsgDialog = new CommonDialog(this);

        mNoticeMsgDialog.setCanceledOnTouchOutside(false);
        mNoticeMsgDialog.setMessage(msg);
        mNoticeMsgDialog.setMessageGravity(Gravity.CENTER);
        // The dismiss handler advances the queue only if a message is still current, so a
        // dismissal after a button has already cleared it posts nothing more.
        mNoticeMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                removeDelayShowChnMessageByBean(h5ChannelMessageBean);
                if (h5ChannelMessageBean != null) {
                    h5ChannelMessageBean = null;
                    showDelayChnMessage();
                }
            }
        });
        // "View now" runs the notice action and clears the current message without posting the
        // next one.
        mNoticeMsgDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                removeDelayShowChnMessageByBean(h5ChannelMessageBean);
                noticeMessageUtil.onClickAction();
                h5ChannelMessageBean = null;
            }
        }, "立即查看");
        // "Not now" records the manual close, clears the current message and posts the next queued
        // message.
        mNoticeMsgDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                removeDelayShowChnMessageByBean(h5ChannelMessageBean);
                noticeMessageUtil.onNoticeManualClosed();
                h5ChannelMessageBean = null;
                showDelayChnMessage();
            }
        }, "暂时不看");
        mNoticeMsgDialog.showDialog();
    }
}
