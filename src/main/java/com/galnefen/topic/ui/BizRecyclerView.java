/*
 * A RecyclerView that reads a max-height attribute from XML, passes its last measured height to an
 * optional listener during each measure pass, and stops its parent from intercepting its touch
 * events.
 */
package com.galnefen.topic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;

public class BizRecyclerView extends RecyclerView {
    private int mMaxHeight;
    public int rvRealHeight;

    public interface OnHeightClickListener {
        void onHeightClick(int rvHeight);
    }

    public OnHeightClickListener onHeightClickListener;

    public void setOnHeightClickListener(OnHeightClickListener onHeightClickListener) {
        this.onHeightClickListener = onHeightClickListener;
    }

    public BizRecyclerView(Context context) {
        super(context);
    }

    public BizRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public BizRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * Only the two constructors that receive an AttributeSet call this, so a view built from code
     * alone keeps mMaxHeight at 0.
     */
    private void initialize(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // The default passed in is mMaxHeight itself, which is still 0 here, so a missing
        // attribute leaves it at 0.
        mMaxHeight = array.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height is read before super.onMeasure runs, so it is the result of the previous
        // pass; on the first pass it is 0 and the listener is skipped.
        rvRealHeight = getMeasuredHeight();
        if (rvRealHeight != 0 && null != onHeightClickListener) {
            onHeightClickListener.onHeightClick(rvRealHeight);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs for every event, including the initial down, so the parent is asked not to
        // intercept the whole gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
