/*
 * Builds and queues the create step of a chunked upload. Its UploadCreateFileBean reply supplies
 * the host and cid that the write and close requests use.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadCreateFileBean;

/**
 * 文件断点上传-创建文件(获取上传主机地址和cid值)
 */
public class UploadCreateFileRequest {

    private static final String URL_FROMAT = "http://%s/filesliceupload?method=create&filename=%s&token=%s";

    private String url;

    public UploadCreateFileRequest(String fileuploadurl,String filename,String token) {
        // Uri.encode percent-encodes the file name, so "my clip.mp4" becomes my%20clip.mp4; the
        // host and token are inserted as given.
        url = String.format(URL_FROMAT,fileuploadurl,android.net.Uri.encode(filename),token);
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener onResponseListener) {
        Request<UploadCreateFileBean> accountRequest = new BeanJsonRequest<>(url, UploadCreateFileBean.class);
        accountRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, accountRequest, onResponseListener);
    }
}
