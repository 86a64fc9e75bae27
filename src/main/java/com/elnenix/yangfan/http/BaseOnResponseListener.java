/*
 * Routes NoHttp callbacks for BaseRespBean responses: a parsed body with isSuccess true goes to
 * onSuccess, any other body or a missing one goes to onRespStateError, and transport failures go
 * to onFailed. The base implementations only log, so subclasses override just the callbacks they
 * act on.
 */
package com.elnenix.yangfan.http;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 通用的请求回调：把成功的响应按业务状态分为 onSuccess（state 1000）和 onRespStateError，失败只记日志。
 * 直接使用时只记录结果（用于不关心结果的上报类请求），子类覆盖需要处理的回调
 */
public class BaseOnResponseListener implements OnResponseListener<BaseRespBean> {

    @Override
    public void onStart(int what) {
        KLog.d("start http request:" + what);
    }

    @Override
    public void onSucceed(int what, Response<BaseRespBean> response) {
        // A response can arrive without a parsed body; it is passed on as state -1 with a null
        // message so one override handles both cases.
        BaseRespBean respBean = response.get();
        if (respBean == null) {
            onRespStateError(what, -1, null);
        } else if (respBean.isSuccess()) {
            onSuccess(what, respBean);
        } else {
            onRespStateError(what, respBean.getState(), respBean.getMessage());
        }
    }

    /**
     * 业务成功（state 1000）
     */
    protected void onSuccess(int what, BaseRespBean respBean) {
        KLog.d("http request succeed:what=" + what);
    }

    /**
     * 业务失败，或没有响应体（state 为 -1）
     */
    protected void onRespStateError(int what, int state, String msg) {
        KLog.d("http request state error:what=" + what + " state=" + state + " msg=" + msg);
    }

    @Override
    public void onFailed(int what, Response<BaseRespBean> response) {
        KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
    }

    @Override
    public void onFinish(int what) {
        KLog.d("finish http request:" + what);
    }
}
