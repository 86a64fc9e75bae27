/*
 * Loads and holds the data behind the video playback screen and reports progress to the screen
 * through handler messages. setIntentData (or setInfoByConfig when restoring from a floating view)
 * must run before onActivityCreate, because detailMode and the video and album ids are read there.
 * onActivityCreate then either hands short-video list modes straight to the screen by message, or
 * fetches the video detail over HTTP. A successful result is stored in videoDetailBean, its first
 * programme ad becomes the stripe ad, and its ad bundle is added to the ad list;
 * getDetailSuccessOperate then sends the success messages and records a click behaviour. On
 * resume, a changed login token triggers a reload and sets isResumeRefresh.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AdBeanNew;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.js.H5JoinRoomBean;
import com.elnenix.yangfan.http.bean.js.H5SingleMessageBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放界面业务处理
 */

public class BizPlayVideoAct extends BaseActivityBiz {
    public static final String INTENT_KEY_VIDEOID = "videoId";
    public static final String REQUEST_VIDEO_ADS = "requestVideoAds";

    // 内部的广告相关信息
    private AdBeanNewItem mStripeAd;
    /**
     * Ad bundles from the detail response; may be null until getAdDetailList creates it.
     */
    private List<AdBeanNew> mAdDetailList;
    private VideoDetailBean videoDetailBean;
    private String videoId = "";
    private String almunId = "";
    private Activity mAct;


    //落地页，小程序
    private boolean mIsOpenByMini = false;
    public static final String INTENT_KEY_OPEN_BY_MINI = "open_by_mini";

    public BizPlayVideoAct(Activity act, BaseHandler handler){
        super(act,handler);
        this.mAct = act;
    }

    /**
     * 外部获取videoId
     * @return
     */
    public String getVedioId(){
        return videoId;
    }

    public String getAlmunIdId(){
        return almunId;
    }

    public AdBeanNewItem getStripeAd() {
        return mStripeAd;
    }

    public void setStripeAd(AdBeanNewItem mStripeAd) {
        this.mStripeAd = mStripeAd;
    }

    /**
     * Video and album ids are read only for the normal and single short-video modes; for modes
     * 0x0001 and 0x0003 they keep their previous values, which start as "".
     */
    public void setIntentData(Intent intent){
        mIntent = intent;
        detailMode = mIntent.getIntExtra(INTENT_KEY_DETAIL_MODE, DETAIL_MODE_NORMAL);
        mIsOpenByMini = mIntent.getBooleanExtra(INTENT_KEY_OPEN_BY_MINI,false);
        if(detailMode == DETAIL_MODE_NORMAL || detailMode == DETAIL_MODE_SHORT_VIDEO_SINGLE){
            almunId = mIntent.getStringExtra(INTENT_KEY_ALMUNID);
            videoId = mIntent.getStringExtra(INTENT_KEY_VIDEOID);
        }
    }

    public boolean isOpenByMini(){
        return mIsOpenByMini;
    }

    /**
     * 从悬浮窗配置中恢复播放信息
     * @param config
     */
    public void setInfoByConfig(FloatViewConfig config){
        if(config != null){
            // Snapshot the current token so a later onActivityResume sees no change and does not
            // reload data that was just restored.
            this.userToken = BizLogin.getOauthToken();
            videoId = config.getProgramId();
            almunId = config.getAlbumId();
            mAdDetailList = config.getAdBeanList();
            videoDetailBean = config.getVideoDetailBean();
            if(videoDetailBean != null){
                AdBeanNew adBeanNew = videoDetailBean.getAdList();
                if(adBeanNew!=null){
                    adBeanNew.doAddParamsAboutMiniProgram();
                    // The first programme ad, if there is one, becomes the stripe ad; an empty or
                    // null list clears any earlier stripe ad.
                    List<AdBeanNewItem> addHouAdBeanNewItemList = adBeanNew.getProgrammeAdList();
                    if(addHouAdBeanNewItemList!=null&&addHouAdBeanNewItemList.size()>0){
                        this.mStripeAd = addHouAdBeanNewItemList.get(0);
                    }else {
                        this.mStripeAd = null;
                    }
                    // Goes through getAdDetailList because the config may supply a null list.
                    getAdDetailList().add(adBeanNew);
                }
            }
            // Runs even when the config carried no detail bean, in which case it only shows the
            // data-error toast.
            getDetailSuccessOperate();
        }
    }

    public void setVideoId(String id){
        videoId = id;
    }

    public VideoDetailBean getVideoDetailBean(){
        return videoDetailBean;
    }

    /**
     * Lazily creates the list, so callers never get null; the same instance is cleared and
     * refilled by each detail request.
     */
    public List<AdBeanNew> getAdDetailList() {
        if (mAdDetailList == null) {
            mAdDetailList = new ArrayList<AdBeanNew>();
        }
        return mAdDetailList;
    }

