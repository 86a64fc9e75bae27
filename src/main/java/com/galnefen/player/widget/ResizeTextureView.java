/*
 * TextureView that measures itself from the video's pixel size, the scale mode and its own
 * rotation. setVideoSize, setScreenScale and setRotation each store a new value and request layout
 * only when that value really changes. onMeasure then swaps the parent's width and height limits
 * for 90 or 270 degrees and sizes the view to fit inside the box or to cover it.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 按视频尺寸和缩放模式调整自身大小的TextureView。
 * 缩放模式与播放器一致：0 拉伸铺满，1 保持比例完整显示（默认），2 保持比例铺满并裁剪。
 * 旋转90/270度时按宽高互换后的尺寸计算。
 */
public class ResizeTextureView extends TextureView {

    public static final int SCALE_FILL = 0;
    public static final int SCALE_FIT = 1;
    public static final int SCALE_CROP = 2;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenScale = SCALE_FIT;

    public ResizeTextureView(Context context) {
        this(context, null);
    }

    public ResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        // Zero or negative sizes are ignored, so the view keeps measuring from the last valid
        // video size.
        if (width > 0 && height > 0 && (width != mVideoWidth || height != mVideoHeight)) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    }

    public void setScreenScale(int screenScale) {
        if (mScreenScale != screenScale) {
            mScreenScale = screenScale;
            requestLayout();
        }
    }

    @Override
    public void setRotation(float rotation) {
        // A rotation change can swap width and height in onMeasure, so it needs a new measure
        // pass.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Turns any angle into 0 to 359, including negative ones: -90 becomes ((-90 % 360) + 360)
        // % 360 = 270, which counts as swapped.
        int rotation = ((int) getRotation() % 360 + 360) % 360;
        boolean swapped = rotation == 90 || rotation == 270;
        if (swapped) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        // Until a valid video size is known, or in SCALE_FILL mode, these are the final sizes. For
        // an AT_MOST or EXACTLY spec they are the spec's size.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && mScreenScale != SCALE_FILL) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Compares aspect ratios by cross-multiplying in long, which avoids overflow. Example:
            // a 1920x1080 video in a 1080x1920 box gives 1920*1920 > 1080*1080, so wider is true.
            // FIT gives 1080 x (1080*1080/1920) = 1080 x 607; CROP gives height 1920 and width
            // 1920*1920/1080 = 3413. Any mode other than 0 and 1 is measured like CROP.
            boolean wider = (long) mVideoWidth * maxHeight > (long) maxWidth * mVideoHeight;
            // FIT keeps the whole frame inside the box, CROP fills the box and lets the rest overflow
            if (wider == (mScreenScale == SCALE_FIT)) {
                width = maxWidth;
                height = (int) ((long) maxWidth * mVideoHeight / mVideoWidth);
            } else {
                height = maxHeight;
                width = (int) ((long) maxHeight * mVideoWidth / mVideoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
