/*
 * A RecyclerView that can stop its parent from intercepting touches and that consumes every touch
 * in onTouchEvent.
 */
package com.galnefen.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    private boolean mDisallowParentIntercept;

    public MyRecyclerView(Context context) {
        super(context);
        
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor turns the flag on. The other two leave it false, so dispatchTouchEvent
     * then adds nothing.
     */
    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        requestDisallowInterceptTouchEvent(true); //防止父布局拦截触摸事件
        mDisallowParentIntercept = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The request is repeated on each ACTION_DOWN because a ViewGroup clears the disallow
        // request at the start of every gesture.
        if (mDisallowParentIntercept && e.getActionMasked() == MotionEvent.ACTION_DOWN
                && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Returns true without calling the superclass, so RecyclerView's own touch handling never
     * runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        return true;
    }
}
