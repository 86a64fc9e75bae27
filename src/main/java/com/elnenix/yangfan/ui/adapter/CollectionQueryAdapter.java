/*
 * Supplies one MyCollectionFragment page for each SearchType in claifyNameList. Each new fragment
 * gets the current search string at the moment getItem creates it. Every created fragment and its
 * tag are recorded so the pages can later be removed, either by instance with clearFragments or by
 * tag lookup with clearFragmentsByTags; the tag route also accepts a tag list handed in through
 * setFragmentTags.
 */
package com.elnenix.yangfan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.ui.activity.CollectionQueryResultActivity;
import com.elnenix.yangfan.ui.activity.MyCollectionFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectionQueryAdapter extends FragmentPagerAdapter {

    private List<Fragment> addedFragments = new ArrayList<>();//存放创建的Fragment，以便清除
    private ArrayList<String> addedFragTags = new ArrayList<>();//存放创建的Fragment的Tag，以便清除时使用
    /**
     * The order of this list is the page order; getCount and getPageTitle read it directly.
     */
    private List<CollectionQueryResultActivity.SearchType> claifyNameList = new ArrayList<>();
    private String serchStr;
    private CollectionQueryResultActivity.SearchType flag;

    public CollectionQueryAdapter(FragmentManager fm, CollectionQueryResultActivity.SearchType flag, String serchStr) {
        super(fm);
        this.flag = flag;
        this.serchStr = serchStr;
    }

    /**
     * The new string reaches only fragments that getItem creates afterwards, because the string is
     * copied into a fragment only when it is created.
     */
    public void setSerchStr(String serchStr) {
        this.serchStr = serchStr;
        notifyDataSetChanged();
    }

    public void setData(List<CollectionQueryResultActivity.SearchType> claifyNameList) {
        this.claifyNameList = claifyNameList;
        notifyDataSetChanged();
    }


    /**
     * Returns null when the list is null, when position is past its end, or when the type matches
     * none of the listed cases. Each fragment it creates is recorded together with the tag it is
     * given.
     */
    @Override
    public Fragment getItem(int position, String tag) {
        if (claifyNameList != null && claifyNameList.size() > position) {
            MyCollectionFragment fragment = null;
            switch (claifyNameList.get(position)) {
                case SEARCH_ALL:
                case SEARCH_GOODS:
                case SEARCH_INFOR:
                case SEARCH_LINK:
                case SEARCH_AUDIO:
                case SEARCH_CHANNEL:
                case SEARCH_PROGRAM:
                case SEARCH_VOD:
                case SEARCH_ALBUM:
                case SEARCH_SUBJECT:
                    fragment = new MyCollectionFragment();
                    addedFragments.add(fragment);
                    addedFragTags.add(tag);
                    fragment.setData(serchStr);
                    break;
            }
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return claifyNameList != null ? claifyNameList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return claifyNameList.get(position).toString();
    }

    /**
     * 清除Fragments
     */
    public void clearFragments() {
        // The removal is committed with state loss allowed and then run at once, so the fragments
        // are gone before the list is cleared. addedFragTags is left unchanged here.
        if (addedFragments.size() > 0) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment f : addedFragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();

            addedFragments.clear();
        }
    }

    /**
     * Replaces the tracked tags, for example with a list saved earlier from getFragmentTags, so
     * that clearFragmentsByTags removes the fragments registered under those tags.
     */
    public void setFragmentTags(ArrayList<String> addedFragTags) {
        this.addedFragTags = addedFragTags;
    }

    /**
     * Returns the live list, not a copy, so clearing by tags also empties it for the caller.
     */
    public ArrayList<String> getFragmentTags() {
        return addedFragTags;
    }

    /**
     * 清除Fragments
     */
    public void clearFragmentsByTags() {
        KLog.i("clearFragmentsByTags size:" + addedFragTags.size());
        // Tags whose fragment can no longer be found are skipped. Any exception is logged and
        // leaves the tag list uncleared, so a later call can try again.
        if (addedFragTags != null && addedFragTags.size() > 0) {
            try {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                for (String tag : addedFragTags) {
                    Fragment f = mFragmentManager.findFragmentByTag(tag);
                    if (f != null) {
                        ft.remove(f);
                    }
                }
                ft.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();

                addedFragTags.clear();
            } catch (Exception e) {
                KLog.e("清除Fragments出错", e);
            }
        }
    }
}
