/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry serves: a RecyclerView with a
 * pull-to-refresh header and a load-more footer. Pulling down at the top past the header's height
 * refreshes; reaching the last row loads more until setNoMore(true).
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.view.ArrowRefreshHeader;
import com.github.jdsjlzx.view.LoadingFooter;

public class LRecyclerView extends RecyclerView {

    private static final float DRAG_RATE = 2.0f;

    private IRefreshHeader mRefreshHeader;
    private ILoadMoreFooter mLoadMoreFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private int mCountBeforeLoad;
    private float mLastY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mLoadMoreFooter = new LoadingFooter(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            mWrapAdapter = (LRecyclerViewAdapter) adapter;
            mWrapAdapter.setRefreshHeader(mPullRefreshEnabled ? mRefreshHeader : null);
            mWrapAdapter.setLoadMoreFooter(mLoadMoreEnabled ? mLoadMoreFooter : null);
        }
        super.setAdapter(adapter);
    }

    public void setRefreshHeader(IRefreshHeader header) {
        mRefreshHeader = header;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(mPullRefreshEnabled ? header : null);
        }
    }

    public void setLoadMoreFooter(ILoadMoreFooter footer) {
        mLoadMoreFooter = footer;
        if (mWrapAdapter != null) {
            mWrapAdapter.setLoadMoreFooter(mLoadMoreEnabled ? footer : null);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(enabled ? mRefreshHeader : null);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled && mLoadMoreFooter != null) {
            mLoadMoreFooter.onReset();
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.setLoadMoreFooter(enabled ? mLoadMoreFooter : null);
        }
    }

    public void setRefreshProgressStyle(int style) {
        if (mRefreshHeader instanceof ArrowRefreshHeader) {
            ((ArrowRefreshHeader) mRefreshHeader).setProgressStyle(style);
        }
    }

    public void setArrowImageView(int resId) {
        if (mRefreshHeader instanceof ArrowRefreshHeader) {
            ((ArrowRefreshHeader) mRefreshHeader).setArrowImageView(resId);
        }
    }

    /** Colour resources of the progress circle, the hint text and the background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        if (mRefreshHeader instanceof ArrowRefreshHeader) {
            ArrowRefreshHeader h = (ArrowRefreshHeader) mRefreshHeader;
            h.setIndicatorColor(indicatorColor);
            h.setHintTextColor(hintColor);
            h.setViewBackgroundColor(backgroundColor);
        }
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        if (mLoadMoreFooter instanceof LoadingFooter) {
            LoadingFooter f = (LoadingFooter) mLoadMoreFooter;
            f.setIndicatorColor(indicatorColor);
            f.setHintTextColor(hintColor);
            f.setViewBackgroundColor(backgroundColor);
        }
    }

    /** Hints while loading and when there is no more; nothing here reports a network error. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        if (mLoadMoreFooter instanceof LoadingFooter) {
            LoadingFooter f = (LoadingFooter) mLoadMoreFooter;
            // The noNetWork argument is dropped here, unlike the library, which passes it to its
            // footer as the network-error hint.
            f.setLoadingHint(loading);
            f.setNoMoreHint(noMore);
        }
    }

    /**
     * Ends the refresh or the load in progress. A load that brought fewer than pageSize rows means
     * there are no more.
     */
    public void refreshComplete(int pageSize) {
        int count = innerCount();
        if (mRefreshing) {
            mRefreshing = false;
            if (mRefreshHeader != null) {
                mRefreshHeader.refreshComplete();
            }
            setNoMore(count < pageSize);
        } else if (mLoadingData) {
            mLoadingData = false;
            setNoMore(count - mCountBeforeLoad < pageSize);
        }
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        if (mLoadMoreFooter != null) {
            if (noMore && innerCount() > 0) {
                mLoadMoreFooter.onNoMore();
            } else {
                mLoadMoreFooter.onComplete();
            }
        }
    }

    /** Starts a refresh as if the user had pulled. */
    public void forceToRefresh() {
        if (!mPullRefreshEnabled || mRefreshing || mLoadingData) {
            return;
        }
        scrollToPosition(0);
        startRefresh();
    }

    private void startRefresh() {
        mRefreshing = true;
        mNoMore = false;
        if (mRefreshHeader != null) {
            mRefreshHeader.onRefreshing();
        }
        if (mLoadMoreFooter != null) {
            mLoadMoreFooter.onReset();
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private int innerCount() {
        return mWrapAdapter == null ? 0 : mWrapAdapter.getInnerAdapter().getItemCount();
    }

    private boolean atTop() {
        if (mWrapAdapter == null || mRefreshHeader == null) {
            return false;
        }
        return mRefreshHeader.getHeaderView().getParent() != null && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = (e.getRawY() - mLastY) / DRAG_RATE;
                mLastY = e.getRawY();
                if (mPullRefreshEnabled && !mRefreshing && !mLoadingData && atTop()
                        && (delta > 0 || mRefreshHeader.getVisibleHeight() > 0)) {
                    mRefreshHeader.onMove(delta);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (mPullRefreshEnabled && !mRefreshing && mRefreshHeader != null && atTop()
                        && mRefreshHeader.onRelease()) {
                    mRefreshing = true;
                    startRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled
                || mLoadingData || mRefreshing || mNoMore || mWrapAdapter == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        int total = mWrapAdapter.getItemCount();
        if (lm != null && lm.getChildCount() > 0 && last >= total - 2 && innerCount() > 0) {
            mLoadingData = true;
            mCountBeforeLoad = innerCount();
            if (mLoadMoreFooter != null) {
                mLoadMoreFooter.onLoading();
            }
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mWrapAdapter != null && mWrapAdapter.isHeaderOrFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position);
                }
            });
        }
    }
}
