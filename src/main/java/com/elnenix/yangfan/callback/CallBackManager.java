/*
 * Keeps one shared registry that maps string keys to callback objects, so one component can
 * register a callback under a key and another can later fetch or remove it. getInstance creates
 * the single instance lazily, locking on the TAG string. Registering again under the same key
 * replaces the earlier callback.
 */
package com.elnenix.yangfan.callback;

import com.galnefen.android.log.KLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调的管理者,按key注册、获取和移除回调
 */
public class CallBackManager {

    public static final String KEY_HORIZONTALMENU_VIEW = "key_horizonlmenu_view";//水平菜单回调的key
    private static final String TAG = "CallBackManager";
    private static CallBackManager mInstance;

    private Map<String, BaseCallBack> mCallBackMap = new HashMap<>();

    private CallBackManager() {

    }

    public static CallBackManager getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (TAG) {
                if (mInstance == null) {
                    mInstance = new CallBackManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断回调是否已注册（打印日志）
     */
    public boolean allReadyRegisted(String key) {
        boolean result = mCallBackMap.containsKey(key);
        KLog.d("allReadyRegisted:" + result);
        return result;
    }

    /**
     * 注册回调
     */
    public void registerCallback(String key, BaseCallBack callback) {
        mCallBackMap.put(key, callback);
    }

    /**
     * 获取回调
     */
    public BaseCallBack getCallback(String key) {
        // Returns null when nothing is registered under the key.
        return mCallBackMap.get(key);
    }

    /**
     * 移除已注册的回调
     */
    public void unRegisterCallback(String key) {
        mCallBackMap.remove(key);
    }
}
