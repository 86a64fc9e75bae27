/*
 * Clips the image drawing to a rounded rectangle covering the whole view. The path is rebuilt on
 * every draw, so size changes are picked up.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：按圆角半径裁剪绘制区域，半径为宽高一半时即圆形头像
 */
public class RoundCornerImageView extends AppCompatImageView {

    /** 默认圆角 4dp */
    private static final float DEFAULT_RADIUS_DP = 4f;

    private float mRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default is 4 dp converted to pixels, e.g. 12 px at density 3.
        mRadius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 设置圆角半径（像素）
     */
    public void setRound(int radius) {
        // Takes pixels, unlike the dp-based default.
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less skips clipping and draws normally.
        if (mRadius > 0) {
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            // The clip covers only super.onDraw, and restoreToCount removes it afterwards, so
            // nothing drawn later is clipped.
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
