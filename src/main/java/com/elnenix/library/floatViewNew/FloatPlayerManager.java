/*
 * Routes playback commands for a floating player to one of two engines: a single GalnefenVideoView
 * shared by audio and video, or a SpeakHelper used for articles. mCurrentPlayer picks the engine
 * that every query and control call goes to. It is set by playAudio, playVideo, playArticle or
 * setCurrentPlayerType. Each play call first switches that type, then starts the engine, then
 * hands a CollectPlayBean to CollectBehaviorManager. One shared instance comes from getInstance,
 * and its engines stay until release, clear or setMediaPlayer replace them.
 */
package com.elnenix.library.floatViewNew;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.PlayStateChangeListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.helper.SpeakHelper;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

/**悬浮窗口管理
 */

public class FloatPlayerManager {

    /**
     * Created lazily by getInstance and never reset by this class.
     */
    private static FloatPlayerManager mInstance;
    /**
     * Values for mCurrentPlayer. Audio and video share every switch branch, so the two differ only
     * in which collectPlayUrl overload records the play.
     */
    public static final int AUDIO_MEDIA_PLAYER = 1;
    public static final int VIDEO_MEDIA_PLAYER = 2;
    public static final int SPEAK_PLAYER = 3;

    /**
     * Shared view for both audio and video. It is created by the first playMedia with the
     * application context, or supplied by setMediaPlayer.
     */
    private GalnefenVideoView mMediaPlayer;
    /**
     * Obtained from SpeakHelper.getInstance on the first playArticle and kept until release or
     * clear drop it.
     */
    private SpeakHelper mSpeakHelper;

    /**
     * -1 matches no case in the switches, so until a type is set every control call does nothing
     * and queries return false or 0.
     */
    private int mCurrentPlayer = -1;

    private FloatPlayerManager() {

    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building one.
     */
    public static FloatPlayerManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatPlayerManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatPlayerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * mediaPlayer must be non-null because its listeners are set at once. Any previous view is
     * simply replaced by this one.
     */
    public void setMediaPlayer(GalnefenVideoView mediaPlayer, VideoListener videoListener, PlayStateChangeListener playStateChangeListener) {
        this.mMediaPlayer = mediaPlayer;
        mMediaPlayer.setVideoListener(videoListener);
        mMediaPlayer.setPlayStateChangeListener(playStateChangeListener);
    }

    /**
     * Does nothing until a media view exists, and leaves the play-state listener as it was.
     */
    public void setVideoListener(VideoListener videoListener) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setVideoListener(videoListener);
    }

    /**
     * 设置当前需要悬浮的播放器类型
     *
     * @param playerType
     */
    public void setCurrentPlayerType(int playerType) {
        mCurrentPlayer = playerType;
    }

    /**
     * Detaches the view from its current parent before handing it out, because an Android view can
     * have only one parent and adding it to a new container would otherwise throw.
     */
    public GalnefenVideoView getMeidaPlayer() {
        removePlayerFormParent();

        return mMediaPlayer;
    }

