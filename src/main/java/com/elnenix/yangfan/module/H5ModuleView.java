/*
 * Shows a web page inside a module. initView inflates a layout holding an AppWebLayout and keeps
 * its WebView, and initData and refreshData both reload the stored URL into that layout.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;

/**
 * WebApp内容展示模块视图
 */
public class H5ModuleView extends BaseModuleView {
    private static final String TAG = "H5ModuleView";
    private String url = "";

    public H5ModuleView(Context context) {
        super(context);
    }

    public H5ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public H5ModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public H5ModuleView(Context context, String styleFlag) {
        super(context, styleFlag);
    }

    /**
     * Storing the URL does not load it; that waits for initData or refreshData.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    protected AppWebLayout webLayout;
    protected WebView webView;

    /**
     * Style strings are ignored, so this module keeps its layout's own size.
     */
    @Override
    protected void setStyle(String sizeStyle) {

    }

    @Override
    protected void initView() {
        View rootView = inflate(getContext(), R.layout.column_h5_layout, this);
        if (rootView != null) {
            webLayout=(AppWebLayout) rootView.findViewById(R.id.web_layout);
            webView=webLayout.getWebView();

        }
    }


    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public void refreshData() {
        // Nothing is loaded while the URL is empty or before initView has found the layout.
        if (!TextUtils.isEmpty(url) && webLayout!=null) {
            webLayout.reloadUrl(url);
        }
    }

}
