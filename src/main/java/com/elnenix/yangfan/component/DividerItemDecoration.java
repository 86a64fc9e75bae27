/*
 * Draws a divider drawable after each child of a RecyclerView and reserves matching space for it:
 * below each item in vertical lists, or to its right in horizontal ones. getItemOffsets makes room
 * for the divider during layout, and onDraw then paints it into that room, so both must agree on
 * its size. In vertical mode both steps go through getDivider and needVerticalSpace, which
 * subclasses can override per adapter position. In horizontal mode the offset reads mDivider
 * directly, so those overrides affect drawing only.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    private Context mContext;

    private int mOrientation;


    /**
     * A negative drawableId leaves mDivider null, so no divider is drawn and no space is reserved.
     * setOrientation runs last, so an invalid orientation throws after the drawable has been
     * loaded.
     */
    public DividerItemDecoration(Context context, int orientation, int drawableId) {

        mContext = context;

        if (drawableId < 0) {
            mDivider = null;
        } else {
            mDivider = ContextCompat.getDrawable(context, drawableId);
        }

        setOrientation(orientation);
    }

    /**
     * Only LinearLayoutManager.HORIZONTAL or VERTICAL are accepted. Any other value throws
     * IllegalArgumentException and keeps the previous orientation.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            //竖向滚动绘制Drawable
            drawVertical(c, parent);
        } else {
            //横向滚动绘制Drawable
            drawHorizontal(c, parent);
        }
    }

    public  Context getContext(){
        return  this.mContext;
    }

    //竖向
    private void drawVertical(Canvas c, RecyclerView parent) {
        // Every vertical divider spans the parent's width minus its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i =0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The hooks get the adapter position, not the child index, so subclasses decide by
            // data position. Only attached children are visited.
            int position = parent.getChildAdapterPosition(child);
            if(!needVerticalSpace( parent, position, child))
                continue;

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin, inside the bottom offset
            // added in setVerticalListDividerOffset. For example, child bottom 200, margin 8 and
            // intrinsic height 2 give a top of 208 and a bottom of 210.
            final int top = child.getBottom() + params.bottomMargin;
            Drawable divider = getDivider(position);
            if (divider != null) {
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }


    //横向
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i =0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if(!needHorizontalSpace(position))
                continue;

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Drawable divider = getDivider(position);
            if (divider != null) {
                // This mirrors the vertical case: the left edge sits after the right margin, and
                // the width is the drawable's intrinsic width.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }



    /**
     * Returns the one shared drawable for every position. A subclass may return a different
     * divider per item, and the vertical offset and both draw paths use the result.
     */
    public Drawable getDivider(int position){
        return mDivider;
    }




    //利用offset为每个Item入场空间,确定每个Item的位置
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            setVerticalListDividerOffset(outRect, view, parent);
        } else {
            setHorizontalListDividerOffset(outRect);
        }
    }


    protected void setVerticalListDividerOffset(Rect outRect, View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if(!needVerticalSpace( parent, position, view))
            return;

        Drawable divider = getDivider(position);
        // Only the bottom of outRect is set, to the divider's intrinsic height. When the item is
        // skipped or the divider is null, outRect keeps the values it was passed.
        if(divider != null) outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    protected  void setHorizontalListDividerOffset(Rect outRect){
        if(mDivider != null) outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
    }

    /**
     * The default hooks return true, so every item gets a divider unless a subclass overrides
     * them.
     */
    protected boolean needHorizontalSpace(int pos){
        return true;
    }

    protected boolean needVerticalSpace(RecyclerView parent, int pos, View child){
        return true;
    }

}
