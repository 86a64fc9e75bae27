/*
 * Owns one playback engine and tracks a play state and a window state; every change is pushed
 * through setPlayState and setPlayerState to the controller and the state listener. start() on an
 * idle view goes through startPlayOnFirst, which checks the network, loads any saved position,
 * creates an engine and calls startPrepare; the engine then reports back through onPrepared,
 * onInfo, onError and onCompletion. Played time is accumulated by markPlaying at each play and
 * pause edge. Positions are saved to ProgressUtil on pause, stop and release, and audio focus is
 * requested when playback starts and given up in release.
 */
package com.galnefen.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;

import com.galnefen.player.callback.CallbackUtil;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.engine.AbstractPlayer;
import com.galnefen.player.engine.KSYPlayer;
import com.galnefen.player.engine.KSYPlayerForTencentLive;
import com.galnefen.player.engine.KSYPlayerjinshan;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.listener.PlayStateChangeListener;
import com.galnefen.player.listener.PlayerEventListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.util.PlayerConstants;
import com.galnefen.player.util.ProgressUtil;
import com.galnefen.player.util.WindowUtil;

import java.util.Map;

/**
 * 播放器View的基类：持有播放引擎(AbstractPlayer)和控制器(PlayerController)，维护播放状态和窗口状态。
 * <p>
 * 播放状态：-3 移动网络提示，-1 出错，0 空闲，1 准备中，2 准备完成，3 播放中，4 暂停，
 * 5 播放完成，6 缓冲中，7 缓冲结束。窗口状态：10 普通，11 全屏。
 * <p>
 * 点播使用KSYPlayer，直播使用KSYPlayerForTencentLive，VR使用KSYPlayerjinshan。
 */
public abstract class BaseVideoView extends FrameLayout implements MediaPlayerControl, PlayerEventListener {

    public static final int STATE_NETWORK_TIP = -3;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /**
     * These match the android.media.MediaPlayer info and error codes; onInfo switches on the first
     * three, and onError forwards only the unknown-error code.
     */
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    private static final int MEDIA_ERROR_UNKNOWN = 1;

    protected AbstractPlayer mMediaPlayer;
    protected PlayerController mPlayerController;
    /**
     * Starts from the builder defaults and is replaced only by a non-null setPlayerConfig.
     */
    protected PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    protected FrameLayout playerContainer;

    /**
     * Also the key under which ProgressUtil stores and looks up the saved position.
     */
    protected String mCurrentUrl;
    protected Map<String, String> mHeaders;
    /**
     * 当前(或准备后要跳转到的)播放位置，毫秒
     */
    protected long mCurrentPosition;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;

    protected PlayStateChangeListener mStateChangeListener;
    protected VideoListener mVideoListener;

    /**
     * 全屏时根据重力感应在横屏和反向横屏间切换；配置了自动旋转时也负责进入/退出全屏
     */
    protected OrientationEventListener orientationEventListener;

    /**
     * The mute flag is stored on the view, so setupPlayer can reapply it to each newly created
     * engine.
     */
    private boolean mIsMute;
    /**
     * Here the lock only blocks onDeviceOrientationChanged.
     */
    private boolean mIsLocked;
    private boolean mActivePause;

    /**
     * mPlayedMs holds the total of closed playing intervals; mPlayingSince is the elapsedRealtime
     * at which the open interval began, or -1 when none is open.
     */
    private long mPlayedMs;
    private long mPlayingSince = -1;

