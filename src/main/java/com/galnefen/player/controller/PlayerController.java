/*
 * Abstract FrameLayout base for player control overlays. The constructor inflates the subclass
 * layout into itself, sets up a reusable time formatter, then calls initView, so getLayoutId and
 * initView run during super construction before subclass field initializers. The host hands over a
 * MediaPlayerControl through setMediaPlayer and pushes state codes through setPlayState, which
 * records the state and swaps the status views; the two pause/resume toggles then branch on that
 * recorded state. A self-rescheduling runnable, posted on attach and whenever the window becomes
 * visible and removed on detach, calls setProgress roughly each second while the player is
 * playing.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.view.BaseVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 视频播放控制的基类，不同的控制样式继承此类，并实现相应的方法。
 */
public abstract class PlayerController extends FrameLayout {

    protected Context mContext;

    /**
     * Inflating with this as root attaches the layout here, so the returned view is this
     * controller itself, not the layout's own root.
     */
    protected View controllerView;

    protected MediaPlayerControl mediaPlayer;

    protected boolean isLiving;

    protected boolean isCache;

    /*是否已知播放地址为空*/
    protected boolean isKnowEmptyUrl = false;

    public boolean isKnowEmptyUrl() {
        return isKnowEmptyUrl;
    }

    public void setKnowEmptyUrl(boolean knowEmptyUrl) {
        isKnowEmptyUrl = knowEmptyUrl;
    }

    /**
     * Holds the int default 0 until setPlayState is first called; both toggles compare it against
     * BaseVideoView state constants.
     */
    private int currentPlayState;
    /**
     * 格式化播放时间格式
     */
    private Formatter mFormatter;
    /**
     * Backing buffer for mFormatter, which appends into it, so stringForTime must clear it before
     * each format.
     */
    private StringBuilder mFormatBuilder;

    public PlayerController(Context context) {
        this(context, null);
    }

