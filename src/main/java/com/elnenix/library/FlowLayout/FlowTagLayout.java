/*
 * Builds one child view per adapter item and lays the children out left to right, starting a new
 * row when the next view would pass the right padding. Each data change of the adapter rebuilds
 * every child and resets the selection, which lives in mCheckedTagArray keyed by adapter position.
 * That key equals the child index because children are added in adapter order. A tap goes through
 * onTagClick, which updates the array and each view's selected state and then reports to the
 * listener. onMeasure and onLayout wrap rows by the same test and read margins from the
 * MarginLayoutParams that the layout-params overrides at the end supply.
 */
package com.elnenix.library.FlowLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the views of a ListAdapter out in rows, wrapping to a new row when one is full, and keeps
 * which tags are selected: mode 0 selects nothing, 1 one tag at a time, 2 any number. A selected
 * tag view is in the selected state, so a selector background shows it.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private DataSetObserver mObserver;
    private OnTagSelectListener mOnTagSelectListener;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Maps adapter position to its selected flag; a reload clears it and then puts every position
     * from 0 to count - 1.
     */
    private final SparseBooleanArray mCheckedTagArray = new SparseBooleanArray();

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read by reloadData and by onTagClick on each tap; changing it neither rebuilds the views nor
     * clears the current selection.
     */
    public void setTagCheckedMode(int tagMode) {
        this.mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.mOnTagSelectListener = onTagSelectListener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old observer is detached first, or data changes in the previous adapter would keep
        // rebuilding this layout.
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mCheckedTagArray.clear();
        if (mAdapter != null) {
            // Every notifyDataSetChanged of the adapter rebuilds all tag views and takes their
            // selection again from OnInitSelectedPosition.
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mObserver);
        }
        reloadData();
    }

    private void reloadData() {
        // Views are never reused: each reload drops all children and asks the adapter for new ones
        // with a null convertView.
        removeAllViews();
        mCheckedTagArray.clear();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            // A tag starts selected only when the mode allows selection and the adapter implements
            // OnInitSelectedPosition; otherwise every tag starts unselected.
            boolean selected = mTagCheckMode != FLOW_TAG_CHECKED_NONE
                    && mAdapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i);
            // In single mode only the first initially selected tag stays selected.
            if (selected && mTagCheckMode == FLOW_TAG_CHECKED_SINGLE && getSelectedList().size() > 0) {
                // getSelectedList sees only positions already put in this pass, since the array
                // was cleared above; with positions 1 and 3 reported selected, 1 is kept and 3 is
                // turned off.
                selected = false;
            }
            mCheckedTagArray.put(i, selected);
            child.setSelected(selected);
            // Explicit MarginLayoutParams keep the casts in onMeasure and onLayout valid; item i
            // becomes child i.
            addView(child, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per item, so the child index used in onTagClick matches
                    // the adapter position.
                    onTagClick(position);
                }
            });
        }
    }

    /**
     * In mode 0 a tap reports just that position and changes no state.
     */
    private void onTagClick(int position) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            if (mOnTagSelectListener != null) {
                List<Integer> clicked = new ArrayList<>();
                clicked.add(position);
                mOnTagSelectListener.onItemSelect(this, clicked);
            }
            return;
        }
        // In single mode, tapping an unselected tag gives true: the loop clears all others, then
        // it is set. Tapping the selected one gives false, so it is cleared and nothing stays
        // selected.
        boolean checked = !mCheckedTagArray.get(position);
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // put on an existing key changes only its value, so the array's size and key order
            // stay fixed while this loop walks it.
            for (int i = 0; i < mCheckedTagArray.size(); i++) {
                int key = mCheckedTagArray.keyAt(i);
                mCheckedTagArray.put(key, false);
                getChildAt(key).setSelected(false);
            }
        }
        mCheckedTagArray.put(position, checked);
        getChildAt(position).setSelected(checked);
        if (mOnTagSelectListener != null) {
            // The listener gets a fresh list of all selected positions, not just the tapped one.
            mOnTagSelectListener.onItemSelect(this, getSelectedList());
        }
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so the list is ascending; flags {0:false, 2:true,
     * 5:true} give [2, 5].
     */
    private List<Integer> getSelectedList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mCheckedTagArray.size(); i++) {
            if (mCheckedTagArray.valueAt(i)) {
                list.add(mCheckedTagArray.keyAt(i));
            }
        }
        return list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With an UNSPECIFIED width, rows never wrap; otherwise the row limit is the spec size
        // minus the horizontal padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int resultWidth = 0;
        int resultHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Used width and height are passed as 0, so each child is measured against the whole
            // spec.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 stops a child wider than the limit from leaving an empty row before
            // it; it gets a row of its own. With limit 300 and children 120, 120 and 120 wide, the
            // rows are 240 and 120, so the content width is 240.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                resultWidth = Math.max(resultWidth, lineWidth);
                resultHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here; with no visible
        // children both sizes are just the padding.
        resultWidth = Math.max(resultWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        resultHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        // Only an EXACTLY spec overrides the content size; AT_MOST and UNSPECIFIED use the content
        // size as computed.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : resultWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : resultHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrap test as onMeasure, with left > getPaddingLeft() in place of lineWidth > 0, so
        // rows break the way they were counted.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child's frame, but the row advances by the full width including
            // margins.
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Together with the overrides below, every child carries MarginLayoutParams; checkLayoutParams
     * makes addView convert any other params through generateLayoutParams(p).
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
