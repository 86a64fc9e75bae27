/*
 * Base for small view modules: createView inflates the layout from getLayoutRes and calls
 * initView, and subclasses bind data in onBindData after that.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>界面中的子模块视图 （例如：ListView的item）</p>
 */
public abstract class BaseItemModuleView<T> {

    protected Context mContext;
    private View mView;

    public BaseItemModuleView(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 创建视图
     */
    public View createView(ViewGroup root){
        // Passing root with false takes layout params from the parent without attaching the view;
        // getView stays null until this runs.
        mView = LayoutInflater.from(mContext).inflate(getLayoutRes(), root, false);
        initView(mView);
        return mView;
    }

    protected abstract int getLayoutRes();

    protected void initView(View view){}

    public abstract void onBindData(T data);

    public View getView(){
        return mView;
    }
}
