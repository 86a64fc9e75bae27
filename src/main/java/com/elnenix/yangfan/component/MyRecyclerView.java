/*
 * RecyclerView that, when the feature is enabled, asks its parent not to intercept touches at the
 * start of each gesture, so the parent does not take over its scrolling.
 */
package com.elnenix.yangfan.component;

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

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        requestDisallowInterceptTouchEvent(true);
        // Only this constructor enables the feature; the one- and two-argument constructors, the
        // latter used by XML inflation, leave it off.
        mDisallowParentIntercept = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent clears its disallow flag when a new gesture begins, so the request must be
        // renewed on every ACTION_DOWN.
        if (mDisallowParentIntercept && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
