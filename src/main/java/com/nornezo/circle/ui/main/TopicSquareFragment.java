/*
 * Hosts a tab strip over a ViewPager whose pages are TopicListFragment instances, one for each
 * entry of the topic_titles array. Each page's type is the entry at the same index in
 * topic_titles_vaule, so that array needs at least as many entries as topic_titles. The views are
 * bound in onCreateView, then initData builds the adapter and links the tabs in onViewCreated.
 * reLoad depends on those steps having run.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.inter.LazyFragment;
import com.nornezo.circle.ui.search.SearchActivity;

/**
 * 话题广场，按选项卡展示各类话题列表
 * */
public class TopicSquareFragment extends LazyFragment {
    //搜索
    LinearLayout searchContent;

    TopicListFragment topicListFragment;
    //选项卡
    SlidingTabLayout mTabLayout;
    //ViewPager
    ViewPager mViewPager ;
    //tab标题集合
    private String[] mTitles;
    private String[] mTitlesVaule;
    //ViewPage适配器
    private TabAdapter tabAdapter ;

    private Context mContext;

    /**
     * Refreshes only the page currently shown, by passing the call to its
     * TopicListFragment.reLoad.
     */
    public void reLoad(){
        int currnetItem=mViewPager.getCurrentItem();
        // 取已添加到 ViewPager 的页面，而不是新建实例
        TopicListFragment templete=(TopicListFragment) tabAdapter.instantiateItem(mViewPager, currnetItem);
        // The cast holds because getItem only returns TopicListFragment.
        templete.reLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_topic,null);
        // Keeps the soft keyboard hidden when this screen appears.
        this.getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext=getActivity();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setListener();
        isPrepared=true;
        lazyLoad();
    }

    private void setListener(){
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    private void initViews(View view){
        searchContent=view.findViewById(R.id.search_content);
        mViewPager=view.findViewById(R.id.vp_view);
        mTabLayout=view.findViewById(R.id.tabs);
    }

    private void initData(){
        // The child fragment manager is used because the pages are nested inside this fragment.
        tabAdapter=new TabAdapter(getChildFragmentManager());
        topicListFragment=TopicListFragment.newInstance("hot");
        mTitles=getResources().getStringArray(R.array.topic_titles);
        mTitlesVaule=getResources().getStringArray(R.array.topic_titles_vaule);
        // The offscreen limit equals the tab count, so every page stays attached once created and
        // keeps its loaded list across tab switches.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        mViewPager.setAdapter(tabAdapter);
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        mTabLayout.setViewPager(mViewPager);
    }

    public class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet,
            // so each tab's fragment is created once per pager.
            return TopicListFragment.newInstance(mTitlesVaule[position]);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position){
            return mTitles[position];
        }
    }

    @Override
    protected void lazyLoad() {
        if(isVisible&&isPrepared&&isLoaded){
        }
    }
}
