/*
 * A RecyclerView whose content adapter is wrapped by WrapAdapter. The wrapper shows a single state
 * row when the ViewState is not CONTENT, and otherwise the content items followed by one load-more
 * footer row. On downward scrolls checkLoadMore sets the status to loading and calls
 * OnLoadMoreListener when the footer is visible and the status is idle. The caller then reports
 * the outcome through loadMoreComplete, loadMoreFail or loadMoreEnd, each of which rebinds only
 * the footer. mViewState, mLoadMoreStatus and mLoadMoreEnabled are shared with the wrapper, which
 * reads them on every count, type and bind call.
 */
package com.galnefen.android.multirecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnefen.android.R;
import com.galnefen.android.multirecyclerview.adapter.BaseViewHolder;
import com.galnefen.android.multirecyclerview.inter.OnLoadMoreListener;

/**
 * 多状态列表：内容、加载中、空数据、出错四种状态（非内容状态时整个列表显示一个状态页），
 * 以及滚动到底部自动加载更多（底部显示加载中、加载失败点击重试、没有更多）。
 * 通过 config 设置布局管理器和内容适配器，内容适配器被包装后设给 RecyclerView。
 */
public class MultiRecyclerView extends RecyclerView {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR
    }

    /**
     * Footer states; only IDLE lets scrolling start a new load, so LOADING, FAIL and END all block
     * automatic requests.
     */
    private static final int LOAD_MORE_IDLE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_FAIL = 2;
    private static final int LOAD_MORE_END = 3;

    /**
     * Wrapper view types placed near the bottom of the int range; an inner adapter returning
     * either value would be treated as a state row or footer.
     */
    private static final int TYPE_STATE = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2;

    private ViewState mViewState = ViewState.CONTENT;
    private boolean mLoadMoreEnabled = true;
    private int mLoadMoreStatus = LOAD_MORE_IDLE;
    private OnLoadMoreListener mLoadMoreListener;
    private OtherStateBindImpl mStateBind;
    private WrapAdapter mWrapAdapter;

    public MultiRecyclerView(Context context) {
        this(context, null);
    }

    public MultiRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the footer, so other scrolls skip the check.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /**
     * 设置布局管理器和内容适配器
     */
    public void config(LayoutManager layoutManager, Adapter adapter) {
        setLayoutManager(layoutManager);
        mWrapAdapter = new WrapAdapter(adapter);
        setAdapter(mWrapAdapter);
        // Grid layouts get a span lookup that gives the state row and footer the full span count
        // and defers every other position to the previous lookup.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullSpanPosition(position) ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    public void setOtherStateBindListener(OtherStateBindImpl bind) {
        mStateBind = bind;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Toggling changes whether the footer row exists, so the whole list is refreshed.
        if (mLoadMoreEnabled != enabled) {
            mLoadMoreEnabled = enabled;
            notifyWrap();
        }
    }

    public ViewState getViewState() {
        return mViewState;
    }

    /** Sets the state and redraws the list: callers set their data unnotified and then show it with this. */
    public void setViewState(ViewState state) {
        if (mViewState != state) {
            mViewState = state;
            // Leaving CONTENT drops any pending load-more status, so the footer returns as idle
            // when content is shown again.
            if (state != ViewState.CONTENT) {
                mLoadMoreStatus = LOAD_MORE_IDLE;
            }
        }
        // The refresh runs even when the state is unchanged.
        notifyWrap();
    }

    /**
     * 本页加载完成，还有更多
     */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_MORE_IDLE);
    }

    /**
     * 由调用方主动开始加载下一页：底部显示加载中（不回调 OnLoadMoreListener）
     */
    public void loading() {
        // Since checkLoadMore needs IDLE, this also stops scrolling from starting another load
        // until one of the other status methods runs.
        setLoadMoreStatus(LOAD_MORE_LOADING);
    }

    /**
     * 加载失败，底部点击可重试
     */
    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_MORE_FAIL);
    }

    /**
     * 已没有更多数据
     */
    public void loadMoreEnd() {
        setLoadMoreStatus(LOAD_MORE_END);
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        // Only the footer, always the last row, is rebound; with no footer the status is just
        // stored for the next bind.
        if (mWrapAdapter != null && mWrapAdapter.hasFooter()) {
            mWrapAdapter.notifyItemChanged(mWrapAdapter.getItemCount() - 1);
        }
    }

    /**
     * 状态页和加载更多的底部占满整行
     */
    public boolean isFullSpanPosition(int position) {
        if (mWrapAdapter == null) {
            return false;
        }
        int type = mWrapAdapter.getItemViewType(position);
        return type == TYPE_STATE || type == TYPE_LOAD_MORE;
    }

    private void notifyWrap() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private void checkLoadMore() {
        if (mWrapAdapter == null || !mWrapAdapter.hasFooter() || mLoadMoreStatus != LOAD_MORE_IDLE
                || mLoadMoreListener == null) {
            return;
        }
        int last = findLastVisiblePosition();
        // The load starts once the last visible position reaches the footer. With a layout manager
        // of another kind the position is -1, and since the footer needs at least one item the
        // count is at least 2, so no load starts.
        if (last >= mWrapAdapter.getItemCount() - 1) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        setLoadMoreStatus(LOAD_MORE_LOADING);
        mLoadMoreListener.onLoadMore();
    }

    private int findLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span; the largest is used.
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    /**
     * 包装内容适配器：非内容状态时只有一个状态页，内容状态时在末尾加上加载更多的底部
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;

        WrapAdapter(Adapter inner) {
            mInner = inner;
            setHasStableIds(false);
            // Inner notifications are translated to wrapper notifications; inner positions equal
            // wrapper positions while content is shown, because the footer comes last.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    if (mViewState != ViewState.CONTENT
                            || (hasFooter() && mInner.getItemCount() == itemCount)) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRangeInserted(positionStart, itemCount);
                    }
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    if (mViewState != ViewState.CONTENT
                            || (mLoadMoreEnabled && mInner.getItemCount() == 0)) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRangeRemoved(positionStart, itemCount);
                    }
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean hasFooter() {
            return mViewState == ViewState.CONTENT && mLoadMoreEnabled && mInner.getItemCount() > 0;
        }

        @Override
        public int getItemCount() {
            // Non-content states always show exactly one row, whatever the inner adapter holds.
            if (mViewState != ViewState.CONTENT) {
                return 1;
            }
            return mInner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (mViewState != ViewState.CONTENT) {
                return TYPE_STATE;
            }
            // The footer sits at the position just past the last inner item, e.g. 10 items put it
            // at position 10.
            if (hasFooter() && position == mInner.getItemCount()) {
                return TYPE_LOAD_MORE;
            }
            return mInner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // State rows and footers use their own layouts; every other type is created by the
            // inner adapter.
            if (viewType == TYPE_STATE) {
                return new BaseViewHolder(inflater.inflate(R.layout.base_multi_state, parent, false));
            }
            if (viewType == TYPE_LOAD_MORE) {
                return new BaseViewHolder(inflater.inflate(R.layout.base_multi_load_more, parent, false));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_STATE) {
                bindState((BaseViewHolder) holder);
            } else if (type == TYPE_LOAD_MORE) {
                bindLoadMore((BaseViewHolder) holder);
            } else {
                mInner.onBindViewHolder(holder, position);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, java.util.List<Object> payloads) {
            int type = getItemViewType(position);
            // Payloads are ignored for wrapper rows; they are fully rebound.
            if (type == TYPE_STATE || type == TYPE_LOAD_MORE) {
                onBindViewHolder(holder, position);
            } else {
                mInner.onBindViewHolder(holder, position, payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            int type = holder.getItemViewType();
            if (type == TYPE_STATE || type == TYPE_LOAD_MORE) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // Staggered grids have no span lookup, so wrapper rows are made full-span through
                // their layout params when attached.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            int type = holder.getItemViewType();
            // Wrapper rows are not the inner adapter's holders, so their detach and recycle events
            // are not forwarded.
            if (type != TYPE_STATE && type != TYPE_LOAD_MORE) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            int type = holder.getItemViewType();
            if (type != TYPE_STATE && type != TYPE_LOAD_MORE) {
                mInner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        private void bindState(final BaseViewHolder holder) {
            ProgressBar progress = holder.getView(R.id.base_state_progress);
            TextView text = holder.getView(R.id.error_msg);
            // Default texts are set first so onBindView can override them; the default branch
            // covers ERROR, since CONTENT never produces a state row.
            progress.setVisibility(mViewState == ViewState.LOADING ? VISIBLE : GONE);
            switch (mViewState) {
                case LOADING:
                    text.setText(R.string.base_state_loading);
                    break;
                case EMPTY:
                    text.setText(R.string.base_state_empty);
                    break;
                default:
                    text.setText(R.string.base_state_error);
                    break;
            }
            // The state is captured at bind time, so a click reports the state that was shown.
            final ViewState state = mViewState;
            if (mStateBind != null) {
                mStateBind.onBindView(holder, state);
            }
            if (mStateBind != null && mStateBind.clickable() && state != ViewState.LOADING) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStateBind.onItemClick(v, state);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
                // Clickability is reset as well, because the holder may be reused and setting any
                // click listener, even null, leaves a view clickable.
                holder.itemView.setClickable(false);
            }
        }

        private void bindLoadMore(BaseViewHolder holder) {
            ProgressBar progress = holder.getView(R.id.base_load_more_progress);
            TextView text = holder.getView(R.id.base_load_more_text);
            // IDLE shows the same spinner and text as LOADING, so the footer looks busy while more
            // data may still come.
            progress.setVisibility(mLoadMoreStatus == LOAD_MORE_LOADING || mLoadMoreStatus == LOAD_MORE_IDLE ? VISIBLE : GONE);
            switch (mLoadMoreStatus) {
                case LOAD_MORE_FAIL:
                    text.setText(R.string.base_load_more_fail);
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLoadMoreListener != null) {
                                // Retrying goes through startLoadMore, which switches the footer
                                // to loading before calling the listener.
                                startLoadMore();
                            }
                        }
                    });
                    break;
                case LOAD_MORE_END:
                    text.setText(R.string.base_load_more_end);
                    // Listeners are cleared in the other states because footer holders are reused.
                    holder.itemView.setOnClickListener(null);
                    break;
                default:
                    text.setText(R.string.base_load_more_loading);
                    holder.itemView.setOnClickListener(null);
                    break;
            }
        }
    }
}
