package com.nornezo.circle.entity.inter;

/**
 * Registered by the app as "upload_callback": videos are uploaded by the app's uploader, which
 * reports the outcome by broadcast.
 */
public interface UploadCallback {

    /**
     * Starts the upload of the file at filePath; key is the attachment access key the post will
     * carry, type the attachment category ("question", "article", "answer").
     */
    String uploadFile(String filePath, String key, String type, boolean overwrite);

    /** Resumes an interrupted upload; -1 when it cannot be resumed. */
    int resumeUploadFileByRecordKey(String recordKey);
}
