package com.galnefen.android.http;

import android.content.Context;
import android.widget.Toast;

import com.galnefen.android.R;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Description: 响应消息处理基类
 */
public class BaseHttpResponseHandler {


    /**
     * 默认错误状态
     */
    public static final int  DEFAULT_ERROR_STATE = 0;
    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR_STATE = 1;
    /**
     * 网络超时
     */
    public static final int TIMEOUT_ERROR_STATE = 2;
    /**
     * Deal on fail.
     *
     * @param context    the context
     * @param what       the what
     * @param nohttpResp the nohttp resp
     */
    public static String dealOnFail(Context context, int what, Response<?> nohttpResp) {
        // Also shows a short Toast, so call it on a thread that can show one.
        return handleFail(context, what, nohttpResp, true);
    }

    /**
     * Deal on fail without toast.
     *
     * @param context    the context
     * @param what       the what
     * @param nohttpResp the nohttp resp
     * @return the string
     */
    public static String dealOnFailWithoutToast(Context context, int what, Response<?> nohttpResp) {
        return handleFail(context, what, nohttpResp, false);
    }

    /**
     * Gets response log.
     *
     * @param response the response
     * @return the response log
     */
    public static String getResponseLog(Response<?> response) {
        // For logging only. A null response gives "", and a missing exception prints as "null".
        return response != null ? "responseCode=" + response.responseCode() +
                " | exception=" + (response.getException()!= null?response.getException().getMessage():"null"):"";
    }

    /**
     * Returns "" and shows no toast when the response holds no exception. nohttpResp must not be
     * null. NetworkError is checked first and wins. Otherwise a TimeoutError, or any message
     * containing "timeout" in any case, counts as a timeout. Synchronized on the class, so
     * concurrent calls run one at a time.
     */
    private static synchronized String handleFail(Context context, int what, Response<?> nohttpResp, boolean isPopupTip) {
        String failTip = null;
        //错误类型是可以用异常来catch的
        Exception e = nohttpResp.getException();
        if(e != null) {
            String eMsg = e.getMessage();
            KLog.d("http request failed, " + getResponseLog(nohttpResp));
            if(e instanceof NetworkError) {// 网络不好
                failTip = context.getString(R.string.http_network_error);
            }  else if (e instanceof TimeoutError || (eMsg != null && eMsg.toLowerCase().contains("timeout"))) {// 请求超时
                failTip = context.getString(R.string.http_timeout_error);
            } else {// 其它错误
                failTip = context.getString(R.string.http_unknown_error);
            }
            if(isPopupTip) Toast.makeText(context, failTip, Toast.LENGTH_SHORT).show();
        }
        return failTip != null?failTip:"";
    }

    /**
     * A null response gives DEFAULT_ERROR_STATE. Otherwise the order matches handleFail: network
     * first, then timeout, then default.
     */
    public static int getErrorState(Response<BaseRespBean> nohttpResp) {
        if (nohttpResp != null) {
            //错误类型是可以用异常来catch的
            Exception e = nohttpResp.getException();
            String eMsg = e != null ? e.getMessage() : null;
            if (e instanceof NetworkError) {// 网络不好
                return NETWORK_ERROR_STATE;
            } else if (e instanceof TimeoutError || (eMsg != null && eMsg.toLowerCase().contains("timeout"))) {// 请求超时
                return TIMEOUT_ERROR_STATE;
            } else {// 其它错误
                return DEFAULT_ERROR_STATE;
            }
        }else{
            return DEFAULT_ERROR_STATE;
        }
    }
}
