package com.nt.pay.lib;

import com.nt.pay.lib.ali.AliPay;
import com.nt.pay.lib.wx.WxPay;

/**
 * Creates the payment channel and remembers it, so the WeChat callback activity can hand the
 * answer back to the channel that started the payment.
 */
public class SdkFactory {

    private static IPayable current;

    public static synchronized IPayable newInstance(SdkType type, SdkHandler handler) {
        current = type == SdkType.ALIPAY ? new AliPay(handler) : new WxPay(handler);
        return current;
    }

    public static synchronized IPayable currentInstance() {
        return current;
    }
}
