/*
 * Pull-to-refresh container that stops claiming a touch gesture once the finger has moved sideways
 * more than the system touch slop, so horizontally scrolling children keep that gesture; all other
 * gestures go through SwipeRefreshLayout's normal interception.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新的。
 */

public class BSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * X position of the last ACTION_DOWN, the reference point for measuring sideways movement.
     */
    private float mPrevX;

    private int mTouchSlop;

    public BSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction() is compared unmasked, so pointer-down and other actions fall straight
        // through to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(event).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);

                // 横向滑动超过阈值时不拦截，交给子控件处理
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
