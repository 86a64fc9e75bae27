/*
 * A dimming overlay that draws one guide step. It darkens the view, erases each highlight rect as
 * a circle or as a strip, then paints the step's image into its target rect on top. setData
 * supplies the image id, image rect and highlight rects and triggers a redraw. setStatusBaroffset
 * moves only the highlights upward by its value in pixels.
 */
package com.elnenix.yangfan.funcguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;

import java.util.List;

public class TipsView extends FrameLayout {

    private List<Rect> mCircleRects;
    private Rect mGuideViewRect;
    private int mGuideViewResId;
    private Context mContext;
    /**
     * Pixels subtracted from the y coordinates of every highlight shape; mGuideViewRect is not
     * shifted by it.
     */
    private int statusBaroffset;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The background is painted before onDraw runs, so the extra translucent layer drawn in
        // onDraw adds to this dimming, and the cleared shapes erase both layers.
        setBackgroundColor(Color.parseColor("#7f000000"));
    }

    /**
     * Keeps the given rect and list by reference and calls invalidate, so the next onDraw uses
     * them.
     */
    public void setData(int resId, Rect gvRect, List<Rect> crList) {
        this.mCircleRects = crList;
        this.mGuideViewRect = gvRect;
        this.mGuideViewResId = resId;
        invalidate();
    }

    public void setStatusBaroffset(int statusBaroffset) {
        this.statusBaroffset = statusBaroffset;
        KLog.i("mlk", "statusBaroffset:" + this.statusBaroffset);
    }

    private float[] getCircleParam(Rect rect) {
        KLog.i(rect);
        float cx = rect.exactCenterX();
        float cy = rect.exactCenterY() - statusBaroffset;
        float rad = getRadius(rect.width(), rect.height());
        return new float[]{cx, cy, rad};
    }

    private float getRadius(float width, float height) {
        KLog.i(String.format("width=%f,height=%f", width, height));
        // Half the shorter side, so the circle fits the rect's smaller dimension: a 200 by 80 rect
        // gets radius 40 around its exact center.
        return Math.min(width, height) / 2f;
    }

    private Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(mContext.getResources(), resId);
    }

    private Rect getBitmapSrcRect(Bitmap bitmap) {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private void drawCircle(Canvas canvas, Rect rect) {
        KLog.i("mlk", "statusBaroffset:" + statusBaroffset);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode erases the pixels under the shape instead of painting over them, which opens
        // a hole in the dim layers.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(xfermode);
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        //不够细长的矩形用圆形方式引导指示的位置，过于细长的（宽度是高度的6倍以上）用矩形方式
        if (width / (height+1) < 6) {
            float[] circeParam = getCircleParam(rect);
            KLog.i(String.format("cx=%f,cy=%f,radius=%f", circeParam[0], circeParam[1], circeParam[2]));
            canvas.drawCircle(circeParam[0], circeParam[1], circeParam[2], paint);
        } else {
            canvas.drawRect(rect.left, rect.top - statusBaroffset, rect.right, rect.bottom - statusBaroffset, paint);
        }
        paint.setXfermode(null);
    }

    private void drawView(Canvas canvas) {
        KLog.i(mGuideViewResId);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = getBitmap(mGuideViewResId);
        Rect srcRect = getBitmapSrcRect(bitmap);
        // The bitmap is decoded again on every draw and stretched to fill mGuideViewRect.
        canvas.drawBitmap(bitmap, srcRect, mGuideViewRect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This layer is drawn before the holes so the clearing erases it too; the guide image is
        // drawn last so it stays on top.
        canvas.drawColor(Color.parseColor("#2f000000"));
        if (mCircleRects != null && mCircleRects.size() > 0) {
            for (Rect item : mCircleRects) {
                // Null entries in the list are skipped rather than drawn.
                if (item != null) {
                    drawCircle(canvas, item);
                }
            }
        }
        drawView(canvas);
    }
}
