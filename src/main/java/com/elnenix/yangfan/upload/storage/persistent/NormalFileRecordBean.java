/*
 * Resume record for an upload that is not tied to a submission. It uses the same file, size,
 * offset, host, cid, remoteurl and state keys as FileRecordBean, plus an accessKey and a type
 * string. All members are plain get/set pairs that fastjson maps by their JSONField names.
 */
package com.elnenix.yangfan.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 普通文件断点续传记录：文件、已上传偏移、远端上传信息、业务参数
 */
public class NormalFileRecordBean extends BaseFileRecordBean {
    @JSONField(name = "filepath")
    private String filepath;
    @JSONField(name = "size")
    private long size;
    @JSONField(name = "offset")
    private long offset;
    @JSONField(name = "host")
    private String host;
    @JSONField(name = "cid")
    private String cid;
    @JSONField(name = "remoteurl")
    private String remoteurl;
    @JSONField(name = "state")
    private int state;
    /**
     * accessKey and type stand in place of FileRecordBean's channel, user and place fields; both
     * are strings that this class does not check.
     */
    @JSONField(name = "accessKey")
    private String accessKey;
    @JSONField(name = "type")
    private String type;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRemoteurl() {
        return remoteurl;
    }

    public void setRemoteurl(String remoteurl) {
        this.remoteurl = remoteurl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
