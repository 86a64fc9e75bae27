/*
 * Applies the status-bar style from initImmersionBar whenever a fragment that opts in through
 * immersionBarEnabled becomes visible. onResume, onHiddenChanged and setUserVisibleHint all funnel
 * into updateImmersionBar, which acts only when every visibility condition holds.
 */
package com.galnefen.android.base;

import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Fragment 基类：管理沉浸式状态栏的 Fragment（immersionBarEnabled 返回 true）在对用户可见时
 * （恢复、显示、在 ViewPager 中被选中）调用 initImmersionBar 设置状态栏。
 *
 * @see androidx.fragment.app.Fragment
 */
public class GalnefenFragment extends Fragment {

    /**
     * 设置状态栏，默认深色状态栏文字
     */
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * 是否由该 Fragment 管理沉浸式状态栏，默认由 Activity 管理
     */
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateImmersionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check skips ViewPager pages that are selected before they resume; onResume
        // handles those pages afterwards.
        if (isVisibleToUser && isResumed()) {
            updateImmersionBar();
        }
    }

    private void updateImmersionBar() {
        // getUserVisibleHint defaults to true outside a ViewPager, so for such fragments only
        // attachment and hidden state decide.
        if (immersionBarEnabled() && getActivity() != null && getUserVisibleHint() && !isHidden()) {
            initImmersionBar();
        }
    }
}
