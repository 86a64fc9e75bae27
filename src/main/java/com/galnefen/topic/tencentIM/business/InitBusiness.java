/*
 * Initializes the Tencent IM SDK with the app id that CallbackUtil returns, and turns on SDK log
 * printing at the requested level. Both start overloads go through initImsdk and return the SDK's
 * init result unchanged.
 */
package com.galnefen.topic.tencentIM.business;

import android.content.Context;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.callback.CallbackUtil;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

public class InitBusiness {

    private static final String TAG = "InitBusiness";

    /**
     * Private so that the class is used only through its static methods.
     */
    private InitBusiness() {
    }

    /**
     * 初始化IM SDK，日志级别为0
     */
    public static boolean start(Context context) {
        return initImsdk(context, 0);
    }

    /**
     * 按指定日志级别初始化IM SDK
     */
    public static boolean start(Context context, int logLevel) {
        KLog.d("initIM");
        return initImsdk(context, logLevel);
    }


    private static boolean initImsdk(Context context, int logLevel) {
        CallbackUtil mCallbackUtil = new CallbackUtil();
        int appId = mCallbackUtil.getIMAppId();
        KLog.d(TAG, "appId:" + appId);
        TIMSdkConfig initsdkconfig = new TIMSdkConfig(appId);
        initsdkconfig.enableLogPrint(true).setLogLevel(logLevel);
        return TIMManager.getInstance().init(context, initsdkconfig);
    }
}