    private AudioManager mAudioManager;
    /**
     * Prevents repeated focus requests on every resume; it is cleared on permanent loss and in
     * abandonAudioFocus.
     */
    private boolean mHasAudioFocus;
    private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only permanent loss clears the flag. After a transient loss it stays true, so resume
            // does not request focus again.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mHasAudioFocus = false;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // The pause is posted, so it runs on the view's UI thread instead of inside the
                // audio focus callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        focusLossOperate();
                    }
                });
            }
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Created for every view, but enabled only by startPlayOnFirst when auto-rotate is
        // configured, and disabled in release.
        orientationEventListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                onDeviceOrientationChanged(orientation);
            }
        };
    }

    /*------------------------------ 设置 ------------------------------*/

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        // Only stores the address; it takes effect at the next startPrepare.
        mCurrentUrl = url;
        mHeaders = headers;
    }

    public void setPlayerConfig(PlayerConfig config) {
        if (config != null) {
            mPlayerConfig = config;
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        mVideoListener = videoListener;
    }

    public void setPlayStateChangeListener(PlayStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    /*------------------------------ 播放流程 ------------------------------*/

    /**
     * 空闲时开始播放，暂停等可播放状态下继续播放
     */
    @Override
    public void start() {
        // STATE_IDLE is reached initially and after release or stop, so those cases start a new
        // playback; every other state goes through resume, which does nothing unless the engine is
        // in a playback state and not playing.
        if (mCurrentPlayState == STATE_IDLE) {
            startPlayOnFirst();
        } else {
            resume();
        }
    }

    /**
     * 从头开始一次播放：注册到VideoViewManager、检查网络、创建引擎并准备
     */
    protected void startPlayOnFirst() {
        if (mPlayerConfig.addToPlayerManager) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
        if (!isFloatStyle()) {
            // 主播放器开始播放时关闭悬浮播放
            CallbackUtil.pauseFloatView();
        }
        // Play-time counters restart for each playback, so getPlayTime reports only the current
        // session.
        mPlayedMs = 0;
        mPlayingSince = -1;
        // On a mobile network the view stops here in STATE_NETWORK_TIP, before any engine is
        // created; retry runs the check again.
        if (!checkPlayable()) {
            return;
        }
        if (mPlayerConfig.savingProgress) {
            // Replaces any earlier position with the saved one, or with 0 when the URL has no
            // record.
            mCurrentPosition = ProgressUtil.getSavedProgress(mCurrentUrl);
        }
        if (mPlayerConfig.mAutoRotate) {
            orientationEventListener.enable();
        }
        // This path always creates the non-live engine; setupPlayer releases any engine that
        // already exists.
        initPlayer(false);
        startPlayByPlayer();
    }

    /**
     * 用当前的播放器开始播放，子类可替换为其他播放方式
     */
    protected void startPlayByPlayer() {
        startPrepare(false);
    }

    /**
     * 创建播放引擎，已有引擎时先释放
     *
     * @param isLiving true：直播引擎；false：点播引擎
     */
    protected void initPlayer(boolean isLiving) {
        AbstractPlayer player = isLiving ? new KSYPlayerForTencentLive(getContext()) : new KSYPlayer(getContext());
        setupPlayer(player);
    }

    /**
     * 创建VR播放引擎，已有引擎时先释放
     */
    protected void initPlayerForVR() {
        setupPlayer(new KSYPlayerjinshan(getContext()));
    }

    private void setupPlayer(AbstractPlayer player) {
        // Order matters: the old engine is released before being replaced, and the listener is set
        // before initPlayer, as AbstractPlayer requires.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = player;
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.initPlayer();
        mMediaPlayer.setLooping(mPlayerConfig.isLooping);
        if (mIsMute) {
            mMediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * 设置地址并异步准备
     *
     * @param reset 是否先重置播放器（重试、切换地址时）
     * @return 地址为空时返回false
     */
    protected boolean startPrepare(boolean reset) {
        // Returns without touching state or the engine when there is no URL.
        if (TextUtils.isEmpty(mCurrentUrl)) {
            return false;
        }
        if (mMediaPlayer == null) {
            initPlayer(false);
        }
        if (reset) {
            mMediaPlayer.reset();
        }
        // Closes any open playing interval, e.g. when retrying from a playing state, so the
        // prepare time is not counted as played.
        markPlaying(false);
        setPlayState(STATE_PREPARING);
        setPlayerState(isFullScreen() ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
        // The start position is handed to the engine in seconds (90500 ms becomes 90.5);
        // onPrepared also seeks to mCurrentPosition in milliseconds.
        if (mCurrentPosition > 0) {
            mMediaPlayer.setStartTimeForTencentLive(mCurrentPosition / 1000f);
        }
        mMediaPlayer.setDataSource(mCurrentUrl, mHeaders);
        mMediaPlayer.prepareAsync();
        requestAudioFocus();
        setKeepScreenOn(true);
        return true;
    }

    /**
     * 是否允许播放：本地地址、已允许流量播放、非移动网络或宿主允许非WIFI播放时允许；
     * 否则进入移动网络提示状态(-3)，由控制器提示后重试
     */
    protected boolean checkPlayable() {
        // Local addresses never use the network, and the global flag lets users who already
        // accepted mobile data skip the prompt.
        if (isLocalSource(mCurrentUrl) || PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK) {
            return true;
        }
        // No active connection counts as not mobile, so playback is allowed and left to fail
        // later.
        if (!isMobileNetwork() || CallbackUtil.isAllowedNoWifiPlay(getContext())) {
            return true;
        }
        setPlayState(STATE_NETWORK_TIP);
        return false;
    }

    @Override
    public void retry() {
        // Re-checks the network first, so a retry from the network prompt only prepares once
        // playback is allowed; reset clears the engine before the address is set again.
        if (!checkPlayable()) {
            return;
        }
        startPrepare(true);
    }

    @Override
    public void pause(boolean showByUser) {
        // Requires an engine that is actually playing, so a second pause does not save progress
        // again or fire onVideoPaused twice.
        if (isInPlaybackState() && mediaIsPlaying()) {
            pausePlay();
            markPlaying(false);
            saveProgress();
            setPlayState(STATE_PAUSED);
            mActivePause = showByUser;
            setKeepScreenOn(false);
            if (mVideoListener != null) {
                mVideoListener.onVideoPaused();
            }
        }
    }

    @Override
    public void resume() {
        if (isInPlaybackState() && !mediaIsPlaying()) {
            resumPlay();
            markPlaying(true);
            setPlayState(STATE_PLAYING);
            requestAudioFocus();
            setKeepScreenOn(true);
            if (mVideoListener != null) {
                mVideoListener.onVideoStarted();
            }
        }
    }

    protected void pausePlay() {
        mMediaPlayer.pause();
    }

    protected void resumPlay() {
        mMediaPlayer.resumeForTencentLive();
    }

    /**
     * 释放播放器，回到空闲状态；之后start()重新开始播放
     */
    @Override
    public void release() {
        // Progress is saved before releasePlay, because saveProgress needs a live engine in a
        // playback state to read the position.
        if (mMediaPlayer != null || mCurrentPlayState != STATE_IDLE) {
            saveProgress();
            if (mVideoListener != null) {
                mVideoListener.onStopped();
            }
            releasePlay();
        }
        // These resets run even when there was nothing to release, so the view always ends idle
        // with counters, focus and orientation listening off.
        markPlaying(false);
        mPlayedMs = 0;
        mCurrentPosition = 0;
        mActivePause = false;
        abandonAudioFocus();
        setKeepScreenOn(false);
        orientationEventListener.disable();
        setPlayState(STATE_IDLE);
    }

    /**
     * 停止播放但保留播放器，之后retry()重新播放同一地址
     */
    public void stop() {
        // Keeps the engine. Because the state becomes idle, a later start() goes through
        // startPlayOnFirst, which releases this engine and creates a new one.
        if (mMediaPlayer == null) {
            return;
        }
        saveProgress();
        markPlaying(false);
        mMediaPlayer.stop();
        setKeepScreenOn(false);
        setPlayState(STATE_IDLE);
    }

    protected void releasePlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 是否处于可以暂停、跳转、获取进度的状态
     */
    public boolean isInPlaybackState() {
        // States that pass are prepared, playing, paused, buffering and buffered.
        return mMediaPlayer != null
                && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_NETWORK_TIP
                && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED;
    }

    protected boolean mediaIsPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(pos);
        }
    }

    /*------------------------------ 引擎回调 ------------------------------*/

    @Override
    public void onPrepared() {
        // The state is set first because seekTo only acts in a playback state, and STATE_PREPARED
        // qualifies.
        setPlayState(STATE_PREPARED);
        if (mVideoListener != null) {
            mVideoListener.onPrepared();
        }
        if (mCurrentPosition > 0) {
            seekTo(mCurrentPosition);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case MEDIA_INFO_BUFFERING_START:
                setPlayState(STATE_BUFFERING);
                break;
            case MEDIA_INFO_BUFFERING_END:
                setPlayState(STATE_BUFFERED);
                break;
            case MEDIA_INFO_VIDEO_RENDERING_START:
                // Computed before the state changes, so onVideoStarted fires only when the
                // previous state was not already playing, for example after buffering.
                boolean started = mCurrentPlayState != STATE_PLAYING;
                markPlaying(true);
                setPlayState(STATE_PLAYING);
                if (started && mVideoListener != null) {
                    mVideoListener.onVideoStarted();
                }
                break;
            default:
                break;
        }
        // Every info code, handled or not, is also passed on to the VideoListener.
        if (mVideoListener != null) {
            mVideoListener.onInfo(what, extra);
        }
    }

    @Override
    public void onError() {
        markPlaying(false);
        setKeepScreenOn(false);
        setPlayState(STATE_ERROR);
        if (mVideoListener != null) {
            mVideoListener.onError(MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onCompletion() {
        markPlaying(false);
        // Both the in-memory position and the saved record are cleared, so the next playback of
        // this URL starts at 0.
        mCurrentPosition = 0;
        if (mPlayerConfig.savingProgress) {
            ProgressUtil.saveProgress(mCurrentUrl, 0);
        }
        setKeepScreenOn(false);
        setPlayState(STATE_PLAYBACK_COMPLETED);
        if (mVideoListener != null) {
            mVideoListener.onComplete();
        }
    }

    /*------------------------------ 状态 ------------------------------*/

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        // The state listener is notified before the controller, and both receive every change,
        // including repeats of the same state.
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(playState);
        }
        if (mPlayerController != null) {
            mPlayerController.setPlayState(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mPlayerController != null) {
            mPlayerController.setPlayerState(playerState);
        }
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    /**
     * 把当前状态重新通知控制器
     */
    @Override
    public void refresh() {
        if (mPlayerController != null) {
            mPlayerController.setPlayState(getCurrentPlayState());
            mPlayerController.setPlayerState(mCurrentPlayerState);
        }
    }

    /**
     * 是否为用户主动暂停(pause(true))，页面恢复时据此决定是否继续播放
     */
    public boolean isActivePause() {
        return mActivePause;
    }

    public void setActivePause(boolean activePause) {
        mActivePause = activePause;
    }

    /**
     * 是否为悬浮窗播放器；非悬浮播放器开始播放时会暂停悬浮播放
     */
    protected boolean isFloatStyle() {
        return false;
    }

    /*------------------------------ 进度、时长 ------------------------------*/

    @Override
    public long getCurrentPosition() {
        // Also caches the position in mCurrentPosition. Outside a playback state it returns 0 but
        // leaves the cached value unchanged.
        if (isInPlaybackState()) {
            mCurrentPosition = getPlayCurrentPositin();
            return mCurrentPosition;
        }
        return 0;
    }

    protected long getPlayCurrentPositin() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (isInPlaybackState()) {
            return getPlayDuration();
        }
        return 0;
    }

    protected long getPlayDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public String getPlayUrl() {
        return mCurrentUrl;
    }

    /**
     * 本次播放累计的播放时长，秒
     */
    @Override
    public long getPlayTime() {
        // Adds the open interval if one exists. For example, 5000 ms closed plus 2500 ms open
        // gives 7500 / 1000 = 7 seconds, with the fraction dropped.
        long played = mPlayedMs;
        if (mPlayingSince >= 0) {
            played += SystemClock.elapsedRealtime() - mPlayingSince;
        }
        return played / 1000;
    }

    /**
     * 当前播放位置，秒
     */
    public long getPlayTimeNew() {
        return getCurrentPosition() / 1000;
    }

    private void markPlaying(boolean playing) {
        // Idempotent in both directions: starting an interval that is already open, or closing one
        // that is not open, changes nothing.
        if (playing) {
            if (mPlayingSince < 0) {
                mPlayingSince = SystemClock.elapsedRealtime();
            }
        } else if (mPlayingSince >= 0) {
            mPlayedMs += SystemClock.elapsedRealtime() - mPlayingSince;
            mPlayingSince = -1;
        }
    }

    private void saveProgress() {
        if (mPlayerConfig.savingProgress && isInPlaybackState()) {
            long duration = getDuration();
            // A duration of 0 or less (live streams, per AbstractPlayer) is never saved; the read
            // also refreshes mCurrentPosition.
            if (duration > 0) {
                ProgressUtil.saveProgress(mCurrentUrl, getCurrentPosition());
            }
        }
    }

    /*------------------------------ 其他控制 ------------------------------*/

    @Override
    public void setSpeed(float speed) {
        if (isInPlaybackState()) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public long getTcpSpeed() {
        return mMediaPlayer != null ? mMediaPlayer.getTcpSpeed() : 0;
    }

    @Override
    public void setLock(boolean isLock) {
        mIsLocked = isLock;
    }

    @Override
    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mMediaPlayer != null) {
            // Volume 0/1 is applied to both channels; without an engine the flag alone is kept for
            // setupPlayer.
            float volume = isMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isMute() {
        return mIsMute;
    }

    @Override
    public void manualExitFullScreen() {
        if (!isFullScreen()) {
            return;
        }
        Activity activity = WindowUtil.scanForActivity(getContext());
        if (activity != null) {
            // Portrait is requested before leaving fullscreen, so the activity does not stay in
            // landscape.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        stopFullScreen();
    }

    /**
     * 返回键交给控制器处理
     *
     * @return true：已处理
     */
    public boolean onBackPressed() {
        return mPlayerController != null && mPlayerController.onBackPressed();
    }

    /*------------------------------ 音频焦点 ------------------------------*/

    /**
     * 播放时是否自动请求音频焦点
     */
    protected boolean autoRequestAudioFocus() {
        return true;
    }

    /**
     * 失去音频焦点时的处理：暂停播放
     */
    protected void focusLossOperate() {
        pause(false);
    }

    private void requestAudioFocus() {
        if (mHasAudioFocus || mAudioManager == null || !autoRequestAudioFocus()) {
            return;
        }
        // The flag becomes true only when the request is granted, so a denied request is tried
        // again at the next play or resume.
        mHasAudioFocus = mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        if (mHasAudioFocus && mAudioManager != null) {
            // The flag is cleared even when nothing was abandoned, so the next playback requests
            // focus again.
            mAudioManager.abandonAudioFocus(mFocusListener);
        }
        mHasAudioFocus = false;
    }

    /*------------------------------ 网络、方向 ------------------------------*/

    private static boolean isLocalSource(String url) {
        // Absolute paths and file, content and android.resource schemes count as local and skip
        // the mobile network check.
        return url != null && (url.startsWith("/") || url.startsWith("file:")
                || url.startsWith("content:") || url.startsWith("android.resource:"));
    }

    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 竖直握持时(配置自动旋转)退出全屏；横握时在横屏和反向横屏间切换(配置自动旋转时先进入全屏)。锁定时不处理。
     */
    private void onDeviceOrientationChanged(int angle) {
        // The activity is found from the controller's context, and sensor updates are ignored
        // while locked.
        if (angle == OrientationEventListener.ORIENTATION_UNKNOWN || mIsLocked || mPlayerController == null) {
            return;
        }
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) {
            return;
        }
        int orientation;
        // Only angles near 0 (340 to 20) act as upright and can leave fullscreen. 250 to 290 means
        // landscape (e.g. 270), 70 to 110 means reverse landscape (e.g. 90), and angles in between
        // such as 45 are ignored, so the screen does not flip near the borders.
        if (angle >= 340 || angle <= 20) {
            if (isFullScreen() && mPlayerConfig.mAutoRotate) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                stopFullScreen();
            }
            return;
        } else if (angle >= 250 && angle <= 290) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (angle >= 70 && angle <= 110) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return;
        }
        if (!isFullScreen()) {
            // Without auto-rotate, a sideways hold never enters fullscreen; it only switches
            // between the two landscape sides once fullscreen.
            if (!mPlayerConfig.mAutoRotate) {
                return;
            }
            activity.setRequestedOrientation(orientation);
            startFullScreen();
        } else if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
