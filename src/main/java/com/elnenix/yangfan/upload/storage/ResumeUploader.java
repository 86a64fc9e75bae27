/*
 * Uploads one local file in chunks so it can resume later, saving progress as JSON through the
 * configured recorder under recorderKey. run restores any saved offset, host and cid, opens the
 * file and calls nextTask. nextTask asks the server for a host and cid through createFile when
 * none are known, and writes chunks one after another from each HTTP callback. It then calls
 * closeFile with metadata once the offset equals the file size. Every outcome passes through
 * completionHandler, which closes the file, updates or removes the record, broadcasts the code and
 * forwards it to the user handler.
 */
package com.elnenix.yangfan.upload.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.upload.common.UploadEventCode;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.bean.UploadCloseFileBean;
import com.elnenix.yangfan.upload.http.bean.UploadCreateFileBean;
import com.elnenix.yangfan.upload.http.bean.UploadWriteFileBean;
import com.elnenix.yangfan.upload.storage.persistent.FileRecordBean;
import com.elnenix.yangfan.upload.utils.Tools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONException;

final class ResumeUploader implements Runnable {
    /**
     * File length taken at construction; a saved record is resumed only if its size equals this,
     * and the upload closes once the offset reaches it.
     */
    private final long size;
    private final String key;
    private final Client client;
    /**
     * One buffer of config.chunkSize bytes reused for every chunk; each chunk is read only after
     * the previous write's callback has arrived.
     */
    private final byte[] chunkBuffer;
    /**
     * Internal terminal handler; each end of an upload in this class, success or failure, is
     * reported through it.
     */
    private final UpCompletionHandler completionHandler;
    private UpCompletionHandler usercompletionHandler;
    private UploadOptions userUploadOpt;
    private File f;
    private RandomAccessFile file;
    private String token;
    private final Configuration config;
    private final String recorderKey;
    private String host;
    private String cid;
    /**
     * Starts true, so the uploader counts as stopped until run clears it; completionHandler, pause
     * and delete set it again.
     */
    private boolean isCancel = true;
    /**
     * Once delete sets this, a later stop reports Deleted instead of Cancelled, and a NetworkError
     * removes the record rather than marking it failed.
     */
    private boolean isDelete = false;

    private boolean notSendStatusBroadcast = false;
    private boolean ignore = false;
    /**
     * Saved state loaded by recoveryFromRecord; while it is null the record writers do nothing and
     * closeFile reports NetworkError.
     */
    private FileRecordBean fileRecordBean;

    /**
     * Time and byte count of the last progress report, used to throttle updates and derive speed;
     * both start at zero, so the first report is never skipped.
     */
    private long uploadLastTimePoint;
    private long uploadLastOffset;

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


