/*
 * Draws a scroll indicator for a bound RecyclerView: a rounded track that fills the whole view,
 * with a rounded thumb over it. In onDraw, the thumb's width and left edge come from the list's
 * horizontal scroll range, extent and offset. bindRecyclerView attaches one shared scroll listener
 * that only calls invalidate, so each scroll redraws the bar from the list's current values.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表下方的滑动指示条：底部一条浅色轨道，上面一段深色滑块，滑块的长度和位置随绑定列表的横向滚动变化
 */
public class RecyclerViewSlidingBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The bound list; while it is null only the track is drawn.
     */
    private RecyclerView recyclerView;

    /**
     * One listener instance, so the same object can be removed from the old list when another list
     * is bound.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            // Redraws from the list's own scroll values, so dx and dy are not needed.
            invalidate();
        }
    };

    public RecyclerViewSlidingBar(Context context) {
        this(context, null);
    }

    public RecyclerViewSlidingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        thumbPaint.setColor(Color.parseColor("#E83A3A"));
    }

    /**
     * 绑定横向列表，之后随列表滚动刷新
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        // Rebinding the same list only redraws, which keeps the listener from being added twice.
        if (this.recyclerView == recyclerView) {
            invalidate();
            return;
        }
        // Detaches from the previous list first, so its scrolls stop redrawing this bar.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // There is nothing to draw before the view has a size.
        if (width == 0 || height == 0) {
            return;
        }
        // A corner radius of half the height gives fully rounded ends to both track and thumb.
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeHorizontalScrollRange();
        int extent = recyclerView.computeHorizontalScrollExtent();
        int offset = recyclerView.computeHorizontalScrollOffset();
        // With no range, or when all the content fits in the visible extent, the thumb covers the
        // whole track.
        if (range <= 0 || extent >= range) {
            rect.set(0, 0, width, height);
        } else {
            // Example: width 300, extent 1000, range 4000, offset 1500 gives a thumb 75 wide with
            // left = 225 * 1500 / 3000 = 112.5; at offset 3000 the thumb touches the right end.
            float thumbWidth = width * (float) extent / range;
            float left = (width - thumbWidth) * offset / (float) (range - extent);
            rect.set(left, 0, left + thumbWidth, height);
        }
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
    }
}
