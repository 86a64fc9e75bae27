/*
 * Configures, tags, clears and releases the app's web views. initWebviewSetting applies the shared
 * settings and then calls addWebViewUserAgent. That method appends the app flag and the version
 * name from CommonUtil.getPackageInfo to the user agent, and adds it only once. clearWebCookies
 * wipes the cookie store, releaseWebView detaches and destroys a view, and both log errors instead
 * of throwing them.
 */
package com.elnenix.library.util;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * App内网页的公共设置
 */
public class WebViewUtil {

    /** 加在UA后的App标识，H5页面据此判断是否在App内打开 */
    private static final String APP_UA_FLAG = "YangFan";

    /**
     * 网页公共设置：启用JS、DOM存储、自适应屏幕、混合内容按兼容模式，并加上App标识的UA
     */
    public static void initWebviewSetting(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        // Uses the platform constant with the SDK settings. Compatibility mode lets an HTTPS page
        // load some HTTP content.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        addWebViewUserAgent(settings);
    }

    /**
     * 在UA后追加 " YangFan/版本号"，已追加过时不重复
     */
    public static void addWebViewUserAgent(WebSettings settings) {
        if (settings == null) {
            return;
        }
        String ua = settings.getUserAgentString();
        if (ua == null) {
            ua = "";
        }
        // Checking for " YangFan/" stops repeated calls on the same settings from stacking the
        // flag. "Mozilla/5.0 ..." becomes "Mozilla/5.0 ... YangFan/" followed by the version name.
        if (!ua.contains(" " + APP_UA_FLAG + "/")) {
            String version = "";
            try {
                version = CommonUtil.getPackageInfo().versionName;
            } catch (Exception e) {
                KLog.e(e);
            }
            settings.setUserAgentString(ua + " " + APP_UA_FLAG + "/" + version);
        }
    }

    /**
     * 清除网页Cookie（登录、退出登录后调用，让H5重新取用户信息）
     */
    public static void clearWebCookies() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            // flush writes the cleared cookie state to storage.
            cookieManager.flush();
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 释放网页：从父布局移除、停止加载、清空内容并销毁
     */
    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            // Detaches the view from its layout before it is destroyed.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            // Loading about:blank replaces the current page before the history is cleared and the
            // view is destroyed.
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            KLog.e(e);
        }
    }
}