    public PlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        //绑定布局，并拿到根View
        controllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        //初始化格式化工具
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // A clickable overlay consumes touches instead of letting them fall through to views
        // underneath.
        setClickable(true);
        setFocusable(true);
        //初始化布局中相应的View
        initView();
    }

    /**
     * 绑定layout布局的ID。
     *
     * @return 子类布局的ID
     */
    protected abstract int getLayoutId();

    /**
     * 视图初始化在此进行。
     */
    protected abstract void initView();

    /**
     * 视频状态改变回调，业务需要显示或者隐藏状态View的时候
     * 需在这个方法中实现具体的逻辑
     */
    public abstract void hideStatusView();

    /**
     * 播放发生错误时的回调。
     */
    public abstract void showStatusErrorView();

    /**
     * 需要显示网络状态提示时的回调。
     */
    public abstract void showStatusNetView();

    /**
     * 用来更新播放进度
     *
     * @return 返回当前进度
     */
    protected int setProgress() {
        // The returned position sets the next tick delay in mShowProgress; the default 0 gives a
        // full 1000 ms delay.
        return 0;
    }

    /**
     * 通知控制层当前的播放状态，子类可按需覆写。
     *
     * @param state 播放状态
     */
    public void setPlayerState(int state) {
    }

    /**
     * 控制层是否要拦截返回事件，默认不拦截。
     *
     * @return true：拦截；false：不拦截。
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 是否忽略网络检查，默认不忽略
     */
    public boolean ignoreCheckNetwork() {
        return false;
    }

    /**
     * 设置是否为直播。
     */
    protected void setIsLiving(boolean living) {
        isLiving = living;
    }

    /**
     * 暂停/继续视频播放，不区分直播/点播
     */
    protected void doPauseResumeNewForBehavior() {
        //状态为6时不处理
        if (currentPlayState == BaseVideoView.STATE_BUFFERING) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        // Playing means pause; otherwise paused, buffered or idle resume with start, and any other
        // state, such as an error, goes through retry.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause(true);
        } else {
            //状态为4、7或0时直接开始播放，其他状态重试
            if (currentPlayState != BaseVideoView.STATE_PAUSED
                    && currentPlayState != BaseVideoView.STATE_BUFFERED
                    && currentPlayState != BaseVideoView.STATE_IDLE) {
                mediaPlayer.retry();
            } else {
                mediaPlayer.start();
            }
        }
    }

    /**
     * 暂停/继续视频播放，直播和点播分开处理。
     */
    protected void doPauseResume() {
        //状态为6时不处理
        if (currentPlayState == BaseVideoView.STATE_BUFFERING) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        // Live streams ignore isPlaying: only a recorded paused state resumes, and every other
        // state pauses.
        if (isLiving) {//如果是直播视频
            if (currentPlayState == BaseVideoView.STATE_PAUSED) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause(true);
            }
        } else {//点播视频
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause(true);
            } else {
                //状态为4、7或0时直接开始播放，其他状态重试
                if (currentPlayState != BaseVideoView.STATE_PAUSED
                        && currentPlayState != BaseVideoView.STATE_BUFFERED
                        && currentPlayState != BaseVideoView.STATE_IDLE) {
                    mediaPlayer.retry();
                } else {
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * 设置播放的状态，并根据状态显示相应的状态View。
     *
     * @param playState 视频播放器的状态值
     */
    public void setPlayState(int playState) {
        currentPlayState = playState;
        // Clearing first ensures an error or network view from an earlier state disappears once
        // the state moves on.
        hideStatusView();
        switch (playState) {
            case BaseVideoView.STATE_ERROR:
                //播放错误
                showStatusErrorView();
                break;
            case BaseVideoView.STATE_NETWORK_TIP:
                //显示网络提示
                showStatusNetView();
                break;
        }
    }

    public int getPlayState() {
        return currentPlayState;
    }

    /**
     * 是否显示画面帧，默认显示。
     *
     * @return true：显示；false：不显示
     */
    public boolean showDisplayFrame() {
        return true;
    }

    /**
     * 是否需要显示画面帧
     *
     * @return true：显示；false：不要显示。
     */
    public abstract boolean needDisplayFrame();

    /**
     * 每次手动seek完成后，视频即开始播放。
     */
    public void afterManualSeek() {
        if (mediaPlayer != null) {
            // Start is only issued when not already playing, so repeated seeks do not restart an
            // active player.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    public void show() {

    }

    public void hide() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d();
        // Posting defers the first tick to the UI thread's queue after attachment finishes.
        post(mShowProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KLog.d();
        // Dropping the pending tick ends the update loop for a detached view.
        removeCallbacks(mShowProgress);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            //可见时恢复进度更新
            post(mShowProgress);
        }
    }

    /**
     * 每一秒更新一次播放进度。
     */
    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            //播放器为空或未在播放时不再更新
            if (mediaPlayer == null) {
                return;
            }
            // Returning without reposting ends the loop; it restarts only on attach or when the
            // window becomes visible again.
            if (!mediaPlayer.isPlaying()) {
                return;
            }
            int pos = setProgress();
            //延时到下一个整秒
            int delayMs = 1000 - pos % 1000;
            KLog.d("mShowProgress pos : " + pos + " : " + delayMs);
            postDelayed(mShowProgress, delayMs);
        }
    };

    /**
     * Setting the player does not post a tick itself; updates begin at the next attach or
     * visibility change.
     */
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        //持有播放器控制接口
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * 获取系统当前时间
     */
    protected String getCurrentSystemTime() {
        // A new formatter per call yields 24-hour hours and minutes in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    /**
     * 将毫秒转化为 00:00 格式，超过一小时时为 0:00:00 格式
     *
     * @param timeMs 时间毫秒
     * @return 格式化后的时间
     */
    protected String stringForTime(int timeMs) {
        // Integer division drops sub-second remainders: 3725000 ms gives 1 hour, 2 minutes, 5
        // seconds, "1:02:05"; 65000 ms gives "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 设置是否启用缓存。
     *
     * @param enable 是否要开启cache功能。
     */
    public void enableCache(boolean enable) {
        // The flag is only stored and reported here; subclasses or callers decide what it affects.
        isCache = enable;
    }

    public boolean isCache() {
        return isCache;
    }

    public int getPlayTime() {
        if (mediaPlayer != null) {
            // The player's value is narrowed to int; 0 is reported when no player is set.
            return (int) mediaPlayer.getPlayTime();
        }
        return 0;
    }

    public String getPlayUrl() {
        if (mediaPlayer != null) {
            return mediaPlayer.getPlayUrl();
        }
        // An empty string stands for a missing player rather than null.
        return "";
    }
}
