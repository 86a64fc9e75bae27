/*
 * Plays a list of VideoModel entries one after another in the inherited video view, keeping the
 * current index and swapping in each entry's controller and URL. When playback completes,
 * skipToNext advances to the next entry. If no entry is left, the first non-AdController entry's
 * URL and controller are restored and the parent's completion runs. A mini controller, once set,
 * replaces per-entry controllers and turns on float style. resumeVideos reattaches a fresh list at
 * the current index and copies the player's live state into that entry's controller.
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

public class ListGalnefenVideoViewNew extends GalnefenVideoViewNew implements ListMediaPlayerControl {


    /**
     * Index into mVideoModels of the loaded entry; skipToNext rolls it back whenever it cannot
     * advance.
     */
    protected int mCurrentVideoPosition = 0;

    private PlayerController mMiniController;

    /**
     * When true, isFloatStyle reports float style and playNext attaches mMiniController instead of
     * the entry's controller.
     */
    private boolean mIsMini = false;

    protected List<VideoModel> mVideoModels;

    public static final String TAG = "ListGalnefenVideoView";

    public ListGalnefenVideoViewNew(Context context) {
        super(context);
    }

    public ListGalnefenVideoViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListGalnefenVideoViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmIsMini(boolean mIsMini) {
        this.mIsMini = mIsMini;
    }

    /**
     * Float style follows the mini flag, which setmIsMini or setMiniController set and
     * resumeVideos clears.
     */
    @Override
    protected boolean isFloatStyle() {
        return mIsMini;
    }

    @Override
    public void onCompletion() {
        KLog.d(TAG, "播放完成");
        // Completion goes through onAimedCompletion so list playback can continue before the
        // parent's completion handling.
        onAimedCompletion();
    }


    @Override
    public void onAimedCompletion() {
        // The parent's completion runs only when there is no next entry to play.
        if (!skipToNext()) {
            resetControl();
            ListGalnefenVideoViewNew.super.onCompletion();
        }
    }

    /**
     * Increments first and undoes on failure; e.g. with 3 entries at index 2, the index becomes 3,
     * fails the bound check, returns to 2, the player stops, and false is returned. Lists of 0 or
     * 1 entries never advance.
     */
    public boolean skipToNext(){
        KLog.d(TAG, "跳过视频,播放下一条视频");
        mCurrentVideoPosition++;
        if (mVideoModels == null || mVideoModels.size() <= 1) {
            mCurrentVideoPosition--;
            return false;
        }
        if (mCurrentVideoPosition >= mVideoModels.size()) {/*列表自动播放完毕*/
            mCurrentVideoPosition--;
            mMediaPlayer.stop();
            return false;
        }
        // The next entry's URL and controller are loaded before the display is attached and
        // preparation starts; if preparation fails the player is released, yet true is returned
        // because the index has moved.
        playNext();
        addDisplay();
        if (!startPrepare(true))
            release();
        return true;
    }

    /**
     * Makes current the URL and controller of the first entry whose controller is not an
     * AdController; does nothing if the list is empty or every entry is an ad.
     */
    private void resetControl() {
        if (mVideoModels == null || mVideoModels.size() == 0) return;

        VideoModel model = null;
        for (VideoModel m : mVideoModels) {
            if (!(m.controller instanceof AdController)) {
                model = m;
                break;
            }
        }
        if (model == null) return;
        mCurrentUrl = model.url;
        setVideoController(model.controller);
    }


    /**
     * Reads the list at the current index, so the list must be non-null and the index in range; a
     * null entry changes nothing.
     */
    private void playNext() {
        VideoModel model = mVideoModels.get(mCurrentVideoPosition);
        if (model == null) return;
        mCurrentUrl = model.url;
        if (mMiniController != null && mIsMini) {
            setVideoController(mMiniController);
        } else {
            setVideoController(model.controller);
            if (model.controller instanceof AdController) {
                ((AdController) model.controller).startCountdown();
            }
        }
    }


    /**
     * Also enables mini mode, so later playNext calls keep this controller.
     */
    public void setMiniController(PlayerController controller) {
        mMiniController = controller;
        setVideoController(controller);
        mIsMini = true;
    }

    /*首次设置视频*/
    public void setVideos(List<VideoModel> list) {
        // Starts again from the first entry and loads it without starting preparation.
        mVideoModels = list;
        mCurrentVideoPosition = 0;
        playNext();
    }

    public void resumeVideos(List<VideoModel> list) {
        // Needs the list to cover the current index, e.g. index 2 requires at least 3 entries.
        if (list == null || list.size() <= mCurrentVideoPosition) return;

        this.mVideoModels = list;
        mIsMini = false;
        VideoModel model = list.get(mCurrentVideoPosition);
        if (model != null) {
            int playState = getCurrentPlayState();
            KLog.d("getCurrentPlayState : " + playState);
            if (playState == STATE_PAUSED && mVideoListener != null){
                mVideoListener.onVideoPaused();
            }

            // Copying the live play and player states lets the new controller match playback
            // already under way.
            model.controller.setPlayState(playState);
            model.controller.setPlayerState(getCurrentPlayerState());
            setVideoController(model.controller);
        }
    }


    /*只更新*/
    public void updateVideos(List<VideoModel> list) {
        // The index and controller stay as they are; playNext will later read this list at the
        // current index.
        mVideoModels = list;
    }

}
