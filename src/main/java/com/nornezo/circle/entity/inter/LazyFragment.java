package com.nornezo.circle.entity.inter;

import androidx.fragment.app.Fragment;

/**
 * A fragment that loads its data only once it is shown. Subclasses set isPrepared when their views
 * exist and isLoaded after a successful first load, and check the three flags in lazyLoad, which
 * runs whenever the page becomes visible (a ViewPager page gets its visibility from
 * setUserVisibleHint; a fragment outside a pager counts as visible).
 */
public abstract class LazyFragment extends Fragment {

    /** Whether the page is shown to the user. */
    protected boolean isVisible = true;
    /** Whether the views and adapters exist, so lazyLoad may fill them. */
    protected boolean isPrepared;
    /** Whether the first load has succeeded. */
    protected boolean isLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
