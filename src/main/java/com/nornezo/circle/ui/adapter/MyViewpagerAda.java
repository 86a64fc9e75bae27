package com.nornezo.circle.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made of a given list of fragments. setDate swaps the list; after notifyDataSetChanged the
 * pager shows the new fragments.
 */
public class MyViewpagerAda extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments;

    public MyViewpagerAda(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    public void setDate(List<? extends Fragment> fragments) {
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt after setDate
        return POSITION_NONE;
    }
}
