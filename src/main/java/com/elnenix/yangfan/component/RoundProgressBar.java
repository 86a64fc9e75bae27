/*
 * Draws a circular upload indicator: a full ring, then a progress arc, then either a status bitmap
 * or a centered percentage. The upload state decides which. Styled attributes fix the colors,
 * sizes, ring width, max and style at construction. The synchronized setters for max, progress and
 * state can run on any thread, because progress and state redraw through postInvalidate(). onDraw
 * reuses one Paint and resets its color, style, stroke and text size before each drawing step.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

public class RoundProgressBar extends View {

    /**
     * Shared by every step of onDraw. Each step sets the paint properties it needs, so reordering
     * steps can carry a color or text size into the wrong element.
     */
    private Paint paint;
    private Bitmap mErrorBmp;
    private Bitmap mPauseBmp;

    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private int texthintColor;
    private float texthintSize;
    private float roundWidth;
    private int max;
    private int progress;
    /**
     * Defaults to 0. State 3 shows only the ring and the error bitmap. State 0 shows the arc plus
     * the pause bitmap. Any other value shows the arc plus the percentage text.
     */
    private int state;
    private boolean textIsDisplayable;
    private int style;

    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mErrorBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.upload_error);
        mPauseBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.upload_pause);

        paint = new Paint();

        // Values are read by position in the RoundProgressBar styleable array. Each default
        // applies when the attribute is absent, including when attrs is null. The dimension
        // defaults are returned as raw pixels.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        roundColor = mTypedArray.getColor(1, Color.RED);
        roundProgressColor = mTypedArray.getColor(2, Color.GREEN);
        textColor = mTypedArray.getColor(5, Color.GREEN);
        textSize = mTypedArray.getDimension(7, 15);
        texthintColor = mTypedArray.getColor(8, Color.GREEN);
        texthintSize = mTypedArray.getDimension(9, 12);
        roundWidth = mTypedArray.getDimension(3, 5);
        max = mTypedArray.getInteger(0, 100);
        textIsDisplayable = mTypedArray.getBoolean(6, true);
        style = mTypedArray.getInt(4, 0);

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry uses the width only, so the view is drawn as a square. For example, width 200
        // and roundWidth 5 give centre 100 and radius 95, and the ring's stroke is centered on
        // that radius.
        super.onDraw(canvas);

        // 圆心的x坐标
        int centre = getWidth() / 2;
        // 圆环的半径
        int radius = (int) (centre - roundWidth);

        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿

        // 画出圆环
        canvas.drawCircle(centre, centre, radius, paint);

        // 状态3：上传失败，显示重传标志
        if (state == 3) {
            // The error bitmap is centered on the ring, and the early return skips both the arc
            // and the text.
            int left = centre - mErrorBmp.getWidth() / 2;
            int top = centre - mErrorBmp.getHeight() / 2;
            canvas.drawBitmap(mErrorBmp, left, top, paint);
            return;
        }

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor);  // 设置进度的颜色

        // 用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

        // The sweep is computed in integers, multiplying before dividing. Progress 30 of max 100
        // gives 10800/100 = 108 degrees, drawn clockwise from 12 o'clock (-90). Progress 1 of max
        // 7 gives 360/7 = 51.
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(oval, -90, 360 * progress / max, false, paint);  // 根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // FILL draws a pie wedge through the center and draws nothing at zero progress. An
                // unrecognised style draws no arc.
                if (progress != 0) {
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint);  // 根据进度画圆弧
                }
                break;
            }
            default:
                break;
        }

        // 状态0：显示暂停标志
        if (state == 0) {
            // The pause bitmap is drawn over the arc that was just painted, and the percentage is
            // skipped.
            int left = centre - mPauseBmp.getWidth() / 2;
            int top = centre - mPauseBmp.getHeight() / 2;
            canvas.drawBitmap(mPauseBmp, left, top, paint);
            return;
        }

        // Progress 1 of max 3 gives 0.333 * 100, truncated to 33.
        int percent = (int) (((float) progress / (float) max) * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0

        paint.setTextSize(textSize);
        // The digits are measured at textSize and the "%" at texthintSize. Their sum centers the
        // combined string, with the digits starting at centre - total/2 and the "%" directly after
        // them.
        float textWidth = paint.measureText(String.valueOf(percent));
        paint.setTextSize(texthintSize);
        float total = textWidth + paint.measureText("%");


        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        // percentHeight is only logged. The vertical placement comes from the baseline below.
        int percentHeight = getFontHeight(textSize);
        KLog.d("centre : " + centre + "   percentHeight: " + percentHeight);
        Rect r = new Rect(0, 0, centre * 2, centre * 2);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // This centers the glyph box vertically in the square. With a height of 200, top -30 and
        // bottom 8, the baseline is (200 - 8 + 30) / 2 = 111.
        int baseline = (r.bottom + r.top - fontMetrics.bottom - fontMetrics.top) / 2;
        KLog.d("baseline: " + baseline);

        // Text appears only in STROKE style and only when the truncated percent is above 0. The
        // same condition guards the "%" below, so both parts draw together or not at all.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            canvas.drawText(String.valueOf(percent), centre - total / 2, baseline, paint); // 画出进度百分比
        }

        paint.setStrokeWidth(0);
        paint.setColor(texthintColor);
        paint.setTextSize(texthintSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        if (textIsDisplayable && percent != 0 && style == STROKE) {
            canvas.drawText("%", centre - total / 2 + textWidth, baseline, paint); // 画出进度百分比的单位%
        }
    }

    /**
     * Measures with a fresh Paint so the shared paint's state is untouched. The result is
     * ceil(descent - top) plus 2 pixels.
     */
    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * 获取进度条的最大值
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度条的最大值
     */
    public synchronized void setMax(int max) {
        // Zero is accepted. The current progress is neither re-clamped nor redrawn here.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度条进度
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步. 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw. Values above max are clamped, so 150 with max 100 stores 100.
        // postInvalidate() lets this run off the UI thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * 设置状态
     */
    public synchronized void setState(int state) {
        // Redraws right away. Any int is stored, and only 0 and 3 have special drawing.
        this.state = state;
        postInvalidate();
    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * This setter and the other color, size and width setters only store the value. It shows on
     * the next redraw, which progress or state changes trigger.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
