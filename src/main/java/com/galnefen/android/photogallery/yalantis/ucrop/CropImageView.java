/*
 * Shows a bitmap scaled to fit and centred in the view, lays a crop frame over it that the user
 * can move or resize, and maps the frame back to pixels of the full source image. setImage and
 * onSizeChanged both call layoutImage, which computes where the image is drawn and resets the
 * frame to 80% of it. onTouchEvent picks a drag mode on ACTION_DOWN and sends each move to
 * moveFrame or resizeFrame, and both keep the frame inside the drawn image. onDraw dims the image
 * outside the frame, and getCropRect scales the frame by bitmap width over drawn width, times the
 * sample scale.
 */
package com.galnefen.android.photogallery.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 显示整张图片和一个裁剪框：拖动框内移动裁剪框，拖动四角调整大小（固定宽高比时按比例缩放），
 * 框外变暗。getCropRect() 给出裁剪框在原图上的像素区域。
 */
public class CropImageView extends View {

    /**
     * Smallest frame side in dp while resizing, converted to pixels with the display density in
     * resizeFrame.
     */
    private static final int MIN_FRAME_DP = 48;
    /**
     * Touch tolerance in dp around the frame's edges; a press counts as a corner only when it is
     * this close to two edges at once.
     */
    private static final int HANDLE_DP = 24;

    private Bitmap mBitmap;
    /** 位图与原图的缩放比（位图可能是缩小后解码的） */
    private float mSampleScale = 1f;
    /**
     * Frame width over height; every use checks for a value above 0, so 0 or a negative value
     * leaves the frame free.
     */
    private float mAspectRatio;
    /**
     * Where the bitmap is drawn, in view coordinates; the frame is kept inside it.
     */
    private final RectF mImageRect = new RectF();
    private final RectF mFrame = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path mDimPath = new Path();
    /**
     * Holds one of the DRAG_ constants; set on ACTION_DOWN and cleared by any action other than
     * DOWN or MOVE.
     */
    private int mDragMode;
    /**
     * Previous touch point; DRAG_MOVE moves the frame by the distance from here to the new point.
     */
    private float mLastX;
    private float mLastY;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_LEFT_TOP = 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_LEFT_BOTTOM = 4;
    private static final int DRAG_RIGHT_BOTTOM = 5;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param bitmap      显示用的位图
     * @param sampleScale 原图宽 / 位图宽
     * @param aspectRatio 裁剪框宽高比，0 为不固定
     */
    public void setImage(Bitmap bitmap, float sampleScale, float aspectRatio) {
        mBitmap = bitmap;
        mSampleScale = sampleScale;
        mAspectRatio = aspectRatio;
        // Layout is skipped while the view has no size yet; onSizeChanged runs it again once the
        // view is measured.
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, so the frame the user set is replaced by the default one.
        layoutImage();
    }

