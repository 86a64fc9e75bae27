/*
 * Adds horizontal spacing around RecyclerView items without drawing anything. The first item gets
 * headOffset on its left, the last gets headOffset on its right, and every other item gets
 * bodyOffset on its right. With offsets 16 and 8 and three items, the gaps read 16, 8, 8, 16.
 */
package com.elnenix.yangfan.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerVideoDetailDecoration extends RecyclerView.ItemDecoration {

    private int  mHeadOffset;
    private int mBodyOffset;

    /**
     *
     * @param headOffset 列表中首个和末个Item与父类的offset
     * @param bodyOffset  非末个Item右侧的offset
     */
    public DividerVideoDetailDecoration(int headOffset, int bodyOffset){
        this.mHeadOffset = headOffset;
        this.mBodyOffset = bodyOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if(adapter == null)
            return;

        int position = parent.getChildAdapterPosition(view);
        int extraOffset = mBodyOffset;

        int left = 0;
        if(position==0)
            left = mHeadOffset;

        int rigth = 0;
        // In a one-item list, position 0 is also the last index, so the item gets headOffset on
        // both sides.
        if(position == adapter.getItemCount()-1)
            rigth = mHeadOffset;
        else
            rigth = extraOffset;

        outRect.set(left, 0, rigth, 0);
    }
}
