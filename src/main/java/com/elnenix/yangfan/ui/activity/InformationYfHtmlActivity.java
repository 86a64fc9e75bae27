/*
 * Hosts an H5 page in the app's WebView and connects it to native features: sharing, channel
 * titles and subscription, article read-aloud, payment, login-gated navigation and page font size.
 * initData resets per-page state and reads the launch data, a SHOW_H5URL message loads the URL
 * through handleActMessage, and the first finished page posts MSG_PAGE_LOAD_FINISHED. Page
 * JavaScript reaches native code through the YFJSH5Callback methods and the local_obj bridge.
 * Shared fields such as channelId, contentId, titleStr and the per-platform share beans are filled
 * by whichever source reports first and are read when the share dialog is built. Slow steps (page
 * text extraction, screenshots, channel lookup) report back as handler messages, which complete
 * the flow the share button started.
 */
package com.elnenix.yangfan.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.floatViewNew.FloatPlayerCallBack;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.WebviewJSUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.ChangeWebSizeDialog;
import com.elnenix.yangfan.component.ShopH5CloseButton;
import com.elnenix.yangfan.component.SubscribeTitleView;
import com.elnenix.yangfan.component.WifiDialog;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelSubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5JssdkInitBean;
import com.elnenix.yangfan.http.bean.js.H5PlayProgramBean;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;
import com.elnenix.yangfan.http.bean.js.H5ShareCallbackBean;
import com.elnenix.yangfan.http.bean.js.H5ShareTargetConfigBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.http.bean.js.H5StepsShareBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.ui.biz.BizUserYfHtmlAct;
import com.elnenix.yangfan.ui.biz.YFJSH5Callback;
import com.elnenix.yangfan.ui.biz.YFJSH5CallbackForMini;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.dev.hi_library.aliyunvideo.utils.PermissionUtils;

