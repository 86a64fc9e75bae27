package com.galnefen.topic.callback;

/**
 * 上传回调，注册名"upload_callback"
 */
public interface TopicUploadCallback extends Callback {

    /**
     * 上传文件
     *
     * @return 上传任务的记录key
     */
    String uploadFile(String folder, String infoFile);

    /**
     * 取消上传任务
     */
    void cancelUploadByRecordKey(String recordKey);

    /**
     * 开始或恢复上传任务
     */
    int resumeUploadFileByRecordKey(String recordKey);

    /**
     * 图片压缩
     *
     * @return 压缩后的图片路径
     */
    String compressImage(String originalFilePath);
}
