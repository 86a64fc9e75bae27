/*
 * Turns timed channel messages into interaction icons, shake prompts, notice banners and live-good
 * icons for live-channel player screens. Messages arrive in handleActMessage by code, either from
 * the IM group joined in joinTimGroup or from this class's own delayed posts. needShowInteraction
 * places each shake or left message in its show/hide cycle, and each shake or left step queues the
 * next one. Subclasses supply the player view, banner, containers and program data through
 * abstract or null-returning hooks. onDestroy cancels pending codes, releases the message WebView
 * and leaves the IM group.
 */
package com.elnenix.yangfan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.GlideRoundTransform;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.topic.helper.TIMAbilityHelper;
import com.galnefen.topic.helper.TopicAbilityHelper;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.ui.BaseTopicFragment;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.WinDialogView;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramRealtimeGoodBean;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5ExterMsgBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.http.bean.js.H5SingleMessageBean;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.ui.biz.BizBaseIPlayerAct;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizShakeMobile;
import com.elnenix.yangfan.ui.biz.BizShoutRedEnvelopesAct;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

/**
 * 主要负责用作频道播放界面的基类，处理频道直播界面的的共性操作
 */
public abstract class BaseIPlayerActivity extends BaseActivity implements YFJSCallback {
    /**
     * Set by reportChannelInfo only for reports whose infotype is 2, and null until such a report
     * arrives, so callers of getSingleChannelInfo must handle null.
     */
    private H5SingleChannelBean mSingleChannelInfo;

    protected WebView mSingleMsgWebView;
    protected FrameLayout mRootView;
    /**
     * The single bottom-left interaction icon. showLeftInteraction creates it lazily and reuses it
     * for later messages, and dismissLeftInteraction resets it to null when an inactive message
     * removes it.
     */
    protected ImageView mLeftInterMsgIv;

    /**
     * Vertical column holding currGoodIv above reactView, built once by getReactViewOuter and
     * cached afterwards.
     */
    private LinearLayout reactViewOuter;

    /**
     * Column of right-side interaction buttons, each tagged with its bean and msgid so
     * dismissRightInteraction can find and remove it by id.
     */
    private LinearLayout reactView;

    /**
     * Live-good icon placed first in reactViewOuter; it is hidden with GONE rather than removed
     * when no good is shown.
     */
    private ImageView currGoodIv;

    /**
     * Sku image URL of the good last pushed into getContainerCurrGood; showCurrGood compares
     * against it to skip reloading that container when the same good is reported again.
     */
    private String lastShownGoodUrl = "";

    /**
     * Cap on the number of buttons per interaction container. It starts at 0, so
     * showRightInteraction adds nothing until setShowInterMsgIvCount raises it.
     */
    private int mShowInterMsgIvCount = 0;

    /**
     * Height gap measured by judgeVirtualInputHeight before the widgets are built; it is protected
     * so subclasses can offset their own views by it.
     */
    protected int mVirtualInputHeight = 0;

    /**
     * 目前的用法只支持一个LinearLayout中加入两个图片
     *
     * @param context
     * @return
     */
    public LinearLayout getReactViewOuter(Context context) {
        // Later calls return the cached column and ignore the new context. The first call builds
        // it with the good icon on top and the reaction column below; initWidget makes that first
        // call, so currGoodIv exists once onCreate has run.
        if (reactViewOuter != null) {
            return reactViewOuter;
        }
        reactViewOuter = new LinearLayout(context);
        reactViewOuter.setOrientation(LinearLayout.VERTICAL);

        currGoodIv = getGoodImageView();
        reactViewOuter.addView(currGoodIv);

        LinearLayout rView = getReactView(context);
        reactViewOuter.addView(rView);

        return reactViewOuter;
    }
    public LinearLayout getReactView(Context context) {
        // Lazily creates the empty vertical column for right-side buttons. Every use in this class
        // goes through here, so the column exists after the first call.
        if (reactView != null) {
            return reactView;
        }
        reactView = new LinearLayout(context);
        reactView.setOrientation(LinearLayout.VERTICAL);

        return reactView;
    }

    /**
     * 获取显示和干掉的互动图窗口
     *
     * @return
     */
    protected LinearLayout getInterActView(Context context) {
        // Subclass hook for a second container that mirrors the reaction buttons at 60dp; null
        // means only reactView receives buttons.
        return null;
    }

    /**
     * 获取干掉当前商品区的图UI窗口
     *
     * @return
     */
    public ImageView getBtnDisCurrGoodCurrGood() {
        return null;
    }

    /**
     * 获取当页正在陈列的商品区窗口
     *
     * @return
     */
    public ImageView getCurrGood() {
        // Must be overridden whenever getContainerCurrGood returns a view, because showCurrGood
        // calls methods on this result after checking only the container.
        return null;
    }

    /**
     * set the max count of interaction icons shown in each container
     *
     * @param showCount
     */
    public void setShowInterMsgIvCount(Context context, int showCount) {
        // showRightInteraction checks this count against each container's child count; with 2, a
        // third button is refused.
        mShowInterMsgIvCount = showCount;
    }

