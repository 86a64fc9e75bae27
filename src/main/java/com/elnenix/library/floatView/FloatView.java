package com.elnenix.library.floatView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;

/**
 * A floating window over the screen (a system overlay) holding a player. Subclasses set up the
 * window (initWindow: mWindowManager and mParams, starting at mFirstX/mFirstY) and turn a drag
 * position into window coordinates (initParam); floatX/floatY are where in the window the drag
 * started. A drag moves the window; a tap reaches the views inside.
 */
public abstract class FloatView extends FrameLayout {

    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams mParams;
    protected int mFirstX;
    protected int mFirstY;
    /** Where in the window the finger went down. */
    protected int floatX;
    protected int floatY;

    private float downRawX;
    private float downRawY;
    private boolean dragging = false;
    private final int touchSlop;

    public FloatView(Context context, int firstX, int firstY) {
        super(context);
        mFirstX = firstX;
        mFirstY = firstY;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initWindow();
    }

    /** Sets mWindowManager and mParams. */
    protected abstract void initWindow();

    /** Places the window for a drag at this raw screen position. */
    protected abstract void initParam(int rawX, int rawY);

    public boolean isInWindow() {
        return getParent() != null;
    }

    public void addToWindow() {
        if (isInWindow()) {
            return;
        }
        try {
            mWindowManager.addView(this, mParams);
        } catch (Exception e) {
            // No overlay permission or no window: the player stays out of view.
            KLog.e(e);
        }
    }

    public void removeFromWindow() {
        if (!isInWindow()) {
            return;
        }
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /** Moves the window to these window coordinates. */
    public void updateViewPosition(int x, int y) {
        mParams.x = x;
        mParams.y = y;
        if (isInWindow()) {
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                floatX = (int) event.getX();
                floatY = (int) event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                floatX = (int) event.getX();
                floatY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                initParam((int) event.getRawX(), (int) event.getRawY());
                if (isInWindow()) {
                    mWindowManager.updateViewLayout(this, mParams);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