public class InformationYfHtmlActivity extends BaseYfHtmlActivity
        implements YFJSH5Callback, YFJSH5CallbackForMini {

    /**
     * Handler what posted after the first page finishes loading. It shares the switch in
     * handleActMessage with the BizUserYfHtmlAct and WebviewJSUtil message codes, so its value
     * must stay distinct from theirs.
     */
    private static final int MSG_PAGE_LOAD_FINISHED = 100;

    /**
     * URL passed to loadUrl. It is set from the launch data in initData, and each SHOW_H5URL
     * message replaces it.
     */
    private String yfUrl;
    /**
     * 首次页面加载完成时的url
     */
    private String firstPageUrl;
    /**
     * Filled from FloatViewManager.getInstance() on the first read-aloud click and null until
     * then, which is why onDestroy checks it before unregistering.
     */
    private FloatViewManager mFloatViewManager;
    /**
     * Whether a share button belongs in the title bar. initData sets it, and onPageFinished,
     * setShareConfig and initTitle check it before enabling the right button.
     */
    private boolean hasShare = false;
    /**
     * Share data from the launch data, or replaced by shotWebView. The share button uses it only
     * while the WebView still shows firstPageUrl, and the SERVERS branches of the capture and text
     * messages complete it in place.
     */
    private ShareDataBean shareDataBean = null;
    /**
     * 保存url 关联的分享数据
     */
    private HashMap<String, H5ShareBean> jsCbDataMap = new HashMap<>();

    private ShareDataBean manualShareDataBean = null;
    /**
     * 是否显示标题栏
     */
    private boolean hasTitleLine = false;
    /**
     * activity传递过来的title
     */
    private String titleStr;
    /**
     * 收到onChromeReceivedTitle回调并获取到的第一次title
     */
    private String receivedTitle;
    /**
     * First title reported by onChromeReceivedTitle since the last loadUrl. getPageTitle and
     * getArticleBean prefer it over titleStr.
     */
    private String receivedFirstPageTitle = "";
    /**
     * Starts empty and can be filled by the intent, setShareConfig, jssdk_init or the channel-data
     * message. setShareConfig and jssdk_init adopt a new id only while this is still empty, so
     * among them the first source wins.
     */
    private String channelId = "";
    private String channelName;
    /**
     * Identifies the article for read-aloud, share data and view reports. setContentId schedules a
     * new report only when the id actually changes.
     */
    private String contentId = "";

    /**
     * H5类型
     */
    private int webType = BizUserYfHtmlAct.WEB_TYPE_COM_HTML;

    /**
     * 阳帆用户行为数据
     */
    private BizUserYfHtmlAct mBiz;

    /**
     * Per-platform share overrides sent by the page through sharetargetconfig. When a bean is
     * null, getPlatFormShareData returns null for that platform and handlePlatformShareCallback
     * sends the page no callback.
     */
    private H5ShareTargetConfigBean shareToQQBean;
    private H5ShareTargetConfigBean shareToQzoneBean;
    private H5ShareTargetConfigBean shareToSinaWeiboBean;
    private H5ShareTargetConfigBean shareToWXBean;
    private H5ShareTargetConfigBean shareToWechatMomentsBean;

    /**
     * Read-aloud button whose tag holds the player state as a string: null or "" means idle,
     * "start" or "resume" means playing, and "pause" means paused. playOrPauseReadNews and
     * statusListener both read and write it.
     */
    private ImageView readNewsBtn = null;

    /**
     * Share button handler that picks a data source in this order: a JS share config stored for
     * the exact current URL, then the server data while still on the first page, then data
     * extracted from the page itself. The last two may need asynchronous text extraction and a
     * screenshot, so they show the wait dialog, and handleActMessage opens the share dialog later.
     */
    private View.OnClickListener rightBtnListerner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty URL means nothing has loaded yet, so no share is attempted.
            String url = webView.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (jsCbDataMap.containsKey(url)) {
                H5ShareBean data = jsCbDataMap.get(url);
                ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(data);

                String contenttype = YFJSInterface.getShareConTypeFromH5ConType(data.getContentType());
                shareDataBean.setContenttype(contenttype);

                showShareDialog(shareDataBean, contenttype, true);
                shareDataSrcType = DataSrcType_JSCALLBACK;
            } else if (url.equals(firstPageUrl) && shareDataBean != null) {
                // With a server image the dialog opens at once. Otherwise a screenshot is needed
                // first. When the server gave no title, the page text is extracted before that,
                // and the MSG_SHARE_DATA case then starts the capture itself.
                if (!TextUtils.isEmpty(shareDataBean.getImageUrl())) {
                    showShareDialog(shareDataBean, getShareContentType(), false);
                    shareDataSrcType = DataSrcType_SERVERS;
                } else {
                    shareDataSrcType = DataSrcType_SERVERS;
                    if (TextUtils.isEmpty(shareDataBean.getTitle())) {
                        startFetchWebPageContent();
                    } else {
                        mBiz.captureScreenThread(InformationYfHtmlActivity.this, webView);
                    }

                    showWaitDialog();
                }
            } else {
                // Local source: old capture files are deleted and the fetched strings cleared, so
                // a previous page's image or title cannot end up in this share. Extraction, then
                // the screenshot, refills them.
                shareDataSrcType = DataSrcType_LOCAL;
                deleteFile(captureFilePath);
                deleteFile(captureThumbFilePath);
                captureFilePath = "";
                captureThumbFilePath = "";
                fetchedTitle = "";
                fetchedDesc = "";

                startFetchWebPageContent();
                showWaitDialog();
            }
        }
    };

    /**
     * Keeps the read-aloud icon and tag in step with the floating player. Pause and resume set the
     * tags that playOrPauseReadNews branches on. Complete, stop and error clear the tag, so the
     * next click starts playback from the beginning instead of resuming.
     */
    FloatPlayerCallBack statusListener = new FloatPlayerCallBack() {

        @Override
        public void onPlayStart(String pageId, int playStatus, String tag) {
            // Start changes only the icon; the tag set by playOrPauseReadNews is kept.
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_reading);
            }
        }

        @Override
        public void onPlayPause(String pageId, int playType, String tag) {
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                readNewsBtn.setTag("pause");
            }
        }

        @Override
        public void onPlayResume(String pageId, int playType, String tag) {
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_reading);
                readNewsBtn.setTag("resume");
            }
        }

        @Override
        public void onPlayComplete(String pageId, int playType, String tag) {
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                readNewsBtn.setTag("");
            }
        }

        @Override
        public void onPlayStop(String pageId, int playType, String tag) {
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                readNewsBtn.setTag("");
            }
        }

        @Override
        public void onPlayError(String pageId, int playType, String tag, int errorCode, int exceptionCode) {
            if (readNewsBtn != null) {
                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                readNewsBtn.setTag("");
            }

            // Error code 0 is split by exception code into "no body text" and "fetch failed". Code
            // 1 shows the speech failure toast, and any other value is reported as a network
            // problem.
            if (errorCode == 0) {
                if (exceptionCode == 0) {
                    ToastUtil.showToast("文章无正文内容");
                } else {
                    ToastUtil.showToast("获取文章内容失败");
                }
            } else if (errorCode == 1) {
                ToastUtil.showToast("语音播报失败");
            } else {
                ToastUtil.showToast("网络异常，请点击重试");
            }
        }
    };

    /**
     * Receives the channel subscribe result broadcast (registered in onCreate, unregistered in
     * onDestroy) and passes channel id, operate and count back to the page. An operate value of 1
     * is treated as subscribed when subTitleView is updated.
     */
    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.d(intent.getAction());
            if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                String id = intent.getStringExtra("channelid");
                int operate = intent.getIntExtra("operate", 0);
                int count = intent.getIntExtra("count", 0);
                H5ChannelSubscribeBean h5ChannelSubscribeBean = new H5ChannelSubscribeBean();
                h5ChannelSubscribeBean.setChannelid(id);
                h5ChannelSubscribeBean.setCount(count);
                h5ChannelSubscribeBean.setOperate(operate);

                h5SendChannelSubscriber(h5ChannelSubscribeBean);

                boolean bSub = (operate == 1);
                if (subTitleView != null) {
                    subTitleView.updateUI(bSub);
                }
            }
        }
    };

    /**
     * Custom title view with a subscribe control. showInformationTitle creates it once and
     * afterwards only updates it with setData.
     */
    private SubscribeTitleView subTitleView = null;

    private ShopH5CloseButton closeButton = null;

    private ProgressBar mProgressBar = null;
    /**
     * True while the fade-out animation runs. It keeps repeated 100% progress callbacks from
     * starting overlapping fades and stops other callbacks from making the bar opaque mid-fade.
     */
    private boolean isAnimStart = false;
    private boolean bFetchTitle = false;
    private boolean bCaptureScreen = false;
    private CommonWaitDialog waitDialog = null;

    /**
     * 分享数据的来源，取值见下面的 DataSrcType_*
     */
    private int shareDataSrcType = -1;
    /**
     * The start value of shareDataSrcType, -1, matches none of these, so a capture message that
     * arrives before any share click opens no dialog.
     */
    private final int DataSrcType_JSCALLBACK = 1;
    private final int DataSrcType_SERVERS = 2;
    private final int DataSrcType_LOCAL = 3;
    /**
     * Set by shotWebView; the capture result then also stores the full image as HD data for the
     * share.
     */
    private final int DataSrcType_H5_2_WXMINI = 4;

    /**
     * Paths of the latest screenshot and its thumbnail, filled from the capture message. The
     * thumbnail becomes the share image and the full file the big image.
     */
    private String captureFilePath = "";
    private String captureThumbFilePath = "";

    /**
     * Title and description extracted from the page HTML in the MSG_SHARE_DATA case. The LOCAL
     * share source builds its share data from them.
     */
    private String fetchedTitle = "";
    private String fetchedDesc = "";

    /**
     * Size value saved under "share_web_size". Empty means no size was chosen, and onPageFinished
     * then leaves the page font alone. The values written by the font dialog are "15", "17", "19"
     * or "21".
     */
    private String fontSize; // 设置的字体大小

    /**
     * Replaces Context.deleteFile with a path-based version. It deletes only an existing regular
     * file at the given path and returns false for empty paths, directories and missing files.
     */
    @Override
    public boolean deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                return file.delete();
            }
        }

        return false;
    }

    /**
     * Injects script that wraps the page's html innerHTML in head tags and passes it to
     * InJavaScriptLocalObj.getSource under the "local_obj" name registered in initView.
     * runOnUiThread lets callers on any thread use it, since loadUrl must run on the main thread.
     */
    private void startFetchWebPageContent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.local_obj.getSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN:");
        super.onCreate(savedInstanceState);
        // The saved size is read before any page loads, so the first onPageFinished can already
        // apply it.
        fontSize = (String) SPUtil.get(this, "share_web_size", "");
        KLog.i("END:");
        // Pairs with unregisterReceiver in onDestroy; onNewIntent reuses this registration and
        // does not register again.
        initBroadcastReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.i();
        // setIntent makes getIntent return the new extras, which initData, onResume and
        // isTitleAchieveBar read; otherwise the old launch data would be reused.
        setIntent(intent);
        initData();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the window token of the focused view, so both the focus
        // and its token are checked first.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mBiz.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        KLog.i();
        super.onDestroy();
        // Pairs with initBroadcastReceiver in onCreate. The float player listener is removed only
        // if read-aloud was used, since mFloatViewManager is set only then.
        unregisterReceiver(channelReceiver);
        if (mFloatViewManager != null) {
            mFloatViewManager.unRegistAudioPlayListener();
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /**
     * Event handler, enabled by needRegistEventBus, that keeps native read-aloud and H5 audio from
     * playing together. H5 audio playback pauses native media that is playing, and native playback
     * stops H5 audio.
     */
    public void onEventMainThread(ComMsgEvent event) {
        KLog.i("Receive ComMsgEvent");
        if (event != null) {
            String tag = event.getTag();

            // H5 音频开始播放时，暂停正在进行的播报
            if ("h5.audio.play.clicked".equals(tag)
                    && FloatViewManager.getInstance().getConfig() != null
                    && FloatViewManager.getInstance().isMediaPlaying()) {
                FloatViewManager.getInstance().pausePlay();
            }
            if ("native.media.play.clicked".equals(tag)) {
                stopH5Audio();
            }
        }
    }

    /**
     * Asks the page to stop its audio by loading the script from YFJSInterface.getH5stopAudios.
     * Does nothing before webLayout exists.
     */
    private void stopH5Audio() {
        if (webLayout != null) {
            webLayout.getWebView().loadUrl(YFJSInterface.getH5stopAudios());
        }
    }

    /**
     * Article data for the floating player. The title prefers the first title the page reported
     * and falls back to the launch title. The URL is the raw one kept by mBiz.
     */
    private ArticleBean getArticleBean() {
        String title = TextUtils.isEmpty(this.receivedFirstPageTitle) ? this.titleStr : this.receivedFirstPageTitle;
        ArticleBean aBean = new ArticleBean();
        aBean.setTitle(title);
        aBean.setId(this.contentId);
        aBean.setModelurl(mBiz.getRawUrl());
        aBean.setChannelId(channelId);
        aBean.setChannelName(channelName);

        return aBean;
    }

    /**
     * Click state machine driven by the button tag. Example: tag null starts playback and becomes
     * "start"; the next click pauses and sets "pause"; the next resumes and sets "resume"; the
     * next pauses again. Player callbacks may change the tag between clicks.
     */
    private void playOrPauseReadNews() {
        if (readNewsBtn == null) {
            return;
        }

        Object tag = readNewsBtn.getTag();
        if(mFloatViewManager == null){
            mFloatViewManager = FloatViewManager.getInstance();
        }

        // Idle: configures the singleton with this article, registers statusListener under
        // contentId, attaches the floating view and starts playback. H5 audio is stopped so the
        // two do not overlap.
        if (tag == null || TextUtils.isEmpty((String) tag)) {
            mFloatViewManager.setConfig(createFloatConfig());
            mFloatViewManager.registFloatPlayerCallBack(statusListener, contentId);
            mFloatViewManager.injectViewToWindow(InformationYfHtmlActivity.this, 0);
            mFloatViewManager.playArticleData();
            readNewsBtn.setTag("start");
            // 播报开始时， 停止可能在播的H5音频
            stopH5Audio();
        } else {
            KLog.d("tag:" + tag);
            if ("pause".equals(tag)) {
                mFloatViewManager.resumePlay();
                readNewsBtn.setTag("resume");
                // 播报开始时， 停止可能在播的H5音频 ，有音频可能正在播，导致两个音频一起播
                stopH5Audio();
            } else {
                mFloatViewManager.pausePlay();
                readNewsBtn.setTag("pause");
            }
        }
    }

    /**
     * Builds a fresh config keyed by contentId with this activity as context. The article comes
     * from getArticleBean, so each start uses the title and channel fields as they are at click
     * time.
     */
    private FloatViewConfig createFloatConfig() {
        FloatViewConfig mFloatViewConfig = new FloatViewConfig();
        mFloatViewConfig.setPageId(this.contentId);

        mFloatViewConfig.setContext(this);
        mFloatViewConfig.setPageType(22);
        mFloatViewConfig.setArticleBean(getArticleBean());
        return mFloatViewConfig;
    }

    /**
     * Sets up the read-aloud button behind a network check and WifiDialog, the page-finished and
     * URL-override callbacks, both JavaScript bridges and the progress bar. initData runs last,
     * after webLayout and webView have been wired.
     */
    @Override
    protected void initView() {
        readNewsBtn = (ImageView) findViewById(R.id.readNews);
        if (null != readNewsBtn) {
            readNewsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a network the player is not started, and the app's network error
                    // string is shown.
                    if (!NetWorkUtil.isNetworkConnected(getBaseContext())) {
                        ToastUtil.showToast(getBaseContext().getString(R.string.http_network_error));
                        return;
                    }

                    WifiDialog wifiDialog = new WifiDialog(InformationYfHtmlActivity.this, new WifiDialog.OnWifiDialogBack() {
                        @Override
                        public void onSure(boolean isHidden) {
                            // Playback toggles only when the dialog reports isHidden as true; any
                            // other confirmation leaves the player untouched.
                            if (isHidden) {
                                playOrPauseReadNews();
                            }
                        }
                    });
                    wifiDialog.show();

                }
            });
        }

        webLayout.setOnPageFinishedCallback(new AppWebLayout.OnPageFinishedCallback() {

            @Override
            public void onPageFinished(WebView view, String url) {
                KLog.i("" + fontSize);
                // Reapplies the saved font size after every finished page, including pages reached
                // by links inside the first one.
                if (!TextUtils.isEmpty(fontSize)) {
                    WebviewJSUtil.callJS(webView, "fontAdjust", fontSize);
                }

                // History is cleared once the load has finished, and the flag is reset so this
                // happens only once per request from mBiz.
                if (mBiz.isNeedClearHistory()) {
                    view.clearHistory();
                    mBiz.resetIsNeedClearHistory();
                }

                // When sharing is allowed, the share button is enabled again after every finished
                // page.
                if (hasShare) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getTitleBar().enableRightBtn(
                                    "", R.drawable.information_show_share,
                                    rightBtnListerner);
                        }
                    });
                }
                // firstPageUrl is set only once, so later pages keep the first URL for the share
                // button's server-data check, and MSG_PAGE_LOAD_FINISHED is posted only for that
                // first page.
                if (TextUtils.isEmpty(firstPageUrl)) {
                    firstPageUrl = view.getUrl();
                    mHandler.sendEmptyMessage(MSG_PAGE_LOAD_FINISHED);
                }

            }

        });

        // "yangfan" exposes YFJSInterface, which calls back into this activity's YFJSH5Callback
        // methods; "local_obj" exposes page-source extraction and screenshot sharing.
        webView.addJavascriptInterface(
                new YFJSInterface(this, this, webView, mHandler), "yangfan");
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        webLayout.setOverrideUrlCallback(new AppWebLayout.OverrideUrlCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                KLog.i("shouldOverrideUrlLoading::url=" + url);

                // A redirectPage link closes the activity half a second later. Returning false
                // still lets the WebView handle the link in the meantime.
                if (!TextUtils.isEmpty(url) && url.startsWith("yfapp://redirectPage/")) {
                    webLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }

                return false;
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);

        // Must come after mProgressBar is found, because the installed callback uses the bar
        // directly.
        setPageLoadingCallBack();

        initData();

    }

    /**
     * Resets every per-page field first because onNewIntent reuses this activity for a new page;
     * mBiz is created once and re-initialised through onActivityCreate. Launch data comes from an
     * XQInforBean when one is available, otherwise from the intent extras. The title, view report,
     * channel lookup and close handling then follow from the fields just set.
     */
    private void initData() {
        KLog.i();
        if (mBiz == null) {
            mBiz = new BizUserYfHtmlAct(this, mHandler);
        }
        mBiz.onActivityCreate();
        hasShare = false;
        shareDataBean = null;
        jsCbDataMap.clear();
        manualShareDataBean = null;
        hasTitleLine = false;
        titleStr = "";
        receivedTitle = "";
        receivedFirstPageTitle = "";
        channelId = "";
        channelName = "";
        contentId = "";

        shareToQQBean = null;
        shareToQzoneBean = null;
        shareToSinaWeiboBean = null;
        shareToWXBean = null;
        shareToWechatMomentsBean = null;

        webType = BizUserYfHtmlAct.WEB_TYPE_COM_HTML;

        XQInforBean xqInforBean = getXQInforBean();
        if (xqInforBean != null) {
            KLog.i(xqInforBean.getId() + xqInforBean.getTitle());
            contentId = xqInforBean.getContentId();
            // Type 4 opens an outer link with share data built from the bean. Types 5 and 22 to 24
            // open an information detail page. Type 11 forwards to the native album screen and
            // finishes this one. Type 16 opens a shop link without title bar or share. Other types
            // set nothing.
            switch (xqInforBean.getType()) {
                case 4:
                    hasTitleLine = true;
                    hasShare = true;
                    titleStr = xqInforBean.getTitle();
                    webType = BizUserYfHtmlAct.WEB_TYPE_OUTER_LINK;
                    shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(xqInforBean);
                    yfUrl = xqInforBean.getId();
                    mBiz.setYangFanUrl(yfUrl, webType);
                    break;
                case 5:
                case 22:
                case 23:
                case 24:
                    hasTitleLine = true;
                    hasShare = true;
                    channelId = xqInforBean.getChannelId();
                    channelName = xqInforBean.getChannelName();
                    webType = BizUserYfHtmlAct.WEB_TYPE_INFO_DETAIL;
                    yfUrl = xqInforBean.getId();
                    mBiz.setYangFanUrl(yfUrl, webType);

                    // The sub type comes from the parent category when one is present: "article"
                    // gives 22, "atlas" 23, "audio" 24, and anything else 3. Without a category
                    // the bean type is used, so 22, 23 and 24 carry over and type 5 falls to 3.
                    String parentCategoryId = xqInforBean.getParentCategoryId();
                    if (!TextUtils.isEmpty(parentCategoryId)) {
                        if (parentCategoryId.equals("article")) {
                            mBiz.setInfoDataSubType(22);
                        } else if (parentCategoryId.equals("atlas")) {
                            mBiz.setInfoDataSubType(23);
                        } else if (parentCategoryId.equals("audio")) {
                            mBiz.setInfoDataSubType(24);
                        } else {
                            mBiz.setInfoDataSubType(3);
                        }
                    } else {
                        if (xqInforBean.getType() == 22) {
                            mBiz.setInfoDataSubType(22);
                        } else if (xqInforBean.getType() == 23) {
                            mBiz.setInfoDataSubType(23);
                        } else if (xqInforBean.getType() == 24) {
                            mBiz.setInfoDataSubType(24);
                        } else {
                            mBiz.setInfoDataSubType(3);
                        }
                    }
                    break;
                case 11:
                    GotoActivityHelper.gotoAlbumNativeActivity(this, xqInforBean.getId());
                    finish();
                    break;
                case 16:
                    hasTitleLine = false;
                    hasShare = false;
                    webType = BizUserYfHtmlAct.WEB_TYPE_SHOP_LINK;
                    yfUrl = xqInforBean.getId();
                    mBiz.setYangFanUrl(yfUrl, webType);
                    break;
                default:
                    break;
            }
        } else {
            Intent intent = getIntent();

            webType = intent.getIntExtra("yang_fan_web_type", BizUserYfHtmlAct.WEB_TYPE_COM_HTML);
            hasTitleLine = intent.getBooleanExtra("yang_fan_has_titleline", false);
            // The title and share flag are read only when a title line is requested; otherwise
            // both keep the values reset above.
            if (hasTitleLine) {
                titleStr = intent.getStringExtra("yang_fan_h5_title");
                hasShare = intent.getBooleanExtra("yang_fan_has_share", false);
            }
            channelId = intent.getStringExtra("yang_fan_channel_id");
            channelName = intent.getStringExtra("yang_fan_channel_name");
            contentId = intent.getStringExtra("yang_fan_content_id");
            // The extra is cast to ShareDataBean, and its fields are copied into an attach-info
            // JSON marked with type and bizType "outLink", which is stored back on the same bean.
            Serializable shareInfo = intent.getSerializableExtra("yang_fan_share_info");
            if (shareInfo != null) {
                shareDataBean = (ShareDataBean) shareInfo;
                JSONObject attachInfo = new JSONObject();
                attachInfo.put("type", "outLink");
                attachInfo.put("bizType", "outLink");
                attachInfo.put("title", shareDataBean.getTitle());
                attachInfo.put("text", shareDataBean.getText());
                attachInfo.put("titleUrl", shareDataBean.getTitleurl());
                attachInfo.put("imageUrl", shareDataBean.getImageUrl());
                attachInfo.put("bigImageUrl", shareDataBean.getBigImageUrl());
                attachInfo.put("channelId", shareDataBean.getChannelId());
                attachInfo.put("contentId", shareDataBean.getContentId());
                shareDataBean.setAttachInfo(attachInfo.toJSONString());
            }
            // mBiz receives the web type and reads its own values from the same intent.
            mBiz.setYangFanUrlWebType(webType);
            mBiz.getIntentData(getIntent(), webType);

        }

        if (!TextUtils.isEmpty(channelId)) {
            mBiz.setChannelid(channelId);
        }

        initTitle();

        // Only information detail pages schedule a view report here.
        if (webType == BizUserYfHtmlAct.WEB_TYPE_INFO_DETAIL) {
            lookNewsBehavior(contentId);
        }
        // A channel id without a name starts a background channel lookup. Channel names and titles
        // from channel data are applied in the YANG_FAN_CHANNEL_DATA case of handleActMessage.
        if (!TextUtils.isEmpty(channelId) && TextUtils.isEmpty(channelName)) {
            BackgroudTaskManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mBiz.requestChannelInfo(channelId);
                }
            });
        }

        // Outer links finish the activity when the web layout reports a close request.
        if (webType == BizUserYfHtmlAct.WEB_TYPE_OUTER_LINK) {
            webLayout.setOnClosePageLister(new AppWebLayout.OnClosePageLister() {

                @Override
                public void onClose() {
                    finish();
                }
            });
        }
    }

    /**
     * Reports a view of the content one second later, and only if mBiz can derive a content type
     * by then; an empty id reports nothing. initData, setShareConfig, jssdk_init and setContentId
     * each post their own delayed report.
     */
    private void lookNewsBehavior(final String contentId){
        if(!TextUtils.isEmpty(contentId)){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String contenttype = mBiz.getContentTypeByInfoDataType();
                    if(!TextUtils.isEmpty(contenttype)){
                        mBiz.requestInformationRelationInfo(contenttype, contentId, false, channelId);
                    }
                }
            }, 1000);
        }
    }

    private void initClickBehaviorBean() {
        String contenttype = "";

        if (!TextUtils.isEmpty(contentId)) {
            String url = mBiz.mWebUrl;
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (jsCbDataMap.containsKey(url)) {
                H5ShareBean data = jsCbDataMap.get(url);
                contenttype = YFJSInterface.getShareConTypeFromH5ConType(data.getContentType());
            } else {
                contenttype = getShareContentType();
            }
            KLog.d("contenttype: " + contenttype);
        }

        if (TextUtils.isEmpty(channelId)) {
            switch (contenttype) {
                case "special":
                case "album":
                    channelId = "-999";
                    break;
                default:
                    break;
            }
        }

        if (!TextUtils.isEmpty(channelId)) {
            mBiz.setChannelid(channelId);
        } else {
            KLog.i("channelid 为空，不上报click数据");
            return;
        }

        if (!TextUtils.isEmpty(contenttype)) {
            mBiz.requestInformationRelationInfo(contenttype, contentId, true, channelId);
        }
    }

    /**
     * Shows or hides the title bar according to hasTitleLine; its back button calls onBackPressed
     * directly, not the WebView history. The share button appears here only when server share data
     * has a title. Information detail pages show the channel name through showInformationTitle,
     * and other pages show titleStr. The resulting title is also passed to setImmersionTitle.
     */
    public void initTitle() {
        KLog.i("title:" + titleStr);

        if (hasTitleLine) {
            getTitleBar().setTitleVisibility(View.VISIBLE);
            getTitleBar().setBack("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            if (hasShare && shareDataBean != null && !TextUtils.isEmpty(shareDataBean.getTitle())) {
                getTitleBar().enableRightBtn("", R.drawable.information_show_share, rightBtnListerner);
            }

            if (this.webType == BizUserYfHtmlAct.WEB_TYPE_INFO_DETAIL) {
                if (!TextUtils.isEmpty(this.channelName)) {
                    this.titleStr = this.channelName;
                    showInformationTitle(null, false, false, "");
                }
            } else {
                if (!TextUtils.isEmpty(this.titleStr)) {
                    KLog.d("setTitle 1:" + titleStr);
                    getTitleBar().setTitle(titleStr);
                }

            }

            setImmersionTitle(getTitleBar().getTitle());

        } else {
            getTitleBar().setTitleVisibility(View.GONE);
        }
    }

    /**
     * Listens only for the subscribe result action that channelReceiver checks.
     */
    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        registerReceiver(channelReceiver, filter);
    }

    /**
     * Chooses between the subscribe title view and a plain channel-name title. With H5 share data
     * and a known channel, content types 8, 9 and 10 get the subscribe view, and other types get
     * the channel name with a centre button that opens the channel detail. Without that data,
     * mBiz.isHYInformation makes the same choice. bForbidHomeBtn, bSubed and hostUserIcon are used
     * only by the subscribe view.
     */
    private void showInformationTitle(H5ShareBean data, boolean bForbidHomeBtn, boolean bSubed, String hostUserIcon) {
        if (data != null && !TextUtils.isEmpty(this.channelId)) {
            switch (data.getContentType()) {
                case 8:
                case 9:
                case 10:
                    if (subTitleView == null) {
                        subTitleView = new SubscribeTitleView(this);
                        subTitleView.setData(
                                this, titleStr, channelId, bForbidHomeBtn, bSubed, hostUserIcon);
                        this.getTitleBar().addCustomTitleView(subTitleView);
                    } else {
                        subTitleView.setData(
                                this, titleStr, channelId, bForbidHomeBtn, bSubed, hostUserIcon);
                    }
                    // The return skips the plain-title path. The subscribe view is added to the
                    // title bar only when it is first created.
                    return;
                default:
                    if (!TextUtils.isEmpty(channelName)) {
                        KLog.d("setTitle 2:" + channelName);
                        getTitleBar().setTitle(channelName);
                        getTitleBar().enableCenterBtn(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GotoActivityHelper.gotoChannelDetailAcitivity(
                                        InformationYfHtmlActivity.this, channelId);
                            }
                        });
                    }
            }
        } else {
            if (mBiz.isHYInformation()) {
                if (subTitleView == null) {
                    subTitleView = new SubscribeTitleView(this);
                    subTitleView.setData(
                            this, titleStr, channelId, bForbidHomeBtn, bSubed, hostUserIcon);
                    this.getTitleBar().addCustomTitleView(subTitleView);
                } else {
                    subTitleView.setData(
                            this, titleStr, channelId, bForbidHomeBtn, bSubed, hostUserIcon);
                }
            } else {
                if (!TextUtils.isEmpty(channelName)) {
                    KLog.d("setTitle 3:" + channelName);
                    getTitleBar().setTitle(channelName);
                    getTitleBar().enableCenterBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GotoActivityHelper.gotoChannelDetailAcitivity(InformationYfHtmlActivity.this, channelId);
                        }
                    });
                }
            }
        }
    }

    /**
     * 相关数据返回给H5界面
     */
    private void h5SendChannelSubscriber(final H5ChannelSubscribeBean bean) {
        // Escapes backslashes before single quotes so the JSON survives inside a single-quoted
        // JavaScript string. Example: a'b becomes a\'b; doing the quotes first would give a\\'b,
        // which ends the string early.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String json = JSON.toJSONString(bean).replace("\\", "\\\\").replace("'", "\\'");
                String url = String.format("javascript:yfh5setsubscriber('%s')", json);
                KLog.d("url: " + url);
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Keeps the page title in receivedFirstPageTitle only while that is still empty, so an empty
     * first title lets the next one take its place. After 500 ms a title goes into the title bar
     * only when there is no launch title and none has been shown yet, so later navigation inside
     * the page does not change it.
     */
    @Override
    protected void onChromeReceivedTitle(WebView view, final String title) {
        super.onChromeReceivedTitle(view, title);
        if (TextUtils.isEmpty(receivedFirstPageTitle)) {
            receivedFirstPageTitle = title;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(titleStr) && !TextUtils.isEmpty(title) && TextUtils.isEmpty(receivedTitle)) {
                    KLog.d("onChromeReceivedTitle: " + title);
                    receivedTitle = title;
                    getTitleBar().setTitle(receivedTitle);
                }
            }
        }, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and leaves the activity only when there is
        // none; returning true stops the default handling in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KLog.d(keyCode);
            if (webView.canGoBack()) {
                KLog.d("webview goback");
                webView.goBack();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        KLog.d();
        super.onBackPressed();
        dealWithIntent();

    }

    @Override
    protected void onResume() {
        KLog.i("BEGIN:");
        super.onResume();

        // A content update is requested only after the first page has finished and only if the
        // launch intent names an update type.
        if (!TextUtils.isEmpty(this.firstPageUrl)) {
            String typeUpdateContentOnReusm = getIntent().getStringExtra("type_update_content_onreusm");
            if (!TextUtils.isEmpty(typeUpdateContentOnReusm)) {
                final String url = YFJSInterface.getUpdateContent(typeUpdateContentOnReusm);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
        }

        if (mBiz != null) {
            mBiz.onActivityResume();
        }
        if (subTitleView != null) {
            subTitleView.updateSubscribedStatus();
        }

        // Asks the page to refresh its comments on every resume, including the first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String url = YFJSInterface.getUpdateCommnet();
                webView.loadUrl(url);
            }
        });

        // Hides the soft keyboard before a slide-right gesture finishes the activity.
        setOnSlipRightFinishListener(new BaseActivity.OnSlipRightFinishListener() {
            @Override
            public void preFinish() {
                hideKeyboard();
            }
        });

        KLog.i("END:");
    }

    @Override
    protected boolean isSupportSlipRightFinish() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.i("requestCode " + requestCode);
        KLog.i("resultCode " + resultCode + " data"
                + (data != null ? data.toString() : ""));
    }

    /**
     * Adds the shop close button to the root RelativeLayout (id bg) only once; later calls do
     * nothing. It sits at the left edge with a 200-pixel top margin, and mHandler is passed to
     * setAutoDismissTxt.
     */
    private void showCloseButton() {
        if (this.closeButton == null) {
            this.closeButton = new ShopH5CloseButton(this);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bg);
            this.closeButton.setShowedActivity(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.topMargin = 200;
            this.closeButton.setParams(relativeLayout, params);
            this.closeButton.setAutoDismissTxt(mHandler);
            relativeLayout.addView(this.closeButton, params);
        }
    }

    private void hideCloseButton() {

    }

    /**
     * Toggles the close button's text; does nothing before showCloseButton has created the button.
     */
    private void changeCloseButtonText(boolean showCloseText) {
        if (this.closeButton == null) {
            return;
        }
        if (showCloseText) {
            this.closeButton.showCloseTextView();
        } else {
            this.closeButton.hideCloseTextView();
        }
    }

    /**
     * Animates the bar's progress property from start to end over 300 ms with deceleration; each
     * call starts a separate animator.
     */
    private void startProgressAnimation(int start, int end) {
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress",
                start, end);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * 关闭进度条
     */
    private void startDismissAnimation(final int progress) {
        // 透明度渐隐，同时进度值从progress 渐变到 100
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1f, 0f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                // Example: called with progress 70, the offset is 30. At fraction 0.5 the bar
                // shows (int)(70 + 15) = 85, and at 1.0 it shows 100 as alpha reaches 0.
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade the bar is reset to 0 and hidden, and isAnimStart is cleared so
                // the next page load can show it again.
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.INVISIBLE);
                isAnimStart = false;
            }
        });
        anim.start();

    }

    private void setPageLoadingCallBack() {
        // 获取进度条
        webLayout.setOnProgressChangedCallback(new AppWebLayout.OnProgressChangedCallback() {
            @Override
            public void onProgressChanged(int newProgress) {
                // Example: callbacks of 30, 60 and 100 animate 0 to 30, then 30 to 60, then set
                // 100 and fade out. Another 100 during the fade is ignored because of isAnimStart.
                // A value below the current progress skips the forward animation.
                if (newProgress >= 100 && !isAnimStart) {
                    // 防止调用多次动画
                    isAnimStart = true;
                    mProgressBar.setProgress(newProgress);
                    // 开启属性动画让进度条平滑消失
                    startDismissAnimation(mProgressBar.getProgress());
                } else {
                    // During a fade the alpha and visibility are left to the fade animation.
                    if (!isAnimStart) {
                        mProgressBar.setAlpha(1f);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    // 开启属性动画让进度条平滑递增
                    int mCurrentProgress = mProgressBar.getProgress();
                    if (newProgress > mCurrentProgress) {
                        startProgressAnimation(mCurrentProgress, newProgress);
                    }
                }

            }
        });
    }

    // start hy-h5 js interface
    @Override
    public void userTokenInvalid(String msg) {
        // Acts only when the page reports the same token the app has stored, so reports about any
        // other token are ignored. mBiz is flagged, and a token-invalid broadcast is sent with
        // code 2009.
        KLog.i("token : " + msg);
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (token.equals(msg)) {
            KLog.i("token invalid");
            if (this.mBiz != null) {
                this.mBiz.setTokenInvalid(true);
            }
            BroadcastHelper.sendTokenInvalidBroadcast(this, 2009);
        }
    }

    /**
     * Loads a URL or script requested by the page on the main thread. Returns false only when a
     * non-empty URL arrives while webView is null; an empty URL does nothing and still returns
     * true.
     */
    @Override
    public boolean doCallBack(final String url) {
        if (!TextUtils.isEmpty(url)) {
            if (webView == null) {
                return false;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }

        return true;
    }

    /**
     * Sends the chosen payment mode and amount back to the page on the main thread.
     */
    @Override
    public void yfPaySelect(final String yfMode, final String centOfCount) {
        if (webView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(YFJSInterface.yfh5setyfPaySelect(yfMode, centOfCount));
                }
            });
        }
    }

    /**
     * Runs the payment pre-check on the main thread. Success sends the result to the page and then
     * asks it to refresh reward info; cancel sends only the result; an error is only logged, so
     * the page gets no reply.
     */
    @Override
    public void yfPay(final String paymode, final String orderInfo, final String yfAmount, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YangFanPay yangFanPay = new YangFanPay(
                        InformationYfHtmlActivity.this, yfAmount, title);
                yangFanPay.yfPayPreCheck(paymode, orderInfo, new YangFanPay.YFPayListener() {
                    @Override
                    public void onSuccess(final String result) {
                        if (webView != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    KLog.d("yfPayResult2H5 :" + result);
                                    webView.loadUrl(YFJSInterface.yfh5setyfPay(result));
                                    webView.loadUrl(YFJSInterface.getSetInfoReward());
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel(final String result) {
                        KLog.d("onCancel :" + result);
                        if (webView != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    KLog.d("yfPayResult2H5 :" + result);
                                    webView.loadUrl(YFJSInterface.yfh5setyfPay(result));
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String result) {
                        KLog.d("onError :" + result);
                    }
                });
            }
        });
    }

    /**
     * Same title rule as getArticleBean: the first page title if one was received, otherwise the
     * launch title.
     */
    @Override
    public String getPageTitle() {
        String title = TextUtils.isEmpty(this.receivedFirstPageTitle) ? this.titleStr : this.receivedFirstPageTitle;
        return title;
    }

    /**
     * Called with the page's share config JSON. The bean is stored under the URL the WebView shows
     * when the posted task runs, which is the key the share button looks up. An empty channel id
     * is filled from the bean's yangfanid (and a view report scheduled), and an empty channel name
     * from yangfanname. The title and share button are then refreshed on the main thread.
     */
    @Override
    public void setShareConfig(String data) {
        KLog.i("setShareConfig:" + data);
        final H5ShareBean bean = JSON.parseObject(data, H5ShareBean.class);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KLog.i("setShareConfig: put map");
                jsCbDataMap.put(webView.getUrl(), bean);
            }
        });

        if (TextUtils.isEmpty(this.channelId)) {
            channelId = bean.getYangfanid();
            mBiz.setChannelid(channelId);
            lookNewsBehavior(contentId);
        }

        if (TextUtils.isEmpty(channelName)) {
            channelName = bean.getYangfanname();
        }

        if (!TextUtils.isEmpty(channelName)) {
            titleStr = channelName;
            KLog.d("set title:" + titleStr);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInformationTitle(bean, false, false, "");
            }
        });

        if (hasShare) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTitleBar().enableRightBtn("",
                            R.drawable.information_show_share, rightBtnListerner);
                }
            });
        }
    }

    /**
     * Opens the share dialog at once from the page's data. Returns true when nothing throws,
     * including when no share bean could be built and no dialog appears. Returns false when an
     * exception is thrown anywhere in this method, including during dialog setup.
     */
    @Override
    public boolean share(String data) {
        KLog.i("share info:" + data);
        try {
            H5ShareBean bean = JSON.parseObject(data, H5ShareBean.class);
            if (bean != null) {
                ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(bean);
                if(shareDataBean == null ){
                    return true;
                }
                String contenttype = YFJSInterface.getShareConTypeFromH5ConType(bean.getContentType());
                shareDataBean.setContenttype(contenttype);
                showShareDialog(shareDataBean, contenttype, true);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean popForm(String data) {
        return false;
    }

    @Override
    public void goback() {
        // Same back behaviour as the back key, posted to the main thread.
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
    public void contribute() {

    }

    @Override
    public void h5close() {
        // Closes the activity; any exception from finish is caught and ignored.
        try {
            this.finish();
        } catch (Exception e) {

        }
    }

    @Override
    public void closeForm(WebView webView) {

    }

    /**
     * 打开小程序
     */
    @Override
    public void gotoMiniProgram(String obj){
        // Login gate shared with gotoFuliPage and gotoPersonInfoPage. Logged-in users go straight
        // on. Otherwise a toast is shown, and LoginActivity is started unless
        // LoginActivity.preOnKeyLogin returns true. Here the JSON supplies userName and path for
        // launchMiniPage.
        if(BizLogin.isLogin()){
            if(TextUtils.isEmpty(obj)){
                return;
            }
            JSONObject jsonObject = JSON.parseObject(obj);
            GotoActivityHelper.launchMiniPage(this, jsonObject.getString("userName"), jsonObject.getString("path"));
        } else{
            KLog.d("您还未登录");
            ToastUtil.showToast("您还未登录，请先登录");
            if (!LoginActivity.preOnKeyLogin(this)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }
    @Override
    public void gotoFuliPage(){
        if(BizLogin.isLogin()){
            GotoActivityHelper.gotoFuliIndex(this);
        } else{
            KLog.d("您还未登录");
            ToastUtil.showToast("您还未登录，请先登录");
            if (!LoginActivity.preOnKeyLogin(this)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }
    @Override
    public void gotoPersonInfoPage(){
        if(BizLogin.isLogin()){
            GotoActivityHelper.gotoUserInfoActivity(this);
        } else{
            KLog.d("您还未登录");
            ToastUtil.showToast("您还未登录，请先登录");
            if (!LoginActivity.preOnKeyLogin(this)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Parses a lottery action with Gson. "detail" opens the given URL, with share data from the
     * yfshare fields only for non-cash lotteries. "list" opens the URL for cash lotteries and the
     * native lottery list otherwise. Other actions do nothing.
     */
    @Override
    public void gotoKoulingFromH5(String obj) {
        if (TextUtils.isEmpty(obj)) {
            return;
        }
        ShakeLotteryBean shakeLotteryBean = new Gson().fromJson(obj, ShakeLotteryBean.class);
        if ("detail".equals(shakeLotteryBean.getAction())) {
            ShareDataBean shareDataBean = null;
            if (!shakeLotteryBean.isCashLottery()) {
                shareDataBean = new ShareDataBean(shakeLotteryBean.getYfshare_title(),
                        shakeLotteryBean.getYfshare_description(),
                        shakeLotteryBean.getYfshare_url(),
                        shakeLotteryBean.getYfshare_pic(),
                        shakeLotteryBean.getYfshare_pic(), "", "");
            }
            GotoActivityHelper.gotoActionWebAcitivity(this, shakeLotteryBean.getUrl(), shareDataBean);
        } else if ("list".equals(shakeLotteryBean.getAction())) {
            if (shakeLotteryBean.isCashLottery()) {
                GotoActivityHelper.gotoActionWebAcitivity(this, shakeLotteryBean.getUrl(), null);
            } else {
                GotoActivityHelper.goToMyLottery(this);
            }
        }
    }

    @Override
    public long getVersionCode() {
        // API 28 and later provide the long version code; earlier versions have only the int
        // versionCode field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return CommonUtil.getPackageInfo().getLongVersionCode();
        } else {
            return CommonUtil.getPackageInfo().versionCode;
        }
    }

    @Override
    public String getLatLngString() {
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_LAT_LNG, "");
    }

    @Override
    public boolean checkAndRequestPermission(String permissionName, boolean bForce) {
        if (TextUtils.isEmpty(permissionName)) {
            return true;
        }
        boolean bPermissionOK = PermissionUtils.checkPermissionsGroup(InformationYfHtmlActivity.this, new String[]{permissionName});
        if (!bPermissionOK && bForce) {
            PermissionUtils.requestPermissions(
                    InformationYfHtmlActivity.this, new String[]{permissionName}, 888);
        }
        return bPermissionOK;
    }

    @Override
    public void playProgram(String obj) {
        // Opens the native program detail for the program id in the JSON; a null parse result does
        // nothing.
        H5PlayProgramBean playProgramBean = JSON.parseObject(obj, H5PlayProgramBean.class);
        if (playProgramBean != null) {
            GotoActivityHelper.gotoProgramDetailAcitivity(this, playProgramBean.getProgramid());
        }
    }

    @Override
    public void notifysubscriber(String obj) {
        // Subscribes or unsubscribes through BizSubsribe with the page's channel data. The channel
        // name is kept for later titles and shares.
        H5ChannelSubscribeBean bean = JSON.parseObject(obj, H5ChannelSubscribeBean.class);
        if (bean != null) {
            this.channelName = bean.getChannelName();
            new BizSubsribe().subscribe(InformationYfHtmlActivity.this,
                    bean.getChannelid(),
                    this.channelName,
                    bean.getHostUserIcon(),
                    bean.getOperate());
        }
    }

    @Override
    public String getcontentdetails(String type) {
        String conDetails = "";
        // Only the "user" type is answered, and only for a logged-in user; every other case
        // returns an empty string.
        switch (type) {
            case "user":
                if (BizLogin.isLogin()) {
                    conDetails = JSON.toJSONString(H5UserBean.getAppH5UserBean());
                }
                break;
            default:
                break;
        }
        KLog.i("type = " + type + "   details= " + conDetails);
        return conDetails;
    }

    @Override
    public void sharetargetconfig(String data) {
        KLog.i(data);
        // Keeps one override per share target, and a later config for the same target replaces the
        // earlier one. appmessage and sharetimeline fill the Wechat and WechatMoments beans, qq,
        // qzone and sinablog the others. Unknown targets are ignored.
        H5ShareTargetConfigBean config = JSON.parseObject(data,
                H5ShareTargetConfigBean.class);
        if (config != null) {
            String sharetarget = config.getSharetarget();

            switch (sharetarget) {
                case "appmessage":
                    shareToWXBean = config;
                    break;
                case "sharetimeline":
                    shareToWechatMomentsBean = config;
                    break;

                case "qq":
                    shareToQQBean = config;
                    break;

                case "qzone":
                    shareToQzoneBean = config;
                    break;
                case "sinablog":
                    shareToSinaWeiboBean = config;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setKeyFrames(String url) {

    }

    @Override
    public void setKeyFramesData(String json) {

    }

    private boolean validChannelId(String idStr) {
        if (!TextUtils.isEmpty(idStr)) {
            try {
                int id = Integer.parseInt(idStr);
                if (id > 0) {
                    return true;
                }
            } catch (NumberFormatException e) {

            }
        }
        return false;
    }

    @Override
    public void jssdk_init(String data) {
        KLog.i("jssdk_init = " + data);
        H5JssdkInitBean bean = JSON.parseObject(data, H5JssdkInitBean.class);
        // Accepts channel data only while no channel id is known. It then schedules a view report
        // and, if the name is missing, fetches channel info in the background as initData does.
        if (bean != null && TextUtils.isEmpty(channelId)) {
            channelId = bean.getChannelid();
            mBiz.setChannelid(channelId);
            lookNewsBehavior(contentId);
            channelName = bean.getChannelname();

            if (!TextUtils.isEmpty(channelId) && TextUtils.isEmpty(channelName)) {
                BackgroudTaskManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        mBiz.requestChannelInfo(channelId);
                    }
                });
            }
        }
    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean channelMsgBean) {
        return false;
    }

    @Override
    public void notifyCollectProgram(String data) {

    }

    @Override
    public void notifyHiss(String data) {

    }

    @Override
    public void notifyPraise(String data) {

    }

    @Override
    public void notifyheart(String data) {

    }

    @Override
    public void reportChannelInfo(H5SingleChannelBean channelBean) {
    }

    @Override
    public void setContentId(String cid) {
        // Empty ids and repeats of the current id are ignored, so a report is scheduled only when
        // the content id changes.
        if (!TextUtils.isEmpty(cid)) {
            if(!cid.equals(contentId)){
                contentId = cid;
                lookNewsBehavior(contentId);
            }
        }
    }

    @Override
    public boolean userLogin() {
        return false;
    }

    @Override
    public void preventParentTouchEvent() {

    }
    // end hy-h5 js interface

    @Override
    protected int getContentViewRes() {
        return R.layout.webview_layout;
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        // The title bar mode follows the same intent extra that initData reads into hasTitleLine.
        return getIntent().getBooleanExtra("yang_fan_has_titleline", false);
    }

    /**
     * Bridge exposed to page JavaScript under the name "local_obj" (see initView).
     */
    class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(final String html) {
            KLog.d("HTML:" + html);
            // Waits 500 ms on the handler and skips the work if the activity is finishing.
            // Otherwise it parses the HTML on a background thread; the title and description are
            // consumed in the MSG_SHARE_DATA case of handleActMessage.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        KLog.i();
                        BackgroudTaskManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                WebviewJSUtil.fetchShareInfo(html, mHandler);
                            }
                        });
                    }
                }
            }, 500);
        }

        @JavascriptInterface
        public void shotWebView(final String data) {
            KLog.d("shotWebView");
            // Replaces shareDataBean with the page's data and marks the source as H5_2_WXMINI
            // before capturing, so the YANG_FAN_CAPTURE_SCREEN case completes this share with the
            // screenshot.
            shareDataSrcType = DataSrcType_H5_2_WXMINI;
            H5ShareBean bean = JSON.parseObject(data, H5ShareBean.class);
            if (bean != null) {
                shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(bean);
                String contenttype = YFJSInterface.getShareConTypeFromH5ConType(bean.getContentType());
                shareDataBean.setContenttype(contenttype);
                mBiz.captureScreenThread(InformationYfHtmlActivity.this, webView);
            }
        }

    }

    /**
     * 根据H5类型取分享内容类型
     */
    private String getShareContentType() {
        // Information detail pages ask mBiz for the content type, album detail pages give "album",
        // shop links "goods", and any other type an empty string.
        if (this.webType == BizUserYfHtmlAct.WEB_TYPE_INFO_DETAIL) {
            return mBiz.getContentTypeByInfoDataType();
        } else if (this.webType == BizUserYfHtmlAct.WEB_TYPE_ALBUM_DETAIL) {
            return "album";
        } else if (this.webType == BizUserYfHtmlAct.WEB_TYPE_SHOP_LINK) {
            return "goods";
        }
        return "";
    }

    /**
     * Landscape opens the dialog full screen. A given share bean is completed in place with the
     * current channel id and content id (when set), the channel name and, if mBiz has channel
     * details, the host icon and logo. Platform overrides are supplied through getShareData, and
     * every platform result is reported to the page through handlePlatformShareCallback.
     */
    private void showShareDialog(final ShareDataBean shareDataBean, String contenttype, boolean bfromH5) {
        if (webView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KLog.d("current url:" + webView.getUrl());
                }
            });
        }

        int orientation = getResources().getConfiguration().orientation;
        boolean needFullScreen = false;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                needFullScreen = true;
                break;
            default:
                break;
        }

        String wxImgUrl = null;
        String wxoImgUrl = null;
        // The Wechat and WechatMoments override images are passed for pre-download; either may be
        // null.
        if (shareToWXBean != null) {
            wxImgUrl = shareToWXBean.getImgUrl();
        }

        if (shareToWechatMomentsBean != null) {
            wxoImgUrl = shareToWechatMomentsBean.getImgUrl();
        }

        if (shareDataBean != null) {
            if (!TextUtils.isEmpty(channelId)) {
                shareDataBean.setChannelId(channelId);
            }

            if (!TextUtils.isEmpty(contentId)) {
                shareDataBean.setContentId(contentId);
            }

            shareDataBean.setChannelName(channelName);
            ChannelDetailBean detailBean = mBiz.getChannelDetailBean();
            if (detailBean != null) {
                shareDataBean.setHostUserIcon(detailBean.getHostUserIcon());
                shareDataBean.setChannelStills(detailBean.getLogo());
            }
        }


        ShareDialogBuilder.with(InformationYfHtmlActivity.this)
                .preDownLoadWXShareImages(wxImgUrl, wxoImgUrl)
                .setShareData(shareDataBean)
                .setFullScreen(needFullScreen)
                .setShareContentType(contenttype)
                .showFontSizeBtn(webType==BizUserYfHtmlAct.WEB_TYPE_INFO_DETAIL)
                .setShareDataInterface(new ShareDialogBuilder.ShareDataInterface() {
                    @Override
                    public ShareDataBean getShareData(String target) {
                        return getPlatFormShareData(target);
                    }
                })
                .setShareInterface(new ShareDialogBuilder.ShareInterface() {
                    @Override
                    public void onShareToPlatformEnd(String paltformName) {
                        handlePlatformShareCallback(paltformName, "trigger");
                    }

                    @Override
                    public void onChangeWebFontSize() {
                        // The saved size selects the highlighted item: "15" item 1, "17" item 2,
                        // "19" item 3, "21" item 4, and anything else, including no saved size,
                        // item 2. Each choice applies the size to the page, saves it and updates
                        // fontSize, so later pages use it.
                        String key_fontSize = (String) SPUtil.get(InformationYfHtmlActivity.this, "share_web_size", "");
                        ChangeWebSizeDialog dialog = new ChangeWebSizeDialog(InformationYfHtmlActivity.this, new ChangeWebSizeDialog.ChangesizeInterFace() {
                            @Override
                            public void smallEvent() {
                                //小字
                                String mode = "15";
                                WebviewJSUtil.callJS(webView, "fontAdjust", mode);
                                SPUtil.put(InformationYfHtmlActivity.this, "share_web_size", mode);
                                fontSize = mode;
                            }

                            @Override
                            public void middleEvent() {
                                //正常
                                String mode = "17";
                                WebviewJSUtil.callJS(webView, "fontAdjust", mode);
                                SPUtil.put(InformationYfHtmlActivity.this, "share_web_size", mode);
                                fontSize = mode;
                            }

                            @Override
                            public void bigEvent() {
                                //大字
                                String mode = "19";
                                WebviewJSUtil.callJS(webView, "fontAdjust", mode);
                                SPUtil.put(InformationYfHtmlActivity.this, "share_web_size", mode);
                                fontSize = mode;
                            }

                            @Override
                            public void biggerotherEvent() {
                                //超大
                                String mode = "21";
                                WebviewJSUtil.callJS(webView, "fontAdjust", mode);
                                SPUtil.put(InformationYfHtmlActivity.this, "share_web_size", mode);
                                fontSize = mode;
                            }
                        });

                        if ("15".equals(key_fontSize)) {
                            dialog.setLightMenu(1);
                        } else if ("17".equals(key_fontSize)) {
                            dialog.setLightMenu(2);
                        } else if ("19".equals(key_fontSize)) {
                            dialog.setLightMenu(3);
                        } else if ("21".equals(key_fontSize)) {
                            dialog.setLightMenu(4);
                        } else {
                            dialog.setLightMenu(2);
                        }
                        dialog.show();
                    }
                })
                .setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i,
                                           HashMap<String, Object> hashMap) {
                        // Success also tells the page a steps share finished with state 1 and
                        // records the share_content credits task.
                        KLog.i("platform:" + platform.getName());
                        handlePlatformShareCallback(platform.getName(), "success");

                        H5StepsShareBean bean = new H5StepsShareBean();
                        bean.setState(1);
                        final String url = YFJSInterface.getH5StepsShareBean(bean);
                        if (webView != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(url);
                                }
                            });
                        }
                        CreditsTaskHelper.doTask(TaskType.share_content);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        handlePlatformShareCallback(platform.getName(), "fail");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        handlePlatformShareCallback(platform.getName(), "cancel");
                    }
                })
                .build()
                .show();

    }

    /**
     * Returns the platform's override as a new ShareDataBean with the current channel and content
     * ids and the override image as both image and big image. Returns null when the platform is
     * not one of the five or has no override.
     */
    private ShareDataBean getPlatFormShareData(String platformName) {
        if (Wechat.NAME.equals(platformName) && shareToWXBean != null) {
            return new ShareDataBean(
                    shareToWXBean.getTitle(),
                    shareToWXBean.getDesc(),
                    shareToWXBean.getLink(),
                    shareToWXBean.getImgUrl(),
                    shareToWXBean.getImgUrl(),
                    channelId,
                    contentId);
        } else if (WechatMoments.NAME.equals(platformName) && shareToWechatMomentsBean != null) {
            return new ShareDataBean(
                    shareToWechatMomentsBean.getTitle(),
                    shareToWechatMomentsBean.getDesc(),
                    shareToWechatMomentsBean.getLink(),
                    shareToWechatMomentsBean.getImgUrl(),
                    shareToWechatMomentsBean.getImgUrl(),
                    channelId,
                    contentId);

        } else if (QQ.NAME.equals(platformName) && shareToQQBean != null) {
            return new ShareDataBean(
                    shareToQQBean.getTitle(),
                    shareToQQBean.getDesc(),
                    shareToQQBean.getLink(),
                    shareToQQBean.getImgUrl(),
                    shareToQQBean.getImgUrl(),
                    channelId,
                    contentId);

        } else if (QZone.NAME.equals(platformName) && shareToQzoneBean != null) {
            return new ShareDataBean(
                    shareToQzoneBean.getTitle(),
                    shareToQzoneBean.getDesc(),
                    shareToQzoneBean.getLink(),
                    shareToQzoneBean.getImgUrl(),
                    shareToQzoneBean.getImgUrl(),
                    channelId,
                    contentId);

        } else if (SinaWeibo.NAME.equals(platformName) && shareToSinaWeiboBean != null) {
            return new ShareDataBean(
                    shareToSinaWeiboBean.getTitle(),
                    shareToSinaWeiboBean.getDesc(),
                    shareToSinaWeiboBean.getLink(),
                    shareToSinaWeiboBean.getImgUrl(),
                    shareToSinaWeiboBean.getImgUrl(),
                    channelId,
                    contentId);

        }
        return null;
    }

    private void handlePlatformShareCallback(String platform, String callbackType) {
        // Maps the platform name to its override bean and calls the page callback named in it;
        // platforms without an override get no callback. callbackType is "trigger", "success",
        // "fail" or "cancel".
        KLog.i("platform:" + platform + " | callbackType:" + callbackType);
        if (Wechat.NAME.equals(platform) && shareToWXBean != null) {
            handleShareCallback(shareToWXBean.getCallback(), shareToWXBean.getSharetarget(), callbackType);
        } else if (WechatMoments.NAME.equals(platform) && shareToWechatMomentsBean != null) {
            handleShareCallback(shareToWechatMomentsBean.getCallback(),
                    shareToWechatMomentsBean.getSharetarget(), callbackType);

        } else if (QQ.NAME.equals(platform) && shareToQQBean != null) {
            handleShareCallback(shareToQQBean.getCallback(), shareToQQBean.getSharetarget(), callbackType);

        } else if (QZone.NAME.equals(platform) && shareToQzoneBean != null) {
            handleShareCallback(shareToQzoneBean.getCallback(), shareToQzoneBean.getSharetarget(), callbackType);

        } else if (SinaWeibo.NAME.equals(platform) && shareToSinaWeiboBean != null) {
            handleShareCallback(shareToSinaWeiboBean.getCallback(),
                    shareToSinaWeiboBean.getSharetarget(), callbackType);
        }
    }

    /**
     * Shows one wait dialog, marked as dismiss-forbidden, and reuses it if it already exists. It
     * stays until closeWaitDialog runs from the capture message.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new CommonWaitDialog(this, "分享信息正在获取中...");
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        } else {
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        }
    }

    /**
     * Drops the reference after dismissing, so the next showWaitDialog creates a new dialog.
     */
    private void closeWaitDialog(boolean bFroce) {
        if (waitDialog == null) {
            return;
        }
        if (bFroce) {
            waitDialog.dismiss();
        } else {
            waitDialog.dismiss();
        }

        waitDialog = null;
    }

    /**
     * Dispatches messages posted to mHandler by mBiz, WebviewJSUtil and this activity.
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.i("msg.what=" + msg.what);
        KLog.i("msg.what=webType:" + webType);
        Bundle bundle = null;
        switch (msg.what) {
            case BizUserYfHtmlAct.YANG_FAN_CHANNEL_DATA:
                // Channel data is ignored once the activity is finishing. With a name, the title
                // is rebuilt with the home button forbidden and the subscription state and host
                // icon from the bundle.
                if (this.isFinishing()) {
                    return;
                }
                bundle = msg.getData();
                channelId = bundle.getString("yang_fan_channel_id");
                channelName = bundle.getString("yang_fan_channel_name");
                String mstrHostUserIcon = bundle.getString("yang_fan_channel_hosticon");
                boolean mBooked = bundle.getBoolean("yang_fan_channel_booked", false);

                if (!TextUtils.isEmpty(this.channelName)) {
                    titleStr = channelName;
                    showInformationTitle(null, true, mBooked, mstrHostUserIcon);
                }
                KLog.i("频道详情接口返回频道信息：" + channelId + " | " + channelName);
                break;

            case BizUserYfHtmlAct.YANG_FAN_UPDATE_USER_INFO:
                // Pushes the current user info to the page.
                final String url = YFJSInterface.getH5LoginUserInfo(H5UserBean.getAppH5UserBean());
                if (webView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(url);
                        }
                    });
                }
                break;

            // Screenshot done; the source chosen at share time decides the result. SERVERS uses
            // the thumbnail as the image and the full capture as the big image only if none is
            // set. LOCAL builds new share data from the fetched text and the cleaned current URL
            // with a share flag appended. H5_2_WXMINI also stores the full image as HD data. Each
            // of these closes the wait dialog and opens the share dialog.
            case BizUserYfHtmlAct.YANG_FAN_CAPTURE_SCREEN:
                bCaptureScreen = true;
                bundle = msg.getData();
                captureFilePath = bundle.getString("capture_screen_filepath");
                captureThumbFilePath = bundle.getString("capture_screen_filepath_thumb");
                KLog.d("截取WebView 图片：" + captureFilePath);

                if (shareDataSrcType == DataSrcType_SERVERS) {
                    shareDataBean.setImageUrl(captureThumbFilePath);
                    if (TextUtils.isEmpty(shareDataBean.getBigImageUrl())) {
                        shareDataBean.setBigImageUrl(captureFilePath);
                    }
                    closeWaitDialog(true);
                    showShareDialog(shareDataBean, getShareContentType(), false);
                } else if (shareDataSrcType == DataSrcType_LOCAL) {
                    ShareDataBean shareData = new ShareDataBean();
                    shareData.setTitle(fetchedTitle);
                    shareData.setText(fetchedDesc);
                    shareData.setImageUrl(captureThumbFilePath);
                    shareData.setBigImageUrl(captureFilePath);
                    String rawUrl = webView.getUrl();
                    rawUrl = mBiz.cleanCurrentUrl(rawUrl);
                    shareData.setTitleurl(mBiz.appendShareFlag(rawUrl));

                    closeWaitDialog(true);
                    showShareDialog(shareData, getShareContentType(), false);
                } else if (shareDataSrcType == DataSrcType_H5_2_WXMINI) {
                    shareDataBean.setImageUrl(captureThumbFilePath);
                    shareDataBean.setHdImageData(captureFilePath);
                    shareDataBean.setBigImageUrl(captureFilePath);
                    closeWaitDialog(true);
                    showShareDialog(shareDataBean, shareDataBean.getContenttype(), false);
                }
                break;
            // Extracted page text: for SERVERS the title is always overwritten, and the text is
            // filled only if empty. The screenshot then starts for every source and leads to the
            // capture case.
            case WebviewJSUtil.MSG_SHARE_DATA:
                bFetchTitle = true;
                bundle = msg.getData();
                if (bundle != null) {
                    fetchedTitle = bundle.getString("title");
                    fetchedDesc = bundle.getString("desc");
                }

                KLog.d("分析网页 获取的title：" + fetchedTitle);
                KLog.d("分析网页 获取的desc：" + fetchedDesc);
                if (shareDataSrcType == DataSrcType_SERVERS) {
                    shareDataBean.setTitle(fetchedTitle);
                    if (TextUtils.isEmpty(shareDataBean.getText())) {
                        shareDataBean.setText(fetchedDesc);
                    }
                }
                // 截图
                mBiz.captureScreenThread(this, webView);

                break;
            case BizUserYfHtmlAct.SHOW_H5URL:
                // SHOW_H5URL carries the URL to load in msg.obj.
                yfUrl = (String) msg.obj;
                KLog.i("loadurl: " + yfUrl);
                loadUrl();
                break;
            // First page loaded: shop links get the close button. Information detail articles of
            // sub type 22 show the read-aloud button. If the floating player is already playing
            // this content, the listener is re-registered and the button synced: status 2 or 3
            // shows reading with tag "start", 4 shows paused with tag "pause", and other statuses
            // reset to idle. When not playing, only the icon is reset.
            case MSG_PAGE_LOAD_FINISHED:
                if (webType == BizUserYfHtmlAct.WEB_TYPE_SHOP_LINK) {
                    showCloseButton();
                }
                if (webType == BizUserYfHtmlAct.WEB_TYPE_INFO_DETAIL) {
                    if(mBiz != null && 22 == mBiz.getInfoDataSubType()){
                        if(readNewsBtn != null){
                            if (checkIsPlaying()) {
                                FloatViewManager.getInstance().registFloatPlayerCallBack(statusListener, contentId);
                                int status = FloatViewManager.getInstance().getPlayingStatus();
                                switch (status){
                                    case 2:
                                    case 3:
                                        readNewsBtn.setImageResource(R.drawable.news_readnews_reading);
                                        readNewsBtn.setTag("start");
                                        break;
                                    case 4:
                                        readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                                        readNewsBtn.setTag("pause");
                                        break;
                                    default:
                                        readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                                        readNewsBtn.setTag("");
                                        break;
                                }
                            }else {
                                readNewsBtn.setImageResource(R.drawable.news_readnews_default);
                            }

                            readNewsBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Clears both received titles so onChromeReceivedTitle takes the new page's title, then loads
     * yfUrl with app info added by HtmlPageHelper unless mBiz forbids appending user info.
     */
    private void loadUrl() {
        KLog.i(yfUrl);
        receivedTitle = "";
        receivedFirstPageTitle = "";
        if (!mBiz.isForbidAppendUserInfo()) {
            webLayout.reloadUrl(HtmlPageHelper.getAPPInfoFormatUrl(yfUrl));
        } else {
            webLayout.reloadUrl(yfUrl);
        }
    }

    private boolean checkIsPlaying(){
        // Asks the floating player whether contentId is playing, passing that id as both
        // arguments.
        return FloatViewManager.getInstance().checkIsPlaying(contentId, contentId);
    }

    /**
     * 分享结果回调
     */
    private void handleShareCallback(String callback, String shareTarget, String callbackType) {
        // Builds "javascript:callback('json')" carrying the share target and callback type and
        // runs it on the main thread; does nothing while webView is null.
        H5ShareCallbackBean callbackBean = new H5ShareCallbackBean();
        callbackBean.setCallbacktype(callbackType);
        callbackBean.setSharetarget(shareTarget);
        final String url = String.format("javascript:%s('%s')", callback, JSON.toJSONString(callbackBean));
        if (webView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    private XQInforBean getXQInforBean() {
        return null;
    }

    private void openOtherApp() {

    }
}
