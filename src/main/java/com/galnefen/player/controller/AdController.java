/*
 * Drives an ad shown before content, as either a video or a static image chosen by
 * startImageAdModel. The caller sets the image URL, the duration and whether skipping is allowed.
 * setPlayState on PREPARING marks the ad as playing and shows the image or the volume button.
 * startCountdown shows the full duration and starts a Timer that posts a tick each second to
 * mHandler; each tick decrements adTotalTime and calls skipNext at zero. skipNext stops the ticks
 * and reports completion to the list player. Pause and resume stop and restart the Timer, and a
 * video error stops resume from restarting it.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.player.R;
import com.galnefen.player.listener.AdControllerListener;
import com.galnefen.player.listener.ListMediaPlayerControl;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.view.BaseVideoView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告视频播放控制器
 */

public class AdController extends BaseVideoController implements View.OnClickListener {
    protected ImageView back;
    protected ImageView volume;
    protected ImageView fullScreen;
    protected ImageView playButton;
    private Context mContext;
    private LinearLayout mBottomContainer;
    private LinearLayout mTopContainer;
    private FrameLayout mStateViewContainer;
    private GlideImageView mIvAdImage;
    protected BImageView mIvStagePhoto;//背景图片
    private String coverUrl;

    /**
     * Message code posted by the Timer and matched in mHandler.
     */
    private final int MSG_UPDATE_TIMER = 1000;
    /**
     * Fallback duration in seconds, used when setAdTotalTime gets a non-positive value.
     */
    private final int AD_DURING_TIME = 5;
    /**
     * Seconds left, decremented per tick and shown in adTime; nothing here resets it after a
     * countdown, so a new countdown starts from the leftover value unless setAdTotalTime is called
     * again.
     */
    private int adTotalTime = AD_DURING_TIME;//广告时长
    /**
     * Non-null only while ticking; addTimer uses null as its "not running" test.
     */
    private Timer mTimer;
    private LinearLayout mRlAdTime;
    protected TextView adTime, mAdTimeSkip;
    protected TextView adDetail;
    protected AdControllerListener listener;
    private String imageAdUrl = "";
    private boolean isImageAd;//是否添加图片广告
    private boolean isPlayingAd = false;//正在播放广告
    private boolean isPlayVideoError = false;//播放器出错
    /**
     * Gates clicks on the countdown area (rl_ad_time).
     */
    private boolean isAllowSkip = false;//是否允许跳过


    public AdController(Context context) {
        this(context, null);
    }

    public AdController(Context context, AttributeSet atts) {
        super(context, atts);
        this.mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ad_controller;
    }

    @Override
    protected void initView() {
        // super.initView creates mStatusView, which must exist before its click listener is set
        // below.
        super.initView();
        mBottomContainer = controllerView.findViewById(R.id.bottom_container);
        mTopContainer = controllerView.findViewById(R.id.top_container);
        mIvAdImage = controllerView.findViewById(R.id.iv_ad_image);
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        adTime = controllerView.findViewById(R.id.ad_time);
        mAdTimeSkip = controllerView.findViewById(R.id.ad_time_skip);
        mRlAdTime = controllerView.findViewById(R.id.rl_ad_time);
        adDetail = controllerView.findViewById(R.id.ad_detail);
        back = controllerView.findViewById(R.id.back);
        volume = controllerView.findViewById(R.id.iv_volume);
        fullScreen = controllerView.findViewById(R.id.fullscreen);
        playButton = controllerView.findViewById(R.id.iv_play);
        mStateViewContainer = controllerView.findViewById(R.id.state_view_container);
        mStatusView.setOnClickListener(this);
        controllerView.findViewById(R.id.rl_skip_ad_link).setOnClickListener(this);

        // Play and full-screen buttons start hidden, though their listeners are still attached.
        playButton.setVisibility(View.GONE);
        fullScreen.setVisibility(GONE);
        playButton.setOnClickListener(this);
        mRlAdTime.setOnClickListener(this);
        adDetail.setOnClickListener(this);
        back.setOnClickListener(this);
        volume.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
    }



