package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;

/**
 * The base of the app's web page screens: lays out the screen's layout, finds its AppWebLayout
 * (the X5 web view with loading and error views), hands the page's title to
 * onChromeReceivedTitle, goes back in the page's history on the back key, and lets subclasses
 * load their page in initView.
 */
public abstract class BaseYfHtmlActivity extends BaseActivity {

    protected AppWebLayout webLayout;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewRes());
        webLayout = (AppWebLayout) findViewById(getWebLayoutRes());
        webLayout.setActivity(this);
        webView = webLayout.getWebView();
        webView.setWebChromeClient(webLayout.new AppWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onChromeReceivedTitle(view, title);
            }
        });
        initView();
    }

    /** The screen's layout; it holds an AppWebLayout with the id getWebLayoutRes(). */
    protected int getContentViewRes() {
        return R.layout.webview_layout;
    }

    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    /** Binds the screen's views and loads its page. */
    protected abstract void initView();

    /** The page told its title. */
    protected void onChromeReceivedTitle(WebView view, String title) {
        KLog.d("title:" + title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webLayout != null) {
            webLayout.onDestroy();
        }
        super.onDestroy();
    }
}
