/*
 * Receives the WeChat client's callback intents for this app and passes payment results on to the
 * current WxPay instance. onCreate takes the IWXAPI that WxPay created during a pay call and gives
 * it the launching intent. The SDK then calls back onResp, which forwards pay-type responses to
 * WxPay.onResp and closes the activity.
 */
package com.nt.pay.lib.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nt.pay.lib.R;
import com.nt.pay.lib.SdkFactory;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private WxPay pay;

    private IWXAPI wxAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        pay = (WxPay) SdkFactory.currentInstance();
        wxAPI = pay.getWXApi();
        // The API is set only once a WxPay pay thread has run, so without it there is nothing to
        // route the intent to and the activity just closes.
        if (wxAPI == null) {
            finish();
            return;
        }
        wxAPI.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it; a reused activity would otherwise keep
        // its first intent.
        setIntent(intent);
        wxAPI.handleIntent(getIntent(), this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信客户端回传请求结果时回调该方法
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.w(WXEntryActivity.class.getSimpleName(), baseResp.errCode + " ==== " + baseResp.errStr);
        //针对支付事件回调
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            pay.onResp(baseResp.errCode, baseResp.errStr);
        }
        finish();
    }
}
