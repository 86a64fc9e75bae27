/*
 * Holds the business logic behind a live-program detail screen and reports every result to the UI
 * by posting handler messages whose what-codes are the int constants declared here, plus a few
 * literal codes. requestProgramInfo, run on create or on resume after the login token changes, and
 * resetProgramInfo each fetch the program detail and store the parsed ProgramBean. They then pass
 * it to handleProgramBean, which picks a video and lets handleLiveStatus choose between playing a
 * URL, showing an image or releasing the player. programBean, programid, severTime, the stored end
 * time and loveCount are shared across these steps. Each program or video switch clears severTime
 * and the end time and removes the status check before the new state is judged. The remaining
 * methods build beans for the H5 page, run favourite, like and payment requests that update the UI
 * before the server answers, and report user behaviour.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.CatEyeBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AdBeanNew;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.AddHeartBean;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.http.bean.LiveHallUserInfoBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.js.H5AddHeartBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5JoinRoomBean;
import com.elnenix.yangfan.http.bean.js.H5PlayProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.http.bean.js.H5SingleMessageBean;
import com.elnenix.yangfan.payment.http.PayOrderBean;
import com.elnenix.yangfan.payment.http.PayOrderRequest;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe
 * 直播的biz组建
 */


public class BizLiveDetailAct  extends BizBaseIPlayerAct {
    /**
     * Replays the detail-success handling for a bean that is already held, such as one taken from
     * the floating-window config, without a network request. The bean's own current time is used
     * as the server time. isSwitch is false, so the normal program menu message is sent instead of
     * the reset one. When programBean is null nothing happens.
     */
    private void getDetailSuccessOperate() {
        if (programBean != null) {
            KLog.d();
            severTime = programBean.getCurrTime();
            handleProgramBean(severTime,programBean,false);
            setEndTime(programBean.getEndTime());
        }
    }

    /**
     * The current program. It is replaced by each successful detail response or by
     * setInfoByConfig, and stays null until then. Most getters below return null, an empty string
     * or a default while it is null.
     */
    private ProgramBean programBean;

    /**
     * What-codes posted through sendMessage. The value of each must stay distinct from the others
     * and from the literal codes 200, 201, 202 and 4118 that this class also posts.
     */
    public static final int MSG_UPDATE_COLLECTION_VIEW = 5;
    public static final int MSG_USERLOGIN_CHANGE = 6;
    public static final int SHOW_PROGRAM_TITLE = 1;
    public static final int SHOW_PROGRAM_PLAYURL = 2;
    public static final int SWITCH_PROGRAM_PLAYURL = 3;
    public static final int MSG_PROGRAM_ADDR = 8;
    public static final int MSG_PROGRAM_MENU = 24;
    public static final int MSG_CHANNELNAME = 25;
    public static final int MSG_ONLINENUM = 32;
    public static final int MSG_SUBCRINUM = 33;
    public static final int MSG_SUBCRI_STATE = 34;
    public static final int MSG_QUERY_PROGRAMDETAIL_LOADING = 35;
    public static final int MSG_QUERY_PROGRAMDETAIL_SUCCESS = 36;
    public static final int MSG_QUERY_PROGRAMDETAIL_FAIL = 37;
    public static final int MSG_NOTICE_ADDHEART = 38;
    public static final int MSG_RESET_PROGRAM_MENU = 39;
    /** 释放播放器*/
    public static final int MSG_RELEASE_IPLAYER = 40;
    /** 设置封面 */
    public static final int MSG_IPLAYER_COVER = 41;

    /**
     * Posted with the bean itself when the program status is 1, right after the player release
     * message.
     */
    public static final int MSG_LIVE_UNSTART = 42;
    /** 显示猫眼节目名 */
    public static final int MSG_CATEYE_VEDIOTITLE = 44;

    /** 展示頻道title和频道介绍按钮*/
    public static final int MSG_CHANNELINFO_SHOW = 45;
    /** 隐藏頻道title和频道介绍按钮*/
    public static final int MSG_CHANNNELINFO_DISMISS = 46;
    /** 切换直播中的频道*/
    public static final int MSG_PROGRAMLIVEVEDIO_SWITCH = 47;
    /** 更新直播中的频道对应的小窗播放状态*/
    public static final int MSG_PROGRAMLIVEVEDIO_UPDATE_MINIPLAYER = 48;

    /**
     * Posted when a detail response carries state 2016, after the server message has been shown as
     * a toast.
     */
    public static final int MSG_INVIDPROGRAM_FINISH = 49;
    /**  更新直播點亮間的觀衆信息*/
    public static final int MSG_LIVEHALL_USERINFO_UPDATE = 50;

    /** 设置直播图片*/
    public static final int MSG_LIVE_IMAGE = 51;
    /** 直播占位框，用于覆盖播放器*/
    public static final int MSG_LIVE_VIDEO_NLIVE = 52;
    /** 释放播放器，用于覆盖播放器*/
    public static final int MSG_RELEASE_IPLAYER_FOR_NO_STREAM = 1000;


    /** 视频的id，记录视频播放断点及唯一标识视频的id*/
    private String currnetProgramVedioId;
    public static final String KEY_PRAISE_TYPE="key.praise.type";
    public static final String KEY_PRAISE_COUNT="key.praise.count";
    public static final String KEY_PRAISE_TYPEID="key.praise.typeid";
    /**
     * Bundle keys read by the receiver of MSG_UPDATE_COLLECTION_VIEW; sendUpdateCollectionMessage
     * writes all three of them.
     */
    public static final String KEY_CHECK = "key.check";
    public static final String KEY_COLLECTION_TYPEID ="key.collection.typeid";
    public static final String KEY_NOTIFICATION ="key.notification";


    /**
     * Intent extra names read in getIntentData.
     */
    public static final String INTENT_KEY_PROGRAMID = "programid";
    public static final String INTENT_KEY_PLAYURL = "intent_playurl";
    public static final String INTENT_KEY_OPEN_BY_MINI = "open_by_mini";
    /**
     * Bundle keys of the play messages built in handlePlayUrl and in the status-1 background-video
     * branch of handleLiveStatus.
     */
    public static final String KEY_PLAY_URL = "palyUrl";
    public static final String KEY_IS_LIVE = "isLive";
    public static final String KEY_DURTION = "durtion";
    /** Controller是否自动播放*/
    public static final String KEY_IS_AUTO_START = "isAutoStart";
    /**
     * Ad list for the detail page. It is created lazily by its getter, cleared before every detail
     * request and by resetADinfo, and replaced as a whole by setInfoByConfig.
     */
    private  List<AdBeanNew> mAdDetailList;
    /**
     * First item of the program's programme ad list. It becomes null when that list is empty and
     * is left untouched when the response has no ad list at all.
     */
    private AdBeanNewItem mStripeAd;



    /**
     * Never returns null: the list is created on first use, so callers can clear or add without a
     * check.
     */
    public List<AdBeanNew> getAdDetailList() {
        if (mAdDetailList == null) {
            mAdDetailList = new ArrayList<>();
        }
        return mAdDetailList;
    }
    /**
     * Play URL last extracted by handlePlayUrl; no other method assigns it.
     */
    private String mPlayUrl;
    /**
     * Token sent with the last requestProgramInfo or set by setInfoByConfig. onActivityResume
     * compares it with the current token to notice a login change.
     */
    private String userToken = "";
    /**
     * Program id sent with detail and like requests. It comes from the intent, from setXQPushData
     * or from the floating-window config.
     */
    private String programid;
    private Activity act;
    /** 是否由迷你播放器打开*/
    private boolean mIsOpenByMini;

