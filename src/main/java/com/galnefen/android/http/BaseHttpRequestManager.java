/*
 * Sets up the NoHttp client and gives subclasses a way to queue requests, cancel them by sign, and
 * clean values before they are signed. init has to run first, because queuing and cancelling both
 * go through NoHttp's shared request queue. Each subclass supplies the log tag. isSecretParams
 * names the three signing keys so that request logging can leave them out.
 */
package com.galnefen.android.http;

import android.app.Application;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Description: 请求管理基类
 */
public abstract class BaseHttpRequestManager {
    /**
     * These are the signing parameter keys. isSecretParams matches exactly these three names, and
     * the match is case-sensitive.
     */
    public static final String PARAMS_KEY_APPKEY = "galnefenAppkey";
    public static final String PARAMS_KEY_TST = "galnefenTst";
    public static final String PARAMS_KEY_SIGN = "galnefenSign";

    /**
     * Init nohttp.
     *
     * @param application the context
     */
    public void init(Application application) {
        // Both timeouts are in milliseconds, so 30*1000 is 30 seconds. The cache and cookie stores
        // are created but disabled, so responses are not cached and cookies are not kept.
        NoHttp.initialize(InitializationConfig.newBuilder(application)
                // 连接超时时间
                .connectionTimeout(30*1000)
                // 服务器响应超时时间
                .readTimeout(30*1000)
                        // 禁用缓存
                .cacheStore(new DBCacheStore(application).setEnable(false))
                        // 禁用cookie
                .cookieStore(new DBCookieStore(application).setEnable(false))
                .networkExecutor(new URLConnectionNetworkExecutor())
                .build());

        //关闭调试日志
        Logger.setDebug(false);
        // getTag is abstract, so the value from the subclass becomes NoHttp's log tag.
        Logger.setTag(getTag());
    }

    /**
     * Gets tag.
     *
     * @return the tag
     */
    protected abstract String getTag();

    /**
     * 使用NoHttp的请求队列(建议使用，统一管理，可以用cancel的)，所有请求都经过这个
     * @param request
     * @param responseListener
     * @param <T>
     */
    protected <T> void addToNoHttpRequestQueue(final int what, final Request<T> request, final OnResponseListener<T> responseListener) {
        // The add runs as a task on InstantTaskManager rather than directly on the caller's
        // thread. NoHttp hands what back to the listener so that responses can be told apart.
        InstantTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NoHttp.getRequestQueueInstance().add(what, request, responseListener);
            }
        });
    }

    /**
     * Cancel request.
     *
     * @param tag the tag
     */
    public void cancelRequest(Object tag) {
        KLog.d("cancel tag:_" + tag);
        // Requests are matched by their cancel sign, not by the what id used when they were
        // queued.
        NoHttp.getRequestQueueInstance().cancelBySign(tag);
    }

    /**
     * 判断是否为密钥参数
     * @param key
     * @return
     */
    public static boolean isSecretParams(String key) {
        // A null or empty key returns false. The match is exact, so "GalnefenSign" does not count
        // as secret.
        return !TextUtils.isEmpty(key) && (PARAMS_KEY_APPKEY.equals(key) || PARAMS_KEY_TST.equals(key) || PARAMS_KEY_SIGN.equals(key));
    }

    /**
     * 对需要验证签名的值进行处理，这里去掉符号，只保留字母、数字、汉字
     * @param oldValue
     * @return
     */
    protected String getValidateSignValue(String oldValue) {
        StringBuffer valueBuffer = new StringBuffer();
        // A null oldValue throws here, and an empty string gives an empty result.
        for(int i=0; i<oldValue.length(); i++) {
            char tempChar = oldValue.charAt(i);
            // The ranges are ASCII 48-57 for '0'-'9', 97-122 for 'a'-'z' and 65-90 for 'A'-'Z'.
            // Any other char is kept only if it lies in U+4E00-U+9FA5. For example, "a-1 你!"
            // becomes "a1你".
            if((tempChar <= 57 && tempChar >= 48) || (tempChar <= 122 && tempChar >= 97) || (tempChar <= 90 && tempChar >= 65) ||//大小写字母、数字
                    Character.toString(tempChar).matches("[\\u4E00-\\u9FA5]+")) {//汉字
                valueBuffer.append(tempChar);
            }
        }
        return valueBuffer.toString();
    }
    
}
