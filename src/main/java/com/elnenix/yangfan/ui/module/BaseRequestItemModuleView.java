/*
 * Adds one network load to a view module. requestHttp builds the request and parameters from
 * subclass hooks and queues it under a request code. The response listener sorts each reply into
 * success or failure and calls onRequestSuccessed or onRequestFailed. By default those hooks
 * report through ModuleInitListener, and onStart and onFinish track whether a request is in
 * flight.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.List;

/**
 * <p>需要网络请求加载数据的视图模块</p>
 */
public abstract class BaseRequestItemModuleView extends BaseItemModuleView{

    /**
     * Each code is used both as the queue's "what" value and as the cancel sign, so every module
     * type gets its own code.
     */
    protected static final int HTTP_REQUEST_CODE_RECOMMEND = 0x100;
    protected static final int HTTP_REQUEST_CODE_RECOMMEND_MORE = 0x200;
    protected static final int HTTP_REQUEST_CODE_ALBUM = 0x300;
    protected static final int HTTP_REQUEST_CODE_REWARD = 0x400;
    protected static final int HTTP_REQUEST_CODE_BANNER = 0x500;
    protected static final int HTTP_REQUEST_CODE_AD_BANNER = 0x600;// 广告banner

    /**
     * Starts true so the module counts as idle before any request; the listener clears it in
     * onStart and sets it again in onFinish.
     */
    private boolean mRequestFinish = true;
    protected ModuleInitListener mListener;
    protected Request<BaseRespBean> mRequest;

    public BaseRequestItemModuleView(Context mContext) {
        super(mContext);
    }

    /**
     * 进行网络请求
     */
    protected void requestHttp(int requestCode) {
        mRequest = getHttpRequest();
        List<NameValuePair> params = getHttpRequestParams();
        // A missing request or parameter list reports failure at once and queues nothing.
        if(mRequest == null || params == null ){
            sendCallBack(false);
            return;
        }

        HttpRequestManager.addRequestParams(mRequest, params);
        // 设置缓存策略
        mRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        mRequest.setCancelSign(requestCode);// 设置请求队列的标识
        HttpRequestManager.getInstance().addToRequestQueue(requestCode, mRequest, mResponseListener);
    }

    protected abstract Request<BaseRespBean> getHttpRequest();

    protected abstract List<NameValuePair> getHttpRequestParams();

    /**
     * 发送回调
     */
    protected void sendCallBack(boolean isSuccess){
        if(mListener != null) {
            mListener.onModuleInited(this, isSuccess);
        }
    }

    /**
     * 返回是否请求完毕
     */
    protected boolean isRequestFinish(){
        return mRequestFinish;
    }

    /**
     * <p>Http请求得监听</p>
     *
     */
    private OnResponseListener<BaseRespBean> mResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("responseListener start : " + what);
            mRequestFinish = false;
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("responseListener success : " + what);
            BaseRespBean body = response.get();

            // A null body counts as a failure with code -1; an unsuccessful body whose state
            // BizLogin reports as an invalid token calls neither hook, so the listener hears
            // nothing.
            if(body == null){
                onRequestFailed(what, response, -1);
            }else if(body.isSuccess()){
                onRequestSuccessed(what, body);
            }else if(!BizLogin.isTokenInvalid(mContext, body.getState())){
                onRequestFailed(what, response, body.getState());
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("responseListener fail : " + what);
            BaseRespBean body = response.get();

            // Uses the body's state when a body was parsed, otherwise -1.
            if (body == null){
                onRequestFailed(what, response, -1);
            }else{
                onRequestFailed(what, response, body.getState());
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d("responseListener finish : " + what);
            mRequestFinish = true;
        }
    };

    /**
     * 请求失败
     */
    private void onRequestFailed(int what, Response<BaseRespBean> response, int code){
        // 把通用错误提示处理完，再处理业务层面
        HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        // Shared error handling runs first, then the overridable hook with the code.
        onRequestFailed(what, code);
    }

    /**
     * 请求失败，重写此方法
     */
    protected void onRequestFailed(int what, int code){
        sendCallBack(false);
    }

    /**
     * 请求成功
     */
    protected void onRequestSuccessed(int what, BaseRespBean respBean){
        sendCallBack(true);
    }



    public void setModuleInitListener(ModuleInitListener listener){
        mListener = listener;
    }

    public interface ModuleInitListener{
        void onModuleInited(BaseRequestItemModuleView moduleView, boolean isSuccess);
    }
}