    /**
     * One-shot hint: when set, handleProgramBean chooses the video whose extracted play URL equals
     * this value, then clears it whatever the outcome.
     */
    private String minWinPlayUrl = "";
    /**
     * Program video id of the video that matched minWinPlayUrl.
     */
    private String vedioId = "";

    public String getMinWinPlayUrl() {
        return minWinPlayUrl;
    }

    public void setMinWinPlayUrl(String minWinPlayUrl) {
        this.minWinPlayUrl = minWinPlayUrl;
    }

    public String getVedioId() {
        return vedioId;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    public AdBeanNewItem getStripeAd() {
        return mStripeAd;
    }

    public void setStripeAd(AdBeanNewItem stripeAd) {
        this.mStripeAd = stripeAd;
    }

    /** 构建加入房间的数据*/
    public H5JoinRoomBean initJoinRoomBean(){
        // Returns null until the program detail has been loaded. The business type is always
        // "program".
        if (programBean != null) {
            H5JoinRoomBean joinRoomBean = new H5JoinRoomBean();
            joinRoomBean.setBusinesstype("program");
            joinRoomBean.setChannelid(programBean.getChannelId());
            joinRoomBean.setContentid(programBean.getId());
            return joinRoomBean;
        }

        return null;
    }
    /**
     * Builds a text message (msgtype 1) for the H5 room from the stored user profile. It returns
     * null before the detail is loaded.
     */
    public H5SingleMessageBean initSingleMsgBean(String message){
        if (programBean != null) {
            H5SingleMessageBean singleMessageBean = new H5SingleMessageBean();
            singleMessageBean.setChannelid(programBean.getChannelId());
            singleMessageBean.setBusinesstype("program");
            singleMessageBean.setContentid(programBean.getId());
            singleMessageBean.setMsgtype(1);

            // 游客
            singleMessageBean.setRoletype(0);
            // Each setting defaults to an empty string, so a user who is not logged in yields
            // empty uid, nickname and picture fields.
            String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
            SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
            String userName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME,"");
            String userPic=SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
            //userId 存储的是UID 传递给JS的是UID
            singleMessageBean.setUid(userId);
            singleMessageBean.setNickname(userName);
            singleMessageBean.setUserpic(userPic);
            singleMessageBean.setContent(message);
            singleMessageBean.setPassthrough("0");

            // The content name and URL are the program name and its share-page URL, taken from the
            // same bean as the ids.
            singleMessageBean.setContentname(programBean.getProgramName());
            singleMessageBean.setContenturl(programBean.getSharePageUrl());
            return singleMessageBean;
        }

        return null;
    }



    public String getCurrnetProgramVedioId() {
        return currnetProgramVedioId;
    }

    public void setCurrnetProgramVedioId(String currnetProgramVedioId) {
        this.currnetProgramVedioId = currnetProgramVedioId;
    }

    //获取频道页地址（分享）
    public String getChannelDescPageUrl(){
        if(getProgramBean()!=null) {
            return getProgramBean().getChannelDescPageUrl();
        }
        return null;
    }

    public ProgramBean getProgramBean(){
        return programBean;
    }

    /**
     * The activity is kept for finishing the screen, login checks, network checks and starting
     * payment.
     */
    public BizLiveDetailAct(Activity act, BaseHandler mHandler) {
        super(act, mHandler);
        this.act = act;
    }

    /**
     * 重新设置requestProgramInfo请求相关的值
     * @param programid
     */
    public void setXQPushData(String programid){
        // Only resets state; it sends no request. Clearing the server time and end time and
        // removing the status check stops values from the previous program from reaching the
        // end-time test of the next one.
        KLog.d("  id: " + programid );
        this.programid = programid;
        severTime = "";
        setEndTime("");
        removeStatusCheck();
    }


    /**
     * 是否被迷你播放器重新启动的activity
     * @return
     */
    public boolean isOpenByMini() {
        return mIsOpenByMini;
    }

    public void getIntentData(Intent intent) {
        // A missing mini-player flag defaults to false. The same reset as in setXQPushData
        // follows, so a reused screen starts from a clean end-time state.
        programid = intent.getStringExtra(INTENT_KEY_PROGRAMID);
        mIsOpenByMini = intent.getBooleanExtra(INTENT_KEY_OPEN_BY_MINI, false);
        severTime = "";
        setEndTime("");
        removeStatusCheck();

    }

    @Override
    public String getProgramid() {
        return programid;
    }

    /**
     * Returns an empty string, not null, when no program is loaded.
     */
    public String getChannelName(){
        if(programBean!=null){
            return programBean.getChannelName();
        }
        return "";
    }

    public String getChannelid(){
        if(programBean!=null){
            return programBean.getChannelId();
        }
        return null;
    }

    /** 請求頻道的消息*/
    public void requestChannelReadMsg(){
        // Needs a loaded programBean, because it is dereferenced without a null check.
        requestGetChannelRealMsg(programBean.getChannelId(),programBean.getId());
    }

    /** 请求直播商品*/
    public void getLivingGood(String mType){
        // Needs a loaded programBean. It passes the program's living-good id, 0 and the given type
        // on to the base-class overload.
        getLivingGood(programBean.getLivingGoodId(),0,mType);
    }




    /** 更新小窗播放对应的直播视频*/
    public void updateProgramVideoUIByMiniplayer(String id){
        // Stores the id first so getCurrnetProgramVedioId agrees with the message that the UI
        // receives.
        setCurrnetProgramVedioId(id);
        sendMessage(MSG_PROGRAMLIVEVEDIO_UPDATE_MINIPLAYER,id);
    }

    private GalnefenVideoView mGalnefenVideoView;

    /**
     * Must be set before a detail response arrives, because handleProgramBean calls release on
     * this view when the hsvs flag is 2.
     */
    public void setGalnefenVideoView(GalnefenVideoView galnefenVideoView) {
        mGalnefenVideoView = galnefenVideoView;
    }







    /** 有互动展示互动小图标，否则隐藏 */
    public boolean enableCallBtn(String interactiveNumber) {
        // Stores the given number even when it returns false. It returns true only when all four
        // hold: status 2, live type not 6, a non-empty number and interactive 2. For example,
        // status 2, live type 1, interactive 2 and number "8001" give true; the same values with
        // live type 6 give false.
        if (programBean != null) {
            KLog.d("頻道的互動號 "
                    + programBean.getInteractiveNumber()
                    + " 是否支持互動(1:No 2:Yes)："
                    + programBean.getInteractive()+" 頻道的互動號 "+interactiveNumber);
            this.interactiveNumber = interactiveNumber;
            if (programBean.getStatus() == 2 && programBean.getLiveType() != 6
                    && !TextUtils.isEmpty(interactiveNumber)
                    && programBean.getInteractive() == 2) {
                KLog.d("含有互動號的 直播中的節目(流)，允許呼叫 " + interactiveNumber);
                return true;
            }
        }
        return false;
    }

    public String getInteractiveNumber(){
        return interactiveNumber;
    }



    /**
     * Last number passed to enableCallBtn, empty until the first call.
     */
    private String interactiveNumber = "";
    /** 个性化点评  0-屏蔽 1-开放*/
    public boolean enableComment() {
        // Defaults to enabled while no program is loaded; after that only a comment flag of
        // exactly 1 enables comments.
        return programBean == null || programBean.getCommentFlag() == 1;
    }

    /** 红包  0-屏蔽 1-开放*/
    public boolean enableRedPacket() {
        // Defaults to disabled while no program is loaded; only a flag of exactly 1 enables red
        // packets.
        return programBean != null && programBean.getRedpacketFlag() == 1;
    }

