/*
 * Shows one short video or replay entry full screen inside a list, with an overlay controller for
 * subscribing, likes, favourites, comments, a live chat and a goods page. The constructor runs
 * initView, which builds the player, the overlay and their listeners, and then initBiz, which
 * creates the business object and gives it the video view and mHandler. bindData resets the
 * player, stores the beans in mBiz, sets the first play URL and calls mBiz.onActivityCreate. Query
 * results come back as messages to handleActMessage, which fills the overlay. mBiz holds the
 * current ProgramBean and ShortVideoBean, and every handler reads them from there.
 */
package com.elnenix.yangfan.shortvideo.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.ListGalnefenVideoViewNew;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.ui.LiveChatFragment;
import com.galnefen.topic.ui.LiveChatView;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramRealtimeGoodBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5CommentBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.player.GalnefenShowFiledShortVideoController;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoCommentDialog;
import com.elnenix.yangfan.shortvideo.ui.VideoGoodsCommentDialog;
import com.elnenix.yangfan.shortvideo.ui.VideoInfoView;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizShowFullScreenShortVideoAct;
import com.elnenix.yangfan.ui.biz.OnSubscribeSuccListener;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.List;

/**
 * 包含商品的短视频
 */

public class ShortVideoWithShopViewHolder extends BaseIPlayerViewHolder implements LiveChatFragment.OnMsgCountListener, LiveChatView.OnMsgCountListener {
    /**
     * The player view from the inflated layout; the overlay controller is attached to it in
     * initView.
     */
    private ListGalnefenVideoViewNew mGalnefenVideoView;                  //播放器控件
    /**
     * The overlay built in initView; nearly every UI update goes through it, and several methods
     * null-check it first.
     */
    private GalnefenShowFiledShortVideoController mGalnefenShowFiledController;

    /**
     * Switches between the loading, empty, error and content views; its retry click shows loading
     * and calls mBiz.onActivityCreate again.
     */
    private BizControlDefaultPage mControlDefaultPage;
    /**
     * The host activity's fragment manager, taken in initBiz; it hosts the chat fragment and both
     * comment dialogs.
     */
    private FragmentManager manager;
    /**
     * Holds the bound beans and makes the requests; its results are posted through mHandler with
     * the codes handled in handleActMessage.
     */
    private BizShowFullScreenShortVideoAct mBiz;

    /**
     * The comment input dialog, created on the first showSendCommentDialog call and reused after
     * that.
     */
    private TopicDialogView mCommentDialogView;

    /**
     * The goods popup; bindData sets it to null so the next showGoodListPop builds it again for
     * the newly bound program.
     */
    private PopupWindow mShopPopupWindow;
    /**
     * The shop URL copied from the program bean in bindData; when it is not empty, showGoodListPop
     * loads it instead of the bean's current shop URL.
     */
    private String shopUrl="";

    /**
     * Passed to requestSubscribeChannel; a result is applied only while the holder has an activity
     * and an overlay, and only when its channel id matches the current program's channel.
     */
    private OnSubscribeSuccListener onSubscribeSuccListener = new OnSubscribeSuccListener() {
        @Override
        public void onSubscribeSucc(String channelId,int subscribed,int subscribeCount) {//订阅状态
            if (mAct == null || mGalnefenShowFiledController == null) {
                return;
            }
            String curChnnelId = mBiz.getProgramBean().getChannelId();
            if (!TextUtils.equals(curChnnelId, channelId)) {
                return;
            }
            // Stores the opposite code of the one returned: 1 is saved as 2 and 2 as 1. The
            // overlay then reads isChannelSubscribed from the bean.
            mBiz.getProgramBean().setChannelIsSubscribed(3 - subscribed);
            mBiz.getProgramBean().setSubscriptionCount(subscribeCount);//订阅数
            mGalnefenShowFiledController.updateSubscriptionCount(mBiz.getProgramBean().getSubscriptionCount());
            mGalnefenShowFiledController.updateSubscriptionStatus(mBiz.getProgramBean().isChannelSubscribed());
        }
    };

    /**
     * Set only by the SHOW_PROGRAM_PLAYURL message; the prepared and stopped callbacks record
     * analytics only while the player's URL equals this value.
     */
    private String videoUrl = "";

    /**
     * Read from the host intent on each bindData; it enables the watch_program credits task.
     */
    private boolean needDoCreditsTask = false;
    /**
     * Set once the task has been reported and never cleared, so each holder reports it at most
     * once however many items it binds.
     */
    private boolean creditsTaskDone = false;


    private boolean stopQueryCommentCount =false;

