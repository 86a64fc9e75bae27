/*
 * Bridges H5 pages and the native app. Each @JavascriptInterface method takes a call from page
 * script, usually a JSON string parsed with fastjson, and does one of four things: forwards it to
 * the host's YFJSCallback, opens a screen through GotoActivityHelper, shows a native dialog, or
 * sends a request. Replies go back to the page as javascript:function('json') URLs, built by the
 * static get and yfh5 helpers and loaded by loadJsUrl on the UI thread. All methods share the
 * activity, callback, WebView and handler passed to the constructor, and several let the callback
 * handle the call first, where true means it did. Payment runs from pay through showPayViewDialog
 * to payMoney, which turns the chosen amount into cents, creates an order and hands the result to
 * the host; the lottery path signs a URL, posts it and answers the page's callback on both success
 * and failure.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.component.TopicDialogView;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.component.PayDialogView;
import com.elnenix.yangfan.component.WinDialogView;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ListensDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.VideoDotBean;
import com.elnenix.yangfan.http.bean.js.H5AddHeartBean;
import com.elnenix.yangfan.http.bean.js.H5AddPlayListBean;
import com.elnenix.yangfan.http.bean.js.H5AlbumLabelLinkBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5CommentBean;
import com.elnenix.yangfan.http.bean.js.H5DeviceBean;
import com.elnenix.yangfan.http.bean.js.H5InlineLinkBean;
import com.elnenix.yangfan.http.bean.js.H5JoinRoomBean;
import com.elnenix.yangfan.http.bean.js.H5LotteryCallbackBean;
import com.elnenix.yangfan.http.bean.js.H5NetworkConfigCallbackBean;
import com.elnenix.yangfan.http.bean.js.H5NetworkConfigResultDataBean;
import com.elnenix.yangfan.http.bean.js.H5NetworkTypeConfigBean;
import com.elnenix.yangfan.http.bean.js.H5PayBean;
import com.elnenix.yangfan.http.bean.js.H5PopDialogueConfigBean;
import com.elnenix.yangfan.http.bean.js.H5PopFormBean;
import com.elnenix.yangfan.http.bean.js.H5ResultDataBean;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;
import com.elnenix.yangfan.http.bean.js.H5ShowMsgBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.http.bean.js.H5SingleMessageBean;
import com.elnenix.yangfan.http.bean.js.H5StepsBean;
import com.elnenix.yangfan.http.bean.js.H5StepsReturnBean;
import com.elnenix.yangfan.http.bean.js.H5StepsShareBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.payment.http.PayOrderBean;
import com.elnenix.yangfan.payment.http.PayOrderRequest;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.task.StepCounterTask;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YFJSInterface {
    /**
     * Host activity used for navigation, dialogs, orientation checks and every runOnUiThread hop;
     * loadJsUrl, showToast, share and creditsExchange check it for null, while the other paths use
     * it as given.
     */
    private Activity mActivity;
    /**
     * Host hooks; most bridge methods forward to it and do nothing when it is null, and a few are
     * reached only when it also implements YFJSH5Callback, YFJSH5CallbackForMini or
     * YFJSFeedBackH5Callback.
     */
    private YFJSCallback mCallback;
    /**
     * Target of every loadJsUrl call; when it is null, replies meant for the page are dropped.
     */
    private WebView webView;
    /**
     * Receives player and wait-dialog messages through sendMessage and notifyInteractionMsg; both
     * skip sending when it is null.
     */
    private BaseHandler mHandler;

    /**
     * Created on the first showSendCommentDialog call and reused afterwards, so its comment
     * listener is registered only once.
     */
    private TopicDialogView mCommentDialogView;
    /**
     * Replaced on every showSendCommentDialog call; the reused dialog listener reads this field
     * rather than a captured value, so it always fills in the bean from the latest call.
     */
    private H5CommentBean mCommentBean;

    public static final String H5_UPDATE_TYPE_CREDITS = "credits";
    public static final String UITYPE_PROGRAMVIDEO = "ui_programvideo";

    /**
     * Amount bounds in yuan, checked by both pay dialogs: a value above 50000 shows a toast, and
     * exactly zero returns without ordering.
     */
    private static final BigDecimal MAX_BIGDECIMAL = BigDecimal.valueOf(50000);
    private static final BigDecimal MIN_BIGDECIMAL = BigDecimal.valueOf(0);

    /**
     * Only stores the references; nothing is registered with the WebView here, so the host must
     * add this object to the page itself.
     */
    public YFJSInterface(Activity activity, YFJSCallback callback, WebView webView, BaseHandler handler) {
        this.mActivity = activity;
        this.mCallback = callback;
        this.webView = webView;
        this.mHandler = handler;
    }

    /**
     * 异步传递contentid到 原生焕层 start
     */
    @JavascriptInterface
    public String setcontentid(String dataString) {
        KLog.i("-----contentid: " + dataString);
        // Forwards the raw string without parsing; the page always gets an empty string back,
        // whether or not a callback exists.
        if (mCallback != null)
            mCallback.setContentId(dataString);
        return "";
    }
    /**
     * 异步传递contentid到 原生焕层 end
     */


    /**
     * 阻止父布局拦截触摸事件
     */
    @JavascriptInterface
    public void preventParentTouchEvent() {
        KLog.i();
        if (mCallback != null)
            mCallback.preventParentTouchEvent();
    }

    /**
     * 本地询问跳转URL start
     */
    @JavascriptInterface
    public String getcontentdetails(String dataString) {
        KLog.i("-----type: " + dataString);
        String returnString = "";
        // Only the "device" key is answered here, with the device bean serialized by fastjson;
        // every other key goes to the callback, and with no callback the answer is an empty
        // string. A null key makes the string switch throw NullPointerException, since the switch
        // calls hashCode on it.
        switch (dataString) {
            case "device":
                H5DeviceBean h5DeviceBean = H5DeviceBean.getH5DeviceBean();
                returnString = JSON.toJSONString(h5DeviceBean);
                break;
            default:
                if (mCallback != null) {
                    returnString = mCallback.getcontentdetails(dataString);
                }
                break;
        }
        KLog.d(returnString);
        return returnString;
    }
    /**
     * 本地询问跳转URL end
     */


    /**
     * 询问登录状态 start
     */
    @JavascriptInterface
    public void userLogin() {
        KLog.i();
        if (mCallback != null) {
            // The callback decides first, and true means it handled the request; otherwise a
            // logged-in user's info is pushed to the page via yfh5setloginuserinfo and a
            // logged-out user is sent to the login screen. With no callback nothing happens at
            // all.
            boolean deleated = mCallback.userLogin();
            if (!deleated) {
                if (BizLogin.isLogin()) {
                    h5setLoginUserInfo(H5UserBean.getAppH5UserBean());
                } else {
                    GotoActivityHelper.gotoLoginActivity(mActivity);
                }
            }
        }
    }
    /**
     * 询问登录状态 end
     */


    /**
     * 退出登录 start
     */
    @JavascriptInterface
    public void userLogout() {
        KLog.i();
        // The server logout request is built before deleteAccount runs, reading the token and uid
        // from BizLogin; the local account removal, the broadcast and the cookie clearing follow
        // right away, whatever that request's outcome.
        logout();
        SettingDao.getDao().deleteAccount();
        mActivity.sendBroadcast(new Intent("com.elnenix.yangfan.broadcast.loginout.succ.result"));
        WebViewUtil.clearWebCookies();
    }

    private void logout() {
        // Fire-and-forget: the request is queued under what=0 with a null listener, so its
        // response is never inspected.
        Request request = HttpRequestManager.getInstance().createLogoutRequest();
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        requestParams.add(new NameValuePair("uid", BizLogin.getUserId()));
        HttpRequestManager.addUserRequestParams(request, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, null);
    }
    /**
     * 退出登录 end
     */


    /**
     * 用户Token失效 start
     */
    @JavascriptInterface
    public void userTokenInvalid(String json) {
        KLog.i("userTokenInvalid");
        if (mCallback != null)
            mCallback.userTokenInvalid(json);
    }
    /**
     * 用户Token失效 end
     */


    /**
     * 重定向历史节目 start
     */
    @JavascriptInterface
    public void redirectHistoryProgram(String json) {
        KLog.i(json);
    }
    /**
     * 重定向历史节目 end
     */


    /**
     * 切换节目 start
     */
    @JavascriptInterface
    public void playProgram(String json) {
        KLog.i(json);
        if (mCallback != null) {
            mCallback.playProgram(json);
        }
    }
    /**
     * 切换节目 end
     */


    /**
     * 展示浮层分享 start
     */
    @JavascriptInterface
    public void share(final String json) {
        KLog.i(json);
        // Returns early without an activity, because both the UI-thread hop and the dialog need
        // one.
        if (mActivity == null) {
            return;
        }
        // The callback check, the parsing and the dialog all run on the UI thread, where the share
        // dialog is built and shown.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a callback no share dialog appears; a true result from callback.share
                // means the host showed its own share UI.
                if (mCallback == null) {
                    return;
                }
                boolean deleated = mCallback.share(json);
                if (deleated) {
                    return;
                }
                // 需要显示浮层
                try {
                    // Parse, conversion and dialog errors are all caught below and only logged, so
                    // malformed JSON from the page never escapes this runnable.
                    H5ShareBean shareBean = JSON.parseObject(json, H5ShareBean.class);
                    if (shareBean != null) {
                        ShareDataBean shareDataBean = ShareDialogBuilder
                                .getShareBeanFromDataBean(shareBean);
                        if (shareDataBean == null) {
                            return;
                        }
                        boolean isFullScreen;
                        int mOrientation;
                        // config
                        mOrientation = mActivity.getResources().getConfiguration().orientation;
                        // Only landscape turns on full screen; portrait and any other orientation
                        // value, such as undefined, stay windowed.
                        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
                            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                isFullScreen = true;
                            } else {
                                isFullScreen = false;
                            }
                        } else {
                            isFullScreen = false;
                        }

                        // The page's numeric content type is turned into the share module's string
                        // key; an unknown number gives an empty string.
                        ShareDialogBuilder.with(mActivity)
                                .setShareData(shareDataBean)
                                .setFullScreen(isFullScreen)
                                .setShareContentType(getShareConTypeFromH5ConType(shareBean.getContentType()))
                                .build().show();
                    }
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        });
    }

    /**
     * content类型(1.视频 2.资讯 3.节目 4.频道 5.专辑 6.专题 7.商品 8.文章 9.图集 10.音频)
     */
    public static String getShareConTypeFromH5ConType(int h5ConType) {
        // Pure mapping with no default branch: 3 gives "programme", 10 gives "audio", and 0 or 11
        // fall through to the empty string.
        String shareConType = "";
        switch (h5ConType) {
            case 1:
                shareConType = "vod";
                break;
            case 2:
                shareConType = "information";
                break;
            case 3:
                shareConType = "programme";
                break;
            case 4:
                shareConType = "channel";
                break;
            case 5:
                shareConType = "album";
                break;
            case 6:
                shareConType = "special";
                break;
            case 7:
                shareConType = "goods";
                break;
            case 8:
                shareConType = "article";
                break;
            case 9:
                shareConType = "atlas";
                break;
            case 10:
                shareConType = "audio";
                break;
        }
        return shareConType;
    }
    /**
     * 展示浮层分享 end
     */
    /**
     * 加入听单接口 start
     */
    @JavascriptInterface
    public void addPlayList(String json) {
        KLog.i(json);
        // Login is checked before parsing, so a logged-out user is sent to the login screen even
        // when the payload is empty or malformed.
        if (!BizLogin.isLogin()) {
            GotoActivityHelper.gotoLoginActivity(mActivity);
            return;
        }
        H5AddPlayListBean h5AddPlayListBean = JSON.parseObject(json, H5AddPlayListBean.class);
        boolean isHitCase = false;
        if (h5AddPlayListBean != null) {
            // The content type arrives as a string: "1", "8" and "10" are stored with list type
            // codes 5, 22 and 24, each with its matching sub-bean serialized to JSON; any other
            // value only shows an error toast.
            String contentType = h5AddPlayListBean.getContentTypeStr();
            switch (contentType) {
                case "1":
                    ListensDao.getDao().addListenData(h5AddPlayListBean.getContentid(), 5, JSON.toJSONString(h5AddPlayListBean.getVideoBean()));
                    showToast("加入听单成功");
                    isHitCase = true;
                    break;
                case "8":
                    ListensDao.getDao().addListenData(h5AddPlayListBean.getContentid(), 22, JSON.toJSONString(h5AddPlayListBean.getArticleBean()));
                    showToast("加入听单成功");
                    isHitCase = true;
                    break;
                case "10":
                    ListensDao.getDao().addListenData(h5AddPlayListBean.getContentid(), 24, JSON.toJSONString(h5AddPlayListBean.getAudioBean()));
                    showToast("加入听单成功");
                    isHitCase = true;
                    break;
                default:
                    showToast("无法识别的数据类型，不能加入听单");
                    break;
            }
            // Behavior collection runs only after a successful store, so an unrecognized type is
            // never reported.
            if (isHitCase) {
                CollectBehaviorManager.getInstance().collectAddPlayListAction(h5AddPlayListBean);
            }
        }
    }
    /**
     * 加入听单接口 end
     */


    /**
     * 弹出支付框 start
     */
    @JavascriptInterface
    public void pay(String json) {
        KLog.i(json);
        // The parsed fields go straight into showPayViewDialog, which does the login check and
        // opens the amount dialog; the order itself is placed later by payMoney, once the user
        // confirms.
        H5PayBean h5PayBean = JSON.parseObject(json, H5PayBean.class);
        if (h5PayBean != null) {
            showPayViewDialog(h5PayBean.getType(), h5PayBean.getChannelid(),
                    h5PayBean.getContentid(), h5PayBean.getContenttype());
        }
    }
    /**
     * 弹出支付框 end
     */


    /**
     * 弹出表单 start
     */
    @JavascriptInterface
    public void popForm(String json) {
        KLog.i(json);
        // The whole method is skipped without a callback; the callback may handle the form itself
        // by returning true.
        if (mCallback != null) {
            boolean deleated = mCallback.popForm(json);
            if (!deleated) {
                H5PopFormBean h5PopFormBean = JSON.parseObject(json, H5PopFormBean.class);
                if (h5PopFormBean != null) {
                    // A stop-player message goes to the handler before the page callback runs and
                    // before any navigation starts.
                    sendMessage(BizBaseIPlayerAct.MSG_STOP_PLAYER);
                    if (!TextUtils.isEmpty(h5PopFormBean.getCallback())) {
                        // The page is told of success before navigation; the host's doCallBack
                        // gets the script first, and only when it returns false is the script
                        // loaded into this WebView.
                        String success = getH5PopDialogueCallback_Success(h5PopFormBean.getCallback());
                        boolean callbackInvoked = mCallback.doCallBack(success);
                        if (! callbackInvoked) {
                            loadJsUrl(success);
                        }
                    }
                    // Routing by type: information, article and atlas open the info page with type
                    // codes 3, 22 and 23; audio opens the audio player by content id; rewardDetail
                    // opens the generic web page with its flag false; any other or missing type
                    // opens it with the flag true.
                    if ("information".equals(h5PopFormBean.getType())) {
                        GotoActivityHelper.gotoInforHtmlActivity(mActivity, h5PopFormBean.getUrl(), "", "", h5PopFormBean.getContentid(), 3);
                    } else if ("article".equals(h5PopFormBean.getType())) {
                        GotoActivityHelper.gotoInforHtmlActivity(mActivity, h5PopFormBean.getUrl(), "", "", h5PopFormBean.getContentid(), 22);
                    } else if ("atlas".equals(h5PopFormBean.getType())) {
                        GotoActivityHelper.gotoInforHtmlActivity(mActivity, h5PopFormBean.getUrl(), "", "", h5PopFormBean.getContentid(), 23);
                    } else if ("audio".equals(h5PopFormBean.getType())) {
                        GotoActivityHelper.gotoPlayAudioActivity(mActivity, h5PopFormBean.getContentid(),"");
                    } else if ("rewardDetail".equals(h5PopFormBean.getType())) {
                        // 其他情况
                        GotoActivityHelper.gotoComWebPage(mActivity, h5PopFormBean.getUrl(), false);
                    } else {
                        // 其他情况
                        GotoActivityHelper.gotoComWebPage(mActivity, h5PopFormBean.getUrl(), true);
                    }
                }
            }
        }
    }

    /**
     * 弹出表单 end
     */


    /**
     * 线段提示 start
     */
    @JavascriptInterface
    public void notifyInteractionMsg(String json) {
        KLog.i(json);
        H5SingleMessageBean msg = JSON.parseObject(json, H5SingleMessageBean.class);

        // Only passthrough "1" messages are handled. Their content field is itself a JSON string
        // that is parsed a second time, and only an active channel message is posted to the
        // handler as MSG_INTERACTION_UPDATE, with the bean as the message object.
        if (msg != null && "1".equals(msg.getPassthrough())) {
            H5ChannelMessageBean channelMessageBean = JSON.parseObject(msg.getContent(), H5ChannelMessageBean.class);
            if (channelMessageBean != null && channelMessageBean.isActive()) {
                if (mHandler != null)
                    mHandler.sendMessage(mHandler.obtainMessage(BizBaseIPlayerAct.MSG_INTERACTION_UPDATE, channelMessageBean));
            }
        }
    }
    /**
     * 线段提示 end
     */


    /**
     * 通知点赞 start
     */
    @JavascriptInterface
    public void notifyPraise(String json) {
        KLog.i(json);
        if (mCallback != null)
            mCallback.notifyPraise(json);
    }
    /**
     * 通知点赞 end
     */


    /**
     * 通知嘘 start
     */
    @JavascriptInterface
    public void notifyHiss(String json) {
        KLog.i(json);
        if (mCallback != null)
            mCallback.notifyHiss(json);
    }
    /**
     * 通知嘘 end
     */


    /**
     * App内提示消息 start
     */
    @JavascriptInterface
    public void showMsgInApp(String json) {
        KLog.i(json);
        try {
            // Only type "1" shows its msg as a toast; other types are ignored, and any parse error
            // is caught and logged.
            H5ShowMsgBean h5ShowMsgBean = JSON.parseObject(json, H5ShowMsgBean.class);
            if (h5ShowMsgBean != null) {
                if ("1".equals(h5ShowMsgBean.getType())) {
                    showToast(h5ShowMsgBean.getMsg());
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        }

    }
    /**
     * App内提示消息 end
     */


    /**
     * 视频右下角通知点播start
     */
    @JavascriptInterface
    public void notifyheart(String json) {
        KLog.i(json);
        if (mCallback != null)
            mCallback.notifyheart(json);
    }
    /**
     * 视频右下角通知点播end
     */


    /**
     * 收藏节目 start
     */
    @JavascriptInterface
    public void notifyCollectProgram(String json) {
        KLog.i(json);
        if (mCallback != null)
            mCallback.notifyCollectProgram(json);
    }
    /**
     * 收藏节目 end
     */


    /**
     * 关注主播 start
     */
    @JavascriptInterface
    public void notifysubscriber(String json){
        KLog.i(json);
        if (mCallback != null)
            mCallback.notifysubscriber(json);
    }
    /**
     * 关注主播 end
     */


    /**
     * 展示评论框 start
     */
    @JavascriptInterface
    public void showcommentmsgbox(int type) {
        // The int type goes into a fresh comment bean inside showSendCommentDialog, which also
        // does the login check.
        showSendCommentDialog(type);
    }
    /**
     * 展示评论框 end
     */


    /**
     * 展示已贡献 start
     */
    @JavascriptInterface
    public void contribute() {
        if (mCallback != null)
            mCallback.contribute();
    }
    /**
     * 展示已贡献 end
     */


    /**
     * 资讯跳转
     * 有callback时先回调H5：id不为空回调成功，否则回调失败
     */
    @JavascriptInterface
    public void inlinelink(String json) {
        KLog.i(json);
        H5InlineLinkBean h5InlineLinkBean = JSON.parseObject(json, H5InlineLinkBean.class);
        if (h5InlineLinkBean != null) {
            // The page callback gets success when an id is present and fail otherwise, but the
            // redirect below runs in both cases, even with an empty id.
            if (!TextUtils.isEmpty(h5InlineLinkBean.getCallback())) {
                if (!TextUtils.isEmpty(h5InlineLinkBean.getId())) {
                    loadJsUrl(getH5PopDialogueCallback_Success(h5InlineLinkBean.getCallback()));
                } else {
                    loadJsUrl(getH5PopDialogueCallback_Fail(h5InlineLinkBean.getCallback()));
                }
            }
            // Only the type, id and title come from the page; the remaining arguments are fixed
            // blanks and null.
            GotoActivityHelper.doLinkMsgRedirect(mActivity, h5InlineLinkBean.getType(),
                    h5InlineLinkBean.getId(), "", "", "", "", null, h5InlineLinkBean.getMsgtitle());
        }
    }
    /**
     * 资讯跳转
     */


    /**
     *栏目锁屏快捷跳转
     * type 1:频道 2:节目 6:视频
     */
    @JavascriptInterface
    public void albumlablelink(String json) {
        KLog.i(json);
        H5AlbumLabelLinkBean h5AlbumLabelLinkBean = JSON.parseObject(json, H5AlbumLabelLinkBean.class);
        if (h5AlbumLabelLinkBean != null) {
            // Types 1, 2 and 6 go to the channel, program and video screens, and the video route
            // also passes the album label id; any other type is ignored.
            switch (h5AlbumLabelLinkBean.getType()) {
                case 1:
                    GotoActivityHelper.gotoChannelDetailAcitivity(mActivity, h5AlbumLabelLinkBean.getId());
                    break;
                case 2:
                    GotoActivityHelper.gotoProgramDetailAcitivity(mActivity,  h5AlbumLabelLinkBean.getId());
                    break;
                case 6:
                    GotoActivityHelper.gotoPlayVideoActivity(mActivity, h5AlbumLabelLinkBean.getId(),h5AlbumLabelLinkBean.getAlbumLabelId());
                    break;
            }
        }
    }
    /**
     *栏目锁屏快捷跳转 end
     */


    /**
     * 专辑列表页面显示
     */
    @JavascriptInterface
    public void displayAlbumList(String json) {
        KLog.i(json);
        // Reuses the inline link bean's shape; only type 1 opens the channel album list for that
        // id, and every other type does nothing.
        H5InlineLinkBean h5InlineLinkBean = JSON.parseObject(json, H5InlineLinkBean.class);
        if (h5InlineLinkBean != null) {
            if (h5InlineLinkBean.getType() == 1) {
                GotoActivityHelper.gotoChannelAlbumActivity(mActivity, h5InlineLinkBean.getId());
            }
        }
    }
    /**
     * 专辑列表页面显示 end
     */


    /**
     * 隐藏浮层 start
     */
    @JavascriptInterface
    public void closeForm() {
        KLog.i();
        // Hands the host this bridge's own WebView along with the close request.
        if (mCallback != null)
            mCallback.closeForm(this.webView);
    }

    /**
     * 隐藏浮层 end
     */


    /**
     * reportChannelInfo start
     */
    @JavascriptInterface
    public void reportChannelInfo(String json) {
        KLog.i(json);
        // Unlike most forwarders, this one parses first and drops payloads that give no bean, so
        // the host receives a typed object rather than raw JSON.
        H5SingleChannelBean singleChannelBean = JSON.parseObject(json, H5SingleChannelBean.class);
        if (singleChannelBean != null) {
            if (mCallback != null)
                mCallback.reportChannelInfo(singleChannelBean);
        }
    }
    /**
     * reportChannelInfo end
     */


    /**
     * setShareConfig start
     */
    @JavascriptInterface
    public void setShareConfig(String json) {
        if (mCallback != null)
            mCallback.setShareConfig(json);
    }
    /**
     * setShareConfig end
     */


    /**
     * H5状态回退页面 start
     */
    @JavascriptInterface
    public void goback() {
        KLog.i();
        if (mCallback != null)
            mCallback.goback();
    }
    /**
     * H5状态回退页面 end
     */


    /**
     * H5关闭页面 start
     */
    @JavascriptInterface
    public void h5close() {
        KLog.i();
        if (mCallback != null)
            mCallback.h5close();
    }
    /**
     * H5关闭页面 end
     */


    /**
     * H5页面跳转口令 start
     */
    @JavascriptInterface
    public void gotoKoulingFromH5(String cmd) {
        KLog.i();
        // The command is forwarded only when the callback implements YFJSH5Callback; instanceof is
        // false for null, so any other host ignores the call. The three methods that follow use
        // the same test.
        if (mCallback != null && mCallback instanceof YFJSH5Callback) {
            ((YFJSH5Callback) mCallback).gotoKoulingFromH5(cmd);
        }
    }
    /**
     * H5页面跳转口令 end
     */


    /**
     * 邀请码跳转，个人信息页动态登录 start
     */
    @JavascriptInterface
    public void gotoPersonInfoPage() {
        KLog.i();
        if (mCallback != null && mCallback instanceof YFJSH5Callback) {
            ((YFJSH5Callback) mCallback).gotoPersonInfoPage();
        }
    }
    /**
     * 邀请码跳转，个人信息页动态登录 end
     */


    /**
     * 福利页跳转 start
     */
    @JavascriptInterface
    public void gotoFuliPage() {
        KLog.i();
        if (mCallback != null && mCallback instanceof YFJSH5Callback) {
            ((YFJSH5Callback) mCallback).gotoFuliPage();
        }
    }
    /**
     * 福利页跳转 end
     */


    /**
     * 跳转小程序 start
     */
    @JavascriptInterface
    public void gotoMiniProgram(String miniProgramId) {
        KLog.i();
        // Needs the mini-program variant of the callback and a non-empty id; otherwise the call is
        // ignored.
        if (mCallback != null && mCallback instanceof YFJSH5CallbackForMini
                && !TextUtils.isEmpty(miniProgramId)) {
            ((YFJSH5CallbackForMini) mCallback).gotoMiniProgram(miniProgramId);
        }
    }
    /**
     * 跳转小程序 end
     */


    /**
     * 获取版本 start
     */
    @JavascriptInterface
    public void getVersionCode() {
        KLog.i();
        if (mCallback != null && mCallback instanceof YFJSH5Callback) {
            ((YFJSH5Callback) mCallback).getVersionCode();
        }
    }
    /**
     * 获取版本 end
     */


    /**
     * 获取地理位置的经纬度 start
     */
    @JavascriptInterface
    public String getLatLngString() {
        KLog.i();
        // Returns to the page synchronously: the host's coordinate string, or an empty string when
        // the host lacks YFJSH5Callback.
        if (mCallback != null && mCallback instanceof YFJSH5Callback) {
            return ((YFJSH5Callback) mCallback).getLatLngString();
        } else {
            return "";
        }
    }
    /**
     * 获取地理位置的经纬度 end
     */


    /**
     * 执行命令 start
     */
    @JavascriptInterface
    public void execCmdFromFeedback(String cmdType, String cmd, String titleName, String callbackName) {
        KLog.i();
        // Only cmdType and callbackName reach the feedback host; empty strings are passed in place
        // of cmd and titleName.
        if (mCallback != null && mCallback instanceof YFJSFeedBackH5Callback) {
            ((YFJSFeedBackH5Callback) mCallback).execCmdFromFeedback(cmdType, "", "", callbackName);
        }
    }
    /**
     * 执行命令 end
     */


    /**
     * shareTargetConfig 分享配置信息 start
     */
    @JavascriptInterface
    public void sharetargetconfig(String jsonStr) {
        KLog.i(jsonStr);
        if (mCallback != null)
            mCallback.sharetargetconfig(jsonStr);
    }
    /**
     * shareTargetConfig 分享配置信息 end
     */


    /**
     * 获取网络状态 start
     * 回调H5的类型为 "2g", "3g", "4g", "wifi"，无法识别时回调失败
     */
    @JavascriptInterface
    public void networktypeconfig(String json) {
        KLog.i(json);
        // NetWorkUtil codes are grouped: the three 3G codes give "3g" and the three 2G codes give
        // "2g", Wi-Fi and 4G map directly, and any other code leaves typeStr null.
        H5NetworkTypeConfigBean networkTypeConfig = JSON.parseObject(json, H5NetworkTypeConfigBean.class);
        if (networkTypeConfig != null) {
            int networkType = NetWorkUtil.checkNetworkType(mActivity);
            String typeStr = null;
            switch (networkType) {
                case NetWorkUtil.TYPE_WIFI:
                    typeStr = "wifi";
                    break;
                case NetWorkUtil.TYPE_3G_UMTS:
                case NetWorkUtil.TYPE_3G_HSPA:
                case NetWorkUtil.TYPE_3G_EVDO:
                    typeStr = "3g";
                    break;
                case NetWorkUtil.TYPE_2G_GPRS:
                case NetWorkUtil.TYPE_2G_EDGE:
                case NetWorkUtil.TYPE_2G_CDMA:
                    typeStr = "2g";
                    break;
                case NetWorkUtil.TYPE_4G:
                    typeStr = "4g";
                    break;
            }
            H5NetworkConfigCallbackBean callbackBean = new H5NetworkConfigCallbackBean();
            H5NetworkConfigResultDataBean resultDataBean = new H5NetworkConfigResultDataBean();
            // A null typeStr becomes a fail reply with code 2002 and no type; a match becomes a
            // success reply with code 1001 and the type, so Wi-Fi gives success, 1001 and "wifi".
            if (TextUtils.isEmpty(typeStr)) {
                callbackBean.setCallbacktype("fail");
                resultDataBean.setCode(2002);
            } else {
                callbackBean.setCallbacktype("success");
                resultDataBean.setCode(1001);
                resultDataBean.setType(typeStr);
            }
            callbackBean.setResultdata(resultDataBean);
            // The reply is wrapped as javascript:callbackName('json') and loaded on the UI thread
            // through loadJsUrl; the callback name is used exactly as the page sent it.
            String callbackJs = String.format("javascript:%s('%s')", networkTypeConfig.getCallback(), JSON.toJSONString(callbackBean));
            KLog.i(callbackJs);
            loadJsUrl(callbackJs);
        }
    }
    /**
     * 获取网络状态 end
     */


    /**
     * popdialogue start
     */
    @JavascriptInterface
    public void popdialogue(String popAdContent) {
        KLog.i(popAdContent);
        H5PopDialogueConfigBean dialogueConfigBean = JSON.parseObject(popAdContent, H5PopDialogueConfigBean.class);
        if (dialogueConfigBean != null) {
            // getPreferUrl chooses between the url and newurl fields; the chosen URL drives the
            // lottery request, whose outcome is reported to the page callback.
            String url = BizShoutRedEnvelopesAct.getPreferUrl(dialogueConfigBean.getUrl(), dialogueConfigBean.getNewurl());
            handleShakeLotteryRequest(url, dialogueConfigBean.getCallback());
        }
    }
    /**
     * popdialogue end
     */


    /**
     * setChannelInfo
     * 频道信息
     */
    @JavascriptInterface
    public void setChannelInfo(String json) {
        KLog.i(json);
        // The page's channel info is handed, unparsed, to the host's jssdk_init hook.
        if (mCallback != null)
            mCallback.jssdk_init(json);
    }
    /**
     * setChannelInfo end
     */


    /**
     * 去ta的朋友圈
     */
    @JavascriptInterface
    public void socialCircle(String uid) {
        KLog.i("uid:" + uid);
        // The argument is a JSON object holding uid, not a bare id; a parse error or missing key
        // leaves uid empty.
        if (!TextUtils.isEmpty(uid)) {
            try {
                JSONObject jsonObject = new JSONObject(uid);
                uid = jsonObject.getString("uid");
            } catch (JSONException e) {
                e.printStackTrace();
                uid = "";
            }
            // A logged-in user whose id matches the uid goes to their own page, and any other uid
            // opens the friend page; a logged-out user goes to login.
            if (BizLogin.isLogin()) {
                if (BizLogin.getUserId().equals(uid)) {
                    // jump to UserMineActivity
                    GotoActivityHelper.gotoUserMineActivity(uid, mActivity);
                } else {
                    // jump to UserActivity
                    GotoActivityHelper.gotoUserFriendsActivityByYFId(uid, mActivity);
                }
            } else {
                GotoActivityHelper.gotoLoginActivity(mActivity);
            }
        }
    }
    /**
     * 去ta的朋友圈 end
     */


    /**
     * 传入关键帧 start
     */
    @JavascriptInterface
    public void setkeyframes(String json) {
        KLog.i(json);
        if (mCallback != null)
            mCallback.setKeyFrames(json);
    }
    /**
     * 传入关键帧 end
     */


    /**
     * 传入关键帧数据 start
     */
    @JavascriptInterface
    public void setkeyframesdata(String json) {
        KLog.i(json);
        if (mCallback != null)
            mCallback.setKeyFramesData(json);
    }
    /**
     * 传入关键帧数据 end
     */


    /**
     * 支付账单标题点击 start
     */
    @JavascriptInterface
    public void yfPayBillTitleClick(String json) {
        KLog.i("yfPayBillTitleClick", "jsonData:" + json);
        int type = -1;
        int orderType = -1;
        String detailsUrl = "";
        try {
            // Fields are read in order, so a failure part way keeps what was already read: if
            // oldOrderType is missing, type is set but detailsUrl stays empty and the method
            // returns.
            JSONObject jsonObject = new JSONObject(json);
            // The JSON's orderType goes into the local type, and oldOrderType goes into the local
            // orderType.
            type = jsonObject.getInt("orderType");
            orderType = jsonObject.getInt("oldOrderType");
            detailsUrl = jsonObject.getString("detailsUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KLog.i("yfPayBillTitleClick", "type:" + type + " orderType:" + orderType + " detailUrl:"
                + detailsUrl);
        if (TextUtils.isEmpty(detailsUrl)) {
            return;
        }
        // Type 8 checks orderType: 3 opens a web page for links starting with http, or the program
        // detail with detailsUrl as its id, and 6 opens a web page. Type 3 applies the same http
        // rule directly, type 6 opens a web page, type 9 opens the native album with detailsUrl,
        // and other types do nothing.
        if (type == 8) {
            if (orderType == 3) {
                if (!TextUtils.isEmpty(detailsUrl)) {
                    if (detailsUrl.startsWith("http")) {
                        GotoActivityHelper.gotoComWebPage(mActivity, detailsUrl, true);
                    } else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(mActivity, detailsUrl);
                    }

                }
            }
            if (orderType == 6) {
                GotoActivityHelper.gotoComWebPage(mActivity, detailsUrl, true);
            }
        } else if (type == 3) {
            if (!TextUtils.isEmpty(detailsUrl)) {
                if (detailsUrl.startsWith("http")) {
                    GotoActivityHelper.gotoComWebPage(mActivity, detailsUrl, true);
                } else {
                    GotoActivityHelper.gotoProgramDetailAcitivity(mActivity, detailsUrl);
                }
            }
        } else if (type == 6) {
            GotoActivityHelper.gotoComWebPage(mActivity, detailsUrl, true);
        } else if (type == 9) {
            GotoActivityHelper.gotoAlbumNativeActivity(mActivity, detailsUrl);
        }
    }
    /**
     * 支付账单标题点击 end
     */


    /**
     * 扬帆支付选择 start
     */
    @JavascriptInterface
    public void yfPaySelect() {
        // Only a logged-in user sees the amount dialog; nothing is ordered here, and the choice is
        // only reported to the host or the page.
        if (BizLogin.isLogin()) {
            PayDialogView payDialogView = new PayDialogView(mActivity, new PayDialogView.OnChoosePayBack() {
                @Override
                public boolean onChoosePay(BigDecimal v, String payChannel) {
                    // compareTo returns 1 only above 50000, so 50000 itself passes; exactly zero
                    // returns without reporting anything.
                    if (v.compareTo(MAX_BIGDECIMAL) == 1) {
                        showToast("请输入小于50000的金额");
                        return true;
                    } else if (v.compareTo(MIN_BIGDECIMAL) == 0) {
                        return true;
                    }
                    // Yuan become whole cents, with exact halves rounded down: 12.345 gives
                    // 1234.500 and then 1234, while 12.346 gives 1234.600 and then 1235.
                    String paymoney = v.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                    String type = "";
                    // The channel keys wx, alipay and balance become WXPAY, ALIPAY and BALANCEPAY;
                    // an unknown key leaves the mode empty.
                    if ("wx".equals(payChannel)) {
                        type = "WXPAY";
                    }
                    if ("alipay".equals(payChannel)) {
                        type = "ALIPAY";
                    }
                    if ("balance".equals(payChannel)) {
                        type = "BALANCEPAY";
                    }
                    // The host gets the mode and the cents first; without a host, the same pair
                    // goes straight to the page's yfh5setyfPaySelect function.
                    if (mCallback != null) {
                        mCallback.yfPaySelect(type, paymoney);
                    } else {
                        loadJsUrl(YFJSInterface.yfh5setyfPaySelect(type, paymoney));
                    }
                    return true;
                }
            });

            int mOrientation = mActivity.getResources().getConfiguration().orientation;
            // Only portrait and landscape show the dialog; any other orientation value shows
            // nothing.
            switch (mOrientation) {
                case Configuration.ORIENTATION_PORTRAIT: {
                    payDialogView.showVertical();
                    break;
                }
                case Configuration.ORIENTATION_LANDSCAPE: {
                    payDialogView.showLandscape();
                    break;
                }
            }
        } else {
            GotoActivityHelper.gotoLoginActivity(mActivity);
        }
    }
    /**
     * 扬帆支付选择 end
     */


    /**
     * 扬帆支付页面唤端支付
     */
    @JavascriptInterface
    public void yfPay(String yfpayObj) {
        KLog.i("yfPay", "yfpayObj "+ yfpayObj);
        if (BizLogin.isLogin()) {
            // mode and yfpayInfo are required, since getString throws when either is missing and
            // the JSONException is only logged; total and title use optString, so a missing key
            // becomes an empty string.
            if (!TextUtils.isEmpty(yfpayObj)) {
                try {
                    JSONObject jsonObject = new JSONObject(yfpayObj);
                    String mode = jsonObject.getString("mode");
                    String yfpayinfo = jsonObject.getString("yfpayInfo");
                    String total = jsonObject.optString("total");
                    String title = jsonObject.optString("title");
                    if (mCallback != null) {
                        mCallback.yfPay(mode, yfpayinfo, total, title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    KLog.e("yfPay", "JSONException " + e.getLocalizedMessage());
                }
            }
        } else {
            GotoActivityHelper.gotoLoginActivity(mActivity);
        }
    }
    /**
     * 扬帆支付页面唤端支付 end
     */

    /**
     * 扬帆支付页面唤端支付
     *
     * @param mode 选择的支付类型
     * @param total 支付总价
     */
    public static String yfh5setyfPaySelect(String mode, String total) {
        KLog.d("yfh5setyfPaySelect", "payMode:" + mode + " centOfCount:" + total);
        // Builds an object with mode and total using fastjson and passes it quoted as one
        // argument; mode WXPAY with total 1234 gives javascript:yfh5setyfPaySelect('...') with
        // that object inside the quotes.
        com.alibaba.fastjson.JSONObject js = new com.alibaba.fastjson.JSONObject();
        js.put("mode", mode);
        js.put("total", total);
        String jsonData = js.toJSONString();
        String content = String.format("javascript:yfh5setyfPaySelect('%s')", jsonData);
        return content;
    }

    /**
     * 扬帆支付页面唤端支付
     */
    public static String yfh5setyfPay(String yfpayinfo) {
        // yfpayinfo is placed between single quotes as given, without the escaping that
        // getH5SendTextCommentMsg applies.
        String content = String.format("javascript:yfh5setyfPay('%s')", yfpayinfo);
        return content;
    }

    /**
     * YF audio play/pause setting start
     * @param play true时通知H5音频播放被点击
     */
    @JavascriptInterface
    public void H5mediaPlay(boolean play) {
        KLog.d("H5mediaPlay", "play:" + play);
        // Only a play click is announced, as a ComMsgEvent keyed h5.audio.play.clicked with no
        // payload, posted through EventBusHelper; a false value is ignored.
        if (play) {
            EventBusHelper.postEvent(new ComMsgEvent("h5.audio.play.clicked", null));
        }
    }
    /**
     * YF audio play/pause setting end
     */


    /**
     * YF stop audio setting start
     */
    public static String getH5stopAudios() {
        // String.format with no arguments returns the pattern unchanged, so this always gives the
        // fixed call javascript:yfh5stopAudios().
        String content = String.format("javascript:yfh5stopAudios()");
        return content;
    }
    /**
     * YF stop audio setting end
     */


    //*****************************************************************************************************
    // 狂摇红包请求回调 start
    private void handleShakeLotteryRequest(String url, final String callbackName) {
        String uri = url;
        // The exact placeholder accesstoken={0} is replaced by the stored OAuth token, or by an
        // empty one if none is stored, before the URL goes to getMD5SignedUrl, so signing sees the
        // final query; a URL without that placeholder passes through unchanged.
        uri = uri.replace("accesstoken={0}", String.format("accesstoken=%s", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        uri = BizShoutRedEnvelopesAct.getMD5SignedUrl(uri);
        // The lottery is a POST whose JSON response is mapped straight into ShakeLotteryBean; it
        // is queued with what=0.
        BeanJsonRequest<ShakeLotteryBean> request = new BeanJsonRequest<>(uri, RequestMethod.POST, ShakeLotteryBean.class);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<ShakeLotteryBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ShakeLotteryBean> response) {
                ShakeLotteryBean winScore = response.get();
                String callbackJs;
                // A bean with any code other than -9527 is treated as success: the win dialog
                // shows and the page gets the success reply. A null bean or that code gives the
                // fail reply and a network error toast.
                if (winScore != null && winScore.getCode() != -9527) {
                    new WinDialogView(mActivity).show(winScore, winScore.getYfname());
                    callbackJs = getH5PopDialogueCallback_Success(callbackName);
                } else {
                    callbackJs = getH5PopDialogueCallback_Fail(callbackName);
                    showToast("网络异常，请稍后重试");
                }
                KLog.i(callbackJs);
                loadJsUrl(callbackJs);
            }

            @Override
            public void onFailed(int what, Response<ShakeLotteryBean> response) {
                // On a transport failure the response code and exception message are logged, a
                // toast is shown and the page gets the fail reply, so its callback is answered on
                // both outcomes.
                KLog.i("respCode:" + response.responseCode() + " | exception:" + ((response.getException() == null) ? "" : response.getException().getMessage()));
                showToast("网络异常，请稍后重试");
                loadJsUrl(getH5PopDialogueCallback_Fail(callbackName));
            }

            @Override
            public void onFinish(int what) {
                KLog.i("what:" + what);
            }
        });
    }
    // 狂摇红包请求回调 end
    //*****************************************************************************************************

    // 向Handler发送消息
    protected void sendMessage(int messageType) {
        // Messages carry only the type, with no object; nothing is sent without a handler.
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(messageType));
        }
    }

    /**
     * 获取订单title
     */
    private String getPayContentName() {
        if (mCallback != null) {
            // Uses the host's page title trimmed, but only when something is left after trimming;
            // a blank or missing title, or no callback, gives the fixed order name.
            if (!TextUtils.isEmpty(mCallback.getPageTitle())) {
                String contentName = mCallback.getPageTitle().trim();
                if (!TextUtils.isEmpty(contentName)) {
                    return contentName;
                }
            }
        }
        return "扬帆-订单";
    }

    /**
     * money is a whole-cent string from the pay dialog; payType, channelid, gameid and gametypeid
     * come from the page's pay request, and paychannel is the key chosen in the dialog.
     */
    public void payMoney(String money, String payType, String channelid, String gameid, String gametypeid, String paychannel) {
        KLog.i("money: " + money);
        // The endpoint, uid and token are read from settings at call time; an empty string is
        // passed for any that is missing.
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_PAY_WEBAPI_URL, "");
        KLog.i("url: " + url);

        String uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String amount = "1";

        // The quantity is always "1" and the order title is fixed here, without using
        // getPayContentName.
        PayOrderRequest payOrderRequest = new PayOrderRequest(url, channelid, gameid, gametypeid, money, paychannel, "cny", payType, uid, oauthToken, amount, "扬帆-订单");
        payOrderRequest.doRequest(new OnResponseListener(){

            @Override
            public void onStart(int what) {
                // The wait dialog is shown at start and dismissed at the top of both onSucceed and
                // onFailed, so every finished request closes it.
                sendMessage(BaseActivityBiz.MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int what, Response response) {
                sendMessage(BaseActivityBiz.MSG_WAITDIALOG_DISMISS);
                String jsonData = (String) response.get();
                KLog.i(jsonData);
                // The static isYFPay switch chooses between two reply formats: a PayOrderBean
                // handed to the host for payment, or a CreateOrderBean whose message is shown.
                if (PayOrderRequest.isYFPay()) {
                    PayOrderBean payOrderBean = null;
                    try {
                        payOrderBean = JSON.parseObject(jsonData, PayOrderBean.class);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        KLog.i("PayOrderBean pause error");
                    }
                    // Gratuity tracking starts only when the parsed order has a trade number; a
                    // failed parse only logs and leaves the bean null.
                    if (payOrderBean != null && !TextUtils.isEmpty(payOrderBean.getOut_trade_no())) {
                        String type = gametypeid;
                        // Only "program" is renamed, to "programme"; information, vod and channel
                        // map to themselves, and any other value passes through unchanged because
                        // there is no default branch.
                        switch (type) {
                            case "information":
                                type = "information";
                                break;
                            case "vod":
                                type = "vod";
                                break;
                            case "program":
                                type = "programme";
                                break;
                            case "channel":
                                type = "channel";
                                break;
                        }
                        // Cents back to yuan with two places: money "1234" gives 12.34, written
                        // "12.34". Dividing by 100 always gives a finite decimal, so divide
                        // without a scale does not throw.
                        BigDecimal fms = (new BigDecimal(money)).divide(new BigDecimal(100));
                        String moneyVaule = fms.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        CollectGratuityBean collectGratuityBean = new CollectGratuityBean(channelid, gameid, getPayContentName(), moneyVaule, "");
                        collectGratuityBean.setContenttype(type);
                        CollectBehaviorManager.getInstance().collectGratuityStart(payOrderBean.getOut_trade_no(), collectGratuityBean);
                    }
                    // This local payType shadows the method parameter, which was already used for
                    // the request; it holds the mode name for the chosen channel, or an empty
                    // string for an unknown key.
                    String payType = "";
                    if ("wx".equals(paychannel)) {
                        payType = "WXPAY";
                    }
                    if ("alipay".equals(paychannel)) {
                        payType = "ALIPAY";
                    }
                    if ("balance".equals(paychannel)) {
                        payType = "BALANCEPAY";
                    }
                    // The raw reply JSON goes to the host as the payment info, with the amount
                    // converted by YangFanPay.getPayMoney; the method then returns, whether or not
                    // tracking ran.
                    if (mCallback != null)
                        mCallback.yfPay(payType, jsonData, YangFanPay.getPayMoney(money), "");
                    return;
                }
                CreateOrderBean createOrderBean = null;
                try {
                    createOrderBean = JSON.parseObject(jsonData, CreateOrderBean.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    KLog.i("CreateOrderBean pause error");
                }
                if (createOrderBean != null) {
                    if (!TextUtils.isEmpty(createOrderBean.getMsg())) {
                        try {
                            // rc is parsed as an integer. If BizLogin reads it as an invalid
                            // token, the host gets userTokenInvalid with the token the order used;
                            // otherwise the server message is shown as a toast. A missing or
                            // non-numeric rc lands in the catch, which still shows the message.
                            int rc = Integer.valueOf(createOrderBean.getRc());
                            if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), rc)) {
                                showToast(createOrderBean.getMsg());
                            } else {
                                if (mCallback != null) mCallback.userTokenInvalid(oauthToken);
                            }
                        } catch (Exception e) {
                            KLog.i(e.getMessage());
                            showToast(createOrderBean.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                sendMessage(BaseActivityBiz.MSG_WAITDIALOG_DISMISS);
                // Failure handling is handed to HttpResponseHandler.dealOnFail with the
                // application context, after the wait dialog is dismissed.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }


    private void showPayViewDialog(final String paytype, final String channelid, final String gameid, final String gametypeid) {
        // A logged-out user goes to login and no dialog opens, so payMoney is never reached
        // without a login.
        if (! BizLogin.isLogin()) {
            GotoActivityHelper.gotoLoginActivity(mActivity);
            return;
        }

        PayDialogView payDialogView = new PayDialogView(mActivity, new PayDialogView.OnChoosePayBack() {
            @Override
            public boolean onChoosePay(BigDecimal v, String paychannel) {
                if (v.compareTo(MAX_BIGDECIMAL) == 1) {
                    showToast("请输入小于50000的金额");
                    return true;
                } else if (v.compareTo(MIN_BIGDECIMAL) == 0) {
                    return true;
                }

                // Same conversion as yfPaySelect: 0.5 yuan gives 50 cents, while 0.005 gives 0.500
                // and then 0 under half-down rounding.
                v = v.multiply(new BigDecimal(100));
                String paymoney = v.setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();

                // The page's pay fields, captured as finals, go with the chosen channel to
                // payMoney, which places the order.
                payMoney(paymoney, paytype, channelid, gameid, gametypeid, paychannel);
                return true;
            }
        });

        int mOrientation = mActivity.getResources().getConfiguration().orientation;

        switch (mOrientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                payDialogView.showVertical();
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                payDialogView.showLandscape();
                break;
            }
        }
    }

    /**
     * 弹出发表评论Dialog
     *
     * @param msgtype
     */
    private void showSendCommentDialog(int msgtype) {
        // When checkLogin returns false, neither the bean nor the dialog is touched.
        if (!GotoActivityHelper.checkLogin(mActivity)) {
            return;
        }

        mCommentBean = new H5CommentBean();
        mCommentBean.setMsgtype(msgtype);
        KLog.i(msgtype);

        if (mCommentDialogView == null) {
            mCommentDialogView = new TopicDialogView(mActivity, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String msg, String img) {
                    // Newlines become spaces before the message is sent to the page through
                    // yfh5sendtextcommentmsg.
                    mCommentBean.setMsgbody(msg.replace('\n', ' '));
                    h5SendTextCommentMsg(mCommentBean);
                    return false;
                }
            });
        }
        mCommentDialogView.show();
    }

    /**
     * 发送评论信息
     */
    private void h5SendTextCommentMsg(H5CommentBean bean) {
        loadJsUrl(getH5SendTextCommentMsg(bean));
    }

    public static String getH5NotifyUIChange(String jsonData) {
        // Like the other builders, this returns a javascript: URL meant for loadJsUrl, and
        // jsonData is inserted as given.
        String content = String.format("javascript:yfh5notifyUIChange('%s')", jsonData);
        return content;
    }

    public static String getH5SendSetHeart(H5AddHeartBean bean) {
        String content = String.format("javascript:yfh5setheart('%s')", JSON.toJSONString(bean));
        return content;
    }

    /**
     * js：yfh5sendtextcommentmsg(jsonData)
     */
    public static String getH5SendTextCommentMsg(H5CommentBean bean) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again: the message it's becomes it\'s inside the quoted argument.
        String content = String.format("javascript:yfh5sendtextcommentmsg('%s')", JSON.toJSONString(bean).replace("\\", "\\\\").replace("'", "\\'"));
        return content;
    }

    /**
     * js：yfh5setloginuserinfo(jsonData)
     */
    public static String getH5LoginUserInfo(H5UserBean h5UserBean) {
        String content = String.format("javascript:yfh5setloginuserinfo('%s')", JSON.toJSONString(h5UserBean));
        return content;
    }

    /**
     * js：yfh5setkeyframes
     * bean为空时传id为-999的数据，表示离开页面
     */
    public static String getH5SetKeyFrames(VideoDotBean bean) {
        // A fresh bean is used, so every field other than the id keeps its default value.
        if (bean == null) {
            bean = new VideoDotBean();
            bean.setId("-999");
        }
        String content = String.format("javascript:yfh5setkeyframes('%s')", JSON.toJSONString(bean));
        return content;
    }

    /**
     * js：sendinteractionmsg
     */
    public static String getH5SingleMessage(H5SingleMessageBean h5JoinRoomBean) {
        String content = String.format("javascript:sendinteractionmsg('%s')", JSON.toJSONString(h5JoinRoomBean));
        return content;
    }

    /**
     * js：yfjoinroom
     */
    public static String getH5JoinRoom(H5JoinRoomBean h5JoinRoomBean) {
        String content = String.format("javascript:yfjoinroom('%s')", JSON.toJSONString(h5JoinRoomBean));
        return content;
    }

    /**
     * js：yfh5setSportTotoalSteps
     */
    public static String getH5StepsReturnBean(H5StepsReturnBean jsonData) {
        String content = String.format("javascript:yfh5setSportTotoalSteps('%s')", JSON.toJSONString(jsonData));
        return content;
    }

    /**
     * js：yfh5setSportActivityShared
     */
    public static String getH5StepsShareBean(H5StepsShareBean bean) {
        String content = String.format("javascript:yfh5setSportActivityShared('%s')", JSON.toJSONString(bean));
        return content;
    }

    /**
     * js：yfh5UpdateContent
     */
    public static String getUpdateContent(String json) {
        String content = String.format("javascript:yfh5UpdateContent('%s')", json);
        return content;
    }

    public static String getSetInfoReward() {
        String content = String.format("javascript:yfh5setinforeward()");
        return content;
    }

    /**
     * js：yfh5setcollectprogram
     * 收藏节目修改后反馈给H5页面 operate：操作类型    programId = 'id'
     */
    public static String yfh5setcollectprogram(int operate, String programId) {
        // operate is written as a JSON number and programId as a string, both inside one object
        // argument.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("operate", operate);
        jsonObject.put("programId", programId);
        String content = String.format("javascript:yfh5setcollectprogram('%s')",
                jsonObject.toJSONString());
        return content;
    }

    public static String getUpdateCommnet() {
        String content = String.format("javascript:yfh5updateCommnet()");
        return content;
    }

    public static String getH5PopDialogueCallback_Success(final String callback) {
        // The success and fail replies share one shape and differ only in callback type and code,
        // 1001 for success and 2002 for fail; popForm, inlinelink and the lottery request use
        // them.
        H5LotteryCallbackBean h5LotteryCallbackBean = new H5LotteryCallbackBean();
        h5LotteryCallbackBean.setCallbacktype("success");
        H5ResultDataBean h5ResultDataBean = new H5ResultDataBean();
        h5ResultDataBean.setCode(1001);
        h5LotteryCallbackBean.setResultdata(h5ResultDataBean);
        // callback is used as the function name as given: the name cb gives javascript:cb('...')
        // with the serialized reply inside the quotes.
        String content = String.format("javascript:%s('%s')", callback, JSON.toJSONString(h5LotteryCallbackBean));
        return content;
    }

    public static String getH5PopDialogueCallback_Fail(String callback) {
        H5LotteryCallbackBean h5LotteryCallbackBean = new H5LotteryCallbackBean();
        h5LotteryCallbackBean.setCallbacktype("fail");
        H5ResultDataBean h5ResultDataBean = new H5ResultDataBean();
        h5ResultDataBean.setCode(2002);
        h5LotteryCallbackBean.setResultdata(h5ResultDataBean);
        String content = String.format("javascript:%s('%s')", callback, JSON.toJSONString(h5LotteryCallbackBean));
        return content;
    }

    private void h5setLoginUserInfo(H5UserBean bean) {
        loadJsUrl(getH5LoginUserInfo(bean));
    }

    private void loadJsUrl(final String url) {
        // Replies are dropped without an activity or WebView; otherwise the load is posted to the
        // UI thread, so callers on any thread can use it.
        if (mActivity != null && webView != null) {
            mActivity.runOnUiThread(new Runnable() {
                // WebView需在主线程调用
                @Override
                public void run() {
                    KLog.i("h5js", "url: " + url);
                    webView.loadUrl(url);
                }
            });
        }
    }

    public void showToast(final String toast) {
        // The toast is posted to the UI thread; without an activity no toast appears.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KLog.i(toast);
                    ToastUtil.showToast(toast);
                }
            });
        }
    }

    /**
     * js:getSportTotoalSteps
     * 统计起止时间内的步数并回传H5
     */
    @JavascriptInterface
    public void getSportTotoalSteps(String json) {
        KLog.i("-----json: " + json);
        // The parsed start and end times go to StepCounterTask, which reports the total later
        // through its callback.
        H5StepsBean bean = JSON.parseObject(json, H5StepsBean.class);
        new StepCounterTask(bean.getStartTime(), bean.getEndTime(), new StepCounterTask.SepsCallBack() {
            @Override
            public void notifyTotalSteps(long totaoSteps, int ucast) {
                // The reply carries the total, the task's state value and the device unique id,
                // and is sent through loadJsUrl, which also moves it onto the UI thread.
                H5StepsReturnBean jsonData = new H5StepsReturnBean();
                jsonData.setTotalSteps(totaoSteps);
                jsonData.setState(ucast);
                jsonData.setImei(ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp()));
                String s = getH5StepsReturnBean(jsonData);
                loadJsUrl(s);
            }
        }).start();
    }

    @JavascriptInterface
    public void addCredits(String json) {
        KLog.i("-----json: " + json);
        // An empty or null payload is ignored; otherwise the raw JSON goes to
        // CreditsTaskHelper.doTask.
        if (!TextUtils.isEmpty(json)) {
            CreditsTaskHelper.doTask(json);
        }
    }

    /**
     * 实现积分兑换
     */
    @JavascriptInterface
    public void creditsExchange () {
        KLog.i("---creditsExchange");
        // The exchange screen opens only when an activity is present.
        if (mActivity != null) {
            GotoActivityHelper.gotoCreditsExchangeActivity(mActivity);
        }
    }

    @JavascriptInterface
    public void reportUseraction(String json) {

    }
}
