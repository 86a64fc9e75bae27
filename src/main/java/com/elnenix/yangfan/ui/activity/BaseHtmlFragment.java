package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;

/**
 * The base of the app's web page fragments: inflates the fragment's layout, finds its
 * AppWebLayout (the X5 web view with loading and error views) and hands the view to initView,
 * where subclasses add their page script interface and load their page.
 */
public abstract class BaseHtmlFragment extends BaseFragment {

    protected AppWebLayout webLayout;
    protected WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewRes(), container, false);
        webLayout = (AppWebLayout) view.findViewById(getWebLayoutRes());
        if (webLayout != null) {
            webLayout.setActivity(getActivity());
            webView = webLayout.getWebView();
        }
        initView(view);
        return view;
    }

    /** The fragment's layout; it holds an AppWebLayout with the id getWebLayoutRes(). */
    protected int getContentViewRes() {
        return R.layout.fragment_webview;
    }

    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    /** Binds the fragment's views. */
    protected abstract void initView(View view);

    @Override
    public void onDestroyView() {
        if (webLayout != null) {
            webLayout.onDestroy();
        }
        super.onDestroyView();
    }
}
