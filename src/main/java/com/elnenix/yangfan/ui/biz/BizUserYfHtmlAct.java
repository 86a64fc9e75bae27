/*
 * Backs a web page screen. It takes a URL and page type from the intent or the setters, adds login
 * user info through HtmlPageHelper unless that is forbidden, and posts SHOW_H5URL so the screen
 * loads the result. On resume it compares the saved login state with BizLogin and reloads after a
 * login or a token-invalid detour, raising isNeedClearHistory for the screen to read and reset. It
 * also fetches channel details and content relation info, posts results as handler messages, and
 * reports click and view behavior, with a delayed look-news report that pause cancels. Screen
 * captures run through mHandler, save a full JPEG and a thumbnail, and post both paths.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.UrcContentBean;
import com.elnenix.yangfan.http.bean.UrcContentListBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;
import com.elnenix.yangfan.userbehavior.bean.CollectLookNewsBean;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BizUserYfHtmlAct extends BaseActivityBiz {
    /**
     * 程序详情页面加载URL增加user参数
     */
    private static final String PROGRAM_DETAIL_USER_URL = "%s?user=%s";
    /**
     * 资讯类详情页面Url(图文资讯、文章)
     */
    private static final String INFORMATION_USER_URL = "%s&user=%s";
    /**
     * Intent extra and Bundle keys shared with the screen; here only YANG_FAN_URL,
     * YANG_FAN_INFO_SUBTYPE and YANG_FAN_FORBID_APPEND_LOGININFO are read, and the channel and
     * capture keys label outgoing message bundles.
     */
    public static final String YANG_FAN_URL = "yang_fan_url";
    public static final String YANG_FAN_CHANNEL_ID = "yang_fan_channel_id";
    public static final String YANG_FAN_CHANNEL_BOOKED = "yang_fan_channel_booked";
    public static final String YANG_FAN_CHANNEL_NAME = "yang_fan_channel_name";
    public static final String YANG_FAN_CHANNEL_HOSTICON = "yang_fan_channel_hosticon";
    public static final String YANG_FAN_CONTENT_ID = "yang_fan_content_id";
    public static final String YANG_FAN_HAS_SHARE = "yang_fan_has_share";
    public static final String YANG_FAN_SHARE_INFO = "yang_fan_share_info";
    public static final String YANG_FAN_WEB_TYPE = "yang_fan_web_type";
    public static final String YANG_FAN_HAS_TITLELINE = "yang_fan_has_titleline";
    public static final String YANG_FAN_H5_TITLE = "yang_fan_h5_title";
    public static final String YANG_FAN_IS_SHOW_WEB_CLOSEBUTTON = "yang_fan_is_show_web_closebutton";
    public static final String YANG_FAN_UPDATE_CONTENT_ONRESUME = "type_update_content_onreusm";
    public static final String YANG_FAN_FORBID_APPEND_LOGININFO = "forbid_append_login_info";
    public static final String YANG_FAN_INFO_SUBTYPE = "info_subtype";
    public static final String CAPTURE_SCREEN_FILEPATH = "capture_screen_filepath";
    public static final String CAPTURE_SCREEN_FILEPATH_THUMB = "capture_screen_filepath_thumb";
    private ChannelDetailBean channelDetailBean;
    private String channelid;
    /**
     * Login state as last recorded by this class; onActivityResume compares it with
     * BizLogin.isLogin() to detect a login that happened while the screen was away.
     */
    private boolean isUserLogin = false;
    /**
     * Message what codes sent through the handler; the screen has to dispatch on these exact
     * values.
     */
    public static final int SHOW_H5URL = 1;
    public static final int YANG_FAN_CHANNEL_DATA = 17;
    public static final int YANG_FAN_UPDATE_USER_INFO = 18;
    public static final int YANG_FAN_CAPTURE_SCREEN = 19;
    public static final int YANG_FAN_YFPAY_RESULT = 20;
    /**
     * Starts as WEB_TYPE_COM_HTML; WEB_TYPE_SHOP_LINK is the only value that changes behavior
     * here, suppressing user info and, after login, sending YANG_FAN_UPDATE_USER_INFO instead of
     * reloading.
     */
    private int webType = 50;
    public static final int WEB_TYPE_COM_HTML = 50;
    public static final int WEB_TYPE_INFO_DETAIL = 1;
    public static final int WEB_TYPE_ALBUM_DETAIL = 2;
    public static final int WEB_TYPE_OUTER_LINK = 3;
    public static final int WEB_TYPE_SHOP_LINK = 4;
    public String mWebUrl = null;//原始网页URL
    /**
     * Set by handleWebUrl to the URL actually sent for loading, which is mWebUrl plus user info
     * unless appending is forbidden.
     */
    public String firstPageWebUrl = null;// 首页URL，首页的URL跟mWebUrl可能会不一致
    private Activity act;
    /**
     * Raised whenever the page is reloaded after a login change; the screen reads it through
     * isNeedClearHistory() and should call resetIsNeedClearHistory() once it has cleared the
     * history.
     */
    private boolean isNeedClearHistory = false;
    /**
     * Set by setTokenInvalid or by a token-invalid channel response; the next onActivityResume
     * consumes it and reloads the page.
     */
    private boolean isTokenInvalid = false;
    private int infoDataSubType = 0;
    private boolean forbidAppendUserInfo = false;
    /**
     * Latches true on the first qualifying requestInformationRelationInfo call, so relation info
     * is queried and reported at most once per instance; nothing here resets it.
     */
    private boolean hasReportedLookNews = false;
    /**
     * Read by looknewsBehavior when the delayed report fires; each addLookNewsBehavior call
     * replaces it.
     */
    private CollectLookNewsBean lookNewsBean = null;
    public BizUserYfHtmlAct(Activity act, BaseHandler handler) {
        super(handler);
        this.act = act;
    }
    public void setChannelid(String channelid){
        this.channelid = channelid;
    }
    public void setTokenInvalid(boolean isTokenInvalid) {
        this.isTokenInvalid = isTokenInvalid;
    }

    /**
     * Reads the URL, the info subtype (default 0) and the forbid flag. webType is stored first
     * because isForbidAppendUserInfo, called from handleWebUrl, depends on it. An empty or missing
     * URL sends nothing.
     */
    public void getIntentData(Intent data, int webType) {
        this.webType = webType;
        this.mWebUrl = data.getStringExtra(YANG_FAN_URL);
        this.infoDataSubType = data.getIntExtra(YANG_FAN_INFO_SUBTYPE, 0);
        this.forbidAppendUserInfo = data.getBooleanExtra(YANG_FAN_FORBID_APPEND_LOGININFO, false);
        KLog.i("mWebUrl:" + mWebUrl + " webType:" + webType + " info data type:" + infoDataSubType);
        if (!TextUtils.isEmpty(mWebUrl)) {
            handleWebUrl(mWebUrl);
        }
    }


    public String getRawUrl(){
        return mWebUrl;
    }

    public String getFirstPageUrl(){
        return firstPageWebUrl;
    }

    /**
     * 资讯小类类型：3图文资讯，22文章，23图集，24音频
     *
     * @return
     */
    public int getInfoDataSubType() {
        return infoDataSubType;
    }

    public void setInfoDataSubType(int type) {
        this.infoDataSubType = type;
    }

    /**
     * 根据资讯小类获取内容类型
     *
     * @return
     */
    public String getContentTypeByInfoDataType() {
        // Maps subtype 3, 22, 23 and 24 to a content type string; any other subtype, including the
        // default 0, yields an empty string.
        String contenType = "";
        switch (getInfoDataSubType()) {
            case 3:
                contenType = "information";
                break;
            case 22:
                contenType = "article";
                break;
            case 23:
                contenType = "atlas";
                break;
            case 24:
                contenType = "audio";
                break;
        }
        return contenType;
    }

    /**
     * 是否是聚合媒体的资讯分类（文章、图集、音频）
     *
     * @return
     */
    public boolean isHYInformation() {
        int subType = getInfoDataSubType();
        return subType == 22 || subType == 23 || subType == 24;
    }

    /**
     * Strips the user and YFResponse parameters and tidies the separators they leave behind; an
     * empty or null url is returned as given.
     */
    public String cleanCurrentUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            KLog.d("query:" + query);
            // Example: "a?id=1&user=abc" drops "user=abc" to give "a?id=1&", and the trailing '&'
            // is then cut, giving "a?id=1"; "a?user=abc" becomes "a?" and then "a".
            if (!TextUtils.isEmpty(query)) {
                // 1.假如url中传入了YFResponse的值 替换YFResponse参数
                String user = uri.getQueryParameter("YFResponse");
                if (!TextUtils.isEmpty(user)) {
                    // Removing the name=value text leaves "&&" or "?&" in place, which the chained
                    // replaces collapse to a single separator.
                    url = url.replace("YFResponse=" + user, "").replace("&&", "&").replace("?&", "?");
                }
                // 2.假如url中传入了user的值 替换user参数
                user = uri.getQueryParameter("user");
                if (!TextUtils.isEmpty(user)) {
                    url = url.replace("user=" + user, "").replace("&&", "&").replace("?&", "?");
                }
                // Trailing '&' is cut before trailing '?', so a URL left as "a?&" after the
                // replaces still ends up as plain "a".
                if (url.endsWith("&")) {
                    url = url.substring(0, url.lastIndexOf('&'));
                }
                if (url.endsWith("?")) {
                    url = url.substring(0, url.lastIndexOf('?'));
                }
            } else {
                // 解析不到query时（如问号在#之后），手动去掉user和YFResponse参数
                int hasSharp = url.indexOf("#");
                int questionIndex = url.indexOf("?");
                if (questionIndex > hasSharp && questionIndex > -1) {
                    // Example: "a#/p?id=1&user=x" has '#' at 1 and '?' at 4, so query1 is
                    // "id=1&user=x", only "id=1" is kept, and the result is "a#/p?id=1".
                    String query1 = url.substring(questionIndex + 1);
                    String totalUrl = url.substring(0, questionIndex + 1);
                    if (!TextUtils.isEmpty(query1)) {
                        String[] params = query1.split("&");
                        String queryStr = "";
                        for (String str : params) {
                            // Drops parameters by prefix, so every user= and YFResponse= entry
                            // goes whatever its value; the kept ones are joined again with '&'.
                            if (!(str.startsWith("user=") || str.startsWith("YFResponse="))) {
                                queryStr += str + "&";
                            }
                        }
                        if (queryStr.endsWith("&")) {
                            queryStr = queryStr.substring(0, queryStr.lastIndexOf('&'));
                        }
                        totalUrl += queryStr;
                    }
                    url = totalUrl;
                    // A query that held only removed parameters leaves a bare '?', which is cut
                    // here.
                    if (url.endsWith("?")) {
                        url = url.substring(0, url.lastIndexOf('?'));
                    }
                }
            }

        }
        return url;
    }

    /**
     * 设置页面类型
     *
     * @param webType
     */
    public void setYangFanUrlWebType(int webType) {
        KLog.d("webtype:" + webType);
        this.webType = webType;
    }

    /**
     * Replaces the URL and page type, then reloads through handleWebUrl; unlike getIntentData, it
     * keeps the forbid flag and the subtype as they were.
     */
    public void setYangFanUrl(String url, int webType) {
        KLog.d("url:" + url + " webtype:" + webType);
        this.mWebUrl = url;
        this.webType = webType;
        this.handleWebUrl(mWebUrl);
    }

    public ChannelDetailBean getChannelDetailBean() {
        return channelDetailBean;
    }

    public boolean isNeedClearHistory() {
        return isNeedClearHistory;
    }

    public void resetIsNeedClearHistory() {
        isNeedClearHistory = false;
    }

    /**
     * 按需为URL添加登录用户信息，记录首页URL并发送加载消息
     *
     * @param url
     */
    private void handleWebUrl(String url) {
        KLog.d(url);
        if (!TextUtils.isEmpty(url)) {
            String tmpUrl = url;
            // The shop check reads webType, so callers must set the page type before calling here.
            if (!isForbidAppendUserInfo()) {
                // 添加user 包括 YFResponse
                tmpUrl = HtmlPageHelper.getUserInfoFormatUrl(tmpUrl);
            }
            // Recorded before sending so getFirstPageUrl matches what the screen is told to load.
            firstPageWebUrl = tmpUrl;
            KLog.d("loadurl: " + tmpUrl);
            sendMessage(SHOW_H5URL, tmpUrl);
        }
    }

    /**
     * True for shop links or when the intent's forbid flag was set; handleWebUrl then loads the
     * URL without changes.
     */
    public boolean isForbidAppendUserInfo() {
        // 商城不添加user和YFReponse参数
        return webType == WEB_TYPE_SHOP_LINK || forbidAppendUserInfo;
    }

    public String appendShareFlag(String url) {
        String tmpUrl = url;
        return tmpUrl;
    }

    @Override
    public void onActivityResume() {
        // The token-invalid case goes first and returns early, so the login-change branch below is
        // skipped on that resume.
        if (isTokenInvalid) {
            isTokenInvalid = false;
            // 因登录token无效跳转登录页，先把登录状态设置false，如果登录成功，isUserLogin是false、BizLogin.isLogin()是true
            isUserLogin = BizLogin.isLogin();
            // 清除webview历史浏览记录
            isNeedClearHistory = true;
            // Rebuilds the URL with whatever user info is current after the login page returned.
            handleWebUrl(mWebUrl);
            return;
        }
        // 处理登录成功 isUserLogin是false、BizLogin.isLogin()是true
        if (!isUserLogin && BizLogin.isLogin()) {
            // Storing the new state makes the reload happen once per login rather than on every
            // resume.
            isUserLogin = BizLogin.isLogin();
            // Shop pages get no user parameters, so the screen is only told to refresh user info
            // and the URL is not reloaded.
            if (webType == WEB_TYPE_SHOP_LINK) {
                // 商城不添加user和YFReponse参数
                sendMessage(YANG_FAN_UPDATE_USER_INFO);
            } else {
                isNeedClearHistory = true;
                handleWebUrl(mWebUrl);
            }
        }
    }

    @Override
    public void onActivityCreate() {
        // Baseline for the login-change check in onActivityResume.
        isUserLogin = BizLogin.isLogin();
    }

    @Override
    public void onActivityPause() {
        // Cancels a pending look-news report, so it fires only if the screen is not paused within
        // the three-second delay.
        removeLookNewsBehavior();
    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * Queries channel details with the stored OAuth token (an empty string if none) and addView=2;
     * on success it caches channelDetailBean and posts YANG_FAN_CHANNEL_DATA with id, name, host
     * icon and booked flag.
     */
    public void requestChannelInfo(String channelId) {
        String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetChannelDetailRequest();
        List<NameValuePair> postUrlParams = new ArrayList<>();
        postUrlParams.add(new NameValuePair("channelId", channelId));
        postUrlParams.add(new NameValuePair("token", oauthToken));
        postUrlParams.add(new NameValuePair("addView", 2));
        HttpRequestManager.addRequestParams(request, postUrlParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean baseRespBean = response.get();
                // A failed state that BizLogin reports as token-invalid only sets the flag; the
                // reload waits for the next onActivityResume.
                if (baseRespBean.isSuccess()) {
                    channelDetailBean = baseRespBean.parseData(ChannelDetailBean.class);
                    // A null parse result sends no message, and channelDetailBean is left null.
                    if (channelDetailBean!=null){
                        Message message = new Message();
                        KLog.d("jdoe setShareConfig"+channelDetailBean.getId()+channelDetailBean.getName());
                        message.what = YANG_FAN_CHANNEL_DATA;
                        Bundle bundle = new Bundle();
                        bundle.putString(YANG_FAN_CHANNEL_ID, channelDetailBean.getId());
                        bundle.putString(YANG_FAN_CHANNEL_NAME, channelDetailBean.getName());
                        bundle.putString(YANG_FAN_CHANNEL_HOSTICON, channelDetailBean.getHostUserIcon());
                        bundle.putBoolean(YANG_FAN_CHANNEL_BOOKED, channelDetailBean.isBooked());
                        message.setData(bundle);
                        sendMessage(message);
                    }

                } else if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), baseRespBean.getState())){
                    isTokenInvalid = true;
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Network failures are passed to the shared handler; no channel message is sent.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    /**
     * 查询资讯关联信息并上报点击或浏览行为，只上报一次
     */
    public void requestInformationRelationInfo(final String contenttype,final String contentid,final boolean clickBehavoir,final String channelid) {
        KLog.d("requestInformationRelationInfo channelid:"+channelid+" hasReportedLookNews:"+hasReportedLookNews);
        // All three strings must be non-empty and nothing may have been reported yet. The latch is
        // set before the request, so a failed request still uses up the one report.
        if (!TextUtils.isEmpty(contenttype) && !TextUtils.isEmpty(channelid) && !TextUtils.isEmpty(contentid) && !hasReportedLookNews) {
            hasReportedLookNews = true;
            // The ids value joins type and id with '_', e.g. "article" and "42" give "article_42".
            String idsStr = String.format("%s_%s",contenttype,contentid);
            Request<BaseRespBean> request = HttpRequestManager.getInstance().getUrcContentList();
            List<NameValuePair> postUrlParams = new ArrayList<>();
            postUrlParams.add(new NameValuePair("ids", idsStr));
            HttpRequestManager.addRequestParams(request, postUrlParams);
            HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<BaseRespBean> response) {
                    BaseRespBean baseRespBean = response.get();
                    UrcContentBean urcContentBean = null;
                    if (baseRespBean.isSuccess()) {
                        UrcContentListBean urcContentListBean = baseRespBean.parseData(UrcContentListBean.class);
                        if (urcContentListBean != null && urcContentListBean.getRows() != null && urcContentListBean.getRows().size() > 0) {
                            // Only the first returned row is used, even when several match.
                            urcContentBean = urcContentListBean.getRows().get(0);
                        }
                    }
                    if (urcContentBean != null) {
                        // Click reports need relation info; when no row is found the click path
                        // reports nothing.
                        if (clickBehavoir) {
                            CollectClickBean collectClickBean = new CollectClickBean();
                            collectClickBean.setContentid(urcContentBean.getContentid());
                            collectClickBean.setChannelid(channelid);
                            collectClickBean.setContenttype(urcContentBean.getParentCategoryId());
                            collectClickBean.setType(urcContentBean.getCategoryId());
                            collectClickBean.setExtendtag(urcContentBean.getParentTagName());
                            collectClickBean.setTagid(urcContentBean.getTagName());
                            CollectBehaviorManager.getInstance().collectClickAction(collectClickBean);
                        } else {
                            // View report built from the server row's category and tag fields,
                            // with mWebUrl as the page address.
                            CollectLookNewsBean collectLookNewsBean = new CollectLookNewsBean(channelid, urcContentBean.getContentid(), mWebUrl, urcContentBean.getParentCategoryId(), urcContentBean.getCategoryId(), "", urcContentBean.getTagName(), urcContentBean.getParentTagName(), "");
                            // Audio (subtype 24) is reported through collectAccessAudio and gets
                            // no delayed look-news report; every other subtype also schedules one.
                            if (getInfoDataSubType() == 24) {
                                CollectBehaviorManager.getInstance().collectAccessAudio(collectLookNewsBean);
                            } else {
                                CollectBehaviorManager.getInstance().collectAccessInformation(collectLookNewsBean);
                                addLookNewsBehavior(collectLookNewsBean);
                            }
                        }
                    } else {
                        if (!clickBehavoir) {
                            // The guard above already ensures contenttype is non-empty, so this is
                            // contenttype plus "_1", e.g. "article" becomes "article_1".
                            String contenttype1 = TextUtils.isEmpty(contenttype) ? "" : contenttype + "_1";
                            // Fallback view report built from the caller's own values, used when
                            // the server returns no matching row.
                            CollectLookNewsBean collectLookNewsBean = new CollectLookNewsBean(channelid, contentid, mWebUrl, contenttype, contenttype1, "", "", "", "");
                            if (getInfoDataSubType() == 24) {
                                CollectBehaviorManager.getInstance().collectAccessAudio(collectLookNewsBean);
                            } else {
                                CollectBehaviorManager.getInstance().collectAccessInformation(collectLookNewsBean);
                                addLookNewsBehavior(collectLookNewsBean);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseRespBean> response) {
                    HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
                    // A failed request falls back to the same locally built view report as an
                    // empty result.
                    if (!clickBehavoir) {
                        String contenttype1 = TextUtils.isEmpty(contenttype) ? "" : contenttype + "_1";
                        CollectLookNewsBean collectLookNewsBean = new CollectLookNewsBean(channelid, contentid, mWebUrl, contenttype, contenttype1, "", "", "", "");
                        if (getInfoDataSubType() == 24) {
                            CollectBehaviorManager.getInstance().collectAccessAudio(collectLookNewsBean);
                        } else {
                            CollectBehaviorManager.getInstance().collectAccessInformation(collectLookNewsBean);
                            addLookNewsBehavior(collectLookNewsBean);
                        }
                    }
                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    }


    /**
     * Reads lookNewsBean when it runs, not when it is posted, so the latest bean given to
     * addLookNewsBehavior is the one reported.
     */
    private Runnable looknewsBehavior = new Runnable() {
        @Override
        public void run() {
            if (lookNewsBean != null) {
                CollectBehaviorManager.getInstance().collectLookNews(lookNewsBean);
            }
        }
    };

    /**
     * Posts the same Runnable instance every time, so removeCallbacks in removeLookNewsBehavior
     * cancels any pending post; without a handler nothing is scheduled.
     */
    private void addLookNewsBehavior(CollectLookNewsBean collectLookNewsBean) {
        this.lookNewsBean = collectLookNewsBean;
        if (mHandler != null) {
            mHandler.postDelayed(looknewsBehavior, 3 * 1000);
        }
    }

    private void removeLookNewsBehavior(){
        if (mHandler!=null){
            mHandler.removeCallbacks(looknewsBehavior);
        }
    }

    /**
     * Runs the capture later through mHandler instead of at once; with no handler nothing is
     * captured and no result message is sent.
     */
    public void captureScreenThread(Activity act, WebView webView) {
        if (mHandler != null) {
            mHandler.post(captureWebViewContentRunnable(webView));
        }
    }

    private Runnable captureWebViewContentRunnable(WebView webView) {

        return new Runnable() {
            @Override
            public void run() {
                // A failed capture or save leaves empty paths, but YANG_FAN_CAPTURE_SCREEN is
                // still posted so the screen always gets an answer.
                String srcImgPath;
                String imgPath;
                Bitmap bitmap = captureWebViewContent(webView);
                if (bitmap != null) {
                    srcImgPath = saveSrcImg(bitmap);
                    imgPath = saveImg(bitmap);
                } else {
                    srcImgPath = "";
                    imgPath = "";
                }
                if (bitmap != null) {
                    // Recycled only after both saves have finished reading it.
                    bitmap.recycle();
                }
                Message message = new Message();
                message.what = YANG_FAN_CAPTURE_SCREEN;
                Bundle bundle = new Bundle();
                bundle.putString(CAPTURE_SCREEN_FILEPATH, srcImgPath);
                bundle.putString(CAPTURE_SCREEN_FILEPATH_THUMB, imgPath);
                message.setData(bundle);
                sendMessage(message);
            }
        };
    }

    /**
     * 功能描述：webview截屏
     */
    private Bitmap captureWebViewContent(WebView webview) {
        Bitmap screenshot = null;
        if (webview != null) {
            // Above API 19 the view is drawn into a bitmap whose height is the estimated window
            // area from getWebViewContentHeight, not the page height; at 19 or below
            // capturePicture records the page content.
            if (Build.VERSION.SDK_INT > 19) {
                webview.getScale();
                webview.getContentHeight();
                int contentHeight = getWebViewContentHeight();
                screenshot = Bitmap.createBitmap(webview.getWidth(), contentHeight, Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(screenshot);
                webview.draw(canvas);

                if (!TextUtils.isEmpty(webview.getUrl())) {
                    // For "/Special/index" pages the top 44 dp is cropped off and the height
                    // capped at the view width, e.g. width 1080, height 1800 and a 132 px offset
                    // give 1668, capped to 1080, a square crop from y 132.
                    if (webview.getUrl().contains("/Special/index")) {
                        int offsetTop = CommonUtil.Dp2Px(webview.getContext(), 44);
                        int remainHeight = contentHeight - offsetTop;//减去顶部分享按钮的高度
                        if (webview.getWidth() <= remainHeight) {
                            remainHeight = webview.getWidth();
                        }
                        screenshot = Bitmap.createBitmap(screenshot, 0, offsetTop, webview.getWidth(), remainHeight);
                    }
                }
            } else {
                Picture picture = webview.capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                // An empty picture leaves screenshot null, which the caller turns into empty
                // paths.
                if (width > 0 && height > 0) {
                    screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(screenshot);
                    picture.draw(canvas);
                }
            }
        }

        return screenshot;
    }

    private int getWebViewContentHeight() {
        // Screen height minus the status bar and a 48.5 dp bar, e.g. a 1920 px screen with a 72 px
        // status bar and 145.5 px at 3x density leaves about 1702 px.
        int height = CommonUtil.getDeviceSize(act).y - CommonUtil.getStatusBarHeight(act) - CommonUtil.Dp2Px(act, 48.5f);
        return height;
    }


    /**
     * 功能描述：屏幕截屏
     */
    private Bitmap captureScreen(Activity activity) {
        // Draws the whole window decor view at its current size; the view must already be laid
        // out, since a zero width or height makes createBitmap throw.
        View cv = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        cv.draw(canvas);
        return bmp;
    }


    private String saveSrcImg(Bitmap bit) {
        String filepath = "";
        try {
            String saveDir = AppDirectoryHelper.getDir(AppDirectoryHelper.FILE_TAKE_PHOTO_DIR);
            // The millisecond timestamp names the file; saveImg builds its name the same way in
            // the same directory.
            filepath = saveDir + "/webview_capture" + System.currentTimeMillis() + ".jpg";
            FileOutputStream fosHttps = new FileOutputStream(filepath);
            // Full-size copy at JPEG quality 60.
            bit.compress(Bitmap.CompressFormat.JPEG, 60, fosHttps);
            fosHttps.close();
            KLog.d("截屏保存成功"+filepath);
        } catch (Exception e) {
            KLog.e(TAG, e.getMessage());
            KLog.d("截屏保存失败");
            // Clearing the path on any exception tells the caller that no usable file exists.
            filepath = "";
        }
        // Returns the path only when the image was written; it is empty if anything threw.
        return filepath;
    }

    /**
     * 保存缩略图到固定目录
     *
     * @param bit
     * @return
     */
    private String saveImg(Bitmap bit) {
        String filepath = "";
        try {
            String saveDir = AppDirectoryHelper.getDir(AppDirectoryHelper.FILE_TAKE_PHOTO_DIR);
            filepath = saveDir + "/webview_capture" + System.currentTimeMillis() + ".jpg";
            FileOutputStream fosHttps = new FileOutputStream(filepath);
            //压缩分享图片
            Matrix matrix = new Matrix();
            // Scales both sides by the same factor so the thumbnail is 200 px tall with the aspect
            // ratio kept, e.g. 1080x1702 becomes about 127x200.
            float scale = (float) (200.0 / bit.getHeight());
            matrix.postScale(scale, scale);
            Bitmap shareBit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
            // The scaled copy is written at JPEG quality 70.
            shareBit.compress(Bitmap.CompressFormat.JPEG, 70, fosHttps);
            fosHttps.close();
            KLog.d("截屏保存成功"+filepath);
        } catch (Exception e) {
            KLog.e(TAG, e.getMessage());
            KLog.d("截屏保存失败");
            // An empty path on failure lets the capture message carry an empty thumbnail entry.
            filepath = "";
        }
        return filepath;
    }
}
