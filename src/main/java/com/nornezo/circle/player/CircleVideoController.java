/*
 * Drives the overlay of a video player. It binds buttons, a seek bar, time labels, a loading bar,
 * a cover image and an info panel, then switches their visibility as the player reports playback
 * states through setPlayState and window modes through setPlayerState. The parent gesture
 * controller supplies mediaPlayer, the mShowing flag and the mShowProgress and mFadeOut runnables.
 * This class posts and cancels those runnables so the bars refresh during playback and hide after
 * a timeout. A prepared duration of zero or less marks the stream live, which hides the seek bar
 * and total time, skips bar updates in setProgress and blocks swipe seeking.
 */
package com.nornezo.circle.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.player.controller.GestureVideoController;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.view.BaseVideoView;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.utils.YFUtils;

/**
 * 在竖播状态下
 * <p>
 * 直播时，底部隐藏的控制器{@link #bottomContainer}中不显示播放进度和总时长
 * <p>
 * 非直播时，底部隐藏的控制器{@link #bottomContainer}中显示播放进度和总时长
 * <p>
 * 顶部隐藏的控制器{@link #topActionContainer}包括：返回按钮、标题
 */
public class CircleVideoController extends GestureVideoController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * 底部容器
     */
    protected LinearLayout bottomContainer;

    /**
     * 顶部容器
     */
    private LinearLayout topActionContainer;

    /**
     * 返回按钮
     */
    protected ImageView backButton;

    /**
     * 底部全屏按钮
     */
     protected ImageView fullScreenButton;

    /**
     * 截屏按钮
     */
     protected ImageView screenThrow;

    /**
     * 底部播放进度条
     */
     protected SeekBar videoProgress;

    /**
     * 底部总时长
     */
     protected TextView totalTime;

    /**
     * 底部当前播放时长
     */
     protected TextView currTime;

    /**
     * 标题
     */
     protected TextView title;

    /**
     * 控制器加载条
     */
    private LinearLayout loadingProgress;

    /**
     * Cover image shown while idle or preparing and hidden once playing, buffering, buffered or on
     * error; setIvStagePhoto loads it from a URL.
     */
    private BImageView mIvStagePhoto;

    /**
     * 视频信息界面
     */
    private View videoInfoView;

    /**
     * 是否是直播
     */
    private boolean isLive;

    /**
     * 是否在拖动进度条
     */
    private boolean isDragging;

    /**
     * 中间开始播放按钮
     */
    private ImageView startPlayButton;

    /**
     * 播放暂停状态的切换按钮
     */
    private ImageView playButton;

    /**
     * 控制器的状态监听
     */
    private OnVedioControllerListener mControllerListener;

    /**
     * Its visibility also decides whether showAllViews may reveal the screenshot button, which
     * needs this button to be GONE.
     */
    public ImageView getStartPlayButton() {
        return startPlayButton;
    }

    /**
     * Of all the handled play states, only STATE_IDLE makes this panel visible; most others set it
     * to GONE.
     */
    public View getVideoInfoView() {
        return videoInfoView;
    }

    /**
     * 屏幕截图服务监听
     */
    private OnRemoteScreenListener mRemoteScreenListener;
    /**
     * Starts false, so the screenshot button stays hidden until setEnableScreenShot(true) is
     * called.
     */
    private boolean isEnableScreenShot=false;

    public CircleVideoController(Context context) {
        this(context, null);
    }

    public CircleVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, passing null attributes and a zero default style.
     */
    public CircleVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId() {
        // Layout resource that holds every view id looked up in initView.
        return R.layout.layout_circle_vedio_controller;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initView() {
        // Runs the parent setup first, because all the lookups below read the parent's
        // controllerView.
        super.initView();
        fullScreenButton = controllerView.findViewById(R.id.fullscreen);
        fullScreenButton.setOnClickListener(this);
        // Unlike the other lookups, this one searches this view's own hierarchy rather than
        // controllerView.
        mIvStagePhoto=findViewById(R.id.iv_stage_photo);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topActionContainer = controllerView.findViewById(R.id.top_action_container);
        screenThrow = controllerView.findViewById(R.id.shot);
        screenThrow.setOnClickListener(this);

        videoProgress = controllerView.findViewById(R.id.seekBar);
        // Seek events come back through the three SeekBar callbacks further down.
        videoProgress.setOnSeekBarChangeListener(this);

        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        startPlayButton =controllerView.findViewById(R.id.start_play);
        startPlayButton.setOnClickListener(this);
        playButton =controllerView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        loadingProgress = controllerView.findViewById(R.id.loading);
        title = controllerView.findViewById(R.id.title);

        // setVideoInfo looks up its duration label inside this panel.
        videoInfoView = controllerView.findViewById(R.id.video_info_rl);
    }

    /**
     * Used only when back is tapped outside full screen; with no listener set, that tap does
     * nothing.
     */
    public void setOnVedioControllerListener(OnVedioControllerListener listener){
        this.mControllerListener=listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so every button bound in initView shares this one handler.
        int id = v.getId();
        if (id ==  R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (id ==  R.id.back) {
            // In full screen, back leaves full screen instead of notifying the listener.
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();
            } else {
                if (mControllerListener!= null) {
                    mControllerListener.back();
                }
            }
        } else if (id ==  R.id.start_play||id ==  R.id.iv_play) {
            // The centre start button and the play/pause button both toggle playback.
            doPauseResume();
            // Runs after every tap, even when buffering makes doPauseResume ignore the toggle.
            new YFUtils().playVideo();
        } else if (id ==  R.id.shot) {
            // Without a listener the screenshot tap is dropped.
            if (mRemoteScreenListener != null) {
                mRemoteScreenListener.printScreen();
            }
        }
    }

    @Override
    protected void doPauseResume() {
        // 缓冲中不响应播放暂停
        if (getPlayState() == BaseVideoView.STATE_BUFFERING) {
            return;
        }
        super.doPauseResume();
    }

    /**
     * 显示标题
     */
    public void showTitle() {
        // Nothing in this class hides the title again.
        title.setVisibility(VISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPlayerState(int playerState) {
        // Gestures are enabled only in full screen. The full-screen button's selected state
        // mirrors the mode, and other mode values reach only the parent.
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL: // 普通模式
                KLog.d("PLAYER_NORMAL");
                setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                gestureEnabled = false;
                fullScreenButton.setSelected(false);
                // Also resets the title padding to the no-back-button value.
                setBackVisibility(GONE);

                break;
            case BaseVideoView.PLAYER_FULL_SCREEN: // 全屏模式
                KLog.d("PLAYER_FULL_SCREEN");
                gestureEnabled = true;
                fullScreenButton.setSelected(true);
                setBackVisibility(VISIBLE);
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPlayState(int playState) {
        // Each branch sets visibility for the overlays it affects and leaves the rest as they
        // were; values with no case are only logged.
        super.setPlayState(playState);
        switch (playState) {
            // This value has no named constant; it shows the start button and cover and hides the
            // info panel and loading bar.
            case -100:
                startPlayButton.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_NETWORK_TIP:
                startPlayButton.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_IDLE:
                Log.d("TAG234","STATE_IDLE");
                // Hides the bars and stops the progress refresh. It then clears both the
                // controller lock and the player lock and zeroes both seek bar layers, ready for a
                // fresh start.
                hide();
                removeCallbacks(mShowProgress);
                isLocked = false;
                mediaPlayer.setLock(false);
                videoProgress.setProgress(0);
                videoProgress.setSecondaryProgress(0);
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(VISIBLE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_PREPARING:
                Log.d("TAG234","2354DStaer");
                KLog.d("播放正在准备中STATE_PREPARING");
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PREPARED:
                Log.d("TAG234","2354DStaerend====");
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                // For example, a duration of 0 gives a live stream and hides the bar, while 120000
                // shows the bar and total time.
                if (duration <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }
                break;
            case BaseVideoView.STATE_PLAYING:
                Log.d("TAG234","STATE_PLAYING");
                // Starts the progress refresh, and show() also schedules the auto-hide timeout.
                post(mShowProgress);
                show();
                playButton.setSelected(true);
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PAUSED:
                Log.d("TAG234","STATE_PAUSED");
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                startPlayButton.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("缓冲开始STATE_BUFFERING");
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                // Clickability is restored on buffered, error, idle and playback completed.
                playButton.setClickable(false);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_ERROR:
                KLog.d("播放出错STATE_ERROR");
                playButton.setClickable(true);
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                playButton.setClickable(true);
                // A finished video played in full screen returns to normal mode.
                if (mediaPlayer.isFullScreen()) {
                    doStartStopFullScreen();
                }
                break;
            default:
                Log.d("TAG234","2354DStaerend====1111111111111111111111111111");
                break;
        }
    }

    /**
     * 设置是否为直播
     *
     * @param live true：直播
     */
    private void setLive(boolean live) {
        // INVISIBLE rather than GONE keeps their space in the bottom bar, and the current time
        // label stays shown.
        if (live) {
            isLive = true;
            //隐藏进度和总时长
            videoProgress.setVisibility(INVISIBLE);
            totalTime.setVisibility(INVISIBLE);
        } else {
            isLive = false;
            //显示进度和总时长
            videoProgress.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The isDragging flag stops setProgress from moving the thumb under the finger. Removing
        // both callbacks halts the refresh and the auto-hide while the finger is down.
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mediaPlayer.getDuration();
        // Multiplies before dividing in long arithmetic: duration 200000, progress 500 and max
        // 1000 give 100000, which is cast to int for seekTo.
        long newPosition = (duration * seekBar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo((int) newPosition);
        isDragging = false;
        //由暂停与播放状态更新
        post(mShowProgress);
        show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by setProgress are ignored. A user drag only previews the target time in
        // currTime; the seek happens on release.
        if (!fromUser) {
            return;
        }
        long duration = mediaPlayer.getDuration();
        long newPosition = (duration * progress) / videoProgress.getMax();
        if (currTime != null) {
            currTime.setText(stringForTime((int) newPosition));
        }
    }

    /**
     * 隐藏控制器
     */
    @Override
    public void hide() {
        // The mShowing guard keeps repeated calls from redoing the view work.
        if (mShowing) {
            hideAllViews();
            mShowing = false;
        }
    }

    /**
     * 隐藏播放器控制容器中的所有子控件
     */
    private void hideAllViews() {
        topActionContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        // The screenshot button hides together with the bars.
        if (screenThrow.getVisibility() == VISIBLE) {
            screenThrow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the views only if they are hidden, but it always resets the fade-out, so each call
     * restarts the countdown; a timeout of 0 leaves the bars shown until hide.
     */
    private void show(int timeout) {

        if (!mShowing) {
            showAllViews();
            mShowing = true;
        }

        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    private void showAllViews() {
        // Reveals the screenshot button only when the start button is GONE and screenshots are
        // enabled.
        if(startPlayButton.getVisibility()==GONE
                &&screenThrow.getVisibility()!=VISIBLE
                &&isEnableScreenShot()){
            screenThrow.setVisibility(View.VISIBLE);
        }
        bottomContainer.setVisibility(VISIBLE);
        topActionContainer.setVisibility(VISIBLE);
    }

    /**
     * 显示控制器
     */
    @Override
    public void show() {
        // Uses the parent's default timeout, so the bars hide on their own.
        show(sDefaultTimeout);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int setProgress() {
        // Returns 0 while there is no player or the user is dragging. The live case also returns
        // 0, but only after updating the current time.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        if (currTime != null) {
            currTime.setText(stringForTime(position));
        }

        //直播情况下
        if (isLive) {
            return 0;
        }

        int duration = (int) mediaPlayer.getDuration();
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // Converts to double first so integer division does not truncate: position 30000,
                // duration 120000 and max 1000 give 250.
                int pos = (int) (position * 1.0 / duration * videoProgress.getMax());
                videoProgress.setProgress(pos);
            } else {
                // A non-positive duration leaves the bar disabled, because no position can be
                // computed from it.
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // Scales the buffer percentage to the bar range, so 40 percent of a max of 1000 gives
            // 400.
            videoProgress.setSecondaryProgress(percent * videoProgress.getMax() / 100);
        }

        if (totalTime != null) {
            // Set on every refresh, even when the duration is not positive.
            totalTime.setText(stringForTime(duration));
        }

        return position;
    }

    /**
     * 播放状态下，手指在屏幕水平方向滑动时，视频跳转的逻辑
     * 直播下不允许跳转
     */
    @Override
    protected void slideToChangePosition(float deltaX) {
        // In a live stream it clears the parent's mNeedSeek flag and skips the parent logic, so a
        // swipe causes no seek.
        if (isLive) {
            mNeedSeek = false;
            return;
        }
        super.slideToChangePosition(deltaX);
    }

    public void setIvStagePhoto(String url){
        // Guards calls made before initView has found the image.
        if (mIvStagePhoto == null) {
            return;
        }
        ImageProcessHelper.loadLargeCover(mIvStagePhoto, url, false);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
        // Any value other than VISIBLE or INVISIBLE, such as GONE, uses the narrower left padding
        // for a title without a back button. VISIBLE and INVISIBLE keep room for the button, and
        // the right padding is the same in both cases.
        if (visibility != VISIBLE && visibility != INVISIBLE) {
            topActionContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.player_title_without_back_left_padding), 0,
                    getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        } else {
            topActionContainer.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.player_title_left_padding), 0,
                    getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        }
    }

    /**
     * 设置视频信息，为空时隐藏
     */
    public void setVideoInfo(String videoInfo){
        // Finds the label on every call. A null or empty string hides it; otherwise it shows the
        // text.
        TextView tvDurationTime = videoInfoView.findViewById(R.id.duration_tv);
        if (TextUtils.isEmpty(videoInfo)) {
            tvDurationTime.setVisibility(GONE);
        } else {
            tvDurationTime.setVisibility(VISIBLE);
            tvDurationTime.setText(videoInfo);
        }
    }

    /**
     * 物理返回键监听
     *
     * @return true：拦截物理返回键事件，不再向上层传递
     */
    @Override
    public boolean onBackPressed() {
        // When locked, the back key only reveals the controls and shows a tip, and the event is
        // consumed.
        if (isLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (mediaPlayer.isFullScreen()) {
            // Forces portrait on the hosting activity before leaving full screen, and the event is
            // consumed.
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }


    /**
     * 设置屏幕截图服务启动监听
     *
     * @param listener listener
     */
    public void setOnRemoteScreenListener(OnRemoteScreenListener listener) {
        mRemoteScreenListener = listener;
    }

    public boolean isEnableScreenShot() {
        return isEnableScreenShot;
    }

    /**
     * Takes effect the next time showAllViews runs; an already visible button stays visible until
     * hideAllViews.
     */
    public void setEnableScreenShot(boolean enableScreenShot) {
        isEnableScreenShot = enableScreenShot;
    }

    @Override
    public ViewGroup getStateViewContainer() {
        // State views are hosted directly in this controller.
        return this;
    }
}