    private void layoutImage() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-inside scale: a 1000x500 bitmap in an 800x800 view gives min(0.8, 1.6) = 0.8, so it
        // is drawn at 800x400 with top at 200.
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        mImageRect.set(left, top, left + w, top + h);
        // The frame starts at 80% of the drawn image. With a fixed ratio the relatively longer
        // side is shortened, so the frame still fits: 640x320 with ratio 1 gives 640/320 > 1, so
        // the width becomes 320.
        float fw = w * 0.8f;
        float fh = h * 0.8f;
        if (mAspectRatio > 0) {
            if (fw / fh > mAspectRatio) {
                fw = fh * mAspectRatio;
            } else {
                fh = fw / mAspectRatio;
            }
        }
        mFrame.set(mImageRect.centerX() - fw / 2f, mImageRect.centerY() - fh / 2f,
                mImageRect.centerX() + fw / 2f, mImageRect.centerY() + fh / 2f);
    }

    /**
     * 裁剪框在原图上的区域（像素）
     */
    public Rect getCropRect() {
        // Returns an empty Rect before any image has been laid out; callers can test it with
        // isEmpty.
        if (mBitmap == null || mImageRect.width() <= 0) {
            return new Rect();
        }
        // Example: a bitmap 1024 wide drawn 800 wide with sampleScale 2 gives 1.28 * 2 = 2.56, so
        // a frame edge 100 px from the image's left maps to source x 256.
        float toBitmap = mBitmap.getWidth() / mImageRect.width();
        float toSource = toBitmap * mSampleScale;
        int left = Math.round((mFrame.left - mImageRect.left) * toSource);
        int top = Math.round((mFrame.top - mImageRect.top) * toSource);
        int right = Math.round((mFrame.right - mImageRect.left) * toSource);
        int bottom = Math.round((mFrame.bottom - mImageRect.top) * toSource);
        // The bounds are clamped to the source size, because rounding can push an edge one pixel
        // past the image.
        int maxW = Math.round(mBitmap.getWidth() * mSampleScale);
        int maxH = Math.round(mBitmap.getHeight() * mSampleScale);
        return new Rect(Math.max(0, left), Math.max(0, top), Math.min(maxW, right), Math.min(maxH, bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        // A null source rect draws the whole bitmap scaled into mImageRect.
        canvas.drawBitmap(mBitmap, null, mImageRect, mPaint);
        mDimPath.reset();
        // Even-odd fill leaves the area inside both rects (the frame) unfilled, so only the band
        // between image edge and frame is darkened.
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mDimPath.addRect(mImageRect, Path.Direction.CW);
        mDimPath.addRect(mFrame, Path.Direction.CW);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawPath(mDimPath, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawRect(mFrame, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragMode = hitTest(x, y);
                mLastX = x;
                mLastY = y;
                // Returning false when the press misses the frame and corners leaves the gesture
                // to other views, and this view gets no further events for it.
                return mDragMode != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_MOVE) {
                    // Moving uses the change since the last event; resizing uses the absolute
                    // finger position measured against the opposite corner.
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mDragMode != DRAG_NONE) {
                    resizeFrame(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            default:
                mDragMode = DRAG_NONE;
                return true;
        }
    }

    /**
     * Corners are tested in a fixed order, so when the frame is small enough that several match,
     * left-top wins. A press on an edge away from a corner falls through to a move if it is inside
     * the frame.
     */
    private int hitTest(float x, float y) {
        float handle = HANDLE_DP * getResources().getDisplayMetrics().density;
        boolean nearLeft = Math.abs(x - mFrame.left) < handle;
        boolean nearRight = Math.abs(x - mFrame.right) < handle;
        boolean nearTop = Math.abs(y - mFrame.top) < handle;
        boolean nearBottom = Math.abs(y - mFrame.bottom) < handle;
        if (nearLeft && nearTop) return DRAG_LEFT_TOP;
        if (nearRight && nearTop) return DRAG_RIGHT_TOP;
        if (nearLeft && nearBottom) return DRAG_LEFT_BOTTOM;
        if (nearRight && nearBottom) return DRAG_RIGHT_BOTTOM;
        return mFrame.contains(x, y) ? DRAG_MOVE : DRAG_NONE;
    }

    private void moveFrame(float dx, float dy) {
        // The offset is clamped so the frame stops flush with the image: if the frame's left is 5
        // px inside the image and dx is -20, dx becomes -5.
        dx = Math.max(mImageRect.left - mFrame.left, Math.min(mImageRect.right - mFrame.right, dx));
        dy = Math.max(mImageRect.top - mFrame.top, Math.min(mImageRect.bottom - mFrame.bottom, dy));
        mFrame.offset(dx, dy);
    }

    private void resizeFrame(float x, float y) {
        float min = MIN_FRAME_DP * getResources().getDisplayMetrics().density;
        // The finger is clamped into the image first; the corner opposite the dragged one stays
        // fixed as the anchor.
        x = Math.max(mImageRect.left, Math.min(mImageRect.right, x));
        y = Math.max(mImageRect.top, Math.min(mImageRect.bottom, y));
        boolean left = mDragMode == DRAG_LEFT_TOP || mDragMode == DRAG_LEFT_BOTTOM;
        boolean top = mDragMode == DRAG_LEFT_TOP || mDragMode == DRAG_RIGHT_TOP;
        float anchorX = left ? mFrame.right : mFrame.left;
        float anchorY = top ? mFrame.bottom : mFrame.top;
        // Absolute distances are used, so if the finger crosses the anchor the frame does not
        // flip; it still grows from the anchor toward the dragged corner's side, and never below
        // the minimum size.
        float w = Math.max(min, Math.abs(x - anchorX));
        float h = Math.max(min, Math.abs(y - anchorY));
        if (mAspectRatio > 0) {
            // The relatively larger side is trimmed to keep the ratio: w 300, h 100, ratio 1.5
            // gives 3 > 1.5, so w becomes 150.
            if (w / h > mAspectRatio) {
                w = h * mAspectRatio;
            } else {
                h = w / mAspectRatio;
            }
        }
        float newLeft = left ? anchorX - w : anchorX;
        float newTop = top ? anchorY - h : anchorY;
        RectF frame = new RectF(newLeft, newTop, newLeft + w, newTop + h);
        // If the new frame would leave the image, for example when the minimum size pushes it past
        // an edge, the whole step is dropped and the frame stays as it was.
        if (mImageRect.contains(frame)) {
            mFrame.set(frame);
        }
    }
}
