/*
 * A broadcast player control panel on the base video controller: initView binds the back, play,
 * mute, more and small-window buttons, the seek bar, the time labels and a cover image. Taps go to
 * the listener interfaces or straight to the player. setPlayState drives the loading indicator,
 * play button selection, small-window visibility and a rotating cover animation. At PREPARED, a
 * non-positive duration marks the stream as live, which hides the seek bar and times and makes
 * setProgress stop updating. Otherwise each progress tick refreshes the played and buffered
 * progress and both time labels.
 */
package com.elnenix.yangfan.player;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.player.controller.BaseVideoController;
import com.galnefen.player.listener.OnAudioControllerListener;
import com.galnefen.player.listener.OnSmallWindowListener;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.yangfan.R;

public class GalnefenBroadcastController extends BaseVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Created on the first start, it rotates the cover one full turn every 12000 ms with no end.
     * It is then reused for every later pause, resume and end.
     */
    private ObjectAnimator logoAnim;

    protected ImageView backButton;
    private LinearLayout topActionContainer;
    // 进度条
    protected SeekBar videoProgress;
    // 总时间
    protected TextView totalTime;
    // 当前进度时间
    protected TextView currTime;
    // 标题
    protected TextView title;
    private ImageView playButton;
    private RelativeLayout topContainer;
    private LinearLayout loadingProgress;
    private ImageView mIvStagePhoto;

    private boolean isDragging;//是否在拖动进度条
    private OnAudioControllerListener mControllerListener;
    private ImageView mIvMore;
    private ImageView mIvVolume;
    /**
     * Decided only when PREPARED arrives; setProgress returns 0 while it is true.
     */
    private boolean isLive;//是否在直播中
    private RelativeLayout mSmallwindow;
    private OnSmallWindowListener mSmallWindowListener;
    private boolean isSmallWinMode;//是否是小窗模式
    private FrameLayout mStateViewContainer;


    public GalnefenBroadcastController(Context context) {
        this(context, null);
    }

    public GalnefenBroadcastController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenBroadcastController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Some views are looked up on this view and others on controllerView. The ones given click
     * listeners or used by setPlayState must exist in the layout, since they are used without null
     * checks.
     */
    @Override
    protected void initView() {
        super.initView();
        mIvStagePhoto = findViewById(R.id.cover);
        topContainer = controllerView.findViewById(R.id.top_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarChangeListener(this);
        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        playButton = controllerView.findViewById(R.id.btn_play_iv);
        playButton.setOnClickListener(this);
        loadingProgress = controllerView.findViewById(R.id.loading);
        title = controllerView.findViewById(R.id.title);
        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);
        mIvVolume = controllerView.findViewById(R.id.iv_volume);
        mIvVolume.setOnClickListener(this);
        mStateViewContainer = findViewById(R.id.state_view_container);
        mSmallwindow = controllerView.findViewById(R.id.rl_smallwindow);
        mSmallwindow.setOnClickListener(this);
    }

    public void setOnSmallWindowListener(OnSmallWindowListener listener) {
        mSmallWindowListener = listener;
    }

    /**
     * Consulted only on later PLAYING, BUFFERED and PAUSED states; setting it does not change the
     * small-window button's current visibility.
     */
    public void setSmallWinMode(boolean smallWinMode) {
        this.isSmallWinMode = smallWinMode;
    }

    public void setOnAudioControllerListener(OnAudioControllerListener listener) {
        mControllerListener = listener;
    }

    /**
     * The play tap first passes the current live flag to the base controller with setIsLiving,
     * then toggles playback.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            if (mControllerListener != null) mControllerListener.back();
        } else if (viewId == R.id.btn_play_iv) {
            setIsLiving(isLive);
            doPauseResume();
        } else if (viewId == R.id.iv_more) {
            if (mControllerListener != null) mControllerListener.more();
        } else if (viewId == R.id.iv_volume) {
            doMute();
        } else if (viewId == R.id.rl_smallwindow) {
            if (mSmallWindowListener != null) mSmallWindowListener.smallWindow();
        }
    }

    /**
     * Reads isMute back after setting it, so the icon's selected state follows the player. Needs a
     * non-null mediaPlayer.
     */
    private void doMute() {
        mediaPlayer.setMute(!mediaPlayer.isMute());
        mIvVolume.setSelected(mediaPlayer.isMute());
    }

    public void showTitle() {
        title.setVisibility(VISIBLE);
    }


    /**
     * IDLE and COMPLETED share a full reset of progress, buttons and animation. ERROR does the
     * same except it leaves the progress bar as it was. BUFFERING makes the play button
     * unclickable until BUFFERED, IDLE, COMPLETED or ERROR restores it. Other states only reach
     * the base class.
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseVideoView.STATE_IDLE: // 播放器刚刚创建/播放器重置完成
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                KLog.d("播放界面初始化STATE_IDLE || 播放完成STATE_PLAYBACK_COMPLETED");
                removeCallbacks(mShowProgress);
                videoProgress.setProgress(0);
                videoProgress.setSecondaryProgress(0);
                loadingProgress.setVisibility(GONE);
                mSmallwindow.setVisibility(GONE);
                playButton.setSelected(false);
                playButton.setClickable(true);
                stopLogoAnimation();
                break;
            case BaseVideoView.STATE_ERROR:
                KLog.d("播放出错STATE_ERROR");
                playButton.setClickable(true);
                loadingProgress.setVisibility(GONE);
                playButton.setSelected(false);
                mSmallwindow.setVisibility(GONE);
                stopLogoAnimation();
                break;
            case BaseVideoView.STATE_PLAYING://开始播放
                KLog.d("开始播放STATE_PLAYING");
                post(mShowProgress);
                playButton.setSelected(true);
                loadingProgress.setVisibility(GONE);
                if (isSmallWinMode) mSmallwindow.setVisibility(VISIBLE);
                startLogoAnimation();
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("播放正在准备中STATE_PREPARING");
                loadingProgress.setVisibility(VISIBLE);
                stopLogoAnimation();
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("缓冲开始STATE_BUFFERING");
                loadingProgress.setVisibility(VISIBLE);
                playButton.setClickable(false);
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(GONE);
                if (isSmallWinMode) {
                    mSmallwindow.setVisibility(VISIBLE);
                }
                playButton.setClickable(true);
                break;
            case BaseVideoView.STATE_PREPARED:
                // Duration stays 0 when there is no player, so that case is also treated as live.
                long duration = 0;
                if (mediaPlayer != null) {
                    duration = mediaPlayer.getDuration();
                }

                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                // 无时长视为直播
                if (duration <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }

                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                if (isSmallWinMode) mSmallwindow.setVisibility(VISIBLE);
                // Pausing rather than ending lets the next PLAYING continue the rotation from the
                // same angle on API 19 and above.
                pauseAnim();
                break;
        }
    }

    @Override
    public ViewGroup getStateViewContainer() {
        return mStateViewContainer;
    }

    public void setNoStreamState(int visibility) {
        mStateViewContainer.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_broadcast_controller;
    }

    @Override
    public boolean needDisplayFrame() {
        return false;
    }

    /**
     * Uses resume only when the animator is paused on API 19 or above; otherwise start() restarts
     * from 0 degrees. This always happens below API 19, because pauseAnim ends the animation
     * there.
     */
    private void startLogoAnimation() {
        KLog.d("LogoAnimation start");
        if (logoAnim == null) {
            logoAnim = ObjectAnimator.ofFloat(mIvStagePhoto, "rotation",
                    0.0F, 360.0F);
            logoAnim.setInterpolator(new LinearInterpolator());
            logoAnim.setRepeatCount(-1);
            logoAnim.setDuration(12000);
        }

        if (Build.VERSION.SDK_INT >= 19 && logoAnim.isPaused()) {// 4.4及以上才支持resume
            logoAnim.resume();
        } else {
            logoAnim.start();
        }
    }

    /**
     * end() leaves the cover at 360 degrees, which looks the same as the starting 0.
     */
    private void stopLogoAnimation() {
        KLog.d("LogoAnimation stop");
        if (logoAnim != null) logoAnim.end();
    }

    private void pauseAnim() {
        KLog.d("LogoAnimation pause");
        if (logoAnim != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                logoAnim.pause();
            } else {
                // 4.3的解决方案
                logoAnim.end();
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the bar and labels, so the surrounding views
     * do not shift when a stream turns out to be live.
     */
    private void setLive(boolean live) {
        if (live) {
            isLive = true;
            videoProgress.setVisibility(View.INVISIBLE);
            currTime.setVisibility(View.INVISIBLE);
            totalTime.setVisibility(View.INVISIBLE);
        } else {
            isLive = false;
            videoProgress.setVisibility(View.VISIBLE);
            currTime.setVisibility(View.VISIBLE);
            totalTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        isDragging = true;
        removeCallbacks(mShowProgress);
    }

    /**
     * Seeks to the same fraction of the live duration, e.g. progress 500 of max 1000 over
     * 3,600,000 goes to 1,800,000. It clears isDragging and reposts the progress task so updates
     * resume.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        long duration = mediaPlayer.getDuration();
        long newposition = (duration * seekbar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo((int) newposition);
        afterManualSeek();
        isDragging = false;
        post(mShowProgress);
    }

    /**
     * While dragging, only the current-time label previews the target; no seek happens until the
     * touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = mediaPlayer.getDuration();
        long newposition = (duration * progress) / videoProgress.getMax();
        if (currTime != null) {
            currTime.setText(stringForTime((int) newposition));
        }
    }

    /**
     * Resets only the label; the bar and total time keep their values.
     */
    public void resetCurrTime() {
        currTime.setText("00:00");
    }

    /**
     * Returns the player position, or 0 when there is no player, the user is dragging, or the
     * stream is live.
     */
    @Override
    protected int setProgress() {

        if (mediaPlayer == null || isDragging) {
            return 0;
        }

        if (isLive) {
            return 0;
        }

        int duration = (int) mediaPlayer.getDuration();
        int pos = (int) mediaPlayer.getCurrentPosition();

        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // Truncates instead of rounding: pos 2000, duration 3000, max 100 gives 66.67, so
                // 66.
                int progress = (int) (pos * 1.0 / duration * videoProgress.getMax());
                videoProgress.setProgress(progress);
            } else {
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            KLog.d("bufferPercentage:" + percent + " | max:" + videoProgress.getMax());
            // Buffer percent is scaled to the bar's range, e.g. 40 percent on max 1000 gives
            // secondary progress 400.
            videoProgress.setSecondaryProgress(percent * videoProgress.getMax() / 100);
        }
        if (currTime != null) {
            Log.e("TAG111", pos + "");
            currTime.setText(stringForTime(pos));
        }
        if (totalTime != null) {
            totalTime.setText(stringForTime(duration));
        }

        return pos;
    }

    /**
     * Does nothing before initView has found the cover view. Otherwise it requests an image
     * resized to the pixel width of the length_50dp dimension.
     */
    public void setIvStagePhoto(String url) {
        if (mIvStagePhoto == null) return;
        int mStagePhotoWidth = getContext().getResources().getDimensionPixelSize(R.dimen.length_50dp);
        ImageProcessHelper.loadLargeCover(mIvStagePhoto,
                ImageProcessHelper.getResizedWidthImgUrl(url, mStagePhotoWidth), false);
    }

    public void setMuteVisibility(int visibility) {
        mIvVolume.setVisibility(visibility);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setTitleVisibility(int vis) {
        title.setVisibility(vis);
    }

    public void setMoreVisibility(int vis) {
        mIvMore.setVisibility(vis);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Only sets the text; visibility is controlled separately through showTitle or
     * setTitleVisibility.
     */
    public void setTitle(String liveName) {
        title.setText(liveName);
    }

}
