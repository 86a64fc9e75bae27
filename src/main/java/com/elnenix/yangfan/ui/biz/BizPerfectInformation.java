/*
 * Saves a new nickname to the server and, once the server accepts it, stores the nickname and the
 * given avatar path in local settings. The outcome goes to the handler as MSG_SUCCESS or
 * MSG_FAILED. updateUserInfo shows a wait dialog and keeps both values in fields. It then queues a
 * request under code 0. The shared listener checks the parsed body and its state, and writes the
 * kept values only for code 0. Two static helpers open the information screen, or open the
 * user-info editor in phone-binding mode.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.ui.activity.PerfectInformationActivity;

import java.util.ArrayList;
import java.util.List;

public class BizPerfectInformation extends BaseActivityBiz {

    public final static int MSG_SUCCESS = 0;
    public final static int MSG_FAILED = 1;

    private Context mContext;
    private String Tag = BizPerfectInformation.class.getSimpleName();

    /**
     * Held between updateUserInfo and the response so the success branch can persist the values
     * that were sent; a second call before the first reply overwrites them.
     */
    private String imgUrl;
    private String nickName;

    public BizPerfectInformation(BaseHandler handler, Context context) {
        super(handler);
        mContext = context;
    }

    public static final void startActivity(Context context) {
        Intent intent = new Intent(context, PerfectInformationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the user-info editor with extras that select mobile binding; the flag values are read
     * by that screen and must match what it expects.
     */
    public static final void startBindPhoneActivity(Context context) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        intent.putExtra("user_info_flag", "bind_mobile");
        intent.putExtra("user_phone_force", "23");
        context.startActivity(intent);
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
     * The avatar path is not among the request parameters; it is only written to settings after
     * the server reports success.
     */
    public void updateUserInfo(String nickname, String diskImgUrl) {
        KLog.d("updateUserInfo");
        sendShowWaitDialogMessage("正在保存数据，请稍候...");
        this.nickName = nickname;
        this.imgUrl = diskImgUrl;
        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();
        String sex = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_SEX, "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // With no stored sex the integer 0 is sent, otherwise the stored string, so the parameter
        // value's type differs between the two cases.
        params.add(new NameValuePair("gender", TextUtils.isEmpty(sex) ? 0 : sex));
        params.add(new NameValuePair("name", nickname));
        params.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        params.add(new NameValuePair("uid", BizLogin.getUserId()));
        HttpRequestManager.addUserRequestParams(request,params);
        // Code 0 is passed back as "what" in each listener callback, and onSucceed only persists
        // data when it sees 0.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * One listener instance is shared by every call; each of its failure paths sends MSG_FAILED so
     * the caller can close the wait dialog.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean resp = response.get();
            // A missing parsed body counts as a failure, with a generic error toast.
            if (resp == null) {
                sendMessage(MSG_FAILED);
                ToastUtil.showToast(mContext.getResources().getString(R.string.http_unknown_error));
                return;
            }
            // Any state other than 1000 is a server-side rejection; the toast text comes from
            // BizRegister.getErrorMsg, built from the state and message.
            if (resp.getState() != 1000) {
                KLog.d(TAG, "接口返回state：" + resp.getState() + "|message：" + resp.getMessage());
                sendMessage(MSG_FAILED);
                ToastUtil.showToast(BizRegister.getErrorMsg(resp.getState(), resp.getMessage()));
                return;
            }
            if (what == 0){
                // Settings are written before MSG_SUCCESS so that whatever the handler shows on
                // success already reads the new nickname and avatar.
                SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_NICKNAME,nickName);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_AUTO,imgUrl);
                sendMessage(MSG_SUCCESS);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport-level failures also go through HttpResponseHandler.dealOnFail, which
            // receives the application context rather than mContext.
            sendMessage(MSG_FAILED);
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };
}
