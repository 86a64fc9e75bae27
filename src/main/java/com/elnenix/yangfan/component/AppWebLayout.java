/*
 * Wraps a WebView with a loading overlay and an error overlay, and routes what the page asks for
 * to native screens. initView inflates the layout, finds the child views and installs the clients.
 * reloadUrl and loadRichText then decide whether to show the error overlay, show the loading
 * overlay, or load the page. Navigation runs through AppWebViewClient.shouldOverrideUrlLoading in
 * this order: authorizeUrl for token headers, interceptUrl for the ifjs:/buteljs: bridges, the
 * caller's callback, then the system for schemes other than http(s). Page height is measured by
 * posting mRun, which asks the page to call window.handler.resize. JavascriptHandler feeds those
 * answers to onResizePageHeightLister. AppWebChromeClient handles fullscreen video and silences JS
 * dialogs, and long-pressing an image decodes a QR code in the background.
 */
package com.elnenix.yangfan.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppWebLayout extends LinearLayout {

    /**
     * Compared in interceptUrl with the "action" query parameter of ifjs:? URLs.
     */
    public static final String ACTION_IF_CLICKPIC = "onclickPic";
    public static final String ACTION_IF_CLICKPRO = "onclickPro";
    /**
     * Prefix of the JSON bridge: interceptUrl URL-decodes the whole URL and parses everything
     * after this prefix as one JSON object. These fields are not final, so interceptUrl uses
     * whatever value they hold when it runs.
     */
    public static String PREF_BUTELJS = "buteljs:?";
    /**
     * Compared with the "action" key of the buteljs JSON. It has the same text as
     * ACTION_IF_CLICKPIC, but the two prefixes handle it differently: an ifjs URL sends a
     * comma-separated string, while a buteljs URL sends a JSON array.
     */
    public static String ACTION_GALNEFEN_CLICKPIC = "onclickPic";
    public static String ACTION_GALNEFEN_LONGCLICKPIC = "onLongClickPic";
    public static String ACTION_GALNEFEN_CLICKRELATED = "onclickRelated";
    public static String ACTION_CLICK_BACK = "clickBack";
    public static String ACTION_OPEN_CMTDETAIL = "openCmtDetail";
    /**
     * Prefix of the query-string bridge: the remainder is an &-separated key=value list that
     * getParamValue reads.
     */
    public static String PREF_IFJS = "ifjs:?";
    /**
     * 授权地址
     */
    private static final String AUTHOR_URL = "http://auth.example/v1/oauth2/authorize";
    /**
     * authorizeUrl rewrites the two http prefixes to their https forms; any of the four prefixes
     * makes it load the page with token headers.
     */
    private static final String AUTHOR_URL_TEST = "http://auth-test.example/v1/oauth2/authorize";
    private static final String AUTHOR_URL_HTTPS = "https://auth.example/v1/oauth2/authorize";
    private static final String AUTHOR_URL_TEST_HTTPS = "https://auth-test.example/v1/oauth2/authorize";

    private static final String SHARE_URL_HTTPS = "https://share.example/";
    private FrameLayout videoView;
    private ImageView ivVideoBack;
    private WebView mWebView;
    private View loadingLayout;
    private View errorLayout;
    private TextView errorMsgTv;
    private OnPageFinishedCallback onPageFinishedCallback;
    private OnProgressChangedCallback onPageProgressCallback;
    private OverrideUrlCallback overrideUrlCallback;
    private OnBackClickCallback onBackClickCallback;
    /**
     * URL last passed to reloadUrl, after the https check. It is stored before the network check,
     * so tapping the error overlay retries the same URL.
     */
    private String currentUrl = null;
    /**
     * First URL seen in onPageStarted; it is never reset. The download listener compares against
     * it to close a page that only existed to start a download.
     */
    private String startUrl = null;
    /**
     * Set by onDestroy; onProgressChanged checks it before touching loadingLayout, because
     * progress callbacks can still arrive after the view is torn down.
     */
    private boolean destroyed = false;
    /**
     * Host activity, taken from the context in initView or set by the caller. Fullscreen video,
     * orientation changes and the QR button label all dereference it.
     */
    private Activity activity;
    /**
     * Non-null exactly while a video is shown fullscreen; onShowCustomView refuses a second video
     * while it is set, and onHideCustomView does nothing while it is null.
     */
    private View customView;
    /**
     * full_screen container attached to the decor view; onHideCustomView removes it and clears the
     * field.
     */
    private View mFullScreenView;

    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private OnClosePageLister onClosePageLister;
    private WebChromeClient webChromeClient;
    private OnResizePageHeightLister onResizePageHeightLister;
    /**
     * True while fullscreen; replaceImgSrc skips the lazyload call then.
     */
    private boolean isScreen = false;
    /**
     * Number of resize reports since the last reset. Zero marks the next report as the first one,
     * which also triggers lazyload. calculateWebContent and onDestroy reset it.
     */
    private int mCount = 0;
    /**
     * Last height passed to the resize listener, in the units the page's JS reports.
     */
    private float mCurrentHeight = 0;
    /**
     * Height restored to the listener when leaving fullscreen video.
     */
    private float mRecordHeight;
    private boolean localPageLoadFished = false;
    private int resCount = 0;
    /**
     * Created on the thread that builds the view, normally the UI thread. Bridge callbacks use it
     * to move their work onto that thread, and mRun is posted here.
     */
    private Handler mHandler = new Handler();
    /**
     * Menu of the latest image long-press; JusticeAsyncTask reads this field when it finishes to
     * append the QR button.
     */
    BottomButtonMenu bottomMenu;

    /**
     * Asks the page to report the bottom of document.body through window.handler.resize. That only
     * works once the "handler" interface is registered, and in this class only loadRichText
     * registers it.
     */
    private Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (null != mWebView) {
                try {
                    mWebView.loadUrl("javascript:window.handler.resize(document.body.getBoundingClientRect().bottom)");
                } catch (Exception e) {
                    Log.e("TMD见鬼了", e.toString());
                }
            }
        }
    };


    /**
     * Each constructor ends in initView, so the layout is wired the same way whether it is built
     * in code or inflated from XML.
     */
    public AppWebLayout(Context context) {
        super(context);

        initView(context);
    }

    public AppWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppWebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public void setOnBackClickCallback(OnBackClickCallback onBackClickCallback) {
        this.onBackClickCallback = onBackClickCallback;
    }

    /**
     * The callback is consulted only after authorizeUrl and interceptUrl have passed on a URL, so
     * it never sees the auth or bridge URLs.
     */
    public void setOverrideUrlCallback(OverrideUrlCallback overrideUrlCallback) {
        this.overrideUrlCallback = overrideUrlCallback;
    }

    public void setOnPageFinishedCallback(OnPageFinishedCallback onPageFinishedCallback) {
        this.onPageFinishedCallback = onPageFinishedCallback;
    }

    /**
     * A non-null callback turns off the built-in overlay. reloadUrl and loadRichText keep it
     * hidden, and every progress value goes to the callback instead.
     */
    public void setOnProgressChangedCallback(OnProgressChangedCallback onProgressChangedCallback) {
        this.onPageProgressCallback = onProgressChangedCallback;
    }

    public OnClosePageLister getOnClosePageLister() {
        return onClosePageLister;
    }

    /**
     * Invoked by the download listener when the downloaded URL is the first page this view
     * started.
     */
    public void setOnClosePageLister(OnClosePageLister onClosePageLister) {
        this.onClosePageLister = onClosePageLister;
    }

    public OnResizePageHeightLister getOnResizePageHeightLister() {
        return onResizePageHeightLister;
    }

    /**
     * The listener receives heights from the JS bridge, the device width in dp on entering
     * fullscreen, and mRecordHeight on leaving it.
     */
    public void setOnResizePageHeightLister(OnResizePageHeightLister onResizePageHeightLister) {
        this.onResizePageHeightLister = onResizePageHeightLister;
    }

    public interface OnPageFinishedCallback {
        public void onPageFinished(WebView view, String url);
    }

    public interface OnProgressChangedCallback {
        public void onProgressChanged(int newProgress);
    }

    // override url
    public interface OverrideUrlCallback {
        /**
         * Return true to consume the URL; AppWebViewClient then returns true and the WebView does
         * not navigate.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    // 暴露给外部处理HTML5页面后退到第一页时的Click Back事件
    public interface OnBackClickCallback {
        public void onBackClick();
    }

    // 暴露给外部自己去处理关闭此HtmlActivity的函数
    public interface OnClosePageLister {
        public void onClose();
    }

    // 暴露给外部处理页面高度变化的函数
    public interface OnResizePageHeightLister {
        public void onResize(float height);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Needed when the view's context is not an Activity; fullscreen video and the QR button label
     * use this reference.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Hides both overlays without loading anything; the WebView keeps whatever it currently shows.
     */
    public void loadEmpty() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 判断错误界面是否正在显示
     *
     * @return 返回true表示界面加载出错
     */
    public boolean isShowErrorLayout() {
        if (errorLayout != null) {
            if (errorLayout.getVisibility() == View.VISIBLE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ignores ids that are not positive. It resolves the string and passes it to the String
     * overload so the reload link formatting applies, and falls back to the raw resource id only
     * when there is no context.
     */
    private void formatShowErrorMsgTv(int strId) {
        if (null != errorMsgTv && strId > 0) {
            Context context = errorMsgTv.getContext();
            if (null != context) {
                String errorMsg = context.getString(strId);
                formatShowErrorMsgTv(errorMsg);
            } else {
                errorMsgTv.setText(strId);
            }
        }
    }

    private void formatShowErrorMsgTv(String msg) {
        if (null != errorMsgTv && !TextUtils.isEmpty(msg)) {
            Context context = errorMsgTv.getContext();
            if (null != context) {
                String keyStr = context.getString(R.string.show_http_error_reload);
                // When the message ends with the reload phrase, every copy of the phrase is
                // removed and the phrase is put back as a coloured link through
                // show_http_error_format, which takes two %s. For example, "Network error, " + key
                // becomes format(fmt, "Network error, ", "<font…><a href=>key</a></font>").
                if (msg.endsWith(keyStr)) {
                    String newStr = msg.replace(keyStr, "");
                    // The href is empty; the retry itself comes from errorLayout's click listener
                    // set in initView.
                    String keyFmt = "<font color='#8430ff'><a href=>" + keyStr + "</a></font>";
                    errorMsgTv.setText(Html.fromHtml(String.format(context.getString(R.string.show_http_error_format),
                            newStr, keyFmt)));
                } else {
                    errorMsgTv.setText(msg);
                }
            } else {
                errorMsgTv.setText(msg);
            }
        }
    }

    /**
     * Inflates the layout into this view before looking up children, and calls initWebView last
     * because it needs mWebView.
     */
    private void initView(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.galnefen_web_layout, this);
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
        ivVideoBack = findViewById(R.id.iv_video_back);
        videoView = findViewById(R.id.video);
        mWebView = (WebView) findViewById(R.id.webview);
        errorLayout = findViewById(R.id.error_layout);
        errorMsgTv = findViewById(R.id.error_msg);
        loadingLayout = findViewById(R.id.loading_layout);

        // Tapping the error overlay retries currentUrl; if that is still null, reloadUrl shows the
        // empty-URL message instead.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadUrl(currentUrl);
            }
        });
        initWebView();

    }

    public void reloadCurrentUrl() {
        reloadUrl(currentUrl);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void reloadUrl(String url) {
        reloadUrl(url, true);
    }

    /**
     * Checks run in a fixed order: empty URL, https normalisation (skipped when checkHttps is
     * false), recording currentUrl, network check, overlays, then the choice between an authorised
     * load and a plain load.
     */
    public void reloadUrl(String url, boolean checkHttps) {

        if (TextUtils.isEmpty(url)) {
            errorLayout.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_empty_url);
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        if (checkHttps) {
            url = HtmlPageHelper.checkHttps(url);
        }
        currentUrl = url;
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_http_network_error);
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        if (this.onPageProgressCallback == null) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
        errorLayout.setVisibility(View.GONE);
        // 有网情况下，load url
        // 如果是个人中心界面，需要检验一下token，如果已经无参需要从登录界面拿去
        String std = SettingDao.getDao().getKeyValue(ConfigType.KEY_REGISTER_APP_SPACE, "");
        String yuekangUser = SettingDao.getDao().getKeyValue(ConfigType.KEY_REGISTER_AUDIT_INFO, "");
        boolean spaceSla = false, yuekSla = false;
        if (!TextUtils.isEmpty(std)) {
            spaceSla = url.startsWith(std);
        }
        // The second prefix is checked only when the first did not match; either match is enough.
        if (!spaceSla && !TextUtils.isEmpty(yuekangUser)) {
            yuekSla = url.startsWith(yuekangUser);
        }
        // authorizeUrl returns true once it has handled the URL (loaded with headers or sent the
        // user to login), so the plain load happens only otherwise.
        if (!authorizeUrl(url, spaceSla || yuekSla)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Loads an HTML string instead of a URL and registers the "handler" and "yangfan" bridges. If
     * no override callback exists yet, it installs one that opens http(s) links in a new web page.
     */
    public void loadRichText(String baseUrl, String richText) {
        if (TextUtils.isEmpty(richText)) {
            errorLayout.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_empty_url);
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        if (this.onPageProgressCallback == null) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
        errorLayout.setVisibility(View.GONE);
        // An empty base URL falls back to about:blank, so relative links in the HTML have nothing
        // real to resolve against.
        baseUrl = (TextUtils.isEmpty(baseUrl)) ? "about:blank" : baseUrl;
        mWebView.loadDataWithBaseURL(baseUrl, richText, "text/html", "UTF-8", null);
        // Registers window.handler, which mRun and the page's JS call to report heights back into
        // JavascriptHandler.
        mWebView.addJavascriptInterface(new JavascriptHandler(), "handler");

        if (overrideUrlCallback == null) {
            // The default callback is stored in the field, so it also applies to every later
            // navigation in this view.
            overrideUrlCallback = new OverrideUrlCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url)
                            && (url.startsWith("http:") || url.startsWith("https:"))) {
                        // http链接都在新的网页界面中打开
                        GotoActivityHelper.gotoComWebPage(getContext(), url, false, true);
                        return true;
                    }
                    return false;
                }
            };
        }

        mWebView.addJavascriptInterface(new YFJSInterface(null, null, mWebView, null), "yangfan");

    }


    /**
     * Applies the shared settings, then installs the two clients, the download handler and the
     * image long-press handler.
     */
    private void initWebView() {
        KLog.d("");
        WebViewUtil.initWebviewSetting(mWebView);
        //设置视频全屏自适应显示
        mWebView.setWebViewClient(new AppWebViewClient());
        mWebView.setWebChromeClient(new AppWebChromeClient());

        // 兼容 跳转浏览器
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                KLog.i("download", url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                if (!TextUtils.isEmpty(url) && url.equals(startUrl)) {
                    if (onClosePageLister != null) {
                        KLog.i("下载附件的空白页面需要主动关闭");
                        onClosePageLister.onClose();
                    }
                }
            }
        });
        // Image hit types pass the image URL from getExtra to doOnPicLongPressed. The activity
        // field is preferred, falling back to the context if it is an Activity. Returning false
        // leaves the WebView's default long-press handling in place.
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult htr = mWebView.getHitTestResult();
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || htr.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                        || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    if (activity != null) {
                        doOnPicLongPressed(activity, htr.getExtra());
                    } else {
                        if (getContext() instanceof Activity) {
                            doOnPicLongPressed((Activity) getContext(), htr.getExtra());
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * After this the view should not be reused. The flag silences late progress callbacks, the
     * WebView is destroyed, and any pending height measurement is cancelled.
     */
    public void onDestroy() {
        destroyed = true;
        if (mWebView != null) {
            mWebView.destroy();
        }
        mCount = 0;

        mHandler.removeCallbacks(mRun);
    }


    /**
     * 授权
     *
     * @param url
     * @param spaceSla 为true时无论url是否为授权地址都带上授权头加载
     */
    private boolean authorizeUrl(String url, boolean spaceSla) {
        if (spaceSla
                || url.startsWith(AUTHOR_URL) || url.startsWith(AUTHOR_URL_TEST)
                || url.startsWith(AUTHOR_URL_HTTPS) || url.startsWith(AUTHOR_URL_TEST_HTTPS)) {

            if (url.startsWith(AUTHOR_URL)) {
                url = AUTHOR_URL_HTTPS + url.substring(AUTHOR_URL.length());
            } else if (url.startsWith(AUTHOR_URL_TEST)) {
                url = AUTHOR_URL_TEST_HTTPS + url.substring(AUTHOR_URL_TEST.length());
            }

            String token = BizLogin.getOauthToken();
            if (TextUtils.isEmpty(token)) {
                GotoActivityHelper.gotoLoginActivity(getContext());
            } else {
                KLog.i("token obtained");
                Map<String, String> header = new HashMap<String, String>();
                // The stored token is appended after "Basic " exactly as returned, with no further
                // encoding.
                header.put("Authorization", "Basic " + token);
                header.put("User-Agent", "/YangFan/i");
                header.put("UserAgent", "/YangFan/i");
                mWebView.loadUrl(url, header);
            }
            // true is returned even when the user was sent to login, so the caller does not load
            // the URL without headers.
            return true;
        }

        return false;
    }


    /**
     * Calls the page's lazyload function with pageW formatted by %s; 812.0f becomes
     * "javascript:lazyload('812.0')". It is skipped while fullscreen video is showing.
     */
    public void replaceImgSrc(float pageW) {
        //直接加载图片
        String imgUrl = String.format("javascript:lazyload('%s')", pageW);
        Log.e("TMD见鬼了", imgUrl);
        if (!isScreen) {
            mWebView.loadUrl(imgUrl);
        }
    }

    /**
     * Removing before posting collapses repeated calls into one run after the latest delay; two
     * calls 50 ms apart with delay 100 run mRun once.
     */
    private void postRunnable(long delayMillis) {
        Log.e("TMD见鬼了", "运行了几次");
        mHandler.removeCallbacks(mRun);
        mHandler.postDelayed(mRun, delayMillis);
    }

    // 延时后通过js重新计算页面内容高度
    public void calculateWebContent(long delayMillis) {
        mCount = 0;
        Log.e("TMD见鬼了", "运行了几次计算页面内容的");
        postRunnable(delayMillis);
    }

    /**
     * Exposed to page JS as window.handler by loadRichText; its methods are called from script,
     * not from Java.
     */
    class JavascriptHandler {
        @JavascriptInterface
        public void resize(final float resize) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    KLog.d("TMD见鬼了 onLoadResource resize " + resize + " mCount=" + mCount);
                    if (mCount == 0) {
                        if (null != onResizePageHeightLister) {
                            mRecordHeight = resize;
                            Log.e("TMD见鬼了Record2", mRecordHeight + "");
                            onResizePageHeightLister.onResize(resize);
                            Log.e("TAGhh22", "zhebian2");
                            replaceImgSrc(CommonUtil.px2dp(CommonUtil.getDeviceSize(getContext()).y));
                        }
                        // Set even without a listener, so later reports are still compared with
                        // the first height.
                        mCurrentHeight = resize;

                        mCount++;
                    } else {
                        if (resize != mCurrentHeight) {
                            mCurrentHeight = resize;
                            if (null != onResizePageHeightLister) {
                                mRecordHeight = resize;
                                Log.e("TMD见鬼了record4", mRecordHeight + "");
                                onResizePageHeightLister.onResize(resize);
                            }
                        } else {
                            if (mCount < 3) {
                                mCount++;
                            }
                        }
                    }
                }
            });

        }

        @JavascriptInterface
        public void imgDiffHeight(final float diffHeight) {
            if (null != onResizePageHeightLister) {
                mRecordHeight = diffHeight;
                Log.e("TMD见鬼了Record3", mRecordHeight + "");
                onResizePageHeightLister.onResize(mCurrentHeight + diffHeight);
                mCurrentHeight += diffHeight;
            }
        }

        @JavascriptInterface
        public void imgLoadAll(final float count) {
            Log.e("TMD见鬼了", "这篇文章有几张图片src不是 http:localimg/ 开头" + count);
            calculateWebContent(500);
        }
    }

    /**
     * 判断拦截到的url中是否含有自定义的JS拦截URL
     *
     * @param url
     * @return
     */
    private boolean interceptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(PREF_IFJS)) {
            KLog.i("srcUrl =" + url);
            String params = url.substring(PREF_IFJS.length());
            String actionName = getParamValue(params, "action");
            KLog.i("actionName=" + actionName);

            // 点击图片
            if (ACTION_IF_CLICKPIC.equals(actionName)) {
                String index = getParamValue(params, "index");
                String imgUrleString = getParamValue(params, "picstr");
                KLog.i("index=" + index);
                KLog.i("imageUrlList=" + imgUrleString);
                jumpToLargePic(index, imgUrleString);
                return true;
            } else if (ACTION_IF_CLICKPRO.equals(actionName)) {
                String productUrl = getParamValue(params, "proUrl");
                if (!TextUtils.isEmpty(productUrl)
                        && productUrl.startsWith("http")) {
                    GotoActivityHelper.gotoShopProductDetailActivity(getContext(), productUrl);
                }
                return true;
            }
        } else if (url.startsWith(PREF_BUTELJS)) {

            KLog.i("srcUrl =" + url);
            String decodeUrl = "";
            try {
                // The whole URL is decoded, prefix included; the prefix has no escapes, so cutting
                // PREF_BUTELJS.length() characters still lands on the JSON.
                decodeUrl = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String jsString = decodeUrl.substring(PREF_BUTELJS.length());
            JSONObject object;
            try {
                // For example, buteljs:?{"action":"clickBack"} ends up in onBackClickCallback.
                object = new JSONObject(jsString);
                String action = object.getString("action");
                KLog.i("action=" + action);
                // 调用本地相册查看大图
                if (ACTION_GALNEFEN_CLICKPIC.equals(action)) {
                    // getInt and getJSONArray throw JSONException when the key is missing; the
                    // catch below logs it and nothing opens.
                    int index = object.getInt("index");
                    JSONArray jsonArray = object.getJSONArray("picstr");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        GotoActivityHelper.jumpToViewPicture(getContext(), list, index);
                    }
                }
                // 长按图片识别二维码
                else if (ACTION_GALNEFEN_LONGCLICKPIC.equals(action)) {

                }
                // 打开闲聊发现或互动等界面
                else if (ACTION_GALNEFEN_CLICKRELATED.equals(action)) {
                    // actionType and actionUrl are required; contentId is optional, and optString
                    // gives "" when it is absent.
                    int msgType = object.getInt("actionType");
                    String linkUrl = object.getString("actionUrl");
                    String contentId = object.optString("contentId");
                    // 进行跳转
                    GotoActivityHelper.doLinkMsgRedirect(
                            getContext(),
                            msgType,
                            linkUrl,
                            contentId,
                            "",
                            "",
                            "",
                            null
                    );
                }
                // 打开评论详情界面
                else if (ACTION_OPEN_CMTDETAIL.equals(action)) {
                    String linkUrl = object.getString("actionUrl");
                    if (!TextUtils.isEmpty(linkUrl)) {
                        GotoActivityHelper.gotoComWebPage(getContext(), linkUrl, false, true);
                    }
                } else if (ACTION_CLICK_BACK.equals(action)) {
                    if (this.onBackClickCallback != null) {
                        onBackClickCallback.onBackClick();
                    }
                }
                // 不认识的action，提示用户需要升级App
                else {
                    ToastUtil.showToast("您的版本低，请升级！");
                }
            } catch (JSONException e) {
                KLog.i(e.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * 从url中解析key为key的值
     */
    public static String getParamValue(String url, String key) {
        String result = "";
        try {
            String[] strings = url.split("&");
            for (String string : strings) {
                String[] temp = string.split("=", 2);
                String keyU = URLDecoder.decode(temp[0], "UTF-8");
                if (temp.length > 1) {
                    String valueU = URLDecoder.decode(temp[1], "UTF-8");
                    if (key.equals(keyU)) {
                        result = valueU;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * @param indexStr
     */
    private void jumpToLargePic(String indexStr, String imageUrleString) {
        int index = 0;
        try {
            index = Integer.parseInt(indexStr);
        } catch (Exception e) {
            KLog.e(e);
        }
        ArrayList<String> imageList = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageUrleString)) {
            String[] images = imageUrleString.split(",");
            for (int i = 0; i < images.length; i++) {
                KLog.i("image[" + i + "]:" + images[i]);
                imageList.add(images[i]);
            }
        }
        KLog.i("position=" + index + "|imageList.size=" + imageList.size());
        if (imageList.size() > 0) {
            GotoActivityHelper.jumpToViewPicture(getContext(), imageList, index);
        }
    }

    /***
     * 评论图片长按
     * @param imgUrl
     */
    private void doOnPicLongPressed(Activity act, final String imgUrl) {
        bottomMenu = new BottomButtonMenu(act);
        new JusticeAsyncTask().execute(imgUrl);
        bottomMenu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {
            @Override
            public void onMenuClicked(int payId, String payName) {
            }
        }, getContext().getString(R.string.save_pic));
        bottomMenu.show();
    }

    /**
     * Blocking network call: it must run off the main thread, as it does from doInBackground. Only
     * a 200 response is decoded, and any other status or exception returns null. The finally block
     * closes the stream and disconnects even after the return inside try.
     */
    public static Bitmap getBitmap(String src) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // 有网情况下，加载网络图片
            URL url = new URL(src);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Downloads and then decodes; a failed download yields a null bitmap, which
     * handleQRCodeFormBitmap turns into null.
     */
    private Result decodeImage(String imagePath) {
        Bitmap bitmap = getBitmap(imagePath);
        return handleQRCodeFormBitmap(bitmap);
    }

    /**
     * Copies every ARGB pixel into an int array, binarises it and runs the QR reader with a UTF-8
     * hint. Not-found, checksum and format failures all return null. A 1080×1920 bitmap needs
     * 2,073,600 ints, about 8.3 MB.
     */
    public static Result handleQRCodeFormBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        /** 解码的参数 */
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        /**
         * 新建一个RGBLuminanceSource对象，将bitmap图片的像素值赋予
         */
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            System.out.println("_________________NotFoundException:" + e.getMessage());
        } catch (ChecksumException e) {
            System.out.println("_________________ChecksumException:" + e.getMessage());
        } catch (FormatException e) {
            System.out.println("_________________FormatException:" + e.getMessage());
        }
        return result;
    }

    /**
     * Decodes the long-pressed image off the main thread and, on success, adds a "recognise QR"
     * button to the menu.
     */
    public class JusticeAsyncTask extends AsyncTask<String, Void, Result> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (bottomMenu != null) {
                bottomMenu.init();
            }
        }

        @Override
        protected Result doInBackground(String... params) {//参数是"String"
            // params[0] is the image URL from the hit test; this runs on a background thread.
            return decodeImage(params[0]);
        }

        @Override
        protected void onPostExecute(final Result result) {//参数类型是"Result"，是doInBackground()的返回值类型
            super.onPostExecute(result);
            if (result != null && !TextUtils.isEmpty(result.getText())
                    && bottomMenu != null
                    && bottomMenu.isShowing()) {
                bottomMenu.addButtonSecond(new BottomMenuWindow.MenuClickedListener() {

                    @Override
                    public void onMenuClicked(int payId, String payName) {
                        KLog.d("二维码内容", result.getText());
                        GotoActivityHelper.gotoActionWebAcitivity(getContext(), result.getText(), null);
                    }
                }, activity.getString(R.string.recognize_qr_pic));
            }
        }
    }

    /**
     * Class description： 组件内部使用的WebChromeClient类，处理视频全屏、加载进度，
     * 以及JS Alert、JS Confirm和JS Prompt
     */
    public class AppWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            KLog.i();
            if (AppWebLayout.this.customView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("read", "0");
            EventBusHelper.postEvent(new ComMsgEvent("screen", bundle));

            isScreen = true;

            Log.e("TMD见鬼了Record1", mRecordHeight + "");
            Point mDeviceSize = CommonUtil.getDeviceSize(activity);
            if (onResizePageHeightLister != null) {
                onResizePageHeightLister.onResize(CommonUtil.px2dp(mDeviceSize.x));
            }

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            View mFullScreenView = activity.getLayoutInflater().inflate(R.layout.full_screen, null);

            FrameLayout videoContainer = (FrameLayout) mFullScreenView.findViewById(R.id.video_container);
            videoContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            decorView.addView(mFullScreenView);

            AppWebLayout.this.customView = view;
            AppWebLayout.this.customViewCallback = customViewCallback;

            AppWebLayout.this.mFullScreenView = mFullScreenView;
            ImageView ivVideoBack = (ImageView) mFullScreenView.findViewById(R.id.iv_video_back);
            ivVideoBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back icon leaves fullscreen through the same path as a system-initiated
                    // hide.
                    onHideCustomView();
                }
            });

        }

        @Override
        public void onHideCustomView() {
            KLog.i();
            if (customView == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("read", "1");
            EventBusHelper.postEvent(new ComMsgEvent("exit_screen", bundle));

            isScreen = false;

            if (onResizePageHeightLister != null) {
                onResizePageHeightLister.onResize(mRecordHeight);
            }

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // setSystemUiVisibility replaces the earlier value rather than adding to it, so this
            // combined set of flags is the state left in effect.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //这句关键, 视图不动
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            if (AppWebLayout.this.mFullScreenView != null) {
                decorView.removeView(AppWebLayout.this.mFullScreenView);
                AppWebLayout.this.mFullScreenView = null;
            }

            AppWebLayout.this.customView = null;
            AppWebLayout.this.customViewCallback.onCustomViewHidden();
        }


        /**
         * js弹出的对话框，不做显示
         */
        @Override
        public boolean onJsAlert(
                WebView view, String url, String message,
                JsResult result) {
            // Confirming at once lets the script continue as if the user had pressed OK.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(
                WebView view, String url, String message,
                JsResult result) {
            // Cancelling makes the page's confirm() return false.
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(
                WebView view, String url, String message,
                String defaultValue, JsPromptResult result) {
            // Cancelling makes the page's prompt() return null.
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (onPageProgressCallback == null) {
                if (newProgress == 0) {
                    KLog.i("progress:0");
                    if (!destroyed && loadingLayout != null) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        KLog.i("loading set visible");
                    }
                } else if (newProgress == 100) {
                    KLog.i("progress:100");
                    if (!destroyed && loadingLayout != null
                            && loadingLayout.getVisibility() == View.VISIBLE) {
                        loadingLayout.setVisibility(GONE);
                        KLog.i("loading set gone");
                    }
                }
            } else {
                onPageProgressCallback.onProgressChanged(newProgress);
            }
        }
    }

    /**
     * Class description： 组件内部使用的WebViewClient类
     */
    public class AppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.i("url=" + url);
            // 根据拦截的URL，做授权登录之类的操作
            if (authorizeUrl(url, false)) {
                return true;
            }
            // 解析我们预定义的JavaScript URL
            if (interceptUrl(url)) {
                return true;
            }
            // 用用户自主拦截的url判断处理
            if (overrideUrlCallback != null) {
                if (overrideUrlCallback.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            // 非http的话交给手机处理
            if (!TextUtils.isEmpty(url)
                    && !url.startsWith("http:") && !url.startsWith("https:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.getMessage();
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            KLog.i("Url:" + url);
            if (onPageFinishedCallback != null) {
                onPageFinishedCallback.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);
            localPageLoadFished = true;
            resCount = 0;
            Log.e("TMD见鬼了", "页面什么时候结束的");
            postRunnable(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            KLog.i("Url:" + url);
            if (TextUtils.isEmpty(startUrl)) {
                startUrl = url;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            KLog.e("failingUrl:" + failingUrl);
            errorLayout.setVisibility(View.VISIBLE);
            if (!NetWorkUtil.isNetworkConnected(getContext())) {
                formatShowErrorMsgTv(R.string.show_http_network_error);
            } else {
                formatShowErrorMsgTv(R.string.show_http_timeout_error);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            if (handler != null) {
                handler.cancel();
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // 混合内容仍按兼容模式，不因证书错误放开
                view.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            if (url.startsWith("http://localimg") || url.startsWith("http://localerror")) {
                InputStream stream = null;

                try {
                    stream = getContext().getAssets().open("http_default_img.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return new WebResourceResponse("image/png", "utf-8", stream);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            resCount++;
            KLog.d("onLoadResource s " + resCount);
        }
    }

}
