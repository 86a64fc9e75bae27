/*
 * Turns touches on the controller into playback actions. Every event goes to a GestureDetector
 * whose listener handles taps and double taps. For scrolls, the listener picks one of seek,
 * brightness or volume on the first scroll of a gesture and keeps that choice until the finger
 * lifts. onDown snapshots the starting volume and brightness, so each slide is applied relative to
 * those values. A seek slide only records a target in mPosition and shows it in the centred hint;
 * onTouchEvent performs the single real seek and hides the hint on up or cancel. initView must run
 * before any touch, since it creates the detector, audio manager and hint view.
 */
package com.galnefen.player.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnefen.player.util.WindowUtil;

/**
 * 带手势的控制器(基于BaseVideoControllerNew)：单击显示/隐藏控制栏，双击暂停/继续；gestureEnabled时（一般为全屏）
 * 左右滑动调节进度，左半屏上下滑动调节亮度，右半屏上下滑动调节音量。锁定时手势不生效。
 */
public abstract class GestureVideoControllerNew extends BaseVideoControllerNew {

    /**
     * 滑过整个控制器宽度对应的进度变化，毫秒
     */
    protected static final int SEEK_RANGE_PER_WIDTH = 120000;

    protected GestureDetector mGestureDetector;
    protected AudioManager mAudioManager;
    /**
     * 是否启用滑动手势（进度、亮度、音量）
     */
    protected boolean gestureEnabled;
    /**
     * 滑动调节了进度，抬起手指时跳转到mPosition
     */
    protected boolean mNeedSeek;
    /**
     * Seek target computed by the latest horizontal slide; it is only applied in onTouchEvent when
     * the finger lifts.
     */
    protected long mPosition;
    /**
     * Music stream volume and window brightness captured in onDown; every slide of the gesture is
     * an offset from these, not from the last slide.
     */
    protected int mStreamVolume;
    protected float mBrightness;
    /**
     * Centred overlay added in initView, shown by showGestureHint and hidden again on every up or
     * cancel.
     */
    protected TextView mGestureHint;

    /**
     * Per-gesture mode flags reset in onDown; the first scroll sets at most one of the three
     * change flags and clears mFirstTouch, so the mode cannot switch mid-gesture.
     */
    private boolean mFirstTouch;
    private boolean mChangePosition;
    private boolean mChangeBrightness;
    private boolean mChangeVolume;

    public GestureVideoControllerNew(Context context) {
        this(context, null);
    }

