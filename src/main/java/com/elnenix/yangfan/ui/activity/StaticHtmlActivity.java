/*
 * Shows one H5 page in a WebView and answers the calls that page makes through a JavaScript bridge
 * registered as "yangfan". The URL and an optional title arrive as intent extras and are read
 * before the base activity is created. initView then registers the bridge, loads the URL and fills
 * the title bar; a title reported by the page is used only when no extra title was given. Payment
 * results go back into the page as JavaScript URLs built by YFJSInterface, and back navigation
 * walks the WebView history before leaving. Feedback commands open native screens chosen by
 * content type, and many other bridge callbacks here return false or null or do nothing.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.YFJSFeedBackH5Callback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

/**
 * 打开静态页面入口
 */
public class StaticHtmlActivity extends BaseYfHtmlActivity implements YFJSFeedBackH5Callback {
    /**
     * Intent extra keys under which callers put the page URL and title; checkIntent and initView
     * both read them.
     */
    public static final String YANG_FAN_URL = "yang_fan_url";
    public static final String YANG_FAN_H5_TITLE = "yang_fan_h5_title";

    /**
     * Page URL from the intent extra, null when absent; loadUrl passes it to the web layout.
     */
    protected String yfUrl;
    private String yfTitle;
    /**
     * First title the page reported since the last loadUrl; it is used only while yfTitle is
     * empty.
     */
    private String receivedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN:");
        // The extras are read before super.onCreate, so any override the base class calls while it
        // is being created, such as isImmersionBarEnabled, already sees the URL.
        checkIntent();
        super.onCreate(savedInstanceState);
        // The title bar's back arrow goes through onBackPressed, the same path as the system back
        // key.
        getTitleBar().setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        KLog.d("END:");
    }

    protected int getWebLayoutRes(){
        return R.id.web_layout;
    }

    @Override
    protected void initView() {
        KLog.d("");
        Intent intent = getIntent();
        yfUrl = intent.getStringExtra(YANG_FAN_URL);
        yfTitle = intent.getStringExtra(YANG_FAN_H5_TITLE);
        KLog.d("url:" + yfUrl+" | yfTitle:"+yfTitle);
        // The bridge is registered before loadUrl so that the page's scripts can reach
        // window.yangfan from the first load. This activity serves as both the context and the
        // feedback callback.
        webView.addJavascriptInterface(
                new YFJSInterface(this, this,webView, mHandler), "yangfan");
        loadUrl();
        getTitleBar().setTitleVisibility(View.VISIBLE);
        getTitleBar().setTitle(yfTitle);
        setImmersionTitle(getTitleBar().getTitle());

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.webview_layout;
    }

    private void checkIntent(){
        Intent intent = getIntent();
        yfUrl = intent.getStringExtra(YANG_FAN_URL);
        yfTitle = intent.getStringExtra(YANG_FAN_H5_TITLE);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // A URL containing "store.example/" turns immersive bar mode off; a null or empty URL
        // keeps the base result.
        if (!TextUtils.isEmpty(yfUrl)
                && yfUrl.contains("store.example/"))
            return false;
        return super.isImmersionBarEnabled();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onChromeReceivedTitle(WebView view, String title) {
        super.onChromeReceivedTitle(view, title);
        // All three must hold: the intent gave no title, the page title is non-empty, and none has
        // been taken since loadUrl. Example: with yfTitle null, the first title the page reports
        // fills the bar, and later titles from in-page navigation are ignored until loadUrl clears
        // receivedTitle.
        if (TextUtils.isEmpty(yfTitle) && !TextUtils.isEmpty(title) && TextUtils.isEmpty(receivedTitle)) {
            receivedTitle = title;
            getTitleBar().setTitle(receivedTitle);
        }
    }

    @Override
    protected void onResume() {
        KLog.d("BEGIN:");
        super.onResume();
        KLog.d("END:");
    }

    protected void loadUrl() {
        // Reset to an empty string; TextUtils.isEmpty treats it like null, so the next page title
        // is accepted.
        receivedTitle = "";
        webLayout.reloadUrl(yfUrl);
    }

    @Override
    public String getcontentdetails(String str) {
        // The page gets the OAuth token only for a logged-in user and null otherwise.
        if (BizLogin.isLogin()) {
            return BizLogin.getOauthToken();
        }
        return null;
    }

    @Override
    public boolean userLogin() {
        // Always returns false; no login flow starts from this screen.
        return false;
    }

    @Override
    public void preventParentTouchEvent(){

    }

    @Override
    public void yfPay(String orderNo, String goodInfo, String amount, String productCode) {
        // Bridge methods are called off the UI thread, so payment setup is posted to it before
        // YangFanPay is built with this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YangFanPay yangFanPay = new YangFanPay(StaticHtmlActivity.this, amount,productCode);
                yangFanPay.yfPayPreCheck(orderNo, goodInfo, new YangFanPay.YFPayListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The null check covers webView no longer being set when the result
                        // arrives; the page update is posted back to the UI thread.
                        if (webView != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    KLog.d("yfPayResult2H5 :" + result);
                                    // Two scripts go to the page in order: the payment result
                                    // first, then the reward-info script.
                                    webView.loadUrl(YFJSInterface.yfh5setyfPay(result));
                                    webView.loadUrl(YFJSInterface.getSetInfoReward());
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel(String reason) {
                        KLog.d("onCancel :" + reason);
                        if (webView != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    KLog.d("yfPayResult2H5 :" + reason);
                                    // A cancel reaches the page through the same script as a
                                    // success, carrying the reason string. An error is only logged
                                    // and the page hears nothing.
                                    webView.loadUrl(YFJSInterface.yfh5setyfPay(reason));
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        KLog.d("onError :" + reason);
                    }
                });
            }
        });
    }

    @Override
    public boolean share(String json) {
        return false;
    }

    @Override
    public void yfPaySelect(String orderNo, String goodInfo) {
    }

    @Override
    public void closeForm(WebView webView) {
    }

    @Override
    public boolean popForm(String json) {
        return false;
    }

    @Override
    public boolean doCallBack(String json) {
        return false;
    }

    @Override
    public void reportChannelInfo(H5SingleChannelBean channelInfo) {

    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean channelMessage) {
        return false;
    }

    @Override
    public void setKeyFramesData(String jsonString) {

    }

    @Override
    public void jssdk_init(String configString) {

    }

    @Override
    public void contribute() {

    }

    @Override
    public void playProgram(String programId) {

    }

    @Override
    public void notifysubscriber(String channelId) {
    }

    @Override
    public void setKeyFrames(String channelP){
    }

    @Override
    public void userTokenInvalid(String channelP){

    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public void goback() {
        // Posted to the UI thread because WebView history must be used there. It steps back
        // through page history and leaves the screen only when there is none.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    KLog.d("webview goback");
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void h5close() {
        try {
            // Closes the screen at the page's request; any exception from finish is caught and
            // ignored.
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void notifyCollectProgram(String channelP){

    }

    @Override
    public void notifyHiss(String channelP){

    }
    @Override
    public void notifyPraise(String nid){

    }
    @Override
    public void notifyheart(String dataStr){

    }
    @Override
    public void setContentId(String contentId){

    }
    @Override
    public void setShareConfig(String shareConfig){

    }

    @Override
    public void sharetargetconfig(String configStr) {

    }

    @Override
    public void execCmdFromFeedback(String content, String nextTitle, String nextType, String nextParam) {
        // Both the content JSON and the jump parameters are required; if either is empty the
        // command does nothing.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(nextParam)) {
            return;
        }
        //contentId:专题Id或者内容id
        JSONObject contentJson = JSON.parseObject(content);
        // contentId from the content JSON is used only by the article branch.
        String contentId = contentJson.getString("contentId");
        String contentType = contentJson.getString("contentType");
        //nextParam:拼装要跳转页面所需要的参数
        JSONObject nextParamJson = JSON.parseObject(nextParam);
        String pageType = nextParamJson.getString("type");
        // type must be present, although the branch is chosen by contentType and not by it.
        if (TextUtils.isEmpty(pageType)) {
            return;
        }
        // String.valueOf turns a missing contentType into the text "null", so such commands reach
        // the "null" case. A type that matches no case does nothing.
        switch (String.valueOf(contentType)) {
            case "article":
                // Articles pass the contentId from the content JSON with code 22; the atlas branch
                // passes nextParam's id with code 23.
                GotoActivityHelper.gotoInforHtmlActivity(this, nextParamJson.getString("url"), nextParamJson.getString("channelId"),
                        nextParamJson.getString("channelName"), contentId, 22);
                break;
            case "vod":
                String vodId = nextParamJson.getString("videoId");
                String vodChannelId = nextParamJson.getString("albumId");
                // Each native target checks its required id and shows a missing-field toast
                // instead of navigating when it is empty. An absent albumId is passed as an empty
                // string.
                if (TextUtils.isEmpty(vodId)) {
                    ToastUtil.showToast("反馈项缺少跳转字段");
                } else {
                    GotoActivityHelper.gotoPlayVideoActivity(this, vodId, TextUtils.isEmpty(vodChannelId) ? "" : vodChannelId);
                }
                break;
            case "atlas":
                GotoActivityHelper.gotoInforHtmlActivity(this, nextParamJson.getString("url"), nextParamJson.getString("channelId"),
                        nextParamJson.getString("channelName"), nextParamJson.getString("id"), 23);
                break;
            case "audio":
                String audioId = nextParamJson.getString("audioId");
                String audioChannelId = nextParamJson.getString("albumId");
                if (TextUtils.isEmpty(audioId)) {
                    ToastUtil.showToast("反馈项缺少跳转字段");
                } else {
                    GotoActivityHelper.gotoPlayAudioActivity(this, audioId, TextUtils.isEmpty(audioChannelId) ? "" : audioChannelId);
                }
                break;
            case "channel":
                String channelId = nextParamJson.getString("channelId");
                // A channel jump needs only channelId from nextParam.
                if (TextUtils.isEmpty(channelId)) {
                    ToastUtil.showToast("反馈项缺少跳转字段");
                } else {
                    GotoActivityHelper.gotoChannelDetailAcitivity(this, channelId);
                }
                break;
            case "special":
                String id = nextParamJson.getString("subjectId");
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showToast("反馈项缺少跳转字段");
                } else {
                    GotoActivityHelper.gotoSubjectDetailActivity(this, id);
                }
                break;
            case "goods":
                String gotoUrl = nextParamJson.getString("url");
                // Goods open the shop product screen from a URL, not an id.
                if (TextUtils.isEmpty(gotoUrl)) {
                    ToastUtil.showToast("反馈项缺少跳转字段");
                } else {
                    GotoActivityHelper.gotoShopProductDetailActivity(this, gotoUrl);
                }
                break;
            case "programme":
                String programId = nextParamJson.getString("programId");
                String subtype = nextParamJson.getString("channelType");
                // A programme needs both programId and channelType; if either is missing a toast
                // is shown.
                if (TextUtils.isEmpty(subtype) || TextUtils.isEmpty(programId)) {
                    ToastUtil.showToast("反馈项缺少跳转字段");
                } else {
                    // A channelType of exactly "3" goes to gotoShowFullScreenActivity; any other
                    // non-empty value goes to the program detail screen.
                    if (subtype.equals(String.valueOf(3))) {
                        GotoActivityHelper.gotoShowFullScreenActivity(this, programId);
                    } else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(this, programId);
                    }
                }
                break;
            case "album":
                String albumChannelId = nextParamJson.getString("albumId");
                // An album jump needs albumId, read from the same key the vod and audio branches
                // use for their channel id.
                if (TextUtils.isEmpty(albumChannelId)) {
                    ToastUtil.showToast("反馈项缺少跳转字段");
                } else {
                    GotoActivityHelper.gotoAlbumNativeActivity(this, albumChannelId);
                }
                break;
            // With no contentType, nextParam is treated as share data: its fields build a
            // ShareDataBean, and titleUrl opens in the outside-link web screen with that share
            // data.
            case "null":
                String title = nextParamJson.getString("title");
                String text = nextParamJson.getString("text");
                String titleUrl = nextParamJson.getString("titleUrl");
                String imageUrl = nextParamJson.getString("imageUrl");
                String bigImageUrl = nextParamJson.getString("bigImageUrl");
                // Reuses the channelId local declared in the channel case, since all cases of a
                // switch share one scope.
                channelId = nextParamJson.getString("channelId");
                // The share bean takes its program id from nextParam's contentId, not from the
                // content JSON.
                String programid = nextParamJson.getString("contentId");
                ShareDataBean shareDataBean = new ShareDataBean(title, text, titleUrl, imageUrl, bigImageUrl, channelId, programid);
                GotoActivityHelper.gotoOutLinkWebAcitivity(this, titleUrl, shareDataBean);
                break;
        }


    }


}
