/*
 * Hosts a column's H5 page in a WebView and answers calls that the page makes through a JavaScript
 * bridge. onCreate builds the page URL from the arguments, and initView registers the bridge.
 * reloadUrl is driven by resume, visibility, unhide and refresh events; it reloads the page when
 * the login token has changed and otherwise only retries a page showing an error. The bridge
 * callbacks send results back by loading script URLs on the UI thread. Most callbacks are empty,
 * while user info, payment, touch handling and mini-program jumps are implemented.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSH5CallbackForMini;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

public class ColumnH5Fragment extends BaseHtmlFragment implements YFJSCallback, YFJSH5CallbackForMini {
    private String contentUrl = "";
    private String columnId, columnName, fragmentId, fragmentName;
    /**
     * Last token used to load the page; null at start, so the first reloadUrl comparison always
     * differs.
     */
    private String token = null;
    /**
     * Set again in initView, so each new view loads its URL once even if the token is unchanged.
     */
    private boolean isFirstLoad = true;
    /**
     * 是否是积分兑换H5页面
     */
    private boolean isCreditsExH5 = false;

    public static ColumnH5Fragment newInstance(int num) {
        Bundle bundle = new Bundle();
        // Only "number" is stored here; onCreate reads the other keys.
        bundle.putInt("number", num);
        ColumnH5Fragment f = new ColumnH5Fragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.column_h5_layout;
    }

    public String getPageTitle() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentUrl = bundle.getString("contentUrl");
            // Credits-exchange pages get user info with the phone added to the URL, other pages
            // get app info, and getColumnData uses this flag to skip duration collection.
            isCreditsExH5 = bundle.getBoolean("credits_exchange_h5", false);
            //组装用户信息
            if (!isCreditsExH5) {
                contentUrl = HtmlPageHelper.getAPPInfoFormatUrl(contentUrl);
            } else {
                contentUrl = HtmlPageHelper.getUserInfoFormatUrlAddPhone(contentUrl, true);
            }
            KLog.d("contentUrl=" + contentUrl);
            fragmentId = bundle.getString("fragmentId");
            columnId = bundle.getString("columnId");
            columnName = bundle.getString("columnName");
            // The fragment name comes from the shared map keyed by fragmentId; on a miss it is
            // read from the section table and cached, so later fragments with the same id skip the
            // database.
            if (ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)) {
                fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
            } else {
                fragmentName = SectionDao.getDao().getEntitiesNameByID(fragmentId);
                ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
            }
        }
    }

    /**
     * 已登录时给本服务端零售H5的URL加上yanfantoken参数
     */
    private String formatUrlForYangfanRetailH5(String contentUrl) {
        // The token is added only when logged in and the URL starts with this app server's base
        // address followed by "/"; other URLs are returned unchanged.
        if (!BizLogin.isLogin() || !contentUrl.startsWith(HttpRequestManager.getInstance().getHttpIpPort() + "/")) {
            return contentUrl;
        }

        String tokenParam = "yanfantoken=" + BizLogin.getOauthToken();
        // With base B, a URL of B + "/shop" becomes B + "/shop?yanfantoken=T", and B +
        // "/shop?id=1" becomes B + "/shop?id=1&yanfantoken=T".
        if (!contentUrl.contains("?")) {
            contentUrl += "?" + tokenParam;
        } else {
            contentUrl += "&" + tokenParam;
        }
        return contentUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.d("BEGIN::");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void initView(View v) {
        KLog.d("BEGIN::");

        // Page scripts reach this fragment's YFJSCallback methods through the name "yangfan".
        webView.addJavascriptInterface(new YFJSInterface(getActivity(), this, webView, mHandler), "yangfan");
        isFirstLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        KLog.d();
        super.onResume();
        // isHidden and isVisibleToUser come from the base class; a hidden or unseen fragment does
        // not load in the background.
        if (!isHidden && isVisibleToUser) {//如果Fragment是隐藏状态，则不调reloadUrl
            reloadUrl();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reloadUrl();
        }
    }

    @Override
    public void refreshCurrentPage(boolean updateState, boolean useCache) {
        super.refreshCurrentPage(updateState, useCache);
        if (isVisibleToUser) {
            reloadUrl();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // This reaches reloadUrl only when the fragment is also visible to the user.
            refreshCurrentPage(false, false);
        }
    }

    /**
     * 首次加载或token变化时重新加载页面，否则只在出错时刷新
     */
    private void reloadUrl() {
        KLog.d();
        //如果token改变了
        String newToken = BizLogin.getOauthToken();
        // The full reload branch runs on first load or after login, logout or a token refresh.
        if (isFirstLoad || !newToken.equals(token)) {
            if (webLayout != null) {
                // The current URL is reloaded only when a page is already shown and the token is
                // the same, which happens when an earlier call ran before webLayout existed.
                // Otherwise the token parameter must be rebuilt, so the formatted contentUrl is
                // loaded.
                if (!TextUtils.isEmpty(webLayout.getCurrentUrl()) && newToken.equals(token)) {
                    webLayout.reloadCurrentUrl();
                } else {
                    webLayout.reloadUrl(formatUrlForYangfanRetailH5(contentUrl));
                }
                // If webLayout is null, isFirstLoad stays true while token is still updated, so
                // the next call takes the branch above.
                isFirstLoad = false;
            }
            token = newToken;
        } else {//如果没有改变，只是重新刷新
            // When the token is unchanged, a loaded page is retried only if the error layout is
            // showing, which avoids reloading a working page on each resume.
            if (webLayout != null && webLayout.isShowErrorLayout() && !TextUtils.isEmpty(webLayout.getCurrentUrl())) {
                webLayout.reloadCurrentUrl();
            }
        }
    }

    @Override
    public void contribute() {

    }

    @Override
    public void setContentId(String contentId) {

    }

    @Override
    public String getcontentdetails(String type) {
        String contentdetails = "";
        // Only "user" returns data: the user bean as JSON when logged in. Any other type, or a
        // logged-out user, gets an empty string.
        switch (type) {
            case "user":
                if (BizLogin.isLogin()) {
                    contentdetails = JSON.toJSONString(H5UserBean.getAppH5UserBean());
                }
                break;
            default:
                break;
        }
        KLog.i("type = " + type + "   details=" + " " + contentdetails);
        return contentdetails;
    }

    @Override
    public void setKeyFrames(String time) {

    }

    @Override
    public void setKeyFramesData(String time) {

    }


    @Override
    public void playProgram(String hlsVideoUrl) {

    }

    @Override
    public void notifyCollectProgram(String json) {

    }

    @Override
    public void notifyHiss(String json) {

    }

    @Override
    public void notifysubscriber(String json) {

    }

    @Override
    public void notifyPraise(String json) {

    }

    @Override
    public void notifyheart(String time) {

    }

    @Override
    public void setShareConfig(String json) {
    }


    @Override
    public void h5close() {

    }

    @Override
    public void goback() {

    }

    @Override
    public void userTokenInvalid(String reason) {

    }

    @Override
    public boolean userLogin() {
        return false;
    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean h5params) {
        return false;
    }

    @Override
    public void sharetargetconfig(String json) {

    }

    @Override
    public void reportChannelInfo(H5SingleChannelBean channel) {

    }

    @Override
    public void closeForm(WebView formWebview) {

    }

    @Override
    public boolean popForm(String url) {
        return false;
    }

    @Override
    public void preventParentTouchEvent() {
        //截获H5网页的touch事件，设置是否需要透传事件到父Fragment
        final DisplayMetrics dm = new DisplayMetrics();
        // Screen width in pixels, used below to find the left and right edge strips.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int limit = 120;
                    // With a 1080 px wide screen, a touch going down at x in (0,120) or (960,1080)
                    // lets the parent intercept the gesture; anywhere else the WebView keeps it.
                    if ((x > 0 && x < limit) ||
                            (x > dm.widthPixels - limit && x < dm.widthPixels)) { //左右边界允许父控件拦截
                        webView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        webView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false leaves the WebView to handle every touch itself.
                return false;
            }
        });
    }

    @Override
    public void jssdk_init(String json) {

    }

    @Override
    public boolean share(String json) {
        return false;
    }

    @Override
    public boolean doCallBack(final String json) {
        // json is loaded as a URL, such as a script URL. The method returns false only when json
        // is non-empty and there is no WebView, and returns true for empty json.
        if (!TextUtils.isEmpty(json)) {
            if (webView == null) {
                return false;
            }
            // The bridge may call from a non-UI thread, and WebView calls must run on the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(json);
                }
            });
        }
        return true;
    }

    @Override
    public void yfPaySelect(final String payInfo, String appId) {
        if (webView != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(YFJSInterface.yfh5setyfPaySelect(payInfo, appId));
                }
            });
        }
    }

    @Override
    public void yfPay(String payInfo, String payWay, String appId, String wxappId) {
        KLog.d("[无环境验证，没有测试验证过]yfpay h5fragment js callbakc:" + payInfo);
        YangFanPay yangFanPay = new YangFanPay(getActivity(), appId, wxappId);
        // The pre-check result goes to the listener: success and cancel are passed back to the
        // page, while errors are only logged and the page gets no reply.
        yangFanPay.yfPayPreCheck(payInfo,payWay, new YangFanPay.YFPayListener() {
            @Override
            public void onSuccess(final String yfPayResult) {
                if (webView != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KLog.d("yfPayResult2H5 :" + yfPayResult);
                            webView.loadUrl(YFJSInterface.yfh5setyfPay(yfPayResult));

                            // After a successful payment, the pay result is sent first and then
                            // the reward info is pushed to the page.
                            webView.loadUrl(YFJSInterface.getSetInfoReward());
                        }
                    });
                }
            }

            @Override
            public void onCancel(final String title) {
                KLog.d("onCancel :" + title);
                if (webView != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KLog.d("yfPayResult2H5 :" + title);
                            // The cancel title is sent through the same pay-result script as a
                            // success result.
                            webView.loadUrl(YFJSInterface.yfh5setyfPay(title));
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
                KLog.d("onError :" + msg);
            }
        });
    }


    @Override
    protected CollectColumnDurationBean getColumnData() {
        //积分兑换H5不采集数据
        if (isCreditsExH5) {
            return null;
        }
        return new CollectColumnDurationBean(fragmentName, fragmentId, columnName, columnId);
    }

    @Override
    public void gotoMiniProgram(String json) {
        if (getActivity() == null) {
            return;
        }
        // The jump needs a login. The JSON gives the mini program's userName and path, and empty
        // json does nothing.
        if (BizLogin.isLogin()) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject jobj = JSON.parseObject(json);
            String userName = jobj.getString("userName");
            String path = jobj.getString("path");
            GotoActivityHelper.launchMiniPage(getActivity(), userName, path);
        } else {
            KLog.d("您还未登录");
            ToastUtil.showToast("您还未登录，请先登录");
            // The regular login screen opens only when preOnKeyLogin returns false. NEW_TASK lets
            // the start work whatever context state the activity is in.
            if (!LoginActivity.preOnKeyLogin(getActivity())) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        }
    }
}
