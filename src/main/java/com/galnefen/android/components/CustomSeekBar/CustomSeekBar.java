/*
 * Forwards the platform seek-bar events, with the current max included, to a CustomSeekBarListener
 * through one internal listener. It also keeps the progress position when the thumb drawable is
 * replaced.
 */
package com.galnefen.android.components.CustomSeekBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 进度条：滑块可以换成任意图片（如 SeekBarThumbHelper 画出的“当前/总时长”文字滑块）
 */
public class CustomSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {

    private CustomSeekBarListener mListener;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        // Defaults to the standard seek bar style attribute, so an inflated bar looks like a
        // regular SeekBar.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installed once at construction. A later setOnSeekBarChangeListener call would replace
        // this listener and stop all forwarding to mListener.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    // getMax is read on every change, so the listener always receives the current
                    // range, e.g. progress 30 of max 120.
                    mListener.onProgressChange(CustomSeekBar.this, progress, getMax(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(CustomSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(CustomSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekBarListener(CustomSeekBarListener listener) {
        mListener = listener;
    }

    /**
     * 换滑块后保持当前进度的位置
     */
    @Override
    public void setThumb(Drawable thumb) {
        // Progress is saved before the swap and set again afterwards, so the new thumb appears at
        // the old position.
        int progress = getProgress();
        super.setThumb(thumb);
        if (thumb != null) {
            // A half-width offset lets a wide thumb, such as a text thumb, reach past the track
            // ends so that its centre marks the progress; e.g. an 80 px thumb gets a 40 px offset.
            setThumbOffset(thumb.getIntrinsicWidth() / 2);
        }
        setProgress(progress);
    }
}
