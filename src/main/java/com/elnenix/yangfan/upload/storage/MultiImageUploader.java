/*
 * Uploads a list of images, described by a persisted MultiImageRecordBean, one after another and
 * chunk by chunk, then submits a picture contribution with their remote URLs. For each image,
 * nextTask drives a chain of asynchronous Client calls: createFile yields host and cid, writeFile
 * sends byte ranges, and closeFile yields the remote URL. Then needContinue switches to the next
 * path. After each step the whole record is written as JSON to config.recorder under recorderKey,
 * so a later run() resumes from the stored index and offset. Every outcome passes through the
 * internal completionHandler, and pause or delete only take effect at the next nextTask check.
 */
package com.elnenix.yangfan.upload.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ContributePictureBean;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.upload.common.UploadEventCode;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadCloseFileBean;
import com.elnenix.yangfan.upload.http.bean.UploadCreateFileBean;
import com.elnenix.yangfan.upload.http.bean.UploadWriteFileBean;
import com.elnenix.yangfan.upload.storage.persistent.MultiImageRecordBean;
import com.elnenix.yangfan.upload.utils.Tools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiImageUploader implements Runnable {

    private final Client client;
    private final Configuration config;
    private final String key;
    private final String recorderKey;
    /**
     * Every outcome ends here: it closes the reader, updates or removes the record, optionally
     * broadcasts, and then forwards to usercompletionHandler.
     */
    private final UpCompletionHandler completionHandler;
    private UpCompletionHandler usercompletionHandler;
    private UploadOptions userUploadOpt;
    /**
     * Allocated once with config.chunkSize bytes and reused for every chunk of every image;
     * calcPutSize never asks for more than this length.
     */
    private final byte[] chunkBuffer;
    private File sourceFile;
    private String token;
    private String host;
    private String cid;
    private String filepath;//当前文件原始路径
    private long size;
    private RandomAccessFile file;

    /**
     * Starts true, so isCancelled reports true until run() clears it, and the completion handler
     * sets it true again.
     */
    private boolean isCancel = true;//是否取消
    private boolean isDelete = false;//是否删除
    private boolean notSendStatusBroadcast = false;//是否不发送状态改变的广播
    private boolean ignore = false;//是否忽略

    /**
     * Zero until the first progress report, so the first interval is measured from the epoch and
     * always passes the 100 ms filter.
     */
    private long uploadLastTimePoint;//上一次上传进度的时间戳，用于计算速度
    private long uploadLastOffset;//上一次上传进度的偏移量，用于计算速度

    private MultiImageRecordBean multiImageRecordBean;
    private ArrayList<String> pathlist;//图片地址列表
    private int index;//当前上传图片的index
    private Map<String, String> remoteurlMap;//图片路径和对应的远程访问地址集合

    public boolean isNotSendStatusBroadcast() {
        return notSendStatusBroadcast;
    }

    public void setNotSendStatusBroadcast(boolean notSendStatusBroadcast) {
        this.notSendStatusBroadcast = notSendStatusBroadcast;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public void setUsercompletionHandler(UpCompletionHandler usercompletionHandler) {
        this.usercompletionHandler = usercompletionHandler;
    }

    public void setUserUploadOpt(UploadOptions userUploadOpt) {
        this.userUploadOpt = userUploadOpt;
    }

    MultiImageUploader(Client client, Configuration config, String key, String token, String recorderKey) {

        this.client = client;
        this.config = config;
        this.recorderKey = recorderKey;
        this.key = key;
        this.completionHandler = new UpCompletionHandler() {

            @Override
            public void complete(final String key, int code) {
                KLog.d("completionHandler complete key :" + key + "   code:" + code);

                //标记上传进度取消状态
                isCancel = true;

                // The reader is closed on every outcome, so a later run() opens a fresh one.
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                switch (code) {
                    case UploadEventCode.NetworkError: {
                        if (isDeleted()) {//如果是删除,则移除记录
                            removeRecord();
                        } else {
                            //上传失败后，将进度状态设为等待上传
                            recordStatus(UploadConstans.UPLOAD_STATE_ERROR);
                        }
                        break;
                    }
                    case UploadEventCode.Cancelled:
                        //-2为暂停(取消),不改变记录状态
                        break;
                    case UploadEventCode.InvalidFile:
                        recordStatus(UploadConstans.UPLOAD_STATE_ERROR);
                        break;
                    case UploadEventCode.UploadDone:
                        //上传成功后，将进度状态设为已完成
                        recordStatus(UploadConstans.UPLOAD_STATE_FINISH);
                        break;
                    case UploadEventCode.Deleted:
                        removeRecord();
                        break;
                    default:
                        break;
                }

                //发送广播,回调状态
                if (!isNotSendStatusBroadcast()) {
                    BroadcastHelper.sendContributeResultBroadcast(AppApplication.getApp().getApplicationContext(), recorderKey, code);
                }

                // The user handler receives recorderKey rather than the key argument, so listeners
                // identify the whole batch, not one image.
                if (usercompletionHandler != null) {
                    usercompletionHandler.complete(recorderKey, code);
                }

            }
        };
        this.chunkBuffer = new byte[config.chunkSize];
        this.token = token;
    }


    public long getCurrentFileSize() {
        return size;
    }

    @Override
    public void run() {
        // Clearing the flag here overrides any pause() or delete() made before run(), so the first
        // nextTask check passes.
        isCancel = false;

        // A negative value means the record has no path list; run then returns without calling
        // completionHandler, so no broadcast or status change happens.
        long offset = recoveryFromRecord();
        if (offset < 0) {
            return;
        }

        try {
            // Opened read-only for the current image; nextTask reopens it whenever needContinue
            // switches to another path.
            file = new RandomAccessFile(sourceFile, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            completionHandler.complete(recorderKey, UploadEventCode.InvalidFile);
            return;
        }
        // With the restored offset; if the record holds no host or cid, nextTask first creates the
        // server file and restarts at 0.
        nextTask(offset, 0);
    }

    /**
     * Reads chunkSize bytes at offset into the shared buffer and sends them as one range; any read
     * error ends the upload with InvalidFile instead of calling handler.
     */
    private void putChunk(String host, String cid, long offset, int chunkSize, CompletionHandler handler) {

        try {
            file.seek(offset);
            KLog.d(chunkBuffer.length + " ----  " + chunkSize);
            file.read(chunkBuffer, 0, chunkSize);
        } catch (Exception e) {
            KLog.d(e.getMessage());
            completionHandler.complete(recorderKey, UploadEventCode.InvalidFile);
            return;
        }
        // The stream reads chunkBuffer directly, and the buffer is only refilled when the next
        // nextTask call follows this write's callback.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(chunkBuffer, 0, chunkSize);

        client.writeFile(host, cid, initRange(offset, chunkSize), byteArrayInputStream, sourceFile.getName(), handler);
    }

    /**
     * Inclusive byte range, e.g. offset 8 and chunkSize 2 give "8-9".
     */
    private String initRange(long offset, int chunkSize) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(offset).append("-").append(offset + chunkSize - 1);
        return stringBuilder.toString();
    }

    /**
     * On a successful reply, stores host and cid in the fields and the record, then restarts at
     * offset 0 because the new server file is empty; a null response or a failed bean ends with
     * NetworkError.
     */
    private void createFile() {
        CompletionHandler handler = new CompletionHandler() {
            @Override
            public void complete(int status, Response response) {
                if (response != null) {
                    UploadCreateFileBean bean = (UploadCreateFileBean) response.get();
                    if (bean.isSuccess()) {
                        host = bean.getHost();
                        cid = bean.getCid();
                        //记录host cid
                        record(host, cid);
                        nextTask(0, 0);
                    } else {
                        completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                    }
                } else {
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                }
            }
        };
        // Spaces are removed from the name sent to the server, e.g. "my pic.jpg" becomes
        // "mypic.jpg".
        client.createFile(sourceFile.getName().replaceAll(" ", ""), handler);
    }


    /**
     * 判断如果还存在要上传的图片文件,则切换到下一个图片文件并上传
     */
    private boolean needContinue() {
        KLog.d("pathlist.size : " + pathlist.size() + "    index:" + index);
        boolean result = false;
        // index is incremented even when no path remains; with three paths and index 2 it becomes
        // 3 and the method returns false.
        if (pathlist != null && pathlist.size() > ++index) {
            filepath = pathlist.get(index);
            sourceFile = new File(filepath);
            multiImageRecordBean.setIndex(index);
            multiImageRecordBean.setFilepath(filepath);
            // Clearing host and cid makes the next nextTask call createFile for the new image.
            host = null;
            cid = null;
            size = sourceFile.length();

            multiImageRecordBean.setOffset(0);
            multiImageRecordBean.setSize(size);
            multiImageRecordBean.setHost(host);
            multiImageRecordBean.setCid(cid);
            // Clearing remoteurl makes the end of the new image trigger closeFile rather than
            // another switch.
            multiImageRecordBean.setRemoteurl(null);
            KLog.d(JSON.toJSONString(multiImageRecordBean));
            // Persisted before any byte of the new image is sent, so a resume starts it at offset
            // 0.
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());

            uploadLastTimePoint = 0;
            uploadLastOffset = 0;
            result = true;
        }

        KLog.d("result: " + result);
        return result;
    }

    /**
     * On success the remote URL is stored, and nextTask(size, 0) then sees remoteurl set and moves
     * to the next image or the contribution request; any failure ends with NetworkError.
     */
    private void closeFile() {
        CompletionHandler handler = new CompletionHandler() {
            @Override
            public void complete(int status, Response response) {
                if (response != null) {
                    UploadCloseFileBean bean = (UploadCloseFileBean) response.get();
                    if (bean.isSuccess()) {
                        //记录远程url到map和本地,用于请求接口和显示
                        recordRemoteUrl(bean.getUrl());
                        //继续上传下一张图片,否则请求创建贡献接口
                        nextTask(size, 0);
                    } else {
                        //失败,记录上传状态
                        completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                    }
                } else {
                    KLog.d("close File error");
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                }
            }
        };
        client.closeFile(host, cid, "", handler);
    }

    /**
     * Returns a full chunk or the remainder, e.g. size 10 and chunkSize 4 give 4 at offsets 0 and
     * 4, then 2 at offset 8.
     */
    private int calcPutSize(long offset) {
        long left = size - offset;
        return left < config.chunkSize ? (int) left : config.chunkSize;
    }

    /**
     * 判断是否被取消
     */
    public boolean isCancelled() {
        return isCancel;
    }

    /**
     * 判断是否被删除
     */
    public boolean isDeleted() {
        return isDelete;
    }

    /**
     * 清除取消标记,让未上传完毕的MultiImageUploader可以重新执行
     */
    public void restart() {
        // Only clears the flag; the upload continues only when run() is called again.
        isCancel = false;
    }

    /**
     * 让未上传完毕的MultiImageUploader暂停
     */
    public void pause() {
        //标记退出
        isCancel = true;
    }

    /**
     * 让MultiImageUploader暂停并且是删除操作(删除指定uploader)
     */
    public void delete() {
        // Differs from pause only in this flag, which makes nextTask report Deleted and makes the
        // completion handler remove the record.
        isDelete = true;

        //标记退出
        isCancel = true;

    }

    /**
     * Decides the next step in this order: cancellation, missing server file, end of the current
     * image, else write one chunk. It is re-entered from each asynchronous callback.
     */
    private void nextTask(final long offset, final int retried) {
        if (isCancelled()) {
            if (isDeleted()) {
                completionHandler.complete(recorderKey, UploadEventCode.Deleted);
            } else {
                completionHandler.complete(recorderKey, UploadEventCode.Cancelled);
            }
            return;
        }
        //还没创建文件
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(cid)) {
            createFile();
            return;
        }
        //已传完
        else if (offset == size) {
            //没有远程路径,闭合
            if (multiImageRecordBean == null || TextUtils.isEmpty(multiImageRecordBean.getRemoteurl())) {
                closeFile();
            } else {
                if (needContinue()) {//如果还需要执行上传图片流程,则切换图片上传
                    if (file != null) {
                        try {
                            file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        file = new RandomAccessFile(sourceFile, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        completionHandler.complete(recorderKey, UploadEventCode.InvalidFile);
                        return;
                    }
                    nextTask(0, 0);
                } else {//如果文件已上传完毕,才请求创建贡献接口
                    requestCreateContributePicture();
                }
            }
            return;
        }

        // Also the length used for the range and for the next offset, so each write advances by
        // exactly the bytes read.
        int chunkSize = calcPutSize(offset);
        CompletionHandler ch = new CompletionHandler() {
            @Override
            public void complete(int status, Response response) {
                if (response != null) {
                    UploadWriteFileBean bean = (UploadWriteFileBean) response.get();
                    if (bean.isSuccess()) {
                        // The offset is persisted before the next chunk, so a resume restarts at
                        // the first byte that was not acknowledged.
                        record(offset + chunkSize);
                        // The next chunk is requested before progress is reported, and retried is
                        // passed on unchanged.
                        nextTask(offset + chunkSize, retried);

                        // E.g. offset 4, chunkSize 4 and size 10 give 0.8.
                        double percent = (double) (offset + chunkSize) / (double) size;

                        KLog.d("bytewritten: " + chunkSize + "  percent: " + percent);
                        if (userUploadOpt != null) {
                            //回调
                            long currentTim = System.currentTimeMillis();
                            long timeUsed = currentTim - uploadLastTimePoint;
                            // Recomputed from percent, so it equals offset + chunkSize up to
                            // rounding.
                            long currentOffset = (long) (size * percent);
                            long byteUsed =  currentOffset - uploadLastOffset;
                            // Skipped reports leave the last time and offset unchanged, so the
                            // next measured interval covers them too.
                            if (timeUsed <= 100) {//毫秒数
                                //如果两次回调进度小于100毫秒,忽略
                                return;
                            }
                            KLog.d("de");
                            String speedString = Tools.formatSpeed(byteUsed, timeUsed);

                            //保存本次回调的时间戳和偏移量,用于下次计算速度
                            uploadLastTimePoint = currentTim;
                            uploadLastOffset = currentOffset;
                            // index tells the listener which image of the list the percent belongs
                            // to.
                            userUploadOpt.progressHandler.multiProgress(recorderKey, speedString,percent, index);
                        }
                    } else {//失败,记录上传状态
                        completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                    }
                } else {//失败,记录上传状态
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                }
            }
        };
        putChunk(host, cid, offset, chunkSize, ch);
    }


    /**
     * Deletes the whole record for recorderKey, so a later run() finds no data.
     */
    private void removeRecord() {
        KLog.d();
        if (config.recorder != null) {
            config.recorder.del(recorderKey);
        }
    }


    /*
     * 记录中没有图片列表，返回-1；
     * 记录不存在，返回0；
     * 否则，返回已记录的断点偏移值。
     */
    private long recoveryFromRecord() {
        if (config.recorder == null) {
            return 0;
        }
        if (multiImageRecordBean == null) {
            byte[] data = config.recorder.get(recorderKey);
            if (data == null) {
                return 0;
            }
            String recoreStr = new String(data);
            KLog.d(recoreStr);
            multiImageRecordBean = JSON.parseObject(recoreStr, MultiImageRecordBean.class);
        }

        pathlist = multiImageRecordBean.getPathlist();
        remoteurlMap = multiImageRecordBean.getRemotemap();
        index = multiImageRecordBean.getIndex();
        filepath = multiImageRecordBean.getFilepath();
        if (pathlist == null) {
            return -1;
        }
        // Ensures recordRemoteUrl has a map that is already attached to the bean before the first
        // image closes.
        if (remoteurlMap == null) {
            remoteurlMap = new HashMap<>();
            multiImageRecordBean.setRemotemap(remoteurlMap);
        }

        long offset = multiImageRecordBean.getOffset();

        size = multiImageRecordBean.getSize();
        host = multiImageRecordBean.getHost();
        cid = multiImageRecordBean.getCid();
        // No recorded path means the image at index has not started, so its upload restarts at 0
        // whatever offset was stored.
        if (TextUtils.isEmpty(filepath)) {
            filepath = pathlist.get(index);
            multiImageRecordBean.setFilepath(filepath);
            offset = 0;
        }
        sourceFile = new File(filepath);
        // A stored size of 0 is treated as unknown and read from the file on disk.
        if (size == 0) {
            size = sourceFile.length();
            multiImageRecordBean.setSize(size);
        }
        return offset;
    }


    /**
     * Like the other record methods, it rewrites the whole bean as JSON under recorderKey, and it
     * does nothing when there is no recorder or no loaded bean.
     */
    private void recordStatus(int state) {
        if (config.recorder == null) {
            return;
        }
        if (multiImageRecordBean != null) {
            multiImageRecordBean.setState(state);
            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
        }
    }


    private void record(String host, String cid) {
        if (config.recorder == null) {
            return;
        }

        if (multiImageRecordBean != null) {
            multiImageRecordBean.setHost(host);
            multiImageRecordBean.setCid(cid);
            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
        }
    }


    private void record(long offset) {
        if (config.recorder == null) {
            return;
        }

        if (multiImageRecordBean != null) {
            multiImageRecordBean.setOffset(offset);
            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
        }
    }


    /**
     * 记录远程url到map和本地
     *
     * @param remoteUrl
     */
    private void recordRemoteUrl(String remoteUrl) {
        if (config.recorder == null) {
            return;
        }

        if (multiImageRecordBean != null) {
            if (remoteurlMap == null) {
                KLog.d("remoteurlMap null");
                remoteurlMap = new HashMap<>();
            }

            KLog.d("filepath : " + filepath + "  remoteUrl: " + remoteUrl);
            // Keyed by local path, so a path that appears twice keeps only its last URL.
            remoteurlMap.put(filepath, remoteUrl);
            multiImageRecordBean.setRemotemap(remoteurlMap);
            multiImageRecordBean.setRemoteurl(remoteUrl);
            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
        }
    }


    /**
     * 请求创建贡献接口
     */
    private void requestCreateContributePicture() {
        // The picture list, like every parameter below, is read from the record bean rather than
        // from the in-memory map.
        String picUrls = multiImageRecordBean.getPicUrls();

        KLog.d("picurls:" + picUrls);
        // The request sends the stored OAuth token, not the token passed to the constructor.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createContributePicture();

        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("token", token));//公共参数
        requestParams.add(new NameValuePair("picUrls", picUrls));
        requestParams.add(new NameValuePair("channelId", multiImageRecordBean.getChannelid()));
        requestParams.add(new NameValuePair("name", multiImageRecordBean.getName()));
        requestParams.add(new NameValuePair("userName", multiImageRecordBean.getUsername()));
        requestParams.add(new NameValuePair("address", multiImageRecordBean.getAddress()));
        requestParams.add(new NameValuePair("coordinate", multiImageRecordBean.getCoordinate()));
        requestParams.add(new NameValuePair("timestamp", multiImageRecordBean.getTimestamp()));
        requestParams.add(new NameValuePair("vSize", multiImageRecordBean.getUploadFileLength()));

        HttpRequestManager.addRequestParams(request, requestParams);

        // Runs asynchronously; every failure path below ends with NetworkError, and only a parsed
        // ContributePictureBean leads to UploadDone.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d();
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean.isSuccess()) {
                    //创建贡献成功

                    ContributePictureBean bean = baseRespBean.parseData(ContributePictureBean.class);
                    if (bean != null) {
                        //记录贡献服务器通信id
                        recordId(bean.getId());

                        if (userUploadOpt != null) {
                            // Progress reaches 1.0, with speed "0", only after the contribution is
                            // created, not when the last chunk is written.
                            userUploadOpt.progressHandler.progress(recorderKey, "0", 1.0);
                        }

                        //上传成功后，将进度状态设为已完成
                        completionHandler.complete(recorderKey, UploadEventCode.UploadDone);
                    } else {
                        //失败,记录上传状态
                        completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                    }
                } else {
                    //创建贡献失败

                    //失败,记录上传状态
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                //失败,记录上传状态
                completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
            }

            @Override
            public void onFinish(int what) {
                KLog.d();
            }
        });

    }

    /**
     * 记录贡献接口的id到本地
     *
     * @param id
     */
    private void recordId(String id) {
        if (config.recorder == null) {
            return;
        }

        if (multiImageRecordBean != null) {
            multiImageRecordBean.setId(id);

            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
        }
    }
}