    public GestureVideoControllerNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVideoControllerNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Uses the application context, so the service reference does not hold on to the hosting
        // activity.
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        mGestureHint = new TextView(getContext());
        mGestureHint.setTextColor(Color.WHITE);
        mGestureHint.setBackgroundColor(0x99000000);
        int padding = WindowUtil.dp2px(getContext(), 10);
        mGestureHint.setPadding(padding, padding, padding, padding);
        mGestureHint.setVisibility(GONE);
        // Added last and centred over the controller; showGestureHint also calls bringToFront, so
        // children added later do not cover it.
        addView(mGestureHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its result is combined with the parent's handling
        // below.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // Releasing the finger is what commits a seek: dragging only previews positions, and a
        // single seekTo to the final mPosition runs here. The flag is cleared first, so a later up
        // event cannot seek twice.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mGestureHint.setVisibility(GONE);
            if (mNeedSeek) {
                mNeedSeek = false;
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(mPosition);
                    afterManualSeek();
                }
            }
        }
        // Because onDown returns true, ACTION_DOWN counts as handled, and the view keeps receiving
        // the rest of the gesture.
        return handled || super.onTouchEvent(event);
    }

    /**
     * 单击：显示或隐藏控制栏
     */
    protected void onSingleTap() {
        // Unlike the double tap, this toggle is not blocked by isLocked.
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * 双击：暂停或继续播放
     */
    protected void onDoubleClick(MotionEvent e) {
        if (!isLocked) {
            doPauseResume();
        }
    }

    /**
     * 左右滑动调节进度
     *
     * @param deltaX 按下点与当前点的横向距离，向右滑为负
     */
    protected void slideToChangePosition(float deltaX) {
        if (mediaPlayer == null) {
            return;
        }
        long duration = mediaPlayer.getDuration();
        // Live streams report a duration of 0 or less, and an unmeasured view has width 0, so
        // seeking is skipped rather than dividing by zero or clamping to an empty range.
        if (duration <= 0 || getMeasuredWidth() <= 0) {
            return;
        }
        long current = mediaPlayer.getCurrentPosition();
        // A full controller width maps to SEEK_RANGE_PER_WIDTH. With width 1080 and a 540 px swipe
        // to the right (deltaX = -540), the offset is 540 / 1080 * 120000 = +60000 ms, so 30000
        // becomes 90000 before clamping to [0, duration].
        long position = (long) (-deltaX / getMeasuredWidth() * SEEK_RANGE_PER_WIDTH) + current;
        position = Math.max(0, Math.min(position, duration));
        mPosition = position;
        mNeedSeek = true;
        showGestureHint(stringForTime((int) position) + "/" + stringForTime((int) duration));
    }

    /**
     * 上下滑动调节亮度
     *
     * @param deltaY 按下点与当前点的纵向距离，向上滑为正
     */
    protected void slideToChangeBrightness(float deltaY) {
        Activity activity = WindowUtil.scanForActivity(getContext());
        if (activity == null || getMeasuredHeight() <= 0) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A full-height swipe adds 1.0. With mBrightness 0.5, height 600 and an upward swipe of
        // 150 px, the result is 0.5 + 0.25 = 0.75, shown as "亮度 75%". The 0.01 floor keeps the
        // value above zero.
        float brightness = mBrightness + deltaY / getMeasuredHeight();
        brightness = Math.max(0.01f, Math.min(brightness, 1f));
        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
        showGestureHint("亮度 " + (int) (brightness * 100) + "%");
    }

    /**
     * 上下滑动调节音量
     *
     * @param deltaY 按下点与当前点的纵向距离，向上滑为正
     */
    protected void slideToChangeVolume(float deltaY) {
        if (mAudioManager == null || getMeasuredHeight() <= 0) {
            return;
        }
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A full-height swipe spans the whole stream range. With max 15, height 600 and a snapshot
        // of 7, a 200 px upward swipe gives 7 + 5 = 12, shown as 12 * 100 / 15 = 80%.
        float volume = mStreamVolume + deltaY / getMeasuredHeight() * max;
        int index = (int) Math.max(0, Math.min(volume, max));
        // A flags value of 0 changes the volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        showGestureHint("音量 " + (max > 0 ? index * 100 / max : 0) + "%");
    }

    protected void showGestureHint(String text) {
        mGestureHint.setText(text);
        mGestureHint.setVisibility(VISIBLE);
        mGestureHint.bringToFront();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            mFirstTouch = true;
            mChangePosition = false;
            mChangeBrightness = false;
            mChangeVolume = false;
            if (mAudioManager != null) {
                mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            Activity activity = WindowUtil.scanForActivity(getContext());
            // screenBrightness below 0 means the window follows the system setting, so 0.5 is used
            // as the starting point instead.
            mBrightness = 0.5f;
            if (activity != null) {
                float current = activity.getWindow().getAttributes().screenBrightness;
                if (current >= 0) {
                    mBrightness = current;
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTap();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClick(e);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning false without touching the flags leaves seek, brightness and volume
            // untouched while gestures are disabled or locked.
            if (!gestureEnabled || isLocked || e1 == null) {
                return false;
            }
            // deltaX and deltaY are measured from the down point, whereas distanceX and distanceY
            // are the step since the previous scroll event; only the first step decides the mode.
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();
            if (mFirstTouch) {
                // Ties go to seeking. A mainly vertical first step picks volume on the right half
                // of the view and brightness on the left half.
                mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
                if (!mChangePosition) {
                    if (e2.getX() > getMeasuredWidth() / 2f) {
                        mChangeVolume = true;
                    } else {
                        mChangeBrightness = true;
                    }
                }
                mFirstTouch = false;
            }
            if (mChangePosition) {
                slideToChangePosition(deltaX);
            } else if (mChangeBrightness) {
                slideToChangeBrightness(deltaY);
            } else if (mChangeVolume) {
                slideToChangeVolume(deltaY);
            }
            return true;
        }
    }
}
