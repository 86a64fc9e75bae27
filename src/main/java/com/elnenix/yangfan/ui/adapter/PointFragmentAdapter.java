/*
 * Provides a single-page pager whose page is a PointFragment, keeping every fragment getItem
 * creates so clearFragments can remove them all in one transaction.
 */
package com.elnenix.yangfan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornezo.circle.ui.main.PointFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 指点 adapter
 */
public class PointFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> addedFragments = new ArrayList<>();
    private ArrayList<String> addedFragTags = new ArrayList<>();

    public PointFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position, String tag) {
        PointFragment fragment = new PointFragment();
        addedFragments.add(fragment);
        addedFragTags.add(tag);
        return fragment;
    }

    /**
     * Does nothing when no fragment was created; otherwise removes them all, then forgets them.
     */
    public void clearFragments(){
        if(addedFragments.size()>0){
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (Fragment fragment : addedFragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            // Runs the removal now so it has finished before the list is cleared and this returns.
            mFragmentManager.executePendingTransactions();
            addedFragments.clear();
        }
    }
}
