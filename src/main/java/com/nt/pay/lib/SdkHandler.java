package com.nt.pay.lib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nt.pay.lib.minterface.IPayStatusListener;

import org.json.JSONObject;

/**
 * Receives a channel's result on the main thread and tells the listener: success when the
 * channel reports the order paid (Alipay 9000, WeChat 0), cancel when the user gave up (Alipay
 * 6001, WeChat -2), error otherwise. The result is the channel's summary,
 * {code:..,message:..,order_no:..,out_trade_no:..,mode:ALIPAY|WXPAY}.
 */
public class SdkHandler extends Handler {
    private static final String TAG = "SdkHandler";

    private final IPayStatusListener listener;

    public SdkHandler(IPayStatusListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    void handle(Task task, String result) {
        Log.i(TAG, task + " result == " + result);
        if (listener == null || task != Task.PAY) {
            return;
        }
        int code;
        String mode;
        String message;
        try {
            // the summary's keys and values are unquoted, which JSONObject reads leniently
            JSONObject json = new JSONObject(result);
            code = json.getInt("code");
            mode = json.optString("mode");
            message = json.optString("message");
        } catch (Exception e) {
            listener.error(result);
            return;
        }
        boolean ali = SdkType.ALIPAY.name().equals(mode);
        if ((ali && code == 9000) || (!ali && code == 0)) {
            listener.success(result);
        } else if ((ali && code == 6001) || (!ali && code == -2)) {
            listener.cancel(message);
        } else {
            listener.error(result);
        }
    }
}