    @Override
    public void onActivityCreate() {
        // Records the token the data is loaded with; onActivityResume compares against it to
        // detect a login change.
        userToken = BizLogin.getOauthToken();
        if(detailMode == DETAIL_MODE_SHORT_VIDEO_LIST){
            sendMessage(MSG_SHORTVIDEO_SLIE_PLAY);
        }else if(detailMode == DETAIL_MODE_SHORT_VIDEO_WITH_SHOP_LIST){
            sendMessage(MSG_SHORTVIDEO_SLIE_PLAY_WITH_SHOP);
        } else {
            startRequestData();
        }
    }

    public void startRequestData(){
        requestVedioDetailInfo();
    }

    @Override
    public void onActivityResume() {
        // In normal mode a changed token reloads the detail here directly; other modes ask the
        // screen to do it through MSG_SHORTVIDEO_REQUEST_DETAIL. isResumeRefresh is set true only
        // on a resume that detected a change and reset on the next unchanged resume.
        if(detailMode == DETAIL_MODE_NORMAL){
            String oauthToken = BizLogin.getOauthToken();
            if(!userToken.equals(oauthToken)){
                isResumeRefresh = true;
                userToken = BizLogin.getOauthToken();
                requestVedioDetailInfo();
            }else {
                isResumeRefresh = false;
            }
        } else {
            String oauthToken = BizLogin.getOauthToken();
            if(!userToken.equals(oauthToken)){
                isResumeRefresh = true;
                userToken = BizLogin.getOauthToken();
                sendMessage(MSG_SHORTVIDEO_REQUEST_DETAIL);
            }else {
                isResumeRefresh = false;
            }
        }
    }

    /**
     * 数据请求
     */

    private void requestVedioDetailInfo(){
        // Clearing first stops a reload from piling up the ad bundles of earlier responses.
        getAdDetailList().clear();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetVideoDetailRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("videoId", videoId));
        list.add(new NameValuePair("token",userToken));
        list.add(new NameValuePair("albumId",almunId));

        HttpRequestManager.addRequestParams(request,list);
        // Queued with what 0, which is the value passed to each listener callback below.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>(){

            @Override
            public void onStart(int i) {
                KLog.d("start http request:"+i);
            }

