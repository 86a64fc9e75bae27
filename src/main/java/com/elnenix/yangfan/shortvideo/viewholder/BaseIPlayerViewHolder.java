/*
 * Drives the overlay layer of a video player screen: timed interaction icons on the left and
 * right, a current-product icon, a notice banner, and a hidden web page that talks back through a
 * JavaScript bridge. Work arrives as messages on the shared handler mHandler, and handleActMessage
 * dispatches them. Interaction updates pass through handleChannelMessage and then addChannelMsg,
 * which either schedules right-icon show and dismiss messages or hands a notice to the banner. The
 * show and dismiss steps post further delayed messages to the same handler, so timed visibility
 * cycles run until handleActFinish or onDestroy removes the pending messages. Subclasses supply
 * the player view, the containers and the program and channel data through abstract methods and
 * hooks that return null by default.
 */
package com.elnenix.yangfan.shortvideo.viewholder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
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
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5ExterMsgBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.http.bean.js.H5SingleMessageBean;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.ui.biz.BizBaseIPlayerAct;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

public abstract class BaseIPlayerViewHolder extends BaseViewHolder implements
        YFJSCallback {

    /**
     * Holds the SKU image URL last loaded into the subclass's current-good view, so showCurrGood
     * can skip reloading when the same good arrives again.
     */
    private String lastShownGoodUrl = "";

    /**
     * Created on demand by showLeftInteraction and reused after that; set back to null only when
     * an inactive message dismisses it.
     */
    protected ImageView mLeftInterMsgIv;
    /**
     * Created in initWidget and never attached to the layout; MSG_Load_MESSAGEURL loads URLs into
     * it, and onDestroy releases it.
     */
    protected WebView mSingleMsgWebView; // 一些处理互动消息的方法

    /**
     * Cap on the number of icons in each right-side container; showRightInteraction stops adding
     * once a container holds this many, so while it is 0 no right icon is ever added.
     */
    private int mShowInterMsgIvCount = 0;
    /**
     * The activity's content frame, looked up in initWidget; in landscape switchInteractLoc
     * attaches the interaction panel straight onto it.
     */
    protected FrameLayout mRootView;// 更节点View

    /**
     * Set in judgeVirtualInputHeight as CommonUtil.getDpi minus the device height, e.g. 2340 and
     * 2200 give 140 px; in full-screen landscape it is added to the right margin of right icons.
     */
    protected int mVirtualInputHeight = 0; // 虚拟键盘的高度

    private WinDialogView winDialogView;

    // 互动消息监听
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bean was stored under tag_bean by showLeftInteraction or getInterActBtn; an
            // untagged view ignores the click. The message image URL fills both image fields of
            // the share data, the link URL opens in the web activity, and the click is recorded
            // under the message id.
            H5ExterMsgBean bean = (H5ExterMsgBean) v.getTag(R.id.tag_bean);
            if (bean != null) {
                ShareDataBean data = new ShareDataBean(bean.getTitle(), "", bean.getLinkurl(), bean.getMsgurl(), bean.getMsgurl(), "", "");
                GotoActivityHelper.gotoActionWebAcitivity(mAct, bean.getLinkurl(), data);
                CollectBehaviorManager.getInstance().collectAdClickAction(bean.getMsgid(), bean.getTitle(), "");
            }
        }
    };

    private View.OnClickListener listenerGood = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bean was stored under tag_bean by showCurrGood. The click opens the good's URL
            // with the extra flag false and records it under the program id rather than a message
            // id.
            ProgramRealtimeGoodBean bean = (ProgramRealtimeGoodBean) v.getTag(R.id.tag_bean);
            if (bean != null) {
                ShareDataBean data = new ShareDataBean(bean.getSpuName(), "", bean.getUrl(), bean.getSkuImage(), bean.getBigImg(), "", "");
                GotoActivityHelper.gotoActionWebAcitivity(mAct, bean.getUrl(), data, false);
                CollectBehaviorManager.getInstance().collectAdClickAction(bean.getProgramId(), bean.getSpuName(), "");
            }
        }
    };


    public BaseIPlayerViewHolder(View view){
        // judgeVirtualInputHeight and initWidget both read mAct from the base class after super
        // returns; initWidget must run here so that the web view and the react containers exist
        // before any message is handled.
        super(view);
        judgeVirtualInputHeight();
        initWidget();
    }

    public LinearLayout getReactViewOuter(Context context) {
        // Built once: the first call creates the good icon and adds it above the react view, and
        // later calls return that same container, so currGoodIv is created only once.
        if (reactViewOuter != null) {
            return reactViewOuter;
        }
        reactViewOuter = new LinearLayout(context);
        reactViewOuter.setOrientation(LinearLayout.VERTICAL);
        currGoodIv = getGoodImageView();
        reactViewOuter.addView(currGoodIv);
        reactViewOuter.addView(getReactView(context));
        return reactViewOuter;
    }
    /**
     * Container that hosts the left icon; when it returns null, showLeftInteraction still creates
     * the icon but never attaches it.
     */
    protected abstract FrameLayout getShowInterMsgController();
    private LinearLayout reactViewOuter;
    public LinearLayout getReactView(Context context) {
        // Created on demand and also placed inside reactViewOuter; showRightInteraction adds icons
        // here, inserting location-1 messages at index 0 so they sit at the top.
        if (reactView != null) {
            return reactView;
        }
        reactView = new LinearLayout(context);
        reactView.setOrientation(LinearLayout.VERTICAL);
        return reactView;
    }


    public void setShowInterMsgIvCount(Context mAct,int count) {
        // Sets the cap that showRightInteraction checks against both right-side containers.
        this.mShowInterMsgIvCount = count;
    }

    protected abstract BaseVideoView getViewController();


    protected void handleActFinish() {
        // Only the pending shake show and dismiss messages are dropped here; left, right and
        // live-count timers stay queued until onDestroy.
        if (mHandler != null) {
            mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_DISMISS);
            mHandler.removeMessages(BizBaseIPlayerAct.MSG_SHAKEINTERACT_SHOW);

        }
    }

    protected void onDestroy() {
        KLog.d("----");
        // Removing every timer message stops delayed show and dismiss callbacks from touching
        // views after destroy; each of these messages re-posts the next one, so any message left
        // queued would keep the cycle running.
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
        // Reads the channel topic and content ids again, so it leaves the group that joinTimGroup
        // joined only if those ids are unchanged.
        leaveTimGroup();
    }

    protected void onNewIntent(Intent intent) {
        // Closes any open notice banner before the new intent's content is shown.
        resetBaseView();
    }

    private void resetBaseView() {
        if (getChannelNoticeBanner() != null) {
            getChannelNoticeBanner().closeBanner();
        }

    }

    protected abstract ChannelNoticeBanner getChannelNoticeBanner();

    protected void initWidget() {
        // The JS interface built in initWebView captures mHandler, so the handler must already be
        // set when this runs.
        mSingleMsgWebView = new WebView(mAct);
        initWebView(mSingleMsgWebView);
        mRootView = (FrameLayout) mAct.findViewById(android.R.id.content);
        // Called only for its side effect of building reactViewOuter, reactView and currGoodIv in
        // advance.
        getReactViewOuter(mAct);
    }



    protected void dismissCurrGoodsIcon() {
        // Hides only the subclass's good container; currGoodIv inside reactViewOuter keeps its
        // visibility.
        if(getContainerCurrGood()!=null){
            getContainerCurrGood().setVisibility(View.GONE);
        }

    }

    protected void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Settings for the hidden message page: JavaScript and DOM storage on, no caching, so each
        // load fetches fresh content.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        WebViewUtil.addWebViewUserAgent(settings);

        // The custom client returns false for URL loading, so the web view follows every link
        // itself instead of handing it to another app.
        webView.setWebViewClient(new CustomWebViewClient());
        // Exposes the bridge to page scripts as "yangfan"; this holder receives the callbacks, and
        // the handler lets bridge calls post messages.
        webView.addJavascriptInterface(new YFJSInterface(mAct, this, webView, mHandler), "yangfan");
    }

    private void judgeVirtualInputHeight() {
        // Negative or zero results come through unchanged; there is no clamp.
        int dpi = CommonUtil.getDpi(mAct);
        int height = CommonUtil.getDeviceSize(mAct).y;
        KLog.d("dpi:" + dpi + "  " + "height:" + height);
        mVirtualInputHeight = dpi - height;
        KLog.d("mVirtualInputHeight: " + mVirtualInputHeight);
    }

    private boolean needShowInteraction(H5ChannelMessageBean bean) {
        KLog.d();
        // Decides whether a message is in the visible part of its repeating cycle, and schedules
        // the next show or dismiss either way; returns false without scheduling once endtime has
        // passed.
        long curTime = System.currentTimeMillis();
        long fixTime = curTime;
        KLog.d("curTime: " + curTime + "  " + "fixTime: " + fixTime);
        // endtime is compared with System.currentTimeMillis, so it is in epoch milliseconds;
        // duration and interval are multiplied by 1000, so they are in seconds.
        if (curTime > bean.getExterMsgBean().getEndtime()) {
            return false;
        } else {
            long offset = curTime - bean.getExterMsgBean().getStarttime();
            // Duration plus interval must be nonzero, because the next line takes the remainder by
            // loop.
            long loop = (bean.getExterMsgBean().getDuration() + bean.getExterMsgBean().getInterval()) * 1000;
            // Example: duration 10 and interval 20 give loop 30000; an offset of 65000 gives
            // localOffset 5000, which is visible, with a dismiss due in 5000 ms; an offset of
            // 75000 gives 15000, which is hidden, with a show due in 15000 ms.
            long localOffset = offset % loop;
            KLog.d(String.format("offset:%s,cycle:%s,remain:%s", offset, loop, localOffset));
            // The first duration*1000 ms of each cycle is the visible window; the rest of the
            // cycle is the gap.
            if(localOffset < bean.getExterMsgBean().getDuration() * 1000) {
                long delay = bean.getExterMsgBean().getDuration() * 1000 - localOffset;
                int what = -1;
                // Share-type messages use the shake timers; otherwise location 1 maps to left and
                // 2 to right, and any other location leaves what at -1.
                if(bean.isShareMsgType()) {
                    what = BizBaseIPlayerAct.MSG_SHAKEINTERACT_DISMISS;
                } else {
                    switch (bean.getExterMsgBean().getLocation()) {
                        case 1: {
                            what = BizBaseIPlayerAct.MSG_LEFTINTERACT_DISMISS;
                        }
                        break;
                        case 2: {
                            what = BizBaseIPlayerAct.MSG_RIGHTINTERACT_DISMISS;
                        }
                        break;
                        default: {

                        }
                    }
                }
                if(what != -1) {
                    KLog.d("return true: delay= " + delay + "  "+ "what: " + what);
                    sendMessageDelayed(what, bean, delay);
                }
                // Returns true in the visible window even when an unknown location scheduled
                // nothing.
                return true;
            } else {
                // Waits until the next cycle starts, e.g. loop 30000 and localOffset 15000 give
                // 15000 ms.
                long delay = loop - localOffset;
                int what = -1;
                if(bean.isShareMsgType()) {
                    what = BizBaseIPlayerAct.MSG_SHAKEINTERACT_SHOW;
                } else {
                    switch (bean.getExterMsgBean().getLocation()) {
                        case 1: {
                            what = BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW;
                        }
                        break;
                        case 2: {
                            what = BizBaseIPlayerAct.MSG_RIGHTINTERACT_SHOW;
                        }
                        break;
                        default: {

                        }
                    }
                }
                if(what != -1) {
                    KLog.d("return false: delay= " + delay + "  "+ "what: " + what);
                    sendMessageDelayed(what, bean, delay);
                }
            }
        }
        return false;
    }

    // 互动消息
    private void addChannelMsg(H5ChannelMessageBean bean) {
        KLog.d();
        // Beans with no id are dropped; when a bean carries both parts, the interaction part wins
        // and the notice is ignored.
        if (bean == null || bean.getId() == null) {
            return;
        }
        if (bean.getExterMsgBean() != null) {
            addInterMsgView(bean);
        } else if (bean.getNoticeMsgBean() != null) {
            addNoticeMsgView(bean);
        }
    }

    private void addNoticeMsgView(H5ChannelMessageBean bean) {
        KLog.d(JSON.toJSONString(bean));
        // With no banner from the subclass the notice is dropped; a null bean passes null on to
        // showNotice.
        if (getChannelNoticeBanner() != null) {
            getChannelNoticeBanner().showNotice(bean != null ? bean.getNoticeMsgBean() : null);
        }
    }

    private void addInterMsgView(H5ChannelMessageBean bean) {
        KLog.d(JSON.toJSONString(bean));
        // Share-type messages stop here, so this path never shows shake interactions; it also
        // needs a player view controller.
        if (bean == null || bean.getId() == null) {
            return;
        }
        if (bean.isShareMsgType()) {
            return;
        }
        if(getViewController() == null) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // Records server time minus local time, e.g. a server clock 1500 ms ahead stores 1500; the
        // scheduling below does not read it.
        bean.setTimeoffset(bean.getExterMsgBean().getServicetime() - curTime);
        // isactive 0 removes every right icon with this message id; any other value schedules the
        // show and dismiss pair.
        if (bean.getIsactive() == 0) {
            // 关闭消息
            dismissRightInteraction(bean);
        } else {
            // 校正offset后设置消息的定时器
            addRightInteraction(bean);
        }
    }

    private void showLeftInteraction(H5ChannelMessageBean bean) {
        KLog.d();
        // 35 dp square icon, centred vertically with a 5 dp left margin.
        int size = CommonUtil.dp2px(mAct, 35);
        // Clearing both pending left messages first keeps a single show/dismiss chain alive for
        // the left icon.
        mHandler.removeMessages(BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW);
        mHandler.removeMessages(BizBaseIPlayerAct.MSG_LEFTINTERACT_DISMISS);
        // needShowInteraction has already scheduled the next show when it returns false, so
        // returning here does not end the cycle.
        if (!needShowInteraction(bean)) {
            KLog.d();
            return;
        }
        if (mLeftInterMsgIv == null) {
            KLog.d("init leftui");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    size, size);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = CommonUtil.dp2px(mAct, 5);
            mLeftInterMsgIv = new ImageView(mAct);
            mLeftInterMsgIv.setOnClickListener(listener);
            mLeftInterMsgIv.setTag(R.id.tag_bean, bean.getExterMsgBean());
            mLeftInterMsgIv.setTag(R.id.tag_msgid, bean.getExterMsgBean().getMsgid());
            if (getShowInterMsgController() != null){
                getShowInterMsgController().addView(mLeftInterMsgIv, params);
            }
        } else {
            // One left icon is shared by all messages; it is retagged when a different message id
            // arrives, so clicks and dismiss checks follow the newest message.
            String viewMsgId = (String) mLeftInterMsgIv.getTag(R.id.tag_msgid);
            KLog.d("leftui msgid: " + viewMsgId);
            if(!bean.getExterMsgBean().getMsgid().equals(viewMsgId)) {
                mLeftInterMsgIv.setTag(R.id.tag_msgid, bean.getExterMsgBean().getMsgid());
                mLeftInterMsgIv.setTag(R.id.tag_bean, bean.getExterMsgBean());
            }
            mLeftInterMsgIv.setVisibility(View.VISIBLE);
        }
        showImageView(mLeftInterMsgIv, bean.getExterMsgBean().getMsgurl(),
                R.drawable.intermsg_vote, 8);
        // Hides the icon after duration seconds; dismissLeftInteraction then schedules the reshow,
        // which gives the on/off loop.
        sendMessageDelayed(BizBaseIPlayerAct.MSG_LEFTINTERACT_DISMISS, bean, bean.getExterMsgBean().getDuration() * 1000);
    }

    private ImageView getInterActBtn(H5ChannelMessageBean bean) {
        // A new view on each call, tagged with the bean for the click listener and with the
        // message id for the per-message dismiss lookup.
        ImageView mRightIcon;
        mRightIcon = new ImageView(mAct);
        mRightIcon.setOnClickListener(listener);
        mRightIcon.setTag(R.id.tag_bean, bean.getExterMsgBean());
        mRightIcon.setTag(R.id.tag_msgid, bean.getExterMsgBean().getMsgid());
        return mRightIcon;
    }

    private void addRightInteraction(H5ChannelMessageBean bean) {
        // Beans forwarded from onReceivedInteractiveMsg have location -1, so any of them that
        // reach this method schedule nothing.
        if (bean.getExterMsgBean().getShowDelay() < 0 &&
                bean.getExterMsgBean().getDismissDelay() < 0) { // 展示时间和消失时间都为负数：不展示
            return;
        }
        if (bean.getExterMsgBean().getLocation() < 0) { // 位置为负数：不展示
            return;
        }
        // Both delays have floors: a showDelay of -1 becomes 8 and a dismissDelay of 5 becomes 18,
        // while larger values pass through unchanged.
        sendMessageDelayed(BizBaseIPlayerAct.MSG_RIGHTINTERACT_SHOW, bean, Math.max(bean.getExterMsgBean().getShowDelay(), 8L));
        sendMessageDelayed(BizBaseIPlayerAct.MSG_RIGHTINTERACT_DISMISS, bean, Math.max(bean.getExterMsgBean().getDismissDelay(), 18L));
    }

    private void showRightInteraction(H5ChannelMessageBean bean) {
        KLog.d();
        // Each container is capped on its own, so a full react view blocks the add even when the
        // subclass view has room.
        if (getReactView(mAct).getChildCount() >= mShowInterMsgIvCount) {
            return;
        }
        if (getInterActView(mAct) != null && getInterActView(mAct).getChildCount() >= mShowInterMsgIvCount) {
            return;
        }
        KLog.d("init rightui");

        FrameLayout.LayoutParams paramsOuter = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
        //全屏，横屏，竖屏
        if (getViewController().isFullScreen()) {
            if (isScreenLandscape()) {
                paramsOuter.rightMargin = CommonUtil.dp2px(mAct, 5) + mVirtualInputHeight;
            } else {
                paramsOuter.rightMargin = CommonUtil.dp2px(mAct, 5);
            }
        } else {
            paramsOuter.rightMargin = CommonUtil.dp2px(mAct, 5);
        }
        paramsOuter.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        // Right icons are 64 dp with 11 dp right and 16 dp bottom margins, the same size as the
        // good icon built in getGoodImageView.
        int size = CommonUtil.dp2px(mAct, 64);
        int mRightMargin = CommonUtil.dp2px(mAct, 11);
        int mbottomMargin = CommonUtil.dp2px(mAct, 16);

        ImageView mRightIcon = getInterActBtn(bean);
        LinearLayout.LayoutParams paramsInterActBtn = new LinearLayout.LayoutParams(size, size);
        paramsInterActBtn.setMargins(0, 0, mRightMargin, mbottomMargin);

        // Location 1 goes to the top of the column; other locations are appended at the bottom.
        if ((bean.getExterMsgBean() != null && bean.getExterMsgBean().getLocation() == 1)) {
            getReactView(mAct).addView(mRightIcon, 0, paramsInterActBtn);
        } else {
            getReactView(mAct).addView(mRightIcon, paramsInterActBtn);
        }

        // The outer column shows only in full-screen mode, so in normal mode the subclass's
        // interaction view is the visible copy.
        getReactViewOuter(mAct).setVisibility(getViewController().isFullScreen() ? View.VISIBLE : View.GONE);

        // The second copy of the icon for the subclass container is 60 dp with a 20 dp bottom
        // margin; both copies carry the same tags, so dismissRightInteraction removes them
        // together.
        int size1 = CommonUtil.dp2px(mAct, 60);
        int mRightIconMargin = CommonUtil.dp2px(mAct, 20);
        ImageView mRightIconAll = getInterActBtn(bean);
        LinearLayout.LayoutParams paramsRightIconAll = new LinearLayout.LayoutParams(size1, size1);
        paramsRightIconAll.setMargins(0, 0, 0, mRightIconMargin);
        if (getInterActView(mAct) != null) {
            if ((bean.getExterMsgBean() != null && bean.getExterMsgBean().getLocation() == 1)) {
                getInterActView(mAct).addView(mRightIconAll, 0, paramsRightIconAll);
            } else {
                getInterActView(mAct).addView(mRightIconAll, paramsRightIconAll);
            }
        }

        // Both copies load the same image; showImageView requests a 35 dp width whatever the
        // view's own size.
        showImageView(mRightIcon, bean.getExterMsgBean().getMsgurl(), com.elnenix.yangfan.R.drawable.home_service_default, 8);
        showImageView(mRightIconAll, bean.getExterMsgBean().getMsgurl(), com.elnenix.yangfan.R.drawable.home_service_default, 8);

    }

    private boolean check2doNext(H5ChannelMessageBean bean) {
        ImageView mRightIcon;
        for (int i = 0; i < getReactView(mAct).getChildCount(); ++i) {
            View child = getReactView(mAct).getChildAt(i);
            if (!(child instanceof ImageView)) {
                continue;
            }
            mRightIcon = (ImageView) child;
            if (mRightIcon != null) {
                H5ExterMsgBean tagBean = (H5ExterMsgBean) mRightIcon.getTag(R.id.tag_bean);
                if(tagBean != null) {
                    if(tagBean.getLocation() == bean.getExterMsgBean().getLocation()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void dismissLeftInteraction(H5ChannelMessageBean bean) {
        // Acts only while the icon still shows this message's id, so a stale dismiss for a
        // replaced message does nothing.
        if (mLeftInterMsgIv != null) {
            String viewMsgId = (String) mLeftInterMsgIv.getTag(R.id.tag_msgid);
            KLog.d("leftui msgid: " + viewMsgId);
            if(bean.getExterMsgBean().getMsgid().equals(viewMsgId)) {
                mHandler.removeMessages(BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW);
                // An inactive message removes the icon for good and clears the field; an active
                // one hides it and schedules a reshow after interval seconds.
                if (bean.getIsactive() == 0) {
                    if (getShowInterMsgController() != null) {
                        getShowInterMsgController().removeView(mLeftInterMsgIv);
                    }
                    mLeftInterMsgIv = null;
                } else {
                    mLeftInterMsgIv.setVisibility(View.GONE);
                    sendMessageDelayed(BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW, bean, bean.getExterMsgBean().getInterval() * 1000);
                }
            }
        }
    }

    public void dismissRightInteraction() {
        // Clears every right icon in both containers and hides both current-good views, whatever
        // their message ids.
        if (getReactView(mAct) != null) {
            getReactView(mAct).removeAllViews();
        }
        if (currGoodIv != null) {
            currGoodIv.setVisibility(View.GONE);
        }

        if (getInterActView(mAct) != null) {
            getInterActView(mAct).removeAllViews();
        }
        if(getContainerCurrGood()!=null){
            getContainerCurrGood().setVisibility(View.GONE);
        }
    }

    private void dismissRightInteraction(H5ChannelMessageBean bean) {
        ImageView mRightIcon;
        // Walks backwards so that removing a child does not shift the indices still to be visited.
        for (int i = getReactView(mAct).getChildCount() - 1; i >= 0; --i) {
            View child = getReactView(mAct).getChildAt(i);
            if (!(child instanceof ImageView)) {
                continue;
            }
            mRightIcon = (ImageView) child;
            if (mRightIcon != null) {
                String viewMsgId = (String) mRightIcon.getTag(R.id.tag_msgid);
                KLog.d("rightui msgid: " + viewMsgId);
                if(bean.getExterMsgBean().getMsgid().equals(viewMsgId)) {
                    getReactView(mAct).removeView(mRightIcon);
                }
            }
        }
        // Starts at -1 when the subclass has no interaction view, so the loop body never runs.
        for (int i = getInterActView(mAct) != null ? getInterActView(mAct).getChildCount() - 1 : -1; i >= 0; --i) {
            View child = getInterActView(mAct).getChildAt(i);
            if (!(child instanceof ImageView)) {
                continue;
            }
            mRightIcon = (ImageView) child;
            if (mRightIcon != null) {
                String viewMsgId = (String) mRightIcon.getTag(R.id.tag_msgid);
                KLog.d("rightui msgid: " + viewMsgId);
                if(bean.getExterMsgBean().getMsgid().equals(viewMsgId)) {
                    getInterActView(mAct).removeView(mRightIcon);
                }
            }
        }
    }

    protected void showImageView(ImageView imgView, String url,
                                 int errorResId, int radius) {
        // Images are requested at a 35 dp width; the Glide application context ties the load to
        // the app lifecycle rather than to the activity.
        int size = CommonUtil.dp2px(mAct, 35);
        try {
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(url, size)).asBitmap()
                    .centerCrop()
                    .transform(new GlideRoundTransform(mAct, radius))
                    .error(errorResId == 0 ? com.elnenix.yangfan.R.drawable.home_service_default : errorResId)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade().into(imgView);
        } catch (Exception e) {
            // Any exception while building the request is logged, and the view keeps its previous
            // content.
            KLog.e(e);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Moves the subclass's interaction panel to match the new orientation.
        switchInteractLoc(getReactViewOuter(mAct));
    }

    protected LinearLayout getInterActAllView() {
        // Default hooks return null; with a null panel switchInteractLoc does nothing.
        return null;
    }
    protected LinearLayout getInterActContainer() {
        return null;
    }

    private void switchInteractLoc(View view) {
        View mInterAll = getInterActAllView();
        LinearLayout mInteractContainer = getInterActContainer();
        // Orientations other than portrait and landscape leave the panel where it is.
        if (mInterAll == null) {
            return;
        }
        if(mAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            if (mRootView == null) {
                return;
            }
            if (mInteractContainer == null) {
                return;
            }
            // Returning early when the panel is already in place avoids a needless remove and
            // re-add.
            if (mInterAll.getParent() == mInteractContainer) { // 已经超在竖屏上，直接返回
                return;
            }
            // A View can have only one parent, so it must be detached first; otherwise addView
            // throws IllegalStateException.
            if (mInterAll.getParent() != null) {
                ((ViewGroup)mInterAll.getParent()).removeView(mInterAll);
            }
            mInteractContainer.addView(mInterAll);
        } else if(mAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            if (mRootView == null) {
                return;
            }
            if (mInteractContainer == null) {
                return;
            }
            if (mInterAll.getParent() == mRootView) { // 已经超在横屏上，直接返回
                return;
            }
            if (mInterAll.getParent() != null) {
                ((ViewGroup)mInterAll.getParent()).removeView(mInterAll);
            }
            FrameLayout.LayoutParams paramsOuter = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            paramsOuter.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            paramsOuter.rightMargin = CommonUtil.dp2px(mAct, 12);
            // In landscape the panel floats over the whole content frame, centred on the right
            // edge with a 12 dp margin.
            mRootView.addView(mInterAll, paramsOuter);
        }
    }

    private boolean isScreenLandscape() {
        return mAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void handleActMessage(Message msg) {
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case BizBaseIPlayerAct.MSG_STOP_PLAYER: {
                if(getViewController() != null) {
                    getViewController().pause(false);
                }
            }
            break;
            case BizBaseIPlayerAct.MSG_INTERACTION_UPDATE: {
                H5ChannelMessageBean bean = (H5ChannelMessageBean) msg.obj;
                KLog.d("msg.what=interaction msg id:" + bean.getId());
                // A true result from handleChannelMessage consumes the bean; only otherwise does
                // it reach addChannelMsg.
                if (!handleChannelMessage(bean)) {
                    addChannelMsg(bean);// 互动
                }
            }
            break;
            case BizBaseIPlayerAct.MSG_LEFTINTERACT_SHOW: {
                H5ChannelMessageBean bean = (H5ChannelMessageBean) msg.obj;
                showLeftInteraction(bean);
            }
            break;
            case BizBaseIPlayerAct.MSG_LEFTINTERACT_DISMISS: {
                H5ChannelMessageBean bean = (H5ChannelMessageBean) msg.obj;
                dismissLeftInteraction(bean);
            }
            break;
            case BizBaseIPlayerAct.MSG_RIGHTINTERACT_SHOW: {
                H5ChannelMessageBean bean = (H5ChannelMessageBean) msg.obj;
                showRightInteraction(bean);
            }
            break;
            case BizBaseIPlayerAct.MSG_RIGHTINTERACT_DISMISS: {
                H5ChannelMessageBean bean = (H5ChannelMessageBean) msg.obj;
                dismissRightInteraction(bean);
            }
            break;
            case BizBaseIPlayerAct.MSG_Load_MESSAGEURL: {
                // Message URLs load into the hidden web view only when there is no channel topic
                // id; empty URLs are ignored, and checkHttps is applied before loading.
                if(TextUtils.isEmpty(getChannelTopicId()))
                {
                    String url = (String) msg.obj;
                    KLog.d("message urL: " + url);
                    if(!TextUtils.isEmpty(url)) {
                        mSingleMsgWebView.loadUrl(HtmlPageHelper.checkHttps(url));
                    }
                }

            }
            break;
            case BizBaseIPlayerAct.MSG_UPDATE_LIVINGGOOD: {
                ProgramRealtimeGoodBean programStyle = (ProgramRealtimeGoodBean) msg.obj;
                showCurrGood(programStyle);
            }
            break;
            case BaseActivityBiz.MSG_SET_BANNER_CHANNELINFO: {
                setNoticeBannerInfo();
            }
            break;
            case BizBaseIPlayerAct.MSG_JOIN_TIM_GROUP:
                joinTimGroup();
                break;

            case BizBaseIPlayerAct.MSG_LIVE_REFRESH_GOOD:
                // Refreshes only for shop programs that have a shop URL, and only when the guid
                // matches the current living good id; an empty or different guid returns without a
                // query.
                if (getProgramBean() != null && getProgramBean().getIsShop() == 1 && !TextUtils.isEmpty(getProgramBean().getShopUrl())) {
                    String guid = (String) msg.obj;
                    if(TextUtils.isEmpty(guid)) {
                        return;
                    }
                    if(!TextUtils.equals(getProgramBean().getLivingGoodId(), guid)) {
                        return;
                    }
                    queryLivingGood();
                }
                break;
            default:
                break;
        }

    }
    /**
     * Top child of reactViewOuter, created in getReactViewOuter; shown and tagged by showCurrGood.
     */
    private ImageView currGoodIv;
    /**
     * These hooks default to null; a subclass that returns a container from getContainerCurrGood
     * must also return a view from getCurrGood, because showCurrGood dereferences it.
     */
    public ImageView getCurrGood(){
        return null;
    }
    public View getContainerCurrGood(){
        return null;
    }
    public ImageView getBtnDisCurrGoodCurrGood(){
    return null;}
    private LinearLayout reactView;

    private ImageView getGoodImageView() {
        // Fixed layout params are set here because the view is added to reactViewOuter without
        // params of its own.
        int size = CommonUtil.dp2px(mAct, 64);
        int mRightMargin = CommonUtil.dp2px(mAct, 11);
        int mbottomMargin = CommonUtil.dp2px(mAct, 16);
        ImageView mRightIcon = new ImageView(mAct);
        LinearLayout.LayoutParams paramsCurrGoodBtn = new LinearLayout.LayoutParams(size, size);
        paramsCurrGoodBtn.setMargins(0, 0, mRightMargin, mbottomMargin);
        mRightIcon.setLayoutParams(paramsCurrGoodBtn);
        return mRightIcon;
    }

    private void showCurrGood(ProgramRealtimeGoodBean bean) {
        // Acts only when program status is 2; a null bean hides both good views.
        if (getProgramBean() == null) {
            return;
        }
        if (getProgramBean().getStatus() != 2) {
            return;
        }
        if (bean == null) {
            if (getContainerCurrGood() != null) {
                getContainerCurrGood().setVisibility(View.GONE);
            }
            if(currGoodIv != null) {
                currGoodIv.setVisibility(View.GONE);
            }
        } else {
            if (getContainerCurrGood() != null) {
                getContainerCurrGood().setVisibility(View.VISIBLE);
                // The subclass view is reloaded only when the SKU image changes, while currGoodIv
                // below reloads every time.
                if(!TextUtils.equals(lastShownGoodUrl, bean.getSkuImage())) {
                    getCurrGood().setTag(R.id.tag_bean, bean);
                    getCurrGood().setOnClickListener(listenerGood);
                    showImageView(getCurrGood(), bean.getSkuImage(), 0, 2);
                    setCurrGoodInfo(bean);
                    lastShownGoodUrl = bean.getSkuImage();
                }
            }
            if (currGoodIv != null) {
                currGoodIv.setVisibility(View.VISIBLE);
                currGoodIv.setTag(R.id.tag_bean, bean);
                currGoodIv.setOnClickListener(listenerGood);
                showImageView(currGoodIv, bean.getSkuImage(), 0, 2);
            }
        }
    }

    protected abstract  void setNoticeBannerInfo ();
    protected abstract void setCurrGoodInfo(ProgramRealtimeGoodBean bean);

    /**
     * 当前商品的详细信息查看
     */
    protected abstract void queryLivingGood();
    protected abstract ProgramBean getProgramBean();

    protected LinearLayout getInterActView(Context mAct){
        // Default null: only the react column holds right icons, and the cap check and removal
        // skip the second container.
        return null;
    }


    private void joinTimGroup() {
        String ElneNixTopic = getChannelTopicId();
        String topicId = getContentId();
        KLog.d("channelTopicId:" + ElneNixTopic + " contentId:" + topicId);
        // Joins only when both the channel topic id and the content id are non-empty;
        // leaveTimGroup uses the same condition.
        if (!TextUtils.isEmpty(ElneNixTopic) && !TextUtils.isEmpty(topicId)) {
            TIMAbilityHelper.getInstance().registerIM(topicId, ElneNixTopic, new TIMAbilityHelper.OnIMMsgReceiveListener() {
                @Override
                public void onReceived(MsgBean msgBean) {
                    return;
                }

                @Override
                public void onJoinGroupSucceed() {
                    KLog.d("join Tim ok");
                }

                @Override
                public void onJoinGroupFailed(int code, String desc) {
                    KLog.d("join Tim fail");
                    return;
                }

                @Override
                public void onReceivedInteractiveMsg(String msg) {
                    H5SingleMessageBean singleMessageBean = JSON.parseObject(msg, H5SingleMessageBean.class);
                    // Only passthrough "1" messages are handled; their body is parsed again as a
                    // channel message, and inactive ones are dropped.
                    if (singleMessageBean != null && "1".equals(singleMessageBean.getPassthrough())) {
                        H5ChannelMessageBean h5ChannelMessageBean = JSON.parseObject(
                                singleMessageBean.getMsgbody(), H5ChannelMessageBean.class);
                        if (h5ChannelMessageBean != null && h5ChannelMessageBean.isActive()) {
                            KLog.d("received interactive msg");
                            if(mHandler != null) {
                                if(h5ChannelMessageBean.getExterMsgBean() != null) {
                                    // Forces location -1 before the bean is posted as
                                    // MSG_INTERACTION_UPDATE, so addRightInteraction schedules
                                    // nothing for it if handleChannelMessage passes it on.
                                    h5ChannelMessageBean.getExterMsgBean().setLocation(-1);
                                }
                                mHandler.sendMessage(mHandler.obtainMessage(BizBaseIPlayerAct.MSG_INTERACTION_UPDATE, h5ChannelMessageBean));
                            }
                        }
                    }
                }
            });
        }
    }

    private void leaveTimGroup() {
        String ElneNixTopic = getChannelTopicId();
        String topicId = getContentId();
        KLog.d("channelTopicId:" + ElneNixTopic + " contentId:" + topicId);
        if (!TextUtils.isEmpty(ElneNixTopic) && !TextUtils.isEmpty(topicId)) {
            KLog.d("leave Tim");
            TIMAbilityHelper.getInstance().release(topicId, ElneNixTopic);
        }
    }

    protected void sendCommentTxt(String txt, String topic) {
        // Sends only when both text and topic are non-empty, and otherwise just logs; the 0
        // argument goes to sendTextMessage unchanged.
        if (!TextUtils.isEmpty(txt) && !TextUtils.isEmpty(topic)) {
            TopicAbilityHelper.getInstance().sendTextMessage(topic,
                    txt, 0, new OnResponseListener<BasePostRespBean>() {
                        @Override
                        public void onStart(int i) {

                        }

                        @Override
                        public void onSucceed(int i, Response<BasePostRespBean> response) {
                            KLog.d("http request succeed:" + i);
                            BasePostRespBean postResp = response.get();
                            // A null body and a transport failure both show the default failure
                            // toast; a body that is not a success shows the server message when
                            // there is one; success shows nothing.
                            if (postResp == null) {
                                ToastUtil.showToast("发送失败");
                                return;
                            }
                            if (!postResp.isSuccess()) {
                                String errorTip = postResp.getState().getMsg();
                                ToastUtil.showToast(!TextUtils.isEmpty(errorTip) ? errorTip : "发送失败");
                            }
                        }

                        @Override
                        public void onFailed(int i, Response<BasePostRespBean> response) {
                            ToastUtil.showToast("发送失败");
                        }

                        @Override
                        public void onFinish(int i) {

                        }
                    });


        } else {
            KLog.i("parameter illegal");
        }
    }

    protected abstract String getChannelTopicId();

    @Override
    public void sharetargetconfig(String config) {
    }

    @Override
    public boolean share(String shareInfo) {
        return false;
    }

    @Override
    public void notifyheart(String heart) {
        KLog.d("notify: " + heart);
    }

    @Override
    public void yfPay(String payInfo, String dataRecordId, String appId, String accountId) {
        // Each call builds a new YangFanPay and runs its pre-check with no listener.
        new YangFanPay(mAct, appId, accountId).yfPayPreCheck(payInfo, dataRecordId, null);
    }

    @Override
    public void yfPaySelect(String payInfo, String dataRecordId) {

    }

    @Override
    public void jssdk_init(String initInfo) {
    }

    // web页面初始化，获取频道信息
    private H5SingleChannelBean mSingleChannelInfo;

    protected H5SingleChannelBean getSingleChannelInfo() {
        return mSingleChannelInfo;
    }

    protected abstract String getContentId();

    @Override
    public void reportChannelInfo(H5SingleChannelBean channelInfo) {
        if(channelInfo != null && channelInfo.getInfotype() == 2) {
            // Keeps only info type 2; other reports leave the previously stored channel info in
            // place.
            mSingleChannelInfo = channelInfo;
        }
    }

    @Override
    public void h5close() {
        // 不允许关闭页面
    }

    @Override
    public void preventParentTouchEvent() {
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    public boolean doCallBack(String jsonObject) {
        return false;
    }

    protected abstract String getChannelName();

    /**
     * Static, so the client holds no reference to the holder; the page-start and page-finish
     * overrides only call super.
     */
    private static final class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            KLog.d("Url:" + url);
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }
    }

    /**
     * Empty hook for subclasses that show shake messages themselves.
     */
    protected void separateShakeMsgUIShow(String type, H5ChannelMessageBean channelMessageBean) {

    }
}
