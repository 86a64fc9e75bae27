/*
 * Builds the player and its overlay controller in initView, then creates BizShowFullScreenAct with
 * the activity's handler, so the biz object's results come back as messages to handleActMessage.
 * handleActMessage starts the stream, fills the controller from the loaded ProgramBean, or shows
 * the error page. Taps on the overlay arrive through showFiledListener and go to mBiz, the login
 * screen, the comment dialog or BizSendRedPacket, whose rule returns through onGetRule. mBiz is
 * assigned only after super.onCreate and initView, so callbacks and getters that can run earlier
 * check it for null.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elnenix.yangfan.http.bean.ProgramBean;
import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.galnefen.topic.ui.LiveChatFragment;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.CommentDialogView;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.event.bean.SendRedPacketEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.player.GalnefenShowFiledController;
import com.elnenix.yangfan.redpacket.bean.RedPacketRuleBean;
import com.elnenix.yangfan.redpacket.biz.BizRedPacket;
import com.elnenix.yangfan.redpacket.biz.BizSendRedPacket;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizShowFullScreenAct;

/**
 * 竖屏直播间 (vertical live show room): one program played full screen, with the show controls,
 * live chat, hearts, subscription, collection, sharing, red packets and paying over it
 * (GalnefenShowFiledController). BizShowFullScreenAct loads the program (id from the intent's
 * "programid") and says what to play and show.
 */
public class ShowFullScreenActivity extends BaseIPlayerActivity implements BizSendRedPacket.OnRedPacketRuleListener {

