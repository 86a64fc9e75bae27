/*
 * Starts a payment through the YangFan pay library for one order whose amount and title are fixed
 * at construction. The public entry points check the mode and the order JSON, read the OAuth token
 * from SettingDao, then route WX and ALI modes to pay with codes 2 and 1. The balance mode goes
 * either to a password dialog or straight to balancePay. Both pay paths register a status listener
 * that shows a toast, records the trade number on success and forwards the result to the optional
 * YFPayListener. An Activity must be supplied, or pay and balancePay return without any callback.
 */
package com.elnenix.yangfan.payment.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.nt.pay.lib.minterface.IPayStatusListener;
import com.nt.pay.lib.utils.YfPayUtils;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.component.PayPsdInputDialog;
import com.elnenix.yangfan.component.PayPsdInputView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.payment.Common.PayConstant;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class YangFanPay {
    public static int FREEZE_Code = 92001;
    public static int PWDERR_Code = 92002;
    /**
     * Status codes that YFPayInvalidToken treats as an invalid token.
     */
    public static final int YANGFAN_INVALID_TOKEN_CODE = 10002;
    public static final int YANGFAN_INVALID_TOKEN_CODE_1 = 42001;

    /**
     * Needed to create YfPayUtils and the password dialog. When it is null, pay and balancePay log
     * and return before calling the library.
     */
    private Activity act = null;
    /**
     * Shown as the amount on the password dialog. The title field becomes its heading, with 打赏
     * used when the title is empty.
     */
    private String total = "";
    private String title = "";
    /**
     * Holds the dialog currently shown so its callbacks can dismiss it; it is reset to null once
     * the password is handled.
     */
    PayPsdInputDialog payPsdInputDialog = null;
    public YangFanPay(Activity act, String orderCount, String orderTitle){
        this.act = act;
        total = orderCount;
        title = orderTitle;
    }
    /**
     * Converts an amount in hundredths to a two-decimal string: 150 gives 1.50 and 5 gives 0.05.
     * Dividing by 100 always terminates, so divide without a scale cannot throw for a valid
     * number. A non-numeric string throws NumberFormatException.
     */
    public static String getPayMoney(String amount)
    {
        return new BigDecimal(amount).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
    /**
     * Maps a channel key to its mode name; null or an unknown key yields an empty string. Calling
     * equals on the constants keeps a null argument from throwing.
     */
    public static String payChannelToYFMode(String payChannel)
    {
        String yfPayMode = "";
        if(PayConstant.PAYCHANNEL_WX.equals(payChannel))
        {
            yfPayMode = PayConstant.YFPAY_MODE_WX;
        }
        if(PayConstant.PAYCHANNEL_ALIPAY.equals(payChannel))
        {
            yfPayMode = PayConstant.YFPAY_MODE_ALI;
        }
        if(PayConstant.PAYCHANNEL_YUE.equals(payChannel))
        {
            yfPayMode = PayConstant.YFPAY_MODE_YUE;
        }
        return yfPayMode;
    }
    /**
     * Inverse of payChannelToYFMode, with the same empty-string result for null or unknown modes.
     */
    public static String YFModeToPayChannel(String yfPayMode)
    {
        String payChannel = "";
        if(PayConstant.YFPAY_MODE_WX.equals(yfPayMode))
        {
            payChannel = PayConstant.PAYCHANNEL_WX;
        }
        if(PayConstant.YFPAY_MODE_ALI.equals(yfPayMode))
        {
            payChannel = PayConstant.PAYCHANNEL_ALIPAY;
        }
        if(PayConstant.YFPAY_MODE_YUE.equals(yfPayMode))
        {
            payChannel = PayConstant.PAYCHANNEL_YUE;
        }
        return payChannel;
    }
    /**
     *
     * @param payMode : 支付模式 PayConstant.PAYCHANNEL_WX or PayConstant.PAYCHANNEL_ALIPAY or PayConstant.PAYCHANNEL_YUE
     * @param jsonContent : 订单支付参数json，含data节点
     */
    public void yfPayReplacePing(String payMode, String jsonContent)
    {
        // Maps the channel key inline, as payChannelToYFMode does. An unrecognized key leaves the
        // mode empty, so the call returns at the check below.
        String yfPayMode = "";
        if(PayConstant.PAYCHANNEL_WX.equals(payMode))
        {
            yfPayMode = PayConstant.YFPAY_MODE_WX;
        }
        if(PayConstant.PAYCHANNEL_ALIPAY.equals(payMode))
        {
            yfPayMode = PayConstant.YFPAY_MODE_ALI;
        }
        if(PayConstant.PAYCHANNEL_YUE.equals(payMode))
        {
            yfPayMode = PayConstant.YFPAY_MODE_YUE;
        }
        SettingDao settingDao = SettingDao.getDao();
        // An absent token yields an empty string, which is still passed on to the library.
        String token = settingDao.getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if(TextUtils.isEmpty(yfPayMode) || TextUtils.isEmpty(jsonContent)){
            KLog.d("yfPay: 部分参数为空");
            return;
        }
        // The library takes 2 for the WX mode and 1 for the ALI mode. The balance mode keeps 0 and
        // falls through to the password path.
        int yfPayModeCode = 0;
        if(PayConstant.YFPAY_MODE_WX.equals(yfPayMode))
        {
            yfPayModeCode = 2;
        }
        if(PayConstant.YFPAY_MODE_ALI.equals(yfPayMode))
        {
            yfPayModeCode = 1;
        }
        if(yfPayModeCode > 0)
        {
            pay(yfPayModeCode, token, jsonContent, null);
        }
        else if(PayConstant.YFPAY_MODE_YUE.equals(yfPayMode))
        {
            // No listener is passed here, so results are shown only as toasts.
            showPayPsdInputDialog(jsonContent, null);
        }else{
            KLog.d("yfPay: 支付类型暂不支持");
        }
    }

    /**
     *
     * @param yfPayMode : 扬帆支付模式：PayConstant.YFPAY_MODE_WX or PayConstant.YFPAY_MODE_ALI or PayConstant.YFPAY_MODE_YUE
     * @param jsonContent : 见yfPayReplacePing
     */
    public void yfPayPreCheckWithValidPsd(String yfPayMode, String jsonContent, String pwd , YFPayListener yfPayListener){
        // Takes a mode name rather than a channel key, plus a password the caller has already
        // collected, so the balance case pays at once without showing the dialog.
        SettingDao settingDao = SettingDao.getDao();
        String token = settingDao.getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if(TextUtils.isEmpty(yfPayMode) || TextUtils.isEmpty(jsonContent)){
            KLog.d("yfPay: 部分参数为空");
            return;
        }
        int yfPayModeCode = 0;
        if(PayConstant.YFPAY_MODE_WX.equals(yfPayMode))
        {
            yfPayModeCode = 2;
        }
        if(PayConstant.YFPAY_MODE_ALI.equals(yfPayMode))
        {
            yfPayModeCode = 1;
        }
        if(yfPayModeCode > 0)
        {
            pay(yfPayModeCode, token, jsonContent, yfPayListener);
        }
        else if(PayConstant.YFPAY_MODE_YUE.equals(yfPayMode))
        {
            balancePay(jsonContent, pwd, yfPayListener);
        }else{
            KLog.d("yfPay: 支付类型暂不支持");
        }
    }

    /**
     * Same routing as yfPayPreCheckWithValidPsd, except that the balance mode opens the password
     * dialog. The dialog later calls balancePay with the typed password and this listener.
     */
    public void yfPayPreCheck(String yfPayMode, String jsonContent, YFPayListener yfPayListener){
        SettingDao settingDao = SettingDao.getDao();
        String token = settingDao.getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if(TextUtils.isEmpty(yfPayMode) || TextUtils.isEmpty(jsonContent)){
            KLog.d("yfPay: 部分参数为空");
            return;
        }
        int yfPayModeCode = 0;
        if(PayConstant.YFPAY_MODE_WX.equals(yfPayMode))
        {
            yfPayModeCode = 2;
        }
        if(PayConstant.YFPAY_MODE_ALI.equals(yfPayMode))
        {
            yfPayModeCode = 1;
        }
        if(yfPayModeCode > 0)
        {
            pay(yfPayModeCode, token, jsonContent, yfPayListener);
        }
        else if(PayConstant.YFPAY_MODE_YUE.equals(yfPayMode))
        {
            showPayPsdInputDialog(jsonContent, yfPayListener);
        }else{
            KLog.d("yfPay: 支付类型暂不支持");
        }
    }

    /**
     * 显示余额支付密码输入框
     * @param json 支付参数（透传）
     * @param yfPayListener 支付回调
     */
    private void showPayPsdInputDialog(final String json, final YFPayListener yfPayListener) {
        // Each call builds a new dialog and overwrites the field, so only the latest dialog is
        // reachable from it.
        payPsdInputDialog = new PayPsdInputDialog(act);
        payPsdInputDialog.setPayTitle(TextUtils.isEmpty(title) ? "打赏" : title);
        payPsdInputDialog.setPayCount(total);
        payPsdInputDialog.setPayDesc("");
        payPsdInputDialog.setPasswordListener(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onTextChanged(String s, int i, int i1, int i2, boolean isPrdChanaged) {
            }

            // Closes the dialog without paying; only onComplete starts the balance payment.
            @Override
            public void onEqual(String password) {
                KLog.i("payPsdInputDialog onEqual");
                payPsdInputDialog.dismissDialog();
                payPsdInputDialog = null;
            }

            @Override
            public void onComplete(String password) {
                KLog.i("payPsdInputDialog onComplete");

                // balancePay registers the status listener and starts the library call; after that
                // the dialog is dismissed and the field cleared.
                balancePay(json, password, yfPayListener);

                payPsdInputDialog.dismissDialog();
                payPsdInputDialog = null;
            }
        });
        payPsdInputDialog.showDialog();
    }

    /**
     * Pays from the account balance with the given password. The order JSON gets user_type 1 added
     * inside its data node. If params is not JSON or has no data object, the original string is
     * sent unchanged.
     */
    private void balancePay(final String params, String password, final YFPayListener yfPayListener){
        SettingDao settingDao = SettingDao.getDao();
        String token = settingDao.getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        KLog.i("params:" + params);
        if(act == null){
            KLog.i("Activity act is null");
            return;
        }
        String adjustParams = params;
        try {
            JSONObject paramsObj = new JSONObject(params);
            JSONObject dataObj = paramsObj.getJSONObject("data");
            dataObj.put("user_type", 1);
            adjustParams = paramsObj.toString();

        } catch (JSONException e) {
            // 解析失败时使用原始参数
        }
        KLog.i("adjustParams:" + adjustParams);
        YfPayUtils yfPayUtils = new YfPayUtils(act);
        yfPayUtils.registPayStatusListener(new IPayStatusListener() {
            @Override
            public void success(String msg) {
                KLog.i("pay", " success --- result == " + msg);
                CommonUtil.showToast("支付成功");
                // Reads the trade number from the original params rather than the adjusted copy,
                // and records it only when it is present.
                PayOrderBean bean = JSON.parseObject(params, PayOrderBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.getOut_trade_no())) {
                    CollectBehaviorManager.getInstance().collectGratuityEnd(bean.getOut_trade_no());
                }
                if(yfPayListener != null){
                    yfPayListener.onSuccess(msg);
                }
            }

            @Override
            public void cancel(String title) {
                KLog.i("pay", " cancel --- title == " + title);
                CommonUtil.showToast("您已经取消了支付");
                if(yfPayListener != null){
                    yfPayListener.onCancel(title);
                }
            }

            @Override
            public void error(String msg) {

                KLog.i("pay", " error --- error == " + msg);
                // Builds the toast from the error JSON: {"statuscode":92002,"message":"x"} shows
                // x(92002). If message is missing after statuscode was parsed, the default text is
                // shown with the code. If msg is not JSON, the default text is shown alone.
                String toastMsg = "支付失败，请重试！";
                int statuscode = -1;
                try{
                    JSONObject msgObj = new JSONObject(msg);
                    statuscode = msgObj.getInt("statuscode");
                    String errorMsg = msgObj.getString("message");
                    if(!TextUtils.isEmpty(errorMsg)){
                        toastMsg = errorMsg;
                    }
                }catch (JSONException e){
                    KLog.i(e.getMessage());
                }
                toastMsg = toastMsg + (statuscode != -1 ? ("(" + statuscode + ")") : (""));
                CommonUtil.showToast(toastMsg);
                // The listener receives the raw error string, not the toast text.
                if(yfPayListener != null){
                    yfPayListener.onError(msg);
                }
            }
        });
        // Uses the token read at the start of this method, not one passed in by the caller.
        yfPayUtils.balancePay(token, adjustParams, password);
    }

    /**
     * Pays through the library with a numeric mode code (2 or 1 from the callers) and the
     * unmodified order JSON.
     */
    private void pay(int payMode, String token, final String params, final YFPayListener yfPayListener){
        KLog.i("payMode:" + payMode);
        KLog.i("params:" + params);
        if(act == null){
            KLog.i("Activity act is null");
            return;
        }
        YfPayUtils yfPayUtils = new YfPayUtils(act);
        yfPayUtils.registPayStatusListener(new IPayStatusListener() {
            @Override
            public void success(String msg) {
                KLog.i("pay", " success --- result == " + msg);
                CommonUtil.showToast("支付成功");
                PayOrderBean bean = JSON.parseObject(params, PayOrderBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.getOut_trade_no())) {
                    CollectBehaviorManager.getInstance().collectGratuityEnd(bean.getOut_trade_no());
                }
                if(yfPayListener != null){
                    yfPayListener.onSuccess(msg);
                }
            }

            @Override
            public void cancel(String title) {
                KLog.i("pay", " cancel --- title == " + title);
                CommonUtil.showToast("您已经取消了支付");
                if(yfPayListener != null){
                    yfPayListener.onCancel(title);
                }
            }

            @Override
            public void error(String msg) {

                KLog.i("pay", " error --- error == " + msg);
                // Unlike balancePay, this path does not parse the error message and shows a fixed
                // toast.
                CommonUtil.showToast("支付失败，请重试！");
                if(yfPayListener != null){
                    yfPayListener.onError(msg);
                }
            }
        });
        yfPayUtils.pay(payMode, token, params);
    }

    /**
     * Optional callback. Every entry point accepts null, in which case the outcome is reported
     * only through toasts.
     */
    public interface YFPayListener{
        void onSuccess(String msg);
        void onCancel(String msg);
        void onError(String msg);
    }

    /**
     * Returns true for 10002 or 42001 and, when a context is given, sends the token-invalid
     * broadcast with 2009. A null context still returns true but sends nothing.
     */
    public static boolean YFPayInvalidToken(int statusCode, Context context){
        if (statusCode == YangFanPay.YANGFAN_INVALID_TOKEN_CODE_1 || statusCode == YANGFAN_INVALID_TOKEN_CODE) {
            if(context != null){
                BroadcastHelper.sendTokenInvalidBroadcast(context, 2009);
            }
            return true;
        }
        else
            return false;
    }
}
