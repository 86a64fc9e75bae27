// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is served, but its
// PayTask.pay cannot run under Robolectric: without the Alipay app it opens its H5 cashier
// activity and waits on a lock, with no time-out, for that activity to answer, and it calls
// Alipay's servers). No Alipay cashier exists here, so every order ends unpaid: an order string
// that lacks the fields a cashier needs is refused as a failed order (4000); a complete one is
// answered "network error" (6002), since no cashier service can be reached. Never 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public synchronized String pay(String orderInfo, boolean showPayLoading) {
        // a signed order: the older key=value form names its trade number, the newer one carries
        // it inside biz_content
        boolean complete = orderInfo != null && orderInfo.contains("sign=")
                && (orderInfo.contains("out_trade_no=") || orderInfo.contains("biz_content="));
        if (!complete) {
            return "resultStatus={4000};memo={订单信息不完整};result={}";
        }
        return "resultStatus={6002};memo={无法连接支付宝};result={}";
    }
}
