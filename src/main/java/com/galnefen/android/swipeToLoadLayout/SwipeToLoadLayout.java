/*
 * Lays out a content view between a refresh header above it and a load-more footer below it, and
 * moves all three together by one signed offset that drags and animations change. A vertical drag
 * past the touch slop is taken from the children when the content cannot scroll further that way.
 * Each move feeds setOffset, which relayouts and reports progress to the header or footer.
 * Releasing past their measured height animates them fully open and starts a refresh or a load.
 * mStatus carries the phase, its sign telling refresh from load more; new gestures are refused
 * until mResetRunnable returns it to STATUS_DEFAULT after the view slides back to zero.
 */
package com.galnefen.android.swipeToLoadLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.galnefen.android.R;

/**
 * 下拉刷新、上拉加载更多的容器。子视图按 id 识别：R.id.swipe_refresh_header（刷新头部）、
 * R.id.swipe_target（内容，通常是列表）、R.id.swipe_load_more_footer（加载更多尾部）。
 * 内容已到顶（不能再向上滚）时下拉，超过头部高度松手即刷新；内容已到底时上拉，超过尾部
 * 高度松手即加载更多。刷新、加载结束后由调用方 setRefreshing(false) / setLoadingMore(false) 收回。
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Phases of one drag or programmatic run. Positive values belong to the header side and
     * negative values to the footer, so mResetRunnable and onTouchEvent pick the side by sign
     * alone. DEFAULT is the only state in which a new drag may begin.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_REFRESH = 1;
    private static final int STATUS_RELEASE_REFRESH = 2;
    private static final int STATUS_REFRESHING = 3;
    private static final int STATUS_REFRESH_COMPLETE = 4;
    private static final int STATUS_SWIPING_LOAD_MORE = -1;
    private static final int STATUS_RELEASE_LOAD_MORE = -2;
    private static final int STATUS_LOADING_MORE = -3;
    private static final int STATUS_LOAD_MORE_COMPLETE = -4;

    /** 手指移动距离与内容移动距离之比 */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in milliseconds of every offset animation run by animateTo, whether opening, closing
     * or snapping back.
     */
    private static final int SCROLL_DURATION = 250;
    /** 刷新、加载完成后停留展示“完成”状态的时间 */
    private static final int COMPLETE_DELAY = 300;

    /**
     * Found by id in onFinishInflate and onViewAdded. Any of these may be null, and every use
     * checks for it. A missing header or footer also disables that direction.
     */
    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * Copied onto the footer by updateFooterLoadAll whenever the footer or this flag changes, and
     * again right before a load starts.
     */
    private boolean mHasLoadAll = false;

    private int mStatus = STATUS_DEFAULT;
    /** 内容当前的偏移：下拉为正，上拉为负 */
    private int mOffset;
    /**
     * Vertical distance in pixels a finger must travel before a drag may start, taken from the
     * platform's scaled slop.
     */
    private final int mTouchSlop;
    /**
     * Y of the ACTION_DOWN, used only for the slop test. mLastY holds the previous event's Y
     * instead, so each move adds only its own delta.
     */
    private float mInitDownY;
    private float mLastY;
    /**
     * Set when tryStartDrag accepts a gesture and cleared on its UP or CANCEL. Once interception
     * returns it true, the framework sends the rest of the gesture to onTouchEvent.
     */
    private boolean mDragging;
    /**
     * The single running offset animation. animateTo cancels it before starting another, so two
     * animators never write mOffset at once.
     */
    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once inflation has added every child. If no child carries the target id, the first
        // child that is neither header nor footer becomes the content.
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        if (mTargetView == null && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    mTargetView = child;
                    break;
                }
            }
        }
        // Moving the header to the end of the child list makes it draw over the content it
        // overlaps while pulled.
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
        // Applies any hasLoadAll value set before inflation to the inflated footer.
        updateFooterLoadAll();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Keeps the references current for children added after inflation, including a header
        // added by setRefreshHeaderView. Children with other ids are ignored here.
        int id = child.getId();
        if (id == R.id.swipe_refresh_header) {
            mHeaderView = child;
        } else if (id == R.id.swipe_target) {
            mTargetView = child;
        } else if (id == R.id.swipe_load_more_footer) {
            mFooterView = child;
            updateFooterLoadAll();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 替换刷新头部
     */
    public void setRefreshHeaderView(View headerView) {
        // Passing null or the current header does nothing. Otherwise the old header leaves the
        // layout before the new one is added, with full width and wrap-content height unless it
        // already has params.
        if (headerView == null || headerView == mHeaderView) {
            return;
        }
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(headerView);
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    /**
     * 已加载全部数据（尾部显示“已显示全部内容”）
     */
    public void setHasLoadAll(boolean hasLoadAll) {
        mHasLoadAll = hasLoadAll;
        updateFooterLoadAll();
    }

    private void updateFooterLoadAll() {
        // Does nothing when the footer is absent or is not a SwipeLoadMoreFooterLayout. The flag
        // stays in this layout and is applied once such a footer arrives.
        if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
            ((SwipeLoadMoreFooterLayout) mFooterView).hasLoadAll = mHasLoadAll;
        }
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /**
     * true：展开头部并开始刷新（回调 onRefresh）；false：结束刷新，收回头部
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // The call is refused when refresh is disabled, no header exists, or a refresh is
            // already running. onPrepare is sent only from the idle state, so a header already in
            // a drag phase does not receive it twice.
            if (!mRefreshEnabled || mHeaderView == null || mStatus == STATUS_REFRESHING) {
                return;
            }
            if (mStatus == STATUS_DEFAULT && header() != null) {
                header().onPrepare();
            }
            // Opens to the header's measured height, and the callback then starts the refresh.
            // Because animateTo cancels any running animation first, the end callback of an
            // earlier snap-back is dropped.
            animateTo(headerHeight(), true, new Runnable() {
                @Override
                public void run() {
                    // asked before the first layout, the header had no height to open to
                    if (mOffset != headerHeight()) {
                        setOffset(headerHeight(), true);
                    }
                    startRefresh();
                }
            });
        } else if (mStatus == STATUS_REFRESHING) {
            // Only an active refresh can be finished. The header shows its complete look for
            // COMPLETE_DELAY milliseconds, then slides to zero. mResetRunnable then resets the
            // header, because the old status 4 is positive.
            mStatus = STATUS_REFRESH_COMPLETE;
            if (header() != null) {
                header().onComplete();
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTo(0, true, mResetRunnable);
                }
            }, COMPLETE_DELAY);
        }
    }

    /**
     * true：展开尾部并开始加载（回调 onLoadMore）；false：结束加载，收回尾部
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            // Mirrors setRefreshing on the footer side with a negative target: a footer 150 pixels
            // tall opens to offset -150.
            if (!mLoadMoreEnabled || mFooterView == null || mStatus == STATUS_LOADING_MORE) {
                return;
            }
            if (mStatus == STATUS_DEFAULT && footer() != null) {
                footer().onPrepare();
            }
            animateTo(-footerHeight(), true, new Runnable() {
                @Override
                public void run() {
                    startLoadMore();
                }
            });
        } else if (mStatus == STATUS_LOADING_MORE) {
            // Follows the same completion path as refresh. The old status -4 is negative, so
            // mResetRunnable resets the footer.
            mStatus = STATUS_LOAD_MORE_COMPLETE;
            if (footer() != null) {
                footer().onComplete();
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTo(0, true, mResetRunnable);
                }
            }, COMPLETE_DELAY);
        }
    }

    /**
     * Runs when an animation to zero finishes. It sets the status to default, which reopens touch
     * handling, and resets the side the old sign points to. An old status of 0 resets neither
     * side.
     */
    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            int old = mStatus;
            mStatus = STATUS_DEFAULT;
            if (old > 0 && header() != null) {
                header().onReset();
            } else if (old < 0 && footer() != null) {
                footer().onReset();
            }
        }
    };

    /**
     * Reached once the header is fully open. The status is set first so isRefreshing is already
     * true inside both callbacks, and the header is told before the listener.
     */
    private void startRefresh() {
        mStatus = STATUS_REFRESHING;
        if (header() != null) {
            header().onRefresh();
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        mStatus = STATUS_LOADING_MORE;
        // Reapplies the load-all flag right before loading, since the caller may have changed it
        // after the drag began.
        updateFooterLoadAll();
        if (footer() != null) {
            footer().onLoadMore();
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    private SwipeRefreshHeaderLayout header() {
        // Returns null unless the header is a SwipeRefreshHeaderLayout. Plain views are still laid
        // out and dragged, but they get no callbacks.
        return mHeaderView instanceof SwipeRefreshHeaderLayout ? (SwipeRefreshHeaderLayout) mHeaderView : null;
    }

    private SwipeLoadMoreFooterLayout footer() {
        return mFooterView instanceof SwipeLoadMoreFooterLayout ? (SwipeLoadMoreFooterLayout) mFooterView : null;
    }

    private int headerHeight() {
        // Measured heights are 0 before the first measure pass or when the view is absent. The
        // same height is both the release threshold and the open offset.
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooterView == null ? 0 : mFooterView.getMeasuredHeight();
    }

    // ---------------- 布局 ----------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this layout's own size, and the children are then sized to the area inside
        // the padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content fills the padded area exactly and GONE children are skipped. Other
            // children take the full width, plus a fixed height from their params; wrap or match
            // values get at most the padded height.
            if (child == mTargetView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                LayoutParams lp = child.getLayoutParams();
                int childHeightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // The padded bottom edge, in this view's own coordinates.
        int bottom = b - t - getPaddingBottom();
        if (mTargetView != null) {
            // The content shifts by mOffset: a pull to 80 moves it 80 pixels down, and -60 moves
            // it 60 pixels up to reveal the footer.
            mTargetView.layout(left, top + mOffset, left + mTargetView.getMeasuredWidth(),
                    top + mOffset + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            // The header's bottom follows a positive offset and stays at the top otherwise,
            // keeping it hidden above. A 120-pixel header at offset 80 spans top - 40 to top + 80.
            int headerBottom = top + Math.max(mOffset, 0);
            mHeaderView.layout(left, headerBottom - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), headerBottom);
        }
        if (mFooterView != null) {
            // The footer's top follows a negative offset and otherwise sits at the padded bottom,
            // just out of sight. At -60 its top is 60 pixels above that bottom.
            int footerTop = bottom + Math.min(mOffset, 0);
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(),
                    footerTop + mFooterView.getMeasuredHeight());
        }
    }

    /**
     * Every drag and animation step comes through here: store the offset, relayout, then report to
     * the side the sign picks. complete marks a retraction after a finished run, and automatic
     * marks animation rather than finger movement. An offset of 0 is reported to neither side.
     */
    private void setOffset(int offset, boolean automatic) {
        mOffset = offset;
        requestLayout();
        boolean complete = mStatus == STATUS_REFRESH_COMPLETE || mStatus == STATUS_LOAD_MORE_COMPLETE;
        if (offset > 0 && header() != null) {
            header().onMove(offset, complete, automatic);
        } else if (offset < 0 && footer() != null) {
            footer().onMove(offset, complete, automatic);
        }
    }

    private void animateTo(int target, final boolean automatic, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // When the view is already at the target there is nothing to animate, yet the end step
        // still happens.
        if (target == mOffset) {
            if (end != null) {
                // posted like an animation's end: callers set their listeners after setRefreshing(true)
                post(end);
            }
            return;
        }
        // Starts from the current offset, so a release mid-drag moves smoothly from where the
        // finger left it and decelerates toward the target.
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue(), automatic);
            }
        });
        // The end action runs only on normal completion. onAnimationEnd also fires after a cancel,
        // and the canceled flag screens those calls out.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    // ---------------- 手势 ----------------

    private boolean canPullDown() {
        // Allowed only when refresh is on, header and content exist, and the content cannot scroll
        // further up, meaning it sits at its top. canPullUp checks the same for the bottom.
        return mRefreshEnabled && mHeaderView != null && mTargetView != null && !mTargetView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mLoadMoreEnabled && mFooterView != null && mTargetView != null && !mTargetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any non-idle phase, including refreshing, loading or the complete delay, leaves all
        // touches to the children.
        if (!isEnabled() || mStatus != STATUS_DEFAULT) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = ev.getY();
                mLastY = mInitDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once tryStartDrag accepts, returning true takes the rest of the gesture from the
                // child, which receives ACTION_CANCEL.
                tryStartDrag(ev);
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    /**
     * 竖直移动超过触摸阈值、且内容在该方向已到头时开始拖动
     */
    private void tryStartDrag(MotionEvent ev) {
        if (mDragging || mStatus != STATUS_DEFAULT) {
            return;
        }
        // With a slop of 24, a move 30 pixels below the down point starts a refresh drag if the
        // content is at its top. A 20-pixel move in either direction starts nothing.
        float dy = ev.getY() - mInitDownY;
        if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
            mDragging = true;
            // Restarting mLastY here keeps the distance travelled within the slop from jumping the
            // offset.
            mLastY = ev.getY();
            if (dy > 0) {
                mStatus = STATUS_SWIPING_REFRESH;
                if (header() != null) {
                    header().onPrepare();
                }
            } else {
                mStatus = STATUS_SWIPING_LOAD_MORE;
                if (footer() != null) {
                    updateFooterLoadAll();
                    footer().onPrepare();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = ev.getY();
                mLastY = mInitDownY;
                // This layout gets DOWN itself only when no child consumed it. Claiming it while
                // enabled keeps the gesture coming here, so MOVE can still start a drag.
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                // Drags can also start here, for gestures that never passed through interception.
                tryStartDrag(ev);
                if (!mDragging) {
                    return true;
                }
                // Each move adds half the finger's travel since the last event, so 40 pixels of
                // finger movement shifts the content 20.
                float dy = (ev.getY() - mLastY) * DRAG_RATE;
                mLastY = ev.getY();
                int offset = (int) (mOffset + dy);
                // A refresh drag is clamped at 0, so pushing back up closes the header without
                // crossing into load more. With a 120-pixel header, offset 130 will refresh on
                // release and offset 110 will not; the footer side works the same way.
                if (mStatus > 0) {
                    offset = Math.max(0, offset);
                    mStatus = offset >= headerHeight() ? STATUS_RELEASE_REFRESH : STATUS_SWIPING_REFRESH;
                } else {
                    offset = Math.min(0, offset);
                    mStatus = -offset >= footerHeight() ? STATUS_RELEASE_LOAD_MORE : STATUS_SWIPING_LOAD_MORE;
                }
                setOffset(offset, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag this layout started is finished here; otherwise the event is not
                // consumed.
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                onRelease();
                return true;
            default:
                return mDragging;
        }
    }

    private void onRelease() {
        if (mStatus == STATUS_RELEASE_REFRESH) {
            if (header() != null) {
                header().onRelease();
            }
            animateTo(headerHeight(), true, new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        } else if (mStatus == STATUS_RELEASE_LOAD_MORE) {
            if (footer() != null) {
                footer().onRelease();
            }
            animateTo(-footerHeight(), true, new Runnable() {
                @Override
                public void run() {
                    startLoadMore();
                }
            });
        } else {
            // A release short of the threshold animates back to zero. mResetRunnable then resets
            // the side chosen by the old sign.
            animateTo(0, true, mResetRunnable);
        }
    }
}
