/*
 * Shows a tab strip over a pager of two MineListFragment pages, plus a search bar that opens
 * SearchActivity. onCreateView only finds the views. onViewCreated then loads the titles, builds
 * the adapter and binds the pager to the tab layout. So mTitles, tabAdapter and mViewPager are
 * usable only after the view exists. reLoad passes a refresh request to whichever page is showing.
 */
package com.nornezo.circle.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.search.SearchActivity;

public class MineCircleFragment extends Fragment {
    SlidingTabLayout mTabLayout;
    private String[] mTitles;
    /**
     * Indexed by page position and passed to MineListFragment.newInstance: page 0 gets true and
     * page 1 gets false. getCount uses mTitles.length, so the title array must have no more
     * entries than this array.
     */
    private Boolean[] tabShowFlags = {true, false};
    private TabAdapter tabAdapter;

    LinearLayout searchContent;
    ViewPager mViewPager;

    private Context mContext;

    /**
     * Needs onViewCreated to have run first, because mViewPager and tabAdapter are set there.
     */
    public void reLoad() {
        int item = mViewPager.getCurrentItem();
        // For a FragmentPagerAdapter, instantiateItem returns the page fragment already attached
        // under this pager's id, or creates it if there is none. The cast holds because getItem
        // only ever builds MineListFragment.
        MineListFragment mineListFragment = (MineListFragment) tabAdapter.instantiateItem(mViewPager, item);
        mineListFragment.reLoad();
    }

    public class TabAdapter extends FragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MineListFragment.newInstance(tabShowFlags[position]);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from whatever the fragment
        // container applies.
        View view = inflater.inflate(R.layout.fragment_mine_circle, null);
        searchContent = (LinearLayout) view.findViewById(R.id.search_content);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_view);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);
        // Keeps the soft keyboard hidden when this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setListener();
    }

    private void setListener() {
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        // The child fragment manager makes the pages children of this fragment, so they are found
        // and restored with it.
        tabAdapter = new TabAdapter(getChildFragmentManager());
        mTitles = getResources().getStringArray(R.array.mine_circle_title);
        // An offscreen limit equal to the page count keeps every page alive, so switching tabs
        // does not destroy and reload the lists.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setViewPager(mViewPager);
    }
}
