/*
 * Runs a full-screen detail page that plays one program, either a video stream or a broadcast
 * channel, in a single ListGalnefenVideoView, with tabbed menu pages, comments, hearts, tipping,
 * red packets, goods and ads around it. onCreate runs initBiz, initData and initView in that
 * order. After that, mBiz loads the program and posts messages that handleActMessage turns into UI
 * changes and playback. Playback is started by doSetVideoURl or doSetVideoURlNew, which build a
 * VideoModel list of pre-roll ads, the stream and post-roll ads and give it to the player. Leaving
 * the page either hands the player to FloatViewManager through openMiniView or releases it in
 * onBackPressed. The methods near the end are the bridge that web pages in the menu tabs call, and
 * most of them route into mBiz.
 */
package com.elnenix.yangfan.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ActivityMgr;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.activity.SimpleVideoPlayActivity;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.BaseVideoController;
import com.galnefen.player.controller.GalnefenLiveController;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.listener.AdControllerListener;
import com.galnefen.player.listener.OnAudioControllerListener;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.OnSmallWindowListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.OnVideoReplayListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.util.ProgressUtil;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.actionbar.MenuItemClickListener;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.callback.LiveHallCallback;
import com.galnefen.topic.callback.RedPacketCallback;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.ui.BaseTopicFragment;
import com.hjq.permissions.XXPermissions;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.library.util.FastBlur;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AdView;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.AppointmentTipView;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.LiveAcionView;
import com.elnenix.yangfan.component.LiveLocationView;
import com.elnenix.yangfan.component.Love.LoveLayout;
import com.elnenix.yangfan.component.MusicNotify;
import com.elnenix.yangfan.component.PayDialogView;
import com.elnenix.yangfan.component.ScrollableViewPager;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.bean.CatEyeBean;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.event.bean.SendRedPacketEvent;
import com.elnenix.yangfan.helper.AdViewHelper;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AdBeanNew;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.LiveHallUserInfoBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.ProgramRealtimeGoodBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.XQPushBean;
import com.elnenix.yangfan.http.bean.js.H5AddHeartBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelSubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5HeartBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PlayProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.player.GalnefenBroadcastController;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketRuleBean;
import com.elnenix.yangfan.redpacket.biz.BizGetRedPacket;
import com.elnenix.yangfan.redpacket.biz.BizRedPacket;
import com.elnenix.yangfan.redpacket.biz.BizSendRedPacket;
import com.elnenix.yangfan.redpacket.widget.SendRedPacketDialog;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.AllLineAdapter;
import com.elnenix.yangfan.ui.adapter.LiveDetailAdapter;
import com.elnenix.yangfan.ui.biz.BizBaseIPlayerAct;
import com.elnenix.yangfan.ui.biz.BizLiveDetailAct;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizShoutRedEnvelopesAct;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for live and on-demand programs and for broadcast channels (channel type 5). It
 * owns one ListGalnefenVideoView, which is either created here or taken over from the floating mini
 * window. In message 36 that view is given mGalnefenLiveController for video programs or
 * broadcastController for broadcast channels. Program data is loaded by mBiz, which posts messages
 * back to handleActMessage, and most of the screen's state changes happen there.
 */