    /**
     * Inflates with attachToRoot false so the list can attach the view itself. initView must run
     * before initBiz, because initBiz hands mGalnefenVideoView to the new business object.
     */
    public ShortVideoWithShopViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_show_full_screen_new, parent, false));
        initView();
        initBiz();
    }

    @Override
    protected LinearLayout getInterActView(Context context) {
        return mGalnefenShowFiledController.getInterActView();
    }

    @Override
    protected String getChannelTopicId() {
        if (mBiz != null && mBiz.getProgramBean() != null) {
            return mBiz.getProgramBean().getChannelTopicid();
        }
        return "";
    }

    @Override
    protected String getContentId() {
        if (mBiz != null && mBiz.getProgramBean() != null) {
            return mBiz.getProgramBean().getId();
        }
        return "";
    }

    /**
     * programBean must be non-null, since its shop URL is read at once. The order matters: the old
     * player is released and the overlay reset before the new beans are stored, and
     * onActivityCreate comes last so that the queries it starts act on the new beans.
     */
    public void bindData(Context ctx,ShortVideoBean shortVideoBean,ProgramBean programBean, VideoInfoView.onVideoInfoViewClickCallBack onVideoInfoViewClickCallBack) {
        Log.e("TAG111", "绑定数据");
        resetController();
        mBiz.setShortVideoBean(shortVideoBean);
        mBiz.setProgramBean(programBean);
        shopUrl=programBean.getShopUrl();
        // Drops the popup built for the previous item so that its web page is not reused.
        mShopPopupWindow = null;
        mBiz.setContentId(programBean.getId());
        mControlDefaultPage.showListView();
        setPlayUrl();
        // mAct must be an activity started with an intent; a missing extra counts as false.
        needDoCreditsTask = mAct.getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false);
        setShowInterMsgIvCount(mAct, 2);

        // Starts the loading for this item; the results arrive later as MSG_QUERY_INFO_SUCCESS and
        // the other codes in handleActMessage.
        mBiz.onActivityCreate();

        // Picks a 4:3 layout or full screen. Examples: content type 2 with hsvsFlag 1 gives 4:3
        // with offset 0, and type 5 with isSmallVideo 0 also gives 4:3. Type 5 with isSmallVideo 1
        // fills the screen, and so does type 2 with hsvsFlag 2.
        if ((shortVideoBean.getContentType() == 2 && shortVideoBean.getHsvsFlag() == 1
        )
                ||
                ( shortVideoBean.getContentType() == 5 && shortVideoBean.getIsSmallVideo() == 0)
        )
        {// 回看 && 回看不上画中画 || 短视频 && 短视频非小视频
            mGalnefenVideoView.setFullScreenFourToThree();
            mGalnefenShowFiledController.setPlayViewOffsetNew(0,shortVideoBean);
        } else {//全屏
            mGalnefenVideoView.setFullScreen();
            mGalnefenShowFiledController.setPlayViewOffset(shortVideoBean);
        }

        mGalnefenShowFiledController.showTitleAndBrief(programBean.getHsvsFlag(),programBean.getTopicid(),shortVideoBean,this);
    }

    /**
     * Type 2 plays the first entry of the program's video list, and type 5 plays the program's own
     * play URL. For any other type, or a missing bean or an empty list, no URL is set here, and
     * the player waits for SHOW_PROGRAM_PLAYURL. This path does not change videoUrl.
     */
    private void setPlayUrl() {
        int contentType = mBiz.getShortVideoBean().getContentType();
        switch (contentType) {
            case 2://回看
                if (mBiz.getProgramBean() == null) {
                    return;
                }
                if (mBiz.getProgramBean().getVideoList() == null || mBiz.getProgramBean().getVideoList().size() == 0) {
                    return;
                }
                doSetVideoURl(mBiz.getProgramBean().getVideoList().get(0).getPlayUrl(), -1, true);
                break;
            case 5://短视频
                if (mBiz.getProgramBean() == null) {
                    return;
                }
                doSetVideoURl(mBiz.getProgramBean().getPlayUrl(), -1, false);
                break;
        }
    }

    /**
     * Runs on every bind before the new data arrives. Passing an empty URL leaves the player's URL
     * unchanged, so that call only keeps the screen on; originRelease then frees the previous
     * playback.
     */
    private void resetController() {
        if (mGalnefenShowFiledController != null) {
            mGalnefenShowFiledController.resetView();
        }
        if (mGalnefenVideoView != null) {
            doSetVideoURl("", -1, false);
            mGalnefenVideoView.originRelease();
        }

    }

    /**
     * Creates the business object only once per holder, so later binds reuse it and replace its
     * beans. The fragment manager is read again on each call.
     */
    private void initBiz() {
        KLog.d();
        if (mBiz == null) {
            mBiz = new BizShowFullScreenShortVideoAct(mAct, mHandler);
            mBiz.setGalnefenVideoView(mGalnefenVideoView);
        }
        manager = mAct.getSupportFragmentManager();
    }

    private void initView() {
        // The close button is wired to the same exit path as back, but it is hidden right after.
        ImageView ivClose = itemView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                handlePlayTopBackClick();
            }

        });

        ivClose.setVisibility(View.GONE);

        mGalnefenVideoView = itemView.findViewById(R.id.iv_player);
        // The overlay is built against the host activity, not the item view's context, so its
        // dialogs and popups belong to the activity window.
        mGalnefenShowFiledController = new GalnefenShowFiledShortVideoController(mAct);
        mGalnefenShowFiledController.setHostActivity(mAct);
        if (mBiz != null && mBiz.getProgramBean() != null) {
            mGalnefenShowFiledController.setContentId(mBiz.getProgramBean().getId());
        }

        mGalnefenShowFiledController.setOnDisGoodsBtnClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base class's dismissCurrGoodsIcon directly, so this click always runs
                // that implementation.
                ShortVideoWithShopViewHolder.super.dismissCurrGoodsIcon();
            }
        });

        mGalnefenVideoView.setVideoController(mGalnefenShowFiledController);

        mGalnefenVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {
                // Reports the credits task on the first start only, when the intent asked for it.
                if (needDoCreditsTask && !creditsTaskDone) {
                    CreditsTaskHelper.doTask(TaskType.watch_program);
                    creditsTaskDone = true;
                }
            }

            @Override
            public void onVideoPaused() {


            }

            // Loops playback: when a video ends it is retried and started again, so onStopped is
            // not reached through completion.
            @Override
            public void onComplete() {
                mGalnefenVideoView.retry();
                mGalnefenVideoView.start();
            }



            @Override
            public void onError(int what, int extra) {


            }

            @Override
            public void onInfo(int extra, int info) {
            }

            @Override
            public void onPrepared() {
                // Records the play only when the prepared URL is the one from
                // SHOW_PROGRAM_PLAYURL; an empty videoUrl records nothing.
                if (!CommonUtil.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    mBiz.collectPlayUrl(mGalnefenVideoView.getPlayUrl());
                }


            }

            @Override
            public void onStopped() {
                if (!CommonUtil.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    // Records the played time as an int for the same URL.
                    mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(), (int) mGalnefenVideoView.getPlayTime());
                }

            }

        });

        mGalnefenShowFiledController.setPlayerState(BaseVideoView.PLAYER_NORMAL);

        // Sends the overlay's button actions to mBiz or to navigation; check() lets the overlay
        // act only once mBiz exists.
        mGalnefenShowFiledController.setOnGalnefenShowFiledListener(new GalnefenShowFiledShortVideoController.OnGalnefenShowFiledListener() {
            @Override
            public boolean check() {

                return mBiz != null;
            }

            @Override
            public void clickName() {

                // Releases the player and finishes this activity first, then opens the channel
                // detail page for the current channel.
                handlePlayTopBackClick();
                GotoActivityHelper.gotoChannelDetailAcitivity(mAct, mBiz.getChannelId());
            }

            @Override
            public void book(boolean isBook) {

                // Sends code 1 to subscribe and 2 to unsubscribe; the result comes back through
                // onSubscribeSuccListener.
                mBiz.requestSubscribeChannel(isBook ? 1 : 2, onSubscribeSuccListener);
            }

            @Override
            public void more() {

                mBiz.showShareDialog();
            }

            @Override
            public void sendMessage() {
                // Gates are checked in this order: comments enabled, user logged in, then a bound
                // phone number, but only when the stored certification flag is "1". Only after all
                // of them pass does the input dialog open, with message type 1.
                if (!mBiz.enableComment()) {
                    ToastUtil.showToast("暂不支持评论");
                    return;
                }
                if (!(GotoActivityHelper.checkLogin(mAct)))
                    return;

                if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0"), "1")) {
                    if (checkIsBindPhone()) {
                        return;
                    }
                }

                showSendCommentDialog(1);
            }

            // Sends the bean's current collection code, 1 or 2, to mBiz; any other value returns
            // false without a request.
            @Override
            public boolean doFav() {
                int favType = 0;
                if (mBiz.getProgramBean().getCollection() == 1) {
                    favType = 1;
                } else if (mBiz.getProgramBean().getCollection() == 2) {
                    favType = 2;
                }

                if (favType == 0) {
                    return false;
                }
                return mBiz.doFav(favType);
            }


            @Override
            public boolean back() {

                // Finishes the activity, then returns false to the overlay.
                handlePlayTopBackClick();
                return false;
            }

            @Override
            public void pay() {

                mBiz.collectAccessProgram();
            }

            @Override
            public boolean love() {
                // love always sends 1, and loveCount always sends 0 with the overlay's string.
                return mBiz.doLove(1);
            }

            @Override
            public int loveCount(String i) {
                return mBiz.doLoveCount(0, i);
            }

            @Override
            public void showMessagePop() {
                showCommentListPop();

            }

            @Override
            public void onClickHbIcon() {
                showGoodListPop();
            }

            @Override
            public void call(boolean isPause) {}

            @Override
            public void sendRedPacket() {

            }

            @Override
            public void gotoDetail() {
                mBiz.gotoDetail();
            }

            @Override
            public void gotoLivingRoom() {

                // Only replay items (type 2) open the program detail page; for other types the
                // button does nothing.
                if (mBiz.getShortVideoBean() == null || mBiz.getShortVideoBean().getContent() == null) {
                    return;
                }
                if (mBiz.getShortVideoBean().getContentType() == 2) {//回看才跳
                    GotoActivityHelper.gotoProgramDetailAcitivity(mAct, mBiz.getShortVideoBean().getContentId());
                }
            }

            @Override
            public void gotoGoodsDetail() {
                mBiz.gotoGoodsDetail();
            }

            @Override
            public ShortVideoBean getVideoBean() {
                return mBiz.getShortVideoBean();
            }
        });


        mGalnefenShowFiledController.setOnInitChatFragmentListener(new GalnefenShowFiledShortVideoController.OnInitChatFragmentListener() {
            @Override
            public void initChatFragment(int containerId, View holder) {
                // A chat fragment is added only when the program has a topic id, so items without
                // one get no live chat.
                String topicid = mBiz.getProgramBean().getTopicid();
                if (!TextUtils.isEmpty(topicid)) {
                    KLog.d("关注话题：" + topicid);
                    addChatFragment(containerId, topicid, holder);
                }
            }

            @Override
            public void setMsgSender(LiveChatView liveChatView) {
                // Keeps the chat view so that text sent from the comment dialog is also posted to
                // the chat.
                ShortVideoWithShopViewHolder.this.msgSender = liveChatView;

            }
        });

        // The retry listener shows loading and reruns onActivityCreate for the beans that are
        // already bound.
        mControlDefaultPage = new BizControlDefaultPage(mAct, mGalnefenShowFiledController
                , itemView.findViewById(R.id.noDataView)
                , itemView.findViewById(R.id.loadView)
                , itemView.findViewById(R.id.errorView)
                , itemView.findViewById(R.id.error_msg)
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlDefaultPage.showLoadingView();
                mBiz.onActivityCreate();
            }
        });


        // The holder starts in the loading state until bindData switches to the content view.
        mControlDefaultPage.showLoadingView();


    }

    /**
     * Returns true and shows a dialog when no mobile number is stored; callers stop on true.
     * Confirming starts the profile screen for result with request code 102, so the result is
     * delivered to the host activity, not to this holder.
     */
    private boolean checkIsBindPhone() {
        if (TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, ""))) {
            final CommonDialog bindPhoneDialog = new CommonDialog(mAct);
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
                    Intent intent = new Intent(mAct, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "13");
                    mAct.startActivityForResult(intent, 102);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    /**
     * Does nothing if there is no video view or if the activity is finishing. The keep-screen-on
     * flag is set before the URL is checked, so an empty URL still sets it. Any exception from
     * setUrl is swallowed, which leaves the previous URL in place.
     */
    private void doSetVideoURl(String url, int startPos, boolean notify) {
        KLog.d(url);
        if (mGalnefenVideoView == null) {
            return;
        }

        if (mAct.isFinishing()) {
            return;
        }

        mAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            if (!TextUtils.isEmpty(url)) {
                // 逗号分隔的多个地址只取第一个
                if (url.contains(",")) {

                    // For "a.m3u8,b.m3u8" the split gives ["a.m3u8","b.m3u8"] and only "a.m3u8" is
                    // played.
                    String[] arrayUrls = url.substring(0, url.length()).split(",");
                    String arrayUrlHigh = arrayUrls[0];
                    mGalnefenVideoView.setUrl(arrayUrlHigh);

                } else {
                    mGalnefenVideoView.setUrl(url);

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The common exit path for close, back, the channel-name click and MSG_INVIDPROGRAM_FINISH.
     * The player is released before the base class finish handling and before the activity
     * finishes.
     */
    private void handlePlayTopBackClick() {
        KLog.d();

        mGalnefenVideoView.release();
        handleActFinish();
        mAct.finish();

    }

    @Override
    public void userTokenInvalid(String token) {
        KLog.d("token : " + token);
        // Broadcasts only when the reported token is the stored one, so a stale token from an
        // earlier session is ignored.
        if (SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "").equals(token)) {
            BroadcastHelper.sendTokenInvalidBroadcast(mAct, 2009);
        }
    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean bean) {
        if (bean != null) {
            KLog.i(JSON.toJSONString(bean));

            // Assumes a program is bound, because its id is dereferenced as soon as a notice is
            // present.
            if (bean.getNoticeMsgBean() != null && bean.getNoticeMsgBean().getOperatetype() == 9 && mBiz.getProgramBean().getId().equals(bean.getProgramid())) { //关闭
                livingStop();
                mBiz.removeStatusCheck();
                return true;
            }
            if (bean.getNoticeMsgBean() != null && bean.getNoticeMsgBean().getOperatetype() != 8 && bean.getNoticeMsgBean().getOperatetype() != 10) {
                return false;
            }
            if (mBiz.getProgramBean().getId().equals(bean.getProgramid()) && bean.getExterMsgBean() != null) {
                return false;
            }
            return true;
        }

        return true;
    }

    @Override
    public String getcontentdetails(String detailType) {
        switch (detailType) {
            case "program":
                return JSON.toJSONString(mBiz.getProgramBean());
            case "user":
                if (BizLogin.isLogin()) {
                    return JSON.toJSONString(H5UserBean.getAppH5UserBean());
                }
                break;
        }
        return "";
    }

    private void showSendCommentDialog(int type) {
        H5CommentBean commentBean = new H5CommentBean();
        commentBean.setMsgtype(type);
        KLog.d(type);
        // The callback is created once and reads mBiz each time, so comments made after a rebind
        // are linked to the new program.
        if (mCommentDialogView == null) {
            mCommentDialogView = new TopicDialogView(mAct, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String msgContent, String imagPath) {
                    // Forwards the text to the chat view when one was registered, then records the
                    // comment for the current program's channel, category and tag ids.
                    if (msgSender != null) {
                        msgSender.sendChatMessage(msgContent);
                    }

                    if(mBiz.getProgramBean()!=null){
                        ProgramBean programBean = mBiz.getProgramBean();

                        CollectBehaviorManager.getInstance().collectCommentAction(programBean.getChannelId(),programBean.getId(),
                                mBiz.getShortVideoBean().getTitle(),programBean.getParentCategoryId(),programBean.getCategoryId(),programBean.getParentTagId(),programBean.getTagId());
                    }
                    return false;
                }

            });


        }

        // Image attachment is turned off before every show.
        mCommentDialogView.setEnableImage(false);
        mCommentDialogView.show();
    }

    @Override
    protected void handleActMessage(Message msg) {
        // The base class handles the message first; the switch below only adds this holder's
        // cases.
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case BizShowFullScreenShortVideoAct.MSG_UPDATE_CALLBTN_VISIBILITY:
                if (mGalnefenShowFiledController != null && mBiz != null) {
                    mGalnefenShowFiledController.setCallBtnVisibilitiy(mBiz.enableCallBtn());
                }
                break;
            case BizShowFullScreenShortVideoAct.MSG_QUERY_INFO_SUCCESS:
                // msg.obj must be a Boolean; when it is true the program access is recorded before
                // the overlay is filled.
                final boolean isquerypraisecount = (Boolean) msg.obj;
                KLog.d("MSG_QUERY_INFO_SUCCESS");
                if (isquerypraisecount) {
                    mBiz.collectAccessProgram();
                }

                mControlDefaultPage.showListView();
                Log.e("TAG123", "hah");
                // Fills the overlay from the current program bean; the same Boolean is passed
                // through.
                updateGalnefenShowConController(mBiz.getProgramBean(), (Boolean) msg.obj);
                break;
            case BizShowFullScreenShortVideoAct.MSG_QUERY_CHANNELDTAIL_SUCCESS:
                KLog.d("MSG_QUERY_CHANNELDTAIL_SUCCESS");
                updateChannelInfo((ChannelDetailBean) msg.obj);
                break;
            case BizShowFullScreenShortVideoAct.MSG_QUERY_CHANNELDTAIL_ERROR:
                String error = (String) msg.obj;
                // The same text is used for both the error view and the toast variant.
                mControlDefaultPage.showErrorViewOrToastError(error, error);
                break;
            case BizShowFullScreenShortVideoAct.MSG_LIVE_PAUSE_STATUS:

                livingPause();
                break;

            case BizShowFullScreenShortVideoAct.MSG_IPLAER_TOAST: {
                final int resId = (Integer) msg.obj;
                // A value of -1 means no hint; any other value is used as a string resource id.
                if (resId != -1) {
                    mGalnefenShowFiledController.showStatusHint(mAct.getString(resId));
                }
                break;
            }
            case BizShowFullScreenShortVideoAct.MSG_ADD_HEART_COUNT:
                if (null != mGalnefenShowFiledController) {
                    mGalnefenShowFiledController.updateLoveCount((Long) msg.obj);
                }
                break;
            case BizShowFullScreenShortVideoAct.MSG_SWITCH_COLLECT:

                // Flips the stored collection: for example, obj 1 saves 2, and any other value
                // saves 1. updateCollect then receives the original value, not the new one.
                int collection = (int) msg.obj;
                if (collection == 1) {
                    mBiz.getProgramBean().setCollection(2);
                } else {
                    mBiz.getProgramBean().setCollection(1);
                }
                updateCollect((int) msg.obj);
                break;
            case BizShowFullScreenShortVideoAct.MSG_REFRESH_LIVECOUNT:
                mBiz.refreshLiveCount();
                break;
            case BizShowFullScreenShortVideoAct.MSG_UPDATE_LIVECOUNT:
                mGalnefenShowFiledController.updateLookingViewCount((Integer) msg.obj);
                break;
            case BizShowFullScreenShortVideoAct.MSG_STOP_LIVE_MANUAL:
                livingStop();
                break;
            case BizShowFullScreenShortVideoAct.MSG_LIVE_STATUS_NOTIFY: {
                // 直播状态变化：4 暂停，2 恢复
                final int status = (Integer) msg.obj;
                if (status == 4 && getProgramBean().getStatus() == 2) {
                    livingPause();
                    getProgramBean().setStatus(4);
                    ToastUtil.showToast(mAct.getString(R.string.live_pause_toast));
                }
                if (status == 2 && getProgramBean().getStatus() == 4) {
                    livingResume();
                    getProgramBean().setStatus(2);
                    ToastUtil.showToast(mAct.getString(R.string.live_resume_toast));
                }
                break;
            }
            case BizShowFullScreenShortVideoAct.MSG_IPLAYER_COVER: {
                String imageUrl = (String) msg.obj;
                // Replay items whose status is not 1 take their cover from the first video URL,
                // while status 1 uses the formatted image URL. Short videos use the play URL, and
                // every other type uses the image URL.
                if (mGalnefenShowFiledController != null && mBiz.getProgramBean() != null
                        && mBiz != null && mBiz.getShortVideoBean() != null) {
                    if (mBiz.getShortVideoBean().getContentType() == 2) {//回看
                        if (mBiz.getProgramBean().getVideoList() != null && mBiz.getProgramBean().getVideoList().size() != 0) {
                            if (mBiz.getProgramBean().getStatus() != 1) {
                                mGalnefenShowFiledController.setIvStagePhotoNew(mBiz.getProgramBean().getVideoList().get(0).getPlayUrl());
                            } else {
                                mGalnefenShowFiledController.setIvStagePhoto(StringHelper.formatPlayerCoverUrl(imageUrl));
                            }
                        }
                    } else if (mBiz.getShortVideoBean().getContentType() == 5) {//短视频
                        if (mBiz.getProgramBean() != null) {
                            mGalnefenShowFiledController.setIvStagePhotoNew(mBiz.getProgramBean().getPlayUrl());
                        }
                    } else {
                        mGalnefenShowFiledController.setIvStagePhoto(StringHelper.formatPlayerCoverUrl(imageUrl));
                    }
                }
                break;
            }
            case BizShowFullScreenShortVideoAct.MSG_LIVE_REFRESH_BANNER_GOODS:
                // msg.obj must be a List of goods; the shop flag comes from the short-video bean.
                mGalnefenShowFiledController.setShortVideoGoodsViewPagerInfo(mBiz.getShortVideoBean().getIsShop(), (List) msg.obj);
                break;

            case BizShowFullScreenShortVideoAct.SHOW_PROGRAM_PLAYURL:
                // The bundle keys "palyUrl", "durtion" and "isLive" must match the sender's
                // spelling exactly. Storing videoUrl here is what enables the analytics in
                // onPrepared and onStopped.
                Bundle bundle = (Bundle) msg.obj;
                videoUrl = bundle.getString("palyUrl");
                int duration = bundle.getInt("durtion");
                boolean isLive = bundle.getBoolean("isLive");
                doSetVideoURl(videoUrl, duration, isLive);

                break;
            case BizShowFullScreenShortVideoAct.MSG_INVIDPROGRAM_FINISH:
                handlePlayTopBackClick();
                break;
            case BizShowFullScreenShortVideoAct.MSG_ADD_HEART_COUNT_NEW:
                if (null != mGalnefenShowFiledController) {
                    mGalnefenShowFiledController.updateLoveCountNew((Long) msg.obj);
                }
                break;

        }

    }

    /**
     * Works from the bean's stored praise count. For example, with count 10, collection 1 shows 11
     * as praised and collection 2 shows 9 as not praised.
     */
    private void updateCollect(int collection) {
        long count = mBiz.getProgramBean().getPraiseCount();

        long praiseCount = count + 1;
        if (collection == 2) {
            praiseCount = count - 1;
        }

        boolean isPraise = true;
        if (collection == 2) {
            isPraise = false;
        }
        if (null != mGalnefenShowFiledController) {
            mGalnefenShowFiledController.setBtnFavInfo(View.VISIBLE, praiseCount, isPraise);
        }
    }

    /**
     * A null result is ignored, and only the subscription count is pushed to the overlay from this
     * bean.
     */
    private void updateChannelInfo(ChannelDetailBean data) {
        if (data == null) {
            return;
        }

        boolean isBooked = data.isBooked();
        int subscribeCount = data.getSubscriptionCount();

        mGalnefenShowFiledController.updateSubscriptionCount(subscribeCount);


    }

    /**
     * Does nothing until both beans are present. Items are not live when they are a finished
     * replay (type 2, status 3), a short video (type 5) or a small video; any other item is live.
     */
    private void updateGalnefenShowConController(ProgramBean programBean, boolean isquerypraisecount) {
        if (programBean != null && mBiz.getShortVideoBean() != null) {
            mGalnefenShowFiledController.setContentType(mBiz.getShortVideoBean().getContentType());

            if ((mBiz.getShortVideoBean().getContentType() == 2 && mBiz.getShortVideoBean().getStatus() == 3) || mBiz.getShortVideoBean().getContentType() == 5
                    || mBiz.getShortVideoBean().getIsSmallVideo() == 1) {
                mGalnefenShowFiledController.setLive(false);
            } else {
                mGalnefenShowFiledController.setLive(true);
            }

            // Replays show the heart button with the program's heart count and hide favourites;
            // other types hide hearts and show favourites, marked when collection is 2.
            if (mBiz.getShortVideoBean().getContentType() == 2) {//回看
                mGalnefenShowFiledController.setBtnAddHeartInfo(View.VISIBLE, programBean.getHeartCount());
                mGalnefenShowFiledController.setBtnFavInfo(View.GONE, 0L, false);
            } else {
                mGalnefenShowFiledController.setBtnAddHeartInfo(View.GONE, 0L);
                mGalnefenShowFiledController.setBtnFavInfo(View.VISIBLE, programBean.getPraiseCount(), programBean.getCollection() == 2);
            }
            //进度条
            mGalnefenShowFiledController.setBtnProgressInfo(((mBiz.getShortVideoBean().getContentType() == 2 && mBiz.getShortVideoBean().getStatus() == 3) || mBiz.getShortVideoBean().getContentType() == 5) ?
                    View.VISIBLE : View.GONE);

            // The name line is hidden for replays and short videos, and shows the title for any
            // other type.
            if ((mBiz.getShortVideoBean().getContentType() == 2) || mBiz.getShortVideoBean().getContentType() == 5) {
                mGalnefenShowFiledController.setTvName(View.GONE, "", mBiz.getShortVideoBean().getContentType());
            } else {
                mGalnefenShowFiledController.setTvName(View.VISIBLE, mBiz.getShortVideoBean().getTitle(), mBiz.getShortVideoBean().getContentType());
            }

            //进入直播间
            if (mBiz.getShortVideoBean() != null && mBiz.getShortVideoBean().getContent() != null
                    && mBiz.getShortVideoBean().getContentType() == 2 && mBiz.getShortVideoBean().getContent().getOpenLiveRoom() == 1) {
                mGalnefenShowFiledController.setBtnGotoLivingRoom(View.VISIBLE);
            } else {
                mGalnefenShowFiledController.setBtnGotoLivingRoom(View.GONE);
            }

            mGalnefenShowFiledController.setTvBrief(itemView.getContext(), View.GONE, 0, "");

            mGalnefenShowFiledController.updateChannelName(programBean.getChannelName());
            mGalnefenShowFiledController.updateChannelIcon(programBean.getHostUserIcon());
            // Replays and short videos show viewCount; other types show pv.
            if ((mBiz.getShortVideoBean().getContentType() == 2) || mBiz.getShortVideoBean().getContentType() == 5) {
                mGalnefenShowFiledController.updateLookedViewCount(programBean.getViewCount());
            } else {
                mGalnefenShowFiledController.updateLookedViewCount(programBean.getPv());
            }

            mGalnefenShowFiledController.updateSubscriptionStatus(programBean.isChannelSubscribed());
            mGalnefenShowFiledController.updateProgameName(mBiz.getShortVideoBean().getTitle());
            mGalnefenShowFiledController.updateProgameStateIcon(programBean.getStatus());
            mGalnefenShowFiledController.updateNoticeBannerInfo(programBean.getChannelId(), programBean.getChannelType(), programBean.getChannelName());

            mGalnefenShowFiledController.show();
            mGalnefenShowFiledController.updateLoveCount(programBean.getHeartCount());

            mGalnefenShowFiledController.addAutomaticUpFavor();
            mGalnefenShowFiledController.setCallBtnVisibilitiy(mBiz.enableCallBtn());

            //更新点赞等模块
            mGalnefenShowFiledController.updatePlayView(mBiz.getShortVideoBean(), mBiz.enableComment());

        }

    }

    /**
     * When the business object asks for a refresh on resume, the player is released rather than
     * resumed. In both cases the automatic like animation restarts.
     */
    public void onResume() {
        if (mBiz.isResumeRefresh()) {
            mGalnefenVideoView.release();
        } else {
            mGalnefenVideoView.resume();
        }
        mGalnefenShowFiledController.startAuLove(true);


    }

    public void onPause() {
        // Pauses playback with false and stops the automatic like animation until onResume.
        mGalnefenVideoView.pause(false);
        mGalnefenShowFiledController.startAuLove(false);

    }

    /**
     * Stops the stream, shows the pause hint, hides any loading spinner and keeps the overlay in
     * live mode.
     */
    private void livingPause() {
        KLog.d();
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.stop();
            mGalnefenShowFiledController.showStatusHint(mAct.getString(R.string.live_pause));
            mGalnefenShowFiledController.hideLoadingView();
            mGalnefenShowFiledController.setLive(true);


        }

    }

    private void livingResume() {
        KLog.d();
        if (mGalnefenVideoView != null) {
            // Retries the same URL and clears the hint by setting an empty string.
            mGalnefenVideoView.retry();
            mGalnefenShowFiledController.showStatusHint("");
        }
    }

    private void livingStop() {
        // The null check is on the overlay, but the video view is released inside it; the
        // end-of-live hint stays on screen.
        if (mGalnefenShowFiledController != null) {

            mGalnefenVideoView.release();
            mGalnefenShowFiledController.showStatusHint("直播已结束");
        }
    }


    @Override
    protected BaseVideoView getViewController() {

        return mGalnefenVideoView == null ? null : mGalnefenVideoView;
    }

    @Override
    protected FrameLayout getShowInterMsgController() {
        return mGalnefenShowFiledController;
    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        return mGalnefenShowFiledController != null ? mGalnefenShowFiledController.getNoticeBanner() : null;
    }

    @Override
    protected void setNoticeBannerInfo() {
        // Refreshes the banner with the current program's channel id, type and name; it does
        // nothing when no program is bound.
        ProgramBean pb = mBiz.getProgramBean();
        if (mGalnefenShowFiledController != null && pb != null) {
            mGalnefenShowFiledController.updateNoticeBannerInfo(pb.getChannelId(), pb.getChannelType(), pb.getChannelName());
        }
    }

    @Override
    protected String getChannelName() {
        return mBiz != null ? mBiz.getChannelName() : null;
    }

    /**
     * The last chat fragment added, and the chat view that comments are forwarded to; both stay
     * null until the overlay reports them.
     */
    private LiveChatFragment chatFragment = null;
    private LiveChatView msgSender = null;


    /**
     * Creates a new LiveChatFragment on each call and tags it on the given view, so the overlay
     * can find it. The topic id is passed under "key_topic_id", and this holder receives its
     * message counts. commit() runs the transaction asynchronously.
     */
    private void addChatFragment(int containerId, String topicId, View viewTag) {

        FragmentTransaction mFragmentTransaction = manager.beginTransaction();
        chatFragment = (LiveChatFragment) Fragment.instantiate(mAct, LiveChatFragment.class.getName());
        viewTag.setTag(chatFragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_topic_id", topicId);
        chatFragment.setArguments(bundle);
        chatFragment.setMsgCountListener(this);
        mFragmentTransaction.add(containerId, chatFragment);
        mFragmentTransaction.commit();
    }

    /**
     * The web layout of the goods popup; it is set when the popup is built and reused for later
     * loads.
     */
    AppWebLayout appWebLayout = null;

    /**
     * Does nothing without a bound program. The popup is built once per bind: the no-goods view
     * appears only when both the stored and the current shop URL are empty, and otherwise the web
     * view gets a script bridge named "yangfan".
     */
    private void showGoodListPop() {
        if (mBiz.getProgramBean() == null) {
            return;
        }

        boolean isLandscape = false;
        switch (mAct.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            default:
                break;
        }

        if (mShopPopupWindow == null) {
            View view = mAct.getLayoutInflater().inflate(R.layout.layout_good_list, null);

            if(TextUtils.isEmpty(mBiz.getProgramBean().getShopUrl())){

                if(TextUtils.isEmpty(shopUrl)){

                    LinearLayout llNoGoods = view.findViewById(R.id.ll_no_goods);
                    llNoGoods.setVisibility(View.VISIBLE);
                    appWebLayout = view.findViewById(R.id.web_layout);
                    appWebLayout.setVisibility(View.GONE);
                }else{
                    LinearLayout llNoGoods = view.findViewById(R.id.ll_no_goods);
                    llNoGoods.setVisibility(View.GONE);
                    appWebLayout = view.findViewById(R.id.web_layout);
                    appWebLayout.setVisibility(View.VISIBLE);
                    appWebLayout = view.findViewById(R.id.web_layout);
                    appWebLayout.getWebView().addJavascriptInterface(new YFJSInterface(mAct, this, appWebLayout.getWebView(), mHandler), "yangfan");

                }

            }else{
                LinearLayout llNoGoods = view.findViewById(R.id.ll_no_goods);
                llNoGoods.setVisibility(View.GONE);
                appWebLayout = view.findViewById(R.id.web_layout);
                appWebLayout.setVisibility(View.VISIBLE);
                appWebLayout = view.findViewById(R.id.web_layout);
                appWebLayout.getWebView().addJavascriptInterface(new YFJSInterface(mAct, this, appWebLayout.getWebView(), mHandler), "yangfan");

            }

            // The 500dp height given here is replaced below, where width and height are both set
            // to the same value.
            mShopPopupWindow = new PopupWindow(view
                    , ViewGroup.LayoutParams.MATCH_PARENT,
                    com.galnefen.android.util.CommonUtil.dp2px(mAct, 500));


            //设置动画效果
            mShopPopupWindow.setAnimationStyle(R.style.popupFromBottom);
            mShopPopupWindow.setTouchable(true);
            mShopPopupWindow.setOutsideTouchable(true);
            mShopPopupWindow.setFocusable(true);
            mShopPopupWindow.setClippingEnabled(false);
            // Restores full window opacity when the popup closes, undoing the 0.5 dim applied on
            // show.
            mShopPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });

            // Portrait uses the screen width for both sides; landscape switches to the right-fade
            // animation and uses getDpi instead.
            int dpiWidth = com.galnefen.android.util.CommonUtil.getDpiWidth(mAct);
            if (isLandscape) {
                mShopPopupWindow.setAnimationStyle(R.style.AnimationRightFade);
                dpiWidth = com.galnefen.android.util.CommonUtil.getDpi(mAct);
            }
            mShopPopupWindow.setWidth(dpiWidth);
            mShopPopupWindow.setHeight(dpiWidth);


        }


        // Landscape slides the popup in from the right edge, and portrait from the bottom.
        if (isLandscape) {
            mShopPopupWindow.showAtLocation(mAct.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        } else {
            mShopPopupWindow.showAtLocation(mAct.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

        // The URL copied at bind time wins; the bean's shop URL is loaded only when that copy is
        // empty. Both pass through checkHttps.
        if(!TextUtils.isEmpty(shopUrl)){
            if (appWebLayout != null) {
                appWebLayout.getWebView().loadUrl(HtmlPageHelper.checkHttps(shopUrl));
            }
        }else{
            if (appWebLayout != null) {
                appWebLayout.getWebView().loadUrl(HtmlPageHelper.checkHttps(mBiz.getProgramBean().getShopUrl()));
            }
        }

        setWindowAlpha(0.5f);
    }

    /**
     * Replay items (type 2) use the goods comment dialog, linked both ways to the overlay's chat
     * view when it exists; other types use the plain short-video dialog. Both share the tag
     * "dialog" and the program's share data.
     */
    private void showCommentListPop() {
        if (mBiz.getProgramBean() == null) {
            return;
        }

        String topicid = mBiz.getProgramBean().getTopicid();
        if (mBiz.getShortVideoBean().getContentType() == 2) {

            VideoGoodsCommentDialog dialog = new VideoGoodsCommentDialog();
            dialog.setTopicId(topicid);
            dialog.setEnableComment(true);
            if (null != mGalnefenShowFiledController && null != mGalnefenShowFiledController.getChatView()) {
                dialog.setCallBack(mGalnefenShowFiledController.getChatView());
                mGalnefenShowFiledController.getChatView().setOnImMsgListener(dialog);
            }

            dialog.setShareDataBean(ShareDialogBuilder.getShareBeanFromDataBean(this.mBiz.getProgramBean()));
            dialog.show(manager, "dialog");

        } else {
            ShortVideoCommentDialog dialog = new ShortVideoCommentDialog();
            dialog.setTopicId(topicid);
            dialog.setEnableComment(true);
            dialog.setShareDataBean(ShareDialogBuilder.getShareBeanFromDataBean(this.mBiz.getProgramBean()));
            dialog.show(manager, "dialog");
        }

    }

    /**
     * 设置页面的透明度
     *
     * @param bgAlpha 1表示不透明
     */
    private void setWindowAlpha(float bgAlpha) {
        // Used with 0.5 while the goods popup is open and 1 when it closes; the change affects the
        // whole activity window.
        WindowManager.LayoutParams lp = mAct.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mAct.getWindow().setAttributes(lp);
    }


    @Override
    protected void queryLivingGood() {
        // The app's package name is passed to the goods query.
        mBiz.getLivingGood(mAct.getPackageName());
    }


    @Override
    protected ProgramBean getProgramBean() {
        // Returns null before initBiz has run or before a program is bound.
        return mBiz == null ? null : mBiz.getProgramBean();
    }

    @Override
    protected void setCurrGoodInfo(ProgramRealtimeGoodBean bean) {
        if (mGalnefenShowFiledController != null) {
            mGalnefenShowFiledController.setCurrGoodInfo(bean);
        }
    }

    @Override
    public View getContainerCurrGood() {
        return mGalnefenShowFiledController != null ? mGalnefenShowFiledController.getLLCurrGood() : null;
    }

    @Override
    public ImageView getCurrGood() {
        return mGalnefenShowFiledController != null ? mGalnefenShowFiledController.getCurrGood() : null;
    }

    @Override
    public ImageView getBtnDisCurrGoodCurrGood() {
        return mGalnefenShowFiledController != null ? mGalnefenShowFiledController.getBtnDisCurrGoodCurrGood() : null;
    }

    @Override
    public void updateMsgCount(int count) {
        if (mGalnefenShowFiledController != null) {


            mGalnefenShowFiledController.setBtnCommentInfo(count);
            mGalnefenShowFiledController.setChatViewVisible(mBiz.getShortVideoBean().getContentType() ==2 &&mBiz.getShortVideoBean().getHsvsFlag() ==2 && count>0);
        }
    }


    /**
     * This callback and the ones below do nothing here.
     */
    @Override
    public void closeForm(WebView webView) {

    }

    @Override
    public void contribute() {

    }

    @Override
    public void goback() {

    }

    @Override
    public void notifyCollectProgram(String s) {

    }

    @Override
    public void notifyHiss(String s) {
    }

    @Override
    public void notifyPraise(String s) {
    }

    @Override
    public void notifysubscriber(String s) {
    }

    @Override
    public void playProgram(String s) {
    }

    @Override
    public boolean popForm(String s) {
        return false;
    }

    @Override
    public void setContentId(String s) {

    }

    @Override
    public void setKeyFrames(String s) {

    }

    @Override
    public void setKeyFramesData(String s) {

    }

    @Override
    public void setShareConfig(String s) {

    }

    @Override
    public boolean userLogin() {
        return false;
    }


}
