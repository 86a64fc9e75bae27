/*
 * Wraps the account, fund and pay-password requests of one backend as asynchronous
 * AndroidNetworking POSTs to paths under CommonUtils.host, and reports every result through one of
 * two registered listener slots. Most calls prefix the caller's token with "Basic ", send
 * parameters as body fields, and forward the parsed JSON or the error text to mFundListener. The
 * pay-password and balance-payment flows take two round trips: first a public entry point fetches
 * a per-appid secret, which is decrypted with DesKit. Then a signed request goes out, and getSign
 * builds its sign field from the sorted parameters and a key. Methods return at once, and all
 * results arrive later through the listener callbacks.
 */
package com.nt.pay.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.nt.pay.lib.minterface.IFundFlowUpdateListener;
import com.nt.pay.lib.minterface.IFundUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UserFundUtils {
    private static final String TAG="UserFundUtils";
    /**
     * Single slot that receives the result of every request except getFundFlow. All those calls
     * share onFundUpdate/onError, so a caller can only tell which request answered by keeping
     * track of what it sent. When the slot is null, network results are dropped silently.
     */
    private IFundUpdateListener mFundListener;
    /**
     * Used only by getFundFlow, so flow results never reach mFundListener.
     */
    private IFundFlowUpdateListener mFundFlowListener;
    /**
     * Replaces any listener registered earlier. Callbacks from requests already in flight go to
     * whichever listener is set when they complete.
     */
    public void registFundUpdateListener(IFundUpdateListener listener){
        mFundListener = listener;
    }
    public void registFundFlowUpdateListener(IFundFlowUpdateListener listener){
        mFundFlowListener = listener;
    }
    /**
     * 用户资金接口
     */
    public void getFund(String token) {
        // The raw token gets the prefix here, so callers pass it without one: "abc" becomes "Basic
        // abc".
        token = "Basic "+token;
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", String.valueOf(token));
        // Sends no body. Here the Authorization header is added from a one-entry map, where the
        // other methods use the name/value overload.
        AndroidNetworking.post(CommonUtils.host+"/v2/fund")
                .addHeaders(map)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," getFund --- response == "+response.toString());
                        // The response arrives asynchronously, after getFund has returned, and is
                        // forwarded unchanged.
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The listener receives ANError.toString(), not the error body or code, so
                        // callers get text rather than JSON on failure.
                        Log.i(TAG," getFund --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }



    /**
     * Each int is sent as a decimal string body field, so start=20, size=10 posts start "20" and
     * size "10". No range checks are made here.
     */
    public void getFundFlow(String token,int start,int size,int year,int month) {
        token = "Basic "+token;
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(start));
        map.put("size", String.valueOf(size));
        map.put("year", String.valueOf(year));
        map.put("month", String.valueOf(month));
        Log.i(TAG," getFundFlow --- map == "+map);
        // The only request whose results go to mFundFlowListener.
        AndroidNetworking.post(CommonUtils.host+"/v2/fund/flow")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," getFundFlow --- response == "+response.toString());
                        if (mFundFlowListener != null) {
                            mFundFlowListener.onFundFlowUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," getFundFlow --- error == "+error.toString());
                        if (mFundFlowListener != null) {
                            mFundFlowListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Sends the same four fields as getFundFlow, but its results arrive on mFundListener, the same
     * callback used by getFund and the other calls.
     */
    public void getFundApplyList(String token,int start,int size,int year,int month) {
        token = "Basic "+token;
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(start));
        map.put("size", String.valueOf(size));
        map.put("year", String.valueOf(year));
        map.put("month", String.valueOf(month));
        Log.i(TAG," getFundApplyList --- map == "+map);
        AndroidNetworking.post(CommonUtils.host+"/v1/fund/list")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," getFundApplyList --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," getFundApplyList --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Builds the signing input and hands it to CommonUtils.sign with the given key. For example,
     * {pay_password:"p", appid:"a1"} becomes "appid=a1&pay_password=p". Callers compute this
     * before putting "sign" into the map, so the signature never covers itself.
     */
    protected  String getSign( Map<String, Object> maps, String key) {

        Set<String> set = maps.keySet();
        List<String> list = new ArrayList<>(set);

        // Sorting puts keys in natural String order, so the signed string does not depend on
        // HashMap iteration order and both sides can rebuild it the same way.
        Collections.sort(list);

        StringBuilder builder = new StringBuilder();

        for (int i = 0;i < list.size();i++) {
            Object value = maps.get(list.get(i));


            // Null values and values whose text is empty are left out of the string. Callers fill
            // maps with String.valueOf, which turns a null argument into the four-letter text
            // "null", so such a field is still signed.
            if ( value != null && !TextUtils.isEmpty(String.valueOf(value))) {
                builder.append(list.get(i) + "=" + value + "&");
            }
        }
        // Drops the trailing "&". At least one value must be non-empty, because an empty builder
        // makes substring(0, -1) throw StringIndexOutOfBoundsException.
        String unsign = builder.substring(0, builder.length() - 1);
        return CommonUtils.sign(unsign, key);

    }

    /**
     * Posts an empty body with an empty Authorization value, so the server sees no token. Results
     * go to mFundListener like the others.
     */
    public  void apply_rate(  ) {

        Map<String, String> map = new HashMap<>();

        Log.i(TAG," apply_rate --- map == "+map);
        AndroidNetworking.post(CommonUtils.host+"/v1/fund/apply_rate")
                .addHeaders("Authorization","")
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," apply_rate --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," apply_rate --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * A null id is sent as the text "null", because String.valueOf(Object) is used.
     */
    public void getFundApplyAudit(String token,Long id) {
        token = "Basic "+token;
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        Log.i(TAG," getFundApplyAudit --- map == "+map);
        AndroidNetworking.post(CommonUtils.host+"/v1/fund/apply/audit")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," getFundApplyAudit --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," getFundApplyList --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Signed withdrawal request. Unlike the pay-password flows, it fetches no secret: the
     * CommonUtils.MD5 result of the raw password is itself the signing key.
     */
    public void fundDraw(String token,Long accountId,String appId,Long total,String pay_password,String remark) {
        // _pwd serves twice: as the getSign key and as the input for the pay_password field below.
        String _pwd =  CommonUtils.MD5( pay_password);
        token = "Basic "+token;
        Map map = new HashMap<>();
        map.put("accountid", String.valueOf(accountId));
        map.put("appid", String.valueOf(appId));
        //双重加密
        map.put("pay_password", String.valueOf(CommonUtils.MD5(CommonUtils.MD5(_pwd))));
        map.put("remark", String.valueOf(remark));
        map.put("total", String.valueOf(total));
        // The signature covers accountid, appid, pay_password, remark and total in sorted key
        // order. Fields whose value is null or empty are skipped. It must be computed before
        // "sign" is put, or it would sign itself.
        map.put("sign", getSign(map,_pwd));
        AndroidNetworking.post(CommonUtils.host+"/v2/fund/draw")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," fundDraw --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," fundDraw --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Posts an empty body. The account is chosen only by the Authorization token.
     */
    public void getFundAccount(String token){
        token = "Basic "+token;
        Map<String, String> map = new HashMap<>();

        Log.i(TAG," getFundAccount --- map == "+map);
        AndroidNetworking.post(CommonUtils.host+"/v1/fundaccount/getFundAccount")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," getFundAccount --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," getFundAccount --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * All three values go out as given. A null becomes the text "null", and nothing here checks
     * that username and reusername match.
     */
    public void bindFundAccount(String token,String mode,String username,String reusername ){
        token = "Basic "+token;
        Map<String, String> map = new HashMap<>();
        map.put("mode", String.valueOf(mode));
        map.put("username", String.valueOf(username));
        map.put("reusername", String.valueOf(reusername));
        Log.i(TAG," bindFundAccount --- map == "+map);
        AndroidNetworking.post(CommonUtils.host+"/v1/fundaccount/bindFundAccount")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," bindFundAccount --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," bindFundAccount --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Removes the account with this id. A null id is posted as "null".
     */
    public void delFundAccount(String token,Long id){
        token = "Basic "+token;
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        Log.i(TAG," delFundAccount --- map == "+map);
        AndroidNetworking.post(CommonUtils.host+"/v1/fundaccount/delFundAccount")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," delFundAccount --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," delFundAccount --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Type codes that getSecret uses to pick the signed request it sends after the secret arrives.
     */
    private static final int BIND_PAY_PWD = 1;
    private static final int CHANGE_PAY_PWD = 2;
    private static final int FIND_PAY_PWD = 3;

    /**
     * First round trip of the bind, change and find pay-password flows. The token is put in the
     * header exactly as received, so the public wrappers prefix "Basic " before calling. Each of
     * those wrappers passes only the arguments its flow needs and fills the rest with "".
     */
    public void getSecret(final String token, final String appid, final String pay_password, final String newpwd, final String smscode, final int type)
    {
        Map<String, String> map = new HashMap<>();
        map.put("appid", String.valueOf(appid));
        Log.i(TAG," getSecret --- map == "+map);
        AndroidNetworking.post(CommonUtils.host+"/v1/fund/getSecretByAppid")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," getSecret --- response == "+response.toString());
                        // A response with no "code" key is passed whole to onError below.
                        if(response.has("code"))
                        {
                            try
                            {
                                // Only the text "0" counts as success. Any other code goes to
                                // onError with the full response.
                                if(response.getString("code").equals("0"))
                                {
                                    // The data field is decrypted with CommonUtils.encryptKey to
                                    // get the key that signs the next request. A missing data
                                    // field or a decryption failure throws into the catch below.
                                    String sign_key = DesKit.decryptDES(response.getString("data"),CommonUtils.encryptKey);
                                    // Chains into the matching signed overload, passing the
                                    // already-prefixed token through unchanged. A type other than
                                    // 1, 2 or 3 matches no branch, so no request is sent and no
                                    // callback fires.
                                    if(type == BIND_PAY_PWD)
                                    {
                                        v2bindpaypwd(token,pay_password,appid,sign_key);
                                    }
                                    else if(type == CHANGE_PAY_PWD)
                                    {
                                        v2changepaypwd(token, pay_password, newpwd, appid, sign_key);
                                    }
                                    else if(type == FIND_PAY_PWD)
                                    {
                                        findPayPwd(token, pay_password, appid, sign_key , smscode);
                                    }
                                }
                                else
                                {
                                    if (mFundListener != null) {
                                        mFundListener.onError(response.toString());
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                // Any exception from parsing, decrypting or the chained call ends
                                // here. The listener gets a fixed prefix followed by the response
                                // text.
                                e.printStackTrace();
                                Log.i(TAG," getSecret --- response == "+ e.getStackTrace());
                                if (mFundListener != null) {
                                    mFundListener.onError("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+response.toString());
                                }
                            }
                        }
                        else
                        {
                            if (mFundListener != null) {
                                mFundListener.onError(response.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," getSecret --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Public entry for binding a pay password. It prefixes the token and starts getSecret. The
     * password is not checked until the secret comes back.
     */
    public void v2bindpaypwd(final String str_token,final String str_pay_password,final String appid)
    {
        String token = "Basic "+str_token;
        getSecret(token , appid ,str_pay_password,"","",BIND_PAY_PWD);
    }

    /**
     * Second step, called from getSecret with the decrypted sign_key. The token is expected to
     * already carry its "Basic " prefix.
     */
    public void v2bindpaypwd(final String str_token, String pay_password, String appid,String sign_key) {
        if(TextUtils.isEmpty(pay_password))
        {
            // These early exits call mFundListener without a null check, so a listener must be
            // registered before this path runs. The error is a JSON-shaped string with code 0.
            mFundListener.onError("{\"code\": 0,\"msg\": \"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"data\": null}");
            return;
        }

        // Length is counted in UTF-16 chars: "12345" is rejected and "123456" passes.
        if(pay_password.length()<6)
        {
            mFundListener.onError("{\"code\": 0,\"msg\": \"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"data\": null}");
            return;
        }

        String _pwd =  CommonUtils.MD5( pay_password );
        String token = str_token;
        Map map = new HashMap<>();
        map.put("appid", String.valueOf(appid));
        map.put("pay_password", String.valueOf(_pwd));
        // Signs appid and the CommonUtils.MD5 result of the password, in sorted key order, with
        // the key decrypted from the server response.
        map.put("sign",String.valueOf(getSign(map,sign_key)));
        AndroidNetworking.post(CommonUtils.host+"/v1/fundaccount/v2bindpaypwd")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," v2bindpaypwd --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," v2bindpaypwd --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Public entry for changing the pay password. It prefixes the token and starts getSecret with
     * the old and new passwords. smscode is left empty.
     */
    public void v2changepaypwd(final String str_token,final String str_pay_password,final String str_newpwd ,final String appid)
    {
        String token= "Basic "+str_token;
        getSecret(token , appid ,str_pay_password,str_newpwd,"",CHANGE_PAY_PWD);
    }

    /**
     * Checks the old password for emptiness only, and the new one for emptiness and a minimum of 6
     * chars. As in the bind path, errors go straight to mFundListener.
     */
    public void v2changepaypwd(final String str_token, final String pay_password, final String newpwd, final String appid ,String sign_key) {
        if(TextUtils.isEmpty(pay_password))
        {
            mFundListener.onError("{\"code\": 0,\"msg\": \"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"data\": null}");
            return;
        }

        if(TextUtils.isEmpty(newpwd))
        {
            mFundListener.onError("{\"code\": 0,\"msg\": \"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"data\": null}");
            return;
        }

        if(newpwd.length()<6)
        {
            mFundListener.onError("{\"code\": 0,\"msg\": \"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"data\": null}");
            return;
        }

        String _pwd =  CommonUtils.MD5( pay_password);
        String _newpwd =  CommonUtils.MD5( newpwd);
        String token = str_token;
        Map map = new HashMap<>();
        map.put("appid", String.valueOf(appid));
        map.put("newpwd", String.valueOf(_newpwd));
        map.put("oldpwd", String.valueOf(_pwd));
        // Signed fields sort as appid, newpwd, oldpwd. Both passwords go out as CommonUtils.MD5
        // results, never as raw text.
        map.put("sign", String.valueOf(getSign(map,sign_key)));

        AndroidNetworking.post(CommonUtils.host+"/v1/fundaccount/v2changepaypwd")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," v2changepaypwd --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," v2changepaypwd --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Has a side effect: it overwrites CommonUtils.host with CommonUtils.serverHost(). Requests
     * built after this call use that host.
     */
    public String getAppid(){
        CommonUtils.host=CommonUtils.serverHost();

        return "YOUR_APP_ID"; //正式
    }
    /**
     * Same host reset as getAppid, returning the other app id string.
     */
    public String getAppidTest(){
        CommonUtils.host=CommonUtils.serverHost();
        return "YOUR_TEST_APP_ID";
    }
    /**
     * One-step check. There is no secret fetch and no sign field, just appid and the single
     * CommonUtils.MD5 result of the password.
     */
    public void validatePayPwd(String str_token, String str_pay_password,String appid) {
        String token = "Basic "+str_token;
        String _pwd =  CommonUtils.MD5( str_pay_password);
        Map<String, String> map = new HashMap<>();
        map.put("appid", String.valueOf(appid));
        map.put("pay_password", String.valueOf(_pwd));
        AndroidNetworking.post(CommonUtils.host+"/v1/fundaccount/validatePayPwd")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," validatePayPwd --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," validatePayPwd --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }



    /**
     * Public entry for resetting the pay password with an SMS code. It prefixes the token and
     * starts getSecret. newpwd is left empty.
     */
    public void findPayPwd(String str_token, String str_pay_password,String appid, String smscode) {
        String token = "Basic "+str_token;
        getSecret(token,appid,str_pay_password,"",smscode,FIND_PAY_PWD);
    }

    /**
     * Unlike the bind and change paths, it applies no local emptiness or length check before
     * sending.
     */
    public void findPayPwd(String str_token, String str_pay_password,String appid,String sign_key,String smscode)
    {
        String _pwd =  CommonUtils.MD5( str_pay_password);
        String token = str_token;
        Map map = new HashMap<>();
        map.put("appid", String.valueOf(appid));
        map.put("pay_password", String.valueOf(_pwd));
        map.put("smscode", String.valueOf(smscode));
        // Signs appid, pay_password and smscode with the decrypted key. An empty smscode is left
        // out of the signed string by getSign but is still posted as a field.
        map.put("sign", String.valueOf(getSign(map,sign_key)));

        AndroidNetworking.post(CommonUtils.host+"/v1/fundaccount/findPayPwd")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," findPayPwd --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," findPayPwd --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Sends only appid. The user comes from the prefixed token.
     */
    public void validateUserInfo(String str_token,String appid) {
        String token = "Basic "+str_token;
        Map<String, String> map = new HashMap<>();
        map.put("appid", String.valueOf(appid));
        Log.i(TAG," validateUserInfo --- map == "+map);
        AndroidNetworking.post(CommonUtils.host +"/v1/fundaccount/validateUserInfo")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," validateUserInfo --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," validateUserInfo --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Same secret request and response handling as getSecret. On code "0" it always continues to
     * balancepayNotify instead of dispatching on a type. The token must already carry its prefix.
     */
    public void getSecretBalancepayNotify(String token,String appid,String out_trade_no,String created_time,String pay_password)
    {
        Map<String, String> map = new HashMap<>();
        map.put("appid", String.valueOf(appid));
        Log.i(TAG," getSecret --- map == "+map);
        AndroidNetworking.post(CommonUtils.host+"/v1/fund/getSecretByAppid")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," getSecret --- response == "+response.toString());
                        if(response.has("code"))
                        {
                            try
                            {
                                if(response.getString("code").equals("0"))
                                {
                                    String sign_key = DesKit.decryptDES(response.getString("data"),CommonUtils.encryptKey);
                                    // Forwards the still-raw pay_password. balancepayNotify hashes
                                    // it itself.
                                    balancepayNotify(token,out_trade_no,created_time,appid,pay_password,sign_key);
                                }
                                else
                                {
                                    if (mFundListener != null) {
                                        mFundListener.onError(response.toString());
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                Log.i(TAG," getSecret --- response == "+ e.getStackTrace());
                                if (mFundListener != null) {
                                    mFundListener.onError("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+response.toString());
                                }
                            }
                        }
                        else
                        {
                            if (mFundListener != null) {
                                mFundListener.onError(response.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," getSecret --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * The parameter _pwd holds the raw password here, and the local pay_password holds its single
     * CommonUtils.MD5 result.
     */
    public void balancepayNotify(String token,String out_trade_no,String created_time,String appid,String _pwd,String sign_key) {
        String pay_password =  CommonUtils.MD5( _pwd);
        Map map = new HashMap<>();
        map.put("appid", String.valueOf(appid));
        map.put("created_time", String.valueOf(created_time));
        map.put("out_trade_no", String.valueOf(out_trade_no));
        //双重加密
        map.put("pay_password", String.valueOf(CommonUtils.MD5(CommonUtils.MD5(pay_password))));
        // The signing key joins the single-hash password and the decrypted secret, password first,
        // so both the password and the server secret affect the signature. Signed fields sort as
        // appid, created_time, out_trade_no, pay_password.
        map.put("sign",getSign(map,pay_password+sign_key));

        AndroidNetworking.post(CommonUtils.host+"/v2/order/notify/BALANCEPAY")
                .addHeaders("Authorization",token)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .addBodyParameter(map)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG," balancepayNotify --- response == "+response.toString());
                        if (mFundListener != null) {
                            mFundListener.onFundUpdate(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i(TAG," balancepayNotify --- error == "+error.toString());
                        if (mFundListener != null) {
                            mFundListener.onError(error.toString());
                        }
                    }
                });
    }

    /**
     * Public entry for paying from the balance. It prefixes the token and starts the secret fetch,
     * which then leads to balancepayNotify. The result reaches mFundListener only after both round
     * trips.
     */
    public void balancepayPay(String str_token, String appid, String out_trade_no, String created_time, String pay_password)
    {
        String token = "Basic "+str_token;
        getSecretBalancepayNotify(token,appid,out_trade_no,created_time,pay_password);
    }
}