    ResumeUploader(Client client, Configuration config, File f, final String key, String token, final String recorderKey) {
        this.client = client;
        this.config = config;
        this.f = f;
        this.recorderKey = recorderKey;
        this.size = f.length();
        this.key = key;
        this.file = null;
        // Closes the file, then maps the code to record changes: UploadDone marks it finished and
        // may delete the source, Deleted drops the record, InvalidFile marks an error, and
        // NetworkError drops or marks depending on isDeleted; other codes such as Cancelled leave
        // the record unchanged.
        this.completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, int code) {
                KLog.i("completionHandler complete key :" + key + "   code:" + code);
                isCancel = true;
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                switch (code) {
                    case UploadEventCode.UploadDone:
                        recordStatus(UploadConstans.UPLOAD_STATE_FINISH);
                        if (needDelSourceFileAfterUploaded()){
                            delSourceFile();
                        }
                        break;
                    case UploadEventCode.Deleted:
                        removeRecord();
                        break;
                    case UploadEventCode.InvalidFile:
                        recordStatus(UploadConstans.UPLOAD_STATE_ERROR);
                        break;
                    case UploadEventCode.NetworkError:
                        if (isDeleted()) {
                            removeRecord();
                        } else {
                            recordStatus(UploadConstans.UPLOAD_STATE_ERROR);
                        }
                        break;
                    default:
                        break;
                }

                if(!isNotSendStatusBroadcast()){
                    BroadcastHelper.sendContributeResultBroadcast(AppApplication.getApp().getApplicationContext(),recorderKey,code);
                }

                if (usercompletionHandler != null) {
                    usercompletionHandler.complete(recorderKey, code);
                }
            }
        };
        this.chunkBuffer = new byte[config.chunkSize];
        this.token = token;
    }

    @Override
    public void run() {
        // Clears the stop flag first so nextTask proceeds; a pause called before run is overridden
        // here.
        isCancel = false;
        // Recovery runs before the file is opened, so host and cid are already restored when
        // nextTask decides whether createFile is needed.
        long offset = recoveryFromRecord();
        try {
            file = new RandomAccessFile(f, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened ends the upload as InvalidFile without contacting the
            // server.
            completionHandler.complete(recorderKey, UploadEventCode.InvalidFile);
            return;
        }
        this.nextTask(offset, 0);
    }


    /**
     * Reads putSize bytes from offset into the shared buffer and hands them to client.writeFile
     * with an inclusive byte range; a read failure ends the upload as InvalidFile.
     */
    private void putChunk(String host, String cid, long offset, int putSize, com.elnenix.yangfan.upload.http.CompletionHandler handler) {
        try {
            file.seek(offset);
            KLog.i(chunkBuffer.length + " ----  " + putSize);
            file.read(chunkBuffer, 0, putSize);
        } catch (Exception e) {
            KLog.i(e.getMessage());
            completionHandler.complete(recorderKey, UploadEventCode.InvalidFile);
            return;
        }
        // The stream wraps chunkBuffer directly, so the buffer must not be refilled until this
        // write finishes.
        ByteArrayInputStream bais = new ByteArrayInputStream(this.chunkBuffer, 0, putSize);
        this.client.writeFile(host, cid, initRange(offset, (int) putSize), bais, f.getName(), handler);
    }

    /**
     * Builds an inclusive range: offset 4096 and putSize 1024 give "4096-5119".
     */
    private String initRange(long offset, int putSize) {
        return String.format("%s-%s", offset, offset + putSize - 1);
    }

    /**
     * 创建files
     */
    private void createFile() {
        // On success it stores host and cid, saves them and restarts from offset 0, so an offset
        // recovered without a host or cid is discarded; any other result ends as NetworkError.
        com.elnenix.yangfan.upload.http.CompletionHandler handler = new com.elnenix.yangfan.upload.http.CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                if(response!=null) {
                    UploadCreateFileBean resp = (UploadCreateFileBean)response.get();
                    if (resp.isSuccess()) {
                        host = resp.getHost();
                        cid = resp.getCid();
                        record(host, cid);
                        nextTask(0, 0);
                    } else {
                        completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                    }
                }else{
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                }
            }
        };
        // Spaces are stripped from the name sent here, while putChunk passes the unmodified file
        // name.
        client.createFile(f.getName().replaceAll(" ", ""), handler);
    }

    /**
     * 关闭files
     */
    private void closeFile() {
        com.elnenix.yangfan.upload.http.CompletionHandler handler = new com.elnenix.yangfan.upload.http.CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                if(response!=null) {
                    UploadCloseFileBean resp = (UploadCloseFileBean)response.get();
                    if (resp.isSuccess()) {
                        // The remote URL is saved before UploadDone is reported, so the finished
                        // record includes it.
                        recordRemoteUrl(resp.getUrl());
                        if (userUploadOpt != null) {
                            // Forces a final 100 percent report with speed "0", since chunk
                            // reports are throttled and the last one may have been skipped.
                            userUploadOpt.progressHandler.progress(recorderKey, "0", 1.0);
                        }
                        completionHandler.complete(recorderKey, UploadEventCode.UploadDone);
                    }else{
                        completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                    }
                }else{
                    KLog.i("close File error");
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                }
            }
        };
        // Metadata comes from the loaded record; without one no close is sent and the upload ends
        // as NetworkError.
        if (fileRecordBean != null) {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("needtranscode",needTransCode());
                jsonObject.put("ignore", isIgnore());
                jsonObject.put("channelid", fileRecordBean.getChannelid());
                jsonObject.put("uid", fileRecordBean.getUid());
                jsonObject.put("username", fileRecordBean.getUsername());
                jsonObject.put("name", fileRecordBean.getName());
                jsonObject.put("address", fileRecordBean.getAddress());
                jsonObject.put("coordinate", fileRecordBean.getCoordinate());
                jsonObject.put("type",1);
                jsonObject.put("vSubType",fileRecordBean.getvSubType());
                jsonObject.put("timestamp",fileRecordBean.getTimestamp());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            client.closeFile(host, cid, jsonObject.toString(), handler);
        } else {
            completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
        }
    }

    /**
     * Deletes the local source only if it still exists, and clears f on success; returns false
     * when there was nothing to delete or deletion failed.
     */
    private boolean delSourceFile(){
        boolean delRs = false;
        if(f != null && f.exists()){
            delRs = f.delete();
        }
        if(delRs){
            f = null;
        }
        KLog.i("uploadfile delete File succ:"+delRs);
        return delRs;
    }

    private boolean needDelSourceFileAfterUploaded(){
        if(fileRecordBean != null){
            return fileRecordBean.isDelFileAfterUploaded();
        }
        return false;
    }

    private boolean needTransCode(){
        if(fileRecordBean != null){
            return fileRecordBean.isTranscode();
        }
        return true;
    }

    /**
     * Returns the remaining bytes when less than one chunk is left: size 10000, chunkSize 4096 and
     * offset 8192 give 1808.
     */
    private int calcPutSize(long offset) {
        long left = size - offset;
        return left < config.chunkSize ? (int) left : config.chunkSize;
    }

    public boolean isCancelled() {
        return isCancel;
    }

    public boolean isDeleted() {
        return isDelete;
    }

    /**
     * Only clears the flag; it starts no work itself.
     */
    public void restart() {
        this.isCancel = false;
    }

    /**
     * Takes effect at the next nextTask call; a chunk already being written is not interrupted.
     */
    public void pause() {
        this.isCancel = true;
    }

    /**
     * Sets both flags, so the next step reports Deleted and completionHandler removes the record.
     */
    public void delete() {
        this.isDelete = true;
        this.isCancel = true;
    }

    /**
     * Chooses the single next step: stop if cancelled, call createFile if host or cid is missing,
     * call closeFile once offset equals size, or else write one chunk whose success callback calls
     * nextTask with the advanced offset.
     */
    private void nextTask(long offset, final int retried) {
        if (isCancelled()) {
            if (isDeleted()) {
                completionHandler.complete(recorderKey, UploadEventCode.Deleted);
            } else {
                completionHandler.complete(recorderKey, UploadEventCode.Cancelled);
            }
            return;
        }
        if (TextUtils.isEmpty(this.host) || TextUtils.isEmpty(this.cid)) {
            //create File
            createFile();
            return;
        }
        // An equality test, so the offset must land exactly on size; calcPutSize ensures this by
        // shortening the last chunk.
        if (offset == size) {
            closeFile();
            return;
        }

        final int chunkSize = calcPutSize(offset);
        final long finalOffset = offset;
        final com.elnenix.yangfan.upload.http.CompletionHandler handler = new com.elnenix.yangfan.upload.http.CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                if(response!=null) {
                    UploadWriteFileBean resp = (UploadWriteFileBean)response.get();
                    if (resp.isSuccess()) {
                        // The new offset is saved before the next chunk is requested, so a restart
                        // resumes after the last acknowledged chunk.
                        record(finalOffset + chunkSize);
                        // nextTask runs before the progress report below, so the next chunk is
                        // already read and handed to the client when progress is reported.
                        nextTask(finalOffset + chunkSize, retried);
                        double percent = (finalOffset + chunkSize) / (double) size;
                        KLog.i("bytewritten: " + chunkSize + "  percent: " + percent);
                        if (userUploadOpt != null) {
                            long currentTime = System.currentTimeMillis();
                            long times = currentTime - uploadLastTimePoint;
                            // uploadedSize recomputes finalOffset plus chunkSize from percent;
                            // progress is the bytes sent since the last report.
                            long uploadedSize = (long) (percent * size);
                            long progress = uploadedSize - uploadLastOffset;
                            // At most one update per 100 ms; bytes from a skipped chunk count
                            // toward the next report because uploadLastOffset is not advanced.
                            if (times <= 100) {
                                return;
                            }
                            KLog.i("de");
                            String speed = Tools.formatSpeed(progress, times);

                            uploadLastTimePoint = currentTime;
                            uploadLastOffset = uploadedSize;

                            userUploadOpt.progressHandler.progress(recorderKey, speed, percent);
                        }
                    } else {
                        completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                    }
                }else{
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                }
            }
        };
        this.putChunk(host, cid, offset, chunkSize, handler);
    }

    private void removeRecord() {
        KLog.i();
        if (this.config.recorder != null) {
            this.config.recorder.del(recorderKey);
        }
    }

    /**
     * Loads the record once and copies its host and cid even when the offset is discarded. It
     * resumes only from a nonzero offset with a matching size: a saved offset 8192 for a
     * 10000-byte file yields 8192, but a saved size of 9000 yields 0.
     */
    private long recoveryFromRecord() {
        if (config.recorder == null) {
            return 0;
        }

        if (fileRecordBean == null) {
            byte[] data = config.recorder.get(this.recorderKey);
            if (data != null) {
                // The stored bytes are decoded with the platform default charset, matching
                // getBytes in the record writers.
                fileRecordBean = JSON.parseObject(new String(data), FileRecordBean.class);
            } else {
                return 0;
            }
        }
        long offset = fileRecordBean.getOffset();
        long recordSize = fileRecordBean.getSize();
        host = fileRecordBean.getHost();
        cid = fileRecordBean.getCid();
        if (offset == 0 || (recordSize != size)) {
            return 0;
        }
        return offset;
    }
    /**
     * Each record writer updates one field on the loaded record and rewrites the whole JSON under
     * recorderKey; none of them creates a record when none was loaded.
     */
    private void recordStatus(int state){
        if (config.recorder == null) {
            return;
        }
        if (fileRecordBean != null) {
            fileRecordBean.setState(state);
            KLog.i(JSON.toJSONString(fileRecordBean));
            this.config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());
        }
    }

    private void record(String host, String cid) {
        if (config.recorder == null) {
            return;
        }
        if (fileRecordBean != null) {
            fileRecordBean.setHost(host);
            fileRecordBean.setCid(cid);
            KLog.i(JSON.toJSONString(fileRecordBean));
            this.config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());
        }
    }

    private void record(long offset) {
        if (config.recorder == null) {
            return;
        }
        if (fileRecordBean != null) {
            fileRecordBean.setOffset(offset);
            KLog.i(JSON.toJSONString(fileRecordBean));
            this.config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());
        }
    }

    private void recordRemoteUrl(String remoteUrl) {
        if (config.recorder == null) {
            return;
        }
        if (fileRecordBean != null) {
            fileRecordBean.setRemoteurl(remoteUrl);
            KLog.i(JSON.toJSONString(fileRecordBean));
            this.config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());
        }
    }


}
