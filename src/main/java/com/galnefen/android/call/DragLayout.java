/*
 * Keeps a draggable remote-video panel and its operation icon at recorded positions across layout
 * passes. onFinishInflate looks up the panel and two of its children by id. onLayout first lets
 * RelativeLayout place everything, then, on a pass where the bounds did not change, records the
 * panel's corner and side margins plus the icon's corner and margins inside the panel. The next
 * pass puts the panel back at the recorded corner, and while the remote video view is hidden the
 * icon is moved to the panel's bottom edge.
 */
package com.galnefen.android.call;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnefen.android.R;

/**
 *  视频聊天拖拽view
 */
public class DragLayout extends RelativeLayout {

    private String TAG = getClass().getName();
    private View remoteView;//对方摄像视频view
    private View mDragView;
    private View imgView;
    /**
     * Panel's distance from this layout's left edge [0] and right edge [1]; for a width of 1080
     * with the panel spanning 760..1040 this is {760, 40}.
     */
    private int[] margins = new int[2];
    /**
     * Panel's recorded top-left corner; the pass after recording lays the panel out here,
     * replacing RelativeLayout's placement.
     */
    private Point pot = new Point();
    /**
     * Icon's left offset [0] and its gap to the panel's right edge [1], in the panel's
     * coordinates.
     */
    private int[] margins2 = new int[2];
    private Point pot2 = new Point();
    /**
     * True means the next unchanged pass records positions; false means positions are recorded and
     * the next pass restores the panel. Each constructor starts it as true.
     */
    private boolean isFirst;

    public DragLayout(Context context) {
        super(context);
        isFirst = true;
        init();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        isFirst = true;
        init();
    }

    public DragLayout(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isFirst = true;
        init();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After a recording pass, restore the panel to the saved corner and re-arm recording for
        // this same pass.
        if (!isFirst) {
            mDragView.layout(pot.x, pot.y, pot.x + mDragView.getWidth(), pot.y + mDragView.getHeight());
            isFirst = true;
        }

        // On a pass with changed true, nothing is recorded and the block below is skipped, so the
        // icon keeps RelativeLayout's placement.
        if (!changed && isFirst) {
            margins[0] = mDragView.getLeft();
            margins[1] = getMeasuredWidth() - mDragView.getRight();
            pot.x = mDragView.getLeft();
            pot.y = mDragView.getTop();

            margins2[0] = imgView.getLeft();
            margins2[1] = mDragView.getWidth() - imgView.getRight();
            pot2.x = imgView.getLeft();
            pot2.y = imgView.getTop();
            isFirst = false;
        }
        if (!isFirst) {
            if (remoteView.getVisibility() != View.VISIBLE) {
                // The panel counts as left-side when its left edge equals the smaller margin: with
                // {40, 760} and pot.x 40 the icon's x becomes the smaller of its own two margins;
                // with {760, 40} the icon's recorded x is kept.
                if (Math.min(margins[0], margins[1]) == pot.x) {
                    pot2.x = Math.min(margins2[0], margins2[1]);
                }
                // Pin the icon above the panel's bottom padding: panel height 400, icon height 60
                // and padding 20 give y = 320.
                pot2.y = mDragView.getHeight() - imgView.getHeight() - mDragView.getPaddingBottom();
            }
            imgView.layout(pot2.x, pot2.y, pot2.x + imgView.getWidth(), pot2.y + imgView.getHeight());
        }
    }

    @Override
    public void computeScroll() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three views must exist under these ids in the inflated content, since onLayout
        // dereferences them without checks.
        mDragView = findViewById(R.id.remote_drag_layout);
        remoteView = mDragView.findViewById(R.id.sv_remot);
        imgView = mDragView.findViewById(R.id.iv_operate_remote);
    }

    private void init() {
    }
}
