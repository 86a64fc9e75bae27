/*
 * A clickable view holding a checked flag: a tap flips it through Switch, which then notifies the
 * listener, while setChecked changes it without notifying. When both an on and an off background
 * resource are set, the matching resource becomes the view's background and onDraw draws nothing
 * more. Otherwise onDraw paints a pill-shaped track with a round thumb at its left or right end.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开、关状态并回调监听；设置了开、关背景图时显示背景图，否则画一个滑块开关
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = 0xFF2196F3;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private boolean mChecked;
    private int mOnBackgroundRes;
    private int mOffBackgroundRes;
    private OnCheckedChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clicks are routed to Switch, so a user tap both changes the state and fires the
        // listener.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Switch();
            }
        });
    }

    /**
     * 切换状态并回调监听（与用户点击相同）
     */
    public void Switch() {
        // The listener runs after the new state, background and redraw request are in place, so
        // isChecked already returns the new value inside the callback.
        setChecked(!mChecked);
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    /**
     * 设置状态（不回调监听）
     */
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            updateBackground();
            invalidate();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void setOnBackgroundResource(int resId) {
        mOnBackgroundRes = resId;
        updateBackground();
    }

    public void setOffBackgroundResource(int resId) {
        mOffBackgroundRes = resId;
        updateBackground();
    }

    /**
     * Both resources must be nonzero; with only one set, the view keeps drawing the track and
     * thumb.
     */
    private boolean hasBackgrounds() {
        return mOnBackgroundRes != 0 && mOffBackgroundRes != 0;
    }

    private void updateBackground() {
        if (hasBackgrounds()) {
            setBackgroundResource(mChecked ? mOnBackgroundRes : mOffBackgroundRes);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48 x 28 dp, which resolveSize keeps under an unspecified spec and
        // caps under an at-most spec; at density 3 that is 144 x 84 px.
        int width = resolveSize((int) (48 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBackgrounds()) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(COLOR_THUMB);
        // The thumb sits at the right end when checked; its radius r - h/10 leaves a gap of h/10
        // to the track edge, e.g. h = 84 gives r = 42 and a thumb radius of 33.6.
        float cx = mChecked ? w - r : r;
        canvas.drawCircle(cx, r, r - h / 10f, mPaint);
    }
}
