/*
 * Marks column viewing time with the behavior collector. A start mark is sent when the fragment
 * becomes visible, either through the user-visible hint or by being shown, and an end mark when it
 * is hidden, loses the hint, or its view is destroyed. Each mark carries the column data from
 * getColumnData, which subclasses override; here it returns null. The other lifecycle overrides
 * only call up to the base.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

/**
 * 行为栏目量化数据上传基类
 */

public class BehaviorColumnFragmt extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the duration when the view is torn down, even if no hidden or hint change came
        // first.
        CollectBehaviorManager.getInstance().addColumnDrationEndInfo("zzwang-onDestroyView", KEY, getColumnData());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden) {
            CollectBehaviorManager.getInstance().addColumnDrationStartInfo("zzwang-onHiddenChanged", KEY, getColumnData());
        } else {
            CollectBehaviorManager.getInstance().addColumnDrationEndInfo("zzwang-onHiddenChanged", KEY, getColumnData());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both the hint path and the hidden path can send marks for the same fragment, so start
        // and end marks may come from either source.
        if (isVisibleToUser) {
            CollectBehaviorManager.getInstance().addColumnDrationStartInfo("zzwang-setUserVisibleHint", KEY, getColumnData());
        } else {
            CollectBehaviorManager.getInstance().addColumnDrationEndInfo("zzwang-setUserVisibleHint", KEY, getColumnData());
        }
    }

    //获取当前Fragment对应的栏目数据，提供给行为上传工具使用
    @Override
    protected CollectColumnDurationBean getColumnData() {
        // Subclasses return their own column here so that the start and end marks carry content.
        return null;
    }
}
