/*
 * Runs a WeChat app payment. Each pay overload starts a background thread that creates the IWXAPI,
 * builds a PayReq from a JSON reply and sends it. The reply comes from the params string or, when
 * that is empty, from execute(). Results return through onResp, which is called here on failure or
 * by WXEntryActivity when the client answers. onResp formats a result string and posts it to the
 * SdkHandler. tradeNo and outTradeNo are shared between appParams and onResp, so a result carries
 * the order numbers of the last parsed reply.
 */
package com.nt.pay.lib.wx;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.nt.pay.lib.IPayable;
import com.nt.pay.lib.SdkHandler;
import com.nt.pay.lib.SdkType;
import com.nt.pay.lib.Task;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付
 */
public class WxPay extends IPayable {

    private IWXAPI api;

    /**
     * Order numbers from the last parsed reply. appParams(String) clears them at its start, and
     * onResp appends them only when they are not empty.
     */
    private String tradeNo = "";
    private String outTradeNo = "";

    public WxPay(SdkHandler handler) {
        super(handler);
        type = SdkType.WXPAY;
    }

    @Override
    public void pay(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // api is assigned on this worker thread, so getWXApi returns null until this line
                // has run.
                api = WXAPIFactory.createWXAPI(activity, null);
                // An empty string makes appParams fetch the parameters through execute().
                PayReq payReq = appParams("");
                if (payReq == null) {
                    //获取支付参数失败
                    onResp(1000, "支付错误");
                } else {
                    send(payReq);
                }
            }
        }).start();
    }

    @Override
    public void pay(final Activity activity, String token, final String params) {
        // Kept in the inherited token field before the background thread starts.
        this.token = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                api = WXAPIFactory.createWXAPI(activity, null);
                PayReq payReq = appParams(params);
                if (payReq == null) {
                    // Code 1000 reports that the parameters could not be fetched or parsed.
                    onResp(1000, "支付错误");
                } else {
                    send(payReq);
                }
            }
        }).start();

    }

    @Override
    public void pay(final Activity activity, final String params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w(WxPay.class.getSimpleName(), "微信开始支付" + params);
                api = WXAPIFactory.createWXAPI(activity, null);
                PayReq payReq = appParams(params);
                if (payReq == null) {
                    //获取支付参数失败
                    onResp(1000, "支付错误");
                } else {
                    send(payReq);
                }
            }
        }).start();
    }

    /**
     * Every overload sends through here, so each checks that WeChat is installed; when it is
     * missing, code -1 is reported and nothing is sent.
     */
    private void send(PayReq payReq) {
        // The app id taken from the reply is registered with the SDK before the installed check
        // and before sendReq.
        api.registerApp(payReq.appId);
        if (api.isWXAppInstalled()) {
            api.sendReq(payReq);
        } else {
            //未安装微信客户端
            handler.post(new SdkRunnable("{code:-1,message:请先安装微信客户端,mode:WXPAY}", Task.PAY, handler));
        }
    }

    /**
     * Read by WXEntryActivity; it returns null until a pay thread has created the API.
     */
    public IWXAPI getWXApi() {
        return api;
    }

    /**
     * Parses the reply the same way as appParams(String), but always fetches it through execute(),
     * fails when appid is absent and does not record order numbers.
     */
    private PayReq appParams() {
        PayReq payReq = null;
        try {
            String params = execute();
            Log.w(WxPay.class.getSimpleName(), params);
            JSONObject object = new JSONObject(params);
            //状态码出错,返回null
            if (object.getInt("code") != 0) {
                return null;
            }
            object = object.getJSONObject("data");
            payReq = new PayReq();
            payReq.appId = object.getString("appid");
            payReq.partnerId = object.getString("partnerid");
            payReq.prepayId = object.getString("prepayid");
            payReq.packageValue = "Sign=WXPay";
            payReq.timeStamp = object.getString("timestamp");
            payReq.nonceStr = object.getString("noncestr");
            payReq.sign = object.getString("sign");
            payReq.extData = "app data";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return payReq;
    }

    private PayReq appParams(String params) {
        PayReq payReq = null;
        tradeNo = "";
        outTradeNo = "";
        // An empty or null params falls back to execute(). That call sits outside the try, so
        // anything it throws leaves this method instead of producing null.
        String p = TextUtils.isEmpty(params) ? execute() : params;
        try {
            Log.w(WxPay.class.getSimpleName(), "appParams --- params == " + p);
            JSONObject object = new JSONObject(p);
            //状态码出错,返回null
            if (object.getInt("code") != 0) {
                return null;
            }
            object = object.getJSONObject("data");
            Log.w(WxPay.class.getSimpleName(), "appParams --- json == " + object.toString());
            payReq = new PayReq();
            // appid is optional here; when it is absent, the fixed literal is used.
            payReq.appId = object.has("appid") ? object.getString("appid") : "example";
            payReq.partnerId = object.getString("partnerid");
            payReq.prepayId = object.getString("prepayid");
            // packageValue is a fixed value that the WeChat app-pay request uses; it is not read
            // from the reply.
            payReq.packageValue = "Sign=WXPay";
            payReq.timeStamp = object.getString("timestamp");
            payReq.nonceStr = object.getString("noncestr");
            payReq.sign = object.getString("sign");
            payReq.extData = "app data";

            // tradeNo is set only after every earlier field has parsed without error.
            tradeNo = object.getString("order_no");
            outTradeNo = object.getString("out_trade_no");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return payReq;
    }

    /**
     * 回传支付结果
     */
    public void onResp(int code, String message) {
        Log.w(WxPay.class.getSimpleName(), "微信支付结束" + code);
        // Without a handler the result is dropped silently.
        if (handler == null) return;
        // Builds a brace-delimited key:value string with unquoted values. For example, code 0,
        // message ok, order_no A1 and an empty outTradeNo give
        // {code:0,message:ok,order_no:A1,mode:WXPAY}. An empty message becomes message:"".
        StringBuilder builder = new StringBuilder();
        builder.append("{code:");
        builder.append(code);

        if (!TextUtils.isEmpty(message)) {
            builder.append(",message:");
            builder.append(message);
        } else {
            builder.append(",message:\"\"");
        }

        if (!TextUtils.isEmpty(tradeNo)) {
            builder.append(",order_no:");
            builder.append(tradeNo);
        }

        if (!TextUtils.isEmpty(outTradeNo)) {
            builder.append(",out_trade_no:");
            builder.append(outTradeNo);
        }

        builder.append(",mode:");
        builder.append("WXPAY}");
        handler.post(new SdkRunnable(builder.toString(), Task.PAY, handler));
    }
}