    /**
     * Read by setPlayState to pick the image or video handling for each state.
     */
    public void startImageAdModel(boolean isImageAd) {
        this.isImageAd = isImageAd;
    }

    public void setImageAdUrl(String url) {
        imageAdUrl = url;
    }

    public boolean isPlayingAd() {
        return isPlayingAd;
    }

    private void loadAdImageUrl(String imgUrl) {
        mIvAdImage.setVisibility(View.VISIBLE);
        mIvAdImage.loadImageUrl(imgUrl);
    }

    /**
     * Restarts ticking unless the last video attempt failed; the error flag is cleared again on
     * PREPARING.
     */
    public void onAdResume() {
        if (!isPlayVideoError) {
            addTimer();
        }
    }

    /**
     * Keeps adTotalTime, so onAdResume continues the count, but the restart waits a full second
     * before the next tick.
     */
    public void onAdPause() {
        cancelTimer();
    }

    /**
     * For example, 15 gives a 15-second ad, while 0 or -3 gives the 5-second default.
     */
    public void setAdTotalTime(int time) {
        if (time > 0) {
            adTotalTime = time;
        } else {
            adTotalTime = AD_DURING_TIME;
        }
    }

    public void setAllowSkip(boolean allowSkip) {
        isAllowSkip = allowSkip;
        if (isAllowSkip) {
            mAdTimeSkip.setVisibility(View.VISIBLE);
        } else {
            mAdTimeSkip.setVisibility(View.GONE);
        }
    }

    /**
     * With 5 seconds, the label shows 5 at once, then 4, 3, 2, 1 on the following ticks; the fifth
     * tick reaches 0 and calls skipNext.
     */
    public void startCountdown() {
        setadTime(adTotalTime);
        addTimer();
    }

