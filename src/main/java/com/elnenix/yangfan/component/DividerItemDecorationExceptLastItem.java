package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider丶分割线
 */
public class DividerItemDecorationExceptLastItem extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    private Context mContext;

    private int mOrientation;


    /**
     * As in DividerItemDecoration, a negative drawableId leaves no divider and reserves no space.
     */
    public DividerItemDecorationExceptLastItem(Context context, int orientation, int drawableId) {

        mContext = context;

        if (drawableId < 0) {
            mDivider = null;
        } else {
            mDivider = ContextCompat.getDrawable(context, drawableId);
        }

        setOrientation(orientation);
    }

    /**
     * Only LinearLayoutManager's two constants are accepted; any other value throws
     * IllegalArgumentException.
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
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // The loop bound skips the last attached child and the i == 0 check skips the first. With
        // three children only the middle one gets a divider, and with one or two children nothing
        // is drawn.
        for (int i =0; i < childCount - 1; i++) {
            // i counts attached views, not adapter positions. After scrolling, the skipped items
            // are whichever ones sit at the edges of the visible range.
            if(i==0){
                continue;
            }
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if(!needVerticalSpace( parent, position, child))
                continue;

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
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
        // The first and last attached children are skipped here the same way as in drawVertical.
        for (int i =0; i < childCount-1; i++) {
            if(i==0){
                continue;
            }
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if(!needHorizontalSpace(position))
                continue;

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Drawable divider = getDivider(position);

            if (divider != null) {
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }



    /**
     * This is the hook for per-position dividers. By default every position gets the same
     * drawable, which may be null.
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


    /**
     * Offsets do not follow the skipping in the draw loops. Every position that passes
     * needVerticalSpace gets bottom space, including the first and last attached items.
     */
    protected void setVerticalListDividerOffset(Rect outRect, View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if(!needVerticalSpace( parent, position, view))
            return;

        Drawable divider = getDivider(position);
        if(divider != null) outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    protected  void setHorizontalListDividerOffset(Rect outRect){
        if(mDivider != null) outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
    }

    protected boolean needHorizontalSpace(int pos){
        return true;
    }

    protected boolean needVerticalSpace(RecyclerView parent, int pos, View child){
        return true;
    }

}
