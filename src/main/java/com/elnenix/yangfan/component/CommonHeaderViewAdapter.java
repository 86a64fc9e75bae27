package com.elnenix.yangfan.component;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the views a {@link CommonHeaderView} stacks, one per model, in list order.
 */
public abstract class CommonHeaderViewAdapter<T> {

    private final List<T> mModels;

    public CommonHeaderViewAdapter(List<T> models) {
        mModels = models == null ? new ArrayList<T>() : models;
    }

    public int getCount() {
        return mModels.size();
    }

    public T getItem(int position) {
        return mModels.get(position);
    }

    public abstract View getView(CommonHeaderView parent, int position, T model);
}