    protected void handleActFinish() {

        // Drops pending shake show and hide posts so no shake timer fires while the activity
        // finishes, then releases the shake helper if one exists.
        if (mHandler != null) {
            mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_DISMISS);
            mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_SHOW);
        }

        if (shakeMobile != null) {
            shakeMobile.release();

            KLog.d("step2");
        } else {
            KLog.d("step1");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // judgeVirtualInputHeight runs before initWidget so the measured height is ready for any
        // layout a subclass builds in an initWidget override.
        super.onCreate(savedInstanceState);
        judgeVirtualInputHeight();
        //init the UI need to be extend by children
        initWidget();
    }

    @Override
    protected void onDestroy() {
        // Removes every timer code this class posts, so no delayed show or dismiss reaches the
        // views after destruction. Then it releases the message WebView and leaves the IM group
        // for this content.
        super.onDestroy();
        KLog.d("----");

        if (mHandler != null) {
            mHandler.removeMessages(BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW);
            mHandler.removeMessages(BizBaseIPlayerAct.MSG_LEFTINTERACT_DISMISS);
            mHandler.removeMessages(BizBaseIPlayerAct.MSG_RIGHTINTERACT_SHOW);
            mHandler.removeMessages(BizBaseIPlayerAct.MSG_RIGHTINTERACT_DISMISS);

            mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_DISMISS);
            mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_SHOW);

            mHandler.removeMessages(BizBaseIPlayerAct.MSG_REFRESH_LIVECOUNT);
        }

        WebViewUtil.releaseWebView(mSingleMsgWebView);

        leaveTimGroup();
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the shake helper, which exists only while a shake window is open.
        super.onPause();

        if (shakeMobile != null) {
            shakeMobile.onPagePaused();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shakeMobile != null) {
            shakeMobile.onPageResumed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a running activity receives a new intent, leftovers from the previous channel are
        // cleared: the notice banner and the separate shake UI.
        super.onNewIntent(intent);

        //先清空弹出窗口
        resetBaseView();
    }

    /**
     * Both steps go through subclass hooks, so this reset has no visible effect unless a subclass
     * supplies a banner or overrides separateShakeMsgUIHide; the empty msgId stands for no
     * particular message.
     */
    private void resetBaseView() {
        //隐藏通告
        if (getChannelNoticeBanner() != null) {
            getChannelNoticeBanner().closeBanner();
        }

        //清除分离型摇一摇View
        separateShakeMsgUIHide("");
    }

    /**
     * init widget of the UI, for those extend BaseIPlayer Activity
     */
    protected void initWidget() {
        // The WebView is created in code, not inflated, and is configured before the content root
        // is looked up; getReactViewOuter then builds the icon columns once. Overrides must call
        // super, because message handling and rotation use mSingleMsgWebView, mRootView and the
        // columns.
        mSingleMsgWebView = new WebView(this);
        initWebView(mSingleMsgWebView);
        mRootView = (FrameLayout) findViewById(android.R.id.content);


        getReactViewOuter(this);
    }

    protected void dismissCurrGoodsIcon() {
        // Hides only the subclass good container; currGoodIv in the reaction column is left as it
        // is.
        if(getContainerCurrGood() != null) {
            getContainerCurrGood().setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(WebView w) {
        // JavaScript and DOM storage are enabled so the page can reach YFJSInterface, registered
        // under the name yangfan and given this activity and mHandler. The app cache is off and
        // LOAD_NO_CACHE is set, so each load goes to the network.
        WebSettings ws = w.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        //开启 DOM storage API 功能
        ws.setDomStorageEnabled(true);
        //设置不允许缓存
        ws.setAppCacheEnabled(false);
        //设置缓存模式 LOAD_NO_CACHE 从原始网络加载，不使用缓存 LOAD_NORMAL 正常模式，使用本地缓存优先
        // LOAD_CACHE_ONLY - 只从本地已经存在的缓存加载
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        WebViewUtil.addWebViewUserAgent(ws);
        w.setWebViewClient(new CustomWebViewClient());
        w.addJavascriptInterface(new YFJSInterface(this, this, w, mHandler), "yangfan");
    }

    /**
     * 获取虚拟键盘高度
     */
    private void judgeVirtualInputHeight() {
        // The stored height is the first helper value minus the device height, e.g. 2340 and 2214
        // give 126 px.
        int dpiH = CommonUtil.getDpi(this);
        Point deviceSize = CommonUtil.getDeviceSize(this);
        int realHeight = deviceSize.y;
        KLog.d("dpi:" + dpiH + "  height:" + realHeight);
        mVirtualInputHeight = dpiH - realHeight;
        KLog.d("mVirtualInputHeight: " + mVirtualInputHeight);
    }

    /**
     * 判定是否需要显示以及如何显示当前交互消息
     *
     * @param msgBean
     * @return
     */
    private boolean needShowInteraction(H5ChannelMessageBean msgBean) {
        KLog.d();
        // Works on the server clock: timeoffset was set to servicetime minus local time when the
        // message arrived, so curTime plus offset approximates the server's now. A message past
        // its end time returns false and schedules nothing, which ends its cycle.
        long curTime = System.currentTimeMillis();
        long fixTime = curTime + msgBean.getTimeoffset();

        KLog.d("curTime: " + curTime + "  fixTime: " + fixTime);

        if (fixTime > msgBean.getExterMsgBean().getEndtime()) {
            return false;
        }

        // The message repeats in cycles of duration plus interval seconds, measured in ms from
        // starttime, and that sum must be nonzero because it is the divisor. Example: duration 10
        // and interval 20 give a cycle of 30000; 65000 ms after start, rem is 5000.
        long diff = fixTime - msgBean.getExterMsgBean().getStarttime();
        long cycle = (msgBean.getExterMsgBean().getDuration() + msgBean.getExterMsgBean().getInterval()) * 1000;
        long rem = diff % cycle;
        //打印日志
        KLog.d(String.format("offset:%s,cycle:%s,remain:%s", diff, cycle, rem));
        //当前处于显示时段内
        if (rem < msgBean.getExterMsgBean().getDuration() * 1000) {
            long delayLeftTime = msgBean.getExterMsgBean().getDuration() * 1000 - rem;

            int what = -1;
            if (msgBean.isShareMsgType()) {
                what = BizBaseIPlayerAct.MSG_SHAKEINTERACT_DISMISS;
            } else {
                switch (msgBean.getExterMsgBean().getLocation()) {
                    case 1:
                        //收束掉我们的互动
                        what = BizBaseIPlayerAct.MSG_LEFTINTERACT_DISMISS;
                        break;
                    case 2:
                        //收束掉我们的互动
                        what = BizBaseIPlayerAct.MSG_RIGHTINTERACT_DISMISS;
                        break;
                    default:
                        break;
                }
            }

            if (what != -1) {
                KLog.d("return true: delay= " + delayLeftTime + "  what: " + what);
                sendMessageDelayed(what, msgBean, delayLeftTime);
            }

            return true;
        } else {
            //等到下一个周期开始时再显示
            long delayLeftTime = cycle - rem;

            int what = -1;
            if (msgBean.isShareMsgType()) {
                what = BizBaseIPlayerAct.MSG_SHAKEINTERACT_SHOW;
            } else {
                switch (msgBean.getExterMsgBean().getLocation()) {
                    case 1:
                        //展示我们的互动
                        what = BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW;
                        break;
                    case 2:
                        //伸展我们的互动
                        what = BizBaseIPlayerAct.MSG_RIGHTINTERACT_SHOW;
                        break;
                    default:
                        break;
                }
            }

            if (what != -1) {
                KLog.d("return false: delay= " + delayLeftTime + "  what: " + what);
                sendMessageDelayed(what, msgBean, delayLeftTime);
            }

        }
        return false;
    }

    private void addChannelMsg(H5ChannelMessageBean msgBean) {
        KLog.d();
        // Messages without an id are dropped, and a bean carrying both parts is treated as an
        // external interaction rather than a notice.
        if (msgBean == null || msgBean.getId() == null) {
            //没有消息，直接丢弃
            return;
        }

        if (msgBean.getExterMsgBean() != null) {
            addInterMsgView(msgBean);
        } else if (msgBean.getNoticeMsgBean() != null) {
            addNoticeMsgView(msgBean);
        }
    }

    private void addChannelMsgShake(H5ChannelMessageBean msgBean) {
        KLog.d();

        // Any previous shake helper is released and cleared before the new state is applied, even
        // when msgBean then turns out to be null.
        if (shakeMobile != null) {
            shakeMobile.release();
            shakeMobile = null;
            KLog.d("shakeMobile == null");
        }

        if (msgBean == null) {
            return;
        }

        //消息无效
        if (msgBean.getIsactive() == 0) {
            //隐藏通告
            if (getChannelNoticeBanner() != null) {
                getChannelNoticeBanner().dissmissShakeNotice(msgBean.getExterMsgBean().getMsgid());
            }
            separateShakeMsgUIHide(msgBean.getExterMsgBean().getMsgid());
        } else {
            // The offset is taken on each arrival so needShowInteraction measures windows on the
            // server clock; a servicetime 1000 ms ahead of the device gives an offset of +1000.
            long curTime = System.currentTimeMillis();
            msgBean.setTimeoffset(msgBean.getExterMsgBean().getServicetime() - curTime);

            showShakeMsgView(msgBean);
        }
    }

    private BizShakeMobile shakeMobile;

    private void initShakeMobile(String linkUrl) {
        // A new helper is built for each shown shake window. Its callback shows the win dialog for
        // a lottery result unless the activity is finishing, reusing one WinDialogView.
        shakeMobile = new BizShakeMobile();
        shakeMobile.setShakeCallback(new BizShakeMobile.ShakeCallback() {
            @Override
            public void onSuccess(ShakeLotteryBean shakeLotteryBean) {
                KLog.d();
                if (!isFinishing()) {

                    if (winDialogView == null) {
                        winDialogView = new WinDialogView(BaseIPlayerActivity.this);
                    }

                    winDialogView.show(shakeLotteryBean, getChannelName());
                }
            }

            @Override
            public void onFail() {
                KLog.d();
            }

            @Override
            public boolean onShake() {
                // 是否已登录
                if (BizLogin.isLogin()) {
                    return true;
                } else {
                    GotoActivityHelper.gotoLoginActivity(BaseIPlayerActivity.this);
                    return false;
                }
            }
        });

        KLog.d("linkurl: " + linkUrl);

        shakeMobile.init(this, linkUrl);
    }

    /**
     * 在子类中重写
     *
     * @param msgId
     */
    protected void separateShakeMsgUIHide(String msgId) {

    }

    /**
     * Subclass hook called with the msgid and bean when a shake window opens; it pairs with
     * separateShakeMsgUIHide, which gets the same msgid on close or an empty one on reset.
     */
    protected void separateShakeMsgUIShow(String msgId, H5ChannelMessageBean actiBean) {

    }

    /**
     * Created on the first win and reused for later ones.
     */
    private WinDialogView winDialogView;

    private void showShakeMsgView(H5ChannelMessageBean msgBean) {
        KLog.d();

        // Pending shake codes are cleared first so repeated arrivals don't stack timers.
        // needShowInteraction returns true only inside the show window, having also queued a
        // dismiss for the time left; on false it has already queued the next show and nothing is
        // displayed now.
        mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_SHOW);
        mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_DISMISS);

        boolean needDelay = needShowInteraction(msgBean);
        if (!needDelay) {
            KLog.d();
            return;
        }

        // BizShoutRedEnvelopesAct.getPreferUrl chooses between linkurl and newlinkurl for the
        // shake helper.
        String linkUrl = msgBean.getExterMsgBean().getLinkurl();
        String newLinkUrl = msgBean.getExterMsgBean().getNewlinkurl();

        linkUrl = BizShoutRedEnvelopesAct.getPreferUrl(linkUrl, newLinkUrl);

        initShakeMobile(linkUrl);

        if (getChannelNoticeBanner() != null) {
            getChannelNoticeBanner().showShakeNotice(msgBean.getExterMsgBean().getTitle(), msgBean.getExterMsgBean().getMsgid());
        }

        //分离式摇一摇显示
        separateShakeMsgUIShow(msgBean.getExterMsgBean().getMsgid(), msgBean);

        // A second dismiss is queued a full duration away. dismissShakeMsgView removes every
        // pending shake code, so whichever dismiss fires first cancels the other.
        long showTime = msgBean.getExterMsgBean().getDuration() * 1000;
        sendMessageDelayed(BizBaseIPlayerAct.MSG_SHAKEINTERACT_DISMISS, msgBean, showTime);
    }

    private void dismissShakeMsgView(H5ChannelMessageBean msgBean) {
        // Releases the helper. While the message stays active, the next show is queued after
        // interval seconds (20 gives 20000 ms); that re-enters showShakeMsgView, which checks the
        // window again.
        mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_SHOW);
        mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_DISMISS);

        if (shakeMobile != null) {
            shakeMobile.release();
            shakeMobile = null;
        }

        if (msgBean.getIsactive() != 0) {
            long showTime = msgBean.getExterMsgBean().getInterval() * 1000;
            sendMessageDelayed(BizBaseIPlayerAct.MSG_SHAKEINTERACT_SHOW, msgBean, showTime);
        }

        if (getChannelNoticeBanner() != null) {
            getChannelNoticeBanner().dissmissShakeNotice(msgBean.getExterMsgBean().getMsgid());
        }

        //分离式摇一摇隐藏
        separateShakeMsgUIHide(msgBean.getExterMsgBean().getMsgid());
    }

    private void addNoticeMsgView(H5ChannelMessageBean noticeBean) {
        // Passes the notice part to the subclass banner; without a banner the notice is only
        // logged.
        KLog.d(JSON.toJSONString(noticeBean));

        if (getChannelNoticeBanner() != null) {
            getChannelNoticeBanner().showNotice(noticeBean != null ? noticeBean.getNoticeMsgBean() : null);
        }
    }

    private void addInterMsgView(H5ChannelMessageBean interBean) {
        KLog.d(JSON.toJSONString(interBean));

        // Shake-type beans branch off before the player check, so they don't need a video view;
        // every other bean needs getViewController.
        if (interBean == null || interBean.getId() == null) {
            //没有消息，直接丢弃
            return;
        }

        if (interBean.isShareMsgType()) {
            addChannelMsgShake(interBean);
            return;
        }

        if (getViewController() == null) {
            return;
        }

        // The server offset is stored on the bean before either branch is taken.
        long curTime = System.currentTimeMillis();
        interBean.setTimeoffset(interBean.getExterMsgBean().getServicetime() - curTime);

        // An inactive message removes its right-side buttons at once by msgid; an active one has
        // its show and dismiss scheduled by addRightInteraction.
        if (interBean.getIsactive() == 0) {
            int location = interBean.getExterMsgBean().getLocation();
            //移除右侧图标
            dismissRightInteraction(interBean);
        } else {
            int location = interBean.getExterMsgBean().getLocation();
            //只展示右边图标
            addRightInteraction(interBean);
        }
    }

    private void showLeftInteraction(H5ChannelMessageBean msgItem) {
        KLog.d();
        // Pending left codes are cleared so that only the timers set below remain; outside the
        // window, needShowInteraction has already queued the next show.
        mHandler.removeMessages(BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW);
        mHandler.removeMessages(BizBaseIPlayerAct.MSG_LEFTINTERACT_DISMISS);

        boolean needDelay = needShowInteraction(msgItem);
        if (!needDelay) {
            KLog.d();
            return;
        }

        // 为保证左下角图标唯一，当前只允许显示一个图标
        if (mLeftInterMsgIv == null) {
            // The first show builds a 35dp square icon, vertically centred with a 5dp left margin,
            // inside the subclass controller. If that controller is null, the icon is kept but not
            // attached.
            KLog.d("init leftui");
            int dp50 = CommonUtil.dp2px(this, 35);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp50, dp50);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = CommonUtil.dp2px(this, 5);

            mLeftInterMsgIv = new ImageView(this);
            mLeftInterMsgIv.setOnClickListener(listener);
            mLeftInterMsgIv.setTag(R.id.tag_bean, msgItem.getExterMsgBean());
            mLeftInterMsgIv.setTag(R.id.tag_msgid, msgItem.getExterMsgBean().getMsgid());

            FrameLayout showController = getShowInterMsgController();
            if (showController != null) {
                showController.addView(mLeftInterMsgIv, params);
            }
        } else {
            // Later shows reuse the icon and retag it when the msgid differs, so a click opens the
            // newest message's link.
            String msgId = (String) mLeftInterMsgIv.getTag(R.id.tag_msgid);
            KLog.d("leftui msgid: " + msgId);
            if (!msgItem.getExterMsgBean().getMsgid().equals(msgId)) {
                mLeftInterMsgIv.setTag(R.id.tag_msgid, msgItem.getExterMsgBean().getMsgid());
                mLeftInterMsgIv.setTag(R.id.tag_bean, msgItem.getExterMsgBean());
            }
            mLeftInterMsgIv.setVisibility(View.VISIBLE);
        }

        // Falls back to intermsg_vote when the image fails, then queues the dismiss after duration
        // seconds, e.g. 10 gives 10000 ms.
        showImageView(mLeftInterMsgIv, msgItem.getExterMsgBean().getMsgurl(), R.drawable.intermsg_vote, 8);

        //display then sendmessage to dismiss it
        long hidTime = msgItem.getExterMsgBean().getDuration() * 1000;
        sendMessageDelayed(BizBaseIPlayerAct.MSG_LEFTINTERACT_DISMISS, msgItem, hidTime);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shared by the left and right interaction icons. It opens the tagged bean's linkurl
            // in the web activity with share data built from title and msgurl, then records a
            // click under the msgid; untagged views do nothing.
            H5ExterMsgBean exterMsgBean = (H5ExterMsgBean) view.getTag(R.id.tag_bean);
            if (exterMsgBean != null) {
                //"直播中互动消息投票";
                ShareDataBean shareDataBean = new ShareDataBean(exterMsgBean.getTitle(), "",
                        exterMsgBean.getLinkurl(), exterMsgBean.getMsgurl(), exterMsgBean.getMsgurl(), "", "");

                GotoActivityHelper.gotoActionWebAcitivity(BaseIPlayerActivity.this, exterMsgBean.getLinkurl(), shareDataBean);

                CollectBehaviorManager.getInstance().collectAdClickAction(exterMsgBean.getMsgid(), exterMsgBean.getTitle(), "");
            }
        }
    };

    private View.OnClickListener listenerGood = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same flow for good icons, which showCurrGood tags with a ProgramRealtimeGoodBean.
            // The click is recorded under the program id, and false is passed as an extra argument
            // to gotoActionWebAcitivity.
            ProgramRealtimeGoodBean exterMsgBean = (ProgramRealtimeGoodBean) view.getTag(R.id.tag_bean);
            if (exterMsgBean != null) {

                ShareDataBean shareDataBean = new ShareDataBean(exterMsgBean.getSpuName(), "",
                        exterMsgBean.getUrl(), exterMsgBean.getSkuImage(), exterMsgBean.getBigImg(), "", "");
                GotoActivityHelper.gotoActionWebAcitivity(BaseIPlayerActivity.this, exterMsgBean.getUrl(), shareDataBean, false);

                CollectBehaviorManager.getInstance().collectAdClickAction(exterMsgBean.getProgramId(), exterMsgBean.getSpuName(), "");
            }
        }
    };

    private ImageView getInterActBtn(H5ChannelMessageBean actiBean) {
        // Builds a new button on every call, tagged with the bean for clicks and with the msgid so
        // dismissRightInteraction can remove it by id.
        ImageView interActBtn = new ImageView(this);

        interActBtn.setOnClickListener(listener);
        interActBtn.setTag(R.id.tag_bean, actiBean.getExterMsgBean());
        interActBtn.setTag(R.id.tag_msgid, actiBean.getExterMsgBean().getMsgid());

        return interActBtn;
    }

    private void addRightInteraction(H5ChannelMessageBean actiBean) {
        // Nothing is scheduled when both delays are negative or the location is negative, as it is
        // for IM messages, which joinTimGroup sets to -1. Otherwise the delays are raised to at
        // least 8 and 18 and passed as is, without the *1000 scaling used elsewhere: showDelay 3
        // with dismissDelay 30 gives 8 and 30.
        if (actiBean.getExterMsgBean().getShowDelay() < 0 && actiBean.getExterMsgBean().getDismissDelay() < 0) {
            return;
        }
        if (actiBean.getExterMsgBean().getLocation() < 0) {
            return;
        }

        //显示和隐藏的延时都有最小值
        long showDelay = Math.max(actiBean.getExterMsgBean().getShowDelay(), 8);
        long dismissDelay = Math.max(actiBean.getExterMsgBean().getDismissDelay(), 18);

        sendMessageDelayed(BizBaseIPlayerAct.MSG_RIGHTINTERACT_SHOW, actiBean, showDelay);
        sendMessageDelayed(BizBaseIPlayerAct.MSG_RIGHTINTERACT_DISMISS, actiBean, dismissDelay);
    }

    private void showRightInteraction(H5ChannelMessageBean actiBean) {
        KLog.d();

        // If either container is at the cap, the whole show is refused, which keeps both columns
        // in step.
        if (getReactView(this).getChildCount() >= mShowInterMsgIvCount) {
            return;
        }

        if (getInterActView(this) != null) {
            if (getInterActView(this).getChildCount() >= mShowInterMsgIvCount) {
                return;
            }
        }

        KLog.d("init rightui");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        if (getViewController().isFullScreen()) {
            if (isScreenLandscape()) {
                if (getViewController().isFullScreen()) {
                    params.rightMargin = CommonUtil.dp2px(this, 5) + mVirtualInputHeight;
                } else {
                    params.rightMargin = CommonUtil.dp2px(this, 5);
                }
            } else {
                params.rightMargin = CommonUtil.dp2px(this, 5);
            }
        } else {
            params.rightMargin = CommonUtil.dp2px(this, 5);
        }
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        // The main button is a 64dp square with 11dp right and 16dp bottom margins, matching
        // getGoodImageView. A location-1 button goes to the top of the column, others are
        // appended, and the outer column is then shown only in full-screen mode.
        int iconWidth = CommonUtil.dp2px(this, 64);
        int rightMargin = CommonUtil.dp2px(this, 11);
        int bottomMargin = CommonUtil.dp2px(this, 16);
        ImageView interActBtn = getInterActBtn(actiBean);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        params1.setMargins(0, 0, rightMargin, bottomMargin);
        if (actiBean.getExterMsgBean() != null && actiBean.getExterMsgBean().getLocation() == 1) {
            //放到第一个
            getReactView(this).addView(interActBtn, 0, params1);
        } else {
            getReactView(this).addView(interActBtn, params1);
        }

        //更新商品图标的显隐
        getReactViewOuter(this).setVisibility(getViewController().isFullScreen() ? View.VISIBLE : View.GONE);

        // The mirror button is a 60dp square with a 20dp bottom margin and follows the same
        // location-1-first rule in the subclass container.
        int dp60 = CommonUtil.dp2px(this, 60);
        int bottomMargin2 = CommonUtil.dp2px(this, 20);
        ImageView interActBtn2 = getInterActBtn(actiBean);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dp60, dp60);
        params2.setMargins(0, 0, 0, bottomMargin2);

        if (getInterActView(this) != null) {
            if (actiBean.getExterMsgBean() != null && actiBean.getExterMsgBean().getLocation() == 1) {
                //放到第一个
                getInterActView(this).addView(interActBtn2, 0, params2);
            } else {
                getInterActView(this).addView(interActBtn2, params2);
            }
        }

        // Both buttons load msgurl with radius 8 and fall back to home_service_default.
        showImageView(interActBtn, actiBean.getExterMsgBean().getMsgurl(), R.drawable.home_service_default, 8);

        showImageView(interActBtn2, actiBean.getExterMsgBean().getMsgurl(), R.drawable.home_service_default, 8);
    }

    private boolean check2doNext(H5ChannelMessageBean actiBean) {
        // Returns true when any ImageView in reactView carries an exter bean with the same
        // location as actiBean, meaning that slot is already taken; views without a bean tag are
        // skipped.
        LinearLayout ll = getReactView(this);
        if (ll != null) {
            for (int z = 0; z < getReactView(this).getChildCount(); z++) {
                View view = getReactView(this).getChildAt(z);

                if (view instanceof ImageView) {
                    ImageView currBtn = (ImageView) view;
                    if (currBtn != null) {
                        H5ExterMsgBean exterMsgBean = (H5ExterMsgBean) currBtn.getTag(R.id.tag_bean);
                        //是同一个位置，直接退出吧
                        if (exterMsgBean != null) {
                            if (exterMsgBean.getLocation() == actiBean.getExterMsgBean().getLocation()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    private void dismissLeftInteraction(H5ChannelMessageBean msgItem) {

        // Acts only while the left icon still belongs to this msgid, so a late dismiss for a
        // message whose icon was since retagged is ignored. A matching dismiss first cancels any
        // pending left show.
        if (mLeftInterMsgIv != null) {
            String msgId = (String) mLeftInterMsgIv.getTag(R.id.tag_msgid);
            KLog.d("leftui msgid: " + msgId);
            if (!msgItem.getExterMsgBean().getMsgid().equals(msgId)) {
                return;
            } else {
                mHandler.removeMessages(BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW);
            }

            // An inactive message detaches the icon and clears the field so the next show rebuilds
            // it; an active one hides it and queues the next show after interval seconds.
            if (msgItem.getIsactive() == 0) {
                FrameLayout showController = getShowInterMsgController();
                if (showController != null) {
                    showController.removeView(mLeftInterMsgIv);
                }

                mLeftInterMsgIv = null;
            } else {
                mLeftInterMsgIv.setVisibility(View.GONE);

                long showTime = msgItem.getExterMsgBean().getInterval() * 1000;
                sendMessageDelayed(BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW, msgItem, showTime);
            }
        }
    }

    public void dismissRightInteraction() {
        // Clears every right-side button in both containers and hides both good views, whatever
        // the msgid.
        if (getReactView(this) != null) {
            getReactView(this).removeAllViews();
        }
        if (currGoodIv != null) {
            currGoodIv.setVisibility(View.GONE);
        }

        if (getInterActView(this) != null) {
            getInterActView(this).removeAllViews();
        }
        if (getContainerCurrGood() != null) {
            getContainerCurrGood().setVisibility(View.GONE);
        }
    }

    private void dismissRightInteraction(H5ChannelMessageBean msgItem) {

        // Walks children from last to first so that a removal does not shift the indexes still to
        // be visited; every button whose msgid tag matches is removed, duplicates included.
        for (int z = getReactView(this).getChildCount() - 1; z >= 0; z--) {
            View view = getReactView(this).getChildAt(z);

            if (view instanceof ImageView) {
                ImageView currBtn = (ImageView) view;
                if (currBtn != null) {
                    String msgId = (String) currBtn.getTag(R.id.tag_msgid);
                    KLog.d("rightui msgid: " + msgId);
                    if (msgItem.getExterMsgBean().getMsgid().equals(msgId)) {
                        getReactView(this).removeView(currBtn);
                    }
                }
            }
        }

        if (getInterActView(this) != null) {
            for (int z = getInterActView(this).getChildCount() - 1; z >= 0; z--) {
                View view = getInterActView(this).getChildAt(z);

                if (view instanceof ImageView) {
                    ImageView currBtn = (ImageView) view;
                    if (currBtn != null) {
                        String msgId = (String) currBtn.getTag(R.id.tag_msgid);
                        KLog.d("rightui msgid: " + msgId);
                        if (msgItem.getExterMsgBean().getMsgid().equals(msgId)) {
                            getInterActView(this).removeView(currBtn);
                        }
                    }
                }
            }
        }


    }

    private final class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.d("Url:" + url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * 在子类中重写
     *
     * @return
     */
    protected abstract FrameLayout getShowInterMsgController();

    /**
     * 子类中重写，获取显示交互消息的View的父容器
     *
     * @return
     */
    protected LinearLayout getInterActAllView() {
        // Subclass hook for the view that switchInteractLoc moves between the portrait container
        // and the landscape root; null turns the move off.
        return null;
    }

    /**
     * 子类重写，获取视频播放控件
     *
     * @return
     */
    protected abstract BaseVideoView getViewController();

    protected void showImageView(ImageView imageView, String imageUrl,
                                 int errResourceId, int radius) {
        // Requests a bitmap resized for a 35dp width, centre-cropped and rounded by radius, using
        // home_service_default when errResourceId is 0. Glide is bound to the application context,
        // so requests are not tied to this activity's lifecycle, and RESULT caches the transformed
        // image on disk. Exceptions are logged and leave the view unchanged.
        int dp35 = CommonUtil.dp2px(this, 35);

        try {
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(imageUrl, dp35))
                    .asBitmap()
                    .centerCrop()
                    .transform(new GlideRoundTransform(this, radius))
                    .error(errResourceId == 0 ? R.drawable.home_service_default
                            : errResourceId)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(imageView);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    @Override
    public void preventParentTouchEvent() {

    }

    private void switchInteractLoc(View v)
    {
        // In portrait the icon view goes inside getInterActContainer; in landscape it goes into
        // the content root, right-centred with a 12dp margin. Both branches need mRootView and the
        // container, and return early when the view already sits under its target.
        View interActAllView = getInterActAllView();
        LinearLayout containerCurrGood = getInterActContainer();
        if(interActAllView == null){
            return;
        }
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {//竖屏（需要将需要显示交互图标的view加到containerCurrGood中）
            if(mRootView == null){
                return;
            }
            if(containerCurrGood == null){
                return;
            }
            if(interActAllView.getParent() == containerCurrGood){
                return;
            }
            // A view can have only one parent, so it is detached from the current one before being
            // added.
            if(interActAllView.getParent() != null){
                ((ViewGroup)(interActAllView.getParent())).removeView(interActAllView);
            }
            containerCurrGood.addView(interActAllView);
        }
        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {//横屏（需要将需要显示交互图标的view加到mRootView中）
            if(mRootView == null){
                return;
            }
            if(containerCurrGood == null){
                return;
            }
            if(interActAllView.getParent() == mRootView){
                return;
            }
            if(interActAllView.getParent() != null){
                ((ViewGroup)(interActAllView.getParent())).removeView(interActAllView);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            params.rightMargin = CommonUtil.dp2px(this, 12);
            mRootView.addView(interActAllView, params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called on rotation when the activity handles configuration changes itself; it moves the
        // interaction icon view to suit the new orientation.
        super.onConfigurationChanged(newConfig);
        //横竖屏切换
        switchInteractLoc(getReactViewOuter(this));
    }

    /**
     * 横竖屏判断
     * @return true:当前为横屏
     *         false:当前不是横屏
     */
    private boolean isScreenLandscape(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取页面标题
     * @return
     */
    @Override
    public String getPageTitle() {
        return "";
    }
    /**
     * 获取频道名称
     * @return
     */
    protected abstract String getChannelName();

    protected abstract ChannelNoticeBanner getChannelNoticeBanner();

    /**
     * Default hooks return no comment fragment, no program, and empty topic and content ids. An
     * empty topic id lets MSG_Load_MESSAGEURL load the message page and makes joinTimGroup and
     * leaveTimGroup return early.
     */
    protected BaseTopicFragment getCommentFragment(){
        return null;
    }
    protected ProgramBean getProgramBean(){
        return null;
    }
    protected String getChannelTopicId(){
        return "";
    }
    protected String getContentId(){
        return "";
    }
    protected LinearLayout getInterActContainer(){
        return null;
    }
    /**
     * A subclass returning a view here must also return one from getCurrGood.
     */
    public View getContainerCurrGood(){
        return null;
    }
    protected void queryLivingGood(){}
    /*设置当前商品的信息*/
    protected void setCurrGoodInfo(ProgramRealtimeGoodBean bean){}


    @Override
    protected void handleActMessage(Message msg) {
        // super handles the base codes first; each code here then maps to one step. An interaction
        // update goes to handleChannelMessage first and falls back to addChannelMsg when that
        // returns false.
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);

        switch (msg.what) {
            case BizBaseIPlayerAct.MSG_INTERACTION_UPDATE:
                //处理交互消息
                H5ChannelMessageBean interMessage = (H5ChannelMessageBean) msg.obj;
                KLog.d("msg.what=interaction msg id:" + interMessage.getId());
                boolean shown = handleChannelMessage(interMessage);
                if (!shown) {
                    addChannelMsg(interMessage);
                }
                break;
            case BizBaseIPlayerAct.MSG_STOP_PLAYER:
                //暂停播放
                if (getViewController() != null)
                    getViewController().pause(false);
                break;
            case BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW:
                //展示我们的互动
                showLeftInteraction((H5ChannelMessageBean) msg.obj);
                break;
            case BizBaseIPlayerAct.MSG_LEFTINTERACT_DISMISS:
                //收束掉我们的互动
                dismissLeftInteraction((H5ChannelMessageBean) msg.obj);
                break;
            case BizBaseIPlayerAct.MSG_RIGHTINTERACT_SHOW:
                //伸展我们的互动
                showRightInteraction((H5ChannelMessageBean) msg.obj);
                break;
            case BizBaseIPlayerAct.MSG_RIGHTINTERACT_DISMISS:
                //收束掉我们的互动
                dismissRightInteraction((H5ChannelMessageBean) msg.obj);
                break;
            case BizBaseIPlayerAct.MSG_SHAKEINTERACT_SHOW:
                //显示摇一摇
                showShakeMsgView((H5ChannelMessageBean) msg.obj);
                break;
            case BizBaseIPlayerAct.MSG_SHAKEINTERACT_DISMISS:
                //隐藏摇一摇
                dismissShakeMsgView((H5ChannelMessageBean) msg.obj);
                break;
            case BizBaseIPlayerAct.MSG_Load_MESSAGEURL:
                //没有频道话题ID时才加载消息页面
                if (TextUtils.isEmpty(getChannelTopicId())) {
                    // Reached only when the channel has no topic id; a non-empty URL is then
                    // passed through HtmlPageHelper.checkHttps before loading.
                    String curUrl = (String) msg.obj;
                    KLog.d("message urL: " + curUrl);
                    if (!TextUtils.isEmpty(curUrl)) {
                        mSingleMsgWebView.loadUrl(HtmlPageHelper.checkHttps(curUrl));
                    }
                }
                break;
            case BaseActivityBiz.MSG_SET_BANNER_CHANNELINFO:
                //显示通告
                setNoticeBannerInfo();
                break;
            case BizBaseIPlayerAct.MSG_UPDATE_LIVINGGOOD:
                //显示当前商品
                showCurrGood((ProgramRealtimeGoodBean) msg.obj);
                break;
            case BizBaseIPlayerAct.MSG_JOIN_TIM_GROUP:
                //加入IM群组
                joinTimGroup();
                break;
            case BizBaseIPlayerAct.MSG_LIVE_REFRESH_GOOD:
                //查询正在直播的商品
                if(getProgramBean() != null && getProgramBean().getIsShop() == 1 && !TextUtils.isEmpty(getProgramBean().getShopUrl())) {
                    // The living good is refreshed only for shop programs (isShop 1) that have a
                    // shop URL, and only when the pushed id equals the program's living good id;
                    // an empty or different id returns out of the handler.
                    String msgido = (String) msg.obj;
                    if(TextUtils.isEmpty(msgido)){
                        return;
                    }
                    if(!TextUtils.equals(getProgramBean().getLivingGoodId(), msgido)){
                        return;
                    }
                    queryLivingGood();
                }
                break;
        }
    }

    protected abstract void setNoticeBannerInfo();

    private ImageView getGoodImageView(){
        // A 64dp square with 11dp right and 16dp bottom margins, the same as the right interaction
        // buttons, so the good lines up above them.
        int iconWidth = CommonUtil.dp2px(this, 64);
        int rightMargin = CommonUtil.dp2px(this, 11);
        int bottomMargin = CommonUtil.dp2px(this, 16);

        ImageView interActBtn = new ImageView(this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        params1.setMargins(0, 0, rightMargin, bottomMargin);
        interActBtn.setLayoutParams(params1);
        return interActBtn;
    }

    private void showCurrGood(ProgramRealtimeGoodBean actiBean){
        // Acts only while the program status is 2; a null bean then hides both good views.
        if (getProgramBean() == null) {
            return;
        }
        if(getProgramBean().getStatus() != 2){
            return;
        }
        if(actiBean == null){
            if(getContainerCurrGood() != null){
                getContainerCurrGood().setVisibility(View.GONE);
            }
            if(currGoodIv != null) {
                currGoodIv.setVisibility(View.GONE);
            }
            return;
        }

        // The container and its detail hook are refreshed only when the sku image differs from the
        // last one shown, so repeated reports don't reload it. currGoodIv below is retagged and
        // reloaded on every call, with radius 2 and the default error image.
        if(getContainerCurrGood() != null && (!TextUtils.equals(lastShownGoodUrl, actiBean.getSkuImage()))) {
            getContainerCurrGood().setVisibility(View.VISIBLE);
            getCurrGood().setTag(R.id.tag_bean, actiBean);
            getCurrGood().setOnClickListener(listenerGood);

            showImageView(getCurrGood(), actiBean.getSkuImage(), 0, 2);
            //设置商品信息
            setCurrGoodInfo(actiBean);

            lastShownGoodUrl = actiBean.getSkuImage();
        }

        if(currGoodIv != null) {
            currGoodIv.setVisibility(View.VISIBLE);
            currGoodIv.setTag(R.id.tag_bean, actiBean);
            currGoodIv.setOnClickListener(listenerGood);

            showImageView(currGoodIv, actiBean.getSkuImage(), 0, 2);
        }
    }

    private void joinTimGroup(){
        // Needs both the topic and the content id. For each passthrough "1" message, msgbody is
        // parsed as an H5ChannelMessageBean; an active one gets location -1 and is posted as
        // MSG_INTERACTION_UPDATE, taking the same path as other interaction updates.
        String channelTopicId = getChannelTopicId();
        String contentId = getContentId();
        KLog.d("channelTopicId:"+channelTopicId+" contentId:"+contentId);
        if(TextUtils.isEmpty(channelTopicId) || TextUtils.isEmpty(contentId)){
            return;
        }
        TIMAbilityHelper.getInstance().registerIM(contentId, channelTopicId, new TIMAbilityHelper.OnIMMsgReceiveListener() {
            @Override
            public void onJoinGroupSucceed() {
                KLog.d("join Tim ok");
            }

            @Override
            public void onJoinGroupFailed(int i, String s) {
                KLog.d("join Tim fail");
            }

            @Override
            public void onReceivedInteractiveMsg(String s) {
                H5SingleMessageBean h5SingleMessageBean = JSON.parseObject(s, H5SingleMessageBean.class);
                if (h5SingleMessageBean != null) {
                    if ("1".equals(h5SingleMessageBean.getPassthrough())) {
                        H5ChannelMessageBean msgBean = JSON.parseObject(h5SingleMessageBean.getMsgbody(),
                                H5ChannelMessageBean.class);
                        if (msgBean != null && msgBean.isActive()) {
                            KLog.d("received interactive msg");
                            if (mHandler != null) {
                                if (msgBean.getExterMsgBean() != null) {
                                    //IM收到的互动消息不指定显示位置
                                    msgBean.getExterMsgBean().setLocation(-1);
                                }
                                mHandler.sendMessage(mHandler.obtainMessage(BizBaseIPlayerAct.MSG_INTERACTION_UPDATE, msgBean));
                            }
                        }
                    }
                }
            }

            @Override
            public void onReceived(MsgBean msgBean) {

            }
        });
    }

    private void leaveTimGroup(){
        // Applies the same id check as joinTimGroup, then releases the IM registration for that
        // content and topic.
        String channelTopicId = getChannelTopicId();
        String contentId = getContentId();
        KLog.d("channelTopicId:"+channelTopicId+" contentId:"+contentId);
        if(TextUtils.isEmpty(channelTopicId) || TextUtils.isEmpty(contentId)){
            return;
        }
        KLog.d("leave Tim");
        TIMAbilityHelper.getInstance().release(contentId, channelTopicId);
    }

    protected void sendCommentTxt(String content, String topicId) {
        // Empty content or topic id is rejected with a log line. On a response, a null body or a
        // failure state shows a toast that prefers the server's message over the fixed failure
        // text; success shows nothing.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(topicId)) {
            KLog.i("parameter illegal");
            return;
        }
        TopicAbilityHelper.getInstance().sendTextMessage(topicId, content, 0, new OnResponseListener<BasePostRespBean>() {
            @Override
            public void onSucceed(int what, Response<BasePostRespBean> response) {
                KLog.d("http request succeed:" + what);
                BasePostRespBean respBean = response.get();
                String failTip = "发送失败";
                if (respBean == null) {
                    ToastUtil.showToast("发送失败");
                    return;
                }
                if (!respBean.isSuccess()) {
                    String msg = respBean.getState().getMsg();
                    ToastUtil.showToast(!TextUtils.isEmpty(msg) ? msg : failTip);
                }
            }

            @Override
            public void onFailed(int what, Response<BasePostRespBean> response) {
                ToastUtil.showToast("发送失败");
            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });
    }

    @Override
    public boolean doCallBack(String result) {
        return false;
    }

    protected H5SingleChannelBean getSingleChannelInfo() {
        return mSingleChannelInfo;
    }

    @Override
    public void reportChannelInfo(H5SingleChannelBean objViewChannel) {
        // Keeps the latest report with infotype 2; other types are ignored and leave the previous
        // value in place.
        if (objViewChannel != null && objViewChannel.getInfotype() == 2) {
            mSingleChannelInfo = objViewChannel;
        }
    }

    @Override
    public void yfPay(String username, String jsonObject, String pkgName, String appName) {
        // A new YangFanPay is built for each request with the caller's package and app name, and
        // runs its pre-check with null as the third argument.
        YangFanPay ypay = new YangFanPay(this, pkgName, appName);
        ypay.yfPayPreCheck(username, jsonObject, null);
    }

    @Override
    public void yfPaySelect(String title, String username) {

    }

    @Override
    public boolean share(String iconurl) {
        return false;
    }

    @Override
    public void sharetargetconfig(String platform) {

    }

    @Override
    public void notifyheart(String hearts) {
        KLog.d("notify: " + hearts);
    }

    @Override
    public void h5close() {

    }

    @Override
    public void jssdk_init(String config) {

    }
}
