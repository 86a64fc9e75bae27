/*
 * Builds and queues the write step of a chunked upload, posting one slice of data for a cid to the
 * slice host.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.InputStreamBinary;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadWriteFileBean;

import java.io.InputStream;

/**
 * 文件断点上传-写入分片文件
 */
public class UploadWriteFileRequest {
    /**
     * host：上传分配的上传主机和端口
     cid：创建文件时返回的cid值
     range：文件分片的起始-结束位置,如1024-2048
     token：用户登录认证token
     */
    private static final String URL_FORMAT = "http://%s/filesliceupload?method=write&cid=%s&range=%s&token=%s";

    private String url;
    private InputStream is;
    private String fileName;

    public UploadWriteFileRequest(InputStream is, String host,String cid,String range,String token,String fileName) {
        // No value is encoded: cid c1, range 1024-2048 and token t give
        // method=write&cid=c1&range=1024-2048&token=t.
        url = String.format(URL_FORMAT,host,cid,range,token);
        // Only the stream reference is stored; its bytes are read when the queued request writes
        // its body, so the caller must keep it open until completion.
        this.is = is;
        this.fileName = fileName;
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener onResponseListener) {
        // The slice is sent as a binary part with an empty field name, using the given file name.
        Request<UploadWriteFileBean> accountRequest = new PostBeanJsonRequest<>(url, UploadWriteFileBean.class);//stream data
        accountRequest.add("",new InputStreamBinary(is,fileName));
        accountRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // Per-request timeouts of 60 s to connect and 40 s to read, longer than the close step's
        // 30 s and 20 s.
        accountRequest.setConnectTimeout(60000);
        accountRequest.setReadTimeout(40000);
        HttpRequestManager.getInstance().addToRequestQueue(0, accountRequest, onResponseListener);
    }
}
