/*
 * Keeps one process-wide MediaPlayer so that only one audio source plays at a time. startPlayVoice
 * always tears down the previous player, builds a new one and prepares it asynchronously. The
 * prepared callback starts playback, informs OnCustomListener and, if progress reporting was
 * requested, starts a runnable on the main-thread Handler that reports the position every
 * PROGRESS_INTERVAL while playing. mPrepared gates the playback calls, and play, pause, seekTo and
 * the completion and error paths all add or remove that same runnable. Set a custom listener
 * before calling startPlayVoice with reportProgress true, because starting without reporting
 * resets and drops the listener.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.galnefen.android.log.KLog;

/**
 * 全局共用的音频播放器（语音、音频帖、喊话红包）。同一时刻只播一个音源：开始播放新音源时，
 * 之前的界面通过 OnCustomListener.onResetUI 复位。
 */
public class GalnefenMediaPlayerManager {

    /** 播放进度回报间隔（毫秒） */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Created lazily in getInstance under the class lock; the Context argument is not stored.
     */
    private static GalnefenMediaPlayerManager sInstance;

    /**
     * Bound to the main looper, so progress reports run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    /**
     * Set in onPrepared and cleared in releasePlayer; it guards start, pause, seekTo and the
     * position and duration queries.
     */
    private boolean mPrepared;
    private OnCustomListener mCustomListener;
    private OnGalnefenCompletionListener mCompletionListener;

    /**
     * 播放完成
     */
    public interface OnGalnefenCompletionListener {
        void onCompletion();
    }

    /**
     * 播放界面的回调：准备好、进度（毫秒）、完成、出错、被其他音源替换
     */
    public interface OnCustomListener {
        void onPrepared();

        void onDuration(int position, int duration);

        void onCompletion();

        void onError();

        void onResetUI();
    }

    private GalnefenMediaPlayerManager() {
    }

    public static synchronized GalnefenMediaPlayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GalnefenMediaPlayerManager();
        }
        return sInstance;
    }

    public void setCustomListener(OnCustomListener listener) {
        // Replacing a different listener first resets the old UI; passing the same listener again
        // does nothing extra, and passing null resets the old one and empties the slot.
        if (mCustomListener != null && mCustomListener != listener) {
            mCustomListener.onResetUI();
        }
        mCustomListener = listener;
    }

    public void setOnCompletionListener(OnGalnefenCompletionListener listener) {
        mCompletionListener = listener;
    }

    /**
     * 播放本地文件或网络地址，准备好后自动开始
     */
    public void startPlayVoice(String path, boolean isLooping) {
        startPlayVoice(path, isLooping, false);
    }

    /**
     * @param isLooping      是否循环
     * @param reportProgress 是否通过 OnCustomListener 回报进度
     */
    public void startPlayVoice(String path, boolean isLooping, final boolean reportProgress) {
        // Releasing first cancels the previous progress loop and player, so two sources never
        // overlap.
        stopPlayVoice();
        // Without progress reporting, the current UI is reset and detached, so no OnCustomListener
        // callback fires for this source.
        if (!reportProgress && mCustomListener != null) {
            mCustomListener.onResetUI();
            mCustomListener = null;
        }
        mPlayer = new MediaPlayer();
        // The new player is not prepared yet.
        mPrepared = false;
        try {
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mPlayer.setDataSource(path);
            mPlayer.setLooping(isLooping);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    mp.start();
                    if (mCustomListener != null) {
                        mCustomListener.onPrepared();
                    }
                    if (reportProgress) {
                        // Progress starts only here, because position and duration are queried
                        // only once mPrepared is true.
                        mHandler.post(mProgressRunnable);
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Ends the report loop. MediaPlayer does not call this listener while looping
                    // is on, so a looping source keeps reporting until stopped.
                    mHandler.removeCallbacks(mProgressRunnable);
                    if (mCustomListener != null) {
                        mCustomListener.onCompletion();
                    }
                    if (mCompletionListener != null) {
                        mCompletionListener.onCompletion();
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    KLog.e("audio play error what=" + what + " extra=" + extra);
                    notifyError();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            KLog.e("audio play failed: " + e.getMessage());
            notifyError();
        }
    }

    private void notifyError() {
        // Cancelled before releasing, so no pending report runs against the player being torn
        // down.
        mHandler.removeCallbacks(mProgressRunnable);
        releasePlayer();
        if (mCustomListener != null) {
            mCustomListener.onError();
        }
    }

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // If any condition fails, the loop ends without reposting; play() restarts it.
            if (mPlayer != null && mPrepared && mCustomListener != null) {
                mCustomListener.onDuration(mPlayer.getCurrentPosition(), mPlayer.getDuration());
                // Reposts only while playing, so a pause or the end of playback stops the loop
                // after one last report.
                if (mPlayer.isPlaying()) {
                    mHandler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    /**
     * 继续播放（已准备好时）
     */
    public void play() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            // Removing before posting leaves a single report loop even if one was already
            // scheduled.
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        // Removed even when nothing was playing, so no report arrives after a pause.
        mHandler.removeCallbacks(mProgressRunnable);
    }

    /**
     * 跳到指定位置（毫秒）
     */
    public void seekTo(int position) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(position);
            if (mCustomListener != null) {
                // Reports the requested position at once instead of waiting for the next tick, so
                // a seek bar follows the jump even while paused.
                mCustomListener.onDuration(position, mPlayer.getDuration());
            }
        }
    }

    /**
     * 停止当前音源
     */
    public void stopPlayVoice() {
        mHandler.removeCallbacks(mProgressRunnable);
        releasePlayer();
    }

    /**
     * 释放播放器，界面复位
     */
    public void release() {
        stopPlayVoice();
        if (mCustomListener != null) {
            mCustomListener.onResetUI();
            mCustomListener = null;
        }
        // Unlike stopPlayVoice, this also clears both listeners.
        mCompletionListener = null;
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            try {
                // stop is limited to a prepared, playing player, and any IllegalStateException is
                // swallowed, so release always runs afterwards.
                if (mPrepared && mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared even when no player existed.
        mPrepared = false;
    }
}
