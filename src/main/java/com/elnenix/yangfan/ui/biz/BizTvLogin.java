/*
 * Handles a TV login request: the code from the launching Intent is sent to the server with the
 * user's OAuth token. getIntent must run before requestTVlogin, because the request reads mCode as
 * the uuid parameter. The listener reports to the handler through sendMessage, first showing and
 * dismissing a waiting dialog, then sending REQUEST_SUCCESS or REQUEST_FAIL.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

import java.util.ArrayList;
import java.util.List;

public class BizTvLogin extends BaseActivityBiz {

    /**
     * Null until getIntent runs, or if the Intent has no "code" extra, and then sent as the uuid.
     */
    private String mCode;
    public static final String INTENT_CODE = "code";
    private Activity act;

    public BizTvLogin(Activity act,BaseHandler baseHandler) {
        super(baseHandler);
        this.act = act;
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

    public static final int REQUEST_FAIL = 1;
    public static final int REQUEST_SUCCESS = 2;

    /**
     * Reads the code from the extra named by INTENT_CODE.
     */
    public void getIntent(Intent intent) {
        mCode = intent.getStringExtra(INTENT_CODE );
        KLog.d("code:"+mCode);
    }

    public void requestTVlogin(){
        Request<BaseRespBean> request = HttpRequestManager.getInstance()
                .createAuthLoginRequest();
        List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
        requestParam.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        requestParam.add(new NameValuePair("uuid", mCode));
        requestParam.add(new NameValuePair("terminalType", "TV"));
        // Uses addUserRequestParams instead of the addRequestParams used for other requests in
        // this package.
        HttpRequestManager.addUserRequestParams(request, requestParam);
        Log.e("TAG",request.toString());
        // The what value 0 is only logged in onFinish.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
                sendMessage(MSG_WAITDIALOG_SHOW);
            }
            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i("接口调用成功");
                sendMessage(MSG_WAITDIALOG_DISMISS);
                BaseRespBean baseRespBean = response.get();
                // When the body or its data is missing, the dialog is dismissed but neither
                // REQUEST_SUCCESS nor REQUEST_FAIL is sent.
                if (baseRespBean != null) {
                    if(baseRespBean.getData()!=null){
                        JSONObject json = JSON.parseObject(baseRespBean.getData());
                        // With fastjson's getIntValue, a missing "code" reads as 0, so the
                        // response then counts as success; any other value is a failure.
                        int code = json.getIntValue("code");
                        if(code==0){
                            sendMessage(REQUEST_SUCCESS);
                        }else {
                            sendMessage(REQUEST_FAIL);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.d("respCode:" + response.responseCode() + " | exception:" +
                        (response.getException() == null ? "" : response.getException().getMessage()));
                // The dialog is dismissed before the failure is reported, just as in onSucceed, so
                // the screen never keeps it open after a result.
                sendMessage(MSG_WAITDIALOG_DISMISS);
                sendMessage(REQUEST_FAIL);
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.d("what:" + what);
            }
        });
    }
}
