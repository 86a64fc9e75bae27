package com.elnenix.yangfan.component.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that scrolls up by itself, slowly and without end (its adapter repeats the
 * rows), while it is attached to a window. The user does not drag it; taps reach the rows.
 */
public class ListMarqueeView extends RecyclerView {

    private static final long FRAME_MILLIS = 40;
    private static final int STEP_PIXELS = 1;

    private boolean running = false;
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            scrollBy(0, STEP_PIXELS);
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public ListMarqueeView(Context context) {
        this(context, null);
    }

    public ListMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListMarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        start();
    }

    private void start() {
        removeCallbacks(scrollRunnable);
        running = isAttachedToWindow();
        if (running) {
            postDelayed(scrollRunnable, FRAME_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Dragging is off: the list moves on its own.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }
}
