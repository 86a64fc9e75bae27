/*
 * Configures ItemTouchHelper so RecyclerView items can be dragged to reorder, highlighting the
 * touched item while it is active and restoring it afterwards. Move and swipe positions go to the
 * ItemTouchAdapter passed to the constructor, which must update its data and notify the
 * RecyclerView; an optional OnDragListener is told when each interaction ends. Long-press dragging
 * is off, so a drag has to be started by calling startDrag on the ItemTouchHelper.
 */
package com.elnenix.yangfan.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

public class MyItemTouchCallback extends ItemTouchHelper.Callback {
    private ItemTouchAdapter itemTouchAdapter;
    private OnDragListener onDragListener;
    // 初始条目背景
    private Drawable background = null;
    /**
     * WHITE means nothing has been recorded yet. After the first selection this becomes
     * TRANSPARENT if the item had no background; otherwise background holds the drawable. Both
     * fields are shared by every item, so the first selected item's background is the one restored
     * on all later items.
     */
    private int bkcolor = Color.WHITE;

    public MyItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
        this.itemTouchAdapter = itemTouchAdapter;
    }

    /**
     * 设置事件可处理的事件,条目移动
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags, swipeFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grids allow dragging in all four directions so items can move between columns, while
        // lists allow only vertical drags; swipe flags are zero in both cases, so no swipe
        // direction is enabled.
        if (manager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        }

        return makeMovementFlags(dragFlags,swipeFlags);
    }

    /**
     * 拖拽方法触发的结果。 您必须在此通知适配器更改
     * @param recyclerView
     * @param source 源位置
     * @param target 新释放位置
     * @return 如果是需要动画显示true
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        final int sourcePos = source.getAdapterPosition();
        final int targetPos = target.getAdapterPosition();
        // Adapter positions reflect pending updates; returning true tells the helper that the move
        // was applied.
        itemTouchAdapter.onMove(sourcePos, targetPos);
        return true;
    }

    /**
     * 滑动删除的回调。
     * @param viewHolder
     * @param direction 滑动方向
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int swipePos = viewHolder.getAdapterPosition();
        itemTouchAdapter.onSwiped(swipePos);

    }

    /**
     * 重写拖拽可用
     * @return false
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // 长按拖动，默认为true
        return false;
    }

    /**
     * 重写侧滑可用
     * @return true
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // 侧滑删除
        return true;
    }

    /**
     *
     * @param c
     * @param recyclerView
     * @param viewHolder
     * @param dX 拖动的距离
     * @param dY
     * @param actionState
     * @param isCurrentlyActive 是否由用户正在操作
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 根据滑动删除的距离设置透明度
            final float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

        } else {
            // Drags use the default drawing, which translates the item by dX and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // IDLE marks the end of an interaction and is handled by clearView, so only active states
        // are highlighted.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (background == null && bkcolor == Color.WHITE) {
                // 在第一次调用时记住背景颜色
                Drawable drawable = viewHolder.itemView.getBackground();
                if (drawable == null) {
                    bkcolor = Color.TRANSPARENT;
                } else {
                    background = drawable;
                }
            }
            viewHolder.itemView.setBackgroundColor(AppApplication.getApp().getResources().getColor(R.color.channel_item_edit));
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 拖拽结束的条目状态恢复
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the swipe fade applied in onChildDraw.
        viewHolder.itemView.setAlpha(1.0f);
        if (background != null) {
            viewHolder.itemView.setBackgroundDrawable(background);
        }
        // Reached only when the first selected item had no background, which restores TRANSPARENT;
        // when it had one, the drawable above was restored and bkcolor stayed WHITE.
        if (bkcolor != Color.WHITE) {
            viewHolder.itemView.setBackgroundColor(bkcolor);
        }
        if (onDragListener != null) {
            onDragListener.onFinishDrag();
        }
    }

    /**
     * 拖拽后目标与摧毁的监视
     */
    public interface ItemTouchAdapter {
        /**
         * 上下拖拽文本回调，注意：viewtype一样
         * @param srcPosition 元position
         * @param targetPosition 目标position
         */
        void onMove(int srcPosition, int targetPosition);

        /**
         *删除条目回调
         * @param position 摧毁position
         */
        void onSwiped(int position);
    }

    /**
     *拖拽结束的监听
     */
    public interface OnDragListener {
        /**
         * 结束拖拽
         */
        void onFinishDrag();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }
}
