/*
 * Slides a header between open (translationY 0) and closed (translationY equal to the header
 * offset dimension) inside a CoordinatorLayout. Vertical nested pre-scrolls move the header at
 * half the finger distance and are fully consumed. A black mask view added inside the header
 * darkens in proportion to how far it has moved. On touch up, or through openPager and closePager,
 * a FlingRunnable drives one shared OverScroller to either end, and changeState then notifies the
 * OnPagerStateListener only on a real change.
 */
package com.elnenix.yangfan.component.behavior;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.behavior.helper.ViewOffsetBehavior;

import java.lang.ref.WeakReference;

/**
 * 顶部弹出的卡口布局
 */
public class HomePageHeaderBehavior extends ViewOffsetBehavior {
    private static final String TAG = "HomePageHeaderBehavior";
    public static final int DURATION_SHORT = 300;
    private static final float MASK_BASE_ALPHA = 0.5f;
    public static final int STATE_OPENED = 0;
    public static final int STATE_CLOSED = 1;
    /**
     * Logical state, set only by changeState; it starts as opened and can lag the header's
     * position during a drag.
     */
    private int mCurState = STATE_OPENED;
    /**
     * Captured on each layout so openPager and closePager can reach the views; before the first
     * layout both are null and those methods do nothing.
     */
    private WeakReference<View> mChild;
    private WeakReference<CoordinatorLayout> mParent;
    private OnPagerStateListener mPagerStateListener;
    /**
     * The runnable currently posted for animation, kept so a new animation can remove it from the
     * header's queue first.
     */
    private FlingRunnable mFlingRunnable;
    private OverScroller mOverScroller;

    public interface OnPagerStateListener {
        /**
         * 卡口已完全张开状态
         */
        public void onPagerOpened();

        /**
         * 卡口已完全闭合状态
         */
        public void onPagerClosed();
    }

    public HomePageHeaderBehavior() {
        super();
        init();
    }

    public HomePageHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setPagerStateListener(OnPagerStateListener listener) {
        mPagerStateListener = listener;
    }

    private void init() {
        mOverScroller = new OverScroller(AppApplication.getApp());
        haderOffsetRange = AppApplication.getApp().getResources().getDimensionPixelOffset(R.dimen.homepage_header_view_offset);
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        mParent = new WeakReference<>(parent);
        mChild = new WeakReference<>(child);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child,
                                    View target, float velocityX, float velocityY) {
        // Consumes the fling whenever the header is not at its closed position, so the scrolling
        // child does not fling meanwhile.
        boolean flag = !isClosed(child);
        KLog.d("onNestedPreFling:" + flag);
        return flag;
    }

    /**
     * Created lazily with the header's height at that moment and added inside the header, which
     * must therefore be a ViewGroup.
     */
    private View headerMaskView = null;
    private int haderOffsetRange;

    private void setMaskViewByTransY(View child, int visibility, float transY) {
        // Alpha grows linearly with distance moved: with a range of -300, a translation of -150
        // gives 0.5 × 0.5 = 0.25, and the closed position gives the full 0.5.
        setMaskView(child, visibility, (transY / haderOffsetRange) * MASK_BASE_ALPHA);
    }

