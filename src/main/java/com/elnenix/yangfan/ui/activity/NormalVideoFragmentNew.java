/*
 * Plays one on-demand video in a 16:9 player and builds the detail page beneath it.
 * BizNormalVideoFragmt loads the data and posts messages back through mHandler.
 * handleFragmentMessage sends the play URL to doSetVideoURl, which builds the main clip plus
 * before and after ad models, and sends the title and praise state to the player overlay. A header
 * adapter holds the detail modules, and their asynchronous load results decide when the action
 * menu and comment fragment are created. The VideoListener links player events to read history,
 * pause ads, album autoplay, resume seeking and duration reporting. Praise, hiss, collect,
 * subscribe and reward results arrive through base-class callbacks and update both the views and
 * the cached VideoDetailBean.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ActivityMgr;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.listener.AdControllerListener;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.OnSmallWindowListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.util.ProgressUtil;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.topic.actionbar.MenuItemClickListener;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.ui.BaseTopicFragment;
import com.galnefen.topic.ui.CommentFragment;
import com.hjq.permissions.XXPermissions;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AdView;
import com.elnenix.yangfan.component.CommonHeaderView;
import com.elnenix.yangfan.component.VedioActionView;
import com.elnenix.yangfan.component.VideoChargeView;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.AlbumItemReadStatusEvent;
import com.elnenix.yangfan.helper.AdViewHelper;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.VideoKeyFrameHelper;
import com.elnenix.yangfan.http.bean.AdBeanNew;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.RewardResultBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.VideoDotArrayBean;
import com.elnenix.yangfan.http.bean.VideoDotBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.NormalVedioHeaderAdapter;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizNormalVideoFragmt;
import com.elnenix.yangfan.ui.biz.BizShoutRedEnvelopesAct;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;
import com.elnenix.yangfan.ui.module.AlbumItemView;
import com.elnenix.yangfan.ui.module.BaseItemModuleView;
import com.elnenix.yangfan.ui.module.BaseRequestItemModuleView;
import com.elnenix.yangfan.ui.module.OnUserOperateCallBack;
import com.elnenix.yangfan.ui.module.RecommendItemView;
import com.elnenix.yangfan.ui.module.RelativeItemView;
import com.elnenix.yangfan.ui.module.RewardItemView;
import com.elnenix.yangfan.ui.module.SubscribeItemView;
import com.elnenix.yangfan.ui.module.VideoDetailHeaderView;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Video detail fragment. It receives load results from its header modules, user actions from those
 * modules, and the buy click from the charge overlay. onResume and the stripe ad click cast
 * mActivity to PlayVedioActivity, so the host must be one.
 */
public class NormalVideoFragmentNew extends BaseVideoFragment implements BaseRequestItemModuleView.ModuleInitListener, OnUserOperateCallBack,VideoChargeView.OnChargeListener {

