/*
 * Drives drag-to-reorder for the channel list through ItemTouchHelper. getMovementFlags allows
 * dragging in all four directions for every row except position 0. onMove hands each accepted move
 * to the adapter's itemMove. onSelectedChanged and clearView highlight the dragged row and then
 * restore it. Swiping is turned off. When a drag ends, the optional listener is told before the
 * row's colors are reset.
 */
package com.elnenix.yangfan.callback;

import android.content.Context;
import android.os.Build;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.ChannelAdapter;

/**
 * @Description: 自定义Callback实现拖拽功能
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private Context mContext;
    private ChannelAdapter mAdapter;//频道适配器
    private OnCompleteClickListener listener;

    public ItemDragCallback(Context context, ChannelAdapter dragAdapter, OnCompleteClickListener onCompleteClickListener) {
        mContext = context;
        mAdapter = dragAdapter;
        listener = onCompleteClickListener;
    }

    public interface OnCompleteClickListener {
        void onCompleteClick();
    }

    /**
     * 不支持滑动删除,不做处理
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Item拖拽交换位置
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //得到当拖拽的viewHolder的Position
        int fromPosition = viewHolder.getAdapterPosition();
        //拿到当前拖拽到的item的viewHolder
        int toPosition = target.getAdapterPosition();
        // 不让“我的频道”拖动(index是“我的频道”)
        if (viewHolder.getLayoutPosition() == 0) {
            // A row at layout position 0 never moves. Returning false tells ItemTouchHelper that
            // no move happened, so the adapter is left untouched.
            return false;
        }
        if (toPosition == 0) { //不能跟“我的频道”换位置
            // Dropping onto index 0 is refused, for example fromPosition 3 with toPosition 0, so
            // row 0 always stays first.
            return false;
        }
        // Adapter positions are passed through unchanged. Returning true tells ItemTouchHelper the
        // swap was applied, so dragging can continue past further rows.
        mAdapter.itemMove(fromPosition, toPosition);
        return true;
    }

    /**
     * 获取滑动方向的标识
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 不让“我的频道”拖动(位置0是“我的频道”)
        if (viewHolder.getLayoutPosition() == 0) {
            // Zero flags mean row 0 can be neither dragged nor swiped.
            return 0;
        }
        // 支持上下左右拖拽
        final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // With no swipe flags, onSwiped is never triggered.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }


    /**
     * 拖拽的时候高亮Item
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // The cast assumes every holder in this list is a ChannelHolder.
            ChannelAdapter.ChannelHolder holder = (ChannelAdapter.ChannelHolder) viewHolder;
            holder.llBackGround.setBackground(mContext.getDrawable(R.drawable.item_sort_other_press));
            // Context.getColor exists only from API 23. On older devices only the background
            // changes.
            if (Build.VERSION.SDK_INT >= 23) {
                holder.name.setTextColor(mContext.getColor(R.color.white));
            }
        }
    }


    /**
     * 当拖拽停止的时候恢复Item颜色
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        //拖拽结束，通知监听者
        if (listener != null) {
            // clearView runs when the user's drag interaction ends, so the listener fires once per
            // finished drag.
            listener.onCompleteClick();
        }
        // 恢复Item颜色
        ChannelAdapter.ChannelHolder holder = (ChannelAdapter.ChannelHolder) viewHolder;
        holder.llBackGround.setBackground(mContext.getDrawable(R.drawable.item_sort_other));
        if (Build.VERSION.SDK_INT >= 23) {
            holder.name.setTextColor(mContext.getColor(R.color.sort_other));
        }
    }


}