@SuppressWarnings({"UnusedParameters", "unused"})
public class LiveDetailActivity extends BaseIPlayerActivity
        implements View.OnClickListener, BizGetRedPacket.OnGetRedPacketStateListener,
        BizSendRedPacket.OnRedPacketRuleListener, BizSendRedPacket.SendRedPacketCompleteListener {
    // Request code used when checkIsBindPhone opens ModifyUserInfoActivity to bind a phone. The
    // result reaches onActivityResult, which passes it on to the superclass.
    public static final int ACTIVITY_REQUEST_CODE_BIND = 0X0066;

    /**
     * 用户绑定手机号标识
     */
    public static final String MOBILE_TXT = "mobile_txt";
    private static final String INTERMSG_TAG = "intermsg";
    // Request code for ContributionEditActivity. In onActivityResult, a result with this code,
    // RESULT_OK and a true "submitted" extra is forwarded to the menu adapter.
    private static final int REQUEST_CODE_CONTRIBUTE = 20001;
    // Bounds checked in showPayViewDialog. An amount above 50000 is refused with a toast, and an
    // amount equal to zero ends the dialog without a payment request.
    private static final BigDecimal MAX_BIGDECIMAL = BigDecimal.valueOf(50000L);
    private static final BigDecimal MIN_BIGDECIMAL = BigDecimal.valueOf(0L);
    // Set true when a release message tears the player down, and false again when a play message
    // (the normal one or 4118) arrives.
    private boolean isIPlayerReleased = false;
    // Read from the intent by initBiz and resetBiz. Together with creditsTaskDone, it makes
    // onVideoStarted run the watch-program credits task at most once per loaded program.
    private boolean needDoCreditsTask = false;
    private GalnefenBroadcastController broadcastController;
    // Play URL passed in the intent, or null when the extra is absent. On detail success, if it is
    // non-empty, its scheme decides whether the player is put into living mode before the first
    // play message arrives.
    private String intentPlayUrl = "";
    private boolean creditsTaskDone = false;
    // Set by onComplete. While it is true, onPrepared skips the seek to a saved history position.
    private boolean isPlayCompleted = false;

    private BizSubsribe bizSubsribe;
    private BizLiveDetailAct mBiz;
    private BizGetRedPacket mBizGetPacket;
    private BizSendRedPacket mBizSendPacket;
    // The one player view of this page. It is taken from FloatViewManager when the page opens from
    // the mini window, and created in initData otherwise. initView places it in mVideoContained,
    // and openMiniView hands it back to the float.
    private ListGalnefenVideoView mGalnefenVideoView;
    private GalnefenLiveController mGalnefenLiveController;
    // Current playlist given to the player: pre-roll ad entries, the stream entry, then post-roll
    // ad entries. It is rebuilt on every play message, emptied by releasePlayView, and edited in
    // place when the URL switches during an ad.
    private List<VideoModel> mVideoModels;
    // One-shot flag set before opening the contribution screen or the mini window. The next
    // onPause then leaves the player untouched and clears the flag, so playback is not paused by
    // that hand-off.
    private boolean mIsSkipPause = false;
    private TopicActionMenu mActionMenu;
    private AdController mAdController;
    private AdView mAdView;
    private AllLineAdapter mAlllineAdapter;
    private PopupWindow mAlllinePopupWindow;
    private PopupWindow mGoodListPopupWindow;
    private AppointmentTipView mAppointmentView;
    // Float-window settings built lazily by openMiniView from the loaded program. resetBiz sets it
    // back to null so that a new program gets its own settings.
    private FloatViewConfig config;
    private TopicDialogView mCommentDialogView;
    private LiveDetailAdapter meunAdapter;
    // Set by the delayed check in onStop when this page is still the top activity. It makes
    // openMiniView register the player with the float without finishing the page. onStart clears
    // it and cancels the float notification when the user comes back.
    private boolean mIsTempNoti = false;
    private LiveLocationView mLocationView;
    // Last play URL passed to switchLiveVideo. For live and broadcast programs, onReplayVideo
    // rebuilds a one-entry playlist from it.
    private String getRelateCurrentUrL = "";
    private LoveLayout mLoveLayout;
    private ScrollableViewPager viewPager;
    private ChannelNoticeBanner mChannelNoticeBanner;
    private ViewGroup mRootView;
    private FrameLayout mVideoContained;
    // History record delivered by message 201. onPrepared reads its play duration to seek back,
    // and onStopped writes the current position into it and saves it through mBiz.
    private HistoryEntity historyEntity;
    // Set from the bundle of message 4118. While it is non-empty, the controller's show callback
    // in initView hides or shows the appointment tip as the controls appear or disappear.
    private String judgeFlag;

    private View loadingLayout;

    private View errorLayout;
    private AdViewHelper mAdViewHelper = new AdViewHelper();

    // Bridge for the live-hall content inside the menu pages. onResume registers it with TopicApp
    // under "livehall_callback" and onPause removes it, so these clicks reach this page only while
    // it is in the foreground.
    private LiveHallCallback liveHallCallback = new LiveHallCallback() {
        @Override
        public void onZBTImgClick(Context context, ArrayList<String> photos, int curPosition) {
            // Stops hall audio before leaving for the picture viewer.
            pauseHallAudio();
            GotoActivityHelper.jumpToViewPicture(LiveDetailActivity.this, photos, curPosition);
        }

        @Override
        public void onZBTVideoClick(Context context, String url, String coverUrl) {
            // A missing network or an empty video URL only shows a toast. Otherwise hall audio is
            // stopped and the clip opens in a separate player activity.
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ToastUtil.showToast(context.getString(R.string.http_network_error));
                return;
            }
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showToast("视频地址为空");
                return;
            }
            pauseHallAudio();
            playZBTVideo(url, coverUrl);

        }

        @Override
        public void onZBTAudioPlayBtnClick(Context context, String url, boolean isPlaying) {
            // Keeps hall audio and the main video from playing together. Starting hall audio
            // pauses the video here, and onVideoStarted pauses hall audio in the other direction.
            if (isPlaying && mGalnefenVideoView != null) {  //直播间音频开始播放时暂停视频
                mGalnefenVideoView.pause(true);
            }
        }

        @Override
        public void onZBTContributeClick(Context context) {
            // checkLogin guards the contribution flow first. The phone-binding check below applies
            // only when certification is switched on.
            if (!GotoActivityHelper.checkLogin(LiveDetailActivity.this)) {
                return;
            }
            // The certification setting defaults to "0" when it is not stored. So the
            // phone-binding check runs only when the stored value is exactly "1". The same pattern
            // guards paying, hearts, comments, collecting and red packets further down.
            String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
            //需要认证，但是没有绑定手机号
            if (TextUtils.equals(isCertification, "1")) {
                // checkIsBindPhone returns true after it has shown the bind dialog, so a true
                // result ends the action here.
                if (checkIsBindPhone()) {
                    return;
                }
            }
            // Set before opening the contribution editor so that the onPause it causes does not
            // pause the player.
            mIsSkipPause = true;
            KLog.d("跳转投稿页面");
            Intent intent = new Intent(LiveDetailActivity.this, ContributionEditActivity.class);
            // The channel id and name come from the loaded program bean. The result returns
            // through onActivityResult with REQUEST_CODE_CONTRIBUTE.
            intent.putExtra("key.contribution.chanelno",
                    mBiz.getProgramBean().getChannelId());
            intent.putExtra("key.contribution.chanelname", mBiz.getProgramBean().getChannelName());
            intent.putExtra("key.contribution.type", 3);
            intent.putExtra("key.contribution.datasource", 2);
            intent.putExtra("key.biz.mode", 3);
            startActivityForResult(intent, REQUEST_CODE_CONTRIBUTE);
        }
    };

    // Hall audio lives in the menu adapter's pages, so this does nothing until showMenuList has
    // created the adapter.
    private void pauseHallAudio() {
        if (null != meunAdapter) {
            meunAdapter.pauseHallAudio();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * create时设置无标题、全屏
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // super.onCreate runs only after the window feature and full-screen flags are set. Android
        // requires requestWindowFeature to be called before any content is added to the window.
        super.onCreate(savedInstanceState);
        KLog.d();
        setContentView(R.layout.activity_newlivedetail);
        // Order matters here. initBiz must run before initData, which reads mBiz.isOpenByMini().
        // initData must run before initView, which attaches mGalnefenVideoView to the container.
        initBiz();
        initData();
        // Closes the page when no player view could be taken over from the mini window.
        if (null == mGalnefenVideoView) {
            finish();
        }
        initView();
        // The receiver registered here is unregistered in onDestroy.
        initBroadcastReceiver();
        TopicApp.getInstance().init(AppApplication.getApp());
        // A right swipe finishes the page through onBackPressed, so it releases the player the
        // same way the back key does.
        setOnSlipRightFinishListener(new BaseActivity.OnSlipRightFinishListener() {
            @Override
            public void preFinish() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs when the page returns after onStop opened the float in background mode. The flag is
        // cleared and the float notification is cancelled.
        if (mIsTempNoti) {
            mIsTempNoti = false;
            closeMiniView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any open red-packet history dialog is closed first, whether or not the new intent is
        // applied.
        if (mBizGetPacket != null) {
            mBizGetPacket.dismissHistoryDialog();
        }
        KLog.d();
        // Two kinds of intent leave the current program playing: one with no program id that
        // carries noFinish "true", and one for the program id already loaded. Any other intent
        // replaces the current program.
        if (TextUtils.isEmpty(intent.getStringExtra("programid")) && "true".equals(intent.getStringExtra("noFinish"))) {
            return;
        } else {
            String pid = intent.getStringExtra("programid");
            if (null != mBiz && TextUtils.equals(pid, mBiz.getProgramid())) {
                return;
            }
            // setIntent makes getIntent return the new intent, which resetBiz reads right after.
            setIntent(intent);

        }
        // Teardown order: the player, ads and header are cleared before mBiz is reset to the new
        // intent. The stripe ad is then rebuilt 500 ms later from the new program's data.
        releasePlayView();
        resetView();
        resetBiz();
        resetAdView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAdView();
            }
        }, 500);
    }

    private void resetView() {
        // Clearing the header image makes showCatEyeHeadViewBg load a fresh blurred background,
        // because it loads one only while the drawable is null. Dropping the appointment view
        // makes showAppointMentTime build a new one.
        if (null != cateyeHeadviewBgIv) {
            cateyeHeadviewBgIv.setImageDrawable(null);
        }
        mAppointmentView = null;
    }

    // Keeps the subscribe UI in step with subscribe results that are broadcast in the app. The
    // topic action reopens the share dialog instead.
    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.d(intent.getAction());
            if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                // An operate value of 1 stores subscription state 2, hides the header subscribe
                // icon and red point, and shows the subscribed button image. Any other value
                // stores 1 and shows the icon, the red point and the subscribe image. This matches
                // showChannelInfo, where state 1 shows the subscribe image. The count extra is
                // read but not used for display.
                int operate = intent.getIntExtra("operate", 0);
                int subcOnlineCount = intent.getIntExtra("count", 0);

                if (1 == operate) {
                    mBiz.getProgramBean().setChannelIsSubscribed(2);
                } else {
                    mBiz.getProgramBean().setChannelIsSubscribed(1);
                }

                if (1 == operate) {
                    cateyeSubrcIv.setVisibility(View.GONE);
                    cateyeredpoint.setVisibility(View.GONE);

                    mSubcriBtn.setImageResource(R.drawable.btn_yiding);
                } else {
                    cateyeSubrcIv.setVisibility(View.VISIBLE);
                    cateyeSubrcIv.setImageResource(R.drawable.channel_subscription_nor);
                    cateyeredpoint.setVisibility(View.VISIBLE);

                    mSubcriBtn.setImageResource(R.drawable.btn_dingyue);
                }
            } else if (TextUtils.equals("topic.broadcast.channelsubscribe.result", intent.getAction())) {
                if (null != mBiz) {
                    showShareDialog(mBiz.getShareDataBean());
                }
            }
        }
    };

    private void initBroadcastReceiver() {
        // Both actions are handled by channelReceiver. The registration lasts until
        // unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        intentFilter.addAction("topic.broadcast.channelsubscribe.result");
        registerReceiver(channelReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        KLog.d();
        super.onPause();
        // Both TopicApp callbacks are removed on every pause, even when mIsSkipPause skips the
        // player pause below. onResume registers the live-hall one again directly and the
        // red-packet one through initRedPacket.
        TopicApp.getInstance().unRegisterCallback("livehall_callback");
        TopicApp.getInstance().unRegisterCallback("redpacket_callback");
        // The automatic heart animation stops while the page is paused and restarts in onResume.
        mLoveLayout.doAutomatic(false);
        // After a hand-off to the contribution screen or the mini window, the player and ads are
        // left running and the flag is consumed.
        if (mIsSkipPause) {
            mIsSkipPause = false;
            return;
        }

        // Broadcast channels are not paused here. That lets audio go on in the background, and
        // onStop posts the music notification for it.
        if (!isBroadcastChannel()) {
            if (isPlayingAd()) {
                mAdController.onAdPause();
            }
            if (null != mAdView) {
                mAdView.onAdPause();
            }
            mGalnefenVideoView.onPause();
            mGalnefenVideoView.pause(false);
        }
    }

    // Reports false when no ad controller has been set.
    public boolean isPlayingAd() {
        if (null != mAdController) {
            return mAdController.isPlayingAd();
        }
        return false;
    }

    @Override
    protected void onResume() {
        KLog.d();
        super.onResume();
        // Registered on every resume, matching the removal in onPause.
        TopicApp.getInstance().registerCallback("livehall_callback", liveHallCallback);
        // Builds a new pair of red-packet biz objects and registers the red-packet callback again
        // on each resume.
        initRedPacket();
        // Removes the music notification that onStop may have posted for a broadcast channel.
        MusicNotify.removePlayingNotify();
        mLoveLayout.doAutomatic(true);
        if (null != mBiz) {
            mBiz.onActivityResume();
        }
        updateCatEyeHeadViewBg();
        // When mBiz asks for a refresh on resume, the player is released rather than resumed, and
        // the reload is left to mBiz. Otherwise the player and any running ad resume.
        if (mBiz.isResumeRefresh()) {
            releasePlayView();
        } else {
            mGalnefenVideoView.onResume();
            mGalnefenVideoView.resume();

            if (isPlayingAd()) {
                mAdController.onAdResume();
            }
            if (null != mAdView) {
                mAdView.onAdResume();
            }
        }
    }

    // Shared teardown used by onNewIntent and by a refresh on resume. It leaves full screen,
    // clears pause ads and the no-stream state, empties the playlist and releases the player. It
    // then puts the live controller back into small-window, non-preview mode, removes the
    // right-side interaction and hides the red-envelope icon.
    public void releasePlayView() {
        if (null != mGalnefenVideoView && mGalnefenVideoView.isFullScreen()) {
            mGalnefenVideoView.manualExitFullScreen();
        }
        if (null != mAdView) {
            mAdView.clearAd();
        }
        if (mGalnefenLiveController != null) {
            mGalnefenLiveController.removeAdView();
            mGalnefenLiveController.setNoStreamStateForLive(View.GONE, "");
        }
        // The playlist is emptied in place. The next play message assigns a new list anyway.
        if (null != mVideoModels && mVideoModels.size() > 0) {
            mVideoModels.clear();
        }
        if (null != mGalnefenVideoView) {
            mGalnefenVideoView.release();//释放播放器
        }
        if (null != mGalnefenLiveController) {
            mGalnefenLiveController.setSmallWinMode(true);
            mGalnefenLiveController.setLivePreviewMode(false);
        }
        dismissRightInteraction();
        if (jhbIv != null) {
            jhbIv.setVisibility(View.GONE);
        }
    }

    // Reuses the existing mBiz, or creates one, and loads it from the current intent. Unlike
    // initBiz, it also resets the ad and program info and keeps the existing bizSubsribe.
    private void resetBiz() {
        KLog.d();
        if (mBiz == null) {
            mBiz = new BizLiveDetailAct(this, mHandler);
        }
        // Cleared so that openMiniView builds float settings for the new program and does not
        // reuse the old program's.
        config = null;
        XQPushBean xqpb = getXQPushBean();
        if (null != xqpb) {
            mBiz.setXQPushData(xqpb.getId());
        } else {
            mBiz.getIntentData(getIntent());
        }
        mBiz.resetADinfo();
        mBiz.resetProgramInfo();
        // The credits flag, intent URL and done-flag are read again, so a newly opened program can
        // run the credits task once more.
        needDoCreditsTask = getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false);
        intentPlayUrl = getIntent().getStringExtra("intent_playurl");
        creditsTaskDone = false;
    }

    private void initRedPacket() {
        // New instances are made on every resume. Their listeners are this activity, so rule,
        // state and send-complete results arrive in onGetRule, onGetState and onSendComplete.
        mBizGetPacket = new BizGetRedPacket();
        mBizGetPacket.setRedPacketStateListener(this);
        mBizSendPacket = new BizSendRedPacket();
        mBizSendPacket.setPacketRuleListener(this);
        mBizSendPacket.setSendRedPacketComplete(this);
        initRedPackCallBack();
    }

    // Creates mBiz bound to mHandler, so everything it posts arrives in handleActMessage. It must
    // run before initData, which asks mBiz whether the page was opened from the mini window.
    private void initBiz() {
        KLog.d();
        bizSubsribe = new BizSubsribe();
        mBiz = new BizLiveDetailAct(this, mHandler);
        XQPushBean xqpb = getXQPushBean();
        if (null != xqpb) {
            mBiz.setXQPushData(xqpb.getId());
        } else {
            mBiz.getIntentData(getIntent());
        }
        needDoCreditsTask = getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false);
        intentPlayUrl = getIntent().getStringExtra("intent_playurl");
        creditsTaskDone = false;
        setShowInterMsgIvCount(this, 2);
    }

    // Chooses the player view. From the mini window it takes over the floating player with its
    // current URL and config and closes the float. Otherwise it creates a new view, pauses any
    // floating player and starts the detail request. Both paths enable the cache and saved
    // playback positions.
    private void initData() {
        KLog.d();
        if (mBiz.isOpenByMini()) {
            mGalnefenVideoView = (ListGalnefenVideoView) FloatViewManager.getInstance().getVideoView();
            // Leaves mGalnefenVideoView null; onCreate checks for that.
            if (null == mGalnefenVideoView) {
                return;
            }
            mGalnefenVideoView.setContainerBackVisible(true);
            // Stores the URL the mini window was playing. resumeOrStartPlay later compares the
            // program URL with it to decide between restarting and carrying on.
            mBiz.setMinWinPlayUrl(mGalnefenVideoView.getPlayUrl());
            // Program info is taken from the float settings, so this path does not call
            // onActivityCreate here.
            mBiz.setInfoByConfig(FloatViewManager.getInstance().getConfig());
            FloatViewManager.getInstance().closeFloat(false);
            //开启缓存
            PlayerConfig playerConfig = new PlayerConfig.Builder()
                    .enableCache()
                    .savingProgress(true)//保存播放位置
                    .build();
            mGalnefenVideoView.setPlayerConfig(playerConfig);
        } else {
            mGalnefenVideoView = new ListGalnefenVideoView(this);
            //开启缓存
            PlayerConfig playerConfig = new PlayerConfig.Builder()
                    .enableCache()
                    .savingProgress(true)//保存播放位置
                    .build();
            mGalnefenVideoView.setPlayerConfig(playerConfig);

            // Pauses any floating player that is still running before this page starts its own
            // view.
            FloatViewManager.getInstance().pausePlay();
            // Starts the program detail request. Its outcome arrives as the loading, success or
            // fail message.
            mBiz.onActivityCreate();
        }
        // Shares the chosen view with mBiz.
        mBiz.setGalnefenVideoView(mGalnefenVideoView);
    }

    private LinearLayout interActView;

    // These three getters return the views looked up in initView. Each is null until initView has
    // run.
    @Override
    protected LinearLayout getInterActView(Context context) {
        return interActView;
    }

    private LinearLayout interActAllView;

    @Override
    protected LinearLayout getInterActAllView() {
        return interActAllView;
    }

    private LinearLayout interActContainer;

    @Override
    protected LinearLayout getInterActContainer() {
        return interActContainer;
    }

    //官方商品推荐
    private View llCurrGood;
    private ImageView currGood;
    private TextView tvCurrGoodName;
    private TextView tvCurrGoodPrice;
    private ImageView mBtnDisCurrGood;

    // Red-envelope icon. redPacketListener shows it when a valid activity exists and hides it
    // after a lottery result. It is also hidden in landscape and by releasePlayView.
    private ImageView jhbIv;

    private void initView() {
        llCurrGood = findViewById(R.id.ll_curr_good);
        currGood = (ImageView) findViewById(R.id.iv_curr_good);
        tvCurrGoodName = (TextView) findViewById(R.id.tv_curr_name);
        tvCurrGoodPrice = (TextView) findViewById(R.id.tv_curr_price);
        mBtnDisCurrGood = (ImageView) findViewById(R.id.btn_dis_curr_good);
        jhbIv = (ImageView) findViewById(R.id.jhb_icon);

        this.interActContainer = (LinearLayout) findViewById(R.id.inter_act_container);
        this.interActAllView = (LinearLayout) findViewById(R.id.inter_act_view);
        this.interActView = (LinearLayout) findViewById(R.id.inter_act);

        mRootView = (ViewGroup) findViewById(android.R.id.content);
        mRlDetailLive = (RelativeLayout) findViewById(R.id.activity_detail_live);
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        // Tapping the error view shows the loading view again and repeats the detail request. The
        // outcome arrives as the success or fail message.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                mBiz.onActivityCreate();
            }
        });

        mBtnDisCurrGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, LiveDetailActivity.super calls the superclass's
                // version of dismissCurrGoodsIcon.
                LiveDetailActivity.super.dismissCurrGoodsIcon();
            }
        });

        mVideoContained = (FrameLayout) findViewById(R.id.iv_player);
        // Sizes the player box to the full screen width at 16:9. The division by 16 happens first
        // in integer math: a width of 1080 gives 1080/16 = 67, then 67 * 9 = 603 pixels high, not
        // 607.
        ViewGroup.LayoutParams lp = mVideoContained.getLayoutParams();
        Point point = CommonUtil.getDeviceSize(this);
        lp.width = point.x;
        lp.height = ((point.x) / 16) * 9;
        mVideoContained.setLayoutParams(lp);
        // The view is null only when taking over the mini window's player failed, and then
        // onCreate has already asked to finish.
        if (mGalnefenVideoView != null) {
            mVideoContained.addView(mGalnefenVideoView);
            mGalnefenVideoView.setVideoListener(mVideoListener);
        }

        // The video controller is made here, but it is attached to the player only when the detail
        // request succeeds, where the channel type picks between it and broadcastController.
        mGalnefenLiveController = new GalnefenLiveController(this);
        mGalnefenLiveController.setSmallWinMode(true);
        // A replay request goes through onReplayVideo, which chooses between a plain retry and a
        // rebuilt playlist.
        mGalnefenLiveController.setOnVideoReplayListener(new OnVideoReplayListener() {
            @Override
            public void onreplay() {
                onReplayVideo();
            }
        });
        mGalnefenLiveController.setOnSmallWindowListener(new OnSmallWindowListener() {
            @Override
            public void smallWindow() {
                openMiniView();
            }
        });
        mGalnefenLiveController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void more() {
                KLog.d("sharebutton click");
                if (null != mBiz) {
                    showShareDialog(mBiz.getShareDataBean());
                }
            }

            @Override
            public void call() {
                makeCall();
            }
        });
        // The multi-line button opens the right-side line picker built by showAllline.
        mGalnefenLiveController.setOnMuitLineClickListener(new GalnefenLiveController.OnMuitLineClickListener() { //切线路
            @Override
            public void muitLine() {
                showAllline();
            }
        });
        //添加远程投屏功能按钮监听
        mGalnefenLiveController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
            @Override
            public void printScreen() {
                doPrintScreen();
            }
        });

        mGalnefenLiveController.setOnIsShowListener(new GalnefenVideoController.OnIsShowListener() {
            @Override
            public void show(int nowstate) {
                // Runs only after message 4118 has set judgeFlag. States 1 and 3 hide the
                // appointment tip, state 4 shows it again, and other states leave it as it is.
                if (!TextUtils.isEmpty(judgeFlag)) {
                    if (1 == nowstate || 3 == nowstate) {//开着
                        if (null != mAppointmentView) {
                            mAppointmentView.setVisibility(View.GONE);
                        }
                    } else if (4 == nowstate) {//关着
                        if (null != mAppointmentView) {
                            mAppointmentView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });


        // Controller used for broadcast channels (channel type 5). It gets only small-window, back
        // and share listeners, with no replay, line, cast or call hooks.
        broadcastController = new GalnefenBroadcastController(this);
        broadcastController.setSmallWinMode(true);
        broadcastController.setOnSmallWindowListener(new OnSmallWindowListener() {
            @Override
            public void smallWindow() {
                openMiniView();
            }
        });
        broadcastController.setOnAudioControllerListener(new OnAudioControllerListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void more() {
                KLog.d("sharebutton click");
                if (null != mBiz) {
                    showShareDialog(mBiz.getShareDataBean());
                }
            }
        });

        mLocationView = new LiveLocationView(this);
        mLiveAcionView = new LiveAcionView(this);
        // The comment icon is set from mBiz before the data loads, and set again on detail success
        // once enableComment reflects the program.
        mLiveAcionView.updateSendCommentIcon(mBiz.enableComment());
        mLiveAcionView.setOnActionPlayListener(new LiveAcionView.OnLiveActionPlayListener() {
            @Override
            public void sendComments() {
                // Taps that CommonUtil.isFastDoubleClick flags as repeats are dropped.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                showSendCommentDialog();
            }

            @Override
            public void pay() {
                String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                //需要认证，但是没有绑定手机号
                if (TextUtils.equals(isCertification, "1")) {
                    if (checkIsBindPhone()) {
                        return;
                    }
                }
                showPayViewDialog("reward");
            }

            @Override
            public void love() {
                String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                //需要认证，但是没有绑定手机号
                if (TextUtils.equals(isCertification, "1")) {
                    if (checkIsBindPhone()) {
                        return;
                    }
                }

                // The local heart animation plays at once, and mBiz.doLove is given a count of 1.
                mLoveLayout.addUpFavor();
                mBiz.doLove(1);
            }

            @Override
            public void onInterActHbClick() {
                // The action bar's shop item opens the same goods popup as the front menu item.
                showGoodListPop();
            }
        });

        // Pause-ad view. onVideoPaused puts its image view into the controller and rotates the ad
        // list. Deleting an ad removes it from the controller, a click is routed like any other
        // ad, and each switch records a show event.
        mAdView = new AdView(this);
        mAdView.setOnAdActionListener(new AdView.OnAdActionListener() {
            @Override
            public void deletePauseAd() {
                mGalnefenLiveController.removeAdView();
            }

            @Override
            public void clickPauseAd(AdBeanNewItem adItem) {
                onNewAdViewClicked(adItem);
            }

            @Override
            public void switchPauseAd(AdBeanNewItem adItem) {
                collectAction("adviewshow", adItem);
            }
        });

        // The action bar and location views are given to the live controller for display inside
        // the player overlay.
        mGalnefenLiveController.setActionView(mLiveAcionView.getActionView());
        mGalnefenLiveController.setLocationView(mLocationView.getLocationView());

        viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
        // Swiping between menu pages is turned off, so pages change only through the tab layout
        // linked in showMenuList.
        viewPager.setNoScroll(true);

        mChannelNoticeBanner = (ChannelNoticeBanner) findViewById(R.id.notice_banner);

        mLoveLayout = (LoveLayout) findViewById(R.id.love_layout);

        cateyeheadviewLayout = findViewById(R.id.livedetail_cateye_headview);
        // The folded header starts hidden. The fold arrow in onClick swaps it with the player box.
        cateyeheadviewLayout.setVisibility(View.GONE);
        cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_back_btn).setOnClickListener(this);
        cateyeHeadViewMoreIv = (ImageView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_more);
        cateyeHeadViewMoreIv.setOnClickListener(this);
        cateyeHeadViewAniIv = (ImageView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_animation);
        cateyeHeadviewBgIv = (ImageView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_bg);
        cateyeHeadviewTitle = (TextView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_title);
        cateyeHeadviewVedioTitle = (TextView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_vedioname);
        cateyeHeadviewVedioTitle.setVisibility(View.GONE);
        cateyeHeadViewAddrTv = (TextView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_title_addr);

        cateyeHeadViewAddrLayout = cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_addr_layout);
        cateyetitleLayout = (LinearLayout) findViewById(R.id.cateyetitle_layout);
        cateyetitleInfoLayout = findViewById(R.id.cateyetitle_infolayout);
        cateyeFoldIv = (ImageView) cateyetitleLayout.findViewById(R.id.cateyetitle_foldup);
        cateyeFoldIv.setOnClickListener(this);
        mCatEyeTabLayout = (SlidingTabLayout) findViewById(R.id.cateyetitle_tabLayout);
        cateyeSubrcIv = (ImageView) cateyetitleLayout.findViewById(R.id.cateyetitle_subsicon);
        cateyeSubrcIv.setOnClickListener(this);
        cateyeredpoint = cateyetitleLayout.findViewById(R.id.cateyetitle_redpoint);


        mChannelInfoLayout = findViewById(R.id.livedetail_channelinfo_layout);
        mChannelNameTv = (TextView) findViewById(R.id.livedetail_channelname);
        mOnlineNumTv = (TextView) findViewById(R.id.livedetail_onlinenum);
        mSubcriNumbTv = (TextView) findViewById(R.id.livedetail_subcrinum);
        mSubcriBtn = (ImageView) findViewById(R.id.livedetail_subcri_btn);
        mSubcriBtn.setOnClickListener(this);

        //条幅广告容器
        mStripeAdViewContainer = (LinearLayout) findViewById(R.id.ll_container);

        // The stripe ad is built 500 ms after setup. initAdView does nothing while mBiz has no
        // stripe ad.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAdView();
            }
        }, 500);
    }

    // Opens the screen-cast picker for the current videoUrl. Both location permissions must
    // already be granted or be granted through PermissionHelper's prompt. Image-only programs are
    // not cast. Status 2 opens the live picker and any other status the network-video picker. The
    // player is paused at once, before any permission answer comes back.
    private void doPrintScreen() {
        if (mBiz == null) {
            return;
        }
        final ProgramBean programBean = mBiz.getProgramBean();
        if (null != programBean) {
            String title = programBean.getProgramName();
            // The URL and title are captured as finals for the permission callback, so a play
            // message that arrives while the prompt is open does not change what this request
            // casts.
            final String finalUrl = videoUrl;
            final String finalTitle = TextUtils.isEmpty(title) ? "视频标题" : title;
            if (XXPermissions.isGranted(this, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                try {
                    if (!programBean.isFinallyPlayImage()) {
                        if (programBean.getStatus() == 2) {
                            SelectRemoteScreenPop.doShowLive(LiveDetailActivity.this, finalUrl, finalTitle);
                        } else {
                            SelectRemoteScreenPop.doShowNetVideo(LiveDetailActivity.this, finalUrl, finalTitle);
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                PermissionHelper.locationPop(this, new PermissionHelper.Callback() {
                    @Override
                    public void callback(boolean isGranted) {
                        if (!isGranted) {
                            return;
                        }
                        try {
                            if (programBean.isFinallyPlayImage()) {
                                return;
                            }
                            if (programBean.getStatus() == 2) {
                                SelectRemoteScreenPop.doShowLive(LiveDetailActivity.this, finalUrl, finalTitle);
                            } else {
                                SelectRemoteScreenPop.doShowNetVideo(LiveDetailActivity.this, finalUrl, finalTitle);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
        mGalnefenVideoView.pause(true);
    }


    private LinearLayout mStripeAdViewContainer;

    // Ad type 4 shows an image sized from the ad's rail width and height, and type 3 shows text.
    // Any other type shows nothing but still records a show event.
    private void initAdView() {
        if (mBiz.getStripeAd() == null)
            return;
        if (mBiz.getStripeAd().getAdType() == 4) {
            mAdViewHelper.setAndShowImage(this, mAdListener, mStripeAdViewContainer, mBiz.getStripeAd().getPicUrl(),
                    mBiz.getStripeAd().getRailWidth(), mBiz.getStripeAd().getRailHeight());
        } else if (mBiz.getStripeAd().getAdType() == 3) {
            mAdViewHelper.setAndShowText(this, mAdListener, mStripeAdViewContainer, mBiz.getStripeAd().getTextContent());
        }
        collectAction("adviewshow", mBiz.getStripeAd());

    }

    private void resetAdView() {
        // Hides the stripe ad container. onNewIntent rebuilds it 500 ms later from the new
        // program.
        if (mStripeAdViewContainer != null) {
            mStripeAdViewContainer.setVisibility(View.GONE);
        }
    }

    // Reports an ad event together with the current program's id, content type, channel and tag.
    // In this class the action is either "adviewshow" for a display or "adview" for a click. A
    // null ad is ignored.
    private void collectAction(String action, AdBeanNewItem adBeanNewItem) {
        if (adBeanNewItem == null)
            return;
        CollectBehaviorManager.getInstance().collectAdViewAction(action,
                mBiz.getProgramBean().getId(), mBiz.getProgramBean().getContentType(), mBiz.getProgramBean().getChannelId(),
                mBiz.getProgramBean().getTagId(), adBeanNewItem.getId(), adBeanNewItem.getTitle(),
                String.valueOf(adBeanNewItem.getAdType()), adBeanNewItem.getPosition());
    }

    private View.OnClickListener mAdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AdBeanNewItem item = mBiz.getStripeAd();
            onNewAdViewClicked(item);
        }
    };

    // Handles a click on any ad shown here. Nothing happens until initMenuVIew has built
    // mActionMenu on detail success and mBiz holds an ad list. An ad with its own action URL is
    // routed by doLinkMsgRedirect, with a share bean built from the ad's share fields. Otherwise
    // doLinkMsgRedirectForNewAdSys decides from the ad item.
    private void onNewAdViewClicked(AdBeanNewItem item) {
        if (null == mActionMenu) {
            return;
        }
        if (null == mBiz.getAdDetailList()) {
            return;
        }
        if (null == item) {
            return;
        }
        if (null != mBiz.getProgramBean()) {
            collectAction("adview", item);
        }
        String actionUrl = item.getActionUrl();
        if (!TextUtils.isEmpty(actionUrl)) {  //如果广告自带actionUrl，就使用这个地址
            GotoActivityHelper.doLinkMsgRedirect(this, item.getActionType(), actionUrl,
                    item.getContentId(), item.getChannelId(), item.getChannelName(),
                    "", new ShareDataBean(item.getShareTitle(), item.getShareContent(), item.getShareUrl(), item.getShareImg(),
                            item.getShareBigImg(), item.getChannelId(), item.getContentId()));


        } else {
            GotoActivityHelper.doLinkMsgRedirectForNewAdSys(this, item);
        }
    }

    private void startAutomaticLove(boolean onlayout) {
        // Callers pass !isFullScreen(), so a player in its normal size clears the heart animation
        // and a full-screen player starts automatic hearts.
        if (onlayout) {
            mLoveLayout.clearAnimation();
        } else {
            mLoveLayout.addAutomaticDownFavor();
        }
    }

    private void endAutomaticLove() {
        mLoveLayout.clearAnimation();
    }

    // On-demand programs that are not broadcast channels retry the current playlist. Live and
    // broadcast programs, once the menu adapter exists, get a one-entry playlist with the URL last
    // given to switchLiveVideo and then retry. Before the adapter exists, the detail request is
    // started again instead.
    private void onReplayVideo() {
        if (mBiz != null) {
            if (!mBiz.isLivingProgram() && !isBroadcastChannel()) { // 点播节目
                mGalnefenVideoView.retry();
            } else {                                                  // 直播节目
                if (meunAdapter != null) {
                    mVideoModels = new ArrayList<>();
                    mVideoModels.add(new VideoModel(getRelateCurrentUrL, mGalnefenLiveController, false));
                    mGalnefenVideoView.setVideos(mVideoModels);
                    mGalnefenVideoView.retry();
                } else {
                    mBiz.onActivityCreate();
                }
            }
        }
    }

    // Hands the player to FloatViewManager. Float settings are built once per program, and only
    // when a program is loaded. In background mode (mIsTempNoti) the float is registered hidden
    // together with mVideoListener and the page stays open. Otherwise the float is shown and the
    // page finishes.
    private void openMiniView() {
        if (null == config) {
            if (null != mBiz.getProgramBean()) {
                config = new FloatViewConfig();
                config.setPageId(mBiz.getProgramBean().getId());
                config.setContext(this);
                config.setPageType(2);
                config.setProgramId(mBiz.getProgramBean().getId());
                config.setProgramBean(mBiz.getProgramBean());
                config.setAdBeanList(mBiz.getAdDetailList());
                FloatViewManager.getInstance().setConfig(config);
            }
        }
        // The onPause caused by finishing or going to the background then leaves the handed-over
        // player running.
        mIsSkipPause = true;
        if (mIsTempNoti) {//压入后台等待切回来之后需要打开小窗
            FloatViewManager.getInstance().setShowFloat(false);
            FloatViewManager.getInstance().setPlayerByLive(mGalnefenVideoView);
            FloatViewManager.getInstance().setVideoListener(mVideoListener);
        } else {//正常开启小窗情况
            FloatViewManager.getInstance().setShowFloat(true);
            FloatViewManager.getInstance().setPlayerByLive(mGalnefenVideoView);
            finish();
        }
    }

    private void closeMiniView() {
        // Cancels the notification that the background hand-off in onStop set up.
        FloatViewManager.getInstance().cancelNotification();
    }

    private boolean reStartLivingPlay = false;

    // URL from the latest play message. The listeners compare it with the player's current URL, so
    // play statistics, pause ads and history apply to the main stream and not to ad entries in the
    // playlist.
    private String videoUrl = "";
    private int vedioDurtion;
    private boolean isLive = false;
    // Taken from each play message. resumeOrStartPlayNew uses it to choose between starting and
    // only preparing.
    private boolean isAutoStart = true;
    // Remembers whether the red-envelope icon was visible when the screen turned to landscape,
    // where it is hidden, so that portrait can restore it.
    private boolean mFormerJhbIsVisible = true;
    private boolean doFull = false;


    // Builds the playlist for a play message and starts it on the UI thread. A broadcast channel
    // gets only the stream, driven by broadcastController. A video program gets the stream with
    // mGalnefenLiveController, then pre-roll ads in front and post-roll ads behind, both taken from
    // the first AdBeanNew in the ad detail list.
    private void doSetVideoURl(String url, final boolean autoStart) {
        KLog.i(url);
        if (null == mGalnefenVideoView) {
            return;
        }

        // Keeps the screen on once a stream is set up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Mode 1 is the one switchLiveVideo picks for programs that are not image-only.
        // MSG_LIVE_IMAGE sets mode 2 before showing the cover.
        mGalnefenLiveController.setLiveMode(1);
        // runOnUiThread runs the block at once when the caller is already on the UI thread, and
        // otherwise posts it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isBroadcastChannel()) {
                    mVideoModels = new ArrayList<>();
                    mVideoModels.add(new VideoModel(url, broadcastController, false));
                    resumeOrStartPlay(url, autoStart);
                } else {
                    mVideoModels = new ArrayList<>();
                    mVideoModels.add(new VideoModel(url, mGalnefenLiveController, false));
                    // Only the first element of the ad list supplies pre-roll and post-roll ads,
                    // and the cast assumes it is an AdBeanNew. With no ad list the playlist holds
                    // just the stream.
                    if (mBiz.getAdDetailList() != null && mBiz.getAdDetailList().size() > 0) {
                        List<AdBeanNewItem> beforeList;
                        beforeList = ((AdBeanNew) mBiz.getAdDetailList().get(0)).getBeforeVideoAdList();
                        addVideoAdModel(beforeList, true);

                        List<AdBeanNewItem> afterList;
                        afterList = ((AdBeanNew) mBiz.getAdDetailList().get(0)).getAfterVideoAdList();
                        addVideoAdModel(afterList, false);
                    }

                    resumeOrStartPlay(url, autoStart);
                }
            }
        });
    }

    // Same playlist build as doSetVideoURl. It hands the duration on to resumeOrStartPlayNew so
    // that a start without auto-play can show it. Message 4118 uses this path.
    private void doSetVideoURlNew(String url, final boolean autoStart, final int duration) {
        KLog.i(url);
        if (null == mGalnefenVideoView) {
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mGalnefenLiveController.setLiveMode(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isBroadcastChannel()) {
                    mVideoModels = new ArrayList<>();
                    mVideoModels.add(new VideoModel(url, broadcastController, false));
                    resumeOrStartPlayNew(url, autoStart, duration);
                } else {
                    mVideoModels = new ArrayList<>();
                    mVideoModels.add(new VideoModel(url, mGalnefenLiveController, false));
                    if (mBiz.getAdDetailList() != null && mBiz.getAdDetailList().size() > 0) {
                        List<AdBeanNewItem> beforeList;
                        beforeList = ((AdBeanNew) mBiz.getAdDetailList().get(0)).getBeforeVideoAdList();
                        addVideoAdModel(beforeList, true);

                        List<AdBeanNewItem> afterList;
                        afterList = ((AdBeanNew) mBiz.getAdDetailList().get(0)).getAfterVideoAdList();
                        addVideoAdModel(afterList, false);
                    }

                    resumeOrStartPlayNew(url, autoStart, duration);
                }
            }
        });
    }

    // Each ad gets its own AdController with caching, back, click and start-play hooks, a display
    // time and a skip flag. Type 1 is an image ad whose entry plays the picture URL. Every other
    // type plays the ad's video URL over the program stills. All entries are marked as ads with
    // true.
    private void addVideoAdModel(List<AdBeanNewItem> adList, boolean isBefore) {
        if (adList != null && adList.size() > 0) {
            for (final AdBeanNewItem adBeanNewItem : adList) {
                AdController adController = new AdController(this);
                adController.enableCache(true);
                adController.setControllerListener(new AdControllerListener() {
                    @Override
                    public void back() {
                        onBackPressed();
                    }

                    @Override
                    public void onAdClick() {
                        if (adBeanNewItem != null) {
                            onNewAdViewClicked(adBeanNewItem);
                        }
                    }

                    @Override
                    public void onAdStartPlay() {
                        if (adBeanNewItem != null) {
                            collectAction("adviewshow", adBeanNewItem);
                        }
                    }
                });
                // The display time is taken as given from the ad's displaySecond. Skipping is
                // allowed only when allowSkip equals 1.
                adController.setAdTotalTime(adBeanNewItem.getDisplaySecond());
                adController.setAllowSkip(adBeanNewItem.getAllowSkip() == 1);
                if (adBeanNewItem.getAdType() == 1) {
                    adController.startImageAdModel(true);
                    adController.setImageAdUrl(adBeanNewItem.getPicUrl());
                    // Pre-roll ads are each inserted at index 0, so they end up in reverse list
                    // order, while post-roll ads are appended in order. Example: pre-roll A,B and
                    // post-roll C give B, A, stream, C.
                    mVideoModels.add(isBefore ? 0 : mVideoModels.size(), new VideoModel(adBeanNewItem.getPicUrl(), adController, true));
                } else {
                    // Needs a loaded program for its stills, which are resized to the screen
                    // width.
                    adController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(getProgramBean().getStills(), CommonUtil.getDeviceSize(this).x));
                    mVideoModels.add(isBefore ? 0 : mVideoModels.size(), new VideoModel(adBeanNewItem.getVideoUrl(), adController, true));
                }
            }
        }
    }

    // From the mini window, a non-empty URL that differs from what the float was playing releases
    // the player, sets the new playlist, leaves mini mode and starts. The same URL, or an empty
    // one, keeps the running stream and swaps in the playlist through resumeVideos. A normal open
    // removes the live preview and starts the playlist.
    private void resumeOrStartPlay(String url, boolean autoStart) {
        // 当小窗被激活
        if (mBiz.isOpenByMini()) {
            if (!TextUtils.isEmpty(url) && !url.equals(mGalnefenVideoView.getPlayUrl())) {
                mGalnefenVideoView.release();
                mGalnefenVideoView.setVideos(mVideoModels);
                mGalnefenVideoView.setmIsMini(false);
                mGalnefenVideoView.start();
            } else {

                mGalnefenVideoView.resumeVideos(mVideoModels);
            }
        } else {
            mGalnefenLiveController.reomveLivePreView();
            mGalnefenVideoView.setVideos(mVideoModels);
            mGalnefenVideoView.start();
        }
    }

    // Same mini-window handling as resumeOrStartPlay. On the other path playback starts only when
    // autoStart is set. When autoStart is false, the player is prepared and the controller shows the cover and
    // the duration instead.
    private void resumeOrStartPlayNew(String url, boolean autoStart, int duration) {
        if (mBiz.isOpenByMini()) {
            if (!TextUtils.isEmpty(url) && !url.equals(mGalnefenVideoView.getPlayUrl())) {
                mGalnefenVideoView.release();
                mGalnefenVideoView.setVideos(mVideoModels);
                mGalnefenVideoView.setmIsMini(false);
                mGalnefenVideoView.start();
            } else {

                mGalnefenVideoView.resumeVideos(mVideoModels);
            }
        } else {
            mGalnefenVideoView.setVideos(mVideoModels);

            if (!autoStart){
                mGalnefenLiveController.setLoadingVisibility(View.GONE);
                mGalnefenVideoView.prePlay();
                mGalnefenLiveController.setCover();
                mGalnefenLiveController.setTime(duration);
            } else {
                mGalnefenVideoView.start();
            }
        }
    }

    // Hall videos open in a separate SimpleVideoPlayActivity and do not use this page's player.
    private void playZBTVideo(String url, String coverUrl) {
        Intent intent = new Intent(getBaseContext(), SimpleVideoPlayActivity.class);
        intent.putExtra("galnefen.video.url", url);
        intent.putExtra("galnefen.cover.imgurl", coverUrl);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cateye_livedetail_back_btn:
                onBackPressed();
                break;

            case R.id.cateye_livedetail_more:
                if (mBiz != null) {
                    // Sharing needs share data from mBiz. Without it a toast is shown.
                    ShareDataBean dataBean = mBiz.getShareDataBean();
                    if (dataBean != null) {
                        showShareDialog(dataBean);
                    } else {
                        showToast("当前没有节目，无法分享");
                    }
                }
                break;

            case R.id.cateyetitle_foldup:
                // Folding hides the player box, turns the arrow 180 degrees and shows the header
                // with its blurred background. Unfolding reverses this. In both cases the menu
                // pages are asked to lay out again for the new space.
                if (mVideoContained != null) {
                    if (mVideoContained.isShown()) {
                        rotationArrow(cateyeFoldIv, 180);
                        mVideoContained.setVisibility(View.GONE);
                        cateyeheadviewLayout.setVisibility(View.VISIBLE);
                        showCatEyeHeadViewBg();
                    } else {
                        rotationArrow(cateyeFoldIv, 0);
                        mVideoContained.setVisibility(View.VISIBLE);
                        cateyeheadviewLayout.setVisibility(View.GONE);
                    }
                }

                updateMeunAdapter();
                break;
            //点击频道图标ICON打开频道详情页面
            case R.id.cateyetitle_icon:
                // Opens the channel detail page for mBiz's channel id.
                GotoActivityHelper.gotoChannelDetailAcitivity(LiveDetailActivity.this, mBiz.getChannelid());
                break;

            case R.id.livedetail_subcri_btn:
            case R.id.cateyetitle_subsicon:
                // Subscribing requires login. bizSubsribe gets the channel and its current
                // subscription state, and channelReceiver updates the icons when a result
                // broadcast arrives.
                if (!GotoActivityHelper.checkLogin(this)) {
                    KLog.d("还未登录，不能订阅");
                    return;
                }

                if (mBiz.getProgramBean() != null) {
                    bizSubsribe.subscribe(this, mBiz.getProgramBean().getChannelId(), mBiz.getProgramBean().getChannelName(),
                            mBiz.getProgramBean().getHostUserIcon(),
                            mBiz.getProgramBean().getChannelIsSubscribed());
                }
                break;
        }
    }

    private void updateMeunAdapter() {
        if (null != meunAdapter) {
            meunAdapter.requestLayoutAllFragment();
        }
    }

    private void rotationArrow(View view, int degree) {
        // Sets an absolute rotation around the view's centre, so passing 0 restores the arrow
        // whatever angle it had before.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        view.setRotation(degree);
    }


    /**
     * 显示评论输入布局
     */
    private void showSendCommentDialog() {
        // The checks run in order: network, comments enabled for the program, login, then phone
        // binding when certification is on. Only after all of them pass is the dialog shown.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast("当前网络异常，暂不能评论");
            return;
        }

        if (!mBiz.enableComment()) {
            showToast(getString(R.string.topic_no_right));
            return;
        }

        if (!GotoActivityHelper.checkLogin(this)) {
            return;
        }

        String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
        //需要认证，但是没有绑定手机号
        if (TextUtils.equals(isCertification, "1")) {
            if (checkIsBindPhone()) {
                return;
            }
        }

        // The comment dialog is built once and reused. Its callback sends through the menu's
        // comment fragment when one exists, otherwise through sendCommentTxt with the program's
        // topic id, and fails with a toast when there is no topic id.
        if (mCommentDialogView == null) {
            mCommentDialogView = new TopicDialogView(LiveDetailActivity.this, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String comment, String picinfos) {
                    // Text made only of spaces counts as empty and is refused with a toast.
                    if (TextUtils.isEmpty(comment) || TextUtils.isEmpty(comment.trim())) {
                        showToast(getString(R.string.topic_comment_cant_null));
                        return false;
                    }

                    BaseTopicFragment fragment = getCommentFragment();
                    if (fragment != null) {
                        getCommentFragment().sendTxtMsg(comment.trim(), "", picinfos);
                    } else {
                        String topicid = "";
                        if (mBiz.getProgramBean() != null) {
                            topicid = mBiz.getProgramBean().getTopicid();
                        }
                        if (!TextUtils.isEmpty(topicid)) {
                            sendCommentTxt(comment, topicid);
                        } else {
                            showToast("发送失败(10001)");
                            KLog.e("no webview, no topicid");
                        }
                    }

                    // Each sent comment is recorded with the program's channel, category and tag
                    // ids.
                    if (mBiz.getProgramBean() != null) {
                        ProgramBean program = mBiz.getProgramBean();
                        CollectBehaviorManager.getInstance().collectCommentAction(program.getChannelId(),
                                program.getId(), program.getProgramName(), program.getParentCategoryId(),
                                program.getCategoryId(), program.getParentTagId(), program.getTagId());
                    }
                    return false;
                }
            });
        }
        mCommentDialogView.setEnableImage(false);
        mCommentDialogView.show();
    }

    // Returns true after showing a bind dialog when no mobile number is stored, and callers stop
    // their action on true. The positive button opens the binding screen with
    // ACTIVITY_REQUEST_CODE_BIND. False means a number is stored and the action may go on.
    private boolean checkIsBindPhone() {
        String userMobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(userMobile)) {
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
                    Intent intent = new Intent(LiveDetailActivity.this, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "3");
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // VideoViewManager and then the player view get the back key first, for example to leave
        // full screen. Only when neither consumes it is the player released and the page finished.
        if (VideoViewManager.instance().onBackPressed()) return;
        if (mGalnefenVideoView.onBackPressed()) return;

        mGalnefenVideoView.release();
        handleActFinish();
        dealWithIntent();
        finish();
    }


    @Override
    protected String getChannelTopicId() {
        // This and getContentId fall back to an empty string until a program is loaded.
        if (null != mBiz && null != mBiz.getProgramBean()) {
            return mBiz.getProgramBean().getChannelTopicid();
        }
        return "";
    }

    @Override
    protected String getContentId() {
        if (null != mBiz && null != mBiz.getProgramBean()) {
            return mBiz.getProgramBean().getId();
        }
        return "";
    }

    @Override
    protected BaseTopicFragment getCommentFragment() {
        // Null until showMenuList has built the adapter. showSendCommentDialog then falls back to
        // sending by topic id.
        if (meunAdapter != null) {
            return meunAdapter.getCommentFragment();
        }
        return null;
    }

    private void showShareDialog(ShareDataBean shareDataBean) {

        // A null bean only shows a toast. Otherwise the share text is overwritten with a fixed
        // line before the dialog opens.
        if (null == shareDataBean) {
            showToast("当前没有节目，无法分享");
            return;
        }
        shareDataBean.setShareInfo("看直播，抢实惠好货");
        KLog.d(JSON.toJSONString(shareDataBean));
        int orientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait or landscape counts as not landscape.
        boolean isLandscape = (orientation == Configuration.ORIENTATION_PORTRAIT) ? false : (orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
        // The dialog opens in full-screen style in landscape. The collect toggle starts checked
        // when the program's collection value is 2.
        ShareDialogBuilder.with(this).setShareData(shareDataBean).setFullScreen(isLandscape).setShareContentType
                ("programme").setShowCollection(true).setCollected(mBiz == null ? false : mBiz.getProgramBean().getCollection() == 2).setCollectInterface(new ShareDialogBuilder.CollectInterface() {
            @Override
            public void onCollectEvent(int currentState) {

                // Collecting requires login and, with certification on, a bound phone.
                // currentState 1 asks mBiz to collect, and any other value asks it to uncollect.
                if (!GotoActivityHelper.checkLogin(LiveDetailActivity.this)) {
                    return;
                }
                String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                //需要认证，但是没有绑定手机号
                if (TextUtils.equals(isCertification, "1")) {
                    if (checkIsBindPhone()) {
                        return;
                    }
                }
                if (mBiz != null && mBiz.getProgramBean() != null) {
                    mBiz.doRequestCollection(currentState == 1);
                }
            }
        }).build().show();
    }

    // Passes the bean as JSON into the message web view by calling the page function yfh5sethiss.
    // loadUrl on a WebView must run on the UI thread, hence runOnUiThread. The three methods below
    // follow the same pattern with their own page functions.
    private void h5setHiss(final H5HissBean hissBean) {
        KLog.d();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = String.format("javascript:yfh5sethiss('%s')", JSON.toJSONString(hissBean));
                KLog.d("h5setHiss", "url: " + url);
                mSingleMsgWebView.loadUrl(url);
            }
        });
    }

    private void h5setPraise(final H5PraiseBean praiseBean) {
        KLog.d();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = String.format("javascript:yfh5setpraise('%s')", JSON.toJSONString(praiseBean));
                KLog.d("zzwang", "url: " + url);
                mSingleMsgWebView.loadUrl(url);
            }
        });

    }

    // Called by the collection-result message with operate 1 for collected and 2 for not
    // collected.
    private void h5setCollectProgram(final H5CollectProgramBean collectProgramBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = String.format("javascript:yfh5setcollectprogram('%s')", JSON.toJSONString(collectProgramBean));

                KLog.d("zzwang", "url: " + url);
                mSingleMsgWebView.loadUrl(url);
            }
        });

    }

    private void h5SendChannelSubscriber(final H5ChannelSubscribeBean subscribeBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = String.format("javascript:yfh5setsubscriber('%s')",
                        JSON.toJSONString(subscribeBean));
                KLog.d("zzwang", "url: " + url);
                mSingleMsgWebView.loadUrl(url);
            }
        });
    }

    /** Shows the program's heart count on the player's action bar. */
    private void updateHeadCount(int count) {
        if (mLiveAcionView != null) {
            mLiveAcionView.updateLoveCount(count);
        }
    }

    private void h5SetHeart(final H5HeartBean subscribeBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KLog.d(String.format("javascript:yfh5setheart('%s')",
                        JSON.toJSONString(subscribeBean)));
            }
        });
    }


    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // The superclass has handled the message first. This switch adds the page-specific
        // handling for what mBiz posts.
        KLog.i("msg.what=" + msg.what);
        switch (msg.what) {
            // 开始播放
            case BizLiveDetailAct.SHOW_PROGRAM_PLAYURL: {
                // Normal play message. It stores the URL, duration, live and auto-start flags from
                // the bundle, sets living mode from the URL scheme, and builds and starts the
                // playlist.
                isIPlayerReleased = false;
                Bundle bundle = (Bundle) msg.obj;
                videoUrl = bundle.getString("palyUrl");
                vedioDurtion = bundle.getInt("durtion");
                isLive = bundle.getBoolean("isLive");
                isAutoStart = bundle.getBoolean("isAutoStart");
                // 设置播放url 开始播放
                if (isFLVPlay(videoUrl) || isRTMPPlay(videoUrl) || isWebrtcPlay(videoUrl)) {
                    mGalnefenVideoView.setIsLiving(true);
                } else {
                    mGalnefenVideoView.setIsLiving(false);
                }

                doSetVideoURl(videoUrl, isAutoStart);
            }
            break;

            // 播放地址切换
            case BizLiveDetailAct.SWITCH_PROGRAM_PLAYURL: {
                // URL switch. Without an ad running, the time played on the old URL is reported,
                // then the player is released and restarted on the new URL, starting only when
                // auto-start is set.
                Bundle bundle = (Bundle) msg.obj;
                videoUrl = bundle.getString("palyUrl");
                vedioDurtion = bundle.getInt("durtion");
                isLive = bundle.getBoolean("isLive");
                isAutoStart = bundle.getBoolean("isAutoStart");
                // During an ad, the playlist is edited in place: every entry whose controller is a
                // GalnefenVideoController gets the new URL, and updateVideos hands the list back
                // so the ad can go on.
                if (!isPlayingAd()) {
                    //当点播、直播的时候播放地址发生改变时应该收集时长和切换地址然后重新播放
                    this.mBiz.collectPlayDuration(mGalnefenLiveController.getPlayUrl(),
                            mGalnefenLiveController.getPlayTime());
                    mGalnefenVideoView.release();
                    mGalnefenVideoView.setUrl(videoUrl);
                    // Living mode follows the URL scheme: an rtmp or webrtc prefix, or an http(s)
                    // URL containing ".flv". Example: an https URL ending in .flv is living, and
                    // an https URL ending in .m3u8 is not.
                    if (isFLVPlay(videoUrl) || isRTMPPlay(videoUrl) || isWebrtcPlay(videoUrl)) {
                        mGalnefenVideoView.setIsLiving(true);
                    } else {
                        mGalnefenVideoView.setIsLiving(false);
                    }
                    if (isAutoStart) {
                        mGalnefenVideoView.start();
                    }
                } else {
                    if (null != mVideoModels) {
                        for (VideoModel videoModel : mVideoModels) {
                            if (videoModel.controller instanceof GalnefenVideoController) {
                                videoModel.url = videoUrl;
                            }
                        }
                        mGalnefenVideoView.updateVideos(mVideoModels);
                    }
                }
            }
            break;

            // 带时长的播放（不自动开始时显示封面）
            case 4118: {
                // Like the normal play message, but it also stores judgeFlag and hides loading. It
                // plays through doSetVideoURlNew, so a start without auto-play shows the cover and
                // duration instead of playing.
                isIPlayerReleased = false;
                Bundle bundle = (Bundle) msg.obj;
                videoUrl = bundle.getString("palyUrl");
                vedioDurtion = bundle.getInt("durtion");
                isLive = bundle.getBoolean("isLive");
                isAutoStart = bundle.getBoolean("isAutoStart");
                judgeFlag = bundle.getString("judgeFlag");
                mGalnefenLiveController.setLoadingVisibility(View.GONE);
                doSetVideoURlNew(videoUrl, isAutoStart, vedioDurtion);
            }
            break;

            case BizLiveDetailAct.MSG_PROGRAMLIVEVEDIO_SWITCH: {
                // Both line messages forward to the menu adapter, and are ignored before
                // showMenuList has built it.
                ProgramLiveVideoBean liveBean = (ProgramLiveVideoBean) msg.obj;
                if (null != meunAdapter) {
                    meunAdapter.switchProgramLiveVedio(liveBean);
                }
                break;
            }
            case BizLiveDetailAct.MSG_PROGRAMLIVEVEDIO_UPDATE_MINIPLAYER: {
                String programVedioId = (String) msg.obj;
                if (null != meunAdapter) {
                    meunAdapter.switchProgramLiveVedio(programVedioId);
                }
                break;
            }

            case BizLiveDetailAct.MSG_INVIDPROGRAM_FINISH:
                // An invalid program closes the page through the normal back path.
                onBackPressed();
                break;

            // 显示节目名称
            case BizLiveDetailAct.SHOW_PROGRAM_TITLE: {
                String t = (String) msg.obj;
                showProgramTitle(t);
            }
            break;

            // Falls through into MSG_IPLAYER_COVER after switching the controller to mode 2, so
            // both messages show the cover.
            case BizLiveDetailAct.MSG_LIVE_IMAGE:
                mGalnefenLiveController.setLiveMode(2);
            case BizLiveDetailAct.MSG_IPLAYER_COVER: {
                showCover(msg);
            }
            break;

            // msg.obj holds a string resource id, or -1 for no hint. The hint goes to the
            // controller that matches the channel type. When it equals the live-end string, the
            // live controller is also put into its completed state.
            case BizBaseIPlayerAct.MSG_IPLAER_TOAST: {
                // 停播、暂停处理；
                int status = (int) msg.obj;
                BaseVideoController videoController;
                if (isBroadcastChannel()) {
                    videoController = broadcastController;
                } else {
                    videoController = mGalnefenLiveController;
                }
                if (status != -1) {
                    String msgText = getString(status);
                    videoController.showStatusHint(msgText);
                    if (videoController instanceof GalnefenLiveController) {
                        if (getString(R.string.cateyelive_end).equals(msgText)) {
                            ((GalnefenLiveController) videoController).onPlayCompleted();
                        }
                    }
                }
            }
            break;

            // 直播无流
            case BizLiveDetailAct.MSG_RELEASE_IPLAYER_FOR_NO_STREAM:
                // A running ad is skipped before the release, and the live controller then shows
                // its no-stream state.
                if (!isBroadcastChannel() && isPlayingAd()) {
                    mAdController.skipNext();
                }
                mGalnefenVideoView.release();
                isIPlayerReleased = true;
                mGalnefenLiveController.setNoStreamStateForLive(View.VISIBLE, "");
                break;

            case BizBaseIPlayerAct.MSG_STOP_LIVE_MANUAL:
                // Stops the stream as an ended live and records the manual stop in mBiz.
                livingStop();
                mBiz.setLiveManualStopStatus();

                break;
            case BizBaseIPlayerAct.MSG_LIVE_PAUSE_STATUS:
                livingPause();
                break;
            // 数据请求失败页面显示
            case BizLiveDetailAct.MSG_QUERY_PROGRAMDETAIL_FAIL:
                // The error view replaces the loading view only while loading is still shown, so a
                // failure after the page has loaded changes nothing.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            // 数据请求完成
            case BizLiveDetailAct.MSG_QUERY_PROGRAMDETAIL_SUCCESS:

                // Detail loaded. It records the visit, clears loading and error views, unfolds the
                // player, builds the action menu and attaches the controller that matches the
                // channel type. It then shows the title bar, refreshes the comment icon and
                // queries red-envelope activity for this program with redPacketListener.
                mBiz.collectAccessProgram();
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                rotationArrow(cateyeFoldIv, 0);
                cateyeheadviewLayout.setVisibility(View.GONE);
                mVideoContained.setVisibility(View.VISIBLE);

                // The mActionMenu built here is what onNewAdViewClicked requires and what
                // showMenuList hands to the menu adapter.
                this.initMenuVIew();
                if (isBroadcastChannel()) {
                    mGalnefenVideoView.setVideoController(broadcastController);
                    if (!TextUtils.isEmpty(intentPlayUrl)) {
                        if (isFLVPlay(intentPlayUrl) || isRTMPPlay(intentPlayUrl) || isWebrtcPlay(intentPlayUrl)) {
                            mGalnefenVideoView.setIsLiving(true);
                        } else {
                            mGalnefenVideoView.setIsLiving(false);
                        }
                    }
                } else {
                    if (mBiz.getProgramBean() != null) {
                        // Video programs show the heart count and start the heart animation that
                        // matches the player size.
                        updateHeadCount((int) mBiz.getProgramBean().getHeartCount());

                        startAutomaticLove(!mGalnefenVideoView.isFullScreen());

                        // When the program has no share URL, the player's more button is shown and
                        // the header's more icon is hidden.
                        if (TextUtils.isEmpty(mBiz.getProgramBean().getShareUrl())) {
                            mGalnefenLiveController.setMoreVisibility(View.VISIBLE);
                            cateyeHeadViewMoreIv.setVisibility(View.GONE);
                        }
                    }

                    if (!TextUtils.isEmpty(intentPlayUrl)) {
                        if (isFLVPlay(intentPlayUrl) || isRTMPPlay(intentPlayUrl) || isWebrtcPlay(intentPlayUrl)) {
                            mGalnefenVideoView.setIsLiving(true);
                        } else {
                            mGalnefenVideoView.setIsLiving(false);
                        }
                    }
                    // VR mode is on only when isVr equals 1. The live controller is then attached
                    // with its bottom bar and function layout visible and multi-line mode set.
                    mGalnefenVideoView.setIsVr(mBiz.getProgramBean().getIsVr() == 1);
                    mGalnefenVideoView.setVideoController(mGalnefenLiveController);
                    mGalnefenLiveController.setBottomContainer(View.VISIBLE);
                    mGalnefenLiveController.setFunctionLayoutVisibility(View.VISIBLE);
                    mGalnefenLiveController.setPlayerState(BaseVideoView.PLAYER_NORMAL);
                    mGalnefenLiveController.setMuitLineMode(isAlllineType());
                }
                initLiveTitleView();

                if (null != mLiveAcionView) {
                    mLiveAcionView.updateSendCommentIcon(mBiz.enableComment());
                }
                //查询红包活动
                BaseDetailFragment.queryHBActivity(mBiz.getProgramid(), 2, this, redPacketListener);
                break;
            case BizLiveDetailAct.MSG_NOTICE_ADDHEART:
                // The heart count from the notice replaces the one shown on the action bar.
                updateHeadCount((int) ((H5AddHeartBean) msg.obj).getCount());
                break;
            case BizLiveDetailAct.MSG_LIVEHALL_USERINFO_UPDATE: {
                LiveHallUserInfoBean userInfoBean = (LiveHallUserInfoBean) msg.obj;
                if (null != meunAdapter) {
                    meunAdapter.updateLiveHallUserIdentify(userInfoBean);
                }
                break;
            }
            case BizLiveDetailAct.MSG_RELEASE_IPLAYER: {
                // Same teardown as the no-stream case, without showing the no-stream state.
                if (!isBroadcastChannel() && isPlayingAd()) {
                    mAdController.skipNext();
                }
                mGalnefenVideoView.release();
                isIPlayerReleased = true;
                break;
            }
            case BizLiveDetailAct.MSG_RESET_PROGRAM_MENU:
                resetMenuList();

                break;
            case BizLiveDetailAct.MSG_CATEYE_VEDIOTITLE:
                showVedioNameTitle((String) msg.obj);
                break;
            case 201:
                // Stores the history record that onPrepared and onStopped use.
                historyEntity = (HistoryEntity) msg.obj;
                break;
            // 更新位置信息
            case BizLiveDetailAct.MSG_PROGRAM_ADDR: {
                // An empty or missing address hides the location in both the player overlay and
                // the folded header. Otherwise both show it.
                String address = null;

                if (msg.obj != null) {
                    address = (String) msg.obj;
                }
                if (null == mLocationView || TextUtils.isEmpty(address)) {
                    mGalnefenLiveController.setLocationVisibility(View.GONE);
                } else {
                    mGalnefenLiveController.setLocationVisibility(View.VISIBLE);
                    mLocationView.setAddress(address);
                }

                if (TextUtils.isEmpty(address)) {
                    cateyeHeadViewAddrLayout.setVisibility(View.GONE);
                } else {
                    cateyeHeadViewAddrLayout.setVisibility(View.VISIBLE);
                    cateyeHeadViewAddrTv.setText((String) msg.obj);
                }
                break;
            }

            // 收藏结果
            case BizLiveDetailAct.MSG_UPDATE_COLLECTION_VIEW: {
                // The result is in msg.getData(), not msg.obj. Only when notification is requested
                // is the web page told, with operate 1 for collected and 2 for not.
                Bundle bundle = msg.getData();
                boolean check = bundle.getBoolean("key.check");
                if (bundle.getBoolean("key.notification")) {
                    H5CollectProgramBean collectProgram = new H5CollectProgramBean();
                    collectProgram.setOperate(check ? 1 : 2);
                    collectProgram.setProgramId(bundle.getString("key.collection.typeid"));
                    h5setCollectProgram(collectProgram);
                }

                break;
            }
            case BizLiveDetailAct.MSG_CHANNELINFO_SHOW:
                showChannelInfo();
                break;
            case BizLiveDetailAct.MSG_CHANNNELINFO_DISMISS:
                dismissChannelInfo();
                break;

            case BizLiveDetailAct.MSG_PROGRAM_MENU:
                // Builds the menu pages. A video id that mBiz kept from the mini window is applied
                // once and then cleared.
                showMenuList();
                if (!TextUtils.isEmpty(mBiz.getVedioId())) {
                    mBiz.updateProgramVideoUIByMiniplayer(mBiz.getVedioId());
                    mBiz.setVedioId("");
                }
                break;

            case BizLiveDetailAct.MSG_CHANNELNAME: {
                String text = (String) msg.obj;
                break;
            }

            case BizBaseIPlayerAct.MSG_UPDATE_CALLBTN_VISIBILITY:
                // Call-button visibility comes from mBiz.enableCallBtn applied to the info string.
                if (mGalnefenLiveController != null && mBiz != null) {
                    String callInfo = (String) msg.obj;
                    mGalnefenLiveController.setCallBtnVisibility(mBiz.enableCallBtn(callInfo), false);
                }
                break;

            // 直播暂停、恢复
            case BizBaseIPlayerAct.MSG_LIVE_STATUS_NOTIFY:
                int pauseStatus = (int) msg.obj;
                // Only changes of state are handled: a notice of 4 while status is 2 pauses and
                // stores 4, and a notice of 2 while status is 4 resumes and stores 2. Example:
                // status 2 with notice 4 pauses; a second notice 4 then finds status 4 and does
                // nothing.
                if (pauseStatus == 4 && getProgramBean().getStatus() == 2) {
                    livingPause();
                    getProgramBean().setStatus(4);
                    ToastUtil.showToast(getString(R.string.live_pause_toast));
                }
                if (pauseStatus == 2 && getProgramBean().getStatus() == 4) {
                    livingResume();
                    getProgramBean().setStatus(2);
                    ToastUtil.showToast(getString(R.string.live_resume_toast));
                }
                break;

            case BizLiveDetailAct.MSG_LIVE_UNSTART:
                // An obj that is not a ProgramBean is passed as null, and showAppointMentTime then
                // uses mBiz's program.
                showAppointMentTime(msg.obj instanceof ProgramBean ? (ProgramBean) msg.obj : null);
                break;

            case BizLiveDetailAct.MSG_LIVE_VIDEO_NLIVE:
                // The video is paused before the appointment tip is shown, and the bottom bar is
                // kept visible.
                mGalnefenVideoView.pause(true);
                showAppointMentTime(msg.obj instanceof ProgramBean ? (ProgramBean) msg.obj : null);
                mGalnefenLiveController.setBottomContainerVisible(true);
                break;

            case BizLiveDetailAct.MSG_ONLINENUM:
                if (mBiz != null && mBiz.getProgramBean() != null) {
                    mBiz.getProgramBean().getStatus();
                }
                break;

            case BizLiveDetailAct.MSG_SUBCRINUM:
                ((Integer) msg.obj).intValue();
                break;

            // 订阅状态
            case BizLiveDetailAct.MSG_SUBCRI_STATE:
                // Value 1 shows the header subscribe icon and red point. Any other value hides
                // both.
                if (1 == (int) msg.obj) {
                    cateyeSubrcIv.setImageResource(R.drawable.channel_subscription_nor);
                    cateyeredpoint.setVisibility(View.VISIBLE);
                    cateyeSubrcIv.setVisibility(View.VISIBLE);
                } else {
                    cateyeSubrcIv.setVisibility(View.GONE);
                    cateyeredpoint.setVisibility(View.GONE);
                }
                break;

            // 开始请求数据
            case BizLiveDetailAct.MSG_QUERY_PROGRAMDETAIL_LOADING:
                // Start of a detail request: the menu pages are cleared, loading is shown, and the
                // header is folded back with its arrow reset.
                clearTabs();
                loadingLayout.setVisibility(View.VISIBLE);
                cateyeheadviewLayout.setVisibility(View.GONE);
                if (null != cateyeFoldIv) {
                    rotationArrow(cateyeFoldIv, 0);
                }
                break;

            case 200:
                // Hides the seek bar in the live controller.
                mGalnefenLiveController.setBottomSeekVisibility(View.GONE);
                break;

            case 202: {
                // Hides the appointment tip once the program status is 2, 3 or 4. Any other status
                // leaves the tip as it is.
                ProgramBean programBean = (ProgramBean) msg.obj;
                if (3 != programBean.getStatus() && 2 != programBean.getStatus()
                        && 4 != programBean.getStatus()) {
                    break;
                }
                if (null != mAppointmentView) {
                    mAppointmentView.setVisibility(View.GONE);
                }
                break;
            }

            case BizBaseIPlayerAct.MSG_UPDATE_LIVECOUNT:
                ((Integer) msg.obj).intValue();
                break;

            case BizBaseIPlayerAct.MSG_REQUEST_CHANNELREALMSG:
                // Asks mBiz to request the channel's real-time messages.
                mBiz.requestChannelReadMsg();
                break;

            default:
                break;
        }
    }

    // Needs a loaded program. Broadcast channels show the host icon in broadcastController. Video
    // programs give the cover to the ad controller when one is set, and a formatted cover URL to
    // the live controller.
    private void showCover(Message msg) {
        String coverUrl = (String) msg.obj;
        if (mGalnefenLiveController != null && mBiz.getProgramBean() != null) {
            if (mBiz.getProgramBean().getChannelType() == 5) {
                String hostLogo = mBiz.getProgramBean().getHostUserIcon();
                broadcastController.setIvStagePhoto(hostLogo);
            } else {
                if (mAdController != null) {
                    mAdController.setIvStagePhoto(coverUrl);
                }
                mGalnefenLiveController.setIvStagePhoto(StringHelper.formatPlayerCoverUrl(coverUrl));
            }
        }
    }

    // Player callbacks. They are also handed to the float when openMiniView runs in background
    // mode, so statistics and history keep working there.
    private VideoListener mVideoListener = new VideoListener() {
        @Override
        public void onVideoStarted() {
            // 拿到视频流，关闭暂停广告。
            mGalnefenLiveController.removeAdView();
            pauseHallAudio();
            // The credits task runs once per loaded program, and only when the intent asked for
            // it.
            if (needDoCreditsTask && !creditsTaskDone) {
                CreditsTaskHelper.doTask(TaskType.watch_program);
                creditsTaskDone = true;
            }
        }

        @Override
        public void onVideoPaused() {
            // Pause ads appear only when the paused URL is the main stream, not an ad entry, and
            // the first ad bean has round-video pictures to rotate.
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                if (mBiz.getAdDetailList() != null && mBiz.getAdDetailList().size() != 0) {
                    List<AdBeanNewItem> pictureList = ((AdBeanNew) mBiz.getAdDetailList().get(0)).getRoundVideoAdList();
                    if (pictureList != null && pictureList.size() > 0) {
                        mGalnefenLiveController.addAdView(mAdView.getSingleImageView());
                        mAdView.startPlayImageAdNew(pictureList);
                    }
                }
            }
        }

        @Override
        public void onComplete() {
            // For broadcast channels the controller's elapsed time is also reset.
            isPlayCompleted = true;
            //广播频道重置播放时间
            if (isBroadcastChannel()) {
                broadcastController.resetCurrTime();
            }
        }

        @Override
        public void onInfo(int state, int extra) {
        }

        @Override
        public void onError(int state, int extra) {

        }

        @Override
        public void onPrepared() {
            // Reports the play URL only when the main stream, not an ad, is prepared.
            if (!com.elnenix.library.util.CommonUtil.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                mBiz.collectPlayUrl(mGalnefenVideoView.getPlayUrl());
            }

            // 正在直播时，不跳转到历史播放位置
            if (2 == mBiz.getProgramBean().getStatus()) {

                return;
            }
            // Seeks to a history position only for programs not live and not yet completed. A
            // positive progress already saved by the player for this URL skips the seek. A
            // logged-in user resumes from historyEntity. Otherwise each local history record whose
            // program id matches the entity's id triggers a seek, so the last match wins.
            if (!isPlayCompleted) { // 如果播放中没有完播，上次有播放历史记录，本次播放跳转到历史记录时间点

                try {
                    long progress = ProgressUtil.getSavedProgress(mGalnefenVideoView.getPlayUrl());
                    if (progress > 0) {
                        return;
                    }

                    String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
                    String accessToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");

                    // Both user id and token must be non-empty to use the server-side history
                    // entity. Any parse error or missing entity ends in the catch with no seek.
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accessToken)) {
                        mGalnefenVideoView.setState(2);
                        int l = Integer.parseInt(historyEntity.getPlayDuration());
                        Log.e("TAG555---", "" + l);
                        mGalnefenVideoView.seekTo(l * 1000L);
                    } else {
                        List<HistoryBean> historyBeanList = HistoryDao.getDao().getHistoryList();

                        if (historyBeanList != null && historyBeanList.size() > 0) {
                            for (int index = 0; index < historyBeanList.size(); index++) {
                                if (historyBeanList.get(index).getProgramId().equals(historyEntity.getId())) {
                                    HistoryBean bean = historyBeanList.get(index);
                                    //更新播放状态
                                    mGalnefenVideoView.setState(2);
                                    // Stored durations are in seconds. Multiplying by 1000L makes
                                    // the product a long, so 95 becomes a seek to 95000 ms without
                                    // any int overflow.
                                    long l = Integer.parseInt(bean.getPlayDuration()) * 1000L;
                                    mGalnefenVideoView.seekTo(l);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onStopped() {
            // Reports the played time for the main stream. Then the current position is written
            // into the history entity and saved through mBiz, and any parse failure is swallowed.
            if (!com.elnenix.library.util.CommonUtil.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(), (int) mGalnefenVideoView.getPlayTime());
            }
            try {
                if (historyEntity != null && mBiz != null && mGalnefenVideoView != null) {
                    int time = Integer.parseInt("" + mGalnefenVideoView.getPlayTimeNew());
                    Log.e("TAG555---", "" + time);
                    historyEntity.setPlayDuration("" + time);

                    mBiz.addHistoryProgram(historyEntity);

                }
            } catch (Exception e) {

            }

        }
    };

    /**
     * 显示节目名称
     */
    private void showProgramTitle(String t) {
        // The title goes to whichever controller matches the channel type, and also to the folded
        // header when it exists.
        if (isBroadcastChannel()) {
            if (broadcastController != null) {
                broadcastController.setTitle(t);
            }
        } else {
            if (mGalnefenLiveController != null) {
                mGalnefenLiveController.setTitle(t);
            }
        }

        if (cateyeHeadviewTitle != null) {
            cateyeHeadviewTitle.setText(t);
        }
    }

    @Override
    protected void queryLivingGood() {
        // Asks mBiz for the program's live goods, keyed by this app's package name.
        mBiz.getLivingGood(getPackageName());

    }

    @Override
    protected void setCurrGoodInfo(ProgramRealtimeGoodBean programRealtimeGoodBean) {
        if (programRealtimeGoodBean == null)
            return;
        if (tvCurrGoodName != null) {
            tvCurrGoodName.setText(programRealtimeGoodBean.getSpuName());
        }
        // The price is shown only when actPrice has exactly two parts, joined with a dot. Example:
        // {"19","90"} shows 19.90.
        if (tvCurrGoodPrice != null && (programRealtimeGoodBean.getActPrice() != null && programRealtimeGoodBean.getActPrice().length == 2)) {
            tvCurrGoodPrice.setText(programRealtimeGoodBean.getActPrice()[0].concat(".").concat(programRealtimeGoodBean.getActPrice()[1]));
        }
    }

    @Override
    public View getContainerCurrGood() {
        return llCurrGood;
    }

    @Override
    public ImageView getCurrGood() {
        return currGood;
    }

    @Override
    public ImageView getBtnDisCurrGoodCurrGood() {
        return mBtnDisCurrGood;
    }

    @Override
    protected ProgramBean getProgramBean() {
        // Null until a program is loaded, and also null before mBiz exists.
        if (mBiz == null) {
            return null;
        }

        return mBiz.getProgramBean();
    }

    private TextView cateyeHeadviewVedioTitle;

    private void showVedioNameTitle(String name) {
        // Shows the playing video's name under the header title with a fixed prefix.
        cateyeHeadviewVedioTitle.setVisibility(View.VISIBLE);
        cateyeHeadviewVedioTitle.setText("正在播：" + name);
    }

    private View cateyeheadviewLayout;
    private ImageView cateyeHeadViewMoreIv;
    private ImageView cateyeFoldIv;

    private ImageView cateyeHeadViewAniIv;
    private ImageView cateyeHeadviewBgIv;
    private TextView cateyeHeadviewTitle;

    private LinearLayout cateyetitleLayout;
    private View cateyetitleInfoLayout;

    private SlidingTabLayout mCatEyeTabLayout;
    private ImageView cateyeSubrcIv;
    private View cateyeredpoint;

    private View mChannelInfoLayout;
    private TextView mChannelNameTv;
    private TextView mOnlineNumTv;
    private TextView mSubcriNumbTv;
    private ImageView mSubcriBtn;

    private TextView cateyeHeadViewAddrTv;

    private View cateyeHeadViewAddrLayout;

    private RelativeLayout mRlDetailLive;

    // The host icon is resized to the logo dimension. Glide loads it with the application context,
    // so the request is not tied to this activity's lifecycle. The icon is also wired to open
    // channel details.
    private void showCatEyeTitleView() {
        ImageView iconImageView = (ImageView) cateyetitleLayout.findViewById(R.id.cateyetitle_icon);
        iconImageView.setOnClickListener(this);
        ProgramBean programBean = mBiz.getProgramBean();
        if (null != programBean) {
            int size = getResources().getDimensionPixelSize(R.dimen.cateye_title_logo_size);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(programBean.getHostUserIcon(), size))
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(iconImageView);
        }
    }

    private void initLiveTitleView() {
        // Makes the title bar and tabs visible and loads the host icon, after detail success.
        cateyetitleLayout.setVisibility(View.VISIBLE);
        mCatEyeTabLayout.setVisibility(View.VISIBLE);
        showCatEyeTitleView();
    }

    // Enters preview mode and shows the appointment tip inside the controller. A new tip is built
    // when there is none or the old one is hidden. Its onFinish resets program info, leaves
    // preview mode and drops the tip. A visible tip is reused and refreshed with the given
    // program, or with the current one when none is given.
    private void showAppointMentTime(ProgramBean bean) {
        mGalnefenLiveController.setLivePreviewMode(true);
        if (null == mAppointmentView || mAppointmentView.getVisibility() == View.GONE) {
            mAppointmentView = new AppointmentTipView(this, new AppointmentTipView.AppointmentCallback() {
                @Override
                public void onFinish() {
                    mBiz.resetProgramInfo();
                    mGalnefenLiveController.setSmallWinMode(true);
                    mGalnefenLiveController.setLivePreviewMode(false);
                    mAppointmentView = null;
                }
            });
            // Small-window mode is turned off while a tip is shown. onFinish and releasePlayView
            // turn it back on.
            mGalnefenLiveController.setSmallWinMode(false);
        }
        ProgramBean programBean = bean != null ? bean : mBiz.getProgramBean();
        mAppointmentView.setProgramBean(programBean);
        mAppointmentView.initProgramInfoAboutBookStatus();
        mGalnefenLiveController.setLivePreviewView(mAppointmentView);
    }

    private AnimatorSet mChannelAniSet;
    private ObjectAnimator mChannelInfoAni;
    private ObjectAnimator mCatEyeTitleInfoAni;
    private ObjectAnimator mCatEyeSubcriAni;

    private void showCatEyeBean(final CatEyeBean catEyeBean) {
        // Hands the chosen item to mBiz, which posts the resulting play and title messages.
        mBiz.switchCatEyeProgram(catEyeBean);
    }

    // A broadcast channel that is not finishing gets a music notification with channel and program
    // names. After 100 ms, if ActivityMgr still reports this page as the last activity, the app
    // has gone to the background rather than opening another screen. In that case the player
    // resumes unless isActivePause is true, the flag is cleared, and openMiniView runs in
    // background mode.
    @Override
    protected void onStop() {
        super.onStop();
        if (isBroadcastChannel()) {
            if (!this.isFinishing()) {
                MusicNotify.playingNotify(this.mBiz.getProgramBean().getChannelName(),
                        this.mBiz.getProgramBean().getProgramName());
            }
        }

        //压入后台
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityMgr.getDefault().getLastActivity() == LiveDetailActivity.this) {//判断有没有其他界面在栈顶

                    if (!mGalnefenVideoView.isActivePause()) {
                        mGalnefenVideoView.resume();
                    }
                    mGalnefenVideoView.setActivePause(false);
                    mIsTempNoti = true;
                    openMiniView();
                }
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        KLog.d();
        // Status checks, notifications, the tip view, menu fragments and hearts are cleaned up
        // before super.onDestroy. The player and the receiver are released after it.
        removeStatusCheck();
        if (isBroadcastChannel()) {
            MusicNotify.removePlayingNotify();
        }
        if (null != mAppointmentView) {
            mAppointmentView.destoryView();
        }
        if (null != meunAdapter) {
            meunAdapter.clearAllFragmentByTagName();
        }
        endAutomaticLove();
        super.onDestroy();

        if (null != mGalnefenVideoView) {
            mGalnefenVideoView.onDestroy();
        }
        unregisterReceiver(channelReceiver);
    }

    private void doMakeCall() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast(this.getBaseContext().getString(R.string.http_network_error));
        } else if (!GotoActivityHelper.checkLogin(this)) {
            KLog.d("还未登录，不能连线");
        } else {
            mBiz.getInteractiveNumber();
            SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        }
    }

    private void makeCall() {
    }

    // Needs a loaded program. Status 1 hides the viewer count. Status 2 shows the online count and
    // status 3 the view count, each with its own suffix, and a negative count hides the field. The
    // shop icon shows when isShop is 1 and a shop URL exists.
    private void showChannelInfo() {
        if (null != mBiz.getProgramBean()) {
            mChannelInfoLayout.setVisibility(View.VISIBLE);
            mChannelInfoLayout.setClickable(true);
            mOnlineNumTv.setVisibility(View.VISIBLE);
            mLiveAcionView.setInterActHbIconVisible(mBiz.getProgramBean().getIsShop() == 1 &&
                    !TextUtils.isEmpty(mBiz.getProgramBean().getShopUrl()) ? View.VISIBLE : View.GONE);

            mChannelNameTv.setText(mBiz.getProgramBean().getChannelName());
            switch (mBiz.getProgramBean().getStatus()) {
                case 1:
                    mOnlineNumTv.setVisibility(View.GONE);
                    break;

                case 2:
                    if (mBiz.getProgramBean().getOnlineCount() >= 0) {
                        mOnlineNumTv.setVisibility(View.VISIBLE);
                        mOnlineNumTv.setText(StringHelper.getUIFormatCount(mBiz.getProgramBean().getOnlineCount()) + "在看");
                    } else {
                        mOnlineNumTv.setVisibility(View.GONE);
                    }
                    break;

                case 3:
                    if (0 <= mBiz.getProgramBean().getViewCount()) {
                        mOnlineNumTv.setVisibility(View.VISIBLE);
                        mOnlineNumTv.setText(StringHelper.getUIFormatCount(mBiz.getProgramBean().getViewCount()) + "看过");
                    } else {
                        mOnlineNumTv.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }

            if (mBiz.getProgramBean().getSubscriptionCount() >= 0) {
                mSubcriNumbTv.setVisibility(View.VISIBLE);
                mSubcriNumbTv.setText(StringHelper.getUIFormatCount(mBiz.getProgramBean().getSubscriptionCount()) + "订阅");
            } else {
                mSubcriNumbTv.setVisibility(View.GONE);
            }

            // Subscription state 1 shows the subscribe image and any other state the subscribed
            // image, matching channelReceiver.
            if (1 == mBiz.getProgramBean().getChannelIsSubscribed()) {
                mSubcriBtn.setImageResource(R.drawable.btn_dingyue);
            } else {
                mSubcriBtn.setImageResource(R.drawable.btn_yiding);
            }
        }
    }

    /**
     * 频道头部信息收起动画
     */
    private void dismissChannelInfo() {
        // Each animator is built on first use with distances measured at that moment, then reused
        // by later calls.
        if (null == mChannelInfoAni) {
            float tran_x = -mChannelInfoLayout.getRight();
            KLog.d("tran_x: " + tran_x);
            // Slides the channel info left by its right edge so it leaves the screen. At the end
            // it is hidden and its translation reset, so a later show starts in place.
            mChannelInfoAni = ObjectAnimator.ofFloat(mChannelInfoLayout, "translationX", 0, tran_x);
            mChannelInfoAni.setDuration(400);
            mChannelInfoAni.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mChannelInfoLayout.setVisibility(View.GONE);
                    mChannelInfoLayout.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

        if (null == mCatEyeTitleInfoAni) {
            float tran_x = -cateyetitleInfoLayout.getRight();
            KLog.d("tran_x: " + tran_x);
            // The title info slides in from the same offset to zero and becomes visible as the
            // animation starts.
            mCatEyeTitleInfoAni = ObjectAnimator.ofFloat(cateyetitleInfoLayout, "translationX", tran_x, 0);
            mCatEyeTitleInfoAni.setDuration(500);
            mCatEyeTitleInfoAni.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    cateyetitleInfoLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        if (null == mCatEyeSubcriAni) {
            // The subscribe icon turns a full 360 degrees, and one repeat makes it two turns of
            // 300 ms each.
            mCatEyeSubcriAni = ObjectAnimator.ofFloat(cateyeSubrcIv, "rotation", 0, 360);
            mCatEyeSubcriAni.setDuration(300);
            mCatEyeSubcriAni.setRepeatCount(1);
            mCatEyeSubcriAni.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        if (null == mChannelAniSet) {
            mChannelAniSet = new AnimatorSet();
            mChannelAniSet.playTogether(mChannelInfoAni, mCatEyeTitleInfoAni, mCatEyeSubcriAni);
        }

        // A set that is still running is cancelled, so each call restarts all three animations
        // from the beginning.
        if (mChannelAniSet.isRunning()) {
            mChannelAniSet.cancel();
        }
        mChannelAniSet.start();
    }

    private void updateCatEyeHeadViewBg() {
        KLog.d();
        // The background is refreshed only while the folded header is visible.
        if (cateyeheadviewLayout.getVisibility() == View.VISIBLE) {
            showCatEyeHeadViewBg();
        }
    }

    private boolean isPlayerPlaying() {
        return mGalnefenVideoView.isPlaying();
    }

    // The blurred background loads only while the header image is empty, and resetView clears it
    // for a new program. Broadcast channels use a bundled radio picture and others the default
    // cover, both decoded at screen width by 77 dp and then blurred. The animation icon plays a
    // GIF while the player is playing and shows a still frame otherwise.
    private void showCatEyeHeadViewBg() {
        if (cateyeHeadviewBgIv.getDrawable() == null) {
            int width = CommonUtil.getDeviceSize(this).x;
            int height = CommonUtil.dp2px(this, 77);

            if (isBroadcastChannel()) {
                Glide.with(this)
                        .load(R.drawable.bg_radio)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new SimpleTarget<Bitmap>(width, height) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                blurBmp(resource, cateyeHeadviewBgIv);
                            }
                        });
            } else {

                Glide.with(this).load(mBiz.getDefaultCoverUrl())
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new SimpleTarget<Bitmap>(width, height) {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                blurBmp(resource, cateyeHeadviewBgIv);
                            }
                        });
            }
        }

        KLog.d("playing:" + isPlayerPlaying());
        if (isPlayerPlaying()) {
            try {
                Glide.with(this).load(R.drawable.audio_animation).asGif()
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

    // Blurs with radius 20 on the calling thread and logs how long it took.
    private void blurBmp(Bitmap resource, ImageView imageView) {
        long s = System.currentTimeMillis();
        Bitmap blur = FastBlur.doBlur(resource, 20, true);
        imageView.setImageDrawable(new BitmapDrawable(getResources(), blur));
        KLog.d("blur time:" + (System.currentTimeMillis() - s));

    }

    // Ends a live stream. Any ad is skipped, the player released, the live-end hint and completed
    // state shown, status checks stopped and the menu pages notified.
    private void livingStop() {
        KLog.d();
        if (null != mGalnefenVideoView) {
            if (isPlayingAd()) {
                mAdController.skipNext();
            }
            mGalnefenVideoView.release();
            mGalnefenLiveController.showStatusHint(getString(R.string.cateyelive_end));
            mGalnefenLiveController.onPlayCompleted();
            removeStatusCheck();
        }
        if (null != meunAdapter) {
            meunAdapter.notifyLivingStop();
        }
    }

    private void livingPause() {
        KLog.d();
        if (null != mGalnefenVideoView) {
            // Pausing stops the player but does not release it, so livingResume can bring it back
            // with retry.
            mGalnefenVideoView.stop();
            mGalnefenLiveController.showStatusHint(getString(R.string.live_pause));
            mGalnefenLiveController.hideLoadingView();

        }
    }

    private void livingResume() {
        KLog.d();
        if (null != mGalnefenVideoView) {
            mGalnefenVideoView.retry();
            mGalnefenLiveController.showStatusHint("");

        }
    }

    // Stops mBiz's status checks. It is safe to call before mBiz exists.
    private void removeStatusCheck() {
        if (null != mBiz) {
            mBiz.removeStatusCheck();
        }
    }

    // Builds the right-side line picker once, 250 dp wide. On every opening it is filled with the
    // program's video lines for live types 3 and 6, or with the associated programs from the menu
    // otherwise, and the current line is marked. Picking a line, or a program's first video, is
    // passed to mBiz.switchAlllineBean.
    private void showAllline() {
        if (null == mAlllinePopupWindow) {
            View v = getLayoutInflater().inflate(R.layout.layout_allline, null);
            ListView allineLv = (ListView) v.findViewById(R.id.allline_lv);
            mAlllineAdapter = new AllLineAdapter(LiveDetailActivity.this);
            mAlllineAdapter.setCallback(new AllLineAdapter.onAllLineCallback() {
                @Override
                public void onLiveVideoClick(int position, ProgramLiveVideoBean bean) {
                    mAlllinePopupWindow.dismiss();
                    if (null != mBiz) {
                        mBiz.switchAlllineBean(bean);
                    }
                    mAlllineAdapter.programVedioIdSwitch(bean.getProgramVideoId());
                }

                @Override
                public void onProgramClick(int position, ProgramBean programBean) {
                    KLog.d("onclick position " + position);
                    mAlllinePopupWindow.dismiss();
                    if (programBean == null) {
                        return;
                    }
                    // A program with no videos closes the picker without switching.
                    if (programBean.getVideoList() == null || programBean.getVideoList().size() <= 0) {
                        return;
                    }

                    ProgramLiveVideoBean liveVideoBean = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
                    // The first video gets the picked program's id before the switch, so mBiz
                    // knows which program it belongs to.
                    liveVideoBean.setProgramId(programBean.getId());

                    if (null != mBiz) {
                        mBiz.switchAlllineBean(liveVideoBean);
                    }
                }
            });
            allineLv.setAdapter(mAlllineAdapter);
            mAlllinePopupWindow = new PopupWindow(v, CommonUtil.dp2px(this, 250), ViewGroup.LayoutParams.MATCH_PARENT);
            mAlllinePopupWindow.setAnimationStyle(R.style.AnimationRightFade);
            mAlllinePopupWindow.setTouchable(true);
            mAlllinePopupWindow.setOutsideTouchable(true);
            mAlllinePopupWindow.setFocusable(true);
            mAlllinePopupWindow.setClippingEnabled(false);
            // A background drawable is set because on older Android versions a PopupWindow needs
            // one before outside touches can dismiss it.
            mAlllinePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        if (null != mAlllineAdapter) {
            if (isVideoDataType()) {
                mAlllineAdapter.setVideoData(mBiz.getProgramBean().getVideoList());
                mAlllineAdapter.programVedioIdSwitch(mBiz.getCurrnetProgramVedioId());
            } else {
                mAlllineAdapter.setProgramData(getAssociatedProgramList());
                mAlllineAdapter.programVedioIdSwitch(mBiz.getCurrnetProgramVedioId());
            }
        }
        mAlllinePopupWindow.showAtLocation(mGalnefenVideoView, Gravity.RIGHT, 0, 0);
        mAlllinePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                KLog.d("PopupWindow onDismiss");
                // In landscape the system bars are hidden again once the picker closes.
                if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    WindowUtil.hideSystemBar(LiveDetailActivity.this);
                }
            }
        });
        if (null != mGalnefenLiveController) {
            mGalnefenLiveController.hide();
        }
    }

    private boolean isVideoDataType() {
        // Live types 3 and 6 use the program's own video list in the picker. Any other type, or no
        // program, uses associated programs.
        if (null != mBiz && null != mBiz.getProgramBean()) {
            int liveType = mBiz.getProgramBean().getLiveType();
            if (liveType == 3 || liveType == 6) {
                return true;
            }
            return false;
        }

        return false;
    }

    private List<ProgramBean> getAssociatedProgramList() {
        if (null != meunAdapter) {
            return meunAdapter.getProgramList();
        } else {
            return null;
        }
    }

    // Live types 1 and 5 count as multi-line only when the menu has associated programs. Types 3
    // and 6 always count, and any other type or a missing program does not.
    private boolean isAlllineType() {
        if (null != mBiz && null != mBiz.getProgramBean()) {
            switch (mBiz.getProgramBean().getLiveType()) {
                case 1:  // 多线直播
                case 5:
                    if (null != meunAdapter) {
                        return meunAdapter.hasAssociatedProgram();
                    } else {
                        return false;
                    }
                case 3: // 多线点播
                case 6:
                    return true;
                default:
                    return false;

            }
        }

        return false;
    }

    @Override
    protected FrameLayout getShowInterMsgController() {
        // Returns the player while it is visible and null otherwise. getViewController below does
        // the same.
        if (null != mGalnefenVideoView && mGalnefenVideoView.getVisibility() == View.VISIBLE) {
            return mGalnefenVideoView;
        }
        return null;
    }

    // Channel type 5 with a loaded program. Before the detail loads this is false, so early calls
    // take the video-program paths.
    private boolean isBroadcastChannel() {
        return mBiz != null && mBiz.getProgramBean() != null && mBiz.getProgramBean().getChannelType() == 5;
    }

    private boolean isBroadcastTVChannel() {
        return mBiz != null && mBiz.getProgramBean() != null && mBiz.getProgramBean().getChannelType() == 1;
    }

    private boolean isCatEyeLiveType() {
        return mBiz != null && mBiz.getProgramBean() != null && mBiz.getProgramBean().getLiveType() == 6;
    }

    @Override
    protected BaseVideoView getViewController() {
        if (null != mGalnefenVideoView && mGalnefenVideoView.getVisibility() == View.VISIBLE) {
            return mGalnefenVideoView;
        }
        return null;
    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        return this.mChannelNoticeBanner;
    }

    @Override
    protected void setNoticeBannerInfo() {
        // Copies the channel id, name and type to the notice banner once a program is loaded.
        if (null != mBiz.getProgramBean()) {
            this.mChannelNoticeBanner.setChannelId(mBiz.getProgramBean().getChannelId());
            this.mChannelNoticeBanner.setChannelName(mBiz.getProgramBean().getChannelName());
            this.mChannelNoticeBanner.setChannelType(mBiz.getProgramBean().getChannelType());
        }
    }

    @Override
    protected String getChannelName() {
        if (null != mBiz) {
            return mBiz.getChannelName();
        } else {
            return null;
        }
    }


    private void clearTabs() {
        // Clears the menu fragments and resets the tab selection. It is called when loading starts
        // and before the menu is rebuilt.
        if (null != meunAdapter) {
            meunAdapter.clearAllFragment();
        }
        if (null != mCatEyeTabLayout) {
            mCatEyeTabLayout.resetCurrentTab();
        }
    }

    private void resetMenuList() {
        clearTabs();
        showMenuList();
    }

    // With no menus a toast is shown and the pager keeps its previous adapter. Otherwise a new
    // adapter is created and given the program, menus, JS callback, handler and action menu, then
    // linked to the pager and tabs.
    private void showMenuList() {
        KLog.d();

        if (mBiz.getProgramBean() == null || mBiz.getProgramBean().getMenus() == null ||
                mBiz.getProgramBean().getMenus().size() <= 0) {
            showToast("该节目没有菜单数据");
            return;
        } else {
            List<ChannelMenuBean> menuList = mBiz.getProgramBean().getMenus();
            meunAdapter = new LiveDetailAdapter(getSupportFragmentManager());
            meunAdapter.setProgramBean(mBiz.getProgramBean());
            meunAdapter.setData(menuList);
            meunAdapter.setYFJSCallback(this);
            meunAdapter.setBaseHandler(mHandler);
            meunAdapter.setTopicActionMenu(mActionMenu);
            meunAdapter.setOnQueryLiveHallUserIdentifyListener(new LiveDetailAdapter.OnQueryLiveHallUserIdentifyListener() {
                @Override
                public void onStartQuery(String channelNo) {
                    mBiz.QueryLiveHallUserInfo(channelNo);
                }
            });

            if (menuList != null && menuList.size() > 0) {
                // The off-screen limit equals the menu count, so every page stays alive when tabs
                // change. Example: 4 menus keep up to 4 pages on each side of the current one.
                viewPager.setOffscreenPageLimit(menuList.size());
            }
        }

        viewPager.setAdapter(meunAdapter);

        mCatEyeTabLayout.setViewPager(viewPager);
    }

    private View getTabView(String title, int imageResId) {
        View tabLayout = LayoutInflater.from(this).inflate(R.layout.item_livedetail_tabtextview, null);
        TextView tabTv = ((TextView) tabLayout.findViewById(R.id.tabtextview_tv));
        tabTv.setText(title);
        ImageView tabIv = ((ImageView) tabLayout.findViewById(R.id.tabtextview_iv));
        tabIv.setImageResource(imageResId);
        return tabLayout;
    }

    // Moves the heart layout, refreshes multi-line mode and player state, and hides the
    // red-envelope icon in landscape while remembering its visibility. It restores the icon in
    // portrait. An open pay dialog is closed, since it was shown for one orientation.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        KLog.d();
        super.onConfigurationChanged(newConfig);
        mAdView.onConfigurationChanged();
        updateLoveView();
        if (null != mGalnefenLiveController) {
            mGalnefenLiveController.setMuitLineMode(isAlllineType());
            if (null != getGalnefenPlayer()) {
                mGalnefenLiveController.setPlayerState(getGalnefenPlayer().getCurrentPlayerState());
            }
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            jhbIv.setVisibility(mFormerJhbIsVisible ? View.VISIBLE : View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mFormerJhbIsVisible = jhbIv.getVisibility() == View.VISIBLE;
            jhbIv.setVisibility(View.GONE);
        }
        if (mPayDialog != null) {
            mPayDialog.dimiss();
        }
    }

    // The heart layout is removed from both possible parents before being added to one, because a
    // view can have only one parent. addView converts its layout params to the new parent's type,
    // which the casts below rely on. Both placements put it at the bottom right.
    private void updateLoveView() {
        startAutomaticLove(!mGalnefenVideoView.isFullScreen());
        mRootView.removeView(mLoveLayout);
        mRlDetailLive.removeView(mLoveLayout);
        if (mGalnefenVideoView.isFullScreen()) {
            mRootView.addView(mLoveLayout);
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mLoveLayout.getLayoutParams();
            fl.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            mLoveLayout.setLayoutParams(fl);
        } else {
            mRlDetailLive.addView(mLoveLayout);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mLoveLayout.getLayoutParams();
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLoveLayout.setLayoutParams(rl);
        }
    }

    private boolean isScreenLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private PayDialogView mPayDialog;

    // Requires login. An amount above 50000 is refused with a toast, and exactly zero closes the
    // dialog without paying. Otherwise yuan become fen by multiplying by 100 and rounding half
    // down to a whole number. Example: 12.345 becomes 1234.5, which gives "1234".
    private void showPayViewDialog(final String payContentType) {
        KLog.d();
        if (!BizLogin.isLogin()) {
            GotoActivityHelper.gotoLoginActivity(this);
            return;
        }
        mPayDialog = new PayDialogView(this, new PayDialogView.OnChoosePayBack() {
            @Override
            public boolean onChoosePay(BigDecimal money, String payChannel) {
                if (money.compareTo(MAX_BIGDECIMAL) == 1) {
                    showToast("请输入小于50000的金额");
                    return true;
                }
                if (money.compareTo(MIN_BIGDECIMAL) == 0) {
                    return true;
                }
                if (null != mBiz) {
                    BigDecimal bigDecimal = money.multiply(new BigDecimal(100));       // 元转分
                    mBiz.payMoney(bigDecimal.setScale(0, BigDecimal.ROUND_HALF_DOWN).toString(), payContentType, payChannel);
                }
                return true;
            }
        });
        // Orientations other than portrait or landscape show no dialog.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mPayDialog.showVertical();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mPayDialog.showLandscape();
                break;
        }
    }

    private LiveAcionView mLiveAcionView;

    private void doPaySuccess() {
        // A completed payment closes the send-red-packet dialog and drops the reference.
        if (mRedDialog != null) {
            mRedDialog.dismiss();
            mRedDialog = null;
        }
    }

    @Override
    public void onSendComplete(String where, String cont, int fee) {
        // Records the paid red packet with its content, fee and the pay channel mapped from where.
        CollectBehaviorManager.getInstance().collectRPPaid(mBiz.getProgramBean(), cont, fee, YangFanPay.YFModeToPayChannel(where));
        doPaySuccess();

    }

    private SendRedPacketDialog mRedDialog;

    // 获取到发红包规则后显示发红包对话框
    @Override
    public void onGetRule(RedPacketRuleBean bean) {
        // The dialog needs the program's channel, topic and id, so nothing is shown before the
        // program loads.
        KLog.d();
        ProgramBean programBean = mBiz.getProgramBean();
        if (programBean != null) {
            mRedDialog = mBizSendPacket.showSendRedPacketDialog(bean, BizRedPacket.creatRedPacketBean(programBean.getChannelId(), programBean.getTopicid(),
                    programBean.getId()), getFragmentManager());
        }

    }

    // 领取红包
    private RedPacketBean mPacketBean;

    @Override
    public void onGetState(int state, GetRedPacketBean bean) {
        // State 8002 shows the history dialog. Any other state shows the packet dialog with
        // mPacketBean, which onShowRedPacket set before the state request.
        KLog.d();
        if (state == 8002) {
            mBizGetPacket.showRedPacketHisDialog(bean, getFragmentManager());
        } else {
            mBizGetPacket.showRedPacketDialog(state, bean, mPacketBean, getFragmentManager());
        }

    }

    //抢到红包，查看资金回调
    @Override
    public void onGetRedPacket(String redPacketType, String redPacketId) {
        // Records that the red packet was picked up, with its type and id.
        CollectBehaviorManager.getInstance().collectGetRP(mBiz.getProgramBean(), redPacketType, redPacketId);
    }

    //刷新红包状态
    public void onEvent(RedPacketBean bean) {
        // Delivered through the event bus, which needRegistEventBus turns on. It is ignored before
        // the menu adapter exists.
        if (meunAdapter != null) {
            meunAdapter.sendRedPacketState(bean.getRedPacketId(), bean.getRedPacketState());
        }
    }

    //发送红包
    public void onEvent(SendRedPacketEvent event) {
        // Turns the send event into a red-packet order; completion comes back through
        // onSendComplete.
        mBizSendPacket.creatRedPacketOrder(this, event);
    }

    // Registers the red-packet bridge the topic pages use: state lookup, current user id, and a
    // tap handler. The tap is recorded first, then login and phone binding are checked, then
    // mPacketBean is built from the JSON and its state is requested, with the answer arriving in
    // onGetState.
    private void initRedPackCallBack() {
        TopicApp.getInstance().init(AppApplication.getApp());
        TopicApp.getInstance().registerCallback("redpacket_callback", new RedPacketCallback() {
            @Override
            public int getRedPacketState(String redPacketId) {
                return BizRedPacket.getRedPacketState(redPacketId);
            }

            @Override
            public String getCurrentUserId() {
                return BizLogin.getUserId();
            }

            @Override
            public void onShowRedPacket(String redPacketJson) {
                KLog.d("onShowRedPacket come in");
                CollectBehaviorManager.getInstance().collectClickRP(mBiz.getProgramBean(), redPacketJson);
                if (!BizLogin.isLogin()) {
                    GotoActivityHelper.gotoLoginActivity(LiveDetailActivity.this);
                    return;
                }
                String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                //需要认证，但是没有绑定手机号
                if (TextUtils.equals(isCertification, "1")) {
                    if (checkIsBindPhone()) {
                        return;
                    }
                }
                mPacketBean = BizRedPacket.creatRedPacketBean(redPacketJson);
                mBizGetPacket.getRedPacketState(LiveDetailActivity.this, mPacketBean);
            }
        });
    }

    // Shows the red-envelope icon for a valid activity. Its click picks up the packet for aWid and
    // passes this same listener, so the lottery result hides the icon again.
    private BaseDetailFragment.PickUpRedPacketListener redPacketListener = new BaseDetailFragment.PickUpRedPacketListener() {
        @Override
        public void onValidInteractive(final int aWid) {
            if (null != jhbIv) {
                jhbIv.setVisibility(View.VISIBLE);
                jhbIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                        //需要认证，但是没有绑定手机号
                        if (TextUtils.equals(isCertification, "1")) {
                            if (checkIsBindPhone()) {
                                return;
                            }
                        }
                        BizShoutRedEnvelopesAct bizShoutRedEnvelopesAct = new BizShoutRedEnvelopesAct(null, LiveDetailActivity.this);
                        bizShoutRedEnvelopesAct.pickUpRedPacket(aWid, redPacketListener);
                    }
                });
            }
        }

        @Override
        public void onSuccessLottery(boolean isSuccess) {
            if (null != jhbIv) {
                jhbIv.setVisibility(View.GONE);
            }
        }
    };

    // Builds the goods popup once. Without a shop URL it shows a no-goods view. With one it uses a
    // web layout that has the "yangfan" JS bridge added. Width and height both come from the
    // screen width, or from getDpi in landscape. The window is dimmed to 0.5 while it is open, and
    // the dismiss listener restores 1.0.
    private void showGoodListPop() {
        if (mBiz.getProgramBean() == null) {
            return;
        }
        int orientation = this.getResources().getConfiguration().orientation;
        boolean isLandscape = (orientation == Configuration.ORIENTATION_PORTRAIT) ? false : (orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
        AppWebLayout appWebLayout = null;
        if (null == mGoodListPopupWindow) {
            View v = getLayoutInflater().inflate(R.layout.layout_good_list, null);
            if (TextUtils.isEmpty(mBiz.getProgramBean().getShopUrl())) {
                ((LinearLayout) v.findViewById(R.id.ll_no_goods)).setVisibility(View.VISIBLE);
                appWebLayout = ((AppWebLayout) v.findViewById(R.id.web_layout));
                appWebLayout.setVisibility(View.GONE);
            } else {
                ((LinearLayout) v.findViewById(R.id.ll_no_goods)).setVisibility(View.GONE);
                ((AppWebLayout) v.findViewById(R.id.web_layout)).setVisibility(View.VISIBLE);
                appWebLayout = ((AppWebLayout) v.findViewById(R.id.web_layout));
                appWebLayout.getWebView().addJavascriptInterface(new YFJSInterface(this, this, appWebLayout.getWebView(), mHandler), "yangfan");
            }
            mGoodListPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dp2px(LiveDetailActivity.this, 500));
            mGoodListPopupWindow.setAnimationStyle(R.style.popupFromBottom);
            mGoodListPopupWindow.setTouchable(true);
            mGoodListPopupWindow.setOutsideTouchable(true);
            mGoodListPopupWindow.setFocusable(true);
            mGoodListPopupWindow.setClippingEnabled(false);
            mGoodListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
            int size = CommonUtil.getDpiWidth(this);
            if (isLandscape) {
                mGoodListPopupWindow.setAnimationStyle(R.style.AnimationRightFade);
                size = CommonUtil.getDpi(this);
            }
            mGoodListPopupWindow.setWidth(size);
            mGoodListPopupWindow.setHeight(size);
        }
        // Landscape places the popup at the right edge and portrait at the bottom.
        if (isLandscape) {
            mGoodListPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);

        } else {
            mGoodListPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        if (null != appWebLayout) {
            appWebLayout.getWebView().loadUrl(HtmlPageHelper.checkHttps(mBiz.getProgramBean().getShopUrl()));
        }

        setWindowAlpha(0.5f);
    }

    private void setWindowAlpha(float v) {
        // Sets the whole window's alpha. showGoodListPop dims it and the popup's dismiss listener
        // restores it.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = v;
        getWindow().setAttributes(layoutParams);
    }

    private boolean isRTMPPlay(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("rtmp");
    }

    private boolean isWebrtcPlay(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("webrtc");
    }

    // Requires an http or https prefix and ".flv" anywhere in the URL, including its query.
    private boolean isFLVPlay(String url) {
        return (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv"));
    }

    private XQPushBean getXQPushBean() {
        return null;
    }


    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public boolean needRegistEventBus() {
        return true;
    }

    @Override
    public void setContentId(String contentId) {
    }

    @Override
    public void setKeyFrames(String key_frames) {
    }

    @Override
    public void setKeyFramesData(String data) {
    }

    @Override
    public void setShareConfig(String config) {
    }

    @Override
    protected boolean isSupportSlipRightFinish() {

        return true;
    }

    // Only a token equal to the stored one sends the token-invalid broadcast, so a report about an
    // older token is ignored.
    @Override
    public void userTokenInvalid(String token) {
        KLog.i("token invalid");
        String oldtoken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (oldtoken.equals(token)) {
            BroadcastHelper.sendTokenInvalidBroadcast(this, 2009);

        }
    }

    @Override
    public boolean popForm(String jsonstr) {
        return false;
    }

    @Override
    public void closeForm(WebView mweb) {

    }

    @Override
    public void playProgram(String obj) {
        KLog.i(obj);
        // The JSON from the page becomes a play request that mBiz carries out. Null parse results
        // are ignored.
        H5PlayProgramBean playProgramBean = JSON.parseObject(obj, H5PlayProgramBean.class);
        if (playProgramBean != null) {
            if (null != mBiz) {
                mBiz.playProgram(playProgramBean);
            }
        }
    }

    // Remembers the URL for onReplayVideo and forwards the switch to mBiz. The controller goes to
    // mode 2 for image-only programs and mode 1 otherwise.
    public void switchLiveVideo(String playUrl,
                                int duration,
                                String programId,
                                String thumUrl,
                                String shareId,
                                String shareTitle,
                                String shareContent,
                                int shareChannelType, ProgramBean mProgramBean) {
        if (null != mBiz) {
            getRelateCurrentUrL = playUrl;
            mBiz.switchLiveVideo(playUrl, duration, programId, thumUrl, shareId, shareTitle, shareContent, shareChannelType, mProgramBean);
        }
        if (null != mGalnefenLiveController && null != mProgramBean) {
            mGalnefenLiveController.setLiveMode(mProgramBean.isFinallyPlayImage() ? 2 : 1);
        }

    }

    @Override
    public void goback() {

    }

    @Override
    public void notifyPraise(final String obj) {
        KLog.d(obj);
        final H5PraiseBean praiseBean = JSON.parseObject(obj, H5PraiseBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void notifyHiss(String obj) {
        KLog.i(obj);
        final H5HissBean hissBean = JSON.parseObject(obj, H5HissBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void notifyCollectProgram(String obj) {
        KLog.i(obj);
        H5CollectProgramBean collectProgramBean = JSON.parseObject(obj, H5CollectProgramBean.class);
    }

    @Override
    public void notifysubscriber(String obj) {
        KLog.i(obj);
        // Subscribes with the channel's current state when the page asks. The result is reported
        // through the broadcast handled by channelReceiver.
        H5ChannelSubscribeBean subscribeBean = JSON.parseObject(obj, H5ChannelSubscribeBean.class);
        if (subscribeBean != null && mBiz != null) {
            if (mBiz.getProgramBean() != null) {
                bizSubsribe.subscribe(this, mBiz.getProgramBean().getChannelId(), mBiz.getProgramBean().getChannelName(),
                        mBiz.getProgramBean().getHostUserIcon(),
                        mBiz.getProgramBean().getChannelIsSubscribed());
            }
        }
    }

    @Override
    public void contribute() {
        // Opens the contribution page with the channel number and name, after checkLogin passes.
        if (GotoActivityHelper.checkLogin(this)) {
            Intent intent = new Intent(this, ContributeActivity.class);
            intent.putExtra("ChannelNo", mBiz.getChannelid());
            intent.putExtra("ChannelName", mBiz.getChannelName());
            startActivity(intent);
        }
    }

    @Override
    public void h5close() {

    }

    @Override
    public boolean userLogin() {
        return false;
    }


    // Returns true when there is no message, for an operate-type-9 notice about this program
    // (which also stops the live stream), and for share messages. Notices of any type other than 8
    // or 10 return false. For the rest, a message about this program that carries an extra bean
    // returns false. Example: an operate-8 notice for another program returns true.
    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean channelMessageBean) {
        if (channelMessageBean != null) {
            KLog.i(JSON.toJSONString(channelMessageBean));
            if (channelMessageBean.getNoticeMsgBean() != null && channelMessageBean.getNoticeMsgBean().getOperatetype() == 9
                    && mBiz.getProgramBean().getId().equals(channelMessageBean.getProgramid())) {
                livingStop();
                removeStatusCheck();
                return true;
            }
            if (channelMessageBean != null && channelMessageBean.isShareMsgType()) {
                return true;
            }
            if (channelMessageBean.getNoticeMsgBean() != null && channelMessageBean.getNoticeMsgBean().getOperatetype() !=
                    8 && channelMessageBean.getNoticeMsgBean().getOperatetype() != 10) {
                return false;
            }
            if (mBiz.getProgramBean().getId().equals(channelMessageBean.getProgramid())) {
                if (channelMessageBean.getExterMsgBean() != null) {
                    return false;
                }
            }

        }
        return true;
    }


    @Override
    public String getcontentdetails(String type) {
        // "ui_programvideo" returns the current video id, "program" returns the program as JSON,
        // and "user" returns the user as JSON when logged in or "" otherwise. Any other type
        // returns "".
        switch (type) {
            case "ui_programvideo":
                return mBiz.getCurrnetProgramVedioId();
            case "program":
                String pstr = JSON.toJSONString(mBiz.getProgramBean());
                return pstr;
            case "user":
                if (BizLogin.isLogin()) {
                    String userstr = JSON.toJSONString(H5UserBean.getAppH5UserBean());
                    return userstr;
                } else {
                    return "";
                }
        }
        return "";
    }

    @Override
    public void notifyheart(String str) {
        KLog.i(str);
        // mBiz.doLove runs on the calling bridge thread, and only the heart animation is posted to
        // the UI thread.
        mBiz.doLove(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoveLayout.addUpFavor();
            }
        });
    }

    @Override
    public boolean share(String str) {
        // Returns whether a share dialog was opened, which needs share data from mBiz.
        ShareDataBean shareDataBean = mBiz.getShareDataBean();
        if (shareDataBean != null) {
            showShareDialog(shareDataBean);
            return true;
        } else {
            return false;
        }
    }

    public GalnefenVideoView getGalnefenPlayer() {
        return mGalnefenVideoView;
    }

    @Override
    public String getPageTitle() {
        if (null != mBiz) {
            // The page title is mBiz's pay content name, or "" before mBiz exists.
            return mBiz.getPayContentName();
        }
        return "";
    }

    // Builds the bottom action menu after detail success. The red-packet item appears when
    // enabled, and the reward item when the play-button setting is "1" (the default). Heart and
    // share are always added. A front shop item appears when isShop is 1. Items are identified by
    // drawable ids, which mNormalVedioMenuListener switches on.
    private void initMenuVIew() {
        mActionMenu = new TopicActionMenu(this);
        mActionMenu.enableCommentHint(mBiz.enableComment());
        ArrayList<TopicActionMenuItem> items = new ArrayList<TopicActionMenuItem>();
        if (mBiz.enableRedPacket()) {
            items.add(new TopicActionMenuItem(R.drawable.topic_local_redpacket_selector));
        }
        if (TextUtils.equals("1", SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_SHOW_PLAY_BUTTON, "1"))) {
            items.add(new TopicActionMenuItem(R.drawable.bottom_reward));
        }
        items.add(new TopicActionMenuItem(R.drawable.bottom_heart));
        items.add(new TopicActionMenuItem(R.drawable.topic_comment_share));
        mActionMenu.setMenuItems(items);
        ArrayList<TopicActionMenuItem> itemsNew = new ArrayList<TopicActionMenuItem>();
        if (mBiz.getProgramBean() != null && mBiz.getProgramBean().getIsShop() == 1) {
            itemsNew.add(new TopicActionMenuItem(R.drawable.interact_hb));
        }
        mActionMenu.setMenuItemsFront(itemsNew);

        mActionMenu.setMenuItemClickListener(mNormalVedioMenuListener);

    }

    private MenuItemClickListener mNormalVedioMenuListener = new MenuItemClickListener() {
        @Override
        public void onItemClick(TopicActionMenuItem item) {
            // Taps that isFastDoubleClick flags as repeats are dropped before any item runs.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            switch (item.getId()) {
                case R.drawable.bottom_heart:
                    String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                    //需要认证，但是没有绑定手机号
                    if (TextUtils.equals(isCertification, "1")) {
                        if (checkIsBindPhone()) {
                            return;
                        }
                    }

                    mLoveLayout.addUpFavor();
                    mBiz.doLove(1);
                    break;
                case R.drawable.bottom_reward:
                    isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                    //需要认证，但是没有绑定手机号
                    if (TextUtils.equals(isCertification, "1")) {
                        if (checkIsBindPhone()) {
                            return;
                        }
                    }
                    showPayViewDialog("reward");
                    break;
                //发红包
                case R.drawable.topic_local_redpacket_selector:
                    KLog.d("onRedPacket come in");
                    // The create event is recorded before the login, comment and phone checks, so
                    // it counts even when the flow stops there.
                    CollectBehaviorManager.getInstance().collectRPCreate(mBiz.getProgramBean());

                    if (!BizLogin.isLogin()) {
                        GotoActivityHelper.gotoLoginActivity(LiveDetailActivity.this);
                        return;
                    }
                    // Red packets need comments enabled for the program. After the checks pass,
                    // the rule request answers through onGetRule, which opens the send dialog.
                    if (!mBiz.enableComment()) {
                        ToastUtil.showToast(getResources().getString(R.string.redpack_not_support));
                        return;
                    }
                    isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                    //需要认证，但是没有绑定手机号
                    if (TextUtils.equals(isCertification, "1")) {
                        if (checkIsBindPhone()) {
                            return;
                        }
                    }
                    mBizSendPacket.getRedPacketRule(LiveDetailActivity.this);
                    break;
                case R.drawable.topic_comment_share:
                    // Share opens only when mBiz has share data; otherwise the tap does nothing.
                    if (mBiz.getShareDataBean()!=null){
                        showShareDialog(mBiz.getShareDataBean());
                    }
                    break;
                case R.drawable.interact_hb:
                    showGoodListPop();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onInputClick() {
            // The input bar opens the same comment dialog as the player's comment button, with the
            // same checks.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }

            showSendCommentDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a contribution result that is RESULT_OK with a true "submitted" extra is forwarded
        // to the menu pages, and only once the adapter exists.
        if (REQUEST_CODE_CONTRIBUTE == requestCode && meunAdapter != null) {
            if (resultCode == RESULT_OK && null != data && data.getBooleanExtra("submitted", false)) {
                meunAdapter.sendMsg(data);
            }
        }
    }


}
