/*
 * Supplies a ViewPager with one fragment per title string, building each fragment on demand and
 * saving the state of pages that scroll away so they come back as they were. instantiateItem and
 * destroyItem queue adds and removes on one shared transaction. finishUpdate commits that
 * transaction and runs it at once, so the pager must call finishUpdate after each batch.
 * mFragments and mSavedState are both indexed by page position. saveState and restoreState carry
 * both lists across a saved instance state of the host.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.ui.activity.MessageListFragment;
import com.elnenix.yangfan.ui.activity.NoticeListFragment;

import java.util.ArrayList;

public class NotifyPagerAdapter extends PagerAdapter {

    private static final String TAG = "NotifyPagerAdapter";
    /**
     * 标题
     */
    private String[] nofityList = null;
    /**
     * Shared by instantiateItem and destroyItem during one pager update; created lazily and reset
     * to null by finishUpdate after it commits.
     */
    private FragmentTransaction mCurTransaction = null;
    private final FragmentManager mFragmentManager;
    /**
     * 需要注意，以下两个list一定要一一映射
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    /**
     * Live fragment per position, null where the page is not currently created; padded with nulls
     * so any position can be set directly.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * The page last marked visible by setPrimaryItem, kept so its flags can be cleared when
     * another page becomes current.
     */
    private Fragment mCurrentPrimaryItem = null;

    public NotifyPagerAdapter(FragmentManager fm){
        this.mFragmentManager = fm;
    }

    /**
     * 设置数据
     * @param data
     */
    public void setData(String[] data){
        // The array length becomes the page count and each entry a tab title.
        nofityList = data;
        notifyDataSetChanged();
    }

    /**
     * 设置初始化Fragment时是否需要刷新
     * @param shouldRefreshOnInit
     */
    public void setShouldRefreshOnInit(boolean shouldRefreshOnInit) {
        // Read only when getCurFragment builds a fragment, so it affects pages created after this
        // call, not ones already shown.
        this.shouldRefreshOnInit = shouldRefreshOnInit;
    }

    private boolean shouldRefreshOnInit = false;

    /**
     * Position 0 gives a MessageListFragment and 1 a NoticeListFragment, both told through the
     * "shouldRefreshOnInit" argument whether to refresh; any other position gets a plain
     * BaseFragment with an empty bundle, so with three titles the third page is a BaseFragment.
     */
    private Fragment getCurFragment(int pos){
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (pos){
            case 0:
                fragment = new MessageListFragment();
                bundle.putBoolean("shouldRefreshOnInit", shouldRefreshOnInit);
                break;
            case 1:
                fragment = new NoticeListFragment();
                bundle.putBoolean("shouldRefreshOnInit", shouldRefreshOnInit);
                break;
            default:
                fragment = new BaseFragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // No titles means no pages; with two titles the pager shows positions 0 and 1.
        return nofityList == null ? 0 : nofityList.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's view is the root view of its fragment, so a fragment whose view is not yet
        // created matches no view.
        return ((Fragment)object).getView() == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (mFragments.size() > position) {
            Fragment f = mFragments.get(position);
            if (f != null) {
                return f;
            }
        }

        // Reuses the transaction opened earlier in this update so all changes commit together in
        // finishUpdate.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment fragment = getCurFragment(position);
        // State saved when this position was last destroyed is given to the new fragment before it
        // is added, so it comes back as it was.
        if (mSavedState.size() > position) {
            Fragment.SavedState fss = mSavedState.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Pads with nulls so set() works when pages are created out of order, e.g. position 2 on
        // an empty list adds three nulls first.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // Pages start hidden; setPrimaryItem turns these flags on only for the current page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        // Only queued here; the add runs when finishUpdate commits.
        mCurTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Pads so the state for, say, position 3 can be stored even if only positions 0 and 1 were
        // seen before.
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // State is kept by position so instantiateItem can restore the page when it returns, and
        // the fragment slot is cleared so instantiateItem builds a new fragment then.
        mSavedState.set(position, mFragmentManager.saveFragmentInstanceState(fragment));
        mFragments.set(position, null);

        mCurTransaction.remove(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty title is returned when no data is set.
        return nofityList == null ? "" : nofityList[position].toString();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment)object;
        // Acts only when the current page changes, hiding the old page's menu and visibility hint
        // and showing the new page's.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits without throwing if the host has already saved its state, then executes at
            // once so the queued adds and removes finish before the pager continues.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports as gone, so after notifyDataSetChanged the pager destroys and
        // re-creates all created pages, each saved and restored through mSavedState.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Stays null when there is no saved state and no added fragment, in which case
        // restoreState does nothing.
        Bundle state = null;
        if (mSavedState.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
            mSavedState.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i=0; i<mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // The key is "f" plus the position, e.g. "f1" for the notice page, parsed back in
                // restoreState.
                String key = "f" + i;
                mFragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is set before reading so the saved fragment states can be
            // unparceled.
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are rebuilt from the bundle, dropping anything held before.
            mSavedState.clear();
            mFragments.clear();
            if (fss != null) {
                for (int i=0; i<fss.length; i++) {
                    mSavedState.add((Fragment.SavedState)fss[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key: keys) {
                // Only fragment keys start with "f"; "states" does not, so it is skipped.
                if (key.startsWith("f")) {
                    // substring(1) strips the prefix, so "f1" yields index 1.
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = mFragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (mFragments.size() <= index) {
                            mFragments.add(null);
                        }
                        // Restored pages start with their menu hidden until setPrimaryItem marks
                        // the current one.
                        f.setMenuVisibility(false);
                        mFragments.set(index, f);
                    } else {
                        // A key with no matching fragment is logged and its slot left null, so
                        // instantiateItem builds a fresh fragment there.
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }
}
