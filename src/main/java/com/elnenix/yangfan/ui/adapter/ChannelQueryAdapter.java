/*
 * Supplies search-result pages to a pager, one page per SearchType in claifyNameList, all sharing
 * the current search string. getItem builds a new fragment of the matching kind and records it and
 * its tag. clearFragments and clearFragmentsByTags use those records to remove the fragments from
 * the fragment manager in one transaction. The tag list can be read and replaced from outside, so
 * a caller can keep it and hand it back later.
 */
package com.elnenix.yangfan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.ui.activity.ChannelQueryAlbumFregment;
import com.elnenix.yangfan.ui.activity.ChannelQueryFragment;
import com.elnenix.yangfan.ui.activity.ChannelQueryResultActivity;
import com.elnenix.yangfan.ui.activity.ChannelQuerySubjectFregment;
import com.elnenix.yangfan.ui.activity.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class ChannelQueryAdapter extends FragmentPagerAdapter {
	/**
	 * Passed to every fragment built after it is set; setSerchStr also notifies the pager.
	 */
	private String serchStr;
	private List<Fragment> addedFragments = new ArrayList<Fragment>();
	/**
	 * Grows by one tag for each fragment built in getItem and is emptied only by
	 * clearFragmentsByTags.
	 */
	private ArrayList<String> addedFragTags=new ArrayList<String>();

	private List<ChannelQueryResultActivity.SearchType> claifyNameList = new ArrayList<ChannelQueryResultActivity.SearchType>();
	private ChannelQueryResultActivity.SearchType flag;

	public ChannelQueryAdapter(FragmentManager fm, ChannelQueryResultActivity.SearchType flag,
							   String serchStr) {
		super(fm);
		this.flag=flag;
		this.serchStr = serchStr;
	}

	public void setSerchStr(String str) {
		this.serchStr = str;
		notifyDataSetChanged();
	}

	public void setData(
			List<ChannelQueryResultActivity.SearchType> claifyNameList) {
		// The list is kept by reference; a null list gives a count of 0 and makes getItem return
		// null.
		this.claifyNameList = claifyNameList;
		notifyDataSetChanged();
	}

    @Override
    public Fragment getItem(int position,String tag) {
        if(claifyNameList != null) {
            if(claifyNameList.size()>position) {

                switch (claifyNameList.get(position)) {
                    case SEARCH_ALL:
                    case SEARCH_GOODS:
                    case SEARCH_INFOR:
                    case SEARCH_LINK:
                    case SEARCH_AUDIO:
                        // The five general search types share SearchFragment and differ only in
                        // the search type set on it.
                        SearchFragment queryFragment0 = new SearchFragment();
                        queryFragment0.setSearchType(claifyNameList.get(position));
                        queryFragment0.setData(serchStr);
                        addedFragments.add(queryFragment0);
                        addedFragTags.add(tag);
                        return queryFragment0;
                    case SEARCH_CHANNEL:
                    case SEARCH_PROGRAM:
                    case SEARCH_VOD:
                        ChannelQueryFragment queryFragment = new ChannelQueryFragment();
                        queryFragment.setSearchType(claifyNameList.get(position));
                        queryFragment.setData(serchStr);
                        addedFragments.add(queryFragment);
                        addedFragTags.add(tag);
                        return queryFragment;
                    // Album and subject fragments get the search string but no search type.
                    case SEARCH_ALBUM:
                        ChannelQueryAlbumFregment albumFragment = new ChannelQueryAlbumFregment();
                        addedFragments.add(albumFragment);
                        addedFragTags.add(tag);
                        albumFragment.setData(serchStr);
                        return albumFragment;
                    case SEARCH_SUBJECT:
                        ChannelQuerySubjectFregment channelQuerySubjectFregment = new ChannelQuerySubjectFregment();
                        addedFragments.add(channelQuerySubjectFregment);
                        addedFragTags.add(tag);
                        channelQuerySubjectFregment.setData(serchStr);
                        return channelQuerySubjectFregment;
                }
            }
        }
        return null;
    }
	
	@Override
	public int getCount() {
		if (claifyNameList != null) {
			return claifyNameList.size();
		} else {
			return 0;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The tab title is the SearchType's toString, read without a null or range check.
		return claifyNameList.get(position).toString();
	}

	/**
	 * Removes the fragments kept as objects and applies the transaction at once with
	 * executePendingTransactions. commitAllowingStateLoss lets the removal run even after the
	 * fragment manager has saved state. The tag list is not cleared here.
	 */
	public void clearFragments(){
		if(addedFragments.size()>0) {
			FragmentTransaction fragTransaction= mFragmentManager.beginTransaction();
			for (Fragment frag : addedFragments) {
				fragTransaction.remove(frag);
			}
			fragTransaction.commitAllowingStateLoss();
			mFragmentManager.executePendingTransactions();
			addedFragments.clear();
		}
	}

	public void setFragmentTags(ArrayList<String> addedFragTags){
		this.addedFragTags=addedFragTags;
	}

	public ArrayList<String> getFragmentTags(){
		return addedFragTags;
	}


	/**
	 * Finds fragments by tag through the manager, so it also removes fragments that the manager
	 * holds but that are not in addedFragments. Tags with no fragment are skipped. Any exception
	 * is logged, and the tags are then left in place.
	 */
	public void clearFragmentsByTags(){
		KLog.i("clearFragmentsByTags size:"+addedFragTags.size());
		if(addedFragTags!=null && addedFragTags.size()>0) {

			try {
				FragmentTransaction fragTransaction = mFragmentManager.beginTransaction();
				for (String tag : addedFragTags) {
					Fragment frag = mFragmentManager.findFragmentByTag(tag);
					if (frag != null) {
						fragTransaction.remove(frag);
					}
				}
				fragTransaction.commitAllowingStateLoss();
				mFragmentManager.executePendingTransactions();

				addedFragTags.clear();

			} catch (Exception e) {
				KLog.e("清除Fragments出错",e);
			}

		}
	}	
}
