/*
 * Client for the upload service. init runs an asynchronous chain that authorizes with the app id
 * for a token and then fetches the upload host, storing both in this object and in UploadConstans.
 * createFile, writeFile and closeFile are the create, write-slices and merge steps of a chunked
 * upload. directUpload sends a whole file at once and falls back to a backup host after a timeout,
 * and vodConvert asks for the merged file to be transcoded. Every request reads token and the host
 * fields when it is built, so they must be set, through init, the constructor or the setters,
 * before the upload calls.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.upload.http.bean.GetFileConfigBean;
import com.elnenix.yangfan.upload.http.bean.UploadAuthorizeBean;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class Client {
    /**
     * Kept for callers only; init sends UploadConstans.APPID, not this field.
     */
    private String appid;
    /**
     * Token placed in every request this client builds; set by init's authorize step, the
     * constructor or setToken.
     */
    private String token;
    /**
     * Upload server host and port, used by createFile and directUpload; init fills it from the
     * file config reply.
     */
    private String fileuploadurl;
    /**
     * Host for vodConvert; init does not fill it, so it must come from the constructor or
     * setFileprocessurl.
     */
    private String fileprocessurl;
    /**
     * Host that directUpload retries on after a timeout.
     */
    private String fileuploadbakurl;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFileuploadurl() {
        return fileuploadurl;
    }

    public void setFileuploadurl(String fileuploadurl) {
        this.fileuploadurl = fileuploadurl;
    }

    public String getFileprocessurl() {
        return fileprocessurl;
    }

    public void setFileprocessurl(String fileprocessurl) {
        this.fileprocessurl = fileprocessurl;
    }

    public String getFileuploadbakurl() {
        return fileuploadbakurl;
    }

    public void setFileuploadbakurl(String fileuploadbakurl) {
        this.fileuploadbakurl = fileuploadbakurl;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Leaves every field null; requests built before init completes or the setters run would put
     * null into their URLs.
     */
    public Client() {

    }

    /**
     * The parameter order puts the backup upload URL before the process URL, unlike the field
     * order.
     */
    public Client(String appid, String token, String fileuploadurl, String fileuploadbakurl, String fileprocessurl) {
        this.appid = appid;
        this.token = token;
        this.fileuploadurl = fileuploadurl;
        this.fileprocessurl = fileprocessurl;
        this.fileuploadbakurl = fileuploadbakurl;
        KLog.d("fileuploadbakurl:" + fileuploadbakurl);
    }

    /**
     * Returns at once. Authorization and the config fetch finish later in callbacks, so token and
     * fileuploadurl keep their earlier values until both succeed. A failed or unsuccessful step
     * only logs, and the caller is never told.
     */
    public void init() {
        KLog.i();
        UploadAuthorizeRequest uploadAuthorizeRequest = new UploadAuthorizeRequest(UploadConstans.APPID);
        uploadAuthorizeRequest.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                UploadAuthorizeBean uploadAuthorizeBean = (UploadAuthorizeBean) response.get();
                if (uploadAuthorizeBean.isSuccess()) {
                    KLog.i("token: " + uploadAuthorizeBean.getToken());
                    // The field is set first so the token passed to getUploadConfig and the stored
                    // one match; the static copy shares it process-wide.
                    token = uploadAuthorizeBean.getToken();
                    UploadConstans.setToken(token);
                    getUploadConfig(token);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Second step of init. Only a reply whose bean reports success changes the upload URL, and it
     * is written both to UploadConstans and to this client's fileuploadurl.
     */
    private void getUploadConfig(String token) {
        GetFileConfigRequest getFileConfigRequest = new GetFileConfigRequest(token);
        getFileConfigRequest.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                GetFileConfigBean fileConfigBean = (GetFileConfigBean) response.get();
                if (fileConfigBean.isSuccess()) {
                    KLog.i(fileConfigBean.getFileUploadUrl());
                    UploadConstans.setFileuploadurl(fileConfigBean.getFileUploadUrl());
                    fileuploadurl = fileConfigBean.getFileUploadUrl();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * First chunked step: asks the fileuploadurl server to create the named file. On success the
     * handler gets the response, whose bean carries the slice host and cid. On failure it gets a
     * null response, so handlers must check for null.
     */
    public void createFile(String fileName, final CompletionHandler completionHandler) {
        UploadCreateFileRequest request = new UploadCreateFileRequest(fileuploadurl, fileName, token);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    /**
     * Final chunked step: asks host to merge the slices written for cid, passing context to the
     * server. The handler gets the response on success and null on failure, as with createFile.
     */
    public void closeFile(String host, String cid, String context, final CompletionHandler completionHandler) {
        UploadCloseFileRequest request = new UploadCloseFileRequest(host, cid, token, context);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {
                KLog.i();
            }
        });
    }

    /**
     * Sends one slice to the host returned by create, with range given as start-end text such as
     * 1024-2048. The handler gets the response on success and null on failure.
     */
    public void writeFile(String host, String cid, String range, InputStream is, String fileName, final CompletionHandler completionHandler) {
        UploadWriteFileRequest request = new UploadWriteFileRequest(is, host, cid, range, token, fileName);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Asks the fileprocessurl host to transcode the merged file at fileUrl; callback is the
     * address passed to the server for its completion notice.
     */
    public void vodConvert(String fileUrl, String context, String callback, final CompletionHandler completionHandler) {
        VodConvertRequest request = new VodConvertRequest(fileprocessurl, fileUrl, token, context, callback);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                KLog.i();
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    /**
     * Uploads the whole file in one request to fileuploadurl. After a timeout the first failure is
     * not reported; the handler only receives the outcome of one retry on fileuploadbakurl. Any
     * other failure gives the handler null.
     */
    public void directUpload(String filepath, final CompletionHandler completionHandler) {
        UploadDirectRequest uploadDirectRequest = new UploadDirectRequest(filepath, fileuploadurl, token);
        uploadDirectRequest.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                Exception exception = response.getException();
                String errmsg = exception.getMessage();
                // The message check also catches timeouts raised as other exception types, e.g. a
                // message "Connect Timeout" lowercases to contain "timeout".
                if (exception instanceof TimeoutError || (errmsg != null && errmsg.toLowerCase().contains("timeout"))) {  //超时错误需要转用备用的url重试一次
                    directUploadByBakUrl(filepath, completionHandler);
                } else {
                    if (completionHandler != null) {
                        completionHandler.complete(what, null);
                    }
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Same upload against the backup host; as the last attempt, every failure, timeout or not,
     * gives the handler a null response.
     */
    private void directUploadByBakUrl(String filepath, final CompletionHandler completionHandler) {
        UploadDirectRequest uploadDirectRequest = new UploadDirectRequest(filepath, fileuploadbakurl, token);
        uploadDirectRequest.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                Exception exception = response.getException();
                String errmsg = exception.getMessage();
                if (exception instanceof TimeoutError || (errmsg != null && errmsg.toLowerCase().contains("timeout"))) {
                    // the backup url is the last attempt, no further retry
                }
                if (completionHandler != null) {
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private InputStream getFileInputStream(String filepath, String range) {
        int offset = 0;
        int size = 0;
        if (range != null) {
            String[] s = range.split("-");
            if (s.length == 2) {
                offset = Integer.valueOf(s[0]);
                int end = Integer.valueOf(s[1]);
                size = (end - offset) + 1;
                KLog.i(String.format("offset = %s,size = %s",offset,size));
            } else {
                return null;
            }
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile("/storage/emulated/0/MediaPlayerCoreAndroid.txt", "rw");
            KLog.i("file length:" + randomAccessFile.length());
            randomAccessFile.seek(offset);

            byte[] bytes = new byte[size];
            randomAccessFile.read(bytes);
            return new ByteArrayInputStream(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
