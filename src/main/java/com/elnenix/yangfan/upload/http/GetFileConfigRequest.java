/*
 * Builds and queues the request for the upload server's file configuration for a token, parsed
 * into GetFileConfigBean.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.http.BeanJsonRequest;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.GetFileConfigBean;

/**
 * 类描述：获取服务器上传地址
 */
public class GetFileConfigRequest {

    private static final String URL_FORMAT = "http://tv.media-service.example/webapi/config/getfileconfig?token=%s";

    private String url;

    public GetFileConfigRequest(String token) {
        // The token goes in unencoded, so token abc yields a query of token=abc.
        url = String.format(URL_FORMAT, token);
    }

    public void doRequest(OnResponseListener onResponseListener) {
        Request<GetFileConfigBean> accountRequest = new BeanJsonRequest<>(url, GetFileConfigBean.class);
        // Network only, so the cache is bypassed and a stored config is not reused.
        accountRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, accountRequest, onResponseListener);
    }
}
