/*
 * A general web page fragment on BaseHtmlFragment. It stores a URL, optionally expands it with
 * user info, and loads it into the base class's web layout after the activity is created. When
 * initView runs, it attaches a YFJSInterface bridge named "yangfan". If a handler is set, loading
 * waits 200 ms and then runs on the main thread; otherwise it loads at once. An optional
 * override-URL callback is handed to the layout before loading, and needRequestLayout asks for one
 * relayout on the next visibility-hint call.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.util.ThreadUtils;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

public class WebViewFragment extends BaseHtmlFragment {

    private String mWebUrl;
    /**
     * This is true by default; setStaticUrl clears it so the URL loads exactly as given, and
     * setUrl never sets it back.
     */
    private boolean needUserFormat = true;
    /**
     * The host sets this flag, and setUserVisibleHint consumes it at most once per setting.
     */
    public boolean needRequestLayout = false;

    public void setBaseHandler(BaseHandler baseHandler) {
        mHandler = baseHandler;
    }

    private BaseHandler mHandler;

    public void setYFJSCallback(YFJSCallback YFJSCallback) {
        mCallback = YFJSCallback;
    }

    private AppWebLayout.OverrideUrlCallback callback;

    private YFJSCallback mCallback;

    public void setUrl(String url) {
        mWebUrl = url;
        KLog.d("loadurl: "+ mWebUrl);
    }

    public void setStaticUrl(String url){
        needUserFormat = false;
        mWebUrl = url;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOverrideUrlCallback(AppWebLayout.OverrideUrlCallback callback){
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.d();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initWidget(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mHandler != null) {
            // With a handler, the load waits 200 ms on that handler and is then moved to the main
            // thread, since it touches views.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            load();
                        }
                    });
                }
            }, 200);
        } else {
            load();
        }

    }

    private void load() {
        // The base class supplies webLayout; when it is null, nothing is loaded.
        if (webLayout != null) {
            if (!TextUtils.isEmpty(mWebUrl)) {
                if (needUserFormat){
                    // The formatted URL is written back into mWebUrl, so the logged and loaded URL
                    // are the expanded one.
                    mWebUrl = HtmlPageHelper.getUserInfoFormatUrl(mWebUrl);
                }
                KLog.d("loadurl: "+ mWebUrl);
                // The callback is passed only when one was set, so the layout keeps its own
                // behaviour otherwise.
                if (callback != null){
                    webLayout.setOverrideUrlCallback(callback);
                }
                webLayout.reloadUrl(mWebUrl);
            } else {
                webLayout.loadEmpty();
            }
        }
    }

    @Override
    protected int getContentViewRes(){
        return R.layout.fragment_webview;
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    private void initWidget(View view) {
        // This depends on the base class having set webLayout before it calls initView.
        initWebView(webLayout.getWebView());
    }

    private void initWebView(WebView webView) {
        webView.addJavascriptInterface(new YFJSInterface(getActivity(), mCallback, webView, mHandler), "yangfan");
    }

    /**
     * 需要时重新布局一次视图
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null before onCreateView; the flag then stays set until a later call with a
        // view, and it is cleared after relaying out, whatever isVisibleToUser is.
        if(getView() != null && needRequestLayout){
            getView().requestLayout();
            needRequestLayout = false;
        }
    }
}