    private void setMaskView(View child, int visibility, float alpha) {
        if (headerMaskView == null) {
            headerMaskView = new View(child.getContext());
            headerMaskView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, child.getHeight()));
            headerMaskView.setBackgroundColor(Color.parseColor("#000000"));
            ((ViewGroup)child).addView(headerMaskView);
        }
        headerMaskView.setVisibility(visibility);
        headerMaskView.setAlpha(alpha);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Zero pending distance checks that the header is inside its travel range; the axis and
        // not-closed tests then narrow the result.
        boolean flag = canScroll(child, 0);
        flag &= (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && flag && !isClosed(child);
        KLog.d("onStartNestedScroll:" + flag);
        // The mask is shown at zero alpha on every start attempt, even a refused one.
        setMaskView(child, View.VISIBLE, 0);
        return flag;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        KLog.d("dy:" + dy);
        // Halving dy damps the drag: a 40 px finger move shifts the header by 20 px.
        float finalDy = dy / 2.0f; // 加阻尼
        // A step that would leave the range snaps the header to the end it was heading for: closed
        // for positive dy, open otherwise.
        if (!canScroll(child, finalDy)) {
            child.setTranslationY(finalDy > 0 ? haderOffsetRange : 0);
        } else {
            float transY = child.getTranslationY() - finalDy;
            child.setTranslationY(transY);
            setMaskViewByTransY(child, View.VISIBLE, transY);
        }
        // All of dy is reported as consumed, so the nested scrolling target does not scroll while
        // the header handles the gesture.
        consumed[1] = dy;
    }

    private boolean canScroll(View child, float dy) {
        KLog.d("getTranslationY:" + child.getTranslationY() + " | pendingDy:" + dy);
        boolean canScroll = (int) (child.getTranslationY() - dy) >= haderOffsetRange
                && (int) (child.getTranslationY() - dy) <= 0;
        KLog.d("canScroll:" + canScroll);
        return canScroll;
    }

    private boolean isClosed(View child) {
        // Exact comparison, so only a header resting exactly on the closed translation counts as
        // closed.
        return child.getTranslationY() == haderOffsetRange;
    }

    public boolean isClosed() {
        return mCurState == STATE_CLOSED;
    }

    /**
     * Repeated calls with the same state do nothing, so listeners hear each transition once; the
     * mask is hidden only on reopening.
     */
    public void changeState(int curState) {
        if (mCurState != curState) {
            mCurState = curState;
            if (mCurState == STATE_OPENED) {
                if (mPagerStateListener != null) {
                    KLog.d("onPagerOpened");
                    mPagerStateListener.onPagerOpened();
                }
                if (headerMaskView != null) {
                    headerMaskView.setVisibility(View.GONE);
                }
            } else {
                if (mPagerStateListener != null) {
                    KLog.d("onPagerClosed");
                    mPagerStateListener.onPagerClosed();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean isClosed = isClosed();
        Log.i(TAG, "onInterceptTouchEvent: closed=" + isClosed);
        // Only a release while not logically closed triggers the snap; the event still goes to the
        // superclass unchanged.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!isClosed) {
                handleActionUp(parent, child);
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    private void handleActionUp(CoordinatorLayout parent, View child) {
        // Cancelling the pending frame first stops two runnables driving the shared scroller at
        // once.
        if (null != mFlingRunnable) {
            child.removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }
        mFlingRunnable = new FlingRunnable(parent, child);
        // One-third rule: with a range of -300 the threshold is -100, so -120 closes and -80
        // opens.
        if (child.getTranslationY() < haderOffsetRange / 3.0f) {
            mFlingRunnable.scrollToClosed(DURATION_SHORT);
        } else {
            mFlingRunnable.scrollToOpen(DURATION_SHORT);
        }
    }

    private void onFlingFinished(CoordinatorLayout parent, View child) {
        Log.d(TAG, "onFlingFinished");
        // Any final position other than exactly closed counts as opened.
        changeState(isClosed(child) ? STATE_CLOSED : STATE_OPENED);
    }

    public void openPager() {
        openPager(DURATION_SHORT);
    }

    public void openPager(int duration) {
        View child = null;
        CoordinatorLayout parent = null;
        if (null != mChild) {
            child = mChild.get();
        }
        if (null != mParent) {
            parent = mParent.get();
        }
        // The mask starts at full base alpha to match the closed position it animates away from.
        if (isClosed() && null != child) {
            if (null != mFlingRunnable) {
                child.removeCallbacks(mFlingRunnable);
                mFlingRunnable = null;
            }
            setMaskView(child, View.VISIBLE, MASK_BASE_ALPHA);
            mFlingRunnable = new FlingRunnable(parent, child);
            mFlingRunnable.scrollToOpen(duration);
        }
    }

    public void closePager() {
        closePager(DURATION_SHORT);
    }

    public void closePager(int duration) {
        View child = null;
        CoordinatorLayout parent = null;
        if (null != mChild) {
            child = mChild.get();
        }
        if (null != mParent) {
            parent = mParent.get();
        }
        if (!isClosed() && null != child) {
            if (null != mFlingRunnable) {
                if (null != child) {
                    child.removeCallbacks(mFlingRunnable);
                }
                mFlingRunnable = null;
            }
            setMaskView(child, View.VISIBLE, 0);
            mFlingRunnable = new FlingRunnable(parent, child);
            mFlingRunnable.scrollToClosed(duration);
        }
    }

    private class FlingRunnable implements Runnable {
        private final CoordinatorLayout mParent;
        private final View mLayout;

        FlingRunnable(CoordinatorLayout parent, View layout) {
            mParent = parent;
            mLayout = layout;
        }

        public void scrollToClosed(int duration) {
            float startY = ViewCompat.getTranslationY(mLayout);
            float distance = haderOffsetRange - startY;
            // Start and distance are rounded after opposite 0.1 px nudges; e.g. a start of -150.3
            // gives -150 and a distance of -149.7 gives -150, so the scroll ends at -300.
            mOverScroller.startScroll(0, Math.round(startY + -0.1f), 0, Math.round(distance + 0.1f), duration);
            start();
        }

        public void scrollToOpen(int duration) {
            float startY = ViewCompat.getTranslationY(mLayout);
            // Truncation is symmetric, so the start plus the negated start is always 0, the open
            // position.
            mOverScroller.startScroll(0, (int) startY, 0, (int) -startY, duration);
            start();
        }

        private void start() {
            // If the scroller is already done the state settles at once; otherwise a fresh
            // runnable is posted and stored in mFlingRunnable so later cancels reach it.
            if (mOverScroller.computeScrollOffset()) {
                mFlingRunnable = new FlingRunnable(mParent, mLayout);
                ViewCompat.postOnAnimation(mLayout, mFlingRunnable);
            } else {
                onFlingFinished(mParent, mLayout);
            }
        }

        @Override
        public void run() {
            if (mLayout != null && mOverScroller != null) {
                if (mOverScroller.computeScrollOffset()) {
                    ViewCompat.setTranslationY(mLayout, mOverScroller.getCurrY());
                    // Reposts itself each frame until the scroller finishes, then settles the
                    // state through onFlingFinished.
                    ViewCompat.postOnAnimation(mLayout, this);
                    setMaskViewByTransY(mLayout, View.VISIBLE, mLayout.getTranslationY());
                } else {
                    onFlingFinished(mParent, mLayout);
                }
            }
        }
    }
}