    private void removePlayerFormParent() {

        if (mMediaPlayer != null) {

            ViewParent vp = mMediaPlayer.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(mMediaPlayer);
            }
        }
    }

    public boolean isPlaying() {

        boolean isPlaying = false;

        switch (mCurrentPlayer) {
            case AUDIO_MEDIA_PLAYER:
            case VIDEO_MEDIA_PLAYER:

                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    isPlaying = true;
                }
                break;
            case SPEAK_PLAYER:

                // Speaking counts as playing only when the helper exists, has a current article
                // and reports speaking status.
                if (mSpeakHelper != null) {
                    if (mSpeakHelper.getCurSpeakingArticle() != null) {
                        if (mSpeakHelper.isSpeakingStatus()) {
                            isPlaying = true;
                        }
                    }
                }
                break;
            default:
                break;
        }

        return isPlaying;
    }

    public int getDuration() {

        switch (mCurrentPlayer) {
            case AUDIO_MEDIA_PLAYER:
            case VIDEO_MEDIA_PLAYER:
                if (mMediaPlayer != null) {
                    // The engine's value is narrowed with an int cast; with no engine or no known
                    // type the method falls through to 0.
                    return (int) mMediaPlayer.getDuration();
                }
                break;
            case SPEAK_PLAYER:
                if (mSpeakHelper != null) {
                    return (int) mSpeakHelper.getDuration();
                }
                break;
            default:
                break;
        }

        return 0;
    }

    public int getCurrentPosition() {

        switch (mCurrentPlayer) {
            case AUDIO_MEDIA_PLAYER:
            case VIDEO_MEDIA_PLAYER:
                if (mMediaPlayer != null) {
                    return (int) mMediaPlayer.getCurrentPosition();
                }
                break;
            case SPEAK_PLAYER:
                if (mSpeakHelper != null) {
                    return (int) mSpeakHelper.getCurrentPosition();
                }
                break;
            default:
                break;
        }

        return 0;
    }

    public void start() {

        switch (mCurrentPlayer) {
            case AUDIO_MEDIA_PLAYER:
            case VIDEO_MEDIA_PLAYER:
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
                break;
            case SPEAK_PLAYER:
                if (mSpeakHelper != null) {
                    // Articles have no separate start call, so start falls back to the helper's
                    // retry.
                    mSpeakHelper.retry();
                }
                break;
            default:
                break;
        }
    }

    public void retry() {

        switch (mCurrentPlayer) {
            case AUDIO_MEDIA_PLAYER:
            case VIDEO_MEDIA_PLAYER:
                if (mMediaPlayer != null) {
                    mMediaPlayer.retry();
                }
                break;
            case SPEAK_PLAYER:
                if (mSpeakHelper != null) {
                    mSpeakHelper.retry();
                }
                break;
            default:
                break;
        }

    }

    /**
     * reset is passed to the media view only; the speak helper pauses the same way whatever its
     * value.
     */
    public void pause(boolean reset) {

        switch (mCurrentPlayer) {
            case AUDIO_MEDIA_PLAYER:
            case VIDEO_MEDIA_PLAYER:
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause(reset);
                }
                break;
            case SPEAK_PLAYER:
                if (mSpeakHelper != null) {
                    mSpeakHelper.pauseSpeaking();
                }
                break;
            default:
                break;
        }
    }

    public void resume() {

        switch (mCurrentPlayer) {
            case AUDIO_MEDIA_PLAYER:
            case VIDEO_MEDIA_PLAYER:
                if (mMediaPlayer != null) {
                    mMediaPlayer.resume();
                }
                break;
            case SPEAK_PLAYER:
                if (mSpeakHelper != null) {
                    mSpeakHelper.resumeSpeaking();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggle: when playing it calls pause(true); when paused, buffered or idle it calls start; in
     * any other state it calls retry.
     */
    public void doPauseResume() {
        // 状态 6 时不处理
        if (getCurrentPlayState() == BaseVideoView.STATE_BUFFERING) {
            return;
        }

        // Only reached when not buffering. With neither engine created there is nothing to toggle.
        if (mMediaPlayer == null && mSpeakHelper == null) {
            return;
        }

        if (isPlaying()) {
            pause(true);
        } else if (getCurrentPlayState() == BaseVideoView.STATE_PAUSED
                || getCurrentPlayState() == BaseVideoView.STATE_BUFFERED
                || getCurrentPlayState() == BaseVideoView.STATE_IDLE) {

            start();
        } else {
            retry();
        }
    }

    /**
     * For articles the helper's status is returned unchanged and doPauseResume compares it with
     * BaseVideoView state constants. With no engine or no known type the result is 0.
     */
    public int getCurrentPlayState() {
        int playState = 0;

        switch (mCurrentPlayer) {
            case AUDIO_MEDIA_PLAYER:
            case VIDEO_MEDIA_PLAYER:
                if (mMediaPlayer != null) {
                    playState = mMediaPlayer.getCurrentPlayState();
                }
                break;
            case SPEAK_PLAYER:
                if (mSpeakHelper != null) {
                    playState = mSpeakHelper.getStatus();
                }
                break;
            default:
                break;
        }

        return playState;
    }

    /**
     * articleBean must be non-null, since getId is called before collectPlayUrl's null check is
     * reached.
     */
    public void playArticle(ArticleBean articleBean, VideoListener videoListener, PlayStateChangeListener playStateChangeListener) {
        mCurrentPlayer = SPEAK_PLAYER;

        if (mSpeakHelper == null) {
            mSpeakHelper = SpeakHelper.getInstance(AppApplication.getApp());
        }
        mSpeakHelper.startArticleSpeaking(articleBean.getId(), articleBean, videoListener, playStateChangeListener);

        collectPlayUrl(articleBean);
    }

    /**
     * Audio and video share one GalnefenVideoView. Each call replaces its listeners and URL.
     */
    public void playAudio(AudioBean audioBean, VideoListener videoListener, PlayStateChangeListener playStateChangeListener) {
        // Switched first so later control and query calls route to the media view. audioBean must
        // be non-null because getPlayUrl runs before collectPlayUrl's null check.
        mCurrentPlayer = AUDIO_MEDIA_PLAYER;

        playMedia(videoListener, playStateChangeListener, audioBean.getPlayUrl());

        collectPlayUrl(audioBean);

    }

    public void playVideo(VideoBean videoBean, VideoListener videoListener, PlayStateChangeListener playStateChangeListener) {
        // Same order as playAudio; videoBean must be non-null for the same reason.
        mCurrentPlayer = VIDEO_MEDIA_PLAYER;

        playMedia(videoListener, playStateChangeListener, videoBean.getPlayUrl());

        collectPlayUrl(videoBean);
    }

    /**
     * Stops both engines but keeps the references, so a later play call reuses the same view and
     * helper.
     */
    public void releasePlayer() {

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

        if (mSpeakHelper != null) {
            mSpeakHelper.stopSpeaking();
        }
    }

    /**
     * Stops both engines and drops them. The next playAudio or playVideo builds a new view, and
     * the next playArticle fetches the helper again.
     */
    public void release() {
        if (mSpeakHelper != null) {
            mSpeakHelper.stopSpeaking();
            mSpeakHelper = null;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Stops speaking and drops both references. Unlike release, it does not call release on the
     * media view before dropping its reference.
     */
    public void clear() {
        if (mSpeakHelper != null) {
            mSpeakHelper.stopSpeaking();
            mSpeakHelper = null;

        }

        if (mMediaPlayer != null) {
            mMediaPlayer = null;
        }
    }

    /**
     * Listeners are replaced on every call, so callbacks from the shared view reach only the most
     * recent caller.
     */
    private void initMediaPlayer(VideoListener videoListener, PlayStateChangeListener playStateChangeListener) {

        if (mMediaPlayer == null) {

            mMediaPlayer = new GalnefenVideoView(AppApplication.getApp());
        }

        mMediaPlayer.setVideoListener(videoListener);
        mMediaPlayer.setPlayStateChangeListener(playStateChangeListener);
    }

    /**
     * The URL is set before start so that the view starts the new source, not the previous one.
     */
    private void playMedia(VideoListener videoListener, PlayStateChangeListener playStateChangeListener, String playUrl) {

        initMediaPlayer(videoListener, playStateChangeListener);
        mMediaPlayer.setUrl(playUrl);

        mMediaPlayer.start();
    }

    /**
     * Video and audio plays are recorded only when a play URL is present. The ids, name, URL and
     * category and tag ids are copied into the CollectPlayBean, with an empty last constructor
     * argument.
     */
    private void collectPlayUrl(VideoBean categroyBean) {
        if (categroyBean == null || TextUtils.isEmpty(categroyBean.getPlayUrl())) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        CollectPlayBean collectPlayBean = new CollectPlayBean(categroyBean.getChannelId(), categroyBean.getId(), categroyBean.getName(), categroyBean.getPlayUrl(), "");
        collectPlayBean.setContenttype(categroyBean.getParentCategoryId());
        collectPlayBean.setType(categroyBean.getCategoryId());
        collectPlayBean.setExtendtag(categroyBean.getParentTagId());
        collectPlayBean.setTagid(categroyBean.getTagId());
        CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
    }

    private void collectPlayUrl(AudioBean categroyBean) {
        if (categroyBean == null || TextUtils.isEmpty(categroyBean.getPlayUrl())) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        CollectPlayBean collectPlayBean = new CollectPlayBean(categroyBean.getChannelId(), categroyBean.getId(), categroyBean.getName(), categroyBean.getPlayUrl(), "");
        collectPlayBean.setContenttype(categroyBean.getParentCategoryId());
        collectPlayBean.setType(categroyBean.getCategoryId());
        collectPlayBean.setExtendtag(categroyBean.getParentTagId());
        collectPlayBean.setTagid(categroyBean.getTagId());
        CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
    }

    /**
     * Articles are checked by id instead of URL. They report the title and model URL, get fixed
     * content type and type strings, and set no tag fields.
     */
    private void collectPlayUrl(ArticleBean categroyBean) {
        if (categroyBean == null || TextUtils.isEmpty(categroyBean.getId())) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        CollectPlayBean collectPlayBean = new CollectPlayBean(categroyBean.getChannelId(), categroyBean.getId(), categroyBean.getTitle(), categroyBean.getModelurl(), "");
        collectPlayBean.setContenttype("information");
        collectPlayBean.setType("article_1");
        CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
    }
}
