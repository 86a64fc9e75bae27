/*
 * Fetches two sets of account data for the "mine" page and caches them in SettingDao key-value
 * settings. getSpaceInfo posts the stored OAuth token; its listener saves the member status and
 * channel flag, then signals the handler with GET_YANGFAN_STATUS so the page can react.
 * getUserInfo posts the user id and the token; its listener saves avatar, cover, audit and
 * password-existence values without notifying the handler. Both requests read the token from
 * settings and queue with what 0, and a missing token is sent as an empty string.
 */
package com.elnenix.yangfan.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.http.bean.YfInfoBean;
import com.elnenix.yangfan.http.bean.YfSpaceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页
 */

public class BizMineAct extends BaseActivityBiz {

    //获取扬帆号状态
    public static final int GET_YANGFAN_STATUS = 0;



    public BizMineAct(BaseHandler mHandler) {
        super(mHandler);
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * 获取会员信息（是否是扬帆会员）
     */
    public void getSpaceInfo() {
        KLog.d();
        // The request object comes from HttpRequestManager, and the token is attached as a user
        // parameter before the request is queued with listener as its callback.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSapceInfo();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> params  = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("oauth_token",token));
        HttpRequestManager.addUserRequestParams(request, params );
        // Queued with what 0; listener only logs the what value and never branches on it.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }


    /**
     * 返回请求结果
     */
    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("接口调用成功" + " <<<<<<< " + "http request succeed:what=" + what);

            BaseRespBean respBean = response.get();
            if(respBean == null)
                return;

            // Either isSuccess() or a raw state of 0 counts as success here, unlike
            // responseListener below, which accepts only state 1000.
            if(respBean.isSuccess() || respBean.getState() == 0){
                YfSpaceBean dataBean = respBean.parseData(YfSpaceBean.class);
                // The status and the channel flag are stored as strings by prefixing an empty
                // string, so a status of 1 is saved as "1"; readers of these settings have to
                // parse the values back.
                YfInfoBean infoBean = dataBean.getSpace();
                KLog.d("user_nickname："+infoBean.getUser_nickname());
                //是否是扬帆号
                SettingDao.getDao().setKeyValue(ConfigType.KEY_YANGFAN_STATUS, "" + infoBean.getStatus());

                SettingDao.getDao().setKeyValue(ConfigType.KEY_YANGFAN_IS_CHANNEL, "" + infoBean.getIs_channel());
                //状态改变，发送
                KLog.d("发送扬帆号状态审核广播");
                // Sent only after both settings are written, so a handler that reads them on this
                // message gets the new values.
                sendMessage(GET_YANGFAN_STATUS);
            }

        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            Exception exception = response.getException();
            // Failures are only logged; no message reaches the handler, so the page keeps the
            // status it cached before.
            KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);
        }
    };

    /*
    * 获取用户头像
    * */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            if(respBean == null)
                return;
            // Only state 1000 is handled; a null body or any other state is ignored without
            // logging.
            if (respBean.getState() != 1000)
                return;
            // getUserInfo queues its request with what 0, so its responses take this branch.
            if (what == 0) {
                UserBean userBean = respBean.parseData(UserBean.class);
                // Each non-empty image URL gets "?" and the current time in milliseconds appended,
                // so every fetch stores a different string: "a.jpg" becomes "a.jpg?1234". Empty
                // values are stored as "" with no suffix.
                SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_AUTO, TextUtils.isEmpty(userBean.getAvatarAuto()) ? "" : userBean.getAvatarAuto() + "?" + System.currentTimeMillis());
                SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_NEW, TextUtils.isEmpty(userBean.getAvatarNew()) ? "" : userBean.getAvatarNew() + "?" + System.currentTimeMillis());
                SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_BG, TextUtils.isEmpty(userBean.getCover()) ? "" : userBean.getCover() + "?" + System.currentTimeMillis());//个人空间头部背景
                SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_BG_NEW, TextUtils.isEmpty(userBean.getCover_new()) ? "" : userBean.getCover_new() + "?" + System.currentTimeMillis());
                // Audit states and the password flag are stored unchanged, with an empty value
                // mapped to "".
                SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_CHECK_STATUS, TextUtils.isEmpty(userBean.getFace_audit()) ? "" : userBean.getFace_audit());
                SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_BG_CHECK_STATUS, TextUtils.isEmpty(userBean.getCover_audit()) ? "" : userBean.getCover_audit());
                SettingDao.getDao().setKeyValue(ConfigType.KEY_EXIST_PSW, !TextUtils.isEmpty(userBean.getExist_password()) ? userBean.getExist_password() : "");

            }
        }

        // A failed request is ignored, and the avatar values cached earlier stay in place.
        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    /**
     * 获取用户的头像
     */
    public void getUserInfo() {
        KLog.d();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // Unlike getSpaceInfo, this request also sends the user id taken from BizLogin along with
        // the token.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().creategetUserBindInfoRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("uid", BizLogin.getUserId()));
        params.add(new NameValuePair("oauth_token", token));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

}