            @Override
            public void onSucceed(int i, Response<BaseRespBean> response) {
                if(response==null) {
                    KLog.i("response==null");
                    sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                    return;
                }
                BaseRespBean baseRespBean = response.get();
                if(baseRespBean == null) {
                    KLog.i("response.get()==null");
                    sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                    return;
                }

                // For any state other than 2056, the extend message and state are forwarded to the
                // screen, whether or not the request succeeded.
                if(baseRespBean.getState() != 2056){
                    Bundle extendMsg = BaseActivityBiz.extendInfoData(baseRespBean.getExtendMsg(), baseRespBean.getExtendState());
                    sendMessage( MSG_BASE_RESPONSE_EXTEND_INFO, extendMsg);
                }

                if(baseRespBean.isSuccess()) {
                    // parseData may yield null; the ad lookup below is guarded, and
                    // getDetailSuccessOperate then shows the data-error toast instead of sending
                    // success.
                    videoDetailBean = baseRespBean.parseData(VideoDetailBean.class);
                    if(videoDetailBean != null) KLog.d("订阅接口：最新查询: channelid: "+videoDetailBean.getChannelId()+", 是否已订阅: "+videoDetailBean.getChannelIsSubscribed());
                    AdBeanNew adBeanNew = videoDetailBean != null ? videoDetailBean.getAdList() : null;
                    if(adBeanNew!=null){
                        adBeanNew.doAddParamsAboutMiniProgram();
                        List<AdBeanNewItem> addHouAdBeanNewItemList = adBeanNew.getProgrammeAdList();
                        if(addHouAdBeanNewItemList!=null&&addHouAdBeanNewItemList.size()>0){
                            mStripeAd = addHouAdBeanNewItemList.get(0);
                        }else {
                            mStripeAd = null;
                        }
                        getAdDetailList().add(adBeanNew);
                    }
                    getDetailSuccessOperate();
                } else {
                    // State 2056 shows the server message and sends MSG_INVIDVIDEO_FINISH instead
                    // of the fail message.
                    if(baseRespBean.getState() == 2056){
                        showToast(baseRespBean.getMessage());
                        sendMessage(MSG_INVIDVIDEO_FINISH);
                        return;
                    }
                    // When isTokenInvalid reports the state as a token problem the server message
                    // is not toasted; MSG_QUERY_VEDIODETAIL_FAIL is sent either way.
                    boolean isTokenInvalidate = BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(),baseRespBean.getState());
                    if(!isTokenInvalidate){
                        showToast(baseRespBean.getMessage());
                    }
                    sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                }
            }
            @Override
            public void onFailed(int i, Response<BaseRespBean> response) {
                // Transport-level failure: the screen gets the fail message and
                // HttpResponseHandler handles the error for the user.
                sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(),i,response);
            }

            @Override
            public void onFinish(int i) {
                KLog.d("finish http request:" + i);
            }
        });
    }

    /**
     * Order on success: MSG_QUERY_VEDIODETAIL_SUCCESS, then MSG_Load_MESSAGEURL carrying the
     * single-page channel URL, then the click record.
     */
    private void getDetailSuccessOperate() {
        if (videoDetailBean != null) {
            sendMessage(MSG_QUERY_VEDIODETAIL_SUCCESS);
            sendMessage(BizBaseIPlayerAct.MSG_Load_MESSAGEURL, videoDetailBean.getSinglePageChannelUrl());
            collectClickBehavior();
        } else {
            showToast("接口data数据error");
        }
    }

    /**
     * Maps detail fields onto the click record: parent category to contenttype, category to type,
     * parent tag to extendtag.
     */
    private void collectClickBehavior() {
        if (videoDetailBean != null) {
            CollectClickBean bean = new CollectClickBean();
            bean.setContentid(videoDetailBean.getId());
            bean.setChannelid(videoDetailBean.getChannelId());
            bean.setContenttype(videoDetailBean.getParentCategoryId());
            bean.setType(videoDetailBean.getCategoryId());
            bean.setTagid(videoDetailBean.getTagId());
            bean.setExtendtag(videoDetailBean.getParentTagId());
            CollectBehaviorManager.getInstance().collectClickAction(bean);
        }
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestory() {
    }

    /**
     * Returns null until a video detail has been loaded; otherwise builds a "vod" join-room
     * payload from the channel and content ids.
     */
    public H5JoinRoomBean initJoinRoomBean() {
        H5JoinRoomBean joinRoomBean = null;
        if (videoDetailBean != null) {
            joinRoomBean = new H5JoinRoomBean();
            joinRoomBean.setBusinesstype("vod");
            joinRoomBean.setChannelid(videoDetailBean.getChannelId());
            joinRoomBean.setContentid(videoDetailBean.getId());
        }
        return joinRoomBean;
    }

    /**
     * Returns null until a video detail has been loaded. User id, nickname and avatar come from
     * SettingDao with "" as default, so a logged-out user yields empty fields rather than null.
     */
    public H5SingleMessageBean initSingleMsgBean(String content) {
        H5SingleMessageBean msgBean = null;
        if (videoDetailBean != null) {
            msgBean = new H5SingleMessageBean();
            msgBean.setChannelid(videoDetailBean.getChannelId());
            msgBean.setBusinesstype("vod");
            msgBean.setContentid(videoDetailBean.getId());
            msgBean.setMsgtype(1);
            msgBean.setRoletype(0);
            String uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
            SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
            String nickname = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
            String userpic = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
            msgBean.setUid(uid);
            msgBean.setNickname(nickname);
            msgBean.setUserpic(userpic);
            msgBean.setContent(content);
            msgBean.setPassthrough("0");
            msgBean.setContentname(videoDetailBean.getName());
            msgBean.setContenturl(videoDetailBean.getSharePageUrl());
        }
        return msgBean;
    }

    /**
     * True only when the most recent resume reloaded data because the login token changed.
     */
    public boolean isResumeRefresh() {
        return isResumeRefresh;
    }

    public static final int MSG_QUERY_VEDIODETAIL_SUCCESS = 36;   // 请求节目详情成功
    public static final int MSG_QUERY_VEDIODETAIL_FAIL = 37;      // 请求节目详情失败

    public static final int MSG_INVIDVIDEO_FINISH = 38;          //已删除


    /**
     * Intent extra holding one of the DETAIL_MODE_* values; missing means DETAIL_MODE_NORMAL.
     */
    public static final String INTENT_KEY_DETAIL_MODE = "detailMode";// 详情页模式

    public static final int DETAIL_MODE_NORMAL = 0x0000;            // 展示直播、视频
    public static final int DETAIL_MODE_SHORT_VIDEO_LIST = 0x0001;        // 展示短视频列表
    public static final int DETAIL_MODE_SHORT_VIDEO_WITH_SHOP_LIST = 0x0003;
    public static final int DETAIL_MODE_SHORT_VIDEO_SINGLE = 0x0002;       // 展示单个短视频
    private Intent mIntent;
    /**
     * Defaults to normal, so without setIntentData onActivityCreate requests the detail over HTTP.
     */
    private int detailMode = DETAIL_MODE_NORMAL;
    public static final int MSG_SHORTVIDEO_SLIE_PLAY = 39;
    public static final int MSG_SHORTVIDEO_REQUEST_DETAIL = 40;
    public static final int MSG_SHORTVIDEO_SLIE_PLAY_WITH_SHOP = 41;
    public static final String INTENT_KEY_ALMUNID = "albumId";
    /**
     * Starts empty; onActivityCreate and setInfoByConfig overwrite it with the current token
     * before resume comparisons matter.
     */
    private String userToken = "";
    private boolean isResumeRefresh = false;

}
