/*
 * Sends one order-creation request. The constructor captures the order fields, and doRequest packs
 * them with a fixed paytype into a JSON body and posts it to the given URL through the app's
 * shared request queue. The outcome reaches the caller only through the OnResponseListener passed
 * to doRequest; nothing is returned.
 */
package com.elnenix.yangfan.payment.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderRequest {

    private String channelid;

    private String gameid;

    private String gametypeid;

    private String amount;

    private String paychannel;

    private String currency;

    private String subject;

    private String user_id;

    private String token;

    private String sourcetype;

    private String body;

    private String url;

    /**
     * Sent as the paytype field of every order, and equal to PayConstant.PAY_SDK_TYPE_YF.
     */
    private final static String paytype = "yangfan";

    /**
     * Only stores its arguments. Nothing is validated or sent until doRequest runs, and amount and
     * the other fields are passed on exactly as given.
     */
    public PayOrderRequest(String url,
                           String channelid,
                           String gameid,
                           String gametypeid,
                           String amount,
                           String paychannel,
                           String currency,
                           String subject,
                           String user_id,
                           String token,
                           String sourcetype,
                           String body) {

        this.url = url;
        this.channelid = channelid;
        this.gameid = gameid;
        this.gametypeid = gametypeid;
        this.amount = amount;
        this.paychannel = paychannel;
        this.currency = currency;
        this.subject = subject;
        this.user_id = user_id;
        this.token = token;
        this.sourcetype = sourcetype;
        this.body = body;
    }


    /**
     * The body has twelve keys: the eleven constructor fields plus paytype. If building the JSON
     * throws, the stack trace is printed and no request is queued, so the listener is never
     * called.
     */
    public void doRequest(OnResponseListener responseListener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelid", channelid);
            jsonObject.put("gameid", gameid);
            jsonObject.put("gametypeid", gametypeid);
            jsonObject.put("amount", amount);
            jsonObject.put("paychannel", paychannel);
            jsonObject.put("currency", currency);
            jsonObject.put("subject", subject);
            jsonObject.put("user_id", user_id);
            jsonObject.put("token", token);
            jsonObject.put("sourcetype", sourcetype);
            jsonObject.put("body", body);
            jsonObject.put("paytype", paytype);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        KLog.d(jsonObject.toString());
        Request request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setDefineRequestBodyForJson(jsonObject.toString());
        // Network-only mode makes each call reach the server instead of being answered from a
        // cached order response.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // Hands the request to the app-wide queue with 0 as its first argument; the response is
        // delivered to responseListener.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean isYFPay() {
        return true;
    }
}
