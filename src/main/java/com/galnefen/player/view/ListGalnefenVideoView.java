/*
 * Plays a list of VideoModel entries in sequence, setting the URL and controller for each entry,
 * and starts the countdown when that controller is an AdController. Completion tries to advance to
 * the next entry. At the end of the list it restores the first non-ad entry's URL and controller
 * before running the base completion handling. While mIsMini is true, a mini controller replaces
 * the per-entry controllers, and resumeVideos hands the current states back to the entry's
 * controller.
 */
package com.galnefen.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.listener.ListMediaPlayerControl;

import java.util.List;

public class ListGalnefenVideoView extends GalnefenVideoView implements
        ListMediaPlayerControl {

    public final static String TAG = "ListGalnefenVideoView";
    protected List<VideoModel> mVideoModels;
    /**
     * Index into mVideoModels; skipToNext steps it back when it would run past the end.
     */
    protected int mCurrentVideoPosition = 0;

    private PlayerController mMiniController;
    /**
     * Reported as the float style; setMiniController sets it and resumeVideos clears it.
     */
    private boolean mIsMini = false;

    public void setmIsMini(boolean mIsMini) {
        this.mIsMini = mIsMini;
    }

    @Override
    protected boolean isFloatStyle() {
        return mIsMini;
    }

    public ListGalnefenVideoView(Context context) {
        super(context);
    }

    public ListGalnefenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListGalnefenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onCompletion() {
        KLog.d(TAG, "播放完成");
        onAimedCompletion();
    }

    @Override
    public void onAimedCompletion() {
        // Falls back to base completion only when no next entry could be played.
        if (!skipToNext()) {
            resetControl();
            super.onCompletion();
        }
    }

    /**
     * 播放下一个视频
     */
    public boolean skipToNext() {
        KLog.d(TAG, "跳过视频,播放下一条视频");
        mCurrentVideoPosition++;
        if (mVideoModels != null && mVideoModels.size() > 1) {
            if (mCurrentVideoPosition >= mVideoModels.size()) {
                mCurrentVideoPosition--;
                mMediaPlayer.stop();
                return false;
            } else {
                playNext();
                addDisplay();
                if (!startPrepare(true)) {
                    release();
                }
                return true;
            }
        } else {
            mCurrentVideoPosition--;
            return false;
        }
    }

    private void resetControl() {
        // Restores the first entry whose controller is not an AdController; if every entry is an
        // ad, nothing changes.
        if (mVideoModels == null || mVideoModels.size() == 0) return;
        VideoModel videoModel = null;
        for (VideoModel model : mVideoModels) {
            if (!(model.controller instanceof AdController)) {
                videoModel = model;
                break;
            }
        }
        if (videoModel == null) return;
        mCurrentUrl = videoModel.url;
        setVideoController(videoModel.controller);
    }

    /**
     * 播放下一个视频
     */
    private void playNext() {
        VideoModel videoModel = null;
        // Expects mCurrentVideoPosition to be within the list; the mini controller wins when one
        // is set and mIsMini is true.
        videoModel = mVideoModels.get(mCurrentVideoPosition);
        if (videoModel != null) {
            mCurrentUrl = videoModel.url;
            if (mMiniController != null && mIsMini) {
                setVideoController(mMiniController);
            } else {
                setVideoController(videoModel.controller);
                if (videoModel.controller instanceof AdController) {
                    ((AdController) videoModel.controller).startCountdown();
                }
            }
        }
    }

    /**
     * 悬浮暂停模式下设置的控制器
     *
     * @param miniController
     */
    public void setMiniController(PlayerController miniController) {
        // Attaches the mini controller at once and marks the view as mini.
        mMiniController = miniController;
        setVideoController(mMiniController);
        mIsMini = true;
    }

    public void setVideos(List<VideoModel> videoModels) {
        mVideoModels = videoModels;
        // Resets to the first entry and applies it without starting playback.
        mCurrentVideoPosition = 0;
        playNext();
    }

    //恢复视频数据
    public void resumeVideos(List<VideoModel> videoModels) {
        // Acts only when the list covers the current index. The current play and player states are
        // pushed into the entry's controller before it is attached, and a paused state also
        // notifies the video listener.
        if (null != videoModels && videoModels.size() > mCurrentVideoPosition) {
            mVideoModels = videoModels;
            mIsMini = false;
            VideoModel videoModel = null;
            videoModel = mVideoModels.get(mCurrentVideoPosition);
            if (videoModel != null) {
                int playState = getCurrentPlayState();
                KLog.d("getCurrentPlayState : " + playState);
                if (playState == STATE_PAUSED) {
                    if (null != mVideoListener) {
                        mVideoListener.onVideoPaused();
                    }

                }
                videoModel.controller.setPlayState(playState);
                videoModel.controller.setPlayerState(getCurrentPlayerState());
                setVideoController(videoModel.controller);
            }
        }
    }

    /*更新数据*/
    public void updateVideos(List<VideoModel> videos) {
        // Replaces the list without touching the index or the attached controller.
        mVideoModels = videos;
    }
}
