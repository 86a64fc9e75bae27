/*
 * Runs the forgot-password flow: it requests an SMS verification code and then resets the password
 * over HTTP. Both requests report to one shared listener and are told apart by their request id, 0
 * for the reset and 1 for the SMS. The listener shows a toast for every outcome and posts
 * MSG_OPTION_FAILED to the handler when either request fails. MSG_OPTION_SUCCESS is posted only
 * after a successful reset, so a sent SMS produces a toast and no handler message.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.activity.ForgetPwdActivity;

import java.util.ArrayList;
import java.util.List;

public class BizForgetPwd extends BaseActivityBiz {
    /**
     * Handler message codes that the activity reads to learn how a request ended.
     */
    public static final int MSG_OPTION_SUCCESS = 0;
    public static final int MSG_OPTION_FAILED = 1;

    private String Tag = BizForgetPwd.class.getSimpleName();
    private Context mContext;

    public BizForgetPwd(BaseHandler handler, Context context) {
        super(handler);
        mContext = context;
    }

    @Override public void onActivityCreate() {

    }

    /**
     * Static launcher, so the screen can be opened without a biz instance.
     */
    public static final void startActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
    }

    @Override public void onActivityResume() {

    }

    @Override public void onActivityPause() {

    }

    @Override public void onActivityDestory() {

    }

    /**
     * The password is hashed, then sent as both the new password and its confirmation. The request
     * is queued with id 0, which the listener treats as the reset.
     */
    public void findPwd(String login, String pwd, String smsCode) {
        KLog.d("findPwd");
        // Only the local parameter is reassigned, so the caller's plain-text string is left as it
        // was.
        pwd = MD5.getMD5String(pwd);
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createFindPwdRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("agnewpwd", pwd));
        params.add(new NameValuePair("login", login));
        params.add(new NameValuePair("newpwd", pwd));
        params.add(new NameValuePair("smscode", smsCode));
        HttpRequestManager.addUserRequestParams(request, params);
        // The cancel sign lets pending reset requests be cancelled as a group by that sign.
        request.setCancelSign("forget_pwd");
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * Set by checkSms to the phone and password exactly as the caller passed them, before hashing.
     */
    private String loginPhone, loginPwd;

    /**
     * Takes the SMS code second but passes it third to findPwd, so callers must keep this order.
     */
    public void checkSms(String login, String sms, String pwd) {
        KLog.d("checkSms");
        loginPhone = login;
        loginPwd = pwd;
        findPwd(login, pwd, sms);
    }

    /**
     * Queued with id 0 other than 0, namely 1, so its success only shows a toast; unlike the
     * reset, it sets no cancel sign.
     */
    public void sendSms(String phone) {
        KLog.d("sendSms");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSmsRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("action", ValueConstant.ACTION_RESET));
        params.add(new NameValuePair("login", phone));
        params.add(new NameValuePair("deviceId",
                ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext())));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            // A response with no parsed body counts as a failure and shows the generic HTTP error
            // text.
            BaseRespBean bean = response.get();
            if (bean == null) {
                sendMessage(MSG_OPTION_FAILED);
                ToastUtil.showToast(mContext.getResources().getString(R.string.http_unknown_error));
                return;
            } else if (bean.getState() != 1000) {
                KLog.d(TAG, "接口返回state：" + bean.getState() + "|message：" + bean.getMessage());
                sendMessage(MSG_OPTION_FAILED);
                ToastUtil.showToast(BizRegister.getErrorMsg(bean.getState(), bean.getMessage()));
                return;
            }
            // Reached only when the state is 1000; the request id picks which success handling
            // runs.
            switch (what) {
                case 0:
                    KLog.d("忘记密码 success");
                    ToastUtil.showToast("找回密码成功");
                    sendMessage(MSG_OPTION_SUCCESS);
                    break;
                case 1:
                    KLog.d("获取验证码 success");
                    ToastUtil.showToast("验证码已发送到手机，请查收");
                    break;
            }
        }

        // Covers transport-level failures for both ids: HttpResponseHandler reports the error,
        // then the screen is told the operation failed.
        @Override public void onFailed(int what, Response<BaseRespBean> response) {
            HttpResponseHandler.dealOnFail(mContext, what, response);
            sendMessage(MSG_OPTION_FAILED);
        }

        @Override public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };
}
