package com.nornezo.circle.entity.layout.parallaxviewpager;

import android.view.View;
import android.widget.AbsListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * A screen with a header over a ViewPager of lists: as the current page's list scrolls, the
 * subclass moves the header (scrollHeader) up to mMinHeaderTranslation, leaving the tabs visible.
 * The subclass sets mHeader and mViewPager, computes the sizes in initValues and creates mAdapter
 * in setupAdapter.
 */
public abstract class ParallaxViewPagerBaseActivity extends AppCompatActivity implements ScrollTabHolder {

    protected View mHeader;
    protected ViewPager mViewPager;
    protected ParallaxFragmentPagerAdapter mAdapter;
    protected int mMinHeaderHeight;
    protected int mHeaderHeight;
    protected int mMinHeaderTranslation;
    protected int mNumFragments;

    /** Sets the header sizes, mMinHeaderTranslation and mNumFragments. */
    protected abstract void initValues();

    /** Moves the header for a list scrolled by scrollY pixels. */
    protected abstract void scrollHeader(int scrollY);

    /** Creates mAdapter and hands it to mViewPager. */
    protected abstract void setupAdapter();

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                                 int pagePosition) {
        // only the page on screen moves the header
        if (mViewPager != null && mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(listScrollY(view));
        }
    }

    /**
     * How far a list with a header placeholder has scrolled: the placeholder's hidden part while it
     * shows; once it is gone, at least the list's height (more than any header), growing with the
     * rows scrolled by.
     */
    static int listScrollY(AbsListView view) {
        if (view == null || view.getChildCount() == 0) {
            return 0;
        }
        View first = view.getChildAt(0);
        int position = view.getFirstVisiblePosition();
        if (position == 0) {
            return -first.getTop();
        }
        return view.getHeight() + position * first.getHeight() - first.getTop();
    }
}
