/*
 * A horizontally scrolling strip of TextView tabs bound to a ViewPager. setViewPager registers
 * this view as the pager's page listener and builds one tab per title or adapter page through
 * notifyDataSetChanged. Page scroll callbacks update mCurrentTab and mCurrentPositionOffset;
 * scrollToCurrentTab uses them to keep the tab centred and onDraw uses them to slide the indicator
 * between neighbouring tabs. Tab clicks go through onTabClick to setCurrentTab, which moves the
 * pager, and updateTabStyles applies selected and unselected colours and sizes when the selection
 * changes.
 */
package com.galnefen.android.flycoTabLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.R;
import com.galnefen.android.flycoTabLayout.listener.OnTabSelectListener;

/**
 * 跟随 ViewPager 的滑动标签栏：标签文字取自适配器的 getPageTitle（或给定的标题），
 * 指示条随页面滑动平移，选中的标签滚动到可见处；点击标签切换页面。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds only the tab TextViews; updateTabStyles casts every child to TextView, and tab indexes
     * are child indexes.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private CharSequence[] mTitles;
    private OnTabSelectListener mListener;

    private int mCurrentTab;
    /**
     * The fraction, from 0 up to below 1, of the way the pager has moved from mCurrentTab toward
     * the next page; onDraw and scrollToCurrentTab read it.
     */
    private float mCurrentPositionOffset;
    private int mIndicatorColor;
    private float mIndicatorHeight;
    private float mIndicatorWidth;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private float mTextSelectSize;
    private float mTextUnselectSize;
    private float mTabPadding;
    private boolean mTabSpaceEqual;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport lets the tab row stretch to this view's width when it is narrower, which
        // the equal-space weights need; setWillNotDraw(false) is required so onDraw, where the
        // indicator is painted, runs on this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        mIndicatorColor = a.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, 0xFFE53935);
        mIndicatorHeight = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height, 2 * density);
        // A width of -1, or any value not above 0, makes the indicator span the tab minus the
        // horizontal padding on both sides.
        mIndicatorWidth = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_width, -1);
        mTextSelectColor = a.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, 0xFF333333);
        mTextUnselectColor = a.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, 0xFF888888);
        float textSize = a.getDimension(R.styleable.SlidingTabLayout_tl_textsize, 15 * context.getResources().getDisplayMetrics().scaledDensity);
        // Both sizes start from the one attribute; only setmTextSize can make them differ.
        mTextSelectSize = textSize;
        mTextUnselectSize = textSize;
        mTabPadding = a.getDimension(R.styleable.SlidingTabLayout_tl_tab_padding, 12 * density);
        mTabSpaceEqual = a.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false);
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, null);
    }

    /**
     * @param titles 标签文字，为 null 时取适配器的 getPageTitle
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (mViewPager != null) {
            // Detaching from the previous pager keeps its page changes from still moving this
            // strip.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // Given titles take precedence over the adapter for both the tab count and the text.
        mTitles = titles;
        mViewPager.addOnPageChangeListener(this);
        mCurrentTab = Math.max(0, mViewPager.getCurrentItem());
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * 按适配器（或标题）重建标签
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setText(getTitle(i));
            tab.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // Equal spacing uses zero width with weight 1 so the row is split evenly; otherwise
            // each tab is as wide as its text plus padding.
            LinearLayout.LayoutParams lp = mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, lp);
        }
        // Keeps the selection inside the new tab list, e.g. 3 tabs with mCurrentTab 5 gives 2, and
        // no tabs gives 0.
        if (mCurrentTab >= count) {
            mCurrentTab = Math.max(0, count - 1);
        }
        mCurrentPositionOffset = 0;
        updateTabStyles();
        invalidate();
    }

    private int getTabCount() {
        if (mTitles != null) {
            return mTitles.length;
        }
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private CharSequence getTitle(int position) {
        if (mTitles != null) {
            return mTitles[position];
        }
        CharSequence title = mViewPager.getAdapter().getPageTitle(position);
        return title == null ? "" : title;
    }

    private void onTabClick(int position) {
        // Clicking the selected tab only reports a reselect and leaves the pager and styles as
        // they are.
        if (mCurrentTab == position) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
            return;
        }
        setCurrentTab(position);
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    /**
     * 选中标签并切换 ViewPager 的页面
     */
    public void setCurrentTab(int position) {
        mCurrentTab = position;
        mCurrentPositionOffset = 0;
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * 第 position 个标签的视图，没有时为 null
     */
    public View getTabView(int position) {
        return mTabsContainer.getChildAt(position);
    }

    /**
     * 换了新的适配器之前调用：回到第一个标签
     */
    public void resetCurrentTab() {
        // Resets only the selection and scroll; the tabs themselves are rebuilt by
        // notifyDataSetChanged, and the pager is not moved.
        mCurrentTab = 0;
        mCurrentPositionOffset = 0;
        updateTabStyles();
        scrollTo(0, 0);
        invalidate();
    }

    /**
     * @param selectSize   选中标签的字号（sp）
     * @param unselectSize 未选中标签的字号（sp）
     */
    public void setmTextSize(float selectSize, float unselectSize) {
        // Sizes arrive in sp and are stored in px, e.g. 16 sp at a scaled density of 3 becomes 48
        // px.
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        mTextSelectSize = selectSize * scaled;
        mTextUnselectSize = unselectSize * scaled;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTextSelectSize : mTextUnselectSize);
        }
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        // Centres the tab, shifted by the scroll fraction: a tab at left 300 and width 100 with
        // offset 0.5, in a 400 px wide strip, gives 300 + 50 - 150 = 200; negative targets become
        // 0.
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null || mIndicatorHeight <= 0) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between pages both edges move linearly toward the next tab: current 0..100, next
        // 100..260 and offset 0.25 give 25..140.
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mCurrentPositionOffset > 0) {
            left += (next.getLeft() - left) * mCurrentPositionOffset;
            right += (next.getRight() - right) * mCurrentPositionOffset;
        }
        // A fixed width is centred on the interpolated span; otherwise the span is inset by the
        // tab padding so the bar matches the text area.
        if (mIndicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - mIndicatorWidth / 2f;
            right = center + mIndicatorWidth / 2f;
        } else {
            left += mTabPadding;
            right -= mTabPadding;
        }
        mIndicatorPaint.setColor(mIndicatorColor);
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the scroll, so mCurrentTab follows the drag frame by
        // frame while text styles wait for onPageSelected.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
