/*
 * Uploads one local file to a remote store in chunks, continuing from a stored record when its
 * size matches. run() opens the file and calls nextTask, which drives a chain of client callbacks.
 * With no host or cid it creates the remote file; otherwise it writes one chunk per write
 * callback, and at the end it closes the remote file. Offset, host, cid, state and remote URL go
 * through the configured recorder as JSON so a later run can continue. pause and delete only set
 * flags, and nextTask checks them before each step; cancellations, errors and completion all go to
 * the internal completion handler, which closes the file, updates or removes the record and
 * broadcasts the result.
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
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadCloseFileBean;
import com.elnenix.yangfan.upload.http.bean.UploadCreateFileBean;
import com.elnenix.yangfan.upload.http.bean.UploadWriteFileBean;
import com.elnenix.yangfan.upload.storage.persistent.NormalFileRecordBean;
import com.elnenix.yangfan.upload.utils.Tools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalResumeUploader implements Runnable {
    private final Client client;
    private final Configuration config;
    private final UpCompletionHandler completionHandler;
    private File uploadFile;
    /**
     * One buffer is reused for every chunk and sized to cfg.chunkSize, so a put size must never
     * exceed it; calcPutSize keeps that bound.
     */
    private final byte[] chunkBuffer;
    /**
     * Read once at construction; recovery discards a stored offset whose recorded size differs
     * from this value.
     */
    private final long size; // 文件总大小 单位/字节
    private final String recorderKey;
    private RandomAccessFile file;
    /**
     * Only set by recoveryFromRecord from data already stored under recorderKey; while it is null
     * every record helper does nothing, so nothing is persisted.
     */
    private NormalFileRecordBean fileRecordBean;

    /**
     * The time and byte position of the last progress report, used to compute speed over the
     * interval since then.
     */
    private long uploadLastTimePoint;
    private long uploadLastOffset;


    private String host;
    private String cid;

    /**
     * Starts true, so an uploader that has never run reports itself as cancelled; run() clears it.
     */
    private boolean isCancel = true;
    private boolean isDelete = false;

    private UpCompletionHandler usercompletionHandler;
    private UploadOptions userUploadOpt;

    NormalResumeUploader(Client c, Configuration cfg, File uploadFile, String recorderKey) {
        client = c;

        config = cfg;
        this.uploadFile = uploadFile;
        this.recorderKey = recorderKey;
        this.size = uploadFile.length();
        file = null;
        // Every outcome passes through here: it sets isCancel so isCancelled reports the task as
        // stopped, closes the file, maps the code to a record change, then notifies the listeners.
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
                // -3: local file error, -1: request failed, -4: deleted, 0: finished
                switch (code) {
                    case UploadEventCode.InvalidFile:
                        recordStatus(UploadConstans.UPLOAD_STATE_ERROR);
                        break;
                    case UploadEventCode.NetworkError:
                        // A network failure that arrives after delete() removes the record instead
                        // of marking it as failed.
                        if (isDeleted()) {
                            removeRecord();
                        } else {
                            recordStatus(UploadConstans.UPLOAD_STATE_ERROR);
                        }
                        break;
                    case UploadEventCode.Deleted:
                        removeRecord();
                        break;
                    case UploadEventCode.UploadDone:
                        recordStatus(UploadConstans.UPLOAD_STATE_FINISH);
                        break;
                    default:
                        break;
                }
                // Stays empty unless a record exists; recordRemoteUrl fills it only after a
                // successful close.
                String url = "";
                if (fileRecordBean != null) {
                    url = fileRecordBean.getRemoteurl();
                }
                BroadcastHelper.sendQuestionContributeResultBroadcast(AppApplication.getApp().getApplicationContext(),
                        code, recorderKey, url);
                BroadcastHelper.sendNormalFileResultBroadcast(AppApplication.getApp().getApplicationContext(),
                        code, recorderKey, url);
                BroadcastHelper.sendTopicFileResultBroadcast(AppApplication.getApp().getApplicationContext(),
                        code, recorderKey, url);
                // The user's handler runs last, after the record has been updated and the
                // broadcasts have been sent.
                if (usercompletionHandler != null) {
                    usercompletionHandler.complete(recorderKey, code);
                }
            }
        };

        chunkBuffer = new byte[cfg.chunkSize];
    }

    public void setUsercompletionHandler(UpCompletionHandler usercompletionHandler) {
        this.usercompletionHandler = usercompletionHandler;
    }

    public void setUserUploadOpt(UploadOptions userUploadOpt) {
        this.userUploadOpt = userUploadOpt;
    }

    public void run() {
        // Cleared before the chain starts, so nextTask proceeds unless pause or delete is called
        // later.
        isCancel = false;
        // This also restores host and cid, so nextTask skips createFile when the record already
        // has them.
        long offset = recoveryFromRecord();
        try {
            file = new RandomAccessFile(uploadFile, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            completionHandler.complete(recorderKey, UploadEventCode.InvalidFile);
            return;
        }
        nextTask(offset, 0);

    }


    private void putChunk(String host, String cid, final long offset, final int size,
                          final CompletionHandler handler) {

        try {
            // Seeking on each call keeps the bytes in line with the range header, including after
            // a resume.
            file.seek(offset);
            KLog.i(chunkBuffer.length + " ----  " + size);
            file.read(chunkBuffer, 0, size);

        } catch (Exception e) {
            KLog.i(e.getMessage());
            completionHandler.complete(recorderKey, UploadEventCode.InvalidFile);
            return;
        }

        // Wraps only the first size bytes, so stale data left in the buffer from a larger earlier
        // chunk is not sent.
        ByteArrayInputStream chunk = new ByteArrayInputStream(chunkBuffer, 0, size);
        client.writeFile(host, cid, initRange(offset, size), chunk, uploadFile.getName(), handler);
    }

    /**
     * The range is inclusive: offset 0 with size 4 gives "0-3", and offset 4096 with size 1000
     * gives "4096-5095".
     */
    private String initRange(final long offset, final int size) {
        long start = offset;
        long end = offset + size - 1;
        return String.format("%s-%s", start, end);
    }

    private void createFile() {
        KLog.d();
        CompletionHandler createhandler = new CompletionHandler() {
            @Override
            public void complete(int rtnCode, Response response) {
                if (response != null) {
                    UploadCreateFileBean resultBean = (UploadCreateFileBean) response.get();
                    if (resultBean.isSuccess()) {
                        host = resultBean.getHost();
                        cid = resultBean.getCid();
                        // Host and cid are stored before the first chunk so that a later run
                        // writes to the same remote file; writing restarts at 0 because the new
                        // remote file is empty.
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
        // Spaces are stripped only from the name sent on create; writeFile sends the unmodified
        // name.
        client.createFile(uploadFile.getName().replaceAll(" ", ""), createhandler);
    }

    private void closeFile() {
        KLog.d();
        CompletionHandler closeHandler = new CompletionHandler() {
            @Override
            public void complete(int rtnCode, Response response) {
                if (response != null) {
                    UploadCloseFileBean resultBean = (UploadCloseFileBean) response.get();
                    if (resultBean.isSuccess()) {
                        recordRemoteUrl(resultBean.getUrl());
                        if (userUploadOpt != null) {
                            // Reports a final 100% with speed "0", because the per-chunk reports
                            // may have been throttled away.
                            userUploadOpt.progressHandler.progress(recorderKey, "0", 1.0);
                        }
                        completionHandler.complete(recorderKey, UploadEventCode.UploadDone);
                    } else {
                        completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                    }
                } else {
                    KLog.i("close File error");
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                }
            }
        };
        // The close parameters come from the record, so without one the upload ends as
        // NetworkError even after every chunk has been written.
        if (fileRecordBean != null) {
            JSONObject extJson = new JSONObject();
            try {
                // If a put throws, the exception is only printed and the JSON is sent with the
                // fields added so far.
                extJson.put("needtranscode", needTransCode());
                extJson.put("access_key", fileRecordBean.getAccessKey());
                extJson.put("type", fileRecordBean.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            client.closeFile(host, cid, extJson.toString(), closeHandler);
        } else {
            KLog.d("fileRecordBean null");
            completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
        }
    }


    /**
     * Defaults to true when there is no record, although closeFile only calls this when a record
     * exists.
     */
    private boolean needTransCode() {
        boolean isTrans = true;
        if (fileRecordBean != null) {
            isTrans = fileRecordBean.isTranscode();
        }
        return isTrans;
    }

    /**
     * Example with size 10000 and chunkSize 4096: offset 0 gives 4096, offset 4096 gives 4096, and
     * offset 8192 gives 1808; the int cast cannot overflow because left is below chunkSize there.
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
     * Only clears the flag; a paused chain has already ended through Cancelled, so run() must be
     * called again to continue.
     */
    public void restart() {
        this.isCancel = false;
    }

    public void pause() {
        this.isCancel = true;
    }

    /**
     * Takes effect at the next nextTask check, which reports Deleted and removes the record.
     */
    public void delete() {
        this.isDelete = true;
        this.isCancel = true;
    }

    private void nextTask(final long offset, final int retried) {
        // Checked before each step, so a pause or delete lands between requests, never in the
        // middle of one.
        if (isCancelled()) {
            // -4: deleted, -2: paused
            if (isDeleted()) {
                completionHandler.complete(recorderKey, UploadEventCode.Deleted);
            } else {
                completionHandler.complete(recorderKey, UploadEventCode.Cancelled);
            }
            return;
        }
        // createFile re-enters here with nextTask(0, 0) once host and cid are set.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(cid)) {
            createFile();
            return;
        }
        // Equality holds because offsets only grow by calcPutSize, which lands exactly on size; an
        // empty file (size 0) goes straight to close without any write.
        if (offset == size) {
            closeFile();
            return;
        }
        final int chunkSize = calcPutSize(offset);
        CompletionHandler handler = new CompletionHandler() {
            @Override
            public void complete(int rtnCode, Response response) {
                if (response != null) {
                    UploadWriteFileBean bean = (UploadWriteFileBean) response.get();
                    if (bean.isSuccess()) {
                        long new_offset = offset + chunkSize;
                        // The new offset is persisted before the next chunk is scheduled, so an
                        // interruption resumes after this chunk.
                        record(new_offset);
                        nextTask(new_offset, retried);
                        double percent = (double) new_offset / (double) size;

                        KLog.i("bytewritten: " + chunkSize + "  percent: " + percent);
                        if (userUploadOpt != null) {
                            long currentTimePoint = System.currentTimeMillis();
                            long timeInterval = currentTimePoint - uploadLastTimePoint;
                            // Equals new_offset up to double rounding, so result is the number of
                            // bytes written since the last report.
                            long willUploadLength = (long) ((double) size * (double) percent);
                            long result = willUploadLength - uploadLastOffset;

                            // When a report is skipped, the last time and offset are kept, so the
                            // next report's speed covers the whole gap.
                            if (timeInterval > 100) { // 超过100毫秒才更新一次进度
                                KLog.i("de");
                                String dataSpeed = Tools.formatSpeed(result, timeInterval);
                                uploadLastTimePoint = currentTimePoint;
                                uploadLastOffset = willUploadLength;
                                userUploadOpt.progressHandler.progress(recorderKey, dataSpeed, percent);
                            }

                        }
                    } else {
                        completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                    }
                } else {
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError);
                }

            }
        };

        putChunk(host, cid, offset, chunkSize, handler);
    }

    private void removeRecord() {
        KLog.i();
        if (config.recorder == null) {
            return;
        }
        config.recorder.del(recorderKey);
    }

    /**
     * Returns the offset to resume from; 0 means start at the beginning.
     */
    private long recoveryFromRecord() {
        if (config.recorder == null) {
            return 0;
        }
        if (fileRecordBean == null) {
            byte[] data = config.recorder.get(recorderKey);
            if (data == null) {
                return 0;
            }
            // Parsed only once; later calls reuse the in-memory bean and any changes the record
            // helpers made to it.
            fileRecordBean = JSON.parseObject(new String(data), NormalFileRecordBean.class);
        }
        long offset = fileRecordBean.getOffset();
        long size = fileRecordBean.getSize();
        // Host and cid are restored even when 0 is returned, so a size mismatch rewrites from 0
        // into the same remote file.
        host = fileRecordBean.getHost();
        cid = fileRecordBean.getCid();
        if (offset == 0 || size != this.size) {
            return 0;
        }
        return offset;
    }

    /**
     * Like the other record helpers, this rewrites the whole bean as JSON under recorderKey and
     * does nothing without a recorder or a loaded record.
     */
    private void recordStatus(int status) {
        if (config.recorder == null) {
            return;
        }
        if (fileRecordBean != null) {
            fileRecordBean.setState(status);
            KLog.i(JSON.toJSONString(fileRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());
        }
    }

    /**
     * Called after a successful create so that a resumed run skips createFile.
     */
    private void record(String host, String cid) {
        if (config.recorder == null) {
            return;
        }
        if (fileRecordBean != null) {
            fileRecordBean.setHost(host);
            fileRecordBean.setCid(cid);
            KLog.i(JSON.toJSONString(fileRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());
        }
    }

    /**
     * Called after each successful chunk; recoveryFromRecord returns this value on the next run.
     */
    private void record(long offset) {
        if (config.recorder == null) {
            return;
        }
        if (fileRecordBean != null) {
            fileRecordBean.setOffset(offset);
            KLog.i(JSON.toJSONString(fileRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());
        }
    }

    /**
     * Stored here so the completion handler can include the URL in its broadcasts.
     */
    private void recordRemoteUrl(String remoteUrl) {
        if (config.recorder == null) {
            return;
        }
        if (fileRecordBean != null) {
            fileRecordBean.setRemoteurl(remoteUrl);
            KLog.i(JSON.toJSONString(fileRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());
        }
    }
}
