/*
 * Loads the data behind an audio playback screen and reports each step to the handler through
 * message codes. onActivityCreate saves the current login token and requests the audio detail
 * under code 0. On success getDetailSuccessOperate posts the detail and its channel URL, requests
 * the album's other entries under code 1, and records a click event. A screen opened from the
 * floating player can instead call setInfoByConfig, which fills every field from the float
 * configuration without any request. onActivityResume compares the saved token with the current
 * one and reloads the detail when they differ. The H5 bean builders read the loaded detail and
 * return null before it arrives.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AudioDetailBean;
import com.elnenix.yangfan.http.bean.PageOtherAlbumListBean;
import com.elnenix.yangfan.http.bean.js.H5JoinRoomBean;
import com.elnenix.yangfan.http.bean.js.H5SingleMessageBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;

import java.util.ArrayList;
import java.util.List;

public class BizPlayAudioAct extends BaseActivityBiz {

    public static final String INTENT_KEY_AUDIOID = "audioId";
    public static final String INTENT_KEY_ALMUNID = "albumId";
    /**
     * Boolean extra; when true, setIntentData leaves the floating player open even if it shows the
     * same audio.
     */
    public static final String INTENT_KEY_OPEN_BY_FLOAT = "open_by_float";
    
    // 接口请求返回后的消息
    public static final int MSG_QUERY_AUDIODETAIL_SUCCESS = 36;
    public static final int MSG_QUERY_AUDIODETAIL_FAIL = 37;
    public static final int MSG_QUERY_OTHERAUDIO_SUCCESS = 38;
    public static final int MSG_QUERY_OTHERAUDIO_FAIL = 39;
    public static final int MSG_INVIDAUDIO_FINISH = 40;
    
    private String mAudioId = "";
    private String mAlmunId = "";
    private AudioDetailBean mAudioDetailBean;
    /**
     * Filled either by the other-entries request or by setInfoByConfig; null until one of them has
     * run.
     */
    private PageOtherAlbumListBean mAlbumList;
    private boolean mIsOpenByFloat = false;
    /**
     * Token saved at create or reload time, compared on resume to detect a login or logout in
     * between.
     */
    private String userToken = "";
    private Activity mAct;
    private boolean isResumeRefresh = false;//是否是因为从登录界面回来刷新界面

    public BizPlayAudioAct(Activity activity, BaseHandler baseHandler) {
        super(activity, baseHandler);
        mAct = activity;
    }

    /**
     * Either id is null if its extra is absent, and a null id is sent as a request parameter
     * unchanged.
     */
    public void setIntentData(Intent intent) {
        mAlmunId = intent.getStringExtra(INTENT_KEY_ALMUNID);
        mAudioId = intent.getStringExtra(INTENT_KEY_AUDIOID);
        mIsOpenByFloat = intent.getBooleanExtra(INTENT_KEY_OPEN_BY_FLOAT,false);
        // The float is closed only when it shows this same audio id and the screen was not opened
        // from it; both conditions must hold.
        if (FloatViewManager.getInstance().checkContentId(mAudioId) && !mIsOpenByFloat) {
            FloatViewManager.getInstance().closeFloat();
        }
    }

    public String getAlbumId() {
        return mAlmunId;
    }

    public String getAudioId() {
        return mAudioId;
    }

    public AudioDetailBean getAudioDetailBean() {
        return mAudioDetailBean;
    }

    public PageOtherAlbumListBean getAlbumList() {
        return mAlbumList;
    }

    public boolean isOpenByFloat() {
        return mIsOpenByFloat;
    }

    @Override
    public void onActivityCreate() {
        // The token must be saved before the request, because the request sends userToken and
        // onActivityResume compares against it.
        userToken = BizLogin.getOauthToken();
        startRequestData();
    }

    /**
     * 如果是悬浮窗口唤起此界面，从悬浮窗口配置中获取初始数据
     * @param config 数据配置
     */
    public void setInfoByConfig(FloatViewConfig config) {
        if (config != null) {
            userToken = BizLogin.getOauthToken();
            mAlmunId = config.getAlbumId();
            mAudioId = config.getAudioId();
            mAudioDetailBean = config.getAudioDetailBean();
            mAlbumList = config.getAlbumListBean();
            // Only MSG_QUERY_OTHERAUDIO_SUCCESS is sent here, not the detail success code, so the
            // handler has to read both beans from the getters; with a null config nothing happens.
            sendMessage(BizPlayAudioAct.MSG_QUERY_OTHERAUDIO_SUCCESS);
        }
    }

    public void startRequestData() {
        requestAudioDetailInfo();
    }

    @Override
    public void onActivityResume() {
        String tempToken = BizLogin.getOauthToken();
        // For example, "" saved while logged out against a fresh token after login makes them
        // differ, so the detail is fetched again with the new token and isResumeRefresh becomes
        // true.
        if(!userToken.equals(tempToken)){
            //去登录后的状态变化
            isResumeRefresh = true;
            userToken = BizLogin.getOauthToken();
            requestAudioDetailInfo();
        }else{
            // Cleared on every unchanged resume, so the flag reflects only the most recent resume.
            isResumeRefresh = false;
        }

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    private void requestAudioDetailInfo() {
        Request request = HttpRequestManager.getInstance().createGetVideoDetailRequest();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new NameValuePair("videoId", mAudioId));
        nvps.add(new NameValuePair("token", userToken));
        nvps.add(new NameValuePair("albumId", mAlmunId));
        HttpRequestManager.addRequestParams(request, nvps);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                if (response == null) {
                    KLog.i("response==null");
                    sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
                } else {
                    BaseRespBean resp = response.get();
                    if (resp == null) {
                        KLog.i("response.get()==null");
                        sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
                        return;
                    }
                    // Extended info is forwarded for every parsed response, failed ones included,
                    // except state 2056, which takes its own path below.
                    if (resp.getState() != 2056) {
                        Bundle data = extendInfoData(resp.getExtendMsg(), resp.getExtendState());
                        sendMessage(MSG_BASE_RESPONSE_EXTEND_INFO, data);
                    }
                    if (resp.isSuccess()) { // 处理正确后续操作
                        mAudioDetailBean = resp.parseData(AudioDetailBean.class);
                        getDetailSuccessOperate();
                    } else {
                        // State 2056 shows the server message and sends MSG_INVIDAUDIO_FINISH
                        // instead of the fail code, then stops.
                        if (resp.getState() == 2056){
                            showToast(resp.getMessage());
                            sendMessage(MSG_INVIDAUDIO_FINISH);
                            return;
                        }

                        // When isTokenInvalid returns true the server message is not toasted, but
                        // the fail message is still sent.
                        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), resp.getState())){
                            showToast(resp.getMessage());
                        }
                        sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }
        });
    }

    private void requestOtherAlbumInfo() {
        // Relies on mAudioDetailBean being non-null, which holds because the only caller checks it
        // first. An empty album id fails at once without a request.
        if (TextUtils.isEmpty(mAudioDetailBean.getAlbumId())) {
            sendMessage(MSG_QUERY_OTHERAUDIO_FAIL);
            return;
        }
        Request request = HttpRequestManager.getInstance().createGetOtherAlbumContentsRequest();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new NameValuePair("id", mAudioDetailBean.getId()));
        nvps.add(new NameValuePair("albumId", mAudioDetailBean.getAlbumId()));
        // This token comes from settings rather than userToken and is left out entirely when
        // empty, so anonymous requests carry no token field.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            nvps.add(new NameValuePair("token", token));
        }
        // A fixed page size of 200 is requested, so the list holds at most one page of that size.
        nvps.add(new NameValuePair("size", 200));
        HttpRequestManager.addRequestParams(request, nvps);
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("success http request:" + what);
                BaseRespBean resp = response.get();
                if (resp == null) {
                    sendMessage(MSG_QUERY_OTHERAUDIO_FAIL);
                } else {
                    if (resp.isSuccess()) {
                        mAlbumList = resp.parseData(PageOtherAlbumListBean.class);
                        sendMessage(MSG_QUERY_OTHERAUDIO_SUCCESS);
                    } else {
                        // When the token is judged invalid no message is posted at all, so the
                        // handler gets neither success nor failure for this request.
                        if (!BizLogin.isTokenInvalid(mAct, resp.getState())){
                            sendMessage(MSG_QUERY_OTHERAUDIO_FAIL);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.d("failed http request:" + what);
                sendMessage(MSG_QUERY_OTHERAUDIO_FAIL);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }
        });
    }
    /**
     * 获取详情数据后的操作
     */
    private void getDetailSuccessOperate() {
        // parseData can leave the bean null even on a successful state; that case is reported as a
        // failed detail query.
        if (mAudioDetailBean != null) {
            sendMessage(MSG_QUERY_AUDIODETAIL_SUCCESS);
            // The single-page channel URL is sent under a message code defined in
            // BizBaseIPlayerAct, which the shared player handler presumably consumes.
            sendMessage(BizBaseIPlayerAct.MSG_Load_MESSAGEURL, mAudioDetailBean.getSinglePageChannelUrl());
            // The other-entries request runs only after a detail has loaded, because it needs the
            // album and content ids from that detail.
            requestOtherAlbumInfo();
            collectClickBehavior();
        } else {
            showToast("接口data数据error");
            sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
        }
    }

    /**
     * 收集点击行为
     */
    private void collectClickBehavior(){
        // Copies ids and category and tag fields from the loaded detail into a click record and
        // passes it to the collection manager; nothing is recorded if no detail is loaded.
        if (mAudioDetailBean != null) {
            CollectClickBean clickBean = new CollectClickBean();
            clickBean.setContentid(mAudioDetailBean.getId());
            clickBean.setChannelid(mAudioDetailBean.getChannelId());
            clickBean.setContenttype(mAudioDetailBean.getParentCategoryId());
            clickBean.setType(mAudioDetailBean.getCategoryId());
            clickBean.setTagid(mAudioDetailBean.getTagId());
            clickBean.setExtendtag(mAudioDetailBean.getParentTagId());
            CollectBehaviorManager.getInstance().collectClickAction(clickBean);
        }
    }

    /**
     * Returns null until a detail has loaded, so callers must check before using the result.
     */
    public H5JoinRoomBean initJoinRoomBean(){
        H5JoinRoomBean joinRoomBean = null;
        if (mAudioDetailBean != null) {
            joinRoomBean = new H5JoinRoomBean();
            joinRoomBean.setBusinesstype("vod");
            joinRoomBean.setChannelid(mAudioDetailBean.getChannelId());
            joinRoomBean.setContentid(mAudioDetailBean.getId());
        }
        return joinRoomBean;
    }
    /**
     * Returns null until a detail has loaded. User id, nickname and avatar come from settings and
     * default to empty strings when unset.
     */
    public H5SingleMessageBean initSingleMsgBean(String content){
        H5SingleMessageBean mH5SingleMessageBean = null;
        if (mAudioDetailBean != null) {
            mH5SingleMessageBean = new H5SingleMessageBean();
            mH5SingleMessageBean.setChannelid(mAudioDetailBean.getChannelId());
            mH5SingleMessageBean.setBusinesstype("vod");
            mH5SingleMessageBean.setContentid(mAudioDetailBean.getId());
            mH5SingleMessageBean.setMsgtype(1);
            mH5SingleMessageBean.setRoletype(0);
            String uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
            String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
            String nickName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
            String headUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
            mH5SingleMessageBean.setUid(uid);
            mH5SingleMessageBean.setNickname(nickName);
            mH5SingleMessageBean.setUserpic(headUrl);
            mH5SingleMessageBean.setContent(content);
            mH5SingleMessageBean.setPassthrough("0");
            mH5SingleMessageBean.setContentname(mAudioDetailBean.getName());
            mH5SingleMessageBean.setContenturl(mAudioDetailBean.getSharePageUrl());
        }
        return mH5SingleMessageBean;
    }

    /**
     * True only when the most recent resume found a changed token and started a reload.
     */
    public boolean isResumeRefresh() {
        return isResumeRefresh;
    }
}
