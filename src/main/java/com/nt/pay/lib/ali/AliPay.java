/*
 * Runs an Alipay payment on a background thread. A server JSON response is turned into an Alipay
 * order string by appParams and handed to the SDK's PayTask.pay. The SDK's outcome is parsed by
 * AliResult and reported through onResp, which posts a brace-delimited summary to the inherited
 * SdkHandler as a PAY task. A server response whose code is not 0, or that lacks a field appParams
 * needs, is reported with code 1000 and the SDK is not called. The three pay overloads differ only
 * in where the JSON comes from and whether a token is stored first.
 */
package com.nt.pay.lib.ali;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.nt.pay.lib.IPayable;
import com.nt.pay.lib.ISdk;
import com.nt.pay.lib.SdkHandler;
import com.nt.pay.lib.SdkType;
import com.nt.pay.lib.Task;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPay extends IPayable {

    public AliPay(SdkHandler handler) {
        super(handler);
        this.type = SdkType.ALIPAY;
    }

    @Override
    public void pay(final Activity activity) {
        // PayTask.pay blocks until the user finishes paying, so it must not run on the UI thread;
        // everything, including execute(), runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // execute() comes from IPayable; its string is used both to build the order and,
                // in onResp, to pull the order numbers.
                String json = execute();
                Log.w(AliPay.class.getSimpleName(), json);
                PayTask alipay = new PayTask(activity);
                Object object = appParams(json);
                if (object == null) {
                    // Code 1000 marks an order that could not be built; the JSON is still passed
                    // so onResp can take the order numbers from it when its code is 0.
                    onResp(1000, "支付错误", json);
                    return;
                }

                String orderInfo = String.valueOf(object);
                // The SDK returns a result string that AliResult splits into resultStatus and
                // memo, which replace the 1000 code and message.
                AliResult aliResult = new AliResult(alipay.pay(orderInfo, true));
                onResp(aliResult.getCode(), aliResult.getMemo(), json);
            }
        }).start();
    }

    @Override
    public void pay(Activity activity, final String params) {
        Log.w(AliPay.class.getSimpleName(), " pay --- params == " + params);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w(AliPay.class.getSimpleName(), params);
                PayTask alipay = new PayTask(activity);
                Object object = appParams(params);
                if(object == null){
                    onResp(1000, "支付错误", params);
                    return;
                }
                String orderInfo = String.valueOf(object);
                AliResult aliResult = new AliResult(alipay.pay(orderInfo, true));
                onResp(aliResult.getCode(), aliResult.getMemo(), params);
            }
        }).start();
    }

    @Override
    public void pay(final Activity activity, String token, final String params) {
        // The token is stored on the inherited field before the thread starts, so it is already
        // set while the payment runs.
        this.token = token;
        Log.w(AliPay.class.getSimpleName(), token);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w(AliPay.class.getSimpleName(), "支付宝开始支付" + params);
                PayTask alipay = new PayTask(activity);
                Object object = appParams(params);
                if(object == null){
                    onResp(1000, "支付错误", params);
                    return;
                }
                String orderInfo = String.valueOf(object);
                AliResult aliResult = new AliResult(alipay.pay(orderInfo, true));
                onResp(aliResult.getCode(), aliResult.getMemo(), params);
            }
        }).start();
    }


    /**
     * json is the server's order response, not the SDK result; onResp logs first and sends nothing
     * when handler is null.
     */
    private void onResp(int code, String message, String json) {
        String out_trade_no = "";
        String order_no = "";
        Log.w(AliPay.class.getSimpleName(), "支付宝支付结束" + code + ":" + message);
        if (handler == null) return;

        try {

            JSONObject object = new JSONObject(json);
            int jsonCode = object.getInt("code");
            // The order numbers are read only when the response code is 0; a parse failure or a
            // missing key leaves both empty.
            if (jsonCode == 0) {
                JSONObject data = object.getJSONObject("data");
                order_no = data.getString("order_no");
                out_trade_no = data.getString("out_trade_no");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Pieces are joined without quotes, so code 9000, message ok and order_no A1 give
        // {code:9000,message:ok,order_no:A1,mode:ALIPAY}.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{code:");
        stringBuilder.append(code);

        if (!TextUtils.isEmpty(message)) {
            stringBuilder.append(",message:");
            stringBuilder.append(message);
        } else {
            // A null or empty message is still written, as an empty quoted string, so the message
            // key is always present.
            stringBuilder.append(",message:\"\"");
        }

        // An empty order number is left out instead of being written as an empty value.
        if (!TextUtils.isEmpty(order_no)) {
            stringBuilder.append(",order_no:");
            stringBuilder.append(order_no);
        }

        if (!TextUtils.isEmpty(out_trade_no)) {
            stringBuilder.append(",out_trade_no:");
            stringBuilder.append(out_trade_no);
        }

        stringBuilder.append(",mode:ALIPAY}");

        // Posting hands the summary to the handler's thread rather than calling back on this
        // worker thread.
        handler.post(new ISdk.SdkRunnable(stringBuilder.toString(), Task.PAY, handler));

    }

    /**
     * Builds the order as key=value pairs joined by &. It returns null when the code is not 0 or
     * when any required field read or the sign encoding fails.
     */
    private Object appParams(String json) {
        try {

            JSONObject object = new JSONObject(json);
			// getInt throws when code is missing or not a number; the catch below turns that into
			// null.
			int jsonCode = object.getInt("code");
			if(jsonCode != 0) return null;
            JSONObject data = object.getJSONObject("data");

            /**
             * 签约合作者身份ID
             */
            StringBuffer stringBuffer = new StringBuffer("partner=" + data.getString("partner"));

            /**
             * 签约卖家支付宝账号
             */
            stringBuffer.append("&seller_id=" + data.getString("seller_id"));

            /**
             * 商户网站唯一订单号
             */
            stringBuffer.append("&out_trade_no=" + data.getString("out_trade_no"));

            /**
             * 商品名称
             */
            stringBuffer.append("&subject=" + data.getString("subject"));

            /**
             * 商品详情
             */
            if(!TextUtils.isEmpty(data.getString("body")))
                stringBuffer.append("&body=" + data.getString("body"));

            // Unlike the required fields, whose absence makes the whole build fail,
            // disable_pay_channels is added only when the key exists.
            if(data.has("disable_pay_channels"))
                stringBuffer.append("&disable_pay_channels=" + data.getString("disable_pay_channels"));

            /**
             * 商品金额
             */
            stringBuffer.append("&total_fee=" + data.getString("total_amount"));

            /**
             * 服务器异步通知页面路径
             */
            stringBuffer.append("&notify_url=" + data.getString("notify_url"));

            /**
             * 服务接口名称， 固定值
             */
            stringBuffer.append("&service=mobile.securitypay.pay");

            /**
             * 支付类型， 固定值
             */
            stringBuffer.append("&payment_type=1");

            /**
             * 参数编码， 固定值
             */
            stringBuffer.append("&_input_charset=utf-8");

            /**
             * 未付款交易的超时时间（分钟）
             */
            stringBuffer.append("&it_b_pay=" + data.getString("it_b_pay") + "m");

            /**
             * 仅需对sign 做URL编码
             */
            String sign = URLEncoder.encode(data.getString("sign"), "UTF-8");

            stringBuffer.append("&sign=" + sign);

            /**
             * 定义签名类型
             */
            stringBuffer.append("&sign_type=" + data.getString("sign_type"));
            // a ready-made order string from the server replaces the assembled one
            if(data.has("orderInfo"))
                stringBuffer = new StringBuffer(data.getString("orderInfo"));
            Log.w(AliPay.class.getSimpleName(), stringBuffer.toString());
            // The StringBuffer itself is returned; callers turn it into the order string with
            // String.valueOf.
            return stringBuffer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