    /**
     * The player view; it is handed to mBiz and returned by getViewController, and its play url
     * and time feed the play statistics.
     */
    private ListGalnefenVideoView mGalnefenVideoView;
    /**
     * Overlay set as the player's controller; updateController and the message handler push
     * program data into it, and its taps come back through showFiledListener.
     */
    private GalnefenShowFiledController mShowFiledController;
    /**
     * Null until onCreate has run initView, so code reachable before that guards against null.
     */
    private BizShowFullScreenAct mBiz;
    /**
     * Switches between the player, no-data, loading and error views built in initView.
     */
    private BizControlDefaultPage mControlDefaultPage;
    /**
     * Created on the first comment tap and reused afterwards; dismissed in onDestroy.
     */
    private CommentDialogView mCommentDialogView;
    /**
     * Set at most once by addChatFragment; while it is non-null, comments from the dialog are sent
     * through it.
     */
    private LiveChatFragment chatFragment;
    /**
     * Asks for the red packet rule; the answer arrives in onGetRule because this activity is
     * registered as its listener.
     */
    private BizSendRedPacket mBizSendPacket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake while the program plays; the flag is set on the window before
        // the content view exists.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_full_screen);
        // initView must run before mBiz is built, because setGalnefenVideoView below needs the
        // player view that initView looks up.
        initView();
        mBiz = new BizShowFullScreenAct(this, mHandler);
        mBiz.setGalnefenVideoView(mGalnefenVideoView);
        mBizSendPacket = new BizSendRedPacket();
        mBizSendPacket.setPacketRuleListener(this);
        // The loading view stays up until mBiz answers with MSG_QUERY_CHANNELDTAIL_SUCCESS or
        // MSG_QUERY_CHANNELDTAIL_ERROR.
        mControlDefaultPage.showLoadingView();
        mBiz.onActivityCreate();
    }

    private void initView() {
        mGalnefenVideoView = (ListGalnefenVideoView) findViewById(R.id.show_full_screen_player);
        mShowFiledController = new GalnefenShowFiledController(this);
        mShowFiledController.setHostActivity(this);
        mShowFiledController.setOnDisGoodsBtnClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCurrGoodsIcon();
            }
        });
        mGalnefenVideoView.setVideoController(mShowFiledController);
        mGalnefenVideoView.setVideoListener(videoListener);
        mShowFiledController.setOnGalnefenShowFiledListener(showFiledListener);
        // The controller passes the id of its own container, and the chat fragment is attached
        // inside that container.
        mShowFiledController.setOnInitChatFragmentListener(new GalnefenShowFiledController.OnInitChatFragmentListener() {
            @Override
            public void initChatFragment(int id) {
                addChatFragment(id);
            }
        });
        // The close button takes the same path as the back key, so an open overlay panel is closed
        // first.
        findViewById(R.id.show_full_screen_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mControlDefaultPage = new BizControlDefaultPage(this, mGalnefenVideoView,
                findViewById(R.id.show_full_screen_no_data),
                findViewById(R.id.show_full_screen_loading),
                findViewById(R.id.show_full_screen_error),
                (TextView) findViewById(R.id.show_full_screen_error_msg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry: the program is asked for again behind the loading view.
                        mControlDefaultPage.showLoadingView();
                        // reset followed by onActivityCreate repeats the load that onCreate
                        // started.
                        mBiz.reset();
                        mBiz.onActivityCreate();
                    }
                });
    }

    private void addChatFragment(int containerId) {
        ProgramBean program = mBiz == null ? null : mBiz.getProgramBean();
        // Adds nothing when a fragment already exists, when the program is not loaded yet, or when
        // it has no topic id, so repeated calls leave a single chat.
        if (chatFragment != null || program == null || TextUtils.isEmpty(program.getTopicid())) {
            return;
        }
        chatFragment = (LiveChatFragment) Fragment.instantiate(this, LiveChatFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_topic_id", program.getTopicid());
        chatFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, chatFragment);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved
        // when the controller asks for the chat.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only onError, onPrepared and onStopped act; the other callbacks are left empty.
     */
    private final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoPaused() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(int what, int extra) {
            KLog.d("play error " + what + "/" + extra);
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onPrepared() {
            if (mBiz != null) {
                // Reports the url that actually started, once the player is prepared.
                mBiz.collectPlayUrl(mGalnefenVideoView.getPlayUrl());
            }
        }

        @Override
        public void onStopped() {
            if (mBiz != null) {
                // The play time from the player is cast to int before it is reported with the url.
                mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(), (int) mGalnefenVideoView.getPlayTime());
            }
        }
    };

    private final GalnefenShowFiledController.OnGalnefenShowFiledListener showFiledListener =
            new GalnefenShowFiledController.OnGalnefenShowFiledListener() {
                @Override
                public boolean check() {
                    // The controller asks this before acting; it is false until the program has
                    // loaded.
                    return mBiz != null && mBiz.getProgramBean() != null;
                }

                @Override
                public boolean love() {
                    // Asks mBiz for one heart; the boolean it returns is passed back to the
                    // controller.
                    return mBiz != null && mBiz.doLove(1);
                }

                @Override
                public void sendRedPacket() {
                    // as LiveDetailActivity's red packet button: signed in, in a room that takes comments
                    if (!BizLogin.isLogin()) {
                        GotoActivityHelper.gotoLoginActivity(ShowFullScreenActivity.this);
                    } else if (!mBiz.enableComment()) {
                        showToast(getString(R.string.redpack_not_support));
                    } else {
                        mBizSendPacket.getRedPacketRule(ShowFullScreenActivity.this);
                    }
                }

                @Override
                public void onClickHbIcon() {
                    queryLivingGood();
                }

                @Override
                public void book(boolean checked) {
                    // A checked switch sends 1 (subscribe), an unchecked one sends 2.
                    mBiz.requestSubscribeChannel(checked ? 1 : 2);
                }

                @Override
                public void clickName() {
                    GotoActivityHelper.gotoChannelDetailAcitivity(ShowFullScreenActivity.this, mBiz.getChannelId());
                }

                @Override
                public void more() {
                    mBiz.showShareDialog();
                }

                @Override
                public void sendMessage() {
                    showCommentDialog();
                }

                @Override
                public void pay() {
                    // Opens the pay dialog with an empty string argument.
                    mBiz.showPayViewDialog("");
                }

                @Override
                public void call(boolean isShowShortMsgWindow) {
                    // the program's interactive number is a phone number (BizShowFullScreenAct.enableCallBtn)
                    GotoActivityHelper.gotoCallActivity(ShowFullScreenActivity.this, mBiz.getInteractiveNumber());
                }
            };

    private void showCommentDialog() {
        // The comment check comes before the login check, so a room closed to comments shows the
        // toast without asking the user to sign in.
        if (!mBiz.enableComment()) {
            showToast("本节目暂未开放评论");
            return;
        }
        if (!BizLogin.isLogin()) {
            GotoActivityHelper.gotoLoginActivity(this);
            return;
        }
        if (mCommentDialogView == null) {
            mCommentDialogView = new CommentDialogView(this, new CommentDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String comment) {
                    // sent through the room's chat, as LiveDetailActivity does, so the line shows there
                    if (chatFragment != null) {
                        chatFragment.sendChatMessage(comment);
                    } else {
                        // Without a chat fragment the text goes through sendCommentTxt with the
                        // program's topic id.
                        sendCommentTxt(comment, mBiz.getProgramBean().getTopicid());
                    }
                    // Always returns true, whichever path sent the text.
                    return true;
                }
            });
        }
        mCommentDialogView.show();
    }

    // 获取到发红包规则后显示发红包对话框
    @Override
    public void onGetRule(RedPacketRuleBean bean) {
        // No dialog is shown when the program is not loaded; otherwise the packet is tied to the
        // program's channel id, topic id and program id.
        ProgramBean program = mBiz.getProgramBean();
        if (program != null) {
            mBizSendPacket.showSendRedPacketDialog(bean, BizRedPacket.creatRedPacketBean(program.getChannelId(),
                    program.getTopicid(), program.getId()), getFragmentManager());
        }
    }

    //发送红包
    public void onEvent(SendRedPacketEvent event) {
        // Turns the amount chosen in the send dialog into a red packet order.
        mBizSendPacket.creatRedPacketOrder(this, event);
    }

    // the channel was (un)subscribed (BizSubsribe): its count and switch follow
    public void onEventMainThread(ChannelSubNotifyEvent event) {
        ProgramBean program = mBiz.getProgramBean();
        // Only events for this program's channel are applied, so events for other channels are
        // ignored.
        if (program != null && TextUtils.equals(event.channelId, program.getChannelId())) {
            mBiz.setSubScribeCount(event.count);
            // optType 1 stores the subscribed flag as 2, any other optType stores 1;
            // isChannelSubscribed then drives the switch.
            program.setChannelIsSubscribed(event.optType == 1 ? 2 : 1);
            mShowFiledController.updateSubscription(event.count, program.isChannelSubscribed());
        }
    }

    @Override
    public boolean needRegistEventBus() {
        return true;
    }

    /**
     * Runs only after a successful load with a non-null program, and copies the program's fields
     * into the overlay before showing it.
     */
    private void updateController(ProgramBean program) {
        mShowFiledController.updateChannelName(program.getChannelName());
        mShowFiledController.updateChannelIcon(program.getChannelLogo());
        mShowFiledController.updateProgameName(program.getProgramName());
        mShowFiledController.updateProgameStateIcon(program.getStatus());
        mShowFiledController.updateLookedViewCount(program.getViewCount());
        mShowFiledController.updateSubscription(program.getSubscriptionCount(), program.isChannelSubscribed());
        mShowFiledController.updateLoveCount(program.getHeartCount());
        // A status of 2 puts the controller in live mode; the same status also selects the state
        // icon above.
        mShowFiledController.setLive(program.getStatus() == 2);
        // Whether the call, red packet and comment buttons are shown is decided by mBiz, not by
        // the raw program fields.
        mShowFiledController.setCallBtnVisibilitiy(mBiz.enableCallBtn());
        mShowFiledController.setRedPacketBtnVisibilitiy(mBiz.enableRedPacket());
        mShowFiledController.updateCommentIcon(program, mBiz.enableComment());
        mShowFiledController.updateNoticeBannerInfo(program.getChannelId(), program.getChannelType(), program.getChannelName());
        mShowFiledController.show();
    }

    @Override
    protected void handleActMessage(Message msg) {
        // The base class handles the message first; the cases below only add this activity's
        // handling.
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizShowFullScreenAct.SHOW_PROGRAM_PLAYURL: {
                Bundle data = (Bundle) msg.obj;
                String url = data.getString(BizShowFullScreenAct.KEY_PLAY_URL);
                // The previous stream is released before the new url is set, so a second play-url
                // message replaces the first instead of stacking on it.
                mGalnefenVideoView.release();
                mGalnefenVideoView.setUrl(url);
                mGalnefenVideoView.setIsLiving(data.getBoolean(BizShowFullScreenAct.KEY_IS_LIVE));
                mGalnefenVideoView.start();
                break;
            }
            case BizShowFullScreenAct.MSG_QUERY_CHANNELDTAIL_SUCCESS:
                mControlDefaultPage.showListView();
                if (mBiz.getProgramBean() != null) {
                    updateController(mBiz.getProgramBean());
                }
                break;
            case BizShowFullScreenAct.MSG_UPDATE_TIP_TEXT_VIEW:
                showToast(msg.getData().getString(BizShowFullScreenAct.KEY_TIP_TEXT_VIEW));
                break;
            case BizShowFullScreenAct.MSG_QUERY_CHANNELDTAIL_ERROR:
                // The error text in msg.obj is passed both as the error view's message and as the
                // toast text.
                mControlDefaultPage.showErrorViewOrToastError(String.valueOf(msg.obj), String.valueOf(msg.obj));
                break;
            case BizShowFullScreenAct.MSG_ADD_HEART_COUNT:
                // The heart count arrives boxed as a Long.
                mShowFiledController.updateLoveCount((Long) msg.obj);
                break;
            case BizShowFullScreenAct.MSG_INVIDPROGRAM_FINISH:
                finish();
                break;
            case BizShowFullScreenAct.MSG_IPLAYER_COVER:
                // msg.obj is the cover picture's url for the controller.
                mShowFiledController.setIvStagePhoto((String) msg.obj);
                break;
            case BizShowFullScreenAct.MSG_IPLAER_TOAST: {
                // A string resource to show over the player (not started, ended), or -1 for none.
                int status = (Integer) msg.obj;
                if (status != -1) {
                    showToast(getString(status));
                }
                break;
            }
            case BizShowFullScreenAct.MSG_REFRESH_LIVECOUNT:
                mBiz.refreshLiveCount();
                break;
            case BizShowFullScreenAct.MSG_STOP_LIVE_MANUAL:
                // The program's time is over: it is not played.
                mGalnefenVideoView.release();
                showToast(getString(R.string.live_end));
                break;
            case BizShowFullScreenAct.MSG_LIVE_PAUSE_STATUS:
                mGalnefenVideoView.pause(false);
                break;
            // A message with what 202 carries a HistoryEntity, which is handed to
            // mBiz.addHistoryProgram.
            case 202:
                mBiz.addHistoryProgram((HistoryEntity) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume and pause steps mirror each other: the player resumes or pauses, startAuLove
        // is called with true or false, then mBiz is told.
        mGalnefenVideoView.resume();
        mShowFiledController.startAuLove(true);
        mBiz.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGalnefenVideoView.pause(false);
        mShowFiledController.startAuLove(false);
        mBiz.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before mBiz is told of the destruction, and super.onDestroy runs
        // last.
        mGalnefenVideoView.release();
        mBiz.onActivityDestory();
        if (mCommentDialogView != null) {
            mCommentDialogView.dimiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The overlay gets the back key first; when it returns true, for example by closing a
        // panel of its own, the activity stays open.
        if (mShowFiledController.onBackPressed()) {
            return;
        }
        // handleActFinish and dealWithIntent run before finish so the base class can act on
        // leaving the room.
        handleActFinish();
        dealWithIntent();
        finish();
    }

    public boolean isResumeRefresh() {
        return mBiz.isResumeRefresh();
    }

    @Override
    protected ProgramBean getProgramBean() {
        // These accessors may be called while mBiz is still null and then return null or an empty
        // string.
        return mBiz == null ? null : mBiz.getProgramBean();
    }

    @Override
    protected String getContentId() {
        return mBiz == null ? "" : mBiz.getProgramId();
    }

    @Override
    protected String getChannelTopicId() {
        ProgramBean program = getProgramBean();
        return program == null ? "" : program.getChannelTopicid();
    }

    @Override
    protected String getChannelName() {
        return mBiz == null ? "" : mBiz.getChannelName();
    }

    @Override
    public String getPageTitle() {
        ProgramBean program = getProgramBean();
        return program == null ? "" : program.getProgramName();
    }

    @Override
    protected FrameLayout getShowInterMsgController() {
        // This layout has no frame for interactive messages, so null is returned.
        return null;
    }

    @Override
    protected BaseVideoView getViewController() {
        return mGalnefenVideoView;
    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        // The notice banner lives inside the overlay controller.
        return mShowFiledController == null ? null : mShowFiledController.getNoticeBanner();
    }

    @Override
    protected void setNoticeBannerInfo() {
        ProgramBean program = getProgramBean();
        if (program != null) {
            mShowFiledController.updateNoticeBannerInfo(program.getChannelId(), program.getChannelType(), program.getChannelName());
        }
    }

    @Override
    protected boolean isFragmentAchieveBar() {
        // Returns true: the bar is provided by a fragment, here the live chat.
        return true;
    }

    @Override
    public void playProgram(String params) {
        // The web bridge callbacks from here on only log their parameters or do nothing; the
        // boolean ones return false, except userLogin.
        KLog.d(params);
    }

    @Override
    public void contribute() {
    }

    @Override
    public void notifyPraise(String params) {
        KLog.d(params);
    }

    @Override
    public void notifyHiss(String params) {
        KLog.d(params);
    }

    @Override
    public void notifyCollectProgram(String params) {
        KLog.d(params);
    }

    @Override
    public void notifysubscriber(String params) {
        KLog.d(params);
    }

    @Override
    public void setKeyFramesData(String param) {
        KLog.d(param);
    }

    @Override
    public void setKeyFrames(String param) {
        KLog.d(param);
    }

    @Override
    public boolean userLogin() {
        // Reports the real sign-in state to the web page.
        return BizLogin.isLogin();
    }

    @Override
    public void userTokenInvalid(String params) {
    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean h5ChannelMessageBean) {
        return false;
    }

    @Override
    public String getcontentdetails(String params) {
        // Returns null, so no content details are given to the page.
        return null;
    }

    @Override
    public boolean popForm(String params) {
        return false;
    }

    @Override
    public void closeForm(WebView webView) {
    }

    @Override
    public void setContentId(String params) {
    }

    @Override
    public void goback() {
    }

    @Override
    public void setShareConfig(String params) {
    }
}
