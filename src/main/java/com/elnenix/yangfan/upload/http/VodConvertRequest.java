/*
 * Builds and queues a transcoding request for a merged uploaded file, parsed into VodConvertBean.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.VodConvertBean;

import java.net.URLEncoder;

/**
 * 类描述：发起视频转码接口
 */
public class VodConvertRequest {
    /**
     * host：server url
     fileurl：合并后的整个文件URL地址
     token：用户登录认证token
     context：针对上传源文件的转码配置
     callback：上传完之后回调地址
     */
    private static final String URL_FROMAT= "http://%s/multimedia/vodconvert?fileurl=%s&token=%s&context=%s&callback=%s";

    private String url;

    public VodConvertRequest(String host, String fileUrl, String token, String context, String callback) {
        // context and callback are form-encoded so that & or = inside them cannot split the query,
        // e.g. "?a=1&b=2" becomes %3Fa%3D1%26b%3D2. host, fileUrl and token are inserted
        // unencoded.
        url = String.format(URL_FROMAT,host,fileUrl,token, URLEncoder.encode(context),URLEncoder.encode(callback));
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener onResponseListener) {
        // POST with all parameters in the query and no body.
        Request<VodConvertBean> accountRequest = new PostBeanJsonRequest<>(url, VodConvertBean.class);
        accountRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, accountRequest, onResponseListener);
    }
}
