/*
 * Posts the app id as a JSON body to the fixed authorize endpoint and parses the reply into
 * UploadAuthorizeBean. Client.init uses it to get the upload token.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadAuthorizeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAuthorizeRequest {
    private String appid;

    private String url;

    public UploadAuthorizeRequest(String appid) {
        this.appid = appid;
        url = "http://tv.media-service.example/webapi/account/authorize";
        KLog.d("appid:" + appid + " url: " + url);
    }

    /**
     * The body is a JSON object with one appid entry. A JSONException from put is only printed,
     * and the request is still sent without that entry.
     */
    public void doRequest(OnResponseListener onResponseListener) {
        PostBeanJsonRequest<UploadAuthorizeBean> accountRequest = new PostBeanJsonRequest<>(url, UploadAuthorizeBean.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        accountRequest.setDefineRequestBodyForJson(jsonObject);
        accountRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, accountRequest, onResponseListener);
    }
}
