/*
 * Builds and queues a one-request upload of a whole local file to an upload host, parsed into
 * UploadDirectBean.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadDirectBean;

import java.io.File;

public class UploadDirectRequest {
    /**
     host：上传分配的上传主机和端口
     token：用户登录认证token
     */
    private static final String URL_FORMAT = "http://%s/fileupload?token=%s";

    private String url;
    private String filepath;

    public UploadDirectRequest(String filepath,String fileuploadurl,String token) {
        // Client passes either the primary or the backup host here; the token is not encoded.
        url = String.format(URL_FORMAT,fileuploadurl,token);
        this.filepath = filepath;
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener onResponseListener) {
        Request<UploadDirectBean> accountRequest = new PostBeanJsonRequest<>(url, UploadDirectBean.class);//local file
        // The file is attached as a binary part with an empty field name. Only the path is
        // captured here, so the file must still exist when the queued request sends its body.
        accountRequest.add("",new FileBinary(new File(filepath)));
        accountRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, accountRequest, onResponseListener);
    }
}
