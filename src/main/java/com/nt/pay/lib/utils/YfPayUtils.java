package com.nt.pay.lib.utils;

import android.app.Activity;
import android.util.Log;

import com.nt.pay.lib.IPayable;
import com.nt.pay.lib.SdkFactory;
import com.nt.pay.lib.SdkHandler;
import com.nt.pay.lib.SdkType;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.minterface.IPayStatusListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's way into the payments: an order paid with Alipay or WeChat, an order paid from the
 * wallet balance, and a wallet recharge. Each reports once to the registered listener.
 */
public class YfPayUtils {
    private static final String TAG = "YfPayUtils";

    /** pay modes of {@link #pay} */
    private static final int PAY_MODE_ALIPAY = 1;
    private static final int PAY_MODE_WXPAY = 2;

    private final Activity mActivity;
    private IPayStatusListener mListener;

    public YfPayUtils(Activity activity) {
        mActivity = activity;
    }

    public void registPayStatusListener(IPayStatusListener listener) {
        mListener = listener;
    }

    /**
     * @param payMode 1 Alipay, 2 WeChat
     * @param params  the order: {code:0, data:{...}} as the server answered it
     */
    public void pay(int payMode, String token, String params) {
        Log.i(TAG, "pay mode " + payMode);
        SdkType type = payMode == PAY_MODE_ALIPAY ? SdkType.ALIPAY : payMode == PAY_MODE_WXPAY ? SdkType.WXPAY : null;
        if (type == null) {
            fail("不支持的支付方式");
            return;
        }
        // the order carries all the channel needs: only a fetched order needs the token
        SdkFactory.newInstance(type, new SdkHandler(mListener)).pay(mActivity, params);
    }

    /**
     * Asks the wallet server for a recharge order of total cents and pays it.
     *
     * @param mode "ALIPAY" or "WXPAY"
     */
    public void recharge(String token, String appid, long total, String mode) {
        SdkType type = SdkType.ALIPAY.name().equals(mode) ? SdkType.ALIPAY : SdkType.WXPAY.name().equals(mode) ? SdkType.WXPAY : null;
        if (type == null) {
            fail("不支持的支付方式");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appid);
        params.put("mode", mode);
        params.put("total", total);
        IPayable payable = SdkFactory.newInstance(type, new SdkHandler(mListener));
        payable.setRequest(CommonUtils.host + "/v2/fund/recharge", token, params);
        payable.pay(mActivity);
    }

    /**
     * Pays the order from the wallet balance with the pay password: success with the server's
     * answer when its code is 0, error with the answer (statuscode, message) otherwise.
     */
    public void balancePay(String token, String params, String password) {
        JSONObject data;
        try {
            data = new JSONObject(params).getJSONObject("data");
        } catch (JSONException e) {
            fail("支付参数错误");
            return;
        }
        UserFundUtils fundUtils = new UserFundUtils();
        fundUtils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                if (mListener == null) {
                    return;
                }
                if ("0".equals(json.optString("code"))) {
                    mListener.success(json.toString());
                } else {
                    mListener.error(json.toString());
                }
            }

            @Override
            public void onError(String error) {
                if (mListener != null) {
                    mListener.error(error);
                }
            }
        });
        fundUtils.balancepayPay(token, data.optString("appid"), data.optString("out_trade_no"),
                data.optString("created_time"), password);
    }

    private void fail(String message) {
        if (mListener == null) {
            return;
        }
        try {
            mListener.error(new JSONObject().put("code", 1000).put("message", message).toString());
        } catch (JSONException e) {
            mListener.error(message);
        }
    }
}
