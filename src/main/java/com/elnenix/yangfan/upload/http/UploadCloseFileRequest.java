/*
 * Builds and queues the close step of a chunked upload, which tells the slice host to merge the
 * slices written under a cid.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadCloseFileBean;

import java.net.URLEncoder;

/**
 * 文件断点上传-关闭文件(将分片文件合并)
 */
public class UploadCloseFileRequest {
    /**
     host：上传分配的上传主机和端口
     cid：创建文件时返回的cid值
     token：用户登录认证token
     context：针对上传源文件的通用配置
     */
    private static final String URL_FORMAT = "http://%s/filesliceupload?method=close&cid=%s&token=%s&context=%s";

    private String url;

    public UploadCloseFileRequest(String host,String cid,String token,String context) {
        // Only context is URL-encoded, form style, so context "a b" is sent as context=a+b; host,
        // cid and token go in unchanged.
        url = String.format(URL_FORMAT,host,cid,token, URLEncoder.encode(context));
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener onResponseListener) {
        // Sent as GET with every parameter in the query, still using the JSON bean parsing.
        Request<UploadCloseFileBean> accountRequest = new PostBeanJsonRequest<>(url,RequestMethod.GET, UploadCloseFileBean.class);
        accountRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // Per-request timeouts for this step: 30 s to connect and 20 s to read.
        accountRequest.setConnectTimeout(30000);
        accountRequest.setReadTimeout(20000);
        HttpRequestManager.getInstance().addToRequestQueue(0, accountRequest, onResponseListener);
    }
}
