/*
 * A video web page fragment built on BaseHtmlFragment. It hosts an AppWebLayout whose WebView gets
 * a YFJSInterface bridge that page scripts reach as "yangfan". The host pushes praise, hiss and
 * comment state into the page by loading javascript: URLs that call page functions. setBaseHandler
 * and setYFJSCallback must be called before initView runs, because initWebView passes both into
 * the bridge at that point. The URL from setUrl is expanded with user info and loaded in
 * onActivityCreated, and an empty layout is loaded when there is no URL or no WebView.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.js.H5CommentBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

public class VideoWebViewFragment extends BaseHtmlFragment {

    private AppWebLayout webLayout;

    /**
     * This gates the three push methods, each of which returns early when it is false; it starts
     * true and setH5Flag sets it true again.
     */
    private boolean h5SupportApp = true;

    private String mWebUrl;

    public void setBaseHandler(BaseHandler baseHandler) {
        mHandler = baseHandler;
    }

    private BaseHandler mHandler;

    public void setYFJSCallback(YFJSCallback YFJSCallback) {
        mCallback = YFJSCallback;
    }

    private YFJSCallback mCallback;

    public void setH5Flag () {
        h5SupportApp = true;
    }

    public void h5setPraise(H5PraiseBean h5PraiseBean) {
        KLog.i("h5SupportApp" + h5SupportApp + h5PraiseBean.getOperate()+h5PraiseBean.getType()+h5PraiseBean.getTypeid());
        if (!h5SupportApp) {
            return;
        }
        // The bean is serialized to JSON and wrapped in single quotes as the argument to
        // yfh5setpraise; unlike the hiss and comment pushes, this loads on the calling thread.
        String url = String.format("javascript:yfh5setpraise('%s')",  JSON.toJSONString(h5PraiseBean));
        KLog.i("url: "+ url);
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    public void h5setHiss(H5HissBean h5HissBean) {
        if (!h5SupportApp) {
            return;
        }
        // The load is posted to the UI thread because WebView calls belong there; getActivity must
        // be non-null, so the fragment has to be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = String.format("javascript:yfh5sethiss('%s')",  JSON.toJSONString(h5HissBean));
                KLog.i("url: "+url);
                webView.loadUrl(url);
            }
        });

    }

    public void h5SendTextCommentMsg(H5CommentBean h5cb) {
        if (!h5SupportApp) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // YFJSInterface builds the javascript: URL for comments, keeping that format in
                // one place with the bridge.
                String url = YFJSInterface.getH5SendTextCommentMsg(h5cb);
                KLog.i("url: "+url);
                webView.loadUrl(url);
            }
        });

    }

    /**
     * setUrl only stores the URL; loading happens in onActivityCreated, so a call made after that
     * point does not reload the page.
     */
    public void setUrl(String url) {
        mWebUrl = url;
        KLog.i("loadurl: "+mWebUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.i();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initWidget(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored URL is replaced by its user-info-formatted form before the layout reloads it.
        if (( null != webView) && !TextUtils.isEmpty(mWebUrl)) {
            mWebUrl = HtmlPageHelper.getUserInfoFormatUrl(mWebUrl);
            KLog.i("loadurl: "+mWebUrl);
            webLayout.reloadUrl(mWebUrl);
        } else {
            webLayout.loadEmpty();
        }
    }

    @Override
    protected int getContentViewRes(){
        return R.layout.video_webview_layout;
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    private void initWidget(View view) {
        webLayout = view.findViewById(R.id.web_layout);
        // This assigns the base class's webView field, which getWebView and the push methods rely
        // on.
        webView = webLayout.getWebView();
        initWebView(webView);
    }

    private void initWebView(WebView webView) {
        // Page scripts reach this bridge under the name "yangfan"; it receives whichever handler
        // and callback were set before this point.
        webView.addJavascriptInterface(new YFJSInterface(getActivity(), mCallback, webView, mHandler), "yangfan");
    }

}
