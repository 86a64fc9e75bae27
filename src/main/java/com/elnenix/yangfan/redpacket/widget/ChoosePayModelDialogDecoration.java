/*
 * Reserves a strip above a row in getItemOffsets and paints a rectangle into that strip in onDraw,
 * so both methods must use the same position test to keep each line in its gap.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The lines between the payment choices: height pixels high, inset by padding on both sides, in
 * one colour; one above the first choice too when drawFirst.
 */
public class ChoosePayModelDialogDecoration extends RecyclerView.ItemDecoration {

    private final boolean drawFirst;
    private final int height;
    private final int padding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChoosePayModelDialogDecoration(boolean drawFirst, int height, int padding, int color) {
        this.drawFirst = drawFirst;
        this.height = height;
        this.padding = padding;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every row after the first gets the gap, and the first gets it only when drawFirst is
        // set. A view with no adapter position gives -1 and is treated like the first row.
        outRect.set(0, position > 0 || drawFirst ? height : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + padding;
        // The inset is the list's own padding plus padding, so each line spans the content width
        // less padding on each side.
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > 0 || drawFirst) {
                int bottom = child.getTop();
                // The line fills the gap just above the row: with height 2 and a row top of 100,
                // it covers y 98 to 100.
                c.drawRect(left, bottom - height, right, bottom, paint);
            }
        }
    }
}
