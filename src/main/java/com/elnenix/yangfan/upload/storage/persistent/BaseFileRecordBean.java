/*
 * Holds the flags every upload record carries, each serialized by fastjson under a fixed JSON key:
 * the record type, whether a video should be transcoded, and whether the local file should be
 * deleted once uploaded.
 */
package com.elnenix.yangfan.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.upload.common.UploadConstans;

public class BaseFileRecordBean {

    /**
     * 文件的类型，如图片
     */
    @JSONField(name = "recordtype")
    private int recordtype = UploadConstans.RECORDTYPE_FILERECORD;

    /**
     * 视频是否需要转码
     */
    @JSONField(name = "transcode")
    private boolean transcode = true;

    /**
     * 是否需要上传文件后删除文件，默认false
     */
    @JSONField(name = "delFileAfterUploaded")
    private boolean delFileAfterUploaded = false;

    public int getRecordtype() {
        return recordtype;
    }

    /**
     * Until this is called, the type is UploadConstans.RECORDTYPE_FILERECORD; transcoding defaults
     * to on and deletion after upload to off.
     */
    public void setRecordtype(int recordtype) {
        this.recordtype = recordtype;
    }

    public boolean isTranscode() {
        return transcode;
    }

    public void setTranscode(boolean transcode) {
        this.transcode = transcode;
    }

    public boolean isDelFileAfterUploaded() {
        return delFileAfterUploaded;
    }

    public void setDelFileAfterUploaded(boolean delFileAfterUploaded) {
        this.delFileAfterUploaded = delFileAfterUploaded;
    }
}