    /**
     * Created in onCreate with this fragment's mHandler, so everything the biz loads comes back
     * through handleFragmentMessage. Most methods here read the current VideoDetailBean from it.
     */
    private BizNormalVideoFragmt mBiz;
    /**视频播放区域父容器*/
    private FrameLayout mVideoContained;
    /**播放器实体类*/
    private ListGalnefenVideoView mGalnefenVideoView;
    /**播放器默认控制层*/
    private GalnefenVideoController mGalnefenVideoController;
    /**视频播放对应回调视频资源*/
    private List<VideoModel> mVideoModels;
    /**内容单贴使用布局*/
    private CommonHeaderView mHeaderView;
    /**默认页面控制（加载中、无数据、错误页）*/
    private BizControlDefaultPage mControlDefaultPage;
    /**细节页头部适配器*/
    private NormalVedioHeaderAdapter mHeaderAdapter;
    /**视频基本信息模块*/
    private VideoDetailHeaderView mHeaderItem;
    public static final String MOBILE_TXT = "mobile_txt";
    /**作者订阅模块*/
    private SubscribeItemView mSubItem;
    /**合辑模块*/
    private AlbumItemView mAlbumItem;
    /**相关推荐模块*/
    private RecommendItemView mRecommendItem;
    /**
     * Taken from the SHOW_PROGRAM_PLAYURL bundle and passed on to doSetVideoURl.
     */
    private int vedioDurtion;
    /**打赏功能*/
    private RewardItemView mRewardItem;
    /**播放器上的评论、打赏、赞、踩操作*/
    private VedioActionView mVedioActionView;
    /**评论、收藏、加入播放列表、转发 操作*/
    private TopicActionMenu mActionMenu;
    /**
     * Holds the album id and content id of the current video. It is set in onCreate and set again
     * when initCommentFragmt reloads another video. It shows the purchase dialog when paid content
     * is added to the play list.
     */
    private ChargeContentCheckHelper mHelper;
    /**评论功能*/
    private CommentFragment mCommentFragment;
    /**
     * Request code for the phone-binding screen opened from checkIsBindPhone.
     */
    public static final int ACTIVITY_REQUEST_CODE_BIND = 0x66;
    /**
     * Set by the host through setOperateCallback. Each use here checks it for null, so the
     * fragment also works without a host callback.
     */
    private NormalVideoOperateCallBack operateCallBack;
    /**播放停止时保存观看记录使用*/
    private VideoDetailBean newBean;
    /**
     * Set by onComplete and not cleared anywhere in this class. Once true, onPrepared no longer
     * seeks to a saved position.
     */
    private boolean isPlayCompleted;
    private boolean playCompleted = false;
    /**
     * Set when the host accepted the player into a small window. onPause then returns early so
     * that playback is not paused.
     */
    private boolean mIsSkipPause = false;
    /**
     * Pause-image ad carousel. onVideoPaused puts it on the controller, and it is paused, resumed
     * and cleared together with the player.
     */
    private AdView mAdView;
    private AdViewHelper mAdViewHelper = new AdViewHelper();
    /**
     * Exists only when mBiz.isNeedChage() was true in initPlayer, so it is null for free content.
     */
    private VideoChargeView mChargeView;
    /**
     * Turns on caching and saving of progress for the player.
     */
    private PlayerConfig mPlayerConfig;
    /**顶部条状广告容器*/
    private LinearLayout mStripeAdViewContainer;
    /**
     * Load state of each header module. Header, subscribe and reward are entered as true in
     * advance, while album, goods and recommend are entered only when their callback arrives.
     * onModuleInited treats the map reaching the adapter size as all loaded. Example: with an
     * album and goods the adapter holds 6 modules and the map starts at 3, so it is complete after
     * 3 callbacks. Reward's own callback replaces its entry and does not add one.
     */
    private Map<BaseItemModuleView, Boolean> mModuleStateMap;
    /**
     * Passed to queryHBActivity in onCreate and again to pickUpRedPacket, so the query and later
     * draws both report here.
     */
    private BaseDetailFragment.PickUpRedPacketListener redPacketListener = new BaseDetailFragment.PickUpRedPacketListener() {

        @Override
        public void onValidInteractive(final int wid) {
            // The icon is bound only in initView, so a query answered before onCreateView leaves
            // it null and nothing is shown.
            if (jhbIv != null) {
                jhbIv.setVisibility(View.VISIBLE);
                jhbIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores a second tap that comes too fast, so two pickUpRedPacket
                        // requests cannot start at once.
                        if (CommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        // When the certification setting is "1", checkIsBindPhone shows the
                        // binding dialog and returns true if no mobile is stored, and the action
                        // stops. The same guard sits in front of commenting, collecting and
                        // charging.
                        if(TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0"),"1") && checkIsBindPhone()){
                            return;
                        }
                        BizShoutRedEnvelopesAct bizRedEnvelopes = new BizShoutRedEnvelopesAct(null, getActivity());
                        bizRedEnvelopes.pickUpRedPacket(wid,redPacketListener);
                    }
                });
            }
        }

        @Override
        public void onSuccessLottery(boolean isSuccess) {
            // Hides the icon after any draw result, whether it won or not.
            if (jhbIv != null) {
                jhbIv.setVisibility(View.GONE);
            }
        }
    };
    private ImageView jhbIv;
    /**
     * Reads the stripe ad from the activity again on each click instead of capturing it. It is a
     * no-op if the activity no longer has one.
     */
    private View.OnClickListener mAdListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (((PlayVedioActivity)mActivity).getStripeAd() == null) {
                return;
            }
            AdBeanNewItem pauseAdBean = ((PlayVedioActivity)mActivity).getStripeAd();
            onNewAdViewClicked(pauseAdBean);
        }
    };

    /**
     * A single listener for all player events. onStop also hands it to the host when the player
     * moves to a small window.
     */
    private VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoStarted() {
            // Removes the pause-image ad as soon as playback starts again.
            mGalnefenVideoController.removeAdView();
            // Marks the content as read locally and notifies album lists through the event bus so
            // they can mark this item as read.
            ClickHistoryHelper.setReadStatus(getActivity(), videoDetailBean.getId(), null);
            //发送专辑已读通知
            EventBusHelper.postEvent(new AlbumItemReadStatusEvent("common.album.read.status", videoDetailBean.getId(), videoDetailBean.getAlbumId(), true));
            // creditsTaskDone limits the watch-video credits task to one report while it stays
            // true. needDoCreditsTask comes from the fragment arguments.
            if (needDoCreditsTask && !creditsTaskDone) {
                CreditsTaskHelper.doTask(TaskType.watch_video);
                creditsTaskDone = true;
            }
        }

        @Override
        public void onVideoPaused() {
            // Ads are played as separate models with other URLs. Comparing videoUrl with the
            // player's current URL limits pause ads to pauses of the main video.
            if (!TextUtils.isEmpty(videoUrl)) {
                if (videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    if (mBiz.getAdDetailList() == null || mBiz.getAdDetailList().size() == 0) {
                        return;
                    }
                    // Only the first AdBeanNew in the ad list supplies the pause-ad images, and an
                    // empty list shows nothing.
                    List<AdBeanNewItem> tempList = ((AdBeanNew) mBiz.getAdDetailList().get(0)).getRoundVideoAdList();
                    if (tempList != null && tempList.size() > 0) {
                        mGalnefenVideoController.addAdView(mAdView.getSingleImageView());
                        mAdView.startPlayImageAdNew(tempList);
                    }
                }
            }
        }

        @Override
        public void onError(int errno, int errorCode) {
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onComplete() {
            // Set before the null checks, so even a video without an album stops seeking on later
            // prepares.
            isPlayCompleted = true;
            //自动播放下一个视频
            if (mAlbumItem == null || getActivity() == null) {
                return;
            }
            // Asks the album module for the id after the current one. An empty result means there
            // is no next video and playback simply ends.
            String nextId = mAlbumItem.getNextVideoId(mBiz.getVideoDetailBean().getId());
            if (TextUtils.isEmpty(nextId)) {
                return;
            }
            GotoActivityHelper.gotoPlayVideoActivity(getActivity(), nextId, mBiz.getVideoDetailBean().getAlbumId());
        }

        @Override
        public void onPrepared() {
            // Clears the biz duration-collected flag on every prepare, including prepares of ad
            // models.
            mBiz.setHasCollectedDuration(false);
            // Only the main video's URL is reported, not ad URLs.
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    mBiz.collectPlayUrl(mGalnefenVideoView.getPlayUrl());
            }
            // Resume seeking happens only until the first completion.
            if (!isPlayCompleted) {
                        /** 判断是否是登录状态，
                         *  1、登录，直接取用户历史记录；
                         *  2、没登录，从本地播放记录 中读取数据*/
                try {
                    // A positive saved progress for this URL skips both branches below.
                    if (ProgressUtil.getSavedProgress(mGalnefenVideoView.getPlayUrl()) > 0) {
                    } else {
                        // Logged in means both a user id and an OAuth token are stored. The
                        // position then comes from the server-side play duration in seconds.
                        String UserId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
                        String oauthToken =  SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
                        if (!TextUtils.isEmpty(UserId) && !TextUtils.isEmpty(oauthToken)) {
                        mGalnefenVideoView.setState(2);
                        int playDuration = Integer.parseInt(videoDetailBean.getPlayDuration());
                        // Seconds are turned into milliseconds; "95" seeks to 95000. The long cast
                        // comes before the multiply, so large values cannot overflow int.
                        mGalnefenVideoView.seekTo((long) playDuration * 1000);
                        Log.e("base1用户登录调整进度",playDuration+"");
                        } else {
                            // When not logged in, the local history is scanned for this program
                            // id. Every match seeks, so with duplicates the last match decides.
                            List<HistoryBean> getDbList = HistoryDao.getDao().getHistoryList();
                            if (getDbList != null && getDbList.size() > 0) {
                                for (int i = 0; i < getDbList.size(); i++) {
                                    if (getDbList.get(i).getProgramId().equals(videoDetailBean.getId())){
                                        HistoryBean historyBean = getDbList.get(i);
                                        mGalnefenVideoView.setState(2);
                                        int playDuration = Integer.parseInt(historyBean.getPlayDuration());
                                        mGalnefenVideoView.seekTo((long) playDuration * 1000);
                                        Log.e("base1用户未登录调整进度",playDuration+"");
                                    }
                                }
                            }
                        }
                  }
                }catch (Exception e){
                }
            }
        }

        @Override
        public void onStopped() {
            // 停止播放采集播放时长
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(), (int)mGalnefenVideoView.getPlayTime());
            }
           try {
                if (mGalnefenVideoView != null) {
                    // The play time goes through a string into an int and is stored as text on
                    // newBean before the record is saved.
                    int playDuration = Integer.parseInt("" + mGalnefenVideoView.getPlayTimeNew());
                    newBean.setPlayDuration(playDuration + "");
                    saveVideoViewedRecord(newBean);
                }
            } catch (Exception e) {
                Log.e("TAG",e.toString());
            }
        }

    };
    /**
     * Relative time taken from the first key frame accepted by setKeyFrames. While it is
     * non-empty, later calls are ignored.
     */
    private String waitingToSeekTime = null;
    /**
     * Last key-frame set parsed by setKeyFramesData. It is kept so setKeyFrames can push it to the
     * player again.
     */
    private VideoDotArrayBean keyFrames;
    /**
     * URL of the main video, used to tell it apart from ad models. Starting as "" means no URL
     * comparison matches before the biz has sent one.
     */
    private String videoUrl = "";
    /**
     * Read from the SHOW_PROGRAM_PLAYURL bundle together with the URL.
     */
    private boolean isLive = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The biz must read the arguments before videoDetailBean is taken from it on the next
        // lines.
        mBiz = new BizNormalVideoFragmt(mActivity, mHandler);
        mBiz.getArguments(getArguments());
        videoDetailBean = mBiz.getVideoDetailBean();
        mHelper = new ChargeContentCheckHelper(mActivity);
        mHelper.setContentInfo(mBiz.getVideoDetailBean().getAlbumId(), mBiz.getVideoDetailBean().getId());
        // Starts the red-packet query for this content, and the result arrives in
        // redPacketListener.
        queryHBActivity(videoDetailBean.getId(),5, getActivity(), redPacketListener);
        // Arguments can be absent, in which case the credits task stays off.
        if(getArguments() != null){
            needDoCreditsTask = getArguments().getBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching. initView then binds the default-page views,
        // the player and the detail header.
        View view = inflater.inflate(R.layout.fragment_video_normal_new, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the biz only after the host activity exists, since the biz was built around
        // mActivity.
        mBiz.onActivityCreate();
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.d();
        // After the player went to a small window, pausing here would stop the floating playback,
        // so the method returns early.
        if (mIsSkipPause) {
            return;
        }
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.pause(false);
        }
        if (mVideoModels != null) {
            // Only the first ad controller that is playing is paused; the loop stops there.
            for (VideoModel videoM : mVideoModels) {
                if (videoM.controller instanceof AdController) {
                    AdController adController = (AdController)videoM.controller;
                    if (adController.isPlayingAd()) {
                        adController.onAdPause();
                        break;
                    }
                }
            }
        }
        if (mAdView != null) {
            mAdView.onAdPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d();
        if (mBiz != null) {
            mBiz.onActivityResume();
        }
        // When the host asks for a refresh, the player is torn down by releasePlayView instead of
        // being resumed.
        if (((PlayVedioActivity)mActivity).isResumeRefresh()) {
            KLog.d();
            releasePlayView();
        } else {
            // Otherwise the player, the ad controller that is playing and the pause-image ad
            // resume, in the same order that onPause paused them.
            if (mGalnefenVideoView != null) {
                mGalnefenVideoView.resume();
            }
            if (mVideoModels != null) {
                for (VideoModel videoM : mVideoModels) {
                    if (videoM.controller instanceof AdController) {
                        AdController adController = (AdController) videoM.controller;
                        if (adController.isPlayingAd()) {
                            adController.onAdResume();
                            break;
                        }
                    }
                }
            }
            if (mAdView != null) {
                mAdView.onAdResume();
            }
        }

    }

    /**初始化各个组件，播放器部分、默认空页面部分、广告部分*/
    private void initView(View rootView) {
        // Switches between the content container, the no-data view, the loading view and the error
        // view. initDetailView starts it in the loading state.
        mControlDefaultPage = new BizControlDefaultPage(getActivity(), rootView.findViewById(R.id.container), rootView.findViewById(R.id.noDataView),
                rootView.findViewById(R.id.loadView), rootView.findViewById(R.id.errorView), (TextView)rootView.findViewById(R.id.error_msg), null);
        initPlayer(rootView);
        initDetailView(rootView);
        // The stripe ad is built 500 ms later, after the rest of initView has run.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                initAdView();
            }
        }, 500);
        mStripeAdViewContainer = (LinearLayout)rootView.findViewById(R.id.ll_container);
        jhbIv = (ImageView) rootView.findViewById(R.id.jhb_icon);
    }

    private void initAdView() {
        // Each guard drops the stripe ad silently: no ad list, a host that is not
        // PlayVedioActivity, or no stripe ad.
        if (mBiz.getAdDetailList() == null) {
            return;
        }
        if (!(mActivity instanceof PlayVedioActivity)) {
            return;
        }
        if (((PlayVedioActivity)mActivity).getStripeAd() == null) {
            return;
        }
        // 添加顶部条状广告视图
        AdBeanNewItem stripeBean = ((PlayVedioActivity)mActivity).getStripeAd();;
        if (stripeBean == null) {
            return;
        }
        // Type 4 is drawn as an image at the rail width and height, and type 3 as text. Other
        // types draw nothing but still reach the display report below.
        if (stripeBean.getAdType() == 4) { // 4 图片
            mAdViewHelper.setAndShowImage(getActivity(), mAdListener, mStripeAdViewContainer,
                    stripeBean.getPicUrl(), stripeBean.getRailWidth(), stripeBean.getRailHeight());
        } else if (stripeBean.getAdType() == 3) { // 3 文字
            mAdViewHelper.setAndShowText(getActivity(), mAdListener, mStripeAdViewContainer, stripeBean.getTextContent());
        }
        collectAction("adviewshow", stripeBean);
    }

    /**
     * Sends one ad event for the current content, with the ad's id, title, type and position. Null
     * ads are skipped.
     */
    private void collectAction(String action, AdBeanNewItem bean) {
        if (bean == null) {
            return;
        }
        CollectBehaviorManager.getInstance().collectAdViewAction(action,
                mBiz.getVideoDetailBean().getId(),
                5, // 5内容资源类型
                mBiz.getVideoDetailBean().getChannelId(),
                mBiz.getVideoDetailBean().getTagId(),
                bean.getId(),
                bean.getTitle(),
                bean.getAdType() + "",
            bean.getPosition());
    }

    private void onNewAdViewClicked(AdBeanNewItem bean) {
        // A null action menu means the header modules have not all loaded. Ad clicks are ignored
        // until then, whether they come from the stripe, a pause image or a video ad.
        if(mActionMenu == null){
            return;
        }
        if (mBiz.getAdDetailList() == null) {
            return;
        }
        if (!(mActivity instanceof PlayVedioActivity)) {
            return;
        }
        if (bean == null) {
            return;
        }
        // The click is reported before the redirect.
        if (mBiz.getVideoDetailBean() != null) {
            collectAction("adview", bean);
        }

        // An ad with an action URL uses the generic link redirect, which also carries share data
        // built from the ad. Otherwise the redirect for the newer ad system is used.
        if (!TextUtils.isEmpty(bean.getActionUrl())) { // 访问指定链接
            GotoActivityHelper.doLinkMsgRedirect(getContext(),
                    bean.getActionType(),
                    bean.getActionUrl(),
                    bean.getContentId(),
                    bean.getChannelId(),
                    bean.getChannelName(),
                    "",
                 new ShareDataBean(
                     bean.getShareTitle(),
                     bean.getShareContent(),
                     bean.getShareUrl(),
                     bean.getShareImg(),
                     bean.getShareBigImg(),
                     bean.getChannelId(),
                     bean.getContentId())
            );
        } else {
            GotoActivityHelper.doLinkMsgRedirectForNewAdSys(getContext(), bean);
        }
    }

    /**初始化播放器，视频广告预览广告等播放回调，全局唯一的视频类实体 后续通过setVideo方法重新为播放器添加资源，*/
    private void initPlayer(View rootView) {
        // The container width is the screen width, and the height uses integer division first.
        // Example: width 1080 gives 1080 / 16 = 67, times 9 = 603, slightly under a true 16:9
        // height of 607.
        mVideoContained = (FrameLayout) rootView.findViewById(R.id.iv_player);
        ViewGroup.LayoutParams params = mVideoContained.getLayoutParams();
        Point screenSize = CommonUtil.getDeviceSize(mActivity);
        params.width = screenSize.x;
        params.height = params.width / 16 * 9;
        mVideoContained.setLayoutParams(params);
        // When opened from the mini window, the floating window's view is reused so playback
        // continues. A failed cast or lookup is swallowed, and the player stays null.
        if (mBiz.isOpenByMini()) {
            KLog.d("resume detail play");
            try {
                mGalnefenVideoView = (ListGalnefenVideoView) FloatViewManager.getInstance().getVideoView();
            if (mGalnefenVideoView != null) {
                mGalnefenVideoView.setContainerBackVisible(true);
            }
            } catch (Exception e) {
            }
            // The floating window is closed even when taking its view failed.
            FloatViewManager.getInstance().closeFloat(false);
        } else {
            // Otherwise a new view is created, and playback in any floating window is paused so
            // two videos do not play at once.
            mGalnefenVideoView = new ListGalnefenVideoView(mActivity);
            // 暂停悬浮窗播放
            FloatViewManager.getInstance().pausePlay();
        }
        mPlayerConfig = new PlayerConfig.Builder().enableCache().savingProgress(true).build();
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.setPlayerConfig(mPlayerConfig);
            mGalnefenVideoView.setVideoListener(videoListener);
            // Removing first keeps the same view from being added twice to this container.
            mVideoContained.removeView(mGalnefenVideoView);
            mVideoContained.addView(mGalnefenVideoView);
        }
        mGalnefenVideoController = new GalnefenVideoController(mActivity);
        // The controller starts in small-window mode, the non-fullscreen layout inside the 16:9
        // container.
        mGalnefenVideoController.setSmallWinMode(true);
        initPlayControllerListener();
        mVedioActionView = new VedioActionView(mActivity);
        // The comment icon shows whether commenting is enabled for this content.
        mVedioActionView.updateSendCommentIcon(mBiz.enableComment());
        initVedioActionListener();
        mGalnefenVideoController.setActionView(mVedioActionView.getActionView());
        mAdView = new AdView(mActivity);
        initAdViewListener();
        // Paid content that still needs buying gets a charge overlay showing the album price,
        // converted from fen to yuan.
        if (mBiz.isNeedChage()) {
            mChargeView = new VideoChargeView(mActivity, this);
            mGalnefenVideoController.addChargeView(mChargeView.getChargeView(CommonUtil.fen2yuan(mBiz.getVideoDetailBean().getAlbumCharges())));
        }
    }

    private void initPlayControllerListener() {
        mGalnefenVideoController.setOnSmallWindowListener(new OnSmallWindowListener() {
            @Override
            public void smallWindow() {
                // Only a player that is in playback state can go to a small window. A true reply
                // from the host sets mIsSkipPause so onPause leaves it playing.
                if (mGalnefenVideoView.isInPlaybackState() && operateCallBack != null) {
                   if (operateCallBack.onChange2MinWindow(mGalnefenVideoView, null, false)) {
                       mIsSkipPause = true;
                   }
                }
            }
        });
        mGalnefenVideoController.setOnVedioControllerListener(new OnVedioControllerListener() {

            @Override
            public void back() {
                mActivity.onBackPressed();
            }

            @Override
            public void more() {
                showShareDialog(true);
            }

            @Override
            public void call() {
            }
        });
        mGalnefenVideoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
            @Override
            public void printScreen() {
                    // Screen casting needs both coarse and fine location permission. Without them
                    // a permission popup runs first, and casting opens only if it reports ok.
                    if (mBiz == null) {
                        return;
                    }
                    if (XXPermissions.isGranted(getContext(), "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                        VideoBean videoBean = mBiz.getVideoDetailBean();
                        if (videoBean != null) {
                            String playUrl = videoBean.getPlayUrl();
                            String title = videoBean.getName();
                            // Falls back to a fixed title when the content has no name.
                            if (TextUtils.isEmpty(title)) {
                                title = "视频标题";
                            }
                            SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity)getActivity(), playUrl, title);
                        }
                    } else {
                        PermissionHelper.locationPop(getContext(), new PermissionHelper.Callback() {
                            @Override
                            public void callback(boolean ok) {
                                if (ok) {
                                    VideoBean videoBean = mBiz.getVideoDetailBean();
                                    if (videoBean == null) {
                                        return;
                                    }
                                    String playUrl = videoBean.getPlayUrl();
                                    String title = videoBean.getName();
                                    if (TextUtils.isEmpty(title)) {
                                        title = "视频标题";
                                    }
                                    SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity)getActivity(), playUrl, title);
                                }
                            }
                        });
                    }
                // 暂停播放
                mGalnefenVideoView.pause(true);
            }
        });
    }

    /**播放器操作栏（评论、打赏、赞、踩）监听*/
    private void initVedioActionListener() {
        mVedioActionView.setOnActionPlayListener(new VedioActionView.OnActionPlayListener() {

            @Override
            public void sendComments() {
                // The toast says comments are not supported yet.
                if (!mBiz.enableComment()) {
                    ToastUtil.showToast("暂不支持评论");
                    return;
                }
                if (operateCallBack != null) {
                    // Leaves opening the comment input to the host, with action 1.
                    operateCallBack.onSendComment(1);
                }
            }

            @Override
            public void pay() {
                // Opens the reward payment dialog for this channel and content, with the "vod"
                // type.
                showPayViewDialog("reward", mBiz.getVideoDetailBean().getChannelId(), mBiz.getVideoDetailBean().getId(), "vod");
            }

            @Override
            public void praise(boolean isPraise) {
                // The bar's praise and hiss go through the same guards as the header module:
                // praise is refused after a hiss and hiss after a praise.
                givePraise(isPraise);
                }

            @Override
            public void hiss(boolean isHiss) {
                giveHiss(isHiss);
            }

        });
    }

    private void initAdViewListener() {
        // Listeners for the pause-image ad: closing removes it from the controller, a click
        // redirects, and each image switch counts as a new display.
        mAdView.setOnAdActionListener(new AdView.OnAdActionListener() {

            @Override
            public void deletePauseAd() {
                mGalnefenVideoController.removeAdView();
            }

            @Override
            public void clickPauseAd(AdBeanNewItem item) {
                onNewAdViewClicked(item);
            }

            @Override
            public void switchPauseAd(AdBeanNewItem item) {
                collectAction("adviewshow", item);
            }
        });
    }

    /**初始化内容页面组件，header组件、访谈评论*/
    private void initDetailView(View rootView) {
        // The loading view stays until onModuleInited sees every module report and switches to the
        // list.
        mControlDefaultPage.showLoadingView();
        mHeaderView = new CommonHeaderView(getContext());
        mHeaderAdapter = new NormalVedioHeaderAdapter(createItemView());
        mHeaderView.setAdapter(mHeaderAdapter);
    }

    /**
     * Modules are built in adapter order: video info, subscribe, album (only with an album id),
     * goods (only when isShowGood is 1), recommend and reward. Only the request-based modules get
     * a ModuleInitListener.
     */
    private List<BaseItemModuleView> createItemView() {
        VideoDetailBean videoDetailBean = mBiz.getVideoDetailBean();
        List<BaseItemModuleView> itemViews = new ArrayList<BaseItemModuleView>();
        mModuleStateMap = new HashMap<BaseItemModuleView, Boolean>();
        mHeaderItem = new VideoDetailHeaderView(getContext(), videoDetailBean);
        mHeaderItem.setOnOperateCallBack(this);
        itemViews.add(mHeaderItem);
        mModuleStateMap.put(mHeaderItem, true);
        mSubItem = new SubscribeItemView(getContext(), mBiz.createSubscribeBean(), 1, R.layout.subcribe_item_view_layout);
        mSubItem.setOnOperateCallBack(this);
        itemViews.add(mSubItem);
        mModuleStateMap.put(mSubItem, true);
        // An empty album id leaves mAlbumItem null. onComplete then skips autoplay and a reload
        // skips the album update.
        boolean hasAlbum = !TextUtils.isEmpty(videoDetailBean.getAlbumId());
        if (hasAlbum) {
            mAlbumItem = new AlbumItemView(getContext(), videoDetailBean.getId(), videoDetailBean.getAlbumId(), videoDetailBean.getAlbumName(), 1, mBiz.isCharge());
            mAlbumItem.setModuleInitListener(this);
            itemViews.add(mAlbumItem);
        }
        //--------商品信息--------
        if(mBiz.getVideoDetailBean().getIsShowGood()==1) {
            RelativeItemView mItemView = new RelativeItemView(getContext(), mBiz.getVideoDetailBean().getId(), 5, mBiz.getVideoDetailBean().getChannelId(), mBiz.getVideoDetailBean().getTagId(), "17", this.videoDetailBean.getAssortmentId());
            mItemView.setModuleInitListener(this);
            mItemView.setDrawFirstItem(false);
            mItemView.setPointViewVisibility(false);
            itemViews.add(mItemView);
        }
        mRecommendItem = new RecommendItemView(getContext(), videoDetailBean.getId(), videoDetailBean.getAlbumId(), 1,"17");
        mRecommendItem.setModuleInitListener(this);
        itemViews.add(mRecommendItem);
        mRewardItem = new RewardItemView(getContext(), videoDetailBean.getChannelId(), videoDetailBean.getId(), 1,createRewardListUrl(),this);
        mRewardItem.setModuleInitListener(this);
        itemViews.add(mRewardItem);
        mModuleStateMap.put(mRewardItem, true);
        return itemViews;
    }

    /**
     * Keeps the part of the channel description URL before the first "#" and adds a route to the
     * reward list. Example: "base#old" with channel 12 and content 34 gives
     * "base#/video/12/contentgratuity/34?isshare=0". The description URL must not be null.
     */
    private String createRewardListUrl() {
        VideoDetailBean videoDetailBean = mBiz.getVideoDetailBean();
        String rewardLink = videoDetailBean.getChannelDescPageUrl();
        StringBuilder buffer = new StringBuilder(rewardLink.split("#")[0]);
        buffer.append("#/video/").append(videoDetailBean.getChannelId()).append("/contentgratuity/").append(videoDetailBean.getId()).append("?isshare=0");
        return buffer.toString();
    }

    private void doSetVideoURl(final String url, final int durtion, final boolean isLive) {
        //若url为空 则没有数据源
        KLog.d(url);
        // Does nothing until both the player and the activity exist. The screen is kept on from
        // then on, and the model list is built on the UI thread.
        if (mGalnefenVideoView != null && mActivity != null) {
            newBean = mBiz.getVideoDetailBean();
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Paid content with an empty URL tells the controller that the empty URL is
                    // expected, so it does not treat it as a missing source.
                    if (mBiz.isNeedChage() && TextUtils.isEmpty(url)) {
                        if (mGalnefenVideoController != null) {
                            mGalnefenVideoController.setKnowEmptyUrl(true);
                        }
                    }
                        mVideoModels = new ArrayList<VideoModel>();
                        mVideoModels.add(new VideoModel(url, mGalnefenVideoController, false));
                        // Ads are skipped only when isCharge is true and isNeedChage is false. In
                        // every other case they are added around the main model.
                        boolean showAdIfNeed = (mBiz.isCharge() && !mBiz.isNeedChage()) ? false : true;
                        if (showAdIfNeed) {
                            if (mBiz.getAdDetailList() != null && mBiz.getAdDetailList().size() > 0) {
                                List<AdBeanNewItem> tempList = ((AdBeanNew) mBiz.getAdDetailList().get(0)).getBeforeVideoAdList();
                                // Before-ads are inserted at the front and after-ads are appended.
                                // Only the first AdBeanNew in the ad list is used.
                                addVideoAdModel(tempList, true);
                                tempList = ((AdBeanNew) mBiz.getAdDetailList().get(0)).getAfterVideoAdList();
                                addVideoAdModel(tempList, false);
                            }
                        }
                        // A view reused from the mini window continues with resumeVideos. A new
                        // view gets the list and is started, and is marked VR when isSmallVideo is
                        // 2.
                        if (mBiz.isOpenByMini()) {
                            mGalnefenVideoView.resumeVideos(mVideoModels);
                        } else {
                            mGalnefenVideoView.setIsLiving(false);
                            mGalnefenVideoView.setIsVr(mBiz.getVideoDetailBean().getIsSmallVideo() == 2);
                            mGalnefenVideoView.setVideos(mVideoModels);
                            mGalnefenVideoView.start();
                        // A list with only the main model and an empty URL shows the still image
                        // instead of an empty player.
                        if (mVideoModels != null &&
                                mVideoModels.size() == 1 &&
                                TextUtils.isEmpty(url)) {
                            if (mGalnefenVideoController != null) {
                                mGalnefenVideoController.showIvStagePhoto(true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Each ad gets its own caching controller with its display time and, when allowSkip is 1, a
     * skip option. The isCache flag only decides the position: true inserts at index 0 and false
     * appends. Because each item is inserted at 0, before-ads A then B end up as B, A, main.
     */
    private void addVideoAdModel(List<AdBeanNewItem> list, boolean isCache) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (final AdBeanNewItem adBeanNewItem : list) {
            AdController controller = new AdController(mActivity);
            controller.enableCache(true);
            controller.setControllerListener(new AdControllerListener() {

                @Override
                public void back() {
                    mActivity.onBackPressed();
                }

                @Override
                public void onAdClick() {
                    if (adBeanNewItem != null) {
                        onNewAdViewClicked(adBeanNewItem);
                    }
                }

                @Override
                public void onAdStartPlay() {
                    // 上报广告
                    if (adBeanNewItem != null) {
                        collectAction("adviewshow", adBeanNewItem);
                    }
                }
            });
            controller.setAdTotalTime(adBeanNewItem.getDisplaySecond());
            controller.setAllowSkip(adBeanNewItem.getAllowSkip() == 1);
            // Type 1 is an image ad shown through the controller. Any other type is played as a
            // video ad, with the content still at screen width shown as its stage photo.
            if (adBeanNewItem.getAdType() == 1) { // 1图片
                controller.startImageAdModel(true);
                controller.setImageAdUrl(adBeanNewItem.getPicUrl());
                mVideoModels.add(isCache ? 0 : mVideoModels.size(), new VideoModel(adBeanNewItem.getPicUrl(), controller, true));
            } else { // 视频
            controller.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(mBiz.getVideoDetailBean().getStills(), CommonUtil.getDeviceSize(mActivity).x));
                mVideoModels.add(isCache ? 0 : mVideoModels.size(), new VideoModel(adBeanNewItem.getVideoUrl(), controller, true));
            }
        }
    }
    /**
     * Leaves fullscreen, clears both kinds of ad and empties the model list. The view itself stays
     * attached.
     */
    public void releasePlayView() {
            if (mGalnefenVideoView != null && mGalnefenVideoView.isFullScreen()) {
                mGalnefenVideoView.manualExitFullScreen();
            }
            if (mAdView != null) {
                mAdView.clearAd();
            }
            if (mGalnefenVideoController != null) {
                mGalnefenVideoController.removeAdView();
            }
            if (mVideoModels != null && mVideoModels.size() > 0) {
                mVideoModels.clear();;
            }
    }

    /**
     * Returns false only when the player did not handle back itself. It then releases the player
     * and lets the host continue. A null player reports true.
     */
    public boolean onBackPressed() {
        if (mGalnefenVideoView == null) {
            return true;
        }
        if (!mGalnefenVideoView.onBackPressed()) {
            mGalnefenVideoView.release();
            return false;
        }
        return true;
    }

    private void givePraise(boolean isPraise) {
        // A hiss status of 1 means the user already hissed. Praise is refused and the icon is
        // reset to the unpraised state.
        if (mBiz.getVideoDetailBean().getUserHissStatus() == 1) { // 用户已经点踩了
            showToast("您已踩过");
            if (mVedioActionView != null) {
                mVedioActionView.updatePraiseView(false, mBiz.getVideoDetailBean().getPraiseCount());
            }
        } else {
            doPraise(mBiz.getH5PraiseBean(isPraise));
        }
    }

    private void giveHiss(boolean isHiss) {
        // A praise flag of 2 means the user already praised, so hissing is refused.
        if (mBiz.getVideoDetailBean().getPraiseFlag() == 2) { // 用户已经点赞了
            showToast("您已赞过");
            if (mVedioActionView != null) {
                mVedioActionView.updateHissView(false, mBiz.getVideoDetailBean().getHissCount());
            }
        } else {
            KLog.d("" + isHiss);
            doHiss(mBiz.getH5HissBean(isHiss));
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        KLog.d("msg.what=" + msg.what);
        // All three messages come from the biz through mHandler.
        switch (msg.what) {
            case BizNormalVideoFragmt.SHOW_PROGRAM_PLAYURL:
                Bundle bundle = (Bundle) msg.obj;
                // The bundle key is spelled "palyUrl" and must match what the biz puts in.
                videoUrl = bundle.getString("palyUrl");
                vedioDurtion = bundle.getInt("durtion");
                isLive = bundle.getBoolean("isLive");
                doSetVideoURl(videoUrl, vedioDurtion, isLive);
                break;
            case BizNormalVideoFragmt.MSG_INVIDVIDEO_FINISH:
                mActivity.onBackPressed();
                break;
            case BizNormalVideoFragmt.SHOW_PROGRAM_PLAYINFO:
                //填充相关数据
                mGalnefenVideoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(mBiz.getVideoDetailBean().getStills(), CommonUtil.getDeviceSize(mActivity).x));
                mGalnefenVideoController.setTitle(mBiz.getVideoDetailBean().getName());
                if (mVedioActionView != null) {
                    // Only a praise flag of exactly 1 shows as not praised, so any other value, 0
                    // included, shows as praised. For hiss only status 1 shows as hissed.
                    if (mBiz.getVideoDetailBean().getPraiseFlag() == 1) {
                        mVedioActionView.updatePraiseView(false, mBiz.getVideoDetailBean().getPraiseCount());
                    } else {
                        mVedioActionView.updatePraiseView(true, mBiz.getVideoDetailBean().getPraiseCount());
                    }
                    if (mBiz.getVideoDetailBean().getUserHissStatus() == 1) {
                        mVedioActionView.updateHissView(true, mBiz.getVideoDetailBean().getHissCount());
                    } else {
                        mVedioActionView.updateHissView(false, mBiz.getVideoDetailBean().getHissCount());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        KLog.d();
        super.onConfigurationChanged(newConfig);
        // The pause-image ad is told about the new configuration so it can adjust.
        if (mAdView != null) {
            mAdView.onConfigurationChanged();
        }
    }

    public void setOperateCallback(NormalVideoOperateCallBack callback) {
        this.operateCallBack = callback;
    }
    /**
     * Also called by the reward module, whose entry already exists. A failed module is hidden but
     * still counts as reported.
     */
    @Override
    public void onModuleInited(BaseRequestItemModuleView moduleView, boolean result) {
        KLog.d("moduleView : " + moduleView + " result : " + result);
        if (getContext() == null) {
            return;
        }
        if (!result) {
            moduleView.getView().setVisibility(View.GONE);
        }
        mModuleStateMap.put(moduleView, result);
        // When every module has reported, the menu and comment fragment are built and the list is
        // shown. The mActionMenu null check keeps later callbacks from building them twice.
        if (mModuleStateMap.size() == mHeaderAdapter.getCount()) {
            if (mActionMenu == null) {
                initMenuVIew();
                initCommentFragmt(mBiz.getVideoDetailBean().getTopicId(), mHeaderView, mActionMenu);
                mControlDefaultPage.showListView();
            }
        }
    }

    /**
     * Stops without a menu if the activity is gone or finishing. The item ids are the drawable
     * resource ids, and onItemClick matches on them. The favorite item starts in the state
     * returned by isCollection.
     */
    private void initMenuVIew() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        mActionMenu = new TopicActionMenu(getContext());
        mActionMenu.enableCommentHint(mBiz.enableComment());
        ArrayList<TopicActionMenuItem> menuItems = new ArrayList<TopicActionMenuItem>();
        menuItems.add(new TopicActionMenuItem(mBiz.enableComment() ? R.drawable.actionbar_cmt_nor : R.drawable.actionbar_cmt_disable));
        menuItems.add(new TopicActionMenuItem(R.drawable.topic_comment_favorite, isCollection()));
        menuItems.add(new TopicActionMenuItem(R.drawable.addtolist_nor));
        menuItems.add(new TopicActionMenuItem(R.drawable.topic_comment_share));
        mActionMenu.setMenuItems(menuItems);
        mActionMenu.setMenuItemClickListener(mNormalVedioMenuListener);
    }

    /**
     * Created the first time the input is opened and reused afterwards.
     */
    private TopicDialogView mCommentDialogView = null;

    private MenuItemClickListener mNormalVedioMenuListener = new MenuItemClickListener() {

        // The checks run in this order: fast double tap, comment permission, login, phone binding,
        // then an existing comment fragment.
        @Override
        public void onInputClick() {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            if (!mBiz.enableComment()) {
                ToastUtil.showToast(getResources().getString(R.string.topic_no_right));
                return;
            }
            if (!GotoActivityHelper.checkLogin(getActivity())) {
                return;
            }
            if(TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0"),"1") && checkIsBindPhone()){
                return;
            }
            if (mCommentFragment != null){
                showSendCommentDialog();
            }
        }

        @Override
        public void onItemClick(TopicActionMenuItem menuItem) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            // Each case matches the drawable id given to an item in initMenuVIew, so changing an
            // icon there means changing the case here too.
            switch(menuItem.getId()) {
                case R.drawable.topic_local_comment_selector:
                case R.drawable.actionbar_cmt_nor:
                case R.drawable.actionbar_cmt_disable:
                    mCommentFragment.handleLocation();
                    break;
                case R.drawable.topic_comment_favorite:
                    if(TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0"),"1") && checkIsBindPhone()){
                        return;
                    }
                    doCollection(getCollectBean());
                    break;
                case R.drawable.topic_comment_share:
                    showShareDialog(true);
                    break;
                // For paid content that still needs buying, a user who is not logged in goes to
                // login and a logged-in user gets the purchase dialog. Only free or bought content
                // is added to the play list.
                case R.drawable.addtolist_nor: // 收费内容，要登录以后才能加到播放列表里面
                    if (mBiz.isNeedChage()) {
                        if (!BizLogin.isLogin()) {
                            GotoActivityHelper.gotoLoginActivity(getActivity());
                            return;
                        }
                        mHelper.showPurchaseDialog(getString(R.string.charge_msg_listener),1);
                        return;
                    } else {
                        mBiz.add2PlayList();
                    }
                    break;
            }
        }

    };

    /** 弹出输入法操作 */
    private void showSendCommentDialog() {
        // Without a network connection the input is not shown at all.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            showToast("当前网络异常，暂不能评论");
            return;
        }
        if (mCommentDialogView == null) {
            mCommentDialogView = new TopicDialogView(getActivity(), new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String commentStr, String link) {
                    // Empty or whitespace-only text is refused with a toast; otherwise the trimmed
                    // text is sent with the link.
                    if (TextUtils.isEmpty(commentStr) || TextUtils.isEmpty(commentStr.trim())) {
                        showToast(getString(R.string.topic_comment_cant_null));
                    } else if (mCommentFragment != null) {
                        mCommentFragment.sendTxtMsg(commentStr.trim(), "", link);
                    }
                    return false;
                }
            });
        }
        mCommentDialogView.show();
        // The comment list is also moved to the comments section whenever the input opens.
        mCommentFragment.handleLocation();
    }

    /**
     * Returns true, and shows the dialog, only when no mobile number is stored. Callers treat true
     * as a reason to stop their action. The positive button opens the profile screen in
     * bind-mobile mode and expects a result under ACTIVITY_REQUEST_CODE_BIND.
     */
    private boolean checkIsBindPhone() {

        if (TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, ""))) {
            final CommonDialog bindPhoneDialog = new CommonDialog(getContext());
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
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
                    Intent intent = new Intent(getContext(), ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "4");
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    /** 采集当前视频的播放时长 */
    public void collectPlayDuration() {
        // Ads play under other URLs, so only time spent on the main video is reported.
        // mGalnefenVideoView must be non-null here.
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
            // The play time is cast to int before it is reported. initCommentFragmt calls this
            // before switching videos, so the time is counted for the video being left.
            mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(), (int)mGalnefenVideoView.getPlayTime());
        }
    }

    /**
     * Hides the stripe ad container without clearing what it holds.
     */
    public void resetAdView() {
        if (mStripeAdViewContainer != null) {
            mStripeAdViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until all header modules have reported.
     */
    public BaseTopicFragment getCommentFragment() {
        return mCommentFragment;
    }

    /**
     * 初始化评论区；已初始化时按新参数刷新当前视频
     *
     * @param topicId
     * @param headView
     * @param menu
     */
    public void initCommentFragmt(String topicId, View headView, final TopicActionMenu menu) {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The first call builds the comment fragment with the topic id, the comment switch and
        // share data, and puts it in the content container. commitAllowingStateLoss lets this run
        // even after the state has been saved.
        if (mCommentFragment == null) {
            mCommentFragment = (CommentFragment) Fragment.instantiate(getContext(), CommentFragment.class.getName());
            Bundle arguments = new Bundle();
            arguments.putString("key_topic_id", topicId);
            arguments.putBoolean("key_enable_comment", mBiz.enableComment());
            arguments.putSerializable("key_content_share_data", ShareDialogBuilder.getShareBeanFromDataBean(videoDetailBean));
            mCommentFragment.setArguments(arguments);
            mCommentFragment.setHeadView(headView);
            mCommentFragment.setTopicActionMenu(menu);
            mCommentFragment.setMsgCountListener(new CommentFragment.OnMsgCountListener() {
                @Override
                public void updateMsgCount(int count) {
                    // A positive count shows as the badge text and 0 clears it; 5 becomes "5". The
                    // item id must match the comment icon chosen in initMenuVIew.
                    if (menu != null) {
                        if (mBiz.enableComment()) {
                            mActionMenu.updateItemNumber(R.drawable.actionbar_cmt_nor,  count > 0 ? (count + "") : "");
                        } else {
                            mActionMenu.updateItemNumber(R.drawable.actionbar_cmt_disable, count > 0 ? (count + "") : "");
                        }
                    }
                }
            });
            transaction.add(R.id.container, mCommentFragment);
            transaction.commitAllowingStateLoss();
        } else {
            // A later call reloads another video into the same player and modules, without
            // rebuilding the fragment.
            if (mBiz == null || mHelper == null) {
                return;
            }
            // The duration must be reported first, while videoUrl and the player still point at
            // the old video.
            collectPlayDuration();
            mBiz.getArguments(getArguments());
            videoDetailBean = mBiz.getVideoDetailBean();
            mHelper.setContentInfo(mBiz.getVideoDetailBean().getAlbumId(), mBiz.getVideoDetailBean().getId());
            if(getArguments() != null){
                needDoCreditsTask = getArguments().getBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false);
            }
            VideoDetailBean videoDetailBean = mBiz.getVideoDetailBean();
            // videoUrl is updated after the reload, so the listener's URL checks match the new
            // main video from then on.
            mGalnefenVideoView.reload(videoDetailBean.getPlayUrl());
            videoUrl = videoDetailBean.getPlayUrl();
            // Each module is rebound with the new content. The album module exists only if the
            // first video had an album.
            mHeaderItem.updateBindData(videoDetailBean);
            mSubItem.updateBindData(mBiz.createSubscribeBean());
            if (mAlbumItem != null) {
                mAlbumItem.updateBindData(videoDetailBean.getId(), videoDetailBean.getAlbumId(), videoDetailBean.getAlbumName(), 1, mBiz.isCharge());
            }
            mRecommendItem.updateBindData(videoDetailBean.getId(), videoDetailBean.getAlbumId(), 1);
            mRewardItem.updateBindData(videoDetailBean.getChannelId(), videoDetailBean.getId(), 1, createRewardListUrl());
        }
    }

    @Override
    public void doOpenChannel() {
        GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), mBiz.getVideoDetailBean().getChannelId());
    }

    @Override
    public void doSubscribe(boolean isOperate) {
        // A true isOperate becomes operate 1 and false becomes 2. The channel name and host icon
        // go along with the request.
        doSubscribe(mBiz.getVideoDetailBean().getChannelId(), mBiz.getVideoDetailBean().getChannelName(), mBiz.getVideoDetailBean().getHostUserIcon(), isOperate ? 1 : 2);
    }

    @Override
    public void doCharge() {
        // Needs a logged-in user and, when certification is on, a bound phone before the album
        // purchase screen opens.
        if(GotoActivityHelper.checkLogin(mActivity)) {
            if(TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0"),"1") && checkIsBindPhone()){
                return;
            }
            GotoActivityHelper.gotoAlbumPurchaseActivity(mActivity, mBiz.getVideoDetailBean().getAlbumId(), 1);
        }
    }

    @Override
    public void doReward() {
        showPayViewDialog("reward", mBiz.getVideoDetailBean().getChannelId(), mBiz.getVideoDetailBean().getId(), "vod");
    }

    @Override
    public void doPraise(boolean isOperate) {
        // Routes header-module praise through the same hiss guard as the player bar.
        givePraise(isOperate);
    }

    @Override
    public void doHiss(boolean isHiss) {
    }

    /**
     * 视频点播 界面转发
     */
    @Override
    public void shareToPYQ() {
        // Shares the current video to the platform named by the given ShareSDK platform constant,
        // with the "vod" type. The next two methods do the same for other platforms.
        shareToPlatform(WechatMoments.NAME, mBiz.getVideoDetailBean(), "vod");
    }

    @Override
    public void shareToWC() {
        shareToPlatform(Wechat.NAME, mBiz.getVideoDetailBean(), "vod");
    }

    @Override
    public void shareToWB() {
        shareToPlatform(SinaWeibo.NAME, mBiz.getVideoDetailBean(), "vod");
    }

    /**
     * Host callback. onChange2MinWindow returns whether the host took the view into a small
     * window. isClose is true only when called from onStop.
     */
    public interface NormalVideoOperateCallBack {

        public void onSendComment(int action);

        public boolean onChange2MinWindow(GalnefenVideoView clickView, VideoListener videoListener, boolean isClose);

    }
    /**
     * The charge overlay's buy button follows the same login, binding and purchase flow as the
     * header module.
     */
    @Override
    public void onChargeClick() {
        doCharge();
    }

    /**
     * Refreshes both praise views and then stores the count and the flag, 2 for praised and 1 for
     * not. givePraise, giveHiss and SHOW_PROGRAM_PLAYINFO read this flag.
     */
    public void updatePraiseView(boolean isPraised, int count) {
        if (mVedioActionView != null) {
            mVedioActionView.updatePraiseView(isPraised, count);
        }
        if (mHeaderItem != null) {
            mHeaderItem.updatePraiseState(isPraised, count);
        }
        mBiz.getVideoDetailBean().setPraiseCount(count);
        if (isPraised) {
            mBiz.getVideoDetailBean().setPraiseFlag(2);
        } else {
            mBiz.getVideoDetailBean().setPraiseFlag(1);
        }
    }

    /**
     * Collection is stored as 2 for collected and 1 for not.
     */
    public void updateCollectionView(boolean isCollect) {
        if(mActionMenu != null){
            mActionMenu.updateItemSelectStatus(R.drawable.topic_comment_favorite, isCollect);
        }
        mBiz.getVideoDetailBean().setCollection(isCollect ? 2 : 1);
    }

    /**
     * Only updates the player bar. onHissResult writes the hiss state to the bean itself.
     */
    public void updateHissView(boolean isHiss, int count) {
        if (mVedioActionView != null) {
            mVedioActionView.updateHissView(isHiss, count);
        }
    }

    /**
     * Parses the JSON with fastjson and passes the key frames to the player with mode 3. A parse
     * error is logged and keyFrames keeps its old value, because the assignment never happens.
     */
    public void setKeyFramesData(String data) {
        try {
            keyFrames  = JSON.parseObject(data, VideoDotArrayBean.class);
            VideoKeyFrameHelper.setKeyFramesData2Player(keyFrames, mGalnefenVideoView, 3);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * The first accepted call records its relative time, and later calls return at once. Nothing
     * happens unless playCompleted is true.
     */
    public void setKeyFrames(VideoDotBean bean){
        if (!TextUtils.isEmpty(waitingToSeekTime)) {
            return;
        }
        if (playCompleted) {
            VideoKeyFrameHelper.setKeyFramesData2Player(keyFrames, mGalnefenVideoView, 3);
            waitingToSeekTime = bean.getRelativeTime();
        }
    }

    @Override
    protected void onPraiseResult(H5PraiseBean h5PraiseBean) {
        super.onPraiseResult(h5PraiseBean);
        // Operate 1 means praised. The count replaces the cached count.
        updatePraiseView(h5PraiseBean.getOperate() == 1, h5PraiseBean.getCount());
    }

    @Override
    protected void onHissResult(H5HissBean h5HissBean) {
        super.onHissResult(h5HissBean);
        mBiz.getVideoDetailBean().setHissCount(h5HissBean.getCount());
        // Operate 1 means hissed and is stored as status 1; anything else is stored as 2, which
        // givePraise treats as not hissed.
        boolean hised = h5HissBean.getOperate() == 1;
        if (mVedioActionView != null) {
            mVedioActionView.updateHissView(hised, h5HissBean.getCount());
        }
        if (hised) {
            mBiz.getVideoDetailBean().setUserHissStatus(1);
        } else {
            mBiz.getVideoDetailBean().setUserHissStatus(2);
        }
    }

    @Override
    protected void onCollectResult(H5CollectProgramBean h5Collect) {
        super.onCollectResult(h5Collect);
        // Operate 1 means collected.
        updateCollectionView(h5Collect.getOperate() == 1);
    }

    @Override
    protected void onSubscribeResult(String channelId, int operate, int count) {
        if (mSubItem != null) {
            // Operate 1 from the server is shown as subscribe state 2, and anything else as 1.
            mSubItem.updateSubState(operate == 1 ? 2 : 1);
        }
    }

    @Override
    protected void onRewardResult(RewardResultBean resultBean) {
        if (mRewardItem != null && resultBean != null) {
            // The reward list gets the user's own icon only for results that do not come before
            // payment.
            if (!resultBean.isBeforePay()) {
                mRewardItem.insertSelfIcon();
            }
        }
        VideoDetailBean volumeBean = mBiz.getVideoDetailBean();
        if (volumeBean != null && resultBean != null) {//APP收费系统，现金 进行打赏
            if (resultBean.isBeforePay()) {
                // The amount arrives in fen and is turned into yuan with two decimals, rounding
                // half up. Example: 1050 gives "10.50" and 5 gives "0.05". Dividing by 100 always
                // ends exactly, so BigDecimal.divide without a scale does not throw.
                String totalMoney = new BigDecimal(resultBean.getMoney())
                        .divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                BizBaseDetailFragment.collectGratuity(resultBean.getOutTradeNo(),
                        resultBean.getChannelid(), resultBean.getGameid(), volumeBean.getName(),
                        totalMoney, "", volumeBean.getParentCategoryId(), volumeBean.getCategoryId(),
                        volumeBean.getParentTagId(), volumeBean.getTagId());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Checks 100 ms after stopping. If this activity is still the top one in ActivityMgr,
        // playback resumes unless the user paused it, the user-pause flag is cleared, and the host
        // is asked to move the player to a small window with isClose true.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isLastActivity = ActivityMgr.getDefault().getLastActivity() == getActivity();
                if(!isLastActivity) {
                    return;
                }
                if(!mGalnefenVideoView.isActivePause()) {
                    mGalnefenVideoView.resume();
                }
                mGalnefenVideoView.setActivePause(false);
                if(operateCallBack != null) {
                    operateCallBack.onChange2MinWindow(NormalVideoFragmentNew.this.mGalnefenVideoView, NormalVideoFragmentNew.this.videoListener, true);
                }
            }
        }, 100);
    }
}
