package com.galnefen.topic.constans;

/**
 * 附件上传状态
 */
public enum UploadStatus {
    //未上传
    NOT_YET_UPLOAD,
    //上传成功
    UPLOAD_SUCCESS,
    //上传失败
    UPLOAD_FAILED
}
