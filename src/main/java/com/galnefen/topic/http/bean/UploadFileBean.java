/*
 * Tracks one attachment through its upload: its type, local path, status, progress percent, remote
 * URL and a key. Fields start as empty strings, 0 and NOT_YET_UPLOAD rather than null, and
 * getFileName derives a name from the local path.
 */
package com.galnefen.topic.http.bean;

import android.text.TextUtils;

import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;

import java.io.File;

public class UploadFileBean {

    public UploadAttachType type;
    public String localPath = "";
    /**
     * Every new instance starts in NOT_YET_UPLOAD at 0 percent. The setters change these values
     * without checking the percent's range.
     */
    public UploadStatus status = UploadStatus.NOT_YET_UPLOAD;
    public int uploadPercent = 0;
    public String remoteUrl = "";
    public String recoderKey = "";

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public void setStatus(UploadStatus status) {
        this.status = status;
    }

    public int getUploadPercent() {
        return uploadPercent;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRecoderKey() {
        return recoderKey;
    }

    public void setRecoderKey(String recoderKey) {
        this.recoderKey = recoderKey;
    }

    public UploadAttachType getType() {
        return type;
    }

    public void setType(UploadAttachType type) {
        this.type = type;
    }

    /**
     * Takes everything from the last File.separator on, so the separator is kept: on Android
     * "/sdcard/pic/a.jpg" gives "/a.jpg". A null or empty path gives "".
     */
    public String getFileName() {
        String fileName = "";
        if (!TextUtils.isEmpty(localPath)) {
            fileName = localPath.substring(localPath.lastIndexOf(File.separator), localPath.length());
        }
        return fileName;
    }
}
