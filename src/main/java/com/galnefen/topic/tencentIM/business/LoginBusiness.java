package com.galnefen.topic.tencentIM.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 登录IM
 */
public class LoginBusiness {

    private LoginBusiness() {
    }

    /**
     * 登录IM，结果在回调中返回
     *
     * @param identifier 用户标识
     * @param userSig    用户签名
     * @param callBack   登录结果回调
     */
    public static void loginIm(String identifier, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identifier, userSig, callBack);
    }
}