    // 计时Handler
    private BaseHandler mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_TIMER) {
                adTotalTime--;
                if (adTotalTime <= 0) {
                    //广告结束
                    skipNext();
                }
                // Also runs after skipNext, so the label ends at 0.
                setadTime(adTotalTime);
            }
        }
    });

    /**
     * First tick after one second, then one per second with fixed delay between runs.
     */
    private void addTimer() {
        if (mTimer == null) { // 防止重复启动
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
                }
            }, 1000, 1000);
        }
    }

    /**
     * Removing queued messages matters because a tick may already be posted when the Timer is
     * cancelled; it would otherwise decrement once more after a pause or skip.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_TIMER);
        }
    }

    public void setadTime(int time) {
        adTime.setText(time + "");
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.fullscreen) {
            doStartStopFullScreen();

        } else if (id == R.id.back) {
            // In full screen, back leaves full screen instead of notifying the listener.
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();
            } else if (listener != null) {
                listener.back();
            }
        } else if (id == R.id.iv_volume) {
            doMute();
        } else if (id == R.id.ad_detail || id == R.id.rl_skip_ad_link) {
            if (listener != null)
                listener.onAdClick();
        } else if (id == R.id.rl_ad_time) {
            //点击跳过--->跳到下一个
            if (isAllowSkip)
                skipNext();
        } else if (id == R.id.iv_play) {
            doPauseResume();
        }
    }

    /**
     * 点击跳过--->跳到下一个
     */
    public void skipNext() {
        // The timer is cancelled first so no later tick can reach zero and call skipNext again.
        cancelTimer();
        isPlayingAd = false;
        ((ListMediaPlayerControl) mediaPlayer).onAimedCompletion();
    }

    /**
     * Flips the mute state and mirrors the new state into the icon's selected state.
     */
    private void doMute() {
        mediaPlayer.setMute(!mediaPlayer.isMute());
        volume.setSelected(mediaPlayer.isMute());
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the state first; the cases below add ad-specific behaviour.
        super.setPlayState(playState);
        switch (playState) {
            // Shows the cover set through setIvStagePhoto while the network prompt is up.
            case BaseVideoView.STATE_NETWORK_TIP:
                loadCoverImg();
                break;
            case BaseVideoView.STATE_IDLE://空闲
                KLog.d("播放器STATE_IDLE");
                // Stops the countdown; in video mode the stage photo covers the empty player.
                cancelTimer();
                if (!isImageAd) {
                    mIvStagePhoto.setVisibility(View.VISIBLE);
                }
                break;
            case BaseVideoView.STATE_PREPARING://准备播放
                KLog.d("播放器STATE_PREPARING");
                // The countdown does not start here; startCountdown does that.
                isPlayingAd = true;
                mBottomContainer.setVisibility(View.VISIBLE);//show
                mTopContainer.setVisibility(View.VISIBLE);//show
                isPlayVideoError = false;
                if (isImageAd) {
                    volume.setVisibility(View.GONE);
                    //播放广告图片
                    loadAdImageUrl(imageAdUrl);
                } else {
                    mIvStagePhoto.setVisibility(View.VISIBLE);
                    volume.setVisibility(View.VISIBLE);
                }
                //开始播放广告
                if (listener != null) {
                    listener.onAdStartPlay();
                }
                break;
            case BaseVideoView.STATE_PLAYING:
            case BaseVideoView.STATE_BUFFERED://缓冲结束
                // PLAYING and BUFFERED share the branch; BUFFERED only adds its own log line.
                if (playState == BaseVideoView.STATE_BUFFERED) {
                    KLog.d("缓冲结束STATE_BUFFERED");
                }
                KLog.d("播放器STATE_PAUSED");
                // In video mode the stage photo is hidden once playback runs or buffering ends.
                if (!isImageAd) {
                    mIvStagePhoto.setVisibility(View.GONE);
                }
                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("播放器STATE_PAUSED");
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                // Only a video ad stops its countdown on completion; an image ad keeps counting
                // until skipNext.
                if (!isImageAd) {
                    cancelTimer();
                }
                break;
            case BaseVideoView.STATE_ERROR://出错
                KLog.d("播放器STATE_ERROR");
                // For an image ad the error view is removed and the countdown goes on; for a video
                // ad the timer stops and the error flag blocks onAdResume from restarting it.
                if (isImageAd) {
                    hideStatusView();
                } else {
                    cancelTimer();
                    isPlayVideoError = true;
                }
                KLog.d("播放器STATE_PAUSED");
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL://普通
                fullScreen.setSelected(false);
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN://全屏
                fullScreen.setSelected(true);
                break;
        }
    }

    public void setIvStagePhoto(String url) {
        // Only stores the URL; loadCoverImg loads it on STATE_NETWORK_TIP.
        this.coverUrl = url;
    }


    /**
     * 显示封面
     */
    private void loadCoverImg() {
        // Does nothing when the view is missing or no cover URL was set.
        if (mIvStagePhoto != null && !TextUtils.isEmpty(coverUrl)) {
            Glide.with(getContext())
                    .load(coverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT) //表示只有变换了图片后，才缓存处理之后的结果
                    .dontAnimate()
                    .into(mIvStagePhoto);
        }
    }

    @Override
    protected int setProgress() {
        // Returns the current position cast to int, or 0 when no player is attached.
        if (null == mediaPlayer) {
            return 0;
        }

        int position = (int) mediaPlayer.getCurrentPosition();
        int duration = (int) mediaPlayer.getDuration();
        return position;
    }


    @Override
    public ViewGroup getStateViewContainer() {
        // The base class adds and removes mStatusView in this container.
        return mStateViewContainer;
    }


    /**
     * 返回按键被按下
     *
     * @return true:已处理
     */
    @Override
    public boolean onBackPressed() {
        // Forces portrait, leaves full screen and resets the full-screen icon through
        // setPlayerState; outside full screen the base class decides.
        if (mediaPlayer.isFullScreen()) {//横竖屏切换
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            setPlayerState(BaseVideoView.PLAYER_NORMAL);
            return true;
        }

        return super.onBackPressed();
    }

    public void setControllerListener(AdControllerListener adControllerListener) {
        // May stay null; every use of listener checks for null first.
        this.listener = adControllerListener;
    }

}