    /** 是否直播中的节目*/
    private boolean isLiveProgram(ProgramBean programBean) {
        // Only status 2 counts here. The result becomes the is-live flag in the play bundle.
        return programBean != null && (programBean.getStatus() == 2);
    }

    public boolean isLivingProgram(){
        // Also counts status 99, which setLiveManualStopStatus writes, so a manually stopped live
        // still counts as living here.
        return programBean!=null && (programBean.getStatus() == 2 || programBean.getStatus() == 99);
    }

    /**
     * Server current time from the last detail response. handleLiveStatus compares it with the
     * stored end time, and every switch clears it.
     */
    private String severTime = "";

    public String getPayContentName() {
        // Falls back to the fixed order title when no program is loaded or its name is empty.
        String name = programBean == null ? "" : programBean.getProgramName();
        return TextUtils.isEmpty(name) ? "扬帆-订单" : name;
    }

    /**
     * 创建支付订单并调起支付*/
    public void payMoney(String money, String orderId, String productId,
            String contentId, String exFeild, String payChannel) {
        // Creates the order with the pay API base URL, user id and token read from settings,
        // currency "cny" and a fixed title. The request callbacks show and dismiss the wait dialog
        // around it.
        KLog.i("money: " + money);
        String payBaseUrl = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_PAY_WEBAPI_URL, "");
        KLog.i("url: " + payBaseUrl);
        String userId = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_USER_ID, "");
        String token = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_OAUTH_TOKEN, "");
        String currency = "cny";

        PayOrderRequest payOrderRequest = new PayOrderRequest(payBaseUrl,
                productId, contentId, exFeild, money, payChannel, currency,
                orderId, userId, token,
                "1",
                "扬帆-订单");
        payOrderRequest.doRequest(new OnResponseListener() {

            @Override
            public void onStart(int i) {
                 sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int i, Response response) {
                sendMessage(MSG_WAITDIALOG_DISMISS);
                String body = (String) response.get();
                KLog.i(body);
                // isYFPay selects one of two response formats: a PayOrderBean that is handed to
                // the in-app payment, or a CreateOrderBean whose message is only shown.
                if (PayOrderRequest.isYFPay()) {
                    PayOrderBean orderBean = JSON.parseObject(body,
                            PayOrderBean.class);
                    // The gratuity is reported only when the order has a trade number and a
                    // program is loaded. The money value must be a decimal string for the amount
                    // to be built.
                    if (orderBean != null
                            && !TextUtils.isEmpty(orderBean.getOut_trade_no())) {
                        if (programBean != null) {
                            // Converts the amount from hundredths to a two-decimal string. For
                            // example "1250" becomes 12.5 and then "12.50". Half-up rounding
                            // applies only past the second decimal.
                            String amount = new BigDecimal(money).divide(
                                    new BigDecimal(100)).setScale(2,
                                    BigDecimal.ROUND_HALF_UP).toString();
                            collectGratuity(orderBean.getOut_trade_no(),
                                    productId, contentId, getPayContentName(), amount,
                                    "",
                                    programBean.getParentCategoryId(),
                                    programBean.getCategoryId(),
                                    programBean.getParentTagId(),
                                    programBean.getTagId());
                        }

                    }
                    // Runs whether or not the gratuity was reported. The raw response body and the
                    // chosen channel are passed to yfPayReplacePing.
                    YangFanPay yfpay = new YangFanPay(act, YangFanPay
                            .getPayMoney(money), "");
                    yfpay.yfPayReplacePing(payChannel, body);
                    return;
                }

                CreateOrderBean orderBean = JSON.parseObject(body,
                        CreateOrderBean.class);
                // Only a response with a non-empty message leads to a toast. The toast is skipped
                // when isTokenInvalid returns true for the rc code.
                if (orderBean != null
                        && !TextUtils.isEmpty(orderBean.getMsg())) {

                    try {
                        int code = Integer
                                .valueOf(orderBean.getRc());

                        if (!BizLogin.isTokenInvalid(
                                AppApplication.getApp().getApplicationContext(),
                                code))
                            showToast(orderBean.getMsg());
                    } catch (Exception e) {
                        KLog.i(e.getMessage());
                        showToast(orderBean.getMsg());
                    }
                }
            }

            @Override
            public void onFinish(int i) {
            }

            @Override
            public void onFailed(int i, Response response) {
                // Dismisses the wait dialog before the shared failure handler runs, matching the
                // onStart call.
                sendMessage(MSG_WAITDIALOG_DISMISS);
                HttpResponseHandler.dealOnFail(AppApplication.getApp()
                        .getApplicationContext(), i, response);
            }
        });
    }

     public void payMoney(String money, String exFeild, String payChannel) {
        // Maps its arguments onto the full overload as follows: exFeild becomes the order id, the
        // channel id the product id, the program id the content id, and "program" the extra field.
        // It needs a loaded programBean.
        payMoney(money, exFeild, programBean.getChannelId(), programBean.getId(), "program", payChannel);
     }

    public String getPlayUrl() {
        // A program that has not started (status 1) has no play URL. This dereferences
        // programBean, so it needs a loaded program.
        if (programBean.getStatus() == 1) {
            return "";
        }
        return mPlayUrl;
    }

    private void handlePlayUrl(String url, boolean isLive, int durtion,
            boolean isSwitch) {
        // Same as the five-argument form with auto-start on.
        handlePlayUrl(url, isLive, durtion, isSwitch, true);
    }

    /**
     * 解析访问地址，将解析提取的地址保存，并发送消息给播放器
     * @param url
     * @param isLive 是否直播
     * @param durtion 时长
     * @param isSwitch true:切换播放地址
     * @param isAutoStart 是否自动播放
     */
    private void handlePlayUrl(String url, boolean isLive, int durtion,
            boolean isSwitch, boolean isAutoStart) {
        KLog.i(url);
        // An empty URL sends no play message at all. It shows the no-live toast and the live image
        // instead.
        if (TextUtils.isEmpty(url)) {
            showToast("当前无直播节目");
            sendMessage(MSG_LIVE_IMAGE);
            return;
        }
        if(programBean.getChannelType()==5){
            mPlayUrl = GalnefenPlayerHelper.extractPlayUrl(url);
        }else{
            mPlayUrl = GalnefenPlayerHelper.extractPlayUrl(url);
        }
        // isSwitch chooses the message: SWITCH_PROGRAM_PLAYURL when changing an already shown
        // stream, SHOW_PROGRAM_PLAYURL for the first load. Both carry the same bundle.
        Bundle data = new Bundle();
        data.putString(KEY_PLAY_URL, mPlayUrl);
        data.putBoolean(KEY_IS_LIVE, isLive);
        data.putInt(KEY_DURTION, durtion);
        data.putBoolean(KEY_IS_AUTO_START, isAutoStart);
        if (isSwitch) {
            sendMessage(SWITCH_PROGRAM_PLAYURL, data);
        } else {
            sendMessage(SHOW_PROGRAM_PLAYURL, data);
        }
    }

    private void handlePlayCover(ProgramBean programBean,
            ProgramLiveVideoBean liveBean) {
        String coverUrl = "";
        // The video's stills are preferred unless the program has not started or no video was
        // chosen. Empty video stills fall back to the program stills. For example, status 2 with
        // video stills "a" gives "a", and status 1 gives the program stills.
        if (programBean.getStatus() != 1 && liveBean != null) {
            coverUrl = liveBean.getStills();
        }
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = programBean.getStills();
        }
        setPlayControllerCover(coverUrl);

    }

    private void setPlayControllerCover(String url) {
        // The image URL is requested at the device's screen width.
        String imageUrl = ImageProcessHelper.getResizedWidthImgUrl(url, CommonUtil.getDeviceSize(AppApplication.getApp()).x);
        KLog.i(imageUrl);
        sendMessage(MSG_IPLAYER_COVER, imageUrl);
    }

    private void setPlayControllerTopAddr(String address) {
        KLog.i(address);
        sendMessage(MSG_PROGRAM_ADDR, address);
    }

    public void setPlayControllerUploadVisible() {

    }

    public void addHistoryProgram(HistoryEntity entity) {
        // Always writes the entry to the local history table. It is also uploaded only when both a
        // user id and a token are stored; otherwise nothing more happens.
        if (entity != null) {
            KLog.d(entity.toContentValue().toString());
            HistoryDao.getDao().insertOrUpdate(entity);
            //检测是否有用户信息，并保存播放记录到服务器
            String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID,"");
            String userToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
            //没有登陆
            if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(userToken)){

            }else{
                saveSingleHistory(entity);
            }
        } else {
            KLog.d("error entity null");
        }
    }



    /**
     * 保存单条播放记录
     * @param entity 当前播放记录
     */
    private void saveSingleHistory(HistoryEntity entity) {
        // Uploads one watch-history entry with content type 0. The duration and play-duration
        // strings are parsed as ints, so a non-numeric value throws NumberFormatException before
        // the request is queued.
        Request request = HttpRequestManager.getInstance().createSaveWatchHistoryRequest();
        List<NameValuePair> valuePairs = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        valuePairs.add(new NameValuePair("token",token));
        valuePairs.add(new NameValuePair("contentType",0));//内容类型
        valuePairs.add(new NameValuePair("contentId",entity.getContentid()));//内容id
        valuePairs.add(new NameValuePair("duration", Integer.parseInt(entity.getDuration())));//时长
        valuePairs.add(new NameValuePair("playDuration", Integer.parseInt(entity.getPlayDuration())));//播放时长
        valuePairs.add(new NameValuePair("channelId",entity.getChannelid()));//频道id
        HttpRequestManager.addRequestParams(request, valuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean userUploadResp = response.get();
                // Success is logged only when the state is 1000 and data is present; any other
                // result is ignored.
                if(null != userUploadResp && null != userUploadResp.getData() && 1000 == userUploadResp.getState()) {
                    Log.e("TAG", "批量上传用户信息成功");
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Log.e("TAG", response.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public String getDefaultCoverUrl(){
        // Prefers the program stills and falls back to the channel logo. With no program loaded it
        // returns an empty string.
        if(programBean != null)
            return !TextUtils.isEmpty(programBean.getStills()) ? programBean.getStills() : programBean.getChannelLogo();
        return "";
    }
    /**
     * Turns a loaded bean into UI messages: details, goods, menu, subscription, channel and
     * message URLs, title and favourite state, a history entry, then the playback decision, cover,
     * title, channel info, click report and call-button visibility. isSwitch only chooses between
     * a reset of the program menu and a normal one.
     */
    private void handleProgramBean(String severTime, ProgramBean programBean,
            boolean isSwitch) {
        //校验节目信息
        if (programBean != null) {
            // Stamps the server time onto the bean so that readers of the bean see the same time
            // that is used here.
            programBean.setCurrTime(severTime);
            // Seeds the like counter from the server count; doLove later raises or lowers it.
            loveCount = programBean.getHeartCount();
            // With hsvs flag 2 the player is released, the screen finishes and the full-screen
            // screen opens for this program id. None of the later messages are sent.
            if (programBean.getHsvsFlag() == 2) {
                mGalnefenVideoView.release();
                act.finish();
                GotoActivityHelper.gotoShowFullScreenActivity(act,programBean.getId());
                return;
            }
             sendMessage(MSG_QUERY_PROGRAMDETAIL_SUCCESS);
             sendMessage(MSG_LIVE_REFRESH_GOOD, getProgramBean().getLivingGoodId());


            if (isSwitch) {
                sendMessage(MSG_RESET_PROGRAM_MENU);
            } else {
                sendMessage(MSG_PROGRAM_MENU);
            }
            //订阅状态
            sendMessage(MSG_SUBCRI_STATE, programBean.getChannelIsSubscribed());
            sendMessage(MSG_CHANNELNAME, programBean.getChannelName());
            sendMessage(MSG_ONLINENUM);

            sendMessage(MSG_SUBCRINUM, programBean.getSubscriptionCount());
            sendMessage(MSG_Load_MESSAGEURL,programBean.getSinglePageChannelUrl());
            sendMessage(MSG_REQUEST_CHANNELREALMSG);
            // Maps the bean's collection value to the title flag. For example, collection 2 gives
            // flag 1, and sendInitTitleViewMessage then turns that into check true; collection 1
            // gives flag 2 and check false.
            int flag = 1;
            if(programBean == null || programBean.getCollection() != 1){
                flag = 1;
            } else {
                flag = 2;
            }
            //标题+节目库收藏

            sendInitTitleViewMessage(flag);

            setPlayControllerUploadVisible();
            // Code 201 carries a new history entry built from the bean with 0 as its second
            // argument.
            sendMessage(201,
                    new HistoryEntity(programBean, 0));

            ProgramLiveVideoBean liveBean = null;
            // The playback decision runs only when the program has at least one video. With none,
            // liveBean stays null, handleLiveStatus is not called, and the cover and title fall
            // back to program values.
            if (programBean.getVideoList() != null
                    && programBean.getVideoList().size() > 0) {
                // When a mini-window URL is pending, each video's play URL is extracted and
                // compared with it. For example, with three videos where the second matches, the
                // loop stops at i = 1 and records that video's id. With no match, i ends at 3,
                // which equals the count, so the first video is used.
                if(!TextUtils.isEmpty(minWinPlayUrl)){
                    int videoCount = programBean.getVideoList().size();
                    int i=0;
                    for(i=0; i<videoCount; i++){
                        liveBean = programBean.getVideoList().get(i);
                        String url = liveBean.getPlayUrl();
                        String oldUrl = minWinPlayUrl;
                        String newUrl = GalnefenPlayerHelper.extractPlayUrl(url);
                        if(oldUrl.equals(newUrl)){
                            minWinPlayUrl = "";
                            setVedioId(liveBean.getProgramVideoId());
                            break;
                        }
                    }
                    if(i == videoCount){
                        liveBean = programBean.getVideoList().get(0);
                    }
                    minWinPlayUrl = "";

                }else{
                    liveBean = programBean.getVideoList().get(0);
                }
                // Passes no last bean, so handleLiveStatus judges the current programBean.
                // isSwitch is false here even when the caller's is true.
                handleLiveStatus(liveBean.getPlayUrl(), liveBean.getIsRecord(),
                        liveBean.getDuration(), false, null);
                setPlayControllerTopAddr(liveBean.getAddress());
            }

            handlePlayCover(programBean, liveBean);
            setPlayTitleName(programBean, liveBean);
            showChannelInfo();
            collectClickBehavior();
            // Call-button visibility gets an empty number when no video was chosen.
            sendMessage(MSG_UPDATE_CALLBTN_VISIBILITY, liveBean == null ? ""
                    : liveBean.getInteractiveNumber());

        } else {
            // Reached only when a caller passes a null bean.
            showToast("接口data数据error");
        }
    }

    /** 显示频道信息 3秒后消失*/
    private void showChannelInfo() {
        // Shows the channel title and intro button, and asks for them to be hidden 3000 ms later.
        sendMessage(MSG_CHANNELINFO_SHOW);
        sendMessageByDelayTime(MSG_CHANNNELINFO_DISMISS,3000);
    }
    /** 设置用户的点击**/
    private void collectClickBehavior() {
        if(programBean != null){
            // The category and tag fields are mapped as follows: parent category to content type,
            // category to type, tag to tag id, parent tag to extend tag. The play, duration and
            // access reports below use the same mapping.
            CollectClickBean clickBean = new CollectClickBean();
            clickBean.setContentid(programBean.getId());
            clickBean.setChannelid(programBean.getChannelId());
            clickBean.setContenttype(programBean.getParentCategoryId());
            clickBean.setType(programBean.getCategoryId());
            clickBean.setTagid(programBean.getTagId());
            clickBean.setExtendtag(programBean.getParentTagId());
            CollectBehaviorManager.getInstance().collectClickAction(clickBean);
        }
    }

    private void setPlayTitleName(ProgramBean programBean,
            ProgramLiveVideoBean liveBean) {
        // liveType=3||6 猫眼跳转和有猫眼的输入直接显示猫眼的名称
        int channelLiveType = programBean.getLiveType();
        // Live types 3 and 6 also send the chosen video's live name, but only when a video was
        // chosen. The program title is sent in every case.
        if ((channelLiveType == 3 || channelLiveType == 6) && liveBean != null) {
            sendMessage(MSG_CATEYE_VEDIOTITLE, liveBean.getLiveName());
        }
        // 播放Title
        sendMessage(SHOW_PROGRAM_TITLE, programBean.getProgramName());
    }

    /**
     * 重新请求节目详情
     */
    public void resetProgramInfo() {
        // Differs from requestProgramInfo in these ways: it reads the token straight from settings
        // without storing it in userToken, shows and dismisses the wait dialog instead of the
        // loading message, sends no extend-info message, sets no scene id, and passes isSwitch
        // true so the menu is reset.
        getAdDetailList().clear();
        String userToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request request = HttpRequestManager.getInstance()
                .createGetProgramDetailRequest();
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("programId", programid));
        valuePairs.add(new NameValuePair("token", userToken));
        HttpRequestManager.addRequestParams(request, valuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(
                0, request,
                new OnResponseListener<BaseRespBean>() {

                    @Override
                    public void onStart(int i) {
                        sendMessage(MSG_WAITDIALOG_SHOW);
                    }

                    @Override
                    public void onSucceed(int i, Response<BaseRespBean> response) {
                        // A response that arrives after the activity began finishing is dropped,
                        // and in that case the wait dialog is not dismissed here either.
                        if (act.isFinishing()) {
                            return;
                        }
                        sendMessage(MSG_WAITDIALOG_DISMISS);
                        if (response == null) {
                            KLog.i("response==null");
                            sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                            return;
                        }

                        BaseRespBean baseResp = response.get();
                        if (baseResp == null) {
                            KLog.i("response.get()==null");
                            sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                            return;
                        }

                        if (baseResp != null && baseResp.isSuccess()) {
                            severTime = baseResp.getCurrTime();
                            // The parsed bean gets its live info initialised before its ad list is
                            // read and before handleProgramBean uses it.
                            programBean = baseResp
                                    .parseData(ProgramBean.class);
                            programBean.doInitLiveInfoForNewSetter();
                            AdBeanNew adBeanNewParam = programBean.getAdList();
                            if(adBeanNewParam != null){
                                adBeanNewParam.doAddParamsAboutMiniProgram();
                                List<AdBeanNewItem> adBeanItemList = adBeanNewParam.getProgrammeAdList();
                                if(adBeanItemList != null  && adBeanItemList.size()>0) {
                                    mStripeAd = adBeanItemList.get(0);
                                }else
                                    mStripeAd = null;
                            }
                            handleProgramBean(severTime, programBean, true);
                            setEndTime(programBean.getEndTime());
                            // Joining the chat group is delayed 1000 ms after the detail has been
                            // handled.
                            sendMessageByDelayTime(MSG_JOIN_TIM_GROUP,1000);
                        } else {
                            // State 2016 shows the server message and posts
                            // MSG_INVIDPROGRAM_FINISH without the generic failure message.
                            if(baseResp.getState() == 2016){
                                showToast(baseResp.getMessage());
                                sendMessage(MSG_INVIDPROGRAM_FINISH);
                                return;
                            }
                            // For other failures the toast is skipped when isTokenInvalid returns
                            // true, and the failure message is always posted.
                            if (!BizLogin.isTokenInvalid(AppApplication.getApp()
                                    .getApplicationContext(),
                                    baseResp.getState()))
                                showToast(baseResp.getMessage());
                            sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                        }
                    }

                    @Override
                    public void onFinish(int i) {

                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        sendMessage(MSG_WAITDIALOG_DISMISS);
                        sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                        HttpResponseHandler.dealOnFail(AppApplication.getApp()
                                .getApplicationContext(), what, response);
                    }
        });

    }

    private void requestProgramInfo() {
        getAdDetailList().clear();
        // Storing the token here is what lets onActivityResume detect a login change later.
        userToken = BizLogin.getOauthToken();
        Request request = HttpRequestManager.getInstance()
                .createGetProgramDetailRequest();
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("programId", programid));
        valuePairs.add(new NameValuePair("token", userToken));
        HttpRequestManager.addRequestParams(request, valuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(
                0, request,
                new OnResponseListener<BaseRespBean>() {

                    @Override
                    public void onStart(int i) {
                        // Posts the loading message rather than a wait dialog; success does not
                        // dismiss anything here.
                        sendMessage(MSG_QUERY_PROGRAMDETAIL_LOADING);
                    }

                    @Override
                    public void onSucceed(int i, Response<BaseRespBean> response) {
                        if (act.isFinishing()) {
                            return;
                        }

                        if (response == null) {
                            KLog.i("response==null");
                            sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                            return;
                        }

                        BaseRespBean baseResp = response.get();
                        if (baseResp == null) {
                            KLog.i("response.get()==null");
                            sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                            return;
                        }
                        // Extend info is posted for every state except 2016, whether or not the
                        // response was a success.
                        if(baseResp.getState()!=2016) {
                            Bundle data = BaseActivityBiz.extendInfoData(baseResp.getExtendMsg(), baseResp.getExtendState());
                            sendMessage(MSG_BASE_RESPONSE_EXTEND_INFO,data);
                        }
                        if (baseResp.isSuccess()) {
                            severTime = baseResp.getCurrTime();
                            programBean = baseResp
                                    .parseData(ProgramBean.class);
                            // The bean's scene id is set to the requested program id, which
                            // resetProgramInfo does not do.
                            programBean.setSceneId(programid);
                            programBean.doInitLiveInfoForNewSetter();
                            AdBeanNew adBeanNewParam = programBean.getAdList();
                            if(adBeanNewParam != null){
                                adBeanNewParam.doAddParamsAboutMiniProgram();
                                List<AdBeanNewItem> adBeanItemList = adBeanNewParam.getProgrammeAdList();
                                if(adBeanItemList != null  && adBeanItemList.size()>0) {
                                    mStripeAd = adBeanItemList.get(0);
                                }else
                                    mStripeAd = null;
                            }
                            handleProgramBean(severTime, programBean, false);
                            setEndTime(programBean.getEndTime());
                            sendMessageByDelayTime(MSG_JOIN_TIM_GROUP,1000);
                        } else {
                            if(baseResp.getState() == 2016){
                                showToast(baseResp.getMessage());
                                sendMessage(MSG_INVIDPROGRAM_FINISH);
                                return;
                            }
                            if (!BizLogin.isTokenInvalid(AppApplication.getApp()
                                    .getApplicationContext(),
                                    baseResp.getState()))
                                showToast(baseResp.getMessage());
                            sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                        }
                    }

                    @Override
                    public void onFinish(int i) {

                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
                        HttpResponseHandler.dealOnFail(AppApplication.getApp()
                                .getApplicationContext(), what, response);
                    }
                });
    }

    /**
     * 重置广告数据
     */
    public void resetADinfo(){
        // Clears the ad list if it exists and cancels queued requests under the REQUEST_VIDEO_ADS
        // key, so a reply from an earlier request cannot refill it.
        if(mAdDetailList != null)
            mAdDetailList.clear();//清空旧数据，保证拿到最新数据
        HttpRequestManager.getInstance().cancelRequest(REQUEST_VIDEO_ADS);
    }
    public static final String REQUEST_VIDEO_ADS = "requestVideoAds";



    /**
     * True after a resume that found a changed token and started a new detail request; false after
     * a resume without a change.
     */
    private boolean isResumeRefresh = false;

    /**
     * 播放状态处理
     *
     * @param url
     * @param isVideoRecord
     * @param durtion
     */
    private void handleLiveStatus(String url,
                                  int isVideoRecord, int durtion,
                                  boolean isSwitch, ProgramBean lastProgramBean) {
        // Judges lastProgramBean when one is given, otherwise the current programBean. The
        // end-time test uses the severTime field and the stored end time, whichever bean is
        // judged.
        ProgramBean bean = programBean;
        if (lastProgramBean != null) {
            bean = lastProgramBean;
        }
        int channeltype = bean.getChannelType();
        // 只显示图片
        if (bean.isFinallyPlayImage()) {
            int programStatus = bean.getStatus();
            switch (programStatus) {
                case 3://结束
                    sendMessage(MSG_LIVE_IMAGE);
                    sendMessage(MSG_IPLAER_TOAST, -1);
                    break;
                case 1://未开始
                    // 停止播放视频
                    sendMessage(MSG_RELEASE_IPLAYER);
                    sendMessage(MSG_LIVE_UNSTART, bean);
                    sendMessage(MSG_IPLAER_TOAST, -1);
                    sendMessage(200);
                    break;
                case 2:
                    sendMessage(MSG_LIVE_IMAGE);
                    break;
                default:
                    break;
            }

            return;
        }
        int programStatus = bean.getStatus();
        switch (programStatus) {
            // For status 1 the player is released and the not-started state is shown. A background
            // video URL on programBean is then played without auto-start and starts the status
            // check; without one, code 200 is posted.
            case 1:// 未开始
                // 停止播放视频
                sendMessage(MSG_RELEASE_IPLAYER);
                sendMessage(MSG_LIVE_UNSTART, bean);
                sendMessage(MSG_IPLAER_TOAST, -1);

                if (!TextUtils.isEmpty(programBean.getLiveVideo())) {
                    // 如果遇到未开始播放的情况 判断是否有直播背景图地址 如果有 直接展示地址
                    Bundle data = new Bundle();
                    data.putString(KEY_PLAY_URL, programBean.getLiveVideo());
                    data.putBoolean(KEY_IS_LIVE, isLiveProgram(bean));
                    data.putInt(KEY_DURTION, durtion);
                    data.putBoolean(KEY_IS_AUTO_START, false);
                    // The extra "judgeFlag" entry marks the 4118 message as the not-started
                    // background video.
                    data.putString("judgeFlag", "judgeFlag");
                    sendMessage(4118, data);
                    sendMessage(MSG_IPLAER_TOAST, -1);
                    runStatusCheck(bean.getId());
                }
                if(TextUtils.isEmpty(programBean.getLiveVideo()))
                    sendMessage(200);
                break;
            case 2:// 进行
                // For status 2 code 202 is posted first. Then only the first video's stream state
                // is read, whatever URL was passed; "2" releases the player for a missing stream
                // and skips playback.
                sendMessage(202, bean);
                List<ProgramLiveVideoBean> list = bean.getVideoList();
                if (list != null && list.size() > 0) {
                    String streamState = list.get(0).getStreamState();
                    if (!TextUtils.isEmpty(streamState) && TextUtils.equals("2", streamState)) {//无推流地址 显示直播占位框
                        sendMessage(MSG_RELEASE_IPLAYER_FOR_NO_STREAM);
                        sendMessage(MSG_LIVED_NO_RESOURCE);
                        break;
                    }
                }
                // For channel types 2 and 4, a server time already past the end time sends MSG_STOP_LIVE_MANUAL.
                // Playback and the status check are then skipped. severTime and endTime are
                // cleared on every program switch so that a stale end time cannot trigger this.
                if (2 == channeltype || 4 == channeltype) {
                    if (isOverTime(severTime, getEndTime())) {
                        // 当前时间 > 节目结束时间
                        sendMessage(MSG_STOP_LIVE_MANUAL);
                        break;
                    }
                }
                // Plays the URL and clears the toast with -1. Channel types 2 and 4 then start the
                // status check on the bean id.
                handlePlayUrl(url, isLiveProgram(bean), durtion, isSwitch);
                sendMessage(MSG_IPLAER_TOAST, -1);
                if (2 == channeltype || 4 == channeltype) {
                    runStatusCheck(bean.getId());
                }
                break;
            case 3:// 结束
                // For status 3, live type 6 always shows the relay-ended toast. Otherwise the
                // record flag decides: 1, 4 and 5 release the player with the live-end toast, 2
                // and 3 play the URL, and any other value posts nothing beyond 202.
                sendMessage(202, bean);
                if (bean.getLiveType() == 6) {
                    // 如果是猫眼转播节目
                    sendMessage(MSG_RELEASE_IPLAYER);
                    sendMessage(MSG_IPLAER_TOAST, R.string.cateyelive_end);
                    sendMessage(MSG_LIVED_NO_RESOURCE);
                } else {
                    switch (isVideoRecord) {
                        case 1:
                        case 4:
                        case 5:
                            sendMessage(MSG_RELEASE_IPLAYER);
                            sendMessage(MSG_IPLAER_TOAST, R.string.live_end);
                            sendMessage(MSG_LIVED_NO_RESOURCE);
                            break;
                        case 2:
                        case 3:
                            handlePlayUrl(url, isLiveProgram(bean), durtion,
                                    isSwitch);
                            sendMessage(MSG_IPLAER_TOAST, -1);
                            break;
                    }
                }
                break;
            // Status 4 still plays the URL, shows the pause toast, and sends MSG_LIVE_PAUSE_STATUS after 1.5 s.
            // Channel types 2 and 4 get the same end-time check as status 2.
            case 4:
                // Status values outside 1 to 4, such as 99, match no case, so nothing is posted
                // for them.
                sendMessage(202, bean);
                if (2 == channeltype || 4 == channeltype) {
                    if (isOverTime(severTime, getEndTime())) {
                        // 当前时间 > 节目结束时间
                        sendMessage(MSG_STOP_LIVE_MANUAL);
                        break;
                    }
                }
                handlePlayUrl(url, isLiveProgram(bean), durtion, isSwitch);
                sendMessage(MSG_IPLAER_TOAST, R.string.live_pause_toast);
                if (2 == channeltype || 4 == channeltype) {
                    runStatusCheck(bean.getId());
                }
                // The pause-status message is posted 1500 ms after the pause toast.
                sendMessageByDelayTime(MSG_LIVE_PAUSE_STATUS, 1500);
                break;
        }
    }


    @Override
    public void onActivityPause() {



    }

    @Override
    public void onActivityResume() {
        // A token that differs from the one sent with the last detail request, for example after
        // logging in on another screen, triggers a fresh request and sets isResumeRefresh. An
        // unchanged token only clears that flag.
        String currenetToken = BizLogin.getOauthToken();
        if (!userToken.equals(currenetToken)) {
            isResumeRefresh = true;
            requestProgramInfo();
        } else {
            isResumeRefresh = false;
        }
    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        BizLogin.isLogin();
        // The first detail request runs after the base class has finished its own create handling.
        requestProgramInfo();
    }

    /**
     * 使用悬浮窗配置中的数据初始化
     * @param config
     */
    public void setInfoByConfig(FloatViewConfig config) {
        // A null config is ignored. Otherwise the program id, ad list and program bean all come
        // from the config, which must hold a non-null program bean because it is initialised
        // straight away.
        if (config == null) {
            return;
        }
        KLog.d();
        userToken = BizLogin.getOauthToken();
        programid = config.getProgramId();
        mAdDetailList =  config.getAdBeanList();
        programBean = config.getProgramBean();
        programBean.doInitLiveInfoForNewSetter();

        // The held bean is handled as a fresh detail, with no network request.
        getDetailSuccessOperate();

    }



    public H5PraiseBean getH5PraiseBean(){
        H5PraiseBean h5PraiseBean =  new H5PraiseBean();

        // Channel type 4 likes the program itself (type 2 with the program id); any other channel
        // type likes the channel (type 1 with the channel id). It returns null before the detail
        // is loaded.
        if(programBean != null){
            if(programBean.getChannelType() == 4 ){
                h5PraiseBean.setType(2);
                h5PraiseBean.setTypeid(programBean.getId());
            }else{
                h5PraiseBean.setType(1);
                h5PraiseBean.setTypeid(programBean.getChannelId());
            }
        }else{
            KLog.d("H5PraiseBean = null");
            return null;
        }
        return h5PraiseBean;
    }

    public void sendInitTitleViewMessage(int collection){
        // Title setup never shows a notification; check is true only for a flag of 1.
        sendUpdateCollectionMessage(false,collection == 1, null);
    }


    public H5CollectProgramBean getH5CollectProgramBean() {
        // Returns null before the detail is loaded, and doRequestCollection treats that as a
        // failure.
        if(programBean != null){
            H5CollectProgramBean h5CollectProgramBean = new H5CollectProgramBean();
            h5CollectProgramBean.setProgramId(programBean.getId());
            return h5CollectProgramBean;
        }else{
            return null;
        }
    }
    /**
     * ischeck is the favourite state the user has just chosen. Every failure path posts the
     * opposite state so the UI toggle reverts. A success stores collection 2 for a favourite and 1
     * otherwise, and posts the update with a notification.
     */
    public void doRequestCollection(final boolean ischeck) {
        if (!GotoActivityHelper.checkLogin(act)) {
            // A user who is not logged in gets the toggle reverted with no toast and no request.
            sendUpdateCollectionMessage(false, !ischeck, null);
            return;
        }
        final H5CollectProgramBean bean = getH5CollectProgramBean();
        String token = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_OAUTH_TOKEN, "");
        if (bean == null || TextUtils.isEmpty(token)) {
            showToast("无法对该频道或节目，进行收藏");
            sendUpdateCollectionMessage(false, !ischeck, null);
            return;
        }
        Request request = HttpRequestManager.getInstance()
                .createCollectProgramRequest();

        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("token", token));
        // Operate is 1 to add and 2 to remove; type 1 is always sent.
        valuePairs.add(new NameValuePair("operate", ischeck ? 1 : 2));
        valuePairs.add(new NameValuePair("contentIds", bean.getProgramId()));
        valuePairs.add(new NameValuePair("type", 1));
        HttpRequestManager.addRequestParams(request, valuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(
                0, request,
                new OnResponseListener<BaseRespBean>() {

                    @Override
                    public void onStart(int arg0) {
                    }

                    @Override
                    public void onSucceed(int arg0,
                            Response<BaseRespBean> response) {
                        BaseRespBean resp = response.get();
                        if (!resp.isSuccess()) {
                            sendUpdateCollectionMessage(false, !ischeck, bean);
                            if (!BizLogin.isTokenInvalid(
                                    AppApplication.getApp()
                                            .getApplicationContext(),
                                    resp.getState()))
                                showToast(resp.getMessage());
                        } else {
                            if(programBean!=null){
                                // Keeps the bean in line with the server so that a later title
                                // setup shows the new state.
                                programBean.setCollection(ischeck ? 2 : 1);
                            }
                            sendUpdateCollectionMessage(true, ischeck, bean);
                        }
                    }

                    @Override
                    public void onFinish(int arg0) {

                    }

                    @Override
                    public void onFailed(int what,
                            Response<BaseRespBean> response) {
                        HttpResponseHandler.dealOnFail(AppApplication.getApp()
                                .getApplicationContext(), what, response);
                        sendUpdateCollectionMessage(false, !ischeck, bean);
                    }
                });

    }

    public void sendUpdateCollectionMessage(boolean notification, boolean check,
            H5CollectProgramBean object) {
        // The type id is an empty string when no bean is given, as in the title setup and
        // not-logged-in paths.
        Message message = new Message();
        message.what = BizLiveDetailAct.MSG_UPDATE_COLLECTION_VIEW;
        Bundle bundle = new Bundle();
        bundle.putBoolean(BizLiveDetailAct.KEY_CHECK, check);
        bundle.putBoolean(BizLiveDetailAct.KEY_NOTIFICATION, notification);
        bundle.putString(KEY_COLLECTION_TYPEID,object==null? "":object.getProgramId());
        message.setData(bundle);
        sendMessage(message);
    }

    /**直播手动停止*/
    public void setLiveManualStopStatus(){
        // Status 99 keeps isLivingProgram true but makes isLiveProgram false, and it stops
        // switchLiveVideo from re-judging playback when no last bean is passed.
        if(programBean != null){
            programBean.setStatus(99);
        }
    }

    public void switchLiveVideo(String playUrl,
                                int isRecord, String liveName, String cover,
                                String address, String programVideoId, String InteractiveNumber,
                                int liveDuration, ProgramBean lastProgramBean) {
        // Clears the timing state and the status check first, so the old program's end time cannot
        // stop the new video.
        severTime = "";
        setEndTime("");
        removeStatusCheck();
        ProgramBean bean = programBean;
        if(lastProgramBean != null){
            bean = lastProgramBean;
        }
        // The conditions group as: a last bean is given, or the current status is neither 1 nor
        // 99. For example, status 2 re-judges playback, while status 1 with no last bean skips it.
        // Without a last bean, programBean must be loaded.
        if (lastProgramBean != null || bean.getStatus()!=1  && bean.getStatus() !=99) {
            handleLiveStatus(playUrl, isRecord, liveDuration, true,
                    lastProgramBean);
            // An empty cover falls back to the judged bean's stills.
            if (TextUtils.isEmpty(cover)) {
                cover = bean.getStills();
            }
            setPlayControllerCover(cover);
            sendMessage(MSG_UPDATE_CALLBTN_VISIBILITY, InteractiveNumber);

        }

        // The live name, address and video id are updated even when playback was not re-judged.
        sendMessage(BizLiveDetailAct.MSG_CATEYE_VEDIOTITLE, liveName);
        setPlayControllerTopAddr(address);
        currnetProgramVedioId = programVideoId;
    }

    public void switchAlllineBean(ProgramLiveVideoBean bean) {
        if(bean != null){
            // Passes no last bean, so the current programBean is judged.
            switchLiveVideo(bean.getPlayUrl(), bean.getIsRecord(),
                    bean.getLiveName(), bean.getStills(), bean.getAddress(),
                    bean.getProgramVideoId(), bean.getInteractiveNumber(),
                    bean.getDuration(), null);
        }
        // The switch message is posted even when the bean is null, in which case nothing else
        // happened.
        sendMessage(MSG_PROGRAMLIVEVEDIO_SWITCH, bean);
    }

    public void playProgram(H5PlayProgramBean bean) {
        if (bean != null) {
            // H5 requests carry no interactive number and a duration of 0.
            switchLiveVideo(bean.getPlayurl(), bean.getStreamrecordstatus(),
                    bean.getName(), bean.getCover(), bean.getAddress(),
                    bean.getProgramVideoId(), "", 0, null);
        }
    }

    public void switchCatEyeProgram(CatEyeBean bean) {
        if (bean != null) {
             // Only the duration, record flag and naming fields of the bean are used.
             switchLiveVideo(bean.getPlayurl(), bean.getIsRecord(),
                    bean.getProgramname(), bean.getProgramcover(), bean.getLocationname(),
                    bean.getProgramVideoId(), "", bean.getDurtion(), null);
        }
    }


    /**
     * 分享相关消息
     */
    public ShareDataBean getShareDataBean(){
        // Passes programBean as it is, null included, to the share builder.
        return ShareDialogBuilder.getShareBeanFromDataBean(programBean);
    }

    /**
     * 记录正在播放的节目信息
     *
     * @param sourceUrl 正在分发的url
     */
    public void collectPlayUrl( String sourceUrl) {
        KLog.d("url="+sourceUrl);
        // Reports nothing for an empty URL or while no program is loaded.
        if(TextUtils.isEmpty(sourceUrl)){
            KLog.d("数据为空，不统计用户行为");
            return;
        }
        if (programBean != null) {
            CollectPlayBean collectPlayBean = new CollectPlayBean(
                    programBean.getChannelId(), programBean.getId(),
                    programBean.getProgramName(), sourceUrl, "");
            collectPlayBean.setContenttype(programBean.getParentCategoryId());
            collectPlayBean.setType(programBean.getCategoryId());
            collectPlayBean.setExtendtag(programBean.getParentTagId());
            collectPlayBean.setTagid(programBean.getTagId());
            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
        }else {
            KLog.d("数据不全，不统计用户行为");
        }
    }

    /**
     * 记录正在播放的节目播放时长
     *
     * @param sourceUrl 正在分发的url
     * @param playDuration 播放时长
     */
    public void collectPlayDuration( String sourceUrl,int playDuration) {
        KLog.d("url="+sourceUrl+"|playtime="+playDuration);
        // A non-positive duration is skipped, as is an empty URL.
        if(TextUtils.isEmpty(sourceUrl) ||playDuration<=0 ){
            KLog.d("数据为空，不统计用户行为");
            return;
        }
        if (programBean != null) {
            CollectDurationBean bean = new CollectDurationBean(
                    programBean.getChannelId(), programBean.getId(),
                    programBean.getProgramName(), sourceUrl,playDuration, "");
            bean.setContenttype(programBean.getParentCategoryId());
            bean.setType(programBean.getCategoryId());
            bean.setExtendtag(programBean.getParentTagId());
            bean.setTagid(programBean.getTagId());
            CollectBehaviorManager.getInstance().collectDuration(bean);
        }else {
            KLog.d("数据不全，不统计用户行为");
        }
    }

    public void collectAccessProgram(){
        // Reports the program access with a gratuity bean whose last two fields are empty strings;
        // nothing is sent before the detail is loaded.
        if (programBean != null) {
            CollectGratuityBean bean = new CollectGratuityBean(
                    programBean.getChannelId(), programBean.getId(),
                    programBean.getProgramName(), "", "");
            bean.setContenttype(programBean.getParentCategoryId());
            bean.setType(programBean.getCategoryId());
            bean.setTagid(programBean.getTagId());
            bean.setExtendtag(programBean.getParentTagId());
            CollectBehaviorManager.getInstance().collectAccessProgram(bean);
        }
    }

    public boolean isResumeRefresh() {
        return isResumeRefresh;
    }

    /**
     * Like count shown to the H5 page. It is seeded from the detail and changed by doLove before
     * and after the server answers.
     */
    private long loveCount = 0;

    /**
     * 点赞接口
     * @param objectType 业务类型
     */
    public void doLove(int objectType) {
        // Returns silently when checkLogin fails and shows the network-error toast when offline.
        // Otherwise the count goes up by one at request start and is then replaced or rolled back.
        // For example, 10 becomes 11 at once, then 12 if the server returns 12, or 10 again on
        // failure.
        KLog.d("" + objectType);
        if (!GotoActivityHelper.checkLogin(act)) {
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(act)) {
            showToast(R.string.http_network_error);
            return;
        }
        KLog.d(programid);
        BizPort.doRequestProgramAddHeart(programid, objectType,
                new BizPort.PortCallBack() {

                    @Override
                    public void onSuccess(BaseRespBean baseRespBean) {
                        if (baseRespBean != null && baseRespBean.isSuccess()) {

                            AddHeartBean mData = baseRespBean
                                    .parseData(AddHeartBean.class);
                            // The server count replaces the optimistic value; a response without
                            // data keeps it.
                            if(mData != null){
                                loveCount = mData.getHeartCount();
                                H5AddHeartBean mH5AddHeartBean = new H5AddHeartBean();
                                mH5AddHeartBean.setTypeId(programid);
                                mH5AddHeartBean.setCount(loveCount);
                                sendMessage(MSG_NOTICE_ADDHEART,mH5AddHeartBean);
                            }

                        }

                    }

                    @Override
                    public void onStart(int code) {
                        // The count shown is raised by one as the request starts, so the UI reacts
                        // at once. The server count replaces it on success; a failure takes the
                        // one back.
                        loveCount += 1;//点赞数据先+1
                        H5AddHeartBean mH5AddHeartBean = new H5AddHeartBean();
                        mH5AddHeartBean.setTypeId(programid);
                        mH5AddHeartBean.setCount(loveCount);
                        sendMessage(MSG_NOTICE_ADDHEART, mH5AddHeartBean);
                    }

                    @Override
                    public void onFinish(int code) {
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // When the activity is finishing, the rollback is skipped and the count
                        // keeps the optimistic value.
                        if (act.isFinishing()) {
                            return;
                        }
                        loveCount -= 1;
                        H5AddHeartBean mH5AddHeartBean = new H5AddHeartBean();
                        mH5AddHeartBean.setTypeId(programid);
                        mH5AddHeartBean.setCount(loveCount);
                        sendMessage(MSG_NOTICE_ADDHEART, mH5AddHeartBean);
                        if (!TextUtils.isEmpty(msg)) {
                            // The failure code is appended to the message, for example "msg(500)";
                            // an empty message shows no toast.
                            showToast(msg + "(" + code + ")");
                        }

                    }
                });
    }
    /**
     * 查询直播间用户信息
     */
    public void QueryLiveHallUserInfo(String userId) {
        // Parses the user info from the response and posts it for the audience panel. Start,
        // finish and failure are ignored.
        BizPort.getLiveRoomUserDetailRequest(userId, new BizPort.PortCallBack() {
            @Override
            public void onSuccess(BaseRespBean baseRespBean) {
                LiveHallUserInfoBean data = baseRespBean.parseData(LiveHallUserInfoBean.class);
                sendMessage(MSG_LIVEHALL_USERINFO_UPDATE,data);
            }

            @Override
            public void onStart(int code) {

            }

            @Override
            public void onFinish(int code) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

}
