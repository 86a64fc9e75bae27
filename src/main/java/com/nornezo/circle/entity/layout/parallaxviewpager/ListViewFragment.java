package com.nornezo.circle.entity.layout.parallaxviewpager;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.nornezo.circle.entity.inter.LazyFragment;

/**
 * A pager page showing a ListView under a parallax header: the list's first row is a placeholder
 * as tall as the header, and the list reports its scrolling (with the page's position) to the
 * ScrollTabHolder, which is the hosting activity.
 */
public abstract class ListViewFragment extends LazyFragment {

    protected ListView mListView;
    /** The page's position in the pager. */
    protected int mPosition;
    protected ScrollTabHolder mScrollTabHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScrollTabHolder) {
            mScrollTabHolder = (ScrollTabHolder) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mScrollTabHolder = null;
    }

    /** How far the list has scrolled from its top, in pixels (0 before it is shown). */
    public int getScrollY() {
        return ParallaxViewPagerBaseActivity.listScrollY(mListView);
    }
}
