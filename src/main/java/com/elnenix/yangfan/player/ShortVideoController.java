/*
 * Runs a short-video player's control overlay, showing and hiding the cover image, play button,
 * bottom progress bar, video info area and title as playback changes. Each playback state arrives
 * through setPlayState, which updates these views before handing the state to the base class. The
 * duration seen at STATE_PREPARED decides between live and on-demand mode, and that flag then
 * governs progress refreshing, seeking and whether the seek bar shows. Seek bar drags and slide
 * gestures are turned into mediaPlayer positions. The title hides itself five seconds after
 * playback starts, and host listeners receive back, more, double-tap and printScreen events.
 */
package com.elnenix.yangfan.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.controller.GestureVideoController;
import com.galnefen.player.listener.OnDoubleClickListener;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.shortvideo.ui.VideoInfoView;

public class ShortVideoController extends GestureVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ImageView backButton;
    protected ImageView screenThrow;
    protected TextView title;
    protected TextView currTime;
    protected TextView totalTime;
    protected SeekBar videoProgress;
    protected LinearLayout bottomContainer;
    private LinearLayout topActionContainer;
    private FrameLayout videoInfoLayout;
    private FrameLayout mStateViewContainer;
    private ImageView startPlayButton;
    private ImageView mIvMore;
    private boolean isDragging;
    private boolean isLive;

    private OnVedioControllerListener mControllerListener;
    private OnRemoteScreenListener mRemoteScreenListener;
    private OnDoubleClickListener mDoubleClickListener;
    private BImageView mIvStagePhoto;
    private VideoInfoView videoInfoView;
    /**
     * Kept for Glide and the device-size lookup in setIvStagePhoto; each constructor path sets it
     * through the three-argument constructor.
     */
    private Context context;
    /**
     * Gates the printScreen button: showScreenThrow only reveals it when this was set true through
     * setIsShowScreenIcon.
     */
    private boolean mIsShowBtn = false;

    public ShortVideoController(Context context) {
        this(context, null);
        this.context = context;
    }

    public ShortVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setIsShowScreenIcon(boolean flag){
        mIsShowBtn = flag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_short_vedio_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // The stage photo, more button and state container are looked up on this view, while the
        // other controls are looked up inside controllerView.
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topActionContainer = controllerView.findViewById(R.id.top_action_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarChangeListener(this);
        videoProgress.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent containers from intercepting the drag, so a horizontal thumb drag
                // is not taken over by an enclosing scrolling view; returning false still lets the
                // SeekBar handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        startPlayButton = controllerView.findViewById(R.id.start_play);
        startPlayButton.setOnClickListener(this);
        screenThrow = controllerView.findViewById(R.id.shot);
        screenThrow.setOnClickListener(this);
        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);
        title = controllerView.findViewById(R.id.title);
        videoInfoLayout = controllerView.findViewById(R.id.video_info_rl);
        mStateViewContainer = findViewById(R.id.state_view_container);
        // The status view shares this click handler, which dispatches on view id.
        mStatusView.setOnClickListener(this);
    }

    public void setOnVedioControllerListener(OnVedioControllerListener l) {
        mControllerListener = l;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener l){
        mDoubleClickListener = l;
    }

    public FrameLayout getVideoInfoLayout(){
        return videoInfoLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopHideTitleTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTitleVisible();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fullscreen) {
            doStartStopFullScreen();

        } else if (i == R.id.back) {
            // In full screen, back only leaves full screen, and the host's back() is not called.
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();

            } else {
                if (mControllerListener != null) {
                    mControllerListener.back();
                }
            }

        } else if (i == R.id.iv_more) {
            if (mControllerListener != null) {
                mControllerListener.more();
            }

        } else if (i == R.id.start_play || i == R.id.iv_play) {
            // Hands the live flag set at STATE_PREPARED to the base class before toggling
            // playback.
            setIsLiving(isLive);
            doPauseResume();

        } else if (i == R.id.shot) {
            if (mRemoteScreenListener != null) {
                mRemoteScreenListener.printScreen();
            }

        }
    }

    @Override
    protected void doPauseResume() {
        // 缓冲中(STATE_BUFFERING)不处理暂停/恢复
        if (getPlayState() == BaseVideoView.STATE_BUFFERING){
            return;
        }
        super.doPauseResume();
    }

    @Override
    protected void onSingleTap() {
        super.onSingleTap();
        KLog.d("single click");
        // A single tap anywhere on the overlay toggles pause and resume.
        doPauseResume();
    }

    @Override
    protected void onDoubleClick(MotionEvent e) {
        super.onDoubleClick(e);
        KLog.d("double click");
        if (mDoubleClickListener != null) {
            mDoubleClickListener.doubleClick(e);
        }
    }


    /**
     * 显示标题
     */
    public void showTitle() {
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                KLog.d("PLAYER_NORMAL");
                // In normal mode the controller is reset to fill its parent and gestures are
                // turned off; full screen turns them back on.
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                gestureEnabled = false;
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                KLog.d("PLAYER_FULL_SCREEN");
                gestureEnabled = true;
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        // The local views are updated first and the state is then passed to super.setPlayState at
        // the end.
        switch (playState) {
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                if (mediaPlayer.isFullScreen()) {
                    // Completion first leaves full screen and then falls through to run the same
                    // reset as STATE_IDLE.
                    doStartStopFullScreen();
                }
                // fall through
            case BaseVideoView.STATE_IDLE:
                KLog.d("播放界面初始化STATE_IDLE || 播放完成STATE_PLAYBACK_COMPLETED");
                hide();
                // Cancels pending progress updates, clears any lock, zeroes both progress values
                // and shows the cover photo again, so the next start begins from a clean overlay.
                removeCallbacks(mShowProgress);
                isLocked = false;
                mediaPlayer.setLock(false);
                videoProgress.setProgress(0);
                videoProgress.setSecondaryProgress(0);
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                videoInfoLayout.setVisibility(View.VISIBLE);
                hideBtmContainer();
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("播放正在准备中STATE_PREPARING");
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                videoInfoLayout.setVisibility(View.VISIBLE);
                hideBtmContainer();
                break;
            case BaseVideoView.STATE_PREPARED:
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                //增加播放是否为直播的判断
                if (duration <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }
                startPlayButton.setVisibility(GONE);
                videoInfoLayout.setVisibility(View.VISIBLE);
                hideBtmContainer();
                break;

            case BaseVideoView.STATE_PLAYING:
                KLog.d("开始播放STATE_PLAYING");
                // Starts the progress refresh, hides the cover and starts the countdown that hides
                // the title after five seconds.
                post(mShowProgress);
                show();
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoLayout.setVisibility(View.VISIBLE);
                hideBtmContainer();
                startHideTitleTimer();
                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("STATE_PAUSED");
                // When paused, the play button and bottom bar appear, the info area hides, and the
                // title stays shown because its countdown is cancelled.
                startPlayButton.setVisibility(VISIBLE);
                videoInfoLayout.setVisibility(View.GONE);
                showBtmContainer();
                setTitleVisible();
                stopHideTitleTimer();
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("缓冲开始STATE_BUFFERING");
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("缓冲结束STATE_BUFFERED");
                break;
            case BaseVideoView.STATE_ERROR:
                KLog.d("播放出错STATE_ERROR");
                startPlayButton.setVisibility(GONE);
                videoInfoLayout.setVisibility(VISIBLE);
                hideBtmContainer();
                break;
        }
        super.setPlayState(playState);
    }

    @Override
    public ViewGroup getStateViewContainer() {
        return mStateViewContainer;
    }

    /**
     * @param islive false 点播 true 直播
     */
    private void setLive(boolean islive) {
        if (islive) {
            isLive = true;
            videoProgress.setVisibility(INVISIBLE);
            totalTime.setVisibility(INVISIBLE);
        } else {
            isLive = false;
            videoProgress.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Setting isDragging makes setProgress return early, and cancelling the refresh and
        // fade-out keeps the thumb and overlay where the user holds them.
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        long duration = mediaPlayer.getDuration();
        // Maps the thumb to milliseconds in long arithmetic: duration 120000 ms, max 1000,
        // progress 250 gives 120000*250/1000 = 30000 ms.
        long newposition = (duration * bar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo((int) newposition);
        // The refresh is posted again only after seeking and clearing isDragging, so the next
        // update reads the new position.
        afterManualSeek();
        isDragging = false;
        post(mShowProgress);
        show();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (!fromuser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = mediaPlayer.getDuration();
        // While dragging, only the current-time label previews the target; the real seek waits for
        // onStopTrackingTouch.
        long newposition = (duration * progress) / videoProgress.getMax();
        if (currTime != null)
            currTime.setText(stringForTime((int) newposition));
    }

    // 不使用默认的显示逻辑
    private void show(int timeout) {
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    // 不使用默认的隐藏逻辑
    @Override
    public void hide() {
    }

    private void hideAllViews() {
        topActionContainer.setVisibility(View.GONE);
        hideBtmContainer();
    }

    /**
     * Called by hideBtmContainer, so the printScreen button always hides together with the bottom
     * bar.
     */
    private void hideScreenThrow() {
        if (screenThrow.getVisibility() == View.VISIBLE) {
            screenThrow.setVisibility(View.GONE);
        }
    }

    private void hideBtmContainer() {
        hideScreenThrow();
        if (bottomContainer.getVisibility() == View.VISIBLE) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    private void showAllViews() {
        showBtmContainer();
        topActionContainer.setVisibility(View.VISIBLE);
    }

    private void showScreenThrow() {
        // Shown only when the host enabled it with setIsShowScreenIcon(true).
        if (screenThrow.getVisibility() == View.GONE && mIsShowBtn) {
            screenThrow.setVisibility(View.VISIBLE);
        }
    }

    private void showBtmContainer() {
        showScreenThrow();
        if (bottomContainer.getVisibility() != View.VISIBLE) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    protected int setProgress() {
        // Returns 0 with no player or during a drag, so a refresh cannot move the thumb under the
        // user's finger.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }

        int position = (int) mediaPlayer.getCurrentPosition();
        KLog.d("progress position :" + position);
        if (currTime != null) {
            currTime.setText(stringForTime(position));
        }

        // Live streams update only the current time; bar, buffer and total time are left
        // untouched.
        if (isLive) return 0;

        int duration = (int) mediaPlayer.getDuration();
        KLog.d("progress duration :" + duration);
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // Scales the position to the bar's range: 30000 ms of 120000 ms on a max of 1000
                // gives 0.25 * 1000 = 250.
                int pos = (int) (position * 1.0 / duration * videoProgress.getMax());
                videoProgress.setProgress(pos);
            } else {
                // Without a known duration the bar cannot be mapped to time, so it is disabled
                // rather than dragged.
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // Buffer percent is scaled to the bar's range: 40 percent with max 1000 gives a
            // secondary progress of 400.
            videoProgress.setSecondaryProgress(percent * videoProgress.getMax() / 100);

        }
        if (totalTime != null)
            totalTime.setText(stringForTime(duration));

        return position;
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        if (isLive) {
            // Clearing mNeedSeek stops a horizontal slide from seeking in a live stream.
            mNeedSeek = false;
            return;
        }

        super.slideToChangePosition(deltaX);
    }

    public void setIvStagePhoto(String url) {
        if (mIvStagePhoto == null) return;
        try {
            // Only the bitmap's size is used here: the view gets the screen width and a
            // proportional height, e.g. a 720x1280 image on a 1080-pixel-wide screen gives
            // 1080*1280/720 = 1920 pixels, centred in its parent.
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            CommonUtil.getDeviceSize(context).x * height / width);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mIvStagePhoto.setLayoutParams(params);
                }
            });
        } catch (Exception e) {
            // A failure while setting up the size request is logged and the image is still loaded
            // below.
            KLog.e(e);
        }
        // The displayed image comes from this separate load, independent of the size request
        // above.
        ImageProcessHelper.loadLargeCoversmallmp4(mIvStagePhoto, url, false);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
        // INVISIBLE still takes up layout space like VISIBLE, so only GONE switches to the padding
        // used without a back button.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            topActionContainer.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.player_title_left_padding), 0,
                    getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        } else {
            topActionContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.player_title_without_back_left_padding), 0,
                    getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        }
    }


    public void addVideoInfoView(VideoInfoView vedioInfoView) {
        // Clearing first keeps at most one info view in the container, and the field always refers
        // to the last one added.
        videoInfoLayout.removeAllViews();
        videoInfoLayout.addView(vedioInfoView);
        videoInfoView = vedioInfoView;
    }

    public VideoInfoView getVideoInfoView(){
        return videoInfoView;
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back is consumed and only shows the lock hint, so the player is not left.
        if (isLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (mediaPlayer.isFullScreen()) {
            Activity activity = WindowUtil.scanForActivity(getContext());
            // Forces portrait before leaving full screen, and consumes the event so the host does
            // not also handle back.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    private void setTitleVisible() {
        if (title == null)  return;
        if (title.getVisibility() != VISIBLE) {
            title.setVisibility(VISIBLE);
        }
    }

    /**
     * Interval equals total duration, so only onFinish matters; INVISIBLE hides the title but
     * keeps its layout space. TITLE_SHOW_DURATION is a compile-time constant, so it can be used
     * here before its declaration.
     */
    private CountDownTimer hideTitleTimer = new CountDownTimer(TITLE_SHOW_DURATION, TITLE_SHOW_DURATION) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            KLog.d("hide title");
            if (title != null && title.getVisibility() == VISIBLE) {
                title.setVisibility(View.INVISIBLE);
            }
        }
    };

    private void startHideTitleTimer() {
        KLog.d("startHideTitleTimer");
        // Cancelling before starting restarts the full five-second countdown instead of keeping an
        // earlier one.
        hideTitleTimer.cancel();
        hideTitleTimer.start();
    }

    private void stopHideTitleTimer() {
        KLog.d("stopHideTitleTimer");
        // Also called on detach, so the countdown cannot change the title after the view leaves
        // the window.
        hideTitleTimer.cancel();
    }

    private static final long TITLE_SHOW_DURATION = 5000L;

    public void setOnRemoteScreenListener(OnRemoteScreenListener onRemoteScreenListener) {
        this.mRemoteScreenListener = onRemoteScreenListener;
    }

}
