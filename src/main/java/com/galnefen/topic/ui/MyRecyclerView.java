package com.galnefen.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
        
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        requestDisallowInterceptTouchEvent(true); //防止父布局拦截触摸事件
    }

    /**
     * Returns true without calling super, so every touch is consumed here and the list never
     * scrolls by touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        return true;
    }
}
