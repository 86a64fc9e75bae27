package com.nornezo.circle.entity.layout.parallaxviewpager;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages under a parallax header: a fixed number of fragments, each page also able to give a
 * view for its tab (null for a plain title).
 */
public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {

    private final int numFragments;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm);
        this.numFragments = numFragments;
    }

    @Override
    public int getCount() {
        return numFragments;
    }

    /** The custom tab view of the page, or null. */
    public abstract View getView(int position);
}
