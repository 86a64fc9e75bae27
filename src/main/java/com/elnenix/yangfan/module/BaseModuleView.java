/*
 * Abstract RelativeLayout base for modules that show a loading, data or no-data state. Each
 * constructor runs initView, then builds a LoadingLayout over this view's root, then calls
 * setStyle. Only the style-taking constructors store style before setStyle, so the others pass a
 * null field. Subclasses switch states through the protected helpers and may override pause and
 * resume.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elnenix.yangfan.component.LoadingLayout;

abstract public class BaseModuleView extends RelativeLayout {
    protected String style;
    private LoadingLayout loadingLayout = null;
    abstract public void initData();
    abstract protected void initView();
    abstract protected void setStyle(String style);
    abstract public void refreshData();

    public BaseModuleView(Context context) {
        super(context);
        initView();
        // Called while the superclass constructor is running, so an override runs before its
        // subclass's own field initializers.
        initLoadingView(showLoadingWhenInit());
        setStyle(style);
    }

    public BaseModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initLoadingView(showLoadingWhenInit());
        setStyle(style);
    }

    public BaseModuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initLoadingView(showLoadingWhenInit());
        setStyle(style);
    }

    public BaseModuleView(Context context, String style) {
        super(context);
        initView();
        initLoadingView(showLoadingWhenInit());
        // Assigned after initView and the loading layout, so initView still sees a null style.
        this.style = style;
        setStyle(style);
    }

    public BaseModuleView(Context context, String style, boolean showLoading) {
        super(context);
        initView();
        // The caller's flag takes the place of showLoadingWhenInit here.
        initLoadingView(showLoading);
        this.style = style;
        setStyle(style);
    }

    private void initLoadingView(boolean loading) {
        // Not yet attached during construction, so getRootView returns this view itself.
        loadingLayout = new LoadingLayout(getRootView(), null, null, loading);
    }

    protected void showLoadingView() {
        // initView runs before initLoadingView, so these helpers do nothing if called from
        // initView.
        if (loadingLayout != null) {
            loadingLayout.showLoadingView();
        }
    }

    protected void showDataView() {
        if (loadingLayout != null) {
            loadingLayout.showListView();
        }
    }

    protected void showNoDataView() {
        if (loadingLayout != null) {
            loadingLayout.showNoDateView();
        }
    }

    protected boolean isLoading() {
        // 1003: loading status of LoadingLayout
        return loadingLayout != null && loadingLayout.getShowStatus() == 1003;
    }

    protected boolean showLoadingWhenInit() {
        return true;
    }

    /**
     * Empty hooks that subclasses override to pause and resume animation.
     */
    public void pause() {}

    public void resume() {}
}
